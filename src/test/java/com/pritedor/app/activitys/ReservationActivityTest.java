/*
 * Books a counsellor's time slot under Robolectric. setUp seeds two one-hour slots for tomorrow
 * for counsellor 3 in ApiServer's store and signs in user 1 through preferences. tearDown deletes
 * user 3's time and order rows so later runs start clean. The test opens the booking screen for
 * counsellor 3 and picks the day, the slot and a video call. It then checks the pay dialog, the
 * stored order and the slot turning taken, and finally leaves payment to see the order stay
 * unpaid.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.tools.Preference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReservationActivityTest {

	/**
	 * Adds 86,400,000 ms (24 hours) to now and formats it as yyyy-MM-dd; the seeded slots must
	 * fall on the day reservation_radio1 selects.
	 */
	String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// For "09:00-10:00", substring(0, 5) gives "09:00" and substring(6) gives "10:00",
		// skipping the dash at index 5.
		for (String slot : new String[] { "09:00-10:00", "10:00-11:00" }) {
			ApiServer.store.insert("time", new JSONObject().put("uid", "3").put("day", tomorrow)
					.put("stime", slot.substring(0, 5)).put("etime", slot.substring(6)));
		}
		// The signed-in id "1" is what the stored order must carry as its uid.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "1");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-1");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "nickname", "小明");
	}

	@After
	public void tearDown() {
		ApiServer.store.delete("time", "uid", "3");
		// Orders are removed by the counsellor's id "3", the cuid every booking in this test gets.
		ApiServer.store.delete("order", "cuid", "3");
	}

	@Test
	public void booksAFreeSlotOfTheChosenDayAndTheOrderStaysUnpaid() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationActivity.class)
				.putExtra("userid", "3").putExtra("teachername", "张老师");
		ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class, intent).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridView);
		activity.findViewById(R.id.reservation_radio1).performClick();
		// Waits until the chosen day's grid lists exactly the two seeded slots.
		Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

		activity.findViewById(R.id.btn_sureorder).performClick();
		// With no slot picked, the refusal is immediate and no order is created.
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

		// Position 0 is the 09:00-10:00 slot, as the order check below confirms.
		grid.performItemClick(null, 0, 0);
		((android.widget.RadioButton) activity.findViewById(R.id.net_voip_video)).setChecked(true);
		activity.findViewById(R.id.btn_sureorder).performClick();
		// payDialog is set only after the server accepts the order, so the wait also orders the
		// store checks after the request.
		Idle.until(() -> activity.payDialog != null);
		Dialog dialog = activity.payDialog;
		assertEquals("￥ 200", ((TextView) dialog.findViewById(R.id.orderpay_money)).getText().toString());
		assertEquals("咨询方式：视频", ((TextView) dialog.findViewById(R.id.orderpay_type)).getText().toString());

		// Exactly one order for counsellor 3 proves the earlier refused click sent nothing.
		List<JSONObject> orders = ApiServer.store.where("order", "cuid", "3");
		assertEquals(1, orders.size());
		assertEquals("1", orders.get(0).getString("uid"));
		assertEquals(tomorrow + " 09:00-10:00", orders.get(0).getString("day") + " " + orders.get(0).getString("starttime") + "-" + orders.get(0).getString("endtime"));
		// The video radio button is expected to be stored as way "3".
		assertEquals("3", orders.get(0).getString("way"));
		assertEquals("0", orders.get(0).getString("is_pay"));
		// the booked slot is no longer free
		Idle.until(() -> "1".equals(activity.timeList.get(0).getSub()));

		// Leaving the dialog through orderpay_btn1 is expected to report the order as unpaid.
		dialog.findViewById(R.id.orderpay_btn1).performClick();
		Idle.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
	}
}
