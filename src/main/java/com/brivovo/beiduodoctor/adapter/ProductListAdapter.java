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
import com.brivovo.beiduodoctor.bean.ProductInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;

import java.util.ArrayList;

/**
 * 建议推荐的产品列表适配器，buyflag为1的产品客户已购买
 *
 */
public class ProductListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ProductInfo> list;

	public ProductListAdapter(Context context, ArrayList<ProductInfo> list) {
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
					R.layout.buy_product_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_product);
			holder.name = (TextView) convertView.findViewById(R.id.product_name);
			holder.price = (TextView) convertView.findViewById(R.id.product_price);
			holder.buyflag = (TextView) convertView.findViewById(R.id.buy_flag_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductInfo product = list.get(position);
		ImageLoader.getInstance().displayImage(
				HttpUrlConfig.photoDir + "/" + product.getPicaddr(), holder.img);
		holder.name.setText(product.getName());
		holder.price.setText("￥" + product.getPrice());
		if (product.getBuyflag() == 1) {
			holder.buyflag.setText("已购买");
			holder.buyflag.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			holder.buyflag.setText("未购买");
			holder.buyflag.setTextColor(context.getResources().getColor(R.color.orangered));
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
		TextView buyflag;
	}

}
