/*
 * Robolectric tests for rating a consultation and replying to a rating, backed by the stub API
 * server. setUp creates a fresh consultation order and keeps its id in orderId. Every activity
 * here receives that id as the orderId extra, and it keys the comment row in ApiServer.store. One
 * test goes from student to server, one from server to counsellor and back to student, and one
 * feeds in a malformed comment to check that the loading dialog closes and the reply reports
 * failure.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

	private String orderId;

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		orderId = OrderRows.consultation("1", "2", "3", "2026-12-01", "09:00", "10:00").getString("id");
	}

	@Test
	public void theStudentRatesAndComments() throws Exception {
		OrderRows.login("1");
		EvaluationActivity a = Robolectric.buildActivity(EvaluationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				EvaluationActivity.class).putExtra("orderId", orderId).putExtra("name", "王老师")).setup().get();
		assertEquals("王老师", ((TextView) a.findViewById(R.id.evaluation_name)).getText().toString());

		// Saving with no text is refused before any rating is looked at.
		a.findViewById(R.id.tv_save).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());

		// Each group of boxes holds one score. Clicking Patience4 and then Patience2 leaves only
		// Patience2 checked, so the last click wins, as the stored pds of 2 confirms.
		a.findViewById(R.id.cb_time3).performClick();
		a.findViewById(R.id.cb_level5).performClick();
		a.findViewById(R.id.cb_Patience4).performClick();
		a.findViewById(R.id.cb_Patience2).performClick();
		assertFalse(((CheckBox) a.findViewById(R.id.cb_Patience3)).isChecked());
		((EditText) a.findViewById(R.id.evaluation_editText)).setText("讲得很清楚");
		a.findViewById(R.id.tv_save).performClick();
		Idle.until(a::isFinishing);

		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		JSONObject c = ApiServer.store.first("comment", "cid", orderId);
		// kts, pls and pds hold the time, level and patience scores clicked above: 3, 5 and 2.
		assertEquals("3 5 2 讲得很清楚", c.get("kts") + " " + c.get("pls") + " " + c.get("pds") + " " + c.get("content"));
	}

	@Test
	public void theCounsellorSeesTheEvaluationAndRepliesWhichTheStudentThenSees() throws Exception {
		// Inserts a complete comment row for the order, with scores 3, 5 and 2 and an empty reply
		// list.
		ApiServer.store.insert("comment", new JSONObject().put("cid", orderId).put("uid", "1").put("kts", "3").put("pls", "5")
				.put("pds", "2").put("ave", "3").put("content", "讲得很清楚").put("time", "1764550800").put("replylist", new JSONArray()));
		OrderRows.login("2");
		// With isreply "0" the counsellor can write a reply; with "1", used below, the saved reply
		// is loaded into teacher_content.
		LookEvaluationActivity a = look("0");
		Idle.until(() -> "讲得很清楚".equals(text(a, R.id.user_content)));
		assertEquals("小明", text(a, R.id.user_name));
		// The stored scores check the matching box in each group: kts 3 checks cb_time3 and leaves
		// cb_time4 unchecked.
		assertTrue(((CheckBox) a.findViewById(R.id.cb_time3)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.cb_time4)).isChecked());
		assertTrue(((CheckBox) a.findViewById(R.id.cb_level5)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.cb_Patience3)).isChecked());

		((EditText) a.findViewById(R.id.evaluation_editText)).setText("谢谢评价");
		a.findViewById(R.id.tv_save).performClick();
		Idle.until(a::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		OrderRows.login("1");
		LookEvaluationActivity b = look("1");
		Idle.until(() -> "谢谢评价".equals(text(b, R.id.teacher_content)));
		// The counsellor's name is shown followed by a colon and a space.
		assertEquals("王老师: ", text(b, R.id.teacher_name));
	}

	@Test
	public void aServerErrorHidesTheLoadingDialogAndTheReplyFails() throws Exception {
		// a comment row the server can't read: it answers with a plain-text error page
		ApiServer.store.insert("comment", new JSONObject().put("cid", orderId).put("content", "讲得很清楚"));
		OrderRows.login("2");
		LookEvaluationActivity a = look("0");
		// There is no content to wait for, so the test waits for the loading dialog to close after
		// the bad reply.
		Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());

		((EditText) a.findViewById(R.id.evaluation_editText)).setText("谢谢评价");
		a.findViewById(R.id.tv_save).performClick();
		Idle.until(() -> "回复失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Failure leaves the dialog closed and the screen open, unlike the success path, which
		// finishes it.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		// The malformed row is deleted so it is not left in the store.
		ApiServer.store.delete("comment", "cid", orderId);
	}

	/**
	 * Builds the view screen for this order with counsellor "2" and iscomment "1"; isreply is the
	 * only thing that differs between callers.
	 */
	private LookEvaluationActivity look(String isreply) {
		return Robolectric.buildActivity(LookEvaluationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LookEvaluationActivity.class).putExtra("orderId", orderId).putExtra("teacherId", "2").putExtra("iscomment", "1")
				.putExtra("isreply", isreply)).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
