/*
 * Checks two order detail screens while logged in as user 1. The service order detail shows its
 * number and sum from the intent extras, and a timeline built from the customized_sign rows with
 * its orderid. The CV order detail is built from a CvOrderInfo extra; its resend and confirm
 * buttons call the server, and the server's answer depends on the stored order's pay_status.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.beans.CvOrderInfo;
import com.pritedor.app.tools.JsonDealTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivitiesTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// Every detail request here runs as user 1.
		OrderRows.login("1");
	}

	@Test
	public void aServiceOrderShowsItsTermsAndItsTimeline() throws Exception {
		// Two timeline rows for po-1. The one inserted second is expected at list position 1.
		OrderRows.insert("customized_sign", "orderid", "po-1", "content", "用户下单", "time", "1764550800");
		OrderRows.insert("customized_sign", "orderid", "po-1", "content", "咨询师已接单", "time", "1764554400");
		Activity a = Robolectric.buildActivity(MyProductOrderInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MyProductOrderInfoActivity.class).putExtra("orderid", "po-1").putExtra("num", "DZ001").putExtra("summoney", "300")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.product_order_listview);
		Idle.until(() -> list.getAdapter() != null);
		// The header's number and sum come straight from the num and summoney extras.
		assertEquals("DZ001 300元", text(a, R.id.order_num) + " " + text(a, R.id.tv_sum_money));
		assertEquals(2, list.getAdapter().getCount());
		View last = list.getAdapter().getView(1, null, list);
		assertEquals("咨询师已接单", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());

		// An orderid with no customized_sign rows ends on the empty text.
		Activity none = Robolectric.buildActivity(MyProductOrderInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MyProductOrderInfoActivity.class).putExtra("orderid", "po-none")).setup().get();
		Idle.until(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aCvOrderIsSentAgainAndConfirmed() throws Exception {
		JSONObject row = OrderRows.insert("cv_order", "orderid", "cv-1", "order_num", "CV001", "uid", "1", "type", "0", "status", "0", "pay_status", "1",
				"title", "致胜CV", "price", "500", "tname", "商科", "email", "a@mail.example", "create_time", "1764550800");
		// The bean is made from the store's own JSON, so the screen gets the same fields the order
		// list passes.
		CvOrderInfo info = JsonDealTool.json2Bean(row.toString(), CvOrderInfo.class);
		Activity a = Robolectric.buildActivity(HomeCVandBookOrderInfo.class, new Intent(RuntimeEnvironment.getApplication(),
				HomeCVandBookOrderInfo.class).putExtra("CvOrderInfo", info)).setup().get();
		// Status 0 is shown as sent, and order_num is shown after its label.
		assertEquals("已发送 订单号：CV001", text(a, R.id.tv_orerstatus) + " " + text(a, R.id.tv_ordernum));

		a.findViewById(R.id.btn_sendagain).performClick();
		Idle.until(() -> "发送成功，请注意查收邮件".equals(ShadowToast.getTextOfLatestToast()));

		// Confirming sets the stored status from 0 to 1, relabels the order as completed, and
		// hides the confirm button.
		a.findViewById(R.id.btn_sureorder).performClick();
		Idle.until(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("交易成功", text(a, R.id.tv_orerstatus));
		assertEquals(View.GONE, a.findViewById(R.id.btn_sureorder).getVisibility());
		assertEquals("1", row.getString("status"));

		a.findViewById(R.id.bt_close).performClick();
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void anUnpaidCvOrderIsNotSent() throws Exception {
		// pay_status 0: the server refuses both the resend and the confirm.
		JSONObject row = OrderRows.insert("cv_order", "orderid", "cv-2", "uid", "1", "status", "0", "pay_status", "0", "create_time", "1764550800");
		Activity a = Robolectric.buildActivity(HomeCVandBookOrderInfo.class, new Intent(RuntimeEnvironment.getApplication(),
				HomeCVandBookOrderInfo.class).putExtra("CvOrderInfo", JsonDealTool.json2Bean(row.toString(), CvOrderInfo.class))).setup().get();
		a.findViewById(R.id.btn_sendagain).performClick();
		Idle.until(() -> "发送失败，请到订单中重新发送".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.btn_sureorder).performClick();
		Idle.until(() -> "订单不存在或未支付".equals(ShadowToast.getTextOfLatestToast()));
		// The failed confirm leaves the stored status unchanged.
		assertEquals("0", row.getString("status"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
