package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.core.SDKCoreHelperTest;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.Engine;
import com.synelix.sdk.core.voip.listener.OnVoipListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.ApiServer;

/** One consultation of each kind with counsellor 王老师 (seed user 2, VoIP account 80000002), from the order's start pop-up. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

	@Before
	public void setUp() throws Exception {
		// Start the stub server before anything else, because every screen these tests open talks
		// to it.
		ApiServer.start();
		// The SDK is uninitialised both before and after each test, so no test inherits a
		// connection or listener left by another.
		ECDevice.unInitial();
		SDKCoreHelperTest.storeAccount("vp-1");
	}

	@After
	public void tearDown() {
		ECDevice.unInitial();
	}

	/** A student's consultation of that way (1 chat, 2 voice, 3 video) due now, started from its pop-up. */
	private static <T extends Activity> T start(String way, Class<T> screen) throws Exception {
		// The slot runs from 00:00 to 23:59 of today's date, so the order is due at whatever time
		// of day the test runs.
		String student = OrderRows.user("小红");
		OrderRows.consultation(student, "2", "1", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "00:00", "23:59")
				.put("way", way);
		OrderRows.login(student);
		MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.complaint_advice_listView1);
		// Wait for exactly the one seeded order, so that row 0 below is that order.
		Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// getView builds a fresh row for position 0, and its button is clicked directly without
		// laying the list out.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_ok).performClick();
		Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.orderstart_btn1).performClick();
		assertEquals("正在连接通讯..", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Build the screen from the very intent the order screen fired, so the counsellor's name
		// and number arrive as extras.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands the screen the SDK's call events and keeps what the SDK tells: "callId state" and "callId WxH" (video ratio). */
	private static List<String> heard(CallOutActivity screen) {
		List<String> heard = new ArrayList<>();
		// Events raised through Engine.event reach this recorder first. Call events are passed on
		// to the screen; ratio changes are only recorded.
		ECDevice.setOnVoIPCallListener(new OnVoipListener() {
			@Override
			public void onCallEvents(VoipCall call) {
				heard.add(call.getCallId() + " " + call.getEcCallState());
				screen.onCallEvents(call);
			}

			@Override
			public void onCallVideoRatioChanged(String callid, int width, int height) {
				heard.add(callid + " " + width + "x" + height);
			}
		});
		return heard;
	}

	@Test
	public void aVoiceCallRingsIsAnsweredAndClosesWhenHungUp() throws Exception {
		CallOutActivity activity = start("2", CallOutActivity.class);
		assertEquals("王老师", text(activity, R.id.layout_callin_name));
		assertEquals("80000002", text(activity, R.id.layout_callin_number));
		Idle.until(() -> text(activity, R.id.call_status).equals("等待对方接听..."));
		assertEquals(ECDevice.CallType.VOICE, Engine.placedCallType());

		// a second call while this one rings is not placed, and this one goes on as it was
		List<String> heard = heard(activity);
		String callId = activity.mCallId;
		// While the first call rings, makeCall gives back null for a second number. The event list
		// checked at the end has nothing for that attempt.
		assertNull(ECDevice.getECVoIPCallManager().makeCall(ECDevice.CallType.VOICE, "80000003"));

		Engine.event(Engine.EVENT_CALL, callId, null, Engine.CALL_STATE_CALL_ANSWERED);
		Idle.until(() -> text(activity, R.id.call_status).equals("通话中"));

		activity.findViewById(R.id.layout_call_reject).performClick();
		Idle.until(activity::isFinishing);
		// The status reads 通话结束 even while the screen is finishing.
		assertEquals("通话结束", text(activity, R.id.call_status));
		// Exactly two events arrive, in this order, and both carry the first call's id.
		assertEquals(Arrays.asList(callId + " ECallAnswered", callId + " ECallReleased"), heard);
	}

	@Test
	public void aVideoCallIsPlacedAsVideoAndHungUp() throws Exception {
		VideoActivity activity = start("3", VideoActivity.class);
		assertEquals("80000002", text(activity, R.id.voip_name));
		Idle.until(() -> text(activity, R.id.video_call_tips).equals("等待对方接听..."));
		assertEquals(ECDevice.CallType.VIDEO, Engine.placedCallType());

		List<String> heard = heard(activity);
		String callId = activity.mCallId;
		// The listener reports the text after the colon as width x height, so the expected entry
		// is "callId 640x480".
		Engine.event(Engine.EVENT_CALL_VIDEO_RATIO, callId, "0:640x480", 0);

		activity.findViewById(R.id.video_stop).performClick();
		Idle.until(activity::isFinishing);
		// The ratio entry comes before the release entry because it was raised before the hang-up.
		assertEquals(Arrays.asList(callId + " 640x480", callId + " ECallReleased"), heard);
	}

	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		TextView state = (TextView) v.findViewById(R.id.chatting_state_tv);
		// Incoming rows have no state view and give only their content. Sent rows add a space and
		// their state, e.g. "hello 已发送".
		return ((TextView) v.findViewById(R.id.chatting_content_itv)).getText() + (state == null ? "" : " " + state.getText());
	}

	@Test
	public void aChatSendsATextAndAFileAndShowsWhatArrives() throws Exception {
		ChatActivity activity = start("1", ChatActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.chatting_history_lv);
		assertEquals("王老师", text(activity, R.id.tv_title));

		((EditText) activity.findViewById(R.id.chatting_content_et)).setText("hello");
		activity.findViewById(R.id.chatting_send_btn).performClick();
		Idle.until(() -> row(list, 0).equals("hello 已发送"));

		// An incoming message from the counsellor's number to the student's own number. Its row
		// carries no state text.
		Engine.event(Engine.EVENT_MESSAGE, "<msgId>m1</msgId><msgSender>80000002</msgSender><msgReceiver>80000001</msgReceiver>",
				"<msgContent>hi, ask me</msgContent>", 0);
		Idle.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("hi, ask me", row(list, 1));

		File file = File.createTempFile("mycv", ".txt");
		Files.write(file.toPath(), "my cv".getBytes());
		activity.findViewById(R.id.chatting_attach_btn).performClick();
		// The attach button opens a GET_CONTENT picker, and the test answers it with a file Uri.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Idle.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[文件] " + file.getName() + " 已发送", row(list, 2));
		// Earlier runs may leave uploads under the same token, so only the last one is taken as
		// this test's.
		List<JSONObject> uploads = ApiServer.store.where("im_file", "token", "tok-1");
		assertTrue(uploads.size() > 0);
		String path = uploads.get(uploads.size() - 1).getString("url");
		// The file is fetched back through the stub server, so what was stored must equal what was
		// written.
		assertEquals("my cv", new String(new URL(ApiServer.url(path)).openStream().readAllBytes()));
	}
}
