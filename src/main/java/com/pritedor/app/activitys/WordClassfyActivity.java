/*
 * Shows one list row for each word level whose cached word file exists, with learned and total
 * counts read from preferences, and lets the user continue or restart that level. onStart rebuilds
 * the three lists and a new adapter, so the counts are reloaded each time the screen becomes
 * visible. The adapter maps each row back to its level index and picks one of three row styles
 * from the learned count. The row button either opens WordLearningsActivity with the 1-based
 * level, or, when it reads "重新学习", first posts the level to the server. In that case it writes the
 * returned data to that level's file, resets both counters to "0" and then opens the learning
 * screen.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.manager.ThreadManager;
import com.pritedor.app.thread.ObjFinalHttp;
import com.pritedor.app.tools.FileCache;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/** 单词级别分类页面
 */
public class WordClassfyActivity extends BaseActivity {
	private Button button_fanhui;
	private ThreadManager mThread = ThreadManager.getInstance();
	/**
	 * Files directory plus a trailing separator, set in onCreate; initView and saveWordsNitave
	 * both build "<n>word.json" from it, so the file checked for a row is the file that gets
	 * rewritten.
	 */
	private String path;
	/**
	 * Index i names level i+1; getView recovers a row's level by looking its name up here, so the
	 * entries must stay distinct.
	 */
	private String[] levelNames={"一星级单词","二星级单词","三星级单词","四星级单词","五星级单词","六星级单词","七星级单词","八星级单词","九星级单词","十星级单词"};
	/**
	 * Display names of only the levels whose file exists, in level order; its size is the row
	 * count.
	 */
	private List<String> classList=new ArrayList<String>();
	/**
	 * After initView this and sums always hold ten entries, filled from the preference keys
	 * "<n>word" and "<n>sumword".
	 */
	private List<Integer> learnedNums=new ArrayList<Integer>();
	private List<Integer> sums=new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_words_classify);
		path=getApplication().getFilesDir().getPath()+File.separator;
		button_fanhui=(Button) findViewById(R.id.button_fanhui);
		button_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("WordClassFyActivity==>onStart");
		// Loading here rather than in onCreate means counts changed on the learning screen show up
		// after returning.
		initView();
	}
	/**  加载页面
	 * */
	private void initView() {
		// onStart runs on every return to the screen; without clearing, the lists would keep
		// growing, and index level would still read the oldest values.
		classList.clear();
		learnedNums.clear();
		sums.clear();
		ListView lv_wordclassfy_all=(ListView) findViewById(R.id.lv_wordclassfy_all);
		// Levels 1 to 10 map to files "1word.json" to "10word.json" in the app files directory.
		// Only levels whose file exists are added to classList, but learnedNums and sums always get ten
		// entries, indexed by level minus one.
		for(int i=0;i<10;i++){
			File file=new File(path+(i+1)+"word.json");
			if (file.exists()) {
				classList.add(levelNames[i]);
			}	
			// The stored preference text is parsed with Integer.parseInt, which throws
			// NumberFormatException for text that is not a number.
			learnedNums.add(Integer.parseInt(Preference.getIntPreference(WordClassfyActivity.this, (i+1)+"word")));
			sums.add(Integer.parseInt(Preference.getIntPreference(WordClassfyActivity.this, (i+1)+"sumword")));
		}	
		MyAdapter myAdapter = new MyAdapter();
		lv_wordclassfy_all.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
		lv_wordclassfy_all.setSelector(android.R.color.transparent);
		lv_wordclassfy_all.setDivider(null);
	}
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Counts only levels with a file, so there may be fewer than ten rows.
			return classList.size();
		}
		@Override
		public Object getItem(int position) {
			return classList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			System.out.println("position+++++++++++++++++++++++++++++++++="+position);
			// Recycled rows keep their holder in the tag, so every branch below must set every
			// styled property, or a previous row's look would carry over.
			if (convertView == null) {
				convertView=View.inflate(getBaseContext(), R.layout.item_wordclassfy_class, null);
				MyHolder myHolder=new MyHolder(convertView);
				convertView.setTag(myHolder);
			}
			MyHolder myHolder=(MyHolder) convertView.getTag();
			// A row's level comes from its name, since a level whose file is missing has no row.
			final int level=Arrays.asList(levelNames).indexOf(classList.get(position));
			myHolder.tv_grade1.setText(classList.get(position));
			myHolder.tv_wordclassfy_num.setText(learnedNums.get(level)+"/"+sums.get(level));
			myHolder.pb_progress1.setMax(sums.get(level));
			myHolder.pb_progress1.setProgress(learnedNums.get(level));
			System.out.println("learnedNums.get(level)"+learnedNums.get(level));
			//进度条背景
			if (learnedNums.get(level)<=0) {
				myHolder.rl_wordclassfy1.setBackgroundResource(R.drawable.wordclassfy2);
				myHolder.btn_start1.setBackgroundResource(R.drawable.btn_startlearning2);
				myHolder.pb_progress1.setProgressDrawable(getResources().getDrawable(R.drawable.progressbarclor2));
				myHolder.btn_start1.setText("开始学习");
				myHolder.btn_start1.setTextColor(getResources().getColor(R.color.white));
				myHolder.tv_grade1.setTextColor(getResources().getColor(R.color.word_text));
				myHolder.tv_wordclassfy_num.setTextColor(getResources().getColor(R.color.word_text));
				myHolder.tv_state1.setTextColor(getResources().getColor(R.color.word_text));
				myHolder.tv_state1.setText("还没有开始学习托福单词哦，赶快开始把！");
			}else if (learnedNums.get(level)>=sums.get(level)) {
				myHolder.rl_wordclassfy1.setBackgroundResource(R.drawable.wordclassfy1);
				myHolder.btn_start1.setBackgroundResource(R.drawable.btn_startlearning1);
				myHolder.pb_progress1.setProgressDrawable(getResources().getDrawable(R.drawable.progressbarclor1));
				myHolder.btn_start1.setText("重新学习");
				myHolder.btn_start1.setTextColor(getResources().getColor(R.color.word_btn_text));
				myHolder.tv_grade1.setTextColor(getResources().getColor(R.color.white));
				myHolder.tv_wordclassfy_num.setTextColor(getResources().getColor(R.color.white));
				myHolder.tv_state1.setTextColor(getResources().getColor(R.color.white));
				myHolder.tv_state1.setText("重新学习，加深印象哦！");
			}else {
				myHolder.rl_wordclassfy1.setBackgroundResource(R.drawable.wordclassfy1);
				myHolder.btn_start1.setBackgroundResource(R.drawable.btn_startlearning1);
				myHolder.pb_progress1.setProgressDrawable(getResources().getDrawable(R.drawable.progressbarclor1));
				myHolder.btn_start1.setText("继续学习");
				myHolder.btn_start1.setTextColor(getResources().getColor(R.color.word_btn_text));
				myHolder.tv_grade1.setTextColor(getResources().getColor(R.color.white));
				myHolder.tv_wordclassfy_num.setTextColor(getResources().getColor(R.color.white));
				myHolder.tv_state1.setTextColor(getResources().getColor(R.color.white));
				myHolder.tv_state1.setText("你已经完成托福单词的第"+learnedNums.get(level)+"个");
			}
			//按按钮文字决定重新下载单词或直接开始学习
			myHolder.btn_start1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action depends on the label that getView set from the counts, so the
					// labels here and in the branches above must match.
					String text=((Button)v).getText().toString();
					if ("重新学习".equals(text)) {
						// Levels are 1-based, so level 0 sends type "1".
						updateWord((level+1)+"");//更新新单词数组
					}else {
						Intent it=new Intent(WordClassfyActivity.this,WordLearningsActivity.class);
						// Sent as an int extra, 1-based.
						it.putExtra("type", level+1);
						startActivity(it);
					}
				}
			});
			//星星
			myHolder.rl_stars.removeAllViews();
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Draws level+1 stars. For example, level 2 gives three stars. The last star
			// gets a left margin of 15 and the others get 5.
			for(int i=0;i<=level;i++){
				ImageView image=new ImageView(getBaseContext());
				// star1 is used when the level is not started or finished, and star2 while it is
				// in progress.
				if (learnedNums.get(level)==0||learnedNums.get(level)>=sums.get(level)) {
					image.setImageDrawable(getResources().getDrawable(R.drawable.star1));
				}else {
					image.setImageDrawable(getResources().getDrawable(R.drawable.star2));
				}
				if (i!=level) {
					params.leftMargin=5;
				}else {
					params.leftMargin=15;
				}
				image.setLayoutParams(params);
				myHolder.rl_stars.addView(image);
			}
			return convertView;
		}
	}
	//ViewHolder控制布局
	static class MyHolder{
		TextView tv_grade1;
		TextView tv_state1;
		LinearLayout rl_stars;
		ProgressBar pb_progress1;
		Button btn_start1;
		TextView tv_wordclassfy_num;
		RelativeLayout rl_wordclassfy1;
		/**
		 * Looks the views up once per inflated row, so getView avoids repeated findViewById calls.
		 */
		public MyHolder(View convertView) {
			tv_grade1=(TextView) convertView.findViewById(R.id.tv_wordclassfy_grade1);
			tv_state1=(TextView) convertView.findViewById(R.id.tv_wordclassfy_state1);
			rl_stars=(LinearLayout) convertView.findViewById(R.id.rl_wordclassfy_stars);
			pb_progress1=(ProgressBar) convertView.findViewById(R.id.pb_wordclassfy_progress1);
			btn_start1=(Button) convertView.findViewById(R.id.btn_wordclassfy_start1);
			tv_wordclassfy_num=(TextView) convertView.findViewById(R.id.tv_wordclassfy_num);
			rl_wordclassfy1=(RelativeLayout) convertView.findViewById(R.id.rl_wordclassfy1);
		}
		public static MyHolder getHolder(View convertView){
			MyHolder holder = (MyHolder) convertView.getTag();
			if (holder == null){
				holder = new MyHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	//重新学习-更新新单词
	public void updateWord(final String type) {
		// The dialog is shown from the request's onStart callback and hidden on both success and
		// failure.
		final LoadDialogDao dial = new LoadDialogDao(WordClassfyActivity.this,"正在初始化...");
		AjaxParams params = new AjaxParams();
		String url="https://api.wordapp.example/index.php/word/getjibie/";
		// The token is the MD5 of a fixed prefix, the day string and a fixed suffix, so its value
		// follows whatever getTimeBase.getDay returns.
		String time = getTimeBase.getDay();
		String api_token="wordgetjibie"+time+"API_TOKEN_SALT";
		params.put("api_token", TestMD5.md5(api_token));
		// type is the 1-based level as text, and it also names the file and preference keys
		// written on success.
		params.put("type", type);
		L.d("url",url);
		L.d("type",type);
		FinalHttp http = ObjFinalHttp.getFinalHttp();
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				L.d("更新单词失败",strMsg);
				dial.hide();
				Toast.makeText(WordClassfyActivity.this, "更新失败，请稍后重试", Toast.LENGTH_LONG).show();
			};
			@Override
			public void onStart() {
				super.onStart();
				dial.show();
			};
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				L.d("更新单词",t);
				// These start empty, so if parsing throws, code is "" and the else branch shows
				// whatever errorMsg holds.
				String code="",errorMsg = "",data="";
				try {
					code = JsonDealTool.getOnedata(t,"code");
					errorMsg=JsonDealTool.getOnedata(t,"msg");
					data=JsonDealTool.getOnedata(t,"data");
				} catch (JSONException e){e.printStackTrace();}
				if (code.equals("200")) {
					// The file write is queued on a background thread, so this call returns before
					// the data is saved.
					saveWordsNitave(data,type);
					// Setting both counters to "0" makes the row fall into the not-started branch
					// the next time initView runs.
					Preference.SetPreference(WordClassfyActivity.this, type+"word", "0");
					Preference.SetPreference(WordClassfyActivity.this, type+"sumword", "0");
					dial.hide();
					Toast.makeText(WordClassfyActivity.this, "更新完成", Toast.LENGTH_LONG).show();
					Intent it=new Intent(WordClassfyActivity.this,WordLearningsActivity.class);
					// type came from an int, so parseInt turns it back into the same level number
					// for the extra.
					it.putExtra("type",Integer.parseInt(type));
					startActivity(it);
				}else {
					dial.hide();
					Toast.makeText(WordClassfyActivity.this, errorMsg, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	//将数据写入本地Json文件（单词）
	public void saveWordsNitave(final String data, final String type) {
		System.out.println("获取所有单词=="+data);
		// The runnable writes "<type>word.json" under path, the same name initView checks to
		// decide whether a level gets a row.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				File file;
				try {
					file = new File(path+type+"word.json");			
					FileCache.saveAsFileWriter(file, data);
				} catch (Exception e) {}
			}
		};
		// ThreadManager runs the write off the main thread, so saving a large word list does not
		// block the UI.
		mThread.executeLongTask(r);
	}
}
