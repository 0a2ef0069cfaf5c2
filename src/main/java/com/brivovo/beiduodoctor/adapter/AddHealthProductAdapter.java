/*
 * Shows products in an expandable list. Each group row comes from parentlist and shows a type name
 * with its amount in parentheses. Each child row shows a product's picture, name and check state.
 * The product list is picked by group index alone: group 0 reads devicelist, group 1 reads
 * nutrilist and every later group reads vegalist, so the order of parentlist must match them.
 * getChildrenCount, getChild and getChildView all make the same choice, so counts and items agree
 * within each group.
 */
package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.HealthProductInfo;
import com.brivovo.beiduodoctor.bean.HealthTypeAmountInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.util.AnimateFirstDisplayListener;

import java.util.ArrayList;

public class AddHealthProductAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Sets the group count; its entries line up with the three product lists by index.
	 */
	private ArrayList<HealthTypeAmountInfo> parentlist;
	private ArrayList<HealthProductInfo> devicelist;
	private ArrayList<HealthProductInfo> nutrilist;
	private ArrayList<HealthProductInfo> vegalist;

	public AddHealthProductAdapter(Context context,
			ArrayList<HealthTypeAmountInfo> parentlist,
			ArrayList<HealthProductInfo> devicelist,
			ArrayList<HealthProductInfo> nutrilist,
			ArrayList<HealthProductInfo> vegalist) {
		this.context = context;
		this.parentlist = parentlist;
		this.devicelist = devicelist;
		this.nutrilist = nutrilist;
		this.vegalist = vegalist;
	}

	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Not assigned in this class, so each displayImage call here receives null options.
	 */
	DisplayImageOptions options;

	@Override
	public int getGroupCount() {
		return parentlist.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 maps to devicelist, 1 to nutrilist and any other index to vegalist; with four
		// groups, groups 2 and 3 would both list vegalist's items.
		return groupPosition == 0 ? devicelist.size()
				: groupPosition == 1 ? nutrilist.size() : vegalist.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentlist.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupPosition == 0 ? devicelist.get(childPosition)
				: groupPosition == 1 ? nutrilist.get(childPosition) : vegalist
						.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * IDs are plain positions, so they point to the same item only while the lists keep their
	 * order.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.health_procuct_parent_layout, null);

		TextView producttypename = (TextView) view
				.findViewById(R.id.product_type_name);
		TextView productamount = (TextView) view
				.findViewById(R.id.product_amount);

		producttypename.setText(parentlist.get(groupPosition).getTypename());
		// An amount of 3 shows as "(3)".
		productamount.setText("("
				+ parentlist.get(groupPosition).getTypeamount() + ")");

		return view;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.health_product_child_layout, null);

		ImageView productImg = (ImageView) view.findViewById(R.id.img_product);
		TextView productName = (TextView) view.findViewById(R.id.product_name);
		CheckBox productBox = (CheckBox) view.findViewById(R.id.product_check);

		if (groupPosition == 0) {
			
			
			// The picture path is photoDir, then a slash, then the product's file name; the shared
			// animateFirstListener is passed along with it.
			ImageLoader.getInstance().displayImage(
					HttpUrlConfig.photoDir
					+ "/"+devicelist.get(childPosition).getProductpic(),
					productImg, options, animateFirstListener);
			productName.setText(devicelist.get(childPosition).getProductname());
			// Only an ischeck of 1 checks the box; otherwise the box keeps the state the freshly
			// inflated layout gives it.
			if (devicelist.get(childPosition).getIscheck() == 1) {
				productBox.setChecked(true);
			}
		} 
		else if (groupPosition == 1) {
			
			ImageLoader.getInstance().displayImage(
					HttpUrlConfig.photoDir+"/"
					+ nutrilist.get(childPosition).getProductpic(), productImg,
					options, animateFirstListener);
			productName.setText(nutrilist.get(childPosition).getProductname());
			if (nutrilist.get(childPosition).getIscheck() == 1) {
				productBox.setChecked(true);
			}
		} else {
			ImageLoader.getInstance().displayImage(
					HttpUrlConfig.photoDir+"/"
							+ vegalist.get(childPosition).getProductpic(), productImg,
					options, animateFirstListener);
			productName.setText(vegalist.get(childPosition).getProductname());
			if (vegalist.get(childPosition).getIscheck() == 1) {
				productBox.setChecked(true);
			}
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
