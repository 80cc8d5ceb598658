/*
 * Covers the system message list and detail screens under Robolectric. Each test signs a user in
 * through preferences before building a screen, and message rows are read from ApiServer's store.
 * The list tests count rows per tab and check that a tap opens the detail screen with the message
 * fields as a string array extra. The detail test checks the read and collected states written
 * back to the server.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.tools.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	private static void signIn(String id) {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", id);
		// Uses the same "auth-" + id pattern as the other tests, e.g. "auth-501".
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-" + id);
	}

	@Test
	public void listsTheMessagesByTabAndOpensOne() {
		signIn("501");
		SystemInfoActivity activity = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.sysoinfo_listView1);
		Idle.until(() -> list.getAdapter() != null);
		// User 501 is expected to have three messages in the default tab.
		assertEquals(3, list.getAdapter().getCount());

		activity.findViewById(R.id.rl1).performClick();// 未读
		// Once the data is loaded, switching tabs filters at once, so no wait is needed.
		assertEquals(1, list.getAdapter().getCount());
		activity.findViewById(R.id.rl3).performClick();// 收藏
		assertEquals(1, list.getAdapter().getCount());
		// A ListView lays out no children under Robolectric until populateItems, so getChildAt(0)
		// would otherwise be null.
		shadowOf(list).populateItems();
		TextView title = (TextView) list.getChildAt(0).findViewById(R.id.systeminfo_list_title);
		assertEquals("申请季提醒", title.getText().toString());

		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SystemDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		// The first element of the SystemInfo array is the message id.
		assertEquals("5003", next.getStringArrayExtra("SystemInfo")[0]);
	}

	@Test
	public void aTabTappedWhileLoadingShowsItsOwnMessages() {
		signIn("501");
		// create().start() stops short of resume, and the tab is clicked before the list arrives;
		// the list that then loads must belong to that tab, not to the default one.
		SystemInfoActivity activity = Robolectric.buildActivity(SystemInfoActivity.class).create().start().get();
		activity.findViewById(R.id.rl3).performClick();// 收藏, before the list comes
		ListView list = (ListView) activity.findViewById(R.id.sysoinfo_listView1);
		Idle.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("5003", shadowOf(activity).getNextStartedActivity().getStringArrayExtra("SystemInfo")[0]);
	}

	@Test
	public void openingAnUnreadMessageMarksItReadAndTheBoxCollectsIt() throws Exception {
		signIn("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemDetailInfoActivity.class)
				.putExtra("SystemInfo", new String[] { "5004", "欢迎加入留学帮", "1767225600", "完善个人资料", "0" });
		SystemDetailInfoActivity activity = Robolectric.buildActivity(SystemDetailInfoActivity.class, intent).setup().get();
		assertEquals("欢迎加入留学帮", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Opening the message must set its isread to "1" in the store.
		Idle.until(() -> "1".equals(ApiServer.store.first("message", "id", "5004").optString("isread")));

		CheckBox box = (CheckBox) activity.findViewById(R.id.cb_type);
		box.performClick();
		Idle.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting stores isread "2", and removing it from the collection below puts it back to
		// "1".
		assertEquals("2", ApiServer.store.first("message", "id", "5004").getString("isread"));
		box.performClick();
		Idle.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", ApiServer.store.first("message", "id", "5004").getString("isread"));
	}
}
