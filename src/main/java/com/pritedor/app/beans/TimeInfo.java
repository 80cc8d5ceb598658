/*
 * Holds one time slot as a start, an end and a status string, all unparsed. It is Serializable
 * with its version id fixed at 1.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 咨询师某天的一个时间段（user/timelist）：sub=0可选，1已预约，2已过时
 */
public class TimeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Start and end are separate strings, with no check that the end comes after the start.
	 */
	private String stime;
	private String etime;
	/**
	 * This is a string code, so compare it with equals against the exact text. Parsing "0" gives
	 * 0, but a null or empty value makes the parse throw.
	 */
	private String sub;

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}
}
