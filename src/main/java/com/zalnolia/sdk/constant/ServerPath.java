package com.zalnolia.sdk.constant;

/**
 * 用于访问服务器路径
 *
 */
public class ServerPath {
	/**
	 * 服务器IP地址
	 */
	public  static String serverIP ;
	/**
	 * 服务器指定的端口
	 */
	public  static String serverPort ;
	/**
	 * web项目名称上下文
	 */
	public  static String serverContext ;
	/**
	 * http://IP:port/serverContext
	 */
	public static String serverUrl ;
}
