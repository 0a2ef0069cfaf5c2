/*
 * Shows one row per BusStatisticsBean with its date and three satisfied and three discontent
 * values. getView reads the bean at the row's position, and setAdapterList swaps the backing list
 * for later calls.
 */
package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.BusStatisticsBean;

import java.util.ArrayList;

public class BusStatisticsAdapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the constructor's argument.
	 */
	private ArrayList<BusStatisticsBean> list = new ArrayList<BusStatisticsBean>();
	private Context context;

	public BusStatisticsAdapter(Context context,
			ArrayList<BusStatisticsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null instead of throwing when position is outside the list.
	 */
	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			object = list.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.bus_statistics_list_item, null);
		TextView busDateTxt = (TextView) view.findViewById(R.id.tv_bus_date);
		TextView satisfiedTxt1 = (TextView) view
				.findViewById(R.id.tv_satisfied1);
		TextView satisfiedTxt2 = (TextView) view
				.findViewById(R.id.tv_satisfied2);
		TextView satisfiedTxt3 = (TextView) view
				.findViewById(R.id.tv_satisfied3);
		TextView discontentTxt1 = (TextView) view
				.findViewById(R.id.tv_discontent1);
		TextView discontentTxt2 = (TextView) view
				.findViewById(R.id.tv_discontent2);
		TextView discontentTxt3 = (TextView) view
				.findViewById(R.id.tv_discontent3);

		// Any exception while filling the row is printed, and the row is returned with the fields
		// set up to that point.
		try{
			busDateTxt.setText(list.get(position).getBusDate());
			satisfiedTxt1.setText(list.get(position).getSatisfied1());
			satisfiedTxt2.setText(list.get(position).getSatisfied2());
			satisfiedTxt3.setText(list.get(position).getSatisfied3());
			discontentTxt1.setText(list.get(position).getDiscontent1());
			discontentTxt2.setText(list.get(position).getDiscontent2());
			discontentTxt3.setText(list.get(position).getDiscontent3());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return view;
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to show
	 * the new data.
	 */
	public void setAdapterList(ArrayList<BusStatisticsBean> list) {
		this.list = list;
	}
}
