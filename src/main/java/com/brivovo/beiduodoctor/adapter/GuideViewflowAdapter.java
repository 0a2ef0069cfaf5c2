package com.brivovo.beiduodoctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivovo.beiduodoctor.MainHomeActivity;
import com.brivovo.beiduodoctor.R;

/**
 * 引导页的适配器，点击最后一页进入登录界面
 */
public class GuideViewflowAdapter extends BaseAdapter {
	private Context context;
	private int[] images;

	public GuideViewflowAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.guide_item, null);
		}
		ImageView guide_img = (ImageView) convertView.findViewById(R.id.guide_img);
		guide_img.setImageResource(images[position]);
		if (position == images.length - 1) {
			guide_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, MainHomeActivity.class));
					((Activity) context).finish();
				}
			});
		} else {
			guide_img.setOnClickListener(null);
		}
		return convertView;
	}
}
