/*
 * Settings screen that opens information pages, shows the counselor guide only to counselors, and
 * logs the user out. The activity adds itself to EduShareApplication.activityList on creation and
 * removes itself on the back key or on destruction. Logout goes through a confirmation dialog that
 * dims the window; confirming removes the stored login keys from preferences and closes the
 * screen.
 */
package com.pritedor.app.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.Utility;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    Button back;
    TextView exet;
    private Dialog dialog;
    private String is_counselor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "is_counselor" preference is read before the views are built because init uses it to
        // show or hide the counselor guide.
        is_counselor = Preference.GetPreference(this, "is_counselor");
        setContentView(R.layout.activity_setting);
        init();
        // This add pairs with the removals in onKeyDown and onDestroy.
        EduShareApplication.activityList.add(this);
        // textViewOnClick must run after init because it needs exet to be bound; its listener
        // replaces the one init set on exet, so a tap on exet opens the logout dialog instead of
        // reaching onClick.
        textViewOnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EduShareApplication.activityList.remove(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EduShareApplication.activityList.remove(this);
    }

    public void init() {

        exet = (TextView) findViewById(R.id.setting_exet);
        exet.setOnClickListener(this);

        back = (Button) findViewById(R.id.setting_fanhui);
        back.setOnClickListener(this);

        // 关于我们
        TextView setting_about = (TextView) findViewById(R.id.setting_about);
        setting_about.setOnClickListener(this);

        // 点播钱包
        TextView setting_dianbopay = (TextView) findViewById(R.id.setting_dianbopay);
        setting_dianbopay.setOnClickListener(this);

        // 安全隐私
        TextView setting_security = (TextView) findViewById(R.id.setting_security);
        setting_security.setOnClickListener(this);

        // 咨询者指南
        TextView setting_user = (TextView) findViewById(R.id.setting_user);
        setting_user.setOnClickListener(this);
        // 咨询师指南：仅咨询师可见
        TextView setting_teacher = (TextView) findViewById(R.id.setting_teacher);
        TextView tv_line = (TextView) findViewById(R.id.tv_line);

        // Only a stored value of exactly "0" hides the counselor guide and its divider; INVISIBLE
        // keeps their space in the layout, and the hidden guide gets no click listener.
        if ("0".equals(is_counselor)) {
            setting_teacher.setVisibility(View.INVISIBLE);
            tv_line.setVisibility(View.INVISIBLE);
        } else {
            setting_teacher.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            setting_teacher.setOnClickListener(this);
        }

    }

    public void textViewOnClick() {
        exet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and kept in the field so the confirm and
                // cancel handlers in onClick can dismiss it.
                dialog = new Dialog(SettingActivity.this, R.style.dialog);
                View view = View.inflate(SettingActivity.this, R.layout.pop_out_user, null);
                dialog.setContentView(view);
                initDialogView(view);
                dialog.setCanceledOnTouchOutside(true);
                // The window is dimmed to half while the dialog shows; a cancel by touching
                // outside or pressing back restores full opacity through the cancel listener.
                Utility.setWindowBackground(SettingActivity.this, 0.5f);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utility.setWindowBackground(SettingActivity.this, 1.0f);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Routes the dialog's confirm and cancel buttons to this activity's onClick.
     */
    protected void initDialogView(View view) {
        TextView tv_pop_sure = (TextView) view.findViewById(R.id.tv_pop_sure);
        TextView tv_pop_cancle = (TextView) view.findViewById(R.id.tv_pop_cancle);
        tv_pop_sure.setOnClickListener(this);
        tv_pop_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.setting_fanhui:
            finish();
            break;
        // 安全隐私
        case R.id.setting_security:
            intent.setClass(this, InfoSecurityActivity.class);
            startActivity(intent);
            break;

        case R.id.setting_dianbopay:
            intent.setClass(this, DianboPayAcitivity.class);
            startActivity(intent);
            break;

        case R.id.setting_about:
            intent.setClass(this, AboutWeActivity.class);
            startActivity(intent);
            break;

        // Both guides open the same LoadBannerActivity, differing only in the title and page
        // address extras.
        case R.id.setting_user:
            intent.setClass(this, LoadBannerActivity.class);
            intent.putExtra("title", "咨询者指南");
            intent.putExtra("url", "http://www.service.example/Manage/html/6029.html");
            startActivity(intent);
            break;

        case R.id.setting_teacher:
            intent.setClass(this, LoadBannerActivity.class);
            intent.putExtra("title", "咨询师指南");
            intent.putExtra("url", "http://www.service.example/Manage/html/2400.html");
            startActivity(intent);
            break;
        // Confirm logs out: preferences are cleared before the screen finishes, then the dialog is
        // dismissed and the field cleared.
        case R.id.tv_pop_sure:
            clearUserInfo();
            finish();
            dialog.dismiss();
            dialog = null;
            break;
        // dismiss does not invoke the cancel listener, so the window opacity is restored here
        // explicitly.
        case R.id.tv_pop_cancle:
            dialog.dismiss();
            Utility.setWindowBackground(this, 1.0f);
            dialog = null;
            break;
        default:
            break;
        }
    }

    /**
     * Removes each login-related preference key, covering every key RegisteActivity.setLoginDate
     * writes plus further keys such as "is_counselor", "email" and "is_password".
     */
    private void clearUserInfo() {
        Preference.RemovePreference(SettingActivity.this, "id");
        Preference.RemovePreference(SettingActivity.this, "auth");
        Preference.RemovePreference(SettingActivity.this, "nickname");
        Preference.RemovePreference(SettingActivity.this, "img");
        Preference.RemovePreference(SettingActivity.this, "is_counselor");
        Preference.RemovePreference(SettingActivity.this, "gs");
        Preference.RemovePreference(SettingActivity.this, "profe");
        Preference.RemovePreference(SettingActivity.this, "certification");
        Preference.RemovePreference(SettingActivity.this, "accountsid");
        Preference.RemovePreference(SettingActivity.this, "token");
        Preference.RemovePreference(SettingActivity.this, "voipaccount");
        Preference.RemovePreference(SettingActivity.this, "voippwd");
        Preference.RemovePreference(SettingActivity.this, "telnum");
        Preference.RemovePreference(SettingActivity.this, "pow");
        Preference.RemovePreference(SettingActivity.this, "email");
        Preference.RemovePreference(SettingActivity.this, "hs");
        Preference.RemovePreference(SettingActivity.this, "backimg");
        Preference.RemovePreference(SettingActivity.this, "is_password");
        Preference.RemovePreference(SettingActivity.this, "tel_top");
    }
}
