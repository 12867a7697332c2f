/*
 * Shared constants. Three of them are string resource ids for the server IP, port and context
 * path, which DataRequest resolves through Context.getString. The rest are literal keys matched
 * against server response data, broadcast action names, and texts for prompt dialogs.
 */
package com.zalnolia.sdk.constant;

import com.zalnolia.business.R;

public class Constant {

	/** 连接服务器IP **/
	public final static int SERVER_IP = R.string.server_IP;
	/** 连接服务器端口 **/
	public final static int SERVER_PORT = R.string.server_port;
	/** 连接服务器上下文 **/
	public final static int SERVER_CONTEXT = R.string.server_context;
	/** 用户登录过期 **/
	public final static String USER_LOGIN_LIMIT_EXPIRE = "user_login_limit_expire";
	/** 用户未进行登录 **/
	public final static String NO_USER_LOGIIN = "user_login_no_exist";
	/**正在注册的用户不能登录**/
	public final static String USER_REGISTING = "user_registing";
	/**未审核通过用户不能登录**/
	public final static String USER_REGIST_NOTPASS = "user_regist_unpass";
	/** 用户密码错误不能登录 **/
	public final static String PSW_NO_RIGNT = "pswNoRight";
	/** 用户不存在不能登录 **/
	public final static String USER_NO_EXIST = "userNoExist";
	/** 用户未登录动作标识 **/
	public static final String USER_UN_LOGIN = "unLogin";
	/** 用户未登录提示语 **/
	public static final String USER_UN_LOGIN_MSG = "你登录的用户信息已过期，请重新登录或者退出系统！";
	/**
	 * Message text for a wrong user name or password.
	 */
	public static final String USER_NO_LOGIN_MSG = "用户名密码错误！";
	/***广播响应--登录成功**/
	public static final String LOGIN_SUCCESS = "loginSuccess";
	/**
	 * Dialog title and button labels.
	 */
	public static final String DIALOG_PROMPT = "系统提示";
	public static final String DIALOG_CLOSE = "关闭";
	public static final String EXIT_SYS = "退出";
	public static final String SURE = "确定";
	public static final String RELOGIN = "重新登录";
}
