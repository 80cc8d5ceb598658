// Stand-in for the support library's DrawerLayout, which the served support-v4 r7 jar lacks:
// a FrameLayout whose children with layout_gravity left/start or right/end are drawers, hidden
// until openDrawer(gravity) shows them; closeDrawers() or a touch outside an open drawer hides them.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private boolean closingTouch;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (drawerSide(child) != 0) {
			child.setVisibility(View.GONE);
			// An open drawer takes the touches that land on it instead of passing them to the content.
			child.setClickable(true);
		}
	}

	/** Shows the drawer on the given side (Gravity.LEFT/RIGHT/START/END). */
	public void openDrawer(int gravity) {
		// The drawer opens at once with no slide, unlike the support library, which animates it
		// in.
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		// Here a gravity with no drawer does nothing, unlike the support library's openDrawer,
		// which throws IllegalArgumentException.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerSide(child) == side) {
				child.setVisibility(View.VISIBLE);
				child.bringToFront();
				return;
			}
		}
	}

	/** Hides every drawer. */
	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerSide(child) != 0) {
				child.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			closingTouch = false;
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			boolean anyOpen = false;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (drawerSide(child) != 0 && child.getVisibility() == View.VISIBLE) {
					anyOpen = true;
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						return super.onInterceptTouchEvent(ev);
					}
				}
			}
			if (anyOpen) {
				closeDrawers();
				closingTouch = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (closingTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				closingTouch = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content. */
	private int drawerSide(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (!(lp instanceof FrameLayout.LayoutParams)) {
			return 0;
		}
		int gravity = ((FrameLayout.LayoutParams) lp).gravity;
		if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
			return 0;
		}
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
	}
}
