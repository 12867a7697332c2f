package com.zalnolia.business.login.entity;

/**
 * The logged-in user as the login reply's data carries it; flag "0" means the merchant information
 * is not filled in yet, "1" that it is.
 */
public class LoginUserInfo {
	private String id;
	private String userName;
	private String fileName;
	private String flag;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFlag() {
		return flag;
	}
}
