/*
 * Each instance holds one editor on the private exam_mobile preferences. Reads go straight to the
 * stored values, so a put is not visible to the getters until commit() writes it. Separate
 * instances have separate editors.
 */
package com.tormerex.utils;

import android.content.Context;
import android.content.SharedPreferences;

//"exam_mobile" 配置文件的读写，put/remove 之后 commit 才保存
public class SharedPrenfenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPrenfenceUtil(Context context) {
		sp = context.getSharedPreferences("exam_mobile", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getStringValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putStringValue(String key, String value) {
		editor.putString(key, value);
	}

	public int getIntValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putIntValue(String key, int value) {
		editor.putInt(key, value);
	}

	public void removeValue(String key) {
		editor.remove(key);
	}

	public void commit() {
		// Writes synchronously on the calling thread; the result is discarded, so a failed write
		// goes unnoticed.
		editor.commit();
	}
}
