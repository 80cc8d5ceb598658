/*
 * Runs a search screen whose header lets the user switch between hot keywords and their own search
 * history, with a teacher list below. On start it loads history from a local cache, and loads hot
 * keywords and recommended teachers from files in the app's files directory, requesting them over
 * the network only when a file is missing or empty. Each request runs on a BaseDatePostThread and
 * reports back to mHandler with a success or failure code: 300/-300 for teachers, 400/-400 for
 * keywords, 600/601 for keyword searches. A search from the text field or the icon moves the
 * keyword to the front of searchLog and replaces teachList with the results. History is written
 * back to the cache in onDestroy.
 */
package com.pritedor.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.activitys.TeacherPersonalActivity;
import com.pritedor.app.adapters.SearchFragmentAdapter;
import com.pritedor.app.adapters.SearchTeacherListAdapter;
import com.pritedor.app.beans.HomeTeachInfo;
import com.pritedor.app.myviews.ListViewForScrollView;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.FileCache;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.Utility;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索
 * 
 */
public class SearchFragment extends DefultFragment implements OnClickListener,
		OnEditorActionListener {
	EditText searchEdit;
	ListView search_lv1;
	private LinearLayout ll_search;
	SearchFragmentAdapter adapter;
	private TextView empty_text;
	/**
	 * Search history, newest first: filled from the cache by getSearchLogList, added to by
	 * saveList, and written out in onDestroy.
	 */
	List<String> searchLog = new ArrayList<String>();
	/**
	 * Backs every teacher list adapter; setTeachData and setSearchListData replace its contents,
	 * and the item click handler indexes into it.
	 */
	List<HomeTeachInfo> teachList = new ArrayList<HomeTeachInfo>();
	List<String> hotWordsList = new ArrayList<String>();
	List<TextView> tvList = new ArrayList<TextView>();
	ListViewForScrollView listView;
	LayoutInflater layoutInflater;
	View view;
	/**
	 * Both cache files are assigned before their network request is sent, so mHandler always has a
	 * file to write a 300 or 400 response into.
	 */
	private File teacherFile;
	private File fileKeyWords;
	/**
	 * Passed to every request thread, so it must be created in onActivityCreated before any load
	 * starts.
	 */
	LoadDialogDao dial;
	private TextView tv_teacher_empty;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initNav finds the tab views through it, so it must be assigned
		// before initView runs.
		view = inflater.inflate(R.layout.searchfragment, container, false);
		tv_teacher_empty = (TextView) view.findViewById(R.id.tv_teacher_empty);
		searchEdit = (EditText) view.findViewById(R.id.search_searching);
		searchEdit.setOnEditorActionListener(this);
		ImageView search_imageView = (ImageView) view
				.findViewById(R.id.search_imageView);
		search_imageView.setOnClickListener(this);

		listView = (ListViewForScrollView) view
				.findViewById(R.id.search_listview);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.searchfragment_hand, null);
		// The header is added before setAdapter, which older Android versions require, and it is
		// not selectable, so taps on it do not reach the item listener.
		listView.addHeaderView(v, null, false);
		initView(v);

		// 填充适配器
		SearchTeacherListAdapter adapter = new SearchTeacherListAdapter(
				getActivity(), teachList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(),
						TeacherPersonalActivity.class);
				// Position counts the header row, so id is used as the index into teachList; this
				// relies on the adapter giving each item an id equal to its list index.
				i.putExtra("teachId", teachList.get((int) id).getId());
				getActivity().startActivity(i);

			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the three loads below because each request thread takes this dialog.
		dial = new LoadDialogDao(getActivity(), "加载中...");
		// 先读入本地搜索记录，新的搜索加在其前面，离开时一并保存
		getSearchLogList();
		getKeyWords();
		getNativeTeachDate();
	}

	/**
	 * 初始化listview
	 * 
	 * @param v
	 *            初始化控件
	 */
	void initView(View v) {
		search_lv1 = (ListView) v.findViewById(R.id.search_listview1);
		search_lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// search_lv1 has no header, so position indexes the list of the active tab
				// directly. Keywords tapped here are searched without being added to history.
				if (type == 0) {
					getSearchListDate(hotWordsList.get(position));
				} else {
					getSearchListDate(searchLog.get(position));
				}
			}
		});
		empty_text = (TextView) v.findViewById(R.id.empty_text);
		// 新建的页面显示热门搜索
		type = 0;
		initNav();
	}

	/**
	 * Which tab search_lv1 shows: 0 for hot keywords, 1 for history. Set in initView and by the
	 * two tab listeners.
	 */
	int type;

	@Override
	public void onStart() {
		super.onStart();
	}

	public void initNav() {
		RelativeLayout rl0 = (RelativeLayout) view.findViewById(R.id.rl0);
		RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		final ImageView iv0 = (ImageView) view.findViewById(R.id.iv0);
		final ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
		rl0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active does nothing. If no hot keywords are
				// loaded yet, a request is sent and the 400 response fills the list.
				if (type != 0) {
					iv1.setVisibility(View.GONE);
					iv0.setVisibility(View.VISIBLE);
					if (hotWordsList.size() > 0) {
						search_lv1.setVisibility(View.VISIBLE);
						empty_text.setVisibility(View.GONE);
						adapter = new SearchFragmentAdapter(getActivity(),
								hotWordsList);
						search_lv1.setAdapter(adapter);
						// Called after every change to search_lv1's contents, because that list
						// sits inside the outer list's header.
						Utility.setListViewHeightBasedOnChildren(search_lv1);
					} else {
						getHotSearchDate();
					}
					type = 0;
				}
			}
		});
		rl1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter field is shared by both tabs and saveList; clearing it makes the
				// history tab build a fresh adapter over searchLog.
				adapter = null;
				if (type != 1) {
					iv0.setVisibility(View.GONE);
					iv1.setVisibility(View.VISIBLE);
					if (searchLog.size() > 0) {
						search_lv1.setVisibility(View.VISIBLE);
						empty_text.setVisibility(View.GONE);
						if (adapter == null) {
							adapter = new SearchFragmentAdapter(getActivity(),
									searchLog);
							search_lv1.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						Utility.setListViewHeightBasedOnChildren(search_lv1);
					} else {
						// With empty history the cache is read again; if it is still empty,
						// getSearchLogList shows the empty text.
						getSearchLogList();
					}
					type = 1;
				}
			}
		});
	}

	/*
	 * 获取本地存的推荐教师信息json
	 */
	public void getNativeTeachDate() {
		teacherFile = new File(getActivity().getApplication().getFilesDir()
				.getPath()
				+ File.separator + "SearchTeachers.json");
		// A non-empty cache is used without refreshing it from the network. An empty file (for
		// example one created before a request that failed) triggers a request again on the next
		// start.
		if (teacherFile.exists() && teacherFile.length() != 0) {
			String json = FileCache.readFileByLines(teacherFile);
			setTeachData(json);
		} else {
			try {
				// If the file cannot be created, the exception is printed and no request is sent.
				teacherFile.createNewFile();
				getTeachListDate();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 获取推荐老师列表
	 */
	public void getTeachListDate() {
		String url = "https://api.service.example/index.php/website/kcrec/";
		String time = getTimeBase.getDay();
		// The token is the MD5 of the endpoint name, the day string from getTimeBase and a fixed
		// suffix, so its value changes whenever getDay returns a new value.
		String api_token = "websitekcrec" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		// Success arrives in mHandler as 300 and failure as -300.
		BaseDatePostThread teachThread = new BaseDatePostThread(getActivity(),
				mHandler, dial, params, 300, -300);
		teachThread.thread(url);
	}

	/*
	 * 填充老师列表
	 * 
	 * @param json
	 */
	public void setTeachData(String json) {
		// Cleared before parsing, so a JSONException partway through leaves only the entries
		// parsed before it, with the list hidden.
		teachList.clear();
		try {
			// Expects a JSON array of teacher objects, which is the "data" part that handler case
			// 300 stores in teacherFile.
			String[] arrayStr = JsonDealTool.getArray(json);
			for (int i = 0; i < arrayStr.length; i++) {
				HomeTeachInfo info = JsonDealTool.json2Bean(arrayStr[i],
						HomeTeachInfo.class);
				teachList.add(info);
			}
			if (teachList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				tv_teacher_empty.setVisibility(View.GONE);
				SearchTeacherListAdapter adapter = new SearchTeacherListAdapter(
						getActivity(), teachList);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.GONE);
				tv_teacher_empty.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listView.setVisibility(View.GONE);
			tv_teacher_empty.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 获取本地的热门关键词json
	 */
	public void getKeyWords() {
		fileKeyWords = new File(getActivity().getApplication().getFilesDir()
				+ File.separator + "KeyWords.json");
		if (fileKeyWords.exists() && fileKeyWords.length() != 0) {
			String json = FileCache.readFileByLines(fileKeyWords);
			setHotData(json);
		} else {
			try {
				fileKeyWords.createNewFile();
				getHotSearchDate();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/*
	 * 获取热门关键词列表
	 */
	public void getHotSearchDate() {
		String url = "https://api.service.example/index.php/website/rhw/";
		String time = getTimeBase.getDay();
		String api_token = "websiterhw" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		// Success arrives as 400 and failure as -400.
		BaseDatePostThread hotThread = new BaseDatePostThread(getActivity(),
				mHandler, dial, params, 400, -400);
		hotThread.thread(url);
	}

	/*
	 * 填充热门搜索关键词
	 * 
	 * @param str
	 */
	public void setHotData(String str) {
		try {
			hotWordsList.clear();
			// Expects a JSON array whose elements are used as keyword strings, which is the "data"
			// part that case 400 stores in fileKeyWords.
			String[] array = JsonDealTool.getArray(str);
			for (int i = 0; i < array.length; i++) {
				hotWordsList.add(array[i]);
			}

			if (hotWordsList.size() > 0) {
				search_lv1.setVisibility(View.VISIBLE);
				empty_text.setVisibility(View.GONE);
				SearchFragmentAdapter adapter = new SearchFragmentAdapter(
						getActivity(), hotWordsList);
				search_lv1.setAdapter(adapter);
				System.out.println("hotWordsList.size()" + hotWordsList.size());
				Utility.setListViewHeightBasedOnChildren(search_lv1);
			} else {
				search_lv1.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listView.setVisibility(View.GONE);
			tv_teacher_empty.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 根据关键词获取教师列表
	 * 
	 * @param keyWords 关键词
	 */
	public void getSearchListDate(String keyWords) {
		String url = "https://api.service.example/index.php/user/sear/";
		String time = getTimeBase.getDay();
		String api_token = "usersear" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("keyword", keyWords);
		BaseDatePostThread hotThread = new BaseDatePostThread(getActivity(),
				mHandler, dial, params, 600, 601);
		hotThread.thread(url);
	}

	/*
	 * 填充关键词搜索的老师列表
	 * 
	 * @param str
	 * 
	 */
	public void setSearchListData(String str) throws JSONException {
		teachList.clear();
		// Takes the whole response and extracts "data" itself, unlike setTeachData, which receives
		// "data" only. A JSONException propagates to the handler's catch.
		String[] arrayStr = JsonDealTool.getArray(JsonDealTool.getOnedata(str,
				"data"));
		for (int i = 0; i < arrayStr.length; i++) {
			HomeTeachInfo info = JsonDealTool.json2Bean(arrayStr[i],
					HomeTeachInfo.class);
			teachList.add(info);
		}
		if (teachList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			tv_teacher_empty.setVisibility(View.GONE);
			SearchTeacherListAdapter adapter = new SearchTeacherListAdapter(
					getActivity(), teachList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// With no results an adapter over the empty list is attached and the empty text is
			// shown, while listView stays visible.
			listView.setAdapter(new SearchTeacherListAdapter(getActivity(),
					teachList));
			tv_teacher_empty.setVisibility(View.VISIBLE);
		}

	}

	/*
	 * 获取本地保存的搜索记录
	 */
	public void getSearchLogList() {
		try {
			// History is read with the no-argument FileCache call and written in onDestroy with
			// the single-argument save; neither names a file in this class.
			String cacheStr = FileCache.readFileByLines();
			System.out.println("本地保存的搜索记录：" + cacheStr);
			if (!TextUtils.isEmpty(cacheStr)) {
				JSONArray jsonArray = new JSONArray(cacheStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					// The size is checked before adding, so at most seven entries load. For
					// example, a cache of 12 entries adds items while the size is 0 through 6,
					// leaving 7. Entries are appended after any already in searchLog.
					if (searchLog.size() <= 6) {
						searchLog.add(jsonArray.get(i).toString());
					}
				}
			}
			if (searchLog.size() > 0) {
				search_lv1.setVisibility(View.VISIBLE);
				empty_text.setVisibility(View.GONE);
				// The existing adapter is reused when one is held, so searchLog is not bound to a
				// second adapter.
				if (adapter == null) {
					adapter = new SearchFragmentAdapter(getActivity(),
							searchLog);
					search_lv1.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("子条目的数量" + search_lv1.getChildCount());
				Utility.setListViewHeightBasedOnChildren(search_lv1);
			} else {
				search_lv1.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 将存放搜索记录的list解析成json，准备存放到本地
	 * 
	 * @return
	 */

	public String listTojson() {

		JSONArray jArray = new JSONArray();
		// 保存最新的搜索记录，最多12条
		for (int i = 0; i < searchLog.size() && i < 12; i++) {
			jArray.put(searchLog.get(i));
		}
		return jArray.toString();

	}

	/**
	 * 添加最近的搜索到本地，判断，如果相同，将其删除，添加到List的首位
	 * 
	 * @param key
	 *            关键字
	 */
	public void saveList(String key) {

		// The first equal entry is removed before inserting at the front, so a repeated keyword
		// moves to the top instead of appearing twice: [a, b, c] with key b becomes [b, a, c].
		int index = -1;
		for (int i = 0; i < searchLog.size(); i++) {
			if (searchLog.get(i).equals(key)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			searchLog.remove(index);
		}
		// The list is capped at 15. With 15 entries, index 14 is dropped and the insert brings the
		// size back to 15.
		if (searchLog.size() >= 15) {
			searchLog.remove(14);
		}
		searchLog.add(0, key);
		// Notifies whichever adapter the tabs last built, which may not be the one over searchLog.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new SearchFragmentAdapter(getActivity(), searchLog);
		}

		Utility.setListViewHeightBasedOnChildren(search_lv1);
	}

	@Override
	public void onClick(View v) {
		// Only the search icon is registered with this listener.
		switch (v.getId()) {
		case R.id.search_imageView:
			// 软键盘隐藏
			hideKeyboard();
			// Trimmed, so input made only of whitespace shows the toast and sends no request.
			String schoolName = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(schoolName)) {
				Toast.makeText(getActivity(), "请输入大学名称", Toast.LENGTH_SHORT)
						.show();
			} else {
				// History is updated before the request, so the keyword is kept even if the search
				// fails.
				saveList(schoolName);
				getSearchListDate(schoolName);
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 销毁时，储存本地搜索记录到文件中
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("搜索记录本地保存===" + listTojson());
		// Writes up to the 12 newest entries; listTojson runs once for the log line and again for
		// the save.
		FileCache.saveAsFileWriter(listTojson());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is handled. Returning false leaves the event
		// unconsumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String schoolName = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(schoolName)) {
				Toast.makeText(getActivity(), "请输入大学名称", Toast.LENGTH_SHORT)
						.show();
			} else {
				saveList(schoolName);
				getSearchListDate(schoolName);
				// The keyboard is hidden after the request is started here, but before reading the
				// text in onClick.
				hideKeyboard();
			}
		}
		return false;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both the focused view and its window token are checked, because either may be null while
		// the fragment is detached or changing focus.
		if (imm.isActive() && getActivity().getCurrentFocus() != null) {
			if (getActivity().getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment. Every request thread in this class reports through it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			L.d("msg", msg.toString());
			// 页面已离开时不再处理迟到的回复
			if (getActivity() == null) {
				return;
			}
			String resulthot;
			String teacherResult;
			String resultsear;
			String errorResult;
			switch (msg.what) {
			// The "data" part is cached to teacherFile only on code "200", then displayed.
			case 300:
				teacherResult = msg.getData().getString("result");
				L.d("快速咨询师推荐", teacherResult);

				try {
					String code = JsonDealTool.getOnedata(teacherResult, "code");
					String errorMsg = JsonDealTool.getOnedata(teacherResult, "msg");
					String data = JsonDealTool.getOnedata(teacherResult, "data");
					if (code.equals("200")) {
						FileCache.saveAsFileWriter(teacherFile, data);
						setTeachData(data);
					} else {
						Toast.makeText(getActivity(), errorMsg,
								Toast.LENGTH_SHORT).show();
						listView.setVisibility(View.GONE);
						tv_teacher_empty.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listView.setVisibility(View.GONE);
					tv_teacher_empty.setVisibility(View.VISIBLE);
				}
				break;
			// A failed load only shows a toast; any list already shown from the cache stays
			// visible.
			case -300:
				Toast.makeText(getActivity(), "咨询师信息加载失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 400:
				resulthot = msg.getData().getString("result");
				try {
					String code = JsonDealTool.getOnedata(resulthot, "code");
					String errorMsg = JsonDealTool.getOnedata(resulthot, "msg");
					String data = JsonDealTool.getOnedata(resulthot, "data");
					// On success the keyword cache is overwritten and the hot list is rebuilt from
					// the new data.
					if (code.equals("200")) {
						FileCache.saveAsFileWriter(fileKeyWords, data);
						setHotData(data);
					} else {
						// 请求成功访问失败
						search_lv1.setVisibility(View.GONE);
						empty_text.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// 非正常访问
					search_lv1.setVisibility(View.GONE);
					empty_text.setVisibility(View.VISIBLE);
				}
				break;
			case -400:
				search_lv1.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "加载关键词失败", Toast.LENGTH_LONG)
						.show();
				break;
			// The whole response is passed on, because setSearchListData extracts "data" itself.
			case 600:
				resultsear = msg.getData().getString("result");
				L.d("关键词搜索", resultsear);
				try {
					String code = JsonDealTool.getOnedata(resultsear, "code");
					JsonDealTool.getOnedata(resultsear, "msg");
					if (code.equals("200")) {
						setSearchListData(resultsear);

					} else {
						Toast.makeText(getActivity(), "没有找到咨询师",
								Toast.LENGTH_SHORT).show();
						// A non-200 result clears teachList and attaches an empty adapter, so the
						// recommended teachers shown before are also removed.
						teachList.clear();
						listView.setAdapter(new SearchTeacherListAdapter(
								getActivity(), teachList));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 601:
				// On failure the "result" extra is only logged; teachList and the list are left
				// unchanged.
				errorResult = msg.getData().getString("result");
				L.d("关键词搜索失败", errorResult);
				Toast.makeText(getActivity(), "咨询师搜索失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};
}
