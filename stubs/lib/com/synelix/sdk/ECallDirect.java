// Stand-in for the VoIP/IM SDK, which can't be had: a call's direction.
package com.synelix.sdk;

public enum ECallDirect {
	EOutgoing, EIncoming
}
