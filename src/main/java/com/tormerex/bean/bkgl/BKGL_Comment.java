/*
 * Holds one comment record as eight String fields with plain getters and setters; unlike the other
 * beans it extends nothing and declares no serialVersionUID or JsonToField, so it carries none of
 * BaseBean's contract.
 */
package com.tormerex.bean.bkgl;

/**
 * 备考攻略评论的Bean
 */
public class BKGL_Comment{

	private String GL_ID;// 攻略主键ID
	private String YH_ID; // 用户ID
	private String YH_NAME; // 用户名称
	private String PL_ID;// 攻略评论ID
	private String PL_NR;// 攻略评论内容
	private String PL_DATE;// 攻略评论日期
	private String IS_ELITE;// 是否是精华评论
	/**
	 * The flag is a String, so checks must compare against "0" as text; a null value matches
	 * neither documented state.
	 */
	private String IS_DISPLAY;// 攻略评论是否展示（0:展示、1：不展示）

	public String getYH_NAME() {
		return YH_NAME;
	}

	public void setYH_NAME(String yH_NAME) {
		YH_NAME = yH_NAME;
	}

	public String getPL_ID() {
		return PL_ID;
	}

	public void setPL_ID(String pL_ID) {
		PL_ID = pL_ID;
	}

	public String getYH_ID() {
		return YH_ID;
	}

	public void setYH_ID(String yH_ID) {
		YH_ID = yH_ID;
	}

	public String getGL_ID() {
		return GL_ID;
	}

	public void setGL_ID(String gL_ID) {
		GL_ID = gL_ID;
	}

	public String getPL_NR() {
		return PL_NR;
	}

	public void setPL_NR(String pL_NR) {
		PL_NR = pL_NR;
	}

	public String getPL_DATE() {
		return PL_DATE;
	}

	public void setPL_DATE(String pL_DATE) {
		PL_DATE = pL_DATE;
	}

	public String getIS_ELITE() {
		return IS_ELITE;
	}

	public void setIS_ELITE(String iS_ELITE) {
		IS_ELITE = iS_ELITE;
	}

	public String getIS_DISPLAY() {
		return IS_DISPLAY;
	}

	public void setIS_DISPLAY(String iS_DISPLAY) {
		IS_DISPLAY = iS_DISPLAY;
	}



}
