/*
 * Lets a user whose phone number is read from stored preferences set a new password, using an SMS
 * verification code. On start it requests the country list and rebuilds the spinner if a non-empty
 * list comes back. Each spinner selection then requests that country's dialing code to fill the
 * prefix field. The code button sends a code request and starts a 60-second countdown, which
 * runable drives through mHandler. The save button checks the inputs and posts the change; on
 * success it clears stored user fields, finishes every activity in
 * EduShareApplication.activityList and opens LoginActivity. Replies to getDateThreadNodialog
 * requests reach mHandler, told apart by msg.what.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener {

	Button back;
	EditText pow, powws;
	TextView phononum;
	EditText authCode;
	TextView ok;
	String time;
	String phonoString, authCodeString, powString, powwsString, api_token;
	ArrayAdapter<String> adapter;
	ImageView imageView;
	Spinner chooseCountry;
	EduShareApplication edu;
	Button bAuthCode;
	/**
	 * Guards the code button: it is false while the countdown runs, so a click during it sends
	 * nothing, and runable sets it back to true at zero.
	 */
	Boolean ButtonIsUse = true;
	/**
	 * Seconds left in the countdown; runable decrements it and resets it to 60 once it reaches
	 * zero.
	 */
	int startTime = 60;
	/**
	 * Fallback spinner entries, used until a non-empty server list arrives in countryDatas.
	 */
	String country[] = { "中国", "美国", "德国", "日本" };// 存储spinner列表中的所有信息
	String[] countryDatas;
	private TextView et_countryNum;// 存储国家号码
	/**
	 * Last dialing code parsed from the server; an empty reply leaves both this and the prefix
	 * field unchanged.
	 */
	String CountryNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_password);

		initView();
		// Registering here lets a successful password change finish this activity together with
		// the others in the list; onKeyDown removes it again on the back key.
		EduShareApplication.activityList.add(this);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EduShareApplication.activityList.remove(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		initSpinner();
		et_countryNum = (TextView) findViewById(R.id.tv_registe_quhao);
		phononum = (TextView) findViewById(R.id.login_phononum);
		// The prefix and phone number come from preferences rather than user input, because
		// phononum is a TextView and not an EditText.
		et_countryNum.setText(Preference.getIntPreference(this, "tel_top"));
		phononum.setText(Preference.getIntPreference(this, "telnum"));

		pow = (EditText) findViewById(R.id.confirm_password_pow);
		powws = (EditText) findViewById(R.id.confirm_password_powws);
		authCode = (EditText) findViewById(R.id.confirm_password_authCode);
		back = (Button) findViewById(R.id.personal_fanhui);
		back.setOnClickListener(this);
		bAuthCode = (Button) findViewById(R.id.confirm_password_authCode_button);
		bAuthCode.setOnClickListener(this);
		ok = (TextView) findViewById(R.id.personal_save);
		ok.setOnClickListener(this);
		authCode.setOnClickListener(this);
	}

	private void initData() {
		// The token is the endpoint name plus getTimeBase.getDay() plus a fixed suffix, hashed
		// with TestMD5.md5. Every request in this file builds its token this way with its own
		// prefix, so the token changes with the day string.
		String time = getTimeBase.getDay();
		String api_token = "usercountry" + time + "YOUR_API_SALT";
		api_token = TestMD5.md5(api_token);

		String url = "https://api.learnshare.example/index.php/user/country/";
		// The handler's RESULT_COUNTRY_OK case parses the reply and rebuilds the spinner from it.
		getDateThreadNodialog thread = new getDateThreadNodialog(SettingPasswordActivity.this, mHandler, ResultCode.RESULT_COUNTRY_OK, ResultCode.RESULT_COUNTRY_FAIL);
		AjaxParams params = new AjaxParams();
		params.put("api_token", api_token);

		thread.thread(url, params);
	}

	/**
	 * Called from initView with the fallback array, and again from mHandler once countryDatas is
	 * non-empty; each call makes a new adapter and listener.
	 */
	private void initSpinner() {
		chooseCountry = (Spinner) findViewById(R.id.choosecountry);
		if (countryDatas != null && countryDatas.length != 0) {
			adapter = new ArrayAdapter<String>(SettingPasswordActivity.this, android.R.layout.simple_spinner_item,
					countryDatas);
		} else {
			adapter = new ArrayAdapter<String>(SettingPasswordActivity.this, android.R.layout.simple_spinner_item,
					country);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		chooseCountry.setAdapter(adapter);
		chooseCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TextView countryText = (TextView) view;

				// The row view handed to the listener is checked for null before the cast result
				// is used.
				if (countryText != null) {
					countryText.setTextSize(15);

					// Sends the displayed country name; the dialing code comes back through
					// RESULT_COUNTRYNUM_OK into et_countryNum.
					getCountryNum(countryText.getText().toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	public void getCountryNum(String countryName) {
		String time = getTimeBase.getDay();
		String api_token = "usernum" + time + "YOUR_API_SALT";
		api_token = TestMD5.md5(api_token);

		String url = "https://api.learnshare.example/index.php/user/num/";
		getDateThreadNodialog thread = new getDateThreadNodialog(SettingPasswordActivity.this, mHandler, ResultCode.RESULT_COUNTRYNUM_OK, ResultCode.RESULT_COUNTRYNUM_FAIL);
		AjaxParams params = new AjaxParams();
		params.put("api_token", api_token);
		params.put("country", countryName);

		thread.thread(url, params);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_fanhui:
			finish();
			break;

		case R.id.personal_save:

			phonoString = phononum.getText().toString().trim();
			authCodeString = authCode.getText().toString().trim();
			powString = pow.getText().toString().trim();
			powwsString = powws.getText().toString().trim();

			// Checks run in this order: confirm length first, then empty fields, then match. The
			// first failure shows a toast and breaks out, so no request is sent.
			if (powwsString.length() < 6) {
				Toast.makeText(SettingPasswordActivity.this, "密码长度必须大于六位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(phonoString) || TextUtils.isEmpty(authCodeString) || TextUtils.isEmpty(powString)
					|| TextUtils.isEmpty(powwsString)) {
				Toast.makeText(SettingPasswordActivity.this, "输入信息不完整", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!powwsString.equals(powString)) {
				Toast.makeText(SettingPasswordActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}

			time = getTimeBase.getDay();
			api_token = "userupwd" + time + "YOUR_API_SALT";
			api_token = TestMD5.md5(api_token);
			String activityUrl = "https://api.learnshare.example/index.php/user/upwd/";
			RequestParams param = new RequestParams();
			param.put("api_token", api_token);
			// The auth value comes from preferences. tel_top is the prefix text as displayed,
			// including the "+" that mHandler adds.
			param.put("auth", Preference.GetPreference(SettingPasswordActivity.this, "auth"));
			param.put("tel", phonoString);
			param.put("tel_top", et_countryNum.getText().toString().trim());
			param.put("vcode", authCodeString);
			param.put("npwd", powString);
			param.put("cnpwd", powwsString);

			L.d("url", activityUrl);
			L.d("api_token+MD5", api_token);
			L.d("tel", phonoString);
			L.d("vcode", authCodeString);

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(activityUrl, param, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					L.d("修改密码", String.valueOf(errorResponse));
					Toast.makeText(SettingPasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						L.d("修改密码", response.toString());
						// Only the string code "200" counts as success; any other code shows the
						// server msg and keeps the user on this screen.
						if (response.getString("code").equals("200")) {
							Toast.makeText(SettingPasswordActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
							L.d("修改密码auth", response.getString("data"));
							// The stored user fields are cleared first. Every listed activity,
							// this one included, is then finished and the list emptied before
							// LoginActivity starts, so the user must sign in again.
							clearUserInfo();
							for (int i = 0; i < EduShareApplication.activityList.size(); i++) {
								EduShareApplication.activityList.get(i).finish();
							}
							EduShareApplication.activityList.clear();
							Intent intent = new Intent();
							intent.setClass(SettingPasswordActivity.this, LoginActivity.class);

							startActivity(intent);
						} else {
							Toast.makeText(SettingPasswordActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			break;
		case R.id.confirm_password_authCode_button:
			phonoString = phononum.getText().toString().trim();
			// 国家号码
			String quhao = et_countryNum.getText().toString().trim();
			if (TextUtils.isEmpty(phonoString)) {
				Toast.makeText(SettingPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// When the countdown is running, the click is ignored without a message.
			if (ButtonIsUse) {
				ButtonIsUse = false;
				bAuthCode.setClickable(false);
				bAuthCode.setBackgroundResource(R.drawable.pawd_down);
				bAuthCode.setText(startTime + "");
				// The first tick comes one second later and shows 59.
				mHandler.postDelayed(runable, 1000);
				time = getTimeBase.getDay();
				api_token = "usersendm" + time + "YOUR_API_SALT";
				api_token = TestMD5.md5(api_token);
				String activityUrlCode = "https://api.learnshare.example/index.php/user/sendm/";
				AjaxParams param2 = new AjaxParams();
				param2.put("api_token", api_token);
				// Prefix and number are joined with no separator, for example "+44" and "7700"
				// give "+447700".
				param2.put("telnum", quhao + phonoString);
				// 200 and -500 are the codes matched by the handler's first two cases.
				getDateThreadNodialog thread = new getDateThreadNodialog(SettingPasswordActivity.this, mHandler, 200,
						-500);
				thread.thread(activityUrlCode, param2);
			}
			break;
		}
	}

	/**
	 * Receives replies for the country list, dialing code and SMS requests, and also runs the
	 * countdown ticks posted with postDelayed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			L.d("msg", msg.toString());
			String resultMsg;
			switch (msg.what) {

			case 200:
				// The server's JSON reply text is read from the "result" key of the message data.
				resultMsg = msg.getData().getString("result");

				try {
					String code = JsonDealTool.getOnedata(resultMsg, "code");
					String codeMsg = JsonDealTool.getOnedata(resultMsg, "msg");
					L.d("code", code);
					// Only the toast depends on the send result; the countdown continues either
					// way.
					if (code.equals("200")) {
						L.d("result", resultMsg);
						Toast.makeText(SettingPasswordActivity.this, "信息发送成功", Toast.LENGTH_SHORT).show();

					} else {
						L.d("修改密码", codeMsg);
						Toast.makeText(SettingPasswordActivity.this, "信息发送失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -500:
				Toast.makeText(SettingPasswordActivity.this, "信息发送失败", Toast.LENGTH_SHORT).show();
				break;
			case ResultCode.RESULT_COUNTRY_OK:

				String countryResult = msg.getData().getString("result");
				try {
					String data = JsonDealTool.getOnedata(countryResult, "data");
					countryDatas = JsonDealTool.getArrayJson(data);
					// An empty or missing list keeps the fallback entries already in the spinner.
					if (countryDatas != null && countryDatas.length != 0) {
						initSpinner();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case ResultCode.RESULT_COUNTRYNUM_OK:
				String countryNumResult = msg.getData().getString("result");
				try {
					String telJson = JsonDealTool.getOnedata(countryNumResult, "data");
					String[] array = JsonDealTool.getArray(telJson);
					// An empty array means the country has no dialing code; break skips the field
					// update.
					if (array.length == 0) break;// 该国家没有区号
					CountryNum = JsonDealTool.getOnedata(array[0], "tel");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(CountryNum)) {
					// A "+" is prepended, so "86" is shown as "+86".
					et_countryNum.setText("+" + CountryNum);
				}
				break;
			default:
				break;

			}
		}
	};
	/**
	 * Each run decrements startTime and reschedules itself one second later. Starting from 60, the
	 * sixtieth tick reaches 0, re-enables the button with its default text and background, and
	 * resets the count.
	 */
	Runnable runable = new Runnable() {

		@Override
		public void run() {
			startTime--;

			bAuthCode.setText(startTime + "");
			if (startTime <= 0) {
				bAuthCode.setText("获取验证码");
				bAuthCode.setClickable(true);
				bAuthCode.setBackgroundResource(R.drawable.pawd_default);
				ButtonIsUse = true;
				startTime = 60;
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Removes every stored user field, including telnum and tel_top, which initView reads to fill
	 * this screen.
	 */
	private void clearUserInfo() {
		Preference.RemovePreference(SettingPasswordActivity.this, "id");
		Preference.RemovePreference(SettingPasswordActivity.this, "auth");
		Preference.RemovePreference(SettingPasswordActivity.this, "nickname");
		Preference.RemovePreference(SettingPasswordActivity.this, "img");
		Preference.RemovePreference(SettingPasswordActivity.this, "is_counselor");
		Preference.RemovePreference(SettingPasswordActivity.this, "gs");
		Preference.RemovePreference(SettingPasswordActivity.this, "profe");
		Preference.RemovePreference(SettingPasswordActivity.this, "certification");
		Preference.RemovePreference(SettingPasswordActivity.this, "accountsid");
		Preference.RemovePreference(SettingPasswordActivity.this, "token");
		Preference.RemovePreference(SettingPasswordActivity.this, "voipaccount");
		Preference.RemovePreference(SettingPasswordActivity.this, "voippwd");
		Preference.RemovePreference(SettingPasswordActivity.this, "telnum");
		Preference.RemovePreference(SettingPasswordActivity.this, "pow");
		Preference.RemovePreference(SettingPasswordActivity.this, "email");
		Preference.RemovePreference(SettingPasswordActivity.this, "hs");
		Preference.RemovePreference(SettingPasswordActivity.this, "backimg");
		Preference.RemovePreference(SettingPasswordActivity.this, "is_password");
		Preference.RemovePreference(SettingPasswordActivity.this, "tel_top");
	}
}
