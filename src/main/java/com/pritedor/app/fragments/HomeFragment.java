/*
 * Builds the home tab: a ListView whose non-selectable header holds a country pager and a banner
 * pager, with recommended counselors as the rows. On creation it fires two background requests,
 * and their replies arrive on mHandler keyed by message code. A reply with code "200" fills
 * photoList or teachList; any other reply shows a toast. Banner titles and URLs are also stored on
 * the application object as parallel arrays, which the banner touch listener indexes to open the
 * tapped page.
 */
package com.pritedor.app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.activitys.EduShareApplication;
import com.pritedor.app.activitys.LoadBannerActivity;
import com.pritedor.app.activitys.SystemInfoActivity;
import com.pritedor.app.adapters.HomeCountryAdapter;
import com.pritedor.app.adapters.HomeSchoolGridAdapter;
import com.pritedor.app.adapters.MainAdapter;
import com.pritedor.app.beans.HomePhoto;
import com.pritedor.app.beans.HomeTeachInfo;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 首页：轮播图、推荐咨询师
 */
public class HomeFragment extends DefultFragment {
	View view;
	ListView lv_home;
	ViewPager vp_banner;
	/**
	 * Backs the banner adapter and is the modulo base for mapping the pager's current item to a
	 * banner; it is emptied and refilled on each banner reply.
	 */
	List<HomePhoto> photoList = new ArrayList<HomePhoto>();
	List<HomeTeachInfo> teachList = new ArrayList<HomeTeachInfo>();
	HomeSchoolGridAdapter adapter;
	EduShareApplication edu;
	/**
	 * X position of the last ACTION_DOWN on the banner, compared on ACTION_UP to tell a tap from a
	 * swipe.
	 */
	private float downX;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		edu = (EduShareApplication) getActivity().getApplication();
		view = inflater.inflate(R.layout.homefragment, container, false);
		lv_home = (ListView) view.findViewById(R.id.lv_home);
		View hand = inflater.inflate(R.layout.homefragment_hand, null);
		// Passing false for isSelectable keeps the header from acting as a clickable list item.
		lv_home.addHeaderView(hand, null, false);
		adapter = new HomeSchoolGridAdapter(getActivity(), teachList, lv_home);
		lv_home.setAdapter(adapter);
		// 国家
		((ViewPager) hand.findViewById(R.id.pager)).setAdapter(new HomeCountryAdapter(getActivity()));
		vp_banner = (ViewPager) hand.findViewById(R.id.view_pager);
		// 点击轮播图打开对应的网页(ViewPager自己处理滑动，这里只判断抬起时没有滑动)
		vp_banner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& Math.abs(event.getX() - downX) < 10 && photoList.size() > 0) {
					// The pager item can be larger than the banner count, hence the modulo. For
					// example, item 7 with 3 banners selects index 1. That index must match the
					// title and URL arrays, which setBanner stored in the same order. A movement
					// under 10 pixels counts as a tap.
					int index = vp_banner.getCurrentItem() % photoList.size();
					Intent intent = new Intent(getActivity(), LoadBannerActivity.class);
					intent.putExtra("title", edu.getBannertitle()[index]);
					intent.putExtra("url", edu.getBanneraddr()[index]);
					startActivity(intent);
				}
				// Returning false lets the ViewPager still receive every event, so swiping keeps
				// working alongside tap detection.
				return false;
			}
		});
		view.findViewById(R.id.iv_home_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SystemInfoActivity.class));
			}
		});
		// The two requests run independently and can answer in either order; each handler branch
		// touches only its own list.
		getBanner();
		getTeachList();
		return view;
	}

	/*
	 * 获取轮播图
	 */
	public void getBanner() {
		post("website", "bann", 100, -100);
	}

	/*
	 * 获取首页推荐咨询师
	 */
	public void getTeachList() {
		post("website", "idxrec", 200, -200);
	}

	private void post(String model, String action, int ok, int fail) {
		String url = "https://api.service.example/index.php/" + model + "/" + action + "/";
		// The token is the MD5 of model, action, the day value from getTimeBase and a fixed salt.
		// For banners that is "website"+"bann"+day+salt, so the token changes whenever the day
		// value does.
		String api_token = model + action + getTimeBase.getDay() + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		// ok and fail are the message codes given to the thread for success and failure: 100/-100
		// for banners and 200/-200 for counselors, as handled in mHandler.
		new getDateThreadNodialog(getActivity(), mHandler, ok, fail).thread(url, params);
	}

	/*
	 * 填充轮播图，标题和网址存到EduShareApplication
	 */
	public void setBanner(String data) throws JSONException {
		// Cleared first so a repeated reply replaces the banners instead of appending; titles[i]
		// and addrs[i] stay aligned with photoList index i.
		photoList.clear();
		String[] array = JsonDealTool.getArray(data);
		String[] titles = new String[array.length];
		String[] addrs = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			HomePhoto photo = JsonDealTool.json2Bean(array[i], HomePhoto.class);
			photoList.add(photo);
			titles[i] = photo.getTitle();
			addrs[i] = photo.getUrl();
		}
		edu.setBannertitle(titles);
		edu.setBanneraddr(addrs);
		// With an empty array the old pager adapter stays in place, but photoList is already
		// empty, so the size check in the touch listener ignores taps.
		if (photoList.size() > 0) {
			vp_banner.setAdapter(new MainAdapter(getActivity(), photoList));
		}
	}

	/*
	 * 填充推荐咨询师列表
	 */
	public void setTeachList(String data) throws JSONException {
		// Refills the list the adapter already holds, so a notify is enough and no new adapter is
		// needed.
		teachList.clear();
		String[] array = JsonDealTool.getArray(data);
		for (int i = 0; i < array.length; i++) {
			teachList.add(JsonDealTool.json2Bean(array[i], HomeTeachInfo.class));
		}
		adapter.notifyDataSetChanged();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached; without an activity the toasts
			// and views can't be used, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			try {
				switch (msg.what) {
				case 100:
				case 200:
					String result = msg.getData().getString("result");
					// Any code other than the string "200" shows the server's msg. Otherwise the
					// original code (100 or 200) decides which setter parses the data field.
					if (!"200".equals(JsonDealTool.getOnedata(result, "code"))) {
						Toast.makeText(getActivity(), JsonDealTool.getOnedata(result, "msg"), Toast.LENGTH_SHORT).show();
					} else if (msg.what == 100) {
						setBanner(JsonDealTool.getOnedata(result, "data"));
					} else {
						setTeachList(JsonDealTool.getOnedata(result, "data"));
					}
					break;
				case -100:
				case -200:
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				// Parse failures are only logged; a list may be left cleared or partly filled.
				e.printStackTrace();
			}
		}
	};
}
