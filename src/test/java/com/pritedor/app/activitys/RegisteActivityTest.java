/*
 * Exercises the registration screen under Robolectric against ApiServer, whose store the tests
 * read to get the SMS code and to check the saved user. Before each test, setUp starts the server
 * and builds a fresh activity. The small helpers type into fields and click views, and Idle.until
 * waits wherever a reply arrives asynchronously. The success path ends by calling
 * SettingActivityTest.changePassword, so it also covers the login that registration leaves in
 * preferences.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.tools.Preference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisteActivityTest {

	private RegisteActivity activity;

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// setup() runs the activity through create, start and resume, so its views and listeners
		// are ready for the helpers below.
		activity = Robolectric.buildActivity(RegisteActivity.class).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Waits instead of asserting at once, because these toasts appear only after the server's
	 * reply has been handled.
	 */
	private static void toastShows(String text) {
		Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registersWithTheSmsCodeStoresTheLoginAndCloses() throws Exception {
		type(R.id.registe_phononum, "13900000777");
		click(R.id.registe_code);
		toastShows("信息发送成功");
		// SMS rows are keyed by the dial code without its plus sign, followed by the number: "86"
		// + "13900000777" gives "8613900000777".
		String code = ApiServer.store.first("sms", "telnum", "8613900000777").getString("code");
		type(R.id.registe_pow, "abc123");
		type(R.id.et_code, code);
		// Ticks the agreement through its wrapper layout; the next line proves that the wrapper
		// toggles the box.
		click(R.id.ll_registe_checkBox);
		assertTrue(((CheckBox) activity.findViewById(R.id.registe_checkBox)).isChecked());
		click(R.id.bt_registe);

		// Registration completes asynchronously, so the toast, the store and the preferences are
		// read only once the activity is finishing.
		Idle.until(activity::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject user = ApiServer.store.first("user", "telnum", "13900000777");
		assertEquals("abc123", user.getString("pwd"));
		// The login written to preferences must be the id, auth and image of the server's new user
		// record.
		assertEquals(user.getString("id"), Preference.getId(activity));
		assertEquals(user.getString("auth"), Preference.getAuth(activity));
		assertEquals(user.getString("img"), Preference.GetPreference(activity, "img"));

		// changePassword asserts that its screen shows "13900000777", so this relies on
		// registration having stored the phone number as well.
		SettingActivityTest.changePassword("13900000777", "abc456");
		// user was fetched before the change, so this passes only if store.first hands back the
		// stored object itself rather than a copy.
		assertEquals("abc456", user.getString("pwd"));
	}

	@Test
	public void theCountryPickerSetsTheDialCodeTheCodeIsSentTo() throws Exception {
		// The country list loads asynchronously; opening the picker earlier would give it nothing
		// to list.
		Idle.until(() -> activity.countryDatas != null);
		click(R.id.ll_photo_quhao);
		// Item index 1 is expected to switch the dial code to "+1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 美国
		TextView quhao = (TextView) activity.findViewById(R.id.tv_registe_quhao);
		Idle.until(() -> "+1".equals(quhao.getText().toString()));

		type(R.id.registe_phononum, "2025550100");
		click(R.id.registe_code);
		toastShows("信息发送成功");
		// The code is sent to "1" + "2025550100" = "12025550100", proving the picked dial code
		// replaced the default one.
		assertNotNull(ApiServer.store.first("sms", "telnum", "12025550100"));
	}

	@Test
	public void refusesAnUntickedAgreementAWrongCodeAndAMissingPhone() {
		// No phone number has been typed yet.
		click(R.id.registe_code);
		// Asserted without waiting, so the empty-number refusal is expected before any request is
		// made.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

		type(R.id.registe_phononum, "13900000778");
		type(R.id.registe_pow, "abc123");
		type(R.id.et_code, "000000");
		click(R.id.bt_registe);
		// Also refused locally: the agreement box is still unticked.
		assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());

		// This time the box itself is clicked, not its wrapper.
		click(R.id.registe_checkBox);
		click(R.id.bt_registe);
		// "000000" is never the code the server issued here, so the refusal comes back
		// asynchronously from the server.
		toastShows("验证码错误");
		// A rejected code must leave no user row and keep the screen open.
		assertNull(ApiServer.store.first("user", "telnum", "13900000778"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theAgreementLinkOpensTheWebPage() {
		// The agreement link is expected to open the web page screen with the agreement URL as its
		// "url" extra.
		click(R.id.registe_serviceContract);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadBannerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.service.example/found-list/protocol-customer.html", next.getStringExtra("url"));
	}
}
