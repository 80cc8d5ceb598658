/*
 * Reads and overwrites text files as UTF-8, with shortcuts for a fixed search-history file in the
 * app's files directory. I/O errors are printed and swallowed, and reads return whatever was read
 * before the error.
 */
package com.pritedor.app.tools;

import com.pritedor.app.activitys.EduShareApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把接口返回的json缓存到文件，下次先从文件读取
 */
public class FileCache {
	private static final String SEARCH_LOG = "searchlog.json";	// 搜索记录文件名

	/**
	 * 搜索记录文件，放在应用的files目录
	 */
	private static File getSearchLogFile() {
		// Depends on EduShareApplication.getContext() returning a context at the time of the call.
		return new File(EduShareApplication.getContext().getFilesDir(), SEARCH_LOG);
	}

	/**
	 * 按行读取文件的全部内容，文件不存在或读取失败时返回已读到的部分(可能为空字符串)
	 */
	public static String readFileByLines(File file) {
		StringBuilder sb = new StringBuilder();
		// A missing file gives an empty string without raising an error.
		if (!file.exists()) {
			return sb.toString();
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so line breaks are dropped: "a\nb" reads
				// back as "ab".
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 读取本地保存的搜索记录
	 */
	public static String readFileByLines() {
		return readFileByLines(getSearchLogFile());
	}

	/**
	 * 用内容覆盖文件
	 */
	public static void saveAsFileWriter(File file, String content) {
		Writer writer = null;
		try {
			// append false truncates the file, so each save replaces the previous content.
			writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
			writer.write(content);
		} catch (IOException e) {
			// A failed write is only logged; callers get no signal, and the file may be left
			// partly written.
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存搜索记录
	 */
	public static void saveAsFileWriter(String content) {
		saveAsFileWriter(getSearchLogFile(), content);
	}
}
