package com.zalnolia.business.merchantinformation.entity;

/**
 * A grade entry of the preferential item spinner, shown by its name.
 */
public class SpinerListClass {
	private String id;
	private String name;
	private String code;

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return name;
	}
}
