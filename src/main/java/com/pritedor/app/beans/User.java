/*
 * Holds one user's profile as sixteen plain strings and one string array, each with a getter and
 * setter. It is Serializable with a fixed version id, so it can be stored or passed as a
 * serialized object. Nothing is validated or derived, so each field keeps exactly what was last
 * set.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 个人信息 (user/userinfo/ 返回的data)
 */
public class User implements Serializable {

	/**
	 * Because the id is fixed at 1, serialized instances stay readable after compatible field
	 * changes, and fields that were added read back as null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The nickname and real name are independent, and setting one leaves the other unchanged.
	 */
	private String nickname;
	private String realname;
	/**
	 * gender and gender_cn are separate fields. Setting one does not update the other, so set both
	 * together to keep them in step.
	 */
	private String gender;
	private String gender_cn;
	/**
	 * Dates are kept as the raw strings received, with no parsing or format check.
	 */
	private String birthdate;
	private String bright;
	private String goodat;
	private String experience;
	private String company;
	private String office;
	private String workdate;
	private String text;
	private String gs;
	private String profe;
	/**
	 * This flag is a string, not a boolean, so test it with equals on the exact code text.
	 */
	private String is_counselor;
	private String certification;
	private String[] img;	// 认证图片的路径

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender_cn() {
		return gender_cn;
	}

	public void setGender_cn(String gender_cn) {
		this.gender_cn = gender_cn;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getBright() {
		return bright;
	}

	public void setBright(String bright) {
		this.bright = bright;
	}

	public String getGoodat() {
		return goodat;
	}

	public void setGoodat(String goodat) {
		this.goodat = goodat;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getWorkdate() {
		return workdate;
	}

	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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

	public String getIs_counselor() {
		return is_counselor;
	}

	public void setIs_counselor(String is_counselor) {
		this.is_counselor = is_counselor;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller that edits the array changes this
	 * bean.
	 */
	public String[] getImg() {
		return img;
	}

	/**
	 * Stores the caller's array reference, so later edits the caller makes to that array show
	 * through the getter.
	 */
	public void setImg(String[] img) {
		this.img = img;
	}
}
