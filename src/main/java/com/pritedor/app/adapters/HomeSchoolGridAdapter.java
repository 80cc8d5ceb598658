/*
 * Binds teacher records to rows, caching each row's child views in a holder stored in the row's
 * tag. Each bind fills the name, school, profession and other text, loads the photo through the
 * app's image loader and shows or hides a certification badge. It also wires a button that either
 * sends the user to log in or opens a reservation screen for that teacher. A busy flag set from
 * outside changes the argument used when photos are requested.
 */
package com.pritedor.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.activitys.LoginActivity;
import com.pritedor.app.activitys.ReservationActivity;
import com.pritedor.app.beans.HomeTeachInfo;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.MyImageLoader;
import com.pritedor.app.tools.Preference;

import java.util.List;

public class HomeSchoolGridAdapter extends BaseAdapter {

	Activity context;
	List<HomeTeachInfo> teachList;
	private MyImageLoader mImageLoader;
	/**
	 * Shared image-loader singleton, used here only to cancel a pending display on a row whose
	 * teacher has no image.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean mBusy = false;
	ListView listview;
    /**
     * Stores a flag that later getView calls pass as the third argument to DisplayImage; rows
     * already bound are not rebound.
     */
    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    public HomeSchoolGridAdapter(Activity context,
			List<HomeTeachInfo> teachList, ListView listview) {
		this.context = context;
		this.teachList = teachList;
		this.listview = listview;
		mImageLoader=new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		return teachList.size();
	}

	@Override
	public Object getItem(int position) {
		return teachList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The holder is built only when a row is inflated, so its views are found once and
			// later binds skip findViewById.
			convertView = context.getLayoutInflater()
					.inflate(R.layout.item2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HomeTeachInfo info = teachList.get(position);
		holder.name.setText(info.getNickname());
		holder.schoolName.setText(info.getGs());
		 L.d("info.getImage()", info.getImage());
		// With no image URL the photo is cleared and a load still running for the recycled row is
		// cancelled, so the row cannot keep showing the previous teacher's picture.
		if (!TextUtils.isEmpty(info.getImage())) {
			if(!mBusy){
				 mImageLoader.DisplayImage(info.getImage(), holder.photo,false);
			}else{
				 mImageLoader.DisplayImage(info.getImage(), holder.photo,true);
			}
		} else {
			imageLoader.cancelDisplayTask(holder.photo);
			holder.photo.setImageDrawable(null);
		}
		// Only the exact string "1" shows the badge; any other value, including null, hides it
		// with GONE so it takes no space.
		if ("1".equals(info.getCertification())) {
			holder.certification.setVisibility(View.VISIBLE);
			holder.certification.setImageResource(R.drawable.xlrz);
		} else {
			holder.certification.setVisibility(View.GONE);
		}
		holder.tv_profe.setText(info.getProfe());
		holder.tv_hs.setText(info.getHs());
		// An empty or null price shows "0/时", and a price of "120" shows "120/时".
		if (TextUtils.isEmpty(info.getPrice())) {
			holder.tv_money.setText("0/时");
		} else {
			holder.tv_money.setText(info.getPrice()+"/时");
		}
		holder.tv_fs.setText(info.getFs());
		holder.tv_pl.setText(info.getPl());
		// A new listener is set on every bind so that a recycled button uses the current row's
		// info, not the info from its earlier position.
		holder.bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty stored "auth" preference counts as logged out: a toast asks the user to
				// log in and the login screen opens with page "1". Otherwise the reservation
				// screen gets the teacher's uid and nickname.
				if (TextUtils.isEmpty(Preference.GetPreference(context, "auth"))) {
					Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("page",  "1");
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ReservationActivity.class);
					intent.putExtra("userid", info.getUid());
					intent.putExtra("teachername", info.getNickname());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's child views so recycled rows are filled without looking them up again.
	 */
	class ViewHolder {
		ImageView photo;
		TextView name;
		TextView tv_profe;
		TextView tv_hs;
		TextView tv_money;
		TextView tv_fs;
		TextView tv_pl;
		ImageView certification;
		TextView schoolName;
		Button bt;

		ViewHolder(View view) {
			photo = (ImageView) view.findViewById(R.id.teacher_photo);
			name = (TextView) view.findViewById(R.id.tv_name);
			certification = (ImageView) view.findViewById(R.id.iv_certification);
			schoolName = (TextView) view.findViewById(R.id.tv_schoolname);
			bt = (Button) view.findViewById(R.id.bt_intent);
			tv_profe = (TextView) view.findViewById(R.id.tv_profe);
			tv_hs = (TextView) view.findViewById(R.id.tv_hs);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			tv_fs = (TextView) view.findViewById(R.id.tv_fs);
			tv_pl = (TextView) view.findViewById(R.id.tv_pl);
		}
	}
}
