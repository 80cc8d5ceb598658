// Part of the API server stand-in (see ApiServer): the VoIP/IM SDK's cloud. A file message's upload comes to
// im/upload with the sender's token; the answer is the cloud's XML (<Response><statusCode>…), as the SDK reads it.
package stubserver;

import org.json.JSONObject;

public final class ImRoutes {

	private ImRoutes() {
	}

	public static void register() {
		ApiServer.route("im/upload", r -> {
			if (ApiServer.store.first("user", "token", r.p("token")) == null) {
				return reply("170005", "token无效");
			}
			if (!r.files.containsKey("file")) {
				return reply("170006", "没有文件");
			}
			ApiServer.store.insert("im_file", new JSONObject().put("token", r.p("token")).put("url", r.files.get("file")));
			return reply("000000", "上传成功");
		});
	}

	private static String reply(String code, String msg) {
		return "<Response><statusCode>" + code + "</statusCode><statusMsg>" + msg + "</statusMsg></Response>";
	}
}
