/*
 * Extracts a filename's extension, starting from its last dot.
 */
package com.pritedor.app.tools;

/**
 * 文件名工具
 */
public class FileUtils {

	/**
	 * 文件的扩展名，带点（如 ".png"）；没有扩展名时为空串
	 */
	public static String getExtension(String filename) {
		if (filename == null) {
			return "";
		}
		int dot = filename.lastIndexOf('.');
		// A dot before the last slash belongs to a directory name, so "dir.v2/file" gives "" while
		// "a/b.tar.gz" gives ".gz".
		if (dot < 0 || dot < filename.lastIndexOf('/')) {
			return "";
		}
		return filename.substring(dot);
	}
}
