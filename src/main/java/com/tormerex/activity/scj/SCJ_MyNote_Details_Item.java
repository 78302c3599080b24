/*
 * Shows one saved note read-only and lets its custom note be edited and saved to the server.
 * onCreate installs StrictMode policies, takes the SCJ_NoteBean passed under the "note" extra, and
 * fills the two HTML views and the custom-note field from it. edit() unlocks the field and opens
 * the keyboard. save() sends an add request or an update request, depending on whether the note
 * already has a custom-note id, and then locks the field again. Request callbacks report back
 * through the handler, which updates the shared note bean and shows a toast.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.MyTagHandler;
import com.tormerex.activity.scj.bean.SCJ_NoteBean;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ImageGetter;
import com.tormerex.utils.RequestParameter;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCJ_MyNote_Details_Item extends Activity{

	private ScrollView scj_scrollview;
	private RelativeLayout scj_relative;
	private EditText scj_customNote;
	private TextView scj_note_bt,scj_note_nr;
	private SCJ_NoteBean note;
	private LoadingDialog loadDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// The policies are installed before the layout loads, so any disk or network access on
		// this thread after this point is logged.
		struct();		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scj_mynote_details_item);
		loadDialog=new LoadingDialog(this);
		// The starting intent must carry a SCJ_NoteBean under "note", because initUI, edit and
		// save all read this bean.
		note=(SCJ_NoteBean) getIntent().getExtras().get("note");
		initUI();
	}

	private void initUI(){
		scj_relative=(RelativeLayout) this.findViewById(R.id.scj_note_relative);
		// Touches on the layout, the scroll view and the title all go through RemoveFocusListener,
		// so tapping outside the field ends editing.
		scj_relative.setOnTouchListener(new RemoveFocusListener());
		scj_scrollview=(ScrollView) this.findViewById(R.id.scj_note_scrollview);
		scj_scrollview.setOnTouchListener(new RemoveFocusListener());
		scj_note_bt=(TextView)this.findViewById(R.id.scj_note_bt);
		// The title and body are HTML. Their images load through the file and memory caches,
		// custom tags go to MyTagHandler, and LinkMovementMethod makes their links clickable.
		scj_note_bt.setText(Html.fromHtml(note.getBj_bt(), 
	    		new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
        scj_note_bt.setMovementMethod(LinkMovementMethod.getInstance());
		scj_note_bt.setOnTouchListener(new RemoveFocusListener());
		scj_note_nr=(TextView)this.findViewById(R.id.scj_note_nr);
		scj_note_nr.setText(Html.fromHtml(note.getBj_nr(), 
	    		new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
        scj_note_nr.setMovementMethod(LinkMovementMethod.getInstance());
    	
		scj_customNote=(EditText) this.findViewById(R.id.scj_note_customNote);		
		scj_customNote.setText(note.getZdybj_nr());	
		// The field starts locked: it shows the custom note but cannot be focused or typed into
		// until edit() is called.
		scj_customNote.setEnabled(false); 
		scj_customNote.setFocusableInTouchMode(false);
	}

	/**
	 * Ends an edit when the user touches somewhere else: if the field is enabled, it is locked and
	 * the keyboard is hidden. Nothing is saved here. Returning false leaves the touch unhandled,
	 * so scrolling and link taps still work.
	 */
	class RemoveFocusListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(scj_customNote.isEnabled()){
				scj_customNote.setEnabled(false);
				scj_customNote.setFocusableInTouchMode(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(SCJ_MyNote_Details_Item.this.getCurrentFocus()
				        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			return false;   
		}
    }
	
	public void edit(){
		scj_customNote.setEnabled(true); 
		scj_customNote.setFocusableInTouchMode(true);	
		scj_customNote.requestFocus();
		// Places the cursor at the offset given by the length of the stored custom-note text.
		scj_customNote.setSelection(note.getZdybj_nr().length());
		InputMethodManager imm = (InputMethodManager) scj_customNote.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
		imm.showSoftInput(scj_customNote, 0);
	}
	
	public void save(){
		// An id of "-1" marks a note that has no custom note yet, so the text is added against the
		// note's bj_id. Any other id is updated in place. After a successful add, the handler
		// stores the returned id, so a second save on the same screen goes through update.
		if(note.getZdybj_id().equals("-1")){
			addCustomNote(scj_customNote.getText().toString(),note.getBj_id());
		}else{
			updateCustomNote(scj_customNote.getText().toString(),note.getZdybj_id());
		}
		// The field is locked right after the request is queued, without waiting for its result.
		if(scj_customNote.isEnabled()){
			scj_customNote.setEnabled(false);
			scj_customNote.setFocusableInTouchMode(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(SCJ_MyNote_Details_Item.this.getCurrentFocus()
			        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Runs on the thread that created the activity, so request callbacks update the bean and show
	 * toasts there. Code 3 means the add succeeded and carries the new id in obj. Code 4 means the
	 * update succeeded. Code 98 is any failure. On success, the bean takes the field's current
	 * text as its saved custom note.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 3:	
				note.setZdybj_id(msg.obj.toString());
				note.setZdybj_nr(scj_customNote.getText().toString());
				Toast.makeText(SCJ_MyNote_Details_Item.this, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				note.setZdybj_nr(scj_customNote.getText().toString());
				Toast.makeText(SCJ_MyNote_Details_Item.this, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(SCJ_MyNote_Details_Item.this, "自定义笔记失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
					
	/**
	 * Posts the new custom note for the current user against the note id bj_id. A loading dialog
	 * stays up until a response or failure arrives.
	 */
	private void addCustomNote(String note,String id){
		loadDialog.setText("处理中");
		loadDialog.show();
		// 创建请求参数对象
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
    	parameters.add(new RequestParameter("noteCustom.bj_id",id));
    	parameters.add(new RequestParameter("noteCustom.yh_id",MyApplication.userInfo.getYh_id()));
    	parameters.add(new RequestParameter("noteCustom.zdybj_nr",note));
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_addCustomNote, parameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							// A null or empty response only closes the dialog: no message is sent
							// and no toast appears.
							if (null != result
									&& !"".equals(result)) {
								JSONObject obj = new JSONObject(result);
								boolean sb = obj.getBoolean("success");
								// This id is read before success is checked, so a reply without
								// zdybj_id throws and is reported as failure (98) even when
								// success is true.
								String obj_id=obj.getString("zdybj_id");								
								if (sb) {
									Message m = new Message();
							        m.what=3;
							        m.obj=obj_id;
									handler.sendMessage(m);
								}else{
									handler.sendEmptyMessage(98);
								}
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(98);
					}
				});		
		// Runs the request on the shared pool and also records it in BaseRequest's shared list.
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	/**
	 * Same flow as addCustomNote, but keyed by the existing zdybj_id. The reply needs only
	 * "success"; a true value sends code 4.
	 */
	private void updateCustomNote(String note,String id){
		loadDialog.setText("处理中");
		loadDialog.show();
		// 创建请求参数对象
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
    	parameters.add(new RequestParameter("noteCustom.zdybj_id",id));
    	parameters.add(new RequestParameter("noteCustom.zdybj_nr",note));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_updateCustomNote, parameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							if (null != result
									&& !"".equals(result)) {
								JSONObject obj = new JSONObject(result);
								boolean sb = obj.getBoolean("success");
								if (sb) {
									handler.sendEmptyMessage(4);
								}else{
									handler.sendEmptyMessage(98);
								}
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						loadDialog.dismiss();
						handler.sendEmptyMessage(98);
					}
				});
		// 放入线程池开始执行
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	/**
	 * The thread policy logs disk reads, disk writes and network use on the calling thread. The VM
	 * policy logs leaked SQLite objects and, through penaltyDeath, ends the process when one is
	 * found. The VM policy covers the whole process and stays in force after this activity closes.
	 */
	public static void struct(){
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	        .detectDiskReads()
	        .detectDiskWrites()
	        .detectNetwork()
	        .penaltyLog()
	        .build());
	    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	        .detectLeakedSqlLiteObjects()//探测未关闭的SQLite对象
	        .penaltyLog() //打印logcat
	        .penaltyDeath()
	        .build());
	}
}
