/*
 * Binds offline appointment records to list rows using a view holder. A new row is inflated and
 * its child views are looked up once, then stored in the row's tag for later reuse. On every bind
 * the type label, personal fields and mapped status are set, and the head image opens the detail
 * screen with the record as an extra. Any exception while binding is printed, and the row is
 * returned in whatever state it reached.
 */
package com.brivovo.beiduodoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.MyAppointmentDetailsActivity1;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.AppointmentInfo;
import com.brivovo.beiduodoctor.util.OrderStateUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线下预约列表页适配器
 *
 */
public class MyAppointmentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, read by position on every bind and every click.
     */
    private ArrayList<AppointmentInfo> list;

    public MyAppointmentAdapter(Context context, ArrayList<AppointmentInfo> list) {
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null field, for example a null isfriend or sex, makes equals throw. That exception is
        // caught here, and the rest of the row keeps its recycled content.
        try {
            ViewHolder viewHolder;
            // The holder is built only for a newly inflated row. A recycled row gets it back from
            // its tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_appointment_list_item,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.appoint_name);
                viewHolder.old = (TextView) convertView.findViewById(R.id.appoint_old);
                viewHolder.date = (TextView) convertView.findViewById(R.id.appoint_date);
                viewHolder.appointmentcontent = (TextView) convertView.findViewById(R.id.appoint_content);
                viewHolder.state = (TextView) convertView.findViewById(R.id.appoint_state);
                viewHolder.sex = (TextView) convertView.findViewById(R.id.iv_sex);
                viewHolder.iv_noappointment_head = (ImageView) convertView
                        .findViewById(R.id.iv_noappointment_head);
                viewHolder.tv_vipORtaocan = (TextView) convertView.findViewById(R.id.tv_vipORtaocan);// 套餐预约/vip服务
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // isfriend "0" marks a package appointment shown in orangered. Any other value is
            // labelled a VIP service appointment in blue.
            if (list.get(position).getIsfriend().equals("0")) {// 套餐
                viewHolder.tv_vipORtaocan.setText("套餐预约");
                viewHolder.tv_vipORtaocan.setTextColor(context.getResources().getColor(R.color.orangered));
            } else {
                viewHolder.tv_vipORtaocan.setText("VIP服务预约");
                viewHolder.tv_vipORtaocan.setTextColor(context.getResources().getColor(R.color.blue));
            }

            viewHolder.name.setText(list.get(position).getCustomername());
            // Appending "" turns the age value into text, whatever its type.
            viewHolder.old.setText(list.get(position).getOld() + "");
            viewHolder.date.setText(list.get(position).getDate());
            viewHolder.appointmentcontent.setText(list.get(position).getAppointmentcontent());
            // Sex "1" shows male, and every other value shows female.
            if (list.get(position).getSex().equals("1")) {
                viewHolder.sex.setText("男");
            } else {
                viewHolder.sex.setText("女");
            }
            viewHolder.state.setText(list.get(position).getStatus());// 状态
            // Only the text mapped by OrderStateUtil stays visible, because it immediately
            // replaces the raw status set on the line above.
            viewHolder.state.setText(OrderStateUtil.getDatingState(list.get(position).getStatus()));

            // The listener is set again on every bind, so a recycled row opens the record for its
            // current position.
            viewHolder.iv_noappointment_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, MyAppointmentDetailsActivity1.class);
                    // The whole record is passed under the key "appintment", spelled exactly as
                    // shown, so the detail screen must read that same key.
                    it.putExtra("appintment", (Serializable) list.get(position));// 线下预约信息
                    context.startActivity(it);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the child views of one inflated row. It is kept in the row's tag so recycled rows skip
     * the lookups.
     */
    public class ViewHolder {
        TextView name;
        TextView old;
        TextView date;
        TextView appointmentcontent;
        TextView state;
        TextView sex;
        ImageView iv_noappointment_head;
        TextView tv_vipORtaocan; // 套餐预约/vip服务预约
    }

}
