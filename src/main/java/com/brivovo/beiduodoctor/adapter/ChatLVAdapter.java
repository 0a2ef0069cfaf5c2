package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.consult.ViewHolder;
import com.brivovo.beiduodoctor.database.ChatInfoBean;
import com.brivovo.beiduodoctor.http.CacheUtil;

import java.util.List;

/**
 * 在线咨询聊天记录的适配器: each message is drawn by a ViewHolder on the chat_lv_item row.
 */
public class ChatLVAdapter extends BaseAdapter {

	/** 聊天图片的最大宽高 */
	public static int maxImgWidth;
	public static int maxImgHeight;

	/** 头像: fromIcon for the other side's messages, toIcon for one's own */
	public interface UserIconListener {
		public String fromIcon();

		public String toIcon();
	}

	public interface ConsultStateListener {
		public boolean isConsultFinished();
	}

	private Context mContext;
	private List<ChatInfoBean> list;
	private UserIconListener iconListener;
	private ConsultStateListener consultStateListener;
	private Handler handler;

	public ChatLVAdapter(Context context, List<ChatInfoBean> list) {
		this.mContext = context;
		this.list = list;
		maxImgWidth = CacheUtil.phoneWidth / 2;
		maxImgHeight = CacheUtil.phoneheight / 3;
	}

	public void setIconListener(UserIconListener iconListener) {
		this.iconListener = iconListener;
	}

	public void setConsultStateListener(ConsultStateListener consultStateListener) {
		this.consultStateListener = consultStateListener;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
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
		// 每条消息一个新行: a row keeps the holder of its message, whose voice may be playing
		View v = LayoutInflater.from(mContext).inflate(R.layout.chat_lv_item, null);
		ViewHolder holder = new ViewHolder(list.get(position), mContext, v);
		holder.initIcon(iconListener);
		holder.initContent(consultStateListener, mContext);
		v.setTag(holder);
		return v;
	}
}
