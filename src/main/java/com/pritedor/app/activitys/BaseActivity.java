/*
 * Base screen that removes the system title bar; subclasses call super.onCreate before
 * setContentView, since the feature must be requested before content is set.
 */
package com.pritedor.app.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 大部分界面的基类
 * 界面自己画标题栏，这里去掉系统标题
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
