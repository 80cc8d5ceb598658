/*
 * Shows an agreement page in a WebView with two buttons, back and agree. Agree sends a signed POST
 * with the user's auth and id. If the JSON reply has code "200", it saves is_counselor as "1",
 * opens EduAutherAllActivity and closes this screen; any other outcome shows a retry toast.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ToTeachersActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toteachers);
        initView();
    }

    private void initView() {
        Button bt_return = (Button) findViewById(R.id.bt_return);
        bt_return.setOnClickListener(this);//返回
        Button bt_agree = (Button) findViewById(R.id.bt_agree);
        bt_agree.setOnClickListener(this);//同意按钮
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Uses the smallest text size so that more of the agreement fits on the screen.
        settings.setTextSize(WebSettings.TextSize.SMALLEST);

        //加载网页
        webView.loadUrl("http://www.appsite.example/found-list/protocol-customer.html");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_return:
                finish();
                break;
            case R.id.bt_agree:
                upload();
                break;
        }
    }

    public void upload() {

        String url = "https://api.appsite.example/index.php/user/is_counselor/";
        String time = getTimeBase.getDay();//请求头参数拼接
        // Same signing scheme as the other API calls: MD5 of the endpoint prefix, the day string
        // from getTimeBase and the salt.
        String api_token = "useris_counselor" + time + "YOUR_API_SALT";
        RequestParams params = new RequestParams();
        params.put("api_token", TestMD5.md5(api_token));//获取md5参数加密拼给 api_token
        params.put("auth", Preference.getAuth(this));//个人基本信息 Auth参数
        params.put("id", Preference.getId(this));

        AsyncHttpClient client = new AsyncHttpClient();
        // The callbacks run once the request finishes; a reply that is not a JSON object goes to
        // onFailure with a null errorResponse.
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                L.d("错误信息", "" + errorResponse);
                L.d("返回码", statusCode + "");
                Toast.makeText(ToTeachersActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    L.d("成功信息", "" + response);
                    L.d("成功返回码", statusCode + "");

                    // An HTTP success still needs the body code "200"; other codes only show the
                    // retry toast and leave the screen open.
                    if ("200".equals(response.getString("code"))) {
                        // The flag is saved before moving on, so other screens that read
                        // is_counselor see the new value.
                        Preference.SetPreference(ToTeachersActivity.this, "is_counselor", "1");
                        Toast.makeText(ToTeachersActivity.this, "恭喜你成为咨询师,请添加学历认证", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(ToTeachersActivity.this, EduAutherAllActivity.class);
                        startActivity(intent);
                        // Closing this screen keeps back navigation from returning to the
                        // agreement after it was accepted.
                        finish();
                    } else {
                        Toast.makeText(ToTeachersActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
