// Stand-in for the Baidu location SDK demo's LocationApplication: only its static flag telling whether the
// SDK's player was initialised (nothing initialises it here, so it stays false).
package com.baidu.location.demo;

import android.app.Application;

public class LocationApplication extends Application {
	public static boolean isPlayerInitSuccess;
}
