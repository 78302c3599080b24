/*
 * Holds one knowledge point, the level under FXBJ_Chapter, and its ZJ_ID matches the owning
 * chapter's ZJ_ID. Every field is an unchecked String, so IS_KP arrives as "0" or "1" text. If
 * ORDER is compared as text, "10" sorts before "9".
 */
package com.tormerex.bean.fxbj;

/**
 * 复习笔记 知识点对象
 * 
 */
public class FXBJ_Minutia {

	private String IS_KP;// 考题绑定标识（0 未绑定| 1 绑定）
	private String XJ_ID;// 知识点ID
	private String ZJ_ID;// 章节ID
	private String XJ_MC;// 知识点名称
	private String XJ_MS;//知识点描述
	// 排序值
	private String ORDER;

	public String getXJ_ID() {
		return XJ_ID;
	}

	public void setXJ_ID(String xJ_ID) {
		XJ_ID = xJ_ID;
	}

	public String getZJ_ID() {
		return ZJ_ID;
	}

	public void setZJ_ID(String zJ_ID) {
		ZJ_ID = zJ_ID;
	}

	public String getXJ_MC() {
		return XJ_MC;
	}

	public void setXJ_MC(String xJ_MC) {
		XJ_MC = xJ_MC;
	}

	public String getXJ_MS() {
		return XJ_MS;
	}

	public void setXJ_MS(String xJ_MS) {
		XJ_MS = xJ_MS;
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
