package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.Idle;
import com.pritedor.app.R;
import com.pritedor.app.core.SDKCoreHelper;
import com.pritedor.app.core.SDKCoreHelperTest;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.core.Engine;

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
import java.util.List;

import stubserver.ApiServer;

/** One consultation of each kind with counsellor 王老师 (VoIP account 80000002), started as the order's pop-up does. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		SDKCoreHelperTest.init("vp-1");
		Idle.until(() -> SDKCoreHelper.getConnectState() == SDKCoreHelper.Connect.SUCCESS);
	}

	@After
	public void tearDown() {
		ECDevice.unInitial();
	}

	private static Intent consult(Class<? extends Activity> screen, String mode) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mode", mode).putExtra("VoIPInput", "2")
				.putExtra("voip_name", "王老师").putExtra("voip_id", "80000002");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aVoiceCallRingsIsAnsweredAndClosesWhenHungUp() {
		CallOutActivity activity = Robolectric.buildActivity(CallOutActivity.class, consult(CallOutActivity.class, "voip_talk"))
				.setup().get();
		assertEquals("王老师", text(activity, R.id.layout_callin_name));
		assertEquals("80000002", text(activity, R.id.layout_callin_number));
		Idle.until(() -> text(activity, R.id.call_status).equals("等待对方接听..."));
		assertEquals(ECDevice.CallType.VOICE, Engine.placedCallType());

		Engine.event(Engine.EVENT_CALL, activity.mCallId, null, Engine.CALL_STATE_CALL_ANSWERED);
		Idle.until(() -> text(activity, R.id.call_status).equals("通话中"));

		activity.findViewById(R.id.layout_call_reject).performClick();
		Idle.until(activity::isFinishing);
		assertEquals("通话结束", text(activity, R.id.call_status));
	}

	@Test
	public void aVideoCallIsPlacedAsVideoAndHungUp() {
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, consult(VideoActivity.class, "vedio_talk"))
				.setup().get();
		assertEquals("王老师", text(activity, R.id.voip_name));
		Idle.until(() -> text(activity, R.id.video_call_tips).equals("等待对方接听..."));
		assertEquals(ECDevice.CallType.VIDEO, Engine.placedCallType());

		activity.findViewById(R.id.video_stop).performClick();
		Idle.until(activity::isFinishing);
	}

	private static String row(ListView list, int i) {
		android.view.View v = list.getAdapter().getView(i, null, list);
		TextView state = (TextView) v.findViewById(R.id.chatting_state_tv);
		return ((TextView) v.findViewById(R.id.chatting_content_itv)).getText() + (state == null ? "" : " " + state.getText());
	}

	@Test
	public void aChatSendsATextAndAFileAndShowsWhatArrives() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userID", "2")
				.putExtra("userName", "王老师").putExtra("voip_id", "80000002");
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.chatting_history_lv);
		assertEquals("王老师", text(activity, R.id.tv_title));

		((EditText) activity.findViewById(R.id.chatting_content_et)).setText("hello");
		activity.findViewById(R.id.chatting_send_btn).performClick();
		Idle.until(() -> row(list, 0).equals("hello 已发送"));

		Engine.event(Engine.EVENT_MESSAGE, "<msgId>m1</msgId><msgSender>80000002</msgSender><msgReceiver>80000001</msgReceiver>",
				"<msgContent>hi, ask me</msgContent>", 0);
		Idle.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("hi, ask me", row(list, 1));

		File file = File.createTempFile("mycv", ".txt");
		Files.write(file.toPath(), "my cv".getBytes());
		activity.findViewById(R.id.chatting_attach_btn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Idle.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[文件] " + file.getName() + " 已发送", row(list, 2));
		List<JSONObject> uploads = ApiServer.store.where("im_file", "token", "tok-1");
		assertTrue(uploads.size() > 0);
		String path = uploads.get(uploads.size() - 1).getString("url");
		assertEquals("my cv", new String(new URL(ApiServer.url(path)).openStream().readAllBytes()));
	}
}
