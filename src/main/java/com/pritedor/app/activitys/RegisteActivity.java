/*
 * Registration screen that collects a phone number, password and SMS verification code, lets the
 * user pick a country to set the dialing prefix, and submits the account to the server. Each
 * network call builds an MD5 api_token and starts a getDateThreadNodialog with mHandler plus a
 * success and a failure code, and handleMessage dispatches the reply by those codes. onCreate
 * requests the country list; tapping the flag row shows it, and a choice fetches that country's
 * prefix and flag. The code button starts a 60-step countdown while the SMS request runs, and a
 * successful registration saves the returned login data and closes the screen.
 */
package com.pritedor.app.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.constants.ResultCode;
import com.pritedor.app.beans.LoginInfo;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class RegisteActivity extends BaseActivity implements View.OnClickListener {
    Spinner chooseCountry;
    String[] country = {"中国", "美国", "德国", "日本"};
    EditText phononum;
    EditText pow;
    EditText authCode;
    EduShareApplication edu;
    Button registe;
    Button bAuthCode;
    TextView serviceContract;
    EduShareApplication eduShareApplication;
    ArrayAdapter<String> adapter;

    /**
     * Trimmed input values, captured when the code button or the register button is pressed;
     * setLoginDate later stores phonosString and powsString under "telnum" and "pow".
     */
    String phonosString;
    String powsString;
    String authCodeString;

    String api_token;
    String time;
    /**
     * Guards the code button: it is cleared when a code request starts and set again only when the
     * countdown reaches zero, so taps during the countdown send nothing.
     */
    boolean ButtonIsUse = true;
    /**
     * Countdown seconds shown on the code button; runable lowers it by one per second and resets
     * it to 60 when it reaches zero.
     */
    int startTime = 60;

    CheckBox checkBox;

    private Button back;
    /**
     * Numeric prefix of the chosen country as returned in the "tel" field; the code button refuses
     * to send while it equals "0". The prefix actually sent in requests is read from
     * countryNumText, not from this field.
     */
    String CountryNum = "+86";
    private TextView countryNumText;
    ImageView countryPhoto;
    /**
     * Country names from the country list reply; assigned only when RESULT_COUNTRY_OK arrives and
     * passed to showDialog when the flag row is tapped.
     */
    String[] countryDatas;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        eduShareApplication = (EduShareApplication) getApplication();
        initView();
        initData();
    }

    /**
     * Asks the server for the list of countries; the reply reaches handleMessage under
     * RESULT_COUNTRY_OK or RESULT_COUNTRY_FAIL.
     */
    private void initData() {
        String time = getTimeBase.getDay();
        // The token is the MD5 of an endpoint prefix ("user" plus the last path segment, here
        // "country"), the value of getTimeBase.getDay() and a fixed suffix; every request in this
        // class follows the same pattern with its own prefix.
        String api_token = "usercountry" + time + "YOUR_API_SALT";
        api_token = TestMD5.md5(api_token);
        String url = "https://api.service.example/index.php/user/country/";
        getDateThreadNodialog thread = new getDateThreadNodialog(this, mHandler, ResultCode.RESULT_COUNTRY_OK, ResultCode.RESULT_COUNTRY_FAIL);
        AjaxParams params = new AjaxParams();
        params.put("api_token", api_token);
        thread.thread(url, params);
    }

    /**
     * 根据国家拿国家区号
     * 
     * @param country
     */
    public void getCountryNum(String country) {
        // Looks up the dialing prefix and flag for one country name; the reply is handled under
        // RESULT_COUNTRYNUM_OK, which updates countryNumText and countryPhoto.
        String time = getTimeBase.getDay();
        String api_token = "usernum" + time + "YOUR_API_SALT";
        api_token = TestMD5.md5(api_token);
        String url = "https://api.service.example/index.php/user/num/";
        getDateThreadNodialog thread = new getDateThreadNodialog(this, mHandler, ResultCode.RESULT_COUNTRYNUM_OK, ResultCode.RESULT_COUNTRYNUM_FAIL);
        AjaxParams params = new AjaxParams();
        params.put("api_token", api_token);
        params.put("country", country);
        thread.thread(url, params);

    }

    /**
     * Binds the views and routes their clicks to onClick; the two LinearLayouts get listeners so
     * tapping anywhere in the agreement row toggles the check box and tapping the flag row opens
     * the country list.
     */
    private void initView() {
        countryPhoto = (ImageView) findViewById(R.id.countryPhoto);
        countryNumText = (TextView) findViewById(R.id.tv_registe_quhao);
        phononum = (EditText) findViewById(R.id.registe_phononum);
        pow = (EditText) findViewById(R.id.registe_pow);
        authCode = (EditText) findViewById(R.id.et_code);
        checkBox = (CheckBox) findViewById(R.id.registe_checkBox);
        back = (Button) findViewById(R.id.confirm_password_break);
        back.setOnClickListener(this);
        bAuthCode = (Button) findViewById(R.id.registe_code);
        registe = (Button) findViewById(R.id.bt_registe);
        serviceContract = (TextView) findViewById(R.id.registe_serviceContract);
        registe.setOnClickListener(this);
        serviceContract.setOnClickListener(this);
        bAuthCode.setOnClickListener(this);
        // 把整个控件设置可点
        LinearLayout ll_registe_checkBox = (LinearLayout) findViewById(R.id.ll_registe_checkBox);
        ll_registe_checkBox.setOnClickListener(this);
        LinearLayout ll_photo_quhao = (LinearLayout) findViewById(R.id.ll_photo_quhao);
        ll_photo_quhao.setOnClickListener(this);
    }

    /**
     * 保存注册返回的登录信息并关闭页面
     * 
     * @param result
     * @throws JSONException
     */
    public void setLoginDate(String result) throws JSONException {
        // Reads the "data" object of a successful registration reply and maps it to LoginInfo; a
        // JSONException thrown here is caught in the 300 case, and then finish is never reached.
        String str = JsonDealTool.getOnedata(result, "data");
        Log.i("str", str);
        LoginInfo info = JsonDealTool.json2Bean(str, LoginInfo.class);
        // Saves the server-issued identity and call credentials, then the number, password and
        // prefix the user typed; SettingActivity.clearUserInfo removes these same keys on logout.
        Preference.SetPreference(RegisteActivity.this, "id", info.getId());

        Preference.SetPreference(RegisteActivity.this, "nickname", info.getNickname());
        Preference.SetPreference(RegisteActivity.this, "img", info.getImg());
        Preference.SetPreference(RegisteActivity.this, "auth", info.getAuth());

        Preference.SetPreference(RegisteActivity.this, "accountsid", info.getAccountsid());
        Preference.SetPreference(RegisteActivity.this, "token", info.getToken());
        Preference.SetPreference(RegisteActivity.this, "voipaccount", info.getVoipaccount());
        Preference.SetPreference(RegisteActivity.this, "voippwd", info.getVoippwd());
        Preference.SetPreference(RegisteActivity.this, "telnum", phonosString);
        Preference.SetPreference(RegisteActivity.this, "pow", powsString);
        Preference.SetPreference(RegisteActivity.this, "tel_top", countryNumText.getText().toString().trim());
        // The screen closes only after every key has been written.
        finish();
    }

    /**
     * Receives each request reply: the request threads are given this handler and two codes, and
     * each case reads the response body from the "result" string in the message data. It also runs
     * the countdown posted by runable.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("msg", msg.toString());
            switch (msg.what) {
            // Reply to the SMS code request: a body "code" of "200" means the message was sent;
            // otherwise the server's "msg" text is shown.
            case 200:
                String sendResult = msg.getData().getString("result");
                try {
                    String code = JsonDealTool.getOnedata(sendResult, "code");
                    String msg2 = JsonDealTool.getOnedata(sendResult, "msg");
                    L.d("发送短信验证码", sendResult);
                    if (code.equals("200")) {
                        Toast.makeText(RegisteActivity.this, "信息发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        L.d("发送短信验证码", msg2);
                        Toast.makeText(RegisteActivity.this, msg2, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Failure code given to the SMS request thread; only a toast is shown and the
            // countdown keeps running.
            case -500:
                Toast.makeText(RegisteActivity.this, "信息发送失败", Toast.LENGTH_SHORT).show();
                break;
            // Reply to registration: on body code "200" the login data is saved and the screen
            // closes; otherwise the server's message is shown and the user can correct the input.
            case 300:
                String registe_result = msg.getData().getString("result");
                L.d("result", registe_result);
                try {
                    String code = JsonDealTool.getOnedata(registe_result, "code");
                    String msg2 = JsonDealTool.getOnedata(registe_result, "msg");

                    if (code.equals("200")) {
                        Toast.makeText(RegisteActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        setLoginDate(registe_result);
                    } else {
                        Log.i("注册页面", msg2);
                        Toast.makeText(RegisteActivity.this, msg2, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Failure code given to the registration request: a toast is shown and the screen is
            // closed.
            case -300:
                String failResult = msg.getData().getString("result");

                try {
                    String code = JsonDealTool.getOnedata(failResult, "code");
                    String msg2 = JsonDealTool.getOnedata(failResult, "msg");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Toast.makeText(RegisteActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
            // ==============更换头像国家成功====================================
            case ResultCode.RESULT_COUNTRYNUM_OK:
                String countryNumResult = msg.getData().getString("result");
                try {
                    String data = JsonDealTool.getOnedata(countryNumResult, "data");// 根据国家获取到国家的区号和国旗
                    String[] datas = JsonDealTool.getArray(data);
                    // An empty array leaves the prefix, its text and the flag unchanged; this
                    // break leaves the switch.
                    if (datas.length == 0) break;// 该国家没有区号
                    // CountryNum takes the new value even when it is empty, but the visible prefix
                    // is replaced only when it is not, so later requests keep sending the previous
                    // prefix text.
                    CountryNum = JsonDealTool.getOnedata(datas[0], "tel");// 获取到区号
                    String flag = JsonDealTool.getOnedata(datas[0], "flag");// 获取到国旗
                    // ==区号==
                    if (!TextUtils.isEmpty(CountryNum)) {
                        countryNumText.setText("+" + CountryNum);
                    }

                    // ==国旗==
                    if (!TextUtils.isEmpty(flag)) {
                        imageLoader.displayImage("https://api.service.example/" + flag, countryPhoto);
                    } else {
                        countryPhoto.setImageResource(R.drawable.photo_flag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Replaces the whole country name array with the list in the reply's "data" field; on
            // a parse error the previous array stays.
            case ResultCode.RESULT_COUNTRY_OK:
                // ==============获取到所有的国家成功,让用户选择国家====================================
                String countryResult = msg.getData().getString("result");// 获取到所有的国家
                try {
                    String data = JsonDealTool.getOnedata(countryResult, "data");
                    countryDatas = JsonDealTool.getArrayJson(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        };
    };

    // 验证码获取倒计时
    Runnable runable = new Runnable() {

        // Runs once per second on mHandler, and each call lowers startTime and shows it on the
        // button. Starting at 60, the 60th call reaches 0, restores the button's label, background
        // and clickability, reopens ButtonIsUse and resets startTime to 60 without scheduling
        // again.
        @Override
        public void run() {
            startTime--;
            bAuthCode.setText(startTime + "");
            if (startTime <= 0) {
                bAuthCode.setText("获取验证码");
                bAuthCode.setClickable(true);
                bAuthCode.setBackgroundResource(R.drawable.login_default);
                ButtonIsUse = true;
                startTime = 60;
            } else {
                // Reposts itself only while time remains, which is what ends the loop.
                mHandler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * 显示一个列表对话框 列出来的项没有被选中状态
     */
    public void showDialog(String[] countryDatas) {
        // Builds a single-choice list of the given names with nothing preselected; picking a name
        // requests that country's prefix and closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择国家");
        builder.setIcon(android.R.drawable.ic_dialog_info);

        /*
         * 创建了一个列表对话框
         * 参数1：列表数据
         * 参数2：设置成-1表示没有选中任何项
         * 参数3：监听器 which 为点击的项
         */
        builder.setSingleChoiceItems(countryDatas, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 拿到国家获取国家区号
                getCountryNum(countryDatas[which]);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Click handler for every view registered in initView; the intent is used only by the service
     * agreement link.
     */
    @Override
    public void onClick(View v) {
        String url = null;
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.confirm_password_break:
            finish();
            break;
        // 点击国旗：弹出对话框用户选择国家
        case R.id.ll_photo_quhao:
            showDialog(countryDatas);
            break;
        case R.id.registe_code:
            // 手机号码加上区号
            if ("0".equals(CountryNum)) {
                // A prefix of "0" from the country lookup blocks sending the code.
                Toast.makeText(this, "区号格式错误", Toast.LENGTH_SHORT).show();
            } else {
                // The number is trimmed, and an empty one is rejected before the countdown starts
                // or any request is sent.
                phonosString = phononum.getText().toString().trim();
                if (phonosString.equals("")) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                // While a countdown runs, ButtonIsUse is false and the tap does nothing.
                if (ButtonIsUse) {
                    ButtonIsUse = false;
                    bAuthCode.setClickable(false);
                    bAuthCode.setBackgroundResource(R.drawable.login_down);
                    bAuthCode.setText(startTime + "");
                    // The first decrement comes one second later, so the button shows 60 during
                    // the first second.
                    mHandler.postDelayed(runable, 1000);

                    String time = getTimeBase.getDay();
                    Log.i("time", time);
                    api_token = "usersendm" + time + "YOUR_API_SALT";
                    api_token = TestMD5.md5(api_token);
                    url = "https://api.service.example/index.php/user/sendm/";
                    AjaxParams param = new AjaxParams();
                    param.put("api_token", api_token);
                    // The SMS target is the displayed prefix joined directly to the number, e.g.
                    // "+86" and "123456" give "+86123456".
                    param.put("telnum", countryNumText.getText() + phonosString);
                    L.d("api_token", api_token);
                    L.d("url", url);
                    L.d("telnum" + countryNumText.getText() + phonosString);
                    // Replies arrive as 200 on success and -500 on failure, matching the cases in
                    // handleMessage.
                    getDateThreadNodialog thread1 = new getDateThreadNodialog(this, mHandler, 200, -500);
                    thread1.thread(url, param);
                }
            }
            break;
        case R.id.bt_registe:
            // Registration needs the agreement box checked, and then the number, password and code
            // must all be non-empty after trimming.
            if (checkBox.isChecked()) {
                phonosString = phononum.getText().toString().trim();
                powsString = pow.getText().toString().trim();
                authCodeString = authCode.getText().toString().trim();
                if (phonosString.equals("") || powsString.equals("") || authCodeString.equals("")) {
                    Toast.makeText(this, "输入信息不完整", Toast.LENGTH_SHORT).show();
                } else {
                    String sendUrl = "https://api.service.example/index.php/user/reg/";
                    String time = getTimeBase.getDay();
                    api_token = "userreg" + time + "YOUR_API_SALT";
                    api_token = TestMD5.md5(api_token);
                    // Replies come back under 300 and -300.
                    getDateThreadNodialog thread = new getDateThreadNodialog(this, mHandler, 300, -300);
                    AjaxParams sendParams = new AjaxParams();
                    sendParams.put("api_token", api_token);
                    // Unlike the SMS request, number and prefix go as separate fields, telnum and
                    // tel_top, with tel_top taken from the displayed text such as "+86".
                    sendParams.put("telnum", phonosString);
                    // 上传号码的区号
                    sendParams.put("tel_top", countryNumText.getText().toString().trim());
                    sendParams.put("vcode", authCodeString);
                    sendParams.put("pwd", powsString);

                    L.d("sendURl", sendUrl);
                    L.d("api_token+MD5", api_token);
                    L.d("telnum", phonosString);
                    L.d("tel_top", countryNumText.getText().toString().trim());
                    L.d("vcode", authCodeString);
                    thread.thread(sendUrl, sendParams);

                }
            } else {
                Toast.makeText(this, "请先同意协议", Toast.LENGTH_SHORT).show();
            }
            break;
        // 把整个控件设置可点
        case R.id.ll_registe_checkBox:
            // Tapping the row inverts the box's state.
            checkBox.setChecked(checkBox.isChecked() ? false : true);
            break;

        case R.id.registe_serviceContract:
            // Opens the service agreement page in LoadBannerActivity, which gets the page title
            // and address as extras.
            intent.setClass(this, LoadBannerActivity.class);
            intent.putExtra("title", "服务协议");
            intent.putExtra("url", "http://www.service.example/found-list/protocol-customer.html");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

}
