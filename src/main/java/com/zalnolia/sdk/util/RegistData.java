package com.zalnolia.sdk.util;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The reply envelope of the server; JSONParseUtil fills the fields from the reply's keys of the
 * same names.
 */
public class RegistData {

	private String success;
	private String msg;
	private String MSG;
	private Object data;
	private String edition;
	private String apkurl;
	private String description;
	private String id;
	private String url;
	private Object retCtnJsonObj;

	public RegistData() {
	}

	/**
	 * Copies the reply and parses its data, a JSON object, into cls (the JSONObject itself when cls
	 * is null). Callers pass null for the second class.
	 */
	public RegistData(RegistData registData, Class<?> listCls, Class<?> cls) {
		success = registData.success;
		msg = registData.msg;
		MSG = registData.MSG;
		data = registData.data;
		edition = registData.edition;
		apkurl = registData.apkurl;
		description = registData.description;
		id = registData.id;
		url = registData.url;
		try {
			Object content = data instanceof String ? new JSONTokener((String) data).nextValue() : data;
			if (content instanceof JSONObject) {
				retCtnJsonObj = cls == null ? content : JSONParseUtil.reflectObject(cls, (JSONObject) content);
			}
		} catch (Exception e) {
			retCtnJsonObj = null;
		}
	}

	public String getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getMSG() {
		return MSG;
	}

	public Object getData() {
		return data;
	}

	public String getEdition() {
		return edition;
	}

	public String getApkurl() {
		return apkurl;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public Object getRetCtnJsonObj() {
		return retCtnJsonObj;
	}
}
