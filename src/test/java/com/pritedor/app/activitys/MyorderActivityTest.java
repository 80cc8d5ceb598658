/*
 * Exercises the order list screen for consultation orders (store table order), service orders
 * (customized_order) and CV orders (cv_order), each under its own tab. Each test makes a fresh
 * student and counsellor with OrderRows and seeds their orders. open() then logs one of them in
 * and builds MyorderActivity, keeping the activity and its list in fields that row(), cancel(),
 * sure() and scrollToEnd() all read. Status changes made through the screen are checked on the
 * store's own JSONObjects, and paging is driven by firing the list's scroll listener by hand.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.beans.CvOrderInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.ApiServer;

/**
 * Robolectric runs the activities in the JVM; pop-ups, dialogs, toasts and started intents are
 * read back through its shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyorderActivityTest {

	private String student;
	private String counsellor;
	/**
	 * Set by open(); the helpers act on whichever activity was opened last, so a second open()
	 * redirects them.
	 */
	private MyorderActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// New user ids in every test keep the orders seeded here apart from those seeded for
		// earlier users.
		student = OrderRows.user("小红");
		counsellor = OrderRows.user("李老师");
	}

	@Test
	public void theDrawerOpensMyOrders() {
		OrderRows.login(student);
		HomePagerActivity home = HomePagerActivityTest.start();
		home.findViewById(R.id.ll_user).performClick();
		home.findViewById(R.id.menu_myorder).performClick();
		assertEquals(MyorderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void consultationOrdersComeTwentyAPageAsTheUserScrollsDown() throws Exception {
		open(student);
		// With no orders yet, the first load ends on the empty text.
		Idle.until(() -> activity.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);

		// 21 rows is one more than the page size of 20: page 1 is full and page 2 holds a single
		// row.
		for (int i = 0; i < 21; i++) {
			OrderRows.consultation(student, counsellor, "1", "2099-01-01", "09:00", "10:00");
		}
		open(student);
		// getContent is expected to return the activity built by the latest open().
		assertSame(activity, MyorderActivity.getContent());
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		scrollToEnd();
		Idle.until(() -> list.getAdapter().getCount() == 21);
		// Position 20 is the one row of page 2. name shows the counsellor's nickname, and tv_order
		// shows way 2 as a voice consultation.
		assertEquals("李老师", text(row(20), R.id.name));
		assertEquals("语音咨询", text(row(20), R.id.tv_order));

		// a cancel on page 2 reloads page 1; the next scroll shows page 2 again
		cancel(20);
		Idle.until(() -> list.getAdapter().getCount() == 20);
		scrollToEnd();
		Idle.until(() -> list.getAdapter().getCount() == 21);
		assertEquals("订单已取消", text(row(20), R.id.tv_msg));
		scrollToEnd();
		// A third scroll asks for a page past the last one, and the screen only shows a toast.
		Idle.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

		// past the last page, a cancel's reload of page 1 lets the next scroll load page 2 again
		cancel(0);
		Idle.until(() -> list.getAdapter().getCount() == 20);
		scrollToEnd();
		Idle.until(() -> list.getAdapter().getCount() == 21);
	}

	@Test
	public void theStudentCancelsABookedConsultationButNotOneUnderway() throws Exception {
		JSONObject booked = OrderRows.consultation(student, counsellor, "1", "2099-01-01", "09:00", "10:00");
		// The first order is booked for a day far ahead. The second spans the whole current day,
		// so it is under way whenever the test runs.
		OrderRows.consultation(student, counsellor, "1", today(), "00:00", "23:59");
		open(student);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		cancel(1);
		// Row 1 is the order under way, and its cancel is refused with a toast.
		Idle.until(() -> "咨询已开始，无法取消".equals(ShadowToast.getTextOfLatestToast()));

		cancel(0);
		Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The 120 yuan comes from the money value that OrderRows gives every consultation.
		assertEquals(booked.getString("order_number") + " 语音咨询 李老师 120元", text(pop, R.id.tv_ordernum_dialog) + " "
				+ text(pop, R.id.tv_ordercen_dialog) + " " + text(pop, R.id.tv_teacher_dialog) + " " + text(pop, R.id.tv_money_dialog));
		// By the time the result pop-up is up, the store row is already cancelled (status 2).
		assertEquals("2", booked.getString("status"));
		Idle.until(() -> list.getAdapter().getCount() > 0 && "订单已取消".equals(text(row(0), R.id.tv_msg)));
		// A cancelled row no longer offers the cancel button.
		assertEquals(View.GONE, row(0).findViewById(R.id.bt_no).getVisibility());
	}

	@Test
	public void atTheBookedTimeTheStartPopUpLeadsToTheCall() throws Exception {
		OrderRows.consultation(student, counsellor, "1", "2099-01-01", "09:00", "10:00");
		JSONObject now = OrderRows.consultation(student, counsellor, "1", today(), "00:00", "23:59");
		open(student);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		row(0).findViewById(R.id.bt_ok).performClick();
		// Row 0 is the future booking, so starting it is refused with a toast.
		Idle.until(() -> "还未到预约时间".equals(ShadowToast.getTextOfLatestToast()));

		row(1).findViewById(R.id.bt_ok).performClick();
		Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = pop.getContentView();
		assertEquals(now.getString("order_number") + " 李老师 小红 语音咨询", text(v, R.id.orderstart_num) + " "
				+ text(v, R.id.orderstart_teacher) + " " + text(v, R.id.orderstart_user) + " " + text(v, R.id.orderstart_type));
		// The pop-up's first button starts the call, passing the counsellor's voipaccount from the
		// store as VoIPInput.
		v.findViewById(R.id.orderstart_btn1).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(CallOutActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(ApiServer.store.first("user", "id", counsellor).getString("voipaccount"), call.getStringExtra("VoIPInput"));
	}

	@Test
	public void aHeldConsultationIsDoneAfterItsSlotAndGoesToTheRecords() throws Exception {
		// A slot on a day already past counts as done.
		JSONObject held = OrderRows.consultation(student, counsellor, "1", "2020-01-01", "09:00", "10:00");
		open(student);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("咨询已完成", text(row(0), R.id.tv_msg));
		assertEquals(View.GONE, row(0).findViewById(R.id.bt_ok).getVisibility());
		// rl1 switches the list to the records adapter, where the finished order appears.
		activity.findViewById(R.id.rl1).performClick();
		Idle.until(() -> list.getAdapter() instanceof com.pritedor.app.adapters.MyorderSearcheAdapter && list.getAdapter().getCount() == 1);
		assertEquals("咨询师 李老师 09:00--10:00", text(row(0), R.id.tv_identity) + " "
				+ text(row(0), R.id.myorder_search_record_kehuname) + " " + text(row(0), R.id.order_time));
		row(0).findViewById(R.id.bt_affirm).performClick();
		// Confirming a record opens the evaluation screen for that order's store id.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EvaluationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(held.getString("id"), next.getStringExtra("orderId"));
	}

	@Test
	public void aServiceOrderGoesFromConfirmedToCompletedToOver() throws Exception {
		// Three paid orders with status 1 for the same pair. The num prefixes keep their orderids
		// apart.
		JSONObject order = service("DZ1");
		JSONObject refused = service("DZ2");
		JSONObject stale = service("DZ3");
		open(counsellor);
		activity.findViewById(R.id.rl2).performClick();
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		// The status is changed in the store behind the screen, so the confirm on row 2 meets a
		// state the screen did not show.
		stale.put("status", "2");
		row(2).findViewById(R.id.bt_ok).performClick();
		Idle.until(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
		row(1).findViewById(R.id.bt_no).performClick();
		Idle.until(() -> "咨询师未接单，订单已取消!".equals(text(row(1), R.id.tv_msg)));
		// The first confirm takes the order, and the same button then reads as the completion
		// step.
		row(0).findViewById(R.id.bt_ok).performClick();
		Idle.until(() -> "确认完成".equals(text(row(0), R.id.bt_ok)));
		row(0).findViewById(R.id.bt_ok).performClick();
		sure();
		// The window's alpha is expected back at 1 once the dialog has closed.
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
		Idle.until(() -> "等待用户确认!".equals(text(row(0), R.id.tv_msg)));

		open(student);
		activity.findViewById(R.id.rl2).performClick();
		Idle.until(() -> list.getAdapter() != null && "确认完成".equals(text(row(0), R.id.bt_ok)));
		row(0).findViewById(R.id.bt_ok).performClick();
		sure();
		Idle.until(() -> "订单已完成!".equals(text(row(0), R.id.tv_msg)));
		// 6 is the order completed by both sides, 4 the one the counsellor refused, and 2 the one
		// changed to cancelled in the store.
		assertEquals("6 4 2", order.get("status") + " " + refused.get("status") + " " + stale.get("status"));

		// Tapping the row body opens the service order's detail for its orderid.
		row(0).findViewById(R.id.ll_click).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyProductOrderInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(order.getString("orderid"), info.getStringExtra("orderid"));
	}

	@Test
	public void theStudentClosesAServiceOrderNotYetTaken() throws Exception {
		JSONObject order = service("DZ4");
		open(student);
		activity.findViewById(R.id.rl2).performClick();
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Before the counsellor takes it, the student sees the button as awaiting confirmation.
		assertEquals("待确认", text(row(0), R.id.bt_ok));
		row(0).findViewById(R.id.bt_no).performClick();
		Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("DZ4", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_ordernum_dialog));
		Idle.until(() -> "用户取消订单!".equals(text(row(0), R.id.tv_msg)));
		// A close by the student leaves the order cancelled (status 2).
		assertEquals("2", order.getString("status"));
	}

	@Test
	public void aCvOrderOpensItsDetail() throws Exception {
		// A paid CV order of type 1 in status 0. The list is expected to show the title and state
		// checked below.
		OrderRows.insert("cv_order", "orderid", "cv-" + student, "uid", student, "type", "1", "status", "0", "title", "申请文书", "price", "800",
				"pay_status", "1");
		open(student);
		activity.findViewById(R.id.rl3).performClick();
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("学长姐文书 已发送", text(row(0), R.id.tv_product_ordertitle) + " " + text(row(0), R.id.tv_product_state));
		row(0).findViewById(R.id.rl_layout).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeCVandBookOrderInfo.class.getName(), next.getComponent().getClassName());
		// The detail receives the whole order as a serialized CvOrderInfo, not just its id.
		assertEquals("cv-" + student, ((CvOrderInfo) next.getSerializableExtra("CvOrderInfo")).getOrderid());
	}

	/**
	 * A paid service order with status 1 from the current student to the counsellor. Its orderid
	 * joins num with the student id, so each num gives a distinct id within a test.
	 */
	private JSONObject service(String num) throws Exception {
		return OrderRows.insert("customized_order", "orderid", num + student, "num", num, "auid", student, "cuid", counsellor, "status", "1",
				"is_pay", "1", "title", "选校规划", "price", "300", "c_days", "10", "b_days", "0", "u_price", "20", "c_price", "300", "time", "1764550800");
	}

	private void open(String user) {
		OrderRows.login(user);
		activity = Robolectric.buildActivity(MyorderActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.complaint_advice_listView1);
	}

	/**
	 * A new row view is built from the adapter on every call, so read text again after a change
	 * rather than keeping an old view.
	 */
	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The cancel pop-up of a consultation row, answered yes. */
	private void cancel(int i) {
		row(i).findViewById(R.id.bt_no).performClick();
		sure();
	}

	/**
	 * Confirms the latest dialog, so it must follow directly on the click that opened it.
	 */
	private void sure() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_pop_sure).performClick();
	}

	/**
	 * After selecting the last row and waiting for it to be visible, the list's private scroll
	 * listener is fetched by reflection and told that scrolling went idle. That idle event is the
	 * one the screen is expected to load the next page on.
	 */
	private void scrollToEnd() {
		list.setSelection(list.getAdapter().getCount() - 1);
		Idle.until(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * The local date, in the day format OrderRows stores, so that a slot from 00:00 to 23:59 today
	 * is in progress.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
