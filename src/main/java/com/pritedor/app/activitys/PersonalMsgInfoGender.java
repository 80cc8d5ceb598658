/*
 * Lets the user pick a gender, kept as the code "1" for man or "2" for woman, with a check image
 * marking the chosen row. onCreate runs initView before initData, so the default man-checked state
 * is set before any stored profile value overrides it. saveInfo posts the code only when no
 * profile is loaded or the code differs from the stored one. The screen closes at once when the
 * code is unchanged, or after the server answers code "200".
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class PersonalMsgInfoGender extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivMan;
	private ImageView ivWoman;
	/**
	 * Starts as "1", so saving with no stored gender and no tap sends man.
	 */
	private String gender = "1"; // 性别（1.男 2.女）
	private EduShareApplication eduApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_gender);
		eduApp = (EduShareApplication) getApplication();

		initView();
		initData();
	}

	private void initView() {
		RelativeLayout man = (RelativeLayout) findViewById(R.id.rl_man);
		man.setOnClickListener(this);
		RelativeLayout woman = (RelativeLayout) findViewById(R.id.rl_woman);
		woman.setOnClickListener(this);
		ivMan = (ImageView) findViewById(R.id.iv_man);
		ivWoman = (ImageView) findViewById(R.id.iv_woman);
		// Default view state with man checked; initData may switch it.
		ivWoman.setVisibility(View.INVISIBLE);

		// 设置标题
		TextView tv_title_page = (TextView) findViewById(R.id.personal_title);
		tv_title_page.setText("性别");
		// 返回
		TextView back = (TextView) findViewById(R.id.personal_fanhui);
		back.setOnClickListener(this);
		// 保存
		TextView save = (TextView) findViewById(R.id.personal_save);
		save.setOnClickListener(this);
	}

	private void initData() {
		if (eduApp.getMyInfo() != null && !TextUtils.isEmpty(eduApp.getMyInfo().getGender())) {
			// A stored value other than "1" or "2" is still copied but changes no image, so the
			// man mark stays; saving without a tap then finishes with no request, since the value
			// equals the stored one.
			gender = eduApp.getMyInfo().getGender();
			if ("1".equals(gender)) {
				ivWoman.setVisibility(View.INVISIBLE);
				ivMan.setVisibility(View.VISIBLE);
			} else if ("2".equals(gender)) { // 女
				ivMan.setVisibility(View.INVISIBLE);
				ivWoman.setVisibility(View.VISIBLE);
			}
		}else{
			
			ivWoman.setVisibility(View.INVISIBLE);
			ivMan.setVisibility(View.VISIBLE);
		}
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
		// Each row tap sets the code and swaps the two images, so exactly one check is visible.
		case R.id.rl_man:
			gender = "1"; // 男
			ivWoman.setVisibility(View.INVISIBLE);
			ivMan.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_woman:
			gender = "2"; // 女
			ivMan.setVisibility(View.INVISIBLE);
			ivWoman.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	public void saveInfo() {
		// Sends when no profile is loaded or the code differs, e.g. stored "2" with man tapped
		// sends "1"; otherwise the screen closes with nothing sent.
		if (eduApp.getMyInfo() == null || !gender.equals(eduApp.getMyInfo().getGender())) {
			final LoadDialogDao dial = new LoadDialogDao(
					PersonalMsgInfoGender.this, "数据更新中...");
			dial.show();

			RequestParams params = new RequestParams();
			String url = "https://api.backend.example/index.php/user/wcui/";
			String time = getTimeBase.getDay();
			// Same token scheme as the other profile screens: fixed prefix, getTimeBase day value
			// and fixed suffix, hashed by TestMD5.md5.
			params.put("api_token", TestMD5.md5("userwcui" + time + "API_SALT_PLACEHOLDER"));
			params.put("auth", Preference.GetPreference(this, "auth"));
			params.put("id", Preference.getId(this));
			params.put("gender", gender);

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					dial.hide();
					// Only a JSON error body produces a toast; a null one just hides the dialog.
					if (errorResponse != null) {
						Toast.makeText(PersonalMsgInfoGender.this,
								errorResponse.optString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				};

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					dial.hide();
					Toast.makeText(PersonalMsgInfoGender.this, "信息修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
				};

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);

					try {
						// Hidden before getString, so a reply without "code" still closes the
						// dialog but shows no toast.
						dial.hide();
						Log.i("成功信息", "" + response);
						// Both outcomes show the server's "msg"; only code "200" closes the
						// screen.
						if ("200".equals(response.getString("code"))) {
							Toast.makeText(PersonalMsgInfoGender.this,
									response.optString("msg"),
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(PersonalMsgInfoGender.this,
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
