/*
 * Holds one record as twelve plain string fields with getters and setters, covering ids, names, a
 * method, an amount, a status, a day and start and end times. Nothing is parsed or validated here.
 */
package com.pritedor.app.beans;

public class ZiXunListInfo {
	/**
	 * id and order_number are stored independently, and neither is derived from the other.
	 */
	private String id;
	private String order_number;
	private String uid;
	private String cuid;
	private String aname;
	private String bname;
	private String way;
	/**
	 * The amount is a string, so parse it before any arithmetic. A non-numeric value makes that
	 * parse throw.
	 */
	private String money;
	private String status;
	/**
	 * The day, start and end are separate strings, with no check that they agree or that the end
	 * comes after the start.
	 */
	private String day;
	private String starttime;
	private String endtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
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
}
