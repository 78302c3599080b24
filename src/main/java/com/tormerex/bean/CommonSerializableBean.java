/*
 * Holds up to three arbitrary objects, or one list, as a single BaseBean subtype with a fixed
 * serialVersionUID; each constructor sets only the slots it takes, so the others stay null.
 */
package com.tormerex.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 序列化 自定义Bean类
 */
public class CommonSerializableBean extends BaseBean {

    /** 序列化版本标识符** */
    private static final long serialVersionUID = 1L;
    /**
     * Public and mutable, so callers read and overwrite the slots directly.
     */
    public Object obj1 = null;
    public Object obj2 = null;
    public Object obj3 = null;

    public List<Object> objList = null;

    public CommonSerializableBean() {
    }

    public CommonSerializableBean(Object obj1) {
	this.obj1 = obj1;
    }

    public CommonSerializableBean(Object obj1, Object obj2) {
	this.obj1 = obj1;
	this.obj2 = obj2;
    }

    public CommonSerializableBean(Object obj1, Object obj2, Object obj3) {
	this.obj1 = obj1;
	this.obj2 = obj2;
	this.obj3 = obj3;
    }

    /**
     * The list reference is stored as given, not copied, so later changes by the caller show
     * through.
     */
    public CommonSerializableBean(List<Object> objList) {
	this.objList = objList;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {
    }
}
