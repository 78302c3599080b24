/*
 * Holds one note's fields as plain strings plus a collect flag, each read and written through a
 * matching getter and setter with no checks or conversion.
 */
package com.tormerex.activity.scj.bean;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SCJ_NoteBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * zdybj_id and bj_id are stored independently; setting one leaves the other unchanged.
	 */
	private String zdybj_id;
	private String bj_id;
	private String chapterID;
	private String minutiaID;
	
	/**
	 * Primitive, so it is false until setCollect is called; SC_ID stays null until it is set.
	 */
	private boolean isCollect;						// 是否收藏
	private String SC_ID;							// 收藏id
	
	private String bj_bt;							// 标题
	private String bj_nr;							// 内容
	private String zdybj_nr;						// 手写笔记
	/**
	 * All three times are Strings, so callers must parse them; nothing here orders or compares
	 * them.
	 */
	private String bj_create_time;					// 创建时间
	/**
	 * The setter stores any string; the yyyy-MM-dd form is not checked here.
	 */
	private String bj_bjrq;							// 笔记日期，yyyy-MM-dd
	private String bj_update_time;					// 修改时间
	
	
	public String getZdybj_id() {
		return zdybj_id;
	}

	public void setZdybj_id(String zdybj_id) {
		this.zdybj_id = zdybj_id;
	}

	public String getBj_id() {
		return bj_id;
	}

	public void setBj_id(String bj_id) {
		this.bj_id = bj_id;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getMinutiaID() {
		return minutiaID;
	}

	public void setMinutiaID(String minutiaID) {
		this.minutiaID = minutiaID;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public String getSC_ID() {
		return SC_ID;
	}

	/**
	 * The parameter is sC_ID, so assigning without this works because the names differ in case.
	 */
	public void setSC_ID(String sC_ID) {
		SC_ID = sC_ID;
	}

	public String getBj_bt() {
		return bj_bt;
	}

	public void setBj_bt(String bj_bt) {
		this.bj_bt = bj_bt;
	}

	public String getBj_nr() {
		return bj_nr;
	}

	public void setBj_nr(String bj_nr) {
		this.bj_nr = bj_nr;
	}


	public String getZdybj_nr() {
		return zdybj_nr;
	}

	public void setZdybj_nr(String zdybj_nr) {
		this.zdybj_nr = zdybj_nr;
	}

	public String getBj_create_time() {
		return bj_create_time;
	}

	public void setBj_create_time(String bj_create_time) {
		this.bj_create_time = bj_create_time;
	}
	
	public String getBj_bjrq() {
		return bj_bjrq;
	}

	public void setBj_bjrq(String bj_bjrq) {
		this.bj_bjrq = bj_bjrq;
	}

	public String getBj_update_time() {
		return bj_update_time;
	}

	public void setBj_update_time(String bj_update_time) {
		this.bj_update_time = bj_update_time;
	}



	@Override
	public void JsonToField(JSONObject jb) throws JSONException {
		
	}

}
