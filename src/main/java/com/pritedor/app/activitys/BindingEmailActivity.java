/*
 * Lets the user edit the bound email address, prefilled from the stored "email" preference. Saving
 * posts the trimmed address along with the auth token and user id. On a reply code of "200" the
 * preference is updated and the screen closes; otherwise the server's msg is shown.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.pritedor.app.tools.getTimeBase;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingEmailActivity extends BaseActivity implements View.OnClickListener {

	private EditText emailText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_email);
		initView();
	}
	private void initView(){
		 
		emailText=(EditText)findViewById(R.id.editText);
		String email =Preference.GetPreference(this, "email");
		emailText.setText(email);
		 TextView title =(TextView)findViewById(R.id.personal_title);
		 title.setText("绑定邮箱");
		 TextView back=(TextView)findViewById(R.id.personal_fanhui);
		 back.setOnClickListener(this);
		 TextView save=(TextView)findViewById(R.id.personal_save);
		 save.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_fanhui:
			finish();
			break;
		case R.id.personal_save:
			saveInfo();
			break;
		default:
			break;
		}
	}
	/**
	 * An empty or all-space address is ignored: no request is sent and no message is shown.
	 */
	public void saveInfo(){
		// Declared final so the response callback can store exactly the address that was sent.
		final String email = emailText.getText().toString().trim();
		if (!TextUtils.isEmpty(email)){
			RequestParams params = new RequestParams();
			String url = "https://api.eduapp.example/index.php/user/email/";
			String time = getTimeBase.getDay();
			// The token is the MD5 of "useremail", the getTimeBase.getDay() string and a fixed
			// suffix.
			String api_token = "useremail" + time + "YOUR_API_SALT";

			final LoadDialogDao dial = new LoadDialogDao(
					BindingEmailActivity.this, "数据更新中...");
			// Shown before posting and hidden in both callbacks, so every outcome must reach one
			// of them to clear it.
			dial.show();

			params.put("api_token", TestMD5.md5(api_token));
			params.put("auth",
					Preference.GetPreference(BindingEmailActivity.this, "auth"));
			params.put("id", Preference.getId(BindingEmailActivity.this));
			params.put("email", email);

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					// On a failed request the preference and the field are left unchanged, so the
					// user can retry.
					dial.hide();
					Toast.makeText(BindingEmailActivity.this, "信息修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// Hidden first so that a missing code field, which makes getString throw,
						// still clears the dialog.
						dial.hide();
						L.d("成功信息", response + "");
						if ("200".equals(response.getString("code"))) {
							// Stored only after the server accepts the address, so a rejected one
							// leaves the preference unchanged.
							Preference.SetPreference(BindingEmailActivity.this, "email", email);
							Toast.makeText(BindingEmailActivity.this,
									response.optString("msg"), Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(BindingEmailActivity.this,
									response.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				}
			});
		}
	}
}
