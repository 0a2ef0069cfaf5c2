/*
 * Drives the doctor's appointment screens under Robolectric against backend tables that are reset
 * before each test. Each test builds MyAppointmentActivity, waits for its pending list
 * (mNoListView) and done list (mListView) to fill, then clicks rows or row children. Each click
 * records an intent, which is turned into the screen it starts. The static CacheUtil fields set in
 * setUp are the logged-in doctor that every screen reads, so they are set again for each test.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.bean.AppointmentInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
	/**
	 * Used to edit seeded rows before a screen loads and to count stored rows after an action.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Reset comes first so each test sees the same seeded tables; the CacheUtil fields are
		// static, so a test that changes userid (as the refused test does) would otherwise leak
		// into the next.
		server = Backend.reset();
		CacheUtil.userid = 1;
		CacheUtil.userName = "王医生";
		CacheUtil.positiontitle = "主治医师";
	}

	/** The appointments screen, once both lists (pending and done) have arrived. */
	private static MyAppointmentActivity appointments() throws Exception {
		MyAppointmentActivity activity = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
		// Both lists fill asynchronously, so returning when only one is non-empty would let
		// assertions read a half-loaded screen; this relies on the seeded data having rows in
		// both.
		Backend.await(() -> list(activity, R.id.mNoListView).getCount() > 0 && list(activity, R.id.mListView).getCount() > 0);
		return activity;
	}

	private static ListAdapter list(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter();
	}

	private static AppointmentInfo item(Activity activity, int id, int position) {
		return (AppointmentInfo) list(activity, id).getItem(position);
	}

	private static View row(Activity activity, int list, int position) {
		ListView listView = (ListView) activity.findViewById(list);
		// A null convertView makes the adapter inflate a new row, so the view clicked is not the
		// one on screen, but listeners bound in getView still run.
		return listView.getAdapter().getView(position, null, listView);
	}

	/** Clicks a row's view and builds the screen that click started. */
	private static Activity open(Activity activity, int list, int position, int view) {
		row(activity, list, position).findViewById(view).performClick();
		// getNextStartedActivity removes the intent it returns; if the click started nothing it is
		// null and the next line throws.
		Intent started = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(activityClass(started), started).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The checked ClassNotFoundException becomes an AssertionError so callers fail the
			// test without declaring it.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsTheDoctorsAppointmentsSplitByStateAndADoneOneOpensReadOnly() throws Exception {
		// the done appointment 3 made 李娜's, so that one done row is a woman's
		server.find("appointments", "id", "3").addProperty("v_userid", 102);
		MyAppointmentActivity activity = appointments();
		// Pending rows come in the order 李娜 then 张伟; the done list's first row is 张伟 with state
		// text 不满意.
		assertEquals(2, list(activity, R.id.mNoListView).getCount());
		assertEquals("李娜", item(activity, R.id.mNoListView, 0).getCustomername());
		assertEquals("张伟", item(activity, R.id.mNoListView, 1).getCustomername());
		assertEquals(2, list(activity, R.id.mListView).getCount());
		assertEquals("张伟", item(activity, R.id.mListView, 0).getCustomername());
		assertEquals("不满意", ((TextView) row(activity, R.id.mListView, 0).findViewById(R.id.appoint_state)).getText());

		// check_all opens a dialog, and its rb_ok button must dismiss it.
		row(activity, R.id.mNoListView, 0).findViewById(R.id.check_all).performClick();
		Dialog all = ShadowDialog.getLatestDialog();
		assertTrue(all.isShowing());
		all.findViewById(R.id.rb_ok).performClick();
		assertFalse(all.isShowing());

		// appointment_btn swaps the visible container to the done list.
		activity.findViewById(R.id.appointment_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.my_appointment_listview).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.no_appointment_listview).getVisibility());

		Activity details = open(activity, R.id.mListView, 0, R.id.iv_noappointment_head);
		assertEquals(MyAppointmentDetailsActivity1.class, details.getClass());
		assertEquals("姓名：张伟", text(details, R.id.tv_name));
		assertEquals(1, list(details, R.id.note_list).getCount());
		// Row 1 of the done list is appointment 3, which was given user 102 above, so its details
		// show 性别：女; each open call consumes its own started intent.
		assertEquals("性别：女", text(open(activity, R.id.mListView, 1, R.id.iv_noappointment_head), R.id.tv_ar_sex));

		ListView done = (ListView) activity.findViewById(R.id.mListView);
		// An item click, unlike open which clicks a child view, goes to the list's item listener;
		// its intent is built into appointmentOk, the read-only screen whose ok button finishes
		// it.
		done.performItemClick(row(activity, R.id.mListView, 0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		Activity read = Robolectric.buildActivity(appointmentOk.class, started).setup().get();
		assertEquals("男", text(read, R.id.tv_detil_sex));
		read.findViewById(R.id.bt_detil_ok).performClick();
		assertTrue(read.isFinishing());
	}

	@Test
	public void aNoteAddedInTheDetailsIsListedThereAndWhenTheyAreReadAgain() throws Exception {
		Activity details = open(appointments(), R.id.mNoListView, 1, R.id.head_img);
		assertEquals("姓名：张伟", text(details, R.id.tv_name));
		assertEquals(1, list(details, R.id.note_list).getCount());

		((EditText) details.findViewById(R.id.note_info)).setText("下周复查血压");
		details.findViewById(R.id.tv_add_note).performClick();
		// The note list count reaches 2 (the seeded note plus the new one) only after the post
		// returns.
		Backend.await(() -> list(details, R.id.note_list).getCount() == 2);
		assertEquals("备注添加成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(details, R.id.note_info));

		// A new appointments screen reloads from the server, so the second note shows it was
		// stored, with the doctor name taken from CacheUtil.userName.
		AppointmentInfo again = item(appointments(), R.id.mNoListView, 1);
		assertEquals(2, again.getNotelist().size());
		assertEquals("下周复查血压", again.getNotelist().get(1).getNotecontent());
		assertEquals("王医生", again.getNotelist().get(1).getDoctorname());
	}

	@Test
	public void anEmptyNoteIsRefusedAndNotSent() throws Exception {
		Activity details = open(appointments(), R.id.mNoListView, 1, R.id.head_img);
		details.findViewById(R.id.tv_add_note).performClick();
		assertEquals("备注信息不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list(details, R.id.note_list).getCount());
		// The notes table still holds only its seeded row, so the empty note never reached the
		// server.
		assertEquals(1, server.table("notes").size());
	}

	@Test
	public void refusedListsEndTheLoadingAndSayWhy() throws Exception {
		// Doctor 9 makes both list requests fail, giving two toasts whose last is account fail,
		// and the loading dialog must be closed.
		CacheUtil.userid = 9;
		Robolectric.buildActivity(MyAppointmentActivity.class).setup();
		Backend.await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("account fail", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
