/*
 * Tests the doctor's own profile flows under Robolectric against the in-process backend:
 * submitting certification details and a certificate photo, choosing an online status, and the
 * friend-request switch with its kept, refused and failed cases. Each test logs in through the
 * real login screen so CacheUtil holds what a login leaves, then opens the screen under test and
 * checks both its views and the doctor's row on the server. next() follows the intent a screen
 * started into the next activity.
 */
package com.brivovo.beiduodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.reset();
		// an older version on the server: no login screen here logs in again by itself with the phone typed in
		server.state().getAsJsonObject("cfg").addProperty("android_doct_version", "0.9.0~/file/doctor.apk");
	}

	/**
	 * Finds a doctor row by login id; tests read it to check what a request stored and change it
	 * to steer the server's answers.
	 */
	private JsonObject doctor(String id) {
		return server.find("doctors", "v_login_id", id);
	}

	/** Logs in through the login screen, as the doctor does. */
	private void logIn(String phone) throws Exception {
		// Zeroed first so the wait below is met by this login and not by one left from before.
		CacheUtil.userid = 0;
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		((EditText) home.findViewById(R.id.tv_user_phone)).setText(phone);
		((EditText) home.findViewById(R.id.tv_user_pwd)).setText("123456");
		home.findViewById(R.id.btn_login).performClick();
		Backend.await(() -> CacheUtil.userid > 0);
		// Cleared so next() later sees only intents from the screen under test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * Asserts the next started activity is of the given class and builds it from that intent; when
	 * nothing was started the intent is null and this throws a NullPointerException.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void certificationIsSubmittedAndTheAccountShownUnderReview() throws Exception {
		// Doctor 2 is at status 2 before logging in; it stays 2 after the first step and reads 0
		// on a new login once everything is sent.
		doctor("2").addProperty("i_status", "2");
		logIn("13800000002");
		AuditingActivity auditing = Robolectric.buildActivity(AuditingActivity.class).setup().get();
		auditing.findViewById(R.id.layout_edit_auth).performClick();
		DoctorInfoActivity info = next(auditing, DoctorInfoActivity.class);
		((EditText) info.findViewById(R.id.text_surname)).setText("李敏");
		info.findViewById(R.id.rb_sex2).performClick();
		info.findViewById(R.id.btn_next).performClick();
		// The next button sends the details and starts the following screen only after the answer.
		Backend.await(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals("2", doctor("2").get("i_status").getAsString());
		DoctorAuthActivity auth = next(info, DoctorAuthActivity.class);
		auth.findViewById(R.id.btn_check).performClick();
		// Sending before a hospital is chosen is refused on the screen itself.
		assertEquals("请选择您所在医院...", ShadowToast.getTextOfLatestToast());

		Spinner hospital = auth.findViewById(R.id.spinner_hospital);
		Spinner title = auth.findViewById(R.id.spinner_professional);
		// The spinners fill from the server with 3 hospitals and 4 titles; indexes 2 and 3 below
		// are 第二人民医院 and 医师, checked in the stored row at the end.
		Backend.await(() -> hospital.getAdapter().getCount() == 3 && title.getAdapter().getCount() == 4);
		hospital.setSelection(2);
		((Spinner) auth.findViewById(R.id.spinner_dep)).setSelection(1);
		title.setSelection(3);
		auth.findViewById(R.id.iv_certificate).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
		// Answering that request with RESULT_OK tells the screen the crop is done.
		shadowOf(auth).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// the cropped picture, where the crop screen was told to write it (the host here can't show it)
		Uri photo = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Deleted so the picture is absent for the first send.
		new File(photo.getPath()).delete();
		// sent while the picture isn't there: the upload fails and the screen stays for another try
		auth.findViewById(R.id.btn_check).performClick();
		Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(auth.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The directory is created and a real PNG from the app's resources copied to the expected
		// path, so the second send has a file to upload.
		new File(photo.getPath()).getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/doctoryuan.png"), Paths.get(photo.getPath()),
				StandardCopyOption.REPLACE_EXISTING);
		auth.findViewById(R.id.btn_check).performClick();
		Backend.await(auth::isFinishing);

		AuditingActivity shown = next(auth, AuditingActivity.class);
		assertEquals("一个工作日内为您审核，请耐心等待", ((TextView) shown.findViewById(R.id.tView_auditing)).getText().toString());
		JsonObject stored = doctor("2");
		assertEquals("李敏", stored.get("v_real_name").getAsString());
		assertEquals("第二人民医院", stored.get("v_org_name").getAsString());
		assertEquals("医师", stored.get("i_level_name").getAsString());
		logIn("13800000002");
		assertEquals(0, CacheUtil.i_status);
	}

	@Test
	public void statusChosenOnTheUserCentreIsShownAndSent() throws Exception {
		logIn("13800000001");
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		centre.findViewById(R.id.iv_doctorstatus).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rl_lx).performClick();
		// The status icon's background is checked by the drawable resource it was made from.
		assertEquals(R.drawable.lixian,
				shadowOf(centre.findViewById(R.id.iv_doctorstatus).getBackground()).getCreatedFromResId());
		// Choosing rl_lx sends status 2 to the server, and the dialog closes.
		Backend.await(() -> doctor("1").get("i_login_status").getAsInt() == 2);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void friendRequestSwitchIsSentAndKept() throws Exception {
		logIn("13800000001");
		MyshezhiActivity settings = Robolectric.buildActivity(MyshezhiActivity.class).setup().get();
		settings.findViewById(R.id.switch_view).performClick();
		// A tap turns the switch off: both the cache and the server row then read 2.
		Backend.await(() -> "2".equals(CacheUtil.v_isappend_friend));
		assertEquals("2", doctor("1").get("v_isappend_friend").getAsString());

		// kept: after a new login the switch shows off, so a tap turns it back on
		logIn("13800000001");
		MyshezhiActivity again = Robolectric.buildActivity(MyshezhiActivity.class).setup().get();
		again.findViewById(R.id.switch_view).performClick();
		Backend.await(() -> "1".equals(CacheUtil.v_isappend_friend));
		assertEquals("1", doctor("1").get("v_isappend_friend").getAsString());
	}

	@Test
	public void aFriendRequestSwitchTheServerDidNotTakeTurnsBack() throws Exception {
		logIn("13800000001");
		View shown = Robolectric.buildActivity(MyshezhiActivity.class).setup().get().findViewById(R.id.switch_view);
		// the server refuses (status 0): the cache keeps on
		doctor("1").addProperty("v_login_id", "9");
		shown.performClick();
		Backend.await(() -> "account fail".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", CacheUtil.v_isappend_friend);
		// The login id is put back so later requests find doctor 1 again.
		doctor("9").addProperty("v_login_id", "1");

		// isapplyfriend is a static field, restored in finally so the bad URL does not leak into
		// later tests.
		String url = HttpUrlConfig.isapplyfriend;
		HttpUrlConfig.isapplyfriend = HttpUrlConfig.HOST + "gone";
		try {
			shown.performClick();
			// A URL the server has no endpoint for gives the network-error toast.
			Backend.await(() -> "请检查网络连接...".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			HttpUrlConfig.isapplyfriend = url;
		}
		// shown on again each time, so a tap turns it off
		shown.performClick();
		// After both failures the cache still reads 1, so this tap turns it off to 2.
		Backend.await(() -> "2".equals(CacheUtil.v_isappend_friend));
		assertEquals("2", doctor("1").get("v_isappend_friend").getAsString());
	}
}
