/*
 * Checks that SDKCoreHelper.init logs the SDK in with an account stored in preferences and reports
 * the outcome. setUp starts the ApiServer, and tearDown releases the SDK so each test starts
 * uninitialised. init stores four preference values, reads them back into a ClientUser handed to
 * CCPAppManager, then calls SDKCoreHelper.init. The state reads CONNECTING straight after init and
 * settles later, so each test waits before it checks for SUCCESS or ERROR.
 */
package com.pritedor.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.pritedor.app.Idle;
import com.pritedor.app.beans.ClientUser;
import com.pritedor.app.manager.CCPAppManager;
import com.pritedor.app.tools.Preference;
import com.synelix.sdk.ECDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SDKCoreHelperTest {

	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	@After
	public void tearDown() {
		// Without this the SDK stays initialised, and the next test's init would run on top of it.
		ECDevice.unInitial();
	}

	/** Stores seed user 1's VoIP account, as the login does. */
	public static void storeAccount(String voippwd) {
		Application app = RuntimeEnvironment.getApplication();
		Preference.SetPreference(app, "voipaccount", "80000001");
		Preference.SetPreference(app, "accountsid", "acc-1");
		Preference.SetPreference(app, "token", "tok-1");
		Preference.SetPreference(app, "voippwd", voippwd);
	}

	/** Inits the SDK with the stored account, as the screens do. */
	private static void init(String voippwd) {
		storeAccount(voippwd);
		Application app = RuntimeEnvironment.getApplication();
		ClientUser clientUser = new ClientUser(Preference.GetPreference(app, "voipaccount"));
		clientUser.setSubSid(Preference.GetPreference(app, "accountsid"));
		clientUser.setSubToken(Preference.GetPreference(app, "token"));
		clientUser.setUserToken(Preference.GetPreference(app, "voippwd"));
		CCPAppManager.setClientUser(clientUser);
		SDKCoreHelper.init(app);
	}

	@Test
	public void initWithTheStoredAccountConnectsAndTellsTheScreens() {
		init("vp-1");
		assertTrue(ECDevice.isInitialized());
		assertEquals(SDKCoreHelper.Connect.CONNECTING, SDKCoreHelper.getConnectState());

		// The engine reports the connect outcome on its own thread after init returns, so the
		// state is polled until it leaves CONNECTING.
		Idle.until(() -> SDKCoreHelper.getConnectState() != SDKCoreHelper.Connect.CONNECTING);
		assertEquals(SDKCoreHelper.Connect.SUCCESS, SDKCoreHelper.getConnectState());
		// The screens learn of the connection through an ACTION_SDK_CONNECT broadcast, which
		// Robolectric records on the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> SDKCoreHelper.ACTION_SDK_CONNECT.equals(i.getAction())));
	}

	@Test
	public void anAccountWithoutItsPasswordIsNotConnected() {
		// With an empty password the login cannot succeed, so the state must settle on ERROR and
		// not SUCCESS.
		init("");
		Idle.until(() -> SDKCoreHelper.getConnectState() != SDKCoreHelper.Connect.CONNECTING);
		assertEquals(SDKCoreHelper.Connect.ERROR, SDKCoreHelper.getConnectState());
	}
}
