/*
 * Holds one practice topic with its IDs, order number, stem, main question, analysis, up to four
 * image fields, the right option's ID and its list of ZJLX_Options. It also carries state that
 * changes while the user works, namely the chosen option and the collect flag. All of it is
 * reached through plain getters and setters.
 */
package com.tormerex.bean.zjlx;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZJLX_Topic_Bean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String TM_ID;
    private String XJ_ID;//小节ID
    private String SC_ID;//所属科目
    private String TM_SNXH;//顺序号
    private String TM_TG;//题干
    private String ORDER;
    private String IS_DTP;//是否为多选
    private String TM_JX;//题目解析
    private String TM_ZW;//题目主问
    private String chooseOption;//题目所选的选项
    /**
     * These are four separate image fields rather than a list, so the bean has room for at most
     * four images.
     */
    private String TM_IMG_1;
    private String TM_IMG_2;
    private String TM_IMG_3;
    private String TM_IMG_4;
    /**
     * This is kept apart from the IS_TRUE flags inside optionsList, and nothing here checks that
     * the two agree.
     */
    private String TM_RIGHT_XXID;
    /**
     * Starts false, the Java default for a boolean field, and only setCollect changes it.
     */
    private boolean isCollect;

    private List<ZJLX_Options> optionsList;

    /**
     * Starting chooseOption as an empty string means getChooseOption returns non-null until a
     * caller stores null through the setter, while every other String field starts null.
     */
    public ZJLX_Topic_Bean() {
        chooseOption = "";
    }

    public String getChooseOption() {
        return chooseOption;
    }

    public void setChooseOption(String chooseOption) {
        this.chooseOption = chooseOption;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Together with isCollect() this setter forms one bean property named collect.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getSC_ID() {
        return SC_ID;
    }

    public void setSC_ID(String SC_ID) {
        this.SC_ID = SC_ID;
    }

    public List<ZJLX_Options> getOptionsList() {
        return optionsList;
    }

    /**
     * Keeps the passed list itself, so options the caller adds later also appear in this topic.
     */
    public void setOptionsList(List<ZJLX_Options> optionsList) {
        this.optionsList = optionsList;
    }

    public String getTM_ID() {
        return TM_ID;
    }

    public void setTM_ID(String TM_ID) {
        this.TM_ID = TM_ID;
    }

    public String getXJ_ID() {
        return XJ_ID;
    }

    public void setXJ_ID(String XJ_ID) {
        this.XJ_ID = XJ_ID;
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

    public String getTM_IMG_1() {
        return TM_IMG_1;
    }

    public void setTM_IMG_1(String TM_IMG_1) {
        this.TM_IMG_1 = TM_IMG_1;
    }

    public String getTM_IMG_2() {
        return TM_IMG_2;
    }

    public void setTM_IMG_2(String TM_IMG_2) {
        this.TM_IMG_2 = TM_IMG_2;
    }

    public String getTM_IMG_3() {
        return TM_IMG_3;
    }

    public void setTM_IMG_3(String TM_IMG_3) {
        this.TM_IMG_3 = TM_IMG_3;
    }

    public String getTM_IMG_4() {
        return TM_IMG_4;
    }

    public void setTM_IMG_4(String TM_IMG_4) {
        this.TM_IMG_4 = TM_IMG_4;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }
}
