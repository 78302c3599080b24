/*
 * Groups a member's data, which is a list of MemberAuthBean records, the yhid value and a points
 * value, each set and read through plain accessors.
 */
package com.tormerex.bean.hyzx;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：会员信息
 */

public class MemberBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private List<MemberAuthBean> memberAuthList;//认证集合
    private String yhid;
    private String integral;//积分

    public List<MemberAuthBean> getMemberAuthList() {
        return memberAuthList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list also show
     * here, and a null argument leaves the field null.
     */
    public void setMemberAuthList(List<MemberAuthBean> memberAuthList) {
        this.memberAuthList = memberAuthList;
    }

    public String getYhid() {
        return yhid;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }
}
