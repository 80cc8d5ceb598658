// Part of the API server stand-in (see ApiServer): orders and evaluations. Consultation orders (table "order":
// uid the student, cuid the counsellor, day + starttime/endtime the booked slot, status 1 booked, 2 cancelled,
// 3 done, is_pay), their evaluations (table "comment"), custom-service orders (table "customized_order",
// auid the student, cuid the counsellor, with their timeline in "customized_sign") and CV/essay orders ("cv_order",
// uid the buyer, pay_status). Only paid orders can be started, moved on, sent again or confirmed.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.route;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class OrderRoutes {

	private static final Store s = ApiServer.store;

	public static void register() {
		route("order/clist", r -> page(orders(r.p("userid"), null), r));
		route("order/record", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : orders(r.p("uid"), "3")) {
				JSONObject c = s.first("comment", "cid", o.getString("id"));
				JSONObject cu = s.first("user", "id", o.optString("cuid"));
				out.add(o.put("ctext", c == null ? "" : c.getString("content")).put("iscomment", c == null ? "0" : "1")
						.put("isreply", c != null && c.getJSONArray("replylist").length() > 0 ? "1" : "0")
						.put("bimg", cu == null ? "" : ApiServer.url(cu.optString("img"))).put("ctime", String.valueOf(time(o, "starttime") / 1000)));
			}
			return page(out, r);
		});
		route("order/wcancel", r -> {
			JSONObject o = s.first("order", "id", r.p("id"));
			if (o == null || !r.p("uid").equals(o.optString("uid"))) {
				return fail("-100", "订单不存在");
			}
			if (!"1".equals(o.optString("status"))) {
				return fail("-100", "订单已不能取消");
			}
			if (System.currentTimeMillis() >= time(o, "starttime")) {
				return fail("-100", "咨询已开始，无法取消");
			}
			o.put("status", "2");
			return ok("", "取消成功");
		});
		route("order/is_orderhave", r -> {
			JSONObject o = s.first("order", "id", r.p("id"));
			if (o == null || !r.p("uid").equals(o.optString("uid")) || !"1".equals(o.optString("status"))) {
				return fail("-500", "订单不存在");
			}
			long now = System.currentTimeMillis();
			if (!"1".equals(o.optString("is_pay"))) {
				return fail("-150", "订单未支付");
			}
			if (now < time(o, "starttime")) {
				return fail("-150", "还未到预约时间");
			}
			if (now > time(o, "endtime")) {
				return fail("-150", "预约时间已过");
			}
			JSONObject cu = s.first("user", "id", o.optString("cuid"));
			return ok(new JSONObject().put("time", o.optString("day") + " " + o.optString("starttime") + "--" + o.optString("endtime"))
					.put("type", o.optString("way")).put("counselorname", name(o.optString("cuid")))
					.put("counselorsid", cu == null ? "" : cu.optString("voipaccount")).put("voip_id", o.getString("id")));
		});

		route("comments/winput", r -> {
			JSONObject o = s.first("order", "id", r.p("cid"));
			if (o == null || !r.p("uid").equals(o.optString("uid")) || !"3".equals(o.optString("status"))) {
				return fail("-100", "订单不存在");
			}
			if (s.first("comment", "cid", r.p("cid")) != null) {
				return fail("-100", "已评价过");
			}
			int sum = 0;
			for (String k : new String[] { "kts", "pls", "pds" }) {
				sum += Integer.parseInt(r.p(k));
			}
			s.insert("comment", new JSONObject().put("cid", r.p("cid")).put("uid", r.p("uid")).put("kts", r.p("kts"))
					.put("pls", r.p("pls")).put("pds", r.p("pds")).put("ave", String.valueOf(Math.round(sum / 3f)))
					.put("content", r.p("content")).put("time", now()).put("replylist", new JSONArray()));
			return ok("", "评价成功");
		});
		route("comments/spec", r -> {
			JSONObject c = s.first("comment", "cid", r.p("cid"));
			if (c == null) {
				return fail("-500", "暂无评价");
			}
			JSONObject u = s.first("user", "id", c.getString("uid"));
			return ok(new JSONObject(c.toString()).put("nickname", name(c.getString("uid")))
					.put("image", u == null ? "" : ApiServer.url(u.optString("img"))));
		});
		route("comments/wreply", r -> {
			JSONObject o = s.first("order", "id", r.p("cid"));
			JSONObject c = s.first("comment", "cid", r.p("cid"));
			if (o == null || c == null || !r.p("uid").equals(o.optString("cuid"))) {
				return fail("-100", "不能回复这条评价");
			}
			c.getJSONArray("replylist").put(new JSONObject().put("nickname", name(r.p("uid"))).put("content", r.p("content")).put("time", now()));
			return ok("", "回复成功");
		});

		route("customized/cone", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : s.all("customized_order")) {
				if (r.p("userid").equals(o.optString("auid")) || r.p("userid").equals(o.optString("cuid"))) {
					out.add(o.put("aname", name(o.optString("auid"))).put("cname", name(o.optString("cuid"))));
				}
			}
			return ok(out);
		});
		customized("refuse", "cuid", "1", "4", "咨询师拒绝接单，订单已取消");
		customized("confirm", "cuid", "1", "3", "咨询师已接单");
		customized("complete", "cuid", "3", "5", "咨询师确认完成，等待用户确认");
		customized("over", "uid", "5", "6", "用户确认完成，订单已完成");
		customized("close", "uid", "1", "2", "用户取消订单");
		route("customized/sign", r -> ok(s.where("customized_sign", "orderid", r.p("orderid"))));

		route("writer/cone", r -> {
			List<JSONObject> paid = s.where("cv_order", "uid", r.p("userid"));
			paid.removeIf(o -> !"1".equals(o.optString("pay_status")));
			return ok(paid);
		});
		route("writer/send_again", r -> {
			JSONObject o = cvOrder(r);
			if (o == null) {
				return fail("-100", "订单不存在或未支付");
			}
			System.out.println("MAIL to " + o.optString("email") + ": " + o.optString("title"));
			return ok("", "发送成功");
		});
		route("writer/confirm", r -> {
			JSONObject o = cvOrder(r);
			if (o == null) {
				return fail("-100", "订单不存在或未支付");
			}
			if (!"0".equals(o.optString("status"))) {
				return fail("-100", "订单已确认");
			}
			o.put("status", "1");
			return ok("", "确认成功");
		});
	}

	/** A custom-service order's step: who (cuid counsellor, uid student) moves it from one status to the next. */
	private static void customized(String path, String who, String from, String to, String sign) {
		route("customized/" + path, r -> {
			JSONObject o = s.first("customized_order", "num", r.p("num"));
			if (o == null || !r.p(who).equals(o.optString("cuid".equals(who) ? "cuid" : "auid"))) {
				return fail("-100", "订单不存在");
			}
			if (!"1".equals(o.optString("is_pay")) || !from.equals(o.optString("status"))) {
				return fail("-100", "订单状态已改变");
			}
			o.put("status", to);
			if ("6".equals(to)) {
				WalletRoutes.income(o.optString("cuid"), o.optString("c_price", o.optString("price")), "5", "定制服务 " + o.optString("title"));
			}
			s.insert("customized_sign", new JSONObject().put("orderid", o.optString("orderid")).put("content", sign).put("time", now()));
			return ok("", "操作成功");
		});
	}

	/** The consultation orders a user booked or serves, with both names; only those of a status when one is given.
	 * A paid booked order whose slot has ended is done first, and its price goes to the counsellor's wallet. */
	private static List<JSONObject> orders(String uid, String status) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : s.all("order")) {
			if ("1".equals(o.optString("status")) && "1".equals(o.optString("is_pay")) && System.currentTimeMillis() > time(o, "endtime")) {
				o.put("status", "3");
				WalletRoutes.income(o.optString("cuid"), o.optString("money", o.optString("price")), "1", "咨询订单 " + o.optString("order_number", o.optString("orderid")));
			}
			if ((uid.equals(o.optString("uid")) || uid.equals(o.optString("cuid"))) && (status == null || status.equals(o.optString("status")))) {
				// order/create keeps the booking's number as orderid and each slot's price
				out.add(o.put("aname", name(o.optString("uid"))).put("bname", name(o.optString("cuid")))
						.put("order_number", o.optString("order_number", o.optString("orderid"))).put("money", o.optString("money", o.optString("price"))));
			}
		}
		return out;
	}

	private static JSONObject page(List<JSONObject> all, ApiServer.Req r) throws Exception {
		List<JSONObject> rows = ApiServer.page(all, r.p("page"), Integer.parseInt(r.p("pagesize")));
		return rows.isEmpty() ? fail("-500", "没有更多数据了") : ok(rows);
	}

	private static JSONObject cvOrder(ApiServer.Req r) {
		JSONObject o = s.first("cv_order", "orderid", r.p("order_id"));
		return o != null && r.p("uid").equals(o.optString("uid")) && "1".equals(o.optString("pay_status")) ? o : null;
	}

	private static String name(String uid) {
		JSONObject u = s.first("user", "id", uid);
		return u == null ? "" : u.optString("nickname");
	}

	private static long time(JSONObject o, String key) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.optString("day") + " " + o.optString(key)).getTime();
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
