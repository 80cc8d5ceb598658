/*
 * Tests MoneySelectBankActivity, the bank-card list, for ApiServer's user "2", logged in through
 * Preference. One test walks the whole cycle. The list count must match the store's cards, and the
 * add dialog refuses missing fields and a bad card number. A valid number then adds a row whose
 * bank name the server fills in, the row's delete button removes it, and tapping a card finishes
 * with its id, username and bankname as the result.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoneySelectBankActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-2");
	}

	@Test
	public void listsAddsDeletesAndReturnsACard() throws Exception {
		// cards is read before any change, and its size is the baseline for every count below.
		List<JSONObject> cards = ApiServer.store.where("bankcard", "uid", "2");
		MoneySelectBankActivity a = Robolectric.buildActivity(MoneySelectBankActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.selectbank_listview);
		Idle.until(() -> list.getAdapter() != null);
		assertEquals(cards.size(), list.getAdapter().getCount());

		a.findViewById(R.id.money_tv_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		MoneyGetActivityTest.type(add, R.id.et_name, "王芳");
		add.findViewById(R.id.tv_add_submit).performClick();
		assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
		MoneyGetActivityTest.type(add, R.id.et_number, "6222");
		add.findViewById(R.id.tv_add_submit).performClick();
		// This toast is waited for, while the empty-field toast above is read at once.
		Idle.until(() -> "银行卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
		MoneyGetActivityTest.type(add, R.id.et_number, "6222020000009876");
		add.findViewById(R.id.tv_add_submit).performClick();
		Idle.until(() -> list.getAdapter().getCount() == cards.size() + 1);
		// The new card is the store's row after the old ones. Only a name and a number were typed,
		// so bankname came from the server.
		JSONObject card = ApiServer.store.where("bankcard", "uid", "2").get(cards.size());
		assertEquals("中国工商银行", card.getString("bankname"));
		assertEquals("6222020000009876", card.getString("banknum"));

		View row = list.getAdapter().getView(cards.size(), null, list);
		// The row shows the last four digits: "6222020000009876" gives "尾号9876".
		assertEquals("尾号9876", ((TextView) row.findViewById(R.id.tv_banknum)).getText().toString());
		row.findViewById(R.id.button_del).performClick();
		Idle.until(() -> list.getAdapter().getCount() == cards.size());
		assertEquals(cards.size(), ApiServer.store.where("bankcard", "uid", "2").size());

		// Row 0 is the first stored card, so the result extras must match cards.get(0).
		list.performItemClick(null, 0, 0);
		assertTrue(a.isFinishing());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(cards.get(0).getString("id"), data.getStringExtra("bankid"));
		assertEquals(cards.get(0).getString("username"), data.getStringExtra("username"));
		assertEquals(cards.get(0).getString("bankname"), data.getStringExtra("bankname"));
	}
}
