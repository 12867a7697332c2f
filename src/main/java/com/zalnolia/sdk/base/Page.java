package com.zalnolia.sdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Paging state of a list request: 1-based page number and page size, sent as "page" and "rows".
 */
public class Page {

	private int pageNo = 1;
	private int pageSize;
	private Map<String, String> pageParams = new HashMap<String, String>();

	public Page(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The same map on every call, so keys callers add (sort order) stay with the page.
	 */
	public Map<String, String> getPageParams() {
		pageParams.put("page", String.valueOf(pageNo));
		pageParams.put("rows", String.valueOf(pageSize));
		return pageParams;
	}
}
