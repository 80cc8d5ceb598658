/*
 * Shows the profile page of the counselor named by the teachId extra, with a profile tab, a
 * reviews tab, a list of custom services and a follow button. onCreate fires up to four requests
 * through post, each tagged with its own what code, and mHandler dispatches the replies: 100 fills
 * the profile, 200 the reviews, 400 the services, and 700 checks whether the logged-in user
 * already follows this counselor. Follow and unfollow are sent as 500 and 600; on success they
 * flip isFocus, which decides what the next button click sends. mHandler is also handed to the
 * services adapter, and case 30 reports a custom service order.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.TeacherPersonalAdapter;
import com.pritedor.app.adapters.TeacherProductAdapter;
import com.pritedor.app.beans.GuanZhuInfo;
import com.pritedor.app.beans.ProductInfo;
import com.pritedor.app.beans.TeachUserHuifuInfo;
import com.pritedor.app.beans.User;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询师个人主页（extra teachId）：简介、定制服务、评价，关注/取消关注
 */
public class TeacherPersonalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * teachNickname starts empty and is set by the profile reply; the reviews adapter gets
	 * whatever value it holds when the 200 reply is handled.
	 */
	String teachId, teachNickname = "";
	TextView nameText, jianjieOne, jianjieTwo, jianjieThree, tv_empty;
	ImageView xlrz;
	Button attentionBtn;
	View infoLayout, evaluateLayout;
	ListView productList, pingjiaList;
	List<TeachUserHuifuInfo> HfList = new ArrayList<TeachUserHuifuInfo>();
	List<ProductInfo> proList = new ArrayList<ProductInfo>();
	/**
	 * Whether the logged-in user follows this counselor; it chooses between the unfollow (600) and
	 * follow (500) request.
	 */
	boolean isFocus = false;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			try {
				// A null result gives empty code and data, so no branch that checks for 200 runs.
				String code = result == null ? "" : JsonDealTool.getOnedata(result, "code");
				String data = result == null ? "" : JsonDealTool.getOnedata(result, "data");
				switch (msg.what) {
				case 100:
					if ("200".equals(code)) {
						setUserData(JsonDealTool.getUser(data));
					}
					break;
				case 200:
					if ("200".equals(code)) {
						setHuifuData(data);
					}
					break;
				case 400:
					if ("200".equals(code)) {
						proList.clear();
						for (String json : JsonDealTool.getArray(data)) {
							proList.add(JsonDealTool.json2Bean(json, ProductInfo.class));
						}
						// A new adapter over the refilled list; it receives mHandler and teachId
						// so its own requests report back to this handler.
						productList.setAdapter(new TeacherProductAdapter(TeacherPersonalActivity.this, mHandler, proList, teachId));
					}
					break;
				case 30:// 定制服务下单
					// On failure the server's msg is shown instead.
					Toast.makeText(TeacherPersonalActivity.this, "200".equals(code) ? "下单成功，请尽快付款" : JsonDealTool.getOnedata(result, "msg"), Toast.LENGTH_SHORT).show();
					break;
				// 500 and 600 share one branch: msg.what == 500 means now followed and 600 means
				// now unfollowed, and the server msg is shown either way.
				case 500:// 关注
				case 600:// 取消关注
					if ("200".equals(code)) {
						setFocus(msg.what == 500);
					}
					Toast.makeText(TeacherPersonalActivity.this, JsonDealTool.getOnedata(result, "msg"), Toast.LENGTH_SHORT).show();
					break;
				case 700:// 我的关注列表
					// Scans the user's follow list and marks the counselor followed when any
					// entry's uid equals teachId; no match leaves the button as it is.
					if ("200".equals(code)) {
						for (String json : JsonDealTool.getArray(data)) {
							if (teachId.equals(JsonDealTool.json2Bean(json, GuanZhuInfo.class).getUid())) {
								setFocus(true);
							}
						}
					}
					break;
				default:
					Toast.makeText(TeacherPersonalActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_personal);
		teachId = getIntent().getStringExtra("teachId");
		findViewById(R.id.teacher_personal_fanhui).setOnClickListener(this);
		findViewById(R.id.teacher_personal_button1).setOnClickListener(this);
		findViewById(R.id.teacher_personal_button2).setOnClickListener(this);
		attentionBtn = (Button) findViewById(R.id.teacher_personal_attention);
		attentionBtn.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.teacher_personal_textView2);
		xlrz = (ImageView) findViewById(R.id.teacher_personal_xlrz);
		jianjieOne = (TextView) findViewById(R.id.jianjie_one);
		jianjieTwo = (TextView) findViewById(R.id.jianjie_two);
		jianjieThree = (TextView) findViewById(R.id.jianjie_three);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		infoLayout = findViewById(R.id.ll_teacher_info);
		evaluateLayout = findViewById(R.id.ll_teacher_evaluate);
		productList = (ListView) findViewById(R.id.teacher_list);
		pingjiaList = (ListView) findViewById(R.id.linear_pingjia);
		// 自己的主页不能关注自己
		if (teachId.equals(Preference.GetPreference(this, "id"))) {
			attentionBtn.setVisibility(View.GONE);
		}
		// These three page requests run without a login check; each reply is matched by its what,
		// not by the order in which replies arrive.
		post("user/userinfo/", "useruserinfo", 100, "userid", teachId);
		post("comments/userspec/", "commentsuserspec", 200, "uid", teachId);
		post("customized/clist/", "customizedclist", 400, "cuid", teachId);
		// Follow state is only fetched when an auth value is stored.
		if (!TextUtils.isEmpty(Preference.GetPreference(this, "auth"))) {
			post("user/focus/", "userfocus", 700, "uid", Preference.GetPreference(this, "id"));
		}
	}

	/** 请求接口，结果以what/-what交给mHandler */
	void post(String path, String token, int what, String key, String value) {
		// Shared parameters: an md5 api_token of the route token, getTimeBase.getDay() and a fixed
		// suffix, then the stored auth, then one caller-chosen key and value.
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(token + getTimeBase.getDay() + "YOUR_API_SALT"));
		params.put("auth", Preference.GetPreference(this, "auth"));
		params.put(key, value);
		// Follow and unfollow also need the logged-in user's id as uid next to fid.
		if (what == 500 || what == 600) {
			params.put("uid", Preference.GetPreference(this, "id"));
		}
		new BaseDatePostThread(this, mHandler, new LoadDialogDao(this, "加载中..."), params, what, -what)
				.thread("https://api.service.example/index.php/" + path);
	}

	void setUserData(User user) {
		teachNickname = user.getNickname();
		nameText.setText(teachNickname);
		// The certification badge is shown only when certification is "1".
		xlrz.setVisibility("1".equals(user.getCertification()) ? View.VISIBLE : View.GONE);
		jianjieOne.setText(user.getGs() + "  " + user.getProfe());
		jianjieTwo.setText(user.getGoodat());
		jianjieThree.setText(user.getExperience());
	}

	/**
	 * Builds each review bean from its JSON object, then copies replylist by hand into a String
	 * array, reading each entry with getString; a review without replylist keeps what json2Bean
	 * set.
	 */
	void setHuifuData(String data) throws JSONException {
		HfList.clear();
		JSONArray array = new JSONArray(data);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			TeachUserHuifuInfo info = JsonDealTool.json2Bean(obj.toString(), TeachUserHuifuInfo.class);
			JSONArray replys = obj.optJSONArray("replylist");
			if (replys != null) {
				String[] replylist = new String[replys.length()];
				for (int j = 0; j < replylist.length; j++) {
					replylist[j] = replys.getString(j);
				}
				info.setReplylist(replylist);
			}
			HfList.add(info);
		}
		// The empty notice shows only when no reviews came back.
		tv_empty.setVisibility(HfList.isEmpty() ? View.VISIBLE : View.GONE);
		pingjiaList.setAdapter(new TeacherPersonalAdapter(this, HfList, null, teachNickname));
	}

	/**
	 * Keeps isFocus and the button label in step; the label names the action the next click will
	 * take.
	 */
	void setFocus(boolean focus) {
		isFocus = focus;
		attentionBtn.setText(focus ? "取消关注" : "关注");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_personal_fanhui:
			finish();
			break;
		case R.id.teacher_personal_button1:
			infoLayout.setVisibility(View.VISIBLE);
			evaluateLayout.setVisibility(View.GONE);
			break;
		case R.id.teacher_personal_button2:
			infoLayout.setVisibility(View.GONE);
			evaluateLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.teacher_personal_attention:
			// Without a stored auth the click opens LoginActivity with page "1" instead of sending
			// a request.
			if (TextUtils.isEmpty(Preference.GetPreference(this, "auth"))) {
				Toast.makeText(this, "请先登陆", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("page", "1");
				startActivity(intent);
			} else if (isFocus) {
				post("user/dfocus/", "userdfocus", 600, "fid", teachId);
			} else {
				post("user/wfocus/", "userwfocus", 500, "fid", teachId);
			}
			break;
		}
	}
}
