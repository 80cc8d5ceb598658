/*
 * Logs a user in with a phone number, a country dialling code and a password, and stores the
 * returned profile in local preferences. On create it fills in the saved phone number and fetches
 * the country list in the background. Tapping the code area shows that list, and choosing a
 * country requests its dialling code and flag. Every network reply comes back through the one
 * Handler, chosen by msg.what. A successful login shows a toast, saves the profile on a short
 * background task, opens the home screen unless the intent's "page" extra is "1", and then
 * finishes.
 */
package com.pritedor.app.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.constants.ResultCode;
import com.pritedor.app.beans.UserPow;
import com.pritedor.app.manager.ThreadManager;
import com.pritedor.app.thread.getDateThread;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 *登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	EduShareApplication edu;// 应用程序的成员变量，全局变量
	Button login;//登录按钮
	EditText phononum;//电话号码
	EditText pow;//密码
	TextView zhuce;//注册
	TextView forgetPassword;//忘记密码
	CheckBox checkBox;//记住密码
	String phononumsString;//电话号码
	String powsString;//密码
	String api_toket;//登录唯一标识
	UserPow userPow;
	ArrayAdapter<String> adapter;
	boolean ButtonIsUse;
	private String page;
	Spinner chooseCountry;
	String[] country = new String[]{"中国","美国","德国","日本"};
	/**
	 * Filled by the country-list reply and shown by the picker dialog; it stays null until that
	 * reply arrives.
	 */
	String [] countryDatas ;
	private LinearLayout ll_photo_quhao;//国际区号
	private ImageView countryPhoto;//国家icon
	private TextView countryNum;//国家区号
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Replaced by the "tel" value of the chosen country, but login sends the text of the code
	 * label, not this field.
	 */
	String CountryNum = "+86";

	/**
	 * Created while the activity is built on the main thread, so it runs there and can update
	 * views. Codes 200 and -500 are the ones passed to the login request thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			L.d("msg", msg+"");
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				String result = msg.getData().getString("result");//接收服务器账号密码结果
				L.d("登陆成功", result);
				try {
					String code = JsonDealTool.getOnedata(result, "code");
					String errorMsg = JsonDealTool.getOnedata(result, "msg");
					final String data = JsonDealTool.getOnedata(result, "data");
					// Success depends on the server's own "code" field; any other code shows the
					// server's "msg" text instead.
					if(code.equals("200")){
						Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
						// The preference writes run off the main thread and are not waited for, so
						// the home screen starts and finish() runs while savePwd may still be
						// writing.
						Runnable r = new Runnable() {
							@Override
							public void run() {
								savePwd(data);
							}

						};
						ThreadManager.getInstance().executeShortTask(r);
						// When "page" equals "1", only this screen closes and control returns to
						// the caller; any other value, null included, also starts the home screen.
						if(!"1".equals(page)){
							Intent intent = new Intent(LoginActivity.this,HomePagerActivity.class);
							startActivity(intent);
						}
						finish();
					}else{
						Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -500:
				// 登录失败时提示
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG)
						.show();

				break;
			// Stores the country names for the picker; a parse error leaves the earlier list in
			// place.
			case ResultCode.RESULT_COUNTRY_OK: //国家列表
				//成功
				String countryResult =  msg.getData().getString("result");
				try {
					String data = JsonDealTool.getOnedata(countryResult, "data");
					countryDatas = JsonDealTool.getArrayJson(data);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				break;
			case ResultCode.RESULT_COUNTRYNUM_OK://获取国家区号
				String resultCountryNum = msg.getData().getString("result");
				L.d("获取国家区号", resultCountryNum);
				try {
					String telJson = JsonDealTool.getOnedata(resultCountryNum, "data");
					String[] array = JsonDealTool.getArray(telJson);
					// An empty array breaks out of the switch and skips the label update below, so
					// the previous code and flag stay as they were.
					if (array.length == 0) break;// 该国家没有区号
					// Only the first entry in the reply is used.
					CountryNum = JsonDealTool.getOnedata(array[0], "tel");
					String flag = JsonDealTool.getOnedata(array[0], "flag");
					// The flag is a path on the API host; an empty value falls back to the bundled
					// default image.
					if (!TextUtils.isEmpty(flag)) {
						imageLoader.displayImage("https://api.app.example/" + flag,
								countryPhoto);
					} else {
						countryPhoto.setImageResource(R.drawable.photo_flag);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Also reached after a JSON error, when CountryNum still holds its earlier value.
				// The label gets a leading "+", and this label text is what the next login sends
				// as tel_top.
				if (!TextUtils.isEmpty(CountryNum)) {
					countryNum.setText("+" + CountryNum);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		page = getIntent().getStringExtra("page");
		initView();
		initData();
	}
	
	/**
	 * Fetches the country list without a progress dialog. The token is the MD5 of the endpoint
	 * name, the getTimeBase.getDay() value and a salt, so it differs per endpoint and changes
	 * whenever that day value changes.
	 */
	private void initData() {
		String time = getTimeBase.getDay();
		String api_token = "usercountry" + time + "YOUR_API_SALT";
		api_token = TestMD5.md5(api_token);
		String url = "https://api.app.example/index.php/user/country/";// 国家列表
		getDateThreadNodialog thread = new getDateThreadNodialog(this, handler, ResultCode.RESULT_COUNTRY_OK, ResultCode.RESULT_COUNTRY_FAIL);
		AjaxParams params = new AjaxParams();
		params.put("api_token",api_token);
		thread.thread(url, params);
	}

	/**
	 * 获取国家区号
	 */
	public void getCountryNum(String countryName) {
		String time = getTimeBase.getDay();
		String api_token = "usernum" + time + "YOUR_API_SALT";//唯一标识
		api_token = TestMD5.md5(api_token);
		String url = "https://api.app.example/index.php/user/num/";
		getDateThreadNodialog thread = new getDateThreadNodialog(this,
				handler, ResultCode.RESULT_COUNTRYNUM_OK, ResultCode.RESULT_COUNTRYNUM_FAIL);
		AjaxParams params = new AjaxParams();
		params.put("api_token", api_token);
		params.put("country", countryName);
		thread.thread(url, params);
	}

	//初始化控件
	private void initView() {
		Button bt_return = (Button) findViewById(R.id.bt_return);
		bt_return.setOnClickListener(this);
		countryPhoto = (ImageView) findViewById(R.id.countryPhoto);//国家icon
		countryNum = (TextView) findViewById(R.id.tv_login_quhao);//国家区号号码
		// 电话号码
		phononum = (EditText) findViewById(R.id.login_phononum);
		// 密码
		pow = (EditText) findViewById(R.id.login_pow);
		// 登录
		login = (Button) findViewById(R.id.login_login);
		login.setOnClickListener(this);
		// 注册
		zhuce = (TextView) findViewById(R.id.login_zhuce);
		zhuce.setOnClickListener(this);
		// 忘记密码
		forgetPassword = (TextView) findViewById(R.id.login_powws);
		forgetPassword.setOnClickListener(this);

		
		// 给eduapplication中的全局变量赋值初始化
		edu = (EduShareApplication) getApplication();
		userPow = new UserPow();
		// Fills in the number saved by the last successful login, if there is one.
		phononumsString = Preference.GetPreference(this, "telnum");
		phononum.setText(phononumsString);
		
		ll_photo_quhao = (LinearLayout) findViewById(R.id.ll_photo_quhao);
		ll_photo_quhao.setOnClickListener(this);
	}

	// 保存登录返回的用户信息至本地配置
	public void savePwd(String json) {
		
		// Runs on a ThreadManager worker with the "data" object of the login reply. The push alias
		// is set to the user id with no tags. A JSONException from any read stops every write
		// after it, so only part of the profile may be stored.
		try {
			JPushInterface.setAliasAndTags(this, JsonDealTool.getOnedata(json, "id"), null, new TagAliasCallback() {

				@Override
				public void gotResult(int responseCode, final String alias, final Set<String> tags) {
				//打印日志
					L.d("JPush", "Jpush status: "+responseCode);
				}
			});
			
			Preference.SetPreference(this, "id",
					JsonDealTool.getOnedata(json, "id"));
			Preference.SetPreference(this, "auth",
					JsonDealTool.getOnedata(json, "auth"));
			Preference.SetPreference(this, "nickname",
					JsonDealTool.getOnedata(json, "nickname"));
			Preference.SetPreference(this, "img",
					JsonDealTool.getOnedata(json, "img"));
			L.d("LoginActivity==>is_counselor", JsonDealTool.getOnedata(json, "is_cerf"));
			// The server's is_cerf value is stored under the key is_counselor.
			Preference.SetPreference(this, "is_counselor",
					JsonDealTool.getOnedata(json, "is_cerf"));//申请状态
			Preference.SetPreference(this, "certification",
					JsonDealTool.getOnedata(json, "certification"));//申请状态
			Preference.SetPreference(this, "gs",
					JsonDealTool.getOnedata(json, "gs"));//个性签名
			Preference.SetPreference(this, "hs",
					JsonDealTool.getOnedata(json, "hs"));//兴趣爱好
			Preference.SetPreference(this, "profe",
					JsonDealTool.getOnedata(json, "profe"));//职业
			Preference.SetPreference(this, "backimg",
					JsonDealTool.getOnedata(json, "backimg"));//背景
			Preference.SetPreference(this, "email",
					JsonDealTool.getOnedata(json, "email"));
			Preference.SetPreference(this, "is_password",
					JsonDealTool.getOnedata(json, "is_password"));
			Preference.SetPreference(this, "accountsid",
					JsonDealTool.getOnedata(json, "accountsid"));
			Preference.SetPreference(this, "token",
					JsonDealTool.getOnedata(json, "token"));
			Preference.SetPreference(this, "voipaccount",
					JsonDealTool.getOnedata(json, "voipaccount"));
			Preference.SetPreference(this, "voippwd",
					JsonDealTool.getOnedata(json, "voippwd"));
			// The phone, password and code are the values read in onClick when login was pressed,
			// not values from the reply.
			Preference.SetPreference(this, "telnum",
					phononumsString);
			Preference.SetPreference(this, "pow",
					powsString);
			Preference.SetPreference(this, "tel_top",quhao);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set on each login attempt from the code label, sent as tel_top, and saved under the same key
	 * by savePwd.
	 */
	private String quhao;
	/**点击事件*/
	public void onClick(View v) {
		Intent intent = new Intent(); //跳转
		switch (v.getId()) {
		case R.id.ll_photo_quhao:
			// Shows the names from the latest country-list reply.
			showDialog(countryDatas);
			break;
		case R.id.bt_return://回退
			finish();
			break;
		case R.id.login_zhuce://注册
			intent.setClass(this, RegisteActivity.class);
			startActivity(intent);
			break;
		case R.id.login_powws://忘记密码
			intent.setClass(this, ConfirmPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login_login://登录
			// Both inputs are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			phononumsString = phononum.getText().toString().trim();//去头去尾
			powsString = pow.getText().toString().trim();
			quhao = countryNum.getText().toString().trim();
			if (!"".equals(phononumsString)
					&& !"".equals(powsString)) {
				// The token is built the same way as in initData, with "userlogin" as the endpoint
				// name.
				String time = getTimeBase.getDay();
				String api_token = "userlogin" + time + "YOUR_API_SALT";
				api_token = TestMD5.md5(api_token);
				String url = "https://api.app.example/index.php/user/login/";
				LoadDialogDao dial = new LoadDialogDao(LoginActivity.this,
						"正在登录...");
				// Unlike the country requests, this thread shows the "正在登录..." dialog; 200 and
				// -500 are the reply and failure codes the handler checks.
				getDateThread thread = new getDateThread(LoginActivity.this,
						handler, dial, 200, -500);
				AjaxParams params = new AjaxParams();
				params.put("api_token", api_token);
				params.put("telnum", phononumsString);
				params.put("tel_top", quhao);
				params.put("pwd", powsString);
				L.d("url", url);
				L.d("api_token", api_token);
				L.d("telnum", phononumsString);
				L.d("tel_top", quhao);
				thread.thread(url, params);
			} else {
				Toast.makeText(LoginActivity.this, "登录信息不完整！",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/** 弹出选择国家dialog */
	public void showDialog(final String[] countryDatas) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择国家");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// -1 means no item starts checked. Tapping a name requests its code and closes the dialog
		// at once, with no confirm button.
		builder.setSingleChoiceItems(countryDatas, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 获取国家区号
						getCountryNum(countryDatas[which]);
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	protected void onResume() {
		super.onResume();
		// Reports page start and end to the Baidu statistics SDK, so each onResume call is paired
		// with an onPause call.
		StatService.onResume(this);
	};
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		
	};
}
