/*
 * Lets the user tick health products from three categories in an expandable list and hands the
 * ticked ones back to the calling screen. Loading is chained through the Handler: onCreate fetches
 * type-2 products into the device list; on success, message 1 fetches type-3 products and sorts
 * them into the nutrition and organic lists; message 2 then builds the three group headers with
 * their counts. A child tap toggles the product's ischeck flag and its id in checkproductid
 * together. The finish button gathers every flagged product, returns them with result code 202
 * together with the incoming position, and closes the screen.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.AddHealthProductAdapter;
import com.brivovo.beiduodoctor.bean.HealthProductInfo;
import com.brivovo.beiduodoctor.bean.HealthTypeAmountInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthProcuctActivity extends BaseActivity {
	
	private ImageView back_btn;
	private TextView successBtn;
	private ExpandableListView eListView;
	/**
	 * Group headers; their order (devices, nutrition, organic) must match the group positions
	 * handled in onChildClick: 0, 1 and anything else.
	 */
	private ArrayList<HealthTypeAmountInfo> pList = new ArrayList<HealthTypeAmountInfo>();
	private ArrayList<HealthProductInfo> deviceList = new ArrayList<HealthProductInfo>();
	private ArrayList<HealthProductInfo> nutritionList = new ArrayList<HealthProductInfo>();
	private ArrayList<HealthProductInfo> vegaList = new ArrayList<HealthProductInfo>();
	private ArrayList<String> cList = new ArrayList<String>();
	private AddHealthProductAdapter adapter;
	private Handler handler;
	/**
	 * Ids of the ticked products, kept in step with each product's ischeck flag.
	 */
	private ArrayList<Integer> checkproductid=new ArrayList<Integer>();
	private ArrayList<HealthProductInfo> productlist=new ArrayList<HealthProductInfo>();
	private int position;   //用于界面跳转
	private String adviceTipContent;
	private String info = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_product);

		// what 1 starts the second fetch, 2 builds the headers, 0 shows the network toast.
		handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 1){
					getHealthProduct();
				}else if(msg.what == 2){
					initParentList();
				}else if(msg.what == 0){
					Toast.makeText(getBaseContext(), "请检查网络连接...",  Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		position = getIntent().getIntExtra("position", 0);
		adviceTipContent = getIntent().getExtras().getString("advice_tip_content");
		// The request runs asynchronously and its callback is delivered on the main thread, so it
		// cannot run before initUI has created the adapter.
		initData();
		initUI();
	}
	
	private void initData(){
		getDeviceProduct();
	}
	
	private void initUI(){
		back_btn = (ImageView) findViewById(R.id.back_btn);
		eListView = (ExpandableListView) findViewById(R.id.elist);
		// Null removes the default expand arrow from the group rows.
		eListView.setGroupIndicator(null);
		successBtn = (TextView) findViewById(R.id.success_btn);
		// Given the four lists that the fetch callbacks fill; each change to them is followed by
		// notifyDataSetChanged.
		adapter = new AddHealthProductAdapter(this, pList, deviceList, nutritionList, vegaList);
		eListView.setAdapter(adapter);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		eListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false keeps the default expand and collapse on a group tap.
				return false;
			}
		});
		
		eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				CheckBox cb = (CheckBox) v.findViewById(R.id.product_check);
				
				// Group 0 is devices, 1 is nutrition, any other is organic; an id that is absent
				// is added with flag 1, otherwise it is removed with flag 0. E.g. with
				// checkproductid [7, 12], tapping product 12 finds index 1 and leaves [7].
				if (groupPosition == 0) {
					if(indexOfCheckedProduct(deviceList.get(childPosition).getProductid())==-1){
						checkproductid.add(deviceList.get(childPosition).getProductid());
						deviceList.get(childPosition).setIscheck(1);
						adapter.notifyDataSetChanged();
					}else{
						// indexOfCheckedProduct returns an int index, so remove(int) removes by
						// position rather than by the id value.
						checkproductid.remove(indexOfCheckedProduct(deviceList.get(childPosition).getProductid()));
						deviceList.get(childPosition).setIscheck(0);
						adapter.notifyDataSetChanged();
					}
				}else  if (groupPosition == 1) {
					if(indexOfCheckedProduct(nutritionList.get(childPosition).getProductid())==-1){
						checkproductid.add(nutritionList.get(childPosition).getProductid());
						nutritionList.get(childPosition).setIscheck(1);
						adapter.notifyDataSetChanged();
					}else{
						checkproductid.remove(indexOfCheckedProduct(nutritionList.get(childPosition).getProductid()));
						nutritionList.get(childPosition).setIscheck(0);
						adapter.notifyDataSetChanged();
					}
				}else {
					if(indexOfCheckedProduct(vegaList.get(childPosition).getProductid())==-1){
						checkproductid.add(vegaList.get(childPosition).getProductid());
						vegaList.get(childPosition).setIscheck(1);
						adapter.notifyDataSetChanged();
					}else{
						checkproductid.remove(indexOfCheckedProduct(vegaList.get(childPosition).getProductid()));
						vegaList.get(childPosition).setIscheck(0);
						adapter.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
		
		successBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collects in group order, so a ticked device A and a ticked organic item B give
				// [A, B].
				for(int i=0;i<deviceList.size();i++){
					if(deviceList.get(i).getIscheck() == 1){
						productlist.add(deviceList.get(i));
					}
				}
				
				for(int i=0;i<nutritionList.size();i++){
					if(nutritionList.get(i).getIscheck() == 1){
						productlist.add(nutritionList.get(i));
					}
				}
				
				for(int i=0;i<vegaList.size();i++){
					if(vegaList.get(i).getIscheck() == 1){
						productlist.add(vegaList.get(i));
					}
				}
				Intent intent=new Intent(HealthProcuctActivity.this,AddAdviceActivity2.class);
				intent.putExtra("position", position);
				intent.putExtra("productlist", productlist);
				// The caller reads result code 202, the unchanged position and the productlist
				// extra.
				HealthProcuctActivity.this.setResult(202, intent);
				finish();
			}
		});
	}
	
	private void initParentList(){
		// The counts are taken when message 2 is handled, after both fetches have filled their
		// lists.
		pList.add(new HealthTypeAmountInfo("健康设备类", deviceList.size()));
		pList.add(new HealthTypeAmountInfo("健康营养品\t", nutritionList.size()));
		pList.add(new HealthTypeAmountInfo("有机农产品",vegaList.size()));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Linear scan that returns the matching index, or -1 when absent; since an id is only added
	 * when absent, at most one entry can match.
	 */
	private int indexOfCheckedProduct(int productid){
		int index=-1;
		for(int i=0;i<checkproductid.size();i++){
			if(productid==checkproductid.get(i)){
				index=i;
			}
		}
		return index;
	}
	
	/**
	 * 商品列表（健康设备）
	 */
	private void getDeviceProduct(){
		RequestParams params=new RequestParams();
		// Only items with i_sale_doctor 1 are kept, and their type is not checked again here. If
		// status is not 1, no message is sent, so the second fetch and the headers never happen.
		params.put("i_product_type", "2");
		YzyHttpClient.get(this, HttpUrlConfig.getProductList, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] header,
					byte[] bContent) {
				if(statusCode==200){
					try {
						String content=new String(bContent, "UTF-8");
						JSONObject obj= new JSONObject(content);
						info = obj.getString("info");
						int status=obj.getInt("status");
						if(status==1){
							JSONArray dataList=obj.getJSONArray("data");
							for(int i=0;i<dataList.length();i++){
								JSONObject probj=dataList.getJSONObject(i);
								int saleflag=probj.getInt("i_sale_doctor");
								if(saleflag==1){
									HealthProductInfo product=new HealthProductInfo();
									product.setProductid(probj.getInt("v_product_id"));
									product.setProductname(probj.getString("v_product_name"));
									product.setProductpic(probj.getString("v_main_pic"));
									product.setProducttype(probj.getInt("i_product_type"));
									product.setIscheck(0);
									deviceList.add(product);
								}
							}
							// Chains to the nutrition and organic fetch through the Handler.
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] header,
					byte[] bContent, Throwable error) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		
	}
	
	/**
	 * 商品列表（健康营养品、有机农产品）
	 */
	private void getHealthProduct(){
		RequestParams params=new RequestParams();
		// Unlike the device fetch, each item's type is checked again below, so only items of type
		// 3 that are for sale to doctors are kept.
		params.put("i_product_type", "3");
		YzyHttpClient.get(this, HttpUrlConfig.getProductList, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] header,
					byte[] bContent) {
				if(statusCode==200){
					try {
						String content=new String(bContent,"UTF-8");
						JSONObject obj=new JSONObject(content);
						// Prints the raw response to standard output.
						System.out.println(content);
						info = obj.getString("info");
						int status=obj.getInt("status");
						if(status==1){
							JSONArray dataList=obj.getJSONArray("data");
							for(int i=0;i<dataList.length();i++){
								JSONObject probj=dataList.getJSONObject(i);
								int saleflag=probj.getInt("i_sale_doctor");
								int producttype=probj.getInt("i_product_type");
								if(saleflag==1 && producttype==3){
									HealthProductInfo product=new HealthProductInfo();
									product.setProductid(probj.getInt("v_product_id"));
									product.setProductname(probj.getString("v_product_name"));
									product.setProductpic(probj.getString("v_main_pic"));
									product.setProducttype(probj.getInt("i_product_type"));
									product.setIscheck(0);
									
									// getJSONObject throws if "item" is missing, which skips the
									// rest of the loop and message 2, so no headers are built.
									JSONObject itemobj=probj.getJSONObject("item");
									// Only the i_type of the first object in the first nested
									// health array counts: 1 files the product as organic, any
									// other value as nutrition. A product without one is left out.
									JSONArray healthlist=itemobj.optJSONArray("health");
									JSONArray healthlistobj=healthlist==null ? null : healthlist.optJSONArray(0);
									if(healthlistobj!=null && healthlistobj.length()>0){
										int type=healthlistobj.getJSONObject(0).getInt("i_type");
										if(type==1){
											vegaList.add(product);
										}else{
											nutritionList.add(product);
										}
									}

								}
							}
							
							// Sent once, after every item has been sorted into its list.
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] header,
					byte[] bContent, Throwable error) {
				// On failure the toast appears and the lists stay as they were.
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}
}
