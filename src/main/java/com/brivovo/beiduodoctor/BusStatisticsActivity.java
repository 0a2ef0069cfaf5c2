/*
 * Fetches statistics rows for the current doctor between a start month and an end month, and lists
 * them. initUI sets a default range ending at the current month and wires two month pickers that
 * overwrite mStartYear/mStartMonth and mEndYear/mEndMonth. initData then shows a loading dialog
 * and makes the first request. readBusSumJson formats those four fields into request dates,
 * appends one bean per returned row to the shared list, and posts message 1 so the handler
 * refreshes the adapter on the UI thread. The query button clears the list and repeats the request
 * with the current range.
 */
package com.brivovo.beiduodoctor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.BusStatisticsAdapter;
import com.brivovo.beiduodoctor.bean.BusStatisticsBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.common.FineDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusStatisticsActivity extends BaseActivity {

	private ListView listview;
	/**
	 * Last parsed sum array, replaced on each successful response.
	 */
	private JSONArray mBusSumListArray = new JSONArray();
	private BusStatisticsAdapter adapter;
	private Handler handler;
	private ImageView backBtn;
	private Dialog progressDialog;
	private ArrayList<BusStatisticsBean> list = new ArrayList<BusStatisticsBean>();
	private String info = "";
	private LinearLayout mStartDateLayout;
	private LinearLayout mEndDateLayout;
	private TextView mStartDateTxt;
	private TextView mEndDateTxt;
	private Button mQueryBtn;
	/**
	 * Month fields are 0-based like Calendar.MONTH; display and request strings add 1.
	 */
	private int mStartYear, mStartMonth, mEndYear, mEndMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_statistics);

		// Message 1 refreshes the list and closes the loading dialog. Message 2 only shows a toast;
		// message 3 (the request failed) closes the dialog too.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					adapter.notifyDataSetChanged();
					progressDialog.dismiss();
					Toast.makeText(BusStatisticsActivity.this, "搜索成功...",
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 2) {
					Toast.makeText(BusStatisticsActivity.this, info,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 3) {
					progressDialog.dismiss();
					Toast.makeText(BusStatisticsActivity.this, "请检查网络连接...",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		// initUI must run before initData, since the request's success message notifies the
		// adapter that initUI creates.
		initUI();
		initData();
	}

	private void initData() {
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.loding_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.tv_loading);
		msg.setText("加载中");
		progressDialog.show();
		readBusSumJson();
	}

	private void initUI() {
		mStartDateLayout = (LinearLayout) findViewById(R.id.layout_start_date);
		mEndDateLayout = (LinearLayout) findViewById(R.id.layout_end_date);
		mStartDateTxt = (TextView) findViewById(R.id.tv_start_date);
		mEndDateTxt = (TextView) findViewById(R.id.tv_end_date);

		Calendar cDate = Calendar.getInstance();
		mStartYear = cDate.get(Calendar.YEAR);
		mStartMonth = cDate.get(Calendar.MONTH);
		mEndYear = cDate.get(Calendar.YEAR);
		mEndMonth = cDate.get(Calendar.MONTH);

		// months are 0-based; the range starts two months before the current one
		mStartMonth = mStartMonth - 3 + 1;
		if (mStartMonth < 0) {
			mStartYear = mStartYear - 1;
			mStartMonth = mStartMonth + 12;
		}
		// Display strings use the unpadded month, so year Y with index 2 shows Y-3, while the
		// request pads it to Y-03.
		String textDateStr = String.format("%d-%d", mStartYear,
				mStartMonth + 1);
		mStartDateTxt.setText(textDateStr);

		textDateStr = String.format("%d-%d", mEndYear, mEndMonth + 1);
		mEndDateTxt.setText(textDateStr);

		mStartDateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the year and month are kept and the day argument is ignored; the new range
				// takes effect on the next query.
				DatePickerDialog.OnDateSetListener startListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker startDatePicker,
							int year, int month, int day) {
						String textString = String.format("%d-%d", year,
								month + 1);
						mStartYear = year;
						mStartMonth = month;
						mStartDateTxt.setText(textString);
					}
				};

				// The picker opens on the currently stored year and month.
				new FineDatePickerDialog(BusStatisticsActivity.this,
						startListener, mStartYear, mStartMonth).show();
			}
		});

		mEndDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener endListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker startDatePicker,
							int year, int month, int day) {
						String textString = String.format("%d-%d", year,
								month + 1);
						mEndYear = year;
						mEndMonth = month;
						mEndDateTxt.setText(textString);
					}
				};

				new FineDatePickerDialog(BusStatisticsActivity.this,
						endListener, mEndYear, mEndMonth).show();
			}
		});

		mQueryBtn = (Button) findViewById(R.id.btn_query);
		mQueryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The response only appends, so clearing first keeps rows from an earlier query
				// out of the new result.
				list.clear();
				adapter.notifyDataSetChanged();
				readBusSumJson();
			}
		});
		listview = (ListView) findViewById(R.id.lv_bus_sum);
		listview.setVisibility(View.VISIBLE);
		adapter = new BusStatisticsAdapter(this, list);
		listview.setAdapter(adapter);
		backBtn = (ImageView) this.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BusStatisticsActivity.this.onBackPressed();
			}
		});
	}

	private void readBusSumJson() {
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid + "");

		String dateBegStr;
		// Indexes 9 to 11 are months 10 to 12 and already have two digits; lower indexes get a
		// leading zero, so index 0 becomes Y-01.
		if (mStartMonth >= 9)
			dateBegStr = String.format("%d-%d", mStartYear, mStartMonth + 1);
		else
			dateBegStr = String.format("%d-0%d", mStartYear, mStartMonth + 1);

		String dateEndStr;
		if (mEndMonth >= 9)
			dateEndStr = String.format("%d-%d", mEndYear, mEndMonth + 1);
		else
			dateEndStr = String.format("%d-0%d", mEndYear, mEndMonth + 1);

		params.put("date_beg", dateBegStr);
		params.put("date_end", dateEndStr);
		YzyHttpClient.get(this, HttpUrlConfig.workTableList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							if (statusCode == 200) {
								System.out.println(content);
								JSONObject Obj = new JSONObject(content);
								info = Obj.getString("info");
								JSONObject dataObj = Obj.getJSONObject("data");
								// Each element of sum is itself an array read by position: index 0
								// is the date, 1 to 3 fill the satisfied fields and 4 to 6 the
								// discontent fields. A shorter row throws JSONException and stops
								// the loop, and rows added before it stay in the list.
								mBusSumListArray = dataObj.getJSONArray("sum");
								for (int j = 0; j < mBusSumListArray.length(); j++) {
									JSONArray sumObj = (JSONArray) mBusSumListArray
											.get(j);
									BusStatisticsBean bean = new BusStatisticsBean();
									bean.setBusDate(sumObj.get(0).toString());
									bean.setSatisfied1(sumObj.get(1).toString());
									bean.setSatisfied2(sumObj.get(2).toString());
									bean.setSatisfied3(sumObj.get(3).toString());
									bean.setDiscontent1(sumObj.get(4)
											.toString());
									bean.setDiscontent2(sumObj.get(5)
											.toString());
									bean.setDiscontent3(sumObj.get(6)
											.toString());
									list.add(bean);
								}
								// Posted only after the whole array is parsed; non-200 statuses
								// and parse errors post nothing.
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(3);
						super.onFailure(error, content);
					}
				});
	}
}
