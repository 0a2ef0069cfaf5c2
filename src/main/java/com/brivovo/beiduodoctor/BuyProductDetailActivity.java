/*
 * Lists the products attached to one suggestion, whose id arrives as the suggestid extra. onCreate
 * builds the handler, starts the request through initData, and then builds the adapter over the
 * shared list in initUI. The response callback appends ProductInfo entries to that list and posts
 * message 1 so the handler refreshes the adapter. A failed request posts message 0, which shows a
 * network toast.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.ProductListAdapter;
import com.brivovo.beiduodoctor.bean.ProductInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyProductDetailActivity extends BaseActivity {
	private ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
	private ProductListAdapter adapter;
	private ListView lv;
	private Handler handler;
	private ImageView backBtn;
	private String info = "";
	private String suggestid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_product);

		// getExtras returns null when the starting intent carries no extras, so this activity must
		// be started with the suggestid extra.
		Bundle bundle = this.getIntent().getExtras();
		suggestid = bundle.getString("suggestid");
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					Toast.makeText(getBaseContext(), "请检查网络连接...",
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1) {
					adapter.notifyDataSetChanged();
				}
				return false;
			}
		});

		// The request starts before initUI creates the adapter; its callbacks and the handler
		// message run on the main thread after onCreate returns, by which time the adapter exists.
		initData();
		initUI();
	}

	private void initUI() {
		lv = (ListView) this.findViewById(R.id.the_product_list);
		backBtn = (ImageView) this.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyProductDetailActivity.this.onBackPressed();
			}
		});
		adapter = new ProductListAdapter(this, list);
		lv.setAdapter(adapter);
	}

	private void initData() {
		getSuggestProductList();
	}

	private void getSuggestProductList() {
		RequestParams params = new RequestParams();
		params.add("v_suggest_id", suggestid);
		YzyHttpClient.get(this, HttpUrlConfig.getSuggestProduct, params,
				new AsyncHttpResponseHandler() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// An empty body is skipped without any message.
						if (!content.isEmpty()) {
							try {
								JSONObject obj = new JSONObject(content);
								info = obj.getString("info");
								// Rows are read only when info equals this exact literal; any
								// other info value leaves the list unchanged.
								if (info.equals("ture")) {
									JSONArray dataobj = obj.getJSONArray("data");
									for (int i = 0; i < dataobj.length(); i++) {
										JSONObject pro = dataobj
												.getJSONObject(i);
										ProductInfo product = new ProductInfo();
										product.setName(pro
												.getString("v_product_name"));
										product.setPrice(pro
												.getString("n_price"));
										product.setPicaddr(pro
												.getString("v_main_pic"));
										// is_buy must be an integer or convertible to one;
										// otherwise getInt throws and the remaining rows are
										// skipped.
										product.setBuyflag(pro
												.getInt("is_buy"));
										list.add(product);
									}
									handler.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
