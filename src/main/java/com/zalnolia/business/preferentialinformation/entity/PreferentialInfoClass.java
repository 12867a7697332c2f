/*
 * Holds the six text fields of one preferential item, read only through getters. rank is kept as
 * text, so turning it into a star count is left to whoever reads it.
 */
package com.zalnolia.business.preferentialinformation.entity;

/**
 * One preferential item; rank is the number of stars shown.
 */
public class PreferentialInfoClass {
	private String id;
	private String pid;
	private String title;
	private String code;
	private String range;
	private String rank;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

	public String getRange() {
		return range;
	}

	public String getRank() {
		return rank;
	}
}
