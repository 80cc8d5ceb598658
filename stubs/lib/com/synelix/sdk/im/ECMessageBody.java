// Stand-in for the VoIP/IM SDK, which can't be had: what a message carries.
package com.synelix.sdk.im;

public abstract class ECMessageBody {
}
