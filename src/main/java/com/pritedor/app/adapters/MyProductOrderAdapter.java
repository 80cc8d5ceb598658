/*
 * Shows the custom orders, one row each. The logged-in id decides whether the viewer is the asking
 * user or the consultant, and the payment flag plus numeric status decide which message or buttons
 * appear. Button labels and tags set during binding later decide which server action a click
 * sends: cancel, refuse, confirm, consultant completion or user final completion. Each action
 * builds signed parameters and hands them, with the shared Handler and a loading dialog, to
 * BaseDatePostThread. Tapping the row itself opens MyProductOrderInfoActivity with the order's
 * fields.
 */
package com.pritedor.app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.activitys.MyProductOrderInfoActivity;
import com.pritedor.app.beans.ProductOrderInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.Utility;
import com.pritedor.app.tools.getTimeBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * @Description  我的商品订单
 */
public class MyProductOrderAdapter extends BaseAdapter {

	Context context;
	/**
	 * Kept apart from context because the completion dialog dims this activity's window.
	 */
	Activity activity;
	List<ProductOrderInfo> proList;
	/**
	 * Passed to every BaseDatePostThread this adapter starts, so request results go to whoever
	 * owns this Handler.
	 */
	Handler handler;

	/**
	 * Row index of the most recent cancel request; only the cancel path sets it before calling
	 * closeOrderUser.
	 */
	int position;

	public MyProductOrderAdapter(Context context,Activity activity,List<ProductOrderInfo> proList,Handler handler) {
		this.activity = activity;
		this.context = context;
		this.proList = proList;
		this.handler=handler;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated once per new row; the ViewHolder kept in the tag saves repeated
			// findViewById calls on recycled rows.
			convertView = View.inflate(context,R.layout.activity_myproduct_orderitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProductOrderInfo info = proList.get(position);
		holder.tv_time.setText(toStrDate(info.getTime()));
		holder.tv_title.setText(info.getTitle());
		holder.tv_money.setText(info.getPrice()+"元");
		holder.tv_days.setText(info.getC_days()+"天");
		holder.tv_add_money.setText(info.getU_price()+"元/天");
		holder.tv_add_days.setText(info.getB_days()+"天");
		int day = 0;
		try {
			// Remaining days are booked days minus b_days, so "30" and "5" show 25. If either
			// value is not a number, the stack trace is printed and 0 is shown.
			day = Integer.parseInt(info.getC_days())-Integer.parseInt(info.getB_days());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		holder.tv_sum_day.setText(day+"天");
		// The total price is shown as received, without the unit suffix the other amounts get.
		holder.tv_sum_money.setText(info.getC_price());

		//获取订单状态，然后对比用户id
		int status = Integer.parseInt(info.getStatus());
		// Compares the order's asking-user id with the stored login id. On a match the viewer
		// placed the order, so the row names the consultant; otherwise the viewer is the
		// consultant and the row names the user.
		if (info.getAuid().equals(Preference.getId(context))) {
			//当前登录用户是询问用户
			holder.tv_name.setText(info.getCname());
			holder.tv_identity.setText("咨询师");
			
			//先判断是否付款是否付款
			if("0".equals(info.getIs_pay())){
				holder.bt_no.setVisibility(View.GONE);
				holder.bt_ok.setVisibility(View.GONE);
				holder.tv_msg.setVisibility(View.VISIBLE);
				holder.tv_msg.setText("订单未支付，已自动取消");
			}else{
				// Rows are recycled, so each case sets both buttons and the message explicitly.
				// This keeps controls from a previously bound order from showing through.
				switch (status) {
				case 1:
					//待接单
					holder.tv_msg.setVisibility(View.GONE);
					holder.bt_ok.setVisibility(View.VISIBLE);
					holder.bt_no.setVisibility(View.VISIBLE);
					// The "待确认" label makes the ok click only show a wait toast, and "取消" on bt_no
					// routes to closeOrderUser.
					holder.bt_ok.setText("待确认");
					holder.bt_no.setText("取消");
					break;
				case 2:
					//用户取消，订单终止
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("用户取消订单!");
					break;
				case 3:
					//确认接单
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("咨询师已接单!");
					break;
				case 4:
					//咨询师未确认接单，订单取消
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("咨询师未接单，订单已取消!");
					break;
				case 5:
					//等待用户确认
					holder.bt_ok.setVisibility(View.VISIBLE);
					holder.bt_ok.setBackgroundResource(R.drawable.button_affirm_select);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.GONE);
					holder.bt_ok.setText("确认完成");
					// Tag "用户" makes the completion dialog send the user's final "over" request.
					holder.bt_ok.setTag("用户");
					break;
				case 6:
					//已完成
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("订单已完成!");
					break;
				}
			}
		} else {
			//当前登录用户是咨询师
			holder.tv_name.setText(info.getAname());
			holder.tv_identity.setText("用户");

			//先判断是否付款是否付款
			if("0".equals(info.getIs_pay())){
				holder.bt_no.setVisibility(View.GONE);
				holder.bt_ok.setVisibility(View.GONE);
				holder.tv_msg.setVisibility(View.VISIBLE);
				holder.tv_msg.setText("订单未支付，已自动取消");
			}else{
				switch (status) {
				case 1:
					//待接单
					holder.tv_msg.setVisibility(View.GONE);
					holder.bt_ok.setVisibility(View.VISIBLE);
					holder.bt_no.setVisibility(View.VISIBLE);
					// These labels route clicks to the consultant's confirm and refuse requests.
					holder.bt_ok.setText("确认");
					holder.bt_no.setText("拒绝");
					break;
				case 2:
					//用户取消，订单终止
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("用户取消订单!");
					break;
				case 3:
					//确认接单
					holder.bt_ok.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the hidden button's space in the layout.
					holder.bt_no.setVisibility(View.INVISIBLE);
					holder.tv_msg.setVisibility(View.GONE);
					holder.bt_ok.setText("确认完成");
					// Tag "咨询师" makes the completion dialog send the consultant's "complete"
					// request; the user then confirms at status 5.
					holder.bt_ok.setTag("咨询师");
					break;
				case 4:
					//咨询师未确认接单，订单取消
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("咨询师未接单，订单已取消!");
					break;
				case 5:
					//等待用户确认
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("等待用户确认!");
					break;
				case 6:
					//已完成
					holder.bt_ok.setVisibility(View.GONE);
					holder.bt_no.setVisibility(View.GONE);
					holder.tv_msg.setVisibility(View.VISIBLE);
					holder.tv_msg.setText("订单已完成!");
					break;
				}
			}
		}


		//点击事件
		final String orderNum=info.getNum();
		// The action is picked by the button's current text, so the labels set above must match
		// these strings exactly.
		holder.bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tx=((Button)v).getText().toString();
				if("取消".equals(tx)){
					//订单取消 只有用户可以取消 
					setPosition(position);
					closeOrderUser("customized/close/", "customizedclose", info);
				}else{
					//订单拒绝  只有咨询师可以拒绝订单
					updateOrderTeacher("customized/refuse/", "customizedrefuse",orderNum);
				}

			}
		});
		holder.bt_ok.setOnClickListener(new View.OnClickListener() {
			// Stored as fields so the dialog buttons built in initDialogVeiw can read the pressed
			// button's tag and dismiss the dialog.
			private Button ok;
			private Dialog dialog;
			@Override
			public void onClick(View v) {
				ok = (Button) v;
				String tx1=ok.getText().toString();
				if("确认".equals(tx1)){
					//确认订单 只有咨询师才可以确认订单
					updateOrderTeacher("customized/confirm/", "customizedconfirm",orderNum);
				}else if("确认完成".equals(tx1)){
					//确认完成，还存在咨询师确认完成，用户确认完成的问题,最终为用户确认完成
					dialog = new Dialog(context, R.style.dialog);
					View view = View.inflate(context, R.layout.pop_out_user, null);
					dialog.setContentView(view);
					initDialogVeiw(view);
					dialog.setCanceledOnTouchOutside(true);
					// Dims the activity behind the dialog. Every way out restores 1.0: a touch
					// outside cancels and fires the cancel listener, and both dialog buttons
					// restore it themselves.
					Utility.setWindowBackground(activity, 0.5f);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							//退出台恢复屏幕
							Utility.setWindowBackground(activity, 1.0f);
						}
					});
					dialog.show();
				}  else if("待确认".equals(tx1)){
					//等待咨询师确认订单
					Toast.makeText(context, "请等待咨询师确认订单", Toast.LENGTH_SHORT).show();
				}
			}

			//初始化弹出窗上的控件
			private void initDialogVeiw(View view){
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
				TextView tv_pop_sure = (TextView) view.findViewById(R.id.tv_pop_sure);
				TextView tv_pop_cancle = (TextView) view.findViewById(R.id.tv_pop_cancle);
				tv_title.setText("确认完成");
				tv_desc.setText("确认订单已完成并提交？");
				tv_pop_sure.setText("确认");
				tv_pop_cancle.setText("取消");
				tv_pop_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is set only in the status branches that label bt_ok "确认完成", so
						// it is present whenever this dialog can open.
						if("咨询师".equals(ok.getTag().toString())){
							//订单确认完成 只有咨询师才可以确认完成
							updateOrderTeacher("customized/complete/", 
									"customizedcomplete",orderNum);
						}else{
							//用户完成订单，最后的确认 
							updateOrderUser("customized/over/", "customizedover", info);
						}
						// dismiss() does not fire the cancel listener, so full brightness is
						// restored explicitly on the next line.
						dialog.dismiss();
						Utility.setWindowBackground(activity, 1.0f);
					}
				});
				tv_pop_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Utility.setWindowBackground(activity, 1.0f);
					}
				});
			}

		});

		//订单条目点击事件
		holder.ll_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes both party names, prices, day counts and the order number, so the detail
				// screen can show the order without another lookup.
				Intent it = new Intent(context, MyProductOrderInfoActivity.class);
				it.putExtra("orderid",info.getOrderid());
				it.putExtra("tname", info.getCname());
				it.putExtra("title", info.getTitle());
				it.putExtra("money", info.getPrice());
				it.putExtra("uname", info.getAname());
				it.putExtra("addmoney", info.getU_price());
				it.putExtra("days", info.getC_days());
				it.putExtra("add_days", info.getB_days());
				it.putExtra("summoney", info.getC_price());
				it.putExtra("num", info.getNum());
				it.putExtra("jia_price", info.getJia_price());
				context.startActivity(it);
			}
		});
		return convertView;
	}

	//订单取消 只有用户可以取消 
	public void closeOrderUser(String route,String token,final ProductOrderInfo info){
		//token 客户指定参数  取消: customizedclose 确认: customizedconfirm 拒绝: customizedrefuse 
		String urlStr = "https://api.example/index.php/" + route;
		// The day string from getTimeBase goes into the signature, so the token differs per action
		// and per day.
		String time = getTimeBase.getDay();
		// The api_token is the MD5 of the action token, the day and a fixed suffix.
		String api_token = token + time + "API_TOKEN_SALT";
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(context, "加載中...");
		params.put("api_token", TestMD5.md5(api_token));
		// Cancel and user completion identify the caller as "uid", while consultant actions send
		// the same stored id as "cuid".
		params.put("uid", Preference.GetPreference(context, "id"));
		params.put("num",info.getNum());
		String sumMoney=info.getC_price();  
		String name=info.getAname();
		String title=info.getTitle();


		L.d("url", urlStr);
		L.d("uid", Preference.GetPreference(context, "id"));
		L.d("num", info.getNum());
		// Cancel uses 30/-30 while the other actions use 20/-20, so the two kinds of request carry
		// different codes into BaseDatePostThread.
		int what=30;
		int caseSign=-30;
		BaseDatePostThread userThread = new BaseDatePostThread(context,
				handler, dial, params,what,caseSign);
		// The price is passed twice, together with the asker's name and the title; the consultant
		// variant passes only the URL.
		userThread.thread(urlStr,sumMoney,sumMoney,name,title);
	}

	//订单操作: 确认、拒绝、完成订单 只有咨询师可以执行
	public void updateOrderTeacher(String route,String token,String orderNum){
		//token 客户指定参数  取消: customizedclose 确认: customizedconfirm 拒绝: customizedrefuse 
		String urlStr = "https://api.example/index.php/" + route;
		String time = getTimeBase.getDay();
		String api_token = token + time + "API_TOKEN_SALT";
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(context, "加載中...");
		params.put("api_token", TestMD5.md5(api_token));
		// Consultant actions need only the order number, not the full order.
		params.put("cuid", Preference.GetPreference(context, "id"));
		params.put("num", orderNum );

		L.d("url", urlStr);
		L.d("cuid", Preference.GetPreference(context, "id"));
		L.d("num", orderNum);
		int what=20;
		int caseSign=-20;
		BaseDatePostThread userThread = new BaseDatePostThread(context,
				handler, dial, params,what,caseSign);
		userThread.thread(urlStr);
	}
	//订单操作: 确认、拒绝、完成订单 只有用户才可以执行
	public void updateOrderUser(String route,String token,final ProductOrderInfo info){
		//token 客户指定参数  取消: customizedclose 确认: customizedconfirm 拒绝: customizedrefuse 
		String urlStr = "https://api.example/index.php/" + route;
		String time = getTimeBase.getDay();
		String api_token = token + time + "API_TOKEN_SALT";
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(context, "加載中...");
		params.put("api_token", TestMD5.md5(api_token));
		params.put("uid", Preference.GetPreference(context, "id"));
		params.put("num",info.getNum());
		String sumMoney=info.getC_price();  
		String name=info.getAname();
		String title=info.getTitle();


		L.d("url", urlStr);
		L.d("uid", Preference.GetPreference(context, "id"));
		L.d("num", info.getNum());
		// Same request as closeOrderUser apart from the route, token and the 20/-20 codes.
		int what=20;
		int caseSign=-20;
		BaseDatePostThread userThread = new BaseDatePostThread(context,
				handler, dial, params,what,caseSign);
		userThread.thread(urlStr,sumMoney,sumMoney,name,title);
	}


	// ViewHolder优化
	class ViewHolder {
		/**
		 * Name of the other party, the one opposite the viewer.
		 */
		TextView tv_name;      //接单人
		TextView tv_identity;  //该人身份
		TextView tv_time;
		TextView tv_title;
		TextView tv_money;
		TextView tv_days;
		TextView tv_add_money;
		TextView tv_add_days;
		TextView tv_sum_day;
		TextView tv_sum_money;
		TextView tv_msg;
		Button bt_ok;
		Button bt_no;
		LinearLayout ll_click;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_identity = (TextView) view.findViewById(R.id.tv_identity);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			tv_days=(TextView) view.findViewById(R.id.tv_days);
			tv_add_money=(TextView) view.findViewById(R.id.tv_add_money);
			tv_add_days=(TextView) view.findViewById(R.id.tv_add_days);
			tv_sum_day=(TextView) view.findViewById(R.id.tv_sum_day);
			tv_sum_money=(TextView) view.findViewById(R.id.tv_sum_money);
			tv_msg=(TextView) view.findViewById(R.id.tv_msg);
			bt_ok = (Button) view.findViewById(R.id.bt_ok);
			bt_no = (Button) view.findViewById(R.id.bt_no);
			ll_click=(LinearLayout)view.findViewById(R.id.ll_click);
		}
	}

	//Timestamp转换成string
	public String toStrDate(String date){
		// Server times are seconds; appending "000" turns them into milliseconds for Date, so
		// "1500000000" becomes "1500000000000". A non-numeric string makes parseLong throw.
		String dat = date+"000";
		// The pattern has two spaces between the date and the time.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd  HH:mm");        
		String datetime = sdf.format(new Date(Long.parseLong(dat)));
		return datetime;
	}


}
