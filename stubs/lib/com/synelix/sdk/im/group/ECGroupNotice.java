// Stand-in for the VoIP/IM SDK, which can't be had: a notice about a group (someone asks to join, a reply to that).
package com.synelix.sdk.im.group;

public class ECGroupNotice {

	private final String groupId;
	private final String content;

	public ECGroupNotice(String groupId, String content) {
		this.groupId = groupId;
		this.content = content;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getContent() {
		return content;
	}
}
