/*
 * Tests counsellor 2's profile page under Robolectric. setUp seeds ApiServer's store with order t7
 * from user 1, a comment on that order with a reply, and a custom service t7s. tearDown removes
 * those rows plus any follow and custom-service order rows of user 1. The main test walks through
 * the comments, row reuse in TeacherPersonalAdapter, buying the service, and following then
 * unfollowing across two page instances. The other test checks that following while signed out
 * goes to login.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.adapters.TeacherPersonalAdapter;
import com.pritedor.app.beans.ProductInfo;
import com.pritedor.app.beans.TeachUserHuifuInfo;
import com.pritedor.app.tools.Preference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherPersonalActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		ApiServer.store.insert("order", new JSONObject().put("id", "t7").put("uid", "1").put("cuid", "2").put("status", "3"));
		ApiServer.store.insert("comment", new JSONObject().put("cid", "t7").put("uid", "1").put("ave", "4").put("content", "讲解很清楚")
				.put("time", "1700000000").put("replylist", new JSONArray().put(new JSONObject().put("content", "谢谢认可"))));
		ApiServer.store.insert("customized", new JSONObject().put("cid", "t7s").put("cuid", "2").put("title", "选校")
				.put("price", "200").put("c_days", "10").put("u_price", "100").put("u_days", "5"));
	}

	@After
	public void tearDown() {
		ApiServer.store.delete("focus", "uid", "1");
		ApiServer.store.delete("order", "id", "t7");
		ApiServer.store.delete("comment", "cid", "t7");
		ApiServer.store.delete("customized_order", "auid", "1");
		ApiServer.store.delete("customized", "cid", "t7s");
	}

	/**
	 * Each call builds a new page for counsellor "2", so a second call tests what the page loads
	 * on its own.
	 */
	TeacherPersonalActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherPersonalActivity.class).putExtra("teachId", "2");
		return Robolectric.buildActivity(TeacherPersonalActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheCommentsAndFollowsThenUnfollows() {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "1");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-1");
		TeacherPersonalActivity activity = open();
		// Waits for the profile to load before using the page's tabs.
		Idle.until(() -> "王老师".equals(((TextView) activity.findViewById(R.id.teacher_personal_textView2)).getText().toString()));
		// Switches to the comment list that the next lines read.
		activity.findViewById(R.id.teacher_personal_button2).performClick();
		ListView comments = (ListView) activity.findViewById(R.id.linear_pingjia);
		Idle.until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
		// other tests may have left comments on this counsellor: the one of this test's order
		android.view.View row = null;
		// Builds each row fresh by index until one shows this test's comment text.
		for (int i = 0; row == null || !"讲解很清楚".equals(((TextView) row.findViewById(R.id.user_content)).getText().toString()); i++) {
			row = comments.getAdapter().getView(i, null, comments);
		}
		assertEquals("讲解很清楚", ((TextView) row.findViewById(R.id.user_content)).getText().toString());
		assertEquals("谢谢认可", ((TextView) row.findViewById(R.id.teacher_content)).getText().toString());
		// the row, reused for a review that comes without a photo, drops the reviewer's photo
		ImageView photo = (ImageView) row.findViewById(R.id.user_list_photo);
		// The photo must have loaded first, or the null check after reuse would prove nothing.
		Idle.until(() -> photo.getDrawable() != null);
		TeachUserHuifuInfo noPhoto = new TeachUserHuifuInfo();
		noPhoto.setAve("5");
		// Passing row as convertView to a new adapter over one review without a photo checks that
		// a reused row drops the old photo.
		new TeacherPersonalAdapter(activity, Collections.singletonList(noPhoto), null, "王老师").getView(0, row, comments);
		assertNull(photo.getDrawable());

		// buying the counsellor's service with two extra days makes an unpaid custom-service order
		ListView services = (ListView) activity.findViewById(R.id.teacher_list);
		Idle.until(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
		int mine = 0;
		// Searches by cid because other services of this counsellor may come first in the list.
		while (!"t7s".equals(((ProductInfo) services.getAdapter().getItem(mine)).getCid())) {
			mine++;
		}
		android.view.View service = services.getAdapter().getView(mine, null, services);
		service.findViewById(R.id.iv_add).performClick();
		// Two clicks on iv_add add two days; the test then expects b_days "2" and c_price "400" on
		// the new order.
		service.findViewById(R.id.iv_add).performClick();
		service.findViewById(R.id.bt_open).performClick();
		Idle.until(() -> "下单成功，请尽快付款".equals(ShadowToast.getTextOfLatestToast()));
		// The order is found by auid "1", the signed-in user.
		org.json.JSONObject order = ApiServer.store.first("customized_order", "auid", "1");
		assertEquals("2", order.optString("b_days"));
		assertEquals("400", order.optString("c_price"));
		assertEquals("0", order.optString("is_pay"));

		Button follow = (Button) activity.findViewById(R.id.teacher_personal_attention);
		follow.performClick();
		// The button text changes only after the server confirms, and the follow is stored with
		// fid "2".
		Idle.until(() -> "取消关注".equals(follow.getText().toString()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(ApiServer.store.first("focus", "fid", "2"));
		// opened again, the page knows it is followed
		TeacherPersonalActivity again = open();
		Button followAgain = (Button) again.findViewById(R.id.teacher_personal_attention);
		Idle.until(() -> "取消关注".equals(followAgain.getText().toString()));

		followAgain.performClick();
		Idle.until(() -> "关注".equals(followAgain.getText().toString()));
		// Unfollowing must delete user 1's focus row.
		assertNull(ApiServer.store.first("focus", "uid", "1"));
	}

	@Test
	public void followingLoggedOutOpensTheLogin() {
		// This test stores no login, so following must send the user to LoginActivity with page
		// "1".
		TeacherPersonalActivity activity = open();
		activity.findViewById(R.id.teacher_personal_attention).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.pritedor.app.activitys.LoginActivity", next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("page"));
	}
}
