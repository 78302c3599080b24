/*
 * Holds one membership authorisation: its ID, the linked profession, and open and expiry times,
 * reached only through getters and setters. MemberBean keeps several of these in its list.
 */
package com.tormerex.bean.hyzx;

import com.tormerex.bean.BaseBean;
import com.tormerex.bean.Profession_Bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：会员认证
 */

public class MemberAuthBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String memberAuthID;//会员认证ID
    private Profession_Bean profession;//专业
    /**
     * Open and expiry times stay as Strings, and nothing here parses or compares them, so their
     * format is whatever the setter was given.
     */
    private String openTime;//开通时间
    private String overTime;//过期时间

    public String getMemberAuthID() {
        return memberAuthID;
    }

    public void setMemberAuthID(String memberAuthID) {
        this.memberAuthID = memberAuthID;
    }

    public Profession_Bean getProfession() {
        return profession;
    }

    public void setProfession(Profession_Bean profession) {
        this.profession = profession;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }
}
