/*
 * Shows the current release's description and version number from MyApplication.appVersion, then
 * downloads the APK and hands it to the system package installer. The upgrade button starts a
 * worker thread. That thread splits the app URL into base, name and extension, and downLoadFile
 * streams the file into the app's external files directory. Progress (what 2) and completion (what
 * 1) reach mHandler on the UI thread. The finishFile field is written by the worker and read by
 * the handler and by the install button, which the handler only reveals after a successful
 * download.
 */
package com.tormerex.activity.hyzx;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 版本更新
 */
public class UpgradeApp extends RootBaseFragmentActivity implements
		View.OnClickListener {
	private TextView upgrade_description;
	private TextView upgrade_version;
	private Button upgrade_btn;
	private Button upgrade_install;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgradeapp);
		this.setHeaderName("版本更新", this);
		initUI();
	}

	private void initUI() {
		// 版本描述
		upgrade_description = (TextView) findViewById(R.id.upgrade_description);
		upgrade_description.setText(Html.fromHtml(MyApplication.appVersion
				.getApp_des()));
		// 版本号
		upgrade_version = (TextView) findViewById(R.id.upgrade_version);
		upgrade_version.setText(MyApplication.appVersion.getApp_version());

		// 立即升级
		upgrade_btn = (Button) findViewById(R.id.upgrade_btn);
		upgrade_btn.setOnClickListener(this);
		// 安装
		upgrade_install = (Button) findViewById(R.id.upgrade_install);
		upgrade_install.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's back area is given this activity as listener in onCreate, so its clicks
		// arrive here.
		case R.id.global_backLinear:
			this.finish();
			break;
		case R.id.upgrade_btn:
			// Disabling the button stops a second download thread from starting; the handler
			// re-enables it only when the download fails.
			upgrade_btn.setEnabled(false);
			upgrade();// 升级操作
			break;
		case R.id.upgrade_install:
			openFile(finishFile);
			break;
		default:
			break;
		}
	}

	/**
	 * 升级
	 */
	private void upgrade() {
		new Thread() {
			public void run() {
				// 得到地址
				String appUrl = MyApplication.appVersion.getApp_url();
				// For an app_url ending in "app/1.0.apk", fileType is ".apk", fileName is "1.0"
				// and srcUrl is everything up to and including "app/".
				String fileType = appUrl.substring(appUrl.lastIndexOf("."),
						appUrl.length());
				// 得到版本名（例如1.0.apk中的1.0）
				String fileName = appUrl.substring(appUrl.lastIndexOf("/") + 1,
						appUrl.lastIndexOf("."));
				// 得到去除版本名的链接地址
				String srcUrl = appUrl.substring(0, appUrl.lastIndexOf("/") + 1);
				// 下载
				Looper.prepare();
				finishFile = downLoadFile(srcUrl, fileName, fileType);
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Built without an explicit Looper, so it binds to the thread that creates the activity (the
	 * UI thread), where widget updates are allowed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null file means downLoadFile returned early on a bad URL or an IOException, or
				// it saw an error status code.
				if (finishFile == null) {
					// 下载失败：恢复按钮，可以再试
					upgrade_btn.setText("立即升级");
					upgrade_btn.setEnabled(true);
					Toast.makeText(UpgradeApp.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				}
				// Swapping to the install button lets the user reopen the installer after
				// dismissing it.
				upgrade_btn.setVisibility(View.GONE);
				upgrade_install.setVisibility(View.VISIBLE);
				openFile(finishFile);
				break;
			case 2:
				upgrade_btn.setText(msg.obj.toString());
				break;
			}
		};
	};
	private File finishFile;

	/**
	 * 下载文件
	 * 
	 * @param srcUrl
	 * @param filename
	 * @param fileType
	 * @return 下载好的文件，下载失败时为 null
	 */
	protected File downLoadFile(String srcUrl, String filename,
			String fileType) {
		// The name is percent-escaped byte by byte and the extension appended: "1.0" becomes
		// "%31%2e%30.apk". The same string is used both in the request URL and as the local file
		// name.
		filename = chineseToHexString(filename) + fileType;
		File sdCardFile = new File(getExternalFilesDir(null) + "/");
		if (!sdCardFile.exists()) {
			sdCardFile.mkdir();
		}

		// 写入数据的文件
		File file = new File(getExternalFilesDir(null) + "/" + filename);

		try {
			// 获取网络连接
			URL url = new URL(srcUrl + filename);
			try {
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				// Opening the input stream sends the request; HttpURLConnection reports an error
				// status here as an IOException, which the catch turns into a null result.
				InputStream inputStream = connection.getInputStream();
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				// 字节缓存
				byte[] buffer = new byte[256];
				int l = 0;
				connection.connect();
				// 得到文件大小
				int fileSize = connection.getContentLength();

				// 处理连接超时时间
				if (connection.getResponseCode() < 400) {
					int count = 0;
					int frontPercent = 0;
					while (null != inputStream) {
						l = inputStream.read(buffer);
						if (l <= 0) {
							break;
						}
						fileOutputStream.write(buffer, 0, l);
						count += l;
						// 得到当前百分比
						int percent = count * 100 / fileSize;
						// 只有百分比变化才更新
						if (percent > frontPercent) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = percent + "%";
							frontPercent = percent;
							mHandler.sendMessage(msg);
						}
					}
				} else {
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
					// Clearing the file sends the handler into its failure branch.
					file = null;
				}
				// 断开连接，释放资源
				connection.disconnect();
				fileOutputStream.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		return file;
	}

	/**
	 * 打开文件
	 * 
	 * @param file
	 */
	private void openFile(File file) {
		Log.i("OpenFile", file.getName());
		try {
			Intent intent = new Intent();
			// 跳转到打开下载文件获取列表的Intent
			intent.setAction(Intent.ACTION_VIEW);
			// 设置为默认的下载获取列表，（可以设置为浏览器类型获取列表）
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 适配7.0
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				 Uri apkUri = FileProvider.getUriForFile(UpgradeApp.this, "com.tormerex.fileProvider", file);
				 Log.d("======", "apkUri=" +apkUri);
				 // 授予临时读写权限
				 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				 intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			 }else{
				 intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			 }
			startActivity(intent);
		} catch (Exception e) {
			Log.d("======", e.getMessage());
			Toast.makeText(this, "文件解析失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Converts each byte of the string, in the platform default charset, to lowercase hex with a
	 * leading %. (256 + b) % 256 maps signed bytes to 0..255, so -28 becomes 228, written "e4".
	 * The raw name is also shown as a toast, so the calling thread needs a Looper. Null or empty
	 * input returns "".
	 */
	public String chineseToHexString(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		if (str != null && str.length() > 0) {
			byte[] bytes = str.getBytes();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(Integer.toHexString((256 + bytes[i]) % 256) + " ");
			}
			// The trailing space becomes a trailing %, which the substring drops before a leading
			// % is added.
			String unicode = sb.toString().replace(" ", "%");
			unicode = "%"
					+ unicode.substring(0, unicode.lastIndexOf("%"));
			return unicode;
		} else {
			return "";
		}
	}
}
