/*
 * Holds the five text fields of one order row. There are only getters, so nothing in this class
 * ever sets them.
 */
package com.zalnolia.business.orderlist.entity;

/**
 * One order row of the orders reply.
 */
public class OrderClass {
	private String id;
	private String title;
	private String use_time;
	private String name;
	private String code;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUse_time() {
		return use_time;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
