/*
 * Robolectric tests, run against the stub API server, that drive two screens: the study-abroad
 * article list, whose first row opens a page viewer with its title and address as extras, and the
 * home pager's find tab, whose four entries and essay button each start a different activity. Each
 * test builds its activity, waits for asynchronous loads with Idle.until, then checks the intent
 * the activity shadow recorded as started next.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultingStudyabroadActivityTest {

	@Test
	public void listsTheArticlesAndOpensTheTappedOne() throws Exception {
		// The stub server is started first so that the list's request has a server to answer it.
		ApiServer.start();
		ConsultingStudyabroadActivity a = Robolectric.buildActivity(ConsultingStudyabroadActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_content);
		// The adapter only appears once the reply has been handled, so the count is read after it
		// exists; the stub holds two articles.
		Idle.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row from the adapter, apart from
		// whatever the ListView has laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("美国留学申请时间线", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
		// Clicking position 0 must pass that row's title and page address on as the title and url
		// extras.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadBannerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("美国留学申请时间线", next.getStringExtra("title"));
		assertEquals("http://www.service.example/Manage/html/2401.html", next.getStringExtra("url"));
	}

	@Test
	public void theFindTabOpensTheLearningTools() throws Exception {
		ApiServer.start();
		HomePagerActivity home = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
		home.findViewById(R.id.ll_find).performClick();
		// The find tab's views are looked up only after the click, so the test waits until
		// find_word is in the hierarchy.
		Idle.until(() -> home.findViewById(R.id.find_word) != null);
		// entries and screens are parallel arrays: clicking entries[i] must start screens[i].
		// getNextStartedActivity removes each intent it returns, so every pass sees only its own.
		int[] entries = { R.id.find_word, R.id.find_degree, R.id.find_promote, R.id.find_studyAbroad };
		Class<?>[] screens = { WordtitorFristActivity.class, GPACountActivity.class, HomeCVandBook.class, ConsultingStudyabroadActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		TextView essays = (TextView) home.findViewById(R.id.iv_book);
		assertEquals("学长姐文书", essays.getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable, which must have been inflated from
		// home_book.
		assertEquals(R.drawable.home_book, shadowOf(essays.getCompoundDrawables()[0]).getCreatedFromResId());
		essays.performClick();
		// The essay button opens the list with type "1", the value the CV list test also uses to
		// show essays.
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("type"));
	}
}
