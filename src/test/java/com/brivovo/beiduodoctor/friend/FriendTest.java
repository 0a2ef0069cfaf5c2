package com.brivovo.beiduodoctor.friend;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.addFriendQuanxian;
import com.brivovo.beiduodoctor.http.CacheUtil;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.reset();
		CacheUtil.userid = 1;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void permissionSwitchesAreSentForTheDoctorAndForOneOfHisDepartment() throws Exception {
		addFriendQuanxian activity = Robolectric.buildActivity(addFriendQuanxian.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.my_friend_quanxian);
		Backend.await(() -> list.getAdapter().getCount() == 3);
		View row = row(list, 2);
		assertEquals("赵医生", text(row, R.id.tv_friendQuanxian));
		row.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.find("doctors", "v_login_id", "4").get("v_isappend_friend").getAsString());

		activity.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "2".equals(server.find("doctors", "v_login_id", "1").get("v_isappend_friend").getAsString()));
	}
}
