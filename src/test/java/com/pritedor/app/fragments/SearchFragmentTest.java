/*
 * Drives the search tab of HomePagerActivity against the ApiServer: recommended keywords and
 * counsellors, keyword searches with and without results, the keyword history, and the screen
 * being left and reopened. replies() counts the server replies seen so far, and tests wait for
 * that count to rise after an action. rows() and text() read list rows through the data adapter.
 * The first test blanks user 4's photo, and restorePhoto puts it back after each test.
 */
package com.pritedor.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.activitys.HomePagerActivity;
import com.pritedor.app.activitys.TeacherPersonalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	@After
	public void restorePhoto() throws Exception {
		ApiServer.store.first("user", "id", "4").put("img", "/pics/avatar.png");
	}

	/** Server replies the screen has had so far. */
	private static long replies() {
		// The count only grows, so callers take it before an action and wait until it is higher.
		return ShadowLog.getLogsForTag("BaseDatePostThread").stream().filter(l -> l.msg.equals("onSuccess")).count();
	}

	private static ListAdapter rows(ListView list) {
		// With header or footer views the ListView hands back a HeaderViewListAdapter whose
		// positions include those views; unwrapping makes position 0 the first data row and
		// getCount the number of data rows.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	private static String text(ListView list, int position, int id) {
		View row = rows(list).getView(position, null, list);
		// An id of 0 means the row view is itself the TextView.
		return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
	}

	@Test
	public void findsCounsellorsByKeywordAndKeepsTheHistory() throws Exception {
		// User 4 is 刘老师, the only counsellor found for 经济学; a blank photo lets the test check that
		// a recycled row drops the photo it showed before.
		ApiServer.store.first("user", "id", "4").put("img", "");
		ActivityController<HomePagerActivity> controller = Robolectric.buildActivity(HomePagerActivity.class).setup();
		HomePagerActivity activity = controller.get();
		activity.findViewById(R.id.ll_search).performClick();
		Idle.until(() -> activity.findViewById(R.id.search_listview) != null);
		ListView teachers = (ListView) activity.findViewById(R.id.search_listview);
		ListView words = (ListView) activity.findViewById(R.id.search_listview1);
		// Both lists fill from replies that arrive later, so the test waits for the history
		// adapter and at least one recommended counsellor.
		Idle.until(() -> words.getAdapter() != null && rows(teachers).getCount() > 0);
		assertEquals("哈佛大学", text(words, 0, R.id.tv_search_keyword));
		assertEquals("陈老师", text(teachers, 0, R.id.tv_name));
		View row = rows(teachers).getView(0, null, teachers);
		ImageView photo = (ImageView) row.findViewById(R.id.teacher_photo);
		// The photo loads after the row is built; waiting makes sure 陈老师's photo is really in the
		// ImageView before the row is reused.
		Idle.until(() -> photo.getDrawable() != null);

		((EditText) activity.findViewById(R.id.search_searching)).setText("经济学");
		activity.findViewById(R.id.search_imageView).performClick();
		Idle.until(() -> rows(teachers).getCount() == 1);
		assertEquals("刘老师", text(teachers, 0, R.id.tv_name));
		// 刘老师 has no photo: the recycled row drops 陈老师's
		rows(teachers).getView(0, row, teachers);
		assertNull(photo.getDrawable());
		// Position 1 lands on the single result row, 刘老师, so the started activity must carry his
		// id, 4.
		teachers.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherPersonalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("teachId"));

		((EditText) activity.findViewById(R.id.search_searching)).setText("火星大学");
		activity.findViewById(R.id.search_imageView).performClick();
		// A search with no results shows this toast; the list must then be emptied rather than
		// keep the earlier results.
		Idle.until(() -> "没有找到咨询师".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(teachers).getCount());

		// rl1 opens the history, newest keyword first.
		activity.findViewById(R.id.rl1).performClick();
		assertEquals("火星大学", text(words, 0, R.id.tv_search_keyword));
		assertEquals("经济学", text(words, 1, R.id.tv_search_keyword));
		// back from another app, a tap on the history still searches its keyword
		controller.pause().stop().restart().start().resume();
		long before = replies();
		// Tapping 火星大学 searches again; once a new reply is in, the list stays empty because that
		// keyword finds nobody.
		words.performItemClick(null, 0, 0);
		Idle.until(() -> replies() > before);
		assertEquals(0, rows(teachers).getCount());

		activity.findViewById(R.id.ll_find).performClick();
		Idle.until(() -> activity.findViewById(R.id.find_word) != null);
		// The find tab's view being shown confirms the switch away from search.
		assertTrue(activity.findViewById(R.id.find_studyAbroad).isShown());

		// a search made without opening the history and left before its reply joins the stored history
		activity.findViewById(R.id.ll_search).performClick();
		Idle.until(() -> activity.findViewById(R.id.search_searching) != null);
		((EditText) activity.findViewById(R.id.search_searching)).setText("月球大学");
		long sent = replies();
		// The search is sent and the tab left at once, before its reply arrives.
		activity.findViewById(R.id.search_imageView).performClick();
		activity.findViewById(R.id.ll_find).performClick();
		Idle.until(() -> replies() > sent);
		activity.findViewById(R.id.ll_search).performClick();
		Idle.until(() -> activity.findViewById(R.id.rl1) != null);
		activity.findViewById(R.id.rl1).performClick();
		ListView history = (ListView) activity.findViewById(R.id.search_listview1);
		assertEquals("月球大学", text(history, 0, R.id.tv_search_keyword));
		// 月球大学 is now newest, above 火星大学, so the keyword was stored even though the history was
		// never opened and the screen was left early.
		assertEquals("火星大学", text(history, 1, R.id.tv_search_keyword));
	}

	@Test
	public void showsFoundCounsellorsAfterAnEmptyRecommendation() throws Exception {
		// An empty JSON array in SearchTeachers.json, written before the activity starts, leaves
		// the recommended list empty, so tv_teacher_empty shows instead of the list.
		java.nio.file.Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "SearchTeachers.json").toPath(), "[]".getBytes("UTF-8"));
		HomePagerActivity activity = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
		activity.findViewById(R.id.ll_search).performClick();
		Idle.until(() -> activity.findViewById(R.id.tv_teacher_empty) != null && activity.findViewById(R.id.tv_teacher_empty).isShown());
		ListView teachers = (ListView) activity.findViewById(R.id.search_listview);
		assertFalse(teachers.isShown());

		((EditText) activity.findViewById(R.id.search_searching)).setText("经济学");
		activity.findViewById(R.id.search_imageView).performClick();
		Idle.until(() -> rows(teachers).getCount() == 1);
		// A search with results must swap the two views back.
		assertTrue(teachers.isShown());
		assertFalse(activity.findViewById(R.id.tv_teacher_empty).isShown());
		assertEquals("刘老师", text(teachers, 0, R.id.tv_name));
	}
}
