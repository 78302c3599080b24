/*
 * Holds one review note tied to a knowledge point through XJ_ID, with a title, content, create and
 * update times, up to four image values and an optional custom note. Collection state is stored
 * twice, as SC_ID and as isCollect, and no method here derives one from the other, so whoever
 * fills the bean must set both. Times stay Strings and are never parsed here.
 */
package com.tormerex.bean.fxbj;

import com.tormerex.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复习笔记对象
 */
public class FXBJ_Note_Bean extends BaseBean {

    /** 序列化版本标识符** */
    private static final long serialVersionUID = 1L;

    private String BJ_CREATE_TIME;// 创建时间
    private String XJ_ID;// 知识点ID
    private String BJ_BT;// 标题
    private String BJ_NR;// 笔记内容
    private String BJ_UPDATE_TIME;// 最后修改时间
    private String BJ_ID;//笔记ID
    private String SC_ID;//收藏ID(如果为null说明没有收藏)
    //笔记图集
    private String BJ_IMG_1;
    /**
     * The four image slots are independent fields, so any slot not set stays null, and nothing
     * shifts values down when one is cleared.
     */
    private String BJ_IMG_2;
    private String BJ_IMG_3;
    private String BJ_IMG_4;
    /**
     * BaseBean makes this class Serializable, so a non-null customNote is written with it, and
     * Java serialization throws NotSerializableException if customNote's class is not
     * Serializable.
     */
    private FXBJ_CustomNote customNote;//自定义笔记内容

    private boolean isCollect;//是否被收藏

	public String getBJ_IMG_1() {
		return BJ_IMG_1;
	}

	public void setBJ_IMG_1(String bJ_IMG_1) {
		BJ_IMG_1 = bJ_IMG_1;
	}

	public String getBJ_IMG_2() {
		return BJ_IMG_2;
	}

	public void setBJ_IMG_2(String bJ_IMG_2) {
		BJ_IMG_2 = bJ_IMG_2;
	}

	public String getBJ_IMG_3() {
		return BJ_IMG_3;
	}

	public void setBJ_IMG_3(String bJ_IMG_3) {
		BJ_IMG_3 = bJ_IMG_3;
	}

	public String getBJ_IMG_4() {
		return BJ_IMG_4;
	}

	public void setBJ_IMG_4(String bJ_IMG_4) {
		BJ_IMG_4 = bJ_IMG_4;
	}

	public FXBJ_CustomNote getCustomNote() {
		return customNote;
	}

	public void setCustomNote(FXBJ_CustomNote customNote) {
		this.customNote = customNote;
	}

	public String getSC_ID() {
		return SC_ID;
	}

	public void setSC_ID(String sC_ID) {
		SC_ID = sC_ID;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public String getBJ_ID() {
		return BJ_ID;
	}

	public void setBJ_ID(String bJ_ID) {
		BJ_ID = bJ_ID;
	}

	public String getXJ_ID() {
		return XJ_ID;
	}

	public void setXJ_ID(String xJ_ID) {
		XJ_ID = xJ_ID;
	}

	public String getBJ_BT() {
		return BJ_BT;
	}

	public void setBJ_BT(String bJ_BT) {
		BJ_BT = bJ_BT;
	}

	public String getBJ_NR() {
		return BJ_NR;
	}

	public void setBJ_NR(String bJ_NR) {
		BJ_NR = bJ_NR;
	}

	public String getBJ_CREATE_TIME() {
		return BJ_CREATE_TIME;
	}

	public void setBJ_CREATE_TIME(String bJ_CREATE_TIME) {
		BJ_CREATE_TIME = bJ_CREATE_TIME;
	}

	public String getBJ_UPDATE_TIME() {
		return BJ_UPDATE_TIME;
	}

	public void setBJ_UPDATE_TIME(String bJ_UPDATE_TIME) {
		BJ_UPDATE_TIME = bJ_UPDATE_TIME;
	}

    @Override
    public void JsonToField(JSONObject json) throws JSONException {
    }

}
