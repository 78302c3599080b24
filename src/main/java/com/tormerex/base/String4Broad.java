/*
 * Groups public static final String constants, each a fixed token such as "loginSuccess". Senders
 * and receivers can refer to the same value by name.
 */
package com.tormerex.base;

public class String4Broad {
	//检查客户端最新版本
	public static final String APP_VERSION="checkappversion";
	/**
	 * This has no note, but its value follows the same pattern as the ZTZC and MNKS move-to-next
	 * entries.
	 */
	public static final String ZJLX_MOVE_TO_NEXT = "zjlx_move_to_next";
	//专题自测交卷
	public static final String ZTZC_JIAOJUAN = "ztzc_jiaojuan";
	//模拟考试交卷
	public static final String MNKS_JIAOJUAN = "mnks_jiaojuan";
	//专题自测到下一个
	public static final String ZTZC_MOVE_TO_NEXT = "ztzc_move_to_next";
	//模拟考试到下一个
	public static final String MNKS_MOVE_TO_NEXT = "mnks_move_to_next";
	//支付成功刷新界面
	public static final String PAY_SUCCESS_TO_LOAD_MORE = "paySuccess2LoadMore";
	
	public static final String LOGIN_SUCCESS = "loginSuccess";
	
	//刷新授权信息
	public static final String REFRESH_AUTH = "refresh_auth";
	
	public static final String MAIN_BKGL = "main_bkgl";
}
