/*
 * Keeps the three text views of one notification row together; each getter returns the view its
 * setter last stored, and null until a setter has run.
 */
package com.zalnolia.business.homepage.view;

import android.widget.TextView;

/**
 * Row holder of a message notification: its title, time and content.
 */
public class MessageNotificationView {
	private TextView name;
	private TextView time;
	private TextView content;

	public TextView getName() {
		return name;
	}

	public void setName(TextView name) {
		this.name = name;
	}

	public TextView getTime() {
		return time;
	}

	public void setTime(TextView time) {
		this.time = time;
	}

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

}
