package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.CheckReportInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.common.MyApplication;

import java.util.ArrayList;

/**
 * 检查报告列表的适配器: the report's time, its text and its picture from the server.
 */
public class CheckReportListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CheckReportInfo> list;

	public CheckReportListAdapter(Context context, ArrayList<CheckReportInfo> list) {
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
				R.layout.check_report_list_item, null);
		TextView check_date = (TextView) v.findViewById(R.id.check_date);
		TextView check_content = (TextView) v.findViewById(R.id.check_content);
		ImageView iv_healthjianlu = (ImageView) v
				.findViewById(R.id.iv_healthjianlu);

		check_date.setText(list.get(position).getDate());
		check_content.setText(list.get(position).getContent());
		ImageLoader.getInstance().displayImage(
				HttpUrlConfig.photoDir + "/" + list.get(position).getIv_healthjianlu(),
				iv_healthjianlu, MyApplication.options);
		return v;
	}
}
