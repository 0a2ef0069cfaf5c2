/*
 * Part of the backend stand-in (see BackendServer): the doctor's appointments, pending (issolve 0)
 * and done (issolve 1), with each customer's notes; adding a note to a customer (from the
 * appointment details and from the customer's information).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AppointmentEndpoints {

	static void register(BackendServer s) {
		// v_doctor_id, issolve, p (from 1), is_friend ("0", "1"; anything else lists both)
		s.on("myAppointmentList", (p, srv) -> {
			if (srv.find("doctors", "v_login_id", p.get("v_doctor_id")) == null) {
				return BackendServer.fail("account fail");
			}
			String friend = p.get("is_friend");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : srv.table("appointments")) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("v_doctor_id").getAsString().equals(p.get("v_doctor_id"))
						&& a.get("issolve").getAsString().equals(p.get("issolve"))
						&& (!"0".equals(friend) && !"1".equals(friend) || a.get("is_friend").getAsString().equals(friend))) {
					rows.add(a);
				}
			}
			rows.sort((x, y) -> Long.compare(y.get("d_request_date").getAsLong(), x.get("d_request_date").getAsLong()));
			JsonArray list = new JsonArray();
			for (JsonElement a : BackendServer.page(rows, p.get("p"), BackendServer.PAGE)) {
				list.add(row(srv, a.getAsJsonObject()));
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			data.addProperty("count", rows.size());
			return BackendServer.ok("", data);
		});
		// v_doctor_id, v_userid, v_detail
		s.on("addCustomerNote", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_login_id", p.get("v_doctor_id"));
			if (doctor == null) {
				return BackendServer.fail("account fail");
			}
			if (srv.find("customers", "v_user_id", p.get("v_userid")) == null) {
				return BackendServer.fail("no such customer");
			}
			String detail = p.get("v_detail");
			if (detail == null || detail.isEmpty()) {
				return BackendServer.fail("备注信息不能为空");
			}
			JsonObject note = new JsonObject();
			note.addProperty("id", srv.nextId("notes", "id"));
			note.addProperty("v_doctor_id", doctor.get("v_login_id").getAsInt());
			note.addProperty("v_userid", Integer.parseInt(p.get("v_userid")));
			note.addProperty("v_detail", detail);
			note.addProperty("d_create_date", String.valueOf(System.currentTimeMillis()));
			srv.table("notes").add(note);
			return BackendServer.ok("添加成功", shown(srv, note));
		});
	}

	/**
	 * A customer's notes as the app lists them (v_real_name of the doctor who wrote it, d_create_date,
	 * v_detail), oldest first.
	 */
	static JsonArray notes(BackendServer srv, String userid) {
		JsonArray notes = new JsonArray();
		for (JsonElement e : srv.table("notes")) {
			JsonObject note = e.getAsJsonObject();
			if (note.get("v_userid").getAsString().equals(userid)) {
				notes.add(shown(srv, note));
			}
		}
		return notes;
	}

	private static JsonObject shown(BackendServer srv, JsonObject note) {
		JsonObject doctor = srv.find("doctors", "v_login_id", note.get("v_doctor_id").getAsString());
		JsonObject shown = new JsonObject();
		shown.addProperty("v_real_name", doctor == null ? "" : doctor.get("v_real_name").getAsString());
		shown.add("d_create_date", note.get("d_create_date"));
		shown.add("v_detail", note.get("v_detail"));
		return shown;
	}

	/** One appointment joined with its customer, its doctor's name, its product and the customer's notes. */
	private static JsonObject row(BackendServer srv, JsonObject a) {
		String userid = a.get("v_userid").getAsString();
		JsonObject customer = srv.find("customers", "v_user_id", userid);
		JsonObject doctor = srv.find("doctors", "v_login_id", a.get("v_doctor_id").getAsString());
		JsonObject row = new JsonObject();
		row.addProperty("id", a.get("id").getAsInt());
		row.addProperty("v_userid", userid);
		row.add("is_friend", a.get("is_friend"));
		row.add("v_request_need", a.get("v_request_need"));
		row.add("d_request_date", a.get("d_request_date"));
		row.add("d_confirm_date", a.get("d_confirm_date"));
		row.add("i_appraise", a.get("i_appraise"));
		row.add("v_appraise_reason", a.get("v_appraise_reason"));
		row.add("user_name", customer.get("v_name"));
		row.add("user_sex", customer.get("i_sex"));
		row.add("user_birthday", customer.get("d_birthday"));
		row.add("v_real_name", doctor.get("v_real_name"));
		if (a.has("v_product_name")) {
			JsonObject product = new JsonObject();
			product.add("v_product_name", a.get("v_product_name"));
			product.add("v_content", a.get("v_content"));
			JsonArray products = new JsonArray();
			products.add(product);
			row.add("product", products);
		}
		row.add("remark", notes(srv, userid));
		return row;
	}
}
