/*
 * Part of the backend stand-in (see BackendServer): the doctor's account calls - login, logout,
 * online status, registration and passwords - and the configuration and version calls the app makes at start.
 */
package backend;

import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
		// the SMS gateway can't be had: the code issued is kept in the state ("smscodes", by phone)
		s.on("smscode", (p, srv) -> {
			issueCode(srv, p.get("v_phone"));
			return BackendServer.ok("验证码已发送", null);
		});
		s.on("register", (p, srv) -> {
			String phone = p.get("v_phone");
			if (srv.find("doctors", "v_phone", phone) != null) {
				return BackendServer.fail("该手机号已注册");
			}
			if (!codeMatches(srv, phone, p.get("v_code"))) {
				return BackendServer.fail("验证码错误");
			}
			int id = srv.nextId("doctors", "v_login_id");
			JsonObject doctor = new JsonObject();
			doctor.addProperty("v_login_id", id);
			doctor.addProperty("v_user_id", String.valueOf(id));
			doctor.addProperty("v_phone", phone);
			doctor.addProperty("v_password", p.get("v_password"));
			doctor.addProperty("v_token", UUID.randomUUID().toString());
			doctor.addProperty("i_login_status", 1);
			doctor.addProperty("v_isappend_friend", "1");
			for (String unknown : new String[] { "v_real_name", "i_sex", "d_birthday", "i_status", "i_role", "v_office_id",
					"i_level_name", "v_org_name", "v_office", "v_inturce", "v_demo", "v_photo", "v_rl_voip", "v_accreditation" }) {
				doctor.add(unknown, JsonNull.INSTANCE);
			}
			srv.table("doctors").add(doctor);
			JsonObject data = doctor.deepCopy();
			data.remove("v_password");
			return BackendServer.ok("注册成功", data);
		});
		// without a new password this sends a code; with one it sets the password if the code is right
		s.on("forgetGetVeri", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_phone", p.get("v_phone"));
			if (doctor == null) {
				return BackendServer.fail("该手机号未注册");
			}
			if (p.get("v_newpassword") == null) {
				issueCode(srv, p.get("v_phone"));
				return BackendServer.ok("验证码已发送", null);
			}
			if (!codeMatches(srv, p.get("v_phone"), p.get("v_code"))) {
				return BackendServer.fail("验证码错误");
			}
			doctor.addProperty("v_password", p.get("v_newpassword"));
			return BackendServer.ok("密码修改成功", null);
		});
		s.on("changePwd", (p, srv) -> {
			JsonObject doctor = srv.find("doctors", "v_login_id", p.get("v_login_id"));
			if (doctor == null || !doctor.get("v_token").getAsString().equals(p.get("v_token"))) {
				return BackendServer.fail("请重新登录");
			}
			if (!doctor.get("v_password").getAsString().equals(p.get("v_password"))) {
				return BackendServer.fail("原密码错误");
			}
			doctor.addProperty("v_password", p.get("new_password"));
			return BackendServer.ok("密码修改成功", null);
		});
		// name=ronglianapi&list=1 lists the IM entries; other names give one value
		s.on("cfg", AccountEndpoints::setting);
		s.on("getversion", AccountEndpoints::setting);
	}

	private static void issueCode(BackendServer srv, String phone) {
		if (!srv.state().has("smscodes")) {
			srv.state().add("smscodes", new JsonObject());
		}
		srv.state().getAsJsonObject("smscodes").addProperty(phone, String.format("%06d", new Random().nextInt(1000000)));
	}

	/** A code is good once: it is used up when it matches. */
	private static boolean codeMatches(BackendServer srv, String phone, String code) {
		JsonObject codes = srv.state().getAsJsonObject("smscodes");
		if (codes == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
			return false;
		}
		codes.remove(phone);
		return true;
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
