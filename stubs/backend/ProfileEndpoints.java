/*
 * Part of the backend stand-in (see BackendServer): the doctor's certification and profile calls -
 * the lists the certification screens pick from (hospitals with their offices, departments, titles,
 * card types, specialities), checkInfo that stores what the doctor submits, and the friend-request
 * setting.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProfileEndpoints {
	/** Fields of checkInfo stored on the doctor as they are sent. */
	private static final String[] FIELDS = { "v_real_name", "i_sex", "v_ord_id", "v_org_name", "v_office",
			"v_office_id", "v_card_type", "v_card_no", "v_unit_phone", "v_card_pic", "i_is_consult",
			"i_is_outpatient", "i_is_emergency", "v_inturce", "v_demo" };

	static void register(BackendServer s) {
		s.on("get_medical_org", (p, srv) -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : srv.table("hospitals")) {
				JsonObject hospital = e.getAsJsonObject().deepCopy();
				JsonArray offices = new JsonArray();
				for (JsonElement o : srv.table("offices")) {
					if (o.getAsJsonObject().get("v_ord_id").getAsString().equals(hospital.get("v_ord_id").getAsString())) {
						offices.add(o);
					}
				}
				hospital.add("offices", offices);
				list.add(hospital);
			}
			return BackendServer.ok("", list);
		});
		s.on("getDepartment", (p, srv) -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : srv.table("offices")) {
				JsonObject office = e.getAsJsonObject();
				list.add(dict(office.get("v_office_id").getAsString(), office.get("v_office_name").getAsString()));
			}
			return BackendServer.ok("", list);
		});
		s.on("getPositionTitle", (p, srv) -> BackendServer.ok("", dicts(srv, "title")));
		s.on("getDoctorCardType", (p, srv) -> BackendServer.ok("", dicts(srv, "card")));
		s.on("getSpec", (p, srv) -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : dicts(srv, "spec")) {
				JsonObject spec = new JsonObject();
				spec.add("v_name", e.getAsJsonObject().get("v_dic_desc"));
				list.add(spec);
			}
			return BackendServer.ok("", list);
		});
		s.on("checkInfo", ProfileEndpoints::checkInfo);
		s.on("isapplyfriend", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_login_id", p.get("v_doctor_id"));
			if (doctor == null) {
				return BackendServer.fail("account fail");
			}
			doctor.addProperty("v_isappend_friend", p.get("v_isappend_friend"));
			return BackendServer.ok("设置成功", null);
		});
	}

	/**
	 * Stores what the doctor sent; a request with a hospital is a certification and puts the account
	 * under review (i_status 0) until it is checked.
	 */
	private static JsonObject checkInfo(Map<String, String> p, BackendServer srv) throws ParseException {
		JsonObject doctor = srv.find("doctors", "v_login_id", p.get("v_doctor_id"));
		if (doctor == null) {
			return BackendServer.fail("account fail");
		}
		for (String field : FIELDS) {
			if (p.containsKey(field)) {
				doctor.addProperty(field, p.get(field));
			}
		}
		if (p.containsKey("d_birthday")) {
			doctor.addProperty("d_birthday",
					String.valueOf(new SimpleDateFormat("yyyy-M-d").parse(p.get("d_birthday")).getTime()));
		}
		if (p.containsKey("i_level")) {
			for (JsonElement e : dicts(srv, "title")) {
				if (e.getAsJsonObject().get("v_dic_code").getAsString().equals(p.get("i_level"))) {
					doctor.add("i_level_name", e.getAsJsonObject().get("v_dic_desc"));
				}
			}
		}
		if (p.containsKey("v_ord_id")) {
			doctor.addProperty("i_status", "0");
			doctor.addProperty("v_accreditation", "");
		}
		JsonObject data = doctor.deepCopy();
		data.remove("v_password");
		// the screens read these back; an account that never had them gets them empty
		for (String field : new String[] { "v_real_name", "i_sex", "i_level_name" }) {
			if (!data.has(field)) {
				data.addProperty(field, "");
			}
		}
		return BackendServer.ok("提交成功", data);
	}

	/** The entries of one kind of the dictionary table, as {v_dic_code, v_dic_desc}. */
	private static JsonArray dicts(BackendServer srv, String type) {
		JsonArray list = new JsonArray();
		for (JsonElement e : srv.table("dicts")) {
			JsonObject row = e.getAsJsonObject();
			if (row.get("v_dic_type").getAsString().equals(type)) {
				list.add(dict(row.get("v_dic_code").getAsString(), row.get("v_dic_desc").getAsString()));
			}
		}
		return list;
	}

	private static JsonObject dict(String code, String desc) {
		JsonObject entry = new JsonObject();
		entry.addProperty("v_dic_code", code);
		entry.addProperty("v_dic_desc", desc);
		return entry;
	}
}
