/*
 * Entry screen of the word tutor: three buttons open other activities, and a fourth button
 * downloads the whole word library. updateWord posts a daily MD5 token, disables its button while
 * the request runs, and turns the button back on in both the success and failure callbacks. On a
 * "200" reply, saveWordsNitave parses the data object and passes it to a background task on
 * ThreadManager. That task writes each of the keys "1" to "10" to its own file in the app's files
 * directory.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.manager.ThreadManager;
import com.pritedor.app.thread.ObjFinalHttp;
import com.pritedor.app.tools.FileCache;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WordtitorFristActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ib_wordlib;
	/**
	 * Shared thread manager that runs the file writes, so the disk work stays off the main thread.
	 */
	private ThreadManager mThread = ThreadManager.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wordtutor_firstpage);
		initView();

	}

	private void initView() {
		ImageButton ib_tutor = (ImageButton)findViewById(R.id.ib_firstpage_tutor);
		ib_wordlib = (ImageButton) findViewById(R.id.ib_firstpage_wordlib);
		ImageButton ib_unknowword = (ImageButton) findViewById(R.id.ib_firstpage_unknowword);
		Button button_back = (Button) findViewById(R.id.button_firstpage_back);
		

		ib_tutor.setOnClickListener(this);
		ib_wordlib.setOnClickListener(this);
		ib_unknowword.setOnClickListener(this);
		button_back.setOnClickListener(this);



	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.button_firstpage_back:
			finish();
			break;
		case R.id.ib_firstpage_tutor:
			intent.setClass(WordtitorFristActivity.this, WordClassfyActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ib_firstpage_wordlib:
			// Turning clickability off until a callback turns it back on stops a second update
			// from starting while one is still running.
			ib_wordlib.setClickable(false);
			updateWord();
			break;
		case R.id.ib_firstpage_unknowword:
			intent.setClass(WordtitorFristActivity.this, WordUnknownActivity.class);
			startActivity(intent);
			break;
		}
	}

		
	// 更新词库
	public void updateWord() {
		final LoadDialogDao dial = new LoadDialogDao(this, "更新中...");
		AjaxParams params = new AjaxParams();

		String url = "https://api.wordapp.example/index.php/word/getallwords/";
		String time = getTimeBase.getDay();

		// The token is made the same way as the other word requests: the action name, today's date
		// string and a fixed suffix, hashed with MD5.
		String api_token = "wordgetallwords" + time + "YOUR_API_SALT";
		
		params.put("api_token", TestMD5.md5(api_token));
		
		FinalHttp http = ObjFinalHttp.getFinalHttp();
		
		
		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				L.d("更新单词失败", strMsg);
				dial.hide();
				Toast.makeText(WordtitorFristActivity.this, "更新失败，请稍后重试", Toast.LENGTH_LONG)
						.show();
				ib_wordlib.setClickable(true);
			}

			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog is shown only when the request starts; each of the two
				// outcome callbacks hides it again.
				dial.show();

			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				L.d("更新单词", t);
				String code = "";
				String msg = "";
				String data = "";

				try {
					code = JsonDealTool.getOnedata(t, "code");
					msg = JsonDealTool.getOnedata(t, "msg");
					data = JsonDealTool.getOnedata(t, "data");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// If parsing threw, code is still "", so the reply goes to the failure branch and
				// an empty msg is shown.
				if (code.equals("200")) {
					saveWordsNitave(data);
					// The "更新完成" toast is shown as soon as the background write is queued, before
					// the files are actually written.
					dial.hide();
				Toast.makeText(WordtitorFristActivity.this, "更新完成",
						Toast.LENGTH_LONG).show();
				} else {
					dial.hide();
					Toast.makeText(WordtitorFristActivity.this, msg,
							Toast.LENGTH_LONG).show();
				}
				// Runs for both outcomes, so the button is usable again after any reply.
				ib_wordlib.setClickable(true);
			}

		});
	}

	 /**
		 * 保存数据到本地文件
		 * 
		 * @param data
		 */
		public void saveWordsNitave(String data) {
			try {
				final String path = getApplication().getFilesDir().getPath()
						+ File.separator;
				// A data string that is not a JSON object is reported to the catch below, and
				// nothing is written.
				final JSONObject obj = new JSONObject(data);
		        System.out.println("获取所有单词=="+data);
				
			    Runnable r=new Runnable() {
					
					@Override
					public void run() {
						// Example: key "3" goes to "<filesDir>/3word.json". A missing key throws
						// inside the try, which is swallowed, so only that file is skipped.
						for (int i = 1; i <= 10; i++) {
							try {
								File file = new File(path + i + "word.json");
								// Files that already exist are never overwritten, so a later
								// update only adds the files that are still missing.
								if (!file.exists()) {
									FileCache.saveAsFileWriter(
											file,
											obj.get(i + "").toString());
								}
							} catch (Exception e) {

							}
						}
					}
				};
				mThread.executeLongTask(r);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	
}
