/*
 * Turns one set of course scores and credits into weighted grade-point averages under seven
 * grading scales and lists them, one row per scale. onCreate takes two maps from the launching
 * intent, then calls countGPA once for each scale index in ascending order. Each call appends its
 * per-course points list to gpa at the same index as its label in schoolArray. The adapter reads
 * gpa by row position, sums that list and divides by the total credits. Tapping a row sends the
 * shown average and the scale label to a detail screen.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritedor.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyGPARecountActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both maps share Integer course keys: scoreMap holds score text and creditMap holds credit
	 * text. Each value is parsed with Float.parseFloat when used, so non-numeric text throws
	 * NumberFormatException.
	 */
	private Map<Integer, String> scoreMap,creditMap;
	private String mark;
	/**
	 * Row labels, one per grading scale. The position in this array is the case number in countGPA
	 * and the index into gpa, so adding a scale means keeping all three in step.
	 */
	private String [] schoolArray = {"标准4.0","改进一4.0","改进二4.0","北大4.0","加拿大4.3","中科大4.3","上海交大4.3"};
	/**
	 * Per-scale lists of grade point times credit, one entry per scored course; gpaN belongs to
	 * scale N.
	 */
	private ArrayList<Float> gpa0 = new ArrayList<Float>();
	private ArrayList<Float> gpa1 = new ArrayList<Float>();
	private ArrayList<Float> gpa2 = new ArrayList<Float>();
	private ArrayList<Float> gpa3 = new ArrayList<Float>();
	private ArrayList<Float> gpa4 = new ArrayList<Float>();
	private ArrayList<Float> gpa5 = new ArrayList<Float>();
	private ArrayList<Float> gpa6 = new ArrayList<Float>();
	/**
	 * The outer list is indexed like schoolArray, which only holds because countGPA runs once per
	 * scale in ascending order, as onCreate does.
	 */
	private ArrayList<List> gpa = new ArrayList<List>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Index 0 must be the score map and index 1 the credit map. A missing extra leaves mapList
		// null, and the get calls below then throw.
		ArrayList<Map<Integer, String>> mapList = (ArrayList<Map<Integer, String>>) getIntent().getSerializableExtra("mapList");
		System.out.println("mapList" + mapList);
		scoreMap = mapList.get(0);
		creditMap = mapList.get(1);
		
		// Totals are computed before the layout is set, so the adapter attached in initView finds
		// all seven lists filled.
		for (int i = 0; i < schoolArray.length; i++) {
			countGPA(i);
		}
		
		setContentView(R.layout.activity_mygpa_countagain);
		initView();
	}

	/**
	 * Maps each score to a grade point by checking cutoffs from the highest down, so the first
	 * match wins, and stores grade point times credit. Example: a score of 83 with 3 credits gives
	 * 3.0 × 3 = 9.0 on scale 0 but 3.3 × 3 = 9.9 on scale 3. A course key with no credit entry
	 * passes null to parseFloat, which throws NullPointerException.
	 */
	private void countGPA(int i) {
		Set<Map.Entry<Integer, String>> set1 = scoreMap.entrySet();
		switch (i) {
		case 0:
				for (Map.Entry<Integer, String> entry : set1) {
					Integer key = entry.getKey();
					Float value = Float.parseFloat(entry.getValue());
					Float credit = Float.parseFloat(creditMap.get(key));
					if (value >= 90) {
						gpa0.add((float) (4.0 * credit));
					} else if (value >= 80) {
						gpa0.add((float) (3.0 * credit));
					} else if (value >= 70) {
						gpa0.add((float) (2.0 * credit));
					} else if (value >= 60) {
						gpa0.add((float) (1.0 * credit));
					} else {
						gpa0.add((float) (0.0 * credit));
					}
				}
				gpa.add(gpa0);
		break;
		case 1:
			for (Map.Entry<Integer, String> entry : set1) {
				Integer key = entry.getKey();
				Float value = Float.parseFloat(entry.getValue());
				Float credit = Float.parseFloat(creditMap.get(key));
				if (value >= 85) {
					gpa1.add((float) (4.0 * credit));
				} else if (value >= 70) {
					gpa1.add((float) (3.0 * credit));
				} else if (value >= 60) {
					gpa1.add((float) (2.0 * credit));
				} else {
					gpa1.add((float) (0.0 * credit));
				}
			}
			gpa.add(gpa1);
		break;
		case 2:
			for (Map.Entry<Integer, String> entry : set1) {
				Integer key = entry.getKey();
				Float value = Float.parseFloat(entry.getValue());
				Float credit = Float.parseFloat(creditMap.get(key));
				if (value >= 85) {
					gpa2.add((float) (4.0 * credit));
				} else if (value >= 75) {
					gpa2.add((float) (3.0 * credit));
				} else if (value >= 60) {
					gpa2.add((float) (2.0 * credit));
				} else {
					gpa2.add((float) (0.0 * credit));
				}
			}
			gpa.add(gpa2);
		break;
		case 3:
			for (Map.Entry<Integer, String> entry : set1) {
				Integer key = entry.getKey();
				Float value = Float.parseFloat(entry.getValue());
				Float credit = Float.parseFloat(creditMap.get(key));
				if (value >= 90) {
					gpa3.add((float) (4.0 * credit));
				} else if (value >= 85) {
					gpa3.add((float) (3.7 * credit));
				} else if (value >= 82) {
					gpa3.add((float) (3.3 * credit));
				} else if (value >= 78) {
					gpa3.add((float) (3.0 * credit));
				} else if (value >= 75) {
					gpa3.add((float) (2.7 * credit));
				} else if (value >= 72) {
					gpa3.add((float) (2.3 * credit));
				} else if (value >= 68) {
					gpa3.add((float) (2.0 * credit));
				} else if (value >= 64) {
					gpa3.add((float) (1.5 * credit));
				} else if (value >= 60) {
					gpa3.add((float) (1.0 * credit));
				} else {
					gpa3.add((float) (0.0 * credit));
				}
			}
			gpa.add(gpa3);
		break;
		case 4:
			for (Map.Entry<Integer, String> entry : set1) {
				Integer key = entry.getKey();
				Float value = Float.parseFloat(entry.getValue());
				Float credit = Float.parseFloat(creditMap.get(key));
				if (value >= 90) {
					gpa4.add((float) (4.3 * credit));
				} else if (value >= 85) {
					gpa4.add((float) (4.0 * credit));
				} else if (value >= 80) {
					gpa4.add((float) (3.7 * credit));
				} else if (value >= 75) {
					gpa4.add((float) (3.3 * credit));
				} else if (value >= 70) {
					gpa4.add((float) (3.0 * credit));
				} else if (value >= 65) {
					gpa4.add((float) (2.7 * credit));
				} else if (value >= 60) {
					gpa4.add((float) (2.3 * credit));
				} else {
					gpa4.add((float) (0.0 * credit));
				}
			}
			gpa.add(gpa4);
		break;
		case 5:
			for (Map.Entry<Integer, String> entry : set1) {
				Integer key = entry.getKey();
				Float value = Float.parseFloat(entry.getValue());
				Float credit = Float.parseFloat(creditMap.get(key));
				if (value >= 95) {
					gpa5.add((float) (4.3 * credit));
				} else if (value >= 90) {
					gpa5.add((float) (4.0 * credit));
				} else if (value >= 85) {
					gpa5.add((float) (3.7 * credit));
				} else if (value >= 82) {
					gpa5.add((float) (3.3 * credit));
				} else if (value >= 78) {
					gpa5.add((float) (3.0 * credit));
				} else if (value >= 75) {
					gpa5.add((float) (2.7 * credit));
				} else if (value >= 72) {
					gpa5.add((float) (2.3 * credit));
				} else if (value >= 68) {
					gpa5.add((float) (2.0 * credit));
				} else if (value >= 65) {
					gpa5.add((float) (1.7 * credit));
				} else if (value >= 64) {
					gpa5.add((float) (1.5 * credit));
				} else if (value >= 61) {
					gpa5.add((float) (1.3 * credit));
				} else if (value >= 60) {
					gpa5.add((float) (1.0 * credit));
				} else {
					gpa5.add((float) (0.0 * credit));
				}
			}
			gpa.add(gpa5);
		break;
		case 6:
			for (Map.Entry<Integer, String> entry : set1) {
				Integer key = entry.getKey();
				Float value = Float.parseFloat(entry.getValue());
				Float credit = Float.parseFloat(creditMap.get(key));
				if (value >= 95) {
					gpa6.add((float) (4.3 * credit));
				} else if (value >= 90) {
					gpa6.add((float) (4.0 * credit));
				} else if (value >= 85) {
					gpa6.add((float) (3.7 * credit));
				} else if (value >= 80) {
					gpa6.add((float) (3.3 * credit));
				} else if (value >= 75) {
					gpa6.add((float) (3.0 * credit));
				} else if (value >= 70) {
					gpa6.add((float) (2.7 * credit));
				} else if (value >= 67) {
					gpa6.add((float) (2.3 * credit));
				} else if (value >= 65) {
					gpa6.add((float) (2.0 * credit));
				} else if (value >= 62) {
					gpa6.add((float) (1.7 * credit));
				} else if (value >= 60) {
					gpa6.add((float) (1.0 * credit));
				} else {
					gpa6.add((float) (0.0 * credit));
				}
			}
			gpa.add(gpa6);
		break;
		default:
		break;
		}
	}

	private void initView() {
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		Button btn_recount = (Button) findViewById(R.id.btn_recount);
		button_fanhui.setOnClickListener(this);
		btn_recount.setOnClickListener(this);
		ListView lv_recontent = (ListView) findViewById(R.id.lv_mygpacount_recontent);
		lv_recontent.setAdapter(new Myadapter());
		lv_recontent.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
		lv_recontent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The average is read back from the tapped row's own text view, so it is exactly
				// the rounded string the adapter displayed.
				TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
				mark = tv_mark.getText().toString().trim();
				Intent intent = new Intent(MyGPARecountActivity.this, MyGPACountDetialActivity.class);	
				intent.putExtra("mark", mark);
				// position matches the schoolArray index because the adapter's rows come straight
				// from that array.
				intent.putExtra("mSystem", schoolArray[position]);
				startActivity(intent);
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;
		case R.id.btn_recount://返回我的GPA加权计算主页面重新计算
			// Finishing right after the start removes this screen from the back stack, so going
			// back from the calculator does not return here.
			Intent intent = new Intent();
			intent.setClass(this, GPACountActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Supplies one row per scale. Each getView call inflates a new row and recomputes that scale's
	 * average from gpa and creditMap.
	 */
	class Myadapter extends BaseAdapter {
		/**
		 * Overwritten on every getView call, so it only ever refers to the most recently built
		 * row.
		 */
		private TextView tv_mark;

		@Override
		public int getCount() {
			return schoolArray.length;
		}

		@Override
		public Object getItem(int position) {
			return schoolArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			float sum = 0;
			View view = View.inflate(MyGPARecountActivity.this, R.layout.item_mygpa_school, null);
			TextView tv_school = (TextView) view.findViewById(R.id.tv_school);
			tv_school.setText(schoolArray[position]);
			tv_mark = (TextView) view.findViewById(R.id.tv_mark);
			tv_mark.setText("");
			
			// Example on scale 0: scores 83 (3 credits) and 95 (2 credits) give 9.0 + 8.0 = 17.0
			// over 5 credits, which is 3.4.
			List<Float> list = gpa.get(position);
			for (float gpa : list) {
				sum += gpa;
			}
			float fxSum = 0;
			// The divisor sums every credit in creditMap, including any key with no score, while
			// the numerator covers only scored courses. With an empty credit map both totals are
			// 0, and 0/0 gives NaN, which is then displayed as text.
			Set<Map.Entry<Integer, String>> set2= creditMap.entrySet();
			for (Map.Entry<Integer, String> entry : set2) {
				fxSum += Float.parseFloat(entry.getValue());
			}
			float average = sum / fxSum;//学分绩点/修读学分
			average = (float) (Math.rint(average * 100) / 100);//四舍五入保留两位小数
			// Math.rint rounds ties to the even neighbour, so an exact 312.5 becomes 312 and shows
			// as 3.12.
			tv_mark.setText(average+"");
			return view;
		}
	}
}
