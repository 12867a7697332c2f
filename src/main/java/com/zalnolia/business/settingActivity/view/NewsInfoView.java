/*
 * View holder with six TextView slots that CreditDetailsAdapter fills when it inflates a
 * new_notice_item row and reads back from the row's tag on reuse; each getter returns the
 * reference its setter stored.
 */
package com.zalnolia.business.settingActivity.view;

import android.widget.TextView;

public class NewsInfoView {
	private TextView id;
	private TextView title;
	private TextView content;
	private TextView createtime;
	/**
	 * In CreditDetailsAdapter this slot holds the R.id.is_submit view and receives submitted or
	 * not-submitted text, while url holds R.id.name and receives the entry's name.
	 */
	private TextView classifyname;
	private TextView url;
	

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

	public TextView getId() {
		return id;
	}

	public void setId(TextView id) {
		this.id = id;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getCreatetime() {
		return createtime;
	}

	public void setCreatetime(TextView createtime) {
		this.createtime = createtime;
	}

	public TextView getClassifyname() {
		return classifyname;
	}

	public void setClassifyname(TextView classifyname) {
		this.classifyname = classifyname;
	}

	public TextView getUrl() {
		return url;
	}

	public void setUrl(TextView url) {
		this.url = url;
	}

	

}
