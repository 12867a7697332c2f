/*
 * Integer codes that DataRequest places in Message.what to tell handlers how a request ended.
 */
package com.zalnolia.sdk.request;

public class MessageType {
    // 请求成功
    public static final int REQ_SUCCESS = 1;
    // 请求未取到数据
    public static final int REQ_NODATA = 2;
    // 请求失败
    public static final int REQ_FAILED = 3;
    // 请求超时
    public static final int REQ_TIMEOUT = 4;
    // 请求服务器错误
    public static final int REQ_SERVER_ERROR = 5;
    // 请求解析错误
    public static final int REQ_PARSE_ERROR = 6;
    // 请求连接失败（如连接超时）
	public static final int REQ_CONNTECT_FAIL = 7;
}
