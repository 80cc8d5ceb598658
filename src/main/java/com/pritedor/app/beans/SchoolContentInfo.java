/*
 * Holds one school record as fifteen plain string fields with getters and setters. It is
 * Serializable with a fixed version id, so it can be stored or passed as a serialized object.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 院校（DBHelper的TabSchool一行）：所属国家、省份，中英文名，类别、排名标记和排名
 */
public class SchoolContentInfo implements Serializable {

	/**
	 * Because the id is fixed at 1, serialized instances stay readable after compatible field
	 * changes, and fields that were added read back as null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each id field is paired with a display name (acid with acname, apid with apname). Nothing
	 * keeps a pair consistent, so set both members of a pair together.
	 */
	private String acid;
	private String acname;
	private String apid;
	private String apname;
	private String id;
	private String cnname;
	/**
	 * The Chinese and English names are independent fields, and either one can be null while the
	 * other is set.
	 */
	private String enname;
	private String stype;
	/**
	 * These six flags are separate string fields, not an array, so each is read and written on its
	 * own.
	 */
	private String tone;
	private String ttwo;
	private String tthree;
	private String tfour;
	private String tfive;
	private String tsix;
	private String pm;

	public String getAcid() {
		return acid;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public String getAcname() {
		return acname;
	}

	public void setAcname(String acname) {
		this.acname = acname;
	}

	public String getApid() {
		return apid;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public String getApname() {
		return apname;
	}

	public void setApname(String apname) {
		this.apname = apname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getTone() {
		return tone;
	}

	public void setTone(String tone) {
		this.tone = tone;
	}

	public String getTtwo() {
		return ttwo;
	}

	public void setTtwo(String ttwo) {
		this.ttwo = ttwo;
	}

	public String getTthree() {
		return tthree;
	}

	public void setTthree(String tthree) {
		this.tthree = tthree;
	}

	public String getTfour() {
		return tfour;
	}

	public void setTfour(String tfour) {
		this.tfour = tfour;
	}

	public String getTfive() {
		return tfive;
	}

	public void setTfive(String tfive) {
		this.tfive = tfive;
	}

	public String getTsix() {
		return tsix;
	}

	public void setTsix(String tsix) {
		this.tsix = tsix;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}
}
