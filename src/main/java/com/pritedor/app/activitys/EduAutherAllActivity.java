/*
 * Shows the signed-in user's academic records in a swipeable list and lets the user open, add or
 * delete one. On each onStart, the uid and a day-based MD5 token are posted through
 * BaseDatePostThread. The handler receives message 200 or -500 and, when the server code is "200",
 * parses the data array into the shared list and installs a new adapter. Swiping a row reveals one
 * delete action, which posts to a second endpoint with AsyncHttpClient and removes that row from
 * the list on success. Tapping a row or the add bar opens EduAutherChooseSchInfoActivity.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.adapters.EduAutherListAdatper;
import com.pritedor.app.beans.UserAcademic;
import com.pritedor.app.swipemenulistview.SwipeMenu;
import com.pritedor.app.swipemenulistview.SwipeMenuCreator;
import com.pritedor.app.swipemenulistview.SwipeMenuItem;
import com.pritedor.app.swipemenulistview.SwipeMenuListView;
import com.pritedor.app.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学术认证列表页
 */
public class EduAutherAllActivity extends BaseActivity implements OnClickListener {

	/**
	 * Replaced by a new dialog on every load and every delete, so the delete callbacks hide
	 * whichever instance the field holds when they run.
	 */
	private LoadDialogDao dial;
	private SwipeMenuListView lView;
	private TextView emptyText;
	/**
	 * Shared by the handler, both list listeners and the delete callback; list-view positions are
	 * used directly as indices into it.
	 */
	private List<UserAcademic> data = new ArrayList<UserAcademic>();
	/**
	 * Created only after a non-empty list is fetched; a successful delete calls
	 * notifyDataSetChanged on it.
	 */
	private EduAutherListAdatper eduAdapte;
	
	String tag = "EduAutherActivity";
	
	EduShareApplication edu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_auther);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart rather than onCreate refreshes the list whenever the user comes back
		// from the add or edit screen.
		initData();
	}

	private void initData() {
		edu= (EduShareApplication) getApplication();
		String time = getTimeBase.getDay();
		// The token is the MD5 of a route name, the current day string from getTimeBase and a
		// fixed suffix, so it changes from day to day; delEduAutherInfo builds its token the same
		// way with its own route name.
		String api_token = "usereducat" + time + "API_SALT_PLACEHOLDER";
		api_token = TestMD5.md5(api_token);
		String url = "https://api.app.example/index.php/user/educat/";
		dial = new LoadDialogDao(this, "更新数据中...");
		AjaxParams params = new AjaxParams();
		params.put("api_token", api_token);
		params.put("uid", Preference.getId(this));
		// 200 and -500 are the message codes the thread reports back; they match the two cases in
		// the handler.
		BaseDatePostThread teachThread = new BaseDatePostThread(this, handler,
				dial, params, 200, -500);
		teachThread.thread(url);
	}
	

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = msg.getData().getString("result");
				L.d("result学历信息", result);
				try {
					String code = JsonDealTool.getOnedata(result, "code");

					String msgTip = JsonDealTool.getOnedata(result, "msg");

					String jsonData = JsonDealTool.getOnedata(result, "data");
					L.d(tag, jsonData);
					// Any other code only reveals the empty text; the list and adapter already
					// shown are left unchanged.
					if ("200".equals(code)) {
							setUserAcademic(jsonData);
					} else {
						emptyText.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(EduAutherAllActivity.this, "网络连接错误",
							Toast.LENGTH_LONG).show();
				}
				break;
			case -500:
				Toast.makeText(EduAutherAllActivity.this, "网络连接错误",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/***
	 * 学历信息
	 */
	public List<UserAcademic> setUserAcademic(String json) {
		// Clearing first stops a reload from appending duplicates; if parsing throws partway, the
		// list keeps the rows parsed so far, but no new adapter is set.
		data.clear();
		try {
			JSONArray array = new JSONArray(json);

			for (int i = 0; i < array.length(); i++) {
				UserAcademic info = JsonDealTool.json2Bean(array.get(i)
						.toString(), UserAcademic.class);
				data.add(info);
			}
			if (data != null && data.size() > 0) {
				emptyText.setVisibility(View.GONE);
				// A new adapter is built on every successful load rather than refreshing the old
				// one.
				eduAdapte = new EduAutherListAdatper(this, data);
				lView.setAdapter(eduAdapte);

			} else {
				emptyText.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	

	public void initView() {
		Button back = (Button) findViewById(R.id.reservation_fanhui);
		back.setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.emptyText);
		LinearLayout ll_add = (LinearLayout) findViewById(R.id.ll_add);
		ll_add.setOnClickListener(this);
		lView = (SwipeMenuListView) findViewById(R.id.SwipeMenuListView);
		initSwipeMenulistView();
	}

	public void initSwipeMenulistView() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(50));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lView.setMenuCreator(creator);

		// Tapping the delete item sends the record's id together with its row position, so the
		// success callback can remove that row.
		lView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				UserAcademic item = data.get(position);
				switch (index) {
				case 0:
					// delete
					delEduAutherInfo(item.getId(), position);
					break;
				}
			}
		});

		lView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position comes straight from the list view and indexes data, which is valid only
				// while the adapter shows this same list.
				UserAcademic userAcademic = data.get(position);
				// The edit path passes the record, its id and its position; the add path in
				// onClick passes type "add" instead.
				Intent intent = new Intent(EduAutherAllActivity.this, EduAutherChooseSchInfoActivity.class);
				intent.putExtra("id", userAcademic.getId());
				intent.putExtra("userAcademic", userAcademic);
				intent.putExtra("position", position);
				 startActivity(intent);

			}
		});

	}
	/**
	 * position is final so the asynchronous success callback removes the same index that was
	 * swiped.
	 */
	public void delEduAutherInfo(String id,final int position) {
		String time = getTimeBase.getDay();
		String api_token = "userdelprofe" + time + "API_SALT_PLACEHOLDER";
		api_token = TestMD5.md5(api_token);
		String url = "https://api.app.example/index.php/user/delprofe/";
		dial = new LoadDialogDao(this, "更新数据中...");
		// Here the dialog is shown directly, whereas the load path hands it to the thread.
		dial.show();
		RequestParams params = new RequestParams();
		params.put("api_token", api_token);
		params.put("auth",Preference.GetPreference(this, "auth"));
		params.put("uid", Preference.getId(this));
		params.put("id", id);
	
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new  JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide();
				L.d("错误信息", errorResponse+"");
				L.d("返回码", statusCode+"");
				Toast.makeText(EduAutherAllActivity.this, "网络连接错误",
						Toast.LENGTH_SHORT).show();
			}
			// 非JSON对象的回复（文本、数组）同样按失败处理
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Passing a null JSONObject routes text replies to the first overload, which hides
				// the dialog, logs and shows the toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				// A JSON array body counts as failure even with a success status: the dialog is
				// hidden, the network error toast shows and no row is removed.
				onFailure(statusCode, headers, null, (JSONObject) null);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					dial.hide();
					L.d("成功信息", response+"");
					L.d("成功返回码", statusCode+"");
					
					// Only code "200" removes the row; other codes just show the server's msg. If
					// code is missing, getString throws, but the dialog has already been hidden.
					if ("200".equals(response.getString("code"))) {
						// Removing from the same list the adapter was built on, then notifying,
						// keeps the view and data in step.
						data.remove(position);
						eduAdapte.notifyDataSetChanged();
						Toast.makeText(EduAutherAllActivity.this, response.optString("msg"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(EduAutherAllActivity.this, response.optString("msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});

	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen; the add bar opens the school-info screen in add mode.
		switch (v.getId()) {
		case R.id.reservation_fanhui:
			finish();
			break;
		case R.id.ll_add:
			Intent i = new Intent(EduAutherAllActivity.this, EduAutherChooseSchInfoActivity.class);
			i.putExtra("type", "add");
			startActivity(i);
			break;
		}
		
		
	}
	
	/**
	 * Scales dp by the display density and truncates toward zero; for example, 50 dp at density
	 * 1.5 gives 75 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
