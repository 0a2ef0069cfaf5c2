/*
 * Robolectric tests of registration, login, forgotten and changed passwords and the update
 * download, run against the backend server started once for the test JVM. setUp restores the
 * seeded state for each test and sets the version that the server reports. Each test types into
 * fields and clicks buttons, then waits in Backend.await, which idles the main looper until a
 * toast, a finishing screen or a server row shows the result. smsCode reads the code the server
 * kept for a phone, taking the server's own lock for each read. Screens are built directly from
 * their intents rather than navigated to.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// The first call starts the server and later calls restore its data, so each test begins
		// from the same seed rows.
		server = Backend.reset();
		// an older version on the server: no login screen here logs in again by itself with the phone and password typed in
		server.state().getAsJsonObject("cfg").addProperty("android_doct_version", "0.9.0~/file/doctor.apk");
	}

	/**
	 * Builds and shows the home screen, fills in phone and password and presses login; the answer
	 * arrives later, so callers wait on isFinishing or a toast.
	 */
	private static MainHomeActivity logIn(String phone, String password) {
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		type(home, R.id.tv_user_phone, phone);
		type(home, R.id.tv_user_pwd, password);
		home.findViewById(R.id.btn_login).performClick();
		return home;
	}

	/**
	 * Reads doctor 1's row straight from the server state so the tests can check which password
	 * was stored.
	 */
	private JsonObject doctor1() {
		return server.find("doctors", "v_phone", "13800000001");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registeredDoctorCanLogInAndAWrongCodeOrAnEmptyFieldIsRefused() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.register_btn).performClick();
		// An empty phone is refused locally with a toast, before any request, so no wait is
		// needed.
		assertEquals("请填写手机号！", ShadowToast.getTextOfLatestToast());

		type(register, R.id.text_phone, "13800000009");
		register.findViewById(R.id.btn_getcode).performClick();
		String code = smsCode("13800000009");
		type(register, R.id.text_pwd, "secret9");
		// Appending a digit makes the code certainly wrong, for example 4821 becomes 48210.
		type(register, R.id.text_code, code + "0");
		register.findViewById(R.id.register_btn).performClick();
		Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.text_code, code);
		register.findViewById(R.id.register_btn).performClick();
		Backend.await(register::isFinishing);
		// After a correct code, the register screen finishes and starts DoctorInfoActivity next.
		assertEquals(DoctorInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		MainHomeActivity home = logIn("13800000009", "secret9");
		Backend.await(home::isFinishing);
		// A newly registered doctor's login leads to AuditingActivity.
		assertEquals(AuditingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordIsSetWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
		// The phone comes in as an intent extra, so the screen only needs the code and the new
		// password.
		Intent intent = new Intent().putExtra("phone", "13800000001");
		ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_getcode).performClick();
		String code = smsCode("13800000001");

		type(activity, R.id.text_pwd, "654321");
		type(activity, R.id.text_code, code + "0");
		activity.findViewById(R.id.btn_ok).performClick();
		Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused code left the seeded password unchanged.
		assertEquals("123456", doctor1().get("v_password").getAsString());

		type(activity, R.id.text_code, code);
		activity.findViewById(R.id.btn_ok).performClick();
		Backend.await(activity::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", doctor1().get("v_password").getAsString());
	}

	@Test
	public void changedPasswordReplacesTheOldOneWhichMustBeGivenWithMatchingNewOnes() throws Exception {
		MainHomeActivity home = logIn("13800000001", "123456");
		Backend.await(home::isFinishing);
		ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(activity, R.id.pwd_txt, "123456");
		type(activity, R.id.new_pwd_txt, "abcdef");
		type(activity, R.id.new_pwd_again, "abcdeg");
		activity.findViewById(R.id.change_pwd_btn).performClick();
		// The mismatch is caught on the screen, before any request.
		assertEquals("新密码输入不一致！", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.pwd_txt, "000000");
		type(activity, R.id.new_pwd_again, "abcdef");
		activity.findViewById(R.id.change_pwd_btn).performClick();
		// A wrong old password is refused by the server, so the test waits for that toast.
		Backend.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(activity, R.id.pwd_txt, "123456");
		activity.findViewById(R.id.change_pwd_btn).performClick();
		Backend.await(activity::isFinishing);
		logIn("13800000001", "123456");
		// After the change, the old password no longer logs in.
		Backend.await(() -> "password fail".equals(ShadowToast.getTextOfLatestToast()));
		home = logIn("13800000001", "abcdef");
		Backend.await(home::isFinishing);
	}

	/** Checks the version on the account screen and takes the update it offers. */
	private static void download(MyAccountActivity account) throws Exception {
		// The previous dialog is kept so the wait below ends only when a new dialog appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		account.findViewById(R.id.rl_versions).performClick();
		Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the work queued by the positive button runs before the caller counts receivers
		// and observers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anUpdateDownloadIsWatchedUntilItIsDoneOrTheAccountScreenCloses() throws Exception {
		// A version higher than the app's, with its file on the test host, so the account screen
		// offers the update.
		server.state().getAsJsonObject("cfg").addProperty("android_doct_version", "9.9.9~" + HttpUrlConfig.HOST + "file/doctor.apk");
		ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// started twice: the second alone is watched
		download(account.get());
		download(account.get());
		// One receiver and one observer after two starts: the second download replaced the first
		// one's registrations rather than adding to them.
		assertEquals(1, app.getReceiversForIntent(done).size());
		assertEquals(1, resolver.getContentObservers(MyAccountActivity.CONTENT_URI).size());

		ShadowDownloadManager downloads = shadowOf((DownloadManager) account.get().getSystemService(Context.DOWNLOAD_SERVICE));
		// the second one (ids count from 0 here) is done
		shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// With request 1 marked successful, the completion broadcast makes the screen drop both
		// registrations.
		RuntimeEnvironment.getApplication().sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, app.getReceiversForIntent(done).size());
		assertEquals(0, resolver.getContentObservers(MyAccountActivity.CONTENT_URI).size());

		// the screen closed while a download runs
		download(account.get());
		// Destroying the screen while a third download runs removes what that download registered.
		account.pause().stop().destroy();
		assertEquals(0, app.getReceiversForIntent(done).size());
		assertEquals(0, resolver.getContentObservers(MyAccountActivity.CONTENT_URI).size());
	}

	/** The code the server issued to the phone, read under its lock once the handler has kept it. */
	private String smsCode(String phone) throws InterruptedException {
		// Polls until the server's smscodes object holds this phone, taking the server lock on
		// each check.
		Backend.await(() -> {
			synchronized (server) {
				return server.state().has("smscodes") && server.state().getAsJsonObject("smscodes").has(phone);
			}
		});
		// The lock is taken again for the read itself.
		synchronized (server) {
			return server.state().getAsJsonObject("smscodes").get(phone).getAsString();
		}
	}
}
