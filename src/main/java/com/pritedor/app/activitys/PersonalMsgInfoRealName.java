/*
 * Edits the user's real name and sends a changed value to the same user-update endpoint as the
 * nickname screen, closing once the server reports code "200". onCreate fills the editor from the
 * application's cached profile, and onClick sends back to finish and save to saveInfo. Each save
 * opens a loading dialog that the success callback and both failure callbacks hide.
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

public class PersonalMsgInfoRealName extends BaseActivity implements View.OnClickListener {

	private EduShareApplication eduApp;
	private EditText realNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_realname);
		eduApp = (EduShareApplication) getApplication();
		initView();

	}

	private void initView() {
		realNameText = (EditText) findViewById(R.id.editText);
		// Unlike the nickname screen, the cached real name is shown in full with no length cut,
		// and the cursor is placed at its end.
		if (eduApp.getMyInfo() != null && !TextUtils.isEmpty(eduApp.getMyInfo().getRealname())) {
			realNameText.setText(eduApp.getMyInfo().getRealname());
			realNameText.setSelection(eduApp.getMyInfo().getRealname().length());
		}
		TextView title = (TextView) findViewById(R.id.personal_title);
		title.setText("真实姓名");

		TextView back = (TextView) findViewById(R.id.personal_fanhui);
		back.setOnClickListener(this);
		TextView save = (TextView) findViewById(R.id.personal_save);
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

	public void saveInfo() {
		// A blank or spaces-only entry is ignored silently; nothing is sent and the screen stays
		// open.
		String realName = realNameText.getText().toString().trim();
		if (!TextUtils.isEmpty(realName)) {
			// The request is made only when there is no cached profile or the trimmed text differs
			// from the cached real name, for example "Li" against a cached "Li " is compared after
			// trimming only the new text.
			if (eduApp.getMyInfo() == null || !realName.equals(eduApp.getMyInfo().getRealname())) {
				RequestParams params = new RequestParams();
				String url = "https://api.eduapp.example/index.php/user/wcui/";
				String time = getTimeBase.getDay();
				// Same token scheme as the other profile screens: prefix, current day string and
				// constant suffix are concatenated and MD5-hashed by TestMD5.md5.
				String api_token = "userwcui" + time + "API_SALT_PLACEHOLDER";
				final LoadDialogDao dial = new LoadDialogDao(this,"数据更新中...");
				dial.show();
				// 用户验证标记md5加密后的
				params.put("api_token", TestMD5.md5(api_token));
				// 用户验证标记token
				params.put("auth", Preference.GetPreference(this, "auth"));
				// 用户ID
				params.put("id", Preference.getId(this));
				// 真实姓名
				params.put("realname", realName);

				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url, params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Non-JSON failures are routed into the JSON overload with a null body so
						// that one place closes the dialog.
						onFailure(statusCode, headers, throwable, (JSONObject) null);// 非JSON的回复也收起加载框
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						dial.hide();
						// A toast appears only when the failure carried a JSON body, and it shows
						// that body's "msg"; a null body closes the dialog without a message.
						if (errorResponse != null) {
							Toast.makeText(PersonalMsgInfoRealName.this, errorResponse.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Hiding first means a response without "code" still dismisses the
							// dialog even though getString then throws.
							dial.hide();
							L.d("成功信息", "" + response);
							// Both branches toast the server's "msg", but only code "200" closes
							// the screen.
							if ("200".equals(response.getString("code"))) {
								Toast.makeText(PersonalMsgInfoRealName.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(PersonalMsgInfoRealName.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// An unchanged name closes the screen without contacting the server.
				finish();
			}
		}
	}
}
