/*
 * Fills the consultation list, reusing row views through a ViewHolder stored in each view's tag.
 * Each row shows the formatted creation time and the customer name. It shows a preview that is the
 * last reply or, when there are no replies, the question, with emoji rendered at size 24. It also
 * shows a status text colored by code. An unread badge shows how many ChatInfoBean rows in the
 * LitePal database are unread for that consultation and addressed to the current user's voip id.
 * Exceptions while binding are printed and the row is returned as it stands.
 */
package com.brivovo.beiduodoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.customView.emoji.EmoticonUtil;
import com.brivovo.beiduodoctor.database.ChatInfoBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.util.OrderStateUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.Vector;

import org.litepal.crud.DataSupport;

/**
 * 我的会话页面，会话列表的适配器
 *
 */
public class MyNoConsultAdapter extends BaseAdapter {

	private Context context;
	private Vector<ConsultInfo> list;

	public MyNoConsultAdapter(Context context, Vector<ConsultInfo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			// A fresh row is built only when there is no view to recycle. Otherwise the holder is
			// read back from the tag set below.
			if (convertView == null) {
				// 若convertView为null,则加载布局，同时对ViewHolder进行初始化，并完成findeViewById操作
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_no_consult_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.datetime = (TextView) convertView
						.findViewById(R.id.datetime);
				viewHolder.customername = (TextView) convertView
						.findViewById(R.id.customer_name);
				viewHolder.question = (TextView) convertView
						.findViewById(R.id.question);
				viewHolder.state = (TextView) convertView
						.findViewById(R.id.state);
				// The badge is attached to the consult_list_item view in the row, at its top-right
				// corner.
				viewHolder.badge = new BadgeView(context,
						convertView.findViewById(R.id.consult_list_item));
				viewHolder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
				convertView.setTag(viewHolder);
			} else {
				// 若convertView不为null，则直接通过调用getTag(
				// )取得ViewHolder，以避免重复的初始化，findViewById操作，达到复用的目的。

				viewHolder = (ViewHolder) convertView.getTag();
			}

			// d_create_time must be a numeric string. Otherwise parseLong throws, and the catch
			// leaves this row's other fields as the recycled view last had them.
			viewHolder.datetime.setText(TimeUtil.TimeStamp2Date(Long.parseLong(list.get(position)
					.getD_create_time()), "yyyy-MM-dd HH:mm:ss"));
			// With a null reply list the question is shown, as with an empty one.
			if (null != list.get(position).getReplylist()) {
				String str;
				// The preview is the newest reply, taken as the last element. With 3 replies it is
				// the one at index 2.
				if (list.get(position).getReplylist().size() > 0) {
					str = list.get(position).getReplylist()
							.get(list.get(position).getReplylist().size() - 1)
							.getV_reply_content();
				} else {
					str = list.get(position).getV_content();
					// The literal text "null" is treated as no content and shown as an empty
					// preview.
					if (list.get(position).getV_content().equals("null")) {
						str = "";
					}
				}
				SpannableString spannableStr = EmoticonUtil.emoji2CharSequence(
						context, str, 24, true);
				viewHolder.question.setText(spannableStr);
			} else {
				viewHolder.question.setText(EmoticonUtil.emoji2CharSequence(context,
						list.get(position).getV_content().equals("null") ? "" : list.get(position).getV_content(), 24, true));
			}

			viewHolder.customername.setText(list.get(position).getV_name());
			viewHolder.state.setText(OrderStateUtil.getConsultState(list.get(
					position).getI_status()));
			// Status "0" is shown in red and anything else in green.
			if (list.get(position).getI_status().equals("0")) {
				viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				viewHolder.state.setTextColor(context.getResources().getColor(R.color.green));
			}
			// 未读信息标签设置
			int count = 0;
			// With no logged-in user the query is skipped and count stays 0, so the badge is
			// hidden.
			if (list.get(position) != null && CacheUtil.user != null) {
				// This database count runs each time a row is bound, with the consult id and voip
				// id bound as string parameters.
				count = DataSupport.where(
						"readState=0 and cId=? and toVoip=?",
						String.valueOf(list.get(position).getV_consult_id()),
						String.valueOf(CacheUtil.user.getV_rl_voip())).count(
								ChatInfoBean.class);
			}
			
			if (count > 0) {
				viewHolder.badge.setText(String.valueOf(count));
				viewHolder.badge.show();
			}else {
				// Hiding here matters because a recycled row may still show the badge from a
				// previous item.
				viewHolder.badge.hide();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// 创建ViewHolder
	public class ViewHolder {
		TextView datetime;
		TextView customername;
		TextView question;
		TextView state;
		BadgeView badge;
	}

}
