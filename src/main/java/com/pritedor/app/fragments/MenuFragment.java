/*
 * Drawer menu that shows the stored user's nickname, a second text line and an avatar, plus
 * entries to other screens. Views are wired once in onCreateView. Every onResume rereads the saved
 * preferences and switches the counselor-only entries on or off. Clicks map ids to activities,
 * except price setting, which opens MoneySettingPopWindow over this view.
 */
package com.pritedor.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritedor.app.R;
import com.pritedor.app.activitys.AttentionActivity;
import com.pritedor.app.activitys.EduAutherAllActivity;
import com.pritedor.app.activitys.MyMoneyActivity;
import com.pritedor.app.activitys.MyProductActivity;
import com.pritedor.app.activitys.MyorderActivity;
import com.pritedor.app.activitys.PersonAllActivity;
import com.pritedor.app.activitys.SettingActivity;
import com.pritedor.app.activitys.TimeSettingActivity;
import com.pritedor.app.activitys.ToTeachersActivity;
import com.pritedor.app.myviews.MoneySettingPopWindow;
import com.pritedor.app.tools.Preference;

/**
 * 主页右侧抽屉的菜单：用户的昵称、头像和各功能入口
 */
public class MenuFragment extends DefultFragment implements OnClickListener {
	View view;
	TextView menu_myname;
	TextView menu_myshool;
	ImageView menu_myphoto;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.menufragment, container, false);
		menu_myname = (TextView) view.findViewById(R.id.menu_myname);
		menu_myshool = (TextView) view.findViewById(R.id.menu_myshool);
		menu_myphoto = (ImageView) view.findViewById(R.id.menu_myphoto);
		// Every id here gets this fragment as its click listener. An id added here also needs a
		// case in onClick, or its clicks fall into the default branch and are ignored.
		int[] entries = { R.id.menu_myinfo, R.id.menu_xlrz, R.id.menu_timesetting,
				R.id.menu_moneysetting, R.id.menu_myproduct, R.id.menu_myorder,
				R.id.menu_mymoney, R.id.menu_friend, R.id.iv_setting, R.id.iv_teacher };
		for (int id : entries) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	/*
	 * 每次显示时读取本地保存的用户信息(登录后会变化)；咨询师才有时间、价格和定制服务的设置
	 */
	@Override
	public void onResume() {
		super.onResume();
		menu_myname.setText(Preference.GetPreference(getActivity(), "nickname"));
		menu_myshool.setText(Preference.GetPreference(getActivity(), "gs"));
		String img = Preference.GetPreference(getActivity(), "img");
		// An empty or missing avatar leaves the image view as it was. A value that doesn't start
		// with "http" is treated as a path on the API host and prefixed with it.
		if (!TextUtils.isEmpty(img)) {
			imageLoader.displayImage(img.startsWith("http") ? img : "https://api.service.example" + img, menu_myphoto);
		}
		// Only the exact string "1" marks a counselor; any other value, null included, counts as
		// not a counselor.
		boolean counselor = "1".equals(Preference.GetPreference(getActivity(), "is_counselor"));
		int teacherOnly = counselor ? View.VISIBLE : View.GONE;
		view.findViewById(R.id.menu_timesetting).setVisibility(teacherOnly);
		view.findViewById(R.id.menu_moneysetting).setVisibility(teacherOnly);
		view.findViewById(R.id.menu_myproduct).setVisibility(teacherOnly);
		// The teacher entry uses the opposite visibility: it is shown to non-counselors and hidden
		// from counselors.
		view.findViewById(R.id.iv_teacher).setVisibility(counselor ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_myproduct:
			startActivity(new Intent(getActivity(), MyProductActivity.class));
			break;
		case R.id.menu_mymoney:
			startActivity(new Intent(getActivity(), MyMoneyActivity.class));
			break;
		case R.id.iv_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.menu_myorder:
			startActivity(new Intent(getActivity(), MyorderActivity.class));
			break;
		case R.id.menu_friend:
			startActivity(new Intent(getActivity(), AttentionActivity.class));
			break;
		case R.id.menu_timesetting:
			startActivity(new Intent(getActivity(), TimeSettingActivity.class));
			break;
		case R.id.menu_moneysetting:
			// Unlike the other entries this stays on the current screen: each click creates a new
			// price popup and centres it over the menu view.
			new MoneySettingPopWindow(getActivity()).showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		case R.id.menu_myinfo:
			startActivity(new Intent(getActivity(), PersonAllActivity.class));
			break;
		case R.id.menu_xlrz:
			startActivity(new Intent(getActivity(), EduAutherAllActivity.class));
			break;
		case R.id.iv_teacher:
			startActivity(new Intent(getActivity(), ToTeachersActivity.class));
			break;
		default:
			break;
		}
	}
}
