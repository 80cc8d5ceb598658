/*
 * Tests MoneyGetActivity, the withdrawal screen, for ApiServer's user "2". setUp gives that user
 * the pay password "1234" on the server and logs them in through Preference. open passes the
 * balance the screen shows as an extra; type fills an EditText in an activity or dialog; submit
 * enters an amount and presses submit; pay types into the latest dialog and waits for the given
 * toast. Assertions compare the server's wallet and withdraw rows with what the screen did,
 * covering first-time pay-password setup, amount checks, bank-card withdrawal and reset by email.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyGetActivityTest {

	/**
	 * These are the store's own rows for uid "2": changes the server makes show up in them, and
	 * tests edit them before opening the screen.
	 */
	private JSONObject user, wallet;

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// is_password "1" on the server row and in preferences goes with an existing pay password.
		// The first test removes the password and sets the preference to "0".
		user = ApiServer.store.first("user", "id", "2").put("paypwd", "1234").put("is_password", "1");
		wallet = ApiServer.store.first("wallet", "uid", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "is_password", "1");
	}

	private MoneyGetActivity open(String balance) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MoneyGetActivity.class).putExtra("balance", balance);
		return Robolectric.buildActivity(MoneyGetActivity.class, it).setup().get();
	}

	/**
	 * parent must be an Activity or a Dialog, since anything else is cast to Dialog and throws.
	 * The view with that id must be an EditText.
	 */
	static void type(Object parent, int id, String text) {
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
		((EditText) v).setText(text);
	}

	private void submit(MoneyGetActivity a, String money) {
		type(a, R.id.et_money, money);
		a.findViewById(R.id.bt_submit).performClick();
	}

	private static void waitToast(String text) {
		Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Uses the most recently shown dialog, so each call must come right after the submit that
	 * opened the pay dialog.
	 */
	private static void pay(String password, String toast) {
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.et_pay_pw, password);
		d.findViewById(R.id.iv_pay_pay).performClick();
		waitToast(toast);
	}

	private List<JSONObject> withdrawals() {
		return ApiServer.store.where("withdraw", "uid", "2");
	}

	@Test
	public void setsPayPasswordFirstThenChecksItAndWithdrawsToAlipay() throws Exception {
		user.remove("paypwd");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "is_password", "0");
		// The balance is read as a BigDecimal so the later subtraction compares exactly. If before
		// is 1000, the row must read 950 after withdrawing 50.
		BigDecimal before = new BigDecimal(wallet.getString("balance"));
		MoneyGetActivity a = open(wallet.getString("balance"));
		type(a, R.id.et_zfbnum, "wang@alipay.example");
		type(a, R.id.et_zfbname, "王芳");
		submit(a, "50");

		// With no pay password, submit opens the set-password dialog instead of the pay dialog. A
		// mismatched pair is refused on screen, and the matching pair is saved on the server.
		Dialog set = ShadowDialog.getLatestDialog();
		type(set, R.id.et_setpassword_pw, "5678");
		type(set, R.id.et_setpassword_repw, "5679");
		set.findViewById(R.id.btn_setpassword_sure).performClick();
		assertEquals("亲，两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_setpassword_repw, "5678");
		set.findViewById(R.id.btn_setpassword_sure).performClick();
		waitToast("亲，密码设置成功");
		assertEquals("5678", user.getString("paypwd"));

		// Submitting again now opens the pay dialog, where the amount "50" shows as "￥50.00".
		a.findViewById(R.id.bt_submit).performClick();
		assertEquals("￥50.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_money)).getText().toString());
		// "1234" is now refused because the server holds "5678". The dialog stays open for the
		// second try.
		pay("1234", "密码错误，请重新输入");
		pay("5678", "提现申请，提交成功");
		assertTrue(a.isFinishing());
		assertEquals(before.subtract(new BigDecimal(50)), new BigDecimal(wallet.getString("balance")));
		// A fresh MyMoneyActivity must show the reduced balance from the server, with the "/元"
		// suffix.
		MyMoneyActivity shown = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		Idle.until(() -> ((TextView) shown.findViewById(R.id.tv_balance)).getText().length() > 0);
		assertEquals(wallet.getString("balance") + "/元", ((TextView) shown.findViewById(R.id.tv_balance)).getText().toString());
		// The newest withdraw row is last in the store's list. Its account is the typed account
		// number and name joined by one space.
		JSONObject w = withdrawals().get(withdrawals().size() - 1);
		assertEquals("alipay", w.getString("way"));
		assertEquals("wang@alipay.example 王芳", w.getString("account"));
	}

	@Test
	public void refusesBadAmountsAndMoreThanTheBalance() throws Exception {
		MoneyGetActivity a = open("100");
		type(a, R.id.et_zfbnum, "wang@alipay.example");
		type(a, R.id.et_zfbname, "王芳");
		// Each of these amounts is refused with its own toast, read without waiting, and none of
		// them opens a dialog.
		submit(a, "1.234");
		assertEquals("您输入的钱数不对", ShadowToast.getTextOfLatestToast());
		submit(a, "101");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		submit(a, "0");
		assertEquals("0元不能提现", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// the screen's balance is older than the server's: the server refuses
		String balance = wallet.getString("balance");
		int count = withdrawals().size();
		// Opening the screen with "100000" lets 99999 pass its own check, so only the server
		// refuses. The balance and the number of withdraw rows must stay unchanged.
		a = open("100000");
		type(a, R.id.et_zfbnum, "wang@alipay.example");
		type(a, R.id.et_zfbname, "王芳");
		submit(a, "99999");
		pay("1234", "余额不足");
		assertEquals(balance, wallet.getString("balance"));
		assertEquals(count, withdrawals().size());
	}

	@Test
	public void aDecimalAmountIsCheckedAgainstADecimalBalance() throws Exception {
		// With the balance at "950.5", "2000" is refused on screen. "99.5" passes with no further
		// toast, since shownToastCount stays 1, and shows unpadded as "￥99.5". The server then
		// holds 950.5 − 99.5 = 851, written as "851".
		wallet.put("balance", "950.5");
		MoneyGetActivity a = open(wallet.getString("balance"));
		type(a, R.id.et_zfbnum, "wang@alipay.example");
		type(a, R.id.et_zfbname, "王芳");
		submit(a, "2000");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		submit(a, "99.5");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("￥99.5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_money)).getText().toString());
		pay("1234", "提现申请，提交成功");
		assertEquals("851", wallet.getString("balance"));
	}

	@Test
	public void withdrawsToTheChosenBankCard() throws Exception {
		BigDecimal before = new BigDecimal(wallet.getString("balance"));
		MoneyGetActivity a = open(wallet.getString("balance"));
		// The bank tab shows the card row; with no card picked, submit is refused as incomplete.
		a.findViewById(R.id.tv_top_bank).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bank).getVisibility());
		submit(a, "10");
		assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.rl_bank).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(MoneySelectBankActivity.class.getName(), pick.getComponent().getClassName());
		// receiveResult hands back the extras MoneySelectBankActivity returns, and tv_choosebank
		// joins username and bankname with a space.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("bankid", "31").putExtra("username", "王芳").putExtra("bankname", "招商银行"));
		assertEquals("王芳 招商银行", ((TextView) a.findViewById(R.id.tv_choosebank)).getText().toString());
		// A lone "." is refused before any dialog opens.
		submit(a, ".");
		assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		submit(a, "10");
		View payButton = ShadowDialog.getLatestDialog().findViewById(R.id.iv_pay_pay);
		// An empty password is refused by toast, and the pay button stays clickable so the
		// following pay can press it.
		payButton.performClick();
		assertEquals("亲，请输入支付密码", ShadowToast.getTextOfLatestToast());
		assertTrue(payButton.isClickable());
		pay("1234", "提现申请，提交成功");
		assertEquals(before.subtract(BigDecimal.TEN), new BigDecimal(wallet.getString("balance")));
		// The server records the card's bank name and number, which the picked-card intent did not
		// carry.
		assertEquals("招商银行 6225880000001234", withdrawals().get(withdrawals().size() - 1).getString("account"));
	}

	@Test
	public void forgottenPayPasswordIsResetThroughTheBoundEmail() throws Exception {
		MoneyGetActivity a = open("100");
		type(a, R.id.et_zfbnum, "wang@alipay.example");
		type(a, R.id.et_zfbname, "王芳");
		submit(a, "1");
		// The forgot-password link on the pay dialog starts EmailVerificationActivity, and that
		// same intent then builds it.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_forgetpw).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(EmailVerificationActivity.class.getName(), it.getComponent().getClassName());

		EmailVerificationActivity e = Robolectric.buildActivity(EmailVerificationActivity.class, it).setup().get();
		type(e, R.id.et_userName, "王芳");
		// "wang@mail" is refused for its format, and a well-formed but different address is
		// refused for not matching the bound one. paypwd stays "1234" until the bound address is
		// given; then the activity finishes and the pay password on the server has changed.
		type(e, R.id.et_email, "wang@mail");
		e.findViewById(R.id.btn_commit).performClick();
		waitToast("邮箱格式不正确，请重新输入");
		type(e, R.id.et_email, "other@mail.example");
		e.findViewById(R.id.btn_commit).performClick();
		waitToast("与绑定邮箱不一致，请重新输入");
		assertEquals("1234", user.getString("paypwd"));
		type(e, R.id.et_email, "wang@mail.example");
		e.findViewById(R.id.btn_commit).performClick();
		waitToast("亲，验证信息已发送至您的邮箱，请前去修改");
		assertTrue(e.isFinishing());
		assertNotEquals("1234", user.getString("paypwd"));
	}
}
