/*
 * Backs a customer picker list in which each row shows a customer's name, a sex icon and an age,
 * plus a radio button. The radio button is checked only on the row whose position equals
 * selectIndex. Callers move the check with setSelectIndex, which stores the position and redraws
 * every row. getView builds each row fresh from the layout and ignores convertView, so a checked
 * state is never left behind on a recycled view.
 */
package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.CustomerInfo;

import java.util.ArrayList;

/**
 * 选择客户列表的适配器: one row is chosen at a time, the first until another is tapped.
 */
public class SelectCustomerListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CustomerInfo> list;
	/**
	 * Starts at 0, so the first row is checked before any call; a value outside 0 to count-1
	 * leaves no row checked.
	 */
	private int selectIndex = 0;// 选中的行

	public SelectCustomerListAdapter(Context context, ArrayList<CustomerInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Chooses the row and redraws the list, so its radio button shows checked.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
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
				R.layout.select_customer_list_item, null);
		ImageView customerSex = (ImageView) v.findViewById(R.id.customer_sex_img);
		TextView customerName = (TextView) v.findViewById(R.id.customer_name);
		TextView customerOld = (TextView) v.findViewById(R.id.customer_old);
		RadioButton radioBtn = (RadioButton) v
				.findViewById(R.id.select_customer_radiobtn);

		customerName.setText(list.get(position).getCustomername());
		// Sex code 1 gets the boy icon; every other value, including 0 or unset, gets the girl
		// icon.
		if (list.get(position).getCustomersex() == 1) {
			customerSex.setBackgroundResource(R.drawable.boy);
		} else {
			customerSex.setBackgroundResource(R.drawable.girl);
		}
		customerOld.setText(list.get(position).getCustomerold() + "岁");
		radioBtn.setChecked(position == selectIndex);
		return v;
	}
}
