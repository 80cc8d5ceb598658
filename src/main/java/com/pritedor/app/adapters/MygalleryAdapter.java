/*
 * Feeds a Gallery with images that repeat in a loop. Each picture loads on a background thread,
 * from a copy in the app's files directory when one exists, otherwise from the network, and a
 * downloaded picture is saved there for later. getView wraps the position into the list, and
 * getNetPhoto posts the decoded bitmap back through a Handler to set it on the row's ImageView.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pritedor.app.activitys.EduShareApplication;
import com.pritedor.app.beans.HomePhoto;
import com.pritedor.app.tools.ImgDealTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 文件名：MygalleryAdapter
 *
 * 描述：自定义图片轮播Adapter
 *
 */
public class MygalleryAdapter extends BaseAdapter{
	private List<HomePhoto> imgList;

	/** Context对象 */
	private Context _context;

	public MygalleryAdapter(Context c,List<HomePhoto> imgList) {
		super();
		_context=c;
		this.imgList=imgList;
	}
	public int getCount() {
		// Reporting Integer.MAX_VALUE rows lets the gallery scroll as if endless. An empty list
		// reports 0, so the modulo in getView never runs with a zero size.
		return imgList.isEmpty() ? 0 : Integer.MAX_VALUE;

	}

	public Object getItem(int position) {
		// Returns the raw position, not a HomePhoto.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if(convertView == null){
			mHolder = new ViewHolder();
			ImageView imageView = new ImageView(_context);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			convertView = imageView;
			mHolder.imageView = imageView;
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Wraps the virtual position into the list: with 3 photos, position 7 shows photo 7 % 3 =
		// 1.
		getNetPhoto(mHolder.imageView, imgList.get(position % imgList.size()).getPicture());
		return convertView;
	}

	public void getNetPhoto(final ImageView view,final String name ){
		
		// Created on the calling thread, which is the UI thread during getView, so handleMessage
		// can update the ImageView.
		final
		Handler  handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null bitmap, from a failed read or download, leaves the view's current image
				// unchanged.
				if (msg.what==0x1122&&msg.obj!=null) {
					view.setImageDrawable(new BitmapDrawable((Bitmap) msg.obj));
				}
				
			}
		};
		
		new Thread (){
			@Override
			public void run() {
				Bitmap bitmap = null;
				// The picture string is appended directly to the files-directory path, so the same
				// string serves as the cache path and as the download URL.
				String nativePath = EduShareApplication.getContext().getFilesDir()+name;
				if (new File(nativePath).exists()) {
					try {
						FileInputStream in = new FileInputStream(nativePath);
						bitmap = BitmapFactory.decodeStream(in);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else {
					try					
					{
						URL url = new URL(name);
						InputStream is = url.openStream();
						bitmap = BitmapFactory.decodeStream(is);
						ImgDealTool.saveBitmap(nativePath, bitmap);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(handler.obtainMessage(0x1122, bitmap));
			}

		}.start();
	} 

	private static class ViewHolder {
		ImageView imageView;
	}
}
