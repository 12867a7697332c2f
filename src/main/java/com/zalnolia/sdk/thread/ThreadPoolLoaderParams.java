/*
 * Loads thread_pool_param.properties once, through the context class loader, when the class
 * initializes, into a shared Properties object that each getter reads on every call. The numeric
 * getters trim and parse the value, so a missing key throws NullPointerException and non-numeric
 * text throws NumberFormatException; ThreadPoolFactory calls them during its own initialization.
 */
package com.zalnolia.sdk.thread;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ThreadPoolLoaderParams {

	private static Properties prop;
	static {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		InputStream is = cl
				.getResourceAsStream("thread_pool_param.properties");
		prop = new Properties();
		try {
			prop.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private ThreadPoolLoaderParams() {
	}

	public static int getQueueNum(){
	    return Integer.parseInt(prop.getProperty("thread_pool_queueNum").trim());
	}
	
	public static int getCorePoolSize(){
	    return Integer.parseInt(prop.getProperty("thread_pool_corePoolSize").trim());
	}
	
	public static int getMaximumPoolSize(){
	    return Integer.parseInt(prop.getProperty("thread_pool_maximumPoolSize").trim());
	}
	
	public static long getKeepAliveTime(){
	    return Long.parseLong(prop.getProperty("thread_pool_keepAliveTime").trim());
	}
	
	public static String getWebContext(){
		return prop.getProperty("web_context");
	}
}
