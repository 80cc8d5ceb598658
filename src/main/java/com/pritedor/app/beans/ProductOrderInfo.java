/*
 * Holds one order as fifteen plain string fields with getters and setters, covering prices, day
 * counts, status and payment flags, party ids and names, and a time. No value is derived from
 * another, so each field holds exactly what was last set.
 */
package com.pritedor.app.beans;

public class ProductOrderInfo {
	private String orderid;
	private String num;
	private String title;
	/**
	 * The price fields are independent strings, and nothing here keeps them consistent. To total
	 * them, parse each one, because joining strings with + concatenates "100" and "20" into
	 * "10020".
	 */
	private String price;
	/**
	 * The two day counts are separate fields, and neither is computed from the other.
	 */
	private String c_days;
	private String u_price;
	private String b_days;
	private String jia_price;
	private String c_price;
	/**
	 * Status and is_pay are separate strings, so a paid state is read only from is_pay and an
	 * order status only from status.
	 */
	private String status;
	private String is_pay;
	/**
	 * auid identifies a party separately from the display names aname and cname. Those names are
	 * not looked up from it.
	 */
	private String auid;
	private String aname;
	private String cname;
	private String time;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getB_days() {
		return b_days;
	}

	public void setB_days(String b_days) {
		this.b_days = b_days;
	}

	public String getJia_price() {
		return jia_price;
	}

	public void setJia_price(String jia_price) {
		this.jia_price = jia_price;
	}

	public String getC_price() {
		return c_price;
	}

	public void setC_price(String c_price) {
		this.c_price = c_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getAuid() {
		return auid;
	}

	public void setAuid(String auid) {
		this.auid = auid;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
