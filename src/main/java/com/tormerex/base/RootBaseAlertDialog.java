/*
 * Builds a dialog from one layout, inflated once in the constructor. setdd fills the title,
 * content and button slots of that held view. showDialog then makes it the window content.
 */
package com.tormerex.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormerex.R;

public class RootBaseAlertDialog extends AlertDialog{
	View view ;
	LayoutInflater inflater =null;
	public RootBaseAlertDialog(Context context) {
		super(context);
		//取得布局
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.root_base_alertdialog, null);
	}
	/**
	 * Call this on the held view before showDialog. The ok label is replaced only when texts is
	 * non-null. A null cancel hides both the cancel button and the dialog_fenge view instead of
	 * wiring a listener.
	 */
	public void setdd(String title,String content,android.view.View.OnClickListener ok,android.view.View.OnClickListener cancel,String texts){
		((TextView)view.findViewById(R.id.dialog_title)).setText(title);
		((TextView)view.findViewById(R.id.dialog_content)).setText(content);
		((TextView)view.findViewById(R.id.dialog_ok)).setOnClickListener(ok);
		if(null!=texts){
			((TextView)view.findViewById(R.id.dialog_ok)).setText(texts);
		}
		//判断是否取消按钮
		if(null==cancel){
			view.findViewById(R.id.dialog_fenge).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
		}else{
			((TextView)view.findViewById(R.id.dialog_cancel)).setOnClickListener(cancel);
		}
	}
	public void showDialog(){
		show();
		// This runs after show() so the window already exists, and the inflated view replaces the
		// default AlertDialog content.
		getWindow().setContentView(view);
	}
	
	
}
