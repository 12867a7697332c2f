package com.zalnolia.sdk.request;

/**
 * 选择返回数据类型
 * 分别为 json array ,jsonobject ,单一String
 */
public enum ResultDataMethod {
	LIST, OBJECT,STRING;
}
