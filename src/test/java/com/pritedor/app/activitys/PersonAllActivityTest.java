/*
 * Covers the personal information screen and its one-field editors, using seed users 1 (a student)
 * and 2 (a counsellor). open() logs in and waits until the application holds the fetched profile;
 * the editors are then built on their own and saved, and the test waits for them to finish before
 * checking the store's user row. ApiServer.store.first returns the live row, so tests that change
 * seed fields put the old values back on it for the tests that follow.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.fragments.MenuFragment;
import com.pritedor.app.myviews.PersonlInfoItem;
import com.pritedor.app.tools.Preference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * Robolectric runs the screens in the JVM. Pop-ups, toasts and results for started activities are
 * handled through its shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonAllActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	/** Logs in seed user 1 (student) or 2 (counsellor) and opens the personal information screen. */
	static PersonAllActivity open(String id) {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", id);
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-" + id);
		// Only user 2 is flagged as a counsellor. The flag decides whether the certification rows
		// are shown.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "is_counselor", "2".equals(id) ? "1" : "0");
		PersonAllActivity a = Robolectric.buildActivity(PersonAllActivity.class).setup().get();
		// Waits for the profile fetch to be cached on the application. Editors built after this
		// are expected to prefill from it.
		Idle.until(() -> ((EduShareApplication) a.getApplication()).getMyInfo() != null);
		return a;
	}

	static String row(Activity a, int id) {
		return ((PersonlInfoItem) a.findViewById(id)).getDescribeText();
	}

	/**
	 * Returns the store's live row, so puts and removes on it change what the server answers next.
	 */
	static JSONObject user(String id) {
		return ApiServer.store.first("user", "id", id);
	}

	@Test
	public void showsTheStudentsRowsWithoutTheCounsellorRows() {
		PersonAllActivity a = open("1");
		assertEquals("小明", row(a, R.id.item_nickName));
		assertEquals("李明", row(a, R.id.item_realName));
		assertEquals("男", row(a, R.id.item_gender));
		// The student does not see the certification rows.
		assertEquals(View.GONE, a.findViewById(R.id.ll_certification).getVisibility());

		a.findViewById(R.id.item_nickName).performClick();
		assertEquals(PersonalMsgInfoNickName.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDrawerOpensTheProfileCertificationAndBecomeACounsellorScreens() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MenuFragment menu = new MenuFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		int[] entries = { R.id.menu_myinfo, R.id.menu_xlrz, R.id.iv_teacher };
		Class<?>[] screens = { PersonAllActivity.class, EduAutherAllActivity.class, ToTeachersActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// The entries sit in the fragment's own view, so they are looked up there.
			menu.getView().findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aNewNicknameIsSavedAndShownOnReturn() throws Exception {
		PersonAllActivity a = open("1");
		PersonalMsgInfoNickName edit = Robolectric.buildActivity(PersonalMsgInfoNickName.class).setup().get();
		assertEquals("小明", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
		((EditText) edit.findViewById(R.id.editText)).setText("大明");
		edit.findViewById(R.id.personal_save).performClick();
		Idle.until(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("大明", user("1").getString("nickname"));

		// onStart is called by hand to make the screen fetch again. The new nickname shows once
		// the fetch returns.
		a.onStart();
		Idle.until(() -> "大明".equals(row(a, R.id.item_nickName)));
		// Puts the seed nickname back for later tests.
		user("1").put("nickname", "小明");
	}

	@Test
	public void aRejectedSaveKeepsTheScreenAndShowsWhy() {
		open("1");
		// The auth is replaced after the profile has loaded, so only the save request carries the
		// stale value.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "stale");
		PersonalMsgInfoRealName edit = Robolectric.buildActivity(PersonalMsgInfoRealName.class).setup().get();
		((EditText) edit.findViewById(R.id.editText)).setText("李小明");
		edit.findViewById(R.id.personal_save).performClick();
		Idle.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!edit.isFinishing());
	}

	@Test
	public void aSaveBeforeTheProfileHasLoadedGoesThrough() throws Exception {
		// Without open(), the application holds no fetched profile when this editor saves.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-2");
		PersonalMsgInfoGoodat edit = Robolectric.buildActivity(PersonalMsgInfoGoodat.class).setup().get();
		((EditText) edit.findViewById(R.id.editText)).setText("英美名校申请");
		edit.findViewById(R.id.personal_save).performClick();
		Idle.until(edit::isFinishing);
		assertEquals("英美名校申请", user("2").getString("goodat"));
		// Removes the saved field again so user 2's seed row is as before.
		user("2").remove("goodat");
	}

	@Test
	public void genderAndBirthdateAreSaved() throws Exception {
		open("1");
		PersonalMsgInfoGender gender = Robolectric.buildActivity(PersonalMsgInfoGender.class).setup().get();
		gender.findViewById(R.id.rl_woman).performClick();
		// Choosing woman hides the tick on man.
		assertEquals(View.INVISIBLE, gender.findViewById(R.id.iv_man).getVisibility());
		gender.findViewById(R.id.personal_save).performClick();
		Idle.until(gender::isFinishing);
		// Woman is stored as 2, and the seed value 1 is put back further down.
		assertEquals("2", user("1").getString("gender"));

		PersonalMsgInfoBirthdate birth = Robolectric.buildActivity(PersonalMsgInfoBirthdate.class).setup().get();
		((EditText) birth.findViewById(R.id.editText)).setText("2000年5月4日");
		birth.findViewById(R.id.personal_save).performClick();
		assertEquals("日期格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(!birth.isFinishing());
		((DatePicker) birth.findViewById(R.id.datePicker)).updateDate(2000, 4, 4);
		birth.findViewById(R.id.personal_save).performClick();
		Idle.until(birth::isFinishing);
		String stamp = user("1").getString("birthdate");
		// The seed fields are restored before the assertion, so a failing assertion doesn't leave
		// them changed.
		user("1").put("gender", "1");
		user("1").remove("birthdate");
		// toStrDate turns the stored stamp back into yyyy-MM-dd form.
		assertEquals("2000-05-04", birth.toStrDate(stamp));
	}

	@Test
	public void theCounsellorsExperienceTakesTheWorkYearsFromThePicker() throws Exception {
		PersonAllActivity a = open("2");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_certification).getVisibility());
		PersonalMsgInfoExperience edit = Robolectric.buildActivity(PersonalMsgInfoExperience.class).setup().get();
		((EditText) edit.findViewById(R.id.et_company)).setText("留学工作室");
		((EditText) edit.findViewById(R.id.et_office)).setText("顾问");
		((EditText) edit.findViewById(R.id.editText)).setText("十年留学申请经验");
		edit.findViewById(R.id.rl_experienceTime).performClick();
		// Clicking the time row opens a pop-up with two year pickers, start and end.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((NumberPicker) picker.findViewById(R.id.year1)).setValue(2012);
		((NumberPicker) picker.findViewById(R.id.year2)).setValue(2010);
		picker.findViewById(R.id.datepicker_sure).performClick();
		// A start of 2012 after an end of 2010 is refused. 2012 to 2015 is accepted and shown
		// joined by a double dash.
		assertEquals("你选择的时间不对", ShadowToast.getTextOfLatestToast());
		((NumberPicker) picker.findViewById(R.id.year2)).setValue(2015);
		picker.findViewById(R.id.datepicker_sure).performClick();
		assertEquals("2012--2015", ((TextView) edit.findViewById(R.id.tv_time)).getText().toString());

		edit.findViewById(R.id.personal_save).performClick();
		Idle.until(edit::isFinishing);
		JSONObject u = user("2");
		assertEquals("留学工作室 顾问 2012--2015 十年留学申请经验",
				u.getString("company") + " " + u.getString("office") + " " + u.getString("workdate") + " " + u.getString("experience"));
	}

	@Test
	public void aCertificatePhotoFromTheGalleryIsSentAndFetchedBack() throws Exception {
		open("2");
		PersonalMsgInfoReward edit = Robolectric.buildActivity(PersonalMsgInfoReward.class).setup().get();
		((EditText) edit.findViewById(R.id.editText)).setText("雅思讲师证");
		edit.findViewById(R.id.photo0).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The gallery choice goes out as an ACTION_PICK request for a result.
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// The file written here is returned as the data URI of the gallery result.
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cert.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
		}
		// Delivers the pick result to the editor as if the gallery had answered.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		edit.findViewById(R.id.personal_save).performClick();
		Idle.until(edit::isFinishing);
		assertEquals("雅思讲师证", user("2").getString("text"));
		// The store keeps the uploaded certificate's path as the first entry of certimgs.
		String path = user("2").getJSONArray("certimgs").getString(0);

		open("2");
		// The path is appended to filesDir as plain text, so it is expected to begin with a
		// separator. The file appears once the reopened screen has downloaded it.
		File local = new File(RuntimeEnvironment.getApplication().getFilesDir() + path);
		Idle.until(local::exists);
	}
}
