/*
 * Pairs a group name with a list of SCJ_NoteBean, keeping the list by reference so that changes
 * made through getNoteList show in the bean.
 */
package com.tormerex.activity.scj.bean;

import com.tormerex.bean.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SCJ_NoteGroupBean extends BaseBean{
		
	private static final long serialVersionUID = 1L;
	
	private String groupName;
	/**
	 * Null until setNoteList is called; callers must check before iterating.
	 */
	private List<SCJ_NoteBean> noteList;
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<SCJ_NoteBean> getNoteList() {
		return noteList;
	}

	public void setNoteList(List<SCJ_NoteBean> noteList) {
		this.noteList = noteList;
	}

	@Override
	public void JsonToField(JSONObject jb) throws JSONException {
		
	}

}
