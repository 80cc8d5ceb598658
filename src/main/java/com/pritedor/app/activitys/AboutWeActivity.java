/*
 * Shows the About screen as four PersonlInfoItem rows. Each row gets a title, a grey size-14
 * description and this activity as its click listener. onClick maps the tapped row's id to an
 * Intent: a browser view of the site, an email chooser, or one of two in-app screens.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pritedor.app.R;
import com.pritedor.app.myviews.PersonlInfoItem;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener{

	
	private PersonlInfoItem about_one;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_we);
		initView();
	}
	/**
	 * Rows are looked up by id in activity_about_we, so each id must exist in that layout;
	 * otherwise the row is null and its first setter throws.
	 */
	private void initView(){
		about_one=(PersonlInfoItem)findViewById(R.id.about_one);
		PersonlInfoItem about_three=(PersonlInfoItem)findViewById(R.id.about_three);
		PersonlInfoItem about_four=(PersonlInfoItem)findViewById(R.id.about_four);
		PersonlInfoItem about_five=(PersonlInfoItem)findViewById(R.id.about_five);
		about_one.setNameText("学习平台官网");
		about_one.setNameColor(getResources().getColor(R.color.themecolor));
		about_one.setDescribeText("www.eduapp.example");
		about_one.setDescribeColor(getResources().getColor(R.color.color_dcdcdc));
		about_one.setDescribeSize(14);
		about_three.setNameText("联系我们/投稿");
		about_three.setDescribeText("contact@eduapp.example");
		about_three.setDescribeColor(getResources().getColor(R.color.color_dcdcdc));
		about_three.setDescribeSize(14);
		about_four.setNameText("用户协议");
		about_four.setDescribeText("学习平台用户协议，仔细阅读");
		about_four.setDescribeColor(getResources().getColor(R.color.color_dcdcdc));
		about_four.setDescribeSize(14);
		about_five.setNameText("投诉建议");
		about_five.setDescribeText("我们一定虚心接纳您的建议");
		about_five.setDescribeColor(getResources().getColor(R.color.color_dcdcdc));
		about_five.setDescribeSize(14);
		
		about_one.setOnClickListener(this);
		about_three.setOnClickListener(this);
		about_four.setOnClickListener(this);
		about_five.setOnClickListener(this);
	}
	/**
	 * Takes a View so it has the form that a layout's onClick attribute requires; it only closes
	 * this screen.
	 */
	public void finish(View view){
		finish();
	}
	@Override
	public void onClick(View v) {
		// One Intent is filled per case and started once after the switch. The email case starts
		// its own chooser and returns, so its intent is not started a second time.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.about_one:
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.eduapp.example"));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			break;
		case R.id.about_three:
			
			// Recipients, subject and body go in as the standard email extras. createChooser lets
			// the user pick the mail app rather than using a default one.
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("plain/text");
			String[] emailReciver = new String[] {  
					"support@mail.example",  
		            "feedback@mail.example",  
		          };
		        String emailSubject = "你有一条短信";  
		        String emailBody = "内容";  
		        intent.putExtra(Intent.EXTRA_EMAIL, emailReciver);  
		        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);  
		        intent.putExtra(Intent.EXTRA_TEXT, emailBody);  
		        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
		        return;
		case R.id.about_four:
			intent.setClass(this, ServiceContractActivity.class);
			break;
		case R.id.about_five:
			intent.setClass(this, ComplaintAdviceActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
}
