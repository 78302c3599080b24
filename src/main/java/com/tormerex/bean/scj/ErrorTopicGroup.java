/*
 * Pairs a group name with a list of SCJ_TopicGroupBean entries to form one named group, and all of
 * its state is set and read through plain accessors.
 */
package com.tormerex.bean.scj;

import com.tormerex.activity.scj.bean.SCJ_TopicGroupBean;
import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：错题组
 */

public class ErrorTopicGroup extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String groupName;
    private List<SCJ_TopicGroupBean> topicGroupList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SCJ_TopicGroupBean> getTopicGroupList() {
        return topicGroupList;
    }

    /**
     * The list reference is kept as passed, so caller and bean share one list, and a null argument
     * leaves the field null.
     */
    public void setTopicGroupList(List<SCJ_TopicGroupBean> topicGroupList) {
        this.topicGroupList = topicGroupList;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }
}
