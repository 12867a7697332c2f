package com.zalnolia.business.messagecenter.entity;

/**
 * A message of the message center; also the list reply's data: the two counts and msgInfo, the
 * JSON array text of the messages.
 */
public class MessagecenterClass {
	private String id;
	private String msg_content;
	private String msg_type_name;
	private String send_date;
	private String msg_read_status;
	private String platformCount;
	private String oaCount;
	private String msgInfo;
	/** Selected in the list's edit mode. */
	public boolean isCheck;

	public String getId() {
		return id;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public String getMsg_type_name() {
		return msg_type_name;
	}

	public String getSend_date() {
		return send_date;
	}

	public String getMsg_read_status() {
		return msg_read_status;
	}

	public String getPlatformCount() {
		return platformCount;
	}

	public String getOaCount() {
		return oaCount;
	}

	public String getMsgInfo() {
		return msgInfo;
	}
}
