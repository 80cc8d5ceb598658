/*
 * Shows a per-country study screen that combines a recommended-teacher list with three filter
 * popups: schools by province and school type, majors, and a third list from
 * HomeGetDate.getXlDate(). onCreate reads countryid and countryName from the Intent. It then
 * starts a network fetch for teachers and three background database reads, for provinces, schools
 * and majors. The database results are copied into the shared lists provList, schoolList and
 * zhuanyeList on the UI thread, where any adapter already bound to them is notified. Filter picks
 * and the search box send keyword requests through the same Handler, whose replies replace
 * teachList. Picking another country in the grid resets the filter state and repeats the startup
 * loads for the new pid/name pair.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.ChooseCountryAdapter;
import com.pritedor.app.adapters.HomeContryPointXlAdapter;
import com.pritedor.app.adapters.HomeContryPointZyAdapter;
import com.pritedor.app.adapters.MoreLeftAdapter;
import com.pritedor.app.adapters.MoreRightAdapter;
import com.pritedor.app.adapters.SearchTeacherListAdapter;
import com.pritedor.app.beans.CountryInfo;
import com.pritedor.app.beans.HomeTeachInfo;
import com.pritedor.app.beans.SchoolContentInfo;
import com.pritedor.app.manager.DBHelper;
import com.pritedor.app.manager.ThreadManager;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.FileCache;
import com.pritedor.app.tools.HomeGetDate;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 首页-国别升学页面
 *
 */
public class HomeCountryPointActivity extends BaseActivity implements View.OnClickListener{
	
	Button chooseConBtn;
	CheckBox xxBtn,zyBtn,xlBtn;
	/**
	 * Holds the three top filter tabs so changeRbutton can uncheck all but one; the array is built
	 * in InItObj, so changeRbutton must not run before it.
	 */
	CheckBox rButton[];
	LinearLayout llOne,llTwo,llThree;
	LinearLayout[] llArray;
	LoadDialogDao dial;
	private String countryid,countryName;
	LayoutInflater inflater;
	/**
	 * popWind is recreated by showDialog for each filter tab, and the list listeners dismiss
	 * whichever one is current; schoolPopWind is the country grid opened from chooseConBtn.
	 */
	PopupWindow popWind,schoolPopWind;
	//左边、右边适配器
	MoreLeftAdapter mLeftAdapter;
	MoreRightAdapter mRightAdapter;
	//首页推荐老师
	List<HomeTeachInfo> teachList = new ArrayList<HomeTeachInfo>();
	ListView teachlView;
	private TextView tv_teacher_empty;
	//获取首页选择国家列表内容
	List<Map<String,String>> list;
	List<CountryInfo> countryList = new ArrayList<CountryInfo>();
	//左边省份列表
	private List<String> provList = new ArrayList<String>();
	//专业列表、右边院校列表
	List<String> zhuanyeList = new ArrayList<String>();
	/**
	 * Rows read from TabSchool for the current country. getSchoolList replaces them only on the UI
	 * thread, a country change clears them, and every province and type filter is computed from
	 * this list.
	 */
	List<SchoolContentInfo> schoolList = new ArrayList<SchoolContentInfo>();
	//院校名称列表
	List<String> schoolNameList = new ArrayList<String>();
	//院校名称
	String sname="",stype="",profe="",rfc="";
	/**
	 * Type checkboxes of the popup currently open, so their mutual exclusion is applied only to
	 * live views.
	 */
	List<CheckBox> schoolTypeBoxes = new ArrayList<CheckBox>();
	//变换头部title地区
	private TextView country_title;
	LinearLayout topLL;
	
	//线程池
	private ThreadManager mThread;
	EduShareApplication eduApp;
	//本地数据文件
	private File teacherFile;
	
	String localNum;
	
	/**
	 * pid[i] and name[i] form a pair: choCountryListener copies both by the grid position, and the
	 * grid adapter is built from name, so both arrays must keep the same length and order.
	 */
	String[] pid={"10000","20000","70000","30000","40000","90000","50000","60000",
			"100000","80001","80002","80003","80004","80007","80008","80009"};
	String[] name={"中国","美国","英国","澳洲","加拿大","日本","韩国","新加坡",
			"香港","德国","法国","瑞士","荷兰","挪威","意大利","瑞典"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_country_point);
		// The same loading dialog is handed to BaseDatePostThread and hidden by the province and
		// school callbacks and by the 600/601 replies.
		dial = new LoadDialogDao(this, "数据加载中...");
		eduApp =(EduShareApplication)this.getApplication();
		countryid=getIntent().getStringExtra("countryid");
		countryName=getIntent().getStringExtra("countryName");
		inflater = getLayoutInflater();
		mThread = ThreadManager.getInstance();
		list=HomeGetDate.getCounryList();
		// InItObj must run before the loads below, because setTeachData and the Handler use the
		// views it looks up.
		InItObj();
		getTeachListDate(countryName);
		getCountryAndSchool();
		getSpecialized();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	//获取本国省份、对应院校
	private void getCountryAndSchool() {
		// Only these three ids have a province step. For any other country provList stays as it
		// is, which after a country switch is the list cleared in choCountryListener.
		if("10000".equals(countryid)||"20000".equals(countryid)||"30000".equals(countryid)){
			getProvInfo(countryid);
		}
		// Schools are loaded for every country; provinces and schools run as separate tasks, so
		// either may finish first.
		getSchoolList();
	}
	public void InItObj(){
		
		Button backBtn = (Button)findViewById(R.id.point_fanhui);
		backBtn.setOnClickListener(this);
		chooseConBtn = (Button)findViewById(R.id.choosecountry);
		chooseConBtn.setOnClickListener(this);
		
		country_title = (TextView)findViewById(R.id.country_title);
		
		// The id "10000" gets a fixed title; every other id shows countryName with a fixed suffix,
		// and choCountryListener repeats this rule on a country change.
		if("10000".equals(countryid)){
			country_title.setText("国内升学");
		}else{
			country_title.setText(countryName+"留学");
		}
		
		topLL = (LinearLayout)findViewById(R.id.toplayout);
		xxBtn = (CheckBox)findViewById(R.id.RadioButton01);
		zyBtn = (CheckBox)findViewById(R.id.RadioButton02);
		xlBtn = (CheckBox)findViewById(R.id.RadioButton03);
		rButton = new CheckBox[]{xxBtn,zyBtn,xlBtn};
		xxBtn.setOnCheckedChangeListener(radioButtonListener);
		zyBtn.setOnCheckedChangeListener(radioButtonListener);
		xlBtn.setOnCheckedChangeListener(radioButtonListener);
		llOne = (LinearLayout)findViewById(R.id.toplayout_one);
		llTwo = (LinearLayout)findViewById(R.id.toplayout_two);
		llThree = (LinearLayout)findViewById(R.id.toplayout_three);
		llArray = new LinearLayout[]{llOne,llTwo,llThree};
		
		teachlView = (ListView)findViewById(R.id.teachlistview);
		tv_teacher_empty = (TextView)findViewById(R.id.tv_teacher_empty);
		teachlView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(HomeCountryPointActivity.this,TeacherPersonalActivity.class);
				// The row id is used as an index into teachList, so this works only while the
				// bound adapter returns positions as item ids and teachList still matches what is
				// on screen.
				i.putExtra("teachId", teachList.get((int)id).getId());
				startActivity(i);
			}
		});
	}
	
	//获取本地老师列表信息	加载等待
	public void getNativeTeachDate(){
		// Reads teachers from a cached JSON file in the app's files directory; when the file is
		// missing or empty it creates an empty file and returns with the dialog still shown.
		dial.show();
		teacherFile = new File(getApplication().getFilesDir().getPath() + File.separator
				+ "data" + File.separator + "SearchTeachers.json");
		// A zero-length file counts as absent, so an empty cache is never passed to setTeachData.
		if(teacherFile.exists()&&teacherFile.length()!=0){
			String json = FileCache.readFileByLines(teacherFile);
			setTeachData(json);
			dial.hide();
		}else{
			try {
				teacherFile.getParentFile().mkdirs();
				teacherFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 首页-老师榜-按国别获取教师列表
	 */
	public void getTeachListDate(String name){
		// The signed token is the MD5 of a fixed prefix, the current day string from getTimeBase
		// and a salt, so a request made on another day carries a different token.
		String url="https://api.study-app.example/index.php/website/country/";
		String time = getTimeBase.getDay();
		String api_token = "websitecountry"+time+"YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("country", name);
		// A reply with what 300 goes to the first case of mHandler; -300 is the code passed for
		// failure.
		BaseDatePostThread teachThread = new BaseDatePostThread(this, mHandler, dial, params, 300, -300);
		teachThread.thread(url);
	}

	//设置数据
	public void setTeachData(String json){
		// teachList is cleared first, so each reply replaces the list rather than appending. On a
		// parse error the entries read so far stay in teachList while the view shows the empty
		// text.
		teachList.clear();
		try {
			String[] arrayStr = JsonDealTool.getArray(json);
			for (int i = 0; i < arrayStr.length; i++) {
				HomeTeachInfo info = JsonDealTool.json2Bean(arrayStr[i], HomeTeachInfo.class);
				teachList.add(info);
			}
			// A fresh SearchTeacherListAdapter is bound each time; an empty array shows
			// tv_teacher_empty instead.
			if(teachList.size()>0){
				tv_teacher_empty.setVisibility(View.GONE);
				teachlView.setVisibility(View.VISIBLE);
				SearchTeacherListAdapter adapter = new SearchTeacherListAdapter(HomeCountryPointActivity.this, teachList);
				teachlView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				teachlView.setVisibility(View.GONE);
				tv_teacher_empty.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			teachlView.setVisibility(View.GONE);
			tv_teacher_empty.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Created on the UI thread, so handleMessage may touch views; msg.what tells which request a
	 * reply belongs to, as set in the BaseDatePostThread constructors.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			L.d("msg", msg.toString());
			switch (msg.what) {
			case 300:
				// The reply body arrives in the "result" bundle entry as an object with code, msg
				// and data; only code "200" passes data on to setTeachData, any other code hides
				// the list and logs msg.
				String resultt = msg.getData().getString("result");
				try {
					String code = JsonDealTool.getOnedata(resultt, "code");
					String errorMsg = JsonDealTool.getOnedata(resultt, "msg");
					String data = JsonDealTool.getOnedata(resultt, "data");

					if (code.equals("200")) {
						setTeachData(data);
					} else {
						Log.i("答疑解惑页面", errorMsg);
						teachlView.setVisibility(View.GONE);
						tv_teacher_empty.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					teachlView.setVisibility(View.GONE);
					tv_teacher_empty.setVisibility(View.VISIBLE);
				}

				break;
			// Keyword search reply from getSearchListDate. It is parsed as in case 300, but a
			// non-200 code also shows a toast, and a good result replaces the country teacher
			// list.
			case 600:
				dial.hide();
				String resultsear = msg.getData().getString("result");
				L.d("关键词搜索", resultsear);
				try {
					String code = JsonDealTool.getOnedata(resultsear, "code");
					String errorMsg = JsonDealTool.getOnedata(resultsear, "msg");
					String data = JsonDealTool.getOnedata(resultsear, "data");
					if(code.equals("200")){
						setTeachData(data);
					}else{
						Toast.makeText(HomeCountryPointActivity.this, "查无所获", Toast.LENGTH_SHORT).show();
						teachlView.setVisibility(View.GONE);
						tv_teacher_empty.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					teachlView.setVisibility(View.GONE);
					tv_teacher_empty.setVisibility(View.VISIBLE);
				}
				break;
			// Failed search request: only a toast is shown, and the list keeps whatever it showed.
			case 601:
				dial.hide();
				String errorResult = msg.getData().getString("result");
				L.d("关键词搜索失败", errorResult);
				Toast.makeText(HomeCountryPointActivity.this, "咨询师搜索失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	//获取本国省份信息
	public void getProvInfo(final String countryid ){
		// The countryid parameter shadows the field, so the query uses the id captured at call
		// time even if the field changes before the task runs.
		final Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				
				DBHelper helper = new DBHelper(HomeCountryPointActivity.this);
				// Reads provname for the country from TabProv; with a null cursor nothing is
				// copied and the dialog stays open.
				Cursor cursor = helper.query("TabProv", new String[]{"provname"},"countryid=?",new String[]{countryid});
				if(cursor!=null){
					final List<String> provs = new ArrayList<String>();
					while(cursor.moveToNext()){
						provs.add(cursor.getString(0));
					}
					// The helper and cursor are closed on the worker thread before posting, so the
					// UI thread only receives the plain list.
					helper.close();
					cursor.close();
					
					// 列表只在UI线程上换新并通知
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// provList is the same object bound to mLeftAdapter, so it is changed
							// in place and the adapter notified instead of rebound; mLeftAdapter
							// is null until the first school popup opens.
							provList.clear();
							provList.addAll(provs);
							if (mLeftAdapter != null) {
								mLeftAdapter.notifyDataSetChanged();
							}
							dial.hide();
						}
					});
				}
				
			}
		};
		mThread.executeLongTask(runnable);
	}
	
	//数据库获取院校信息	加载等待
	public void getSchoolList(){
		
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The fields countryid and countryName are read when this task runs, not when it
				// is queued.
				DBHelper helper = new DBHelper(HomeCountryPointActivity.this);
				Cursor cursor;
				final List<SchoolContentInfo> schools = new ArrayList<SchoolContentInfo>();
				// 国家编号在80000~90000之间时按provname查询，字段不同
				if (Integer.parseInt(countryid) > 80000
						&& Integer.parseInt(countryid) < 90000) {

					// Ids strictly between 80000 and 90000 match on provname and fetch nine
					// columns without the six type flags: "80001" qualifies, while "90000" and
					// "100000" fall to the other branch. parseInt throws on a non-numeric
					// countryid.
					cursor = helper
							.query("TabSchool", new String[] { "countryid",
									"countryname", "provid", "provname",
									"schoolid", "schoolname", "englishname",
									"stype", "pm" }, "provname=?",
									new String[] { countryName });
					if (cursor != null) {
						while (cursor.moveToNext()) {
							SchoolContentInfo info = new SchoolContentInfo();
							info.setAcid(cursor.getString(0));
							info.setAcname(cursor.getString(1));
							info.setApid(cursor.getString(2));
							info.setApname(cursor.getString(3));
							info.setId(cursor.getString(4));
							info.setCnname(cursor.getString(5));
							info.setEnname(cursor.getString(6));
							info.setStype(cursor.getString(7));
							info.setPm(cursor.getString(8));
							schools.add(info);
						}
					}
				} else {
					// All other ids match countryname and also load the flag columns tone to tsix,
					// which getFilterSchool reads for "10000"; the column order must stay in step
					// with the getString indexes below.
					cursor = helper
							.query("TabSchool", new String[] { "countryid",
									"countryname", "provid", "provname",
									"schoolid", "schoolname", "englishname",
									"stype", "tone", "ttwo", "tthree", "tfour",
									"tfive", "tsix", "pm" }, "countryname=?",
									new String[] { countryName });
					if (cursor != null) {
						while (cursor.moveToNext()) {
							SchoolContentInfo info = new SchoolContentInfo();
							info.setAcid(cursor.getString(0));
							info.setAcname(cursor.getString(1));
							info.setApid(cursor.getString(2));
							info.setApname(cursor.getString(3));
							info.setId(cursor.getString(4));
							info.setCnname(cursor.getString(5));
							info.setEnname(cursor.getString(6));
							info.setStype(cursor.getString(7));
							info.setTone(cursor.getString(8));
							info.setTtwo(cursor.getString(9));
							info.setTthree(cursor.getString(10));
							info.setTfour(cursor.getString(11));
							info.setTfive(cursor.getString(12));
							info.setTsix(cursor.getString(13));
							info.setPm(cursor.getString(14));
							schools.add(info);
						}
					}
				}
				// Both branches reach here; the schools list still replaces schoolList even when
				// it is empty.
				helper.close();
				cursor.close();
				// 列表只在UI线程上换新并通知
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						schoolList.clear();
						schoolList.addAll(schools);
						if (mRightAdapter != null) {
							mRightAdapter.notifyDataSetChanged();
						}
						// filterSchoollist becomes the same object as schoolList, not a copy.
						filterSchoollist = schoolList;
						dial.hide();
					}
				});
			}
		};
		mThread.executeLongTask(runnable);
		
	}
	//获取专业
	public void getSpecialized(){
		// The list is read on a pool thread and swapped into zhuanyeList on the UI thread, where
		// an adapter already bound to it is told.
		final Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				DBHelper helper = new DBHelper(HomeCountryPointActivity.this);
				Cursor cursor;
				// With a school picked (sname set), majors come from TabMajor for that school;
				// otherwise they come from TabAllMajor.
				if(!TextUtils.isEmpty(sname)){
					cursor = helper.rawQuery("SELECT majorname FROM TabMajor WHERE schoolname=?", new String[]{sname});
				}else{
					cursor = helper.query("TabAllMajor", new String[]{"majorname"}, null, null);
				}
				
				
				if(cursor!=null){
					final List<String> majors = new ArrayList<String>();
					while(cursor.moveToNext()){
						majors.add(cursor.getString(0));
					}
					helper.close();
					cursor.close();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							zhuanyeList.clear();
							zhuanyeList.addAll(majors);
							// zylView is set only once the major popup has opened; until then the
							// new list waits in zhuanyeList for the adapter built in
							// InItWindowLayout.
							if (zylView != null) {
								((BaseAdapter) zylView.getAdapter()).notifyDataSetChanged();
							}
						}
					});
				}
			}
		};
		mThread.executeLongTask(runnable);
	}
	
	//按名称模糊查询专业
	public void getmajor(final String name){
		final Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				DBHelper helper = new DBHelper(HomeCountryPointActivity.this);
				Cursor cursor;
				if(!TextUtils.isEmpty(sname)){
					// The typed text is wrapped in % wildcards and passed as a bound argument, so
					// "ab" matches any major name containing "ab", limited to the picked school
					// when sname is set.
					cursor = helper.rawQuery("SELECT majorname FROM TabMajor WHERE schoolname=? AND majorname like ?", new String[]{sname,"%"+name+"%"});
				}else{
					cursor = helper.rawQuery("SELECT majorname FROM TabAllMajor WHERE majorname like ?", new String[]{"%"+name+"%"});
				}
				
				
				// majors is created outside the null check so that a null cursor still clears the
				// shown list.
				final List<String> majors = new ArrayList<String>();
				if(cursor!=null){
					while(cursor.moveToNext()){
						majors.add(cursor.getString(0));
					}
					helper.close();
					cursor.close();
				}
				
				// Adapters and the lists they show may only be touched on the UI thread, so the list
				// is swapped and rebound here after the query finishes on the pool thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						zhuanyeList.clear();
						zhuanyeList.addAll(majors);
						// A new adapter is bound rather than notified, with zyIndex as the marked
						// row; this runs only from the major popup's search box, after zylView was
						// set.
						HomeContryPointZyAdapter zyAdapter = new HomeContryPointZyAdapter(HomeCountryPointActivity.this, zhuanyeList, zyIndex);
						zylView.setAdapter(zyAdapter);
						zyAdapter.notifyDataSetChanged();
					}
				});
				
			}
		};
		// This runs on every text change; each call's result replaces zhuanyeList when it arrives.
		mThread.executeShortTask(runnable);
	}
	
	public void showDialog(View v,int local){
		// Each tab builds a new focusable full-width popup whose content InItWindowLayout fills
		// before display, according to local: 1 schools, 2 majors, 3 the third list.
		popWind = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		InItWindowLayout(v,local);
		popWind.setAnimationStyle(R.style.dialogWindowAnim);
		popWind.setBackgroundDrawable(new ColorDrawable(0x55000000));
		WindowManager wm = getWindowManager();
		// Height is set to the full display height while the popup is anchored under topLL.
		popWind.setHeight(wm.getDefaultDisplay().getHeight());
		// This replaces the ColorDrawable background set above.
		popWind.setBackgroundDrawable(new BitmapDrawable());
		popWind.setFocusable(true);
		popWind.setOutsideTouchable(true);
		
		popWind.showAsDropDown(topLL);
		// On dismiss all three tabs are unchecked, so tapping the same tab again fires a checked
		// change and reopens the popup.
		popWind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeRbutton(null);
			}
		});
	}
	
	//根据选择窗口位置显示不同的内容
	public void InItWindowLayout(View v,int position){
		switch(position){
		case 1:
			LinearLayout point_linear1 = (LinearLayout)v.findViewById(R.id.point_linear1);
			// schoolTypeBoxes is rebuilt on every open, so changeRbuttonSchool only toggles the boxes in the
			// popup currently shown: six for "10000" and "20000", two for other countries.
			schoolTypeBoxes.clear();
			//判断动态加载的是哪个国家
			if(countryid.equals("10000")){
				// The rb0 to rb5 fields are overwritten with this popup's boxes, so
				// schoolTypeListener compares against the current ones.
				View chooseView = inflater.inflate(R.layout.choose_china, null);
				rb0 = (CheckBox)chooseView.findViewById(R.id.piont_radio0);
				rb1 = (CheckBox)chooseView.findViewById(R.id.piont_radio1);
				rb2 = (CheckBox)chooseView.findViewById(R.id.piont_radio2);
				rb3 = (CheckBox)chooseView.findViewById(R.id.piont_radio3);
				rb4 = (CheckBox)chooseView.findViewById(R.id.piont_radio4);
				rb5 = (CheckBox)chooseView.findViewById(R.id.piont_radio5);
				schoolTypeBoxes.add(rb0);
				schoolTypeBoxes.add(rb1);
				schoolTypeBoxes.add(rb2);
				schoolTypeBoxes.add(rb3);
				schoolTypeBoxes.add(rb4);
				schoolTypeBoxes.add(rb5);
				rb0.setOnCheckedChangeListener(schoolTypeListener);
				rb1.setOnCheckedChangeListener(schoolTypeListener);
				rb2.setOnCheckedChangeListener(schoolTypeListener);
				rb3.setOnCheckedChangeListener(schoolTypeListener);
				rb4.setOnCheckedChangeListener(schoolTypeListener);
				rb5.setOnCheckedChangeListener(schoolTypeListener);
				
				point_linear1.addView(chooseView);
			}else if(countryid.equals("20000")){
				View chooseView = inflater.inflate(R.layout.choose_meiguo, null);
				rb0 = (CheckBox)chooseView.findViewById(R.id.piont_radio0);
				rb1 = (CheckBox)chooseView.findViewById(R.id.piont_radio1);
				rb2 = (CheckBox)chooseView.findViewById(R.id.piont_radio2);
				rb3 = (CheckBox)chooseView.findViewById(R.id.piont_radio3);
				rb4 = (CheckBox)chooseView.findViewById(R.id.piont_radio4);
				rb5 = (CheckBox)chooseView.findViewById(R.id.piont_radio5);
				schoolTypeBoxes.add(rb0);
				schoolTypeBoxes.add(rb1);
				schoolTypeBoxes.add(rb2);
				schoolTypeBoxes.add(rb3);
				schoolTypeBoxes.add(rb4);
				schoolTypeBoxes.add(rb5);
				rb0.setOnCheckedChangeListener(schoolTypeListener);
				rb1.setOnCheckedChangeListener(schoolTypeListener);
				rb2.setOnCheckedChangeListener(schoolTypeListener);
				rb3.setOnCheckedChangeListener(schoolTypeListener);
				rb4.setOnCheckedChangeListener(schoolTypeListener);
				rb5.setOnCheckedChangeListener(schoolTypeListener);
				
				point_linear1.addView(chooseView);
			}else{
				// Other countries get two type boxes, matching the two stype values "1" and "2"
				// that the remaining getFilterSchool branches test.
				View chooseView = inflater.inflate(R.layout.choose_other, null);
				rb0 = (CheckBox)chooseView.findViewById(R.id.piont_radio0);
				rb1 = (CheckBox)chooseView.findViewById(R.id.piont_radio1);
				schoolTypeBoxes.add(rb0);
				schoolTypeBoxes.add(rb1);
				rb0.setOnCheckedChangeListener(schoolTypeListener);
				rb1.setOnCheckedChangeListener(schoolTypeListener);
				
				point_linear1.addView(chooseView);
			}
			
			leftlView = (ListView)v.findViewById(R.id.city_listview);
			if(provList!=null){
				// Both adapters wrap the shared lists themselves, so a background load that
				// finishes later shows up through notifyDataSetChanged.
				mLeftAdapter = new MoreLeftAdapter(this, provList);
				leftlView.setAdapter(mLeftAdapter);
				leftlView.setOnItemClickListener(new MoreLeftListener());
			}
			rightlView = (ListView)v.findViewById(R.id.school_listview);
			if(schoolList!=null){
				mRightAdapter = new MoreRightAdapter(this, schoolList, xxIndex);
				rightlView.setAdapter(mRightAdapter);
				rightlView.setOnItemClickListener(new MoreRightListener());
			}
			break;
		case 2:
			// The major list shares zhuanyeList, which getSpecialized and getmajor replace in
			// place.
			zylView = (ListView)v.findViewById(R.id.listView1);
			zylView.setFastScrollEnabled(true);
			zylView.setOnItemClickListener(new zzListener());
			HomeContryPointZyAdapter zyAdapter = new HomeContryPointZyAdapter(this, zhuanyeList, zyIndex);
			zylView.setAdapter(zyAdapter);
			break;
		case 3:
			// Same view id as in the major layout, but looked up inside the layout inflated for
			// this tab.
			ListView xllView = (ListView)v.findViewById(R.id.listView1);
			xllView.setOnItemClickListener(new xlListener());
			HomeContryPointXlAdapter xlAdapter = new HomeContryPointXlAdapter(this, HomeGetDate.getXlDate(), xlIndex);
			xllView.setAdapter(xlAdapter);
			break;
		}
	}
	
	//获取所选国家或省所对应的院校
	public List<SchoolContentInfo> getSchoolListOfCountry(int position){
		// Position 0 of the left list means the whole schoolList; position p picks provList[p-1],
		// so position 2 filters by the second province. A non-empty stype then narrows the result
		// further.
		List<SchoolContentInfo> list2 = new ArrayList<SchoolContentInfo>();
		if(position==0){
			list2=schoolList;
		}else{
			list2=getChooseSchoolList(provList.get(position-1));
		}
		if(!"".equals(stype)){
			list2=getFilterSchool(list2);
		}
		return list2;
	}
	
	//返回所选择省份的院校列表
	public List<SchoolContentInfo> getChooseSchoolList(String keyWord){
		List<SchoolContentInfo> list1 = new ArrayList<SchoolContentInfo>();
		// Exact match on each school's province name; the result is a new list, and schoolList
		// itself is not changed.
		for(int i=0; i<schoolList.size(); i++){
			SchoolContentInfo sInfo = schoolList.get(i);
			if(sInfo.getApname().equals(keyWord)){
				list1.add(sInfo);
			}
		}
		return list1;
	}
	
	//按国别分别进行排名筛选
	public List<SchoolContentInfo> getFilterSchool(List<SchoolContentInfo> schoollist){
		List<SchoolContentInfo> list = new ArrayList<SchoolContentInfo>();
		// stype is read per country. For "10000", stype k keeps schools whose k-th flag column,
		// tone to tsix, equals "1"; stype "3" keeps rows whose tthree is "1".
		if(countryid.equals("10000")){
			for(int i=0;i<schoollist.size();i++){
				SchoolContentInfo info = schoollist.get(i);
				if("1".equals(stype)){
					if("1".equals(info.getTone())){
						list.add(info);
					}
				}else if("2".equals(stype)){
					if("1".equals(info.getTtwo())){
						list.add(info);
					}
				}else if("3".equals(stype)){
					if("1".equals(info.getTthree())){
						list.add(info);
					}
				}else if("4".equals(stype)){
					if("1".equals(info.getTfour())){
						list.add(info);
					}
				}else if("5".equals(stype)){
					if("1".equals(info.getTfive())){
						list.add(info);
					}
				}else if("6".equals(stype)){
					if("1".equals(info.getTsix())){
						list.add(info);
					}
				}
			}
		}else if(countryid.equals("20000")){
			// For "20000" pm is a rank number and each stype is a ceiling. Stype "3" keeps pm up
			// to 100, so " 87" (trimmed to 87) stays and 150 goes; stype "6" keeps ranks above
			// 200. A non-integer pm throws NumberFormatException.
			for(int i=0;i<schoollist.size();i++){
				SchoolContentInfo info = schoollist.get(i);
				if("1".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())<=10){
						list.add(info);
					}
				}else if("2".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())<=50){
						list.add(info);
					}
				}else if("3".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())<=100){
						list.add(info);
					}
				}else if("4".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())<=150){
						list.add(info);
					}
				}else if("5".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())<=200){
						list.add(info);
					}
				}else if("6".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())>200){
						list.add(info);
					}
				}
			}
		}else if(countryid.equals("90000")){
			// For "90000" pm holds range text: stype "1" keeps exactly the three listed ranges,
			// and stype "2" keeps any pm containing "11".
			for(int i=0;i<schoollist.size();i++){
				SchoolContentInfo info = schoollist.get(i);
				if("1".equals(stype)){
					if("2-5".equals(info.getPm().trim()) || "6-8".equals(info.getPm().trim()) || "9-10".equals(info.getPm().trim())){
						list.add(info);
					}
				}else if("2".equals(stype)){
					if(info.getPm().trim().contains("11")){
						list.add(info);
					}
				}
			}
		}else{
			// Every other country splits at 10: stype "1" keeps pm up to 10 and "2" keeps pm above
			// 10, while stype values 3 to 6 keep nothing here.
			for(int i=0;i<schoollist.size();i++){
				SchoolContentInfo info = schoollist.get(i);
				if("1".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())<=10){
						list.add(info);
					}
				}else if("2".equals(stype)){
					if(Integer.parseInt(info.getPm().trim())>10){
						list.add(info);
					}
				}
			}
		}
		return list;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.point_fanhui:
			finish();
			break;
		case R.id.choosecountry:
			// Country picker: a grid of the name entries in a new popup anchored under
			// chooseConBtn; choCountryListener maps the tapped position back through pid and name.
			View schoolView = inflater.inflate(R.layout.homecontrypoint_topright_two2,null);
			GridView contry_gridView = (GridView)schoolView.findViewById(R.id.contry_gridView);
			ChooseCountryAdapter chooseAdapter = new ChooseCountryAdapter(HomeCountryPointActivity.this, name);
			contry_gridView.setAdapter(chooseAdapter);
			contry_gridView.setOnItemClickListener(new choCountryListener());
			
			schoolPopWind = new PopupWindow(schoolView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			schoolPopWind.setAnimationStyle(R.style.dialogWindowAnim);
			schoolPopWind.setBackgroundDrawable(new ColorDrawable(0x55000000));
			WindowManager wm = getWindowManager();
			// Sized to the whole display width and height.
			schoolPopWind.setWidth(wm.getDefaultDisplay().getWidth());
			schoolPopWind.setHeight(wm.getDefaultDisplay().getHeight());
			schoolPopWind.setBackgroundDrawable(new BitmapDrawable());
			schoolPopWind.setFocusable(true);
			schoolPopWind.setOutsideTouchable(true);
			schoolPopWind.showAsDropDown(chooseConBtn);
			break;
		}
	}
	//顶部筛选按钮互斥变换
	public void changeRbutton(CheckBox r){
		// Unchecks every top tab except r, and passing null unchecks all. Each uncheck fires
		// radioButtonListener with isChecked false, which only repeats this loop.
		for(int i=0;i<rButton.length;i++){
			if(rButton[i]!=r){
				rButton[i].setChecked(false);
			}
		}
	}
	
	//头部Linearlayout按键效果变换
	public void changeLinear(LinearLayout l){
		// Gives the pressed background to l and the normal one to the other two.
		for(int i=0;i<llArray.length;i++){
			if(llArray[i]==l){
				llArray[i].setBackgroundResource(R.drawable.kindbg_press);
			}else{
				llArray[i].setBackgroundResource(R.drawable.kindbg);
			}
		}
	}
	//学校列表中的按钮变换
	 public void changeRbuttonSchool(CheckBox r){
	    	// Same mutual exclusion, applied to the type boxes of the open popup.
	    	for(int i=0;i<schoolTypeBoxes.size();i++){
	    		if(schoolTypeBoxes.get(i)!=r){
	    			schoolTypeBoxes.get(i).setChecked(false);
	    		}
	    	}
	    }
	 //按关键词搜索咨询师
	 public void getSearchListDate(String keyWords){
		    // Same token scheme as getTeachListDate with a different prefix. The keyword may be a
		    // school name, a major or a third-list id, and the reply (what 600, or 601 on failure)
		    // replaces the teacher list.
		    String url="https://api.study-app.example/index.php/user/sear/";
			String time = getTimeBase.getDay();
			String api_token = "usersear"+time+"YOUR_API_SALT";
			AjaxParams params = new AjaxParams();
			params.put("api_token", TestMD5.md5(api_token));
			params.put("keyword", keyWords);
			BaseDatePostThread hotThread = new BaseDatePostThread(this, mHandler, dial, params, 600, 601);
			hotThread.thread(url);
	    }
	//搜索
    private EditText searchEdit;
	class EditListener implements TextView.OnEditorActionListener{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			// Any editor action closes the popup and searches teachers by the typed text;
			// returning false leaves the event to default handling.
			popWind.dismiss();
			
			String schoolName = searchEdit.getText().toString().trim();
			getSearchListDate(schoolName);
			return false;
		}
	}
	
    //顶部筛选按钮监听
    public CompoundButton.OnCheckedChangeListener radioButtonListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Runs for checks and unchecks alike; a popup is opened only on a check.
			changeRbutton((CheckBox)buttonView);
			if(isChecked){
				switch(buttonView.getId()){
				case R.id.RadioButton01: 
					// viewWindow keeps the inflated content of the last opened tab.
					viewWindow = inflater.inflate(R.layout.homecontrypoint_temp_one,null);
					showDialog(viewWindow,1);
					break;
				case R.id.RadioButton02: 
					viewWindow = inflater.inflate(R.layout.homecontrypoint_temp_two,null);
					// searchEdit exists only after the major tab has opened, which EditListener
					// relies on.
					searchEdit = (EditText)viewWindow.findViewById(R.id.point_school_name);
					searchEdit.setOnEditorActionListener(new EditListener());
					searchEdit.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
							String schoolName = searchEdit.getText().toString().trim();
							// Typing filters majors from the local database, while the editor
							// action searches teachers instead.
							getmajor(schoolName);
						}
					});
					
					showDialog(viewWindow,2);
					break;
				case R.id.RadioButton03: 
					viewWindow = inflater.inflate(R.layout.homecontrypoint_temp_three,null);
					showDialog(viewWindow,3);
					break;
				}
			}
		}
	};
	
	//初始选择
	int xxIndex=0,zyIndex=0,xlIndex=0;
	//院校类别
	public CompoundButton.OnCheckedChangeListener schoolTypeListener = new CompoundButton.OnCheckedChangeListener() {
		 @Override
		 public void onCheckedChanged(CompoundButton buttonView,
				 boolean isChecked) {
			 // Resetting the indices makes the rebuilt school list show row 0 as marked.
			 xxIndex=0;
			 zyIndex=0;
			 xlIndex=0;
			 if(isChecked){
				 switch(buttonView.getId()){
				 case R.id.piont_radio0:
					 // changeRbuttonSchool runs before stype is assigned. Unchecking the
					 // previously checked box re-enters this listener with isChecked false and
					 // sets stype to "", so the assignment must come afterwards to win: with rb0
					 // checked and rb2 tapped, stype goes to "" and then "3".
					 changeRbuttonSchool(rb0);
					 stype="1";
					 break;
				 case R.id.piont_radio1:
					 changeRbuttonSchool(rb1);
					 stype="2";
					 break;
				 case R.id.piont_radio2:
					 changeRbuttonSchool(rb2);
					 stype="3";
					 break;
				 case R.id.piont_radio3:
					 changeRbuttonSchool(rb3);
					 stype="4";
					 break;
				 case R.id.piont_radio4:
					 changeRbuttonSchool(rb4);
					 stype="5";
					 break;
				 case R.id.piont_radio5:
					 changeRbuttonSchool(rb5);
					 stype="6";
					 break;
				 }
			 }else{
				 // Unchecking the checked box clears the type filter.
				 stype="";
			 }
			 
			 // Rebuilds the right list for the province kept in mPosition with the current stype;
			 // rightlView exists while the school popup that built it is shown.
			 List<SchoolContentInfo> list = getSchoolListOfCountry(mPosition);
			 mRightAdapter = new MoreRightAdapter(HomeCountryPointActivity.this, list, xxIndex);
			 rightlView.setAdapter(mRightAdapter);
			 rightlView.setOnItemClickListener(new MoreRightListener());
		 }
	 };
	 //选用国别名称列表
	 public class choCountryListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Resets every filter and selection, since province positions and school names belong
			// to the old country.
			schoolPopWind.dismiss();
			xxIndex=0;
			zyIndex=0;
			xlIndex=0;
			mPosition = 0;
			stype = "";
			sname = "";
			// position indexes both pid and name: position 1 yields pid "20000" together with
			// name[1].
			countryid = pid[position];
			countryName = name[position];
			
			if("10000".equals(countryid)){
				country_title.setText("国内升学");
			}else{
				country_title.setText(countryName+"留学");
			}
			
			// The lists are cleared before the reloads so stale rows vanish at once; the teacher
			// adapter is notified because it holds teachList itself.
			provList.clear();
			schoolList.clear();
			teachList.clear();
			if (teachlView.getAdapter() != null) {
				((BaseAdapter) teachlView.getAdapter()).notifyDataSetChanged();
			}
			
			// Same three loads as onCreate, now with the new id and name.
			getTeachListDate(countryName);
			getCountryAndSchool();
			getSpecialized();
			
		}
	 }
	 
	//左边 选择省份
    public class MoreLeftListener implements AdapterView.OnItemClickListener {
			
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Marks the tapped row in the left adapter; mPosition is remembered so a later type
			// change filters the same province.
			mLeftAdapter.setIsShowTag(position);
			
			xxIndex=0;
			zyIndex=0;
			xlIndex=0;
			mPosition = position;
			//根据省份选择对应筛选后的院校列表
			List<SchoolContentInfo> list = getSchoolListOfCountry(position);
			mRightAdapter = new MoreRightAdapter(HomeCountryPointActivity.this, list, xxIndex);
			rightlView.setAdapter(mRightAdapter);
			rightlView.setOnItemClickListener(new MoreRightListener());
		}
	}
    
	//右边 选择学校
	List<SchoolContentInfo> filterSchoollist = new ArrayList<SchoolContentInfo>();
    public class MoreRightListener implements AdapterView.OnItemClickListener{
        
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			popWind.dismiss();
			
			xxIndex=position;
			// The item comes from the adapter, so it is the school in the filtered list on screen,
			// not the schoolList entry at the same index.
			SchoolContentInfo info = (SchoolContentInfo)parent.getItemAtPosition(position);
			
			// Stores the school's getCnname value, searches teachers by it and reloads majors for
			// that school.
			sname = info.getCnname();
			getSearchListDate(sname);
			// getSpecialized reads sname when its task runs, so sname must be set before this
			// call.
			getSpecialized();
		}
	}
    
  
    //专业类别
    public class zzListener implements AdapterView.OnItemClickListener{
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view,
    			int position, long id) {
    		popWind.dismiss();
    		zyIndex=position;
    		// Reading zhuanyeList by position matches the bound adapter, since both use that same
    		// list.
    		profe = zhuanyeList.get(position);
    		getSearchListDate(profe);
    	}
	 }
    
    //学历类别
    public class xlListener implements AdapterView.OnItemClickListener{
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view,
    			int position, long id) {
    		popWind.dismiss();
    		xlIndex=position;
    		// Entries of the third list are maps, and their "id" value is used as the search
    		// keyword.
    		Map<String,String> map = (Map<String, String>) parent.getItemAtPosition(position);
    		rfc = map.get("id");
    		getSearchListDate(rfc);
    	}
	 }
    
    private ListView leftlView,zylView;
    ListView rightlView;
    CheckBox rb0,rb1,rb2,rb3,rb4,rb5;
    /**
     * Left-list position of the chosen province; 0 means all schools, and a country change resets
     * it.
     */
    private int mPosition=0;
    int getNum=0;
    View viewWindow;
	private void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard from the focused view's window; with no focus or no window token
        // nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
