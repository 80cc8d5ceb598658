/*
 * Lets the user edit a work-experience record of four parts: free text, company, position and a
 * year range. The fields are prefilled from the profile held by EduShareApplication. onClick
 * routes the back, save, clear and time-row taps. The time row opens a DatePickerPopWindow whose
 * confirm button writes a "start--end" string into tv_time. saveInfo requires all four fields and
 * closes at once when nothing differs from the stored profile; otherwise it posts the fields with
 * an api_token, auth and id, and closes only when the server answers code "200".
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.datepickerview.DatePickerPopWindow;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.Utility;
import com.pritedor.app.tools.getTimeBase;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMsgInfoExperience extends BaseActivity implements View.OnClickListener {
	private EditText experienceText;
	private EditText et_company; // 公司ET
	private EditText et_office; // 职位ET
	private TextView tv_time; // 时间TV
	/**
	 * Set on each tap of the time row; both picker buttons null it after dismissing, so it holds a
	 * picker only while one is open.
	 */
	private DatePickerPopWindow popWindow;
	private EduShareApplication eduApp;

	TextView et_start, et_end; // 用于更新时间
	int numStart = 0; // 开始年
	int numEnd = 0; // 结束年

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_experience);
		eduApp = (EduShareApplication) getApplication();

		initView();
	}

	private void initView() {
		experienceText = (EditText) findViewById(R.id.editText);
		et_company = (EditText) findViewById(R.id.et_company);
		et_office = (EditText) findViewById(R.id.et_office);
		tv_time = (TextView) findViewById(R.id.tv_time);

		// With no profile loaded all prefill is skipped, every field starts empty, and save will
		// then refuse until all four are filled.
		if (eduApp.getMyInfo() != null) {
			if (!TextUtils.isEmpty(eduApp.getMyInfo().getExperience())) {
				experienceText.setText(eduApp.getMyInfo().getExperience());
				// Puts the caret after the prefilled text, e.g. a 12-character value leaves it at
				// index 12.
				experienceText.setSelection(eduApp.getMyInfo().getExperience()
						.length());
			}
			// These three are set even when the stored value is null; TextView shows a null text
			// as empty.
			et_company.setText(eduApp.getMyInfo().getCompany());
			et_office.setText(eduApp.getMyInfo().getOffice());
			tv_time.setText(eduApp.getMyInfo().getWorkdate());
		}

		RelativeLayout rl_experienceTime = (RelativeLayout) findViewById(R.id.rl_experienceTime);
		rl_experienceTime.setOnClickListener(this);
		
		ImageView iv_delect_company = (ImageView) findViewById(R.id.iv_delect_company);
		iv_delect_company.setOnClickListener(this);
		ImageView iv_delect_office = (ImageView) findViewById(R.id.iv_delect_office);
		iv_delect_office.setOnClickListener(this);
		
		// 设置标题
		TextView tv_title_page = (TextView) findViewById(R.id.personal_title);
		tv_title_page.setText("工作经历");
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
		case R.id.iv_delect_company: // 删除公司
			et_company.setText("");
			break;
		case R.id.iv_delect_office: // 删除职位
			et_office.setText("");
			break;
		case R.id.rl_experienceTime: // 工作时间选择
			showDialogTime();
			break;
		default:
			break;
		}
	}

	public void saveInfo() {
		String experience = experienceText.getText().toString().trim();
		String et_companyStr = et_company.getText().toString().trim();
		String et_officeStr = et_office.getText().toString().trim();
		String tv_timeStr =tv_time.getText().toString().trim();
		
		// Any field that is blank after trimming blocks saving with an incomplete-information
		// toast; whitespace-only input counts as blank.
		if (TextUtils.isEmpty(experience) || TextUtils.isEmpty(et_companyStr)
				|| TextUtils.isEmpty(et_officeStr) || TextUtils.isEmpty(tv_timeStr)) {
			Toast.makeText(PersonalMsgInfoExperience.this, "信息填写不完整",
					Toast.LENGTH_SHORT).show();
		} else {
			// Skips the network only when all four trimmed values equal the stored ones; a null
			// stored value never equals a string, so that case is sent.
			if (eduApp.getMyInfo() != null && experience.equals(eduApp.getMyInfo().getExperience()) && et_companyStr.equals(eduApp.getMyInfo().getCompany())
					&& et_officeStr.equals(eduApp.getMyInfo().getOffice()) && tv_timeStr.equals(eduApp.getMyInfo().getWorkdate())) {
				finish();
			} else {
				
				RequestParams params = new RequestParams();
				String url = "https://api.backend.example/index.php/user/wcui/";
				// The token joins the fixed prefix, the getTimeBase.getDay() value and a fixed
				// suffix, then hashes it with TestMD5.md5, so it changes with each value getDay
				// returns.
				String time = getTimeBase.getDay();
				String api_token = "userwcui" + time
						+ "API_SALT_PLACEHOLDER";

				// Shown before the post and hidden in every callback below.
				final LoadDialogDao dial = new LoadDialogDao(
						PersonalMsgInfoExperience.this, "数据更新中...");
				dial.show();

				params.put("api_token", TestMD5.md5(api_token));
				params.put("auth", Preference.GetPreference(this, "auth"));
				params.put("id", Preference.getId(this));
				params.put("company", et_companyStr);
				params.put("office", et_officeStr);
				params.put("workdate", tv_timeStr);
				params.put("experience", experience);
				
				L.d("url", url);
				L.d("id", Preference.getId(this));
				L.d("company", et_companyStr);
				L.d("office", et_officeStr);
				L.d("workdate", tv_timeStr);
				L.d("experience", experience);

				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url, params, new JsonHttpResponseHandler() {

					// A JSON error body shows its "msg"; with a null body the dialog just closes
					// without a toast.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						dial.hide();
						if (errorResponse != null) {
							Toast.makeText(PersonalMsgInfoExperience.this,
									errorResponse.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					};

					// Failure replies that are not JSON land here and always show the generic
					// failure toast.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						dial.hide();
						Toast.makeText(PersonalMsgInfoExperience.this, "信息修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						// Hiding comes first, so a reply without a "code" key still closes the
						// dialog when getString throws; that case shows no toast and leaves the
						// screen open.
						try {
							dial.hide();
							L.d("成功信息", "" + response);
							// Only code "200" closes the screen; any other code shows the server's
							// "msg" and keeps the input for another try.
							if ("200".equals(response.getString("code"))) {
								Toast.makeText(PersonalMsgInfoExperience.this,
										"修改成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(PersonalMsgInfoExperience.this,
										response.optString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				});

			}
		}
	}

	public void showDialogTime(){
		popWindow = new DatePickerPopWindow(PersonalMsgInfoExperience.this, "1970");
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(findViewById(R.id.rl_experienceTime),
				Gravity.BOTTOM, 0, 0);
		
		// Restores full window opacity however the picker goes away, including outside taps or
		// back.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Index 0 is wired as cancel and index 1 as confirm.
		Button cancleButton = popWindow.getbButton(0);

		Button sureButton = popWindow.getbButton(1);
		// Dims the window to half opacity while the picker is open; each close path below brings
		// it back to 1.
		Utility.setWindowBackground(PersonalMsgInfoExperience.this, 0.5f);

		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Utility.setWindowBackground(PersonalMsgInfoExperience.this, 1.0f);
				if (popWindow != null) {
					popWindow.dismiss();
					popWindow = null;
				}
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] years = popWindow.getYears();
				// Rejects an end year before the start, e.g. 2012 then 2010, and keeps the picker
				// open; equal years pass.
				if (years[1] < years[0]) {
					Toast.makeText(PersonalMsgInfoExperience.this, "你选择的时间不对",
							Toast.LENGTH_SHORT).show();
				} else {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					
					// Stores the range as start--end, e.g. 2008--2012; saveInfo sends this text
					// unchanged as "workdate".
					tv_time.setText(years[0]+"--"+years[1]);
					if (popWindow != null) {
						popWindow.dismiss();
						popWindow = null;
					}
				}
			}
		});
		
	}
	
	// 增加、减数字控件
	class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_add1:
				numStart = Integer.parseInt(
						et_start.getText().toString().trim()) + 1;
				if (numStart >= 2015) {
					numStart = 2015;
				}
				et_start.setText(numStart + "");
				break;
			case R.id.bt_subtract1:
				numStart = Integer.parseInt(
						et_start.getText().toString().trim()) - 1;
				if (numStart <= 1997) {
					numStart = 1997;
				}
				et_start.setText(numStart + "");
				break;
			case R.id.bt_add2:
				
				if(!"至今".equals(et_end.getText().toString().trim())){
					
					numEnd = Integer.parseInt(
							et_end.getText().toString().trim()) + 1;
					if (numEnd > 2015) {
						et_end.setText("至今");
					}else{
						
						et_end.setText(numEnd + "");
					}
				}
				
				break;
			case R.id.bt_subtract2:
				if("至今".equals(et_end.getText().toString().trim())){
					numEnd = 2015;
				}else{
					numEnd = Integer.parseInt(
							et_end.getText().toString().trim()) - 1;
				}
				if (numEnd <= 1997) {
					numEnd = 1997;
				}
				et_end.setText(numEnd + "");
				break;
			default:
				break;
			}
		}
	}

}
