/*
 * Shows TimeInfo slots as grid cells labelled "stime-etime". Each cell is styled by its sub status
 * and by its local selection in clickTime. setSelect only toggles a position and does not refresh,
 * so the caller must call notifyDataSetChanged. getTimes collects the selected slots as strings in
 * list order. clickTime is sized from the list in the constructor, so that list must not change
 * size afterwards.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.TimeInfo;

import java.util.ArrayList;
import java.util.List;

/**预约时间段网格适配器
 */
public class ReservationGridViewAdapter extends BaseAdapter {
	
	Context context;
	List<TimeInfo> timeList;
	/**
	 * This list is reused by getTimes.
	 */
	List<String> StrTimes;
	
	int [] clickTime;//0为未点击，1为点击

	public ReservationGridViewAdapter(Context context,List<TimeInfo> list) {
		this.context=context;
		this.StrTimes=new ArrayList<String>();
		this.clickTime=new int[list.size()];
		this.timeList=list;
		
		initClickTime();
	}
	/**获取预约的时间*/
	public List<String> getTimes(){
		// The same list instance is cleared and returned on each call, so a later call overwrites
		// what an earlier caller holds. For example, if positions 0 and 2 are selected, it returns
		// two strings in that order.
		StrTimes.clear();
		for (int i = 0; i < clickTime.length; i++) {
			if (clickTime[i]==1) {
				TimeInfo info=timeList.get(i);
				StrTimes.add(info.getStime()+"-"+info.getEtime());
			}
		}
		return StrTimes;
	}
	/**将所有时间段置为未选中(0)*/
	public void initClickTime(){
		// A new int array is already zero-filled, so in the constructor this only restates the
		// starting state; later calls clear every selection.
		for (int i = 0; i < clickTime.length; i++) {
			clickTime[i]=0;
		}
	}

	@Override
	public int getCount() {
		return timeList.size();
	}

	@Override
	public Object getItem(int position) {
		return timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		
		ViewHolder holder;
		if (view==null) {
			view=View.inflate(context, R.layout.time_text_img, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		
		
		TimeInfo info=timeList.get(position);
		holder.tv.setText(info.getStime()+"-"+info.getEtime());
		// The default look is restored first because a recycled cell may carry the styling of an
		// earlier slot.
		holder.tv.setBackgroundResource(R.drawable.time_text_default);
		holder.tv.setTextColor(Color.BLACK);
		holder.iv.setVisibility(View.GONE);
		
		//sub=0是可选的、=1是已预约的，=2是已经过时的
		holder.tv.setClickable(false);
		holder.tv.setFocusable(false);
		// Booked ("1") and past ("2") slots share the out-of-range background; only a booked slot
		// shows the stamp image.
		if ("1".equals(info.getSub())) {
			holder.tv.setBackgroundResource(R.drawable.time_text_out);
			holder.iv.setVisibility(View.VISIBLE);	
			holder.tv.setClickable(true);
			holder.tv.setFocusable(true);
		}else if ("2".equals(info.getSub())) {
			holder.tv.setBackgroundResource(R.drawable.time_text_out);
			holder.iv.setVisibility(View.GONE);	
			holder.tv.setClickable(true);
			holder.tv.setFocusable(true);
		}

		// The selected style is applied last, so it overrides any status background.
		if (clickTime[position]==1) {
			holder.tv.setBackgroundResource(R.drawable.time_text_click);
			holder.tv.setTextColor(Color.WHITE);
		}
		
		
		return view;
	}
	/**根据position，选中预约的时间段，再次点击复原*/
	public void setSelect(int pos) {
		if (clickTime[pos]==0) {
			clickTime[pos]=1;
			
		}else if(clickTime[pos]==1){
			clickTime[pos]=0;
			
		}
	}
	
	
	class ViewHolder{
		ImageView iv;
		TextView tv;
		public ViewHolder(View view) {
			iv=(ImageView) view.findViewById(R.id.image_stamps);
			tv=(TextView) view.findViewById(R.id.empty_text);
			
		}
	}

}
