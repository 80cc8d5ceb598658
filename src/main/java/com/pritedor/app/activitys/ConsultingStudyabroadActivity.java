/*
 * Shows a list of articles, each with a picture, title and description, and opens the tapped
 * article's url and title in LoadBannerActivity. On start it checks ArticleList.json in the app's
 * files directory. If that file has content, the list is built from it with no network call.
 * Otherwise the list is fetched from the server, and the data part of the reply is written to that
 * file and shown. Once the file holds content, later launches read it instead of asking the server
 * again.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.beans.ArticleInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.FileCache;
import com.pritedor.app.tools.ImgDealTool;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.MyImageLoader;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class ConsultingStudyabroadActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Backs both the adapter and the item clicks; setDate clears and refills it, so click
	 * positions match the shown rows.
	 */
	private List<ArticleInfo> articleList = new ArrayList<ArticleInfo>();
	private ListView lv_content;
	private MyImageLoader mImageLoader = new MyImageLoader(this);
	/**
	 * Set by getNativeTeachDate and written by the handler after a successful fetch.
	 */
	File articleFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulting_studyabroad);

		initView();
		getNativeTeachDate();

	}

	private void initView() {
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		lv_content = (ListView) findViewById(R.id.lv_content);
		button_fanhui.setOnClickListener(this);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(ConsultingStudyabroadActivity.this,
						LoadBannerActivity.class);
				String url = articleList.get(position).getArticle_url();
				String title = articleList.get(position).getTitle();
				i.putExtra("title", title);
				i.putExtra("url", url);
				startActivity(i);
			}
		});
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

	/**
	 * 获取本地缓存数据
	 */
	public void getNativeTeachDate() {
		articleFile = new File(getApplication().getFilesDir().getPath()
				+ File.separator + "ArticleList.json");
		// An existing non-empty file is parsed directly. In both the empty and the missing case,
		// createNewFile runs (returning false without error if the file exists) and then the
		// server is asked.
		if (articleFile.exists()) {
			if (articleFile.length() != 0) {
				String json = FileCache.readFileByLines(articleFile);
				setDate(json);
			} else {
				try {
					articleFile.createNewFile();
					getArticle();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				articleFile.createNewFile();
				getArticle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取文章
	 */
	public void getArticle() {
		String url = "https://api.service.example/index.php/user/articlelist/";
		String time = getTimeBase.getDay();
		// Daily token: the MD5 of the tag, the current day and a fixed suffix.
		String api_token = "userarticlelist" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		L.d("TestMD5.md5(api_token)", TestMD5.md5(api_token));
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");

		// The reply comes back to mHandler as what 200 for success or -500 for failure.
		BaseDatePostThread teachThread = new BaseDatePostThread(this, mHandler,
				dial, params, 200, -500);
		teachThread.thread(url);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The body is parsed before the switch; if parsing fails, code, data and msgs stay
			// empty strings, and the 200 branch then shows an empty toast.
			String result = msg.getData().getString("result");
			L.d("添加展示我的产品result", result);
			String code = "", data = "", msgs = "";
			try {
				code = JsonDealTool.getOnedata(result, "code");
				data = JsonDealTool.getOnedata(result, "data");

				msgs = JsonDealTool.getOnedata(result, "msg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			switch (msg.what) {
			case 200:
				System.out.println("获取文章=======" + (data));
				L.d("获取文章", data);
				if (code.equals("200")) {
					// Only the data field is cached, so on later launches the file holds the same
					// array text that setDate parses.
					FileCache.saveAsFileWriter(articleFile, data);
					setDate(data);

				} else {
					// 数据请求失败
					Toast.makeText(ConsultingStudyabroadActivity.this, msgs,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -500:
				// 数据请求异常
				Toast.makeText(ConsultingStudyabroadActivity.this, "数据请求失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	public void setDate(String json) {
		// Clearing first keeps rows from doubling if setDate runs more than once.
		articleList.clear();

		try {
			String[] array = JsonDealTool.getArray(json);
			for (int i = 0; i < array.length; i++) {
				ArticleInfo articleInfo = JsonDealTool.json2Bean(array[i],
						ArticleInfo.class);
				System.out.println(articleInfo);
				articleList.add(articleInfo);
			}

			// With zero articles no adapter is set.
			if (articleList.size() > 0) {
				lv_content.setAdapter(new MyAdapter());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**************************************** 适配器实现 *********************************************/

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return articleList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImgDealTool.getInterNetImage();
			// A row is inflated only when no recycled view is given; getHolder stores a ViewHolder
			// in the view's tag, so the getTag below finds it.
			if (convertView == null) {

				convertView = LayoutInflater.from(
						ConsultingStudyabroadActivity.this).inflate(
						R.layout.item_listview_showpic, null);
				ViewHolder.getHolder(convertView);

			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			mImageLoader.DisplayImage(
					(articleList.get(position).getPicture()), holder.iv_show,
					false);
			holder.tv_title.setText(articleList.get(position).getTitle());
			holder.tv_desc.setText(articleList.get(position).getDes());
			return convertView;
		}
	}

	/**
	 * Caches a row's views; only the image, title and description are looked up and bound.
	 */
	static class ViewHolder {
		ImageView iv_show;
		TextView tv_title, tv_desc, tv_attention, tv_discuss;

		public ViewHolder(View convertView) {
			iv_show = (ImageView) convertView.findViewById(R.id.iv_item_show);

			tv_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			tv_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);

		}

		/**
		 * Reuses the holder already stored on the view and creates and attaches one only on first
		 * use.
		 */
		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (null == holder) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

}
