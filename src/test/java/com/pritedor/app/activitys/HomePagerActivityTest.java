/*
 * Tests HomePagerActivity, the home screen, against ApiServer, with login state seeded through
 * Preference. pref writes key/value pairs before start() builds the activity, so the values are in
 * place when the activity starts. The tests cover the home list and banner, automatic login from a
 * stored password, the user tab and drawer menu, two back presses to exit, and the kicked-off
 * broadcast. restorePhoto puts back user 4's image path, which the first test empties.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.tools.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomePagerActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	@After
	public void restorePhoto() throws Exception {
		// @After runs even when a test fails, so the emptied image is restored whatever the
		// outcome.
		ApiServer.store.first("user", "id", "4").put("img", "/pics/avatar.png");
	}

	/**
	 * Takes alternating keys and values; an odd count would throw on the last key, and every call
	 * here passes pairs. For example, ("id","1","auth","auth-1") stores two preferences.
	 */
	static void pref(String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			Preference.SetPreference(RuntimeEnvironment.getApplication(), keyValues[i], keyValues[i + 1]);
		}
	}

	static HomePagerActivity start() {
		return Robolectric.buildActivity(HomePagerActivity.class).setup().get();
	}

	@Test
	public void opensOnTheHomeTabWithBannersAndRecommendedCounsellors() throws Exception {
		// Emptying user 4's image before start leaves one row without a photo, and the
		// recycled-row check below depends on that.
		ApiServer.store.first("user", "id", "4").put("img", "");
		HomePagerActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.lv_home);
		ViewPager banner = (ViewPager) activity.findViewById(R.id.view_pager);
		// Rows 2 and 3 are read below, so the wait needs more than three rows as well as the
		// banner adapter.
		Idle.until(() -> list.getAdapter().getCount() > 3 && banner.getAdapter() != null);

		View row = list.getAdapter().getView(2, null, list);
		assertEquals("张老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("哈佛大学", ((TextView) row.findViewById(R.id.tv_schoolname)).getText().toString());
		assertEquals("200/时", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
		// booking while logged out asks to log in first
		row.findViewById(R.id.bt_intent).performClick();
		// No login is stored, so booking goes to LoginActivity with page "1". In LoginActivityTest
		// that extra makes login return to the calling screen instead of opening home.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("page"));
		// 刘老师 has no photo: the recycled row drops 张老师's
		ImageView photo = (ImageView) row.findViewById(R.id.teacher_photo);
		// Waiting for the photo first makes the later null check meaningful: the reused row must
		// drop the old image, not keep it.
		Idle.until(() -> photo.getDrawable() != null);
		list.getAdapter().getView(3, row, list);
		assertEquals("刘老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertNull(photo.getDrawable());

		// a tap on the banner opens its page
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadBannerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("留学指南", next.getStringExtra("title"));
		assertEquals("http://www.service.example/Manage/html/2400.html", next.getStringExtra("url"));

		// the country pager opens the country's page
		ViewPager countries = (ViewPager) activity.findViewById(R.id.pager);
		// The country pager's page views carry tags, and tag "1" is the page whose click opens the
		// country screen.
		countries.findViewWithTag("1").performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeCountryPointActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("美国", next.getStringExtra("countryName"));

		activity.findViewById(R.id.iv_home_msg).performClick();
		assertEquals(SystemInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logsInWithTheStoredPasswordAndConnectsTheVoipAccount() {
		// A stored phone, dial code and password make the activity log in by itself on start. The
		// wait runs until a SUCCESS entry appears under the onNetWorkNotify log tag. After that,
		// auth, nickname and voipaccount must be stored.
		pref("telnum", "13800000002", "tel_top", "+86", "pow", "123456");
		start();
		Idle.until(() -> ShadowLog.getLogsForTag("onNetWorkNotify").stream().anyMatch(l -> l.msg.equals("SUCCESS")));
		assertEquals("auth-2", Preference.getAuth(RuntimeEnvironment.getApplication()));
		assertEquals("王老师", Preference.GetPreference(RuntimeEnvironment.getApplication(), "nickname"));
		assertEquals("80000002", Preference.GetPreference(RuntimeEnvironment.getApplication(), "voipaccount"));
	}

	@Test
	public void aWrongStoredPasswordLeavesTheUserLoggedOut() {
		pref("telnum", "13800000002", "tel_top", "+86", "pow", "wrong");
		start();
		// Any toast marks the end of the failed login, and auth must then be empty.
		Idle.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("", Preference.getAuth(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theUserTabLogsInOrOpensTheDrawerMenu() {
		HomePagerActivity activity = start();
		// With no login, the user tab sends to LoginActivity. After pref stores a profile, a fresh
		// start opens the drawer with that profile instead.
		activity.findViewById(R.id.ll_user).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		pref("id", "1", "auth", "auth-1", "nickname", "小明", "gs", "北京大学", "is_counselor", "0", "img", "/pics/avatar.png");
		activity = start();
		activity.findViewById(R.id.ll_user).performClick();
		Idle.until(() -> true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame).getVisibility());
		assertEquals("小明", ((TextView) activity.findViewById(R.id.menu_myname)).getText().toString());
		assertEquals("北京大学", ((TextView) activity.findViewById(R.id.menu_myshool)).getText().toString());
		ImageView photo = (ImageView) activity.findViewById(R.id.menu_myphoto);
		Idle.until(() -> photo.getDrawable() != null);
		// With is_counselor "0", the teacher entry shows and the time-setting entry stays hidden.
		assertTrue(activity.findViewById(R.id.iv_teacher).isShown());
		assertFalse(activity.findViewById(R.id.menu_timesetting).isShown());
	}

	@Test
	public void twoBackPressesEndTheAppAndDropTheLogin() {
		pref("id", "1", "auth", "auth-1");
		HomePagerActivity activity = start();
		// The first back press only warns with a toast. The second finishes the activity and
		// clears the stored auth.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals("", Preference.getAuth(activity));
	}

	@Test
	public void theKickedOffBroadcastClosesTheScreen() {
		HomePagerActivity activity = start();
		// The action is the package name followed by "kickedoff". The wait gives the broadcast
		// time to be delivered and the activity time to finish.
		activity.sendBroadcast(new Intent(activity.getPackageName() + "kickedoff"));
		Idle.until(activity::isFinishing);
	}
}
