package com.tormerex.activity.hyzx;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tormerex.R;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.RootBaseFragmentActivity;

public class Help extends RootBaseFragmentActivity implements View.OnClickListener{
private WebView about_webview;
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.help);
		setHeaderName("帮助中心", this);
		initUI();
    }
    private void initUI(){
        about_webview=(WebView)findViewById(R.id.about_webview);
        about_webview.getSettings().setJavaScriptEnabled(true);
        about_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        about_webview.loadUrl(InterfaceUrl.URL_Help);
    }
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//返回
			case R.id.global_backLinear:
				this.finish();
				break;

		}
	}
}
