/*
 * Keeps downloaded images as files in a tormerex_img folder under the JVM temp directory, named by
 * the MD5 of the URL, and decodes them to Bitmaps. getImage downloads only when that file is
 * absent. download writes to a ".tmp" file first and renames it into place only after a full copy,
 * so a partly written download is never read as a cached image.
 */
package com.tormerex.utils.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormerex.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//图片文件缓存（临时目录），没有缓存时下载，不能在主线程调用
public class ImageFileCache {
	private static ImageFileCache instance;
	private File dir = new File(System.getProperty("java.io.tmpdir"), "tormerex_img");

	/**
	 * Lazily creates one shared instance; synchronized so two threads can't each create one.
	 */
	public static synchronized ImageFileCache getInstance() {
		if (instance == null) {
			instance = new ImageFileCache();
		}
		return instance;
	}

	public Bitmap getImage(String url) throws IOException {
		File file = new File(dir, MD5.Md5(url));
		if (!file.exists()) {
			download(url, file);
		}
		// decodeFile returns null when the file can't be decoded as an image.
		return BitmapFactory.decodeFile(file.getPath());
	}

	private void download(String url, File file) throws IOException {
		dir.mkdirs();
		File tmp = new File(dir, file.getName() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Ten seconds to connect and twenty per read; a non-200 answer throws before any file
			// is created.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		tmp.renameTo(file);
	}
}
