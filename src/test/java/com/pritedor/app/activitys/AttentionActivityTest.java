package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.fragments.MenuFragment;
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

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		ApiServer.store.insert("focus", new JSONObject().put("uid", "1").put("fid", "2"));
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "1");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-1");
	}

	@After
	public void tearDown() {
		ApiServer.store.delete("focus", "uid", "1");
		ApiServer.store.delete("user", "id", "9");
	}

	@Test
	public void listsWhomIFollowOpensTheirPageAndShowsNoFans() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
		Idle.until(() -> host.findViewById(R.id.menu_friend) != null);
		host.findViewById(R.id.menu_friend).performClick();
		assertEquals(AttentionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.attention_listView1);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.attention_list_name1);
		assertEquals("王老师", name.getText().toString());

		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherPersonalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("teachId"));

		activity.findViewById(R.id.rl1).performClick();
		Idle.until(() -> "没有粉丝".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void aRowReusedForSomeoneWithNoPhotoDropsThePreviousPhoto() throws Exception {
		ApiServer.store.insert("user", new JSONObject().put("id", "9").put("nickname", "新同学").put("img", ""));
		ApiServer.store.insert("focus", new JSONObject().put("uid", "1").put("fid", "9"));
		AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.attention_listView1);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		ImageView photo = (ImageView) row.findViewById(R.id.attention_list_myphoto);
		Idle.until(() -> photo.getDrawable() != null);
		list.getAdapter().getView(1, row, list);
		assertEquals("新同学", ((TextView) row.findViewById(R.id.attention_list_name1)).getText().toString());
		assertNull(photo.getDrawable());
	}

	@Test
	public void aFanOpensToTheFansPage() {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-2");
		AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		activity.findViewById(R.id.rl1).performClick();
		ListView list = (ListView) activity.findViewById(R.id.attention_listView1);
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent fan = shadowOf(activity).getNextStartedActivity();
		assertEquals("1", fan.getStringExtra("teachId"));
		TeacherPersonalActivity page = Robolectric.buildActivity(TeacherPersonalActivity.class, fan).setup().get();
		TextView name = (TextView) page.findViewById(R.id.teacher_personal_textView2);
		Idle.until(() -> "小明".equals(name.getText().toString()));
	}
}
