/*
 * Singleton entry point. It wraps each request's arguments in a DataRequest and hands it to the
 * shared thread pool, so the call returns at once and the outcome arrives later through the given
 * Handler.
 */
package com.zalnolia.sdk.request;

import android.content.Context;
import android.os.Handler;

import com.zalnolia.sdk.thread.ThreadPoolFactory;

import java.util.Map;

public class DataDao {

	private static DataDao dao = new DataDao();
	
	private DataDao(){}

	public static DataDao getInstance() {
		if (dao == null) {
			dao = new DataDao();
		}
		return dao;
	}

	/**
	 * nameSpace and methodName form the URL path, and cls is the target type for LIST and OBJECT
	 * parsing.
	 */
	public void requestData(Context context, Handler handler,ResultDataMethod resultDataMethod, String nameSpace,
			String methodName, Map<String, String> paramsMap,
			RequestMethod requestMethod, Class cls) {
		DataRequest dr = new DataRequest(context, handler,resultDataMethod, nameSpace, methodName,
				paramsMap, requestMethod, cls);
		ThreadPoolFactory.getInstance().execute(dr);
	}
}
