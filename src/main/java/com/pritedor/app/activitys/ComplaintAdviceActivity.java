/*
 * Collects feedback of one of two kinds from a two-tab strip with a sliding indicator image
 * beneath it. Both kinds share a single text box, so switching tabs saves the box's text into the
 * string of the tab being left and loads the other tab's saved string. Submitting posts the
 * trimmed text, the type tag, the user id and a daily hashed token on a BaseDatePostThread. The
 * thread's result comes back as a Message to mHandler, which shows a toast and may close the
 * screen.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class ComplaintAdviceActivity extends BaseActivity implements View.OnClickListener
{
	EduShareApplication eduApp;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	/**
	 * Index i of each entry becomes the tab's view tag, and its type value is i + 1.
	 */
	private String[] kinds = new String[] { "投诉", "建议", };
	Button back;
	Button submit;
	EditText complaintAdvice;
	List<TextView> textList = new ArrayList<TextView>();
	private int mScreenWidth;
	private int item_width;
	String complaint;
	String advice;
	String currentText;
	/**
	 * The type sent to the server: "1" while the first tab is selected, "2" for the second. The
	 * first tab is selected at start.
	 */
	String tag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_advice);
		eduApp = (EduShareApplication) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.complaint_advice_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.complaint_advice_content);
		mImageView = (ImageView) findViewById(R.id.complaint_advice_img3);
		// Half the screen width, rounded: 1080 px gives 540, and 1081 px gives 540.5 + 0.5, which
		// truncates to 541. The indicator gets this width, and tab positions step by it.
		item_width = (int) (mScreenWidth / 2.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;
		complaintAdvice = (EditText) findViewById(R.id.complaint_advice_com);
		currentText = complaintAdvice.getText().toString();
		submit = (Button) findViewById(R.id.complaint_advice_sup);
		submit.setOnClickListener(this);
		back = (Button) findViewById(R.id.complaint_advice_fanhui);
		back.setOnClickListener(this);
		complaint = "";
		advice = "";
		// Runs last because it needs mLinearLayout and mScreenWidth already set.
		initNav();
	}

	public void initNav()
	{
		// Builds one clickable, centred-text cell per entry of kinds in the scrolling row, with an
		// 80-pixel height and a width of half the screen.
		for (int i = 0; i < kinds.length; i++)
		{
			RelativeLayout layout = new RelativeLayout(getBaseContext());
			TextView view = new TextView(getBaseContext());
			view.setTextColor(getResources().getColor(R.color.way_no_choose));
			view.setText(kinds[i]);
			view.setTextSize(18);
			textList.add(view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
			mLinearLayout.addView(layout, (int) (mScreenWidth / 2 + 0.5f), 80);
			layout.setOnClickListener(new NavListener());
			// The tag is the index that NavListener reads back to know which tab was clicked.
			layout.setTag(i);
		}
	}

	public class NavListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			// Position 0 matches tag "1" and position 1 matches "2", so clicking the tab already
			// selected leaves the box unchanged.
			if (tag.equals(String.valueOf(position + 1)))
			{
				return;// 已在此标签，保留所填内容
			}
			// Slides the indicator from its last offset to this tab's offset. setFillAfter keeps
			// it there after the 100 ms run.
			Animation mAnimation = new TranslateAnimation(start, item_width * position, 0, 0);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			start = item_width * position;
			// The box still holds the text of the tab being left. Choosing tab 0 therefore stores
			// it as advice and restores complaint, and choosing tab 1 does the reverse.
			currentText = complaintAdvice.getText().toString();
			if (position == 0)
			{
				advice = currentText;
				complaintAdvice.setText(complaint);
				tag = "1";
			}
			else if (position == 1)
			{
				complaint = currentText;
				complaintAdvice.setText(advice);
				tag = "2";
			}
		}
	}

	/**
	 * The indicator's current x offset in pixels. It starts at 0 for the first tab and is updated
	 * after each slide.
	 */
	int start = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.complaint_advice, menu);
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.complaint_advice_fanhui:
				finish();
				break;
			case R.id.complaint_advice_sup:
				// Whitespace-only text counts as empty, so only a toast is shown and no request is
				// sent.
				if (complaintAdvice.getText().toString().trim().equals(""))
				{
					Toast.makeText(ComplaintAdviceActivity.this, "请先填写内容", Toast.LENGTH_SHORT).show();
				}
				else
				{
					String url = "https://api.app.example/index.php/complaint/suggest/";
					String time = getTimeBase.getDay();
					// token is the MD5 of route name, current day and shared secret
					String api_token = "complaintsuggest" + time + "API_SECRET_PLACEHOLDER";
					AjaxParams params = new AjaxParams();
					LoadDialogDao dial = new LoadDialogDao(ComplaintAdviceActivity.this, "加載中...");
					params.put("api_token", TestMD5.md5(api_token));
					params.put("type", tag);
					params.put("fuid", Preference.getId(ComplaintAdviceActivity.this));
					params.put("content", complaintAdvice.getText().toString().trim());
					// 200 and -500 are passed here and are the two message codes mHandler acts on.
					BaseDatePostThread userThread = new BaseDatePostThread(ComplaintAdviceActivity.this, mHandler, dial, params, 200, -500);
					userThread.thread(url);
				}
				break;
		}
	}

	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case 200:
					String result = msg.getData().getString("result");
					try
					{
						// A reply code of "200" keeps the screen open after the thanks toast. Any
						// other code logs the server's msg and closes it.
						String code = JsonDealTool.getOnedata(result, "code");
						if (code.equals("200"))
						{
							Toast.makeText(ComplaintAdviceActivity.this, "感谢您的回复", Toast.LENGTH_SHORT).show();
						}
						else
						{
							L.d("投诉建议", JsonDealTool.getOnedata(result, "msg"));
							Toast.makeText(ComplaintAdviceActivity.this, "感谢您的回复", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				// The same thanks toast is shown, and the screen closes.
				case -500:
					Toast.makeText(ComplaintAdviceActivity.this, "感谢您的回复", Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
			}
		}
	};
}
