/*
 * Hosts the main screen: a bottom bar of four tabs that swap fragments into one container, where
 * the last tab opens a right-hand drawer or the login screen. On creation it keeps a single live
 * instance in a static field and tries a background re-login from the stored phone number and
 * password. It then sets up the VoIP client account and registers a receiver for kick-off and SDK
 * connection broadcasts. A successful login stores the returned profile in preferences on a worker
 * thread, and only after that calls loginCCP on the UI thread, because loginCCP does nothing until
 * the auth preference is set. A double back press clears auth and closes the screen.
 */
package com.pritedor.app.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.beans.ClientUser;
import com.pritedor.app.core.SDKCoreHelper;
import com.pritedor.app.fragments.FragmentFactory;
import com.pritedor.app.fragments.HomeFragment;
import com.pritedor.app.manager.CCPAppManager;
import com.pritedor.app.manager.ThreadManager;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerActivity extends FragmentActivity {
	/**
	 * Last created instance; onCreate finishes any earlier instance before replacing it, so an
	 * older screen is closed when a new one starts.
	 */
	public static HomePagerActivity mHomePagerActivity;
	/**
	 * Time in ms of the last back press that showed the exit toast; it is 0 until then.
	 */
	private long exitTime = 0;
	RadioButton homeBtn;
	RadioButton searchBtn;
	RadioButton findBtn;
	RadioButton userBtn;
	/**
	 * The four tab buttons in bar order, walked by changeRbutton.
	 */
	RadioButton[] rButton;
	int myBtncount;
	EduShareApplication edu;
	private DrawerLayout mDrawerLayout = null;// 抽屉容器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_pager);
		System.out.println("home-----onCreate");
		if (mHomePagerActivity != null) {
			mHomePagerActivity.finish();
		}
		mHomePagerActivity = this;
		InItObj();
		login();
		loginCCP();
		// The action names are the package name with "kickedoff" appended, plus the SDK connect
		// action; onDestroy unregisters this same receiver.
		registerReceiver(new String[] { getPackageName() + "kickedoff", SDKCoreHelper.ACTION_SDK_CONNECT });
	}
	
	/**
	 * Builds the client user from the VoIP values that savePwd stored and starts the SDK, but only
	 * when auth is present; any exception is printed and otherwise ignored.
	 */
	protected void loginCCP() {
		try {
			String autoLogin = Preference.getAuth(this);
			// 存在自动登录记录时设置通话账号
			if (!TextUtils.isEmpty(autoLogin)) {
				ClientUser clientUser = new ClientUser(Preference.GetPreference(this, "voipaccount"));
				clientUser.setSubSid(Preference.GetPreference(this, "accountsid")); 
				clientUser.setSubToken(Preference.GetPreference(this,"token")); 
				clientUser.setUserToken(Preference.GetPreference(this,"voippwd"));
				CCPAppManager.setClientUser(clientUser);
				SDKCoreHelper.init(getApplication());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void login() {
		String telnum = Preference.GetPreference(this, "telnum");
		String pow = Preference.GetPreference(this, "pow");
		String tel_top = Preference.GetPreference(this, "tel_top");
		String auth = Preference.GetPreference(this, "auth");
		L.d("自动登录", "telnum="+telnum);
		// Skips the request when both the phone number and the password are empty, or when auth is
		// already stored, which is the logged-in check the user tab also uses; otherwise it posts
		// the saved credentials to the login endpoint.
		if((TextUtils.isEmpty(telnum)&&TextUtils.isEmpty(pow))||!TextUtils.isEmpty(auth) ){
			return;
		}else{
			String time = getTimeBase.getDay();
	    	// The token uses the same scheme as the other requests: an MD5 of the action name, the
	    	// day value and a fixed suffix.
	    	String api_token = "userlogin" + time + "YOUR_API_SALT";
	    	api_token = TestMD5.md5(api_token);
	    	String url = "https://api.service.example/index.php/user/login/";
	    	RequestParams params = new RequestParams();
			params.put("api_token", api_token);
			params.put("telnum", telnum);
			params.put("tel_top", tel_top);
			params.put("pwd", pow);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(this, url, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							Toast.makeText(HomePagerActivity.this,
									"登录失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// Only code "200" counts as success; any other code shows the
								// server's msg, and an HTTP failure shows a fixed login-failed
								// toast.
								if("200".equals(response.getString("code"))){
									final String data = response.getString("data");
									L.d("登录返回", data);
									Runnable r =new Runnable() {
										@Override
										public void run() {
											savePwd(data);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													loginCCP();
												}
											});
										}
									};
									// savePwd runs off the UI thread, and loginCCP is posted back
									// only after savePwd returns, so loginCCP sees the newly
									// stored auth and VoIP values.
									ThreadManager.getInstance().executeShortTask(r);
									
								}else{
									Toast.makeText(HomePagerActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		
		}
		
	}
	/**
	 * Saves the login data into preferences and sets the push alias to the user id; if getOnedata
	 * throws JSONException, every store after that point is skipped.
	 */
	public void savePwd(String json) {
		try {
			JPushInterface.setAliasAndTags(HomePagerActivity.this,JsonDealTool.getOnedata(json, "id"), null,new TagAliasCallback() {
						@Override
						public void gotResult(int responseCode, String alias,Set<String> tags) {
							Log.i("JPush", "Jpush status: " + responseCode);
						}
			});
			Preference.SetPreference(this, "id",JsonDealTool.getOnedata(json, "id"));
			Preference.SetPreference(this, "auth",JsonDealTool.getOnedata(json, "auth"));
			Preference.SetPreference(this, "nickname",JsonDealTool.getOnedata(json, "nickname"));
			Preference.SetPreference(this, "img",JsonDealTool.getOnedata(json, "img"));
			// The preference key differs from the JSON key: is_counselor is filled from is_cerf.
			Preference.SetPreference(this, "is_counselor",JsonDealTool.getOnedata(json, "is_cerf"));
			L.d("HomePagerActivity==>is_counselor", JsonDealTool.getOnedata(json,"is_cerf"));
			Preference.SetPreference(this, "gs",JsonDealTool.getOnedata(json, "gs"));
			Preference.SetPreference(this, "hs",JsonDealTool.getOnedata(json, "hs"));
			Preference.SetPreference(this, "profe",JsonDealTool.getOnedata(json, "profe"));
			Preference.SetPreference(this, "certification",JsonDealTool.getOnedata(json, "certification"));
			Preference.SetPreference(this, "backimg",JsonDealTool.getOnedata(json, "backimg"));
			Preference.SetPreference(this, "email",JsonDealTool.getOnedata(json, "email"));
			Preference.SetPreference(this, "is_password",JsonDealTool.getOnedata(json, "is_password"));
			Preference.SetPreference(this, "voipaccount",JsonDealTool.getOnedata(json, "voipaccount"));
			Preference.SetPreference(this, "accountsid",JsonDealTool.getOnedata(json, "accountsid"));
			Preference.SetPreference(this, "token",JsonDealTool.getOnedata(json, "token"));
			Preference.SetPreference(this, "voippwd",JsonDealTool.getOnedata(json, "voippwd"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void InItObj() {
		System.out.println("home-----InItObj");
		edu = (EduShareApplication) getApplication();
		// 抽屉布局
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		homeBtn = (RadioButton) findViewById(R.id.home_rbtn);
		searchBtn = (RadioButton) findViewById(R.id.search_rbtn);
		findBtn = (RadioButton) findViewById(R.id.find_rbtn);
		userBtn = (RadioButton) findViewById(R.id.user_btn);
		rButton = new RadioButton[] { homeBtn, searchBtn, findBtn, userBtn };
		

		LinearLayout ll_home = (LinearLayout) findViewById(R.id.ll_home);// 获取首页布局
		LinearLayout ll_search = (LinearLayout) findViewById(R.id.ll_search);// 获取搜索布局
		LinearLayout ll_find = (LinearLayout) findViewById(R.id.ll_find);// 获取发现布局
		LinearLayout ll_user = (LinearLayout) findViewById(R.id.ll_user);// 获取我的布局
		
		ll_home.setOnClickListener(new LinearLayoutListener());
		ll_search.setOnClickListener(new LinearLayoutListener());
		ll_find.setOnClickListener(new LinearLayoutListener());
		ll_user.setOnClickListener(new LinearLayoutListener());
		// The first screen uses a new HomeFragment directly, while tab taps build their fragments
		// through FragmentFactory with indexes 0 to 2.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragmentlinear, new HomeFragment()).commit();// 设置默认显示HomeFragment
	}

	/**
	 * Unchecks every tab button except r, compared by reference; r itself is left as it is.
	 */
	public void changeRbutton(RadioButton r) {
		for (int i = 0; i < rButton.length; i++) {
			if (rButton[i] == r) {
				continue;
			} else {
				rButton[i].setChecked(false);
			}
		}
	}

	class LinearLayoutListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_home:
				// The isChecked guard keeps a tap on the current tab from rebuilding its fragment.
				if (!homeBtn.isChecked()) {
					homeBtn.setChecked(true);
					searchBtn.setChecked(false);
					findBtn.setChecked(false);
					userBtn.setChecked(false);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragmentlinear,FragmentFactory.createFragment(0)).commit();
				}
				break;
			case R.id.ll_search:
				if (!searchBtn.isChecked()) {
					homeBtn.setChecked(false);
					searchBtn.setChecked(true);
					findBtn.setChecked(false);
					userBtn.setChecked(false);
					getSupportFragmentManager().beginTransaction().replace(R.id.fragmentlinear,FragmentFactory.createFragment(1)).commit();
				}

				break;
			case R.id.ll_find:
				if (!findBtn.isChecked()) {
					homeBtn.setChecked(false);
					searchBtn.setChecked(false);
					userBtn.setChecked(false);
					findBtn.setChecked(true);
					getSupportFragmentManager().beginTransaction().replace(R.id.fragmentlinear,FragmentFactory.createFragment(2)).commit();
				}
				break;
			case R.id.ll_user:
				// 未登录时跳转登录页，否则打开右侧抽屉
				if(TextUtils.isEmpty(Preference.GetPreference(HomePagerActivity.this, "auth"))){
		    		Intent intent=new Intent(HomePagerActivity.this,LoginActivity.class);
		    		startActivity(intent);
		    	}else{
		    		mDrawerLayout.openDrawer(Gravity.RIGHT);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast
			// and stores exitTime; a press at 11500 ms gives 1500, which is not over 2000, so auth
			// is removed and the screen finishes. Because exitTime starts at 0, the first press
			// always shows the toast.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// With auth removed, the next onCreate's login() posts the stored credentials
				// again.
				Preference.RemovePreference(this, "auth");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The drawer is closed whenever the screen stops, so it is shut when the user comes back.
		mDrawerLayout.closeDrawers();
	}
    
	@Override
	protected void onDestroy() {
		unregisterReceiver(kickoffReceiver);
		super.onDestroy();
	}

	/**
	 * Builds one filter from all the given actions and registers a single receiver that is created
	 * on first use and reused after that; a null array registers nothing.
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (actionArray != null) {
			IntentFilter intentfilter = new IntentFilter();
			for (String action : actionArray)
				intentfilter.addAction(action);
			if (kickoffReceiver == null)
				kickoffReceiver = new KickOffReceiver();
			registerReceiver(kickoffReceiver, intentfilter);
		}
	}

	private KickOffReceiver kickoffReceiver;

	private class KickOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The kick-off action is compared ignoring case, and each branch requires a non-null
			// intent.
			if (intent != null
					&& intent.getAction().equalsIgnoreCase(
							getPackageName() + "kickedoff")) {
				finish();
				
			} else if (intent != null && SDKCoreHelper.ACTION_SDK_CONNECT.equals(intent.getAction())) {
				onNetWorkNotify(SDKCoreHelper.getConnectState());
			}
		}
	}

	/**
	 * 连接状态通知
	 * 
	 * @param connect
	 */
	public void onNetWorkNotify(SDKCoreHelper.Connect connect) {
		L.d("onNetWorkNotify", String.valueOf(connect));
	}

	private int getNumCores() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		// Counts entries in the CPU sysfs directory whose names are cpu plus one digit, e.g. cpu0
		// to cpu7 gives 8; names such as cpu10 or cpufreq do not match the pattern.
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			// Print exception
			e.printStackTrace();
			// Default to return 1 core
			return 1;
		}
	}
	
	/**
	 * <p>Title: getCpuInfo</p>
	 * <p>Description: CPU信息（参考量）</p>
	 */
	public void getCpuInfo(){
		String path = "/proc/cpuinfo";
		String firstLine = null;
		String secondLine = null;
		String cpuInfo_1 = "";
		String cpuInfo_2 = "";
		String[] fields;
		try {
			FileReader fr = new FileReader(path);
			BufferedReader reader = new BufferedReader(fr, 8192);
			firstLine = reader.readLine();
			fields = firstLine.split("\\s+");
			// Starts at index 2 to drop the label and colon tokens: a line such as "Processor :
			// ARMv7 rev 0" yields "ARMv7 rev 0 " with a trailing space.
			for (int i = 2; i < fields.length; i++) {
				cpuInfo_1 = cpuInfo_1 + fields[i] + " ";
			}

			secondLine = reader.readLine();
			fields = secondLine.split("\\s+");
			// Takes only the third token of the second line, the first value after its label and
			// colon.
			cpuInfo_2 += fields[2];

			reader.close();
		} catch (IOException e) {
		}
		// An IOException is ignored, so both parts print as empty strings if the file cannot be
		// opened.
		System.out.println("CPU型号 "+cpuInfo_1+"\nCPU频率: "+cpuInfo_2+"\n");
	}
}
