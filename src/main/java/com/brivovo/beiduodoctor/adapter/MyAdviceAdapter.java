package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.AdviceInfo;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.util.ArrayList;

/**
 * 我的建议列表适配器
 *
 */
public class MyAdviceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AdviceInfo> list;

	public MyAdviceAdapter(Context context, ArrayList<AdviceInfo> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_advice_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.advice_title);
			holder.customer = (TextView) convertView.findViewById(R.id.customer_name);
			holder.date = (TextView) convertView.findViewById(R.id.advice_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(list.get(position).getAdvicetitle());
		holder.customer.setText(list.get(position).getUsername());
		// 开始日期是毫秒数
		holder.date.setText(TimeUtil.getStrTime(list.get(position).getStartdate()));
		return convertView;
	}

	public class ViewHolder {
		TextView title;
		TextView customer;
		TextView date;
	}

}
