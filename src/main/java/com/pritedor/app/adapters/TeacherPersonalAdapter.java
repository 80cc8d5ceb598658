/*
 * Shows a teacher's reviews as a list: each row carries the reviewer's name, photo, text, a
 * whole-number rating and an optional date, and below it the teacher's first reply labelled with
 * the nickname passed to the constructor. The teacher's image is stored but not used by getView.
 * Rows are recycled through a ViewHolder in the view's tag, so the date line and the reply block
 * are made visible again before each bind and hidden only when their data is missing. toStrDate
 * turns the review's seconds timestamp into a yyyy-MM-dd string.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.TeachUserHuifuInfo;
import com.pritedor.app.myviews.MyRatingCheckbox;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.MyImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherPersonalAdapter extends BaseAdapter {
	private Context context;
	LayoutInflater inflater;
	List<TeachUserHuifuInfo> HfList;
	String teachNickname,teachImage;
	private MyImageLoader mImageLoader;
	public TeacherPersonalAdapter(Context context, List<TeachUserHuifuInfo> HfList,String teachImage,String teachNickname) {
		this.context = context;
		this.HfList = HfList;
		inflater = LayoutInflater.from(context);
		this.teachImage = teachImage;
		this.teachNickname = teachNickname;
		 mImageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		return HfList.size();
	}

	@Override
	public Object getItem(int position) {
		return HfList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.teacher_personal_list,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Logs the position of each bind through the app's L helper.
		L.d("position===", Integer.valueOf(position));
		TeachUserHuifuInfo info = HfList.get(position);
		holder.time.setVisibility(View.VISIBLE);//防止item复用问题
		if(!TextUtils.isEmpty(info.getTime())){
			holder.time.setText(toStrDate(info.getTime()));
		}else{
			holder.time.setVisibility(View.GONE);
		}
		holder.userName.setText(info.getNickname());
		holder.userContent.setText(info.getContent());
		// The average is parsed as a double and truncated, so "4.7" shows 4 stars; a null ave
		// throws NullPointerException and non-numeric text throws NumberFormatException.
		holder.userPingjia.setRating((int) Double.parseDouble(info.getAve()));
		// A null or empty image also goes to the loader, which then clears the photo of a recycled row.
		mImageLoader.DisplayImage(info.getImage(), holder.userPhoto, false);
		holder.teachlayout.setVisibility(View.VISIBLE);//防止item复用问题
		// Only the first reply is shown; a null or empty reply array hides the whole teacher
		// block.
		if(info.getReplylist() != null&& info.getReplylist().length != 0){
			holder.teacherContent.setText(info.getReplylist()[0]);
			holder.teacherName.setText(teachNickname+" 回复:");
			
		}else{
			holder.teachlayout.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views; initView looks them all up from the stored convertView once,
	 * when the row is first inflated.
	 */
	class ViewHolder {
		TextView userName, time,userContent,teacherName,teacherContent;
		ImageView userPhoto;
		MyRatingCheckbox userPingjia ;
		View view;
		LinearLayout teachlayout;
		
		public ViewHolder(View convertView){
			view = convertView;
			initView();
		}
		public void initView(){
			time = (TextView) view.findViewById(R.id.tv_time);
			userName =  (TextView) view.findViewById(R.id.user_name);
			userPhoto = (ImageView) view.findViewById(R.id.user_list_photo);
			userContent = (TextView) view.findViewById(R.id.user_content);
			teacherName = (TextView) view.findViewById(R.id.teacher_name);
			teacherContent = (TextView) view.findViewById(R.id.teacher_content);
			userPingjia = (MyRatingCheckbox) view.findViewById(R.id.user_pingjia);
			teachlayout = (LinearLayout) view.findViewById(R.id.teachlayout);
		}
		
	}
	
	/**************时间戳(秒)转换日期格式*****************/
	public String toStrDate(String date){
		// Appending three zeros turns seconds into milliseconds, e.g. "86400" becomes 86400000,
		// which formats as 1970-01-02 when the default time zone is UTC; a non-numeric string
		// makes parseLong throw NumberFormatException.
		String str = date+"000";
        // Uses the device's default time zone and locale, so the same timestamp can give a
        // different day on another device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //对一个时间戳进行转换，要转换成long型
        String date1 = sdf.format(new Date(Long.parseLong(str)));
        Log.i("时间戳转换为日期格式", date1);
        return  date1;
	}
}
