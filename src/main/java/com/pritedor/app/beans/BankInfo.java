/*
 * Holds a bound bank card's id, holder name, bank name and card number as plain strings, with no
 * validation or formatting.
 */
package com.pritedor.app.beans;

/**
 * 绑定的银行卡：id即提现用的bankid
 */
public class BankInfo {
	private String id;
	private String username;
	private String bankname;
	/**
	 * The card number is kept as a string, so leading zeros survive and a long number cannot
	 * overflow a numeric type.
	 */
	private String banknum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBanknum() {
		return banknum;
	}

	public void setBanknum(String banknum) {
		this.banknum = banknum;
	}
}
