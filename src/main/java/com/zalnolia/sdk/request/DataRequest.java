/*
 * Runnable that performs one HTTP GET or POST against the configured server and reports the result
 * to a Handler as a Message. The message's what field holds a MessageType code. The constructor
 * resolves the server base address from string resources into ServerPath's static fields. run
 * builds the URL, calls HttpRequestUtil, then passes the ResponseResult to parseRespData, which
 * converts the body according to ResultDataMethod. Any exception thrown while requesting or
 * parsing becomes a REQ_SERVER_ERROR message.
 */
package com.zalnolia.sdk.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalnolia.business.R;
import com.zalnolia.sdk.constant.Constant;
import com.zalnolia.sdk.constant.ServerPath;
import com.zalnolia.sdk.response.ResListData;
import com.zalnolia.sdk.response.ResResultType;
import com.zalnolia.sdk.response.ResponseResult;
import com.zalnolia.sdk.util.HttpRequestUtil;
import com.zalnolia.sdk.util.JSONParseUtil;
import com.zalnolia.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用来请求服务器的线程
 *
 */
public class DataRequest implements Runnable {
	
	private static final String HTTP = "http://";
	private Handler handler;
	private String methodName;
	private String nameSpace;
	private Map<String, String> paramsMap;
	private RequestMethod requestMethod;
	private Class<Object> cls;
	private ResultDataMethod resultDataMethod;
	private Context context;
	/**
	 * Set to 1 while run is in progress. A run call that sees 1 returns without sending anything.
	 */
	private Integer excutflag = 0 ;
	
	/**
	 * 服务器地址路径
	 */
	private String requestServerPath;
	
	public DataRequest(Context context,Handler handler,ResultDataMethod resultDataMethod, String nameSpace,
			String methodName, Map<String, String> paramsMap,
			RequestMethod requestMethod, Class<Object> cls) {
		this.context = context;
		this.handler = handler;
		this.resultDataMethod = resultDataMethod;
		this.methodName = methodName;
		this.nameSpace = nameSpace;
		this.paramsMap = paramsMap;
		this.requestMethod = requestMethod;
		this.cls = cls;
		//如果serverPath 的静态值不存在，那么从资源文件中获取并缓存serverPath
		//如果serverPath 存在直接使用
		if(StringUtil.isEmpty(ServerPath.serverIP)){
			//从资源文件中获取并缓存serverPath
			ServerPath.serverIP = this.context.getString(Constant.SERVER_IP);
			// Only the IP is checked for emptiness, so port and context are reloaded together with
			// it.
			ServerPath.serverPort = this.context.getString(Constant.SERVER_PORT);
			ServerPath.serverContext = this.context.getString(Constant.SERVER_CONTEXT);
		}
		requestServerPath = HTTP+ServerPath.serverIP+":"+ServerPath.serverPort+ServerPath.serverContext;
		
		if(StringUtil.isEmpty(ServerPath.serverUrl)){
			// Records the first base path computed; later instances leave it unchanged.
			ServerPath.serverUrl = requestServerPath;
		}
	}

	@Override
	public void run() {
		ResponseResult response = null;
		if(excutflag != 1) {
			excutflag = 1;
			if (RequestMethod.GET.equals(requestMethod)) {
				try {
					response = HttpRequestUtil.getRequestData(paramsMap,requestServerPath+nameSpace+"/"+methodName);
					parseRespData(response);
					// Reset on both success and exception paths so the same instance can run
					// again.
					excutflag = 0;
				} catch (Exception e) {
					excutflag = 0;
					requestException(e);
				}
			} else {
				try {
					response = HttpRequestUtil.postRequestData(paramsMap,requestServerPath+nameSpace+"/"+methodName);
					parseRespData(response);
					excutflag = 0;
				} catch (Exception e) {
					excutflag = 0;
					requestException(e);
				}
			}
		}
	}

	/**
	 * 请求异常处理
	 * @param e
	 */
	private void requestException(Exception e){
		Message message = new Message();
		message.what = MessageType.REQ_SERVER_ERROR;
		message.obj = context.getString(R.string.request_server_error_msg);
		handler.sendMessage(message);
		// A stack trace is printed only for exceptions without a message.
		if(e.getMessage() == null){
			e.printStackTrace();
		}
	}
	
	/**
	 * 用户未登录消息处理
	 * @param message
	 */
	private void requestUnLogin(Message message){
		// Not-logged-in is reported as a success code with the USER_UN_LOGIN key as the object, so
		// handlers have to check obj to tell it apart from real data.
		message.what = MessageType.REQ_SUCCESS;
		message.obj = Constant.USER_UN_LOGIN;
	}
	
	/**
	 * 解析返回的数据
	 * 
	 * @param response
	 *            :返回的数据保存在ResponseResult对象
	 * @throws Exception
	 */
	public void parseRespData(ResponseResult response) throws Exception  {
		Message message = new Message();
		// With a null response neither branch runs, and the handler receives a message with what 0
		// and no object.
		if (response != null) {
			if (response.getResResultType().equals(ResResultType.SUCCESS)) {
				//接口返回数据为用户未登录数据请求
				if(response.getData().equals(Constant.USER_UN_LOGIN)){
					requestUnLogin(message);
				}else{
					switch (resultDataMethod) {
					case LIST:
						parseList(response.getData(),message);
						break;
					case OBJECT:
						parseObject(response.getData(),message);
						break;
					case STRING:
						parseString(response.getData(),message);
						break;
					default:
						break;
					}
				}
			}else {
				
				// A failure body containing "timed out" is forwarded as-is under
				// REQ_CONNTECT_FAIL. Any other failure becomes REQ_FAILED with the generic
				// resource text.
				if(response.getData().contains("timed out")){
					message.what = MessageType.REQ_CONNTECT_FAIL;
					message.obj = response.getData();
				}else{
					message.what = MessageType.REQ_FAILED;
					message.obj = context.getString(R.string.request_server_error_msg);
				}		
			}
		}
		// Reached only when parsing did not throw. Otherwise run's catch sends REQ_SERVER_ERROR
		// instead, so each call yields one message.
		handler.sendMessage(message);
	}

	/**
	 * 处理Json数组
	 * @param data
	 * @param message
	 * @throws Exception
	 */
	private void  parseList(String data,Message message) throws Exception {
		JSONObject jsonObj = new JSONObject(data);
		List<Object> list = JSONParseUtil.getDatas(cls, jsonObj);
		if (list.size() > 0) {
			// Wraps the total read from the JSON object together with the parsed items. An empty
			// item list is reported as REQ_NODATA.
			ResListData resList = new ResListData(JSONParseUtil.getTotal(jsonObj),list);
			message.what = MessageType.REQ_SUCCESS;
			message.obj = resList;
		}else{
			message.what = MessageType.REQ_NODATA;
		}
	}
	
	/**
	 * 处理json对象,并封装对应的数据对象
	 * @param data
	 * @param message
	 * @throws Exception
	 */
	private void parseObject(String data,Message message) throws Exception {
		// Empty data is reported as no data without attempting to parse JSON.
		if(StringUtil.isEmpty(data)){
			message.what = MessageType.REQ_NODATA;
			return;
		}
		JSONObject jsonObj = new JSONObject(data);
		Object respData = JSONParseUtil.reflectObject(cls, jsonObj);
		if(respData!= null){
			message.what = MessageType.REQ_SUCCESS;
			message.obj = respData;
		}else{
			message.what = MessageType.REQ_NODATA;
		}
	}

	/**
	 * 返回服务器的String数据，需要处理掉双引号为正常数据
	 * @param data
	 * @param message
	 * @throws Exception
	 */
	private void parseString(String data,Message message) throws Exception{
		// Drops the first and last characters: a body of "\"abc\"" becomes "abc". Bodies shorter
		// than two characters make substring throw, which run reports as REQ_SERVER_ERROR.
		String respData1 = data.substring(1);
		String respData = respData1.substring(0, respData1.length()-1);
		message.what = MessageType.REQ_SUCCESS;
		message.obj = respData;
	}
}
