package com.zalnolia.sdk.response;

import java.util.List;

/**
 * A LIST reply: the total row count and the rows of this page.
 */
public class ResListData {

	private int total;
	private List<Object> list;

	public ResListData(int total, List<Object> list) {
		this.total = total;
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public List<Object> getList() {
		return list;
	}
}
