/*
 * Supplies drawables for Html.fromHtml. On a memory-cache hit it returns the bitmap at its pixel
 * size. On a miss it starts a background fetch through the file cache into the memory cache and
 * returns a transparent drawable of zero size. The fetched image appears only when the HTML is
 * rendered again.
 */
package com.tormerex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.tormerex.network.DefaultThreadPool;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

//Html 中的图片：内存缓存里有就显示，没有就先显示空白占位，并在后台下载到缓存（下次显示）
public class ImageGetter implements Html.ImageGetter {
	private ImageFileCache fileCache;
	private ImageMemoryCache memoryCache;

	public ImageGetter(ImageFileCache fileCache, ImageMemoryCache memoryCache) {
		this.fileCache = fileCache;
		this.memoryCache = memoryCache;
	}

	@Override
	public Drawable getDrawable(String source) {
		//相对路径的图片在图片地址下
		final String url = source.startsWith("http") ? source : ApplicationGlobal.imgUrl + source;
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			// Html lays out the image by its bounds, so they must be set; here they match the
			// bitmap's pixel size, for example 200x100.
			Drawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			return drawable;
		}
		DefaultThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap b = fileCache.getImage(url);
					if (b != null) {
						memoryCache.addBitmapToCache(url, b);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Zero bounds make the placeholder take no space, so the text lays out as if the image
		// were absent.
		Drawable placeholder = new ColorDrawable(Color.TRANSPARENT);
		placeholder.setBounds(0, 0, 0, 0);
		return placeholder;
	}
}
