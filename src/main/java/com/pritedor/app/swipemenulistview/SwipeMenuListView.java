/*
 * ListView that lets one row at a time reveal a menu to its right. A horizontal swipe detected on
 * ACTION_UP sets mOpenPosition. The adapter wrapper that setAdapter installs then rebuilds the
 * rows, so only that position gets menu views from the creator. Clicking a menu view closes the
 * menu and reports the row position and item index to the listener.
 */
package com.pritedor.app.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表项向左滑动时露出由SwipeMenuCreator创建的菜单，向右滑动时收起；点击菜单项回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Adapter position of the row showing its menu, or -1 when none is open; it is reset whenever
	 * a new adapter is set.
	 */
	private int mOpenPosition = -1;
	private float mDownX, mDownY;
	private int mDownPosition;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Row under the finger when the gesture starts. pointToPosition yields -1 off any row,
			// so a left swipe there closes the open menu.
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// A gesture counts as a swipe only past the system touch slop and when it moves more
			// horizontally than vertically. With a slop of 16, dx -60 and dy 10 opens a menu,
			// while dx -60 and dy 80 scrolls normally.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				// A left swipe (negative dx) opens the row where the touch began; a right swipe
				// closes any open menu.
				int position = dx < 0 ? mDownPosition : -1;
				if (position != mOpenPosition) {
					mOpenPosition = position;
					((BaseAdapter) getAdapter()).notifyDataSetChanged();
				}
				// A cancel copy goes to ListView so the release isn't taken as a row click, and
				// the real event is consumed.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 每一行是原列表项加上其右侧的菜单，菜单只在滑开的那一行显示 */
	private class MenuAdapter extends BaseAdapter {

		/**
		 * Wrapped adapter that supplies row content, counts, items and ids.
		 */
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			// Registering on both adapters means notifyDataSetChanged from either one reaches the
			// ListView.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			// The wrapped adapter gets the previous content view as its convertView, so its own
			// view recycling keeps working.
			View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			// A new row is built on first use, or when the wrapped adapter returned a different
			// view from the one already in the row.
			if (row == null || row.getChildAt(0) != content) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				// A view still attached to another parent can't be added, so it is detached first.
				if (content.getParent() != null) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				// Width 0 with weight 1 lets the content take whatever width the menu items leave;
				// for example, a 1080 px row with two 180 px items leaves 720.
				row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			// Strips menu views left from an earlier use of this row, so only the content remains
			// before the menu is rebuilt.
			while (row.getChildCount() > 1) {
				row.removeViewAt(1);
			}
			if (position == mOpenPosition && mMenuCreator != null) {
				final SwipeMenu menu = new SwipeMenu(getContext());
				// A fresh SwipeMenu is built each time the open row is bound, so the creator runs
				// again on every redraw.
				mMenuCreator.create(menu);
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					SwipeMenuItem item = menu.getMenuItems().get(i);
					ImageView view = new ImageView(getContext());
					view.setBackground(item.getBackground());
					if (item.getIcon() != 0) {
						view.setImageResource(item.getIcon());
					}
					final int index = i;
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes the menu before the callback and refreshes after it, so the
							// listener can change the data and the refresh shows the change.
							mOpenPosition = -1;
							if (mOnMenuItemClickListener != null) {
								mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
							}
							notifyDataSetChanged();
						}
					});
					row.addView(view, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			return row;
		}
	}
}
