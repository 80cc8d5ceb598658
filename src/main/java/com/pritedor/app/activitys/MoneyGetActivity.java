/*
 * Lets the user ask to withdraw part of their balance, either to a bound bank card or to an
 * account given by number and name. The balance comes in as an Intent extra, and the tab listeners
 * set the shared `type` field, which decides which fields are checked and which endpoint is
 * called. On submit the amount is checked, then a stored "is_password" flag picks either a
 * set-password dialog or a pay-password dialog. The pay password is verified on the server, and
 * only a response code "200" goes on to submit() or submitZfb(). Each request signs itself with an
 * MD5 of the endpoint name, a day string and a constant.
 */
package com.pritedor.app.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.Utility;
import com.pritedor.app.tools.getTimeBase;

import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 提现
 *
 */
public class MoneyGetActivity extends BaseActivity implements OnClickListener {

	private EditText et_money,et_zfbnum,et_zfbname,et_phonenum;
	private TextView tv_top_zfb,tv_top_bank,tv_choosebank,iv_pay_pay;
	private RelativeLayout rl_bank;
	private LinearLayout ll_zfb;
	private TextView tv_balance;
	/**
	 * Only logged on submit; the name shown after picking a card goes straight into tv_choosebank.
	 */
	private String bankname = "";
	/**
	 * Set from the "bankid" extra returned by MoneySelectBankActivity; it stays null until a card
	 * is picked, which the bank path reports as incomplete input.
	 */
	private String bankID;
	/**
	 * Kept as the raw extra string; it is shown as-is and parsed with Double.parseDouble only when
	 * submitting.
	 */
	private String balance;
	/**
	 * money is trimmed on submit and may later be padded by initPayDialogView, e.g. "50" becomes
	 * "50.00" while "50.5" is left alone; the padded string is what the withdrawal requests send.
	 */
	private String money,zfbnum,zfbname,phonenum;
	private Dialog payDialog,setPasswordDialog;
	private EditText et_pay_pw,et_setpassword_pw,et_setpassword_repw;
	private View payView;
	private View setPasswordView;
	/**
	 * Starts at 1, so the account path is active until the bank tab is tapped.
	 */
	private int type = 1;//选择银行还是支付宝，0为银行，1为支付宝

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneyget);
		// 获得上一界面的余额
		Intent intent = getIntent();
		balance = intent.getStringExtra("balance");
		// balance must be read first, because initView writes it into tv_balance.
		initView();
		initNav();
	}

	private void initNav() {
		ll_zfb = (LinearLayout) findViewById(R.id.ll_zfb);
		rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
		tv_top_bank = (TextView) findViewById(R.id.tv_top_bank);
		tv_top_zfb = (TextView) findViewById(R.id.tv_top_zfb);
		tv_top_bank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard skips restyling when the bank tab is already selected, so repeated
				// taps do nothing.
				if (type != 0) {
					type = 0;
					tv_top_zfb.setBackgroundResource(R.drawable.bg_getmoney_right_common);
					tv_top_zfb.setTextColor(getResources().getColor(R.color.themecolor));
					tv_top_bank.setBackgroundResource(R.drawable.bg_getmoney_lift_chicked);
					tv_top_bank.setTextColor(getResources().getColor(R.color.white));
					// Hides the account fields and shows the card row, matching the type just set.
					ll_zfb.setVisibility(View.GONE);
					rl_bank.setVisibility(View.VISIBLE);
				}
			}
		});
		tv_top_zfb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the bank tab: restores the account fields and hides the card row.
				if (type != 1) {
					type = 1;
					tv_top_zfb.setBackgroundResource(R.drawable.bg_getmoney_right_chicked);
					tv_top_zfb.setTextColor(getResources().getColor(R.color.white));
					tv_top_bank.setBackgroundResource(R.drawable.bg_getmoney_lift_common);
					tv_top_bank.setTextColor(getResources().getColor(R.color.themecolor));
					ll_zfb.setVisibility(View.VISIBLE);
					rl_bank.setVisibility(View.GONE);
				}
			}
		});

	}

	private void initView() {
		Button personal_fanhui = (Button) findViewById(R.id.personal_fanhui);
		personal_fanhui.setOnClickListener(this);
		
		Button bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		
		RelativeLayout rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
		rl_bank.setOnClickListener(this);
		
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_balance.setText(balance);
		
		tv_choosebank = (TextView) findViewById(R.id.tv_choosebank);
		
		et_zfbnum =(EditText) findViewById(R.id.et_zfbnum);
		et_zfbname =(EditText) findViewById(R.id.et_zfbname);

		et_money = (EditText) findViewById(R.id.et_money);
		
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.personal_fanhui:
			finish();
			break;

		case R.id.rl_bank:
			// 获得用户绑定的银行卡
			it = new Intent();
			it.setClass(this, MoneySelectBankActivity.class);
			// Request code 0; the chosen card comes back through onActivityResult.
			startActivityForResult(it, 0);
			break;
		
		case R.id.bt_submit:
			money=et_money.getText().toString().trim();
			// Anchored pattern for a non-negative amount with at most two decimals and no leading
			// zero: "0.5" and "12.34" pass, while "012", "1.234" and ".5" fail. Because of the ^
			// and $ anchors, find() behaves like a full match.
			String regEx="^(([1-9]\\d*)|0)(\\.\\d{1,2})?$";
			L.d("bankname",bankname);
			L.d("money",money);

			// The bank path only checks for empty input and skips the pattern, so text such as
			// "abc" is caught later by the NumberFormatException handler.
			if (type == 0) {
				if (TextUtils.isEmpty(bankID) || TextUtils.isEmpty(money)) {
					Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Pattern p = Pattern.compile(regEx);
				boolean result=p.matcher(money).find();
				if(!result){
					Toast.makeText(this, "您输入的钱数不对", Toast.LENGTH_SHORT).show();
					return;
				}
				zfbnum = et_zfbnum.getText().toString().trim();
				zfbname = et_zfbname.getText().toString().trim();
				if (TextUtils.isEmpty(zfbnum) || TextUtils.isEmpty(zfbname) || TextUtils.isEmpty(money)) {
					Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			try {
				// Compares as doubles: with a balance of "100.00", "100.01" is rejected as
				// insufficient and "100" passes.
				double amount=Double.parseDouble(money);
				double available=Double.parseDouble(balance);
				if (amount > available) {
					Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
					return;
				}
				// Catches inputs such as "0" or "0.00", which pass the pattern but parse to zero.
				if (amount == 0) {
					Toast.makeText(this, "0元不能提现", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(this, "输入有误", Toast.LENGTH_SHORT).show();
				return;
			}
			// "0" means no pay password has been set yet. Any other stored value opens the
			// verification dialog instead.
			String is_password = Preference.GetPreference(this, "is_password");
			if ("0".equals(is_password)) {
				showSetpayPasswordDialog();
			} else {
				showPayDialog();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds and shows the pay-password dialog. It cannot be cancelled, so each way of closing it
	 * goes through MyListener, and each of those paths also resets the window background to 1f.
	 */
	private void showPayDialog() {
		new AlertDialog.Builder(this);
		payView = View.inflate(this, R.layout.activity_pay_dialog, null);
		payDialog = new Dialog(this, R.style.dialog);
		payDialog.setContentView(payView);
		initPayDialogView();
		Window window = payDialog.getWindow();
		window.getWindowManager();
		LayoutParams p = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		p.width = LayoutParams.WRAP_CONTENT;
		p.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
		Utility.setWindowBackground(this, 0.5f);
		initPayDialogView();
		payDialog.setCancelable(false);
		payDialog.show();
	}

	private void initPayDialogView() {
		LinearLayout button_fanhui = (LinearLayout) payView.findViewById(R.id.button_fanhui);
		TextView tv_dialog_money = (TextView) payView.findViewById(R.id.tv_dialog_money);
		// Pads whole amounts for display, e.g. "20" becomes "20.00". Because money itself is
		// changed, the padded value is the one sent later.
		if (!money.contains(".")) {
			money = money + ".00";
		}
		tv_dialog_money.setText("￥" + money);
		et_pay_pw = (EditText) payView.findViewById(R.id.et_pay_pw);
		iv_pay_pay = (TextView) payView.findViewById(R.id.iv_pay_pay);
		TextView tv_pay_forgetpw = (TextView) payView.findViewById(R.id.tv_pay_forgetpw);
		
		// One listener handles all three dialog controls and tells them apart by view id.
		MyListener listener = new MyListener();
		button_fanhui.setOnClickListener(listener);
		iv_pay_pay.setOnClickListener(listener);
		tv_pay_forgetpw.setOnClickListener(listener);
	}

	/**
	 * Shown instead of the pay dialog when no pay password exists. Setting the password does not
	 * send the withdrawal, so the user has to press submit again, which then opens the pay dialog.
	 */
	private void showSetpayPasswordDialog() {
		setPasswordView = View.inflate(this, R.layout.activity_setpaypassword_dialog, null);
		setPasswordDialog = new Dialog(this, R.style.dialog);
		setPasswordDialog.setContentView(setPasswordView);
		Window window = setPasswordDialog.getWindow();
		window.getWindowManager();
		LayoutParams p = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		p.width = LayoutParams.WRAP_CONTENT;
		p.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
		Utility.setWindowBackground(this, 0.5f);
		initSetpasswordDialogView();
		setPasswordDialog.setCancelable(false);
		setPasswordDialog.show();
	}

	private void initSetpasswordDialogView() {
		// The field references are stored so MyListener can read them when the confirm button is
		// pressed.
		LinearLayout btn_setpassword_cancle = (LinearLayout) setPasswordView.findViewById(R.id.btn_setpassword_cancle);
		et_setpassword_pw = (EditText) setPasswordView.findViewById(R.id.et_setpassword_pw);
		et_setpassword_repw = (EditText) setPasswordView.findViewById(R.id.et_setpassword_repw);
		Button btn_setpassword_sure = (Button) setPasswordView.findViewById(R.id.btn_setpassword_sure);
		MyListener listener = new MyListener();
		btn_setpassword_cancle.setOnClickListener(listener);
		btn_setpassword_sure.setOnClickListener(listener);
	}

	/**
	 * Click handler for both dialogs. The request cases build api_token by hashing the endpoint
	 * name, the current day string and a constant, and post it together with the user id from
	 * Preference.
	 */
	class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Computed on each click, so the token matches the day string at the moment of the
			// request.
			String time = getTimeBase.getDay();
			RequestParams params;
			AsyncHttpClient client;
			String api_token;
			String url;
			switch (v.getId()) {
			case R.id.button_fanhui:
				Utility.setWindowBackground(MoneyGetActivity.this, 1f);
				payDialog.dismiss();
				break;
			case R.id.iv_pay_pay:
				// 验证支付密码
				String depositPassword = et_pay_pw.getText().toString().trim();
				if (TextUtils.isEmpty(depositPassword)) {
					Toast.makeText(getApplicationContext(), "亲，请输入支付密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled while verification is pending so a second tap cannot send a duplicate
				// request; failure and a wrong password both clear the field and enable it again.
				iv_pay_pay.setClickable(false);
				params = new RequestParams();
				client = new AsyncHttpClient();
				api_token = "useranth_password" + time + "SALT_PLACEHOLDER";
				api_token = TestMD5.md5(api_token);
				url = "https://api.vendor-app.example/index.php/user/anth_password/";
				params.put("api_token", api_token);
				params.put("uid", Preference.getId(MoneyGetActivity.this));
				params.put("password", depositPassword);
				client.post(url, params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Toast.makeText(MoneyGetActivity.this, "操作错误，请重试", Toast.LENGTH_SHORT).show();
						et_pay_pw.setText("");
						iv_pay_pay.setClickable(true);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// JSONObject.getString returns numeric codes as text, so a numeric 200
							// also matches. A response without "code" throws JSONException, which
							// is only printed, and the button stays disabled.
							if ("200".equals(response.getString("code"))) {
								Utility.setWindowBackground(MoneyGetActivity.this, 1f);
								payDialog.dismiss();
								// type is read when the verification reply arrives, which picks
								// the card or the account withdrawal request.
								if(type == 0){
									submit();
								}else{
									submitZfb();
								}
							} else {
								Toast.makeText(getBaseContext(), "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
								et_pay_pw.setText("");
								iv_pay_pay.setClickable(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case R.id.tv_pay_forgetpw:
				Utility.setWindowBackground(MoneyGetActivity.this, 1f);
				// Opens password recovery and closes the pay dialog, so the withdrawal has to be
				// started again afterwards.
				Intent intent = new Intent(getBaseContext(), EmailVerificationActivity.class);
				startActivity(intent);
				payDialog.dismiss();
				break;
				
			case R.id.btn_setpassword_cancle:
				Utility.setWindowBackground(MoneyGetActivity.this, 1f);
				setPasswordDialog.dismiss();
				break;
			case R.id.btn_setpassword_sure:
				String password = et_setpassword_pw.getText().toString().trim();
				String repassword = et_setpassword_repw.getText().toString().trim();
				// Both fields are trimmed first, so input made only of spaces counts as empty. On
				// a mismatch only the repeat field is cleared.
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(getBaseContext(), "亲，密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else if (!password.equals(repassword)) {
					Toast.makeText(getBaseContext(), "亲，两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					et_setpassword_repw.setText("");
					return;
				}
				params = new RequestParams();
				client = new AsyncHttpClient();
				api_token = "userset_password" + time + "SALT_PLACEHOLDER";
				api_token = TestMD5.md5(api_token);
				url = "https://api.vendor-app.example/index.php/user/set_password/";
				params.put("api_token", api_token);
				params.put("uid", Preference.getId(MoneyGetActivity.this));
				params.put("password", password);
				client.post(url, params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Toast.makeText(MoneyGetActivity.this, "设置提现密码失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// For any code other than "200" nothing is shown and the dialog stays
							// open for another try.
							if ("200".equals(response.getString("code"))) {
								Utility.setWindowBackground(MoneyGetActivity.this, 1f);
								// Storing "1" makes the next submit open the pay-password dialog
								// instead of this one.
								Preference.SetPreference(MoneyGetActivity.this, "is_password", "1");
								Toast.makeText(getBaseContext(), "亲，密码设置成功", Toast.LENGTH_SHORT).show();
								setPasswordDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;

			default:
				break;
			}
		}

	}

	// 使用银行卡提现
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the user backs out of the selection screen, and then the card chosen
		// earlier is kept.
		if (data!=null) {
			// 请求码来自MoneySelectBankActivity
			bankID = data.getStringExtra("bankid");
			String username = data.getStringExtra("username");
			String bankname = data.getStringExtra("bankname");
			tv_choosebank.setText(username + " " + bankname);

		}
	}
	
	/**
	 * Sends the card withdrawal using bankID, the possibly padded money and the stored "auth"
	 * value. A loading dialog stays up until either callback hides it, and a "200" reply closes
	 * this screen.
	 */
	public void submit(){
		RequestParams params = new RequestParams();
		String url ="https://api.vendor-app.example/index.php/user/withd/";
		String time = getTimeBase.getDay();
		String api_token ="userwithd"+time+"SALT_PLACEHOLDER";
		final LoadDialogDao dial = new LoadDialogDao(MoneyGetActivity.this,"数据更新中...");
		dial.show();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("auth", Preference.GetPreference(MoneyGetActivity.this, "auth"));
		params.put("uid", Preference.getId(this));
		params.put("bid", bankID);
		params.put("money", money);
		
		L.d("url",url);
		L.d("uid",Preference.getId(this));     
		L.d("bid",bankID);	   
		L.d("money",money);	   
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide();
				// errorResponse is null when no JSON body was received
				Toast.makeText(MoneyGetActivity.this, errorResponse == null ? "操作错误，请重试" : errorResponse.optString("msg"), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					dial.hide();
					L.d("成功信息",""+response);
					// Non-200 replies show the server's "msg"; optString gives an empty toast if
					// "msg" is missing.
					if("200".equals(response.getString("code"))) {
						Toast.makeText(MoneyGetActivity.this, "提现申请，提交成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(MoneyGetActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
/**
 * Account withdrawal request: the account number goes out as "pay_name" and the holder name as
 * "username", with money as padded by the pay dialog. The loading dialog and reply handling match
 * submit().
 */
public void submitZfb(){
		
		RequestParams params = new RequestParams();
		String url ="https://api.vendor-app.example/index.php/user/paypal/";
		String time = getTimeBase.getDay();
		String api_token ="userpaypal"+time+"SALT_PLACEHOLDER";
		final LoadDialogDao dial = new LoadDialogDao(MoneyGetActivity.this,"数据更新中...");
		dial.show();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("uid", Preference.getId(MoneyGetActivity.this));
		params.put("bid", bankID);
		params.put("money", money);
		params.put("pay_name", zfbnum);
		params.put("phone", phonenum);
		params.put("username", zfbname);
		
		L.d("url",url);	   
		L.d("uid",Preference.getId(this)); 
		L.d("bid",bankID);	   
		L.d("money",money);	   
		L.d("pay_name",zfbnum);
		L.d("username",zfbname);
		L.d("phone",phonenum);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide();
				// errorResponse is null when no JSON body was received
				Toast.makeText(MoneyGetActivity.this, errorResponse == null ? "操作错误，请重试" : errorResponse.optString("msg"), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					dial.hide();
					L.d("成功信息",""+response);
					// Same reply handling as submit(): "200" confirms and closes the screen, and
					// any other code shows the server's "msg".
					if("200".equals(response.getString("code"))) {
						Toast.makeText(MoneyGetActivity.this, "提现申请，提交成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(MoneyGetActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
}
