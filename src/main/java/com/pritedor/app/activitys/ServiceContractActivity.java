/*
 * Shows the trust and security web page in a WebView with text one step smaller than the default,
 * and closes when the back button is pressed.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.pritedor.app.R;

public class ServiceContractActivity extends BaseActivity implements View.OnClickListener {
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_contract);
        initView();
    }

    private void initView() {
        back = (Button) findViewById(R.id.confirm_password_break);
        back.setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        webView.loadUrl("http://www.service.example/found-list/trustandsecurity.html");
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any call here closes the page.
        finish();
    }

}
