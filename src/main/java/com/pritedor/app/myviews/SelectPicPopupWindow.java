/*
 * Full-width, focusable popup offering take photo, pick photo and cancel. The two photo buttons
 * call the caller's listener, which tells them apart by view id. Cancel dismisses the popup inside
 * this class.
 */
package com.pritedor.app.myviews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pritedor.app.R;

/**
 * 选择拍照或从相册选取的弹出框
 */
public class SelectPicPopupWindow {

	private PopupWindow window;

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		// One listener receives both photo buttons. The popup isn't dismissed for them here, so
		// closing it is up to the caller through dismiss.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// window is assigned later in the constructor, but clicks come only after the
				// popup is shown, and by then it is set.
				window.dismiss();
			}
		});
		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}


	public void dismiss() {
		window.dismiss();
	}
}
