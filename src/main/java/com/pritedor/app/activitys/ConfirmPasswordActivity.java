/*
 * Lets a user reset a password by phone. On start it fetches a country list, and picking a country
 * in the dialog asks the server for that country's dialing code and flag. The code button requests
 * an SMS verification code and starts a 60-second countdown, and the confirm button checks the
 * inputs and posts the new password. Requests sent through getDateThreadNodialog reply to mHandler
 * with a what value chosen per request, and the handler's switch routes each reply by it. The
 * password change uses AsyncHttpClient callbacks instead, and on success it may replace the stored
 * auth value and closes the screen.
 */
package com.pritedor.app.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.constants.ResultCode;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	Button back, bAuthCode, ok;
	EditText phononum, pow, powws, authCode;
	String phonoString;
	String powString, powwsString, api_token, authCodeString;
	String time;
	Spinner chooseCountry;
	/**
	 * Guards the SMS button. It is false while a countdown runs, so repeated taps send no second
	 * request, and runable sets it back to true when startTime reaches zero.
	 */
	Boolean ButtonIsUse = true;
	/**
	 * Seconds left in the countdown; runable takes one off per second and resets it to 60 at zero.
	 */
	int startTime = 60;
	ArrayAdapter<String> adapter;
	private TextView et_countryNum;
	ImageView imageView;
	EduShareApplication edu;
	String[] country = { "中国", "美国", "德国", "日本" };

	/**
	 * Country names from the list reply, used as the dialog's choices; the field has no
	 * initializer, so it stays null until RESULT_COUNTRY_OK is handled.
	 */
	String[] countryDatas;
	/**
	 * Holds the dialing code from the last country reply; the label shows it with a "+" put in
	 * front.
	 */
	String CountryNum = "+86";
	ImageView countryPhoto;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_password);
		initView();
		initData();
	}

	private void initView() {
		countryPhoto = (ImageView) findViewById(R.id.countryPhoto);
		et_countryNum = (TextView) findViewById(R.id.tv_registe_quhao);
		phononum = (EditText) findViewById(R.id.login_phononum);
		pow = (EditText) findViewById(R.id.confirm_password_pow);
		powws = (EditText) findViewById(R.id.confirm_password_powws);
		authCode = (EditText) findViewById(R.id.confirm_password_authCode);
		back = (Button) findViewById(R.id.confirm_password_break);
		back.setOnClickListener(this);
		bAuthCode = (Button) findViewById(R.id.confirm_password_authCode_button);
		bAuthCode.setOnClickListener(this);
		ok = (Button) findViewById(R.id.bt_confirm);
		ok.setOnClickListener(this);
		authCode.setOnClickListener(this);

		// Tapping the flag and dialing code area opens the country dialog.
		LinearLayout ll_photo_quhao = (LinearLayout) findViewById(R.id.ll_photo_quhao);
		ll_photo_quhao.setOnClickListener(this);
	}

	private void initData() {
		// The token is the MD5 of the endpoint tag "usercountry", the current day string from
		// getTimeBase and a fixed suffix, so it changes each day; the other requests build theirs
		// the same way with their own tags.
		String time = getTimeBase.getDay();
		String api_token = "usercountry" + time + "YOUR_API_SALT";
		// 对 api_token加密
		api_token = TestMD5.md5(api_token);
		String url = "https://api.service.example/index.php/user/country/";
		// The reply arrives on mHandler as RESULT_COUNTRY_OK or RESULT_COUNTRY_FAIL, and the
		// switch has a branch only for the OK value.
		getDateThreadNodialog date = new getDateThreadNodialog(this, mHandler,
				ResultCode.RESULT_COUNTRY_OK, ResultCode.RESULT_COUNTRY_FAIL);
		AjaxParams param = new AjaxParams();

		param.put("api_token", api_token);

		date.thread(url, param);

	}

	/**
	 * 根据国家名请求区号和国旗
	 * 
	 * @param name
	 */

	public void getCountryNum(String name) {
		// Same daily token scheme with the tag "usernum"; the chosen country name is sent, and the
		// reply is handled under RESULT_COUNTRYNUM_OK.
		String time = getTimeBase.getDay();
		String api_token = "usernum" + time + "YOUR_API_SALT";
		// 对 api_token加密
		api_token = TestMD5.md5(api_token);

		String url = "https://api.service.example/index.php/user/num/";
		getDateThreadNodialog date = new getDateThreadNodialog(this, mHandler,
				ResultCode.RESULT_COUNTRYNUM_OK, ResultCode.RESULT_COUNTRYNUM_FAIL);
		AjaxParams param = new AjaxParams();

		param.put("api_token", api_token);
		param.put("country", name);

		date.thread(url, param);

	}

	/**
	 * Receives the replies of every getDateThreadNodialog request on this screen and also runs the
	 * countdown runnable posted to it, so both run on the thread that created the activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String resultMsg = null;
			String resultFail = null;
			String code = null;
			String msgd = null;

			L.d("msg", msg.toString());
			// what 200 and -500 come from the SMS request and 300 and -300 are handled as password
			// change replies; the two country cases use the ResultCode values.
			switch (msg.what) {
			// 发送短信请求
			case 200:
				resultMsg = msg.getData().getString("result");
				try {
					code = JsonDealTool.getOnedata(resultMsg, "code");
					msgd = JsonDealTool.getOnedata(resultMsg, "msg");
					L.d("code", code);
					// code is the server's status field inside the JSON body, separate from
					// msg.what; only "200" counts as sent.
					if (code.equals("200")) {
						L.d("result", resultMsg);
						Toast.makeText(ConfirmPasswordActivity.this, "信息发送成功",
								Toast.LENGTH_SHORT).show();
					} else {
						// 失败
						L.d("注册页面", msgd);
						Toast.makeText(ConfirmPasswordActivity.this, "信息发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				break;
			case -500:

				Toast.makeText(ConfirmPasswordActivity.this, "信息发送失败",
						Toast.LENGTH_SHORT).show();
				break;
			// 修改密码请求
			case 300:
				resultMsg = msg.getData().getString("result");
				L.d("result", resultMsg);
				try {
					code = JsonDealTool.getOnedata(resultMsg, "code");
					msgd = JsonDealTool.getOnedata(resultMsg, "msg");
					L.d("code", code);
					L.d("msg", msgd);
					if (code.equals("200")) {
						Toast.makeText(ConfirmPasswordActivity.this, "密码修改成功",
								Toast.LENGTH_SHORT).show();
						// Success closes the screen; any other code shows the server's msg text.
						finish();
					} else {
						Toast.makeText(ConfirmPasswordActivity.this, msgd,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -300:
				resultFail = msg.getData().getString("result");
				try {
					code = JsonDealTool.getOnedata(resultFail, "code");
					msgd = JsonDealTool.getOnedata(resultFail, "msg");
					L.d("code", code);
					L.d("code", msgd);
					Toast.makeText(ConfirmPasswordActivity.this, "密码修改失败",
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			// 得到国家列表
			case ResultCode.RESULT_COUNTRY_OK:
				String json = msg.getData().getString("result");
				String data = null;
				try {
					data = JsonDealTool.getOnedata(json, "data");

					// The data field is turned into a string array of country names that
					// showDialog later offers as choices.
					countryDatas = JsonDealTool.getArrayJson(data);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// 得到国家电话接口返回的数据
			case ResultCode.RESULT_COUNTRYNUM_OK:
				String dat = msg.getData().getString("result");

				try {

					String dataReturn = JsonDealTool.getOnedata(dat, "data");
					// Only the first entry of the array is used. An empty array breaks out of the
					// switch, leaving CountryNum, the flag and the label as they were.
					String[] CountryNumArr = JsonDealTool.getArray(dataReturn);
					if (CountryNumArr.length == 0) break;// 该国家没有区号
					CountryNum = JsonDealTool.getOnedata(CountryNumArr[0],
							"tel");

					String name = JsonDealTool.getOnedata(CountryNumArr[0],
							"flag");

					// A non-empty flag path is joined to the server host and loaded; an empty one
					// shows the bundled default flag.
					if (!TextUtils.isEmpty(name)) {

						imageLoader.displayImage("https://api.service.example/" + name,
								countryPhoto);

					} else {
						countryPhoto.setImageResource(R.drawable.photo_flag);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a parse failure, showing the last known code; a tel of "1" shows
				// "+1".
				if (!TextUtils.isEmpty(CountryNum)) {

					et_countryNum.setText("+" + CountryNum);
				}

				break;
			default:
				break;

			}
		};
	};

	/* 开始计时 */
	Runnable runable = new Runnable() {
		// Each run takes one second off, shows the remaining count on the button and reposts
		// itself one second later. At zero it restores the button's text, background and
		// clickability and resets startTime to 60, so a new tap starts a fresh wait. Because the
		// first post is one second after the tap, the button comes back after about 60 seconds.
		public void run() {
			startTime--;
			bAuthCode.setText(startTime + "");
			if (startTime <= 0) {
				bAuthCode.setText("获取验证码");
				bAuthCode.setClickable(true);
				bAuthCode.setBackgroundResource(R.drawable.login_default);
				ButtonIsUse = true;
				startTime = 60;
			} else {
				// 循环进行 handler 向handler中插入新信息
				mHandler.postDelayed(this, 1 * 1000);
			}
		}
	};

	/**
	 * Shows a single-choice list with nothing preselected (-1); picking an item requests that
	 * country's code and closes the dialog at once.
	 */
	public void showDialog(String[] countryDatas) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmPasswordActivity.this);
		builder.setTitle("请选择国家");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setSingleChoiceItems(countryDatas, -1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// which is the index of the tapped item in the same array that was passed
						// to the dialog.
						getCountryNum(countryDatas[which]);

						dialog.dismiss();

					}
				});
		AlertDialog dialog = builder.create();

		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击返回的时候
		case R.id.confirm_password_break:
			finish();
			break;
		// 选择国家
		case R.id.ll_photo_quhao:
			showDialog(countryDatas);
			break;
		// 点击获取验证码的时候
		case R.id.confirm_password_authCode_button:
			// The SMS number is the label text with its "+", followed by the trimmed phone, so
			// "+86" and "5551234" give "+865551234".
			phonoString = et_countryNum.getText() + phononum.getText().toString().trim();
			// 手机不能为空
			if (TextUtils.isEmpty(phononum.getText().toString().trim())) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// 发送短信验证码
				// 按钮计时
				if (ButtonIsUse) {
					ButtonIsUse = false;
					bAuthCode.setClickable(false);
					bAuthCode.setBackgroundResource(R.drawable.login_down);
					bAuthCode.setText(startTime + "");
					mHandler.postDelayed(runable, 1000);
					// url获取验证码
					time = getTimeBase.getDay();
					api_token = "usersendm" + time + "YOUR_API_SALT";
					// 对 api_token加密
					api_token = TestMD5.md5(api_token);
					String activityUrlCode = "https://api.service.example/index.php/user/sendm/";
					AjaxParams paramCode = new AjaxParams();
					// 封装数据
					paramCode.put("api_token", api_token);
					paramCode.put("telnum", phonoString);
					getDateThreadNodialog getAuth = new getDateThreadNodialog(
							ConfirmPasswordActivity.this, mHandler, 200, -500);
					getAuth.thread(activityUrlCode, paramCode);

				}
			}
			break;
		case R.id.bt_confirm:
			// 获取 对象
			phonoString = phononum.getText().toString().trim();
			authCodeString = authCode.getText().toString().trim();
			powString = pow.getText().toString().trim();
			powwsString = powws.getText().toString().trim();
			String quhao = et_countryNum.getText().toString().trim();
			// A confirmation shorter than six characters stops here. Since the two fields must
			// match later, this also sets the minimum length of the new password.
			if (powwsString.length() < 6) {
				Toast.makeText(this, "密码长度必须大于六位", Toast.LENGTH_SHORT).show();
				return;
			}
			// 信息是否为空
			if ((!TextUtils.isEmpty(phonoString))
					&& (!TextUtils.isEmpty(authCodeString))
					&& (!TextUtils.isEmpty(powString))
					&& (!TextUtils.isEmpty(powwsString))) {
				// 密码是否一致
				if (!powwsString.equals(powString)) {
					Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				} else {

					// 从服务其获得数据
					time = getTimeBase.getDay();
					api_token = "userupwd" + time + "YOUR_API_SALT";
					// 对 api_token加密
					api_token = TestMD5.md5(api_token);

					// 拼接url
					String activityUrl = "https://api.service.example/index.php/user/upwd/";
					// 填充网络请求参数
					RequestParams param = new RequestParams();
					// 封装数据
					param.put("api_token", api_token);
					// The stored auth value is sent together with the SMS code and both password
					// fields.
					param.put("auth",
							Preference.GetPreference(
									ConfirmPasswordActivity.this, "auth"));
					param.put("tel", phonoString);
					param.put("tel_top", quhao);// 区号
					param.put("vcode", authCodeString);
					param.put("npwd", powString);
					param.put("cnpwd", powwsString);
					// 显示输入的信息
					L.d("url", activityUrl);
					L.d("api_token+MD5", api_token);
					L.d("tel", phonoString);
					L.d("vcode", authCodeString);

					// A separate async client makes this request, and its callbacks, not mHandler,
					// decide the outcome.
					AsyncHttpClient client = new AsyncHttpClient();
					client.post(activityUrl, param,
							new JsonHttpResponseHandler() {
								// Any failure shows a generic failure toast; the server's msg is
								// only logged when an error body exists.
								@Override
								public void onFailure(int statusCode, Header[] headers,
										Throwable throwable, JSONObject errorResponse) {
									super.onFailure(statusCode, headers, throwable, errorResponse);
									// 提示错误信息
									try {
										if (errorResponse != null) {
											L.d("修改密码", errorResponse.getString("msg"));
										}
										Toast.makeText(
												ConfirmPasswordActivity.this,
												"修改失败", Toast.LENGTH_SHORT)
												.show();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// Reaching here means the HTTP reply was parsed as JSON, but the
								// body's code must still be "200".
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									try {
										L.d("修改密码", response + "");
										String requestCode = response
												.getString("code");
										if ("200".equals(requestCode)) {
											// 提示成功信息
											Toast.makeText(
													ConfirmPasswordActivity.this,
													response.getString("msg"),
													Toast.LENGTH_SHORT).show();
											// 更新auth
											String auth = JsonDealTool
													.getOnedata(
															response.getString("data"),
															"auth");
											// The new auth from data is saved only when an auth is
											// already stored; with none stored, nothing is
											// written.
											if (!TextUtils.isEmpty(Preference
													.getAuth(ConfirmPasswordActivity.this)))
												Preference
														.SetPreference(
																ConfirmPasswordActivity.this,
																"auth", auth);
											// The screen closes only on code 200; other codes show
											// the server's msg and leave the form open.
											finish();
										} else {
											Toast.makeText(
													ConfirmPasswordActivity.this,
													response.getString("msg"),
													Toast.LENGTH_SHORT).show();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			} else {
				// 输入信息不完整
				Toast.makeText(this, "输入信息不完整", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

}
