package com.pritedor.app.activitys;

import android.os.Bundle;
import android.view.View;

import com.pritedor.app.R;

/**
 * 咨询师个人主页（extra teachId）
 */
public class TeacherPersonalActivity extends BaseActivity {

	String teachId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_personal);
		teachId = getIntent().getStringExtra("teachId");
		findViewById(R.id.teacher_personal_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
