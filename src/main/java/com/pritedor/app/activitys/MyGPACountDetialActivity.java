/*
 * Shows a grade point average (GPA) result beside a reference table that maps scores to grade
 * points for the grading system named in the launching intent. onCreate first calls iniDate, which
 * for the five-point and letter systems reads per-course score and credit maps and has countGPA
 * turn them into credit-weighted points; for every other system it just takes a ready-made "mark"
 * string from the intent. iniView then binds the views, and onCreate inflates one table row per
 * band of the chosen scale. For the two computed systems it also divides the summed weighted
 * points by the summed credits. The fields carry state between these steps, so their call order
 * matters, and the buttons either close the screen or reopen the calculator.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Each instance renders one result: sum and the point lists only grow, and onCreate runs once per
 * instance, so they start empty and zero.
 */
public class MyGPACountDetialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Course key to score text (a number such as "5" for the five-point system, a letter such as
     * "B+" for the letter system); filled only for those two systems.
     */
    private Map<Integer, String> scoreMap;
    /**
     * Course key to credit text, keyed like scoreMap; countGPA looks up each score's credit here,
     * and onCreate sums every value here as the divisor.
     */
    private Map<Integer, String> creditMap;
    private int flog;// 0表示五分制,1表示等级制
    /**
     * Credit-weighted points for the five-point system, one entry per course whose score is 5, 4,
     * 3, 2 or 1.
     */
    private ArrayList<Float> gpa1 = new ArrayList<Float>();
    /**
     * Credit-weighted points for the letter system, one entry per course, including zero entries
     * for unmatched letters.
     */
    private ArrayList<Float> gpa2 = new ArrayList<Float>();
    /**
     * Holds at most one list, gpa1 or gpa2, added by the single countGPA call, which is why
     * onCreate reads index 0.
     */
    private ArrayList<List> gpa = new ArrayList<List>();
    private String mSystem;
    private TextView tv_standard;
    private TextView tv_point;
    /**
     * Final text shown as the result: rounded here for the two computed systems, copied from the
     * intent's "mark" extra for the rest.
     */
    private String mark;
    /**
     * Running total of weighted points; it is only added to in onCreate, so it equals the sum of
     * the list read from gpa.
     */
    private float sum = 0;
    /**
     * Points list taken out of gpa; stays null for the systems that are not computed here, and
     * only the computed branches read it.
     */
    private List<Float> list;
    /**
     * Container that receives the inflated reference rows in order, so the first row added appears
     * at the top.
     */
    private LinearLayout ll_detial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygpa_countdetial);
        // The intent must carry an "mSystem" extra; if it is missing, mSystem is null and the
        // equals calls below throw.
        Intent intent = getIntent();
        mSystem = intent.getStringExtra("mSystem");
        // Must run before the table code, because it fills gpa through countGPA and sets mark for
        // the systems that are not computed.
        iniDate(mSystem, intent);
        // Must run before any row is added, since ll_detial and the two result TextViews are
        // assigned only there.
        iniView();

        // Only these two systems have raw per-course data, so only they get a computed average;
        // every later branch just draws its scale.
        if (mSystem.equals("五分制") || mSystem.equals("等级制")) {
            if (mSystem.equals("五分制")) {

                // Safe to read index 0 here because iniDate ran countGPA for this same system,
                // which added exactly one list.
                list = gpa.get(0);
                // Four rows, one per branch of the switch below; rowNum and the case count must
                // change together.
                int rowNum = 4;
                for (int i = 0; i < rowNum; i++) {
                    // Each row gets its own inflated view with no parent; addView then attaches
                    // it, and the switch fills its two cells by row index.
                    View view = View.inflate(this, R.layout.item_detial, null);
                    TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                    TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                    ll_detial.addView(view);
                    switch (i) {
                        case 0:
                            tv_score.setText("5");
                            tv_credit.setText("4.0");
                            break;
                        case 1:
                            tv_score.setText("4");
                            tv_credit.setText("3.0");
                            break;
                        case 2:
                            tv_score.setText("2");
                            tv_credit.setText("1.0");
                            break;
                        case 3:
                            tv_score.setText("0");
                            tv_credit.setText("0");
                            break;

                        default:
                            break;
                    }
                }

            } else if (mSystem.equals("等级制")) {

                list = gpa.get(0);
                // Eleven rows, matching the eleven letter cases in the switch, from A at 4.0 down
                // to F at 0.0.
                int rowNum = 11;
                for (int i = 0; i < rowNum; i++) {
                    View view = View.inflate(this, R.layout.item_detial, null);
                    TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                    TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                    ll_detial.addView(view);
                    switch (i) {
                        case 0:
                            tv_score.setText("A");
                            tv_credit.setText("4.0");
                            break;
                        case 1:
                            tv_score.setText("A-");
                            tv_credit.setText("3.7");
                            break;
                        case 2:
                            tv_score.setText("B+");
                            tv_credit.setText("3.2");
                            break;
                        case 3:
                            tv_score.setText("B");
                            tv_credit.setText("3.0");
                            break;
                        case 4:
                            tv_score.setText("B-");
                            tv_credit.setText("2.7");
                            break;
                        case 5:
                            tv_score.setText("C+");
                            tv_credit.setText("2.3");
                            break;
                        case 6:
                            tv_score.setText("C");
                            tv_credit.setText("2.0");
                            break;
                        case 7:
                            tv_score.setText("C-");
                            tv_credit.setText("1.7");
                            break;
                        case 8:
                            tv_score.setText("D+");
                            tv_credit.setText("1.3");
                            break;
                        case 9:
                            tv_score.setText("D");
                            tv_credit.setText("1.0");
                            break;
                        case 10:
                            tv_score.setText("F");
                            tv_credit.setText("0.0");
                            break;
                        default:
                            break;
                    }
                }

            }

            // Adds up the weighted points. A course whose five-point score is not 5 to 1 has no
            // entry in the list, so it adds nothing to this total, but its credit is still counted
            // below.
            for (Float f : list) {
                sum += f;
            }
            float fxSum = 0;

            // 遍历总学分
            Set<Entry<Integer, String>> set2 = creditMap.entrySet();
            // Every credit in creditMap goes into the divisor, whether or not its course produced
            // a points entry; a non-numeric credit makes parseFloat throw NumberFormatException.
            for (Entry<Integer, String> entry : set2) {
                Float credit = Float.parseFloat(entry.getValue());
                fxSum += credit;
            }

            // Credit-weighted mean. Example: a score of "5" with 2 credits (8.0) and a score of
            // "4" with 2 credits (6.0) give 14 / 4 = 3.5. If creditMap is empty, both totals are
            // 0, and 0f / 0f is NaN.
            float lastGPA = sum / fxSum;
            // Rounds to two decimals: about 3.456 becomes 345.6, rint gives 346.0, and dividing by
            // 100 gives 3.46. rint sends exact halves to the even neighbour, and a NaN average
            // becomes the text "NaN".
            mark = Double.toString(Math.rint(lastGPA * 100) / 100);
        } else if (mSystem.equals("标准4.0")) {

            // From here on, each branch only draws its scale's reference table. The value shown
            // comes from mark, which iniDate already copied from the intent.
            int rowNum = 5;
            for (int i = 0; i < rowNum; i++) {
                View view = View.inflate(this, R.layout.item_detial, null);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                ll_detial.addView(view);
                switch (i) {
                    case 0:
                        tv_score.setText("100~90");
                        tv_credit.setText("4.0");
                        break;
                    case 1:
                        tv_score.setText("89~80");
                        tv_credit.setText("3.0");
                        break;
                    case 2:
                        tv_score.setText("79~70");
                        tv_credit.setText("2.0");
                        break;
                    case 3:
                        tv_score.setText("69~60");
                        tv_credit.setText("1.0");
                        break;
                    case 4:
                        tv_score.setText("59~0");
                        tv_credit.setText("0");
                        break;
                    default:
                        break;
                }
            }

        } else if (mSystem.equals("改进一4.0")) {

            // Four bands; each case's range text and point text together form one row.
            int rowNum = 4;
            for (int i = 0; i < rowNum; i++) {
                View view = View.inflate(this, R.layout.item_detial, null);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                ll_detial.addView(view);
                switch (i) {
                    case 0:
                        tv_score.setText("100~85");
                        tv_credit.setText("4.0");
                        break;
                    case 1:
                        tv_score.setText("84~70");
                        tv_credit.setText("3.0");
                        break;
                    case 2:
                        tv_score.setText("69~60");
                        tv_credit.setText("2.0");
                        break;
                    case 3:
                        tv_score.setText("59~0");
                        tv_credit.setText("0");
                        break;

                    default:
                        break;
                }
            }
        } else if (mSystem.equals("改进二4.0")) {

            // Same four-row layout as the previous branch, with different score ranges for the
            // middle bands.
            int rowNum = 4;
            for (int i = 0; i < rowNum; i++) {
                View view = View.inflate(this, R.layout.item_detial, null);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                ll_detial.addView(view);
                switch (i) {
                    case 0:
                        tv_score.setText("100~85");
                        tv_credit.setText("4.0");
                        break;
                    case 1:
                        tv_score.setText("84~75");
                        tv_credit.setText("3.0");
                        break;
                    case 2:
                        tv_score.setText("74~60");
                        tv_credit.setText("2.0");
                        break;
                    case 3:
                        tv_score.setText("59~0");
                        tv_credit.setText("0");
                        break;

                    default:
                        break;
                }
            }
        } else if (mSystem.equals("北大4.0")) {

            // Ten bands. As in every branch, rowNum must equal the number of cases, or rows are
            // left blank or bands go missing.
            int rowNum = 10;
            for (int i = 0; i < rowNum; i++) {
                View view = View.inflate(this, R.layout.item_detial, null);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                ll_detial.addView(view);
                switch (i) {
                    case 0:
                        tv_score.setText("100~90");
                        tv_credit.setText("4.0");
                        break;
                    case 1:
                        tv_score.setText("89~85");
                        tv_credit.setText("3.7");
                        break;
                    case 2:
                        tv_score.setText("84~82");
                        tv_credit.setText("3.3");
                        break;
                    case 3:
                        tv_score.setText("81~78");
                        tv_credit.setText("3");
                        break;
                    case 4:
                        tv_score.setText("77~75");
                        tv_credit.setText("2.7");
                        break;
                    case 5:
                        tv_score.setText("74~72");
                        tv_credit.setText("2.3");
                        break;
                    case 6:
                        tv_score.setText("71~68");
                        tv_credit.setText("2.0");
                        break;
                    case 7:
                        tv_score.setText("67~64");
                        tv_credit.setText("1.5");
                        break;
                    case 8:
                        tv_score.setText("63~60");
                        tv_credit.setText("1.0");
                        break;
                    case 9:
                        tv_score.setText("59~0");
                        tv_credit.setText("0");
                        break;

                    default:
                        break;
                }
            }
        } else if (mSystem.equals("加拿大4.3")) {

            // Eight bands on a scale whose top value is 4.3.
            int rowNum = 8;
            for (int i = 0; i < rowNum; i++) {
                View view = View.inflate(this, R.layout.item_detial, null);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                ll_detial.addView(view);
                switch (i) {
                    case 0:
                        tv_score.setText("100~90");
                        tv_credit.setText("4.3");
                        break;
                    case 1:
                        tv_score.setText("89~85");
                        tv_credit.setText("4.0");
                        break;
                    case 2:
                        tv_score.setText("84~80");
                        tv_credit.setText("3.7");
                        break;
                    case 3:
                        tv_score.setText("79~75");
                        tv_credit.setText("3.3");
                        break;
                    case 4:
                        tv_score.setText("74~70");
                        tv_credit.setText("3.0");
                        break;
                    case 5:
                        tv_score.setText("69~65");
                        tv_credit.setText("2.7");
                        break;
                    case 6:
                        tv_score.setText("64~60");
                        tv_credit.setText("2.3");
                        break;
                    case 7:
                        tv_score.setText("59~0");
                        tv_credit.setText("0");
                        break;
                    default:
                        break;
                }
            }
        } else if (mSystem.equals("中科大4.3")) {

            // Thirteen bands. Some bands are a single score, written as a range with equal ends,
            // such as "60~60".
            int rowNum = 13;
            for (int i = 0; i < rowNum; i++) {
                View view = View.inflate(this, R.layout.item_detial, null);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                ll_detial.addView(view);
                switch (i) {
                    case 0:
                        tv_score.setText("100~95");
                        tv_credit.setText("4.3");
                        break;
                    case 1:
                        tv_score.setText("94~90");
                        tv_credit.setText("4.0");
                        break;
                    case 2:
                        tv_score.setText("89~85");
                        tv_credit.setText("3.7");
                        break;
                    case 3:
                        tv_score.setText("84~82");
                        tv_credit.setText("3.3");
                        break;
                    case 4:
                        tv_score.setText("81~78");
                        tv_credit.setText("3.0");
                        break;
                    case 5:
                        tv_score.setText("77~75");
                        tv_credit.setText("2.7");
                        break;
                    case 6:
                        tv_score.setText("74~72");
                        tv_credit.setText("2.3");
                        break;
                    case 7:
                        tv_score.setText("71~68");
                        tv_credit.setText("2.0");
                        break;
                    case 8:
                        tv_score.setText("67~65");
                        tv_credit.setText("1.7");
                        break;
                    case 9:
                        tv_score.setText("64~64");
                        tv_credit.setText("1.5");
                        break;
                    case 10:
                        tv_score.setText("63~61");
                        tv_credit.setText("1.3");
                        break;
                    case 11:
                        tv_score.setText("60~60");
                        tv_credit.setText("1.0");
                        break;
                    case 12:
                        tv_score.setText("59~0");
                        tv_credit.setText("0");
                        break;
                    default:
                        break;
                }
            }
        } else if (mSystem.equals("上海交大4.3")) {

            // Eleven bands on a 4.3 scale; each range is written high to low, like the other
            // tables.
            int rowNum = 11;
            for (int i = 0; i < rowNum; i++) {
                View view = View.inflate(this, R.layout.item_detial, null);
                TextView tv_score = (TextView) view.findViewById(R.id.tv_detial_score);
                TextView tv_credit = (TextView) view.findViewById(R.id.tv_detial_credit);
                ll_detial.addView(view);
                switch (i) {
                    case 0:
                        tv_score.setText("100~95");
                        tv_credit.setText("4.3");
                        break;
                    case 1:
                        tv_score.setText("94~90");
                        tv_credit.setText("4.0");
                        break;
                    case 2:
                        tv_score.setText("89~85");
                        tv_credit.setText("3.7");
                        break;
                    case 3:
                        tv_score.setText("84~80");
                        tv_credit.setText("3.3");
                        break;
                    case 4:
                        tv_score.setText("79~75");
                        tv_credit.setText("3.0");
                        break;
                    case 5:
                        tv_score.setText("74~70");
                        tv_credit.setText("2.7");
                        break;
                    case 6:
                        tv_score.setText("69~67");
                        tv_credit.setText("2.3");
                        break;
                    case 7:
                        tv_score.setText("66~65");
                        tv_credit.setText("2.0");
                        break;
                    case 8:
                        tv_score.setText("64~62");
                        tv_credit.setText("1.7");
                        break;
                    case 9:
                        tv_score.setText("60~60");
                        tv_credit.setText("1.0");
                        break;
                    case 10:
                        tv_score.setText("59~0");
                        tv_credit.setText("0");
                        break;
                    default:
                        break;
                }
            }
        }

        // Debug print of the final value to standard output.
        System.out.println("mark*******************************" + mark);
        // mark may be null if the intent lacked a "mark" extra for a system that is not computed;
        // the result view then shows no value.
        tv_point.setText(mark);
        tv_standard.setText(mSystem);
    }

    /**
     * Looks up the views that onCreate later fills and registers this activity as the click
     * handler for both buttons.
     */
    private void iniView() {
        tv_standard = (TextView) findViewById(R.id.tv_detial_standard);
        tv_point = (TextView) findViewById(R.id.tv_detial_point);
        // At this point mark holds the intent's value for the systems that are not computed, and
        // is still null for the five-point and letter systems, whose average is computed only
        // after this call.
        System.out.println("mark++++++++++++++++++++++" + mark);
        ll_detial = (LinearLayout) findViewById(R.id.ll_detial_detial);
        Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
        Button btn_recount = (Button) findViewById(R.id.btn_recount);
        // Both buttons share onClick, which tells them apart by view id.
        button_fanhui.setOnClickListener(this);
        btn_recount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_fanhui:
                // Closes this screen and returns to whatever started it.
                finish();
                break;
            case R.id.btn_recount:
                Intent intent = new Intent();
                // Starts a fresh calculator screen, then finish removes this result screen from
                // the back stack, so going back does not return to it.
                intent.setClass(this, GPACountActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 初始化数据
     */
    private void iniDate(String mSystem, Intent intent) {
        // The choice between the two computed systems and the rest must use the same labels as
        // onCreate, or the branches there would read data that was never loaded.
        if (mSystem.equals("五分制") || mSystem.equals("等级制")) {
            // Expects a serializable list of two maps, scores at index 0 and credits at index 1,
            // keyed alike.
            ArrayList<Map<Integer, String>> mapList = (ArrayList<Map<Integer, String>>) intent
                    .getSerializableExtra("mapList");
            scoreMap = mapList.get(0);
            creditMap = mapList.get(1);

            if (mSystem.equals("五分制")) {
                // countGPA receives this value as its argument, which picks the scoring switch
                // branch.
                flog = 0;
            } else {
                flog = 1;
            }
            countGPA(flog);
        } else {
            // For the remaining systems the average was computed elsewhere and arrives as display
            // text.
            mark = intent.getStringExtra("mark");
        }

    }

    /**
     * 该方法用于计算GPA
     */
    private void countGPA(int flog) {
        Float score;// 成绩
        Float credit;// 学分
        // Drives the calculation from the score entries; each score key must also be in creditMap,
        // or looking up its credit fails.
        Set<Entry<Integer, String>> set1 = scoreMap.entrySet();

        switch (flog) {
            case 0: // 五分制
                for (Entry<Integer, String> entry : set1) {
                    Integer key = entry.getKey();
                    score = Float.parseFloat(entry.getValue());
                    // Credit for the same course; a key missing from creditMap passes null to
                    // parseFloat, which throws.
                    credit = Float.parseFloat(creditMap.get(key));
                    // A boxed Float compared with an int literal unboxes to a numeric comparison.
                    if (score == 5) {
                        // Point value times credit. Example: a score of 5 with 3 credits adds
                        // 12.0. Scores outside 1 to 5, such as 0, match no branch and add no
                        // entry.
                        gpa1.add((float) (4.0 * credit));
                    } else if (score == 4) {
                        gpa1.add((float) (3.0 * credit));
                    } else if (score == 3) {
                        gpa1.add((float) (2.0 * credit));
                    } else if (score == 2) {
                        gpa1.add((float) (1.0 * credit));
                    } else if (score == 1) {
                        // A score of 1 still adds an entry, but its weighted value is always 0.
                        gpa1.add((float) (0.0 * credit));
                    }
                }
                // Exactly one list reaches gpa per call, which onCreate relies on when it reads
                // index 0.
                gpa.add(gpa1);
                break;
            case 1: // 等级制
                String letterCode;
                for (Entry<Integer, String> entry : set1) {
                    Integer key = entry.getKey();
                    letterCode = entry.getValue();
                    // Parsed even for an F, so a bad credit string throws here whatever the letter
                    // is.
                    credit = Float.parseFloat(creditMap.get(key));
                    // Matching is exact and case-sensitive; "a" or " A" is not treated as "A".
                    if (letterCode.equals("A")) {
                        gpa2.add((float) (4.0 * credit));
                    } else if (letterCode.equals("A-")) {
                        // Example: an A- with 2 credits adds 3.7 × 2 = 7.4, computed in double and
                        // then narrowed to float.
                        gpa2.add((float) (3.7 * credit));
                    } else if (letterCode.equals("B+")) {
                        gpa2.add((float) (3.2 * credit));
                    } else if (letterCode.equals("B")) {
                        gpa2.add((float) (3.0 * credit));
                    } else if (letterCode.equals("B-")) {
                        gpa2.add((float) (2.7 * credit));
                    } else if (letterCode.equals("C+")) {
                        gpa2.add((float) (2.3 * credit));
                    } else if (letterCode.equals("C")) {
                        gpa2.add((float) (2.0 * credit));
                    } else if (letterCode.equals("C-")) {
                        gpa2.add((float) (1.7 * credit));
                    } else if (letterCode.equals("D+")) {
                        gpa2.add((float) (1.3 * credit));
                    } else if (letterCode.equals("D")) {
                        gpa2.add((float) (1.0 * credit));
                    } else {/* 其余等级(F)记0分 */
                        // Any text not matched above, including lowercase, blank or unknown
                        // letters, adds a zero entry, while its credit still counts in the
                        // divisor.
                        gpa2.add((float) (0.0 * credit));
                    }
                }
                // Same single-list rule as the five-point case; gpa2 becomes gpa index 0.
                gpa.add(gpa2);
                break;

            // Any flag other than 0 or 1 adds nothing to gpa, so a later gpa.get(0) would have no
            // list to return.
            default:
                break;
        }
    }
}
