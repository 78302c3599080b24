/*
 * Pairs a group name with a list of zjlx TopicGroupBean, the same type SCJ_Topic_Details_Item
 * reads from its "topic" extra.
 */
package com.tormerex.activity.scj.bean;

import com.tormerex.bean.BaseBean;
import com.tormerex.bean.zjlx.TopicGroupBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SCJ_TopicGroupBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String groupName;
	/**
	 * Kept by reference and null until setTopicGroupList is called.
	 */
	private List<TopicGroupBean> topicGroupList;
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<TopicGroupBean> getTopicGroupList() {
		return topicGroupList;
	}

	public void setTopicGroupList(List<TopicGroupBean> topicGroupList) {
		this.topicGroupList = topicGroupList;
	}

	@Override
	public void JsonToField(JSONObject jb) throws JSONException {
		
	}

}
