/*
 * Lets the user edit a free-text specialty field, prefilled from the profile held by
 * EduShareApplication. On save, blank input is ignored and unchanged input just closes the screen.
 * Changed input is posted with an api_token, auth and id while a loading dialog shows, and code
 * "200" in the reply closes the screen. Every failure path hides the dialog, and only JSON error
 * bodies produce a toast.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * name:我的——信息 ——擅长领域
 */
public class PersonalMsgInfoGoodat extends BaseActivity implements
		View.OnClickListener {
	private EditText goodatText;
	private EduShareApplication eduApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_goodat);
		eduApp = (EduShareApplication) getApplication();

		initView();
	}

	private void initView() {
		goodatText = (EditText) findViewById(R.id.editText);

		if (eduApp.getMyInfo() != null) {
			if (!TextUtils.isEmpty(eduApp.getMyInfo().getGoodat())) {
				goodatText.setText(eduApp.getMyInfo().getGoodat());
				// Puts the caret after the prefilled text so typing continues at its end.
				goodatText.setSelection(eduApp.getMyInfo().getGoodat().length());
			}
		}
		// 设置标题
		TextView tv_title_page = (TextView) findViewById(R.id.personal_title);
		tv_title_page.setText("擅长领域");
		// 返回
		TextView back = (TextView) findViewById(R.id.personal_fanhui);
		back.setOnClickListener(this);
		// 保存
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

	/**
	 * 保存数据
	 */
	public void saveInfo() {
		String goodat = goodatText.getText().toString().trim();

		// Blank or whitespace-only text makes the save tap do nothing, with no toast.
		if (!TextUtils.isEmpty(goodat)) {
			// Sends when no profile is loaded or the text differs from the stored one; a null
			// stored value also counts as different.
			if (eduApp.getMyInfo() == null || !goodat.equals(eduApp.getMyInfo().getGoodat())) {
				RequestParams params = new RequestParams();
				String url = "https://api.backend.example/index.php/user/wcui/";
				String time = getTimeBase.getDay();
				// Fixed prefix, the getTimeBase day value and a fixed suffix; it is hashed by
				// TestMD5.md5 below.
				String api_token = "userwcui" + time + "API_SALT_PLACEHOLDER";

				final LoadDialogDao dial = new LoadDialogDao(
						PersonalMsgInfoGoodat.this, "数据更新中...");
				dial.show();

				params.put("api_token", TestMD5.md5(api_token));
				params.put("auth", Preference.GetPreference(this, "auth"));
				params.put("id", Preference.getId(this));
				params.put("goodat", goodat);
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url, params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Forwards non-JSON failures to the JSON overload with a null body, so the
						// dialog still hides and no toast appears; the cast to JSONObject picks
						// which overload receives the null.
						onFailure(statusCode, headers, throwable, (JSONObject) null);// 非JSON的回复也收起加载框
					}


					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						dial.hide();
						if (errorResponse != null) {
							Toast.makeText(PersonalMsgInfoGoodat.this,
									errorResponse.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						try {
							// Hidden first, so a reply without "code" still closes the dialog when
							// getString throws.
							dial.hide();
							Log.i("成功信息", "" + response);
							// Both branches show the server's "msg"; only code "200" closes the
							// screen.
							if ("200".equals(response.getString("code"))) {
								Toast.makeText(PersonalMsgInfoGoodat.this,
										response.optString("msg"),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(PersonalMsgInfoGoodat.this,
										response.optString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					};
				});
			} else {
				finish();
			}
		}
	}
}
