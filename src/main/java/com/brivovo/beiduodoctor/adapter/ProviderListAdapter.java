package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ProviderInfo;

import java.util.ArrayList;

/**
 * 客户详情里服务人员（代办）列表的适配器
 */
public class ProviderListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProviderInfo> list;

	public ProviderListAdapter(Context context, ArrayList<ProviderInfo> list) {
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
		View v = LayoutInflater.from(context).inflate(
				R.layout.provider_mylistview_item, null);
		TextView provider_name = (TextView) v.findViewById(R.id.provider_name);
		TextView provider_position = (TextView) v
				.findViewById(R.id.provider_position);
		TextView provider_ordname = (TextView) v
				.findViewById(R.id.provider_ordname);

		provider_name.setText(list.get(position).getName());
		provider_position.setText(list.get(position).getPosition());
		provider_ordname.setText(list.get(position).getOrdname());
		return v;
	}
}
