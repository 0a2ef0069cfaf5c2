/*
 * Robolectric tests of the doctor's advice flows against the backend server. They cover writing
 * advice for a friend with tips and a product, listing, details with daily replies and a doctor's
 * note, deleting, reminder settings, refused submits, paging lists through AbPullToRefreshView,
 * and searching customers. setUp restores the seed rows and sets CacheUtil's login fields for
 * doctor 1 directly, so no screen logs in. Screens are chained by hand: a test takes the intent
 * one screen started, builds the next activity from it, and returns results with receiveResult.
 * loadMore and the refresh steps drive pulls through AbPullToRefreshViewTest.pull and watch the
 * spinner in the header or footer.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.bean.AdviceDetailInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.renlevel.view.AbPullToRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevel.view.AbPullToRefreshView;
import com.renlevel.view.AbPullToRefreshViewTest;

import backend.Backend;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest {
	private BackendServer srv;

	@Before
	public void setUp() throws Exception {
		// Restores the seed rows; the tests below count on one advice and one friend for doctor 1.
		srv = Backend.reset();
		// as MainHomeActivity's login leaves it for doctor 1
		CacheUtil.isLogin = true;
		CacheUtil.userid = 1;
	}

	@Test
	public void adviceWrittenForAFriendWithAProductIsListed() throws Exception {
		AddadviceActivity first = Robolectric.buildActivity(AddadviceActivity.class).setup().get();
		((EditText) first.findViewById(R.id.advice_title)).setText("少盐饮食");
		((EditText) first.findViewById(R.id.advice_doing_days)).setText("5");
		first.findViewById(R.id.add_customer_btn).performClick();
		// The add screen asks for a customer by starting a picker for a result, and the test
		// builds that picker from the same intent.
		Intent pick = shadowOf(first).getNextStartedActivityForResult().intent;
		SelectCustomerActivity select = Robolectric.buildActivity(SelectCustomerActivity.class, pick).setup().get();
		ListView friends = (ListView) select.findViewById(R.id.mListView);
		// The seed has one friend, so the test waits until that single row has loaded.
		Backend.await(() -> friends.getAdapter().getCount() == 1);
		shadowOf(friends).performItemClick(0);
		select.findViewById(R.id.sure_btn).performClick();
		// Returns the picker's result code and intent as the framework would on its return.
		shadowOf(first).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		first.findViewById(R.id.next_step_btn).performClick();
		Intent next = shadowOf(first).getNextStartedActivityForResult().intent;

		AddAdviceActivity2 second = Robolectric.buildActivity(AddAdviceActivity2.class, next).setup().get();
		// Idles so the tip list lays out its first row before getChildAt(0) reads it.
		shadowOf(Looper.getMainLooper()).idle();
		View tip = ((ListView) second.findViewById(R.id.health_advice_list)).getChildAt(0);
		((EditText) tip.findViewById(R.id.health_advice_content)).setText("每天盐不超过5克");
		tip.findViewById(R.id.add_health_product_btn).performClick();
		Intent choose = shadowOf(second).getNextStartedActivityForResult().intent;

		// a product with no health type is left out
		srv.table("products").add(JsonParser.parseString("{\"v_product_id\":5,\"v_product_name\":\"维生素C\",\"v_main_pic\":\"c.png\","
				+ "\"n_price\":\"30.00\",\"i_product_type\":3,\"i_sale_doctor\":1,\"item\":{}}"));
		HealthProcuctActivity products = Robolectric.buildActivity(HealthProcuctActivity.class, choose).setup().get();
		ExpandableListView groups = (ExpandableListView) products.findViewById(R.id.elist);
		// The wait ends when three groups have loaded; group 0 still holding one product shows
		// that the added product did not join it.
		Backend.await(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
		groups.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Expanding group 1 and idling lays out its rows, so the click at flat position 2 has a
		// view to pass.
		groups.performItemClick(groups.getChildAt(2), 2, 0);
		products.findViewById(R.id.success_btn).performClick();
		shadowOf(second).receiveResult(choose, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());

		second.findViewById(R.id.add_advice_btn).performClick();
		// The screen sets result code 1025 once the server accepted the advice.
		Backend.await(() -> shadowOf(second).getResultCode() == 1025);
		// The new advice is the second row, after the seeded one.
		JsonObject advice = srv.table("advices").get(1).getAsJsonObject();
		assertEquals("少盐饮食", advice.get("v_title").getAsString());
		assertEquals(101, advice.get("v_userid").getAsInt());
		// The product chosen, id 3, is stored on the tip of the new advice, suggest id 2.
		assertEquals("3", srv.find("tips", "v_suggest_id", "2").get("v_product_id").getAsString());

		MyAdviceActivity list = Robolectric.buildActivity(MyAdviceActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.mListView);
		// Two rows now: the seeded advice and the new one.
		Backend.await(() -> rows.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		View row = rows.getChildAt(0);
		// Row 0 is the advice just written, with the picked customer's name.
		assertEquals("少盐饮食", ((TextView) row.findViewById(R.id.advice_title)).getText().toString());
		assertEquals("张伟", ((TextView) row.findViewById(R.id.customer_name)).getText().toString());
		rows.performItemClick(row, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();

		MyAdviceDetailActivity detail = Robolectric.buildActivity(MyAdviceDetailActivity.class, open).setup().get();
		assertEquals("少盐饮食", ((TextView) detail.findViewById(R.id.advice_title)).getText().toString());
		// started today: one day, with the tip
		assertEquals(1, ((ListView) detail.findViewById(R.id.advice_detail_listview)).getAdapter().getCount());
	}

	/** The seeded advice's details, opened from the list, once the customer's days have come. */
	private static MyAdviceDetailActivity details() throws Exception {
		// The seeded advice is expected to be the only row.
		MyAdviceActivity list = Robolectric.buildActivity(MyAdviceActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.mListView);
		Backend.await(() -> rows.getAdapter().getCount() == 1);
		rows.performItemClick(null, 0, 0);
		MyAdviceDetailActivity detail = Robolectric.buildActivity(MyAdviceDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ListView days = (ListView) detail.findViewById(R.id.advice_detail_listview);
		// started 2025-01-01 for 7 days: 01-08 down to 01-01
		assertEquals(8, days.getAdapter().getCount());
		// Waits until the oldest day, item 7, shows flag 1.
		Backend.await(() -> ((AdviceDetailInfo) days.getAdapter().getItem(7)).getFlag() == 1);
		return detail;
	}

	@Test
	public void detailsShowTheDaysRepliesInfoAndProductsAndTakeTheDoctorsNote() throws Exception {
		// 01-03: both tips due (a Friday), the first ticked, no reply written yet
		srv.table("tips_reply").add(JsonParser.parseString("{\"v_suggest_id\":1,\"d_date\":1735905600000,\"done\":[1]}"));
		MyAdviceDetailActivity detail = details();
		ListView days = (ListView) detail.findViewById(R.id.advice_detail_listview);
		// Counting down from 01-08 at index 0, item 5 is 01-03, and its first tip carries the tick
		// from the reply added above.
		assertEquals(1, ((AdviceDetailInfo) days.getAdapter().getItem(5)).getTiplist().get(0).getIsok());
		// The row is built straight from the adapter, since item 7 need not be laid out in the
		// list.
		View firstDay = days.getAdapter().getView(7, null, days);
		assertEquals("客户备注:早上血压135/85", ((TextView) firstDay.findViewById(R.id.customer_note)).getText().toString());
		// The day has a customer reply, so the doctor's note box is shown.
		assertEquals(View.VISIBLE, firstDay.findViewById(R.id.douctor_comment_layout).getVisibility());
		((EditText) firstDay.findViewById(R.id.doctor_comment_content)).setText("注意少盐");
		firstDay.findViewById(R.id.doctor_comment_btn).performClick();
		// Waits until the seeded reply row at index 0 has a non-null doctor note.
		Backend.await(() -> !srv.table("tips_reply").get(0).getAsJsonObject().get("d_doctor_content").isJsonNull());
		assertEquals("注意少盐", srv.table("tips_reply").get(0).getAsJsonObject().get("d_doctor_content").getAsString());

		detail.findViewById(R.id.iv_rightjiantou).performClick();
		adviceXiangqing info = Robolectric.buildActivity(adviceXiangqing.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("控制血压", ((TextView) info.findViewById(R.id.advice_name)).getText().toString());
		assertEquals("张伟", ((TextView) info.findViewById(R.id.customer_name)).getText().toString());
		// The seeded advice runs for 7 days.
		assertEquals("7天", ((TextView) info.findViewById(R.id.chixuday)).getText().toString());

		detail.findViewById(R.id.buy_product_btn).performClick();
		BuyProductDetailActivity buy = Robolectric.buildActivity(BuyProductDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView products = (ListView) buy.findViewById(R.id.the_product_list);
		Backend.await(() -> products.getAdapter().getCount() == 2);
		View product = products.getAdapter().getView(0, null, products);
		assertEquals("电子血压计", ((TextView) product.findViewById(R.id.product_name)).getText().toString());
		// The first product is marked as already bought.
		assertEquals("已购买", ((TextView) product.findViewById(R.id.buy_flag_btn)).getText().toString());
	}

	@Test
	public void aNoteTheServerRefusesIsNotReportedAsSaved() throws Exception {
		ListView days = (ListView) details().findViewById(R.id.advice_detail_listview);
		// Built from the adapter while the reply still exists, so the note box is there to fill
		// in.
		View firstDay = days.getAdapter().getView(7, null, days);
		((EditText) firstDay.findViewById(R.id.doctor_comment_content)).setText("注意少盐");
		// the customer's reply of that day is gone meanwhile
		srv.table("tips_reply").remove(0);
		firstDay.findViewById(R.id.doctor_comment_btn).performClick();
		// The server's refusal is shown as its reason rather than as a save.
		Backend.await(() -> "客户当天没有回复".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deletedAdviceIsGone() throws Exception {
		MyAdviceActivity list = Robolectric.buildActivity(MyAdviceActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.mListView);
		// One seeded advice to delete.
		Backend.await(() -> rows.getAdapter().getCount() == 1);
		// the press is taken, so no click opens the details as well
		assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(() -> rows.getAdapter().getCount() == 0);
		// Deleting removes the advice row and its tips on the server.
		assertNull(srv.find("advices", "v_suggest_id", "1"));
		assertNull(srv.find("tips", "v_suggest_id", "1"));
	}

	/** Opens the first tip's reminder settings from the advice screen; the intent started is the screen's own. */
	private static RemindSettingActivity remind(AddAdviceActivity2 advice) {
		// Idles so the first tip row exists before its reminder button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) advice.findViewById(R.id.health_advice_list)).getChildAt(0).findViewById(R.id.set_remind_btn).performClick();
		Intent open = shadowOf(advice).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(RemindSettingActivity.class, open).setup().get();
	}

	@Test
	public void aWeeklyReminderOpensAsWeeklyAfterAMonthlyChoiceWasLeft() {
		// The second step is opened directly with the extras the first step would pass.
		Intent next = new Intent().putExtra("customerid", 102).putExtra("advicetitle", "少盐饮食")
				.putExtra("advicedays", "5").putExtra("uploadfile", "");
		AddAdviceActivity2 advice = Robolectric.buildActivity(AddAdviceActivity2.class, next).setup().get();
		RemindSettingActivity weekly = remind(advice);
		weekly.findViewById(R.id.radiobutton_week).performClick();
		weekly.findViewById(R.id.week1).performClick();
		// Picks week1 and the id two above it; the result below reports them as days 1 and 3.
		weekly.findViewById(R.id.week1 + 2).performClick();
		weekly.findViewById(R.id.remind_success).performClick();
		// Returns the weekly choice to the advice screen, which then reopens the reminder screen
		// with it.
		shadowOf(advice).receiveResult(weekly.getIntent(), shadowOf(weekly).getResultCode(), shadowOf(weekly).getResultIntent());

		// A reminder screen where month is picked and then left without confirming, so nothing is
		// returned.
		remind(advice).findViewById(R.id.radiobutton_month).performClick();
		RemindSettingActivity again = remind(advice);
		again.findViewById(R.id.remind_success).performClick();
		Intent result = shadowOf(again).getResultIntent();
		// Weekly reopens as cycle 7, and the days string ends each day with a comma.
		assertEquals(7, result.getIntExtra("notify_cycle", 0));
		assertEquals("1,3,", result.getStringExtra("notify_day"));
	}

	@Test
	public void aPickedFileWithNoPathIsNotSentAndASubmitThatFailsCanBeTriedAgain() throws Exception {
		AddadviceActivity first = Robolectric.buildActivity(AddadviceActivity.class).setup().get();
		((EditText) first.findViewById(R.id.advice_title)).setText("少盐饮食");
		((EditText) first.findViewById(R.id.advice_doing_days)).setText("5");
		first.findViewById(R.id.add_customer_btn).performClick();
		// Passes the picker's result code 889 and a chosen customer straight in, without building
		// the picker.
		shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, 889,
				new Intent().putExtra("check_customer", "张伟").putExtra("customerid", 101));
		// a file from a provider that gives no path
		first.findViewById(R.id.upload_file_btn).performClick();
		shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://downloads/all_downloads/7")));
		first.findViewById(R.id.next_step_btn).performClick();
		AddAdviceActivity2 second = Robolectric.buildActivity(AddAdviceActivity2.class,
				shadowOf(first).getNextStartedActivityForResult().intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View tip = ((ListView) second.findViewById(R.id.health_advice_list)).getChildAt(0);
		((EditText) tip.findViewById(R.id.health_advice_content)).setText("每天盐不超过5克");

		// a row the server can't number: it answers 500
		srv.table("advices").add(JsonParser.parseString("{\"v_suggest_id\":\"x\"}"));
		View submit = second.findViewById(R.id.add_advice_btn);
		submit.performClick();
		// The button stays disabled while the request is out, so a second press cannot send the
		// advice twice.
		assertFalse(submit.isEnabled());
		Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
		// It is enabled again after the failure, so the submit can be retried.
		assertTrue(submit.isEnabled());
	}

	@Test
	public void noCustomerOrNoContentIsRefused() {
		AddadviceActivity first = Robolectric.buildActivity(AddadviceActivity.class).setup().get();
		((EditText) first.findViewById(R.id.advice_title)).setText("少盐饮食");
		((EditText) first.findViewById(R.id.advice_doing_days)).setText("5");
		first.findViewById(R.id.next_step_btn).performClick();
		// Without a customer, the first step refuses to go on.
		assertEquals("请选择建议好友...", ShadowToast.getTextOfLatestToast());

		Intent next = new Intent().putExtra("customerid", 102).putExtra("advicetitle", "少盐饮食")
				.putExtra("advicedays", "5").putExtra("uploadfile", "");
		AddAdviceActivity2 second = Robolectric.buildActivity(AddAdviceActivity2.class, next).setup().get();
		second.findViewById(R.id.add_advice_btn).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// Still only the seeded advice, since nothing was sent.
		assertEquals(1, srv.table("advices").size());
	}

	/** Adds copies of the seeded advice until there are n. */
	private void moreAdvices(int n) {
		// Starts at the current count plus 1 so ids continue; for example, from 1 row with n 11 it
		// adds ids 2 to 11, and it adds nothing when there are already n rows.
		for (int i = srv.table("advices").size() + 1; i <= n; i++) {
			// A deep copy, so each new row is a separate object from the seeded one.
			JsonObject advice = srv.table("advices").get(0).getAsJsonObject().deepCopy();
			advice.addProperty("v_suggest_id", i);
			srv.table("advices").add(advice);
		}
	}

	/** Pulls the list up at its end and waits for the page to be loaded. */
	private static void loadMore(ListView rows, AbPullToRefreshView pull) throws Exception {
		// Selecting the last row scrolls the list to its end, which the pull view requires before
		// an upward pull can start.
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// A negative distance drags upward, toward loading the next page.
		AbPullToRefreshViewTest.pull(pull, -600);
		// Child 0 of the tip is its progress bar, which is visible only in the busy state.
		View spinner = pull.getFooterView().getChildAt(0);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The bar is gone again once the screen finishes the load and the footer returns to
		// normal.
		Backend.await(() -> spinner.getVisibility() == View.GONE);
	}

	@Test
	public void aSavedAdviceReloadsTheFirstPageAndARefreshThatFailsEndsItsSpinner() throws Exception {
		// 11 rows: one page of 10 plus one more.
		moreAdvices(11);
		MyAdviceActivity activity = Robolectric.buildActivity(MyAdviceActivity.class).setup().get();
		ListView rows = (ListView) activity.findViewById(R.id.mListView);
		Backend.await(() -> rows.getCount() == 10);
		AbPullToRefreshView pull = (AbPullToRefreshView) activity.findViewById(R.id.my_advice_listview);
		// The second page brings the eleventh row.
		loadMore(rows, pull);
		assertEquals(11, rows.getCount());

		// one more saved on the add screen: the first page again, then the second
		moreAdvices(12);
		activity.findViewById(R.id.add_advice).performClick();
		// Result code 101 from the add screen makes the list load its first page again.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 101, new Intent());
		// Back to a single page of 10 rows.
		Backend.await(() -> rows.getCount() == 10);
		loadMore(rows, pull);
		assertEquals(12, rows.getCount());

		// a row the server can't read: it answers 500
		srv.table("advices").add(new JsonObject());
		// Selecting the top row makes a downward pull possible.
		rows.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View spinner = pull.getHeaderView().getChildAt(0);
		AbPullToRefreshViewTest.pull(pull, 600);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
		// The failed refresh still hides the header spinner.
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void searchingTheCustomerToAdviseListsOnlyTheHits() throws Exception {
		// 11 friends: two pages
		for (int i = 0; i < 10; i++) {
			JsonObject friend = new JsonObject();
			// Ten more friend rows for doctor 1, all pointing at user 103, join the seeded one.
			friend.addProperty("v_doctor_id", 1);
			friend.addProperty("v_user_id", 103);
			srv.table("friends").add(friend);
		}
		SelectCustomerActivity select = Robolectric.buildActivity(SelectCustomerActivity.class).setup().get();
		ListView rows = (ListView) select.findViewById(R.id.mListView);
		AbPullToRefreshView pull = (AbPullToRefreshView) select.findViewById(R.id.my_select_customer_listview);
		// The first page shows 10 of the 11 friends.
		Backend.await(() -> rows.getCount() == 10);
		loadMore(rows, pull);
		assertEquals(11, rows.getCount());

		search(select, "李娜");
		// Waits for any change from 11 rows, then checks that exactly one hit is listed.
		Backend.await(() -> rows.getAdapter().getCount() != 11);
		assertEquals(1, rows.getCount());
		// Pulling for more after a search adds no rows.
		loadMore(rows, pull);
		assertEquals(1, rows.getCount());
		search(select, "王五");
		Backend.await(() -> rows.getCount() == 0);

		// a hit the app can't read (no sex given) is reported
		srv.find("customers", "v_user_id", "103").addProperty("i_sex", "");
		search(select, "刘强");
		// An unreadable hit shows this toast instead of a row.
		Backend.await(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));

		// a refused refresh ends and says why
		Map<String, BackendServer.Endpoint> calls = ReflectionHelpers.getField(srv, "endpoints");
		BackendServer.Endpoint friends = calls.get("getMyFriend");
		// Every getMyFriend call now fails with this message.
		srv.on("getMyFriend", (p, s) -> BackendServer.fail("服务维护中"));
		try {
			rows.setSelection(0);
			shadowOf(Looper.getMainLooper()).idle();
			AbPullToRefreshViewTest.pull(pull, 600);
			Backend.await(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast()));
			// The refused refresh also hides the header spinner.
			assertEquals(View.GONE, pull.getHeaderView().getChildAt(0).getVisibility());
		} finally {
			// The handler is restored in finally because the same server object serves every later
			// test.
			srv.on("getMyFriend", friends);
		}
	}

	/**
	 * Opens the search dialog, types the name and runs the query; results arrive later, so callers
	 * wait on the list.
	 */
	private static void search(SelectCustomerActivity select, String name) {
		select.findViewById(R.id.iv_sousuo).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.et_inputName)).setText(name);
		search.findViewById(R.id.bt_query).performClick();
	}
}
