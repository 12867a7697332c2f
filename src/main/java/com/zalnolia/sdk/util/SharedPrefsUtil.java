/*
 * Stores and reads string and int settings in one private preferences file, which each call opens
 * by the fixed name below.
 */
package com.zalnolia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file.
 */
public class SharedPrefsUtil {

	private static final String NAME = "zalnolia_business";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putStringValue(Context context, String key, String value) {
		// commit writes synchronously, and its success flag is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getStringValue(Context context, String key, String defValue) {
		// defValue comes back only when the key is absent.
		return prefs(context).getString(key, defValue);
	}

	public static void putIntValue(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getIntValue(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}
}
