package com.brivovo.common;

import com.brivovo.beiduodoctor.database.ChatInfoBean;

import java.util.ArrayList;

public class ChatHistoryArrayList extends ArrayList<ChatInfoBean> {

	private static final long serialVersionUID = -1101809385227554346L;

	public interface ChatHistoryArrayListAddProtocal{
		public void didAddChatInfoBean(ChatInfoBean bean);
	}
	private ChatHistoryArrayListAddProtocal chatProtocal;
	
	public ChatHistoryArrayListAddProtocal getChatProtocal() {
		return chatProtocal;
	}

	public void setChatProtocal(ChatHistoryArrayListAddProtocal chatProtocal) {
		this.chatProtocal = chatProtocal;
	}

	@Override
	public boolean add(ChatInfoBean object) {
		boolean flag= super.add(object);
		if(this.chatProtocal!=null){
			this.chatProtocal.didAddChatInfoBean(object);
		}
		return flag;
	}
}
