/*
 * Binds a list of ProductInfo entries to reusable MyProductItemView rows. Each row shows a
 * numbered label, title, content, price, days and add-on values. Tapping the row's image opens
 * MyProductInfoActivity in "update" mode, with that product's fields passed as extras.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritedor.app.activitys.MyProductInfoActivity;
import com.pritedor.app.beans.ProductInfo;
import com.pritedor.app.myviews.MyProductItemView;

import java.util.List;

public class MyProductAdapter extends BaseAdapter{
	
	Context context;
	List<ProductInfo> proList;

	public MyProductAdapter(Context context,List<ProductInfo> proList){
		this.context=context;
		this.proList=proList;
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
		// A recycled row is cast back to MyProductItemView, so this adapter expects to get back
		// only views it created itself.
		MyProductItemView view=null;
		if (convertView==null) {
			view=new MyProductItemView(context);
		}else {
			view=(MyProductItemView) convertView;
		}
		final ProductInfo info=proList.get(position);
		// Numbering is one-based: position 0 yields "1号产品" and position 4 yields "5号产品".
		final String number=(position+1)+"号产品";
		view.setNumber(number);
		view.setTitle(info.getTitle());
		view.setContent(info.getContent());
		view.setMoney(info.getPrice()+"元");
		view.setDays(info.getC_days()+"天");
		view.setAddMoney(info.getU_price());
		view.setAddDays(info.getU_days());
		// The listener is reattached on every bind and captures the final info and number, so a
		// recycled view opens the product it shows now, not the one it showed before.
		view.getImageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, MyProductInfoActivity.class);
				it.putExtra("type", "update");
				it.putExtra("number", number);
				it.putExtra("cid", info.getCid());
				it.putExtra("title", info.getTitle());
				it.putExtra("content", info.getContent());
				it.putExtra("money", info.getPrice());
				it.putExtra("days", info.getC_days());
				it.putExtra("addmoney", info.getU_price());
				it.putExtra("adddays", info.getU_days());
				context.startActivity(it);
			}
		});
		return view;
	}

}
