/*
 * Tests LoginActivity against ApiServer. logIn builds the activity from an optional intent, types
 * a phone number and password, and clicks login; each test then waits for the outcome. With no
 * extras, a successful login stores the profile and opens HomePagerActivity, while with the "page"
 * extra it only finishes. A missing or wrong password shows a toast and stores no auth. The file
 * also calls AsyncHttpClient.post directly and tests the dial-code picker.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.thread.AsyncHttpClient;
import com.pritedor.app.tools.Preference;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	/**
	 * A null intent builds the activity with Robolectric's default intent, carrying no extras.
	 */
	static LoginActivity logIn(Intent intent, String telnum, String pwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.login_phononum)).setText(telnum);
		((EditText) activity.findViewById(R.id.login_pow)).setText(pwd);
		activity.findViewById(R.id.login_login).performClick();
		return activity;
	}

	@Test
	public void logsInStoresTheProfileAndOpensHome() {
		LoginActivity activity = logIn(null, "13800000002", "123456");
		// The activity finishes once the reply arrives, so the toast and the next activity are
		// read only after this wait.
		Idle.until(activity::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(HomePagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Idle.until(() -> "+86".equals(Preference.GetPreference(activity, "tel_top")));// the last one stored
		assertEquals("auth-2", Preference.getAuth(activity));
		assertEquals("2", Preference.getId(activity));
		assertEquals("王老师", Preference.GetPreference(activity, "nickname"));
		assertEquals("1", Preference.GetPreference(activity, "is_counselor"));
		assertEquals("123456", Preference.GetPreference(activity, "pow"));
	}

	@Test
	public void fromAnotherScreenGoesBackToIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("page", "1");
		LoginActivity activity = logIn(intent, "13800000001", "123456");
		Idle.until(activity::isFinishing);
		// With page "1", the activity finishes without starting another, leaving the screen
		// beneath it in front.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		// An empty password is refused at once: its toast is read without waiting. The retry with
		// a wrong password waits for the server's own message.
		LoginActivity activity = logIn(null, "13800000001", "");
		assertEquals("登录信息不完整！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.login_pow)).setText("654321");
		activity.findViewById(R.id.login_login).performClick();
		Idle.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals("", Preference.getAuth(activity));
	}

	@Test
	public void theStaticHelperSendsAndHandsTheReplyOn() {
		RequestParams params = new RequestParams();
		params.put("telnum", "13800000002");
		params.put("tel_top", "+86");
		params.put("pwd", "123456");
		// A one-element array lets the anonymous handler store the reply from its callback, and
		// the wait polls it until it is set.
		JSONObject[] reply = new JSONObject[1];
		AsyncHttpClient.post("https://api.service.example/index.php/user/login/", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				reply[0] = response;
			}
		});
		Idle.until(() -> reply[0] != null);
		// optString returns "" when "code" is missing, so a reply without a code fails the
		// assertion instead of throwing.
		assertEquals("200", reply[0].optString("code"));
	}

	@Test
	public void theCountryPickerShowsTheDialCode() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// countryDatas fills asynchronously, so the picker is opened only after it exists. Item 3
		// of its dialog must set the dial code to +81.
		Idle.until(() -> activity.countryDatas != null);
		activity.findViewById(R.id.ll_photo_quhao).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);// 日本
		TextView quhao = (TextView) activity.findViewById(R.id.tv_login_quhao);
		Idle.until(() -> "+81".equals(quhao.getText().toString()));
	}
}
