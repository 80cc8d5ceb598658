/*
 * Lets the user edit the self-introduction text on their profile. The field is prefilled from the
 * User cached on the application object. Saving trims the text and, when it is non-empty and
 * differs from the cached value, posts it with the token, auth and id to the same update endpoint
 * the birthdate screen uses. A reply code of "200" shows the server's message and closes the
 * screen; other replies leave it open.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class PersonalMsgInfoBright extends BaseActivity implements View.OnClickListener{
    private EduShareApplication eduApp;
    private EditText brightText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_bright);
        eduApp= (EduShareApplication) getApplication();
        initView();
    }

    private void initView() {
        brightText=(EditText)findViewById(R.id.editText);
        // Prefills only when a cached value exists, and places the cursor after the text.
        if(eduApp.getMyInfo()!=null&&!TextUtils.isEmpty(eduApp.getMyInfo().getBright())){
            brightText.setText(eduApp.getMyInfo().getBright());
            brightText.setSelection(eduApp.getMyInfo().getBright().length());
        }
        TextView title=(TextView)findViewById(R.id.personal_title);
        title.setText("自我介绍");
        TextView back=(TextView)findViewById(R.id.personal_fanhui);
        back.setOnClickListener(this);
        TextView save=(TextView)findViewById(R.id.personal_save);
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
            default:
                break;
        }
    }
    /**
     * 保存个人信息数据
     */
    public void saveInfo(){
        String url="https://api.service.example/index.php/user/wcui/";
        // Trimmed, so whitespace-only input counts as empty.
        String bright=brightText.getText().toString().trim();

        // Empty input does nothing: no request, no message, and the screen stays open.
        if(!TextUtils.isEmpty(bright)){
            // Compares the trimmed text with the cached value; an identical text closes the screen
            // without a request, and with no cached User the text is always sent.
            if (eduApp.getMyInfo() == null || !bright.equals(eduApp.getMyInfo().getBright())) {
                RequestParams params = new RequestParams();
                final String time = getTimeBase.getDay();
                // The token input is the route name, the current value from getTimeBase.getDay()
                // and a fixed suffix, hashed with MD5 below.
                String endTime = "userwcui" + time + "YOUR_API_SALT";

                // Shown before posting and hidden in every callback.
                final LoadDialogDao dial = new LoadDialogDao(this, "数据更新中...");
                dial.show();
                params.put("api_token", TestMD5.md5(endTime));
                final String auth = Preference.GetPreference(this, "auth");
                params.put("auth", auth);
                String id=Preference.getId(this);
                params.put("id", id);
                params.put("bright", bright);
                AsyncHttpClient client = new AsyncHttpClient();
                client.post(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failure whose body is not JSON is passed to the JSON overload with
                        // null, so the dialog still closes; no message is shown then.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);// 非JSON的回复也收起加载框
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dial.hide();
                        if (errorResponse != null) {
                            Toast.makeText(PersonalMsgInfoBright.this, errorResponse.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            dial.hide();
                            Log.i("成功信息", response + "");
                            // Only code "200" closes the screen; other codes keep it open with the
                            // server's msg. A missing code throws JSONException, which is caught
                            // after the dialog is hidden.
                            if ("200".equals(response.getString("code"))) {
                                Toast.makeText(PersonalMsgInfoBright.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(PersonalMsgInfoBright.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                finish();
            }
        }

    }
}
