/*
 * Holds one academic record as twelve plain string fields with getters and setters. It is
 * Serializable with its version id fixed at 1, so it can be stored or passed as a serialized
 * object.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 用户的一条学历认证信息
 */
public class UserAcademic implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String country;
	private String school;
	private String profe;
	private String rs;
	/**
	 * The time is kept as the raw string, with no parsing here.
	 */
	private String atime;
	/**
	 * isread and status are separate string codes. Compare each with equals on the exact text,
	 * because neither is derived from the other.
	 */
	private String isread;
	private String degreenum;
	private String gcn;
	/**
	 * There are exactly two fixed image slots, not a list, so a third image has nowhere to go in
	 * this bean.
	 */
	private String image1;
	private String image2;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getProfe() {
		return profe;
	}

	public void setProfe(String profe) {
		this.profe = profe;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public String getAtime() {
		return atime;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getDegreenum() {
		return degreenum;
	}

	public void setDegreenum(String degreenum) {
		this.degreenum = degreenum;
	}

	public String getGcn() {
		return gcn;
	}

	public void setGcn(String gcn) {
		this.gcn = gcn;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
