/*
 * Backs a ViewPager that pages without end through two alternating layouts, each holding eight
 * clickable blocks. Each new page has its blocks wired to open the country-point screen. The
 * screen is given an id and a display name, taken from two parallel arrays at the index stored in
 * the clicked block's tag.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritedor.app.R;
import com.pritedor.app.activitys.HomeCountryPointActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeCountryAdapter extends PagerAdapter {

	Context context;
	int index = 0;
	/**
	 * Parallel to name: entry i of pid is sent together with entry i of name, so both arrays must
	 * keep the same length and order.
	 */
	String[] pid = { "10000", "20000", "70000", "30000", "40000", "90000",
			"50000", "60000", "100000", "80001", "80002", "80003", "80004",
			"80007", "80008", "80009" };
	String[] name = { "中国", "美国", "英国", "澳洲", "加拿大", "日本", "韩国", "新加坡",
			"香港", "德国", "法国", "瑞士", "荷兰", "挪威", "意大利", "瑞典" };

	public HomeCountryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reports the largest int so the pager can scroll effectively without end; positions are
		// never mapped back into a fixed range.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// Even positions use the first layout and odd ones the second, so position 4 shows layout
		// 1 and position 5 shows layout 2.
		if (position % 2 == 0) {
			view = View.inflate(context, R.layout.home_country_viewpager1, null);
		} else {
			view = View.inflate(context, R.layout.home_country_viewpager2, null);
		}
		List<LinearLayout> vList = initViewItem(view);
		// Loops over the eight blocks returned by initViewItem; the listener body does not read
		// the loop counter.
		for (index = 0; index < vList.size(); index++) {
			vList.get(index).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag must be a String holding a decimal index from 0 to 15, or parsing or
					// the array lookup throws.
					int id = Integer.parseInt((String) v.getTag());
					Intent intent = new Intent(context, HomeCountryPointActivity.class);
					intent.putExtra("countryid", pid[id]);
					intent.putExtra("countryName", name[id]);
					context.startActivity(intent);
				}
			});
		}
		container.addView(view);
		return view;
	}

	/**
	 * Looks up the blocks ll0 to ll7 in a page, so both page layouts must define all eight ids or
	 * attaching a listener fails on a null entry.
	 */
	public List<LinearLayout> initViewItem(View view) {
		LinearLayout ll0 = (LinearLayout) view.findViewById(R.id.ll0);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.ll3);
		LinearLayout ll4 = (LinearLayout) view.findViewById(R.id.ll4);
		LinearLayout ll5 = (LinearLayout) view.findViewById(R.id.ll5);
		LinearLayout ll6 = (LinearLayout) view.findViewById(R.id.ll6);
		LinearLayout ll7 = (LinearLayout) view.findViewById(R.id.ll7);
		List<LinearLayout> vList = new ArrayList<LinearLayout>();
		vList.add(ll0);
		vList.add(ll1);
		vList.add(ll2);
		vList.add(ll3);
		vList.add(ll4);
		vList.add(ll5);
		vList.add(ll6);
		vList.add(ll7);
		return vList;
	}

	class TextViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Button clickButton = (Button) v;
		}

	}

}
