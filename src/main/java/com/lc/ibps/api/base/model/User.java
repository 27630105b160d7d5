/*
 * Plain holder for a user's id, account and full name. Each field has one getter and one setter,
 * and no value is checked.
 */
package com.lc.ibps.api.base.model;

public class User {

	private String id;
	private String account;
	private String fullname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
}
