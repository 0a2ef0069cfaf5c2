/*
 * Shows one row of personal work figures per WorkTableInfo entry: the date and four counts, online
 * and offline consultations plus online and offline comments. Each getView call inflates a fresh
 * work_table_list_item view and ignores convertView.
 */
package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.WorkTableInfo;

import java.util.ArrayList;

/**
 * 工作记录，个人业绩列表的适配器
 * 
 * 
 */
public class WorkTableAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WorkTableInfo> list;

	public WorkTableAdapter(Context context, ArrayList<WorkTableInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new view is never stored or reused, so every bind pays for a full inflation and
		// findViewById lookups.
		View v = LayoutInflater.from(context).inflate(
				R.layout.work_table_list_item, null);
		TextView work_date = (TextView) v.findViewById(R.id.work_date);
		TextView work_consult_online = (TextView) v
				.findViewById(R.id.work_consult_online);
		TextView work_consult_offline = (TextView) v
				.findViewById(R.id.work_consult_offline);
		TextView work_comment_online = (TextView) v
				.findViewById(R.id.work_comment_online);
		TextView work_comment_offline = (TextView) v
				.findViewById(R.id.work_comment_offline);

		work_date.setText(list.get(position).getDate());
		// Appending "" turns the counts into Strings, so setText(CharSequence) is used. A bare int
		// would select setText(int), which treats the number as a string resource id.
		work_consult_online.setText(list.get(position).getConsultonline() + "");
		work_consult_offline.setText(list.get(position).getConsultoffline()
				+ "");
		work_comment_online.setText(list.get(position).getBadonline() + "");
		work_comment_offline.setText(list.get(position).getBadoffline() + "");

		return v;
	}
}
