/*
 * Binds customer records to rows using a view holder that is stored in each row's tag and reused
 * for recycled rows. Each bind shows the name, a sex icon, the ordered service and its date range,
 * the online and offline counts, and the age.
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
import com.brivovo.beiduodoctor.bean.CustomerInfo;

import java.util.ArrayList;

/**
 * 我的客户列表适配器
 *
 */

public class MyCustomerListAdapter extends BaseAdapter {

    /**
     * The caller's list, read by position on every bind.
     */
    private ArrayList<CustomerInfo> list;
    private Context context;


    public MyCustomerListAdapter(Context context, ArrayList<CustomerInfo> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up only when no recycled row is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycustomer_list_item,
                    null);
            holder = new ViewHolder();
            holder.customerName = (TextView) convertView.findViewById(R.id.customer_name);
            holder.customerOld = (TextView) convertView.findViewById(R.id.customer_old);
            holder.onlineTimes = (TextView) convertView.findViewById(R.id.online_times);
            holder.offlineTimes = (TextView) convertView.findViewById(R.id.offline_times);
            holder.productName = (TextView) convertView.findViewById(R.id.customer_product_name);
            holder.productUsefulTime = (TextView) convertView
                    .findViewById(R.id.product_useful_time);
            holder.customerSex = (ImageView) convertView.findViewById(R.id.customer_sex_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.customerName.setText(list.get(position).getCustomername());
        // Sex 1 shows the boy drawable, and any other value shows the girl drawable.
        if (list.get(position).getCustomersex() == 1) {
            holder.customerSex.setBackgroundResource(R.drawable.boy);
        } else {
            holder.customerSex.setBackgroundResource(R.drawable.girl);
        }
        System.out.println("---product name---" + list.get(position).getProductname());
        holder.productName.setText("订购服务：" + list.get(position).getProductname());
        // With start date A and end date B this shows "服务期限：A至B". The values are used as provided,
        // without parsing or formatting.
        holder.productUsefulTime.setText("服务期限："
                + list.get(position).getProductstartdate() + "至"
                + list.get(position).getProductenddate());
        // Appending "" turns the numeric counts and the age into text, so setText does not treat
        // them as resource ids.
        holder.onlineTimes.setText(list.get(position).getConsult_count() + "");
        holder.offlineTimes.setText(list.get(position).getDating_count() + "");
        holder.customerOld.setText(list.get(position).getCustomerold() + "");
        return convertView;
    }

    /**
     * Holds the child views of one inflated row.
     */
    public class ViewHolder {
        public TextView customerName;
        public TextView customerOld;
        public ImageView customerSex;
        public TextView onlineTimes;
        public TextView offlineTimes;
        public TextView productName;
        public TextView productUsefulTime;
    }

}
