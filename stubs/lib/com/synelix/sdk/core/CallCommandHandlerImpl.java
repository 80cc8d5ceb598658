// Stand-in for the VoIP/IM SDK, which can't be had: runs call commands one after another on a thread of their own.
package com.synelix.sdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallCommandHandlerImpl implements CallCommandHandler {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public void postCommand(Runnable command) {
		executor.execute(command);
	}
}
