/*
 * Writes a bitmap as a JPEG at quality 100 into the app's external files directory. It returns the
 * file's absolute path, or null when opening or writing the file throws.
 */
package com.zalnolia.business.settingActivity.uploadpic;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片保存为文件
 */
public class FileUtil {

	/** 把bitmap以JPEG保存到外部存储的应用目录, 返回文件路径, 失败返回null */
	public static String saveFile(Context c, String fileName, Bitmap bitmap) {
		// An existing file with the same name is overwritten.
		File file = new File(c.getExternalFilesDir(null), fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
