/*
 * Part of the backend stand-in (see BackendServer): the doctor's messages (listed, read, deleted),
 * the unread counts of the home screen, and the work table and business statistics counted from
 * the doctor's consults and appointments.
 * Tables: "messages" (information_status 0 unread, 1 read; information_roof 1 pinned on top), and
 * those of the other areas read here: "consults" (d_create_time, i_result 1 satisfied, 2 not),
 * "appointments" (d_request_date, i_appraise 1 satisfied, 2 not) and "friend_requests"
 * (information_status 0 new, is_read 0 not yet seen). Days are counted in China time.
 */
package backend;

import static backend.BackendServer.text;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MessageWorkEndpoints {

	static void register(BackendServer s) {
		// v_doctor_id, p (from 1): pinned messages first, then the newest
		s.on("MyMsgList", (p, srv) -> {
			if (srv.find("doctors", "v_login_id", p.get("v_doctor_id")) == null) {
				return BackendServer.fail("account fail");
			}
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement e : srv.table("messages")) {
				if (text(e.getAsJsonObject(), "v_doctor_id").equals(p.get("v_doctor_id"))) {
					mine.add(e.getAsJsonObject());
				}
			}
			mine.sort((a, b) -> !text(a, "information_roof").equals(text(b, "information_roof"))
					? text(b, "information_roof").compareTo(text(a, "information_roof"))
					: Long.compare(Long.parseLong(text(b, "information_date")), Long.parseLong(text(a, "information_date"))));
			return BackendServer.ok("", BackendServer.page(mine, p.get("p"), BackendServer.PAGE));
		});
		s.on("clickMsg", (p, srv) -> {
			JsonObject msg = srv.find("messages", "information_id", p.get("information_id"));
			if (msg == null || !text(msg, "v_doctor_id").equals(p.get("v_doctor_id"))) {
				return BackendServer.fail("没有此消息");
			}
			msg.addProperty("information_status", "1");
			return BackendServer.ok("已读", null);
		});
		s.on("delinformation", (p, srv) -> {
			JsonObject msg = srv.find("messages", "information_id", p.get("information_id"));
			if (msg == null) {
				return BackendServer.fail("没有此消息");
			}
			srv.table("messages").remove(msg);
			return BackendServer.ok("删除成功", null);
		});
		// new friend requests not yet seen, and unread messages
		s.on("getweiduMSg", (p, srv) -> {
			String doctor = p.get("v_doctor_id");
			int apply = 0, unread = 0;
			for (JsonElement e : srv.table("friend_requests")) {
				JsonObject r = e.getAsJsonObject();
				if (text(r, "v_doctor_id").equals(doctor) && "0".equals(text(r, "information_status")) && "0".equals(text(r, "is_read"))) {
					apply++;
				}
			}
			for (JsonElement e : srv.table("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (text(m, "v_doctor_id").equals(doctor) && "0".equals(text(m, "information_status"))) {
					unread++;
				}
			}
			JsonObject counts = new JsonObject();
			counts.addProperty("applymsgcount", apply);
			counts.addProperty("msgcount", unread);
			JsonArray data = new JsonArray();
			data.add(counts);
			return BackendServer.ok("", data);
		});
		// date (yyyy-MM): the work table, a row a day and the month's sums; date_beg and date_end
		// (yyyy-MM): the business statistics, a row a month of satisfied and discontent counts
		s.on("workTableList", (p, srv) -> {
			String doctor = p.get("v_doctor_id");
			JsonObject data = new JsonObject();
			if (p.get("date_beg") != null) {
				JsonArray sum = new JsonArray();
				YearMonth end = YearMonth.parse(p.get("date_end"));
				for (YearMonth m = YearMonth.parse(p.get("date_beg")); !m.isAfter(end); m = m.plusMonths(1)) {
					int[] n = new int[4];
					for (String[] service : services(srv, doctor, m.toString())) {
						int kind = Integer.parseInt(service[1]);
						n[kind] += "1".equals(service[2]) ? 1 : 0;
						n[2 + kind] += "2".equals(service[2]) ? 1 : 0;
					}
					JsonArray row = new JsonArray();
					row.add(m.toString());
					row.add(n[0]);
					row.add(n[1]);
					row.add(n[0] + n[1]);
					row.add(n[2]);
					row.add(n[3]);
					row.add(n[2] + n[3]);
					sum.add(row);
				}
				data.add("sum", sum);
				return BackendServer.ok("查询成功", data);
			}
			// per day: consults, appointments, consults not satisfied, appointments not satisfied
			TreeMap<String, int[]> days = new TreeMap<String, int[]>();
			int[] total = new int[4];
			for (String[] service : services(srv, doctor, p.get("date"))) {
				int[] n = days.computeIfAbsent(service[0], d -> new int[4]);
				int kind = Integer.parseInt(service[1]);
				int bad = "2".equals(service[2]) ? 1 : 0;
				n[kind]++;
				n[2 + kind] += bad;
				total[kind]++;
				total[2 + kind] += bad;
			}
			JsonArray count = new JsonArray();
			for (Map.Entry<String, int[]> day : days.entrySet()) {
				JsonObject row = new JsonObject();
				row.addProperty("data_consult", day.getKey());
				row.addProperty("counsult_num", day.getValue()[0]);
				row.addProperty("datting_num", day.getValue()[1]);
				row.addProperty("counsult_bad_num", day.getValue()[2]);
				row.addProperty("datting_bad_num", day.getValue()[3]);
				count.add(row);
			}
			JsonObject sums = new JsonObject();
			sums.addProperty("counsult_sum", total[0]);
			sums.addProperty("dating_sum", total[1]);
			sums.addProperty("cousult_bad_sum", total[2]);
			sums.addProperty("dating_bad_sum", total[3]);
			JsonArray sum = new JsonArray();
			sum.add(sums);
			data.add("count", count);
			data.add("sum", sum);
			return BackendServer.ok("查询成功", data);
		});
	}

	/**
	 * The doctor's consults (kind 0) and appointments (kind 1) on days that start with the period
	 * (yyyy-MM or yyyy-MM-dd): the day, the kind and the evaluation.
	 */
	private static List<String[]> services(BackendServer srv, String doctor, String period) {
		List<String[]> found = new ArrayList<String[]>();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		String[][] tables = { { "consults", "d_create_time", "i_result" }, { "appointments", "d_request_date", "i_appraise" } };
		for (int kind = 0; kind < tables.length; kind++) {
			for (JsonElement e : srv.table(tables[kind][0])) {
				JsonObject row = e.getAsJsonObject();
				String date = day.format(new Date(Long.parseLong(text(row, tables[kind][1]))));
				if (text(row, "v_doctor_id").equals(doctor) && date.startsWith(period)) {
					found.add(new String[] { date, String.valueOf(kind), text(row, tables[kind][2]) });
				}
			}
		}
		return found;
	}
}
