/*
 * Lets the signed-in user ask the server for an email check before changing a password. The user
 * enters an email and a user name; once both are filled in, the email, the stored user id and a
 * daily MD5 token are posted to the update_password endpoint. The numeric code in the JSON reply
 * picks the toast to show, and only a 200 closes the screen.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailVerificationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read and trimmed on each commit click; the layout views are looked up once in initView.
	 */
	private EditText et_email;
	private EditText et_userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_verification);
		initView();
	}

	private void initView() {
		TextView tv_username= (TextView) findViewById(R.id.tv_username);
		// The header line is rewritten only when a phone number is stored; otherwise the layout's
		// own text stays.
		String telnum = Preference.GetPreference(getApplicationContext(), "telnum");
		if(!TextUtils.isEmpty(telnum)){
			tv_username.setText("用户"+telnum+"正在进行邮箱验证：");
		}
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		Button btn_commit= (Button) findViewById(R.id.btn_commit);
		et_email= (EditText) findViewById(R.id.et_email);
		et_userName = (EditText) findViewById(R.id.et_userName);
		button_fanhui.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;
		case R.id.btn_commit:
			String email= et_email.getText().toString().trim();
			String userName= et_userName.getText().toString().trim();
			// Both fields must be non-empty after trimming before any request goes out; otherwise
			// only the prompt toast below is shown.
			if(!TextUtils.isEmpty(email)&&!TextUtils.isEmpty(userName)){
				//符合要求，上传数据至服务器
				String time = getTimeBase.getDay();
		        // The token is the MD5 of a fixed prefix, the day string from getTimeBase and a
		        // salt, so its value changes whenever getDay returns a new day.
		        String api_token = "userupdate_password" + time + "YOUR_API_SALT";
		        api_token = TestMD5.md5(api_token);
		        String url = "https://api.edu-service.example/index.php/user/update_password/";
		        RequestParams params=new RequestParams();
		        AsyncHttpClient client=new AsyncHttpClient();
		        params.put("api_token",api_token);
		        params.put("uid", Preference.getId(this));
		        params.put("email", email);
		        // The response handler is created on the UI thread, so its callbacks can show
		        // toasts and call finish directly.
		        client.post(url, params, new JsonHttpResponseHandler(){
		        	@Override
		        	public void onFailure(int statusCode, Header[] headers,
		        			Throwable throwable, JSONObject errorResponse) {
		        		super.onFailure(statusCode, headers, throwable, errorResponse);
		        		Toast.makeText(EmailVerificationActivity.this, "设置提现密码失败", Toast.LENGTH_SHORT).show();
		        	}
		        	@Override
		        	public void onSuccess(int statusCode, Header[] headers,
		        			JSONObject response) {
		        		super.onSuccess(statusCode, headers, response);
		        		try {
		        			String code=response.getString("code");
		        			// The code arrives as a string and is parsed to an int for the switch;
		        			// a code not listed here shows nothing and leaves the screen open.
		        			switch(Integer.parseInt(code)){
		        			case -500:
		        			case -301:
		        				Toast.makeText(EmailVerificationActivity.this.getBaseContext(), "服务器忙，请稍后再试", Toast.LENGTH_SHORT).show();
		        				break;
		        			case -300:
		        				Toast.makeText(EmailVerificationActivity.this.getBaseContext(), "邮箱格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
		        				break;
		        			case -150:
		        				Toast.makeText(EmailVerificationActivity.this.getBaseContext(), "与绑定邮箱不一致，请重新输入", Toast.LENGTH_SHORT).show();
		        				break;
		        			case 200:
		        				Toast.makeText(EmailVerificationActivity.this.getBaseContext(), "亲，验证信息已发送至您的邮箱，请前去修改", Toast.LENGTH_SHORT).show();
		        				// A 200 code is the only one that closes the screen.
		        				finish();
		        				break;
		        			}
		        		} catch (JSONException e) {
		        			e.printStackTrace();
		        		}
		        	}
		        });
			}else{
				Toast.makeText(getApplicationContext(), "请将信息输入完整", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

}
