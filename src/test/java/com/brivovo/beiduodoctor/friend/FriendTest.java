package com.brivovo.beiduodoctor.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.MyFriendActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.addFriendQuanxian;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String friendsOf(String doctor) {
		String ids = "";
		for (JsonElement e : server.table("friends")) {
			if (e.getAsJsonObject().get("v_doctor_id").getAsString().equals(doctor)) {
				ids += e.getAsJsonObject().get("v_user_id").getAsString();
			}
		}
		return ids;
	}

	@Test
	public void anAcceptedPatientBecomesAFriendAndClearedRequestsResetTheHeader() throws Exception {
		ActivityController<MyFriendActivity> controller = Robolectric.buildActivity(MyFriendActivity.class).setup();
		MyFriendActivity friends = controller.get();
		Backend.await(() -> "刘强".equals(text(friends, R.id.tView_add_friend)));
		assertEquals("请求加您为好友！", text(friends, R.id.tView_add_friend_msg));
		friends.findViewById(R.id.layout_add_fri).performClick();
		Intent next = shadowOf(friends).getNextStartedActivity();
		assertEquals(ApplyFriend_Activity.class.getName(), next.getComponent().getClassName());

		ApplyFriend_Activity apply = Robolectric.buildActivity(ApplyFriend_Activity.class, next).setup().get();
		ListView requests = (ListView) apply.findViewById(R.id.mListView);
		Backend.await(() -> requests.getAdapter().getCount() == 2);
		assertEquals("刘强", text(row(requests, 0), R.id.itemsTitle));
		row(requests, 0).findViewById(R.id.submitButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(() -> "已同意".equals(text(row(requests, 0), R.id.submittxt)));
		assertEquals("101103", friendsOf("1"));

		apply.findViewById(R.id.right_txt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(apply::isFinishing);
		assertEquals(0, server.table("friend_requests").size());
		shadowOf(friends).receiveResult(next, shadowOf(apply).getResultCode(), null);
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		Backend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("刘强", text(row(list, 1), R.id.itemsName));
		controller.pause().resume();
		Backend.await(() -> "好友申请".equals(text(friends, R.id.tView_add_friend)));
		assertEquals("暂无新的患者好友请求!", text(friends, R.id.tView_add_friend_msg));
	}

	@Test
	public void aDeletedFriendIsGoneFromTheList() throws Exception {
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		Backend.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("张伟", text(row(list, 0), R.id.itemsName));
		assertEquals("已预约：2次", text(row(list, 0), R.id.dting_num));
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(friends).getNextStartedActivity();

		UserDetialActivity detail = Robolectric.buildActivity(UserDetialActivity.class, next).setup().get();
		assertEquals("江苏 南京 鼓楼区 中山路1号", text(detail, R.id.tv_ar_address));
		TextView friendButton = (TextView) detail.findViewById(R.id.tv_ar_firend);
		Backend.await(() -> friendButton.getVisibility() == View.VISIBLE);
		assertEquals("删好友", friendButton.getText().toString());
		friendButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(detail::isFinishing);
		assertEquals("", friendsOf("1"));

		shadowOf(friends).receiveResult(next, Activity.RESULT_OK, null);
		Backend.await(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void theTabbedScreenShowsTheRequestAndFriendConsultsAndOpensAFriendsProfile() throws Exception {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		tabs.findViewById(R.id.topTab).performClick();
		MyFriend_Activity activity = Robolectric.buildActivity(MyFriend_Activity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		View messages = null, page = null;
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (f instanceof MyFriend_MSG_Fragment) {
				messages = f.getView();
			} else if (f instanceof MyFriend_INFO_Fragment) {
				page = f.getView();
			}
		}
		ListView consults = (ListView) messages.findViewById(R.id.mListView);
		Backend.await(() -> consults.getAdapter().getCount() == 2
				&& "刘强请求加您为好友！".equals(text(row(consults, 0), R.id.itemsText)));
		assertEquals("张伟", text(row(consults, 1), R.id.itemsTitle));

		ListView list = (ListView) page.findViewById(R.id.mListView);
		Backend.await(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);

		MyFriend_DETAIL_Activity detail = Robolectric.buildActivity(MyFriend_DETAIL_Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Backend.await(() -> "张伟".equals(text(detail, R.id.txtname)));
		assertEquals("男", text(detail, R.id.txtSex));
		assertEquals("现住址：中山路1号", text(detail, R.id.txtAddress));
	}

	@Test
	public void permissionSwitchesShowAndSendTheServersValueForTheDoctorAndOneOfHisDepartment() throws Exception {
		// turned off on the server since the login cached it on
		server.find("doctors", "v_login_id", "1").addProperty("v_isappend_friend", "2");
		CacheUtil.v_isappend_friend = "1";
		addFriendQuanxian activity = Robolectric.buildActivity(addFriendQuanxian.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.my_friend_quanxian);
		Backend.await(() -> list.getAdapter().getCount() == 3);
		View row = row(list, 2);
		assertEquals("赵医生", text(row, R.id.tv_friendQuanxian));
		row.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.find("doctors", "v_login_id", "4").get("v_isappend_friend").getAsString());

		// shown off, so a tap turns it on
		activity.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "1".equals(server.find("doctors", "v_login_id", "1").get("v_isappend_friend").getAsString()));
		Backend.await(() -> "1".equals(CacheUtil.v_isappend_friend));
	}

	@Test
	public void aDepartmentDoctorsSwitchKeepsWhatTheServerTook() throws Exception {
		addFriendQuanxian activity = Robolectric.buildActivity(addFriendQuanxian.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.my_friend_quanxian);
		Backend.await(() -> list.getAdapter().getCount() == 3);
		JsonObject zhao = server.find("doctors", "v_login_id", "4");
		row(list, 2).findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

		// the row drawn again shows on, so a tap turns it off
		View shown = row(list, 2).findViewById(R.id.switch_view);
		ShadowToast.reset();
		shown.performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", zhao.get("v_isappend_friend").getAsString());

		// a tap the server refuses turns it back off, so the next turns it on
		zhao.addProperty("v_login_id", "9");
		shown.performClick();
		Backend.await(() -> "account fail".equals(ShadowToast.getTextOfLatestToast()));
		zhao.addProperty("v_login_id", "4");
		shown.performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", zhao.get("v_isappend_friend").getAsString());
	}

	@Test
	public void theDoctorsOwnSwitchWorksWhenTheListFailedToLoadAndTurnsBackWhenRefused() throws Exception {
		CacheUtil.v_isappend_friend = "1";
		String url = HttpUrlConfig.keshiFriendQuanxian;
		HttpUrlConfig.keshiFriendQuanxian = HttpUrlConfig.HOST + "gone";
		View own;
		try {
			own = Robolectric.buildActivity(addFriendQuanxian.class).setup().get().findViewById(R.id.switch_view);
		} finally {
			HttpUrlConfig.keshiFriendQuanxian = url;
		}
		JsonObject me = server.find("doctors", "v_login_id", "1");
		me.addProperty("v_login_id", "9");
		own.performClick();
		Backend.await(() -> "account fail".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", CacheUtil.v_isappend_friend);
		me.addProperty("v_login_id", "1");
		// shown on again, so a tap turns it off
		own.performClick();
		Backend.await(() -> "2".equals(CacheUtil.v_isappend_friend));
		assertEquals("2", me.get("v_isappend_friend").getAsString());
	}
}
