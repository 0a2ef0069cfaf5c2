/*
 * Tests the doctor's message list under Robolectric against the in-process backend: the order and
 * unread marks of the messages, opening, reading and deleting one, how these change the unread
 * count on the home tab, a refused refresh, and the message screen opened without a message. setUp
 * resets the server and sets CacheUtil.userid to 1 as a login would. The unread count is checked
 * on the home fragment before and after the list is changed, so both screens must agree with the
 * server.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.renlevel.view.AbPullToRefreshView;
import com.renlevel.view.AbPullToRefreshViewTest;

@RunWith(RobolectricTestRunner.class)
public class MyMsgTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.reset();
		CacheUtil.userid = 1;
	}

	/** Waits until the home tab shows the unread message count. */
	private static void homeShowsUnread(String count) throws Exception {
		// A bare FragmentActivity hosts the home fragment alone; executePendingTransactions makes
		// the fragment's view exist before the badge is looked up.
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserHomeFragment()).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		TextView badge = (TextView) home.findViewById(R.id.tv_msg_unread);
		// The badge must be visible and show exactly the given count.
		Backend.await(() -> badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString()));
	}

	/** Whether the row shows the unread dot: the badge put beside its type icon. */
	private static boolean unread(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// The dot is read as child 1 of the type icon's parent view, so this check depends on that
		// layout order.
		ViewGroup icon = (ViewGroup) row.findViewById(R.id.iv_xianshangzixun).getParent();
		return icon.getChildAt(1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void messagesAreListedWithTheUnreadOnesAndOneReadAndOneDeletedChangeTheCount() throws Exception {
		homeShowsUnread("4");
		MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		// The doctor starts with five messages, four of them unread.
		Backend.await(() -> list.getAdapter().getCount() == 5);
		// the pinned message first, then the newest; messages 5, 4, 3 and 2 are unread
		String[] ids = { "5", "4", "3", "2", "1" };
		boolean[] unread = { true, true, true, true, false };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], ((MsgInfo) list.getAdapter().getItem(i)).getInformation_id());
			assertEquals(unread[i], unread(list, i));
		}
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("刘强 申请加你为好友", ((TextView) row.findViewById(R.id.tv_information_title)).getText().toString());

		// an evaluation of a consult: read, and the consults open
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertEquals(MyConsultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Backend.await(() -> "1".equals(server.find("messages", "information_id", "2").get("information_status").getAsString()));

		// A long click on row 2, message 3, asks for deletion; the positive button confirms, and
		// idling the main looper runs what the click posted.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Backend.await(() -> list.getAdapter().getCount() == 4);
		assertNull(server.find("messages", "information_id", "3"));
		// With message 3 gone, message 2 moves up to row 2 and shows as read.
		assertEquals("2", ((MsgInfo) list.getAdapter().getItem(2)).getInformation_id());
		assertFalse(unread(list, 2));

		// Four unread, minus one read and one deleted, leaves 2.
		homeShowsUnread("2");
	}

	@Test
	public void aRefreshTheServerRefusesEndsItsSpinner() throws Exception {
		MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		Backend.await(() -> list.getCount() == 5);
		AbPullToRefreshView pull = (AbPullToRefreshView) activity.findViewById(R.id.my_message_listview);
		View spinner = pull.getHeaderView().getChildAt(0);

		// an account the server no longer knows: status 0
		CacheUtil.userid = 99;
		// Drags the pull view to start a refresh; its header spinner shows at once.
		AbPullToRefreshViewTest.pull(pull, 600);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Backend.await(() -> "account fail".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the spinner is hidden instead of being left spinning.
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void theMessageScreenOpenedWithoutAMessageCloses() {
		// Built without any intent extras, the screen finishes during setup.
		assertTrue(Robolectric.buildActivity(MyMsgActivity1.class).setup().get().isFinishing());
	}
}
