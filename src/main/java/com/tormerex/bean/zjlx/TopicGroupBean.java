/*
 * Holds one group of questions: identifying strings, a description, a type, an optional prompt
 * shown before the group, and the list of TopicBean questions it owns. All state is plain fields
 * behind getters and setters, with no checks linking one field to another.
 */
package com.tormerex.bean.zjlx;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicGroupBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String menu_id;//菜单ID
    private String ZJ_ID;//分类ID
    private String XJ_ID;//子分类ID
    /**
     * Same name as the field in TopicBean, but nothing here copies or compares the two.
     */
    private String TMZ_ID;//题目组ID
    private String groupMS;//组描述
    private String topicType;//组类型
    private String SC_ID;//收藏ID
    /**
     * Starts false; isAlert and setAlert expose it as the bean property named alert. Nothing ties
     * it to alertContent, so a caller can set either alone.
     */
    private boolean isAlert = false;//是否在组前提示题型
    private String alertContent;//提示的题型
    /**
     * Null until setTopicList runs; the setter keeps the given reference, so the group and its
     * caller share one list.
     */
    private List<TopicBean> topicList;//题集合

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getZJ_ID() {
        return ZJ_ID;
    }

    public void setZJ_ID(String ZJ_ID) {
        this.ZJ_ID = ZJ_ID;
    }

    public String getXJ_ID() {
        return XJ_ID;
    }

    public void setXJ_ID(String XJ_ID) {
        this.XJ_ID = XJ_ID;
    }

    public String getTMZ_ID() {
        return TMZ_ID;
    }

    public void setTMZ_ID(String TMZ_ID) {
        this.TMZ_ID = TMZ_ID;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getSC_ID() {
        return SC_ID;
    }

    public void setSC_ID(String SC_ID) {
        this.SC_ID = SC_ID;
    }

    public boolean isAlert() {
        return isAlert;
    }

    public void setAlert(boolean alert) {
        isAlert = alert;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public String getGroupMS() {
        return groupMS;
    }

    public void setGroupMS(String groupMS) {
        this.groupMS = groupMS;
    }

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicBean> topicList) {
        this.topicList = topicList;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }
}
