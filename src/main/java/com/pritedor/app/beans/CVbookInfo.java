/*
 * Holds one entry as fifteen plain string fields with getters and setters, and it can be passed
 * through Java serialization because it implements Serializable. The class declares no
 * serialVersionUID, so Java derives one from its members. Changing the fields changes that id, and
 * serialized instances made before such a change then fail to deserialize.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 学长姐文书与致胜CV的一条
 */
public class CVbookInfo implements Serializable {
	private String id;
	private String uid;
	private String image;
	private String nickname;
	private String gs;
	private String profe;
	private String hs;
	private String offer;
	private String title;
	private String tname;
	private String content;
	private String path;
	/**
	 * Counts are stored as strings, so parse them before comparing or adding. Compared as text,
	 * "10" sorts before "9", and "10" + "9" gives "109", not 19.
	 */
	private String b_num;
	private String p_num;
	/**
	 * The price is a string, so any arithmetic must parse it first, and that parse throws if the
	 * text is not numeric.
	 */
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getProfe() {
		return profe;
	}

	public void setProfe(String profe) {
		this.profe = profe;
	}

	public String getHs() {
		return hs;
	}

	public void setHs(String hs) {
		this.hs = hs;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getB_num() {
		return b_num;
	}

	public void setB_num(String b_num) {
		this.b_num = b_num;
	}

	public String getP_num() {
		return p_num;
	}

	public void setP_num(String p_num) {
		this.p_num = p_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
