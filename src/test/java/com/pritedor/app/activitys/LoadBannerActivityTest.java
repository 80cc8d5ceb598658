/*
 * Opens LoadBannerActivity with the same title and url extras the home banner sends. It checks
 * that the title view shows the title, that the WebView last loaded that url, and that the return
 * button finishes the activity.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritedor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadBannerActivityTest {

	@Test
	public void showsTheTitleLoadsTheUrlAndGoesBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadBannerActivity.class)
				.putExtra("title", "留学指南").putExtra("url", "http://www.service.example/Manage/html/2400.html");
		LoadBannerActivity activity = Robolectric.buildActivity(LoadBannerActivity.class, intent).setup().get();

		assertEquals("留学指南", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.findwebview);
		assertEquals("http://www.service.example/Manage/html/2400.html", shadowOf(web).getLastLoadedUrl());

		activity.findViewById(R.id.bt_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
