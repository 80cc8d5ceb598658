/*
 * Tests MyMoneyActivity and MyMoneyIncomeActivity for ApiServer's user "2". The wallet screen
 * shows balance and points and lists that user's bills; the income screen lists only the bills
 * whose t is "1". The middle test uses OrderRows to create a student, a counsellor and two orders,
 * and confirms the service as the student in MyorderActivity. It then checks that the counsellor's
 * wallet shows the credited balance and two income bills. text reads a TextView's text by id.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyMoneyActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-2");
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTotalsAndBillsAndOpensIncomeAndWithdraw() throws Exception {
		JSONObject wallet = ApiServer.store.first("wallet", "uid", "2");
		MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The balance and bill count are checked only after the list adapter has appeared.
		Idle.until(() -> list.getAdapter() != null);

		assertEquals(wallet.getString("balance") + "/元", text(activity, R.id.tv_balance));
		assertEquals("20/分", text(activity, R.id.tv_integral));
		// Every bill with uid "2" is listed, whatever its type.
		int bills = ApiServer.store.where("bill", "uid", "2").size();
		assertEquals(bills, list.getAdapter().getCount());

		activity.findViewById(R.id.rl_income).performClick();
		assertEquals(MyMoneyIncomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.tv_getmoey).performClick();
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoneyGetActivity.class.getName(), it.getComponent().getClassName());
		// The balance extra is the server row's string, the same value MoneyGetActivityTest passes
		// to open.
		assertEquals(wallet.getString("balance"), it.getStringExtra("balance"));
	}

	@Test
	public void aCounsellorsFinishedWorkReachesTheWallet() throws Exception {
		// OrderRows.user returns the string used as that user's id, both in order rows and for
		// OrderRows.login.
		String student = OrderRows.user("小青"), counsellor = OrderRows.user("赵老师");
		OrderRows.consultation(student, counsellor, "1", "2020-01-01", "09:00", "10:00");
		// A paid custom order with status "5" and c_price 300, from student to counsellor. The
		// student's confirmation below must move it to status "6".
		OrderRows.insert("customized_order", "orderid", "DZ" + student, "num", "DZ" + student, "auid", student, "cuid", counsellor,
				"status", "5", "is_pay", "1", "title", "选校规划", "c_price", "300", "time", "1764550800");
		// the student's orders: the consultation's slot has ended, and the student confirms the service done
		OrderRows.login(student);
		MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.complaint_advice_listView1);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// rl2 switches the list to MyProductOrderAdapter. The row's bt_ok and then the dialog's
		// tv_pop_sure confirm the service.
		orders.findViewById(R.id.rl2).performClick();
		Idle.until(() -> list.getAdapter() instanceof com.pritedor.app.adapters.MyProductOrderAdapter);
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_ok).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_sure).performClick();
		Idle.until(() -> "6".equals(ApiServer.store.first("customized_order", "auid", student).optString("status")));

		OrderRows.login(counsellor);
		MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		ListView bills = (ListView) activity.findViewById(R.id.listview);
		Idle.until(() -> !text(activity, R.id.tv_balance).isEmpty());
		// 420 is the sum of the two income bills checked next, 300 + 120.
		assertEquals("420/元", text(activity, R.id.tv_balance));
		// Row 0 holds the 300 from the confirmed order and row 1 holds the 120, with the adapter's
		// trailing spaces kept.
		assertEquals("收入  300元   ", ((TextView) bills.getAdapter().getView(0, null, bills).findViewById(R.id.tv_type)).getText().toString());
		assertEquals("收入  120元   ", ((TextView) bills.getAdapter().getView(1, null, bills).findViewById(R.id.tv_type)).getText().toString());
	}

	@Test
	public void incomeRecordsListOnlyIncome() throws Exception {
		// A bill with t "2" is added so the income screen has a non-income row it must leave out.
		ApiServer.store.insert("bill", new JSONObject().put("uid", "2").put("t", "2").put("type", "4")
				.put("price", "1").put("content", "提现").put("time", "1764720000"));
		MyMoneyIncomeActivity activity = Robolectric.buildActivity(MyMoneyIncomeActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		Idle.until(() -> list.getAdapter() != null);

		// Counts the store's bills with t "1"; the list must show exactly that many.
		int incomes = 0;
		for (JSONObject bill : ApiServer.store.where("bill", "uid", "2")) {
			incomes += "1".equals(bill.getString("t")) ? 1 : 0;
		}
		assertEquals(incomes, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		// Row 0 is a 200 income from a custom service, its amount text padded with spaces as the
		// adapter writes it.
		assertEquals("收入  200元   ", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("定制服务", ((TextView) row.findViewById(R.id.tv_userinfo)).getText().toString());
	}
}
