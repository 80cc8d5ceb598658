/*
 * Holds one record as twelve plain string fields with getters and setters, including names, an
 * image, start and end times and two flags. Nothing is parsed or validated, so every value stays
 * exactly as set and is null until then.
 */
package com.pritedor.app.beans;

public class JiLuListInfo {
	private String id;
	private String cuid;
	private String aname;
	private String bname;
	private String bimg;
	private String way;
	/**
	 * Start and end are stored as separate strings, with no check that the end comes after the
	 * start.
	 */
	private String starttime;
	private String endtime;
	private String ctime;
	private String ctext;
	/**
	 * Both flags are strings, not booleans, so test them with equals on the exact code text. Using
	 * == compares object identity and can fail even when the text is equal.
	 */
	private String iscomment;
	private String isreply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getBimg() {
		return bimg;
	}

	public void setBimg(String bimg) {
		this.bimg = bimg;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtext() {
		return ctext;
	}

	public void setCtext(String ctext) {
		this.ctext = ctext;
	}

	public String getIscomment() {
		return iscomment;
	}

	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}

	public String getIsreply() {
		return isreply;
	}

	public void setIsreply(String isreply) {
		this.isreply = isreply;
	}
}
