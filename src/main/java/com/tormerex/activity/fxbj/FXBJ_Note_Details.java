/*
 * Shows one review note: its title and body rendered from HTML with images, and the user's own
 * note in a text field that starts locked. The note comes in the intent extra "note". edit()
 * unlocks the field and raises the keyboard; save() locks it again and either adds or updates the
 * user's note on the server, depending on whether it already has a server id. Answers come back
 * through handler, which copies the id and text into the note object only on success.
 */
package com.tormerex.activity.fxbj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.MyTagHandler;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.bean.fxbj.FXBJ_Note_Bean;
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

/**
 * 复习笔记的一页：系统笔记及自己的笔记
 */
public class FXBJ_Note_Details extends Activity {

	private TextView fxbj_note_bt, fxbj_note_nr;
	private EditText fxbj_note_customNote;
	/**
	 * save() reads its custom note's ZDYBJ_ID to choose between add and update, and handler writes
	 * the id and text back after a successful save.
	 */
	private FXBJ_Note_Bean note;
	private LoadingDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fxbj_note_details);
		loadDialog = new LoadingDialog(this);
		// The starting intent must carry a "note" extra of type FXBJ_Note_Bean, or this cast
		// fails.
		note = (FXBJ_Note_Bean) getIntent().getExtras().get("note");
		initUI();
	}

	private void initUI() {
		fxbj_note_bt = (TextView) this.findViewById(R.id.fxbj_note_bt);
		// Each HTML field gets its own ImageGetter over the shared file and memory caches, plus
		// MyTagHandler for tags that Html.fromHtml does not recognise.
		fxbj_note_bt.setText(Html.fromHtml(note.getBJ_BT(),
				new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
		fxbj_note_nr = (TextView) this.findViewById(R.id.fxbj_note_nr);
		fxbj_note_nr.setText(Html.fromHtml(note.getBJ_NR(),
				new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
		// Only the body gets LinkMovementMethod, so links can be tapped there but not in the
		// title.
		fxbj_note_nr.setMovementMethod(LinkMovementMethod.getInstance());

		fxbj_note_customNote = (EditText) this.findViewById(R.id.fxbj_note_customNote);
		// getCustomNote() must return an object even when the user has no note yet; its id is then
		// "-1" (see save).
		fxbj_note_customNote.setText(note.getCustomNote().getZDYBJ_NR());
		fxbj_note_customNote.setEnabled(false);
		fxbj_note_customNote.setFocusableInTouchMode(false);
	}

	/**
	 * Undoes the two locks set in initUI and puts the cursor after the last character, e.g. a
	 * 12-character text gets selection 12.
	 */
	public void edit() {
		fxbj_note_customNote.setEnabled(true);
		fxbj_note_customNote.setFocusableInTouchMode(true);
		fxbj_note_customNote.requestFocus();
		fxbj_note_customNote.setSelection(fxbj_note_customNote.getText().length());
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(fxbj_note_customNote, 0);
	}

	public void save() {
		// An id of "-1" means no user note exists on the server yet, so one is added under the
		// system note's BJ_ID; any other id is updated in place.
		if (note.getCustomNote().getZDYBJ_ID().equals("-1")) {
			addCustomNote(fxbj_note_customNote.getText().toString(), note.getBJ_ID());
		} else {
			updateCustomNote(fxbj_note_customNote.getText().toString(), note.getCustomNote().getZDYBJ_ID());
		}
		// The field locks and the keyboard hides at once, before the server answers; after a
		// failure the typed text stays in the field while note still holds the old text.
		fxbj_note_customNote.setEnabled(false);
		fxbj_note_customNote.setFocusableInTouchMode(false);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fxbj_note_customNote.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * what 3 is a successful add carrying the new id in obj, 4 a successful update, 98 any
	 * failure; other values are ignored. The text is read from the field when the message runs,
	 * not when the request was sent.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Storing the new id makes the next save() update this note instead of adding a
				// second one.
				note.getCustomNote().setZDYBJ_ID(msg.obj.toString());
				note.getCustomNote().setZDYBJ_NR(fxbj_note_customNote.getText().toString());
				Toast.makeText(FXBJ_Note_Details.this, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				note.getCustomNote().setZDYBJ_NR(fxbj_note_customNote.getText().toString());
				Toast.makeText(FXBJ_Note_Details.this, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(FXBJ_Note_Details.this, "自定义笔记失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends the system note's id, the logged-in user's yh_id and the text, so
	 * MyApplication.userInfo must be set. The boolean success in the JSON answer decides between
	 * message 3, carrying zdybj_id, and 98.
	 */
	private void addCustomNote(String content, String bjId) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("noteCustom.bj_id", bjId));
		parameters.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
		parameters.add(new RequestParameter("noteCustom.zdybj_nr", content));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_addCustomNote, parameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							// The dialog closes before parsing, so an answer that fails to parse
							// still closes it.
							loadDialog.dismiss();
							JSONObject obj = new JSONObject(result);
							if (obj.getBoolean("success")) {
								Message m = new Message();
								m.what = 3;
								m.obj = obj.getString("zdybj_id");
								handler.sendMessage(m);
							} else {
								handler.sendEmptyMessage(98);
							}
						} catch (Exception e) {
							// A missing success or zdybj_id key, or text that isn't JSON, is
							// reported as a failure.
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
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * Sends only the note's own id and the new text; success gives message 4, anything else 98.
	 */
	private void updateCustomNote(String content, String zdybjId) {
		loadDialog.setText("处理中");
		loadDialog.show();
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("noteCustom.zdybj_id", zdybjId));
		parameters.add(new RequestParameter("noteCustom.zdybj_nr", content));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_updateCustomNote, parameters,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							loadDialog.dismiss();
							if (new JSONObject(result).getBoolean("success")) {
								handler.sendEmptyMessage(4);
							} else {
								handler.sendEmptyMessage(98);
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
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
}
