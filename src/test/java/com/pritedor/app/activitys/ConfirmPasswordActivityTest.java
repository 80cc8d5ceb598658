package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pritedor.app.Idle;
import com.pritedor.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPasswordActivityTest {

	private ConfirmPasswordActivity activity;

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		activity = Robolectric.buildActivity(ConfirmPasswordActivity.class).setup().get();
	}

	private void fill(String code, String pwd, String again) {
		((EditText) activity.findViewById(R.id.login_phononum)).setText("13800000501");
		((EditText) activity.findViewById(R.id.confirm_password_authCode)).setText(code);
		((EditText) activity.findViewById(R.id.confirm_password_pow)).setText(pwd);
		((EditText) activity.findViewById(R.id.confirm_password_powws)).setText(again);
		activity.findViewById(R.id.bt_confirm).performClick();
	}

	private String sendCode() throws Exception {
		((EditText) activity.findViewById(R.id.login_phononum)).setText("13800000501");
		activity.findViewById(R.id.confirm_password_authCode_button).performClick();
		Idle.until(() -> "信息发送成功".equals(ShadowToast.getTextOfLatestToast()));
		return ApiServer.store.first("sms", "telnum", "8613800000501").getString("code");
	}

	@Test
	public void setsTheNewPasswordWithTheSmsCodeAndLogInTakesOnlyIt() throws Exception {
		String old = ApiServer.store.first("user", "id", "501").getString("pwd");
		fill(sendCode(), "newpass1", "newpass1");

		Idle.until(activity::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		HomePagerActivity home = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
		home.findViewById(R.id.ll_user).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		LoginActivity login = LoginActivityTest.logIn(null, "13800000501", old);
		Idle.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login = LoginActivityTest.logIn(null, "13800000501", "newpass1");
		Idle.until(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAShortOrUnmatchedPasswordAndAWrongCode() throws Exception {
		String pwd = ApiServer.store.first("user", "id", "501").getString("pwd");
		fill("123456", "abc", "abc");
		assertEquals("密码长度必须大于六位", ShadowToast.getTextOfLatestToast());
		fill("123456", "abcdef", "abcdeg");
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		fill("", "abcdef", "abcdef");
		assertEquals("输入信息不完整", ShadowToast.getTextOfLatestToast());

		String code = sendCode();
		fill(code.equals("000000") ? "111111" : "000000", "abcdef", "abcdef");
		Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pwd, ApiServer.store.first("user", "id", "501").getString("pwd"));
		assertFalse(activity.isFinishing());
	}
}
