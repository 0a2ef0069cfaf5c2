/*
 * Part of the backend stand-in (see BackendServer): the doctor's friends and friend requests, and
 * the add-friend permission of the doctors of one department.
 * Tables: "friends" (v_doctor_id has the user v_user_id as friend; isMyFriend and addMyFriend of
 * CustomerEndpoints read it too) and "friend_requests" (the user v_user_id asks v_doctor_id;
 * information_status 0 new, 1 agreed, 2 refused; is_read 1 once the request entry was opened).
 * Friends and requesters are users, rows of "customers" found by v_user_id.
 */
package backend;

import java.util.Iterator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FriendEndpoints {

	static void register(BackendServer s) {
		s.on("getMyFriend", (p, srv) -> {
			JsonArray friends = new JsonArray();
			for (JsonElement e : srv.table("friends")) {
				JsonObject row = e.getAsJsonObject();
				if (row.get("v_doctor_id").getAsString().equals(p.get("v_doctor_id"))) {
					friends.add(user(srv, p.get("v_doctor_id"), row.get("v_user_id").getAsString()));
				}
			}
			return BackendServer.ok("", BackendServer.page(friends.asList(), p.get("p"), BackendServer.PAGE));
		});
		s.on("getApplyfriend", (p, srv) -> {
			String doctor = p.get("v_doctor_id");
			int unread = 0;
			for (JsonElement e : srv.table("friend_requests")) {
				JsonObject row = e.getAsJsonObject();
				if (row.get("v_doctor_id").getAsString().equals(doctor) && row.get("is_read").getAsInt() == 0
						&& row.get("information_status").getAsString().equals("0")) {
					unread++;
				}
			}
			JsonArray requests = new JsonArray();
			JsonArray table = srv.table("friend_requests");
			for (int i = table.size() - 1; i >= 0; i--) {
				JsonObject row = table.get(i).getAsJsonObject();
				if (row.get("v_doctor_id").getAsString().equals(doctor)) {
					JsonObject msg = new JsonObject();
					msg.add("information_id", row.get("information_id"));
					msg.add("information_content", row.get("information_content"));
					msg.add("information_status", row.get("information_status"));
					msg.add("information_date", row.get("information_date"));
					msg.addProperty("information_type_id", row.get("v_user_id").getAsString());
					msg.addProperty("counts", String.valueOf(unread));
					JsonArray userinfo = new JsonArray();
					// empty when the user is gone
					if (srv.find("customers", "v_user_id", row.get("v_user_id").getAsString()) != null) {
						userinfo.add(user(srv, doctor, row.get("v_user_id").getAsString()));
					}
					msg.add("userinfo", userinfo);
					requests.add(msg);
				}
			}
			return BackendServer.ok("", BackendServer.page(requests.asList(), p.get("p"), BackendServer.PAGE));
		});
		s.on("clickFriend", (p, srv) -> {
			for (JsonElement e : srv.table("friend_requests")) {
				JsonObject row = e.getAsJsonObject();
				if (row.get("v_doctor_id").getAsString().equals(p.get("v_doctor_id"))) {
					row.addProperty("is_read", 1);
				}
			}
			return BackendServer.ok("已读", null);
		});
		s.on("submitisfriend", (p, srv) -> {
			JsonObject request = srv.find("friend_requests", "information_id", p.get("information_id"));
			if (request == null || !request.get("v_doctor_id").getAsString().equals(p.get("v_doctor_id"))) {
				return BackendServer.fail("没有此申请");
			}
			request.addProperty("information_status", p.get("submittype"));
			if (!"1".equals(p.get("submittype"))) {
				return BackendServer.ok("已拒绝", null);
			}
			String doctor = p.get("v_doctor_id");
			String user = request.get("v_user_id").getAsString();
			if (srv.find("friends", "v_doctor_id", doctor, "v_user_id", user) == null) {
				addFriend(srv, doctor, user);
			}
			return BackendServer.ok("已同意", null);
		});
		s.on("delmyfriend", (p, srv) -> {
			JsonObject row = srv.find("friends", "v_doctor_id", p.get("v_doctor_id"), "v_user_id", p.get("v_user_id"));
			if (row == null) {
				return BackendServer.fail("不是您的好友");
			}
			srv.table("friends").remove(row);
			return BackendServer.ok("删除成功", null);
		});
		s.on("delAllmyfriend", (p, srv) -> {
			Iterator<JsonElement> it = srv.table("friend_requests").iterator();
			while (it.hasNext()) {
				if (it.next().getAsJsonObject().get("v_doctor_id").getAsString().equals(p.get("v_doctor_id"))) {
					it.remove();
				}
			}
			return BackendServer.ok("清除成功", null);
		});
		// the doctor first, then the other doctors of the department
		s.on("keshiFriendQuanxian", (p, srv) -> {
			JsonObject me = srv.find("doctors", "v_login_id", p.get("v_doctor_id"));
			if (me == null) {
				return BackendServer.fail("account fail");
			}
			JsonArray list = new JsonArray();
			list.add(permission(me));
			for (JsonElement e : srv.table("doctors")) {
				JsonObject d = e.getAsJsonObject();
				if (d != me && d.get("v_office_id").getAsString().equals(me.get("v_office_id").getAsString())) {
					list.add(permission(d));
				}
			}
			return BackendServer.ok("", list);
		});
		s.on("createrisapply", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_login_id", p.get("v_doctor_id"));
			if (doctor == null) {
				return BackendServer.fail("account fail");
			}
			doctor.addProperty("v_isappend_friend", p.get("is_append_friend"));
			return BackendServer.ok("设置成功", null);
		});
	}

	/** The user's own fields, with the count and the latest date of the user's appointments with the doctor. */
	private static JsonObject user(BackendServer srv, String doctor, String userId) {
		JsonObject u = srv.find("customers", "v_user_id", userId).deepCopy();
		u.addProperty("dtingnum", String.valueOf(CustomerEndpoints.count(srv, "appointments", "v_userid", doctor, userId)));
		for (JsonElement e : srv.table("appointments")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("v_doctor_id").getAsString().equals(doctor) && a.get("v_userid").getAsString().equals(userId)
					&& (!u.has("dtingdate") || a.get("d_request_date").getAsLong() > u.get("dtingdate").getAsLong())) {
				u.add("dtingdate", a.get("d_request_date"));
			}
		}
		return u;
	}

	private static JsonObject permission(JsonObject doctor) {
		JsonObject row = new JsonObject();
		row.add("v_doctor_id", doctor.get("v_login_id"));
		row.add("v_real_name", doctor.get("v_real_name"));
		row.add("is_append_friend", doctor.get("v_isappend_friend"));
		return row;
	}

	private static void addFriend(BackendServer srv, String doctor, String user) {
		JsonObject row = new JsonObject();
		row.addProperty("v_doctor_id", Integer.parseInt(doctor));
		row.addProperty("v_user_id", Integer.parseInt(user));
		srv.table("friends").add(row);
	}
}
