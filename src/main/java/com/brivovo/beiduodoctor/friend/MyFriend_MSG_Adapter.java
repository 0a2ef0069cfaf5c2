/*
 * Feeds the friend messages list, where row 0 is fixed and the rest come from the consult list.
 * getCount adds one for that fixed row, and getItem and getView shift each later position down by
 * one to index the consult list. Row 0 shows the first pending friend request from the second
 * list, if there is one. Rows are recycled through a ViewHolder.
 */
package com.brivovo.beiduodoctor.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.MsgInfo;

import java.util.List;

/**
 * 好友消息：第0行是好友申请入口，其后每行一条好友咨询（第n行为咨询列表的第n-1条）
 */
public class MyFriend_MSG_Adapter extends BaseAdapter {

	private Context mContext;
	private List<ConsultInfo> mList;
	private List<MsgInfo> mListMsg;

	public MyFriend_MSG_Adapter(Context context, List<ConsultInfo> list, List<MsgInfo> listMsg) {
		this.mContext = context;
		this.mList = list;
		this.mListMsg = listMsg;
	}

	@Override
	public int getCount() {
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 returns the whole request list while other rows return a single ConsultInfo, so
		// callers must check the position before casting.
		return position == 0 ? mListMsg : mList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lj_item_list, parent, false);
			holder = new ViewHolder();
			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.itemsIcon);
			holder.itemsTitle = (TextView) convertView.findViewById(R.id.itemsTitle);
			holder.itemsText = (TextView) convertView.findViewById(R.id.itemsText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.itemsIcon.setBackgroundResource(R.drawable.xinyonghu);
			holder.itemsTitle.setText("好友申请");
			// Only the first request is named; an empty list, or one whose first entry has no
			// user, shows the no-request text.
			if (mListMsg.size() > 0 && mListMsg.get(0).getUserbean() != null) {
				holder.itemsText.setText(mListMsg.get(0).getUserbean().getV_name() + "请求加您为好友！");
			} else {
				holder.itemsText.setText("暂无新的好友申请");
			}
		} else {
			// For example, position 3 shows mList.get(2).
			ConsultInfo consult = mList.get(position - 1);
			holder.itemsIcon.setBackgroundResource(R.drawable.empty_photo);
			holder.itemsTitle.setText(consult.getV_name());
			holder.itemsText.setText(consult.getV_content());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView itemsIcon;
		TextView itemsTitle, itemsText;
	}
}
