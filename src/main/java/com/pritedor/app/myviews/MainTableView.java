/*
 * ListView subclass that offers only the single-argument constructor and adds no behaviour.
 */
package com.pritedor.app.myviews;

import android.content.Context;
import android.widget.ListView;

public class MainTableView extends ListView {
	public MainTableView(Context context) {
		super(context);
	}
}
