/*
 * Binds online consultation records to list rows using a view holder stored in each row's tag.
 * Each bind formats the creation timestamp and shows the name, the result label coloured by
 * i_result, the first reply and the question with emoji turned into spans. It also counts unread
 * chat messages in the local LitePal database for that consultation and the logged-in user's voip
 * account, and that count drives a corner badge. Any exception while binding is printed, and the
 * partly bound row is still returned.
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

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * 在线咨询列表页适配器
 *
 */
public class MyConsultAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, read by position on each bind.
     */
    private ArrayList<ConsultInfo> list;

    public MyConsultAdapter(Context context, ArrayList<ConsultInfo> list) {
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
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_consult_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.datetime = (TextView) convertView.findViewById(R.id.datetime);// 时间
                viewHolder.customername = (TextView) convertView.findViewById(R.id.customer_name);// 用户名字
                viewHolder.question = (TextView) convertView.findViewById(R.id.question);// 提问文字
                viewHolder.reply = (TextView) convertView.findViewById(R.id.reply);// 回复文字
                viewHolder.replydate = (TextView) convertView.findViewById(R.id.reply_date);// 回复时间
                viewHolder.commentflag = (TextView) convertView.findViewById(R.id.comment_flag);// 评价情况
                // One badge is created per inflated row and pinned to the top right of
                // consult_list_item_1. Recycled rows reuse it through the holder.
                viewHolder.badge = new BadgeView(context, convertView.findViewById(R.id.consult_list_item_1));
                viewHolder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The create time is stored as a millisecond timestamp string. A value that is not
            // numeric makes parseLong throw, which jumps to the catch and leaves the later fields
            // unbound.
            viewHolder.datetime.setText(TimeUtil.TimeStamp2Date(
                    Long.parseLong(list.get(position).getD_create_time()),
                    "yyyy-MM-dd HH:mm:ss"));
            viewHolder.customername.setText(list.get(position).getV_name());
            viewHolder.commentflag.setText(OrderStateUtil.getConsultcommentflag(list.get(position)
                    .getI_result()));
            // Only the first reply is shown. An empty reply list clears the field so a recycled
            // row does not keep an older reply.
            if (list.get(position).getReplylist().size() != 0) {
                viewHolder.reply.setText(list.get(position).getReplylist().get(0)
                        .getV_reply_content());
            } else {
                viewHolder.reply.setText("");
            }
            // The literal string "null" counts as no question, just like a real null.
            if (list.get(position) != null && list.get(position).getV_content() != null
                    && !list.get(position).getV_content().equals("null")) {
                String text = list.get(position).getV_content();
                // Emoji codes in the question are turned into image spans at size 24 before
                // display.
                SpannableString spannableStr = EmoticonUtil.emoji2CharSequence(context, text, 24, true);
                viewHolder.question.setText(spannableStr);
            } else {
                viewHolder.question.setText("");
            }
            // Result "2" is awaiting review (red), "1" is solved (green) and "0" is unsolved
            // (blue). Any other value keeps the colour the recycled view already has.
            if (list.get(position).getI_result().equals("2")) {// 待评价（红色）
                viewHolder.commentflag.setTextColor(context.getResources().getColor(R.color.red));
            } else if (list.get(position).getI_result().equals("1")) {// 已解决（绿色）
                viewHolder.commentflag.setTextColor(context.getResources().getColor(R.color.green));
            } else if (list.get(position).getI_result().equals("0")) {// 未解决(蓝色)
                viewHolder.commentflag.setTextColor(context.getResources().getColor(R.color.blue));
            }
            // 未读信息
            int notReadMsgCount = 0;
            // Counts ChatInfoBean rows with readState 0 whose cId is this consultation id and
            // whose toVoip is the current user's voip account. With no logged-in user the count
            // stays 0.
            if (list.get(position) != null && CacheUtil.user != null) {
                notReadMsgCount = DataSupport.where("readState=0 and cId=? and toVoip=?",
                        String.valueOf(list.get(position).getV_consult_id()),
                        String.valueOf(CacheUtil.user.getV_rl_voip())).count(ChatInfoBean.class);
            }
            // The badge is hidden when the count is zero, so a recycled row never keeps the count
            // from an earlier consultation.
            if (notReadMsgCount > 0) {
                viewHolder.badge.setText(String.valueOf(notReadMsgCount));
                viewHolder.badge.show();
            } else {
                viewHolder.badge.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the child views and the badge of one inflated row.
     */
    public class ViewHolder {
        TextView datetime;// 时间
        TextView customername;// 名称
        TextView question;
        TextView reply;
        TextView replydate;
        TextView commentflag;

        TextView resolved;
        TextView nosolved;
        TextView all;

        BadgeView badge;
    }

}
