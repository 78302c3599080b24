/*
 * Shared loader that sets a default background at once and then looks up the image on a pool
 * thread, first in the memory cache and then in the file cache. On success it posts back to the
 * main thread to set the bitmap as the view's background and call the callback. The loader keeps
 * only the application context.
 */
package com.tormerex.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tormerex.network.DefaultThreadPool;

//在后台线程加载图片，加载好后在主线程设为 view 的背景
public class AsynImageLoader_LinearLayout {
	private static AsynImageLoader_LinearLayout instance;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void loadImage(String imageUrl, Bitmap bitmap);
	}

	private AsynImageLoader_LinearLayout(Context context) {
		this.context = context;
	}

	public static synchronized AsynImageLoader_LinearLayout getInstance(Context context) {
		if (instance == null) {
			instance = new AsynImageLoader_LinearLayout(context.getApplicationContext());
		}
		return instance;
	}

	//先显示默认图片 defaultResId，加载好后换成 imageUrl 的图片
	public void showImageAsyn(final View view, final String imageUrl, int defaultResId, final ImageCallback callback) {
		// Runs on the caller's thread and changes the view, so showImageAsyn must be called from
		// the main thread.
		view.setBackgroundResource(defaultResId);
		final ImageMemoryCache memoryCache = ImageMemoryCache.getInstance(context);
		DefaultThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = memoryCache.getBitmapFromCache(imageUrl);
				if (bitmap == null) {
					try {
						bitmap = ImageFileCache.getInstance().getImage(imageUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If both caches miss or throw, the default background stays and the callback
					// is never called.
					if (bitmap == null) {
						return;
					}
					memoryCache.addBitmapToCache(imageUrl, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), result));
						// The callback is called without a null check, so callers must pass one.
						callback.loadImage(imageUrl, result);
					}
				});
			}
		});
	}
}
