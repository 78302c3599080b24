/*
 * Chapter-practice container that reuses FXBJ_Container unchanged except for setting its header
 * title to 章节练习 after the base setup.
 */
package com.tormerex.activity.zjlx;

import android.os.Bundle;

import com.tormerex.activity.fxbj.FXBJ_Container;

/**
 * 章节练习的Fragment容器：与复习笔记的容器相同（同一棵章节树，FXBJ_List的叶子在这里打开ZJLX_Topic），只是标题不同
 */
public class ZJLX_Container extends FXBJ_Container 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHeaderName("章节练习",this);
	}
}
