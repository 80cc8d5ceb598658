/*
 * Detail screen for one paid writing item passed as a CVbookInfo extra, with likes and purchase.
 * Every server call goes through post(), which adds a daily token and reports to the single
 * handler with a per-request ok or fail code. On open it refreshes the like count and, for a
 * logged-in user, the like state. Buying is a chain: the dialog's fields create an order, and a
 * successful order's id triggers the payment-status check.
 */
package com.pritedor.app.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.beans.CVbookInfo;
import com.pritedor.app.constants.UrlConstants;
import com.pritedor.app.thread.BaseDateNoDialPostThread;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.CircleImageView;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 学长姐文书与致胜CV的详情：点赞/取消点赞，填手机号和邮箱下单购买
 */
public class HomeCVandBookInfo extends BaseActivity implements View.OnClickListener {
	private CVbookInfo info;
	private String type;
	private ImageView iv_like;
	private TextView tv_likenum;
	/**
	 * Local copy of the server's like state; the like button chooses like or cancel from it, and
	 * LIKE_OK flips it.
	 */
	private boolean isLike = false;
	private Dialog salDialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * post() hands each request one positive and one negative code, and handleMessage switches on
	 * them.
	 */
	private final int IS_LIKE_OK = 10, IS_LIKE_FAIL = -10;
	private final int LIKE_OK = 20, LIKE_FAIL = -20;
	private final int CV_ORDER_OK = 30, CV_ORDER_FAIL = -30;
	private final int ISALIPAY_OK = 40, ISALIPAY_FAIL = -40;
	private final int CVINFOS_OK = 50, CVINFOS_FAIL = -50;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The result is parsed for every message, failure codes included; a parse error leaves
			// code, msgs and data empty, which no case treats as success.
			String result = msg.getData().getString("result");
			L.d("cv与文书的详情", result);
			String code = "", msgs = "", data = "";
			try {
				code = JsonDealTool.getOnedata(result, "code");
				msgs = JsonDealTool.getOnedata(result, "msg");
				data = JsonDealTool.getOnedata(result, "data");
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case IS_LIKE_OK:
				// Liked only when the call succeeds and data is "1"; anything else shows the
				// not-liked icon.
				setLike("200".equals(code) && "1".equals(data));
				break;
			case CVINFOS_OK:// 列表里的点赞数可能已过时
				if ("200".equals(code)) {
					try {
						tv_likenum.setText(JsonDealTool.getOnedata(data, "b_num"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case LIKE_OK:
				if ("200".equals(code)) {
					setLike(!isLike);
					// The count follows the new state: with 12 likes and isLike true, the flip
					// makes it false, so the text shows 11.
					int num = Integer.parseInt(tv_likenum.getText().toString()) + (isLike ? 1 : -1);
					tv_likenum.setText(num + "");
				}
				// The server's message is shown whether or not the toggle succeeded.
				Toast.makeText(HomeCVandBookInfo.this, msgs, Toast.LENGTH_SHORT).show();
				break;
			case CV_ORDER_OK:
				if ("200".equals(code)) {
					// The dialog closes only on a successful order; its order id then starts the
					// payment-status check.
					salDialog.dismiss();
					try {
						isalipay(JsonDealTool.getOnedata(data, "orderid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(HomeCVandBookInfo.this, msgs, Toast.LENGTH_SHORT).show();
				}
				break;
			case ISALIPAY_OK:
				if ("200".equals(code)) {
					Toast.makeText(HomeCVandBookInfo.this, "购买成功，请注意查收邮件", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(HomeCVandBookInfo.this, msgs, Toast.LENGTH_SHORT).show();
				}
				break;
			// Failures of the two silent startup requests fall to default and show nothing.
			case LIKE_FAIL:
			case CV_ORDER_FAIL:
			case ISALIPAY_FAIL:
				Toast.makeText(HomeCVandBookInfo.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homecvandbookinfo);
		info = (CVbookInfo) getIntent().getSerializableExtra("CVbookInfo");
		type = getIntent().getStringExtra("type");
		initView();
		// Both startup requests run without a loading dialog.
		post("writer", "cvinfos", UrlConstants.WRITERCVINFOS, likeParams(), CVINFOS_OK, CVINFOS_FAIL, false);
		if (!TextUtils.isEmpty(Preference.getId(this))) {
			post("writer", "is_like", UrlConstants.WRITERIS_LIKE, likeParams(), IS_LIKE_OK, IS_LIKE_FAIL, false);
		}
	}

	private void initView() {
		Button bt_close = (Button) findViewById(R.id.bt_close);
		bt_close.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Type "1" titles the page as 文书; any other value as CV.
		tv_title.setText("1".equals(type) ? "学长姐文书" : "致胜CV");
		((TextView) findViewById(R.id.cv_title)).setText(info.getTitle());
		((TextView) findViewById(R.id.cv_content)).setText(info.getContent());
		((TextView) findViewById(R.id.cv_teacher_name)).setText(info.getNickname());
		((TextView) findViewById(R.id.cv_teacher_school)).setText(info.getGs());
		((TextView) findViewById(R.id.cv_teacher_hs_profe)).setText(info.getProfe() + " " + info.getHs());
		((TextView) findViewById(R.id.cv_teacher_offer)).setText(info.getOffer());
		((TextView) findViewById(R.id.tv_looknum)).setText(info.getP_num());
		((TextView) findViewById(R.id.tv_cvmoney)).setText("￥" + info.getPrice() + "元");
		tv_likenum = (TextView) findViewById(R.id.tv_likenum);
		// Starts from the count carried in the extra until the cvinfos response replaces it.
		tv_likenum.setText(info.getB_num());
		imageLoader.displayImage(info.getImage(), (CircleImageView) findViewById(R.id.cv_teacher_photo));
		imageLoader.displayImage(info.getPath(), (ImageView) findViewById(R.id.cv_image));
		iv_like = (ImageView) findViewById(R.id.iv_like);
		iv_like.setOnClickListener(this);
		findViewById(R.id.ll_bottom).setOnClickListener(this);
	}

	private void setLike(boolean like) {
		isLike = like;
		iv_like.setImageResource(like ? R.drawable.cv_like_true : R.drawable.cv_like);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_close:
			finish();
			break;
		case R.id.iv_like:
			if (TextUtils.isEmpty(Preference.getId(this))) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else if (isLike) {
				post("writer", "cancel_like", UrlConstants.WRITERCANCEL_LIKE, likeParams(), LIKE_OK, LIKE_FAIL, true);
			} else {
				post("writer", "like", UrlConstants.WRITERLIKE, likeParams(), LIKE_OK, LIKE_FAIL, true);
			}
			break;
		case R.id.ll_bottom:
			if (TextUtils.isEmpty(Preference.getId(this))) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				showSalDialog();
			}
			break;
		case R.id.tv_pop_cancle:
			salDialog.dismiss();
			break;
		case R.id.tv_pop_sure:
			order();
			break;
		default:
			break;
		}
	}

	/** 购买：填写接收文书的手机号和邮箱 */
	private void showSalDialog() {
		salDialog = new Dialog(this);
		salDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		salDialog.setContentView(R.layout.pop_cvbook_salinfo);
		salDialog.findViewById(R.id.tv_pop_sure).setOnClickListener(this);
		salDialog.findViewById(R.id.tv_pop_cancle).setOnClickListener(this);
		salDialog.show();
	}

	private void order() {
		String phone = ((EditText) salDialog.findViewById(R.id.et_cvbook_phone)).getText().toString().trim();
		String email = ((EditText) salDialog.findViewById(R.id.et_cvbook_mail)).getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
		} else {
			// Reuses uid and cid from likeParams and adds the contact details and item type.
			AjaxParams params = likeParams();
			params.put("phone", phone);
			params.put("email", email);
			params.put("type", type);
			post("writer", "cv_order", UrlConstants.WRITERCV_ORDER, params, CV_ORDER_OK, CV_ORDER_FAIL, true);
		}
	}

	/** 订单的支付状态由支付方决定 */
	private void isalipay(String orderid) {
		AjaxParams params = new AjaxParams();
		params.put("uid", Preference.getId(this));
		params.put("order_id", orderid);
		post("writer", "isalipay", UrlConstants.WRITERISALIPAY, params, ISALIPAY_OK, ISALIPAY_FAIL, true);
	}

	private AjaxParams likeParams() {
		AjaxParams params = new AjaxParams();
		params.put("uid", Preference.getId(this));
		params.put("cid", info.getId());
		return params;
	}

	private void post(String controller, String action, String path, AjaxParams params, int ok, int fail, boolean dialog) {
		// The token is the MD5 of controller, action, the current day and a fixed suffix, so it
		// changes daily; it is added to the caller's params object.
		params.put("api_token", TestMD5.md5(controller + action + getTimeBase.getDay() + "YOUR_API_SALT"));
		String url = UrlConstants.IP1 + path;
		// True shows a loading dialog during the request; false runs it silently.
		if (dialog) {
			new BaseDatePostThread(this, handler, new LoadDialogDao(this, "加载中..."), params, ok, fail).thread(url);
		} else {
			new BaseDateNoDialPostThread(this, handler, params, ok, fail).thread(url);
		}
	}
}
