// Stand-in for the VoIP/IM SDK, which can't be had: its control manager. It creates the given NativeCallBackHandler
// through getInstance, registers it with the engine (com.CCP.phone.NativeInterface) and is the handler's
// listener: it turns the engine's connect and send-report events into the app's listeners' calls on the main thread.
package com.synelix.sdk.core;

import android.content.Context;
import android.media.AudioManager;

import com.CCP.phone.NativeInterface;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitParams;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.core.voip.listener.OnCallRecordListener;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.Map;

public class ECControlManager implements NativeCallBackHandler.InnerOnServerConnectListener {

	public static volatile ECControlManager sInstance;

	public OnVoipListener onECVoipListener;
	public OnChatReceiveListener mChatReceiveListener;
	public ECDevice.OnECDeviceConnectListener connectListener;
	OnCallRecordListener callRecordListener;
	ECInitParams initialize = new ECInitParams();
	private final Context context;
	private final NativeCallBackHandler callBackHandler;
	/** messages waiting for their send report: id → {message, listener} */
	private final Map<String, Object[]> sending = new HashMap<String, Object[]>();

	private ECControlManager(Context context) {
		this.context = context;
		callBackHandler = NativeCallBackHandler.getInstance(context, this);
		NativeInterface.setCallBackParams(callBackHandler);
	}

	/** Must run on a thread with a Looper (the main thread): the handler posts the call events there. */
	public static synchronized void initialize(Context context, final ECDevice.InitListener listener) {
		if (sInstance == null) {
			sInstance = new ECControlManager(context.getApplicationContext());
		}
		if (listener != null) {
			ECHandlerHelper.postRunnOnUI(listener::onInitialized);
		}
	}

	public static synchronized void release() {
		if (sInstance != null) {
			NativeInterface.disConnectToCCP();
			NativeInterface.setCallBackParams(null);
			sInstance.callBackHandler.release();
			sInstance = null;
		}
	}

	public void login(ECInitParams params) {
		initialize = params;
		Constants.setUserAgentConfig(new UserAgentConfig(params.getAppKey(), params.getToken()));
		NativeInterface.connectToCCP(params.getUserid(), params.getPwd());
	}

	public String getSelfVoip() {
		return initialize.getUserid();
	}

	/** The engine places voice and video calls alike. */
	public boolean getVersionSupport(int callType) {
		return true;
	}

	public void enableLoudsSpeaker(boolean enable) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			audioManager.setSpeakerphoneOn(enable);
		}
	}

	public String makeCall(ECDevice.CallType type, String voipAccount) {
		return callBackHandler.makeCall(type, voipAccount);
	}

	public void setVideoView(Object remoteView, Object localView) {
		callBackHandler.setVideoView(remoteView, localView);
	}

	/** The engine reports the release, which the handler hands on to the call's listener. */
	public void releaseCall(String callid) {
		callBackHandler.releaseCall(callid, 0);
	}

	public void sendMessage(ECMessage message, ECChatManager.OnSendMessageListener listener) {
		message.setForm(getSelfVoip());
		message.setDirection(ECMessage.Direction.SEND);
		message.setMsgStatus(ECMessage.MessageStatus.SENDING);
		if (message.getBody() instanceof ECFileMessageBody) {
			ECFileService.getInstance().sendFileMessage(message, listener);
			return;
		}
		synchronized (sending) {
			String msgId = NativeInterface.sendTextMessage(message.getTo(),
					((ECTextMessageBody) message.getBody()).getMessage());
			message.setMsgId(msgId);
			sending.put(msgId, new Object[] { message, listener });
		}
	}

	@Override
	public void onMessageSendReport(String orignateSmsId, String tempOrignateSid, int state) {
		Object[] pending;
		synchronized (sending) {
			pending = sending.remove(orignateSmsId);
		}
		if (pending == null) {
			return;
		}
		ECMessage message = (ECMessage) pending[0];
		message.setMsgStatus(state == 0 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
		if (pending[1] != null) {
			ECFileService.postCallBack(new ECError(state == 0 ? "000000" : String.valueOf(state),
					state == 0 ? "发送成功" : "发送失败"), message, (ECChatManager.OnSendMessageListener) pending[1]);
		}
	}

	@Override
	public void onConnect() {
		ECHandlerHelper.postRunnOnUI(() -> {
			if (connectListener != null) {
				connectListener.onConnect();
			}
		});
	}

	@Override
	public void onDisconnectError(final int errorId) {
		ECHandlerHelper.postRunnOnUI(() -> {
			if (connectListener != null) {
				connectListener.onDisconnect(new ECError(String.valueOf(errorId), "连接失败"));
			}
		});
	}

	@Override
	public void onLogout() {
	}
}
