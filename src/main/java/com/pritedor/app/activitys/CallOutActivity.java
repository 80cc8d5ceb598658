/*
 * Places an outgoing voice or video call to the account passed in the intent and shows the SDK's
 * call-state events in a status line. onCreate registers this screen as the VoIP listener, then
 * starts the call and keeps its id; events for other call ids are ignored. The id is cleared once
 * the call fails or is released, so hang-up and onDestroy only release a call that is still live.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pritedor.app.R;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.voip.listener.OnVoipListener;

/**
 * 语音咨询：呼叫顾问（VoIPInput，其通讯账号），显示对方和通话状态，挂断后关闭
 */
public class CallOutActivity extends BaseActivity implements OnVoipListener, View.OnClickListener {

	protected String mCallId;
	protected String mVoipAccount;
	protected TextView mNameTv;
	protected TextView mStateTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account is dialed and, when no name extra is given, also shown as the name.
		mVoipAccount = getIntent().getStringExtra(EduShareApplication.VALUE_DIAL_VOIP_INPUT);
		String name = getIntent().getStringExtra(EduShareApplication.VALUE_DIAL_NAME);
		initView();
		mNameTv.setText(TextUtils.isEmpty(name) ? mVoipAccount : name);
		mStateTv.setText("正在呼叫...");
		ECDevice.setOnVoIPCallListener(this);
		// Video only when the mode extra equals the video constant; any other or missing value
		// gives a voice call.
		ECDevice.CallType type = EduShareApplication.VALUE_DIAL_MODE_VEDIO
				.equals(getIntent().getStringExtra(EduShareApplication.VALUE_DIAL_MODE)) ? ECDevice.CallType.VIDEO
				: ECDevice.CallType.VOICE;
		mCallId = ECDevice.getECVoIPCallManager().makeCall(type, mVoipAccount);
		// An empty id means the SDK did not start the call; mCallId stays empty, so the hang-up
		// button simply closes the screen.
		if (TextUtils.isEmpty(mCallId)) {
			mStateTv.setText("呼叫失败");
		}
	}

	/** 布局及其视图：对方、状态、挂断 */
	protected void initView() {
		setContentView(R.layout.layout_call_interface);
		mNameTv = (TextView) findViewById(R.id.layout_callin_name);
		mStateTv = (TextView) findViewById(R.id.call_status);
		((TextView) findViewById(R.id.layout_callin_number)).setText(mVoipAccount);
		findViewById(R.id.layout_call_reject).setOnClickListener(this);
	}

	/** 挂断 */
	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(mCallId)) {
			finish();
			return;
		}
		mStateTv.setText("正在挂断...");
		ECDevice.getECVoIPCallManager().releaseCall(mCallId);
	}

	@Override
	public void onCallEvents(VoipCall call) {
		if (call == null || !TextUtils.equals(call.getCallId(), mCallId)) {
			return;
		}
		switch (call.getEcCallState()) {
		case ECallProceeding:
			mStateTv.setText("正在连接...");
			break;
		case ECallAlerting:
			mStateTv.setText("等待对方接听...");
			break;
		case ECallAnswered:
			mStateTv.setText("通话中");
			break;
		case ECallFailed:
			mStateTv.setText("呼叫失败");
			// A failed call stays on screen with its message; clearing the id makes the next tap
			// on hang-up just finish.
			mCallId = null;
			break;
		case ECallReleased:
			mStateTv.setText("通话结束");
			mCallId = null;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (!TextUtils.isEmpty(mCallId)) {
			ECDevice.getECVoIPCallManager().releaseCall(mCallId);
		}
		super.onDestroy();
	}
}
