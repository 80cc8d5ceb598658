/*
 * Starts the communication SDK and tracks its connection state. init stores the application
 * context, marks the state CONNECTING and begins SDK initialization. When the SDK reports it is
 * ready, onInitialized logs in with the account from CCPAppManager, and the later callbacks record
 * SUCCESS or ERROR. After init, every state change goes through notifyState, which stores the
 * state on the single shared instance and broadcasts ACTION_SDK_CONNECT. That intent carries no
 * extras, so receivers read the new state from getConnectState.
 */
package com.pritedor.app.core;

import android.content.Context;
import android.content.Intent;

import com.pritedor.app.beans.ClientUser;
import com.pritedor.app.manager.CCPAppManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitParams;

/**
 * 初始化通讯SDK，并以CCPAppManager中的通讯账号登录；保存连接状态，状态变化时发出广播ACTION_SDK_CONNECT
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

	public static final String ACTION_SDK_CONNECT = "com.pritedor.app.ACTION_SDK_CONNECT";

	/** 连接状态 */
	public enum Connect {
		ERROR, CONNECTING, SUCCESS
	}

	/**
	 * The instance is created eagerly, so static callers and the SDK callbacks all share this one
	 * object and its state.
	 */
	private static final SDKCoreHelper sInstance = new SDKCoreHelper();
	private Context mContext;
	/**
	 * The state is ERROR until init runs, so getConnectState reports ERROR before any startup.
	 */
	private Connect mConnect = Connect.ERROR;

	private SDKCoreHelper() {
	}

	public static void init(Context context) {
		// The context must be set before any callback runs, because notifyState sends its
		// broadcast through mContext.
		sInstance.mContext = context.getApplicationContext();
		// The state is set directly here without a broadcast, so only later changes notify
		// receivers.
		sInstance.mConnect = Connect.CONNECTING;
		ECDevice.initial(context, sInstance);
	}

	public static Connect getConnectState() {
		return sInstance.mConnect;
	}

	@Override
	public void onInitialized() {
		ClientUser clientUser = CCPAppManager.getClientUser();
		// With no account available, the helper reports ERROR and skips the login.
		if (clientUser == null) {
			notifyState(Connect.ERROR);
			return;
		}
		ECInitParams params = new ECInitParams();
		params.setUserid(clientUser.getUserId());
		params.setPwd(clientUser.getUserToken());
		params.setAppKey(clientUser.getSubSid());
		params.setToken(clientUser.getSubToken());
		// The listener is registered before login so that this login's outcome reaches onConnect
		// or onDisconnect.
		ECDevice.setOnDeviceConnectListener(this);
		ECDevice.login(params);
	}

	@Override
	public void onError(Exception exception) {
		notifyState(Connect.ERROR);
	}

	@Override
	public void onConnect() {
		notifyState(Connect.SUCCESS);
	}

	@Override
	public void onDisconnect(ECError error) {
		notifyState(Connect.ERROR);
	}

	private void notifyState(Connect connect) {
		mConnect = connect;
		mContext.sendBroadcast(new Intent(ACTION_SDK_CONNECT));
	}
}
