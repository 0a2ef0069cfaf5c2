package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.http.CacheUtil;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.reset();
	}

	private JsonObject doctor(String id) {
		return server.find("doctors", "v_login_id", id);
	}

	/** What MainHomeActivity's login keeps of the doctor that these screens read. */
	private void logIn(String id) {
		CacheUtil.userid = doctor(id).get("v_login_id").getAsInt();
		CacheUtil.v_isappend_friend = doctor(id).get("v_isappend_friend").getAsString();
	}

	@Test
	public void friendRequestSwitchIsSentAndKept() throws Exception {
		logIn("1");
		MyshezhiActivity settings = Robolectric.buildActivity(MyshezhiActivity.class).setup().get();
		settings.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "2".equals(CacheUtil.v_isappend_friend));
		assertEquals("2", doctor("1").get("v_isappend_friend").getAsString());

		// kept: after a new login the switch shows off, so a tap turns it back on
		logIn("1");
		MyshezhiActivity again = Robolectric.buildActivity(MyshezhiActivity.class).setup().get();
		again.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "1".equals(CacheUtil.v_isappend_friend));
		assertEquals("1", doctor("1").get("v_isappend_friend").getAsString());
	}
}
