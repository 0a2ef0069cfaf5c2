/*
 * Part of the backend stand-in (see BackendServer): the doctor's health advice - list, add, delete,
 * the customers' daily replies with the doctor's notes - and the health products advice names.
 * Tables: advices (one advice of a doctor for a customer), tips (an advice's tips with their products
 * and reminder cycle), tips_reply (a customer's day: tips done and, once written, notes), products, suggest_buys
 * (products a customer bought on an advice). Dates are milliseconds since the epoch.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class AdviceEndpoints {

	static void register(BackendServer s) {
		s.on("myAdviceList", (p, srv) -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement e : srv.table("advices")) {
				if (e.getAsJsonObject().get("v_doctor_id").getAsString().equals(p.get("v_doctor_id"))) {
					mine.add(0, e.getAsJsonObject());
				}
			}
			JsonArray data = new JsonArray();
			for (JsonElement advice : BackendServer.page(mine, p.get("p"), BackendServer.PAGE)) {
				data.add(listed(advice.getAsJsonObject(), srv));
			}
			return BackendServer.ok(data.size() == 0 ? "无健康建议" : "获取成功", data);
		});
		s.on("addAdvice", (p, srv) -> {
			JsonArray tips;
			try {
				tips = JsonParser.parseString(p.get("tips_list")).getAsJsonArray();
				Integer.parseInt(p.get("d_continue"));
			} catch (RuntimeException e) {
				return BackendServer.fail("建议内容有误");
			}
			if (empty(p.get("v_title")) || tips.size() == 0) {
				return BackendServer.fail("建议内容有误");
			}
			if (srv.find("customers", "v_user_id", p.get("v_login_id")) == null) {
				return BackendServer.fail("客户不存在");
			}
			int id = srv.nextId("advices", "v_suggest_id");
			JsonObject advice = new JsonObject();
			advice.addProperty("v_suggest_id", id);
			advice.addProperty("v_doctor_id", Integer.parseInt(p.get("v_doctor_id")));
			advice.addProperty("v_userid", Integer.parseInt(p.get("v_login_id")));
			advice.addProperty("v_title", p.get("v_title"));
			advice.addProperty("d_date", System.currentTimeMillis());
			advice.addProperty("d_continue", Integer.parseInt(p.get("d_continue")));
			advice.addProperty("v_file", p.containsKey("v_file") ? p.get("v_file") : "");
			srv.table("advices").add(advice);
			for (JsonElement e : tips) {
				JsonObject tip = e.getAsJsonObject().deepCopy();
				tip.addProperty("v_tips_id", srv.nextId("tips", "v_tips_id"));
				tip.addProperty("v_suggest_id", id);
				srv.table("tips").add(tip);
			}
			return BackendServer.ok("添加成功", id);
		});
		s.on("delAdvice", (p, srv) -> {
			String id = p.get("v_suggest_id");
			if (srv.find("advices", "v_suggest_id", id) == null) {
				return BackendServer.fail("建议不存在");
			}
			for (String table : new String[] { "advices", "tips", "tips_reply", "suggest_buys" }) {
				for (Iterator<JsonElement> it = srv.table(table).iterator(); it.hasNext();) {
					if (it.next().getAsJsonObject().get("v_suggest_id").getAsString().equals(id)) {
						it.remove();
					}
				}
			}
			return BackendServer.ok("删除成功", null);
		});
		s.on("gettips_reply", (p, srv) -> {
			JsonObject advice = srv.find("advices", "v_suggest_id", p.get("v_suggest_id"));
			if (advice == null) {
				return BackendServer.fail("建议不存在");
			}
			List<JsonObject> replies = new ArrayList<JsonObject>();
			for (JsonElement e : srv.table("tips_reply")) {
				if (e.getAsJsonObject().get("v_suggest_id").getAsString().equals(p.get("v_suggest_id"))) {
					replies.add(0, e.getAsJsonObject());
				}
			}
			JsonArray data = new JsonArray();
			for (JsonElement e : BackendServer.page(replies, p.get("p"), BackendServer.PAGE)) {
				JsonObject reply = e.getAsJsonObject();
				List<Integer> done = new ArrayList<Integer>();
				for (JsonElement id : reply.getAsJsonArray("done")) {
					done.add(id.getAsInt());
				}
				JsonArray tips = new JsonArray();
				for (JsonObject tip : tips(advice, srv)) {
					if (due(tip, reply.get("d_date").getAsLong())) {
						JsonObject state = new JsonObject();
						state.addProperty("v_tips_id", tip.get("v_tips_id").getAsInt());
						state.addProperty("i_is_ok", done.contains(tip.get("v_tips_id").getAsInt()) ? 1 : 0);
						tips.add(state);
					}
				}
				JsonObject notes = new JsonObject();
				notes.add("v_user_content", reply.get("v_user_content"));
				notes.add("d_doctor_content", reply.get("d_doctor_content"));
				JsonObject day = new JsonObject();
				day.addProperty("d_date", reply.get("d_date").getAsLong());
				day.add("tips", tips);
				day.add("reply", new JsonArray());
				// a day whose tips were ticked but with no reply written yet has none
				if (reply.has("v_user_content")) {
					day.getAsJsonArray("reply").add(notes);
				}
				data.add(day);
			}
			return BackendServer.ok("获取成功", data);
		});
		// the body is RequestParams.toString(): t_date is the day as yyyy-MM-dd
		s.on("addDoctorNote", (p, srv) -> {
			for (JsonElement e : srv.table("tips_reply")) {
				JsonObject reply = e.getAsJsonObject();
				if (reply.get("v_suggest_id").getAsString().equals(p.get("v_suggest_id"))
						&& day(reply.get("d_date").getAsLong()).equals(p.get("t_date"))) {
					reply.addProperty("d_doctor_content", p.get("v_content"));
					return BackendServer.ok("点评成功", null);
				}
			}
			return BackendServer.fail("客户当天没有回复");
		});
		s.on("getSuggestProduct", (p, srv) -> {
			JsonObject advice = srv.find("advices", "v_suggest_id", p.get("v_suggest_id"));
			if (advice == null) {
				return BackendServer.fail("建议不存在");
			}
			JsonArray data = new JsonArray();
			for (String id : productIds(advice, srv)) {
				JsonObject product = srv.find("products", "v_product_id", id);
				if (product == null) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.add("v_product_name", product.get("v_product_name"));
				row.add("n_price", product.get("n_price"));
				row.add("v_main_pic", product.get("v_main_pic"));
				row.addProperty("is_buy", srv.find("suggest_buys", "v_suggest_id", p.get("v_suggest_id"), "v_product_id", id) != null ? 1 : 0);
				data.add(row);
			}
			// the app lists the products only under this info text
			return BackendServer.ok("ture", data);
		});
		s.on("getProductList", (p, srv) -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : srv.table("products")) {
				if (e.getAsJsonObject().get("i_product_type").getAsString().equals(p.get("i_product_type"))) {
					data.add(e);
				}
			}
			return BackendServer.ok("获取成功", data);
		});
	}

	/** An advice as the list gives it: with its end date, products, customer and tips. */
	private static JsonObject listed(JsonObject advice, BackendServer srv) {
		JsonObject row = advice.deepCopy();
		row.addProperty("d_end_date", advice.get("d_date").getAsLong() + advice.get("d_continue").getAsLong() * 86400000);
		row.addProperty("v_product_id", String.join(",", productIds(advice, srv)));
		JsonObject customer = srv.find("customers", "v_user_id", advice.get("v_userid").getAsString());
		JsonObject user = new JsonObject();
		user.add("v_name", customer == null ? JsonNull.INSTANCE : customer.get("v_name"));
		row.add("userinfo", user);
		JsonArray tips = new JsonArray();
		for (JsonObject tip : tips(advice, srv)) {
			tips.add(tip);
		}
		row.add("suggest_tips", tips);
		return row;
	}

	private static List<JsonObject> tips(JsonObject advice, BackendServer srv) {
		List<JsonObject> tips = new ArrayList<JsonObject>();
		for (JsonElement e : srv.table("tips")) {
			if (e.getAsJsonObject().get("v_suggest_id").getAsString().equals(advice.get("v_suggest_id").getAsString())) {
				tips.add(e.getAsJsonObject());
			}
		}
		return tips;
	}

	/** The products the advice's tips name, each once, in order. */
	private static Set<String> productIds(JsonObject advice, BackendServer srv) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonObject tip : tips(advice, srv)) {
			for (String id : tip.get("v_product_id").getAsString().split(",")) {
				if (!id.isEmpty()) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	/** Cycle 1 is every day; 7 names weekdays (Monday 1 .. Sunday 7), 30 days of the month. */
	private static boolean due(JsonObject tip, long millis) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(millis));
		int week = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
		List<String> days = Arrays.asList(tip.get("i_notify_day").getAsString().split(","));
		switch (tip.get("i_notify_cycle").getAsString()) {
		case "1":
			return true;
		case "7":
			return days.contains(String.valueOf(week));
		case "30":
			return days.contains(String.valueOf(c.get(Calendar.DATE)));
		default:
			return false;
		}
	}

	private static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}
}
