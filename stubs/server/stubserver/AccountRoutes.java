// Part of the API server stand-in (see ApiServer): accounts (countries, SMS codes, register, log in,
// passwords, email), complaints and the users' system messages.
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AccountRoutes {

	private static final Random random = new Random();

	public static void register() {
		Store s = ApiServer.store;
		ApiServer.route("user/country", r -> {
			List<JSONObject> names = new ArrayList<JSONObject>();
			for (JSONObject c : s.all("country")) {
				names.add(new JSONObject().put("country", c.getString("country")));
			}
			return ApiServer.ok(names);
		});
		ApiServer.route("user/num", r -> {
			JSONObject c = s.first("country", "country", r.p("country"));
			return c == null ? ApiServer.fail("400", "没有这个国家") : ApiServer.ok(List.of(c));
		});
		ApiServer.route("user/sendm", r -> {
			String number = digits(r.p("telnum"));
			if (number.isEmpty()) {
				return ApiServer.fail("400", "手机号不能为空");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			s.delete("sms", "telnum", number);
			s.insert("sms", new JSONObject().put("telnum", number).put("code", code));
			System.out.println("SMS to " + number + ": " + code);
			return ApiServer.ok("");
		});
		ApiServer.route("user/reg", r -> {
			String top = digits(r.p("tel_top"));
			if (!codeMatches(top + r.p("telnum"), r.p("vcode"))) {
				return ApiServer.fail("400", "验证码错误");
			}
			if (user(top, r.p("telnum")) != null) {
				return ApiServer.fail("400", "该手机号已注册");
			}
			JSONObject u = s.insert("user", new JSONObject().put("telnum", r.p("telnum")).put("tel_top", top)
					.put("pwd", r.p("pwd")).put("nickname", r.p("telnum")).put("img", "/pics/avatar.png").put("is_cerf", "0")
					.put("is_counselor", "0").put("certification", "0").put("email", "").put("is_password", "0"));
			String id = u.getString("id");
			u.put("auth", "auth-" + id).put("accountsid", "acc-" + id).put("token", "tok-" + id)
					.put("voipaccount", "8" + id).put("voippwd", "vp-" + id);
			return ApiServer.ok(open(u), "注册成功");
		});
		ApiServer.route("user/login", r -> {
			JSONObject u = user(digits(r.p("tel_top")), r.p("telnum"));
			if (u == null || !u.getString("pwd").equals(r.p("pwd"))) {
				return ApiServer.fail("400", "手机号或密码错误");
			}
			return ApiServer.ok(open(u), "登录成功");
		});
		ApiServer.route("user/upwd", r -> {
			String top = digits(r.p("tel_top"));
			JSONObject u = user(top, r.p("tel"));
			if (u == null) {
				return ApiServer.fail("400", "该手机号未注册");
			}
			if (!codeMatches(top + r.p("tel"), r.p("vcode"))) {
				return ApiServer.fail("400", "验证码错误");
			}
			if (r.p("npwd").isEmpty() || !r.p("npwd").equals(r.p("cnpwd"))) {
				return ApiServer.fail("400", "两次密码不一致");
			}
			u.put("pwd", r.p("npwd"));
			return ApiServer.ok(new JSONObject().put("auth", u.getString("auth")), "密码修改成功");
		});
		ApiServer.route("user/email", r -> {
			JSONObject u = signedIn(r.p("id"), r.p("auth"));
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			u.put("email", r.p("email"));
			return ApiServer.ok("", "邮箱绑定成功");
		});
		ApiServer.route("complaint/suggest", r -> {
			if (r.p("content").isEmpty()) {
				return ApiServer.fail("400", "内容不能为空");
			}
			s.insert("complaint", new JSONObject().put("type", r.p("type")).put("fuid", r.p("fuid"))
					.put("content", r.p("content")).put("time", String.valueOf(System.currentTimeMillis() / 1000)));
			return ApiServer.ok("");
		});
		ApiServer.route("message/all", r -> {
			if (signedIn(r.p("userid"), r.p("auth")) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			return ApiServer.ok(s.where("message", "userid", r.p("userid")));
		});
		ApiServer.route("message/message_red", r -> {
			JSONObject m = message(r);
			if (m == null) {
				return ApiServer.fail("400", "消息不存在");
			}
			if ("0".equals(m.optString("isread"))) {
				m.put("isread", "1");
			}
			return ApiServer.ok("");
		});
		ApiServer.route("message/mess_collect", r -> {
			JSONObject m = message(r);
			if (m == null || !r.p("status").matches("[12]")) {
				return ApiServer.fail("400", "消息不存在");
			}
			m.put("isread", r.p("status"));
			return ApiServer.ok("", "2".equals(r.p("status")) ? "收藏成功" : "已取消收藏");
		});
	}

	/** A number's digits only: "+86" → "86". */
	private static String digits(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	private static JSONObject user(String telTop, String telnum) {
		for (JSONObject u : ApiServer.store.where("user", "telnum", telnum)) {
			if (telTop.equals(u.optString("tel_top"))) {
				return u;
			}
		}
		return null;
	}

	/** The user with this id whose auth is the given one, else null. */
	static JSONObject signedIn(String id, String auth) {
		JSONObject u = ApiServer.store.first("user", "id", id);
		return u != null && !auth.isEmpty() && auth.equals(u.optString("auth")) ? u : null;
	}

	/** Whether the code is the last one sent to the number; a matching code is used up. */
	private static boolean codeMatches(String number, String code) {
		JSONObject sms = ApiServer.store.first("sms", "telnum", number);
		if (sms == null || code.isEmpty() || !code.equals(sms.optString("code"))) {
			return false;
		}
		ApiServer.store.delete("sms", "telnum", number);
		return true;
	}

	private static JSONObject message(ApiServer.Req r) {
		JSONObject m = ApiServer.store.first("message", "id", r.p("id"));
		return m != null && r.p("userid").equals(m.optString("userid")) ? m : null;
	}

	/** What the app may see of a user: the row without its password. */
	private static JSONObject open(JSONObject u) throws Exception {
		JSONObject o = new JSONObject(u.toString());
		o.remove("pwd");
		// the app's savePwd reads these profile fields, unset ones included
		for (String k : new String[] { "gs", "hs", "profe", "backimg" }) {
			o.put(k, u.optString(k));
		}
		return o;
	}
}
