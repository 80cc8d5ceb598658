// Part of the API server stand-in (see ApiServer): a counsellor's custom services (table "customized"),
// the wallet (tables "wallet": balance and points a user, "bill": income t=1 / expenditure t=2),
// bank cards ("bankcard"), the pay password (user fields paypwd, is_password) and withdrawals ("withdraw").
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class WalletRoutes {

	private static final Store store = ApiServer.store;

	public static void register() {
		ApiServer.route("customized/clist", r -> ApiServer.ok(store.where("customized", "cuid", r.p("cuid"))));
		ApiServer.route("customized/edit", WalletRoutes::editProduct);
		ApiServer.route("customized/del", r -> store.delete("customized", "cid", r.p("cid"))
				? ApiServer.ok(null, "删除成功") : ApiServer.fail("-100", "服务不存在"));
		ApiServer.route("order/wallet", WalletRoutes::wallet);
		ApiServer.route("user/bankinfo", r -> user(r, true) == null ? relogin()
				: ApiServer.ok(store.where("bankcard", "uid", r.p("uid"))));
		ApiServer.route("user/bankcard", WalletRoutes::addCard);
		ApiServer.route("user/bank_del", r -> {
			JSONObject card = store.first("bankcard", "id", r.p("bid"));
			if (card == null || !card.getString("uid").equals(r.p("uid"))) {
				return ApiServer.fail("-100", "银行卡不存在");
			}
			store.all("bankcard").remove(card);
			return ApiServer.ok(null, "删除成功");
		});
		ApiServer.route("user/set_password", r -> {
			JSONObject u = user(r, false);
			if (u == null || r.p("password").isEmpty()) {
				return ApiServer.fail("-100", "设置失败");
			}
			u.put("paypwd", r.p("password")).put("is_password", "1");
			return ApiServer.ok(null, "设置成功");
		});
		ApiServer.route("user/anth_password", r -> {
			JSONObject u = user(r, false);
			return u != null && !u.optString("paypwd").isEmpty() && u.optString("paypwd").equals(r.p("password"))
					? ApiServer.ok(null) : ApiServer.fail("-150", "支付密码错误");
		});
		ApiServer.route("user/update_password", r -> {
			JSONObject u = user(r, false);
			if (u == null) {
				return ApiServer.fail("-500", "用户不存在");
			}
			if (!r.p("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
				return ApiServer.fail("-300", "邮箱格式不正确");
			}
			if (!r.p("email").equalsIgnoreCase(u.optString("email"))) {
				return ApiServer.fail("-150", "与绑定邮箱不一致");
			}
			String pwd = String.valueOf(100000 + new Random().nextInt(900000));
			u.put("paypwd", pwd).put("is_password", "1");
			System.out.println("Mail to " + u.getString("email") + ": pay password " + pwd);
			return ApiServer.ok(null, "邮件已发送");
		});
		ApiServer.route("user/withd", r -> {
			if (user(r, true) == null) {
				return relogin();
			}
			JSONObject card = store.first("bankcard", "id", r.p("bid"));
			if (card == null || !card.getString("uid").equals(r.p("uid"))) {
				return ApiServer.fail("-120", "请选择银行卡");
			}
			return withdraw(r, "bank", card.getString("bankname") + " " + card.getString("banknum"));
		});
		ApiServer.route("user/paypal", r -> {
			if (user(r, false) == null) {
				return relogin();
			}
			if (r.p("pay_name").isEmpty() || r.p("username").isEmpty()) {
				return ApiServer.fail("-120", "请填写支付宝账号");
			}
			return withdraw(r, "alipay", r.p("pay_name") + " " + r.p("username"));
		});
	}

	/** The user named by uid; with auth, only when the auth matches. */
	private static JSONObject user(ApiServer.Req r, boolean auth) {
		JSONObject u = store.first("user", "id", r.p("uid"));
		return u == null || auth && !u.optString("auth").equals(r.p("auth")) ? null : u;
	}

	private static JSONObject relogin() throws Exception {
		return ApiServer.fail("-110", "请重新登录");
	}

	private static String fmt(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The user's wallet row, made with balance 0 when missing. */
	static JSONObject walletOf(String uid) throws Exception {
		JSONObject w = store.first("wallet", "uid", uid);
		return w != null ? w : store.insert("wallet", new JSONObject().put("uid", uid).put("balance", "0").put("integral", "0"));
	}

	/** A counsellor's pay for finished work: an income bill (t=1) of the given type, added to the balance. */
	static void income(String uid, String price, String type, String content) throws Exception {
		JSONObject w = walletOf(uid);
		w.put("balance", fmt(new BigDecimal(w.getString("balance")).add(new BigDecimal(price))));
		store.insert("bill", new JSONObject().put("uid", uid).put("t", "1").put("type", type).put("price", price)
				.put("content", content).put("time", String.valueOf(now())));
	}

	/** Adds a service (no cid) or changes the counsellor's own one. */
	private static Object editProduct(ApiServer.Req r) throws Exception {
		if (store.first("user", "id", r.p("cuid")) == null) {
			return relogin();
		}
		try {
			new BigDecimal(r.p("price"));
			Integer.parseInt(r.p("c_days"));
		} catch (NumberFormatException e) {
			return ApiServer.fail("-130", "价格或天数不正确");
		}
		JSONObject row = store.first("customized", "cid", r.p("cid"));
		boolean add = r.p("cid").isEmpty();
		if (!add && (row == null || !row.getString("cuid").equals(r.p("cuid")))) {
			return ApiServer.fail("-100", "服务不存在");
		}
		if (add) {
			row = store.insert("customized", new JSONObject().put("cuid", r.p("cuid")).put("time", String.valueOf(now())));
			row.put("cid", row.getString("id"));
		}
		for (String k : new String[] { "title", "content", "price", "c_days", "u_price", "u_days" }) {
			row.put(k, r.p(k));
		}
		return ApiServer.ok(null, add ? "添加成功" : "修改成功");
	}

	private static Object wallet(ApiServer.Req r) throws Exception {
		if (user(r, true) == null) {
			return relogin();
		}
		BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
		List<JSONObject> list = store.where("bill", "uid", r.p("uid"));
		Collections.reverse(list);
		for (JSONObject bill : list) {
			BigDecimal p = new BigDecimal(bill.getString("price"));
			if ("1".equals(bill.getString("t"))) {
				in = in.add(p);
			} else {
				out = out.add(p);
			}
		}
		JSONObject w = walletOf(r.p("uid"));
		JSONObject total = new JSONObject().put("income", fmt(in)).put("expenditure", fmt(out))
				.put("balance", w.getString("balance")).put("integral", w.getString("integral"));
		return ApiServer.ok(new JSONObject().put("total", total).put("list", new JSONArray(list)));
	}

	private static Object addCard(ApiServer.Req r) throws Exception {
		if (user(r, true) == null) {
			return relogin();
		}
		if (r.p("username").isEmpty() || r.p("bankname").isEmpty()) {
			return ApiServer.fail("-100", "信息填写不完整");
		}
		if (!r.p("banknum").matches("\\d{12,19}")) {
			return ApiServer.fail("-130", "银行卡号不正确");
		}
		store.insert("bankcard", new JSONObject().put("uid", r.p("uid")).put("username", r.p("username"))
				.put("bankname", r.p("bankname")).put("banknum", r.p("banknum")));
		return ApiServer.ok(null, "添加成功");
	}

	/** Lowers the balance by money (more than 0, two decimals at most, not above the balance) and books the bill. */
	private static Object withdraw(ApiServer.Req r, String way, String account) throws Exception {
		BigDecimal money;
		try {
			money = new BigDecimal(r.p("money"));
		} catch (NumberFormatException e) {
			money = BigDecimal.ZERO;
		}
		if (money.signum() <= 0 || money.stripTrailingZeros().scale() > 2) {
			return ApiServer.fail("-130", "提现金额不正确");
		}
		JSONObject w = walletOf(r.p("uid"));
		BigDecimal balance = new BigDecimal(w.getString("balance"));
		if (money.compareTo(balance) > 0) {
			return ApiServer.fail("-140", "余额不足");
		}
		w.put("balance", fmt(balance.subtract(money)));
		String time = String.valueOf(now());
		store.insert("bill", new JSONObject().put("uid", r.p("uid")).put("t", "2").put("type", "4")
				.put("price", fmt(money)).put("content", "提现到 " + account).put("time", time));
		store.insert("withdraw", new JSONObject().put("uid", r.p("uid")).put("way", way).put("account", account)
				.put("money", fmt(money)).put("time", time));
		return ApiServer.ok(null, "提现申请已提交");
	}
}
