package com.pritedor.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritedor.app.R;

/**
 * 预约咨询师（extras userid, teachername）
 */
public class ReservationActivity extends BaseActivity {

	String userid, teachername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		userid = getIntent().getStringExtra("userid");
		teachername = getIntent().getStringExtra("teachername");
		((TextView) findViewById(R.id.reservation_set)).setText(teachername);
		findViewById(R.id.reservation_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
