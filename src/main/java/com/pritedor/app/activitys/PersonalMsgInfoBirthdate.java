/*
 * Lets the user edit their birthdate, which the cached User holds as Unix seconds in a string.
 * initView converts that value to yyyy-MM-dd, falling back to 1970-01-01, and fills both the text
 * field and the date picker; picking a date rewrites the text. saveInfo converts the text back to
 * seconds and posts it only when it differs from the cached value. A reply code of "200" closes
 * the screen, and PersonAllActivity then reloads the profile in its onStart once it is in front
 * again.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMsgInfoBirthdate extends BaseActivity implements View.OnClickListener{
    private EduShareApplication eduApp;
    private EditText birthdateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_birthdate);
        eduApp= (EduShareApplication) getApplication();
        initView();
    }
    private void initView() {
        birthdateText=(EditText)findViewById(R.id.editText);
        String dateText ="1970-01-01";
        // Checks for both empty and the literal string "null", since toStrDate cannot parse
        // either.
        if(eduApp.getMyInfo()!=null&&!TextUtils.isEmpty(eduApp.getMyInfo().getBirthdate())
                &&!"null".equals(eduApp.getMyInfo().getBirthdate())){
            dateText =toStrDate(eduApp.getMyInfo().getBirthdate());
        }
        birthdateText.setText(dateText);
        birthdateText.setSelection(dateText.length());

        // dateText is always yyyy-MM-dd here, either the default or toStrDate output, so the split
        // yields three numeric parts. DatePicker months count from 0, hence the minus one:
        // "1990-05-20" gives 1990, 4, 20.
        String[] dateArray = dateText.split("-");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]) - 1;
        int day = Integer.parseInt(dateArray[2]);
        DatePicker date = (DatePicker) findViewById(R.id.datePicker);
        date.init(year, month, day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // Adds the 1 back and writes the date without zero padding, for example
                        // 1990-5-3, which changeDate still parses. Text typed by hand is not
                        // copied back to the picker.
                        birthdateText.setText(year + "-" + (monthOfYear+1) + "-"
                                + dayOfMonth);
                    }
                });
        TextView title=(TextView)findViewById(R.id.personal_title);
        title.setText("出生日期");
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
        String birthdate=birthdateText.getText().toString().trim();

        // Empty text does nothing: no request, no message, and the screen stays open.
        if(!TextUtils.isEmpty(birthdate)){
            // Replaces the text with its seconds string, or with null when it is not a
            // year-month-day date.
            birthdate = changeDate(birthdate);
            if (birthdate == null) {
                Toast.makeText(this, "日期格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            // An unchanged value closes the screen without a request; with no cached User the
            // value is always sent.
            if (eduApp.getMyInfo() == null || !birthdate.equals(eduApp.getMyInfo().getBirthdate())) {
                RequestParams params = new RequestParams();
                final String time = getTimeBase.getDay();
                String endTime = "userwcui" + time + "YOUR_API_SALT";

                // Shown before posting and hidden in each callback below.
                final LoadDialogDao dial = new LoadDialogDao(this, "数据更新中...");
                dial.show();
                params.put("api_token", TestMD5.md5(endTime));
                final String auth = Preference.GetPreference(this, "auth");
                params.put("auth", auth);
                String id=Preference.getId(this);
                params.put("id", id);
                params.put("birthdate", birthdate);
                AsyncHttpClient client = new AsyncHttpClient();
                client.post(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Routes a non-JSON failure body to the JSON overload with null, so the
                        // dialog is hidden but no message is shown.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);// 非JSON的回复也收起加载框
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dial.hide();
                        if (errorResponse != null) {
                            Toast.makeText(PersonalMsgInfoBirthdate.this, errorResponse.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            dial.hide();
                            Log.i("成功信息", response + "");
                            // Only code "200" closes the screen; any other code leaves it open
                            // with the server's msg so the user can retry. A reply without a code
                            // throws JSONException, which is caught after the dialog is already
                            // hidden.
                            if ("200".equals(response.getString("code"))) {
                                Toast.makeText(PersonalMsgInfoBirthdate.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(PersonalMsgInfoBirthdate.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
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
    /**
     * 将年月日转换为时间戳，不是年-月-日时返回null
     *
     */
    public String changeDate(String strDate) {
        // Parses with the default, lenient SimpleDateFormat in the device's time zone, so
        // out-of-range parts roll over, e.g. 1990-13-01 becomes 1991-01-01. Dividing milliseconds
        // by 1000 gives seconds: 1970-01-02 in UTC gives "86400". Text that does not parse returns
        // null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? null : date.getTime() / 1000 + "";
    }
    /**
     * 将时间戳转换为时间
     *
     */
    public String toStrDate(String date){
        // Expects a numeric seconds string; anything else makes parseLong throw, which is why
        // initView screens out empty and "null" first. Appending "000" turns seconds into
        // milliseconds before formatting.
        String param = date + "000";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sd = sdf.format(new Date(Long.parseLong(param)));
        Log.i("时间戳转换为日期格式", sd);
        return  sd;

    }
}
