/*
 * Backs a picture pager that scrolls without end. Each page is a new ImageView, and its background
 * is set to a photo from the list picked by wrapping the page position. A photo is read from a
 * file under the app's files directory when that file exists. Otherwise it is downloaded using the
 * photo string as a URL and saved there. Loading runs on a worker thread, and the bitmap is passed
 * back through a Handler bound to the calling thread. A second method downloads an image over HTTP
 * and saves it to a given path without showing it.
 */
package com.pritedor.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pritedor.app.activitys.EduShareApplication;
import com.pritedor.app.beans.HomePhoto;
import com.pritedor.app.tools.ImgDealTool;
import com.pritedor.app.tools.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainAdapter extends PagerAdapter {

	Context context;
	List<HomePhoto> listimg;
	private DisplayImageOptions options;

	public MainAdapter(Context context, List<HomePhoto> listimg) {
		this.context = context;
		this.listimg = listimg;
	}

	// 获取当前要显示的view的数量
	@SuppressWarnings("deprecation")
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	// 生成相应位置上的View
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the position into the list, so with 3 photos position 7 shows photo 1; an empty
		// list makes the modulo divide by zero and throw.
		int index = position % listimg.size();
		// 设置相应页面的View的内容

		ImageView iv = new ImageView(context);
		
		
		getNetPhoto(iv,listimg.get(index).getPicture());
		 container.addView(iv);
		 return iv;
	}

	// 判断某个view和某个object是否有关联
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// 销毁相应位置的View
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	
	@SuppressLint("HandlerLeak")
	public void getNetPhoto(final ImageView view, final String name) {
		// Made with no Looper argument, so handleMessage runs on the thread that calls
		// getNetPhoto, and that thread must have a Looper; from instantiateItem this is the UI
		// thread, where views may be changed.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Acts only on the code the worker sends and only on a non-null bitmap, so a
				// failed load leaves the page without a background.
				if (msg.what == 4386) {
					if (msg.obj != null) {
						Drawable bd = new BitmapDrawable((Bitmap) msg.obj);
						view.setBackgroundDrawable(bd);
					}
				}
			};
		};
		// 在子线程中加载图片
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// The cache path is the files directory path with the photo string appended
				// directly; the same string is also used below as the download URL.
				String nativePath = EduShareApplication.getContext().getFilesDir() + name;
				// 1、先从本地文件中获取
				if (new File(nativePath).exists()) {
					// 本地已有图片
					try {
						// 根据图片的本地全路径，能够获取这张图片对应的文件流
						InputStream in = new FileInputStream(nativePath);
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					// 本地没有图片，需要去服务器请求
					// 先给出图片的全路径
					String path = name;
					try {
						URL url = new URL(path);
						InputStream in = url.openStream();
						bitmap = BitmapFactory.decodeStream(in);
						// 加载图片之后，保存到本地
						ImgDealTool.saveBitmap(nativePath, bitmap);
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Reached after both branches, including after a caught exception, so the handler
				// gets the bitmap or null.
				handler.sendMessage(handler.obtainMessage(4386, bitmap));

			}
		}.start();
	}
	
	
	/**
	 * Nothing is returned or posted back to the caller, and the bitmap is saved only if it decoded
	 * to a non-null value.
	 */
	public void getBitmapFromServer(final String netPath,final String nativePath) {
		
		new Thread() {
			public void run() {
				L.d("请求网络图片", netPath);
				HttpGet request = new HttpGet(netPath);
				HttpClient client = new DefaultHttpClient();
				
				try {
					HttpResponse response = client.execute(request);
					HttpEntity entity = response.getEntity();
					InputStream inStream = entity.getContent();
					Bitmap bmp = BitmapFactory
							.decodeStream(inStream);// 图片流
					if (bmp != null) {
						L.d("图片不为空", "图片不为空");
						ImgDealTool.saveBitmap(nativePath, bmp);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

}
