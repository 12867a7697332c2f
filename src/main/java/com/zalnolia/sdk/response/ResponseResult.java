/*
 * Pairs an outcome with a string payload; HttpRequestUtil puts the response body here on success,
 * and null or the text " timed out " on failure.
 */
package com.zalnolia.sdk.response;

public class ResponseResult {
	private ResResultType resResultType;
	private String data;

	public ResponseResult(ResResultType resResultType, String data) {
		this.resResultType = resResultType;
		this.data = data;
	}

	public ResResultType getResResultType() {
		return resResultType;
	}

	public void setResResultType(ResResultType resResultType) {
		this.resResultType = resResultType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
