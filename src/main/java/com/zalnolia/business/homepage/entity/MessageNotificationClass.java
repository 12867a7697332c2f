package com.zalnolia.business.homepage.entity;

/**
 * One message notification row, as the queryMessage reply's rows carry it.
 */
public class MessageNotificationClass {
	private String name;
	private String msg_title;
	private String creatime;
	private String msg_content;

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public String getCreatime() {
		return creatime;
	}

	public String getMsg_content() {
		return msg_content;
	}
}
