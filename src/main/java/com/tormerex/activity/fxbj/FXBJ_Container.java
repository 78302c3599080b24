/*
 * Hosts the review-note screens in R.id.content_frame and starts with an FXBJ_List that shares the
 * same FragmentHelper. The back key, the header's back button and onExitFragment all go through
 * pop(). pop() either asks the current FragmentExitListener to show its dialog, when a fragment
 * has turned on isShowDialog through setShowDialog, or pops the fragment stack through the helper.
 * The listener is refreshed each time a non-dialog fragment attaches, or is set directly through
 * setListener.
 */
package com.tormerex.activity.fxbj;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.tormerex.R;
import com.tormerex._ui.TimerHelper;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentExitListener;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 复习笔记的Fragment容器，通过FragmentHelper切换Fragment
 */
public class FXBJ_Container extends RootBaseFragmentActivity implements View.OnClickListener, CustomListener4Fragment, FragmentExitListener 
{
	/**
	 * Created in onCreate and passed to the first fragment, so the activity and its fragments
	 * change screens through the same helper.
	 */
	FragmentHelper ctf;
	
	/**
	 * Holds the most recently attached non-dialog fragment, or the listener passed to setListener,
	 * whichever came last.
	 */
	private FragmentExitListener fragmentExitListener;
	
	
	/**************************** UI ***************************/
	//对话框标记
	boolean isShowDialog =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.content_frame);
		setHeaderName("复习笔记",this);
		ctf = new FragmentHelper(this);
		ctf.replace(R.id.content_frame, new FXBJ_List(ctf), getSupportFragmentManager());
	}
	
	/**
	 * 
	 * 重写：当一个关联的Fragment添加到当前activity时调用
	 * 通过fragment获取fragmentExitListener监听器对象
	 */
	@Override
	public void onAttachFragment(Fragment fragment) 
	{
		try 
		{
			// Dialog fragments are skipped so that showing a dialog does not replace the listener.
			// Any other fragment must implement FragmentExitListener, or the cast fails and is
			// rethrown as a ClassCastException.
			if (!(fragment instanceof DialogFragment)) fragmentExitListener =  (FragmentExitListener)fragment;
		} catch (Exception e) 
		{
			throw new ClassCastException(fragment.toString()+"must implement fragmentExitListener");			
		}
		super.onAttachFragment(fragment);
	}
	

	/**
	 * keyCode;//说明是哪个键码
	 * repeatCount;//按键事件重复的次数，表示持续按下的次数		 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first back event acts; auto-repeated events from holding the key down are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			pop();
		}
		// Returns false in every case, so the key is reported as not consumed.
		return false;
	}

	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
	}
	
	
	private void pop()
	{
		// When the dialog flag is on, the back action goes to the listener and the fragment stack
		// is left unchanged.
		if(isShowDialog)
		{
			fragmentExitListener.showDialog();
		}
		else
		{
			ctf.pop(getSupportFragmentManager());
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch(id)
		{
		case R.id.global_backLinear:
			pop();
			break;
		}
		
	}

	@Override
	public void onProcessDialogControl() 
	{
		this.getProgressDialog().dismiss();
	}

	
	@Override
	public void showProcessDialog(String text) 
	{
		// A null text shows the default loading message; any other value shows that text.
		if(text == null)
		{
			this.getProgressDialog().showLoadDataProgress();
		}
		else
		{
			this.getProgressDialog().showLoadDataProgress(text);
		}
	}

	@Override
	public TimerHelper startTimer() 
	{
		// No timer is created; callers receive null.
		return null;
	}

	@Override
	public void stopTimer() 
	{
		System.out.println("停止计时");
	}


	@Override
	public void onExitFragment() 
	{
		pop();
	}

	@Override
	public void showDialog() 
	{
		
	}

	@Override
	public void setShowDialog(boolean isShowDialog) 
	{
		this.isShowDialog = isShowDialog;
	}


	@Override
	public void setListener(FragmentExitListener listener) 
	{
		this.fragmentExitListener = listener;
	}

}
