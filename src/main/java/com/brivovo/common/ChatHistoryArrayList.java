/*
 * ArrayList of ChatInfoBean that tells an optional listener about elements added through the
 * single-argument add, the only method overridden to notify it.
 */
package com.brivovo.common;

import com.brivovo.beiduodoctor.database.ChatInfoBean;

import java.util.ArrayList;

public class ChatHistoryArrayList extends ArrayList<ChatInfoBean> {

	private static final long serialVersionUID = -1101809385227554346L;

	public interface ChatHistoryArrayListAddProtocol{
		public void didAddChatInfoBean(ChatInfoBean bean);
	}
	private ChatHistoryArrayListAddProtocol chatProtocol;
	
	public ChatHistoryArrayListAddProtocol getChatProtocol() {
		return chatProtocol;
	}

	public void setChatProtocol(ChatHistoryArrayListAddProtocol chatProtocol) {
		this.chatProtocol = chatProtocol;
	}

	@Override
	public boolean add(ChatInfoBean object) {
		// The listener runs after the element is stored, so it sees a list that already holds the
		// bean.
		boolean flag= super.add(object);
		if(this.chatProtocol!=null){
			this.chatProtocol.didAddChatInfoBean(object);
		}
		return flag;
	}
}
