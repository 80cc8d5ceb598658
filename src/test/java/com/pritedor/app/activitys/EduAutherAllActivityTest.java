/*
 * Robolectric tests for the counsellor flow over the stub API server: a student accepting the
 * counsellor terms, listing and swipe-deleting degree rows, and adding a degree through the
 * two-step school form with a camera photo. Logging in means writing the id and auth preferences.
 * The tests read and change rows in ApiServer.store directly and put back what they change, so
 * later tests find the same seed data. Two cases swap a route for one that answers plain text to
 * check failure handling, then call ProfileRoutes.register to restore the normal handlers.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.swipemenulistview.SwipeMenuListView;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.SdCardTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;
import stubserver.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class EduAutherAllActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	/**
	 * Simulates a signed-in user: the auth value is derived from the id, so login("2") stores id
	 * "2" and auth "auth-2".
	 */
	private static void login(String id) {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", id);
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-" + id);
	}

	/**
	 * Returns the newest popup the application shadow has recorded. Callers keep a reference and
	 * wait until this returns a different window, which tells them a new popup has opened.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Fakes a leftward drag at height y: down at x 300, a move to 150 after 50 ms, and up at 20
	 * after 100 ms, 280 px in all. Callers then wait for the row's menu to open.
	 */
	private static void swipeLeft(View list, float y) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
	}

	/**
	 * Agreeing finishes the terms screen, marks the user as a counsellor both in the server row
	 * and in preferences, and sends them on to degree certification.
	 */
	@Test
	public void aStudentBecomesACounsellorAndIsSentToCertification() throws Exception {
		login("1");
		ToTeachersActivity a = Robolectric.buildActivity(ToTeachersActivity.class).setup().get();
		a.findViewById(R.id.bt_agree).performClick();
		Idle.until(a::isFinishing);
		assertEquals("恭喜你成为咨询师,请添加学历认证", ShadowToast.getTextOfLatestToast());
		assertEquals(EduAutherAllActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", ApiServer.store.first("user", "id", "1").getString("is_counselor"));
		assertEquals("1", Preference.GetPreference(a, "is_counselor"));
		// logged in again, the new counsellor's personal page still shows the counsellor rows
		Preference.SetPreference(a, "tel_top", "");
		// tel_top was cleared just before, so its coming back as "+86" marks the asynchronous
		// login as finished.
		LoginActivityTest.logIn(null, "13800000001", "123456");
		Idle.until(() -> "+86".equals(Preference.GetPreference(a, "tel_top")));
		// The personal page is built after that fresh login and must still show the certification
		// row.
		PersonAllActivity page = Robolectric.buildActivity(PersonAllActivity.class).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_certification).getVisibility());
		// Puts user 1's flags back so that other tests still see a plain student.
		ApiServer.store.first("user", "id", "1").put("is_counselor", "0").put("is_cerf", "0");
	}

	@Test
	public void theDegreesAreListedAndOneIsDeletedBySwipingItsRow() throws Exception {
		login("2");
		// The seed row is kept here so it can be inserted again after the delete below has removed
		// it.
		JSONObject seed = ApiServer.store.first("academic", "id", "50");
		EduAutherAllActivity a = Robolectric.buildActivity(EduAutherAllActivity.class).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) a.findViewById(R.id.SwipeMenuListView);
		// Rows are read as laid-out children, so the test waits until the list has drawn user 2's
		// one degree.
		Idle.until(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("哈佛大学", ((TextView) row.findViewById(R.id.tv_school)).getText().toString());
		assertEquals("硕士", ((TextView) row.findViewById(R.id.tv_education)).getText().toString());

		// Tapping a row opens the edit form with the degree's id; the add button opens the same
		// form with type "add".
		list.performItemClick(row, 0, 0);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals("50", edit.getStringExtra("id"));
		a.findViewById(R.id.ll_add).performClick();
		assertEquals("add", shadowOf(a).getNextStartedActivity().getStringExtra("type"));

		// a reply that is no JSON object closes the dialog and says so; the row stays
		ApiServer.route("user/delprofe", r -> "服务器繁忙");
		swipeLeft(list, row.getTop() + row.getHeight() / 2f);
		// The swiped row is a container whose second child appears once the menu is open; that
		// child is the delete action clicked next.
		Idle.until(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() == 2);
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		// A non-JSON reply must end in the network-error toast and a closed dialog, and the
		// adapter count must stay unchanged.
		Idle.until(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());
		ProfileRoutes.register();

		// The same swipe again, now against the normal handler: the row leaves both the adapter
		// and the store.
		swipeLeft(list, row.getTop() + row.getHeight() / 2f);
		Idle.until(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() == 2);
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		Idle.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, ApiServer.store.where("academic", "uid", "2").size());
		ApiServer.store.insert("academic", seed);
	}

	@Test
	public void aDoctorateIsShownByNameInTheListAndInTheEditForm() throws Exception {
		login("2");
		// rs is 3 only while the list loads and goes straight back to 2, so the store is left as
		// it was found; both labels checked below are the ones shown for rs 3.
		ApiServer.store.first("academic", "id", "50").put("rs", "3");
		EduAutherAllActivity a = Robolectric.buildActivity(EduAutherAllActivity.class).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) a.findViewById(R.id.SwipeMenuListView);
		Idle.until(() -> list.getChildCount() == 1);
		ApiServer.store.first("academic", "id", "50").put("rs", "2");
		assertEquals("博士", ((TextView) list.getChildAt(0).findViewById(R.id.tv_education)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		EduAutherChooseSchInfoActivity edit = Robolectric.buildActivity(EduAutherChooseSchInfoActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("博士", ((TextView) edit.findViewById(R.id.tv_eduName)).getText().toString());
	}

	@Test
	public void aDegreeIsPickedFromTheShippedSchoolsAndSentWithItsPhotosForReview() throws Exception {
		login("2");
		EduAutherChooseSchInfoActivity a = Robolectric.buildActivity(EduAutherChooseSchInfoActivity.class,
				new Intent().putExtra("type", "add")).setup().get();
		a.findViewById(R.id.b_ToNext).performClick();
		assertEquals("亲，先把您的信息填完整吧", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.countryname)).setText("中国");
		// Each edit of the school field looks up schools asynchronously and shows the matches in a
		// new popup; the saved reference tells the test when that has happened.
		PopupWindow before = popup();
		EditText school = (EditText) a.findViewById(R.id.schoolname);
		school.setText("北");
		Idle.until(() -> popup() != before);
		PopupWindow first = popup();
		// the next letter's list takes the place of the first
		school.setText("北京");
		Idle.until(() -> popup() != first);
		// Typing a second character replaces the first list, and the earlier popup is dismissed.
		assertFalse(first.isShowing());
		ListView schools = (ListView) popup().getContentView().findViewById(R.id.ll_popu);
		assertEquals("北京大学", schools.getAdapter().getItem(0));
		// The click is made with a null view and position 0, and the chosen name is copied into
		// the field.
		schools.performItemClick(null, 0, 0);
		assertEquals("北京大学", ((EditText) a.findViewById(R.id.schoolname)).getText().toString());
		// the picked name's own look-up ends before the major is typed
		Idle.until(() -> a.flag);
		// Once the look-up has ended, this reference tells the major's popup apart from the
		// school's.
		PopupWindow schoolPopup = popup();
		((EditText) a.findViewById(R.id.zhuanyename)).setText("法");
		Idle.until(() -> popup() != schoolPopup);
		ListView majors = (ListView) popup().getContentView().findViewById(R.id.ll_popu);
		// Only one major matches the character typed, and that one is picked.
		assertEquals(1, majors.getAdapter().getCount());
		majors.performItemClick(null, 0, 0);

		// Item 1 of the education dialog and item 0 of the state dialog become the eduText and
		// stateText extras checked below: the master's label and "2".
		a.findViewById(R.id.rl_eduInfo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		a.findViewById(R.id.rl_schoolTime).performClick();
		// The year popup holds two pickers; confirming with 2010 and 2013 gives the timeText
		// "2010--2013".
		View years = popup().getContentView();
		((NumberPicker) years.findViewById(R.id.year1)).setValue(2010);
		((NumberPicker) years.findViewById(R.id.year2)).setValue(2013);
		years.findViewById(R.id.datepicker_sure).performClick();
		a.findViewById(R.id.rl_state).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		a.findViewById(R.id.b_ToNext).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// All five extras are joined with spaces so that one assertion covers them.
		assertEquals("北京大学 法学 硕士 2010--2013 2", next.getStringExtra("schoolName") + " " + next.getStringExtra("zhuanyeName") + " "
				+ next.getStringExtra("eduText") + " " + next.getStringExtra("timeText") + " " + next.getStringExtra("stateText"));

		// The controller is kept because the form is recreated further down.
		ActivityController<EduAutherChooseSchInfoActivity2> form = Robolectric.buildActivity(EduAutherChooseSchInfoActivity2.class, next).setup();
		EduAutherChooseSchInfoActivity2 b = form.get();
		((EditText) b.findViewById(R.id.xueweinum)).setText("X100");
		((EditText) b.findViewById(R.id.biyenum)).setText("B200");
		// Points the app's storage root at the cache directory so the camera's target file can be
		// created under Robolectric.
		SdCardTool.setSDHomePath(RuntimeEnvironment.getApplication().getCacheDir().getPath());
		b.findViewById(R.id.photo0).performClick();
		popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
		// The intent started for a result carries the output file in MediaStore.EXTRA_OUTPUT. The
		// test plays the camera's part by writing that file itself.
		Intent camera = shadowOf(b).getNextStartedActivityForResult().intent;
		// the form is made anew while the camera is in front
		b = form.recreate().get();
		File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			// Writes the decoded bytes into the file the camera would have filled.
			out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
		}
		// The result is delivered to the recreated instance, not to the one that started the
		// camera.
		shadowOf(b).receiveResult(camera, Activity.RESULT_OK, null);
		// a reply that is no JSON closes the dialog and says so
		ApiServer.route("user/newwcert", r -> "服务器繁忙");
		b.findViewById(R.id.edu_tv_save).performClick();
		Idle.until(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Restores the normal upload route after the plain-text failure.
		ProfileRoutes.register();
		b.findViewById(R.id.edu_tv_save).performClick();
		Idle.until(b::isFinishing);
		assertEquals("学历已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		// After a successful save, the store holds the new row with user id 2, both certificate
		// numbers, rs 2 for the chosen degree and an image field.
		JSONObject sent = ApiServer.store.first("academic", "school", "北京大学");
		assertEquals("2 中国 法学 2 X100 B200", sent.getString("uid") + " " + sent.getString("country") + " " + sent.getString("profe") + " "
				+ sent.getString("rs") + " " + sent.getString("degreenum") + " " + sent.getString("gcn"));
		assertNotNull(sent.optString("image1", null));
		// Removed so that other tests and reruns find only the seed degree.
		ApiServer.store.delete("academic", "school", "北京大学");
	}
}
