/*
 * Drives HomeCountryPointActivity against ApiServer, opened for one country through the
 * "countryid" and "countryName" extras. Each test waits with Idle.until for the counsellor list,
 * which fills asynchronously and is read back through names(). It then checks one user action:
 * tapping a row, picking a school or degree from the popWind popup that a filter checkbox opens,
 * typing a major, switching country in the grid, or clicking a page of HomeCountryAdapter. setUp
 * starts the server before building the activity, so the activity's first loads have a server to
 * reach.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.beans.HomeTeachInfo;
import com.pritedor.app.beans.SchoolContentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeCountryPointActivityTest {

	/**
	 * Built fresh by setUp for every test; teachers is that activity's counsellor list view.
	 */
	HomeCountryPointActivity activity;
	ListView teachers;

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeCountryPointActivity.class)
				.putExtra("countryid", "20000").putExtra("countryName", "美国");
		// setup() takes the activity through its creation and resume steps before any test body
		// runs.
		activity = Robolectric.buildActivity(HomeCountryPointActivity.class, intent).setup().get();
		teachers = (ListView) activity.findViewById(R.id.teachlistview);
	}

	/**
	 * Joins the nicknames in activity.teachList with single spaces, in list order. Two counsellors
	 * read as "first second", and an empty list reads as "". Tests compare the result with the
	 * expected counsellors in order.
	 */
	String names() {
		StringBuilder sb = new StringBuilder();
		for (HomeTeachInfo info : activity.teachList) {
			sb.append(info.getNickname()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void showsTheCountrysCounsellorsAndFiltersBySchoolAndDegree() {
		// The adapter check comes first because the list fills asynchronously. A matching name
		// proves that the first load has finished.
		Idle.until(() -> teachers.getAdapter() != null && "张老师".equals(names()));
		// Position 0 is the first counsellor, so the next started activity must be that
		// counsellor's personal page with teachId "3".
		teachers.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherPersonalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("teachId"));

		// schools of the country come from DBHelper's tables; picking one searches its counsellors
		Idle.until(() -> activity.schoolList.size() > 0);
		((CheckBox) activity.findViewById(R.id.RadioButton01)).setChecked(true);
		// Checking the first filter box shows popWind. Its school rows are found by Chinese name
		// rather than by a fixed position.
		ListView schools = (ListView) activity.popWind.getContentView().findViewById(R.id.school_listview);
		int harvard = -1;
		for (int i = 0; i < schools.getAdapter().getCount(); i++) {
			if ("哈佛大学".equals(((SchoolContentInfo) schools.getAdapter().getItem(i)).getCnname())) {
				harvard = i;
			}
		}
		// Clearing teachList makes the next wait meaningful: names() can only match again once the
		// school search has refilled the list.
		activity.teachList.clear();
		schools.performItemClick(null, harvard, harvard);
		Idle.until(() -> "张老师".equals(names()));

		((CheckBox) activity.findViewById(R.id.RadioButton03)).setChecked(true);
		ListView degrees = (ListView) activity.popWind.getContentView().findViewById(R.id.listView1);
		// Degree row 1 widens the result to two counsellors, in the order the server gives them.
		degrees.performItemClick(null, 1, 1);
		Idle.until(() -> "张老师 陈老师".equals(names()));
	}

	@Test
	public void aMajorTypedOnQuicklyIsListedOnce() throws Exception {
		((CheckBox) activity.findViewById(R.id.RadioButton02)).setChecked(true);
		// The second box opens the same popWind with a major input, and listView1 now holds majors
		// instead of degrees.
		EditText major = (EditText) activity.popWind.getContentView().findViewById(R.id.point_school_name);
		ListView majors = (ListView) activity.popWind.getContentView().findViewById(R.id.listView1);
		// each letter looks the majors up on a pool thread
		major.setText("经济");
		// Each edit starts its own lookup, and the later text must still end up as a single row
		// rather than one row per lookup.
		major.setText("经济学");
		Idle.until(() -> majors.getAdapter().getCount() == 1);
		// After the first match, the sleep and the main-looper drain let any late lookup land. The
		// count is then asserted again, so a duplicate row from the first edit would show up.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, majors.getAdapter().getCount());
		assertEquals("经济学", majors.getAdapter().getItem(0));
	}

	@Test
	public void aMajorNoCounsellorHasShowsTheEmptyList() {
		((CheckBox) activity.findViewById(R.id.RadioButton02)).setChecked(true);
		EditText major = (EditText) activity.popWind.getContentView().findViewById(R.id.point_school_name);
		// No counsellor lists this major. The search action must produce the no-result toast and
		// make the empty-list view visible.
		major.setText("天文学");
		major.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Idle.until(() -> "查无所获".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_teacher_empty).getVisibility());
	}

	@Test
	public void theCountryGridSwitchesToAnotherCountrysCounsellors() {
		Idle.until(() -> "张老师".equals(names()));
		// The country picker is a popup window found through the application shadow. Item 2 of its
		// grid is the country being switched to.
		activity.findViewById(R.id.choosecountry).performClick();
		android.widget.GridView grid = (android.widget.GridView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.contry_gridView);
		assertEquals("英国", grid.getAdapter().getItem(2));
		grid.performItemClick(null, 2, 2);
		// the user taps the list before the new counsellors come
		long t = SystemClock.uptimeMillis();
		teachers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		teachers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 20, 0));
		Idle.until(() -> "刘老师".equals(names()));
		assertEquals("英国留学", ((android.widget.TextView) activity.findViewById(R.id.country_title)).getText().toString());
	}

	@Test
	public void theHomeCountryPagerOpensTheCountrysPage() {
		// Builds page 1 of HomeCountryAdapter in a bare FrameLayout, with no ViewPager, and clicks
		// its ll1 cell. That click must reopen this activity for the country with id "80001".
		android.widget.FrameLayout pager = new android.widget.FrameLayout(activity);
		View page = (View) new com.pritedor.app.adapters.HomeCountryAdapter(activity).instantiateItem(pager, 1);
		page.findViewById(R.id.ll1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeCountryPointActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("80001", next.getStringExtra("countryid"));
		assertEquals("德国", next.getStringExtra("countryName"));
	}
}
