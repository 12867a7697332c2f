/*
 * Holds the widget references for one message-center row: id, type, title, time, content, a
 * read-flag text view and a checkbox. Each sits behind a plain getter and setter. Nothing in the
 * class reads or changes the widgets. Whoever builds the row stores them here and fetches them
 * again later.
 */
package com.zalnolia.business.messagecenter.view;

import android.widget.CheckBox;
import android.widget.TextView;

public class MessagecenterView {

	
	
	private TextView	 messageId;		 //id
	private TextView	messageType;//类型
	private TextView	messageTitle;//标题
	private TextView	messageTime;//时间
	private TextView	messageContent;//内容
	
	/**
	 * The read state is held as a TextView like the other fields, not as a boolean, so the caller
	 * decides how it is shown.
	 */
	private TextView	redFlag;//是否已读
	
	
	public TextView getMessageId() {
		return messageId;
	}

	
	public void setMessageId(TextView messageId) {
		this.messageId = messageId;
	}
	
	public TextView getRedFlag() {
		return redFlag;
	}
	
	public void setRedFlag(TextView redFlag) {
		this.redFlag = redFlag;
	}
	
	public TextView getMessageType() {
		return messageType;
	}
	
	public void setMessageType(TextView messageType) {
		this.messageType = messageType;
	}
	
	public TextView getMessageTitle() {
		return messageTitle;
	}
	
	public void setMessageTitle(TextView messageTitle) {
		this.messageTitle = messageTitle;
	}
	
	public TextView getMessageTime() {
		return messageTime;
	}
	
	public void setMessageTime(TextView messageTime) {
		this.messageTime = messageTime;
	}
	
	public TextView getMessageContent() {
		return messageContent;
	}
	
	public void setMessageContent(TextView messageContent) {
		this.messageContent = messageContent;
	}

	
	/**
	 * The row's checkbox is stored and returned the same way as the text fields.
	 */
	private CheckBox checkbox_operate_data;

	public CheckBox getCheckbox_operate_data() {
		return checkbox_operate_data;
	}

	public void setCheckbox_operate_data(CheckBox checkbox_operate_data) {
		this.checkbox_operate_data = checkbox_operate_data;
	}
	
	
}
