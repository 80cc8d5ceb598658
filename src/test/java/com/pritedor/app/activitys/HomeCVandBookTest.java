/*
 * Robolectric tests for the CV and essay shop against the stub API server: listing and searching
 * products, liking a CV, and ordering one and then finding it on the orders screen. The @Before
 * method signs in user 1 and empties the cv_like and cv_order tables, so each test starts with no
 * likes and no orders. The helpers wait on asynchronous loads with Idle.until: listOf for a given
 * row count, detail for the like count to match the store, and cvTab for both loading dialogs on
 * the orders screen to close.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.beans.CVbookInfo;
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

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeCVandBookTest {

	@Before
	public void login() throws Exception {
		ApiServer.start();
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "1");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-1");
		// Clearing both tables lets the like and order assertions look rows up by uid 1 without
		// rows left over from other tests.
		ApiServer.store.all("cv_like").clear();
		ApiServer.store.all("cv_order").clear();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the list once the adapter reports exactly rows items, so it also waits for a search
	 * result to replace the earlier list.
	 */
	private static ListView listOf(HomeCVandBook a, int rows) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void listsCvsOrEssaysSearchesAndOpensTheDetail() {
		HomeCVandBook cvs = Robolectric.buildActivity(HomeCVandBook.class).setup().get();
		// Without a type extra the screen opens as the CV list, with its CV title and the two
		// seeded CVs.
		assertEquals("致胜CV", text(cvs.getWindow().getDecorView(), R.id.tv_title));
		listOf(cvs, 2);
		EditText search = (EditText) cvs.findViewById(R.id.et_search);
		search.setText("金融");
		// The search runs on the IME search action, not on each character typed; only the finance
		// CV matches.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = listOf(cvs, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("金融硕士申请CV", text(row, R.id.tv_title));
		// The price is shown with the currency sign before the number and the unit after it.
		assertEquals("￥129元", text(row, R.id.tv_price));
		row.performClick();
		Intent next = shadowOf(cvs).getNextStartedActivity();
		assertEquals(HomeCVandBookInfo.class.getName(), next.getComponent().getClassName());
		// The detail receives the whole bean as a Serializable extra; id "2" shows that the
		// searched row was the one opened.
		assertEquals("2", ((CVbookInfo) next.getSerializableExtra("CVbookInfo")).getId());

		// type "1" switches the list to essays, and the stub holds one of them.
		Intent essays = new Intent(RuntimeEnvironment.getApplication(), HomeCVandBook.class).putExtra("type", "1");
		HomeCVandBook book = Robolectric.buildActivity(HomeCVandBook.class, essays).setup().get();
		list = listOf(book, 1);
		assertEquals("美国本科个人陈述", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
	}

	/** The detail of CV 1 opened from a list whose copy of the like count is stale: it shows the server's count. */
	private HomeCVandBookInfo detail() throws Exception {
		// Setting b_num to "0" makes the bean's count differ from the store's, so the wait below
		// ends only after the detail has loaded the server value; type "2" is passed along with
		// it.
		CVbookInfo info = com.pritedor.app.tools.JsonDealTool.json2Bean(ApiServer.store.first("cv", "id", "1").toString(), CVbookInfo.class);
		info.setB_num("0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeCVandBookInfo.class)
				.putExtra("CVbookInfo", info).putExtra("type", "2");
		HomeCVandBookInfo a = Robolectric.buildActivity(HomeCVandBookInfo.class, intent).setup().get();
		String likes = ApiServer.store.first("cv", "id", "1").getString("b_num");
		Idle.until(() -> likes.equals(text(a.getWindow().getDecorView(), R.id.tv_likenum)));
		return a;
	}

	/** The orders' CV tab, once the server has answered. */
	private static ListView cvTab() {
		// Each call opens a new orders screen. That screen first loads consultations behind a
		// dialog, so the CV tab rl3 is clicked only once that dialog has closed, and then the
		// tab's own load is awaited.
		MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class).setup().get();
		Dialog consultations = ShadowDialog.getLatestDialog();
		Idle.until(() -> !consultations.isShowing());
		orders.findViewById(R.id.rl3).performClick();
		Dialog cvs = ShadowDialog.getLatestDialog();
		Idle.until(() -> !cvs.isShowing());
		return (ListView) orders.findViewById(R.id.complaint_advice_listView1);
	}

	@Test
	public void likesAndUnlikes() throws Exception {
		HomeCVandBookInfo a = detail();
		View root = a.getWindow().getDecorView();
		assertEquals("计算机硕士申请CV", text(root, R.id.cv_title));
		// likes is the server count after detail(). A like adds 1 and an unlike brings the count
		// back, with the cv_like row created and then removed.
		String likes = text(root, R.id.tv_likenum);
		a.findViewById(R.id.iv_like).performClick();
		Idle.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(root, R.id.tv_likenum));
		assertNotNull(ApiServer.store.first("cv_like", "uid", "1"));

		a.findViewById(R.id.iv_like).performClick();
		Idle.until(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(likes, text(root, R.id.tv_likenum));
		assertNull(ApiServer.store.first("cv_like", "uid", "1"));
	}

	@Test
	public void ordersWithPhoneAndEmailAndStaysUnpaid() throws Exception {
		HomeCVandBookInfo a = detail();
		// The bottom bar opens the order dialog. Confirming checks the phone first and then the
		// email format, and nothing reaches the store until both pass.
		a.findViewById(R.id.ll_bottom).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_pop_sure).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_cvbook_phone)).setText("13800000001");
		((EditText) dialog.findViewById(R.id.et_cvbook_mail)).setText("ming.mail.example");
		dialog.findViewById(R.id.tv_pop_sure).performClick();
		// An address without an @ is refused, and no order row exists yet.
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		assertNull(ApiServer.store.first("cv_order", "uid", "1"));

		((EditText) dialog.findViewById(R.id.et_cvbook_mail)).setText("ming@mail.example");
		dialog.findViewById(R.id.tv_pop_sure).performClick();
		// A valid order is stored with pay_status "0", and the screen reports it as unpaid.
		Idle.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = ApiServer.store.first("cv_order", "uid", "1");
		assertEquals("13800000001", order.getString("phone"));
		assertEquals("ming@mail.example", order.getString("email"));
		assertEquals("1", order.getString("cid"));
		assertEquals("0", order.getString("pay_status"));

		// the orders' CV tab lists it once paid
		assertEquals(View.GONE, cvTab().getVisibility());
		// The tab stayed GONE while the order was unpaid; once paid, the same order shows up as
		// the tab's only row.
		order.put("pay_status", "1");
		ListView list = cvTab();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("计算机硕士申请CV", text(list.getAdapter().getView(0, null, list), R.id.tv_product_desc));
	}
}
