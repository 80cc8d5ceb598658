package com.pritedor.app.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 本地配置的工具类
 * 所有值都以字符串存放在同一个SharedPreferences文件中
 */
public class Preference {
	private static final String NAME = "edushare";	// 配置文件名

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取一个值，没有时返回空字符串
	 */
	public static String GetPreference(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	/**
	 * 保存一个值
	 */
	public static void SetPreference(Context context, String key, String value) {
		Editor editor = getSp(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 删除一个值
	 */
	public static void RemovePreference(Context context, String key) {
		Editor editor = getSp(context).edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 读取一个数字，没有时返回"0"，调用处再用Integer.parseInt转换
	 */
	public static String getIntPreference(Context context, String key) {
		return getSp(context).getString(key, "0");
	}

	/**
	 * 当前登录用户的id
	 */
	public static String getId(Context context) {
		return GetPreference(context, "id");
	}

	/**
	 * 当前登录用户的auth
	 */
	public static String getAuth(Context context) {
		return GetPreference(context, "auth");
	}
}
