/*
 * Holds four plain string fields with getters and setters. It is Serializable with its version id
 * fixed at 1.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 关注、粉丝列表条目（user/focus, user/fans）
 */
public class GuanZhuInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * uid is the only identifier in this bean, because there is no separate record id.
	 */
	private String uid;
	private String nickname;
	private String gs;
	/**
	 * The image value is stored as given, and no address or path is resolved here.
	 */
	private String image;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGs() {
		return gs;
	}

	public void setGs(String gs) {
		this.gs = gs;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
