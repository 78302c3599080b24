/*
 * Holds one subject, the top of the subject, chapter and knowledge-point tree, with chapterList
 * holding FXBJ_Chapter entries whose KM_ID points back here.
 */
package com.tormerex.bean.fxbj;

import java.util.List;

/**
 * 复习笔记 科目对象
 * 
 */
public class FXBJ_Subject {

	private String IS_KP;// 考题绑定标识（0 未绑定| 1 绑定）
	private String KM_ID;// 科目ID
	private String KM_MC;// 科目名称
	// 排序值
	private String ORDER;
	// 章节
	private List<FXBJ_Chapter> chapterList;

	/**
	 * Returns the stored list itself, not a copy, so caller changes affect this subject; it is
	 * null until setChapterList is called.
	 */
	public List<FXBJ_Chapter> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<FXBJ_Chapter> chapterList) {
		this.chapterList = chapterList;
	}

	public String getKM_ID() {
		return KM_ID;
	}

	public void setKM_ID(String kM_ID) {
		KM_ID = kM_ID;
	}

	public String getKM_MC() {
		return KM_MC;
	}

	public void setKM_MC(String kM_MC) {
		KM_MC = kM_MC;
	}

	public String getORDER() {
		return ORDER;
	}

	public void setORDER(String oRDER) {
		ORDER = oRDER;
	}

	public String getIS_KP() {
		return IS_KP;
	}

	public void setIS_KP(String iS_KP) {
		IS_KP = iS_KP;
	}

}
