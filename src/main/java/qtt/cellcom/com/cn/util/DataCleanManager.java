/*
 * Measures and clears the app's internal cache directory, plus the external one when external
 * storage is mounted. Both operations walk directories recursively, and getFormatSize turns a byte
 * total into short text in the largest unit where the value is at least 1.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存大小与清理（内部和外部cache目录）
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache counts only while storage is mounted; getFolderSize also treats a
		// null directory as 0 bytes.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** 删除目录下的全部内容，目录本身保留 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// listFiles returns null on an I/O error or a missing permission, so that directory is
		// skipped.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are emptied first because File.delete removes only empty directories.
				deleteDir(child);
			}
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] list = file.listFiles();
		if (list != null) {
			for (File f : list) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** 0K、12.50KB、3.20MB、1.05GB */
	public static String getFormatSize(double size) {
		// Example: 1,310,720 bytes is 1280 KB, which is 1.25 MB, giving "1.25MB"; anything under
		// 1024 bytes gives "0K".
		double kilo = size / 1024;
		if (kilo < 1) {
			return "0K";
		}
		double mega = kilo / 1024;
		if (mega < 1) {
			return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double giga = mega / 1024;
		if (giga < 1) {
			return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
