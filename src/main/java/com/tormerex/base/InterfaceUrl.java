/*
 * Holds the server endpoints as full URLs: ApplicationGlobal.ServletUrl followed by an action name
 * ending in ".action". The values are built once, when the class is initialised, so a later change
 * to ServletUrl does not reach them. Screens pass them to AsyncHttpPost along with a list of
 * RequestParameter pairs.
 */
package com.tormerex.base;

import com.tormerex.utils.ApplicationGlobal;

//服务器接口地址：ApplicationGlobal.ServletUrl + 接口名 + ".action"
public final class InterfaceUrl {
	/**
	 * Up to URL_logout the constants follow the character order of their action names, upper-case
	 * letters and '_' before lower case; the three after the comment below are outside that order.
	 */
	public static final String URL_BKGL_List = ApplicationGlobal.ServletUrl + "BKGL_List.action";
	public static final String URL_BKGL_ZW = ApplicationGlobal.ServletUrl + "BKGL_ZW.action";
	public static final String URL_Collect = ApplicationGlobal.ServletUrl + "Collect.action";
	public static final String URL_Comment_List = ApplicationGlobal.ServletUrl + "Comment_List.action";
	public static final String URL_Comment_Submit = ApplicationGlobal.ServletUrl + "Comment_Submit.action";
	public static final String URL_FXBJ_CollectNote = ApplicationGlobal.ServletUrl + "FXBJ_CollectNote.action";
	public static final String URL_FXBJ_NoteList = ApplicationGlobal.ServletUrl + "FXBJ_NoteList.action";
	/**
	 * FXBJ_Note_Details posts noteCustom.bj_id, noteCustom.yh_id and noteCustom.zdybj_nr here and
	 * reads the boolean success and the new zdybj_id from the JSON answer.
	 */
	public static final String URL_FXBJ_addCustomNote = ApplicationGlobal.ServletUrl + "FXBJ_addCustomNote.action";
	public static final String URL_FXBJ_unCollectNote = ApplicationGlobal.ServletUrl + "FXBJ_unCollectNote.action";
	/**
	 * FXBJ_Note_Details posts noteCustom.zdybj_id and noteCustom.zdybj_nr here and reads only the
	 * boolean success.
	 */
	public static final String URL_FXBJ_updateCustomNote = ApplicationGlobal.ServletUrl + "FXBJ_updateCustomNote.action";
	public static final String URL_GetAuth = ApplicationGlobal.ServletUrl + "GetAuth.action";
	public static final String URL_GetMemberList = ApplicationGlobal.ServletUrl + "GetMemberList.action";
	public static final String URL_Help = ApplicationGlobal.ServletUrl + "Help.action";
	public static final String URL_KQCC_getAllExamSprintByZyid = ApplicationGlobal.ServletUrl + "KQCC_getAllExamSprintByZyid.action";
	public static final String URL_KQCC_getExamSprintTopicByTopicIndex = ApplicationGlobal.ServletUrl + "KQCC_getExamSprintTopicByTopicIndex.action";
	public static final String URL_KQCC_getExamSprintTopicDetailByZtdyId = ApplicationGlobal.ServletUrl + "KQCC_getExamSprintTopicDetailByZtdyId.action";
	public static final String URL_KQCC_getGroupIndexBy = ApplicationGlobal.ServletUrl + "KQCC_getGroupIndexBy.action";
	/**
	 * StubServerRule.login posts user.ACCOUNT and user.PASSWORD, the latter as the 32-character
	 * MD5 hex of the password. The answer holds success, yh_id, account, username, email,
	 * phone_num, login_id and platform, which fill a UserBean.
	 */
	public static final String URL_Login = ApplicationGlobal.ServletUrl + "Login.action";
	public static final String URL_MNKS_CreateNewExam = ApplicationGlobal.ServletUrl + "MNKS_CreateNewExam.action";
	/**
	 * The action name is spelled as it stands here; the URL must match the server's action
	 * exactly.
	 */
	public static final String URL_MNKS_GetHistroyExamTopicList = ApplicationGlobal.ServletUrl + "MNKS_GetHistroyExamTopicList.action";
	public static final String URL_MNKS_HistoryList = ApplicationGlobal.ServletUrl + "MNKS_HistoryList.action";
	public static final String URL_MNKS_SubmitExam = ApplicationGlobal.ServletUrl + "MNKS_SubmitExam.action";
	public static final String URL_MNKS_collectErrorTopic = ApplicationGlobal.ServletUrl + "MNKS_collectErrorTopic.action";
	public static final String URL_MNKS_getGroupIndexBy = ApplicationGlobal.ServletUrl + "MNKS_getGroupIndexBy.action";
	public static final String URL_MNKS_getJuanList = ApplicationGlobal.ServletUrl + "MNKS_getJuanList.action";
	public static final String URL_MNKS_getMenuList = ApplicationGlobal.ServletUrl + "MNKS_getMenuList.action";
	public static final String URL_MNKS_getTopicByIndex = ApplicationGlobal.ServletUrl + "MNKS_getTopicByIndex.action";
	public static final String URL_MNKS_uploadTopic = ApplicationGlobal.ServletUrl + "MNKS_uploadTopic.action";
	public static final String URL_PayForUploadService = ApplicationGlobal.ServletUrl + "PayForUploadService.action";
	public static final String URL_Pay_WX = ApplicationGlobal.ServletUrl + "Pay_WX.action";
	public static final String URL_Pay_getOrder = ApplicationGlobal.ServletUrl + "Pay_getOrder.action";
	public static final String URL_PlatFormLogin = ApplicationGlobal.ServletUrl + "PlatFormLogin.action";
	public static final String URL_SCJ_deleteErrorOverTopic = ApplicationGlobal.ServletUrl + "SCJ_deleteErrorOverTopic.action";
	public static final String URL_SCJ_deleteErrorTopic = ApplicationGlobal.ServletUrl + "SCJ_deleteErrorTopic.action";
	public static final String URL_SCJ_getErrorTopic = ApplicationGlobal.ServletUrl + "SCJ_getErrorTopic.action";
	public static final String URL_SCJ_getNote = ApplicationGlobal.ServletUrl + "SCJ_getNote.action";
	public static final String URL_SCJ_getStrategy = ApplicationGlobal.ServletUrl + "SCJ_getStrategy.action";
	public static final String URL_SCJ_getTopic = ApplicationGlobal.ServletUrl + "SCJ_getTopic.action";
	public static final String URL_UnCollect = ApplicationGlobal.ServletUrl + "UnCollect.action";
	public static final String URL_ZJLX_CollectZJLX = ApplicationGlobal.ServletUrl + "ZJLX_CollectZJLX.action";
	public static final String URL_ZJLX_TopicList = ApplicationGlobal.ServletUrl + "ZJLX_TopicList.action";
	public static final String URL_ZJLX_getTopicHistory = ApplicationGlobal.ServletUrl + "ZJLX_getTopicHistory.action";
	public static final String URL_ZJLX_overTopic = ApplicationGlobal.ServletUrl + "ZJLX_overTopic.action";
	public static final String URL_ZJLX_unCollectZJLX = ApplicationGlobal.ServletUrl + "ZJLX_unCollectZJLX.action";
	public static final String URL_ZJLX_uploadTopicHistory = ApplicationGlobal.ServletUrl + "ZJLX_uploadTopicHistory.action";
	public static final String URL_ZTZC_CollectLNZT = ApplicationGlobal.ServletUrl + "ZTZC_CollectLNZT.action";
	public static final String URL_ZTZC_collectErrorTopic = ApplicationGlobal.ServletUrl + "ZTZC_collectErrorTopic.action";
	public static final String URL_ZTZC_getGroupIndexBy = ApplicationGlobal.ServletUrl + "ZTZC_getGroupIndexBy.action";
	public static final String URL_ZTZC_getTopicByIndex = ApplicationGlobal.ServletUrl + "ZTZC_getTopicByIndex.action";
	public static final String URL_ZTZC_overYearList = ApplicationGlobal.ServletUrl + "ZTZC_overYearList.action";
	public static final String URL_ZTZC_overYearTopic = ApplicationGlobal.ServletUrl + "ZTZC_overYearTopic.action";
	public static final String URL_ZTZC_unCollectLNZT = ApplicationGlobal.ServletUrl + "ZTZC_unCollectLNZT.action";
	public static final String URL_getProfession = ApplicationGlobal.ServletUrl + "getProfession.action";
	public static final String URL_logout = ApplicationGlobal.ServletUrl + "logout.action";
	//注册、版本检查、复习笔记的科目-章节-知识点树
	public static final String URL_Register = ApplicationGlobal.ServletUrl + "Register.action";
	/**
	 * Built from the same base as the others, so it points at the same server.
	 */
	public static final String URL_CheckVersion = ApplicationGlobal.ServletUrl + "CheckVersion.action";
	/**
	 * FXBJ_List posts zy_id here for both review notes and chapter practice. The answer is a JSON
	 * array of subjects with KM_ID, KM_MC, IS_KP and chapterList; chapters carry ZJ_ID, ZJ_MC,
	 * IS_KP and minutiaList; points carry XJ_ID, XJ_MC and IS_KP.
	 */
	public static final String URL_FXBJ_getMenuList = ApplicationGlobal.ServletUrl + "FXBJ_getMenuList.action";
}
