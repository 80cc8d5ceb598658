// Stand-in for the VoIP/IM SDK, which can't be had: runs call commands off the caller's thread.
package com.synelix.sdk.core;

public interface CallCommandHandler {
	void postCommand(Runnable command);
}
