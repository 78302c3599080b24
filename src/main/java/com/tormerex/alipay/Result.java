/*
 * Reads the resultStatus, memo and result values out of a key={value} result string and turns them
 * into a message for the user: the memo if present, else the text mapped to the status code, else
 * a generic failure.
 */
package com.tormerex.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝返回结果：resultStatus={..};memo={..};result={..}，resultStatus 为 9000 表示支付成功
 */
public class Result {
	private static final Map<String, String> sResultStatus = new HashMap<String, String>();
	static {
		sResultStatus.put("9000", "订单支付成功");
		sResultStatus.put("8000", "正在处理中");
		sResultStatus.put("4000", "订单支付失败");
		sResultStatus.put("6001", "用户中途取消");
		sResultStatus.put("6002", "网络连接出错");
	}

	private String mResult;

	public Result(String result) {
		this.mResult = result;
	}

	/** [0] resultStatus, [1] memo, [2] result */
	public String[] parseResult() {
		return new String[] { getValue("resultStatus"), getValue("memo"),
				getValue("result") };
	}

	/** 给用户看的结果说明 */
	public String getResult() {
		String memo = getValue("memo");
		if (!memo.equals("")) {
			return memo;
		}
		String status = sResultStatus.get(getValue("resultStatus"));
		return status == null ? "支付失败" : status;
	}

	private String getValue(String key) {
		String prefix = key + "={";
		// A null result or an absent key gives the empty string, so getResult falls through to the
		// status lookup.
		int start = mResult == null ? -1 : mResult.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		// The value runs up to the first } after the opening brace, e.g.
		// resultStatus={9000};memo={} gives 9000 for resultStatus and the empty string for memo.
		return mResult.substring(start, mResult.indexOf("}", start));
	}
}
