/*
 * Drives the counsellor's service screens against the local ApiServer: the drawer entries that
 * lead to them, the list of the counsellor's own services taken from the store's customized table,
 * and the add, edit and delete form. Every test starts the server and logs in as user 2 with the
 * counsellor flag set, so rows whose cuid is 2 are the ones the screens are expected to show.
 * Expected counts and field values are read back from ApiServer.store rather than fixed, so the
 * assertions follow whatever rows the store holds.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.fragments.MenuFragment;
import com.pritedor.app.tools.Preference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

/**
 * Robolectric builds and clicks the activities inside the JVM; toasts and started intents are read
 * back through its shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProductActivityTest {

	@Before
	public void setUp() throws Exception {
		// The server is started before the preferences are written and before any activity is
		// built. Tests that change user later overwrite id on top of these values.
		ApiServer.start();
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-2");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "is_counselor", "1");
	}

	/**
	 * Each call removes one intent from the shadow's queue of started activities, so calls must
	 * match clicks one for one. With nothing queued the chained getComponent call throws.
	 */
	private static String started(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * type picks add or update mode, and cid is null for an add. The title and money extras are
	 * the same on every call, so only type and cid vary between the screens built here.
	 */
	private static MyProductInfoActivity info(String type, String cid) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MyProductInfoActivity.class)
				.putExtra("type", type).putExtra("cid", cid).putExtra("title", "选校").putExtra("money", "100");
		return Robolectric.buildActivity(MyProductInfoActivity.class, it).setup().get();
	}

	@Test
	public void theDrawerListsTheCounsellorsServices() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// executePendingTransactions makes the commit take effect at once, so the fragment's views
		// exist before findViewById looks for the menu entries.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.findViewById(R.id.menu_mymoney).performClick();
		assertEquals(MyMoneyActivity.class.getName(), started(host));
		host.findViewById(R.id.menu_myproduct).performClick();
		assertEquals(MyProductActivity.class.getName(), started(host));

		// The list is read before the activity loads, so the expected count is the number of store
		// rows with cuid 2 at that moment.
		List<JSONObject> mine = ApiServer.store.where("customized", "cuid", "2");
		MyProductActivity a = Robolectric.buildActivity(MyProductActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The list is filled by an asynchronous request, and the adapter is set only once that
		// returns, so the count is compared after the wait.
		Idle.until(() -> list.getAdapter() != null);
		assertEquals(mine.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Row numbering is 1-based: position 0 reads as product number 1.
		assertEquals("1号产品", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
		assertEquals(mine.get(0).getString("price") + "元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
		// The open button starts the form in update mode with the row's cid, and passes its c_days
		// under the extra name days.
		row.findViewById(R.id.bt_open).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals("update", edit.getStringExtra("type"));
		assertEquals(mine.get(0).getString("cid"), edit.getStringExtra("cid"));
		assertEquals(mine.get(0).getString("c_days"), edit.getStringExtra("days"));
		a.findViewById(R.id.button_addProduct).performClick();
		assertEquals("add", shadowOf(a).getNextStartedActivity().getStringExtra("type"));

		// User 1 is expected to have no services. The empty text shows, and no adapter is ever
		// set.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "1");
		MyProductActivity none = Robolectric.buildActivity(MyProductActivity.class).setup().get();
		Idle.until(() -> none.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
		assertNull(((ListView) none.findViewById(R.id.listview)).getAdapter());
	}

	@Test
	public void addsAServiceWhenItsDaysAreSound() throws Exception {
		MyProductInfoActivity a = info("add", null);
		assertEquals("添加服务", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// An empty title fails the completeness check at once, since the toast is read without
		// waiting on the server.
		MoneyGetActivityTest.type(a, R.id.et_title, "");
		a.findViewById(R.id.text_submit).performClick();
		assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
		MoneyGetActivityTest.type(a, R.id.et_title, "留学文书");
		MoneyGetActivityTest.type(a, R.id.et_content, "个人陈述");
		MoneyGetActivityTest.type(a, R.id.et_money, "300");
		MoneyGetActivityTest.type(a, R.id.et_days, "5");
		// With 5 completion days, 5 rush days is expected to be rejected and 2 rush days accepted.
		MoneyGetActivityTest.type(a, R.id.et_add_days, "5");
		a.findViewById(R.id.text_submit).performClick();
		assertEquals("完成周期和加急天数设置不合理", ShadowToast.getTextOfLatestToast());
		// The count is taken before the valid submit, so the new row is expected at index count of
		// the store's list for cuid 2.
		int count = ApiServer.store.where("customized", "cuid", "2").size();
		MoneyGetActivityTest.type(a, R.id.et_add_days, "2");
		a.findViewById(R.id.text_submit).performClick();
		Idle.until(a::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		List<JSONObject> mine = ApiServer.store.where("customized", "cuid", "2");
		assertEquals(count + 1, mine.size());
		JSONObject added = mine.get(count);
		// No rush price was typed, and the stored u_price is expected to be 0.
		assertEquals("留学文书|300|5|0|2", added.getString("title") + "|" + added.getString("price") + "|"
				+ added.getString("c_days") + "|" + added.getString("u_price") + "|" + added.getString("u_days"));
	}

	@Test
	public void editsAndDeletesAService() throws Exception {
		// The store assigns the id. It is copied into cid on the same object because the form and
		// the delete look the service up by cid.
		JSONObject row = ApiServer.store.insert("customized", new JSONObject().put("cuid", "2").put("title", "选校")
				.put("content", "三所学校").put("price", "100").put("c_days", "3").put("u_price", "0").put("u_days", "0"));
		String cid = row.getString("id");
		row.put("cid", cid);
		MyProductInfoActivity a = info("update", cid);
		assertEquals("选校", ((TextView) a.findViewById(R.id.et_title)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_del).getVisibility());
		MoneyGetActivityTest.type(a, R.id.et_content, "五所学校");
		MoneyGetActivityTest.type(a, R.id.et_money, "150");
		MoneyGetActivityTest.type(a, R.id.et_days, "3");
		a.findViewById(R.id.text_submit).performClick();
		Idle.until(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// row is the object the store holds, so the server's update shows here without reading the
		// row again.
		assertEquals("150", row.getString("price"));
		assertEquals("五所学校", row.getString("content"));

		MyProductInfoActivity d = info("update", cid);
		d.findViewById(R.id.button_del).performClick();
		Idle.until(d::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After the delete, a lookup by cid finds nothing.
		assertNull(ApiServer.store.first("customized", "cid", cid));
		MyProductInfoActivity gone = info("update", cid);
		gone.findViewById(R.id.button_del).performClick();
		// Deleting a cid that is already gone shows the server's message, and the form stays open.
		Idle.until(() -> "服务不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!gone.isFinishing());
	}
}
