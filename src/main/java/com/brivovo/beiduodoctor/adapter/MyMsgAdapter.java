/*
 * Binds message records to rows using a view holder kept in each row's tag. Each bind sets the
 * title from the sender name plus the text mapped from the message type, shows the content with
 * emoji as spans, picks the icon by type code, and shows an unread badge on the icon when the
 * status is "0". Two fields shape the badges. holder always points to the holder of the most
 * recently bound row and is what hideBadge acts on. selectedIndex suppresses the badge for one row
 * the next time that row is bound.
 */
package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ConsultBean;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.customView.emoji.EmoticonUtil;
import com.brivovo.beiduodoctor.util.OrderStateUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

/**
 * 我的消息adapter
 *
 */
public class MyMsgAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView, so it refers to the last row bound, which need not be the
     * selected row or a visible one.
     */
    private ViewHolder holder = null;
    private Context context;
    /**
     * The row at this index never shows an unread badge, even when its status is unread; none at first.
     */
    private int selectedIndex = -1;// 记录已选择的行
    private ArrayList<MsgInfo> list;
    private ConsultBean consultBean;


    public MyMsgAdapter(Context context, ArrayList<MsgInfo> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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

    /**
     * Hides only the badge of the row bound most recently. It does nothing before the first bind.
     */
    public void hideBadge() {
        if (holder != null) {
            holder.unReadMsgBv.hide();
        }
    }

    /**
     * A null type or content, or a failing lookup, throws inside the try. The error is printed and
     * the partly bound row is returned.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // The same record as list.get(position), kept final for the type and status checks
            // below.
            final MsgInfo msg = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_msg_item, null);
                holder = new ViewHolder();
                holder.information_title = (TextView) convertView.findViewById(R.id.tv_information_title);// 标题
                holder.information_content = (TextView) convertView
                        .findViewById(R.id.tv_information_content);// 内容
                holder.information_date = (TextView) convertView.findViewById(R.id.tv_information_date);// 时间
                holder.iv_xianshangzixun = (ImageView) convertView.findViewById(R.id.iv_xianshangzixun);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_msg);// 短信箱样式
                // One small badge is created per inflated row and pinned to the icon. Recycled
                // rows reuse it through the holder.
                holder.unReadMsgBv = new BadgeView(context, holder.iv_xianshangzixun);
                holder.unReadMsgBv.setTextSize(8);
                holder.unReadMsgBv.setBadgeMargin(0, 0);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The literal string "null" counts as no sender name, and then the title is only the
            // mapped type text.
            if (list.get(position).getV_name() != null
                    && !list.get(position).getV_name().equals("null")) {
                holder.information_title.setText(list.get(position).getV_name()
                        + " "
                        + OrderStateUtil.getJpushState(list.get(position).getInformation_type()));
            } else {
                holder.information_title.setText(OrderStateUtil.getJpushState(list.get(position)
                        .getInformation_type()));
            }
            holder.information_date.setText(list.get(position).getInformation_date());
            String text = list.get(position).getInformation_content();
            SpannableString spannableStr = EmoticonUtil.emoji2CharSequence(context, text, 24, true);
            holder.information_content.setText(spannableStr);
            // Type "3", "81", "91", "103" and "104" each choose an icon, with 103 and 104 sharing
            // one. Any other code keeps the icon the recycled view already has.
            if (msg.getInformation_type().equals("3")) {

                holder.iv_xianshangzixun.setBackgroundResource(R.drawable.beiduoguanhua);
            } else if (msg.getInformation_type().equals("81")) {
                holder.iv_xianshangzixun.setBackgroundResource(R.drawable.xinyonghu);
            } else if (msg.getInformation_type().equals("91")) {// 发帖
                holder.iv_xianshangzixun.setBackgroundResource(R.drawable.btn_posts_add_n);
            } else if (msg.getInformation_type().equals("103")
                    || msg.getInformation_type().equals("104")) {// 评论/回复
                holder.iv_xianshangzixun.setBackgroundResource(R.drawable.btn_pb_add_expression);
            }
            // Status "0" means unread. Writing the literal first means a null status counts as
            // read instead of throwing.
            if ("0".equals(msg.getInformation_status())) {
                holder.unReadMsgBv.setText("");
                holder.unReadMsgBv.show();
                // The selected row hides its badge even while its status is still unread.
                if (selectedIndex == position) {
                    holder.unReadMsgBv.hide();
                }
            } else {
                holder.unReadMsgBv.hide();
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
        TextView information_title;
        TextView information_content;
        TextView information_date;
        LinearLayout layout;// 短信箱样式
        ImageView iv_xianshangzixun;
        BadgeView unReadMsgBv;

        /**
         * Hides this row's own badge, unlike hideBadge, which only reaches the row bound last.
         */
        public void hideReadMsgBadge() {
            if (unReadMsgBv != null) {
                unReadMsgBv.hide();
            }
        }
    }
}
