/*
 * Lists the users the signed-in user follows and the users who follow them, switched by two tabs.
 * Each list is fetched by a BaseDatePostThread that reports back through mHandler using the codes
 * passed to it. setData or setfsData then parses the reply into GzList or FsList and binds a
 * TeacherAndAttentionAdapter. The type field records the visible tab and is shared by the tab
 * clicks and the row click, which opens TeacherPersonalActivity for the tapped user. The follow
 * list is requested in onCreate, the fans list only on the first switch to its tab.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.TeacherAndAttentionAdapter;
import com.pritedor.app.beans.GuanZhuInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class AttentionActivity extends FragmentActivity implements
		View.OnClickListener {
	Button fanhui;
	ListView listView;
	private TextView tv_empty;
	private TeacherAndAttentionAdapter teacherAndAttentionAdapter;

	List<TextView> textList = new ArrayList<TextView>();
	List<GuanZhuInfo> GzList = new ArrayList<GuanZhuInfo>();
	List<GuanZhuInfo> FsList = new ArrayList<GuanZhuInfo>();

	List<GuanZhuInfo> emptyList = new ArrayList<GuanZhuInfo>();
	EduShareApplication eduApp;
	/**
	 * Handles the codes given to BaseDatePostThread: 200 and -500 for the follow request, 300 and
	 * -300 for the fans request. A reply counts only when its own code field is "200". Any other
	 * code, a JSON parse error or a failure code shows tv_empty and hides the list.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 200:
				String result = msg.getData().getString("result");
				L.d("我的关注result", result);
				try {
					String code = JsonDealTool.getOnedata(result, "code");
					String msgInfo = JsonDealTool.getOnedata(result, "msg");
					if (code.equals("200")) {
						setData(result);
					} else {
						L.d("关注页面", msgInfo);
						Toast.makeText(AttentionActivity.this, "没有关注的人", Toast.LENGTH_SHORT).show();
						tv_empty.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tv_empty.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				break;
			case -500:
				Toast.makeText(AttentionActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				tv_empty.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			case 300:
				String resultfs = msg.getData().getString("result");
				L.d("我的粉丝result", resultfs);
				try {
					String code = JsonDealTool.getOnedata(resultfs, "code");
					String msgInfo = JsonDealTool.getOnedata(resultfs, "msg");
					if (code.equals("200")) {
						setfsData(resultfs);
					} else {
						L.d("我的粉丝", msgInfo);
						Toast.makeText(AttentionActivity.this, "没有粉丝", Toast.LENGTH_SHORT).show();
						tv_empty.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tv_empty.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

				break;
			case -300:
				Toast.makeText(AttentionActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				tv_empty.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Visible tab: 0 for follows (GzList), 1 for fans (FsList). It starts at 0 because onCreate
	 * loads the follow list.
	 */
	int type = 0;
	int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		eduApp = (EduShareApplication) getApplication();
		initView();
		initNav();
		getGuanZhuDate();
	}

	void initView() {
		fanhui = (Button) findViewById(R.id.attention_fanhui);
		fanhui.setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		listView = (ListView) findViewById(R.id.attention_listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(AttentionActivity.this,
						TeacherPersonalActivity.class);
				if (type == 0) {
					// position indexes the current tab's list, so type must match the adapter
					// bound to listView, or the wrong user is opened or the index is out of range.
					intent.putExtra("teachId", GzList.get(position).getUid());
				} else {
					intent.putExtra("teachId", FsList.get(position).getUid());
				}
				startActivity(intent);
			}
		});
	}

	public void initNav() {
		RelativeLayout rl0 = (RelativeLayout) findViewById(R.id.rl0);
		final RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
		final ImageView iv0 = (ImageView) findViewById(R.id.iv0);
		final ImageView iv1 = (ImageView) findViewById(R.id.iv1);

		rl0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关注 tab
				if (type != 0) {
					// Runs only when switching tabs. A non-empty GzList is rebound directly; an
					// empty one is fetched again, and setData binds it when the reply arrives.
					iv1.setVisibility(View.GONE);
					iv0.setVisibility(View.VISIBLE);
					if (GzList.size() > 0) {
						tv_empty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						TeacherAndAttentionAdapter teacherAndAttentionAdapter = new TeacherAndAttentionAdapter(
								AttentionActivity.this, GzList, 0);
						listView.setAdapter(teacherAndAttentionAdapter);
						teacherAndAttentionAdapter.notifyDataSetChanged();
					} else {
						getGuanZhuDate();
					}
					// Set after the rebind or request, so a second tap on the tab already shown
					// does nothing.
					type = 0;
				}
			}
		});

		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 粉丝 tab
				if (type != 1) {
					// Mirrors the follow tab: iv1 marks the fans tab, and FsList is fetched only
					// while it is empty.
					iv0.setVisibility(View.GONE);
					iv1.setVisibility(View.VISIBLE);

					if (FsList.size() > 0) {
						L.d("getCount", "" + listView.getCount());
						tv_empty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);

						TeacherAndAttentionAdapter teacherAndAttentionAdapter = new TeacherAndAttentionAdapter(
								AttentionActivity.this, FsList, 1);

						listView.setAdapter(teacherAndAttentionAdapter);
						teacherAndAttentionAdapter.notifyDataSetChanged();
					} else {
						getFenSiDate();
					}
					type = 1;
				}
			}
		});
	}

	public static void changeTextColor(List<TextView> tViewList, int num) {
		for (int i = 0; i < tViewList.size(); i++) {
		}
	}

	/**
	 * api_token is the MD5 of "userfocus", the string from getTimeBase.getDay() and a fixed
	 * suffix, so the token changes with that value. auth and uid come from stored preferences.
	 */
	public void getGuanZhuDate() {
		String url = "https://api.eduapp.example/index.php/user/focus/";
		String time = getTimeBase.getDay();
		String api_token = "userfocus" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();

		LoadDialogDao dial = new LoadDialogDao(AttentionActivity.this, "加载中...");
		params.put("api_token", TestMD5.md5(api_token));
		params.put("auth", Preference.GetPreference(AttentionActivity.this, "auth"));
		params.put("uid", Preference.GetPreference(AttentionActivity.this, "id"));

		// mHandler receives 200 on success and -500 on failure. These must stay distinct from the
		// fans codes 300 and -300 so the handler can tell the two replies apart.
		BaseDatePostThread userThread = new BaseDatePostThread(
				AttentionActivity.this, mHandler, dial, params, 200, -500);
		userThread.thread(url);
	}

	public void getFenSiDate() {
		// Same request shape as getGuanZhuDate, with the "userfans" prefix and the codes 300 and
		// -300.
		String url = "https://api.eduapp.example/index.php/user/fans/";
		String time = getTimeBase.getDay();
		String api_token = "userfans" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();

		LoadDialogDao dial = new LoadDialogDao(AttentionActivity.this, "加载中...");
		params.put("api_token", TestMD5.md5(api_token));
		params.put("auth", Preference.GetPreference(AttentionActivity.this, "auth"));
		params.put("uid", Preference.GetPreference(AttentionActivity.this, "id"));

		BaseDatePostThread userThread = new BaseDatePostThread(
				AttentionActivity.this, mHandler, dial, params, 300, -300);
		userThread.thread(url);
	}

	/**
	 * Reads the "data" field as an array and appends each element to GzList as a GuanZhuInfo. It
	 * then binds a new adapter in mode 0, or shows tv_empty if the list is still empty. A parse
	 * error propagates to mHandler, which shows the empty view.
	 */
	public void setData(String jsonStr) throws JSONException {
		String strJson = JsonDealTool.getOnedata(jsonStr, "data");
		String[] array = JsonDealTool.getArray(strJson);
		for (int i = 0; i < array.length; i++) {
			String json = array[i];
			GuanZhuInfo info = JsonDealTool.json2Bean(json, GuanZhuInfo.class);
			GzList.add(info);
		}
		if (GzList.size() > 0) {
			tv_empty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			teacherAndAttentionAdapter = new TeacherAndAttentionAdapter(
					AttentionActivity.this, GzList, 0);
			listView.setAdapter(teacherAndAttentionAdapter);
			teacherAndAttentionAdapter.notifyDataSetChanged();
		} else {
			tv_empty.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fans counterpart of setData: fills FsList and binds the adapter in mode 1.
	 */
	public void setfsData(String str) throws JSONException {
		String strJson = JsonDealTool.getOnedata(str, "data");
		String[] array = JsonDealTool.getArray(strJson);
		for (int i = 0; i < array.length; i++) {
			String json = array[i];
			GuanZhuInfo info = JsonDealTool.json2Bean(json, GuanZhuInfo.class);
			FsList.add(info);
		}
		if (FsList.size() > 0) {
			tv_empty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			teacherAndAttentionAdapter = new TeacherAndAttentionAdapter(
					AttentionActivity.this, FsList, 1);
			listView.setAdapter(teacherAndAttentionAdapter);
			teacherAndAttentionAdapter.notifyDataSetChanged();
		} else {
			tv_empty.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention_fanhui:
			finish();
			break;
		default:
			break;
		}
	}
}
