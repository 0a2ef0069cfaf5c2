/*
 * Covers the app's start and login flow under Robolectric against the in-process backend: the
 * splash screen choosing the guide or the login screen, the login form's checks and where a login
 * leads, what is kept in shared preferences, and logging out when the account is kicked off. The
 * helpers build a screen, act on it and report the class of the activity it started next. Started
 * intents are cleared before each login, so a later check sees only that login's result. Server
 * answers arrive asynchronously, so waits go through Backend.await.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.google.gson.JsonNull;
import com.zhf.android_viewflow.ViewFlow;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The backend of the current test; tests change its cfg and doctors data to steer the app.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.reset();
	}

	/**
	 * Pops the next started activity recorded for that screen and returns its class name, or null
	 * when none was started; each call consumes one entry.
	 */
	private static String next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static String afterSplash() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// Advances the main looper by 2 seconds so the splash's delayed step fires without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(first);
	}

	private static MainHomeActivity logIn(String phone, String password) {
		// Drops intents started by earlier screens, so a check after this login sees only what
		// this login starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		((EditText) home.findViewById(R.id.tv_user_phone)).setText(phone);
		((EditText) home.findViewById(R.id.tv_user_pwd)).setText(password);
		// Form checks that fail show their toast synchronously, while answers from the server need
		// Backend.await.
		home.findViewById(R.id.btn_login).performClick();
		return home;
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageLeadsToLoginAndLaterLaunchesGoToLogin() {
		// A first launch goes to the guide and the same splash later goes to login, so the first
		// launch has to leave a mark in persistent state.
		assertEquals(GuideActivity.class.getName(), afterSplash());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewFlow pages = guide.findViewById(R.id.guide_viewflow);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 3 is the last of the four pages; a click on it leads to login.
		pages.setSelection(3);
		pages.getSelectedView().performClick();
		assertEquals(MainHomeActivity.class.getName(), next(guide));

		assertEquals(MainHomeActivity.class.getName(), afterSplash());
	}

	@Test
	public void loginChecksThePasswordAndOpensHomeOrTheReviewScreen() throws Exception {
		// an older version on the server: no login screen here logs in again by itself with the phone and password typed in
		server.state().getAsJsonObject("cfg").addProperty("android_doct_version", "0.9.0~/file/doctor.apk");
		// An empty phone is caught before any request, so the toast is there at once without a
		// wait.
		MainHomeActivity home = logIn("", "123456");
		assertEquals("请输入您的手机号码!", ShadowToast.getTextOfLatestToast());

		home = logIn("13800000001", "654321");
		// A wrong password comes back from the server as this toast; the password field is emptied
		// and no screen is started.
		Backend.await(() -> "password fail".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) home.findViewById(R.id.tv_user_pwd)).getText().toString());
		assertNull(next(home));

		home = logIn("13800000001", "123456");
		MainHomeActivity approved = home;
		Backend.await(approved::isFinishing);
		// Doctor 1 is approved and goes to the user home; his name lands in CacheUtil and his
		// phone in shared preferences.
		assertEquals(UserHomeActivity.class.getName(), next(home));
		assertEquals("王医生", CacheUtil.userName);
		assertEquals("13800000001", home.getSharedPreferences("userPhoneconfig_doctor", 0).getString("userphone", ""));

		home = logIn("13800000002", "123456");
		MainHomeActivity unapproved = home;
		Backend.await(unapproved::isFinishing);
		// Doctor 2 is not approved yet and goes to the auditing screen instead.
		assertEquals(AuditingActivity.class.getName(), next(home));
		// Each login's phone is appended comma-separated in login order, so two logins give
		// 13800000001,13800000002.
		assertEquals("13800000001,13800000002",
				home.getSharedPreferences("userPhoneconfig_doctor", 0).getString("userphone", ""));
	}

	@Test
	public void aLoginKeepsThePhoneButNotThePasswordSoTheNextStartLogsInOnlyWhenItIsTyped() throws Exception {
		server.state().getAsJsonObject("cfg").addProperty("android_doct_version", "0.9.0~/file/doctor.apk");
		MainHomeActivity home = logIn("13800000001", "123456");
		Backend.await(home::isFinishing);
		// Only the phone is kept; after a successful login there is no pwd key.
		assertFalse(home.getSharedPreferences("userPhoneconfig_doctor", 0).contains("pwd"));

		// the next start: the version check finds this version current; with no password typed it logs in no more
		server.state().getAsJsonObject("cfg").addProperty("android_doct_version", "1.0.0~/file/doctor.apk");
		// Clearing the cached version lets the wait below see the new start's version check
		// instead of a value left from before.
		CacheUtil.versionNo = "";
		// Dialogs shown so far, compared with the count after the new start.
		int dialogs = ShadowDialog.getShownDialogs().size();
		MainHomeActivity next = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) next.findViewById(R.id.tv_user_phone)).getText().toString());
		assertEquals("", ((EditText) next.findViewById(R.id.tv_user_pwd)).getText().toString());
		Backend.await(() -> "1.0.0".equals(CacheUtil.versionNo));
		// Idling the main looper lets anything posted after the version check run before counting,
		// so an unchanged count means the new start showed no dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void kickedOffTheHomeScreenLogsOutAndReturnsToLoginWithTheSessionCleared() throws Exception {
		server.state().getAsJsonObject("cfg").addProperty("android_doct_version", "0.9.0~/file/doctor.apk");
		MainHomeActivity home = logIn("13800000001", "123456");
		Backend.await(home::isFinishing);
		// a home screen left before: the one open now takes the broadcast
		ActivityController<UserHomeActivity> left = Robolectric.buildActivity(UserHomeActivity.class).setup();
		left.get().finish();
		left.destroy();
		ActivityController<UserHomeActivity> userHome = Robolectric.buildActivity(UserHomeActivity.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// The kicked-off broadcast makes the open home screen log out, which ends with
		// CacheUtil.userid at 0, the value the wait keys on.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CCPUtil.BROAD_CAST_KICKEDOFF));
		Backend.await(() -> CacheUtil.userid == 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent login = shadowOf(userHome.get()).getNextStartedActivity();
		assertEquals(MainHomeActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries flag 5, and the token, the cached user and the server's stored
		// token are all cleared.
		assertEquals(5, login.getIntExtra("flag", 0));
		assertEquals("", CacheUtil.token);
		assertNull(CacheUtil.user);
		assertEquals("", server.find("doctors", "v_login_id", "1").get("v_token").getAsString());
		userHome.destroy();

		// a logout that fails on the server clears the session all the same
		home = logIn("13800000001", "123456");
		Backend.await(home::isFinishing);
		UserHomeActivity again = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// JsonObject.add replaces the doctors member with JSON null, so the server no longer finds
		// the doctor and the logout request fails.
		server.state().add("doctors", JsonNull.INSTANCE);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CCPUtil.BROAD_CAST_KICKEDOFF));
		// Despite that failure, userid is cleared, the dialog hidden and the login screen started.
		Backend.await(() -> CacheUtil.userid == 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(MainHomeActivity.class.getName(), next(again));
	}
}
