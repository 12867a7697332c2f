package com.zalnolia.business.login.entity;

/**
 * The dictionary reply (shanghuDict): the same envelope as RegistData, kept as a class of its own so
 * that a screen waiting for both replies can tell them apart.
 */
public class RegistDataO {
	private String success;
	private String msg;
	private String data;

	public String getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
