/*
 * Callback through which a caller fills in the swipe menu passed to create.
 */
package com.pritedor.app.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
