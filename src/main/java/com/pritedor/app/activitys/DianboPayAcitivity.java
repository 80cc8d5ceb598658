/*
 * Shows the activity_dianbo_pay layout; finish(View) closes the screen and takes a View, so a
 * layout onClick can call it.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.view.View;

import com.pritedor.app.R;

public class DianboPayAcitivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianbo_pay);
	}

	public void finish(View view) {
		finish();
	}
}
