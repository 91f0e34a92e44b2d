/*
 * File-system helpers for checking external storage, creating directories and files, copying a
 * stream to a file, deleting recursively, and Base64-encoding files or bitmaps. saveFile relies on
 * createPath to make the parent directory before it opens the file. delete hands off to deleteFile
 * or deleteDirectory, and deleteDirectory recurses, removing each child before the directory
 * itself. Most failures are reported through return values (false, null or an empty string) plus
 * log or console output, rather than thrown exceptions.
 */
package qtt.cellcom.com.cn.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	/**
	 * Buffer size in bytes for saveFile's copy loop, so each read takes up to 4 KB.
	 */
	private static int FILE_SIZE = 4 * 1024;
	/**
	 * 判端sdcard是否存在
	 * 
	 * @return
	 */
	public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		// Only the fully mounted state counts. A read-only mount or an absent card returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 创建目录
	 * 
	 * @param path
	 * @return
	 */
	public static boolean createPath(String path) {
		File f = new File(path);
		if (!f.exists()) {
			// mkdirs also creates missing parent directories, and it returns false if the
			// directory cannot be made.
			Boolean ok = f.mkdirs();
			Log.i("FileUtil", "create dir:" + path + ":" + ok.toString());
			return ok;
		}
		return true;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param path
	 * @return 返回文件夹路径
	 */
	public static File createFileCatalogue(String path) {

		// 创建文件夹
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File createFile(String path, String fileName) {
		File file = new File(path, fileName);
		// An existing file is deleted first so the caller gets an empty file instead of old
		// content. An IOException from createNewFile is only printed, and the File is returned
		// anyway.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static boolean exists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static File saveFile(String path, InputStream is) {
		OutputStream os = null;
		File f = null;
		try {
			f = new File(path);
			String dirPath = f.getParent();
			// The parent directory has to exist before FileOutputStream can open the file. If it
			// can't be made, null is returned without reading the input.
			if (!createPath(dirPath)) {
				Log.e("FileUtil", "can't create dir:" + dirPath);
				return null;
			}
			if(!f.exists()){
			f.createNewFile();}
			os = new FileOutputStream(f);
			byte[] bytes = new byte[FILE_SIZE];
			int legth = 0;
			// Copies until read returns -1, writing only the bytes filled in each pass. The input
			// stream is not closed here, so the caller still owns it.
			while ((legth = is.read(bytes)) != -1) {
				os.write(bytes, 0, legth);
			}
			os.flush();
		} catch (IOException e) {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e1) {
				}
			}
			// Any I/O error yields null, and whatever was already written stays on disk.
			return null;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
		return f;
	}

	/**
	 * get Drawable from a local picture file
	 * 
	 * @param imageURL
	 *            image file path
	 * @return Drawable
	 */
	public static Drawable getImageDrawable(String imageURL) {
		if (!exists(imageURL))
			return null;
		try {
			InputStream is = new FileInputStream(new File(imageURL));
			try {
				// A decode or read error is logged and null is returned. The finally block closes
				// the stream in either case.
				Drawable d = Drawable.createFromStream(is, "img");
				return d;
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("FileUtil", e.getMessage());
		}
		return null;
	}
	 /**
	  * 获取指定目录下的所有文件路径
	  *
	  * @param dirPath
	  * @return
	  */
	 public static List<String> getFilePathFromSD(String dirPath) {
	  File destDir = new File(dirPath);
	  // A missing directory is created, so the caller gets an empty list rather than a failure.
	  if (!destDir.exists()) {
	   destDir.mkdirs();
	  }
	  List<String> filePathList = new ArrayList<String>();
	  File[] files = destDir.listFiles();
	  // listFiles returns null when listing fails, and in that case the list simply stays empty.
	  for (int i = 0; files != null && i < files.length; i++) {
	   filePathList.add(files[i].getPath());
	  }

	  return filePathList;
	 }

	
	/**
	 * 删除文件或目录
	 * 
	 * @param path
	 *            文件或目录的绝对路径
	 * @return 返回操作是否成功 成功为true，失败为false
	 */
	public static boolean delete(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isFile()) {
				return deleteFile(path);
			} else {
				return deleteDirectory(path);
			}
		} else {
			System.out.println("删除文件失败:" + path + "不存在！");
			return false;
		}
	}

	/**
	 * 删除一个文件
	 * 
	 * @param path
	 *            String 文件路径和文件名
	 * @return 返回操作是否成功 成功则返回true，否则返回false
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() && file.isFile() && file.delete();
	}

	/**
	 * 删除目录及目录下的文件
	 * 
	 * @param dirPath
	 *            目录名
	 * @return 返回操作是否成功 成功则返回true，否则返回false
	 */
	public static boolean deleteDirectory(String dirPath) {

		// 如果dir路径不以文件分隔符(File.separator)结尾，自动添加文件分隔符
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		File dir = new File(dirPath);
		if (!dir.exists() || !dir.isDirectory()) {
			System.out.println("删除目录失败：" + dirPath + "不存在！");
			return false;
		}
		boolean flag = true;
		// 将path目录下所有文件及子目录删除
		File[] files = dir.listFiles();
		// Stops at the first child that can't be removed, leaves the remaining children in place,
		// and reports false.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除子目录
			else if (files[i].isDirectory()) {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag) {
			System.out.println("删除目录失败！");
			return false;
		}
		// 删除当前目录
		if (dir.delete()) {
			System.out.println("删除目录" + dirPath + "成功！");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将一个文件转化为字符串
	 * 
	 * @param filePath
	 * @return
	 */
	public static String encodeBase64File(String filePath) {
		try {
			File file = new File(filePath);
			FileInputStream inputFile = new FileInputStream(file);
			// The buffer is sized to the whole file length and filled by a single read call. Any
			// exception makes the method return an empty string.
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			return Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据bitmap构建base64字符串
	 * 
	 * @param bit
	 * @return
	 */
	public static String bitmap2StrByBase64(Bitmap bit) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 40, trading image detail for a shorter Base64 string.
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);

	}
}
