/*
 * Shows a web page in an embedded WebView, with the page address and the header title taken from
 * the launching intent's "url" and "title" extras. JavaScript is on, cached content is preferred
 * over the network, and the return button closes the screen.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pritedor.app.R;

public class LoadBannerActivity extends BaseActivity implements View.OnClickListener {

	private WebView findwebview;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findfragment_webview);
		initView();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		String title = getIntent().getStringExtra("title");
		tv_title.setText(title);
		Button bt_return = (Button) findViewById(R.id.bt_return);
		bt_return.setOnClickListener(this);
		//加载
		findwebview = (WebView) findViewById(R.id.findwebview);
		url = getIntent().getStringExtra("url");
		WebSettings ws = findwebview.getSettings();
		ws.setTextSize(WebSettings.TextSize.NORMAL);
		ws.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it is stale, so a changed page may
		// not show while a copy is cached.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		findwebview.loadUrl(url);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_return:
			finish();
			break;
		default:
			break;
		}

	}

}
