/*
 * Shows the user's unknown words one page at a time so they can be reviewed, and removes a word on
 * the server when the user marks it. onCreate reads the chosen word id, builds the views, then
 * getUnWords posts a request whose reply reaches the handler, which passes the JSON array to
 * setWords to fill wordsList and attach the pager adapter. After that, each press of the
 * ib_singlewordlearning_ikonw or ib_singlewordlearning_inokonw button moves index and progress
 * forward together and updates the pager, counters and meaning panel. Only the first of those two
 * buttons also calls delWord for the current word. The activity finishes once index passes the
 * last word.
 */
package com.pritedor.app.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.Rotate3dAnimation;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

public class WordUnknownInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_detial;
	private ImageButton ib_wordmean;
	private TextView tv_num;
	private TextView tv_learnednum;
	private NoScrolViewPager vp_word;
	private TextView tv_mean;
	private TextView tv_example;
	private TextView tv_word;
	private TextView tv_soundmark;
	private ProgressBar pb_progress;
	/**
	 * Id taken from the "notwored" intent extra; setWords moves the word with this id to the front
	 * of the list.
	 */
	private String notword;
	/**
	 * Review order shared by the adapter, the counters and onClick; only setWords fills it, and
	 * both getCount and instantiateItem read it directly.
	 */
	private List<WordInfo> wordsList = new ArrayList<WordInfo>();
	private MyPagerAdapter adapter;

	/**
	 * Each request is given one ok/fail pair of these codes, and the handler tells the replies
	 * apart by msg.what.
	 */
	final int WORDGETWORD_OK = 10;
	final int WORDGETWORD_FAIL = -10;

	final int DELWORD_OK = 20;
	final int DELWORD_FAIL = -20;

	/**
	 * Runs on the main thread, so setWords and the toasts here can touch views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A fail message may carry no "result" string, so result can be null; the logging
			// appends "" to keep it printable.
			String result = msg.getData().getString("result");
			String code;
			String resultMsg;
			String data;

			switch (msg.what) {
			case WORDGETWORD_OK:
				L.d("获取用户所有生词", result + "");
				try {
					code = JsonDealTool.getOnedata(result, "code");
					resultMsg = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");
					// Only a "200" code fills the list; any other code shows the server's msg, and
					// the screen stays empty.
					if (code.equals("200")) {
						System.out.println("获取用户所有生词" + data);
						setWords(data);
					} else {
						Toast.makeText(WordUnknownInfoActivity.this, resultMsg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case WORDGETWORD_FAIL:
				Toast.makeText(WordUnknownInfoActivity.this, "操作失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;

			// The word has already been skipped locally in onClick, so a delete reply is only
			// logged and the list is left unchanged.
			case DELWORD_OK:
				L.d("删除生词", result + "");
				try {
					code = JsonDealTool.getOnedata(result, "code");
					resultMsg = JsonDealTool.getOnedata(result, "msg");
					data = JsonDealTool.getOnedata(result, "data");
					L.d("删除生词" + resultMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case DELWORD_FAIL:
				L.d("删除生词", "DELWORD_FAIL");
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
		notword = getIntent().getStringExtra("notwored");
		initView();
		// The load runs after initView because setWords writes to views that initView looks up.
		getUnWords();
	}

	public void getUnWords() {
		String url = "https://api.wordapp.example/index.php/word/getword/";
		String time = getTimeBase.getDay();
		// The token is an MD5 of the action name, today's date string from getTimeBase.getDay and
		// a fixed suffix, so it changes every day.
		String api_token = "wordgetword" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(this, "加載中...");

		params.put("api_token", TestMD5.md5(api_token));
		params.put("userid", Preference.getId(this));
		// Goes with the userid above to ask for this user's word list.
		params.put("type", "1");

		BaseDatePostThread userThread = new BaseDatePostThread(this, handler,
				dial, params, WORDGETWORD_OK, WORDGETWORD_FAIL);
		userThread.thread(url);
	}

	public void setWords(String json) {
		// Clearing first means a repeated reply replaces the list instead of adding to it.
		wordsList.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				WordInfo info = JsonDealTool.json2Bean(jsonArray.getString(i),
						WordInfo.class);
				// Example: with ids [a, b, c] and notword "b", the list becomes [b, a, c]. If
				// several ids match, the last match ends up first.
				if (notword.equals(info.getId())) {
					wordsList.add(0, info);
				} else {
					wordsList.add(info);
				}
			}

			for (WordInfo word: wordsList) {
				System.out.println(word.getWord());
			}

			// The adapter is attached only when there are words, so an empty reply leaves the
			// pager with no adapter.
			if (wordsList.size() > 0) {
				adapter = new MyPagerAdapter();
				vp_word.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// index is still 0 unless a button was pressed before the reply arrived, so this
			// normally shows the first word's meaning and example.
			if (index < wordsList.size()) {
				tv_mean.setText(wordsList.get(index).getZs());
				tv_example.setText(wordsList.get(index).getLj());
			}
			// The counter reads progress over the total, e.g. "1/5" on the first of five words.
			tv_num.setText(progress + "/" + wordsList.size());
			pb_progress.setMax(wordsList.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		TextView tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText("你正在复习生词的第");
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		ib_wordmean = (ImageButton) findViewById(R.id.ib_singlewordlearning_wordmean);
		tv_mean = (TextView) findViewById(R.id.tv_singlewordlearning_mean);
		tv_example = (TextView) findViewById(R.id.tv_singlewordlearning_example);

		tv_learnednum = (TextView) findViewById(R.id.tv_singlewordlearning_learnednum);
		tv_learnednum.setText("1个啦！");
		tv_num = (TextView) findViewById(R.id.tv_singlewordlearning_num);
		pb_progress = (ProgressBar) findViewById(R.id.pb_singlewordlearning_progress);
		// Starts at 1 to match progress, which counts the word now shown and not the words
		// finished.
		pb_progress.setProgress(1);
		rl_detial = (RelativeLayout) findViewById(R.id.rl_singlewordlearning_detial);
		ImageButton ib_ikonw = (ImageButton) findViewById(R.id.ib_singlewordlearning_ikonw);
		ImageButton ib_inokonw = (ImageButton) findViewById(R.id.ib_singlewordlearning_inokonw);

		vp_word = (NoScrolViewPager) findViewById(R.id.vp_singlewordlearning_word);

		button_fanhui.setOnClickListener(this);
		ib_wordmean.setOnClickListener(this);
		ib_ikonw.setOnClickListener(this);
		ib_inokonw.setOnClickListener(this);

		// Swaps ViewPager's private mScroller field for MyFixedScroller so page turns use its
		// fixed duration. If the reflection fails, the exception is only printed and the default
		// scroller stays in use.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			MyFixedScroller scroller = new MyFixedScroller(
					WordUnknownInfoActivity.this, sInterpolator);
			mScroller.set(vp_word, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// All three callbacks are empty; onClick moves the pages, and it does not depend on page
		// events.
		vp_word.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * The two fields always change together, so progress stays equal to index + 1 (the 1-based
	 * number of the word on screen).
	 */
	private int progress = 1;
	private int index = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;
		case R.id.ib_singlewordlearning_wordmean:
			// 单 词 释 义 UI动画效果
			rl_detial.setVisibility(View.VISIBLE);
			ib_wordmean.setVisibility(View.INVISIBLE);
			// measure(0, 0) uses unspecified size specs, so the panel's height is known before
			// layout and can be used as the rotation centre.
			rl_detial.measure(0, 0);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();

			// Rotates the panel from -180 to 0 degrees over 500 ms around half the display width
			// and half the panel height. setFillAfter keeps the final position in place.
			Rotate3dAnimation animation = new Rotate3dAnimation(-180, 0,
					display.getWidth() / 2, rl_detial.getMeasuredHeight() / 2,
					300.0f, false);
			animation.setDuration(500);
			animation.setFillAfter(true);
			rl_detial.setAnimation(animation);
			break;
		// Hides the meaning panel again, deletes the current word on the server, then moves to the
		// next word.
		case R.id.ib_singlewordlearning_ikonw:
			ib_wordmean.setVisibility(View.VISIBLE);
			rl_detial.clearAnimation();
			rl_detial.setVisibility(View.GONE);
			// An empty list (no words, or the reply not in yet) has no word to delete.
			if (index < wordsList.size()) {
				delWord(wordsList.get(index).getId());
			}
			// Example with 3 words: the third press makes index 3, which equals the size, so the
			// activity finishes instead of reading past the end.
			progress++;
			index++;
			if (index >= wordsList.size()) {
				Toast.makeText(WordUnknownInfoActivity.this, "恭喜你，学完所有生词！",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			pb_progress.setProgress(progress);
			tv_num.setText(progress + "/" + wordsList.size());
			tv_learnednum.setText(progress + "个啦！");
			vp_word.setCurrentItem(index);
			tv_mean.setText(wordsList.get(index).getZs());
			tv_example.setText(wordsList.get(index).getLj());
			break;
		// Same steps as the case above, except that no delete request is sent, so the word stays
		// in the user's list.
		case R.id.ib_singlewordlearning_inokonw:
			ib_wordmean.setVisibility(View.VISIBLE);
			rl_detial.clearAnimation();
			rl_detial.setVisibility(View.GONE);
			progress++;
			index++;
			if (index >= wordsList.size()) {
				Toast.makeText(WordUnknownInfoActivity.this, "恭喜你，学完所有生词！",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			pb_progress.setProgress(progress);
			tv_num.setText(progress + "/" + wordsList.size());
			tv_learnednum.setText(progress + "个啦！");
			vp_word.setCurrentItem(index);
			tv_mean.setText(wordsList.get(index).getZs());
			tv_example.setText(wordsList.get(index).getLj());
			break;
		}
	}

	/**
	 * ViewPager 适配器类
	 * 
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads wordsList live, so the adapter has to be created after setWords fills the
			// list.
			return wordsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so plain identity is
			// enough here.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page inflates a new view for its position, and destroyItem removes that view
			// again, so no views are reused.
			View itemView = View.inflate(getBaseContext(),
					R.layout.item_wordlearning, null);
			TextView tv_text = (TextView) itemView.findViewById(R.id.tv_text);
			tv_text.setText("复习中");
			TextView tv_word = (TextView) itemView
					.findViewById(R.id.tv_singlewordlearning_word);
			tv_word.setText(wordsList.get(position).getWord());

			TextView tv_soundmark = (TextView) itemView
					.findViewById(R.id.tv_singlewordlearning_soundmark);
			tv_soundmark.setText(wordsList.get(position).getYb());
			container.addView(itemView);
			return itemView;
		}
	}

	/**
	 * 自定义Viewpager 固定翻页时长的滚动类
	 * 
	 */
	class MyFixedScroller extends Scroller {
		// 设置翻页的时间
		private int mDuration = 500; // 滑动速度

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
			// Ignores the duration the caller asks for and always uses mDuration, which is 500 ms,
			// so every page turn takes the same time.
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}

	// 删除生词
	public void delWord(String wordid) {
		// The request runs on getDateThreadNodialog with no loading dialog, so a word can be
		// removed while the user moves on.
		String url = "https://api.wordapp.example/index.php/word/delword/";
		String time = getTimeBase.getDay();
		// Built the same way as the getword token but with the "worddelword" prefix.
		String api_token = "worddelword" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();

		params.put("api_token", TestMD5.md5(api_token));
		params.put("userid", Preference.getId(this));
		params.put("wid", wordid);
		L.d("url", url);
		L.d("userid", Preference.getId(this));
		L.d("wid", wordid);
		getDateThreadNodialog thread = new getDateThreadNodialog(this, handler,
				DELWORD_OK, DELWORD_FAIL);
		thread.thread(url, params);
	}
}
