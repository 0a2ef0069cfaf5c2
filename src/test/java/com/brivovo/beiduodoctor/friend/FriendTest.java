/*
 * Tests the friend screens against the test backend's seeded tables, with doctor 1 logged in. The
 * screens covered are the friend list, friend requests, request and friend details, consult
 * messages and the add-friend permission switches. Each test builds activities under Robolectric,
 * follows started intents by hand, and hands results back with receiveResult. Backend.await waits
 * for asynchronous loads to show. The helpers read view texts, inflate list rows through adapters,
 * clone seeded requests for other users, and list a doctor's friend ids from the server table.
 */
package com.brivovo.beiduodoctor.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.MyFriendActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.addFriendQuanxian;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlevel.view.AbPullToRefreshViewTest;
import com.renlevel.view.AbSlidingTabView;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {
	/**
	 * The server is freshly reset for each test. Tests edit its tables in place to change what the
	 * screens will receive.
	 */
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
		// The row is built fresh by the adapter with no convertView, so it reflects the adapter's
		// data rather than the laid-out list.
		return list.getAdapter().getView(position, null, list);
	}

	/** A copy of the friend request with the id, from another user (gone unless one of the seed) and without the fields named. */
	private JsonObject request(String id, int user, String... without) {
		// deepCopy leaves the seeded row untouched. Giving the copy the user number as its
		// information_id as well keeps ids apart from the seed's.
		JsonObject r = server.find("friend_requests", "information_id", id).deepCopy();
		r.addProperty("information_id", user);
		r.addProperty("v_user_id", user);
		for (String field : without) {
			r.remove(field);
		}
		return r;
	}

	private String friendsOf(String doctor) {
		// Ids are joined with no separator, in table order. Friends 101 and 103 read "101103", and
		// no friends read as the empty string.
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
		// The header shows the pending requester's name once the requests have loaded.
		Backend.await(() -> "刘强".equals(text(friends, R.id.tView_add_friend)));
		assertEquals("请求加您为好友！", text(friends, R.id.tView_add_friend_msg));
		friends.findViewById(R.id.layout_add_fri).performClick();
		Intent next = shadowOf(friends).getNextStartedActivity();
		// Tapping the header row must start the request list screen.
		assertEquals(ApplyFriend_Activity.class.getName(), next.getComponent().getClassName());

		ApplyFriend_Activity apply = Robolectric.buildActivity(ApplyFriend_Activity.class, next).setup().get();
		ListView requests = (ListView) apply.findViewById(R.id.mListView);
		// The list is expected to show two requests for doctor 1.
		Backend.await(() -> requests.getAdapter().getCount() == 2);
		assertEquals("刘强", text(row(requests, 0), R.id.itemsTitle));
		row(requests, 0).findViewById(R.id.submitButton).performClick();
		// Accepting goes through a confirm dialog before the server call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(() -> "已同意".equals(text(row(requests, 0), R.id.submittxt)));
		// The accepted user 103 follows the existing friend 101 in the friends table.
		assertEquals("101103", friendsOf("1"));

		// right_txt clears every request after a confirm. The screen then finishes, and the
		// requests table ends up empty.
		apply.findViewById(R.id.right_txt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(apply::isFinishing);
		assertEquals(0, server.table("friend_requests").size());
		// The request screen's own result code is passed back as onActivityResult would get it,
		// and the friend list reloads with the new friend as its second row.
		shadowOf(friends).receiveResult(next, shadowOf(apply).getResultCode(), null);
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		Backend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("刘强", text(row(list, 1), R.id.itemsName));
		// A pause and resume reloads the header. With no requests left, it falls back to its
		// default title and message.
		controller.pause().resume();
		Backend.await(() -> "好友申请".equals(text(friends, R.id.tView_add_friend)));
		assertEquals("暂无新的患者好友请求!", text(friends, R.id.tView_add_friend_msg));
	}

	@Test
	public void afterAReturnThatReloadsTheFriendsLoadingMoreTakesTheSecondPage() throws Exception {
		// Ten copies of the first friend make eleven friends, one more than the first page of ten.
		for (int i = 0; i < 10; i++) {
			server.table("friends").add(server.table("friends").get(0).deepCopy());
		}
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		View pull = friends.findViewById(R.id.mPullRefreshView);
		Backend.await(() -> list.getAdapter().getCount() == 10);
		list.setSelection(9);
		// The list must really be scrolled to its last row before the pull, which is why this
		// waits for the layout.
		Backend.await(() -> list.getLastVisiblePosition() == 9);
		// A negative pull drags up from the bottom and loads the second page, which holds the
		// eleventh friend.
		AbPullToRefreshViewTest.pull(pull, -600);
		Backend.await(() -> list.getAdapter().getCount() == 11);
		shadowOf(list).performItemClick(0);
		// RESULT_OK from the detail screen reloads the list back to one page. The following
		// load-more must again fetch page two, so the reload has to reset the page counter.
		shadowOf(friends).receiveResult(shadowOf(friends).getNextStartedActivity(), Activity.RESULT_OK, null);
		Backend.await(() -> list.getAdapter().getCount() == 10);
		list.setSelection(9);
		Backend.await(() -> list.getLastVisiblePosition() == 9);
		AbPullToRefreshViewTest.pull(pull, -600);
		Backend.await(() -> list.getAdapter().getCount() == 11);
	}

	@Test
	public void aDeletedFriendIsGoneFromTheList() throws Exception {
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.mListView);
		Backend.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("张伟", text(row(list, 0), R.id.itemsName));
		// Each friend row shows how many appointments that user made.
		assertEquals("已预约：2次", text(row(list, 0), R.id.dting_num));
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(friends).getNextStartedActivity();

		UserDetialActivity detail = Robolectric.buildActivity(UserDetialActivity.class, next).setup().get();
		// The address is read without waiting, so it must be set during setup from the intent.
		assertEquals("江苏 南京 鼓楼区 中山路1号", text(detail, R.id.tv_ar_address));
		TextView friendButton = (TextView) detail.findViewById(R.id.tv_ar_firend);
		// The button is waited for because it becomes visible only once loading has finished.
		Backend.await(() -> friendButton.getVisibility() == View.VISIBLE);
		assertEquals("删好友", friendButton.getText().toString());
		friendButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(detail::isFinishing);
		// After the confirmed delete, doctor 1 has no friends left on the server.
		assertEquals("", friendsOf("1"));

		// The OK result makes the list reload and come back empty.
		shadowOf(friends).receiveResult(next, Activity.RESULT_OK, null);
		Backend.await(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void theTabbedScreenShowsTheRequestAndFriendConsultsAndOpensAFriendsProfile() throws Exception {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		tabs.findViewById(R.id.topTab).performClick();
		// topTab on the tab screen starts the friend activity. Its two fragments are then found by
		// type: one holding consult messages and one holding the friend list.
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
		// Row 0 carries the request summary, and row 1 the seeded consult.
		Backend.await(() -> consults.getAdapter().getCount() == 2
				&& "刘强请求加您为好友！".equals(text(row(consults, 0), R.id.itemsText)));
		assertEquals("张伟", text(row(consults, 1), R.id.itemsTitle));

		ListView list = (ListView) page.findViewById(R.id.mListView);
		Backend.await(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);

		// Tapping the only friend starts the detail screen, whose name, sex and address come from
		// the server.
		MyFriend_DETAIL_Activity detail = Robolectric.buildActivity(MyFriend_DETAIL_Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Backend.await(() -> "张伟".equals(text(detail, R.id.txtname)));
		assertEquals("男", text(detail, R.id.txtSex));
		assertEquals("现住址：中山路1号", text(detail, R.id.txtAddress));
	}

	@Test
	public void permissionSwitchesShowAndSendTheServersValueForTheDoctorAndOneOfHisDepartment() throws Exception {
		// turned off on the server since the login cached it on
		server.find("doctors", "v_login_id", "1").addProperty("v_isappend_friend", "2");
		// The cache says on while the server says off, so the switch must show the server's value,
		// which the tap below turns on.
		CacheUtil.v_isappend_friend = "1";
		addFriendQuanxian activity = Robolectric.buildActivity(addFriendQuanxian.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.my_friend_quanxian);
		// Three rows are expected. Row 2 is doctor 4's switch.
		Backend.await(() -> list.getAdapter().getCount() == 3);
		View row = row(list, 2);
		assertEquals("赵医生", text(row, R.id.tv_friendQuanxian));
		row.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// Tapping doctor 4's switch writes 1 into that doctor's server row.
		assertEquals("1", server.find("doctors", "v_login_id", "4").get("v_isappend_friend").getAsString());

		// shown off, so a tap turns it on
		activity.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "1".equals(server.find("doctors", "v_login_id", "1").get("v_isappend_friend").getAsString()));
		// The cache takes the new value only after the server has stored it.
		Backend.await(() -> "1".equals(CacheUtil.v_isappend_friend));
	}

	@Test
	public void aDepartmentDoctorsSwitchKeepsWhatTheServerTook() throws Exception {
		addFriendQuanxian activity = Robolectric.buildActivity(addFriendQuanxian.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.my_friend_quanxian);
		Backend.await(() -> list.getAdapter().getCount() == 3);
		// This is the live server row, so edits to it change what the server finds on the next
		// request.
		JsonObject zhao = server.find("doctors", "v_login_id", "4");
		row(list, 2).findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

		// the row drawn again shows on, so a tap turns it off
		View shown = row(list, 2).findViewById(R.id.switch_view);
		// row() inflates again from adapter data, so the switch shows what the adapter kept after
		// the server accepted the change.
		ShadowToast.reset();
		shown.performClick();
		Backend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second tap turned doctor 4 off on the server.
		assertEquals("2", zhao.get("v_isappend_friend").getAsString());

		// a tap the server refuses turns it back off, so the next turns it on
		zhao.addProperty("v_login_id", "9");
		// Renaming the row's login id leaves the server unable to find doctor 4, so it answers
		// with a failure message.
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
		// With the department list's URL broken, that list fails to load. The doctor's own switch
		// must still work. The shared static URL is restored in finally.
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
		// A refused change leaves the cached value at 1.
		assertEquals("1", CacheUtil.v_isappend_friend);
		me.addProperty("v_login_id", "1");
		// shown on again, so a tap turns it off
		own.performClick();
		// The refused tap left the switch shown on, so this tap sends 2, and both the cache and
		// the server row take it.
		Backend.await(() -> "2".equals(CacheUtil.v_isappend_friend));
		assertEquals("2", me.get("v_isappend_friend").getAsString());
	}

	@Test
	public void requestsOfGoneUsersOrWithoutStatusShowNoOtherRequestAndAFailedRefreshEnds() throws Exception {
		// the newest (unread) and the oldest (read, without status) from users who are gone
		server.table("friend_requests").add(request("2", 199));
		// add(0, …) puts the request without status at the front of the table, while the other
		// added request goes at the end.
		server.table("friend_requests").asList().add(0, request("1", 198, "information_status"));
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		// The badge is taken as the second child of the header icon's parent.
		TextView badge = (TextView) ((ViewGroup) friends.findViewById(R.id.iView_add_friend).getParent()).getChildAt(1);
		Backend.await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		friends.findViewById(R.id.layout_add_fri).performClick();
		ApplyFriend_Activity apply = Robolectric.buildActivity(ApplyFriend_Activity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
		ListView requests = (ListView) apply.findViewById(R.id.mListView);
		// Two seeded and two added requests make four rows. The row for the gone user without
		// status shows an empty title.
		Backend.await(() -> requests.getAdapter().getCount() == 4);
		assertEquals("李娜", text(row(requests, 2), R.id.itemsTitle));
		assertEquals("", text(row(requests, 3), R.id.itemsTitle));
		// accepting 刘强 reloads the list through the adapter
		row(requests, 1).findViewById(R.id.submitButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(() -> "已同意".equals(text(row(requests, 1), R.id.submittxt)));
		// The accepted row is passed back in as convertView for the gone user's row. The adapter
		// must reset every part of it: the empty title, the accept button shown, and the status
		// text gone.
		View reused = requests.getAdapter().getView(3, row(requests, 1), requests);
		assertEquals("", text(reused, R.id.itemsTitle));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.submitButton).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.submittxt).getVisibility());
		shadowOf(requests).performItemClick(3);
		ApplyFriendDetial_Actitvity detail = Robolectric.buildActivity(ApplyFriendDetial_Actitvity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
		// The detail screen of that request shows an empty name and still offers to agree.
		assertEquals("", text(detail, R.id.txtname));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonagree).getVisibility());

		// a new request that the server fails on (unread, without status), then a pull down
		JsonObject failing = request("2", 197, "information_status");
		// is_read 0 makes the new request unread.
		failing.addProperty("is_read", 0);
		server.table("friend_requests").add(failing);
		ViewGroup pull = (ViewGroup) apply.findViewById(R.id.mPullRefreshView);
		// A positive pull drags down to refresh. The header margin is 0 while refreshing, and goes
		// below 0, hiding the header, once the failing refresh ends.
		AbPullToRefreshViewTest.pull(pull, 600);
		ViewGroup.MarginLayoutParams header = (ViewGroup.MarginLayoutParams) pull.getChildAt(0).getLayoutParams();
		assertEquals(0, header.topMargin);
		Backend.await(() -> header.topMargin < 0);
	}

	@Test
	public void friendConsultsFailForAnUnknownDoctorAndTheLongPressedOneIsDeletedAfterARefresh() throws Exception {
		// The server doesn't know user 99, so the first consult load fails, and the fragment shows
		// its retry view as the third child of its root.
		CacheUtil.userid = 99;
		ActivityController<MyFriend_Activity> controller = Robolectric.buildActivity(MyFriend_Activity.class).setup();
		ViewGroup root = null;
		for (Fragment f : controller.get().getFragmentManager().getFragments()) {
			if (f instanceof MyFriend_MSG_Fragment) {
				root = (ViewGroup) f.getView();
			}
		}
		// the fragment's retry view
		View retry = root.getChildAt(2);
		Backend.await(() -> retry.getVisibility() == View.VISIBLE);
		// Switching back to doctor 1 before the retry lets it load the two consults.
		CacheUtil.userid = 1;
		retry.performClick();
		ListView consults = (ListView) root.findViewById(R.id.mListView);
		Backend.await(() -> consults.getAdapter().getCount() == 2);
		controller.pause().resume();
		Backend.await(() -> "刘强请求加您为好友！".equals(text(row(consults, 0), R.id.itemsText)));
		// Long-pressing position 1 opens a delete confirmation, which is left open while the data
		// changes underneath.
		consults.getOnItemLongClickListener().onItemLongClick(consults, null, 1, 1);

		// meanwhile a newer friend consult, and a request from a user who is gone
		JsonObject consult = server.find("consults", "v_consult_id", "4").deepCopy();
		consult.addProperty("v_consult_id", "6");
		consult.addProperty("v_userid", "103");
		consult.addProperty("d_create_time", "1765600000000");
		server.table("consults").add(consult);
		server.table("friend_requests").add(request("2", 199));
		controller.pause().resume();
		// After the reload, the newest request is the gone user's, so row 0 shows the no-request
		// text instead of a summary, and the new consult adds a third row.
		Backend.await(() -> consults.getAdapter().getCount() == 3
				&& "暂无新的好友申请".equals(text(row(consults, 0), R.id.itemsText)));
		// Confirming now deletes the consult long-pressed before the refresh, consult 4. It
		// removes that one even though the rows moved, so the count falls to two.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(() -> consults.getAdapter().getCount() == 2);
		assertEquals("刘强", text(row(consults, 1), R.id.itemsTitle));
		assertNull(server.find("consults", "v_consult_id", "4"));
	}

	@Test
	public void aConsultWithAFriendWhoIsGoneShowsTheServersWordOnBothProfilesAlsoWhenRecreated() throws Exception {
		// A user id unknown to the server, passed as the msg extra.
		UserBean gone = new UserBean();
		gone.setV_user_id("199");
		Intent intent = new Intent().putExtra("msg", gone);
		ActivityController<MyFriend_DETAIL_Activity> controller = Robolectric.buildActivity(MyFriend_DETAIL_Activity.class, intent).setup();
		((AbSlidingTabView) controller.get().findViewById(R.id.mAbSlidingTabViewdetial)).getViewPager().setCurrentItem(3);
		// The pager is moved to page 3 and the activity recreated, so the send button is used on a
		// recreated instance.
		MyFriend_DETAIL_Activity detail = controller.recreate().get();
		detail.findViewById(R.id.sendMsg).performClick();
		// The server's error text is shown as a toast, and the screen stays open.
		Backend.await(() -> "no such user".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());

		// still a friend on the server
		JsonObject friend = new JsonObject();
		friend.addProperty("v_doctor_id", 1);
		friend.addProperty("v_user_id", 199);
		server.table("friends").add(friend);
		UserDetialActivity profile = Robolectric.buildActivity(UserDetialActivity.class, intent).setup().get();
		View consult = profile.findViewById(R.id.btn_del_friend);
		// The profile screen gets the same intent, and its button appears only after loading.
		// Tapping it must also show the server's word without closing.
		Backend.await(() -> consult.getVisibility() == View.VISIBLE);
		// Clearing the earlier toast stops it from satisfying the wait below.
		ShadowToast.reset();
		consult.performClick();
		Backend.await(() -> "no such user".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(profile.isFinishing());
	}
}
