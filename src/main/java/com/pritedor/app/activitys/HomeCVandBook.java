/*
 * Shows a list of items fetched from a remote endpoint, filtered by the "type" extra, and lets the
 * user search that list by keyword. getData and searchs both post through BaseDatePostThread with
 * the same handler and the codes 200 and -500. The handler reads msg, code and data from the JSON
 * result and, on server code "200", hands the data to setData. setData rebuilds the shared list
 * and attaches a new adapter, or shows the empty text. Tapping a row opens HomeCVandBookInfo with
 * the chosen item and the same type.
 */
package com.pritedor.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.beans.CVbookInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.CircleImageView;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 学长姐文书与致胜CV列表
 */
public class HomeCVandBook extends BaseActivity implements OnEditorActionListener{
	
	private TextView tv_empty;
	private EditText et_search;
	private ListView listview;
	/**
	 * Shared by setData, which fills it, and the adapter, which reads it for the count and each
	 * row.
	 */
	private List<CVbookInfo> list = new ArrayList<CVbookInfo>();
	private String type;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Receives the outcome of both the initial load and a search. msg.what is whichever of 200 or
	 * -500 was passed to BaseDatePostThread, and the response text is under the Bundle key
	 * "result".
	 */
	private Handler handler  = new Handler(){
        public void handleMessage(android.os.Message msg) {
        	
        	Bundle bundle = msg.getData();
        	String result = bundle.getString("result");
        	L.d("cv与文书的列表", result);
        	
        	String rusultMsg = "";
    		String rusultCode="";
    		String rusultData = "";
    		// If parsing throws, the fields not yet read stay empty strings. An empty code fails
    		// the "200" check and falls to the error branch.
    		try {
    			rusultMsg = JsonDealTool.getOnedata(result, "msg");
    			rusultCode = JsonDealTool.getOnedata(result, "code");
    			rusultData = JsonDealTool.getOnedata(result, "data");
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        	
            switch (msg.what) {
                case 200:	//数据请求成功
                	
                	// The request itself succeeded, but any server code other than "200" shows the
                	// server's msg and switches to the empty view.
                	if("200".equals(rusultCode)){
                		setData(rusultData);
                	}else{
                		Toast.makeText(HomeCVandBook.this, rusultMsg, Toast.LENGTH_SHORT).show();
                		listview.setVisibility(View.GONE);
                		tv_empty.setVisibility(View.VISIBLE);
                	}
                	
                    break;
                // A failed request switches to the empty view without a toast.
                case -500:			//数据请求出错
                	listview.setVisibility(View.GONE);
            		tv_empty.setVisibility(View.VISIBLE);
                    break;
            }
        };
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homecvandbook);
		
		// Read before initView, because type picks the title there and is also sent with every
		// request. It is null when the extra is absent.
		type = getIntent().getStringExtra("type");
		initView();
		getData();
		
	}
	
	private void initView() {
		Button bt_close = (Button)findViewById(R.id.bt_close);
		bt_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		// Any value other than "1", null included, gets the second title.
		if("1".equals(type)){
			tv_title.setText("学长姐文书");
		}else{
			tv_title.setText("致胜CV");
		}
		
		tv_empty = (TextView)findViewById(R.id.tv_empty);
		listview = (ListView)findViewById(R.id.listview);
		et_search = (EditText)findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(this);
		
		RelativeLayout rl_introduce = (RelativeLayout)findViewById(R.id.rl_introduce);
		rl_introduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//简介（PS和CV的简介）
				Intent intent = new Intent();
				intent.setClass(HomeCVandBook.this, LoadBannerActivity.class);
				intent.putExtra("title","导师帮PS和CV简介");
				intent.putExtra("url", "http://www.tutorapp.example/Manage/html/9394.html");
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * 请求数据
	 */
	private void getData(){
		String url = "https://api.tutorapp.example/index.php/writer/cvinfos/";
		// The token is the MD5 of a fixed prefix, the value from getTimeBase.getDay() and a fixed
		// suffix. It is rebuilt on every call, so it follows whatever that value is at request
		// time. The prefix "writercvinfos" matches the endpoint path.
		String time = getTimeBase.getDay();
		String api_token = "writercvinfos" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams(); // 请求参数
		params.put("api_token", TestMD5.md5(api_token));
		params.put("type", type);
		
		L.d("url", url);
		L.d("type", type);
		
		// The dialog goes to the thread together with the handler, and the thread reports back
		// with what set to 200 on success or -500 on error.
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread userThread = new BaseDatePostThread(this,
				handler, dial, params, 200, -500);
		userThread.thread(url);
	}
	
	/**
	 * 解析数据，并处理
	 * @param json
	 */
	private void setData(String json){
		// Clearing first makes a search replace the current results rather than append to them. If
		// parsing throws partway, items added so far stay in the list while the list view is
		// hidden.
		list.clear();
		try {
			String[] array = JsonDealTool.getArray(json);
			for (int i = 0; i < array.length; i++) {
				CVbookInfo info = JsonDealTool.json2Bean(array[i], CVbookInfo.class);
				list.add(info);
			}
			
			if(list.size() > 0){
				listview.setVisibility(View.VISIBLE);
        		tv_empty.setVisibility(View.GONE);
        		// A fresh adapter is attached on every successful load, so the rows are rebuilt
        		// from the new list contents.
        		listview.setAdapter(new HomeCVandBookAdapter());
			}else{
				listview.setVisibility(View.GONE);
        		tv_empty.setVisibility(View.VISIBLE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			listview.setVisibility(View.GONE);
    		tv_empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按关键词搜索数据
	 */
	private void searchs(String keyword){
		String url = "https://api.tutorapp.example/index.php/writer/searchs/";
		String time = getTimeBase.getDay();
		// Same token scheme as getData, but with the prefix "writersearchs" to match the search
		// endpoint. The keyword and the current type are both sent.
		String api_token = "writersearchs" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams(); // 请求参数
		params.put("api_token", TestMD5.md5(api_token));
		params.put("keyword", keyword);
		params.put("type", type);
		
		L.d("url", url);
		L.d("keyword", keyword);
		
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread userThread = new BaseDatePostThread(this,
				handler, dial, params, 200, -500);
		userThread.thread(url);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
	    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	    	// Trimming means input made only of spaces counts as empty and triggers the prompt
	    	// instead of a request.
	    	String keyword = et_search.getText().toString().trim();
	    	if(TextUtils.isEmpty(keyword)){
	    		Toast.makeText(this, "请输入关键词搜索", Toast.LENGTH_SHORT).show();
	    	}else{
	    		searchs(keyword);
	    		// The keyboard is hidden only after a search is sent. The empty-keyword case
	    		// leaves it open so the user can keep typing.
	    		hintKbTwo();
	    	}
	    }
	    // Returning false leaves the action unconsumed, so the default editor handling still runs.
	    return false;
	}  
	
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input service is active and some view holds focus
		// with a window token. Otherwise nothing happens.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * Backs the ListView straight from the activity's list, so the row count and items always
	 * reflect its current contents.
	 */
	class HomeCVandBookAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag. Only newly inflated rows
			// pay for the findViewById lookups.
			if(convertView == null){
				convertView = View.inflate(HomeCVandBook.this, R.layout.item_cvinfo, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Declared final so the click listener below can capture the item belonging to this
			// position.
			final CVbookInfo cVbookInfo = list.get(position);
			imageLoader.displayImage(cVbookInfo.getImage(), holder.cv_photo);
			holder.tv_name.setText(cVbookInfo.getNickname());
			holder.tv_school.setText(cVbookInfo.getGs());
			// Two fields are joined with a single space into one line.
			holder.tv_hs_profe.setText(cVbookInfo.getProfe() + " " + cVbookInfo.getHs());
			holder.tv_title.setText(cVbookInfo.getTitle());
			holder.tv_tag.setText(cVbookInfo.getTname());
			holder.tv_content.setText(cVbookInfo.getContent());
			holder.tv_likenum.setText(cVbookInfo.getB_num());
			holder.tv_looknum.setText(cVbookInfo.getP_num());
			// The price is shown between a currency sign and a unit suffix.
			holder.tv_price.setText("￥" + cVbookInfo.getPrice() + "元");
			
			holder.ll_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//CV的详情
					Intent it = new Intent();
					it.setClass(HomeCVandBook.this, HomeCVandBookInfo.class);
					Bundle b = new Bundle();
					// The item travels to the detail screen as a Serializable extra, with the type
					// passed alongside so that screen knows which list it came from.
					b.putSerializable("CVbookInfo", cVbookInfo);
					it.putExtras(b);
					it.putExtra("type", type);
					startActivity(it);
				}
			});
			
			return convertView;
		} 
		
	}
	
	/**
	 * Holds the child views of one row layout so each recycled row is bound without searching the
	 * view tree again.
	 */
	class ViewHolder{
		CircleImageView cv_photo;
		TextView tv_name, tv_school,tv_hs_profe, tv_tag, tv_title, tv_content, tv_likenum, tv_looknum, tv_price;
		LinearLayout ll_layout;
		
		ViewHolder(View v){
			cv_photo = (CircleImageView)v.findViewById(R.id.cv_photo);
			tv_tag = (TextView)v.findViewById(R.id.tv_tag);
			tv_name = (TextView)v.findViewById(R.id.tv_name);
			tv_school = (TextView)v.findViewById(R.id.tv_school);
			tv_hs_profe = (TextView)v.findViewById(R.id.tv_hs_profe);
			tv_title = (TextView)v.findViewById(R.id.tv_title);
			tv_content = (TextView)v.findViewById(R.id.tv_content);
			tv_likenum = (TextView)v.findViewById(R.id.tv_likenum);
			tv_looknum = (TextView)v.findViewById(R.id.tv_looknum);
			tv_price = (TextView)v.findViewById(R.id.tv_price);
			ll_layout = (LinearLayout)v.findViewById(R.id.ll_layout);
		}
	}
	
	
}
