/*
 * Holds the six text fields of one notice row, read only through getters. is_submit is kept as the
 * text the row carries, not as a boolean.
 */
package com.zalnolia.business.settingActivity.entity;

/**
 * One notice row; is_submit "1" means submitted.
 */
public class NewsInfoClass {
	private String id;
	private String name;
	private String title;
	private String content;
	private String create_date;
	private String is_submit;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getIs_submit() {
		return is_submit;
	}
}
