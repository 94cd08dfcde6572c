/*
 * Maps each object of a JSON array onto a new instance of the given class by reflection, matching
 * public field names to keys.
 */
package com.app.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把 JSON 数组转成实体列表：每一项的 public 字段取同名 key 的值.
 */
public class JsonUtils {

	public static <T> List<T> getInstance(Class<T> c, JSONArray array) throws JSONException {
		List<T> list = new ArrayList<T>();
		// A null array yields an empty list, not an error.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			try {
				// The class needs an accessible no-argument constructor; reflection failures are
				// rethrown as JSONException, so callers handle one exception type.
				T item = c.getDeclaredConstructor().newInstance();
				for (Field f : c.getFields()) {
					String key = f.getName();
					// A missing or null key leaves the field at its default, such as 0 for an int.
					if (Modifier.isStatic(f.getModifiers()) || json.isNull(key)) {
						continue;
					}
					Class<?> type = f.getType();
					if (type == int.class) {
						f.setInt(item, json.getInt(key));
					} else if (type == long.class) {
						f.setLong(item, json.getLong(key));
					} else if (type == double.class) {
						f.setDouble(item, json.getDouble(key));
					} else if (type == boolean.class) {
						f.setBoolean(item, json.getBoolean(key));
					} else {
						f.set(item, json.getString(key));
					}
				}
				list.add(item);
			} catch (ReflectiveOperationException e) {
				throw new JSONException(c.getName() + ": " + e);
			}
		}
		return list;
	}
}
