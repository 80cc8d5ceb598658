/*
 * Tests the word-study screens under Robolectric as user 1. setUp clears the strange_word table so
 * each test starts with no unknown words. Level word lists live as files named by level followed
 * by word.json in the app's files directory, and progress is kept in preferences under the level
 * followed by word and sumword. The level list builds its rows from the level files present. Tests
 * cover updating the library, a level list with a gap, stepping through a level, and listing and
 * reviewing unknown words through the server.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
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

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WordTutorTest {

	@Before
	public void login() throws Exception {
		ApiServer.start();
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "1");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-1");
		// Clearing the returned list empties the table only if all() hands back the stored list
		// itself.
		ApiServer.store.all("strange_word").clear();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void updatesTheLibraryAsLevelsOneToTenAndListsThem() {
		WordtitorFristActivity first = Robolectric.buildActivity(WordtitorFristActivity.class).setup().get();
		first.findViewById(R.id.ib_firstpage_wordlib).performClick();
		// The update's toast can come before every file is written, so the next wait checks the
		// last level's file.
		Idle.until(() -> "更新完成".equals(ShadowToast.getTextOfLatestToast()));
		File dir = first.getFilesDir();
		Idle.until(() -> new File(dir, "10word.json").exists());
		// Levels are numbered 1 to 10: level 10 exists and no level 0 file is written.
		assertFalse(new File(dir, "0word.json").exists());

		WordClassfyActivity classfy = Robolectric.buildActivity(WordClassfyActivity.class).setup().get();
		ListView list = (ListView) classfy.findViewById(R.id.lv_wordclassfy_all);
		// Ten rows, one per level file.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("一星级单词", ((TextView) row.findViewById(R.id.tv_wordclassfy_grade1)).getText().toString());
		Button start = (Button) row.findViewById(R.id.btn_wordclassfy_start1);
		assertEquals("开始学习", start.getText().toString());
		start.performClick();
		Intent next = shadowOf(classfy).getNextStartedActivity();
		assertEquals(WordLearningsActivity.class.getName(), next.getComponent().getClassName());
		// The first row starts learning with type 1, its level.
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void aMissingLevelFileLeavesTheLaterLevelsRowItsOwnCountsAndType() throws Exception {
		// Only level 2 exists, and as an empty array, so the row's counts must come from
		// preferences, not from the file.
		java.nio.file.Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "2word.json").toPath(), "[]".getBytes("UTF-8"));
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "2word", "1");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "2sumword", "3");
		WordClassfyActivity classfy = Robolectric.buildActivity(WordClassfyActivity.class).setup().get();
		ListView list = (ListView) classfy.findViewById(R.id.lv_wordclassfy_all);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// "1/3" is the "2word" preference over "2sumword".
		assertEquals("二星级单词 1/3", ((TextView) row.findViewById(R.id.tv_wordclassfy_grade1)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_wordclassfy_num)).getText());
		// A level-2 row carries two star views.
		assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.rl_wordclassfy_stars)).getChildCount());
		row.findViewById(R.id.btn_wordclassfy_start1).performClick();
		assertEquals(2, shadowOf(classfy).getNextStartedActivity().getIntExtra("type", 0));
	}

	@Test
	public void stepsThroughALevelMarksUnknownWordsAndEndsAtTheLast() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1word.json");
		// where(...).toString() prints "[a, b, c]"; the regex strips the outer brackets and the
		// code rewraps them, writing the three level-1 words as a JSON array.
		java.nio.file.Files.write(file.toPath(), ("[" + ApiServer.store.where("word", "type", "1").toString().replaceAll("^\\[|\\]$", "") + "]").getBytes("UTF-8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordLearningsActivity.class).putExtra("type", 1);
		WordLearningsActivity a = Robolectric.buildActivity(WordLearningsActivity.class, intent).setup().get();
		assertEquals("1/3", text(a, R.id.tv_singlewordlearning_num));
		assertEquals("v. 放弃", text(a, R.id.tv_singlewordlearning_mean));

		a.findViewById(R.id.ib_singlewordlearning_inokonw).performClick();
		assertEquals("2/3", text(a, R.id.tv_singlewordlearning_num));
		Idle.until(() -> ApiServer.store.first("strange_word", "userid", "1") != null);
		assertEquals("101", ApiServer.store.first("strange_word", "userid", "1").getString("wid"));

		a.findViewById(R.id.ib_singlewordlearning_ikonw).performClick();
		a.findViewById(R.id.ib_singlewordlearning_ikonw).performClick();
		assertEquals("恭喜你，学完本级单词！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// onPause is called by hand so that progress is saved; both counts then equal the level's
		// 3 words.
		a.onPause();
		assertEquals("3", Preference.GetPreference(a, "1word"));
		assertEquals("3", Preference.GetPreference(a, "1sumword"));

		WordClassfyActivity classfy = Robolectric.buildActivity(WordClassfyActivity.class).setup().get();
		ListView list = (ListView) classfy.findViewById(R.id.lv_wordclassfy_all);
		View row = list.getAdapter().getView(0, null, list);
		// A finished level shows "3/3" and its button switches to relearn.
		assertEquals("3/3 重新学习", ((TextView) row.findViewById(R.id.tv_wordclassfy_num)).getText() + " "
				+ ((Button) row.findViewById(R.id.btn_wordclassfy_start1)).getText());
	}

	@Test
	public void listsUnknownWordsAndReviewRemovesTheKnownOnes() throws Exception {
		ApiServer.store.insert("strange_word", new JSONObject().put("userid", "1").put("wid", "102"));
		ApiServer.store.insert("strange_word", new JSONObject().put("userid", "1").put("wid", "201"));
		WordUnknownActivity list = Robolectric.buildActivity(WordUnknownActivity.class).setup().get();
		Idle.until(() -> "共2个".equals(text(list, R.id.tv_sum)));
		ListView lv = (ListView) list.findViewById(R.id.ll_unknown_word);
		// Row 1 is word 201, and tapping it passes that wid in the "notwored" extra.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("academic", ((TextView) row.findViewById(R.id.tv_unknownword_word)).getText().toString());
		lv.performItemClick(row, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("201", next.getStringExtra("notwored"));

		WordUnknownInfoActivity review = Robolectric.buildActivity(WordUnknownInfoActivity.class, next).setup().get();
		Idle.until(() -> "1/2".equals(text(review, R.id.tv_singlewordlearning_num)));
		review.findViewById(R.id.ib_singlewordlearning_ikonw).performClick();
		Idle.until(() -> ApiServer.store.where("strange_word", "userid", "1").size() == 1);
		assertEquals("102", ApiServer.store.first("strange_word", "userid", "1").getString("wid"));
		assertEquals("n. 能力", text(review, R.id.tv_singlewordlearning_mean));
		review.findViewById(R.id.ib_singlewordlearning_inokonw).performClick();
		assertEquals("恭喜你，学完所有生词！", ShadowToast.getTextOfLatestToast());
		assertTrue(review.isFinishing());
		assertEquals("102", ApiServer.store.first("strange_word", "userid", "1").getString("wid"));
	}

	@Test
	public void iKnowWithNoUnknownWordsEndsTheReview() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordUnknownInfoActivity.class).putExtra("notwored", "102");
		WordUnknownInfoActivity review = Robolectric.buildActivity(WordUnknownInfoActivity.class, intent).setup().get();
		Idle.until(() -> "1/0".equals(text(review, R.id.tv_singlewordlearning_num)));
		review.findViewById(R.id.ib_singlewordlearning_ikonw).performClick();
		assertEquals("恭喜你，学完所有生词！", ShadowToast.getTextOfLatestToast());
		assertTrue(review.isFinishing());
	}

	@Test
	public void showsTheEmptyViewWhenThereAreNoUnknownWords() {
		WordUnknownActivity list = Robolectric.buildActivity(WordUnknownActivity.class).setup().get();
		// With no unknown words, the empty view shows and the list stays hidden without an
		// adapter.
		Idle.until(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.ll_unknown_word).getVisibility());
		assertNull(((ListView) list.findViewById(R.id.ll_unknown_word)).getAdapter());
	}
}
