package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AboutWeActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	@Test
	public void opensTheAgreementPageAndTheComplaintScreen() {
		AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
		about.findViewById(R.id.about_four).performClick();
		assertEquals(ServiceContractActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.about_five).performClick();
		assertEquals(ComplaintAdviceActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		// 联系我们: the mail chooser opens, once
		about.findViewById(R.id.about_three).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
		assertNull(shadowOf(about).getNextStartedActivity());

		ServiceContractActivity contract = Robolectric.buildActivity(ServiceContractActivity.class).setup().get();
		assertEquals("http://www.service.example/found-list/trustandsecurity.html",
				shadowOf((WebView) contract.findViewById(R.id.webview)).getLastLoadedUrl());
		contract.findViewById(R.id.confirm_password_break).performClick();
		assertTrue(contract.isFinishing());
	}

	@Test
	public void aComplaintIsStoredAndAnEmptyOneRefused() throws Exception {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", "501");
		ComplaintAdviceActivity activity = Robolectric.buildActivity(ComplaintAdviceActivity.class).setup().get();
		activity.findViewById(R.id.complaint_advice_sup).performClick();
		assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.complaint_advice_com)).setText("咨询师回复太慢");
		activity.findViewById(R.id.complaint_advice_sup).performClick();
		Idle.until(() -> "感谢您的回复".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject row = ApiServer.store.first("complaint", "fuid", "501");
		assertEquals("咨询师回复太慢", row.getString("content"));

		// 建议 tab: its own text, kept across a switch, stored as type 2
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.complaint_advice_content);
		EditText box = (EditText) activity.findViewById(R.id.complaint_advice_com);
		tabs.getChildAt(1).performClick();
		box.setText("希望增加英国的咨询师");
		tabs.getChildAt(0).performClick();
		assertEquals("咨询师回复太慢", box.getText().toString());
		tabs.getChildAt(1).performClick();
		assertEquals("希望增加英国的咨询师", box.getText().toString());
		activity.findViewById(R.id.complaint_advice_sup).performClick();
		Idle.until(() -> ApiServer.store.first("complaint", "content", "希望增加英国的咨询师") != null);
		assertEquals("2", ApiServer.store.first("complaint", "content", "希望增加英国的咨询师").getString("type"));
		tabs.getChildAt(1).performClick();// a tap on the tab shown loses neither text
		tabs.getChildAt(0).performClick();
		assertEquals("咨询师回复太慢", box.getText().toString());
	}
}
