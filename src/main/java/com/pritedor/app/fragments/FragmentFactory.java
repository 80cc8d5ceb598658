/*
 * Builds a new tab fragment on every call; any index other than 1 or 2, negatives included, gives
 * the home page.
 */
package com.pritedor.app.fragments;

import android.support.v4.app.Fragment;

/**
 * 主页底部标签对应的页面：0首页，1搜索，2发现
 */
public class FragmentFactory {

	public static Fragment createFragment(int index) {
		switch (index) {
		case 1:
			return new SearchFragment();
		case 2:
			return new FindFragment();
		default:
			return new HomeFragment();
		}
	}
}
