/*
 * Shows one CV or document order passed in through the launching Intent, and lets the user resend
 * the order's email or confirm the order. onCreate reads the CvOrderInfo extra and keeps its order
 * id, then initView fills the layout and hides both action buttons unless the status is "0". The
 * two buttons post the same uid and order id to different endpoints through background post
 * threads. Each thread is given the shared handler plus a success and a failure what-code. The
 * handler parses the JSON reply, and on code "200" after a confirm it switches the page to the
 * finished state that initView shows for orders whose status is not "0".
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.beans.CvOrderInfo;
import com.pritedor.app.thread.BaseDateNoDialPostThread;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.ImgDealTool;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class HomeCVandBookOrderInfo extends BaseActivity implements View.OnClickListener{
	private TextView tv_orderinfo;
	private Button btn_sendagain,btn_sureorder;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImgDealTool.getInterNetImage();
	private CvOrderInfo info;
	private String orderNum;
	
	/**
	 * What-codes handed to the post threads and matched in the handler; each request's OK and FAIL
	 * pair is a positive value and its negation, so the four values stay distinct.
	 */
	private final int WRITERCONFIRM_OK =10;
	private final int WRITERCONFIRM_FAIL =-10;
	private final int WRITERSEND_AGAIN_OK =20;
	private final int WRITERSEND_AGAIN_FAIL =-20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.pritedor.app.R.layout.activity_confirm_order1);
		// The launching Intent must carry this extra; without it info is null and the next line
		// throws.
		info = (CvOrderInfo) getIntent().getSerializableExtra("CvOrderInfo");
		orderNum = info.getOrderid();//订单号
		initView();
	}
    public void initView(){
    	Button bt_close = (Button) findViewById(R.id.bt_close);
    	bt_close.setOnClickListener(this);
    	
    	btn_sendagain = (Button) findViewById(R.id.btn_sendagain);
    	btn_sendagain.setOnClickListener(this);
    	
    	btn_sureorder = (Button) findViewById(R.id.btn_sureorder);
    	btn_sureorder.setOnClickListener(this);
    	
    	tv_orderinfo = (TextView) findViewById(R.id.tv_orerstatus);
    	// Status "0" shows the order as sent and keeps the resend and confirm buttons. Any other
    	// value, null included, shows the transaction as complete and hides both buttons, which is
    	// the same state the handler sets after a successful confirm.
    	if("0".equals(info.getStatus())){
    		tv_orderinfo.setText("已发送");
    	}else{
    		tv_orderinfo.setText("交易成功");
    		btn_sendagain.setVisibility(View.GONE);
    		btn_sureorder.setVisibility(View.GONE);
    	}
    	TextView tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
    	tv_ordernum.setText("订单号："+info.getOrder_num());
    	
    	TextView tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
    	tv_ordertime.setText(toStrDate(info.getCreate_time()));
    	
    	TextView tv_ordertitle = (TextView) findViewById(R.id.tv_ordertitle);
    	tv_ordertitle.setText(info.getTitle());
    	
    	TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
    	tv_desc.setText(info.getContent());
    	
    	TextView tv_money = (TextView) findViewById(R.id.tv_money);
    	tv_money.setText(info.getPrice());
    	
    	TextView tv_tag = (TextView) findViewById(R.id.tv_tag);
    	tv_tag.setText("分类："+info.getTname());
    	
    	ImageView iv_tieleicon = (ImageView) findViewById(R.id.iv_tieleicon);
		imageLoader.displayImage(info.getPath(),iv_tieleicon, options);
		//手机号和邮箱
		TextView tv_cv_order_phone = (TextView) findViewById(R.id.tv_cv_order_phone);
		tv_cv_order_phone.setText(info.getPhone());
		TextView tv_cv_order_email = (TextView) findViewById(R.id.tv_cv_order_email);
		tv_cv_order_email.setText(info.getEmail());
		
    }
    /**
     * Takes a timestamp in seconds as a string and appends three zeros to make milliseconds, e.g.
     * "1500000000" becomes 1500000000000L before formatting; a non-numeric value, null included
     * (it becomes "null000"), makes parseLong throw NumberFormatException.
     */
    public String toStrDate(String date){
		date +="000";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String time = sdf.format(new Date(Long.parseLong(date) ));
		return time;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_close:
			finish();
			break;
		case R.id.btn_sendagain:
			// The button stays disabled until the handler receives either resend what-code, so the
			// resend cannot be fired again while a request is pending; the toast below appears at
			// once, before any reply.
			btn_sendagain.setClickable(false);
			resend();
			Toast.makeText(HomeCVandBookOrderInfo.this, "正在重新发送，请注意查收邮件", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_sureorder:
			confirm();
			break;
		}
	}
	/**
	 * Signs the request with an MD5 of the action name, getTimeBase.getDay() and a fixed suffix,
	 * so the token follows that day value; confirm builds its token the same way with its own
	 * action name.
	 */
	public void resend(){
		String url = "https://api.service.example/index.php/writer/send_again/";
		String time = getTimeBase.getDay();
    	String api_token = "writersend_again" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		new LoadDialogDao(this,"加載中...");
		params.put("api_token", TestMD5.md5(api_token));
		params.put("uid", Preference.getId(this));
		params.put("order_id", orderNum);
		L.d("url", url);
		L.d("uid", Preference.getId(this));
		L.d("order_id", orderNum);
		BaseDateNoDialPostThread userThread = new BaseDateNoDialPostThread(HomeCVandBookOrderInfo.this, handler,params, WRITERSEND_AGAIN_OK, WRITERSEND_AGAIN_FAIL);
		userThread.thread(url);
		
	}
	public void confirm(){
		String url = "https://api.service.example/index.php/writer/confirm/";
		String time = getTimeBase.getDay();
    	String api_token = "writerconfirm" + time + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		LoadDialogDao dial = new LoadDialogDao(this,"加載中...");
		params.put("api_token", TestMD5.md5(api_token));
		params.put("uid", Preference.getId(this));
		params.put("order_id", orderNum);
		L.d("url", url);
		L.d("uid", Preference.getId(this));
		L.d("order_id", orderNum);
		// Unlike resend, confirm hands its loading dialog to the thread together with the handler
		// and the confirm what-codes.
		BaseDatePostThread userThread = new BaseDatePostThread(HomeCVandBookOrderInfo.this, handler,dial,params, WRITERCONFIRM_OK, WRITERCONFIRM_FAIL);
		userThread.thread(url);
		
	}
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// If getOnedata throws JSONException, code and message stay empty, so the OK branches
			// below take their failure paths.
			String result = msg.getData().getString("result");
			L.d("cv与文书的订单详情页面", result);
			String rusultMsg = "";
			String rusultCode = "";
			try {
				rusultMsg = JsonDealTool.getOnedata(result, "msg");
				rusultCode = JsonDealTool.getOnedata(result, "code");
				JsonDealTool.getOnedata(result, "data");
			}  catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case WRITERSEND_AGAIN_OK:
				btn_sendagain.setClickable(true);
				if("200".equals(rusultCode)){
					Toast.makeText(HomeCVandBookOrderInfo.this, "发送成功，请注意查收邮件", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(HomeCVandBookOrderInfo.this, "发送失败，请到订单中重新发送", Toast.LENGTH_SHORT).show();
				}
				break;
			// Only the button is re-enabled here; a confirm failure what-code matches no case and
			// falls to default.
			case WRITERSEND_AGAIN_FAIL:
				btn_sendagain.setClickable(true);
				break;
			case WRITERCONFIRM_OK:
				if("200".equals(rusultCode)){
					Toast.makeText(HomeCVandBookOrderInfo.this, rusultMsg , Toast.LENGTH_SHORT).show();
					tv_orderinfo.setText("交易成功");
					btn_sendagain.setVisibility(View.GONE);
					btn_sureorder.setVisibility(View.GONE);
				}else{
					Toast.makeText(HomeCVandBookOrderInfo.this, rusultMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	};
}
