/*
 * One shared LruCache of bitmaps keyed by URL, with its size limit in bytes derived from the app's
 * memory class.
 */
package com.tormerex.utils.imageload;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

//图片内存缓存，占应用可用内存的 1/8
public class ImageMemoryCache {
	private static ImageMemoryCache instance;
	private LruCache<String, Bitmap> cache;

	private ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The limit is one eighth of the memory class converted to bytes: 64 MB gives 8,388,608.
		// sizeOf returns each bitmap's byte count, so entries are measured in the same unit as the
		// limit.
		cache = new LruCache<String, Bitmap>(memClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageMemoryCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageMemoryCache(context.getApplicationContext());
		}
		return instance;
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
