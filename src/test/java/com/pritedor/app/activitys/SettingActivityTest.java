/*
 * Checks the settings area under Robolectric with a signed-in non-counsellor user 501, whose login
 * setUp writes into preferences, plus ApiServer for the email and password requests. Tests follow
 * navigation through the opened helper, logout clearing the stored login, the security page with
 * email binding, and a password change. changePassword is static so that RegisteActivityTest can
 * run the same SMS flow for its newly registered user.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.tools.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// is_counselor "0" is what hides the teacher row, and telnum is the number the password
		// screen must show.
		String[][] login = { { "id", "501" }, { "auth", "auth-501" }, { "nickname", "小红" }, { "is_counselor", "0" },
				{ "telnum", "13800000501" }, { "tel_top", "+86" }, { "pow", "123456" },
				{ "email", "old@mail.example" } };
		for (String[] kv : login) {
			Preference.SetPreference(app, kv[0], kv[1]);
		}
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns, so each call reports the
	 * screen started by this click; if nothing was started it returns null and the chained call
	 * fails the test.
	 */
	private static String opened(Activity from, int click) {
		from.findViewById(click).performClick();
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theDrawerOpensSettingsAndTheHomeTabTheMessages() {
		HomePagerActivity home = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
		assertEquals(SystemInfoActivity.class.getName(), opened(home, R.id.iv_home_msg));
		// The test expects iv_setting to start SettingActivity only after ll_user has been
		// clicked.
		home.findViewById(R.id.ll_user).performClick();
		assertEquals(SettingActivity.class.getName(), opened(home, R.id.iv_setting));
	}

	@Test
	public void opensItsPagesAndTheGuide() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With is_counselor "0" the teacher row stays INVISIBLE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.setting_teacher).getVisibility());
		assertEquals(InfoSecurityActivity.class.getName(), opened(activity, R.id.setting_security));
		assertEquals(DianboPayAcitivity.class.getName(), opened(activity, R.id.setting_dianbopay));
		assertEquals(AboutWeActivity.class.getName(), opened(activity, R.id.setting_about));
		// setting_user opens the web page screen with a guide URL rather than a screen of its own,
		// so the URL extra is checked as well.
		activity.findViewById(R.id.setting_user).performClick();
		Intent guide = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadBannerActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("http://www.service.example/Manage/html/6029.html", guide.getStringExtra("url"));
	}

	@Test
	public void logOutDropsTheStoredLoginAndCloses() {
		// Set before the activity is built, because the row's visibility is read as the screen
		// starts.
		Preference.SetPreference(app, "is_counselor", "1");
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_teacher).getVisibility());
		activity.findViewById(R.id.setting_exet).performClick();
		// The logout dialog's confirm button performs the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_sure).performClick();

		assertTrue(activity.isFinishing());
		for (String key : new String[] { "id", "auth", "is_counselor", "telnum", "pow", "email", "tel_top" }) {
			// Passing the key as the message names the key that was not cleared; every listed key
			// must read "" afterwards.
			assertEquals(key, "", Preference.GetPreference(app, key));
		}
		BindingEmailActivity email = Robolectric.buildActivity(BindingEmailActivity.class).setup().get();
		// The email screen fills its field from the stored email, which must now be empty.
		assertEquals("", ((EditText) email.findViewById(R.id.editText)).getText().toString());
	}

	@Test
	public void securityShowsTheAccountAndBindsTheEmail() throws Exception {
		InfoSecurityActivity security = Robolectric.buildActivity(InfoSecurityActivity.class).setup().get();
		assertEquals("小红", ((TextView) security.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13800000501", ((TextView) security.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals(SettingPasswordActivity.class.getName(), opened(security, R.id.security_five));
		assertEquals(BindingEmailActivity.class.getName(), opened(security, R.id.security_four));

		BindingEmailActivity activity = Robolectric.buildActivity(BindingEmailActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editText)).setText("hong@mail.example");
		activity.findViewById(R.id.personal_save).performClick();
		// Binding finishes the screen only after the server replies; then both the preference and
		// the server user record hold the new address.
		Idle.until(activity::isFinishing);
		assertEquals("邮箱绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("hong@mail.example", Preference.GetPreference(app, "email"));
		assertEquals("hong@mail.example", ApiServer.store.first("user", "id", "501").getString("email"));
	}

	/** Changes the stored (+86) user's password with the SMS code sent to the number the screen shows. */
	static SettingPasswordActivity changePassword(String telnum, String pwd) throws Exception {
		SettingPasswordActivity activity = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
		// The screen shows the stored phone number, so callers must pass the number of the login
		// currently in preferences.
		assertEquals(telnum, ((TextView) activity.findViewById(R.id.login_phononum)).getText().toString());
		activity.findViewById(R.id.confirm_password_authCode_button).performClick();
		Idle.until(() -> "信息发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The code is looked up under "86" + telnum, e.g. "8613800000501", so only +86 users work
		// with this helper.
		String code = ApiServer.store.first("sms", "telnum", "86" + telnum).getString("code");
		((EditText) activity.findViewById(R.id.confirm_password_authCode)).setText(code);
		((EditText) activity.findViewById(R.id.confirm_password_pow)).setText(pwd);
		((EditText) activity.findViewById(R.id.confirm_password_powws)).setText(pwd);
		activity.findViewById(R.id.personal_save).performClick();
		// Returns the activity so that callers can inspect what it started after the change.
		Idle.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		return activity;
	}

	@Test
	public void changingThePasswordSendsTheUserBackToLogIn() throws Exception {
		SettingPasswordActivity activity = changePassword("13800000501", "hong2026");
		// After a password change the user is sent back to LoginActivity, and the stored auth and
		// email are cleared.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("", Preference.getAuth(activity));
		assertEquals("", Preference.GetPreference(activity, "email"));
		assertEquals("hong2026", ApiServer.store.first("user", "id", "501").getString("pwd"));
	}
}
