package com.pritedor.app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * 列表中的网络图片加载
 * 列表滑动(isBusy)时只用内存缓存中的图片，停下后再从网络加载
 */
public class MyImageLoader {
	private ImageLoader imageLoader;

	public MyImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
		// 应用没有初始化过ImageLoader时使用默认配置
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * 显示url的图片
	 * @param isBusy 为true时只从内存缓存取，缓存中没有则不加载
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isBusy) {
		if (isBusy) {
			List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, imageLoader.getMemoryCache());
			if (!cached.isEmpty()) {
				imageView.setImageBitmap(cached.get(0));
			}
			return;
		}
		imageLoader.displayImage(url, imageView, ImgDealTool.getInterNetImage());
	}
}
