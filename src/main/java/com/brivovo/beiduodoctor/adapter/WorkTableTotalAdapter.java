/*
 * Shows work-table totals, one row per WorkTableInfo, each with four counts read from that item's
 * getters. Every getView call inflates a new row and writes the numbers into it as text.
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
 * 工作台合计列表的适配器：问诊、约定及其不良反应的合计
 */
public class WorkTableTotalAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WorkTableInfo> list;

	public WorkTableTotalAdapter(Context context, ArrayList<WorkTableInfo> list) {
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
		// The + "" turns each int into its decimal text, so 0 shows as "0" instead of being taken
		// by setText as a string resource id.
		View v = LayoutInflater.from(context).inflate(
				R.layout.work_table_total_list_item, null);
		((TextView) v.findViewById(R.id.work_counsult_sum)).setText(list.get(position).getCounsult_sum() + "");
		((TextView) v.findViewById(R.id.work_dating_sum)).setText(list.get(position).getDating_sum() + "");
		((TextView) v.findViewById(R.id.work_cousult_bad_sum)).setText(list.get(position).getCousult_bad_sum() + "");
		((TextView) v.findViewById(R.id.work_dating_bad_sum)).setText(list.get(position).getDatting_bad_num() + "");
		return v;
	}
}
