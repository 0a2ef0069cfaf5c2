/*
 * Drives the doctor's customer screens under Robolectric against the in-process backend: the
 * customer list with paging and search, one customer's details and notes, and a customer's health
 * record and check reports. Each test builds an activity, acts on its views, then waits with
 * Backend.await for the server's answer to show before asserting on views, toasts or server
 * tables. setUp resets the server and sets the static CacheUtil fields to what a login of doctor 1
 * leaves, and the screens under test read those fields.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brivovo.beiduodoctor.http.CacheUtil;

import backend.Backend;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
	/**
	 * The backend of the current test, kept so tests can read and change its tables and endpoints.
	 */
	private BackendServer srv;

	@Before
	public void setUp() throws Exception {
		// Reset before every test, since tests below add and remove rows while later ones count on
		// the starting data, such as three customers for doctor 1.
		srv = Backend.reset();
		// what MainHomeActivity's login leaves for doctor 1
		CacheUtil.userid = 1;
		CacheUtil.userName = "王医生";
	}

	@Test
	public void customerListOpensTheCustomerAndANoteIsAdded() throws Exception {
		MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		AbPullListView listView = (AbPullListView) customers.findViewById(R.id.my_customer_listview);
		// The list loads asynchronously, so the test waits on the row count instead of reading an
		// adapter that may still be empty.
		Backend.await(() -> rows(listView) == 3);
		// Position 0 of a pull list's adapter is its header, so position 1 is the first customer
		// row, here customer 101.
		View first = listView.getAdapter().getView(1, null, listView);
		assertEquals("张伟", text(first, R.id.customer_name));
		assertEquals("订购服务：VIP家庭医生", text(first, R.id.customer_product_name));

		// Clicking that row puts the chosen customer into CacheUtil.healthUserid and starts the
		// details screen whose intent is read next.
		shadowOf(listView).performItemClick(1);
		Intent opened = shadowOf(customers).getNextStartedActivity();
		assertEquals(101, CacheUtil.healthUserid);
		// The details screen is built from the exact intent the list started, so whatever extras
		// the list put there reach it.
		CustomerInformationActivity info = Robolectric.buildActivity(CustomerInformationActivity.class, opened).setup().get();
		assertEquals("姓名：张伟", text(info.getWindow().getDecorView(), R.id.customer_information_name));
		ListView notes = (ListView) info.findViewById(R.id.note_list);
		// Customer 101 starts with one note and one provider; this note count is the baseline that
		// the add below raises to 2.
		assertEquals(1, notes.getAdapter().getCount());
		assertEquals(1, ((ListView) info.findViewById(R.id.provider_list)).getAdapter().getCount());

		((EditText) info.findViewById(R.id.note_info)).setText("下周复查血压");
		// The note goes to the server and the list grows only after the answer, hence the wait and
		// then the look into the stored notes table.
		info.findViewById(R.id.add_note_btn).performClick();
		Backend.await(() -> notes.getAdapter().getCount() == 2);
		assertTrue(srv.table("notes").toString().contains("下周复查血压"));

		// a note the server refuses (the customer is gone) is not listed as added
		srv.table("customers").remove(0);
		((EditText) info.findViewById(R.id.note_info)).setText("改约下周");
		info.findViewById(R.id.add_note_btn).performClick();
		// The refusal shows as the generic network toast, and the list stays at the 2 notes
		// reached above.
		Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, notes.getAdapter().getCount());
	}

	@Test
	public void aSearchAfterLoadingMoreListsOnlyItsHitsAndLoadsMoreOfThem() throws Exception {
		// 11 customers: two pages
		for (int i = 0; i < 8; i++) {
			// Each pass clones customer 101 and its product under ids 200 to 207, so 3 starting
			// customers plus 8 copies make 11: a first page of 10 and a second page of 1.
			JsonObject user = srv.find("customers", "v_user_id", "101").deepCopy();
			user.addProperty("v_user_id", 200 + i);
			srv.table("customers").add(user);
			JsonObject product = srv.find("user_products", "v_user_id", "101").deepCopy();
			product.addProperty("v_user_id", 200 + i);
			srv.table("user_products").add(product);
		}
		MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		AbPullListView listView = (AbPullListView) customers.findViewById(R.id.my_customer_listview);
		Backend.await(() -> rows(listView) == 10);
		// The first page holds 10 rows; tapping the footer fetches the remaining 1, making 11.
		listView.getFooterView().performClick();
		Backend.await(() -> rows(listView) == 11);

		// The search icon opens a dialog, and the latest dialog is taken as that search dialog.
		customers.findViewById(R.id.iv_ss).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.et_inputName)).setText("李娜");
		search.findViewById(R.id.bt_query).performClick();
		// Waiting for any change from 11 and then asserting exactly 1 separates "the search
		// answered" from "it answered with the right rows"; the copies carry customer 101's data,
		// so only one customer matches 李娜.
		Backend.await(() -> rows(listView) != 11);
		assertEquals(1, rows(listView));
		listView.getFooterView().performClick();
		// Loading more after a search must fetch more of that search's hits; the private loading
		// flag turning false marks the fetch as done, and the count staying at 1 shows no
		// unfiltered rows were appended.
		Backend.await(() -> !(Boolean) ReflectionHelpers.getField(listView, "loading"));
		assertEquals(1, rows(listView));
	}

	@Test
	public void aRefusedCustomerListClosesTheLoadingDialog() throws Exception {
		// The original handler is taken from the server's private endpoint map so it can be put
		// back afterwards.
		Map<String, BackendServer.Endpoint> calls = ReflectionHelpers.getField(srv, "endpoints");
		BackendServer.Endpoint list = calls.get("myCustomerList");
		// Every customer-list call now fails with a server message.
		srv.on("myCustomerList", (p, s) -> BackendServer.fail("服务维护中"));
		try {
			// setup runs the activity through create, start and resume, and the dialog shown while
			// the list loads is then taken as the latest dialog.
			Robolectric.buildActivity(MyCustomerActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			Backend.await(() -> !loading.isShowing());
			assertEquals("请检查网络连接...", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restored in finally so the failing handler does not outlast this test when an
			// assertion above fails.
			srv.on("myCustomerList", list);
		}
	}

	@Test
	public void aSearchForANameNoCustomerHasEmptiesTheList() throws Exception {
		MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		AbPullListView listView = (AbPullListView) customers.findViewById(R.id.my_customer_listview);
		Backend.await(() -> rows(listView) == 3);
		// A one-element array lets the anonymous observer record the change, because locals it
		// captures must be effectively final.
		boolean[] redrawn = { false };
		// Registered after the first load, so only the search's change can set the flag.
		listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redrawn[0] = true;
			}
		});
		customers.findViewById(R.id.iv_ss).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.et_inputName)).setText("王五");
		search.findViewById(R.id.bt_query).performClick();
		// An empty result is reported with the up-to-date toast; the observer shows the adapter
		// was told to redraw instead of keeping the old three rows.
		Backend.await(() -> "已是最新数据".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(redrawn[0]);
		assertEquals(0, rows(listView));
	}

	@Test
	public void healthRecordChartsTheLastMonthsReadings() throws Exception {
		// Two readings for customer 102, one 2 days old and one 40 days old; only the first falls
		// in the last month the chart covers, so the chart gets a single point.
		JsonArray readings = srv.table("device_readings");
		readings.add(bloodPressure(2, "150", "95"));
		readings.add(bloodPressure(40, "110", "70"));
		// Both the cached id and the customerid extra are 102, matching the v_userid of the
		// readings built below.
		CacheUtil.healthUserid = 102;
		HealthCheckReportActivity report = Robolectric.buildActivity(HealthCheckReportActivity.class,
				new Intent().putExtra("customerid", 102)).setup().get();
		report.findViewById(R.id.health_record_btn).performClick();
		View record = report.getSupportFragmentManager().findFragmentById(R.id.fragment_health_record).getView();
		// The fragment is made visible first and filled later, so the test waits for visibility
		// and then for the latest reading's text.
		Backend.await(() -> record.getVisibility() == View.VISIBLE);
		Backend.await(() -> text(record, R.id.report_xy).length() > 0);

		// The latest reading's gaoya and diya, 150 and 95, shown as systolic over diastolic.
		assertEquals("150/95mmHg", text(record, R.id.report_xy));
		// The chart's private data field holds what was plotted: data set 0 is systolic, data set
		// 1 diastolic.
		LineData data = ReflectionHelpers.getField((LineChart) record.findViewById(R.id.chart1), "data");
		assertEquals(1, data.getXVals().size());
		assertEquals(150f, data.getDataSets().get(0).getYVals().get(0).getVal(), 0f);
		assertEquals(95f, data.getDataSets().get(1).getYVals().get(0).getVal(), 0f);
		// higher readings are drawn higher: a touch at the chart's top picks the systolic 150
		LineChart chart = (LineChart) record.findViewById(R.id.chart1);
		// A down event at mid width and y 0, the chart's top edge.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, 0, 0));
		assertEquals(0, (int) ReflectionHelpers.getField(chart, "highlightSet"));
	}

	@Test
	public void leavingTheRecordBeforeItsAnswersCameIsNoCrash() throws Exception {
		// the customer is gone: the first file is refused and there are no readings
		srv.table("customers").remove(1);
		CacheUtil.healthUserid = 102;
		// left at once: the answers are handled after the screen is gone
		Robolectric.buildActivity(HealthCheckReportActivity.class, new Intent().putExtra("customerid", 102)).create().destroy();
		Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
		// Two more seconds of wall-clock time keep the test running while the remaining late
		// answers are handled.
		long end = System.currentTimeMillis() + 2000;
		Backend.await(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void checkReportsOfTheCustomerAreListed() throws Exception {
		CacheUtil.healthUserid = 101;
		HealthCheckReportActivity report = Robolectric.buildActivity(HealthCheckReportActivity.class,
				new Intent().putExtra("customerid", 101)).setup().get();
		// The check-report tab is shown on click, and its list is awaited for customer 101's two
		// reports.
		report.findViewById(R.id.check_report_btn).performClick();
		View reports = report.getSupportFragmentManager().findFragmentById(R.id.fragment_check_report).getView();
		Backend.await(() -> reports.getVisibility() == View.VISIBLE);
		AbPullListView listView = (AbPullListView) reports.findViewById(R.id.check_report_listview);
		Backend.await(() -> rows(listView) == 2);
		// Position 1 again skips the pull list's header.
		assertEquals("心电图：窦性心律", text(listView.getAdapter().getView(1, null, listView), R.id.check_content));
	}

	/** The rows of a pull list, without its header and footer. */
	private static int rows(ListView listView) {
		// The cast holds only when the list has header or footer views, which is what wraps the
		// adapter; a plain ListView here throws ClassCastException.
		ListAdapter adapter = listView.getAdapter();
		return ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	/**
	 * Reads a TextView's text by id; an id missing from the parent gives a NullPointerException.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Builds one blood-pressure row for customer 102 in the shape the device_readings table holds,
	 * dated daysAgo days before now.
	 */
	private static JsonObject bloodPressure(int daysAgo, String high, String low) {
		JsonObject reading = new JsonObject();
		reading.addProperty("v_userid", 102);
		reading.addProperty("sn", "XYY002");
		reading.addProperty("device_type", "xyy");
		reading.addProperty("usertype", "1");
		reading.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
		reading.addProperty("gaoya", high);
		reading.addProperty("diya", low);
		reading.addProperty("xinlv", "80");
		reading.addProperty("health_status", "4");
		reading.addProperty("health_status_tag", "轻度高血压");
		return reading;
	}
}
