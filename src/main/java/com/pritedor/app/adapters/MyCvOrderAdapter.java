package com.pritedor.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.activitys.HomeCVandBookOrderInfo;
import com.pritedor.app.beans.CvOrderInfo;
import com.pritedor.app.tools.ImgDealTool;

import java.util.List;

/**
 * Binds orders for two kinds of written product to rows, caching each row's child views in a
 * holder in its tag. Each bind loads the order's image through the shared Universal Image Loader
 * and maps the type and status codes to fixed labels. It then fills the title, price and category
 * and makes the row open a detail screen that receives the whole order record.
 */
public class MyCvOrderAdapter extends BaseAdapter {
	Context context;
	List<CvOrderInfo> cvList;
	Handler handler;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options are fetched from ImgDealTool once per adapter and reused for every row.
	 */
	private DisplayImageOptions options = ImgDealTool.getInterNetImage();

	public MyCvOrderAdapter(Context context, List<CvOrderInfo> cvList,
			Handler handler) {
		this.context = context;
		this.cvList = cvList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return cvList.size();
	}

	@Override
	public Object getItem(int position) {
		return cvList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cvbook_product,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CvOrderInfo info = cvList.get(position);
		// Called on every bind with the current row's path, so a recycled image view is asked to
		// load the new order's image.
		imageLoader.displayImage(info.getPath(), holder.iv_product_tieleicon,
				options);
		// Type "1" picks the first label, and any other value, including null, picks the second;
		// status is handled the same way, with "0" against everything else.
		if ("1".equals(info.getType())) {
			holder.tv_product_ordertitle.setText("学长姐文书");
		} else {
			holder.tv_product_ordertitle.setText("致胜CV");
		}
		if ("0".equals(info.getStatus())) {
			holder.tv_product_state.setText("已发送");
		} else {
			holder.tv_product_state.setText("交易成功");
		}
		holder.tv_product_desc.setText(info.getTitle());
		// The same price string fills both money views.
		holder.tv_product_money.setText(info.getPrice());
		holder.tv_product_classfy.setText("分类：" + info.getTname());
		holder.tv_product_money2.setText(info.getPrice());

		holder.rl_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HomeCVandBookOrderInfo.class);
				Bundle bundle = new Bundle();
				// The record is sent as a Serializable extra under "CvOrderInfo", so the detail
				// screen must read it with that key and CvOrderInfo must stay Serializable.
				bundle.putSerializable("CvOrderInfo", info);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_product_tieleicon;
		TextView tv_product_ordertitle;
		TextView tv_product_state;
		TextView tv_product_desc;
		TextView tv_product_money;
		TextView tv_product_classfy;
		TextView tv_product_money2;
		RelativeLayout rl_layout;

		ViewHolder(View view) {
			iv_product_tieleicon = (ImageView) view
					.findViewById(R.id.iv_product_tieleicon);
			tv_product_ordertitle = (TextView) view
					.findViewById(R.id.tv_product_ordertitle);
			tv_product_state = (TextView) view
					.findViewById(R.id.tv_product_state);
			tv_product_desc = (TextView) view
					.findViewById(R.id.tv_product_desc);
			tv_product_money = (TextView) view
					.findViewById(R.id.tv_product_money);
			tv_product_classfy = (TextView) view
					.findViewById(R.id.tv_product_classfy);
			tv_product_money2 = (TextView) view
					.findViewById(R.id.tv_product_money2);
			rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		}
	}
}
