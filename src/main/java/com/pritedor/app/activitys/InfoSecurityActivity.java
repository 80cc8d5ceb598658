/*
 * Shows the signed-in user's account security screen: the name and phone labels come from stored
 * preferences, and two rows open the email-binding and password-change screens. Both screens are
 * started for a result, and on return the email row is read again from preferences, so a newly
 * bound email appears without rebuilding the screen. The activity adds itself to the shared
 * activity list on create and removes itself only when the back key is pressed.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.myviews.PersonlInfoItem;
import com.pritedor.app.tools.Preference;

public class InfoSecurityActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept as a field, unlike the password row, because onActivityResult rewrites its description
	 * after the email screen returns.
	 */
	private PersonlInfoItem security_four;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_security);
		EduShareApplication.activityList.add(this);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Only the back key takes this activity out of the shared list; closing through
			// finish(View) leaves it there.
			EduShareApplication.activityList.remove(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		security_four = (PersonlInfoItem) findViewById(R.id.security_four);
		PersonlInfoItem security_five = (PersonlInfoItem) findViewById(R.id.security_five);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_name.setText(Preference.GetPreference(this,"nickname"));
		tv_phone.setText(Preference.GetPreference(this,"telnum"));
		
		security_four.setNameText("绑定邮箱");
		security_four.setDescribeText(Preference.GetPreference(this,"email"));
		security_four.setDescribeColor(getResources().getColor(R.color.color_dcdcdc));
		security_four.setDescribeSize(10);
		security_five.setNameText("修改密码");
		
		security_four.setOnClickListener(this);
		security_five.setOnClickListener(this);
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it only closes the screen.
	 */
	public void finish(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.security_four:
			intent.setClass(this, BindingEmailActivity.class);
			// Request codes 1 and 2 tell the two targets apart, though onActivityResult does not
			// check them.
			startActivityForResult(intent, 1);
			break;
		case R.id.security_five:
			intent.setClass(this, SettingPasswordActivity.class);
			startActivityForResult(intent, 2);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for either request code and any result code, including cancel, so the row always
		// shows whatever email is stored now.
		security_four.setDescribeText(Preference.GetPreference(this,"email"));
	}
}
