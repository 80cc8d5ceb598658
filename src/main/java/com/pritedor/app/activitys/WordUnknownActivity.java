/*
 * Shows the user's list of unknown words, fetched from the server. Each onStart posts a request
 * while a loading dialog is shown. The handler receives the reply: on code "200" it parses the
 * data array into words and shows them in a list, otherwise it shows the empty view. Tapping a row
 * opens a detail screen with that word's id.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.beans.WordInfo;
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

import org.json.JSONArray;
import org.json.JSONException;

public class WordUnknownActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_sum;
	private TextView tv_empty;
	private ListView wordList;

	/**
	 * Shared by the adapter and the row click listener; setData clears and refills it on each
	 * successful load.
	 */
	List<WordInfo> words = new ArrayList<WordInfo>();
	final int WORDGETWORD_OK = 10;
	final int WORDGETWORD_FAIL = -10;
	/**
	 * A non-"200" code, a parse error and the FAIL code all switch to the empty view; only a
	 * non-"200" code and FAIL also show a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			switch (msg.what) {
			case WORDGETWORD_OK:
				L.d("获取用户所有生词", "" + result);
				try {
					String code = JsonDealTool.getOnedata(result, "code");
					JsonDealTool.getOnedata(result, "msg");
					String data = JsonDealTool.getOnedata(result, "data");
					if (code.equals("200")) {
						System.out.println("获取用户所有生词" + data);
						setData(data);
					} else {
						tv_empty.setVisibility(View.VISIBLE);
						wordList.setVisibility(View.GONE);
						Toast.makeText(WordUnknownActivity.this, "没有生词", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tv_empty.setVisibility(View.VISIBLE);
					wordList.setVisibility(View.GONE);
				}
				break;
			case WORDGETWORD_FAIL:
				tv_empty.setVisibility(View.VISIBLE);
				wordList.setVisibility(View.GONE);
				Toast.makeText(WordUnknownActivity.this, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unknown_word);
		initView();
	}

	/**
	 * Loading here rather than in onCreate refreshes the list each time the screen becomes visible
	 * again, for example after returning from the detail screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getUnWords();
	}

	private void initView() {
		Button button_back = (Button) findViewById(R.id.button_fanhui);
		button_back.setOnClickListener(this);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		wordList = (ListView) findViewById(R.id.ll_unknown_word);
		wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(WordUnknownActivity.this,
						WordUnknownInfoActivity.class);
				// The row position matches words only because the adapter maps
				// positions one-to-one onto that list.
				it.putExtra("notwored", words.get(position).getId());
				startActivity(it);
			}
		});
	}

	/**
	 * The token is the MD5 of the action name, the current day and a fixed suffix, and "type" is
	 * sent as "1". BaseDatePostThread is given the loading dialog and reports back with the OK or
	 * FAIL code.
	 */
	public void getUnWords() {
		String url = "https://api.wordapp.example/index.php/word/getword/";
		String time = getTimeBase.getDay();
		String api_token = "wordgetword" + time + "API_SALT_PLACEHOLDER";
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(this, "加載中...");
		params.put("api_token", TestMD5.md5(api_token));
		params.put("userid", Preference.getId(this));
		params.put("type", "1");
		BaseDatePostThread userThread = new BaseDatePostThread(this, handler,
				dial, params, WORDGETWORD_OK, WORDGETWORD_FAIL);
		userThread.thread(url);

	}

	/**
	 * Example: a data array of three word objects fills words with 3 entries, sets "共3个" and shows
	 * the list; an empty array shows the empty view. On a parse error words stays cleared and the
	 * views are not switched.
	 */
	public void setData(String json) {
		words.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				WordInfo info = JsonDealTool.json2Bean(jsonArray.get(i)
						.toString(), WordInfo.class);
				words.add(info);
			}
			if (words.size() > 0) {
				tv_empty.setVisibility(View.GONE);
				wordList.setVisibility(View.VISIBLE);
				tv_sum.setText("共" + words.size() + "个");
				// A new adapter is attached on every load; it reads words directly rather than
				// holding its own copy.
				WordListAdapter adapter = new WordListAdapter();
				wordList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				tv_empty.setVisibility(View.VISIBLE);
				wordList.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;

		default:
			break;
		}
	}

	class WordListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return words.size();
		}

		@Override
		public Object getItem(int position) {
			return words.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; the word's own id is read from words in the click
			// listener.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// ViewHolder is kept as the tag so reuse skips the findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(WordUnknownActivity.this,
						R.layout.item_unknown_word, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			WordInfo info = words.get(position);
			holder.tv_unknownword_word.setText(info.getWord());
			holder.tv_unknownword_sound.setText(info.getYb());
			holder.tv_unknownword_mean.setText(info.getZs());
			return convertView;
		}

	}

	/**
	 * Caches one row's three text views, filled from getWord, getYb and getZs.
	 */
	class ViewHolder {
		TextView tv_unknownword_word;
		TextView tv_unknownword_sound;
		TextView tv_unknownword_mean;

		ViewHolder(View view) {
			tv_unknownword_word = (TextView) view
					.findViewById(R.id.tv_unknownword_word);
			tv_unknownword_sound = (TextView) view
					.findViewById(R.id.tv_unknownword_sound);
			tv_unknownword_mean = (TextView) view
					.findViewById(R.id.tv_unknownword_mean);
		}
	}
}
