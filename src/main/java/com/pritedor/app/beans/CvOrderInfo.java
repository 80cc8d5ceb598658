/*
 * Holds one order record as twelve plain string fields, including contact details and a creation
 * time. It is Serializable with a fixed version id, so it can be stored or passed as a serialized
 * object.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

public class CvOrderInfo implements Serializable {
	/**
	 * Because the id is fixed at 1, Java still accepts serialized instances after fields are added
	 * or removed. Fields missing from the stream read back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String orderid;
	private String order_num;
	/**
	 * Type and status are raw strings, and nothing here limits them to a set of allowed values.
	 * Test them with equals on the exact text, because "1" and "01" are different strings.
	 */
	private String type;
	private String status;
	private String title;
	private String content;
	/**
	 * The price is a string, so it must be parsed before any arithmetic.
	 */
	private String price;
	private String tname;
	private String path;
	private String phone;
	private String email;
	/**
	 * Kept as the raw string received, with no parsing or time-zone handling here.
	 */
	private String create_time;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
