package com.zalnolia.business.merchantinformation.entity;

/**
 * A dictionary entry (community, category, kind or type) shown in a spinner by its name.
 */
public class SheQu {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
