/*
 * Describes one node of a menu tree over chapters and knowledge points, with childList nesting
 * further FXBJ_Menu nodes. Display state (expanded flag, level, position) sits beside the resource
 * ids and name. Nothing here keeps isHasChild in step with childList, so callers must set both.
 */
package com.tormerex.bean.fxbj;

import java.util.List;

/**
 * 复习笔记 菜单Bean
 */
public class FXBJ_Menu {

	private boolean isHasChild;// 是否有子菜单
	private boolean isExpandAble;// 是否展开
	/**
	 * parentLevel and position start at 0 and the booleans start at false, so an unset node reads
	 * as level 0, position 0, not expanded and without children.
	 */
	private int parentLevel;// 父级数
	private int position;// 对应的position
	private String parent_Id;//父资源ID
	private String menu_Id;// 资源ID(章节 知识点)
	private String menu_mc;// 资源名称
	/**
	 * Kept as a String, so "0" or "1" must be compared as text, not as a boolean.
	 */
	private String is_kp;// 是否绑定 0:否 1：是
	private List<FXBJ_Menu> childList;// 子菜单

	public int getParentLevel() {
		return parentLevel;
	}

	public void setParentLevel(int parentLevel) {
		this.parentLevel = parentLevel;
	}

	public boolean isExpandAble() {
		return isExpandAble;
	}

	public void setExpandAble(boolean isExpandAble) {
		this.isExpandAble = isExpandAble;
	}

	public boolean isHasChild() {
		return isHasChild;
	}

	public void setHasChild(boolean isHasChild) {
		this.isHasChild = isHasChild;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getIs_kp() {
		return is_kp;
	}

	public void setIs_kp(String is_kp) {
		this.is_kp = is_kp;
	}

	public String getParent_Id() {
		return parent_Id;
	}

	public void setParent_Id(String parent_Id) {
		this.parent_Id = parent_Id;
	}

	public String getMenu_Id() {
		return menu_Id;
	}

	public void setMenu_Id(String menu_Id) {
		this.menu_Id = menu_Id;
	}

	public String getMenu_mc() {
		return menu_mc;
	}

	public void setMenu_mc(String menu_mc) {
		this.menu_mc = menu_mc;
	}

	public List<FXBJ_Menu> getChildList() {
		return childList;
	}

	public void setChildList(List<FXBJ_Menu> childList) {
		this.childList = childList;
	}

}
