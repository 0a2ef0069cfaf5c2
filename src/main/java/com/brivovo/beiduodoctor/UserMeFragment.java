package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.beiduodoctor.http.CacheUtil;

/**
 * 我的：个人中心、客户、健康建议、工作台、设置入口
 */
public class UserMeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_my, container, false);
		((TextView) view.findViewById(R.id.my_name)).setText(CacheUtil.userName);
		view.findViewById(R.id.user_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserCenterActivity.class));
			}
		});
		view.findViewById(R.id.my_customer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyCustomerActivity.class));
			}
		});
		view.findViewById(R.id.work_table_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), WorkTableActivity.class));
			}
		});
		view.findViewById(R.id.layout_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), BusStatisticsActivity.class));
			}
		});
		view.findViewById(R.id.my_advice_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyAdviceActivity.class));
			}
		});
		view.findViewById(R.id.my_shezhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyshezhiActivity.class));
			}
		});
		return view;
	}
}
