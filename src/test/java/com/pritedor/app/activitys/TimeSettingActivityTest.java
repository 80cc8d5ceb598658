/*
 * Checks counsellor time and price settings under Robolectric, signed in as user 2 through
 * preferences. tearDown deletes user 2's time rows and strips the price from its server record.
 * The first test saves two slots on the time screen, then opens the student booking screen for the
 * same counsellor to see them offered. The second hosts MenuFragment in a bare FragmentActivity to
 * reach the time screen and the price pop-up.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.GridView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.adapters.TimeManagerGridViewAdapter;
import com.pritedor.app.fragments.MenuFragment;
import com.pritedor.app.tools.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-2");
	}

	@After
	public void tearDown() {
		ApiServer.store.delete("time", "uid", "2");
		// Removing from the object store.first returns relies on it being the stored record
		// itself.
		ApiServer.store.first("user", "id", "2").remove("price");
	}

	@Test
	public void theTimesACounsellorSavesAreTheOnesStudentsCanBook() {
		TimeSettingActivity activity = Robolectric.buildActivity(TimeSettingActivity.class).setup().get();
		Idle.until(() -> activity.adapter != null);
		// Keeps the first adapter so that the wait below can tell when the day switch has produced
		// a new one.
		TimeManagerGridViewAdapter today = activity.adapter;
		activity.findViewById(R.id.time_setting_radio1).performClick();
		// Waits for a different adapter, not just a non-null one, because the first day's adapter
		// is already set.
		Idle.until(() -> activity.adapter != today);
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		grid.performItemClick(null, 1, 1);
		// Items 1 and 2 become the two stored rows; the booking screen then lists "09:00" first.
		grid.performItemClick(null, 2, 2);
		activity.findViewById(R.id.time_setting_save).performClick();
		Idle.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ApiServer.store.where("time", "uid", "2").size());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationActivity.class).putExtra("userid", "2");
		ReservationActivity booking = Robolectric.buildActivity(ReservationActivity.class, intent).setup().get();
		// The same day button on the booking screen must show both saved slots.
		booking.findViewById(R.id.reservation_radio1).performClick();
		Idle.until(() -> booking.timeList.size() == 2);
		assertEquals("09:00", booking.timeList.get(0).getStime());
	}

	@Test
	public void theDrawerOpensTheTimesAndThePricePopUpWhichSavesThePrice() {
		// the counsellor's drawer opens the time setting screen and the price pop-up
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A fragment commit runs later on the main looper, so idling it is what puts the menu
		// views in place before findViewById.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		host.findViewById(R.id.menu_timesetting).performClick();
		assertEquals(TimeSettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.menu_moneysetting).performClick();
		// Robolectric records the last PopupWindow shown by the application.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.money_setting_pop_button2).performClick();
		// An empty price is refused with a prompt, and the pop-up stays open.
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());

		((EditText) pop.getContentView().findViewById(R.id.et_money)).setText("150");
		pop.getContentView().findViewById(R.id.money_setting_pop_button2).performClick();
		// The pop-up closes only after the server accepts the price; the record then holds "150".
		Idle.until(() -> !pop.isShowing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("150", ApiServer.store.first("user", "id", "2").optString("price"));
	}
}
