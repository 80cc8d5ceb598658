/*
 * Binds a list of GuanZhuInfo entries to rows of the activity_attention_list layout. Each row
 * shows the entry's nickname, its getGs text and an avatar loaded through MyImageLoader, plus one
 * action icon that the constructor's type picks for the whole list. Rows are recycled through a
 * ViewHolder kept in the view's tag, so getView sets every text and image again on each call. The
 * list is held by reference, so the caller calls notifyDataSetChanged after changing it.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.GuanZhuInfo;
import com.pritedor.app.tools.MyImageLoader;

import java.util.List;

/** 个人主页内列表适配器
 * 
 * @ClassName: TeacherAndAttentionAdapter */
public class TeacherAndAttentionAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<GuanZhuInfo> list;
	private int[] item_Checked = new int[10];
	/**
	 * Picks the action icon in getView for every row alike: 0 shows attention_list_good, 1 shows
	 * attention_list_add, and any other value shows attention_list_desc.
	 */
	int type;
	private MyImageLoader mImageLoader;
	public TeacherAndAttentionAdapter(Context context,List<GuanZhuInfo> list,int type){
		this.context = context;	
		this.type = type;
		inflater = LayoutInflater.from(context);
		this.list = list;
		mImageLoader = new MyImageLoader(context);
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
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to reuse; the holder caches the four child
		// lookups so a recycled row skips findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_attention_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GuanZhuInfo info = list.get(position);
		holder.name.setText(info.getNickname());
		holder.school.setText(info.getGs());
		String path = info.getImage();
		// An empty path goes to the loader too, which then clears the photo view, so a recycled
		// row never keeps the previous item's avatar.
		if(!TextUtils.isEmpty(path)){
			System.out.println("设置头像==" + path);
		}
		mImageLoader.DisplayImage(path, holder.photo, false);
		if(type == 0){
			holder.change.setImageResource(R.drawable.attention_list_good);
		}else if(type == 1){
			holder.change.setImageResource(R.drawable.attention_list_add);
		}else{
			holder.change.setImageResource(R.drawable.attention_list_desc);
		}
		return convertView;
	}
	
	/**
	 * Holds the child views of one row; built once per inflated row and found again through the
	 * row's tag.
	 */
	class ViewHolder {
		TextView name, school;
		ImageView change,photo;

		ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.attention_list_name1);
			school = (TextView) view.findViewById(R.id.attention_list_school1);
			change = (ImageView) view.findViewById(R.id.attention_list_checkBox1);
			photo = (ImageView) view.findViewById(R.id.attention_list_myphoto);
		}

	}

}
