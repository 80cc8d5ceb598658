/*
 * Holds one service offer as eight plain string fields with getters and setters. No value is
 * parsed, and no total or deadline is computed here.
 */
package com.pritedor.app.beans;

/**
 * 定制服务：标题、内容、价格、完成天数、加急价格和加急天数
 */
public class ProductInfo {
	private String cid;
	private String title;
	private String content;
	/**
	 * Prices are strings, so a combined price must parse each one first. Adding "200" and "50" as
	 * strings gives "20050", while parsing them first gives 250.
	 */
	private String price;
	/**
	 * Day counts are strings too and must be parsed before any date arithmetic.
	 */
	private String c_days;
	private String u_price;
	private String u_days;
	/**
	 * The time is kept as the raw string, with no parsing here.
	 */
	private String time;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getC_days() {
		return c_days;
	}

	public void setC_days(String c_days) {
		this.c_days = c_days;
	}

	public String getU_price() {
		return u_price;
	}

	public void setU_price(String u_price) {
		this.u_price = u_price;
	}

	public String getU_days() {
		return u_days;
	}

	public void setU_days(String u_days) {
		this.u_days = u_days;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
