/*
 * Shows the doctor's friends as a pull-to-refresh list and opens a friend's details when a row is
 * tapped. Every load goes through getusercontent. Resume, pull-down and the fragment's reload
 * listener all set page back to 1, while pull-up raises page and asks for the next one. Each
 * reply's data array is parsed into UserBean items in the list the adapter shows, and both refresh
 * indicators are closed after every reply, whether it succeeded or failed.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlevel.frament.AbFragment;
import com.renlevel.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友列表，点击进入好友资料
 */
public class MyFriend_INFO_Fragment extends AbFragment {

	private Activity mActivity = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private List<UserBean> list;
	private MyFriend_INFO_Adapter adapter;
	/**
	 * The last page asked for; 1 means the list is rebuilt from scratch.
	 */
	private int page = 1;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.pull_to_refresh_list, null);
		list = new ArrayList<>();
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) view.findViewById(R.id.mListView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				getusercontent(1);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Raised before the request goes out, so it names the page just asked for.
				page++;
				getusercontent(page);
			}
		});
		adapter = new MyFriend_INFO_Adapter(mActivity, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, MyFriend_DETAIL_Activity.class);
				// The friend goes into the Intent under the key msg, cast to Serializable to pick
				// that putExtra overload.
				intent.putExtra("msg", (Serializable) list.get(position));
				startActivity(intent);
			}
		});
		// Registered with the base fragment; when it fires, page 1 is fetched again.
		setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
			@Override
			public void onLoad() {
				page = 1;
				getusercontent(1);
			}
		});
		return view;
	}

	@Override
	public void setResource() {
		setLoadDrawable(R.drawable.lj_ic_load);
		setLoadMessage("正在查询,请稍候");
		setRefreshDrawable(R.drawable.lj_ic_refresh);
		setRefreshMessage("请求出错，请重试");
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		// Each resume starts over at page 1, so coming back replaces all the pages loaded so far.
		getusercontent(1);
	}

	/**
	 * 获取好友列表，第1页替换列表，其余页追加
	 */
	public void getusercontent(final int mypage) {
		RequestParams params = new RequestParams();
		// The logged-in doctor's id from CacheUtil, which is 0 until login fills it in.
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("p", mypage + "");
		YzyHttpClient.get(mActivity, HttpUrlConfig.getMyFriend, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject object = new JSONObject(content);
					// Only status 1 changes the list; any other status still redraws and shows the
					// content view, keeping the old rows.
					if (object.getInt("status") == 1) {
						JSONArray array = object.getJSONArray("data");
						// Rows are cleared only once the page-1 reply has arrived, so the old rows
						// stay on screen while it loads.
						if (mypage == 1) {
							list.clear();
						}
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							list.add(gson.fromJson(array.getJSONObject(i).toString(), UserBean.class));
						}
					}
					adapter.notifyDataSetChanged();
					showContentView();
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON shows the retry view set up in setResource instead of the
					// list.
					showRefreshView();
				}
				// Both finish calls run on every reply, because one helper serves both pull-down
				// and pull-up.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				showRefreshView();
			}
		});
	}
}
