/*
 * Exam countdown on the main thread: timedown resets the elapsed count and posts a one-second tick
 * that raises it, shows the time left as hh:mm:ss and reposts itself until the total is reached;
 * stop cancels the pending tick and getNowTime gives the seconds used.
 */
package com.tormerex._ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** 考试计时：倒计时显示在 TextView 中，记录已用秒数 */
public class TimerHelper {
	private TextView textView;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int total;// 总秒数
	private int nowTime;// 已用秒数

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			nowTime++;
			show();
			if (nowTime < total) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimerHelper(TextView textView) {
		this.textView = textView;
	}

	/** 开始倒计时，单位：分钟 */
	public void timedown(int minutes) {
		handler.removeCallbacks(tick);
		total = minutes * 60;
		nowTime = 0;
		show();
		handler.postDelayed(tick, 1000);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	/** 已用时间，单位：秒 */
	public int getNowTime() {
		return nowTime;
	}

	private void show() {
		int left = total - nowTime;
		// For example 90 minutes is 5400 s; after 61 ticks 5339 are left, shown as 01:28:59.
		textView.setText(String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60));
	}
}
