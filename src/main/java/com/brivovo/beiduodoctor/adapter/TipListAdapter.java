/*
 * Lists one day's health tips, each row showing the tip text and a done or not-done icon chosen
 * from its isok flag. getView reuses recycled rows and their ViewHolder, so each call must set
 * both the text and the icon. Without that, a reused row would keep the previous tip's state.
 */
package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.HealthTipInfo;

import java.util.ArrayList;

/**
 * 建议详情中某一天的tips列表适配器，isok为1的tip显示已完成
 *
 */
public class TipListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HealthTipInfo> list;

	public TipListAdapter(Context context, ArrayList<HealthTipInfo> list) {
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
		// A new row is inflated only when there is none to recycle; its child views are looked up
		// once and kept in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tip_detail_list_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.tip_content);
			holder.isok = (ImageView) convertView.findViewById(R.id.is_ok_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.content.setText(list.get(position).getTipcontent());
		// Only isok equal to 1 counts as done; 0 or any other value shows the not-done icon.
		if (list.get(position).getIsok() == 1) {
			holder.isok.setImageResource(R.drawable.jksh_yes);
		} else {
			holder.isok.setImageResource(R.drawable.jksh_no);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView content;
		ImageView isok;
	}

}
