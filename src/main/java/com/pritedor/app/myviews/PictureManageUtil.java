/*
 * Helpers for camera photos: decode a downscaled bitmap and read the photo's EXIF rotation in
 * degrees.
 */
package com.pritedor.app.myviews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照图片的压缩读取和方向
 */
public class PictureManageUtil {

	/** 边长不超过这个像素数 */
	private static final int MAX_SIDE = 800;

	/**
	 * 按比例缩小读入图片
	 */
	public static Bitmap getCompressBm(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the power-of-two sample size until both sides fit within MAX_SIDE. For example,
		// a 3000x2000 photo needs 4, which gives about 750x500.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 照片需要旋转的角度
	 */
	public static int getCameraPhotoOrientation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation tags map to degrees; normal, mirrored and unknown
			// values, and files that can't be read, all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
