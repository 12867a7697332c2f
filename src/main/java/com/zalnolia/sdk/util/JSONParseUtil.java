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
	 * text); Object fields get the value itself (JSON null gives null).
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
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(o, "true".equals(String.valueOf(v)));
				} else if (t == int.class || t == Integer.class) {
					f.set(o, Integer.parseInt(String.valueOf(v)));
				} else if (v == JSONObject.NULL) {
					if (!t.isPrimitive()) {
						f.set(o, null);
					}
				} else if (t.isInstance(v)) {
					f.set(o, v);
				}
			} catch (Exception e) {
				// a value that does not fit the field leaves the field unset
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
