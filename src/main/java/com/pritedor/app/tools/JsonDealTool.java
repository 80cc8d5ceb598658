package com.pritedor.app.tools;

import com.pritedor.app.beans.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 解析服务器返回的json
 * 返回格式 {"code":"200","msg":"…","data":…}
 */
public class JsonDealTool {

	/**
	 * 取json对象中一个键的值，以字符串返回(对象和数组返回其json文本)
	 */
	public static String getOnedata(String json, String key) throws JSONException {
		JSONObject obj = new JSONObject(json);
		return obj.getString(key);
	}

	/**
	 * 把json数组拆成字符串数组，每项是元素的文本(对象为其json文本)
	 */
	public static String[] getArray(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		String[] result = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			result[i] = array.getString(i);
		}
		return result;
	}

	/**
	 * 把国家列表的json数组转成名称数组
	 * 元素为字符串时直接使用，为对象时取其第一个键的值
	 */
	public static String[] getArrayJson(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		String[] result = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null && obj.length() > 0) {
				result[i] = obj.getString(obj.keys().next());
			} else {
				result[i] = array.getString(i);
			}
		}
		return result;
	}

	/**
	 * 用json对象的键给bean的同名String字段赋值，json中没有的字段保持null
	 */
	public static <T> T json2Bean(String json, Class<T> clazz) throws JSONException {
		JSONObject obj = new JSONObject(json);
		T bean;
		try {
			bean = clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
				continue;
			}
			String name = field.getName();
			if (obj.has(name)) {
				field.setAccessible(true);
				try {
					field.set(bean, obj.getString(name));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return bean;
	}

	/**
	 * 解析个人信息，img为图片路径数组
	 */
	public static User getUser(String json) throws JSONException {
		User user = json2Bean(json, User.class);
		JSONArray imgs = new JSONObject(json).optJSONArray("img");
		if (imgs != null) {
			String[] img = new String[imgs.length()];
			for (int i = 0; i < imgs.length(); i++) {
				img[i] = imgs.getString(i);
			}
			user.setImg(img);
		}
		return user;
	}
}
