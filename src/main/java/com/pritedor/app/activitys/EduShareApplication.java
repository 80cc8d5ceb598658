/*
 * Application subclass that sets up libraries at process start and holds state shared across the
 * process. onCreate stores the static context before calling initImageLoader, because the loader
 * configuration reads getContext() to convert sizes; it then sets instance and hands it to
 * CCPAppManager. The user info, banner arrays, sign-up names and selected course id are plain
 * fields that other screens set and read through getters and setters. The string constants name
 * call-related intent actions and extra keys.
 */
package com.pritedor.app.activitys;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pritedor.app.beans.LoginInfo;
import com.pritedor.app.beans.User;
import com.pritedor.app.manager.CCPAppManager;
import com.pritedor.app.tools.LogUtil;
import com.pritedor.app.tools.SdCardTool;
import com.pritedor.app.tools.Util;

import im.fir.sdk.FIR;

import java.util.ArrayList;
import java.util.List;

public class EduShareApplication extends Application {
	public static final String ACTION_VIDEO_OUTCALL = "com.voip.demo.ACTION_VIDEO_OUTCALL";
	public static final String ACTION_VIDEO_INTCALL = "com.voip.demo.ACTION_VIDEO_INTCALL";
	public static final String ACTION_VOIP_OUTCALL = "com.voip.demo.ACTION_VOIP_OUTCALL";
	public static final String ACTION_VOIP_INCALL = "com.voip.demo.ACTION_VOIP_INCALL";
	public static final String VALUE_DIAL_SOURCE_PHONE ="srcPhone" ;
	public static final String VALUE_DIAL_MODE = "mode";
	public static final String VALUE_DIAL_NAME = "voip_name";
	public static final String VALUE_DIAL_VOIP_INPUT = "VoIPInput";
	public static final String VALUE_DIAL_MODE_FREE = "voip_talk";//and value for Voip call free
	public static final String VALUE_DIAL_MODE_BACK = "back_talk"; //and value for Voip call back
	public static final String VALUE_DIAL_MODE_VEDIO = "vedio_talk"; //and value for Voip call vedio
	public static final String VALUE_DIAL_MODE_DIRECT = "direct_talk"; //and value for direct call.
	
    /**
     * Not assigned anywhere in this class; getInstance returns instance instead.
     */
    private static EduShareApplication taiheApp = null;  
    static  Context context;

    public User user; // 用户信息
    public Object obj;
    /**
     * Static, so one list is shared by the whole process.
     */
    public static  List<Activity> activityList = new ArrayList<Activity>();
    public List<String> bmlist;// 首页报名人名
    public String[] bannertitle;
	public String[] banneraddr;

    String kindId = "";// 首页选中课程的id	
	public LoginInfo loginInfo = null;

	private static EduShareApplication instance;

	public EduShareApplication() {
	}

	public static EduShareApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		FIR.init(this);
		super.onCreate();
        // Must precede initImageLoader; otherwise px2dip would receive a null context.
        context=this;
		SdCardTool.CreatePath();
		initImageLoader(this);
		// getInstance returns null until this line has run.
		instance = this;
		CCPAppManager.setContext(instance);
		JPushInterface.setDebugMode(true);// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);
	}

	/**
	 * Does nothing when the audio service is unavailable.
	 */
	public void setAudioMode(int mode) {
		AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			audioManager.setMode(mode);
		}
	}


	/**
	 * 获取 是否开启抓取日志 的开关的状态
	 */
	public boolean getLoggingSwitch() {
		boolean isLogging = false;
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			// Reads the boolean meta-data "LOGGING" from the manifest; a missing key yields false.
			isLogging = appInfo.metaData.getBoolean("LOGGING");
			LogUtil.w("[ECApplication - getLogging] logging is: " + isLogging);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return isLogging;
	}
	
	public static Context getContext() {
		return context;
	}

	public User getMyInfo() {
		return user;
	}

	public void setMyInfo(User user) {
		this.user = user;
	}

	public List<String> getBmlist() {
		return bmlist;
	}

	public void setBmlist(List<String> bmlist) {
		this.bmlist = bmlist;
	}

	public String[] getBannertitle() {
		return bannertitle;
	}

	public void setBannertitle(String[] bannertitle) {
		this.bannertitle = bannertitle;
	}

	public String[] getBanneraddr() {
		return banneraddr;
	}

	public void setBanneraddr(String[] banneraddr) {
		this.banneraddr = banneraddr;
	}
	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}
	//网络图片加载配置
	public static void initImageLoader(Context context) {
		// Worker threads run at NORM_PRIORITY - 2, i.e. 3. The disk cache is 50 × 1024 × 1024 =
		// 52,428,800 bytes with MD5 file names. Memory-cached images are capped at px2dip(70) on
		// each side. LIFO order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50
																										// Mb
				.memoryCacheExtraOptions(Util.px2dip(EduShareApplication.getContext(), 70), 
						Util.px2dip(EduShareApplication.getContext(),70)).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for releaseapp
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}
