/*
 * Holds one question's data as string fields, an integer position and a list of OptionsBean
 * answers, each behind a getter and setter with no validation. A TopicGroupBean collects these in
 * its topic list, so a group, its questions and their options form a three-level tree. The
 * constructor sets only the chosen-option text; every other field starts at its Java default.
 */
package com.tormerex.bean.zjlx;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String TM_ID;//题目ID
    private String TMZ_ID;//题目组ID
    private String SC_ID;//收藏ID
    private String TM_SNXH;//顺序号
    private String TM_TG;//题干
    private String TM_RIGHT_XXID;
    /**
     * A String rather than boolean; the code fixes no format, so readers must agree with whatever
     * writer fills it.
     */
    private String IS_DTP;//是否为多选
    private String MENU_ID;//所属菜单ID
    private String ORDER;
    /**
     * Primitive int, so it reads 0 until setTmz_index is called and cannot signal that no position
     * was assigned.
     */
    private int tmz_index;//题目组在总题集里的位置
    private String TMZ_MS;//题目组描述
    private String TM_JX;//题目解析
    private String TM_ZW;//题目主问
    private String TM_LSDA;//历史答案
    private String chooseOption;//题目所选的选项
    /**
     * Null until setOptionsList runs; callers iterating it must handle that case.
     */
    private List<OptionsBean> optionsList;//选项集合
    public TopicBean() {
        // Starting from an empty string lets getChooseOption return non-null text before any
        // choice is recorded, unlike the other String fields, which start null.
        chooseOption = "";
    }

    public String getTM_LSDA() {
        return TM_LSDA;
    }

    public void setTM_LSDA(String TM_LSDA) {
        this.TM_LSDA = TM_LSDA;
    }

    public String getMENU_ID() {
        return MENU_ID;
    }

    public void setMENU_ID(String MENU_ID) {
        this.MENU_ID = MENU_ID;
    }

    public String getSC_ID() {
        return SC_ID;
    }

    public void setSC_ID(String SC_ID) {
        this.SC_ID = SC_ID;
    }

    public String getTMZ_MS() {
        return TMZ_MS;
    }

    public void setTMZ_MS(String TMZ_MS) {
        this.TMZ_MS = TMZ_MS;
    }

    public int getTmz_index() {
        return tmz_index;
    }

    public void setTmz_index(int tmz_index) {
        this.tmz_index = tmz_index;
    }

    public String getTM_ID() {
        return TM_ID;
    }

    public void setTM_ID(String TM_ID) {
        this.TM_ID = TM_ID;
    }

    public String getTMZ_ID() {
        return TMZ_ID;
    }

    public void setTMZ_ID(String TMZ_ID) {
        this.TMZ_ID = TMZ_ID;
    }

    public String getTM_SNXH() {
        return TM_SNXH;
    }

    public void setTM_SNXH(String TM_SNXH) {
        this.TM_SNXH = TM_SNXH;
    }

    public String getTM_TG() {
        return TM_TG;
    }

    public void setTM_TG(String TM_TG) {
        this.TM_TG = TM_TG;
    }


    public String getORDER() {
        return ORDER;
    }

    public void setORDER(String ORDER) {
        this.ORDER = ORDER;
    }

    public String getIS_DTP() {
        return IS_DTP;
    }

    public void setIS_DTP(String IS_DTP) {
        this.IS_DTP = IS_DTP;
    }

    public String getTM_JX() {
        return TM_JX;
    }

    public void setTM_JX(String TM_JX) {
        this.TM_JX = TM_JX;
    }

    public String getTM_ZW() {
        return TM_ZW;
    }

    public void setTM_ZW(String TM_ZW) {
        this.TM_ZW = TM_ZW;
    }

    public String getTM_RIGHT_XXID() {
        return TM_RIGHT_XXID;
    }

    public void setTM_RIGHT_XXID(String TM_RIGHT_XXID) {
        this.TM_RIGHT_XXID = TM_RIGHT_XXID;
    }

    public String getChooseOption() {
        return chooseOption;
    }

    /**
     * Accepts null, which would undo the empty-string start from the constructor.
     */
    public void setChooseOption(String chooseOption) {
        this.chooseOption = chooseOption;
    }

    public List<OptionsBean> getOptionsList() {
        return optionsList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getOptionsList.
     */
    public void setOptionsList(List<OptionsBean> optionsList) {
        this.optionsList = optionsList;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }
}
