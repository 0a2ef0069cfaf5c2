/*
 * Tests the doctor's recommended users under Robolectric against the in-process backend: the list
 * of two recommended users opens each one's archive, from which a friend invite is sent, a friend
 * is deleted, or a consult is refused. setUp resets the server and sets the CacheUtil fields a
 * login of doctor 1 leaves. archiveOfSecondRecommended opens the archive of the second user, who
 * is already doctor 1's friend, for the tests that need it.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.http.CacheUtil;

import backend.Backend;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	private BackendServer srv;

	@Before
	public void setUp() throws Exception {
		srv = Backend.reset();
		// what MainHomeActivity's login leaves for doctor 1
		CacheUtil.userid = 1;
		CacheUtil.userName = "王医生";
	}

	@Test
	public void recommendedUserOpensTheArchiveAndIsInvited() throws Exception {
		MyRecommendActivity recommend = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
		ListView listView = (ListView) recommend.findViewById(R.id.mListView);
		// Both recommended users load asynchronously before any click.
		Backend.await(() -> listView.getAdapter().getCount() == 2);

		shadowOf(listView).performItemClick(0);
		Intent opened = shadowOf(recommend).getNextStartedActivity();
		// The archive is built from the list's own intent, so the user it shows comes from what
		// the list put there.
		ArchivesActivity archive = Robolectric.buildActivity(ArchivesActivity.class, opened).setup().get();
		View page = archive.getWindow().getDecorView();
		assertEquals("赵五", text(page, R.id.tv_ar_name));
		// The bought service arrives after the name and is shown followed by a newline.
		Backend.await(() -> text(page, R.id.tv_buy_service).length() > 0);
		assertEquals("家庭医生服务\n", text(page, R.id.tv_buy_service));
		TextView friend = (TextView) archive.findViewById(R.id.tv_ar_firend);
		// The friend button appears once the friendship is known; for this user it offers to add.
		Backend.await(() -> friend.getVisibility() == View.VISIBLE);
		assertEquals("加好友", friend.getText().toString());

		friend.performClick();
		// button1 is the dialog's positive button; confirming sends the invite, stored for user
		// 104.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		Backend.await(() -> srv.table("friend_invites").size() == 1);
		assertEquals(104, srv.table("friend_invites").get(0).getAsJsonObject().get("v_user_id").getAsInt());
	}

	@Test
	public void aRecommendedFriendIsDeletedFromTheArchive() throws Exception {
		ArchivesActivity archive = archiveOfSecondRecommended();
		TextView friend = (TextView) archive.findViewById(R.id.tv_ar_firend);
		Backend.await(() -> friend.getVisibility() == View.VISIBLE);
		assertEquals("删好友", friend.getText().toString());

		friend.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		// Deleting ends the archive and removes the friendship between doctor 1 and user 101.
		Backend.await(archive::isFinishing);
		assertNull(srv.find("friends", "v_doctor_id", "1", "v_user_id", "101"));
	}

	@Test
	public void aConsultTheServerRefusesIsReportedOnTheArchive() throws Exception {
		ArchivesActivity archive = archiveOfSecondRecommended();
		View consult = archive.findViewById(R.id.btn_del_friend);
		// btn_del_friend works as the consult button here and shows once the archive has loaded.
		Backend.await(() -> consult.getVisibility() == View.VISIBLE);

		// the friend's account is gone
		srv.table("customers").remove(0);
		consult.performClick();
		// The server's message is toasted as it came, and the archive neither closes nor starts
		// another screen.
		Backend.await(() -> "no such user".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(archive.isFinishing());
		assertNull(shadowOf(archive).getNextStartedActivity());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The archive opened from the second of the doctor's two recommended users. */
	private static ArchivesActivity archiveOfSecondRecommended() throws InterruptedException {
		MyRecommendActivity recommend = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
		ListView listView = (ListView) recommend.findViewById(R.id.mListView);
		// The list must hold both users before position 1 can be clicked.
		Backend.await(() -> listView.getAdapter().getCount() == 2);
		shadowOf(listView).performItemClick(1);
		return Robolectric.buildActivity(ArchivesActivity.class, shadowOf(recommend).getNextStartedActivity()).setup().get();
	}
}
