/*
 * Collects one education record: country, school, major, degree, study period and study state. It
 * then forwards the record to a second page, or can post it to the server with up to two photos.
 * At start the country list is fetched from the server, and typing in the country, school or major
 * field filters suggestions into a single shared drop-down popup. School and major suggestions
 * come from a local database on a background thread and are filtered on the main thread. The
 * shared flag suppresses the popup once after a suggestion is picked, because writing the picked
 * text fires the same text watchers that open it.
 */
package com.pritedor.app.activitys;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.beans.UserAcademic;
import com.pritedor.app.datepickerview.DatePickerPopWindow;
import com.pritedor.app.manager.DBHelper;
import com.pritedor.app.myviews.PictureManageUtil;
import com.pritedor.app.myviews.SelectPicPopupWindow;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.ImgDealTool;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.SdCardTool;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.Util;
import com.pritedor.app.tools.Utility;
import com.pritedor.app.tools.getTimeBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择教育信息页面
 */
public class EduAutherChooseSchInfoActivity extends BaseActivity implements OnClickListener {

	EduShareApplication eduApp;
	private RelativeLayout countryInfo;
	private EditText countryname;
	
	EditText scName;
	EditText zyName;
	private UserAcademic userAcademic;
	/**
	 * Filled from the incoming userAcademic extra when an existing record is edited; isread holds
	 * "1" for studying.
	 */
	private String preSchool,atime,profe,rs,isread;
	/**
	 * The one suggestion popup shared by the country, school and major fields; setPopu dismisses
	 * the current one before creating the next, and it is nulled on item pick or when the country
	 * field loses focus.
	 */
	private PopupWindow popupWindow;
	/**
	 * Date-range picker; both of its buttons dismiss it and set this field back to null.
	 */
	private DatePickerPopWindow popWindow;

	TextView tv_eduName;// 选择学历
	TextView tv_time;// 选择时间
	TextView tv_state;// 选择状态
	private TextView tv_inland;
	private TextView tv_foreign;
	EditText xwNum;
	EditText byNum;
	private TextView tv_EduPhotoInfo;
	TextView tv_EduPhotoName;
	LinearLayout zaiXlayout;
	String xlTag;
	Calendar cal = Calendar.getInstance();
	Calendar c = null;

	
	/**
	 * Starts true; a suggestion click sets it false just before writing the chosen text, so the
	 * watcher run caused by that write skips the popup once and sets the flag back to true.
	 */
	boolean flag = true;
	private Button add1;
	private Button add2;
	private Button bt_subtract1;
	private Button bt_subtract2;
	TextView et_start;
	TextView et_end;

	/**
	 * Sent unchanged as the dirf parameter by upload.
	 */
	private String dirf = "1";
	/**
	 * Local paths of the processed photos for the img1 and img2 upload parts; an empty value means
	 * that part is not sent.
	 */
	private String url0 = "";
	private String url1 = "";
	private String headUrl = "";
	private File PHOTO_DIR;
	/**
	 * Target file for the camera app, created by initPhotoPath before the camera starts and read
	 * back in onActivityResult.
	 */
	File mCurrentPhotoFile;
	SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	/**
	 * The image view that receives the next picked or captured photo; onActivityResult compares it
	 * with photo0 and photo1 to choose the path slot.
	 */
	ImageView clickPhoto;
	private ImageView photo0;
	private ImageView photo1;
	
	public EduAutherChooseSchInfoActivity() {
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu__info_newly);
		eduApp = (EduShareApplication) getApplication();
		// Messages to mHandler are handled on the main thread after onCreate returns, so the
		// country response cannot reach initDialog before initView has assigned countryname.
		initData();
		initView();
	}
	
	/**
	 * Full school list for the last queried country; chSchoolList is the subset shown in the
	 * popup.
	 */
	private List<String> schoolList = new ArrayList<String>();
    /**
     * Queries the schools of countryName off the main thread, then filters them on the main thread
     * against the school text as it stands at that moment. For example, with text "Tech", only
     * names containing "Tech" are kept. Empty text matches every school, because contains("") is
     * always true.
     */
    public void getSchoolList(final String countryName) {
        new Thread(){
            public void run() {
                DBHelper helper = new DBHelper(EduAutherChooseSchInfoActivity.this);
                final List<String> schools = helper.querySchoolList(countryName);
                System.out.println(schools);
                // The lists and the popup are views' data, so they are changed only back on the
                // main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        schoolList.clear();
                        schoolList.addAll(schools);
                        System.out.println(schoolList);
                        String currSchoolName = scName.getText().toString().trim();
                        chSchoolList.clear();
                        for (int i = 0; i < schoolList.size(); i++) {
                          if (schoolList.get(i).contains(currSchoolName)) {
                              chSchoolList.add(schoolList.get(i));
                          } 
                        }
                        // After a pick, setText triggers afterTextChanged and then this check with
                        // flag false, so the else branch runs: no popup, and the flag is reset for
                        // the next real edit.
                        if (flag && chSchoolList.size() > 0) {
                            System.out.println("我的内容改变了");
                            showSchoolPopu();
                        } else {
                            flag = true;
                            System.out.println("不显示");
                        }
                    }
                });
            };
        }.start();
      
    }
    /**
     * Attaches the country suggestion behaviour; it is called from the 250 handler case only when
     * the server returned a non-empty country array, so showCountryPopu always has an array to
     * scan.
     */
    protected void initDialog() {
        countryname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println(flag);
                // The prefill in initView sets the country text before this watcher exists, so an
                // edit session does not open the popup on arrival.
                if (flag) {
                    
                  System.out.println("我的内容改变了");
                  showCountryPopu();
              } else {
                  flag = true;
                  System.out.println("不显示");
              }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Leaving the country field closes whatever suggestion popup is open, whichever field
        // opened it.
        countryname.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 if (!hasFocus && popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                 }
            }
        });
        
    }
	public void initView() {
		// 返回按钮和下一步按钮
		Button bt_return = (Button) findViewById(R.id.bt_return);
		bt_return.setOnClickListener(this);
		Button b_ToNext=(Button) findViewById(R.id.b_ToNext);
		b_ToNext.setOnClickListener(this);
		// 界面响应的布局选择框
		RelativeLayout rl_eduInfo = (RelativeLayout) findViewById(R.id.rl_eduInfo);// 学历信息
		RelativeLayout rl_schoolTime = (RelativeLayout) findViewById(R.id.rl_schoolTime);// 入学时间
		RelativeLayout rl_state = (RelativeLayout) findViewById(R.id.rl_state);//就读状态
		countryname=(EditText) findViewById(R.id.countryname);  //选择国家
		rl_eduInfo.setOnClickListener(this);
		rl_schoolTime.setOnClickListener(this);
		rl_state.setOnClickListener(this);
		
		tv_eduName = (TextView) findViewById(R.id.tv_eduName);
		tv_time = (TextView) findViewById(R.id.tv_learningtime);
		tv_state = (TextView)findViewById(R.id.tv_state);
		
		scName = (EditText) findViewById(R.id.schoolname);
		zyName = (EditText) findViewById(R.id.zhuanyename);
		
		// An editing session carries the existing record; without it the form starts empty.
		userAcademic = (UserAcademic) getIntent().getSerializableExtra("userAcademic");
		if (userAcademic != null) {
			preSchool = userAcademic.getSchool();
			atime = userAcademic.getAtime();
			rs = userAcademic.getRs();
			profe = userAcademic.getProfe();
			isread = userAcademic.getIsread();
			tv_eduName.setText(rs);
			tv_time.setText(atime);
			// "1" shows 在读 (studying); any other value shows 毕业 (graduated).
			if(isread.equals("1")){
				tv_state.setText("在读");
			}else{
				tv_state.setText("毕业"); 
			}
			countryname.setText(userAcademic.getCountry());
			if(userAcademic.getCountry() != null) {
				countryname.setSelection(userAcademic.getCountry().length());
			}
			// These writes happen before the school and major watchers are registered below, so
			// prefilling does not start a database lookup. The cursor is placed at the end of each
			// text.
			scName.setText(preSchool); 
			scName.setSelection(preSchool.length());  
			zyName.setText(profe); 
			zyName.setSelection(profe.length());

		} 
		// Every edit to the school text re-queries the schools of the country currently typed,
		// then filters them by the new school text.
		scName.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (countryname != null) {
                    String country = countryname.getText().toString().trim();
                    System.out.println("country:::::::::::"+country);
                    getSchoolList(country);
                }
            }
        });
		// Major suggestions depend on the school name, not the country. An empty school field
		// shows a toast instead of querying.
		zyName.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (scName != null) {
                    String schoolName = scName.getText().toString().trim();
                    if (TextUtils.isEmpty(schoolName)) {
                        Toast.makeText(EduAutherChooseSchInfoActivity.this, "亲，请先选择学校", Toast.LENGTH_SHORT).show();
                    } else {
                        getMajorList(schoolName);
                    }
                }
            }
        });
		
		// 删除单个图标
		ImageView iv_delect_countryname = (ImageView) findViewById(R.id.iv_delect_countryname);
		ImageView iv_delect_schoolname = (ImageView) findViewById(R.id.iv_delect_schoolname);
		ImageView iv_delect_zhuanyename = (ImageView) findViewById(R.id.iv_delect_zhuanyename);
		
		// Each icon gets its own listener instance, and the listener tells them apart by view id.
		iv_delect_countryname.setOnClickListener(new DelClickListener());
		iv_delect_schoolname.setOnClickListener(new DelClickListener());
		iv_delect_zhuanyename.setOnClickListener(new DelClickListener());
	}

	

    /**
     * Same flow as getSchoolList, keyed by school name, with matches going into chMajorList and a
     * 200dp popup under the major field.
     */
    protected void getMajorList(final String schoolName) {
        new Thread(){
            public void run() {
                DBHelper helper = new DBHelper(EduAutherChooseSchInfoActivity.this);
                final List<String> majors = helper.queryMajorList(schoolName);
                System.out.println(majors);
                runOnUiThread(new Runnable() {
                    public void run() {
                        majorList.clear();
                        majorList.addAll(majors);
                        System.out.println(majorList);
                        String currzyName = zyName.getText().toString().trim();
                        chMajorList.clear();
                        for (int i = 0; i < majorList.size(); i++) {
                          if (majorList.get(i).contains(currzyName)) {
                              chMajorList.add(majorList.get(i));
                          } 
                        }
                        if (flag && chMajorList.size() > 0) {
                            System.out.println("我的内容改变了");
                             showMajorPopu();
                        } else {
                            flag = true;
                            System.out.println("不显示");
                        }
                    }

                    private void showMajorPopu() {
                        setPopu(zyName, chMajorList, Util.dip2px(EduAutherChooseSchInfoActivity.this, 200));
                    };
                    
                });
            };
        }.start();
    }
    /**
     * School suggestions use a 250dp popup anchored under the school field.
     */
    protected void showSchoolPopu() {
        setPopu(scName, chSchoolList, Util.dip2px(this, 250));
    }
	/**
	 * 下拉列表的 dialog
	 * 
	 * @param title
	 *            dialog的标题
	 * @param items
	 *            展示的item
	 */
	public void showDialog(final String title, final String[] items) {
		// Single-choice list with nothing preselected (-1); the chosen item is written to a field
		// picked by comparing the title, so callers must pass exactly 选择学历 or 就读状态.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if ("选择学历".equals(title)) {
					tv_eduName.setText(items[which]);
				} else if ("就读状态".equals(title)) {
					tv_state.setText(items[which]);
				}
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Opens the year-range picker with "1970" as its argument, dims the window to half brightness,
	 * and restores full brightness on dismiss.
	 */
	public void showDialogTime() {
		popWindow = new DatePickerPopWindow(this, "1970");
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(findViewById(R.id.rl_schoolTime), Gravity.BOTTOM, 0, 0);
		Utility.setWindowBackground(this, 0.5f);// 设置选择器背景颜色
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Utility.setWindowBackground(EduAutherChooseSchInfoActivity.this, 1f);
			}
		});
		// Index 0 is the cancel button and index 1 is the confirm button.
		Button cancleButton = popWindow.getbButton(0);
		Button sureButton = popWindow.getbButton(1);
		
		cancleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.setWindowBackground(EduAutherChooseSchInfoActivity.this, 1f);
				if (popWindow != null) {
					popWindow.dismiss();
					popWindow = null;
				}
			}
		});
		
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// years[0] is the start year and years[1] the end year. An end year before the
				// start shows a toast and leaves the picker open; for example, 2012 and 2016 are
				// accepted and shown as "2012--2016".
				int[] years = popWindow.getYears();
		       if(years[1]<years[0]){
		    	   Toast.makeText(EduAutherChooseSchInfoActivity.this, "你选择的时间不对", Toast.LENGTH_SHORT).show();
		    	   
		       }else{
		    	   Utility.setWindowBackground(EduAutherChooseSchInfoActivity.this, 1f);
		    	   tv_time.setText(years[0]+"--"+years[1]);
		    	   if (popWindow != null) {
		    		   popWindow.dismiss();
		    		   popWindow = null;
		    	   }
		       }
			}
		});
	

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		// 学历信息
		case R.id.rl_eduInfo:
			showDialog("选择学历", new String[] { "本科", "硕士", "博士" });
			break;
		case R.id.rl_schoolTime:
			showDialogTime();
			break;
		case R.id.rl_state:
			showDialog("就读状态", new String[] { "毕业", "在读" });
		    break;
		case R.id.b_ToNext:
			toNextActivity();
			break;
		
		}
	}
	/**
	 * Requires all six fields to be non-empty, then passes them to the second page and finishes,
	 * so Back from that page does not return here.
	 */
	private void  toNextActivity(){//跳转下一页
		String countryName = countryname.getText().toString().trim();
		String schoolName = scName.getText().toString().trim();
		String zhuanyeName = zyName.getText().toString().trim();
		String timeText = tv_time.getText().toString().trim();
		String eduText = tv_eduName.getText().toString().trim();
		String stateText = tv_state.getText().toString().trim();
		if (TextUtils.isEmpty(countryName)|| TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(zhuanyeName) || TextUtils.isEmpty(timeText) || TextUtils.isEmpty(eduText) || TextUtils.isEmpty(stateText)) {
			Toast.makeText(this, "亲，先把您的信息填完整吧", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent=new Intent(EduAutherChooseSchInfoActivity.this,EduAutherChooseSchInfoActivity2.class);
			// 毕业 or 已毕业 becomes "2", and 在读 becomes "1"; any other state text adds no stateText
			// extra.
			if("毕业".equals(stateText)||"已毕业".equals(stateText)){
				intent.putExtra("stateText", Integer.toString(2));
			}else if("在读".equals(stateText)){
				intent.putExtra("stateText", Integer.toString(1));
			}
			intent.putExtra("countryName", countryName);
			intent.putExtra("schoolName", schoolName);
			intent.putExtra("zhuanyeName", zhuanyeName);
			intent.putExtra("timeText", timeText);
			intent.putExtra("eduText", eduText);
			// The incoming type extra is passed through unchanged; for an edit, the record id and
			// the record itself are added too.
			intent.putExtra("type", getIntent().getStringExtra("type"));
			System.out.println("第一页type"+getIntent().getStringExtra("type"));
			if (userAcademic != null) {
				intent.putExtra("id", userAcademic.getId());
				intent.putExtra("userAcademic", userAcademic);
			}
			
			startActivity(intent);
			finish();
		}
	}
	
	protected List<String> chCountryList = new ArrayList<String>();
    /**
     * Filters the server-supplied country array on the main thread by substring; empty text keeps
     * every country. No popup opens when nothing matches.
     */
    private void showCountryPopu() {
        String currCountry = countryname.getText().toString().trim();
        chCountryList.clear();
        for (int i = 0; i < country.length; i++) {
          if (country[i].contains(currCountry)) {
              chCountryList.add(country[i]);
          } 
        }
        System.out.println("chcountryList" + chCountryList);
        if (chCountryList.size() > 0) {
            setPopu(countryname, chCountryList, Util.dip2px(this, 300));
        }
    }
    /**
     * Shows list as a full-width drop-down of the given pixel height under editText. Choosing an
     * item closes it and writes the item into editText with the cursor at the end.
     */
    private void setPopu(final EditText editText, final List<String>list , int heigh) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_popu, null);
        ListView ll_popu = (ListView) view.findViewById(R.id.ll_popu);
        ll_popu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
        // Closing the previous popup before replacing the reference keeps a single tracked popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, heigh);
        popupWindow.setOutsideTouchable(true);
        System.out.println(popupWindow);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popubackground));
        popupWindow.showAsDropDown(editText);
        popupWindow.setInputMethodMode(16);
        System.out.println("popu显示了");
        ll_popu.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    // Must be cleared before setText, because setText runs the field's watcher
                    // synchronously and would otherwise reopen the popup.
                    flag = false;
                 
                    // list is the same chCountryList, chSchoolList or chMajorList object that the
                    // adapter reads, so position indexes its current contents.
                    editText.setText(list.get(position));
                    editText.setSelection(list.get(position).length());
                 }
            }
        });

    
    }
    
    /**
     * Builds the request token as the MD5 of "usercountry", the day string from getTimeBase and a
     * constant suffix. The request runs through getDateThreadNodialog with codes 250 and 251, and
     * only 250 is handled by mHandler.
     */
    private void initData(){
		String time = getTimeBase.getDay();
		String api_token = "usercountry"+time + "YOUR_API_SALT";
		api_token = TestMD5.md5(api_token);
		String url="https://api.appservice.example/index.php/user/country/";
		getDateThreadNodialog thread= new getDateThreadNodialog(this,
				mHandler, 250, 251);
				AjaxParams params=new AjaxParams();
				params.put("api_token", api_token);
				thread.thread(url, params);

}
    /**
     * Null until the country response is parsed.
     */
    String[] country;
    private List<String> majorList = new ArrayList<String>();
    protected List<String> chSchoolList = new ArrayList<String>();
    protected List<String> chMajorList = new ArrayList<String>();
	/**
	 * Handles 200 as a save result, -500 as a save failure, and 250 as the country list response.
	 * For 200, success requires the response code field to equal "200", and success closes the
	 * page.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				try {
					String resultMsg = msg.getData().getString("result");
					String code = JsonDealTool.getOnedata(resultMsg, "code");
					String codeMsg = JsonDealTool.getOnedata(resultMsg, "msg");
					Log.i("code", code);
					if (code.equals("200")) {
						Log.i("添加学历",resultMsg);
						Toast.makeText(EduAutherChooseSchInfoActivity.this,"添加学历成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Log.i("添加学历",codeMsg);
						Toast.makeText(EduAutherChooseSchInfoActivity.this,"添加学历失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -500:
				String resultMsg = msg.getData().getString("result");
				System.out.println("添加学历失败" + resultMsg);
				Toast.makeText(EduAutherChooseSchInfoActivity.this, "添加学历失败", Toast.LENGTH_SHORT).show();
				break;
			case 250:{
        	   String result = msg.getData().getString("result");
        	   try {
				String data =  JsonDealTool.getOnedata(result, "data");
				country = JsonDealTool.getArrayJson(data);
				// An empty or missing array leaves the country field without suggestions, because
				// initDialog is never called.
				if (country != null && country.length != 0) {
				    initDialog();
				    
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	   }
    	   break;
			}
		}
	};

	/**
	 * 本地学历 网络请求数据
	 */
	public void upload() {
		// Reads the form and converts the display labels into the numeric codes the server
		// expects.
		String scText = scName.getText().toString().trim();
		String zyText = zyName.getText().toString().trim();
		String timeText = tv_time.getText().toString().trim();
		String eduText = tv_eduName.getText().toString().trim();
		String stateText = tv_state.getText().toString().trim();
		String xwNumText = xwNum.getText().toString().trim();
		String byNumText = byNum.getText().toString().trim();
		// 在读 becomes "1" and 毕业 becomes "2"; degree 本科 becomes "1", 硕士 "2" and 博士 "3". Any other
		// text is sent as typed.
		if ("在读".equals(stateText)) {
			stateText = "1";
		} else if ("毕业".equals(stateText)) {
			stateText = "2";
		}
		if ("本科".equals(eduText)) {
			eduText = "1";
		} else if ("硕士".equals(eduText)) {
			eduText = "2";
		} else if ("博士".equals(eduText)) {
			eduText = "3";
		}
	
		// The loading dialog is hidden in both the success and failure callbacks.
		final LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		dial.show();
		String url = "https://api.appservice.example/index.php/user/newwcert/";
		String time = getTimeBase.getDay();
		// Same token scheme as initData, with the prefix "usernewwcert".
		String api_token = "usernewwcert" + time + "YOUR_API_SALT";
		RequestParams params = new RequestParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("auth", Preference.getAuth(this));
		params.put("uid", Preference.getId(this));
		params.put("school", scText);
		params.put("profe", zyText);
		params.put("rs", eduText);
		params.put("dirf", dirf);
		params.put("atime", timeText);
		params.put("isread", stateText);
		params.put("degreenum", xwNumText);
		params.put("gcn", byNumText);

		try {
			// Photos are attached only when a path was stored. If the first file is missing, the
			// exception skips the rest of the block, so img2 is not attached either.
			if (!TextUtils.isEmpty(url0)) {
				params.put("img1", new File(url0));
			}
			if (!TextUtils.isEmpty(url1)) {
				params.put("img2", new File(url1));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide();
				// A failure without a JSON body only hides the dialog and shows no toast.
				if (errorResponse != null) {
					try {
						L.d("写入认证", errorResponse.getString("msg"));
						Toast.makeText(EduAutherChooseSchInfoActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dial.hide();
				try {
					L.d("成功信息", response.toString());
					    // Only a code of "200" counts as accepted and closes the page; any other
					    // code keeps the form open with a retry toast.
					    if ("200".equals(response.getString("code"))) {
					        Toast.makeText(EduAutherChooseSchInfoActivity.this, "学历已提交，请等待审核", Toast.LENGTH_SHORT).show();
					        finish();
					    } else {
					        Toast.makeText(EduAutherChooseSchInfoActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
					    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 申请就读页面数字加减的监听
	 */
	class ButtonListener implements OnClickListener {
		/**
		 * Steps the start and end year texts; both texts must hold integers, except that the end
		 * text may hold 至今 (to date). The start year is clamped to 1997–2015: 2015 plus one stays
		 * 2015, and 1997 minus one stays 1997.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.bt_add1:
				numStart = Integer.parseInt(et_start.getText().toString().trim());
				numStart++;
				if (numStart >= 2015) {
					numStart = 2015;
				}
				et_start.setText(numStart + "");
				break;
			case R.id.bt_subtract1:
				numStart = Integer.parseInt(et_start.getText().toString().trim());
				numStart--;
				if (numStart <= 1997) {
					numStart = 1997;
				}
				et_start.setText(numStart + "");
				break;
			case R.id.bt_add2:
				// At 至今 the increase does nothing; 2015 plus one becomes 至今 instead of 2016.
				if (!"至今".equals(et_end.getText().toString().trim())) {
					numEnd = Integer.parseInt(et_end.getText().toString().trim());
					numEnd++;
					if (numEnd > 2015) {
						et_end.setText("至今");
					} else {
						et_end.setText(numEnd + "");
					}
				}

				break;
			case R.id.bt_subtract2:
				// Decreasing from 至今 gives 2015 without a further step, and the lower bound is
				// 1997.
				if ("至今".equals(et_end.getText().toString().trim())) {
					numEnd = 2015;
				} else {
					numEnd = Integer.parseInt(et_end.getText().toString().trim());
					numEnd--;
				}
				if (numEnd <= 1997) {
					numEnd = 1997;
				}
				et_end.setText(numEnd + "");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Scratch values for ButtonListener, re-read from the text views on each click.
	 */
	int numStart = 0;
	int numEnd = 0;

	boolean isShow = false;

	 /**
	  * Closes the menu first, then starts the camera with mCurrentPhotoFile as its output under
	  * CAMERA_WITH_DATA, or starts the image picker under request code 2.
	  */
	 private OnClickListener itemsOnClick = new OnClickListener() {
	        public void onClick(View v) {
	            menuWindow.dismiss();
	            switch (v.getId()) {
	                case R.id.btn_take_photo:
	                    initPhotoPath(); // 初始化 保存路径
	                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE", null); // 直接调用系统照相机
	                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile)); // 输出的图片路径+名字
	                    startActivityForResult(getImageByCamera, CAMERA_WITH_DATA); //参数2是请求码 （startActivityForresult() 的第二个参数）
	                    break;
	                case R.id.btn_pick_photo:
	                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
	                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	                    startActivityForResult(pickIntent, 2);
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
	    private final int CAMERA_WITH_DATA = 3023;
	    /**
		 *  获取图片保存路径
		 */
	    protected void initPhotoPath() {
	        // Photos go to an edutakephoto folder under the SD home path, which is created if
	        // absent; the random UUID name keeps earlier captures from being overwritten.
	        PHOTO_DIR = new File(SdCardTool.getSDHomePath() + File.separator + "edutakephoto");
	        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
	            PHOTO_DIR.mkdirs();
	        }

	        String photoName = UUID.randomUUID() + ".jpg";
	        mCurrentPhotoFile = new File(PHOTO_DIR, photoName);
	    }

	    /**
	     * 弹出选择拍照或相册的窗口
	     */
	    public void openPhotoWindow() {
	        // Shows the camera-or-gallery menu at the bottom of the alllayout view, with
	        // itemsOnClick handling the choice.
	        menuWindow = new SelectPicPopupWindow(EduAutherChooseSchInfoActivity.this, itemsOnClick);

	        menuWindow.showAtLocation(findViewById(R.id.alllayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	    }

	    /**
		 * 生成一个保存图片的文件路径
		 */
	    public String oneFileName() {
	        // Returns a new random .jpg path inside the app's private files directory; the
	        // processed bitmap is saved there, not over the source image.
	        String photoName = UUID.randomUUID() + ".jpg";
	        String urlFile = EduShareApplication.getContext().getFilesDir() + "/" + photoName;
	        return urlFile;
	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {

	        //暂定义一个临时的BitMap 对象
	        Bitmap smallBitmap = null;

	        // Gallery results are compressed, cropped and saved. Camera results are loaded
	        // compressed, rotated by the photo's recorded orientation, cropped and saved. headUrl
	        // ends up as the saved path.
	        switch (requestCode) {
	            case 2:
	                // A null intent from the picker means no image was chosen, so nothing is
	                // displayed or stored.
	                if (data == null) {
	                    return;
	                } else {
	                    ContentResolver contentResolver = getContentResolver();
	                    Bitmap photos = null;
	                    try {
	                        photos = MediaStore.Images.Media.getBitmap(contentResolver, data.getData());
	                    } catch (FileNotFoundException e) {
	                        e.printStackTrace();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }

	                    smallBitmap = ImgDealTool.ImageCrop(ImgDealTool.comp(photos));
	                    headUrl = ImgDealTool.saveMyBitmap(oneFileName(), smallBitmap);
	                    System.out.println("从图库中选取=====" + headUrl);
	                }
	                break;
	            case CAMERA_WITH_DATA:
	                // The camera writes to mCurrentPhotoFile itself; if it is absent, the capture
	                // is treated as cancelled.
	                if (mCurrentPhotoFile.exists()) {
	                    smallBitmap = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());

	                    int rotate = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
	                    smallBitmap = ImgDealTool.ImageCrop(ImgDealTool.rotateBitmap(smallBitmap, rotate));
	                    headUrl = ImgDealTool.saveMyBitmap(oneFileName(), smallBitmap);
	                    System.out.println("照相机拍照headUrl" + headUrl);

	                } else {
	                    L.d("照片不存在");
	                    return;
	                }
	                break;
	        }
	        clickPhoto.setBackgroundResource(R.drawable.transparent);
	        clickPhoto.setImageBitmap(smallBitmap);

	        // The view that opened the picker decides the slot: photo0 fills url0 (img1) and
	        // photo1 fills url1 (img2).
	        if (clickPhoto.equals(photo0)) {
	            url0 = headUrl;
	        } else if (clickPhoto.equals(photo1)) {
	            url1 = headUrl;
	        }
	    }

	    /**
	     * Clearing a field fires its watcher. For example, clearing the school text queries again
	     * with an empty filter, so every school of the country matches and the popup can open.
	     */
	    class DelClickListener implements OnClickListener{

            @Override
            public void onClick(View v) {
               switch (v.getId()) {
                case R.id.iv_delect_countryname:
                    if (countryname != null) {
                        countryname.setText("");
                    } 
                    break;
                case R.id.iv_delect_schoolname:
                    scName.setText("");
                    break;
                case R.id.iv_delect_zhuanyename:
                    zyName.setText("");
                    break;
                }
            }
	        
	    }
}
