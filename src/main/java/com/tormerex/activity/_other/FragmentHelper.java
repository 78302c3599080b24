/*
 * Keeps its own list of fragments alongside an activity's FragmentManager so that only the newest
 * one is visible. add and replace append to the list, and add hides every earlier fragment in the
 * same transaction. pop steps back by showing the previous fragment, or finishes the activity when
 * the back stack is empty.
 */
package com.tormerex.activity._other;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentHelper {

	Activity activity;
	List<Fragment> list;
	public FragmentHelper(Activity activity) {
		this.activity = activity;
		list = new ArrayList<Fragment>();
	}
	
	/**
	 * 初始添加Fragment
	 * @param id
	 * @param fragment
	 * @param fm
	 */
	public void add(int id, Fragment fragment, FragmentManager fm) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(id,fragment);
		// Only add records a back stack entry; replace does not, so a fragment placed with replace
		// alone leaves the count at zero and pop finishes the activity.
		fragmentTransaction.addToBackStack(null);
		
		//控制所有fragment的显示和隐藏
		list.add(fragment);
		hideFragment(fragment,fragmentTransaction);
		
		//提交变化
		commit(fragmentTransaction);
	}

	/**
	 * 替换
	 * @param id
	 * @param fragment
	 * @param fm
	 */
	public void replace(int id, Fragment fragment, FragmentManager fm) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		list.add(fragment);
		fragmentTransaction.replace(id, fragment);
		commit(fragmentTransaction);
	}
	
	/**
	 * 退出
	 * @param fm
	 */
	public void pop(FragmentManager fm) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();	
		
			//控制所有fragment的显示和隐藏
			if (list.size()>=2) {
				// With list [A, B, C]: A is hidden, B is shown, and C is removed at the last
				// index, leaving [A, B]; the removal ends the loop because the size drops to the
				// current index.
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size()-2) {
						fragmentTransaction.show(list.get(i));
					}else if (i == list.size()-1) {
						list.remove(i);
					}else{
						fragmentTransaction.hide(list.get(i));
					}
				}
				
				//提交变化
				commit(fragmentTransaction);
			}
		}else{
			//清除集合
			list = null;
			activity.finish();
		}
	}
	
	/**
	 * 将所有的Fragment进行隐藏
	 */
	private void hideFragment(Fragment showFragment,FragmentTransaction fragmentTransaction) {
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).equals(showFragment)) {
				fragmentTransaction.hide(list.get(i));
			}
		}
	}
	
	
	/**
	 * 提交fragment所有变化
	 * @param fragmentTransaction
	 */
	public void commit(FragmentTransaction fragmentTransaction) {
		fragmentTransaction.commit();
	}
}
