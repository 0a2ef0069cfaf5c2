/*
 * Part of the backend stand-in (see BackendServer): consults and their replies - the doctor's
 * consult lists, opening a consult with a user or friend, reading one, replying, deleting.
 */
package backend;

import static backend.BackendServer.text;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ConsultEndpoints {

	static void register(BackendServer s) {
		// issolve 0 lists the open consults, 1 the finished ones, "all" both; is_friend 1 the
		// consults between friends, "all" every one, otherwise those of users
		s.on("myConsultList", (p, srv) -> {
			String doctor = p.get("v_doctor_id");
			if (srv.find("doctors", "v_login_id", doctor) == null) {
				return BackendServer.fail("account fail");
			}
			String issolve = p.get("issolve") == null ? "all" : p.get("issolve");
			String friend = p.get("is_friend") == null ? "0" : p.get("is_friend");
			List<JsonObject> listed = new ArrayList<JsonObject>();
			int open = 0, finished = 0, meet = 0, nomeet = 0;
			for (JsonElement e : srv.table("consults")) {
				JsonObject c = e.getAsJsonObject();
				if (!text(c, "v_doctor_id").equals(doctor) || !("all".equals(friend) || text(c, "is_friend").equals(friend))) {
					continue;
				}
				boolean done = finished(c);
				if (done) {
					finished++;
					meet += "1".equals(text(c, "i_result")) ? 1 : 0;
					nomeet += "2".equals(text(c, "i_result")) ? 1 : 0;
				} else {
					open++;
				}
				if ("all".equals(issolve) || done == "1".equals(issolve)) {
					listed.add(c);
				}
			}
			listed.sort((a, b) -> Long.compare(Long.parseLong(text(b, "d_create_time")), Long.parseLong(text(a, "d_create_time"))));
			JsonArray rows = new JsonArray();
			for (JsonElement c : BackendServer.page(listed, p.get("p"), BackendServer.PAGE)) {
				JsonObject row = shape(srv, c.getAsJsonObject());
				row.add("userinfo", user(srv, text(c.getAsJsonObject(), "v_userid")));
				rows.add(row);
			}
			JsonObject count = new JsonObject();
			count.addProperty("nosolved", open);
			count.addProperty("resolved", finished);
			count.addProperty("meet", meet);
			count.addProperty("nomeet", nomeet);
			JsonObject data = new JsonObject();
			data.add("count", count);
			data.add("consult_list", rows);
			return BackendServer.ok("", data);
		});
		// the doctor is v_doctor_id with the user v_login_id, or v_login_id with the user v_userid;
		// an open consult between them is given again, else a new one is made
		s.on("consult", (p, srv) -> {
			String doctor = p.containsKey("v_doctor_id") ? p.get("v_doctor_id") : p.get("v_login_id");
			String user = p.containsKey("v_doctor_id") ? p.get("v_login_id") : p.get("v_userid");
			if (srv.find("doctors", "v_login_id", doctor) == null || user(srv, user) == null) {
				return BackendServer.fail("no such user");
			}
			String friend = p.get("is_friend") == null ? "0" : p.get("is_friend");
			JsonObject c = null;
			for (JsonElement e : srv.table("consults")) {
				JsonObject open = e.getAsJsonObject();
				if (text(open, "v_doctor_id").equals(doctor) && text(open, "v_userid").equals(user)
						&& text(open, "is_friend").equals(friend) && !finished(open)) {
					c = open;
				}
			}
			if (c == null) {
				c = new JsonObject();
				c.addProperty("v_consult_id", String.valueOf(srv.nextId("consults", "v_consult_id")));
				c.addProperty("v_doctor_id", doctor);
				c.addProperty("v_userid", user);
				c.addProperty("is_friend", friend);
				c.addProperty("i_consult_way", p.get("i_consult_way") == null ? "0" : p.get("i_consult_way"));
				c.addProperty("i_status", "0");
				c.addProperty("i_result", "0");
				c.addProperty("v_content", "");
				c.addProperty("v_file", "");
				c.addProperty("v_reason", "");
				c.addProperty("d_create_time", String.valueOf(System.currentTimeMillis()));
				srv.table("consults").add(c);
			}
			return BackendServer.ok("咨询成功", c);
		});
		// the latest consult between the doctor v_login_id and the user v_userid; reopen 1 opens it again
		s.on("getConsult", (p, srv) -> {
			JsonObject c = latest(srv, p.get("v_login_id"), p.get("v_userid"));
			if (c == null) {
				return BackendServer.fail("没有咨询");
			}
			if ("1".equals(p.get("reopen")) && finished(c)) {
				c.addProperty("i_status", "1");
			}
			return BackendServer.ok("", withUsers(srv, c));
		});
		// what a message is about: type 1 is the consult information_type_id
		s.on("demand", (p, srv) -> {
			if (!"1".equals(p.get("information_type"))) {
				return BackendServer.fail("no such information");
			}
			JsonObject c = srv.find("consults", "v_consult_id", p.get("information_type_id"));
			if (c == null) {
				return BackendServer.fail("没有咨询");
			}
			return BackendServer.ok("", withUsers(srv, c));
		});
		// re_end 1 asks the user to end the consult; the first reply takes an open consult on
		s.on("reply", (p, srv) -> {
			JsonObject c = srv.find("consults", "v_consult_id", p.get("v_consult_id"));
			if (c == null) {
				return BackendServer.fail("没有咨询");
			}
			JsonObject r = new JsonObject();
			r.addProperty("v_reply_id", String.valueOf(srv.nextId("replies", "v_reply_id")));
			for (String field : new String[] { "v_consult_id", "v_repler_id", "i_reply_type", "v_reply_content", "d_create_date", "msgid" }) {
				r.addProperty(field, p.get(field) == null ? "" : p.get(field));
			}
			r.addProperty("i_reply_way", p.get("i_reply_way") == null ? "3" : p.get("i_reply_way"));
			r.addProperty("v_file", p.get("v_file") == null ? "" : p.get("v_file"));
			r.addProperty("re_end", "1".equals(p.get("re_end")) ? "1" : "0");
			srv.table("replies").add(r);
			if ("1".equals(p.get("re_end"))) {
				c.addProperty("i_status", "2");
			} else if ("0".equals(text(c, "i_status"))) {
				c.addProperty("i_status", "1");
			}
			return BackendServer.ok("回复成功", null);
		});
		s.on("delMyConsult", (p, srv) -> {
			JsonObject c = srv.find("consults", "v_consult_id", p.get("v_consult_id"));
			if (c == null) {
				return BackendServer.fail("没有咨询");
			}
			srv.table("consults").remove(c);
			JsonArray replies = srv.table("replies");
			for (int i = replies.size() - 1; i >= 0; i--) {
				if (text(replies.get(i).getAsJsonObject(), "v_consult_id").equals(text(c, "v_consult_id"))) {
					replies.remove(i);
				}
			}
			return BackendServer.ok("删除成功", null);
		});
	}

	/** Status 10 and 11 end a consult. */
	private static boolean finished(JsonObject c) {
		return "10".equals(text(c, "i_status")) || "11".equals(text(c, "i_status"));
	}

	private static JsonObject latest(BackendServer srv, String doctor, String user) {
		JsonObject found = null;
		for (JsonElement e : srv.table("consults")) {
			JsonObject c = e.getAsJsonObject();
			if (text(c, "v_doctor_id").equals(doctor) && text(c, "v_userid").equals(user)
					&& (found == null || Integer.parseInt(text(c, "v_consult_id")) > Integer.parseInt(text(found, "v_consult_id")))) {
				found = c;
			}
		}
		return found;
	}

	/** The consult with its replies in the order they came. */
	private static JsonObject shape(BackendServer srv, JsonObject c) {
		JsonObject row = c.deepCopy();
		JsonArray replies = new JsonArray();
		for (JsonElement e : srv.table("replies")) {
			if (text(e.getAsJsonObject(), "v_consult_id").equals(text(c, "v_consult_id"))) {
				replies.add(e.deepCopy());
			}
		}
		row.add("replylist", replies);
		return row;
	}

	/** A one-row list of the consult with its user as a list, as demand and getConsult give it. */
	private static JsonArray withUsers(BackendServer srv, JsonObject c) {
		JsonObject row = shape(srv, c);
		JsonArray users = new JsonArray();
		JsonObject user = user(srv, text(c, "v_userid"));
		if (user != null) {
			users.add(user);
		}
		row.add("user", users);
		JsonArray list = new JsonArray();
		list.add(row);
		return list;
	}

	/** The other side of a consult: a customer (a friend too is one). */
	private static JsonObject user(BackendServer srv, String id) {
		JsonObject user = srv.find("customers", "v_user_id", id);
		return user == null ? null : user.deepCopy();
	}
}
