/*
 * Manages one flat directory on external storage. Instance methods save bitmaps, copy files and
 * check for cached files; the static methods download a URL into the directory and list a
 * directory's files. Cached downloads are named by the URL's hashCode plus an extension, the same
 * scheme NatureService uses when it plays a track. All writes go through writeFile.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.garratra.hearing.model.AudioFileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件缓存: 下载、保存和列出应用目录下的文件.
 * Every file, whatever the mode, lives in DIR_PATH.
 */
public class FileDownloader {

	/** 应用文件目录，以"/"结尾 **/
	public static final String DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/hearing/";

	public FileDownloader(Context context, int mode) {
		// Context and mode are not used; the call only makes sure the directory exists.
		new File(DIR_PATH).mkdirs();
	}

	/**
	 * 缓存目录，以"/"结尾
	 */
	public String getDirectory() {
		return DIR_PATH;
	}

	public String getDirPath() {
		return getDirectory();
	}

	public String getCacheDir() {
		return getDirectory();
	}

	public boolean exists(String fileName) {
		return new File(getDirectory(), fileName).exists();
	}

	/**
	 * 地址对应的缓存文件(地址的hashCode加扩展名)是否存在
	 */
	public boolean hasCachedFile(String url, String ext) {
		// A negative hash gives a name beginning with "-", and two URLs with the same hash share
		// one file.
		return exists(String.valueOf(url.hashCode()) + ext);
	}

	public void saveBitmap(String fileName, Bitmap bitmap) {
		try {
			OutputStream out = new FileOutputStream(new File(getDirectory(), fileName));
			// Always writes JPEG at quality 100, whatever extension fileName has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把文件复制到缓存目录
	 *
	 * @param sourcePath 源文件路径
	 * @param fileName 缓存中的文件名
	 */
	public void copyFile(String sourcePath, String fileName) {
		try {
			InputStream in = new FileInputStream(sourcePath);
			// An existing file with that name is overwritten.
			writeFile(in, new File(getDirectory(), fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save(String sourcePath, String fileName) {
		copyFile(sourcePath, fileName);
	}

	public void saveAs(String sourcePath, String fileName) {
		copyFile(sourcePath, fileName);
	}

	/**
	 * 下载文件到应用目录
	 *
	 * @return 文件路径，失败返回null
	 */
	public static String downloadFile(String url, String fileName) {
		try {
			// The directory is created here too, because this static method may run before any
			// instance has been made.
			new File(DIR_PATH).mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			File file = new File(DIR_PATH, fileName);
			writeFile(connection.getInputStream(), file);
			connection.disconnect();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 列出目录下的文件，标题为文件名，副标题为文件路径
	 *
	 * @return 目录不存在时返回null
	 */
	public static List<AudioFileItem> listFiles(String dirPath) {
		// listFiles returns null when the path is missing or is not a directory. The order is
		// whatever the file system gives.
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return null;
		}
		List<AudioFileItem> items = new ArrayList<AudioFileItem>();
		for (File file : files) {
			// Subdirectories are skipped.
			if (file.isFile()) {
				AudioFileItem item = new AudioFileItem();
				item.name = file.getName();
				item.path = file.getAbsolutePath();
				items.add(item);
			}
		}
		return items;
	}

	private static void writeFile(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		// Both streams are closed on success, so callers must not reuse in.
		out.close();
		in.close();
	}
}
