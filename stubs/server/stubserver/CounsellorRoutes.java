// Part of the API server stand-in (see ApiServer): counsellors by country, their free times ("time": uid,
// day yyyy-MM-dd, stime, etime) and price (user field), follows ("focus": uid follows fid), a counsellor's
// comments, booking orders and custom-service orders, kept in OrderRoutes' tables ("order", "comment",
// "customized_order").
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CounsellorRoutes {

	public static void register() {
		Store s = ApiServer.store;
		ApiServer.route("website/country", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : s.where("user", "is_counselor", "1")) {
				if (r.p("country").equals(u.optString("country"))) {
					found.add(HomeRoutes.teachInfo(u));
				}
			}
			return ApiServer.ok(found);
		});
		ApiServer.route("user/timelist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			for (JSONObject t : s.where("time", "uid", r.p("uid"))) {
				if (t.getString("day").equals(r.p("day"))) {
					String slot = t.getString("stime") + "-" + t.getString("etime");
					String sub = booked(r.p("uid"), r.p("day"), slot) ? "1"
							: (r.p("day") + " " + t.getString("stime")).compareTo(now) <= 0 ? "2" : "0";
					out.add(new JSONObject().put("stime", t.getString("stime")).put("etime", t.getString("etime")).put("sub", sub));
				}
			}
			out.sort((a, b) -> a.optString("stime").compareTo(b.optString("stime")));
			return ApiServer.ok(out);
		});
		ApiServer.route("user/wtime", r -> {
			if (me(r) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			s.all("time").removeIf(t -> t.optString("uid").equals(r.p("uid")) && t.optString("day").equals(r.p("day")));
			JSONArray times = new JSONArray(r.p("times").isEmpty() ? "[]" : r.p("times"));
			for (int i = 0; i < times.length(); i++) {
				String[] se = times.getString(i).split("-");
				s.insert("time", new JSONObject().put("uid", r.p("uid")).put("day", r.p("day")).put("stime", se[0]).put("etime", se[1]));
			}
			return ApiServer.ok("", "保存成功");
		});
		ApiServer.route("user/rprice", r -> {
			JSONObject u = me(r);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			if (!r.p("price").matches("\\d+(\\.\\d+)?")) {
				return ApiServer.fail("400", "价格格式不正确");
			}
			u.put("price", r.p("price"));
			return ApiServer.ok("", "设置成功");
		});
		ApiServer.route("user/wfocus", r -> {
			if (me(r) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			if (focus(r.p("uid"), r.p("fid")) == null) {
				s.insert("focus", new JSONObject().put("uid", r.p("uid")).put("fid", r.p("fid")));
			}
			return ApiServer.ok("", "关注成功");
		});
		ApiServer.route("user/dfocus", r -> {
			if (me(r) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			s.all("focus").remove(focus(r.p("uid"), r.p("fid")));
			return ApiServer.ok("", "已取消关注");
		});
		ApiServer.route("user/focus", r -> people(s.where("focus", "uid", r.p("uid")), "fid", "没有关注的人"));
		ApiServer.route("user/fans", r -> people(s.where("focus", "fid", r.p("uid")), "uid", "没有粉丝"));
		ApiServer.route("comments/userspec", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : s.all("comment")) {
				JSONObject o = s.first("order", "id", c.optString("cid"));
				if (o != null && r.p("uid").equals(o.optString("cuid"))) {
					JSONObject u = s.first("user", "id", c.optString("uid"));
					JSONArray replys = new JSONArray();
					JSONArray given = c.optJSONArray("replylist");
					for (int i = 0; given != null && i < given.length(); i++) {
						replys.put(given.getJSONObject(i).optString("content"));
					}
					out.add(new JSONObject().put("content", c.optString("content")).put("ave", c.optString("ave", "0"))
							.put("time", c.optString("time")).put("replylist", replys).put("nickname", u == null ? "" : u.optString("nickname"))
							.put("image", u == null ? "" : ApiServer.url(u.optString("img"))));
				}
			}
			return ApiServer.ok(out);
		});
		// One consultation order (OrderRoutes' table "order") a booked slot; the slots booked together share orderid.
		ApiServer.route("order/create", r -> {
			if (me(r) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JSONArray times = new JSONArray(r.p("times").isEmpty() ? "[]" : r.p("times"));
			if (times.length() == 0) {
				return ApiServer.fail("400", "请选择预约时间");
			}
			for (int i = 0; i < times.length(); i++) {
				if (booked(r.p("tuid"), r.p("day"), times.getString(i))) {
					return ApiServer.fail("400", "该时间段已被预约");
				}
			}
			JSONObject teacher = s.first("user", "id", r.p("tuid"));
			String price = teacher == null || teacher.optString("price").isEmpty() ? "0" : teacher.optString("price");
			String orderid = "ZX" + System.nanoTime();
			for (int i = 0; i < times.length(); i++) {
				String[] se = times.getString(i).split("-");
				s.insert("order", new JSONObject().put("orderid", orderid).put("uid", r.p("uid")).put("cuid", r.p("tuid"))
						.put("day", r.p("day")).put("starttime", se[0]).put("endtime", se[1]).put("way", r.p("way"))
						.put("price", price).put("status", "1").put("is_pay", "0").put("time", String.valueOf(System.currentTimeMillis() / 1000)));
			}
			return ApiServer.ok(new JSONObject().put("orderid", orderid).put("price", price).put("sumtime", String.valueOf(times.length()))
					.put("money", fmt(Double.parseDouble(price) * times.length())), "预约成功");
		});
		ApiServer.route("order/isalipay", r -> {
			List<JSONObject> rows = s.where("order", "orderid", r.p("orderid"));
			for (JSONObject o : rows) {
				if (!"1".equals(o.optString("is_pay"))) {
					return ApiServer.fail("300", "订单未支付");
				}
			}
			return rows.isEmpty() ? ApiServer.fail("300", "订单未支付") : ApiServer.ok("", "已支付");
		});
		// A custom-service order as OrderRoutes' "customized_order" keeps it (auid the student, cuid the counsellor).
		ApiServer.route("customized/create", r -> {
			JSONObject c = s.first("customized", "cid", r.p("cid"));
			if (c == null || s.first("user", "id", r.p("uid")) == null) {
				return ApiServer.fail("400", "服务不存在");
			}
			int days = r.p("u_days").isEmpty() ? 0 : Integer.parseInt(r.p("u_days"));
			double price = Double.parseDouble(c.optString("price", "0"));
			double jia = days * Double.parseDouble(c.optString("u_price", "0"));
			JSONObject o = s.insert("customized_order", new JSONObject().put("auid", r.p("uid")).put("cuid", r.p("cuid"))
					.put("cid", r.p("cid")).put("title", c.optString("title")).put("price", c.optString("price"))
					.put("c_days", c.optString("c_days")).put("u_price", c.optString("u_price")).put("b_days", String.valueOf(days))
					.put("jia_price", fmt(jia)).put("c_price", fmt(price + jia)).put("status", "1").put("is_pay", "0")
					.put("time", String.valueOf(System.currentTimeMillis() / 1000)));
			o.put("num", o.getString("id")).put("orderid", "DZ" + o.getString("id"));
			return ApiServer.ok(o, "下单成功");
		});
	}

	/** The logged-in caller: the user whose id is uid and whose auth matches. */
	private static JSONObject me(ApiServer.Req r) {
		JSONObject u = ApiServer.store.first("user", "id", r.p("uid"));
		return u != null && u.optString("auth").equals(r.p("auth")) && !r.p("auth").isEmpty() ? u : null;
	}

	private static JSONObject focus(String uid, String fid) {
		for (JSONObject f : ApiServer.store.where("focus", "uid", uid)) {
			if (f.optString("fid").equals(fid)) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject people(List<JSONObject> rows, String key, String none) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject f : rows) {
			JSONObject u = ApiServer.store.first("user", "id", f.optString(key));
			if (u != null) {
				out.add(new JSONObject().put("uid", u.getString("id")).put("nickname", u.optString("nickname"))
						.put("gs", u.optString("gs")).put("image", ApiServer.url(u.optString("img"))));
			}
		}
		return out.isEmpty() ? ApiServer.fail("400", none) : ApiServer.ok(out);
	}

	/** Whether an order not cancelled holds the counsellor's slot. */
	private static boolean booked(String cuid, String day, String slot) {
		String[] se = slot.split("-");
		for (JSONObject o : ApiServer.store.where("order", "cuid", cuid)) {
			if (day.equals(o.optString("day")) && !"2".equals(o.optString("status"))
					&& se[0].compareTo(o.optString("starttime")) >= 0 && se[1].compareTo(o.optString("endtime")) <= 0) {
				return true;
			}
		}
		return false;
	}

	private static String fmt(double d) {
		return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
