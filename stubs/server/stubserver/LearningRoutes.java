// Part of the API server stand-in (see ApiServer): the learning tools' routes — words by level and each
// user's unknown words, CVs and essays with likes and orders, study-abroad articles.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class LearningRoutes {

	private static final Store store = ApiServer.store;

	public static void register() {
		ApiServer.route("word/getallwords", r -> {
			JSONObject levels = new JSONObject();
			for (int i = 1; i <= 10; i++) {
				levels.put(String.valueOf(i), new JSONArray(store.where("word", "type", String.valueOf(i))));
			}
			return ApiServer.ok(levels);
		});
		ApiServer.route("word/getjibie", r -> ApiServer.ok(store.where("word", "type", r.p("type"))));
		ApiServer.route("word/intostrange", r -> {
			if (store.first("user", "id", r.p("userid")) == null || store.first("word", "id", r.p("wid")) == null) {
				return ApiServer.fail("400", "参数错误");
			}
			if (strange(r.p("userid"), r.p("wid")) == null) {
				store.insert("strange_word", new JSONObject().put("userid", r.p("userid")).put("wid", r.p("wid")));
			}
			return ApiServer.ok("", "已加入生词本");
		});
		ApiServer.route("word/getword", r -> {
			List<JSONObject> words = new ArrayList<JSONObject>();
			for (JSONObject s : store.where("strange_word", "userid", r.p("userid"))) {
				words.add(store.first("word", "id", s.getString("wid")));
			}
			return ApiServer.ok(words);
		});
		ApiServer.route("word/delword", r -> {
			JSONObject s = strange(r.p("userid"), r.p("wid"));
			if (s == null) {
				return ApiServer.fail("201", "生词不存在");
			}
			store.all("strange_word").remove(s);
			return ApiServer.ok("", "删除成功");
		});

		ApiServer.route("writer/cvinfos", r -> {
			if (r.p("cid").isEmpty()) {
				return ApiServer.ok(cvs(r.p("type"), ""));
			}
			// one CV's info, as its detail page loads it
			JSONObject cv = store.first("cv", "id", r.p("cid"));
			return cv == null ? ApiServer.fail("400", "参数错误") : ApiServer.ok(shown(cv));
		});
		ApiServer.route("writer/searchs", r -> ApiServer.ok(cvs(r.p("type"), r.p("keyword"))));
		ApiServer.route("writer/is_like", r -> ApiServer.ok(like(r) == null ? "0" : "1"));
		ApiServer.route("writer/like", r -> {
			JSONObject cv = store.first("cv", "id", r.p("cid"));
			if (cv == null || store.first("user", "id", r.p("uid")) == null) {
				return ApiServer.fail("400", "参数错误");
			}
			if (like(r) != null) {
				return ApiServer.fail("201", "已经赞过了");
			}
			store.insert("cv_like", new JSONObject().put("uid", r.p("uid")).put("cid", r.p("cid")));
			cv.put("b_num", String.valueOf(cv.getInt("b_num") + 1));
			return ApiServer.ok("", "点赞成功");
		});
		ApiServer.route("writer/cancel_like", r -> {
			JSONObject like = like(r);
			if (like == null) {
				return ApiServer.fail("201", "还没有赞过");
			}
			store.all("cv_like").remove(like);
			JSONObject cv = store.first("cv", "id", r.p("cid"));
			cv.put("b_num", String.valueOf(cv.getInt("b_num") - 1));
			return ApiServer.ok("", "已取消点赞");
		});
		// A CV order: the orders' CV tab (writer/cone) lists the paid rows of table "cv_order" by "uid" (as in OrderRoutes).
		ApiServer.route("writer/cv_order", r -> {
			JSONObject cv = store.first("cv", "id", r.p("cid"));
			if (cv == null || store.first("user", "id", r.p("uid")) == null) {
				return ApiServer.fail("400", "参数错误");
			}
			long now = System.currentTimeMillis() / 1000;
			JSONObject order = store.insert("cv_order", new JSONObject().put("uid", r.p("uid")).put("cid", cv.getString("id"))
					.put("type", cv.getString("type")).put("title", cv.getString("title")).put("content", cv.getString("content"))
					.put("price", cv.getString("price")).put("tname", cv.getString("tname")).put("path", ApiServer.url(cv.getString("path")))
					.put("phone", r.p("phone")).put("email", r.p("email")).put("status", "0").put("pay_status", "0")
					.put("create_time", String.valueOf(now)));
			order.put("orderid", order.getString("id")).put("order_num", "CV" + now + order.getString("id"));
			return ApiServer.ok(new JSONObject().put("orderid", order.getString("orderid"))
					.put("order_num", order.getString("order_num")).put("price", order.getString("price")), "下单成功");
		});
		// The billing side: an order stays unpaid unless a test's own call sets its pay_status to "1".
		ApiServer.route("writer/isalipay", r -> {
			JSONObject order = store.first("cv_order", "orderid", r.p("order_id"));
			if (order == null || !order.getString("uid").equals(r.p("uid"))) {
				return ApiServer.fail("400", "订单不存在");
			}
			return "1".equals(order.getString("pay_status")) ? ApiServer.ok("", "已支付") : ApiServer.fail("201", "订单未支付");
		});

		ApiServer.route("user/articlelist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject a : store.all("article")) {
				out.add(new JSONObject(a.toString()).put("picture", ApiServer.url(a.getString("picture"))));
			}
			return ApiServer.ok(out);
		});
	}

	private static JSONObject strange(String userid, String wid) throws Exception {
		for (JSONObject s : store.where("strange_word", "userid", userid)) {
			if (s.getString("wid").equals(wid)) {
				return s;
			}
		}
		return null;
	}

	private static JSONObject like(ApiServer.Req r) throws Exception {
		for (JSONObject l : store.where("cv_like", "uid", r.p("uid"))) {
			if (l.getString("cid").equals(r.p("cid"))) {
				return l;
			}
		}
		return null;
	}

	/** Essays are type "1", CVs every other type; a keyword matches title, content, tag or writer. */
	private static List<JSONObject> cvs(String type, String keyword) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject cv : store.all("cv")) {
			String text = cv.getString("title") + cv.getString("content") + cv.getString("tname") + cv.getString("nickname");
			if ("1".equals(type) == "1".equals(cv.getString("type")) && text.contains(keyword)) {
				out.add(shown(cv));
			}
		}
		return out;
	}

	/** A CV as the app sees it, with the addresses of its pictures. */
	private static JSONObject shown(JSONObject cv) throws Exception {
		return new JSONObject(cv.toString()).put("image", ApiServer.url(cv.getString("image"))).put("path", ApiServer.url(cv.getString("path")));
	}
}
