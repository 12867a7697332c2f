/*
 * HTTP verb for DataRequest. Any value other than GET is sent as POST.
 */
package com.zalnolia.sdk.request;

/**
 * 请求服务方式
 *
 */
public enum RequestMethod {
	GET, POST;
}
