/*
 * Holds one question's ids, text fields, collect flag, up to four image strings and its option
 * list, all set and read through plain accessors. Nothing here relates rightXXID to the XX_ID
 * values in optionsList; callers must match them.
 */
package com.tormerex.activity.scj.bean;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SCJ_TopicBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String chapterID;
	private String minutiaID;
	private String topicID;
	
	/**
	 * False until setCollect(true); sc_id is kept separately and is not cleared when the flag
	 * changes.
	 */
	private boolean isCollect;						// 是否收藏
	private String sc_id;			// 收藏id
	
	/**
	 * tg, jx and zw are free text with no format enforced here.
	 */
	private String tg;
	private String jx;
	private String zw;
	private String rightXXID;
	
	/**
	 * Four fixed slots rather than a list, so a fifth image has nowhere to go; unset slots are
	 * null.
	 */
	private String image1;
	private String image2;
	private String image3;
	private String image4;
	
	/**
	 * Stored by reference and null until setOptionsList is called; getOptionsList returns that
	 * same list, so edits through it change this bean.
	 */
	private List<SCJ_OptionsBean> optionsList;
	
	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getMinutiaID() {
		return minutiaID;
	}

	public void setMinutiaID(String minutiaID) {
		this.minutiaID = minutiaID;
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public String getSc_id() {
		return sc_id;
	}

	public void setSc_id(String sc_id) {
		this.sc_id = sc_id;
	}

	public String getTg() {
		return tg;
	}

	public void setTg(String tg) {
		this.tg = tg;
	}

	public String getJx() {
		return jx;
	}

	public void setJx(String jx) {
		this.jx = jx;
	}

	public String getZw() {
		return zw;
	}

	public void setZw(String zw) {
		this.zw = zw;
	}

	public String getRightXXID() {
		return rightXXID;
	}

	public void setRightXXID(String rightXXID) {
		this.rightXXID = rightXXID;
	}

	public List<SCJ_OptionsBean> getOptionsList() {
		return optionsList;
	}

	public void setOptionsList(List<SCJ_OptionsBean> optionsList) {
		this.optionsList = optionsList;
	}
	
	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getImage4() {
		return image4;
	}

	public void setImage4(String image4) {
		this.image4 = image4;
	}

	@Override
	public void JsonToField(JSONObject jb) throws JSONException {
		
	}

}
