package com.brivovo.beiduodoctor;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 首页：医生信息，咨询、预约、好友、消息入口及其未读数
 */
public class UserHomeFragment extends Fragment {
	private static UserHomeFragment instance;
	private TextView tv_consult_unread, tv_appointment_unread, tv_friend_unread, tv_msg_unread;

	public static UserHomeFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(R.layout.user_home, container, false);
		((TextView) view.findViewById(R.id.tv_home_name)).setText(CacheUtil.userName);
		((TextView) view.findViewById(R.id.tv_home_title)).setText(CacheUtil.departmentname + " " + CacheUtil.positiontitle);
		((TextView) view.findViewById(R.id.tv_home_work)).setText(CacheUtil.ordname);
		tv_consult_unread = (TextView) view.findViewById(R.id.tv_consult_unread);
		tv_appointment_unread = (TextView) view.findViewById(R.id.tv_appointment_unread);
		tv_friend_unread = (TextView) view.findViewById(R.id.tv_firend_unread);
		tv_msg_unread = (TextView) view.findViewById(R.id.tv_msg_unread);
		view.findViewById(R.id.layout_my_consult).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyConsultActivity.class));
			}
		});
		view.findViewById(R.id.layout_my_appointment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyAppointmentActivity.class));
			}
		});
		view.findViewById(R.id.layout_my_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyFriendActivity.class));
			}
		});
		view.findViewById(R.id.layout_my_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyMsgActivity.class));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getUnReadConMsgCount();
		getUnReadAppointmentCount();
		getUnReadMsgCount();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		instance = null;
	}

	/** 未处理的咨询数 */
	public void getUnReadConMsgCount() {
		RequestParams rp = new RequestParams();
		rp.put("v_doctor_id", String.valueOf(CacheUtil.userid));
		rp.put("issolve", "0");
		rp.put("p", "1");
		YzyHttpClient.get(getActivity(), HttpUrlConfig.myConsultList, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.getInt("status") == 1) {
						showCount(tv_consult_unread, obj.getJSONObject("data").getJSONObject("count").getInt("nosolved"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 未处理的预约数 */
	private void getUnReadAppointmentCount() {
		RequestParams rp = new RequestParams();
		rp.put("v_doctor_id", String.valueOf(CacheUtil.userid));
		rp.put("issolve", "0");
		rp.put("p", "1");
		rp.put("is_friend", "all");
		YzyHttpClient.get(getActivity(), HttpUrlConfig.myAppointmentList, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.getInt("status") == 1) {
						showCount(tv_appointment_unread, obj.getJSONObject("data").getInt("count"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 未读的好友申请数与消息数 */
	private void getUnReadMsgCount() {
		RequestParams rp = new RequestParams();
		rp.put("v_doctor_id", CacheUtil.userid + "");
		YzyHttpClient.get(getActivity(), HttpUrlConfig.getweiduMSg, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray list = new JSONObject(content).getJSONArray("data");
					for (int i = 0; i < list.length(); i++) {
						showCount(tv_friend_unread, list.getJSONObject(i).getInt("applymsgcount"));
						showCount(tv_msg_unread, list.getJSONObject(i).getInt("msgcount"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void showCount(TextView badge, int count) {
		if (count <= 0) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setText(String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		}
	}
}
