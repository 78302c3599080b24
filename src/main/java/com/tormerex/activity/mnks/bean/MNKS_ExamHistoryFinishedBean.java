/*
 * Holds one finished mock exam record as plain strings: identifiers, start and submit dates,
 * question counts, the time limit in minutes, the time used and the last update time. Every field
 * is a String with a matching getter and setter, so callers must parse counts and dates
 * themselves, and any field never set reads as null.
 */
package com.tormerex.activity.mnks.bean;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** 单个模拟考试已完成实体类 */
public class MNKS_ExamHistoryFinishedBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String tempExamID;
	/**
	 * Start and submit dates are kept as raw text in whatever format the caller supplies; nothing
	 * here checks or orders them.
	 */
	private String begin_date;
	private String f_count;
	private String submit_date;
	/**
	 * Stored as text, so a caller testing completion must compare the string itself rather than
	 * read a boolean.
	 */
	private String finished; // 是否完成考试
	/**
	 * Counts are strings too; converting one with Integer.parseInt throws NumberFormatException on
	 * null or non-numeric text.
	 */
	private String t_count; // 试题数量
	private String undo_count; // 未做题数量
	private String examTimeMinute; // 考试时间(分钟)
	private String t_errorcount; // 做错的题数量
	private String lastupdatetime; // 最近更新时间
	private String yh_id;// 用户id
	private String useTime;// 已用时间

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getYh_id() {
		return yh_id;
	}

	public void setYh_id(String yh_id) {
		this.yh_id = yh_id;
	}

	public String getT_errorcount() {
		return t_errorcount;
	}

	public void setT_errorcount(String t_errorcount) {
		this.t_errorcount = t_errorcount;
	}

	public String getLastupdatetime() {
		return lastupdatetime;
	}

	public void setLastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}

	public String getUndo_count() {
		return undo_count;
	}

	public void setUndo_count(String undo_count) {
		this.undo_count = undo_count;
	}

	public String getExamTimeMinute() {
		return examTimeMinute;
	}

	public void setExamTimeMinute(String examTimeMinute) {
		this.examTimeMinute = examTimeMinute;
	}

	public String getTempExamID() {
		return tempExamID;
	}

	public void setTempExamID(String tempExamID) {
		this.tempExamID = tempExamID;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getF_count() {
		return f_count;
	}

	public void setF_count(String f_count) {
		this.f_count = f_count;
	}

	public String getSubmit_date() {
		return submit_date;
	}

	public void setSubmit_date(String submit_date) {
		this.submit_date = submit_date;
	}

	public String getFinished() {
		return finished;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}

	public String getT_count() {
		return t_count;
	}

	public void setT_count(String t_count) {
		this.t_count = t_count;
	}

	@Override
	public void JsonToField(JSONObject jsonObject) throws JSONException {
	}
}
