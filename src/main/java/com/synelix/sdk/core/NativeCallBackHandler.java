/*
 * Connects the native calling engine to Java callbacks, and drives outgoing and incoming VoIP
 * calls through that engine. eventCallBack receives each native event on whatever thread the
 * engine uses and routes it by event kind. Call states become message codes posted to
 * UICallBackHandler, whose handleMessage builds a VoipCall and hands it to the VoIP listener on
 * the handler's looper. Call commands and native events share runningType, makeCallType,
 * incomingCallType, callee, incomingCaller, keepingCall, the static isIncomingCall flag and the
 * two call-ID lists. getInstance lazily creates one instance and release clears it, while pushed
 * text, media and group notices are parsed from XML and posted to the chat listener on the UI
 * thread.
 */
package com.synelix.sdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.CCP.phone.NativeInterface;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECallDirect;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.media.MediaManager;
import com.synelix.sdk.core.model.CallBackEntity;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.core.voip.listener.OnVoipMakeCallBackListener;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.CCPHttpException;
import com.synelix.sdk.exception.CCPRecordException;
import com.synelix.sdk.exception.CCPXmlParserException;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.group.ECGroupNotice;
import com.synelix.sdk.net.ApiParser;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.sdk.net.ParseMatrix;
import com.synelix.sdk.net.innerparse.PushArrivedGroupMessageParserImpl;
import com.synelix.sdk.net.innerparse.PushTextArrivedMessageParserImpl;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.ECSDKUtils;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;

public class NativeCallBackHandler {
    private static final String TAG = "ECSDK.CallBack";
    /**
     * Set true on alerting and answered states and cleared on release, rejection and failure;
     * isKeepingCall reads it to refuse or ignore new calls, and volatile makes writes from the
     * native event path visible to callers on other threads.
     */
    private volatile boolean keepingCall = false; // 是否正在通话
    /**
     * Event kinds arrive as the what argument of eventCallBack; kinds without their own case fall
     * to callbackEvent, which handles only the message-report and record kinds.
     */
    public static final int EVENT_CONNECT = 1; // 链路状态
    private static final int EVENT_MESSAGE = 0; // 接收消息
    private static final int EVENT_CALL = 3; // 呼叫相关事件
    private static final int EVENT_DTMF_RECEIVED = 4;
    private static final int EVENT_MESSAGE_REPORT = 7; // 发送消息状态回调
    private static final int EVENT_GENERAL = 8; // 全局回调
    private static final int EVENT_RECORD_CALL_VOICE = 11; // 录制语音
    private static final int EVENT_AUDIO_DATA_PROCESS = 12; // audio 通道处理
    private static final int EVENT_TRANSFER_STATE_STATE_SUCCESS = 13; // 呼叫转移结果
    private static final int EVENT_ORIGINAL_AUDIO_DATA_PROCESS = 14;// 原始数据处理
    private static final int EVENT_LOGOUT = 19; // 登出
    /**
     * 通话过程中库内分辨率变化回调
     */
    private static final int EVENT_STATE_CALL_VIDEO_RATIO = 18;
    /**
     * State values carried by EVENT_CALL and switched on in handlerVoipEvent; each handled state
     * is re-posted to UICallBackHandler as an 82xx arg1 code, e.g. CALL_STATE_CALL_ALERTING (3)
     * becomes 8196.
     */
    private static final int CALL_STATE_MAKE_CALL_FAILED = 1; // make call 异常
    private static final int CALL_STATE_CALL_INCOMING = 2;
    private static final int CALL_STATE_CALL_ALERTING = 3;
    private static final int CALL_STATE_CALL_ANSWERED = 4;
    private static final int CALL_STATE_CALL_PAUSED = 5; // 本方暂停
    private static final int CALL_STATE_CALL_REMOTE_PAUSED = 6; // 对方暂停
    private static final int CALL_STATE_CALL_RELEASED = 7;
    private static final int CALL_STATE_CALL_TRANSFERRED = 8;
    private static final int CALL_STATE_CALL_VIDEO = 9;
    private static final int CALL_STATE_CALL_PROCEEDING = 10;
    private static final int CALL_STATE_CALL_VIDEO_UPDATE_REQUEST = 11;
    private static final int CALL_STATE_CALL_VIDEO_UPDATE_RESPONSE = 12;


    /**
     * State values carried by EVENT_GENERAL; onGeneralEvent has cases only for MESSAGE_COMMAND,
     * MEDIA_INIT_FAILED and the two destination states, so the others are dropped there.
     */
    private static final int GENERAL_EVENT_STATE_EARLYMEDIA = 0;
    private static final int GENERAL_EVENT_STATE_MESSAGE_COMMAND = 1;
    private static final int GENERAL_EVENT_STATE_REMOTE_VIDEO_RATIO = 2;
    private static final int GENERAL_EVENT_STATE_MEDIA_INIT_FAILED = 3;
    private static final int GENERAL_EVENT_STATE_AUDIOD_ESTINATION = 4;
    private static final int GENERAL_EVENT_STATE_VIDEOD_ESTINATION = 5;
    /**
     * Handler that carries call and recording results from the native event path to the listeners;
     * set to null by release, after which sendTarget and sendToTarget post nothing.
     */
    private UICallBackHandler uiCallBackHandler;
    private Context mContext;
    private TelephonyManager mTelephonyManager;
    /**
     * RunningType_None means idle. Dialing sets it to the requested business type and an incoming
     * call shown to the app sets Voip, while release or failure returns it to None. Incoming calls
     * are rejected and new dials refused unless it is None.
     */
    private ECDevice.RunningType runningType = ECDevice.RunningType.RunningType_None;
    private ECDevice.CallType makeCallType;
    private ECDevice.CallType incomingCallType;
    /**
     * Static flag that picks the direction of answered, paused and released events. It is set when
     * an incoming call is handed to the app and cleared on release, failure or ring timeout.
     */
    private static boolean isIncomingCall = false;
    private PendingIntent incomingIntent;
    /**
     * Two XML parsers: this one handles pushed media messages and group notices, and
     * mPushTextMessageImpl handles plain text messages built in handleReceiveMessage.
     */
    private final PushArrivedGroupMessageParserImpl mPushVarOrMediaMessageParserImpl;
    private final PushTextArrivedMessageParserImpl mPushTextMessageImpl;
    private MediaManager mMediaManager;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NativeCallBackHandler sInstance = null;
    private final InnerOnServerConnectListener mListener;
    /**
     * Each list is guarded by synchronizing on itself. The incoming list gets an ID only while
     * empty, so it holds at most one. onCallReleased tears a call down only when the released ID
     * is found in one of these lists.
     */
    private final LinkedList<String> incomingCallIDArray = new LinkedList<String>();
    private final LinkedList<String> outgoingCallIDArray = new LinkedList<String>();
    /**
     * Kept from setVideoView so acceptCall and makeCallByRunningType can attach the remote view
     * again before a video call starts.
     */
    private SurfaceView remoteView;
    private SurfaceView localView;
    /**
     * Static fragments such as "tel=...;" and "nickname=...;" written by setVoipUserInfo;
     * getSelfInfo joins them into user data slot 2.
     */
    private static String selfPhone = "";
    private static String selfName = "";
    private static VoipCallUserInfo voipCallUserInfo;
    private String confpwd = "";
    /**
     * Time of the last accepted dial in milliseconds; makeCallByRunningType requires more than
     * 2000 ms between dials.
     */
    long lastCallTime = 0;
    CallCommandHandler callCommandHandler;
    /**
     * Number last dialed, used as callee for outgoing events; incomingCaller holds the caller of
     * the current incoming call for incoming events.
     */
    private String callee;
    private String incomingCaller;

    /**
     * Reads runningType as last written by the call paths; no lock is taken.
     */
    public ECDevice.RunningType getRunningType() {
        return runningType;
    }

    public ECDevice.CallType getMakeCallType() {
        return makeCallType;
    }

	/**
	 * Put into failure and answer bundles under the conference-number extra and set to null
	 * whenever a call ends.
	 */
	private String mOriginalConferenceNo;
	/**
	 * Builds the parsers, the UI handler (bound to the looper of the constructing thread) and the
	 * media and telephony services, then pushes the current self info to engine user data slot 2,
	 * so it is in place before any call.
	 */
	private NativeCallBackHandler(final Context context, final InnerOnServerConnectListener l) {
        
		ECLog4Util.i(TAG, "NativeCallBackHandler init");
		mContext = context;
		mListener = l;
		mPushVarOrMediaMessageParserImpl = new PushArrivedGroupMessageParserImpl();
		mPushTextMessageImpl = new PushTextArrivedMessageParserImpl();
        uiCallBackHandler = new UICallBackHandler();
        mMediaManager = MediaManager.initialize(context);
        mTelephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        setUserData(2, getSelfInfo());
    }

    /**
     * arg1 8236 carries the recorded file name in obj (sent by callbackEvent when the record event
     * value is 0); 8237 carries the engine's error code in arg2. handleMessage calls this only
     * when callRecordListener is set.
     */
    void handleVoIPCallRecordingCallback(Message msg){
        switch (msg.arg1) {
            case 8236:
                ECControlManager.sInstance.callRecordListener.onCallRecordDone((String) msg.obj);
                break;
            case 8237:
                ECControlManager.sInstance.callRecordListener.onCallRecordError(msg.arg2);
                break;
            default:
                break;
        }
    }

    /**
     * 处理VoIP呼叫相关回调
     * 
     * @param msg
     */
    void handleVoIPCallback(Message msg) {
        // A fresh VoipCall per message. The call ID comes from the "callid" key when obj is a
        // Bundle (the failure path posts one) or from obj itself when it is a String (every other
        // call path).
        VoipCall call = new VoipCall();
        String callId = null;
        Bundle bundle = null;
        if (msg.obj instanceof Bundle) {
            bundle = (Bundle) msg.obj;
            if (bundle.containsKey("callid")) {
                callId = bundle.getString("callid");
            }
        } else if (msg.obj instanceof String) {
            callId = (String) msg.obj;
        }
        // arg1 is the code chosen by handlerVoipEvent or onMakeCallFailed; the log text in each
        // case names the matching call event.
        switch (msg.arg1) {
        // Logged only; no listener is told.
        case 8208:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_MAKECALLBACK ");

            break;

        // Alerting is reported as outgoing. The caller is the own VoIP account and the callee is
        // the number stored by makeCallByRunningType.
        case 8196:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_ALERTING ");
            call.setCallDirect(ECallDirect.EOutgoing);
            call.setCallType(makeCallType);
            call.setCallId(callId);
            call.setEcCallState(ECCallState.ECallAlerting);
            call.setReason(0);
            call.setCaller(ECControlManager.sInstance.getSelfVoip());
            call.setCallee(callee);
            ECControlManager.sInstance.onECVoipListener.onCallEvents(call);

            break;
        case 8197:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_ANSWERED ");
            // Direction comes from the shared isIncomingCall flag, not from callId. Caller and
            // callee are therefore swapped for incoming calls: callee is our own VoIP account and
            // caller is the stored incomingCaller.
            if (isIncomingCall) {
                call.setCallDirect(ECallDirect.EIncoming);
                call.setCallType(incomingCallType);
                call.setCallee(ECControlManager.sInstance.getSelfVoip()); // 被叫为自己的号码
                call.setCaller(incomingCaller);
            } else {
                call.setCallDirect(ECallDirect.EOutgoing);
                call.setCallType(makeCallType);
                call.setCallee(callee);
                call.setCaller(ECControlManager.sInstance.getSelfVoip());
            }
            // Video calls turn the speakerphone on here. handlerVoipEvent already called
            // CloseSpeaker for every answered state before posting this message, so voice calls
            // stay on the earpiece.
            if (call.getCallType() == ECDevice.CallType.VIDEO) {
                OpenSpeaker();
            }
            call.setCallId(callId);
            call.setEcCallState(ECCallState.ECallAnswered);
            call.setReason(0);
            ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
            break;
        // Local pause uses the same direction logic as answer, driven by isIncomingCall.
        case 8198:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_PAUSED ");
            if (isIncomingCall) {
                call.setCallDirect(ECallDirect.EIncoming);
                call.setCallType(incomingCallType);
                call.setCallee(ECControlManager.sInstance.getSelfVoip()); // 被叫为自己的号码
                call.setCaller(incomingCaller);
            } else {
                call.setCallDirect(ECallDirect.EOutgoing);
                call.setCallType(makeCallType);
                call.setCallee(callee);
                call.setCaller(ECControlManager.sInstance.getSelfVoip());
            }
            call.setCallId(callId);
            call.setEcCallState(ECCallState.ECallPaused);
            call.setReason(0);
            ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
            break;
        // Remote pause is reported the same way with state ECallPausedByRemote.
        case 8199:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_REMOTE_PAUSED ");
            if (isIncomingCall) {
                call.setCallDirect(ECallDirect.EIncoming);
                call.setCallType(incomingCallType);
                call.setCallee(ECControlManager.sInstance.getSelfVoip()); // 被叫为自己的号码
                call.setCaller(incomingCaller);
            } else {
                call.setCallDirect(ECallDirect.EOutgoing);
                call.setCallType(makeCallType);
                call.setCallee(callee);
                call.setCaller(ECControlManager.sInstance.getSelfVoip());
            }
            call.setCallId(callId);
            call.setEcCallState(ECCallState.ECallPausedByRemote);
            call.setReason(0);
            ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
            break;
        // Released event; isIncomingCall is cleared only after the listener was called, so the
        // event still carries the incoming direction and the next call starts as outgoing.
        case 8200:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_RELEASED ");
            if (isIncomingCall) {
                call.setCallDirect(ECallDirect.EIncoming);
                call.setCallType(incomingCallType);
                call.setCallee(ECControlManager.sInstance.getSelfVoip()); // 被叫为自己的号码
                call.setCaller(incomingCaller);
            } else {
                call.setCallDirect(ECallDirect.EOutgoing);
                call.setCallType(makeCallType);
                call.setCallee(callee);
                call.setCaller(ECControlManager.sInstance.getSelfVoip());
            }
            call.setCallId(callId);
            call.setEcCallState(ECCallState.ECallReleased);
            call.setReason(0);
            ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
            isIncomingCall = false;
            break;
        // The reason is read from the Bundle that onMakeCallFailed fills with the call ID and a
        // Reason under the reason extra. The event is built as outgoing whatever the call's real
        // direction.
        case 8194:
            ECDevice.Reason reason = null;
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_FAILED ");

            if (bundle != null) {
                if (bundle.containsKey("com.ccp.phone.reason")) {
                    reason = (ECDevice.Reason)bundle.getSerializable("com.ccp.phone.reason");
                }
            }
            call.setCallDirect(ECallDirect.EOutgoing);
            call.setCallType(makeCallType);
            call.setCallId(callId);
            call.setEcCallState(ECCallState.ECallFailed);
            // The listener gets the Reason's status value, not the raw engine code; e.g. engine
            // code 175486 was mapped to BUSY before posting.
            call.setReason(reason.getStatus());
            call.setCaller(ECControlManager.sInstance.getSelfVoip());
            call.setCallee(callee);
            ECControlManager.sInstance.onECVoipListener.onCallEvents(call);

            isIncomingCall = false;
            break;
        // Proceeding is posted by handlerVoipEvent only in VoIP mode and reported as outgoing.
        case 8203:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_PROCEEDING ");
            call.setCallDirect(ECallDirect.EOutgoing);
            call.setCallType(makeCallType);
            call.setCallId(callId);
            call.setEcCallState(ECCallState.ECallProceeding);
            call.setReason(0);
            call.setCaller(ECControlManager.sInstance.getSelfVoip());
            call.setCallee(callee);
            ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
            break;
        // arg2 is the integer parsed from the engine content; 0 means the far side asks for VIDEO,
        // any other value VOICE.
        case 8204:
            ECLog4Util.i(TAG,
                    "UIeventCallBack --------VOIP_CALL_VIDEO_UPDATE_REQUEST ");
            ECControlManager.sInstance.onECVoipListener
                    .onSwitchCallMediaTypeRequest(
                            callId,
                            msg.arg2 == 0 ? ECDevice.CallType.VIDEO
                                    : ECDevice.CallType.VOICE);
            break;
        case 8205:
            ECLog4Util.i(TAG,
                    "UIeventCallBack --------VOIP_CALL_VIDEO_UPDATE_RESPONSE ");
            // 应答视频升级请求
            ECControlManager.sInstance.onECVoipListener
                    .onSwitchCallMediaTypeResponse(
                            callId,
                            msg.arg2 == 0 ? ECDevice.CallType.VIDEO
                                    : ECDevice.CallType.VOICE);
            break;
        // obj is "callId,WIDTHxHEIGHT" built by eventCallBack, e.g. "c1,640x480" splits to "c1"
        // and "640x480", then to 640 and 480 for onCallVideoRatioChanged. Any parse exception is
        // swallowed and nothing is reported.
        case 8206:
            ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_REMOTE_VIDEO_RATIO ");
            try {
                String paramers = (String) msg.obj;
                if (!TextUtils.isEmpty(paramers)) {
                    String[] split = paramers.split(",");
                    if (split != null) {
                        ECLog4Util.e(TAG, "VOIP_REMOTE_VIDEO_RATIO == " + split[0]
                                + " " + split[1]);
                        String[] resoluSplit = split[1].split("x");
                        ECControlManager.sInstance.onECVoipListener
                                .onCallVideoRatioChanged(split[0],
                                        Integer.valueOf(resoluSplit[0]),
                                        Integer.valueOf(resoluSplit[1]));
                    }
                }
            } catch (Exception e) {
            }

            break;
        default:
            break;
        }
    }

    /**
     * 获取 UICallBackHandler
     * 
     * @Title: getUiCallBackHandler
     * @return
     */
    public UICallBackHandler getUiCallBackHandler() {
        return uiCallBackHandler;
    }

    /**
     * 暂停callid代表的会话
     * 
     * @Title: pauseCall
     * @param callid
     *            callid
     */
    public void pauseCall(String callid) {
        // The engine's return code is only logged.
        int pause = NativeInterface.pauseCall(callid);
        ECLog4Util.i(TAG, "pausecall=" + pause);
    }

    /**
     * 
     * @return 获取账号信息，电话&昵称&会议密码
     */
    private String getSelfInfo() {
        // Joins the non-empty parts in the order phone, name, conference password. E.g. selfPhone
        // "tel=100;" and selfName "nickname=A;" give "tel=100;nickname=A;". An empty result comes
        // back as "".
        StringBuffer buff = new StringBuffer();
        if (!TextUtils.isEmpty(selfPhone)) {
            buff.append(selfPhone);
        }
        if (!TextUtils.isEmpty(selfName)) {
            buff.append(selfName);
        }
        if (!TextUtils.isEmpty(confpwd)) {
            buff.append(confpwd);
        }
        if (buff.length() != 0) {
            return buff.toString();
        }
        return "";
    }

    // 重置user数据
    private void resetUserData() {
        // Called before each dial and callback request so the engine holds the current self info.
        if (this != null) {
            setUserData(2, getSelfInfo());
        }
    }

    /**
     * 应答接听callid代表的会话
     * 
     * @Title: acceptCall
     * @param callid 会话id
     */
    public void acceptCall(String callid) {
        // For an incoming video call the stored remote view is attached with no local view before
        // the engine accepts; a missing view is only logged and the call is accepted anyway.
        ECLog4Util.i(TAG, "[NativeCallBackHandler - acceptCall] callid: " + callid);
        if (this != null) {
            if (incomingCallType == ECDevice.CallType.VIDEO) {
            	if(remoteView!=null){
                    setView(remoteView , null);
                    ECLog4Util.i(TAG, "[NativeCallBackHandler -  acceptCall] video view has been setting.");
                }else{
                    ECLog4Util.w(TAG, "[NativeCallBackHandler -  acceptCall] video view is null.");
                }
            }
            NativeInterface.acceptCall(callid);
        }
    }

    /**
     * 视频通话，设置surfaceview 显示
     * 
     * @param view
     *            远端surfaceview
     * @param localview
     *            本地surfaceview
     */
    protected void setVideoView(Object view, Object localview) {
        // Stores both views for later dials and accepts, then passes them to the engine at once;
        // view is dereferenced for logging, so it must be non-null.
        ECLog4Util.i(TAG, "[NativeCallBackHandler - setVideoView] view: " + view.getClass().getSimpleName());
        remoteView = (SurfaceView) view;
        localView = (SurfaceView) localview;
    	setView(view , localView);
     }

	/**
	 * 设置用户自定义数据
	 * 
	 * @param type
	 *            类型
	 * @param value
	 *            数据
	 * @return int
	 */
	private int setUserData(int type, String value) {
		// Slot type 2 is the one filled by getSelfInfo and read back in onIncomingCallReceived.
		return NativeInterface.setUserData(type, value);
	}
    
    
    /**
     * 设置VoIP用户的自定义信息
     * 
     * @param userData
     */
    public static void setVoipUserInfo(VoipCallUserInfo userData) {
        // A null argument is ignored. The new fragments reach the engine at the next
        // resetUserData, on the next dial or callback request.
        if (userData != null) {
            voipCallUserInfo =userData;
            selfName = "nickname=" + voipCallUserInfo.getNickName() + ";";
            selfPhone = "tel=" + voipCallUserInfo.getPhoneNum() + ";";
        }
    }

    /**
     * Double-checked locking: the context and listener of the first call are kept and arguments of
     * later calls are ignored until release clears sInstance.
     */
    protected static NativeCallBackHandler getInstance(Context context, final InnerOnServerConnectListener l) {
        if (sInstance == null) {
            synchronized (NativeCallBackHandler.class) {
                if (sInstance == null) {
                    sInstance = new NativeCallBackHandler(context, l);
                }
            }
        }
        return sInstance;
    }
    
    
    
    /**
     * Entry point for native events. The payload bytes become a String with the platform default
     * charset. Each exception is caught and logged so none goes back to the caller, and the return
     * value is always null.
     */
    public Object eventCallBack(int what, String id, byte[] message, int state) {
		try {
            switch (what) {
            case EVENT_MESSAGE:
				handleReceiveMessage(id, new String(message));
				break;
            case EVENT_CONNECT:
			    // The line state is stored in Constants only when a listener is set; 0 reports a
			    // connection and any other value is passed to onDisconnectError as the error.
			    if(mListener!=null){
            	  Constants.setDeviceLineState(state);  
				  if (state == 0) {
					mListener.onConnect();
				  } else {
					mListener.onDisconnectError(state);
				  }
                 }
                break;
            case EVENT_LOGOUT:
                handleLogout();
                break;
            case EVENT_CALL:
                // Call events may have no payload; handlerVoipEvent then gets null content.
                if (message == null) {

                    handlerVoipEvent(id, null, state);
                } else {
                    handlerVoipEvent(id, new String(message), state);
                }
                break;
            case EVENT_DTMF_RECEIVED:
                // The DTMF digit arrives in the state argument and is cast to char.
                handlerDTMFReceived(id, (char) state);
                break;
            case EVENT_MESSAGE_REPORT:
                callbackEvent(what, id, message == null ? null : new String(message), state);
                break;
            case EVENT_RECORD_CALL_VOICE:
                callbackEvent(what, id, message == null ? null : new String(message), state);
                break;
            // General events need a payload; a null message throws here and is caught by the
            // handler below.
            case EVENT_GENERAL:
                onGeneralEvent(id, new String(message) , state);
                break;
            // Transfer results are received and ignored.
            case EVENT_TRANSFER_STATE_STATE_SUCCESS:
    
            	
                break; 
                
            // Handled only in VoIP mode. The text after the first "0:" is the resolution, e.g.
            // "...0:640x480" gives "640x480", posted as "id,640x480" with code 8206. Without "0:"
            // indexOf gives -1, so the text from index 1 is used.
            case EVENT_STATE_CALL_VIDEO_RATIO:
            	if(runningType == ECDevice.RunningType.RunningType_Voip){
            		String ratio = new String(message);
            		ratio = ratio.substring(ratio.indexOf("0:") + 2, ratio.length());
            		sendToTarget(5, 8206, -1, id+","+ratio);
            	}
            	break;
            // Remaining kinds go to callbackEvent, which acts only on message reports and
            // recording, so other kinds are dropped there.
            default:
				if (message == null) {
					callbackEvent(what, id, null, state);
				} else {
					callbackEvent(what, id, new String(message), state);
				}
				break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ECLog4Util.e(TAG, "eventCallBack post error " + e.getMessage());
        }
        return null;
    }

    /**
     * Calls the listener directly on the native event thread instead of through UICallBackHandler.
     */
    private void handlerDTMFReceived(String callId, char digit) {
        OnVoipListener listener = ECControlManager.sInstance.onECVoipListener;
        if(listener == null){
            ECLog4Util.e(TAG, "onVoipListener is null");
        } else {
            listener.onDtmfReceived(callId, digit);
        }
    }
    /**
     * call back2java 处理所有VoIP回调
     * 
     * @param callid
     *            callid
     * @param content
     *            content
     * @param state
     *            state
     * @throws Exception
     */
    private void handlerVoipEvent(String callid, String content, int state) throws Exception {
        // Maps engine call states to handler messages. Proceeding, pause, video update and
        // transfer are posted only in VoIP mode. Failure, alerting, answer, release and incoming
        // run in any mode.
        switch (state) {
        case CALL_STATE_MAKE_CALL_FAILED:

            // content holds the numeric engine reason; non-numeric content throws, the trace is
            // printed and no failure is reported.
            try {
                onMakeCallFailed(callid,Integer.parseInt(content));
            } catch (Exception e) {
            	e.printStackTrace();
            }
            break;
        case CALL_STATE_CALL_PROCEEDING:
            if (runningType == ECDevice.RunningType.RunningType_Voip) {
                sendToTarget(5, 8203, -1, callid);
            }
            break;
        case CALL_STATE_CALL_ALERTING:
            // Alerting marks the line busy and queues the outgoing stock sound with 60000L as its
            // time value before telling the listener.
            keepingCall = true;
            mMediaManager.queueSound(MediaManager.StockSound.OUTGOING, 60000L, new MediaManager.SoundPlaybackListener(){
                @Override
                public void onCompletion() {
                    ECLog4Util.i(TAG, "[NativeCallBackHandler - makeCall]MediaManager.StockSound.OUTGOING onCompletion.");
                }
            });

            sendToTarget(5, 8196, -1, callid);
            break;
        case CALL_STATE_CALL_ANSWERED:
            // Answering stops any ring sound and puts audio on the earpiece; handleVoIPCallback
            // turns the speaker on later for video.
            keepingCall = true;
            if(mMediaManager!=null){
                mMediaManager.stop();
            }
            CloseSpeaker();
            Bundle param = ECCloopenReasonParser.getCloopenReasonBundle(ECCloopenReasonParser.getCloopenReason(0));
            param.putString("com.ccp.phone.interphone.confNo", mOriginalConferenceNo);
            sendToTarget(5, 8197, -1, callid);
            break;
        case CALL_STATE_CALL_PAUSED:
            if(runningType == ECDevice.RunningType.RunningType_Voip) {
                sendToTarget(5, 8198, -1, callid);
            }
            break;
        case CALL_STATE_CALL_REMOTE_PAUSED:
            if(runningType == ECDevice.RunningType.RunningType_Voip) {
                sendToTarget(5, 8199, -1, callid);
            }
            break;
        case CALL_STATE_CALL_RELEASED:

            // Cleanup happens only if callid is tracked in one of the ID lists; see
            // onCallReleased.
            onCallReleased(callid);
            break;
        // Both incoming states share one path: the state chooses VIDEO or VOICE, and content
        // carries the caller.
        case CALL_STATE_CALL_INCOMING:
        case CALL_STATE_CALL_VIDEO:
            onIncomingCallReceived(state == CALL_STATE_CALL_VIDEO ? ECDevice.CallType.VIDEO : ECDevice.CallType.VOICE,
                    callid, content);

            break;
        case CALL_STATE_CALL_VIDEO_UPDATE_REQUEST:
        	if(runningType == ECDevice.RunningType.RunningType_Voip) {
        		// content is parsed as the requested media flag and sent in arg2;
        		// handleVoIPCallback reads 0 as VIDEO.
        		sendToTarget(5, 8204, Integer.parseInt(content), callid);
        	}
            break;
        case CALL_STATE_CALL_VIDEO_UPDATE_RESPONSE:
        	if(runningType == ECDevice.RunningType.RunningType_Voip) {
                sendToTarget(5, 8205, Integer.parseInt(content), callid);
            }
            break;
        // In VoIP mode the call ID and content are joined with " ," and posted under code 8201.
        case CALL_STATE_CALL_TRANSFERRED:
            if(runningType == ECDevice.RunningType.RunningType_Voip) {
                ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallTransfered] " + callid); 
                sendToTarget(5, 8201, -1, callid + " ," + content);
            }
            break;
        default:
            break;
        }

    }

    /**
     * 结束当前会话
     * 
     * @param callid
     *            会话id
     */
    public void releaseCall(String callid) {
        // Clears the busy flag, asks the engine to release with reason 0, then runs the local
        // cleanup at once. The engine's later released event finds the ID lists already cleared,
        // so onCallReleased does nothing the second time.
        keepingCall = false;
        mOriginalConferenceNo=null;
        if(this != null){
            releaseCall(callid, 0);
        }
        onCallReleased(callid);
    }

    /**
     * 结束callid代表的会话，并指定原因代码
     * 
     * @param callid
     *            会话id
     * @param reasonCode
     *            code
     */
    public void releaseCall(String callid, int reasonCode) {
        // Only forwards to the engine; no local state changes here.
        ECLog4Util.i(TAG, "[NativeCallBackHandler - releaseCall] callid: " + callid);
        NativeInterface.releaseCall(callid, reasonCode);
    }

    /**
     * 创建语音点对点会话失败
     * 
     * @param reason
     *            code
     */

    
    public void onMakeCallFailed(String callid,int reason) {

    
        // Turns an engine or SDK code into a Reason. Unlisted codes, such as 170003 from an empty
        // call ID, stay UNKNOWN and are logged. Internal callers pass 175002 (token check), 175505
        // (type not supported) and 175409 (incoming ring ended).
        ECDevice.Reason mReason = ECDevice.Reason.UNKNOWN;
        ECLog4Util.e(TAG, "onMakeCallFailed---reason=" + reason);
        switch (reason) {

        case 0:
        	mReason = ECDevice.Reason.UNKNOWN;
        	break;
        case 170014:
            mReason = ECDevice.Reason.OTHERVERSIONNOTSUPPORT;
            break;
        case 175001:
            mReason = ECDevice.Reason.NOTRESPONSE;
            break;
        case 175002:
            mReason = ECDevice.Reason.AUTHFAILED;
            break;
        case 175404:
            mReason = ECDevice.Reason.NOTFOUND;
            break;
        case 175408:
            // 请求超时 408
            mReason = ECDevice.Reason.TIME_OUT;
            break;
        case 175409: // CALL_MISSED
            mReason = ECDevice.Reason.CALLMISSED;
            break;
        case 175486:
            mReason = ECDevice.Reason.BUSY;
            break;
        case 175488:
            mReason = ECDevice.Reason.MEDIACONSULTFAILED;
            break;
        case 175505:
            mReason = ECDevice.Reason.VERSIONNOTSUPPORT;
            break;
        case 175603:
            // 请求被拒绝603
            mReason = ECDevice.Reason.DECLINED;
            break;
        case 175700:
            mReason = ECDevice.Reason.AUTHADDRESSFAILED;
            break;
        case 175702:
            mReason = ECDevice.Reason.MAINACCOUNTINVALID;
            break;
        case 175704:
            mReason = ECDevice.Reason.CALLERSAMECALLED;
            break;
        case 175705:
            mReason = ECDevice.Reason.SUBACCOUNTPAYMENT;
            break;
        case 175707: //会议不存在
            mReason = ECDevice.Reason.CONFERENCE_NOT_EXIST;
            break;
        case 175708: //会议密码错误
            mReason = ECDevice.Reason.PASSWORD_ERROR;
            break;
        case 701:
        // Both 701 and 175710 map to MAINACCOUNTPAYMENT.
        case 175710://主账号异常或欠费
            mReason = ECDevice.Reason.MAINACCOUNTPAYMENT;
            break;
        default:

        	ECLog4Util.e(TAG, "[NativeCallBackHandler - onMakeCallFailed] found new reason: " + reason
        	        + ", currentyly can't handle.");
        	break;
        }
        // Builds a reason string from the raw code and the Reason value; the Bundle made from it
        // below is cleared before sending in the VoIP path.
        String cloopenReason = ECCloopenReasonParser.getCloopenReason(reason, mReason.getValue());
        keepingCall = false;
        
        
        Bundle param = ECCloopenReasonParser.getCloopenReasonBundle(cloopenReason);
        param.putString("com.ccp.phone.interphone.confNo", mOriginalConferenceNo);
        // The mode is reset to None before the branch; interphone, chat room and video conference
        // modes stop here with no sound and no message.
        ECDevice.RunningType preRunningType = runningType;
        runningType = ECDevice.RunningType.RunningType_None;
        
        if (preRunningType != ECDevice.RunningType.RunningType_Interphone 
                && preRunningType != ECDevice.RunningType.RunningType_ChatRoom 
                && preRunningType != ECDevice.RunningType.RunningType_VideoConference) {
            if(mMediaManager!=null) {
                mMediaManager.stop();
            }
            // For busy or declined the mode goes back to Voip so that, once the busy tone
            // completes, onCallReleased still sees VoIP mode and posts 8200 for a tracked call ID.
            if (mReason == ECDevice.Reason.BUSY
                    || mReason == ECDevice.Reason.DECLINED) {
                runningType = ECDevice.RunningType.RunningType_Voip;
                mMediaManager.queueSound(MediaManager.StockSound.BUSY, new MediaManager.SoundPlaybackListener(){
                    @Override
                    public void onCompletion() {
                        ECLog4Util.i(TAG, "[NativeCallBackHandler - makeCall]MediaManager.StockSound.BUSY onCompletion.");
                        onCallReleased(callid);
                    }
                });
            } else if (mReason == ECDevice.Reason.CALLMISSED) {
                runningType = ECDevice.RunningType.RunningType_Voip;
                releaseCall(callid);
            }

            // The same Bundle is reused: emptied, then given the call ID and Reason that
            // handleVoIPCallback reads for code 8194.
            param.clear();
            param.putString("callid", callid);
            param.putSerializable("com.ccp.phone.reason", mReason);
            if (this != null) {
                sendTarget(5, 8194, param);
            }
        }
        ECLog4Util.i(TAG, "[NativeCallBackHandler - onMakeCallFailed] callid: " + callid + ", reason: " + mReason.name());
    }

    /**
     * 会话终止
     * 
     * @param callid
     *            会话id
     */
    public void onCallReleased(String callid) {

        // Teardown runs only when callid is found in a list or the scan throws. On a match the
        // whole list is cleared, not just that ID.
        ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallReleased] " + callid);
        boolean needRelease = false;
        try {
            synchronized (incomingCallIDArray) {
                if (incomingCallIDArray.size() > 0) {
                    for (String id : incomingCallIDArray) {
                        if (id.equals(callid)) {
                            needRelease = true;
                            incomingCallIDArray.clear();
                            ECLog4Util.i(
                                    TAG,
                                    "[NativeCallBackHandler - onCallReleased] removed incoming callid success, it's "
                                            + callid + ", size = " + incomingCallIDArray.size());
                        } else {
                            ECLog4Util
                                    .i(TAG,
                                            "[NativeCallBackHandler - onCallReleased] removed incoming callid failed, it's no equals, callid: "
                                                    + callid + ", first = " + id);
                        }
                    }
                }
            }

            synchronized (outgoingCallIDArray) {
                if (outgoingCallIDArray.size() > 0) {
                    for (String id : outgoingCallIDArray) {
                        if (id.equals(callid)) {
                            needRelease = true;
                            outgoingCallIDArray.clear();
                            ECLog4Util.i(
                                    TAG,
                                    "[NativeCallBackHandler - onCallReleased] removed outgoing callid success, it's "
                                            + callid + ", size = " + incomingCallIDArray.size());
                        } else {
                            ECLog4Util
                                    .i(TAG,
                                            "[NativeCallBackHandler - onCallReleased] removed outgoing callid failed, it's no equals, callid: "
                                                    + callid + ", first = " + id);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            needRelease = true;
        }
        // The conference password is dropped on every release, tracked ID or not.
        confpwd = null;
        if (needRelease) {
            // Teardown order: loudspeaker off, engine audio device uninitialised, sounds stopped,
            // then in VoIP mode the mode returns to None and 8200 is posted; other modes keep
            // their runningType.
            ECControlManager.sInstance.enableLoudsSpeaker(false);
            NativeInterface.UNInitAudioDevice();
            keepingCall = false;
            mOriginalConferenceNo = null;
            mMediaManager.stop();
            ECLog4Util.i(TAG, "[NativeCallBackHandler - onIncomingCallReceived] Current SDK  runningType "
                    + runningType.getValue());
            if (runningType == ECDevice.RunningType.RunningType_Voip) {
                runningType = ECDevice.RunningType.RunningType_None;
                if (this != null) {
                    sendToTarget(5, 8200, -1, callid);
                }
            }
            ECLog4Util.e(TAG, "[NativeCallBackHandler - onCallReleased] upwards callid: " + callid);
            // Policy 1 undoes the policy 0 that makeCallByRunningType sets before some voice
            // calls.
            setFirewallPolicy(1);
        }

    }

    /**
     * 
     * @param type
     *            会话类型
     * @param callid
     *            会话的callid
     * @param caller
     *            主叫
     */
    public void onIncomingCallReceived(ECDevice.CallType type, String callid, String caller) {

        // A session already in progress makes the SDK reject the new call with 175486, the code
        // mapped to BUSY in onMakeCallFailed.
        ECLog4Util.i(TAG, "[ - onIncomingCallReceived] onIncoming received: Type: " + type + ", callid: " + callid
                + ", caller: " + caller);

        if (runningType != ECDevice.RunningType.RunningType_None) {
            ECLog4Util.i(TAG, "[ - onIncomingCallReceived] Current is not idle , runningType " + runningType.getValue()
                    + " , then reject.");
            if (this != null) {
                rejectCall(callid, 175486);
            }
            return;
        }

        ECLog4Util.i(TAG, "[ - onIncomingCallReceived] Current SDK  runningType " + runningType.getValue());
        try{
            // With an incoming ID already tracked, the new call is released by its own ID and
            // ignored. That ID is not in the list, so onCallReleased leaves the tracked call
            // alone.
            synchronized (incomingCallIDArray) {
                if (incomingCallIDArray.size() > 0) {
                    releaseCall(callid);
                    ECLog4Util.i(TAG, "[ - onIncomingCallReceived] another call incoming, so release another callid: "
                            + callid);
                    return;
                }
                incomingCallIDArray.add(callid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // During a VoIP call or an off-hook system call the new ID stays tracked but the app is
        // not told and the call is not rejected.
        if (isKeepingCall() || isHoldSystemCall()) {
            ECLog4Util.d(TAG, "Currently hold other call, system call or voip call.");
            return;
        }
        // Both type fields are set so VoipCall events and startVoiceCallRecording see the incoming
        // call's media type.
        isIncomingCall = true;
        incomingCallType = type;
        makeCallType = type;
        // Without a PendingIntent from the initialize settings nothing is shown, no sound plays
        // and runningType stays None.
        incomingIntent = ECControlManager.sInstance.initialize.getPendingIntent();
        if (incomingIntent != null) {
            runningType = ECDevice.RunningType.RunningType_Voip;
            Intent intent = new Intent();
            intent.putExtra("com.ccp.phone.calltype", type);
            intent.putExtra("com.ccp.phone.callid", callid);
            intent.putExtra("com.ccp.phone.caller", caller);
            incomingCaller =  caller;
            // Reads user data slot 2 back from the engine, splits it on ";" with VoiceUtil.split
            // and attaches the pieces to the intent as the remote-parameters extra.
            String callValue = getUserData(2);
            
            String[] splitRemoters = VoiceUtil.split(callValue,";");
            if (splitRemoters != null) {
                intent.putExtra("com.ccp.phone.remote", splitRemoters);
                for (int i = 0; i < splitRemoters.length; i++) {
                    ECLog4Util.i(TAG,"[NativeCallBackHandler - onIncomingCallReceived] get remote caller params: "+ splitRemoters[i] + "\r\n");
                }
            }
            
            try {
                // The intent is sent first, then the ring starts. When the sound completes with
                // isIncomingCall still set, the call counts as missed: onMakeCallFailed gets
                // 175409, which maps to CALLMISSED and releases the call.
                incomingIntent.send(mContext, 0, intent);
                mMediaManager.queueSound(MediaManager.StockSound.INCOMING, 60000L, new MediaManager.SoundPlaybackListener(){
                    @Override
                    public void onCompletion() {
                        ECLog4Util.i(TAG, "[NativeCallBackHandler - onIncomingCallReceived]MediaManager.StockSound.INCOMING onCompletion.");
                        if (isIncomingCall) {
                            isIncomingCall = false;
                            onMakeCallFailed(callid, 175409);
                        }
                    }
                });
            } catch (PendingIntent.CanceledException e1) {
                // A cancelled intent is only logged; runningType has already been set to Voip at
                // this point.
                ECLog4Util.e(TAG, "Unable to send PendingIntent for incoming connection: " + "PendingIntent was canceled");
                
            }
        }
    }

    /**
     * 获取用户自定义数据
     * 
     * @param type
     *            类型
     * @return 用户数据
     */
    public String getUserData(int type) {
        // Reads engine user data of the given slot; onIncomingCallReceived uses slot 2.
        return NativeInterface.getUserData(type);
    }

    /**
     * 检测系统电话是否占用
     * 
     * @return true，false
     */
    private boolean isHoldSystemCall() {
    	// Counts only an off-hook system call; a ringing system call does not block VoIP calls.
    	return mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    /**
     * 
     * @return 是否在通话中
     */
    boolean isKeepingCall() {
        return keepingCall;
    }

    String makeCallByRunningType(ECDevice.CallType callType, String number, ECDevice.RunningType bussinesstype) {

        String callid = null;
        // Checks run in a fixed order: busy session (no call is placed, the live session is left
        // untouched and the empty call ID tells the caller), token, then an existing VoIP or system
        // call. In the last case the current call ID is returned without dialing.
        if (runningType != ECDevice.RunningType.RunningType_None) {
            return null;
        }else if (!checkCallToken()) {
            ECLog4Util.e(TAG, "[NativeCallBackHandler - makeCall] your server capability token forbid your call.");
            onMakeCallFailed("", 175002);
        } else {

            if (isKeepingCall() || isHoldSystemCall()) {
                ECLog4Util.e(TAG, "Currently hold a call.");
                callid = getCurrentCall();
                return callid;
            }
            
            // Stored for the VoipCall events and for the recording check in
            // startVoiceCallRecording.
            makeCallType = callType;
            callee = number;
            
            if (this != null) {
                
                // 两次呼叫间隔须大于2000毫秒
                if(Math.abs(System.currentTimeMillis()-lastCallTime) > 2000L){
                    // Math.abs compares the distance both ways. E.g. last dial at 10000 and now
                    // 11500 gives 1500, which is not above 2000, so a RuntimeException reaches the
                    // caller while runningType is still None.
                    lastCallTime = System.currentTimeMillis();
                }else{
                    throw new RuntimeException("Call intervals not less than 2000s");
                }
                
                // Video dials attach the stored remote view first. Voice dials to numbers matched
                // by VoiceUtil.isP2LCallNumnber set firewall policy 0, which onCallReleased puts
                // back to 1.
                if (callType == ECDevice.CallType.VIDEO) {
                	if(remoteView!=null){
                        setView(remoteView, null);
                        ECLog4Util.i(TAG, "[NativeCallBackHandler -  makeCall] video view has been setting.");
                    }else{
                        ECLog4Util.w(TAG, "[NativeCallBackHandler -  makeCall] video view is null.");
                    }
                }else{
                    if(VoiceUtil.isP2LCallNumnber(number)){
                        setFirewallPolicy(0);
                    }
                }
            }

            // Self info is re-sent and the mode set before dialing, so engine events for this call
            // already find the session busy.
            resetUserData();
            runningType = bussinesstype;

            callid = makeCallMiddle(callType.getValue(), number);
            
            ECLog4Util.i(TAG, "[NativeCallBackHandler - makeCallByRunningType] Current SDK  runningType "
                    + runningType.getValue());
            if (runningType == ECDevice.RunningType.RunningType_Voip) {
                // Only VoIP dials with a non-empty ID are tracked, and only tracked IDs pass the
                // onCallReleased check.
                synchronized (outgoingCallIDArray) {
                    if (!TextUtils.isEmpty(callid)) {
                        outgoingCallIDArray.add(callid);
                    }
                }

            }
            // No call ID means the dial failed. Code 170003 falls to UNKNOWN in onMakeCallFailed,
            // which resets runningType to None.
            if (TextUtils.isEmpty(callid)) {
                onMakeCallFailed(callid, 170003);
            }
        }
        return callid;
    }

    /**
     * 返回当前会话id
     * 
     * @return callid
     */
    public String getCurrentCall() {
        // Asks the engine for the active call ID; makeCallByRunningType returns it when a call is
        // already held.
        String callID = NativeInterface.getCurrentCall();
        ECLog4Util.i(TAG, "[NativeCallBackHandler - getCurrentCall] callid: " + callID);
        return callID;
    }

    private boolean checkCallToken() {

        return true;
    }

    private void setView(Object view, Object other) {
        NativeInterface.setVideoView(view, other);
    }

    /**
     * The network type is only logged by setNetworkType; the dial itself runs in VoIP mode.
     */
    public String makeCall(ECDevice.CallType callType, String number) {
        setNetworkType(VoiceUtil.transferNetType(mContext), true, false);
        return makeCallByRunningType(callType, number, ECDevice.RunningType.RunningType_Voip);
    }

    protected void postCommand(Runnable command) {
        // Commands go to the handler from getCallCommandHandler, created on first use.
        getCallCommandHandler().postCommand(command);
    }

    protected CallCommandHandler getCallCommandHandler() {
        if (callCommandHandler == null) {
            callCommandHandler = new CallCommandHandlerImpl();
        }
        return callCommandHandler;
    }

    /**
     * 网络状态变化通知接口
     * 
     * @param connType
     *            网络类型
     * @param connected
     *            是否已连接
     * @param reconnect
     *            是否需要重连
     */
    public void setNetworkType(int connType, boolean connected, boolean reconnect) {
        // Only logs its arguments; no engine call is made.
        ECLog4Util.i(TAG, "[NativeCallBackHandler - setNetworkType] type: " + connType + ", connected: " + connected
                + ", reconnect: " + reconnect);
    }

    /**
     * 语音电话会话
     * 
     * @param callType
     *            呼叫类型（语音或视频）
     * @param called_account
     *            被叫号码
     */
    public String makeCallMiddle(int callType, String called_account) {
        String callid = null;
        // Dials only when the engine supports callType. Otherwise it reports 175505, which maps to
        // VERSIONNOTSUPPORT, and returns no call ID.
        if (ECControlManager.sInstance.getVersionSupport(callType)) {
            ECLog4Util.i(TAG, "[NativeCallBackHandler - makeCall] sid: " + called_account
                    + " , callType "
                    + (callType == ECDevice.CallType.VOICE.getValue() ? ECDevice.CallType.VOICE : ECDevice.CallType.VIDEO));
            // The engine's returned call ID is passed straight back; makeCallByRunningType treats
            // an empty one as failure.
            callid = NativeInterface.makeCall(callType, called_account);
        } else {
            onMakeCallFailed(called_account, 175505);
        }
        return callid;
    }

    /**
     * 拒绝接听会话
     * 
     * @param callid
     *            会话ID
     * @param reason
     *            拒绝原因
     */
    public void rejectCall(String callid, int reason) {
        // Clears the busy flag and tells the engine; the ID lists and runningType are left as they
        // are.
        if (this != null) {
            keepingCall = false;
            NativeInterface.rejectCall(callid, reason);
        }
    }

    /**
     * 设置防火墙状态
     * 
     * @param type
     *            策略类型
     * @return 结果
     */
    public int setFirewallPolicy(int type) {
        if (this == null) {
            return -1;
        }
        // Returns the engine's result code for the policy; 0 is set before some voice dials and 1
        // on release.
        return NativeInterface.SetFirewallPolicy(type);
    }

    private void handleLogout() {
        // Logout events reach the connection listener only when one was given to getInstance.
        if (mListener != null) {
            mListener.onLogout();
        }
    }

    /**
     * Wraps id and message in a <Response> root, parses it with parser code 980118 and marks the
     * result as a received, successful text message. The session ID is the "to" address when it
     * starts with "g", else the sender. Delivery runs on the UI thread, and parse errors are only
     * printed.
     */
    private void handleReceiveMessage(String id, String message) {
        final ECMessage msg;
        try {
            ECLog4Util.i("ECSDK", "[NativeCallBackHandler - onTextMessageReceived] " + id+message );
            StringBuffer sb = new StringBuffer("<Response>");
            sb.append(id).append(message).append("</Response>");
            if (mPushVarOrMediaMessageParserImpl != null) {
                msg = (ECMessage) mPushTextMessageImpl.doParser(980118,
                        new ByteArrayInputStream(sb.toString().getBytes()));

                msg.setDirection(ECMessage.Direction.RECEIVE);
                msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                msg.setType(ECMessage.Type.TXT);
                msg.setSessionId(msg.getTo().startsWith("g")?msg.getTo():msg.getForm());
                final OnChatReceiveListener listener = ECControlManager.sInstance.mChatReceiveListener;
                if(listener != null){
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        public void run() {
                            listener.OnReceivedMessage(msg);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送Message
     * 
     * @param msgId
     *            消息what
     * @param msgArg1
     *            消息识别号
     * @param obj
     *            数据
     */
    public void sendTarget(int msgId, int msgArg1, Object obj) {
        // Posts obj with arg1 and arg2 left at 0; used for the failure Bundle and the recording
        // file name.
        if (uiCallBackHandler != null) {
            Message msg = uiCallBackHandler.obtainMessage(msgId);
            msg.arg1 = msgArg1;
            msg.obj = obj;
            msg.sendToTarget();
        }
    }

    /**
     * 
     * 跨线程发送消息
     * 
     * @param msgId
     * @param msgArg1
     * @param msgArg2
     * @param obj
     */
    public void sendToTarget(int msgId, int msgArg1, int msgArg2, Object obj) {
        // Posts arg1, arg2 and obj together; Message.sendToTarget queues it on the handler's
        // looper, so the listener runs there, not on the native thread.
        if (uiCallBackHandler != null) {
            uiCallBackHandler.obtainMessage(msgId, msgArg1, msgArg2, obj).sendToTarget();
        }
    }
    
    
    
   
    /**
     * Puts audio in communication mode, turns the speakerphone off and sets voice-call volume to
     * 5; errors are printed and ignored.
     */
    private void CloseSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the speakerphone on and raises voice-call volume to its maximum, but only when the
     * speaker was off; volume is not touched if it was already on.
     */
    private void OpenSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For message commands the XML after the first '<' is scanned for var="N"> or var='N'>. E.g.
     * var="12"> gives "12" and then 12, and text that is not a number gives -1. The
     * instance-message variant goes to the media parser, the group-notice range goes to the notice
     * parser, and other values are dropped.
     */
    private void onGeneralEvent(String callid, String responseXml,int state) throws Exception {

        switch (state) {
            case GENERAL_EVENT_STATE_MESSAGE_COMMAND:
                byte[] temporaryPushBuff = new byte[8];
                System.arraycopy(responseXml.getBytes(), 0, temporaryPushBuff, 0,
                        temporaryPushBuff.length);
                String formatXml = formatXml(responseXml);
                String pushTag = "var=\"";
                String pushDividingTag = "\">";
                int pushTagIndex = formatXml.indexOf(pushTag);

                if (pushTagIndex == -1) {
                    pushTag = "var='";
                    pushDividingTag = "'>";
                    pushTagIndex = formatXml.indexOf(pushTag);
                }
                int pushDividingTagIndex = formatXml.indexOf(pushDividingTag);
                int pushVar = ECSDKUtils.getInt(
                        formatXml.substring(pushTagIndex + pushTag.length(),
                                pushDividingTagIndex), -1);
                if (pushVar == ParseMatrix.PushVar.VAR_RECEIVE_INSTANCE_MSG) {
                    onPushMediaMessageArrived(formatXml);
                } else if (pushVar >= ParseMatrix.GroupPushVar.VAR_APPLY_JOIN_GROUP_MSG
                        && pushVar <= ParseMatrix.GroupPushVar.VAR_REPLY_GROUP_APPLY) {
                    onPushGroupNoticeMessageArrived(formatXml);
                }
                break;
            // The media failure code is the text before the first ':' in the payload.
            case GENERAL_EVENT_STATE_MEDIA_INIT_FAILED:
                if (ECControlManager.sInstance.onECVoipListener == null) {
                    ECLog4Util.e(TAG, "OnECVoipListener is null");
                } else {
                    ECControlManager.sInstance.onECVoipListener
                            .onCallMediaInitFailed(
                                    callid,
                                    Integer.parseInt(responseXml.substring(0,
                                            responseXml.indexOf(":"))));
                }
                break;
                
               
            // Audio and video destination events both trigger onFirewallPolicyEnabled.
            case GENERAL_EVENT_STATE_AUDIOD_ESTINATION:
            case GENERAL_EVENT_STATE_VIDEOD_ESTINATION:
            	if (ECControlManager.sInstance.onECVoipListener == null) {
                    ECLog4Util.e(TAG, "OnECVoipListener is null");
                    break;
            	}else{
            		ECControlManager.sInstance.onECVoipListener.onFirewallPolicyEnabled();
            	}
            	break;
            default:
                break;
            }
        
    }

    /**
     * Send reports go to the connection listener with id, text and state. A recording result with
     * value 0 posts the file name (8236) and any other value posts the error in arg2 (8237), both
     * as what 6, and only when a recording listener is set.
     */
    private void callbackEvent(int eventId, String id, String message, int value) {

        switch (eventId) {
        case EVENT_MESSAGE_REPORT:
            try {
                if (mListener != null) {
                    mListener.onMessageSendReport(id, message, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case EVENT_RECORD_CALL_VOICE:
            try {

                if (ECControlManager.sInstance.callRecordListener != null) {
                    if (0 == value) {
                        sendTarget(6, 8236, new String(message));
                    } else {
                        sendToTarget(6, 8237, value, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Parses with code 980107 and marks the message as received and successful; the session ID
     * rule matches handleReceiveMessage. Delivery is on the UI thread and parse errors are only
     * printed.
     */
    private void onPushMediaMessageArrived(String formatXml) {
        try {
            if (mPushTextMessageImpl != null) {
                final ECMessage msg = (ECMessage) mPushVarOrMediaMessageParserImpl.doParser(
                        980107, new ByteArrayInputStream(
                                formatXml.getBytes()));
                msg.setDirection(ECMessage.Direction.RECEIVE);
                msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                msg.setSessionId(msg.getTo().startsWith("g")?msg.getTo():msg.getForm());
                final OnChatReceiveListener listener = ECControlManager.sInstance.mChatReceiveListener;
                if(listener != null){
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        public void run() {
                            listener.OnReceivedMessage(msg);
                        }
                    });
                }
            }
        } catch (CCPXmlParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same XML into an ECGroupNotice and delivers it to the chat listener on the UI
     * thread; parse errors are only printed.
     */
    private void onPushGroupNoticeMessageArrived(String formatXml) {
        if (mPushTextMessageImpl != null) {
            try {
                final ECGroupNotice notice = (ECGroupNotice) mPushVarOrMediaMessageParserImpl.doParser(
                        980107, new ByteArrayInputStream(
                                formatXml.getBytes()));
                final OnChatReceiveListener listener = ECControlManager.sInstance.mChatReceiveListener;
                if(listener != null){
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    public void run() {
                        listener.OnReceiveGroupNoticeMessage(notice);
                    }
                });
            }
            } catch (CCPXmlParserException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops any prefix before the first '<', e.g. "12:<a/>" becomes "<a/>".
     */
    String formatXml(String responseXml) {
        int index = responseXml.indexOf("<");
        return responseXml.substring(index, responseXml.length());
    }
    
   
    

    /**
     * One timestamp feeds both values: Authorization is Base64 of "subaccount:timestamp", and sig
     * is the MD5 of subaccount, password and timestamp concatenated.
     */
    CCPParameters getCCPParameters() {
        String nWtamp = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        UserAgentConfig userAgentConfig = Constants.getUserAgentConfig();
        CCPParameters defaultPs = new CCPParameters();
        String src = userAgentConfig.getSubaccountid() + ":" + nWtamp;
        String base64Src = new String(Base64.encode(src.getBytes()));
        String userPwd = userAgentConfig.getSubaccountid() + userAgentConfig.getSubpassword() + nWtamp;
        String md5 = VoiceUtil.md5(userPwd);
        defaultPs.setParamerTagKey("CallBack");
        defaultPs.add("sig", md5);
        defaultPs.add("Authorization", base64Src);
        return defaultPs;
    }

    /**
     * Runs listener callbacks on the UI thread.
     */
    void postCallback(Runnable runnable) {
        ECHandlerHelper.postRunnOnUI(runnable);
    }

    /**
     * 发送回拨请求
     * 
     * @param makeCallBack
     *            回拨请求参数物理实体
     * @param listener
     *            请求结果回调通知
     * @see OnVoipMakeCallBackListener
     */
    public void doMakeCallBack(CallBackEntity makeCallBack, final OnVoipMakeCallBackListener listener) {

        // A null entity returns before any request, and a null listener returns after the log;
        // self info is re-sent first. Both numbers are normalised with getStandardMDN. Each
        // outcome reaches the listener through postCallback: the parsed status on success or
        // error, 170000 when parsing yields null, the mapped code from handleSDKRequestException,
        // or 170016 on a request exception.
        final String src;
        final String dest;
        String srcSerNum = null;
        String destSerNum = null;
        if (makeCallBack != null) {
            resetUserData();
            src = makeCallBack.getSrc();
            dest = makeCallBack.getDest();
            srcSerNum = makeCallBack.getSrcSerNum();
            destSerNum = makeCallBack.getDestSerNum();
        } else {
            return;
        }
        if (listener == null) {
            ECLog4Util.e(TAG, "OnVoipMakeCallBackListener is null");
            return;
        }

        StringBuilder url = Constants.buildSubAccountAuthUrl("Calls/Callback");

        CCPParameters entity = getCCPParameters();
        entity.add("from", ECSDKUtils.getStandardMDN(src));
        entity.add("to", ECSDKUtils.getStandardMDN(dest));
        entity.add("fromSerNum", srcSerNum);
        entity.add("customerSerNum", destSerNum);
        AsyncECRequestRunner.requestAsyncByHttpPost(url.toString(), entity,
                new InnerRequestListener() {
                    public void onComplete(String response) {
                        Response resp = null;
                        try {
                            resp = ApiParser.doParser(
                                    980104,
                                    new ByteArrayInputStream(response.getBytes()));
                            if (resp != null) {
                                ECLog4Util.i(TAG, resp.toString());
                            }
                            if (listener != null) {
                                if (listener != null && resp != null) {
                                    if (resp.statusCode.equals("000000")) {

                                        final Response data = resp;
                                        postCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onMakeCallback(new ECError(data.statusCode,
                                                        data.statusMsg), src, dest);
                                            }
                                        });

                                    } else {
                                        final Response data = resp;
                                        postCallback(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onMakeCallback(new ECError(data.statusCode,
                                                        data.statusMsg), src, dest);
                                            }
                                        });
                                    }
                                } else {
                                    ECError error = new ECError(String
                                            .valueOf(170000),
                                            "xml解析失败!");
                                    postMakeCallBackError(error, src, dest);
                                }
                            }
                        } catch (Exception e) {
                            int code = handleSDKRequestException(e);
                            ECError error = new ECError(String.valueOf(code), e.getMessage());
                            postMakeCallBackError(error, src, dest);
                        }

                    }

                    @Override
                    public void onECRequestException(CCPException e) {
                        e.printStackTrace();
                        ECError error = new ECError(String.valueOf(
                                170016), e.getMessage());
                        postMakeCallBackError(error, src, dest);
                    }

                    private void postMakeCallBackError(final ECError ecError, final String src,
                            final String dest) {
                        if (listener != null) {
                            postCallback(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onMakeCallback(ecError, src, dest);
                                }
                            });
                        }
                    }
                });
    }
    
    /**
     * Allowed only while a session is active and the current media type is VOICE. Engine errors
     * are wrapped in CCPRecordException, and the result arrives later as EVENT_RECORD_CALL_VOICE.
     */
    public void startVoiceCallRecording(String callid, String fileName) throws CCPRecordException{
        if(runningType == ECDevice.RunningType.RunningType_None){
            throw new CCPRecordException("The current state of the SDK " + runningType + ", there is no calls in progress.");
        }
        if(makeCallType ==null || makeCallType != ECDevice.CallType.VOICE){
            throw new CCPRecordException("The current call in progress not Voice , that is " + makeCallType);
        }
        try {
            NativeInterface.startRecordVoice(callid, fileName);
        } catch (Exception e) {
            throw new CCPRecordException("Record Voice error ,"+ e.getMessage());
        }
    }

    /**
     * Engine errors are printed and not passed on.
     */
    public void stopVoiceCallRecording(String callid) {
       
        try {
            NativeInterface.stopRecordVoice(callid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * HTTP exceptions keep their own status code, XML parse errors become 170000 and any other
     * exception 170009.
     */
    private int handleSDKRequestException(Exception e) {
        e.printStackTrace();
        ECLog4Util.e(TAG, e.getMessage());
        int code = 170009;
        if (e instanceof CCPHttpException) {
            code = ((CCPHttpException) e).getStatusCode();
        } else if (e instanceof CCPXmlParserException) {
            code = 170000;
        } else {
            code = 170009;
        }
        return code;
    }

    /**
     * Drops references and static state, and nulls sInstance so the next getInstance builds a
     * fresh instance with its own handler. Exceptions are swallowed.
     */
    public void release() {
        try {
            mContext = null;
            runningType = null;
            mTelephonyManager = null;
            makeCallType = null;
            incomingCallType = null;
            runningType = null;
            incomingIntent = null;
            uiCallBackHandler = null;
            mMediaManager = null;
            selfName = null;
            selfPhone = null;
            confpwd = null;
            remoteView = null;
            localView = null;
            isIncomingCall = false;
            callee = null;
            incomingCaller = null;
            if (voipCallUserInfo != null) {
                voipCallUserInfo = null;
            }
            if (incomingCallIDArray != null) {
                incomingCallIDArray.clear();
            }
            if (outgoingCallIDArray != null) {
                outgoingCallIDArray.clear();
            }
            voipCallUserInfo = null;
            sInstance = null;
        } catch (Exception e) {
        }
    }
    
    /**
     * Receives the connection state, logout and message send reports routed by eventCallBack.
     */
    public interface InnerOnServerConnectListener {
        void onMessageSendReport(String orignateSmsId, String tempOrignateSid, int state);

        void onConnect();

        void onDisconnectError(int errorId);

        void onLogout();
    }
    
    /**
     * Created in the outer constructor, so it runs on that thread's looper. Nothing is dispatched,
     * recording callbacks included, while the VoIP listener is null, and exceptions from the
     * listeners are swallowed.
     */
    public class UICallBackHandler extends Handler {
        private UICallBackHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (ECControlManager.sInstance.onECVoipListener == null) {
                ECLog4Util.e(TAG, "OnECVoipListener is null");
                return;
            }
            try {
                // 5: VoIP 呼叫回调, 6: 通话录音回调
                switch (msg.what) {
                    case 5:
                        if(ECControlManager.sInstance.onECVoipListener == null){
                            return;
                        }
                        handleVoIPCallback(msg);
                        break;
                    case 6:
                        if (ECControlManager.sInstance.callRecordListener == null) {
                            return;
                        }
                        handleVoIPCallRecordingCallback(msg);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }
    }
}
