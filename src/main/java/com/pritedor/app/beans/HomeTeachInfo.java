/*
 * Holds one list entry as eleven plain string fields with getters and setters. It is Serializable
 * with a fixed version id, so it can be stored or passed as a serialized object.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 咨询师列表条目（首页、搜索、国别升学）
 */
public class HomeTeachInfo implements Serializable {

	/**
	 * Because the id is fixed at 1, serialized instances stay readable after compatible field
	 * changes, and fields that were added read back as null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Two identifiers, id and uid, are stored independently. Nothing here keeps them related, so
	 * use the one the caller's lookup expects.
	 */
	private String id;
	private String uid;
	private String nickname;
	private String gs;
	private String image;
	/**
	 * Certification is a raw string, not a boolean. A check must compare it with equals against
	 * the expected code text.
	 */
	private String certification;
	private String profe;
	private String hs;
	/**
	 * The price is a string, and a non-numeric value will make any parse throw.
	 */
	private String price;
	private String fs;
	private String pl;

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

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFs() {
		return fs;
	}

	public void setFs(String fs) {
		this.fs = fs;
	}

	public String getPl() {
		return pl;
	}

	public void setPl(String pl) {
		this.pl = pl;
	}
}
