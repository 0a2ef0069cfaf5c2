/*
 * Part of the backend stand-in (see BackendServer): the doctor's customers, their products, health
 * readings and check reports, the users recommended to the doctor, and inviting a user as a friend.
 * Tables: customers, user_products (what a user bought and from which doctor), notes (see
 * AppointmentEndpoints), consults and appointments (counted), device_readings, health_reports,
 * recommends, friends (the doctor's friends among the users, see FriendEndpoints), friend_invites.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CustomerEndpoints {

	static void register(BackendServer s) {
		// the doctor's customers: users who bought a product of this doctor, a page at a time
		s.on("myCustomerList", (p, srv) -> {
			String doctorId = p.get("v_doctor_id");
			String name = p.get("v_name");
			JsonArray all = new JsonArray();
			for (JsonElement e : srv.table("customers")) {
				JsonObject user = e.getAsJsonObject();
				String userId = user.get("v_user_id").getAsString();
				JsonArray products = products(srv, userId, doctorId);
				if (products.size() == 0 || name != null && !user.get("v_name").getAsString().contains(name)) {
					continue;
				}
				JsonObject row = new JsonObject();
				for (String key : new String[] { "v_user_id", "v_name", "i_sex", "d_birthday" }) {
					row.add(key, user.get(key));
				}
				row.addProperty("consult_count", String.valueOf(count(srv, "consults", "v_userid", doctorId, userId)));
				row.addProperty("dating_count", String.valueOf(count(srv, "appointments", "v_userid", doctorId, userId)));
				row.add("product", products);
				row.add("provider_list", providers(srv, userId));
				row.add("tags", AppointmentEndpoints.notes(srv, userId));
				all.add(row);
			}
			return BackendServer.ok("", BackendServer.page(all.asList(), p.get("p"), Integer.parseInt(p.get("page_size"))));
		});
		s.on("getUserProduct", (p, srv) -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : srv.table("user_products")) {
				JsonObject product = e.getAsJsonObject();
				if (product.get("v_user_id").getAsString().equals(p.get("v_login_id"))
						&& product.get("i_type").getAsString().equals(p.get("i_type"))) {
					data.add(product);
				}
			}
			return BackendServer.ok("", data);
		});
		// the user's first file (health history) and the reports the user uploaded
		s.on("checkHealthReport", (p, srv) -> {
			JsonObject user = srv.find("customers", "v_user_id", p.get("v_userid"));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			JsonArray reports = new JsonArray();
			for (JsonElement e : srv.table("health_reports")) {
				if (e.getAsJsonObject().get("v_userid").getAsString().equals(p.get("v_userid"))) {
					reports.add(e);
				}
			}
			JsonObject data = new JsonObject();
			data.add("userinfo", user);
			if (reports.size() > 0) {
				data.add("upload_report", reports);
			} else {
				data.addProperty("upload_report", "");
			}
			return BackendServer.ok("", data);
		});
		// one device's readings of the given kind (xyy blood pressure, xty blood sugar) over the last days
		s.on("get_device_data", (p, srv) -> {
			long since = System.currentTimeMillis() - Long.parseLong(p.get("days")) * 86400000L;
			String kind = p.get("device_type");
			JsonArray data = new JsonArray();
			for (JsonElement e : srv.table("device_readings")) {
				JsonObject reading = e.getAsJsonObject();
				if (!reading.get("v_userid").getAsString().equals(p.get("v_userid"))
						|| !reading.get("device_type").getAsString().equals(kind)
						|| !reading.get("usertype").getAsString().equals(p.get("usertype"))
						|| time(reading.get("date").getAsString()) < since) {
					continue;
				}
				JsonObject device = null;
				for (JsonElement d : data) {
					if (d.getAsJsonObject().get("sn").equals(reading.get("sn"))) {
						device = d.getAsJsonObject();
					}
				}
				if (device == null) {
					device = new JsonObject();
					device.add("sn", reading.get("sn"));
					device.add("device_data", new JsonObject());
					device.getAsJsonObject("device_data").add(kind, new JsonArray());
					data.add(device);
				}
				device.getAsJsonObject("device_data").getAsJsonArray(kind).add(reading);
			}
			return data.size() > 0 ? BackendServer.ok("", data) : BackendServer.ok("", "");
		});
		// users recommended to the doctor, with whether the doctor invited them and whether they are friends
		s.on("myRecommendList", (p, srv) -> {
			String doctorId = p.get("v_doctor_id");
			JsonArray data = new JsonArray();
			for (JsonElement e : srv.table("recommends")) {
				if (!e.getAsJsonObject().get("v_doctor_id").getAsString().equals(doctorId)) {
					continue;
				}
				String userId = e.getAsJsonObject().get("v_user_id").getAsString();
				JsonObject row = srv.find("customers", "v_user_id", userId).deepCopy();
				// this list tells a woman by "0"
				row.addProperty("i_sex", row.get("i_sex").getAsInt() == 2 ? "0" : "1");
				row.addProperty("v_invited", String.valueOf(count(srv, "friend_invites", "v_user_id", doctorId, userId)));
				row.addProperty("v_isfriend", count(srv, "friends", "v_user_id", doctorId, userId) > 0 ? "1" : "0");
				data.add(row);
			}
			return BackendServer.ok(data.size() > 0 ? "" : "暂无推荐用户", data);
		});
		// the friendship with a user, or nothing when they are not friends
		s.on("isMyFriend", (p, srv) -> {
			JsonObject friend = srv.find("friends", "v_doctor_id", p.get("v_doctor_id"), "v_user_id", p.get("v_user_id"));
			return friend != null ? BackendServer.ok("是好友", friend) : BackendServer.ok("不是好友", "");
		});
		// the doctor invites a user to be friends
		s.on("addMyFriend", (p, srv) -> {
			String doctorId = p.get("v_doctor_id");
			String userId = p.get("v_user_id");
			if (srv.find("customers", "v_user_id", userId) == null) {
				return BackendServer.fail("用户不存在");
			}
			if (srv.find("friends", "v_doctor_id", doctorId, "v_user_id", userId) != null) {
				return BackendServer.fail("已是好友");
			}
			if (srv.find("friend_invites", "v_doctor_id", doctorId, "v_user_id", userId) == null) {
				JsonObject invite = new JsonObject();
				invite.addProperty("v_doctor_id", Integer.parseInt(doctorId));
				invite.addProperty("v_user_id", Integer.parseInt(userId));
				invite.addProperty("d_create_time", System.currentTimeMillis());
				srv.table("friend_invites").add(invite);
			}
			return BackendServer.ok("邀请成功", null);
		});
	}

	/** The products the user bought from the doctor. */
	private static JsonArray products(BackendServer srv, String userId, String doctorId) {
		JsonArray products = new JsonArray();
		for (JsonElement e : srv.table("user_products")) {
			JsonObject product = e.getAsJsonObject();
			if (product.get("v_user_id").getAsString().equals(userId)
					&& product.get("v_doctor_id").getAsString().equals(doctorId)) {
				products.add(product);
			}
		}
		return products;
	}

	/** The doctors serving the user: those whose products the user bought. */
	private static JsonArray providers(BackendServer srv, String userId) {
		JsonArray providers = new JsonArray();
		for (JsonElement e : srv.table("user_products")) {
			JsonObject product = e.getAsJsonObject();
			JsonObject doctor = srv.find("doctors", "v_login_id", product.get("v_doctor_id").getAsString());
			if (!product.get("v_user_id").getAsString().equals(userId) || doctor == null) {
				continue;
			}
			JsonObject provider = new JsonObject();
			provider.add("v_real_name", doctor.get("v_real_name"));
			provider.add("v_org_name", doctor.get("v_org_name"));
			provider.add("v_dic_desc", doctor.get("i_level_name"));
			if (!providers.contains(provider)) {
				providers.add(provider);
			}
		}
		return providers;
	}

	/** The rows of the table between the doctor and the user (named by userField). */
	static int count(BackendServer srv, String table, String userField, String doctorId, String userId) {
		int n = 0;
		for (JsonElement e : srv.table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.get("v_doctor_id").getAsString().equals(doctorId)
					&& row.get(userField).getAsString().equals(userId)) {
				n++;
			}
		}
		return n;
	}

	private static long time(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
	}
}
