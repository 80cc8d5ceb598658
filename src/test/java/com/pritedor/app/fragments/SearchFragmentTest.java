package com.pritedor.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.activitys.HomePagerActivity;
import com.pritedor.app.activitys.TeacherPersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	private static ListAdapter rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	private static String text(ListView list, int position, int id) {
		View row = rows(list).getView(position, null, list);
		return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
	}

	@Test
	public void findsCounsellorsByKeywordAndKeepsTheHistory() {
		HomePagerActivity activity = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
		activity.findViewById(R.id.ll_search).performClick();
		Idle.until(() -> activity.findViewById(R.id.search_listview) != null);
		ListView teachers = (ListView) activity.findViewById(R.id.search_listview);
		ListView words = (ListView) activity.findViewById(R.id.search_listview1);
		Idle.until(() -> words.getAdapter() != null && rows(teachers).getCount() > 0);
		assertEquals("哈佛大学", text(words, 0, R.id.tv_search_keyword));
		assertEquals("陈老师", text(teachers, 0, R.id.tv_name));

		((EditText) activity.findViewById(R.id.search_searching)).setText("经济学");
		activity.findViewById(R.id.search_imageView).performClick();
		Idle.until(() -> rows(teachers).getCount() == 1);
		assertEquals("刘老师", text(teachers, 0, R.id.tv_name));
		teachers.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherPersonalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("teachId"));

		((EditText) activity.findViewById(R.id.search_searching)).setText("火星大学");
		activity.findViewById(R.id.search_imageView).performClick();
		Idle.until(() -> "没有找到咨询师".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(teachers).getCount());

		activity.findViewById(R.id.rl1).performClick();
		assertEquals("火星大学", text(words, 0, R.id.tv_search_keyword));
		assertEquals("经济学", text(words, 1, R.id.tv_search_keyword));

		activity.findViewById(R.id.ll_find).performClick();
		Idle.until(() -> activity.findViewById(R.id.find_word) != null);
		assertTrue(activity.findViewById(R.id.find_studyAbroad).isShown());
	}
}
