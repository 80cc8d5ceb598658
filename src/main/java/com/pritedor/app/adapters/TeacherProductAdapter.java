/*
 * Lists a teacher's products and lets another signed-in user order one. getView fills a reusable
 * TeacherProductItemView per product and shows the order button only when threadid differs from
 * the stored user "id". A click either sends a user without an "auth" preference to LoginActivity,
 * or reads the days the user entered in that row and calls createProduct. createProduct signs the
 * request with an MD5 token and posts it on a BaseDatePostThread, handing it the Handler and a
 * loading dialog.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.pritedor.app.activitys.LoginActivity;
import com.pritedor.app.beans.ProductInfo;
import com.pritedor.app.myviews.TeacherProductItemView;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/** 老师产品列表
 * 
 * @ClassName: TeacherProductAdapter */
public class TeacherProductAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	List<ProductInfo> proList;
	String threadid;
	public TeacherProductAdapter(Context context, Handler handler,List<ProductInfo> proList,String threadid) {
		this.context = context;
		this.handler = handler;
		this.proList = proList;
		this.threadid = threadid;
	}

	@Override
	public int getCount() {
		return proList.size();
	}

	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener can read getUserDay from the same row it was attached to.
		final TeacherProductItemView view;
		if (convertView == null) {
			 // A recycled view is cast straight back, since this adapter only ever returns
			 // TeacherProductItemView rows.
			 view = new TeacherProductItemView(context);
		} else {
			view = (TeacherProductItemView) convertView;
		}
		final ProductInfo info = proList.get(position);
		// The label counts from one, so position 0 is shown as "1号产品".
		String number = (position + 1)+"号产品";
		view.setNumber(number);
		view.setTitle(info.getTitle());
		view.setContent(info.getContent());
		view.setMoney(info.getPrice()+"元");
		view.setDays(info.getC_days()+"天");
		view.setAddMoney(info.getU_price());
		view.setAddDays(info.getU_days());
		view.setTime(info.getTime());
		// Hides the order button when the viewer's stored id equals threadid; a null threadid
		// would throw here.
		if(threadid.equals((Preference.GetPreference(context,"id")))){
			view.getButton().setVisibility(View.GONE);
		}else{
			view.getButton().setVisibility(View.VISIBLE);
			// The listener is set again on every bind, so a recycled row orders the product now
			// shown, not the one it showed before.
			view.getButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(Preference.GetPreference(context,"auth"))){
						Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context,LoginActivity.class);
						intent.putExtra("page", "1");
						context.startActivity(intent);
					}else{
						String day = view.getUserDay();
						createProduct(info.getCid(),day);
					}
				}
			});
		}
		return view;
	}
	
	/**
	 * Posts an order for product cid with the given number of days; the customer uid is the stored
	 * "id" and cuid is threadid.
	 */
	public void createProduct(String cid,String day){//创建产品
		String userUrl = "https://api.lessons.example/index.php/customized/create/";
		String time = getTimeBase.getDay();
		// The token is the MD5 of the fixed action name, the current value of getTimeBase.getDay()
		// and a fixed suffix, so it changes with that value.
		String api_token = "customizedcreate"+time+"YOUR_API_SALT";
		api_token = TestMD5.md5(api_token);
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(context,"加載中...");
		params.put("api_token", api_token);
		params.put("cuid",threadid);
		params.put("uid",Preference.GetPreference(context,"id"));//学生id
		params.put("cid", cid);
		params.put("u_days", day);
		BaseDatePostThread userThread = new BaseDatePostThread(context,handler,dial,params,30,-30);
		userThread.thread(userUrl);
	}

}
