/*
 * Shows a doctor's work table for one month: a list of dated rows with online and offline
 * consultation counts and bad-review counts, plus a list of totals. onCreate builds a main-thread
 * Handler, then initData shows a loading dialog and fetches the default month, then initUI wires
 * the year and month spinners, the search button and the two list adapters. getworkTableList
 * refills list and totalList in place from the JSON reply and sends message 1 (refresh, dismiss,
 * toast), or message 3 (dismiss, network toast) on failure. The adapters hold those same two
 * lists, so notifyDataSetChanged is all a refresh needs.
 */
package com.brivovo.beiduodoctor;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.WorkTableAdapter;
import com.brivovo.beiduodoctor.adapter.WorkTableTotalAdapter;
import com.brivovo.beiduodoctor.bean.WorkTableInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WorkTableActivity extends BaseActivity {
	
	private Spinner	yearSpinner, monthSpinner;
	
	/**
	 * Index 0 of each array is a prompt, not a value, and the search button refuses to query while
	 * either choice is that prompt. The other entries are sent as they are, so months keep their
	 * leading zero.
	 */
	private static final String[]			spinnerYearArr		= { "输入年份", "2014", "2015", "2016", "2017", "2018",
																				"2019", "2020", "2021", "2022", "2023" };
	private static final String[]			spinnerMonthArr	= {"输入月份", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	private ArrayAdapter<String>	spinnerYearAdapter;
	private ArrayAdapter<String>	spinnerMonthAdapter;
	private Button								bt_search;
	/**
	 * year and month hold the latest spinner choices and feed the request's date; these defaults
	 * are what the first request asks for, since initData runs before the spinners are wired.
	 */
	private String								year						= "2015";
	private String								month						= "02";
	private ImageView							backBtn;
	/**
	 * Dated rows for the upper list; WorkTableAdapter holds this same instance, so it is cleared
	 * and refilled, never replaced.
	 */
	private ArrayList<WorkTableInfo> list = new ArrayList<WorkTableInfo>();
	/**
	 * Rows built from the reply's sum array, shown by the second list in the same way.
	 */
	private ArrayList<WorkTableInfo> totalList =  new ArrayList<WorkTableInfo>();
	private ListView listview;
	private ListView totalListView;
	private WorkTableAdapter adapter;
	private WorkTableTotalAdapter totalAdapter;
	private Handler handler;
	private Dialog	progressDialog;
	private String info = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_table);
		// The Handler belongs to the main thread's looper, so handleMessage runs only after
		// onCreate returns, by which time initUI has created both adapters it notifies. Other
		// message codes do nothing.
		handler = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 1) {
					adapter.notifyDataSetChanged();
					totalAdapter.notifyDataSetChanged();
					progressDialog.dismiss();
					Toast.makeText(WorkTableActivity.this, "搜索成功...", Toast.LENGTH_SHORT).show();
				} else if(msg.what == 3) {
					progressDialog.dismiss();
					Toast.makeText(WorkTableActivity.this, "请检查网络连接...", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		initData();
		initUI();
	}
	
	private void initData() {
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.loding_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.tv_loading);
		msg.setText("加载中");
		progressDialog.show();
		getworkTableList();
	}

	private void initUI() {
		yearSpinner = (Spinner) findViewById(R.id.sp_year);
		spinnerYearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerYearArr);
		yearSpinner.setAdapter(spinnerYearAdapter);
		yearSpinner.setVisibility(View.VISIBLE);
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same array the adapter shows, so year becomes the shown
				// text, prompt included.
				year = spinnerYearArr[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		monthSpinner = (Spinner) findViewById(R.id.sp_month);
		spinnerMonthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerMonthArr);
		monthSpinner.setAdapter(spinnerMonthAdapter);
		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				month = spinnerMonthArr[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With either spinner on its prompt only a toast appears and no request is sent;
				// picking 2016 and 03 queries 2016-03.
				if(year.equals("输入年份") || month.equals("输入月份")) {
					Toast.makeText(WorkTableActivity.this, "请输入年份和月份", Toast.LENGTH_SHORT).show();
				} else {
					getworkTableList();
				}
			}
		});
		
		listview = (ListView) findViewById(R.id.work_list_view);
		totalListView = (ListView) findViewById(R.id.work_total_list_view);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkTableActivity.this.onBackPressed();
			}
		});
		adapter = new WorkTableAdapter(this, list);
		listview.setAdapter(adapter);
		totalAdapter = new WorkTableTotalAdapter(this, totalList);
		totalListView.setAdapter(totalAdapter);
	}
	
	/**
	 * 工作台列表
	 */
	private void getworkTableList() {
			// Sends v_doctor_id and date as GET parameters; the callback rebuilds both lists from
			// the reply, so a repeated search replaces the previous month's rows.
			RequestParams params = new RequestParams();
			params.put("v_doctor_id", CacheUtil.userid+"");
			// For example, year 2015 and month 02 give 2015-02.
			String timeStr = year+"-"+month;
			params.put("date", timeStr);
			YzyHttpClient.get(WorkTableActivity.this, HttpUrlConfig.workTableList, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							System.out.println(content);
							try {
								// Only HTTP 200 is parsed; any other status, or a JSONException
								// from a missing key or bad body, sends no message, so the lists
								// are not refreshed and the dialog is not dismissed.
								if(statusCode == 200) {
									JSONObject Obj = new JSONObject(content);
									info =  Obj.getString("info");
									list.clear();
									totalList.clear();
									// Expected shape is data.count for dated rows and data.sum for
									// totals; getJSONObject and getJSONArray throw if either is
									// absent.
									JSONObject DateObj = Obj.getJSONObject("data");
									JSONArray mlist = DateObj.getJSONArray("count");
									for(int i =0;i<mlist.length();i++) {
										JSONObject userObj = mlist.getJSONObject(i);
										WorkTableInfo worktable = new WorkTableInfo();
										worktable.setDate(userObj.getString("data_consult"));
										// org.json's getString turns a JSON null into the text
										// null, so both that text and an empty string are stored
										// as an empty string; each count field below gets the same
										// test.
										if(!userObj.getString("counsult_num").equals("") && !userObj.getString("counsult_num").equals("null")) {
											worktable.setConsultonline(userObj.getString("counsult_num"));
										} else {
											worktable.setConsultonline("");
										}
										if(!userObj.getString("datting_num").equals("") && !userObj.getString("datting_num").equals("null")) {
											worktable.setConsultoffline(userObj.getString("datting_num"));
										} else {
											worktable.setConsultoffline("");
										}
										if(!userObj.getString("counsult_bad_num").equals("") && !userObj.getString("counsult_bad_num").equals("null")) {
											worktable.setBadonline(userObj.getString("counsult_bad_num"));
										} else {
											worktable.setBadonline("");
										}
										if(!userObj.getString("datting_bad_num").equals("") && !userObj.getString("datting_bad_num").equals("null")) {
											worktable.setBadoffline(userObj.getString("datting_bad_num"));
										} else {
											worktable.setBadoffline("");
										}
										list.add(worktable);
									}
									// Totals use the same empty-or-null test, but their keys
									// differ from the dated rows' keys.
									JSONArray sumList = DateObj.getJSONArray("sum");
									for(int i =0;i<sumList.length();i++) {
									JSONObject sumObj = sumList.getJSONObject(i);
									WorkTableInfo worktable = new WorkTableInfo();
									worktable.setCounsult_sum(sumObj.getString("counsult_sum"));
										if(!sumObj.getString("counsult_sum").equals("") && !sumObj.getString("counsult_sum").equals("null")) {
											worktable.setCounsult_sum(sumObj.getString("counsult_sum"));
										} else {
											worktable.setCounsult_sum("");
										}
										if(!sumObj.getString("dating_sum").equals("") && !sumObj.getString("dating_sum").equals("null")) {
											worktable.setDating_sum(sumObj.getString("dating_sum"));
										} else {
											worktable.setBadoffline("");
										}
										if(!sumObj.getString("cousult_bad_sum").equals("") && !sumObj.getString("cousult_bad_sum").equals("null")) {
											worktable.setCousult_bad_sum(sumObj.getString("cousult_bad_sum"));
										} else {
											worktable.setCousult_bad_sum("");
										}
										if(!sumObj.getString("dating_bad_sum").equals("") && !sumObj.getString("dating_bad_sum").equals("null")) {
											worktable.setDatting_bad_num(sumObj.getString("dating_bad_sum"));
										} else {
											worktable.setBadoffline("");
										}
									totalList.add(worktable);
									}
									// Success is signalled only after both arrays are copied, so
									// the adapters refresh once with complete data.
									handler.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						@Deprecated
						public void onFailure(Throwable error, String content) {
							// Message 3 closes the loading dialog and shows a toast.
							handler.sendEmptyMessage(3);
							super.onFailure(error, content);
						}
		
			});
	}
}
