/*
 * Tests the work-table and business-statistics screens against consult and appointment rows seeded
 * on the test backend. setUp gives doctor 1 consults and appointments on three dates, plus one
 * consult of doctor 2. The tests read each list back through its adapter as space-joined row
 * texts. They cover the default month, a search with an unset month, a chosen month range, and a
 * first request that fails.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class WorkTableTest {
	// noon in China on 2015-02-03, 2015-02-17 and 2015-03-02
	private static final long FEB_3 = 1422936000000L, FEB_17 = 1424145600000L, MAR_2 = 1425268800000L;

	@Before
	public void setUp() throws Exception {
		// reset returns the server whose tables are filled below. userid 1 makes the screens ask
		// for doctor 1, so the doctor-2 consult on Feb 3 must not be counted.
		BackendServer server = Backend.reset();
		CacheUtil.userid = 1;
		add(server, "consults", "d_create_time", "i_result", 1, FEB_3, "1");
		add(server, "consults", "d_create_time", "i_result", 1, FEB_3, "2");
		add(server, "consults", "d_create_time", "i_result", 1, FEB_17, "0");
		add(server, "consults", "d_create_time", "i_result", 2, FEB_3, "2");
		add(server, "consults", "d_create_time", "i_result", 1, MAR_2, "1");
		add(server, "appointments", "d_request_date", "i_appraise", 1, FEB_17, "2");
		add(server, "appointments", "d_request_date", "i_appraise", 1, MAR_2, "1");
	}

	/** A consult or appointment of the doctor at a time, with its evaluation (1 satisfied, 2 not). */
	private static void add(BackendServer server, String table, String dateField, String evaluation, int doctor, long time,
			String value) {
		// Every value is stored as a string, times as epoch milliseconds.
		JsonObject row = new JsonObject();
		row.addProperty("v_doctor_id", String.valueOf(doctor));
		row.addProperty(dateField, String.valueOf(time));
		row.addProperty(evaluation, value);
		server.table(table).add(row);
	}

	/** The texts of each row of a list, as its adapter draws them. */
	private static List<String> rows(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		List<String> rows = new ArrayList<String>();
		// getView with a null convertView inflates a fresh row, so the texts come from the
		// adapter's data, not from what the list laid out. Every child of a row is cast to
		// TextView.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			StringBuilder text = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				text.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
			}
			rows.add(text.toString());
		}
		return rows;
	}

	@Test
	public void workTableCountsTheDoctorsConsultsAndAppointmentsByDayForTheChosenMonth() throws Exception {
		WorkTableActivity activity = Robolectric.buildActivity(WorkTableActivity.class).setup().get();
		// first the default month, 2015-02: date, consults, appointments, and those not satisfied
		Backend.await(() -> rows(activity, R.id.work_total_list_view).size() == 1);
		// The total list filling marks the end of loading. Columns are date, consults,
		// appointments, unsatisfied consults, unsatisfied appointments. Feb 3 has doctor 1's
		// consults with results 1 and 2, giving 2 0 1 0. Feb 17 has a consult with result 0, which
		// is neither satisfied nor not, and an appointment rated 2, giving 1 1 0 1. The totals are
		// 3 1 1 1.
		assertEquals(List.of("2015-02-03 2 0 1 0", "2015-02-17 1 1 0 1"), rows(activity, R.id.work_list_view));
		assertEquals(List.of("3 1 1 1"), rows(activity, R.id.work_total_list_view));

		((Spinner) activity.findViewById(R.id.sp_year)).setSelection(2);
		((Spinner) activity.findViewById(R.id.sp_month)).setSelection(0);
		// Idling lets the spinners' selection callbacks run before the click reads them.
		ShadowLooper.idleMainLooper();
		activity.findViewById(R.id.bt_search).performClick();
		// With month position 0, the search is refused with a toast instead of loading.
		assertEquals("请输入年份和月份", ShadowToast.getTextOfLatestToast());

		((Spinner) activity.findViewById(R.id.sp_month)).setSelection(3);
		// Year position 2 with month position 3 selects 2015-03, as the rows below show.
		ShadowLooper.idleMainLooper();
		activity.findViewById(R.id.bt_search).performClick();
		// March holds one consult with result 1 and one appointment rated 1, so nothing is
		// unsatisfied: 1 1 0 0.
		Backend.await(() -> rows(activity, R.id.work_list_view).equals(List.of("2015-03-02 1 1 0 0")));
		assertEquals(List.of("1 1 0 0"), rows(activity, R.id.work_total_list_view));
	}

	/** Picks a month in the dialog that the date field opens. */
	private static void pick(Activity activity, int field, int year, int month) {
		activity.findViewById(field).performClick();
		// The field's click is expected to open a DatePickerDialog. The month is zero-based, so 0
		// is January, and the positive button hands the date to the screen.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void businessStatisticsGiveEachMonthOfTheChosenPeriodItsSatisfiedAndDiscontentCounts() throws Exception {
		// The wait for the three default months keeps that first load from arriving after the
		// query and replacing its rows.
		BusStatisticsActivity activity = Robolectric.buildActivity(BusStatisticsActivity.class).setup().get();
		// the last three months at first
		Backend.await(() -> rows(activity, R.id.lv_bus_sum).size() == 3);

		pick(activity, R.id.layout_start_date, 2015, 0);
		pick(activity, R.id.layout_end_date, 2015, 2);
		// The picked months show one-based and unpadded, unlike the zero-padded months in the
		// result rows.
		assertEquals("2015-1", ((TextView) activity.findViewById(R.id.tv_start_date)).getText().toString());
		assertEquals("2015-3", ((TextView) activity.findViewById(R.id.tv_end_date)).getText().toString());
		activity.findViewById(R.id.btn_query).performClick();
		// month; satisfied consults, appointments, both; discontent consults, appointments, both
		Backend.await(() -> rows(activity, R.id.lv_bus_sum).size() == 3 && rows(activity, R.id.lv_bus_sum).get(0).startsWith("2015"));
		// Satisfied means 1 and discontent means 2. January has nothing. In February, the consults
		// rated 1 and 2 count once each, and the Feb 17 appointment rated 2 is discontent, giving
		// 1 0 1 1 1 2. In March, both rows are satisfied, giving 1 1 2 0 0 0. The consult rated 0
		// and doctor 2's consult count nowhere.
		assertEquals(List.of("2015-01 0 0 0 0 0 0", "2015-02 1 0 1 1 1 2", "2015-03 1 1 2 0 0 0"), rows(activity, R.id.lv_bus_sum));
	}

	@Test
	public void aFailedFirstLoadClosesTheLoadingDialog() throws Exception {
		// The URL is a shared static field, so it is put back in finally whatever the outcome, and
		// later tests keep the working address.
		String url = HttpUrlConfig.workTableList;
		// a call the server doesn't know: the request fails
		HttpUrlConfig.workTableList = HttpUrlConfig.HOST + "gone";
		try {
			for (Class<? extends Activity> screen : List.of(WorkTableActivity.class, BusStatisticsActivity.class)) {
				// Clearing the toasts stops the first screen's toast from satisfying the second
				// screen's wait.
				ShadowToast.reset();
				Robolectric.buildActivity(screen).setup();
				Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
				// Each screen must report the failure and also dismiss its loading dialog.
				assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			HttpUrlConfig.workTableList = url;
		}
	}
}
