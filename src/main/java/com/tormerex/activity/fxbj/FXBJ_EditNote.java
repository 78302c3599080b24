/*
 * Edits the user's custom version of one review note received as the "note" extra. When its custom
 * id is -1 the screen shows the base note text and saving posts an add; otherwise it shows the
 * custom text and saving posts an update. Each request runs on DefaultThreadPool, and its callback
 * parses the JSON reply and posts a code to handler (3 added, 4 updated, 98 failed). The handler
 * updates the bean and shows a toast. An update, or the back button, returns the bean with result
 * code 11 and closes the screen.
 */
package com.tormerex.activity.fxbj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.bean.fxbj.FXBJ_Note_Bean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FXBJ_EditNote extends RootBaseFragmentActivity implements View.OnClickListener 
{
	FragmentHelper ctf;

	/**************************** DATA ***************************/
	private FXBJ_Note_Bean noteBean;
	private Context ctx;
	
	/**************************** UI ***************************/
	private TextView fxbj_editnote_bt;// 标题
	/**
	 * Starts with the base or the custom note text, depending on whether a custom note exists.
	 */
	private EditText fxbj_editnote_nr;// 自定义笔记和笔记内容
	private Button fxbj_editnote_saveBtn;
	
	private LoadingDialog loadDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fxbj_editnote);	
		ctx = FXBJ_EditNote.this;
		setHeaderName("我的笔记",this);
		loadDialog = new LoadingDialog(this);
		// The launching intent must carry the note bean as the "note" extra; every later step
		// reads it.
		noteBean = (FXBJ_Note_Bean) this.getIntent().getExtras().get("note");
		initUI();
		getData();
	}

	private void initUI()
	{
		fxbj_editnote_bt = (TextView)this.findViewById(R.id.fxbj_editnote_bt);
		fxbj_editnote_bt.setText(noteBean.getBJ_BT());
		fxbj_editnote_nr = (EditText)this.findViewById(R.id.fxbj_editnote_nr); 
		// The id is stored as a string, so parseInt throws on non-numeric text; -1 means there is
		// no custom note yet.
		if(Integer.parseInt(noteBean.getCustomNote().getZDYBJ_ID())==-1)
		{
			fxbj_editnote_nr.setText(noteBean.getBJ_NR());
		}
		else
		{
			fxbj_editnote_nr.setText(noteBean.getCustomNote().getZDYBJ_NR());
		}
		fxbj_editnote_saveBtn = (Button)this.findViewById(R.id.fxbj_editnote_saveBtn);
		fxbj_editnote_saveBtn.setOnClickListener(this);
	}
	
	/**
	 * 在服务器添加自定义笔记
	 */
	private void addCustomNote(String zdybj_nr,String bj_id) 
	{
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parames = new ArrayList<RequestParameter>();
		parames.add(new RequestParameter("noteCustom.bj_id", bj_id));
		// Tags the new note with the logged-in user's id from the application-wide user info.
		parames.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
		parames.add(new RequestParameter("noteCustom.zdybj_nr", zdybj_nr));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_addCustomNote,parames,new RequestResultCallback()
		{
			@Override
			public void onSuccess(String result) 
			{
				try 
				{
					// 隐藏加载等待框
					if (loadDialog != null)
					{
						loadDialog.dismiss();
					}
					// A null or empty reply sends no message, so the user sees only the dialog
					// close.
					if(result!=null&&!"".equals(result))
					{
						JSONObject jsonObject  = new JSONObject(result);
						boolean success = jsonObject.getBoolean("success");
						// A reply without zdybj_id throws here and is reported through the catch
						// block as code 98.
						String zdybj_id = jsonObject.getString("zdybj_id");
						if(success)
						{
							// The new id goes to the handler in msg.obj, so the bean and the toast
							// are updated there and not inside the network callback.
							Message msg = new Message();
							msg.what =  3;
							msg.obj = zdybj_id;
							handler.sendMessage(msg);
						}
						else
						{
							handler.sendEmptyMessage(98);
						}
					}
				} 
				catch (Exception e) 
				{
					handler.sendEmptyMessage(98);
					e.printStackTrace();
				}
			}
			// A transport failure only closes the dialog and logs the error; no code is sent and
			// no toast is shown.
			@Override
			public void onFail(Exception e) 
			{
				// 隐藏加载等待框
				if (loadDialog != null)
				{
					loadDialog.dismiss();
				}
				e.printStackTrace();
			}
		});
		// The request is started on the shared pool and also recorded in the BaseRequest list.
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	/**
	 * 在服务器更新自定义笔记
	 */
	private void updateCustomNote(String zdybj_nr,String zdybj_id) 
	{
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parames = new ArrayList<RequestParameter>();
		// An update needs only the existing custom id and the new text; the user id is sent only
		// when adding.
		parames.add(new RequestParameter("noteCustom.zdybj_id", zdybj_id));
		parames.add(new RequestParameter("noteCustom.zdybj_nr", zdybj_nr));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_updateCustomNote,parames,new RequestResultCallback()
		{
			@Override
			public void onSuccess(String result) 
			{
				try 
				{
					// 隐藏加载等待框
					if (loadDialog != null)
					{
						loadDialog.dismiss();
					}
					if(result!=null&&!"".equals(result))
					{
						JSONObject jsonObject  = new JSONObject(result);
						boolean success = jsonObject.getBoolean("success");
						if(success)
						{
							handler.sendEmptyMessage(4);
						}
						else
						{
							handler.sendEmptyMessage(98);
						}
					}
				} 
				catch (Exception e) 
				{
					handler.sendEmptyMessage(98);
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(Exception e) 
			{
				// 隐藏加载等待框
				if (loadDialog != null)
				{
					loadDialog.dismiss();
				}
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	
	/**
	 * This handler has no explicit Looper, so it uses the looper of the thread that creates the
	 * activity; all bean and UI changes after a request happen there.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case 3:
				{
					// Storing the new id means the next save sees an id other than -1 and sends an
					// update. After an add, the screen stays open.
					noteBean.getCustomNote().setZDYBJ_ID(msg.obj.toString());
					// Copies the editor's text as it is when the message is handled.
					noteBean.getCustomNote().setZDYBJ_NR(fxbj_editnote_nr.getText().toString());
					Toast.makeText(ctx, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
				}
				break;	
				case 4:
				{
					noteBean.getCustomNote().setZDYBJ_NR(fxbj_editnote_nr.getText().toString());
					Toast.makeText(ctx, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
					Intent data = new Intent();
					data.putExtra("note",noteBean);
					// Result code 11 carries the edited bean back to the caller before the screen
					// closes.
					FXBJ_EditNote.this.setResult(11, data);
					FXBJ_EditNote.this.finish();		
				}
				break;	
				case 98:
					Toast.makeText(ctx, "自定义笔记失败", Toast.LENGTH_SHORT).show();
					break;	
			}
		}
	};
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
	}
	
	
	private void getData()
	{
		
	}

	
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch(id)
		{
		case R.id.fxbj_editnote_saveBtn:
			// The same -1 check as in initUI chooses between posting an add with the base note id
			// and an update with the custom id.
			if(Integer.parseInt(noteBean.getCustomNote().getZDYBJ_ID())==-1)
			{
				addCustomNote(fxbj_editnote_nr.getText().toString(),noteBean.getBJ_ID());
			}
			else
			{
				updateCustomNote(fxbj_editnote_nr.getText().toString(),noteBean.getCustomNote().getZDYBJ_ID());
			}
			break;
		case R.id.global_backLinear:
			// Back returns the bean as it is now, with the same result code 11 as a successful
			// update, whether or not it was saved.
			Intent data = new Intent();
			data.putExtra("note",noteBean);
			FXBJ_EditNote.this.setResult(11, data);
			FXBJ_EditNote.this.finish();
			break;	
		}
	}
}
