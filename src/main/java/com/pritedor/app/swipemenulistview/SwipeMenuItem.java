/*
 * Plain holder for one menu item's background, width and icon.
 */
package com.pritedor.app.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑出菜单中的一项：背景、宽度和图标
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable background;
	/**
	 * Pixel width given to the item's LayoutParams when the row is built.
	 */
	private int width;
	/**
	 * Drawable resource id; 0 means no icon is set.
	 */
	private int icon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
