// Part of the API server stand-in (see ApiServer): the main screen's banners, recommended counsellors, hot keywords and counsellor search.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class HomeRoutes {

	public static void register() {
		ApiServer.route("website/bann", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject b : ApiServer.store.all("banner")) {
				out.add(new JSONObject(b.toString()).put("picture", ApiServer.url(b.optString("picture"))));
			}
			return ApiServer.ok(out);
		});
		ApiServer.route("website/idxrec", r -> ApiServer.ok(counselors("")));
		// the search page recommends the five with the most fans
		ApiServer.route("website/kcrec", r -> {
			List<JSONObject> all = counselors("");
			all.sort((a, b) -> b.optInt("fs") - a.optInt("fs"));
			return ApiServer.ok(all.subList(0, Math.min(5, all.size())));
		});
		ApiServer.route("website/rhw", r -> {
			List<String> words = new ArrayList<String>();
			for (JSONObject w : ApiServer.store.all("hotword")) {
				words.add(w.optString("word"));
			}
			return ApiServer.ok(words);
		});
		ApiServer.route("user/sear", r -> {
			List<JSONObject> found = counselors(r.p("keyword").trim());
			return found.isEmpty() ? ApiServer.fail("201", "没有找到咨询师") : ApiServer.ok(found);
		});
	}

	/** Counsellors whose name, school, major or degree contains the keyword, as the lists show them. */
	static List<JSONObject> counselors(String keyword) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject u : ApiServer.store.where("user", "is_counselor", "1")) {
			String text = u.optString("nickname") + " " + u.optString("realname") + " " + u.optString("gs") + " " + u.optString("profe") + " " + u.optString("hs");
			if (text.contains(keyword)) {
				out.add(teachInfo(u));
			}
		}
		return out;
	}

	/** A counsellor row with the fields HomeTeachInfo reads. */
	static JSONObject teachInfo(JSONObject u) throws Exception {
		JSONObject t = new JSONObject();
		for (String k : new String[] { "id", "nickname", "gs", "hs", "profe", "certification", "price", "fs", "pl" }) {
			t.put(k, u.optString(k));
		}
		return t.put("uid", u.optString("id")).put("image", ApiServer.url(u.optString("img")));
	}
}
