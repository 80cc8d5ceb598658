package com.pritedor.app.activitys;

import com.pritedor.app.tools.Preference;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** Orders put into the stand-in's store, and the seed user the screens run as. */
final class OrderRows {

	/**
	 * The auth value "auth-" + id matches the one user() stores on new users.
	 */
	static void login(String id) {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "id", id);
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "auth", "auth-" + id);
	}

	/** A row of the given fields (name, value, …); the store gives it its id. */
	static JSONObject insert(String table, String... kv) throws Exception {
		JSONObject row = new JSONObject();
		// Names and values must alternate. An odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		return ApiServer.store.insert(table, row);
	}

	/** A new user of that name, whose id is returned. */
	static String user(String nickname) throws Exception {
		// The voipaccount is "8" followed by up to seven digits from nanoTime, so it varies
		// between calls.
		JSONObject u = insert("user", "nickname", nickname, "voipaccount", "8" + System.nanoTime() % 10000000);
		// The auth is put on the returned row object, so it relies on that being the stored row.
		return u.put("auth", "auth-" + u.getString("id")).getString("id");
	}

	/** A consultation of a student with a counsellor. */
	static JSONObject consultation(String uid, String cuid, String status, String day, String start, String end) throws Exception {
		// Every consultation is paid, with way "2" and money 120. The nanoTime suffix keeps order
		// numbers apart.
		return insert("order", "uid", uid, "cuid", cuid, "way", "2", "money", "120", "status", status, "is_pay", "1",
				"day", day, "starttime", start, "endtime", end, "order_number", "ZX" + System.nanoTime());
	}
}
