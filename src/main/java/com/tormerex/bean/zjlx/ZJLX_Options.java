/*
 * Holds one answer option of a topic, with the owning topic's ID, the option's own ID, a letter,
 * the text and a correct-answer flag, all kept as Strings with plain accessors. ZJLX_Topic_Bean
 * keeps a list of these.
 */
package com.tormerex.bean.zjlx;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ZJLX_Options extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String TM_ID;//题目ID
    private String XX_ID;//选项ID
    private String XX_BZ;//选项字母
    private String XX_NR;//选项内容
    /**
     * The correct flag is a String, not a boolean, so callers have to compare its text, and
     * nothing here checks which values it holds.
     */
    private String IS_TRUE;//是否为正确选项

    public String getXX_ID() {
        return XX_ID;
    }

    public void setXX_ID(String XX_ID) {
        this.XX_ID = XX_ID;
    }

    public String getTM_ID() {
        return TM_ID;
    }

    public void setTM_ID(String TM_ID) {
        this.TM_ID = TM_ID;
    }

    public String getXX_BZ() {
        return XX_BZ;
    }

    public void setXX_BZ(String XX_BZ) {
        this.XX_BZ = XX_BZ;
    }

    public String getXX_NR() {
        return XX_NR;
    }

    public void setXX_NR(String XX_NR) {
        this.XX_NR = XX_NR;
    }

    public String getIS_TRUE() {
        return IS_TRUE;
    }

    public void setIS_TRUE(String IS_TRUE) {
        this.IS_TRUE = IS_TRUE;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }
}
