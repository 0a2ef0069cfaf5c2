/*
 * Part of the backend stand-in (see BackendServer): the doctor's account calls - login, logout,
 * online status - and the configuration and version calls the app makes at start.
 */
package backend;

import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountEndpoints {

	static void register(BackendServer s) {
		s.on("login", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_phone", p.get("v_phone"));
			if (doctor == null) {
				return BackendServer.fail("account fail");
			}
			if (!doctor.get("v_password").getAsString().equals(p.get("v_password"))) {
				return BackendServer.fail("password fail");
			}
			doctor.addProperty("v_token", UUID.randomUUID().toString());
			doctor.addProperty("i_login_status", 1);
			JsonObject data = doctor.deepCopy();
			data.remove("v_password");
			return BackendServer.ok("登录成功", data);
		});
		s.on("logout", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_login_id", p.get("v_login_id"));
			if (doctor == null) {
				return BackendServer.fail("account fail");
			}
			doctor.addProperty("v_token", "");
			doctor.addProperty("i_login_status", 2);
			return BackendServer.ok("注销成功", null);
		});
		s.on("changeStatus", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_login_id", p.get("v_doctor_id"));
			if (doctor == null) {
				return BackendServer.fail("account fail");
			}
			doctor.addProperty("i_login_status", Integer.parseInt(p.get("i_login_status")));
			return BackendServer.ok("修改成功", null);
		});
		// name=ronglianapi&list=1 lists the IM entries; other names give one value
		s.on("cfg", AccountEndpoints::setting);
		s.on("getversion", AccountEndpoints::setting);
	}

	/** A setting by name; a value starting with "/" is a path on this server, given as a full address. */
	private static JsonObject setting(java.util.Map<String, String> p, BackendServer srv) {
		JsonElement value = srv.state().getAsJsonObject("cfg").get(p.get("name"));
		if (value == null) {
			return BackendServer.fail("no such setting");
		}
		if (value.isJsonArray()) {
			return BackendServer.ok("", value);
		}
		String text = value.getAsString().replace("~/", "~" + srv.baseUrl());
		return BackendServer.ok("", text.startsWith("/") ? srv.baseUrl() + text.substring(1) : text);
	}
}
