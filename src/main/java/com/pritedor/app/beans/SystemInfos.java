/*
 * Holds one system message as five plain string fields with getters and setters. Values are not
 * parsed here.
 */
package com.pritedor.app.beans;

/**
 * 系统消息：isread 0-未读 1-已读 2-收藏，time为秒
 */
public class SystemInfos {
	private String id;
	private String title;
	/**
	 * This field is a string count of seconds. Parse it with Long.parseLong and multiply by 1000
	 * before passing it to millisecond APIs such as java.util.Date, so "60" becomes 60000L.
	 */
	private String time;
	private String content;
	/**
	 * This is a string code, so compare it with equals against "0", "1" or "2" rather than with
	 * ==.
	 */
	private String isread;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
