/*
 * Binds JiLuListInfo order records to rows inflated from myorder_search_record. Each row shows the
 * creation time, a counterpart name, the comment text, the booked time range and the consultation
 * way. The counterpart name, the identity label and the action button's text depend on whether the
 * stored user id from Preference.getId equals the record's cuid. The button's click handler reads
 * its own label back to choose the activity to open, so the labels set in getView and the strings
 * compared in onClick must stay identical. Rows are recycled through a ViewHolder kept as the
 * view's tag.
 */
package com.pritedor.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.activitys.EvaluationActivity;
import com.pritedor.app.activitys.LookEvaluationActivity;
import com.pritedor.app.beans.JiLuListInfo;
import com.pritedor.app.tools.Preference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyorderSearcheAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<JiLuListInfo> list;
	private String[] states;
	private Activity activity;
	


	public MyorderSearcheAdapter(Context context, List<JiLuListInfo> list,
			Activity activity) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	
	}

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
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		
		// A ViewHolder is built only when a row is first inflated; a recycled row reuses the one
		// stored in its tag, so every field below must be set on each bind.
		if(view == null){
			view = inflater.inflate(R.layout.myorder_search_record, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}

		final JiLuListInfo info=list.get(position);
		// toStrDate expects a seconds timestamp as a string; a null or non-numeric ctime makes
		// Long.parseLong throw NumberFormatException.
		holder.tvTime.setText(toStrDate(info.getCtime()));
		/**
		 * kehuname  --教师是客户人名称、用户是老师名称
		 * evaluate  ---点评内容
		 *order_time  ---预约时间
		 *zixunway  ---预约方式
		 */
		holder.kehuname.setText(info.getBname());
		holder.evaluate.setText(info.getCtext());
		holder.order_time.setText(info.getStarttime()+"--"+info.getEndtime());
		// Only the way values "1", "2" and "3" get a label; any other value leaves the text empty,
		// which also clears a label left by a recycled row.
		String strWay="";
		if("1".equals(info.getWay())){
			strWay="图文咨询";
		}else if("2".equals(info.getWay())){
			strWay="语音咨询";
		}else if("3".equals(info.getWay())){
			strWay="视频咨询";
		}

		holder.zixunway.setText(strWay);
		// Visibility is reset on every bind because rows are recycled.
		holder.affirm.setVisibility(View.VISIBLE);
		
		// This branch replaces the name set above with the record's aname; the else branch keeps
		// bname.
		if (Preference.getId(context).equals(info.getCuid())) {//当前用户是用户时（即是客户时）
			holder.kehuname.setText(info.getAname());
			holder.tv_identity.setText("用户");
			// "回复" (reply) is shown only when iscomment is "1" and isreply is "0"; every other
			// combination shows "查看" (view).
			if ("0".equals(info.getIsreply())&&"1".equals(info.getIscomment())) {//是否回复
				holder.affirm.setText("回复");
				
			}else {
				holder.affirm.setText("查看");
				
			}
		}else {//当前用户不是用户时（不是客户时）
			holder.kehuname.setText(info.getBname());
			holder.tv_identity.setText("咨询师");
			// "评价" (evaluate) is shown while iscomment is "0"; any other value shows "查看".
			if ("0".equals(info.getIscomment())) {//是否评论
				holder.affirm.setText("评价");
				
			}else {
				holder.affirm.setText("查看");
				
			}
		}
		// A new listener replaces the old one on every bind, and it captures the final info, so a
		// click always uses the record bound most recently.
		holder.affirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
			// The target is chosen from the text on the clicked button: "回复" and "查看" both open
			// LookEvaluationActivity, and "评价" opens EvaluationActivity.
			CharSequence str=	((TextView)v).getText();
			if ("回复".equals(str)) {
				intent.setClass(context, LookEvaluationActivity.class);
			}else if ("查看".equals(str)) {
				intent.setClass(context, LookEvaluationActivity.class);
			}else if ("评价".equals(str)) {
				intent.setClass(context, EvaluationActivity.class);
			}
			// The same extras are sent whichever activity is opened; the record's cuid is passed
			// under the key "teacherId".
			intent.putExtra("isreply", info.getIsreply());
			intent.putExtra("iscomment", info.getIscomment());
			intent.putExtra("name", info.getBname());
			intent.putExtra("orderId", info.getId());
			intent.putExtra("teacherId", info.getCuid());
			intent.putExtra("bimg", info.getBimg());
			
			context.startActivity(intent);
			}
		});

		return view;
	}
	
	/** 将时间戳转为2014-07-14 15:41 格式 */
	public String toStrDate(String times) {
		// Appending "000" turns seconds into milliseconds as text, e.g. "1405323660" becomes
		// "1405323660000".
		times = times + "000";// 秒转为毫秒

		// The pattern has two spaces between the date and the time, and SimpleDateFormat uses the
		// device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		long mtime = Long.parseLong(times);
		Date date2 = new Date(mtime);
		String time = dateFormat.format(date2);
		return time;
	}
	
	
	/**
	 * Looks up each child view once per inflated row so that later binds skip findViewById.
	 */
	class ViewHolder{
		View view;
		TextView tvTime,kehuname,evaluate,order_time,zixunway,tv_identity;
		Button affirm;
		
			ViewHolder(View view){
			this.view=view;
			initView();
		}
		
		public void initView() {
			tvTime = (TextView) view.findViewById(R.id.myorder_search_record_time);
			order_time = (TextView) view.findViewById(R.id.order_time);
			tv_identity = (TextView) view.findViewById(R.id.tv_identity);
			zixunway = (TextView) view.findViewById(R.id.myorder_search_record_zixunway);
			kehuname = (TextView) view
					.findViewById(R.id.myorder_search_record_kehuname);
			evaluate = (TextView) view
					.findViewById(R.id.myorder_search_record_evaluate);
			affirm=(Button) view.findViewById(R.id.bt_affirm);//回复按钮
		}
	}

}
