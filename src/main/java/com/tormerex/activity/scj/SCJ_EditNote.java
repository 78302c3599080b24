/*
 * Lets the user write or edit the custom text of a note passed in the launching intent under
 * "note", saves it to the server and reports the outcome. onCreate reads the note and initUI fills
 * the title and editor. The save button then sends an add request when the note's custom id is -1,
 * or an update request otherwise. Both requests run on the shared thread pool, and their callbacks
 * only post message codes to handler. The handler updates noteBean and shows a toast; after an
 * update it also returns the note to the caller with result code 11.
 */
package com.tormerex.activity.scj;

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
import com.tormerex.activity.scj.bean.SCJ_NoteBean;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragmentActivity;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCJ_EditNote extends RootBaseFragmentActivity implements
		View.OnClickListener {
	FragmentHelper ctf;
	private Context ctx;
	private EditText fxbj_editnote_nr;
	private Button fxbj_editnote_saveBtn;
	private TextView fxbj_editnote_bt;
	private LoadingDialog loadDialog;
	// 传递过来的note
	private SCJ_NoteBean noteBean;
	/**
	 * Created by the no-argument constructor while the activity is built, so it runs on the main
	 * thread's looper. The network callbacks post here so that reading the EditText and showing
	 * toasts happen on that thread. Codes: 3 means the add succeeded and carries the new id in
	 * obj, 4 means the update succeeded, 98 means any failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3:
				// 设置当前最新的自定义笔记id
				noteBean.setZdybj_id(msg.obj.toString());
				// Stores the editor's text as it is when the message is handled. The activity
				// stays open, and zdybj_id now holds the server's id, so the next save takes the
				// update branch unless that id is "-1".
				noteBean.setZdybj_nr(fxbj_editnote_nr.getText().toString());
				Toast.makeText(ctx, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				noteBean.setZdybj_nr(fxbj_editnote_nr.getText().toString());
				Toast.makeText(ctx, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
				// The bean goes back under the same "note" key it arrived with. The back view in
				// onClick uses the same result code 11, so the caller handles both exits the same
				// way.
				Intent it = new Intent();
				it.putExtra("note", noteBean);
				SCJ_EditNote.this.setResult(11, it);
				finish();
				break;

			case 98:
				Toast.makeText(ctx, "自定义笔记失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxbj_editnote);
		ctx = this;
		setHeaderName("我的笔记", this);

		loadDialog = new LoadingDialog(this);
		// 接收传递过来的note
		noteBean = (SCJ_NoteBean) getIntent().getExtras().get("note");
		initUI();
		getData();
	}

	private void initUI() {
		fxbj_editnote_bt = (TextView) findViewById(R.id.fxbj_editnote_bt);
		fxbj_editnote_bt.setText(noteBean.getBj_bt());
		fxbj_editnote_nr = (EditText) findViewById(R.id.fxbj_editnote_nr);
		// zdybj_id must parse as an int; a non-numeric id throws NumberFormatException here and
		// again in onClick.
		if (Integer.parseInt(noteBean.getZdybj_id()) == -1) {
			fxbj_editnote_nr.setText(noteBean.getZdybj_nr());
		} else {
			fxbj_editnote_nr.setText(noteBean.getZdybj_nr());
		}
		fxbj_editnote_saveBtn = (Button) findViewById(R.id.fxbj_editnote_saveBtn);
		fxbj_editnote_saveBtn.setOnClickListener(this);
	}

	/**
	 * 增加自定义笔记
	 * 
	 * @param zdybj_nr
	 * @param bj_id
	 */
	private void addCustomNote(String zdybj_nr, String bj_id) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Adding sends the parent note id and the current user's id with the text; updating needs
		// only the custom note's own id.
		params.add(new RequestParameter("noteCustom.bj_id", bj_id));
		params.add(new RequestParameter("noteCustom.yh_id",
				MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("noteCustom.zdybj_nr", zdybj_nr));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_addCustomNote, params, new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							// A null or empty body dismisses the dialog but posts no message, so
							// no toast appears. zdybj_id is read before success is checked, so a
							// reply without that key falls into the catch and is reported as a
							// failure.
							if (result != null && !"".equals(result)) {
								JSONObject json = new JSONObject(result);
								boolean success = json.getBoolean("success");
								String zdybj_id = json.getString("zdybj_id");
								if (success == true) {
									Message msg = new Message();
									msg.what = 3;
									msg.obj = zdybj_id;
									handler.sendMessage(msg);
								} else {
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
		// The request is queued on the pool and also added to the shared list that BaseRequest
		// returns.
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	/**
	 * 更新自定义笔记
	 * 
	 * @param zdybj_nr
	 * @param zdybj_id
	 */
	private void updateCustomNote(String zdybj_nr, String zdybj_id) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("noteCustom.zdybj_id", zdybj_id));
		params.add(new RequestParameter("noteCustom.zdybj_nr", zdybj_nr));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_updateCustomNote, params, new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null) {
								loadDialog.dismiss();
							}
							if (result != null && !"".equals(result)) {
								JSONObject json = new JSONObject(result);
								boolean success = json.getBoolean("success");
								if (success == true) {
									// Only the code is sent; the handler reads the new text from
									// the editor itself.
									handler.sendEmptyMessage(4);
								} else {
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
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.global_backLinear:
			// Returns whatever id and text the handler last stored in noteBean, so a successful
			// add made earlier on this screen is reported back.
			Intent it = new Intent();
			it.putExtra("note", noteBean);
			SCJ_EditNote.this.setResult(11, it);
			finish();
			break;
		case R.id.fxbj_editnote_saveBtn:
			// 如果自定义笔记id为-1，则表示新增
			if (Integer.parseInt(noteBean.getZdybj_id()) == -1) {
				// The text is sent exactly as typed, including an empty string.
				addCustomNote(fxbj_editnote_nr.getText().toString(),
						noteBean.getBj_id());
			} else {
				updateCustomNote(fxbj_editnote_nr.getText().toString(),
						noteBean.getZdybj_id());
			}
			break;
		default:
			break;
		}
	}

	private void getData() {
	}

}
