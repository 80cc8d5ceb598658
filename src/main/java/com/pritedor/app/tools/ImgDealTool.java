package com.pritedor.app.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具：压缩、裁剪、旋转、保存
 */
public class ImgDealTool {
	private static final float MAX_LONG = 800f;	// 压缩后长边的最大值
	private static final float MAX_SHORT = 480f;	// 压缩后短边的最大值

	/**
	 * 网络图片的显示配置(内存和磁盘缓存)
	 */
	public static DisplayImageOptions getInterNetImage() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 按比例缩小图片，长边约800、短边约480以内
	 */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 先只读取宽高
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		int longSide = w > h ? w : h;
		int shortSide = w > h ? h : w;
		int be = (int) Math.max(longSide / MAX_LONG, shortSide / MAX_SHORT);	// 缩放比，1表示不缩放
		if (be <= 0) {
			be = 1;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * 从中间裁剪出正方形
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = w > h ? h : w;
		int x = (w - side) / 2;
		int y = (h - side) / 2;
		return Bitmap.createBitmap(bitmap, x, y, side, side);
	}

	/**
	 * 把图片旋转degree度(相机照片按拍摄方向转正)
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 把图片保存到path
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(path));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把图片保存到fileName(完整路径)，返回保存的路径
	 */
	public static String saveMyBitmap(String fileName, Bitmap bitmap) {
		saveBitmap(fileName, bitmap);
		return fileName;
	}
}
