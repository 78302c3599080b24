/*
 * Models one node of a chapter practice menu tree, where each node has its own ID, its parent's ID
 * and a name, and links down to further nodes of the same type. The view-state fields for
 * position, child presence, expansion and parent level are plain values that callers set, and
 * nothing here derives them from the tree.
 */
package com.tormerex.bean.zjlx;

import java.util.List;

/**
 * 功能：章节练习的菜单
 */

public class ZJLX_Menu {
    /**
     * Child nodes of the same type; a null or empty list is not handled here, so isHasChild must
     * be set by the caller to match.
     */
    private List<ZJLX_Menu> childList;
    private String parent_Id;//父ID
    private String menu_Id;//ID
    private String menu_mc;//名称
    private String is_kp;//是否为考频

    private int position;//记录位置
    private boolean isHasChild;//是否有子项
    private boolean isExpandAble;//是否展开
    private int parentLevel;//父标记等级

    public int getParentLevel() {
        return parentLevel;
    }

    public void setParentLevel(int parentLevel) {
        this.parentLevel = parentLevel;
    }

    public boolean isExpandAble() {
        return isExpandAble;
    }

    /**
     * The boolean getter isExpandAble and this setter follow bean naming, so together they form
     * one property named expandAble.
     */
    public void setExpandAble(boolean expandAble) {
        isExpandAble = expandAble;
    }

    public boolean isHasChild() {
        return isHasChild;
    }

    public void setHasChild(boolean hasChild) {
        isHasChild = hasChild;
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

    public List<ZJLX_Menu> getChildList() {
        return childList;
    }

    public void setChildList(List<ZJLX_Menu> childList) {
        this.childList = childList;
    }
}
