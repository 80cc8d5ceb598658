/*
 * Holds one bill entry as five plain string fields with getters and setters, with nothing parsed
 * or validated.
 */
package com.pritedor.app.beans;

/**
 * 账单：time为秒，t为1收入2支出，type为账单类别
 */
public class UserBillInfo {
	private String time;
	private String t;
	private String type;
	/**
	 * The price carries no sign of its own, and its direction is held separately in t. Parse it
	 * before any sum, because "30" + "5" joined as strings gives "305".
	 */
	private String price;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
