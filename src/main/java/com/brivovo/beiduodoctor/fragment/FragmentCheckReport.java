/*
 * Shows a user's uploaded check reports in a list. onCreateView inflates the layout and then calls
 * initUI and initData in that order. initUI binds an adapter to the shared list. initData requests
 * the reports for the cached health user id and fills that same list in its response callback
 * before notifying the adapter. The list is fetched once each time the view is created, because
 * pull refresh and pull load are off.
 */
package com.brivovo.beiduodoctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ab.view.pullview.AbPullListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.adapter.CheckReportListAdapter;
import com.brivovo.beiduodoctor.bean.CheckReportInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCheckReport extends Fragment {

	private View view;
	private AbPullListView listview;

	private ImageView iv_healthjianlu;
	/**
	 * The adapter holds this exact instance, so it is only ever changed in place and never
	 * reassigned.
	 */
	private ArrayList<CheckReportInfo> list = new ArrayList<CheckReportInfo>();
	private CheckReportListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_check_report, container, false);

		// initUI must come first: the response callback calls adapter.notifyDataSetChanged, which
		// needs the adapter to exist.
		initUI();
		initData();
		return view;
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// Appending an empty string turns the cached id into a string request parameter.
		params.put("v_userid", CacheUtil.healthUserid + "");
		YzyHttpClient.get(getActivity(), HttpUrlConfig.checkHealthReport,
				params, new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							if (statusCode == 200) {
								JSONObject obj = new JSONObject(content);
								// Any status other than 1, or any HTTP code other than 200, leaves
								// the list as it was.
								if (obj.getInt("status") == 1) {
									JSONObject dataObj = obj
											.getJSONObject("data");
									// The list is replaced whenever the key is present, even when
									// it is empty and nothing was added; a missing key leaves the
									// list untouched.
									if (dataObj.has("upload_report")) {
										list.clear();
										// The raw value is checked for emptiness before it is
										// parsed as an array. A JSONException from parsing is
										// caught below, after the list has already been cleared.
										if (EmptyUtil.IsNotEmpty(dataObj
												.getString("upload_report"))) {
											JSONArray urList = dataObj.getJSONArray("upload_report");
											for(int i = 0; i < urList.length(); ++i){
												JSONObject urObj = urList.getJSONObject(i);
												// Each entry's d_create_time string is parsed as a
												// long timestamp and formatted as "yyyy-MM-dd
												// HH:mm:ss".
												CheckReportInfo cri = new CheckReportInfo(TimeUtil.TimeStamp2Date(Long.parseLong(urObj.getString("d_create_time")), "yyyy-MM-dd HH:mm:ss"), urObj.getString("v_content"));
												// The same v_file value is stored in both image
												// fields of the report.
												cri.setIv_healthjianlu(urObj.getString("v_file"));
												cri.setIv_healthjianlu1(urObj.getString("v_file"));
												list.add(cri);
											}
										}
										adapter.notifyDataSetChanged();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initUI() {
		listview = (AbPullListView) view.findViewById(R.id.check_report_listview);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		listview.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		listview.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// clicking a report does nothing
			}
		});
		// The adapter is built over the list that initData fills.
		adapter = new CheckReportListAdapter(getActivity(), list);
		listview.setAdapter(adapter);
	}

}
