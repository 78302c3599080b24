/*
 * Holds one question type, its multiple-choice flag and the list of question groups under it.
 * setGroup stores the list it is given by reference, so later changes to that list show through
 * getGroup.
 */
package com.tormerex.bean.zjlx;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 一种题型及其下的题目组 */
public class TopicTypeBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String type;// 题型，如 A1、B、X
	/**
	 * Defaults to false until setMultiple is called, so a type that was never set reads as
	 * single-choice.
	 */
	private boolean multiple;// 是否多选
	private List<TopicGroupBean> group;// 题目组集合

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public List<TopicGroupBean> getGroup() {
		return group;
	}

	public void setGroup(List<TopicGroupBean> group) {
		this.group = group;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
