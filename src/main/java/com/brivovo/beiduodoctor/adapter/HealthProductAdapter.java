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
import com.brivovo.beiduodoctor.bean.HealthProductInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;

import java.util.ArrayList;

/**
 * 一条健康建议所选健康产品的横向列表适配器
 *
 */
public class HealthProductAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HealthProductInfo> list;

	public HealthProductAdapter(Context context, ArrayList<HealthProductInfo> list) {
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
					R.layout.add_health_product_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.add_product_img);
			holder.name = (TextView) convertView.findViewById(R.id.add_product_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				HttpUrlConfig.photoDir + "/" + list.get(position).getProductpic(), holder.img);
		holder.name.setText(list.get(position).getProductname());
		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		TextView name;
	}

}
