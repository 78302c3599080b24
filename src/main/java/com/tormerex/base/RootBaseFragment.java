package com.tormerex.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class RootBaseFragment extends Fragment{
	//support-v4 r7 的 Fragment 没有 getChildFragmentManager()（r11 才有），子类用它显示对话框，这里用 getFragmentManager() 代替
	public FragmentManager getChildFragmentManager(){
		return getFragmentManager();
	}
}
