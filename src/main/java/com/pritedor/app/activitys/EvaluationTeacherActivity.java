/*
 * Sets up a teacher-evaluation screen. initView binds the name, photo, comment field, return and
 * save controls and four rows of five check boxes, and collects the time, patience and level rows
 * into lists in box order. getNum turns any such list into the count of its checked boxes as a
 * string. handler turns a message whose bundle holds a JSON reply under "result" into a toast
 * built from the reply's msg field. A click on the return button closes the screen.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EvaluationTeacherActivity extends BaseActivity implements
		View.OnClickListener {

	TextView name, school, money;
	XCRoundRectImageView myphoto;
	ImageView xuli;
	EditText et;
	Button bt_return;
	TextView tv_save;
	EduShareApplication eduApp;
	CheckBox cb_count1, cb_count2, cb_count3, cb_count4, cb_count5;
	CheckBox cb_time1, cb_time2, cb_time3, cb_time4, cb_time5;
	CheckBox cb_Patience1, cb_Patience2, cb_Patience3, cb_Patience4,
			cb_Patience5;
	CheckBox cb_level1, cb_level2, cb_level3, cb_level4, cb_level5;
	int levelNum, loveNum, timeNum;

	List<CheckBox> listTime = new ArrayList<CheckBox>();
	List<CheckBox> listPatience = new ArrayList<CheckBox>();
	List<CheckBox> listLevel = new ArrayList<CheckBox>();
	/** 订单id */
	private String orderId;

	/**
	 * The switch is on msg.what: 200 shows the server's msg text whatever the body code is, and
	 * -500 shows a fixed failure text. Neither case closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			L.d("评价页面", result);
			String rusultMsg = "";
			String rusultCode = "";

			// A parse failure leaves msg and code as empty strings, so case 200 then shows an
			// empty toast.
			try {
				rusultMsg = JsonDealTool.getOnedata(result, "msg");
				rusultCode = JsonDealTool.getOnedata(result, "code");
				JsonDealTool.getOnedata(result, "data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {

			case 200:
				if ("200".equals(rusultCode)) {
					L.d("评价成功", rusultMsg);
					Toast.makeText(EvaluationTeacherActivity.this, rusultMsg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EvaluationTeacherActivity.this, rusultMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case -500:
				L.d("评价失败", rusultMsg);
				Toast.makeText(EvaluationTeacherActivity.this, "评价失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluationteacher);
		orderId = getIntent().getStringExtra("orderId");
		initView();
	}

	public void initView() {
		// The name and photo views are looked up, but their contents are left as the layout
		// defines them.
		name = (TextView) findViewById(R.id.evaluation_name);
		myphoto = (XCRoundRectImageView) findViewById(R.id.evaluation_myphoto);
		et = (EditText) findViewById(R.id.evaluation_editText);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		bt_return = (Button) findViewById(R.id.bt_return);
		bt_return.setOnClickListener(this);

		cb_count1 = (CheckBox) findViewById(R.id.cb_count1);
		cb_count2 = (CheckBox) findViewById(R.id.cb_count2);
		cb_count3 = (CheckBox) findViewById(R.id.cb_count3);
		cb_count4 = (CheckBox) findViewById(R.id.cb_count4);
		cb_count5 = (CheckBox) findViewById(R.id.cb_count5);
		cb_time1 = (CheckBox) findViewById(R.id.cb_time1);
		cb_time2 = (CheckBox) findViewById(R.id.cb_time2);
		cb_time3 = (CheckBox) findViewById(R.id.cb_time3);
		cb_time4 = (CheckBox) findViewById(R.id.cb_time4);
		cb_time5 = (CheckBox) findViewById(R.id.cb_time5);
		// The lists are filled in box order, 1 to 5, so a list index is the box number minus one.
		listTime.add(cb_time1);
		listTime.add(cb_time2);
		listTime.add(cb_time3);
		listTime.add(cb_time4);
		listTime.add(cb_time5);
		cb_Patience1 = (CheckBox) findViewById(R.id.cb_Patience1);
		cb_Patience2 = (CheckBox) findViewById(R.id.cb_Patience2);
		cb_Patience3 = (CheckBox) findViewById(R.id.cb_Patience3);
		cb_Patience4 = (CheckBox) findViewById(R.id.cb_Patience4);
		cb_Patience5 = (CheckBox) findViewById(R.id.cb_Patience5);
		listPatience.add(cb_Patience1);
		listPatience.add(cb_Patience2);
		listPatience.add(cb_Patience3);
		listPatience.add(cb_Patience4);
		listPatience.add(cb_Patience5);
		cb_level1 = (CheckBox) findViewById(R.id.cb_level1);
		cb_level2 = (CheckBox) findViewById(R.id.cb_level2);
		cb_level3 = (CheckBox) findViewById(R.id.cb_level3);
		cb_level4 = (CheckBox) findViewById(R.id.cb_level4);
		cb_level5 = (CheckBox) findViewById(R.id.cb_level5);
		listLevel.add(cb_level1);
		listLevel.add(cb_level2);
		listLevel.add(cb_level3);
		listLevel.add(cb_level4);
		listLevel.add(cb_level5);
	}

	@Override
	public void onClick(View v) {
		// Only the return id is acted on; clicks from any other view reach default and do nothing.
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Counts checked boxes and returns the count as a string. No listener here links the boxes in
	 * a row, so the count is just how many the user ticked: for example, boxes 1 and 4 give "2".
	 */
	public String getNum(List<CheckBox> list) {
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				num++;
			}
		}
		return num + "";
	}

	class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}

	}
}
