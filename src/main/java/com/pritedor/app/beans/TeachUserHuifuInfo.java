/*
 * Holds one received review with its replies as five strings and a string array, plus plain
 * accessors. It is Serializable with its version id fixed at 1.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 咨询师收到的评价及其回复（comments/userspec）
 */
public class TeachUserHuifuInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nickname;
	private String image;
	private String content;
	private String ave;
	private String time;
	/**
	 * The setter stores the caller's array itself, and the getter returns that same array. An edit
	 * made through either side changes what the bean holds, and the array stays null until set.
	 */
	private String[] replylist;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAve() {
		return ave;
	}

	public void setAve(String ave) {
		this.ave = ave;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String[] getReplylist() {
		return replylist;
	}

	public void setReplylist(String[] replylist) {
		this.replylist = replylist;
	}
}
