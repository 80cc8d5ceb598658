/*
 * Robolectric tests for the GPA calculator, run without the stub server. Each test fills in course
 * rows, presses calculate and follows the started intents through the recount list and the detail
 * screen. Hundred-point input is first compared across scales on a list, while five-point input
 * goes straight to the detail. count returns null when input is refused, and the refusal test uses
 * this together with the toast text.
 */
package com.pritedor.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.myviews.GpaCountItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GPACountActivityTest {
	private GPACountActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(GPACountActivity.class).setup().get();
	}

	/**
	 * The rows sit in the second child of the content layout, one GpaCountItem per course. row is
	 * zero-based, so row 1 is what the toasts call course 2.
	 */
	private void course(int row, String score, String credit) {
		LinearLayout body = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.ll_gpacount_content)).getChildAt(1);
		GpaCountItem item = (GpaCountItem) body.getChildAt(row);
		item.et_score.setText(score);
		item.et_credit.setText(credit);
	}

	/**
	 * getNextStartedActivity consumes the intent, so each call returns only what this click
	 * started, or null.
	 */
	private Intent count() {
		activity.findViewById(R.id.rl_next).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void hundredPointScoresAreComparedAcrossScalesAndOpenTheDetail() {
		// Row 1 is left empty between the filled rows 0 and 2 and is skipped rather than refused.
		// The standard 4.0 result of 3.2 is (4×3 + 2×2)/5: 95 and 75 are worth 4 and 2 points,
		// weighted by their 3 and 2 credits.
		course(0, "95", "3");
		course(2, "75", "2");
		Intent intent = count();
		assertEquals(MyGPARecountActivity.class.getName(), intent.getComponent().getClassName());

		MyGPARecountActivity recount = Robolectric.buildActivity(MyGPARecountActivity.class, intent).setup().get();
		ListView list = (ListView) recount.findViewById(R.id.lv_mygpacount_recontent);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("标准4.0", ((TextView) row.findViewById(R.id.tv_school)).getText().toString());
		assertEquals("3.2", ((TextView) row.findViewById(R.id.tv_mark)).getText().toString());
		// The tapped row's mark is passed on as the mark extra, and the detail shows the same
		// standard and point.
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(recount).getNextStartedActivity();
		assertEquals("3.2", detail.getStringExtra("mark"));

		MyGPACountDetialActivity shown = Robolectric.buildActivity(MyGPACountDetialActivity.class, detail).setup().get();
		assertEquals("标准4.0", ((TextView) shown.findViewById(R.id.tv_detial_standard)).getText().toString());
		assertEquals("3.2", ((TextView) shown.findViewById(R.id.tv_detial_point)).getText().toString());
		// Recalculate goes back to the input screen.
		shown.findViewById(R.id.btn_recount).performClick();
		assertEquals(GPACountActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fivePointScoresOpenTheDetailDirectly() {
		// Picks the five-point scale from the popup under the scale selector, and the label
		// changes to match.
		activity.findViewById(R.id.ll_gpacount_fz).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wfz).performClick();
		assertEquals("五分制", ((TextView) activity.findViewById(R.id.tv_gpacount_fz)).getText().toString());
		course(0, "5", "2");
		course(1, "4", "2");
		Intent intent = count();
		assertEquals(MyGPACountDetialActivity.class.getName(), intent.getComponent().getClassName());
		MyGPACountDetialActivity shown = Robolectric.buildActivity(MyGPACountDetialActivity.class, intent).setup().get();
		assertEquals("3.5", ((TextView) shown.findViewById(R.id.tv_detial_point)).getText().toString());

		// With equal credits the point is the plain mean of the two converted scores, so lowering
		// course 2 from 4 to 3 drops it by 0.5, from 3.5 to 3.0.
		course(1, "3", "2");
		MyGPACountDetialActivity again = Robolectric.buildActivity(MyGPACountDetialActivity.class, count()).setup().get();
		assertEquals("3.0", ((TextView) again.findViewById(R.id.tv_detial_point)).getText().toString());
	}

	@Test
	public void emptyRowsAndMissingCreditsAreRefused() {
		// With nothing filled in, the calculation is refused with the at-least-one-course toast.
		assertNull(count());
		assertEquals("请至少输入一门课程的成绩和学分", ShadowToast.getTextOfLatestToast());
		// A score without a credit is refused, and the toast names the course counting from 1.
		course(1, "88", "");
		assertNull(count());
		assertEquals("请填写课程2的成绩和学分", ShadowToast.getTextOfLatestToast());
		// A credit of 0 passes the per-row check but makes the credit total, the mean's divisor,
		// zero, so it is refused too.
		course(1, "88", "0");
		assertNull(count());
		assertEquals("学分总和不能为0", ShadowToast.getTextOfLatestToast());
	}
}
