/*
 * Exercises the consult list, the chat screen (OnlineChat) and the call screen under Robolectric,
 * against server tables that are reset per test and a CCP device held by the CCPUtil singleton.
 * setUp fills the static CacheUtil user and waits until CCPUtil holds an online device; tearDown
 * drops it, so every test starts connected and leaves nothing behind. Tests deliver messages,
 * calls and broadcasts through that device or the application. They then check what the screens
 * show, what LitePal stored (ChatInfoBean rows) and what the server tables hold. Several checks
 * wait with Backend.await or idle the main looper because sends, loads and fetches finish after
 * the triggering click.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.consult.OnlineChat;
import com.brivovo.beiduodoctor.customView.emoji.EmojiGrid;
import com.brivovo.beiduodoctor.database.ChatInfoBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.brivovo.common.URLImageGetter;
import com.google.gson.JsonObject;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.renlevel.view.AbPullToRefreshView;
import com.renlevel.view.AbPullToRefreshViewTest;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
	/**
	 * Used to seed or edit consult rows and to count replies the chat posted.
	 */
	private BackendServer server;

	/** Logged in as doctor 1, connected to the CCP stand-in anew as login leaves it. */
	@Before
	public void setUp() throws Exception {
		server = Backend.reset();
		// CCPUtil is a singleton, so any device from an earlier test is dropped before the user
		// fields are set; the await below then holds setUp until getCCPDevice returns a device
		// reporting ONLINE.
		CCPUtil.getInstance().disconnectCCP();
		CacheUtil.userid = 1;
		CacheUtil.userName = "王医生";
		CacheUtil.user = new UserBean();
		CacheUtil.user.setV_login_id(1);
		CacheUtil.user.setV_name("王医生");
		CacheUtil.user.setV_rl_voip("80000001");
		Backend.await(() -> CCPUtil.getInstance().getCCPDevice() != null
				&& CCPUtil.getInstance().getCCPDevice().isOnline() == Device.State.ONLINE);
	}

	@After
	public void tearDown() {
		// Without this the next test's setUp could find this test's device still online.
		CCPUtil.getInstance().disconnectCCP();
	}

	private static ListAdapter list(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a chat row's own (to) or the other side's (from) bubble. */
	private static String bubble(Activity chat, int position, int content) {
		ListView listView = (ListView) chat.findViewById(R.id.message_chat_listview);
		// content picks the bubble: chatto_content for the doctor's own messages, chatfrom_content
		// for the other side's.
		return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(content)).getText().toString();
	}

	private static MyConsultActivity consults() throws Exception {
		MyConsultActivity activity = Robolectric.buildActivity(MyConsultActivity.class).setup().get();
		// Only the open list loads on start; the solved list waits for its tab.
		Backend.await(() -> list(activity, R.id.mNoListView).getCount() > 0);
		return activity;
	}

	/** Opens the chat of the open consult at the position, as a tap on its row does. */
	private static OnlineChat chat(MyConsultActivity consults, int position) {
		ListView listView = (ListView) consults.findViewById(R.id.mNoListView);
		// No row view is passed, only the position (also used as the id).
		listView.performItemClick(null, position, position);
		Intent started = shadowOf(consults).getNextStartedActivity();
		return Robolectric.buildActivity(OnlineChat.class, started).setup().get();
	}

	@Test
	public void theConsultListShowsTheServersConsultsOfThisDoctor() throws Exception {
		MyConsultActivity activity = consults();
		// doctor 1's open consults with users, newest first; doctor 2's and the friend's are not listed
		assertEquals(2, list(activity, R.id.mNoListView).getCount());
		assertEquals("张伟", ((ConsultInfo) list(activity, R.id.mNoListView).getItem(0)).getV_name());
		assertEquals("李娜", ((ConsultInfo) list(activity, R.id.mNoListView).getItem(1)).getV_name());
		// tv_weijiejue counts the open consults listed.
		assertEquals("2", text(activity, R.id.tv_weijiejue));

		activity.findViewById(R.id.consulted_btn).performClick();
		// The solved list is requested only once its tab is clicked.
		Backend.await(() -> list(activity, R.id.mSuListView).getCount() > 0);
		assertEquals(1, list(activity, R.id.mSuListView).getCount());
		ConsultInfo solved = (ConsultInfo) list(activity, R.id.mSuListView).getItem(0);
		assertEquals("体检血糖偏高怎么办？", solved.getV_content());
		assertEquals("按时复查，血糖控制得不错。", solved.getReplylist().get(0).getV_reply_content());
		// tv_all and tv_resolved both read 1 with one solved consult.
		assertEquals("1", text(activity, R.id.tv_all));
		assertEquals("1", text(activity, R.id.tv_resolved));
	}

	@Test
	public void aTextReplyIsPostedStoredAndShown() throws Exception {
		// Position 1 is 李娜's consult, whose id is 2; the title joins the name and a masked phone.
		OnlineChat chat = chat(consults(), 1);
		assertEquals("李娜\n139****0102", text(chat, R.id.chat_title));
		int shown = list(chat, R.id.message_chat_listview).getCount();
		assertEquals("先把剂量减半，观察三天再说。", bubble(chat, shown - 1, R.id.chatto_content));

		((EditText) chat.findViewById(R.id.input_sms)).setText("每天量两次血糖");
		chat.findViewById(R.id.send_sms).performClick();
		assertEquals("", text(chat, R.id.input_sms));
		// The bubble is added at once, before the server answers, and a ChatInfoBean row with cId
		// 2 is stored locally.
		assertEquals(shown + 1, list(chat, R.id.message_chat_listview).getCount());
		assertEquals("每天量两次血糖", bubble(chat, shown, R.id.chatto_content));
		assertEquals(1, DataSupport.where("cId=? and content=?", "2", "每天量两次血糖").count(ChatInfoBean.class));

		// Three replies are seeded, so the fourth is this one; its content is sent as Base64 of
		// the UTF-8 text.
		Backend.await(() -> server.table("replies").size() == 4);
		JsonObject reply = server.table("replies").get(3).getAsJsonObject();
		assertEquals("2", reply.get("v_consult_id").getAsString());
		assertEquals("1", reply.get("v_repler_id").getAsString());
		assertEquals("每天量两次血糖", new String(Base64.decode(reply.get("v_reply_content").getAsString(), Base64.DEFAULT), "UTF-8"));
	}

	@Test
	public void anEmojiTappedInThePanelIsTypedAtTheCursorAndShownAsAPictureWhenSent() throws Exception {
		OnlineChat chat = chat(consults(), 1);
		int shown = list(chat, R.id.message_chat_listview).getCount();
		EditText input = (EditText) chat.findViewById(R.id.input_sms);
		input.setText("早安");
		// Selection 1 puts the cursor between 早 and 安, so the emoji is inserted there rather than
		// appended.
		input.setSelection(1);
		chat.findViewById(R.id.image_face).performClick();
		// Idling lets the opened panel's ViewPager lay out its first EmojiGrid page before
		// getChildAt(0) reads it.
		shadowOf(Looper.getMainLooper()).idle();
		((EmojiGrid) ((ViewPager) chat.findViewById(R.id.face_viewpager)).getChildAt(0)).performItemClick(null, 0, 0);
		// Item 0 of the first page inserts the first code of the emoji_code array.
		String smile = chat.getResources().getStringArray(R.array.emoji_code)[0];
		assertEquals("早" + smile + "安", input.getText().toString());

		chat.findViewById(R.id.send_sms).performClick();
		ListView listView = (ListView) chat.findViewById(R.id.message_chat_listview);
		TextView sent = (TextView) listView.getAdapter().getView(shown, null, listView).findViewById(R.id.chatto_content);
		assertEquals("早" + smile + "安", sent.getText().toString());
		// The emoji stays in the text as its code, but one ImageSpan draws it as a picture.
		assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
		// Waiting for the fourth reply lets the post finish before the next test resets the
		// server.
		Backend.await(() -> server.table("replies").size() == 4);
	}

	@Test
	public void anEmptyReplyIsNotSent() throws Exception {
		OnlineChat chat = chat(consults(), 1);
		int shown = list(chat, R.id.message_chat_listview).getCount();
		chat.findViewById(R.id.send_sms).performClick();
		// The pause and idle give any background send time to land; the replies table staying at
		// its seeded three shows none was made.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, list(chat, R.id.message_chat_listview).getCount());
		assertEquals(3, server.table("replies").size());
	}

	@Test
	public void aMessageArrivingThroughCCPUtilAppearsInTheOpenChat() throws Exception {
		OnlineChat chat = chat(consults(), 1);
		int shown = list(chat, R.id.message_chat_listview).getCount();

		CCPUtil.getInstance().getCCPDevice().deliverInstanceMessage(
				new IMTextMsg("m1", "90000102", "头晕好些了", "{\"cId\":\"2\",\"code\":\"0\",\"re_end\":\"NO\"}"));
		Backend.await(() -> list(chat, R.id.message_chat_listview).getCount() == shown + 1);
		assertEquals("头晕好些了", bubble(chat, shown, R.id.chatfrom_content));
		// seen in the open chat, so it is stored as read
		assertEquals(0, DataSupport.where("readState=0 and cId=?", "2").count(ChatInfoBean.class));

		// one for another consult is kept unread for that consult's badge
		CCPUtil.getInstance().getCCPDevice().deliverInstanceMessage(
				new IMTextMsg("m2", "90000101", "血压145/95", "{\"cId\":\"1\",\"code\":\"0\",\"re_end\":\"NO\"}"));
		// A message for consult 1 is stored unread and does not change the open chat's row count.
		Backend.await(() -> DataSupport.where("readState=0 and cId=?", "1").count(ChatInfoBean.class) == 1);
		assertEquals(shown + 1, list(chat, R.id.message_chat_listview).getCount());
	}

	@Test
	public void kickedOffTheChatLogsOutOnceAndReturnsToLogin() throws Exception {
		OnlineChat chat = chat(consults(), 1);
		// Earlier started activities are cleared so only the navigation caused by the kickoff
		// broadcast is seen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CCPUtil.BROAD_CAST_KICKEDOFF));
		// Logout zeroes CacheUtil.userid; the sleep and idle then let work posted after it run.
		Backend.await(() -> CacheUtil.userid == 0);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chat.isFinishing());
		// Exactly one MainHomeActivity start is recorded, so logout ran once even if several
		// receivers saw the broadcast.
		assertEquals(MainHomeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(chat).getNextStartedActivity());
		// Logout also cleared the doctor's token on the server.
		assertEquals("", server.find("doctors", "v_login_id", "1").get("v_token").getAsString());
	}

	@Test
	public void aCallRequestOpensTheCallScreenWhichAnswersAndHangsUp() throws Exception {
		// The returned call id must reach the call screen as the Device.CALLID extra.
		String callId = CCPUtil.getInstance().getCCPDevice().deliverIncomingCall(RuntimeEnvironment.getApplication(), "90000101");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(callId, started.getStringExtra(Device.CALLID));
		VideoConsulting call = Robolectric.buildActivity(VideoConsulting.class, started).setup().get();
		assertEquals("90000101", text(call, R.id.v_show_name));

		call.findViewById(R.id.v_bnt).performClick();
		// Answering sets the state text to 通话中; hanging up sets 通话结束 and finishes the screen.
		Backend.await(() -> "通话中".equals(text(call, R.id.v_state)));
		call.findViewById(R.id.v_stop_bnt).performClick();
		Backend.await(call::isFinishing);
		assertEquals("通话结束", text(call, R.id.v_state));
	}

	/** Pulls the solved list up past its end, as the doctor does to load more, and waits for the answer. */
	private static void loadMore(MyConsultActivity activity) throws Exception {
		AbPullToRefreshView pull = (AbPullToRefreshView) activity.findViewById(R.id.had_consult_listview);
		// A drag of -600 pulls upward past the list end, which starts loading more; the footer's
		// first child is the spinner shown while loading.
		AbPullToRefreshViewTest.pull(pull, -600);
		View spinner = ((ViewGroup) pull.getFooterView()).getChildAt(0);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Backend.await(() -> spinner.getVisibility() != View.VISIBLE);
	}

	@Test
	public void solvedConsultsLoadedMoreAreListedOnceWhenTheTabIsShownAgainOrTheScreenComesBack() throws Exception {
		ActivityController<MyConsultActivity> screen = Robolectric.buildActivity(MyConsultActivity.class).setup();
		MyConsultActivity activity = screen.get();
		activity.findViewById(R.id.consulted_btn).performClick();
		// The dialog check makes sure the first load has ended before loadMore starts another.
		Backend.await(() -> list(activity, R.id.mSuListView).getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
		loadMore(activity);
		// Leaving and showing the solved tab reloads it; the count staying 1 shows rows loaded
		// earlier are not listed twice.
		activity.findViewById(R.id.no_consulted_btn).performClick();
		activity.findViewById(R.id.consulted_btn).performClick();
		Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list(activity, R.id.mSuListView).getCount());

		loadMore(activity);
		server.find("consults", "v_consult_id", "3").addProperty("v_content", "复查结果正常");
		// Pausing and resuming reloads the list; the wait ends once the last row has the edited
		// content, and a count of 1 shows the reload replaced rows rather than appending them.
		screen.pause().resume();
		ListView solved = (ListView) activity.findViewById(R.id.mSuListView);
		Backend.await(() -> "复查结果正常".equals(((ConsultInfo) solved.getItemAtPosition(solved.getCount() - 1)).getV_content()));
		assertEquals(1, solved.getCount());
	}

	@Test
	public void aSolvedConsultWithoutRepliesShowsNoReplyInARecycledRow() throws Exception {
		// Status 10 moves consult 1 into the solved list, which then has two rows in an order not
		// assumed, so the replied row's position is worked out.
		server.find("consults", "v_consult_id", "1").addProperty("i_status", "10");
		MyConsultActivity activity = consults();
		activity.findViewById(R.id.consulted_btn).performClick();
		Backend.await(() -> list(activity, R.id.mSuListView).getCount() == 2);
		ListView solved = (ListView) activity.findViewById(R.id.mSuListView);
		int replied = ((ConsultInfo) solved.getItemAtPosition(0)).getReplylist().isEmpty() ? 1 : 0;
		View row = solved.getAdapter().getView(replied, null, solved);
		assertEquals("按时复查，血糖控制得不错。", ((TextView) row.findViewById(R.id.reply)).getText().toString());
		// The replied row is reused as convertView, so the reply text must be cleared for a
		// consult with no replies, not carried over.
		row = solved.getAdapter().getView(1 - replied, row, solved);
		assertEquals("", ((TextView) row.findViewById(R.id.reply)).getText().toString());
	}

	@Test
	public void aRefusedConsultListEndsTheLoadingAndSaysWhy() throws Exception {
		CacheUtil.userid = 9;
		MyConsultActivity activity = Robolectric.buildActivity(MyConsultActivity.class).setup().get();
		// The refused open list shows account fail and closes its dialog; the toast log is reset
		// so the solved tab's own toast can be told apart.
		Backend.await(() -> "account fail".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		activity.findViewById(R.id.consulted_btn).performClick();
		Backend.await(() -> "account fail".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anUnreadableSolvedListEndsTheLoadingAndEmptiesTheList() throws Exception {
		MyConsultActivity activity = consults();
		activity.findViewById(R.id.consulted_btn).performClick();
		Backend.await(() -> ((ListView) activity.findViewById(R.id.mSuListView)).getCount() == 1);
		// With v_reason removed from consult 3, the next reload of the solved tab shows the
		// network toast, closes the dialog and empties the list.
		server.find("consults", "v_consult_id", "3").remove("v_reason");
		activity.findViewById(R.id.no_consulted_btn).performClick();
		activity.findViewById(R.id.consulted_btn).performClick();
		Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) activity.findViewById(R.id.mSuListView)).getCount());
	}

	/** The file the app last asked the system to open. */
	private static Uri opened() {
		// Reading the intent also removes it, so each call sees the next open request.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
	}

	@Test
	public void theConsultsPictureAndOneInAMessageOpenFromTheirLocalCopies() throws Exception {
		server.find("consults", "v_consult_id", "2").addProperty("v_file", "xray.jpg");
		// pictures are fetched only when the test runs the fetches
		List<Runnable> fetches = new ArrayList<Runnable>();
		// Async tasks are queued instead of run, so the test decides when each picture fetch
		// happens.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		OnlineChat chat = chat(consults(), 1);
		ListView listView = (ListView) chat.findViewById(R.id.message_chat_listview);
		String xray = HttpUrlConfig.photoDir + "/xray.jpg";
		// Row 0 of the chat is the consult itself, carrying its file as a path under photoDir.
		assertEquals(xray, ((ChatInfoBean) listView.getAdapter().getItem(0)).getFilePath());
		// tapped before it came, it opens once it has
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.chatfrom_content).performClick();
		// Running a fetch may queue more work, so the queue is drained until empty.
		while (!fetches.isEmpty()) {
			fetches.remove(0).run();
		}
		Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The system is asked to open the downloaded copy, not the remote path.
		assertEquals(Uri.fromFile(new File(URLImageGetter.getLocalFileForUrl(xray, "jpg"))), opened());

		String scan = HttpUrlConfig.photoDir + "/scan.png";
		int shown = listView.getAdapter().getCount();
		CCPUtil.getInstance().getCCPDevice().deliverInstanceMessage(new IMTextMsg("m1", "90000102",
				"化验单{\"img\":\"" + scan + "\"}", "{\"cId\":\"2\",\"code\":\"0\",\"re_end\":\"NO\"}"));
		Backend.await(() -> listView.getAdapter().getCount() == shown + 1);
		// drawn once, the picture is fetched and kept; a tap then opens the copy
		listView.getAdapter().getView(shown, null, listView);
		while (!fetches.isEmpty()) {
			fetches.remove(0).run();
		}
		TextView bubble = (TextView) listView.getAdapter().getView(shown, null, listView).findViewById(R.id.chatfrom_content);
		((Spanned) bubble.getText()).getSpans(0, bubble.length(), ClickableSpan.class)[0].onClick(bubble);
		assertEquals(Uri.fromFile(new File(URLImageGetter.getLocalFileForUrl(scan, "png"))), opened());
	}

	@Test
	public void withNoDeviceATypedReplyStaysAndReleasingTheRecordButtonSendsNothing() throws Exception {
		OnlineChat chat = chat(consults(), 1);
		int shown = list(chat, R.id.message_chat_listview).getCount();
		// dropped, as the chat itself does when offline: no device until the SDK is up again
		CCPUtil.getInstance().disconnectCCP();
		((EditText) chat.findViewById(R.id.input_sms)).setText("每天量两次血糖");
		chat.findViewById(R.id.send_sms).performClick();
		// With no device the send is refused with a toast and the typed text is kept for a retry.
		assertEquals("连接容联服务器离线了,重新连新！", ShadowToast.getTextOfLatestToast());
		assertEquals("每天量两次血糖", text(chat, R.id.input_sms));

		// Voice mode shows the record button; down and up one second apart make a recording that
		// adds no row.
		chat.findViewById(R.id.image_voice).performClick();
		View record = chat.findViewById(R.id.c_voice);
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(shown, list(chat, R.id.message_chat_listview).getCount());
	}

	@Test
	public void aTransferOfAnEarlierConsultAndMessagesWithoutACodeOrOfAnotherKindKeepTheChatRight() throws Exception {
		MyConsultActivity consults = consults();
		OnlineChat chat = chat(consults, 1);
		Device device = CCPUtil.getInstance().getCCPDevice();
		// consult 1, listed before this one, goes to another doctor: the reply still joins consult 2
		device.deliverInstanceMessage(new IMTextMsg("t1", "90000101", "", "{\"cId\":\"1\",\"code\":\"999\",\"userName\":\"张伟\",\"re_end\":\"NO\"}"));
		Backend.await(() -> consults.getConsultList().size() == 1);
		((EditText) chat.findViewById(R.id.input_sms)).setText("每天量两次血糖");
		chat.findViewById(R.id.send_sms).performClick();
		// After the removal consult 2 sits at index 0, so the reply landing there shows the chat
		// did not keep a stale position.
		List<ReplyBean> replies = consults.getConsultList().get(0).getReplylist();
		assertEquals("每天量两次血糖", replies.get(replies.size() - 1).getV_reply_content());

		// a request to end it with no code is still kept as one; a message of another kind is left out
		device.deliverInstanceMessage(new IMTextMsg("m1", "90000102", "好的", "{\"cId\":\"2\",\"re_end\":\"YES\"}"));
		// An anonymous InstanceMsg is not a text message, so it is not stored.
		device.deliverInstanceMessage(new InstanceMsg("m2", "90000102", "{}") {
		});
		Backend.await(() -> DataSupport.where("msgId=?", "m1").count(ChatInfoBean.class) == 1);
		// re_end YES is stored as endFlag 1 even with no code in the user data.
		assertEquals(1, DataSupport.where("msgId=? and endFlag=1", "m1").count(ChatInfoBean.class));
		assertEquals(0, DataSupport.where("msgId=?", "m2").count(ChatInfoBean.class));
	}
}
