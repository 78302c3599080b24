/*
 * Holds one chapter of a subject: FXBJ_Subject keeps a list of these, each chapter keeps its own
 * FXBJ_Minutia list, and KM_ID links the chapter up to its subject. All values are Strings, IS_KP
 * and ORDER included, and none are checked or converted here.
 */
package com.tormerex.bean.fxbj;

import java.util.List;

/**
 * 复习笔记 章节对象
 * 
 */
public class FXBJ_Chapter {

	private String IS_KP;// 考题绑定标识（0 未绑定| 1 绑定）
	private String ZJ_ID;// 章节ID
	private String KM_ID;// 科目ID
	private String ZJ_MC;// 章节名称
	private String ZJ_MS;// 章节描述
	// 排序值
	private String ORDER;
	// 知识点
	private List<FXBJ_Minutia> minutiaList;

	/**
	 * Returns the stored list itself, so caller edits show here; it is null until setMinutiaList
	 * is called.
	 */
	public List<FXBJ_Minutia> getMinutiaList() {
		return minutiaList;
	}

	public void setMinutiaList(List<FXBJ_Minutia> minutiaList) {
		this.minutiaList = minutiaList;
	}

	public String getZJ_ID() {
		return ZJ_ID;
	}

	public void setZJ_ID(String zJ_ID) {
		ZJ_ID = zJ_ID;
	}

	public String getKM_ID() {
		return KM_ID;
	}

	public void setKM_ID(String kM_ID) {
		KM_ID = kM_ID;
	}

	public String getZJ_MC() {
		return ZJ_MC;
	}

	public void setZJ_MC(String zJ_MC) {
		ZJ_MC = zJ_MC;
	}

	public String getZJ_MS() {
		return ZJ_MS;
	}

	public void setZJ_MS(String zJ_MS) {
		ZJ_MS = zJ_MS;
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
