/*
 * Swaps in the video layout for the CallOutActivity call screen, binds its name, state and stop
 * views, and gives the call manager the remote and then the local video view.
 */
package com.pritedor.app.activitys;

import android.widget.TextView;

import com.pritedor.app.R;
import com.synelix.sdk.ECDevice;

/**
 * 视频咨询：与语音咨询相同，另显示对方和本方的视频
 */
public class VideoActivity extends CallOutActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.layout_video_activity);
		mNameTv = (TextView) findViewById(R.id.voip_name);
		mStateTv = (TextView) findViewById(R.id.video_call_tips);
		findViewById(R.id.video_stop).setOnClickListener(this);
		ECDevice.getECVoIPCallManager().setVideoView(findViewById(R.id.video_view), findViewById(R.id.localvideo_view));
	}
}
