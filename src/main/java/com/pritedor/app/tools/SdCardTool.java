/*
 * Creates the app's "edu" storage folder and records its path in static fields. CreatePath uses
 * external storage when it is mounted and stores the path in SDHomePath; otherwise it uses the
 * data directory and stores the path in HomePath. A call sets only one of the two fields, so
 * callers run CreatePath first and then check which getter returns non-null.
 */
package com.pritedor.app.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * SD卡的工具类
 * 在sd卡下建立文件夹
 */
public class SdCardTool {
	private static String SDHomePath = null;	// SD卡下的edu目录
	private static String HomePath = null;	// data目录下的edu目录
	
	/**
	* 创建软件的存储目录
	*/
	public static void CreatePath()
	{
		String sdStatus = Environment.getExternalStorageState();
		
		try{
			//优先使用SD卡中的edu目录
			if(sdStatus.equals(Environment.MEDIA_MOUNTED)){
				Log.v("--SdCardTool--", "SD卡正常挂载");
				File sdDir = Environment.getExternalStorageDirectory();
				//SD卡根目录
				SdCardTool.setSDHomePath(sdDir+File.separator+"edu");
				File sdDirFile = new File(SdCardTool.getSDHomePath());
				if(sdDirFile.exists() == false){
					sdDirFile.mkdirs();
				}
			}
			//其次使用data/data目录
			else
			{
				Log.v("--SdCardTool--", "SD卡没有正常挂载");
				File dataDir = new File(Environment.getDataDirectory()
							+File.separator+"data"+File.separator+"edu");
				// A missing data folder is made first; HomePath is set once the folder stands.
				if(dataDir.exists() || dataDir.mkdirs()){
					SdCardTool.setHomePath(dataDir+"");
					File PathFile = new File(SdCardTool.getHomePath());
					if(PathFile.exists() == false){
						PathFile.mkdirs();
					}
				}
			}	
		}
		catch(Exception e)
		{	
			// Exceptions are logged and swallowed, so the path fields keep whatever values they
			// had.
			Log.e("SdCardTool CreatePath Exception", e.getMessage());
			e.printStackTrace();	
		}
		
	}

    public static String getSDHomePath() {
        return SDHomePath;
    }

    public static void setSDHomePath(String sDHomePath) {
        SDHomePath = sDHomePath;
    }

    public static String getHomePath() {
        return HomePath;
    }

    public static void setHomePath(String homePath) {
        HomePath = homePath;
    }


}
