/*
 * Binds HomeTeachInfo teacher entries to item2 rows. Each row shows the name, gs, photo,
 * certification badge, profile fields, a price per hour, and a button that starts a booking.
 * Photos load through MyImageLoader, with the mBusy flag set by the caller through setFlagBusy and
 * passed on as the last argument. The universal ImageLoader singleton is used only to cancel a
 * pending load when a row has no image. The booking button opens ReservationActivity when the
 * "auth" preference is non-empty; otherwise it shows a toast and opens LoginActivity with page
 * "1".
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.activitys.LoginActivity;
import com.pritedor.app.activitys.ReservationActivity;
import com.pritedor.app.beans.HomeTeachInfo;
import com.pritedor.app.tools.MyImageLoader;
import com.pritedor.app.tools.Preference;

import java.util.List;

public class SearchTeacherListAdapter extends BaseAdapter {
	
	Context context;
	List<HomeTeachInfo> list;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private MyImageLoader mImageLoader;
	/**
	 * Passed unchanged as the final DisplayImage argument; it starts false.
	 */
	private boolean mBusy = false;

	public SearchTeacherListAdapter(Context context,List<HomeTeachInfo> list) {
		this.context=context;
		this.list=list;
		mImageLoader=new MyImageLoader(context);
	   
	}
	
	
	public void setFlagBusy(boolean busy){  
        this.mBusy = busy;  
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
		
		ViewHolder holder;
		if (view==null) {
			view=View.inflate(context, R.layout.item2, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		
		final HomeTeachInfo info=list.get(position);
		holder.name.setText(info.getNickname());
		holder.schoolName.setText(info.getGs());
		System.out.println("咨询师头像==》"+info.getImage());
		
		// With an empty image URL the photo is cleared and a load still running for the recycled
		// row is cancelled, so the row cannot show the previous teacher's picture.
		if (!TextUtils.isEmpty(info.getImage())) {
			if (!mBusy) {
				
				mImageLoader.DisplayImage(info.getImage(), holder.photo, false);
			}else {
				mImageLoader.DisplayImage(info.getImage(), holder.photo, true);
			}
		}else {
			// Only the universal loader's pending task for this view is cancelled.
			imageLoader.cancelDisplayTask(holder.photo);
			holder.photo.setImageDrawable(null);
		}
		//是否认证咨询师
		if ("1".equals(info.getCertification())) {
			holder.certification.setVisibility(View.VISIBLE);
			holder.certification.setImageResource(R.drawable.xlrz);
		}else {
			holder.certification.setVisibility(View.GONE);
		}
		holder.tv_profe.setText(info.getProfe());
		holder.tv_hs.setText(info.getHs());
		// A null or empty price shows "0/时"; otherwise the price is followed by "/时", e.g. "200"
		// becomes "200/时".
		if (TextUtils.isEmpty(info.getPrice())) {
			holder.tv_money.setText("0/时");
		}else {
			holder.tv_money.setText(info.getPrice()+"/时");
		}
		
		holder.tv_fs.setText(info.getFs());
		holder.tv_pl.setText(info.getPl());
			
		// A new listener is attached on each bind and captures that row's info, so it replaces the
		// listener of any earlier teacher bound to this view.
		holder.bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login state is read when the button is clicked, not when the row is bound, so
				// logging in after the list appears takes effect without a rebind.
				if (TextUtils.isEmpty(Preference.GetPreference(context, "auth"))) {
					Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
					Intent intent1 = new Intent(context,LoginActivity.class);
					intent1.putExtra("page", "1");
					context.startActivity(intent1);
				} else {
					Intent i2 = new Intent(context,ReservationActivity.class);
					// The teacher's id is sent under the key "userid", together with the nickname
					// as "teachername".
					i2.putExtra("userid", info.getId());
					i2.putExtra("teachername", info.getNickname());
					context.startActivity(i2);
				}
			}
		});
		return view;
	}
	
	
	class ViewHolder{
		ImageView photo,certification;
		TextView name,schoolName,tv_profe,tv_hs,tv_money,tv_fs,tv_pl;
		Button bt;
		ViewHolder(View view){
			photo=(ImageView) view.findViewById(R.id.teacher_photo);
			name=(TextView) view.findViewById(R.id.tv_name);
			certification=(ImageView) view.findViewById(R.id.iv_certification);
			schoolName=(TextView) view.findViewById(R.id.tv_schoolname);
			bt=(Button) view.findViewById(R.id.bt_intent);
			tv_profe=(TextView) view.findViewById(R.id.tv_profe);
			tv_hs=(TextView) view.findViewById(R.id.tv_hs);
			tv_money=(TextView) view.findViewById(R.id.tv_money);
			tv_fs=(TextView) view.findViewById(R.id.tv_fs);
			tv_pl=(TextView) view.findViewById(R.id.tv_pl);
		}
	}

}
