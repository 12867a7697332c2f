package com.zalnolia.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds entity objects from JSON: each declared field takes the value of the key of the same name.
 */
public class JSONParseUtil {

	/**
	 * A new instance of cls with its fields filled from obj, or null when cls cannot be made.
	 * String fields get the value's text (JSON null gives "null", objects and arrays their JSON
	 * text); other fields take a value of their type (an Object field any value, JSON null as null).
	 */
	public static Object reflectObject(Class<?> cls, JSONObject obj) {
		Object o;
		try {
			o = cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
		for (Field f : cls.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || !obj.has(f.getName())) {
				continue;
			}
			Object v = obj.opt(f.getName());
			Class<?> t = f.getType();
			try {
				f.setAccessible(true);
				if (t == String.class) {
					f.set(o, String.valueOf(v));
				} else if (t.isInstance(v)) {
					f.set(o, v == JSONObject.NULL ? null : v);
				}
			} catch (Exception e) {
				// an inaccessible field stays unset
			}
		}
		return o;
	}

	/**
	 * The rows of a LIST reply ("rows"), each made into an instance of cls.
	 */
	public static List<Object> getDatas(Class<?> cls, JSONObject obj) {
		List<Object> list = new ArrayList<Object>();
		JSONArray rows = obj.optJSONArray("rows");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null) {
				list.add(reflectObject(cls, row));
			}
		}
		return list;
	}

	/**
	 * The total row count of a LIST reply ("total"), 0 when absent.
	 */
	public static int getTotal(JSONObject obj) {
		return obj.optInt("total", 0);
	}
}
