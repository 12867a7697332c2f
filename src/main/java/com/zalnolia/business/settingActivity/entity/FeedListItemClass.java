package com.zalnolia.business.settingActivity.entity;

/**
 * One suggestion record; files is the JSON array text of its pictures ({download_url}).
 */
public class FeedListItemClass {
	private String content;
	private String auditise;
	private String cdate;
	private String files;

	public String getContent() {
		return content;
	}

	public String getAuditise() {
		return auditise;
	}

	public String getCdate() {
		return cdate;
	}

	public String getFiles() {
		return files;
	}
}
