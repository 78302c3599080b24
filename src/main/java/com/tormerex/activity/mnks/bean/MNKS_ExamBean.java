/*
 * Carries a started mock exam's identifier and its topic groups, read and replaced through plain
 * getters and setters.
 */
package com.tormerex.activity.mnks.bean;

import com.tormerex.bean.BaseBean;
import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 模拟考试-》 开始考试-》返回的考试主模型 */
public class MNKS_ExamBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String examID;
	/**
	 * Starts empty, so the getter returns a non-null list unless null is set; it returns this same
	 * list, so adding to it changes the bean.
	 */
	private List<TopicGroupBean> topicGroupList = new ArrayList<TopicGroupBean>();

	public String getExamID() {
		return examID;
	}

	public void setExamID(String examID) {
		this.examID = examID;
	}

	public List<TopicGroupBean> getTopicGroupList() {
		return topicGroupList;
	}

	public void setTopicGroupList(List<TopicGroupBean> topicGroupList) {
		this.topicGroupList = topicGroupList;
	}

	@Override
	public void JsonToField(JSONObject jsonObject) throws JSONException {
	}
}
