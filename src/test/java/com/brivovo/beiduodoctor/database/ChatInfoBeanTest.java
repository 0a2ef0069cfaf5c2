package com.brivovo.beiduodoctor.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// the chat store needs only an application to open its database with
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatInfoBeanTest {

	private static void save(String cId, String toVoip, int readState) {
		ChatInfoBean msg = new ChatInfoBean();
		msg.setcId(cId);
		msg.setToVoip(toVoip);
		msg.setReadState(readState);
		msg.setContent("it's \"quoted\"");
		msg.save();
	}

	private static int unread(String cId, String toVoip) {
		return DataSupport.where("readState=0 and cId=? and toVoip=?", cId, toVoip).count(ChatInfoBean.class);
	}

	@Test
	public void unreadCountPerConsultDropsToZeroOnceTheConsultIsMarkedRead() {
		save("7", "me", 0);
		save("7", "me", 0);
		save("7", "me", 1);
		save("7", "other", 0);
		save("8", "me", 0);
		assertEquals(2, unread("7", "me"));

		ContentValues values = new ContentValues();
		values.put("readState", 1);
		assertEquals(4, DataSupport.updateAll(ChatInfoBean.class, values, "cId=?", "7"));
		assertEquals(0, unread("7", "me"));
		assertEquals(1, unread("8", "me"));
	}
}
