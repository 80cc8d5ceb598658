// Part of the API server stand-in (see ApiServer): the user's profile (user/userinfo, user/wcui), becoming a
// counsellor (user/is_counselor) and the counsellor's degrees sent for review (user/educat, newwcert, delprofe).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

public final class ProfileRoutes {

	private static final String[] FIELDS = { "nickname", "realname", "gender", "birthdate", "goodat", "bright",
			"company", "office", "workdate", "experience", "text" };
	private static final String[] DEGREE = { "country", "school", "profe", "rs", "dorf", "atime", "isread", "degreenum", "gcn" };
	private static final String[] RS = { "本科", "硕士", "博士" };

	public static void register() {
		Store s = ApiServer.store;
		ApiServer.route("user/userinfo", r -> {
			JSONObject u = user(r.p("userid"), r.p("auth"));
			JSONObject counselor = s.first("user", "id", r.p("userid"));
			if (u == null && counselor != null && !"1".equals(r.p("moreinfo"))) {
				// another user's page (a counsellor's or a fan's): the public part of the profile only
				JSONObject info = new JSONObject();
				for (String f : new String[] { "nickname", "gs", "profe", "hs", "goodat", "bright", "experience", "certification", "is_counselor" }) {
					info.put(f, counselor.optString(f));
				}
				return ApiServer.ok(info);
			}
			if (u == null) {
				return ApiServer.fail("400", "请重新登录");
			}
			JSONObject info = new JSONObject(u.toString());
			info.remove("pwd");
			for (String f : FIELDS) {
				if (!info.has(f)) {
					info.put(f, "birthdate".equals(f) ? JSONObject.NULL : "");
				}
			}
			info.put("gender_cn", "1".equals(info.getString("gender")) ? "男" : "2".equals(info.getString("gender")) ? "女" : "");
			if ("1".equals(r.p("moreinfo"))) {
				info.put("img", u.optJSONArray("certimgs") == null ? new JSONArray() : u.getJSONArray("certimgs"));
			}
			return ApiServer.ok(info);
		});
		ApiServer.route("user/wcui", r -> {
			JSONObject u = user(r.p("id"), r.p("auth"));
			if (u == null) {
				return ApiServer.fail("400", "请重新登录");
			}
			for (String f : FIELDS) {
				if (r.params.containsKey(f)) {
					u.put(f, r.p(f));
				}
			}
			JSONArray imgs = new JSONArray();
			for (int i = 1; i <= 4; i++) {
				if (r.files.containsKey("img" + i)) {
					imgs.put(certifi(r.files.get("img" + i)));
				}
			}
			if (imgs.length() > 0) {
				u.put("certimgs", imgs);
			}
			return ApiServer.ok("", "修改成功");
		});
		ApiServer.route("user/is_counselor", r -> {
			JSONObject u = user(r.p("id"), r.p("auth"));
			if (u == null) {
				return ApiServer.fail("400", "请重新登录");
			}
			// the app's log in stores its "is_counselor" preference from is_cerf
			u.put("is_counselor", "1").put("is_cerf", "1");
			return ApiServer.ok("", "成功");
		});
		ApiServer.route("user/educat", r -> {
			// the degree is sent as 1/2/3 and listed by its name, as the app shows it
			JSONArray out = new JSONArray();
			for (JSONObject a : s.where("academic", "uid", r.p("uid"))) {
				out.put(new JSONObject(a.toString()).put("rs", RS[a.getInt("rs") - 1]));
			}
			return ApiServer.ok(out);
		});
		ApiServer.route("user/newwcert", r -> {
			if (user(r.p("uid"), r.p("auth")) == null) {
				return ApiServer.fail("400", "请重新登录");
			}
			JSONObject row = r.p("id").isEmpty() ? null : s.first("academic", "id", r.p("id"));
			if (row == null || !r.p("uid").equals(row.getString("uid"))) {
				row = s.insert("academic", new JSONObject().put("uid", r.p("uid")));
			}
			for (String f : DEGREE) {
				if (r.params.containsKey(f)) {
					row.put(f, r.p(f));
				}
			}
			for (int i = 1; i <= 2; i++) {
				if (r.files.containsKey("img" + i)) {
					row.put("image" + i, ApiServer.url(r.files.get("img" + i)));
				}
			}
			row.put("status", "1");
			return ApiServer.ok("", "提交成功");
		});
		ApiServer.route("user/delprofe", r -> {
			JSONObject row = s.first("academic", "id", r.p("id"));
			if (user(r.p("uid"), r.p("auth")) == null || row == null || !r.p("uid").equals(row.getString("uid"))) {
				return ApiServer.fail("400", "删除失败");
			}
			s.delete("academic", "id", r.p("id"));
			return ApiServer.ok("", "删除成功");
		});
	}

	/** The user whose id and auth match, else null. */
	private static JSONObject user(String id, String auth) {
		JSONObject u = ApiServer.store.first("user", "id", id);
		return u != null && u.optString("auth").equals(auth) ? u : null;
	}

	/** Moves an upload under /uploads/certifi/, where the app keeps its copies of the certificates. */
	private static String certifi(String path) {
		File dir = new File(ApiServer.uploads, "certifi");
		dir.mkdirs();
		String name = path.substring("/uploads/".length());
		new File(ApiServer.uploads, name).renameTo(new File(dir, name));
		return "/uploads/certifi/" + name;
	}
}
