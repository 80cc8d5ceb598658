/*
 * Runs a one-word-at-a-time study session for one level. The words come from a local JSON file
 * named after the "type" extra and are shown in a pager that moves only when a button is pressed.
 * The position is restored from preferences keyed by that type and saved back to them. onCreate
 * restores the index, builds the views, then loads the words, so the views exist before getWords
 * writes to them. Each answer button advances the index and progress together. "Don't know" also
 * sends the word's id to the server, and the reply is only logged by the handler.
 */
package com.pritedor.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.beans.WordInfo;
import com.pritedor.app.myviews.NoScrolViewPager;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.FileCache;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

public class WordLearningsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ib_wordmean;
	private TextView tv_soundmark;
	private TextView tv_mean;
	private TextView tv_example;
	private TextView tv_learnednum;
	private TextView tv_num;
	private ProgressBar pb_progress;
	private RelativeLayout rl_detial;
	private TextView tv_word;
	private NoScrolViewPager vp_word;
	/**
	 * The 1-based count shown to the user, kept equal to index + 1; onPause stores progress - 1 so
	 * the next launch resumes at that index.
	 */
	private int progress;
	private int type;
	private List<WordInfo> wordsList = new ArrayList<WordInfo>();
	final int WORDINTOSTRANGE_OK = 10;
	final int WORDINTOSTRANGE_FAIL = -10;
	/**
	 * Runs on the main thread with the reply under the "result" key; only the msg field is used,
	 * for logging, while code and data are read and discarded, and a parse error is printed rather
	 * than thrown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			switch (msg.what) {
			case WORDINTOSTRANGE_FAIL:
				L.d("提交生词", "WORDINTOSTRANGE_FAIL");
				break;
			case WORDINTOSTRANGE_OK:
				L.d("提交生词", "" + result);
				try {
					JsonDealTool.getOnedata(result, "code");
					String resultMsg = JsonDealTool.getOnedata(result, "msg");
					JsonDealTool.getOnedata(result, "data");
					System.out.println("提交生词" + resultMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singleword_learning);
		Intent intent = getIntent();
		// Without a type extra this is -1, and the value only builds preference keys and the file
		// name, for example "-1word".
		type = intent.getIntExtra("type", -1);
		// The position is stored as a string under "<type>word", for example "3word"; a saved "4"
		// gives index 4 and progress 5, so the fifth word is shown.
		index = Integer.parseInt(Preference.getIntPreference(this, type
				+ "word"));
		progress=index+1;
		initView();
		getWords(type);
	}

	private void initView() {
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		ib_wordmean = (ImageButton) findViewById(R.id.ib_singlewordlearning_wordmean);
		tv_mean = (TextView) findViewById(R.id.tv_singlewordlearning_mean);
		tv_example = (TextView) findViewById(R.id.tv_singlewordlearning_example);
		tv_learnednum = (TextView) findViewById(R.id.tv_singlewordlearning_learnednum);
		tv_learnednum.setText(progress + "个啦！");
		tv_num = (TextView) findViewById(R.id.tv_singlewordlearning_num);
		pb_progress = (ProgressBar) findViewById(R.id.pb_singlewordlearning_progress);
		pb_progress.setProgress(progress);
		rl_detial = (RelativeLayout) findViewById(R.id.rl_singlewordlearning_detial);
		ImageButton ib_ikonw = (ImageButton) findViewById(R.id.ib_singlewordlearning_ikonw);
		ImageButton ib_inokonw = (ImageButton) findViewById(R.id.ib_singlewordlearning_inokonw);
		vp_word = (NoScrolViewPager) findViewById(R.id.vp_singlewordlearning_word);
		button_fanhui.setOnClickListener(this);
		ib_wordmean.setOnClickListener(this);
		ib_ikonw.setOnClickListener(this);
		ib_inokonw.setOnClickListener(this);
		// Replace the pager's scroller so page changes use a fixed duration
		try {
			Field mScroller = null;
			// mScroller is a private field of the support ViewPager, so it is replaced by
			// reflection; if this fails the exception is printed and the pager keeps its default
			// scrolling.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			MyFixedScroller scroller = new MyFixedScroller(this,
					sInterpolator);
			mScroller.set(vp_word, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads "<type>word.json" from the app's files directory as a JSON array of word objects and
	 * appends each one to wordsList. It then shows the current word's details and sizes the
	 * progress bar. Parse and I/O errors are only printed. Words are appended, not replaced.
	 */
	public void getWords(int type) {
		try {
			String path = this.getApplication().getFilesDir().getPath()
					+ File.separator;
			File file = new File(path + type + "word.json");
			if (file.exists()) {
				file.createNewFile();
			}
			String json = FileCache.readFileByLines(file);
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				WordInfo info = JsonDealTool.json2Bean(jsonArray.getString(i),
						WordInfo.class);
				wordsList.add(info);
			}
			if (wordsList.size() > 0) {
				// The adapter is attached only when there is at least one word; setCurrentItem
				// then jumps straight to the restored index.
				vp_word.setAdapter(new MyPagerAdapter());
				vp_word.setCurrentItem(index);
			}
			// getZs and getLj text live in the detail panel outside the pager, so they are updated
			// separately from the page.
			tv_mean.setText(wordsList.get(index).getZs());
			tv_example.setText(wordsList.get(index).getLj());
			// Example: index 4 in a 20-word list shows "5/20", and the bar max is the list size,
			// so it fills as words are passed.
			tv_num.setText(progress + "/" + wordsList.size());
			L.d(type + "星级", wordsList.size());
			pb_progress.setMax(wordsList.size());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One page per word, showing only the word and its getYb text; pages are inflated fresh each
	 * time and removed in destroyItem.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return wordsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(getBaseContext(),
					R.layout.item_wordlearning, null);
			TextView tv_word = (TextView) view
					.findViewById(R.id.tv_singlewordlearning_word);
			tv_word.setText(wordsList.get(position).getWord());
			TextView tv_soundmark = (TextView) view
					.findViewById(R.id.tv_singlewordlearning_soundmark);
			tv_soundmark.setText(wordsList.get(position).getYb());
			container.addView(view);
			return view;
		}
	}

	private int index = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;
		// Reveals the detail panel; both answer buttons hide it again, so each new word starts
		// with its details hidden.
		case R.id.ib_singlewordlearning_wordmean:
			rl_detial.setVisibility(View.VISIBLE);
			ib_wordmean.setVisibility(View.INVISIBLE);
			break;
		case R.id.ib_singlewordlearning_ikonw:
			ib_wordmean.setVisibility(View.VISIBLE);
			rl_detial.setVisibility(View.GONE);
			progress++;
			index++;
			// After the last word, index equals the list size; the activity finishes before any
			// list access with that index.
			if (index >= wordsList.size()) {
				Toast.makeText(this, "恭喜你，学完本级单词！", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			pb_progress.setProgress(progress);
			tv_num.setText(progress + "/" + wordsList.size());
			tv_learnednum.setText(progress + "个啦！");
			vp_word.setCurrentItem(index);
			tv_mean.setText(wordsList.get(index).getZs());
			tv_example.setText(wordsList.get(index).getLj());
			break;
		// Same as the "know" path, except the current word's id is sent before index moves, so it
		// names the word just shown.
		case R.id.ib_singlewordlearning_inokonw:
			ib_wordmean.setVisibility(View.VISIBLE);
			rl_detial.clearAnimation();
			rl_detial.setVisibility(View.GONE);
			saveNotWord(wordsList.get(index).getId());
			progress++;
			index++;
			if (index >= wordsList.size()) {
				Toast.makeText(this, "恭喜你，学完本级单词！", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			pb_progress.setProgress(progress);
			tv_num.setText(progress + "/" + wordsList.size());
			tv_learnednum.setText(progress + "个啦！");
			vp_word.setCurrentItem(index);
			tv_mean.setText(wordsList.get(index).getZs());
			tv_example.setText(wordsList.get(index).getLj());
			break;

		default:
			break;
		}
	}

	/**
	 * The token is the MD5 of the action name, the current day from getTimeBase and a fixed
	 * suffix, so it changes each day. The user id comes from preferences. getDateThreadNodialog
	 * reports back through handler using the OK or FAIL code, and nothing here waits for the
	 * reply.
	 */
	public void saveNotWord(String wordid) {
		String url = "https://api.wordapp.example/index.php/word/intostrange/";
		String time = getTimeBase.getDay();
		String api_token = "wordintostrange" + time
				+ "API_SALT_PLACEHOLDER";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("userid", Preference.getId(this));
		params.put("wid", wordid);
		getDateThreadNodialog thread = new getDateThreadNodialog(this, handler,
				WORDINTOSTRANGE_OK, WORDINTOSTRANGE_FAIL);
		thread.thread(url, params);

	}

	/**
	 * Saves on every pause, so leaving mid-session keeps the place. The position stored is
	 * progress - 1, which equals index, and negatives are stored as 0. "<type>sumword" records the
	 * list size.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if((progress-1)<0){
			Preference.SetPreference(this, type + "word", "0");
		}else{
		Preference.SetPreference(this, type + "word", progress - 1 + "");
		}
		Preference.SetPreference(this, type + "sumword", wordsList.size() + "");
		System.out.println(type + "word====" + (progress - 1));
		System.out.println(type + "sumword====" + wordsList.size());
		System.out.println("WordLearningsActivity==>onPause");
	}

	/**
	 * Ignores the requested duration, so with the accelerate interpolator from initView every
	 * setCurrentItem page change takes 500 ms.
	 */
	class MyFixedScroller extends Scroller {
		private int mDuration = 500;

		public MyFixedScroller(Context context) {
			super(context);
		}

		public MyFixedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public MyFixedScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}
}
