/*
 * A support-library DialogFragment that takes its title, content and two click listeners through
 * the constructor. It keeps them in fields until onCreateView inflates the layout and initUI
 * copies them onto the views. A null cancel listener hides the cancel button and its dialog_fenge
 * view, so only the ok button remains.
 */
package com.tormerex.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentExitListener;

/**
 * Lint flags fragments whose only constructor takes arguments; this suppresses that check.
 */
@SuppressLint("ValidFragment")
public class RootBaseDialog extends DialogFragment implements View.OnClickListener,FragmentExitListener{
	private String title;//标题
	private String content;//内容
	private TextView dialog_content;//内容
	private TextView dialog_title;//标题
	private TextView dialog_cancel;//取消按钮
	private View dialog_fenge;//按钮分割线
	private TextView dialog_ok;//按钮
	private View.OnClickListener okListener;//确定按钮的点击事件
	private View.OnClickListener cancelListener;//取消按钮的点击事件
	
	/**
	 * The values are stored as given and read only when onCreateView runs, so they must be
	 * supplied here before the fragment is shown.
	 */
	public RootBaseDialog(String title, String content,
			android.view.View.OnClickListener okListener,
			android.view.View.OnClickListener cancelListener) {
		super();
		this.title = title;
		this.content = content;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the DialogFragment attaches the returned view itself.
		View view = inflater.inflate(R.layout.root_base_dialog, container,false);  
		initUI(view);
		return view;
	}
	public void showDialog(){
		
	}
	//设置显示false,true
	public void setShowDialog(boolean flag){
		
	}
	/**
	 * Looks up each view in the inflated layout and applies the stored fields. dialog_fenge is
	 * looked up only when cancelListener is null, so that field stays null otherwise.
	 */
	private void initUI(View view){
		dialog_content = (TextView)view.findViewById(R.id.dialog_content);//内容
		dialog_content.setText(content);
		dialog_title = (TextView)view.findViewById(R.id.dialog_title);//标题
		dialog_title.setText(title);
		dialog_cancel = (TextView)view.findViewById(R.id.dialog_cancel);//取消按钮
		if(cancelListener ==null){
			dialog_cancel.setVisibility(View.GONE);
			dialog_fenge = view.findViewById(R.id.dialog_fenge);//按钮分割线
			dialog_fenge.setVisibility(View.GONE);
		}else{
			dialog_cancel.setOnClickListener(cancelListener);//取消按钮的点击事件
		}
		dialog_ok = (TextView)view.findViewById(R.id.dialog_ok);//按钮
		// okListener is set even when null, which leaves the ok button with no click handler.
		dialog_ok.setOnClickListener(okListener);//确定按钮的点击事件
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onExitFragment() {
		
	}
	@Override
	public void setListener(FragmentExitListener listener) {
		
	}

}
