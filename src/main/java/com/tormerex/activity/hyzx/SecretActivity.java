/*
 * Shows a privacy policy page by loading the URL from the launching intent's "url" extra into a
 * WebView with JavaScript enabled; the header back control finishes the activity.
 */
package com.tormerex.activity.hyzx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tormerex.R;
import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 
 * 隐私政策
 * SecretActivity
 * 
 */
public class SecretActivity extends  RootBaseFragmentActivity implements View.OnClickListener {

	private WebView about_webview;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setHeaderName("隐私政策", this);
		initUI();
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		
		about_webview=(WebView)findViewById(R.id.about_webview);
		//启动JavaScript执行能力
		about_webview.getSettings().setJavaScriptEnabled(true);
		//滚动样式
		about_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		Intent intent = getIntent();
		// The extra is passed to loadUrl unchecked, so the caller decides which page is shown.
		String str = intent.getStringExtra("url");
		about_webview.loadUrl(str);
	}

	@Override
	public void onClick(View v) {
		// Only the header back area is handled; other clicks do nothing.
		switch (v.getId()) {
		case R.id.global_backLinear:
			finish();
			break;

		default:
			break;
		}
	}

}
