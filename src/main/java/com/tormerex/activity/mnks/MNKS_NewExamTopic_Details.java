/*
 * Builds one scrollable exam page for a group of questions passed in through the launching Intent,
 * and reports each answer change to the server as the user makes it. For each question, initUI
 * adds the stem, then hands off to multiChoose (check boxes) or singleChoose (a radio group),
 * picked by the group's topic type. Each of those also adds a hidden answer line and a hidden
 * jiexi_detail container, and both go into jx_list so showJX can reveal them together. Every
 * selection change updates the question's stored choice and posts it through updateSelectOption.
 */
package com.tormerex.activity.mnks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.CheckBoxWithImage;
import com.tormerex._ui.MyTagHandler;
import com.tormerex._ui.RadioWithImage;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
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

public class MNKS_NewExamTopic_Details extends Activity implements View.OnClickListener {
	private Context ctx;
	/**
	 * Question group read from the Intent extras; the selection listeners write the user's choices
	 * back into its topics.
	 */
	private TopicGroupBean topic;
	private Button mnks_topic_showJiaojuan;
	private TextView mnks_topic_tx, mnks_topic_ms;
	private LinearLayout mnks_topic_content;
	private RadioGroup mRadioGroup;
	/**
	 * Hidden answer and jiexi_detail views, two per question in page order, which showJX makes
	 * visible.
	 */
	private List<View> jx_list;
	/**
	 * Scratch value shared by both builders: multiChoose resets it for each question, while
	 * singleChoose only overwrites it when an option matches.
	 */
	private String rightXX;

	private boolean showJiaojuan;
	/**
	 * Sent as "examid" with every answer upload.
	 */
	private String examID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// The fullscreen flag is set before setContentView so it takes effect for the first
		// layout.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mnks_newexam_topic_details);
		Bundle bundle = this.getIntent().getExtras();
		topic = (TopicGroupBean) bundle.get("topic");
		examID = bundle.getString("examID");
		showJiaojuan = bundle.getBoolean("showJiaojuan");
		initUI();
	}

	/**
	 * Views are appended to mnks_topic_content in order, so their on-screen order follows the
	 * topic list.
	 */
	private void initUI() {
		mnks_topic_showJiaojuan = (Button) findViewById(R.id.mnks_newexam_topic_showJiaojuan);
		mnks_topic_showJiaojuan.setOnClickListener(this);
		
		mnks_topic_content = (LinearLayout) findViewById(R.id.mnks_newexam_topic_content);

		mnks_topic_tx = (TextView) findViewById(R.id.mnks_newexam_topic_tx);
		mnks_topic_ms = (TextView) findViewById(R.id.mnks_newexam_topic_ms);

		// The type label and the group description are shown only when they have content;
		// otherwise they keep their layout visibility.
		if (topic.isAlert()) {
			mnks_topic_tx.setText(topic.getAlertContent() + "题型");
			mnks_topic_tx.setVisibility(View.VISIBLE);
		}
		if (topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {
			// Parses the HTML and loads inline images through the shared file and memory caches;
			// LinkMovementMethod makes links in the text clickable.
			mnks_topic_ms.setText(Html.fromHtml(topic.getGroupMS(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			mnks_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_topic_ms.setVisibility(View.VISIBLE);
		}

		jx_list = new ArrayList<View>();

		// For each question, adds the numbered stem, then the options, then the hidden answer and
		// jiexi_detail views.
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			LinearLayout jiexi_detail = new LinearLayout(this);
			jiexi_detail.setOrientation(LinearLayout.VERTICAL);
			// Starts GONE so explanations stay hidden until showJX runs.
			jiexi_detail.setVisibility(View.GONE);

			TextView topicTG = new TextView(this);
			topicTG.setPadding(20, 20, 20, 0);
			topicTG.setTextColor(Color.BLACK);
			topicTG.setTextSize(18);
			topicTG.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH() + ". " + topic.getTopicList().get(i).getTM_TG(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			topicTG.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_topic_content.addView(topicTG);

			// A fresh group per question keeps each question's radio buttons mutually exclusive
			// only among themselves.
			mRadioGroup = new RadioGroup(this);
			LinearLayout.LayoutParams radioGroupParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			radioGroupParam.setMargins(20, 0, 20, 0);
			mRadioGroup.setLayoutParams(radioGroupParam);

			// Types starting with "X", "多项" or "案例" get check boxes; all others get radio buttons.
			if (topic.getTopicType().startsWith("X") || topic.getTopicType().startsWith("多项") || topic.getTopicType().startsWith("案例")) {
				multiChoose(i, jiexi_detail);
			} else {
				singleChoose(i, jiexi_detail);
			}
		}
	}

	/**
	 * Builds check boxes for question i and works out the label list of its correct options.
	 */
	private void multiChoose(final int i, LinearLayout jiexi_detail) {

		String rightOPTION = topic.getTopicList().get(i).getTM_RIGHT_XXID();
		rightXX = "";
		for (int j = 0; j < topic.getTopicList().get(i).getOptionsList().size(); j++) {
			final int index = j;
			CheckBoxWithImage checkBox = new CheckBoxWithImage(this);
			// Uses substring containment because TM_RIGHT_XXID can hold several option IDs.
			if (topic.getTopicList().get(i).getTM_RIGHT_XXID().contains(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
				checkBox.setRight(true);
			} else {
				checkBox.setRight(false);
			}
			checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			checkBox.setText(Html.fromHtml(topic.getTopicList().get(i).getOptionsList().get(index).getXX_BZ() + ". " + topic.getTopicList().get(i).getOptionsList().get(index).getXX_NR(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			checkBox.setMovementMethod(LinkMovementMethod.getInstance());
			checkBox.setTextColor(Color.BLACK);
			mnks_topic_content.addView(checkBox);

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The choice is stored as option IDs, each followed by a comma. Checking IDs
					// 12 then 15 gives "12,15,"; unchecking 12 removes "12," and leaves "15,". The
					// whole string is uploaded after every change.
					if (isChecked) {
						String chooseOption = topic.getTopicList().get(i).getChooseOption();
						chooseOption = chooseOption + topic.getTopicList().get(i).getOptionsList().get(index).getXX_ID() + ",";
						topic.getTopicList().get(i).setChooseOption(chooseOption);
					} else {
						String chooseOption = topic.getTopicList().get(i).getChooseOption();
						chooseOption = chooseOption.replace(topic.getTopicList().get(i).getOptionsList().get(index).getXX_ID() + ",", "");
						topic.getTopicList().get(i).setChooseOption(chooseOption);
					}
					// 更新结果到服务器
					updateSelectOption(topic.getTopicList().get(i).getTM_ID(), topic.getTopicList().get(i).getChooseOption());
				}
			});

			// Each matched ID is cut out of rightOPTION so it is counted once. With right IDs
			// "7,9" and options 7/A, 8/B, 9/C: 7 adds "A," and leaves ",9"; 9 adds "C," and leaves
			// ","; rightXX ends as "A,C,".
			if (rightOPTION.contains(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
				rightXX += topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ() + ",";
				rightOPTION = rightOPTION.replace(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID(), "");
			}
		}

		TextView answer = new TextView(this);
		answer.setPadding(20, 0, 20, 0);
		answer.setTextSize(16);
		// Drops the trailing comma, so "A,C," becomes "A,C". An empty string is left unchanged.
		if (rightXX.endsWith(",")) {
			rightXX = rightXX.substring(0, rightXX.length() - 1);
		}
		answer.setText("答案：" + rightXX);
		answer.setTextColor(Color.BLACK);
		answer.setVisibility(View.GONE);
		mnks_topic_content.addView(answer);
		jx_list.add(answer);
		// The explanation and TM_LSDA are joined into one HTML view here; singleChoose shows them
		// as two separate views.
		if (!topic.getTopicList().get(i).getTM_JX().equals("")) {
			TextView jiexi = new TextView(this);
			jiexi.setPadding(20, 0, 20, 0);
			jiexi.setTextSize(16);
			jiexi.setText(Html.fromHtml("解析：" + topic.getTopicList().get(i).getTM_JX()+topic.getTopicList().get(i).getTM_LSDA(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			jiexi.setMovementMethod(LinkMovementMethod.getInstance());
			jiexi.setTextColor(Color.BLACK);
			jiexi_detail.addView(jiexi);
		}
		
		// The container is added to jx_list and to the page even when it is empty.
		jx_list.add(jiexi_detail);
		mnks_topic_content.addView(jiexi_detail);

	}

	/**
	 * Builds a radio button per option of question i; only an exact ID match marks the correct
	 * option and sets rightXX.
	 */
	private void singleChoose(final int i, LinearLayout jiexi_detail) {

		for (int j = 0; j < topic.getTopicList().get(i).getOptionsList().size(); j++) {
			final int index = j;

			if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
				rightXX = topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ();
			}

			RadioWithImage radioBtn = new RadioWithImage(this);
			if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
				radioBtn.setRight(true);
			} else {
				radioBtn.setRight(false);
			}
			radioBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// For "B" types the button shows only the option label, as plain text.
			if (topic.getTopicType().startsWith("B")) {
				radioBtn.setText(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ());
			} else {
				radioBtn.setText(Html.fromHtml(topic.getTopicList().get(i).getOptionsList().get(index).getXX_BZ() + ". " + topic.getTopicList().get(i).getOptionsList().get(index).getXX_NR(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
				radioBtn.setMovementMethod(LinkMovementMethod.getInstance());
			}
			radioBtn.setTextColor(Color.BLACK);
			mRadioGroup.addView(radioBtn);
		}
		// The group is added after all its buttons, so it sits between the stem and the answer
		// line.
		mnks_topic_content.addView(mRadioGroup);

		TextView answer = new TextView(this);
		answer.setPadding(20, 0, 20, 0);
		answer.setTextSize(16);
		answer.setText("答案：" + rightXX);
		answer.setTextColor(Color.BLACK);
		answer.setVisibility(View.GONE);
		mnks_topic_content.addView(answer);
		jx_list.add(answer);

		// The explanation and TM_LSDA each get their own view, and each is added only when it is
		// not empty.
		if (!topic.getTopicList().get(i).getTM_JX().equals("")) {
			TextView jiexi = new TextView(this);
			jiexi.setPadding(20, 0, 20, 0);
			jiexi.setTextSize(16);
			jiexi.setText(Html.fromHtml("解析：" + topic.getTopicList().get(i).getTM_JX(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			jiexi.setMovementMethod(LinkMovementMethod.getInstance());
			jiexi.setTextColor(Color.BLACK);
			jiexi_detail.addView(jiexi);
		}

		if (!topic.getTopicList().get(i).getTM_LSDA().equals("")) {
			TextView lsda_tv = new TextView(this);
			lsda_tv.setPadding(20, 0, 20, 0);
			lsda_tv.setTextSize(16);
			lsda_tv.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_LSDA(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			lsda_tv.setMovementMethod(LinkMovementMethod.getInstance());
			lsda_tv.setTextColor(Color.BLACK);
			jiexi_detail.addView(lsda_tv);
		}
		jx_list.add(jiexi_detail);
		mnks_topic_content.addView(jiexi_detail);

		// Finds the checked button's child index m and uses the option at the same index, which
		// relies on buttons having been added in option-list order.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int m = 0; m < group.getChildCount(); m++) {
					if (checkedId == group.getChildAt(m).getId()) {
						// 选中，更新结果到服务器
						updateSelectOption(topic.getTopicList().get(i).getTM_ID(), topic.getTopicList().get(i).getOptionsList().get(m).getXX_ID());
						topic.getTopicList().get(i).setChooseOption(topic.getTopicList().get(i).getOptionsList().get(m).getXX_ID());

						checkRadioAllSelected();
					}
				}
			}
		});
	}

	/**
	 * Posts the exam ID, question ID and chosen option ID (or the comma list for multiple choice)
	 * asynchronously. A success result is ignored.
	 */
	private void updateSelectOption(String tmID, String opID) {
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("examid", examID));
		parameterList.add(new RequestParameter("tm_id", tmID));
		parameterList.add(new RequestParameter("option_id", opID));
		AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_MNKS_uploadTopic, parameterList, new RequestResultCallback() {
			
			@Override
			public void onSuccess(String result) {
			}
			
			@Override
			public void onFail(Exception fail) {
				fail.printStackTrace();
				// On failure the error is logged and a short toast is shown; the local choice
				// already stored is not rolled back.
				Toast.makeText(MNKS_NewExamTopic_Details.this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		});
// The request is queued on the shared pool and then recorded in BaseRequest's list.
DefaultThreadPool.getInstance().execute(request);
BaseRequest.getBaseRequests().add(request);
	}
	
	/**
	 * Makes every collected answer and explanation view visible at once, skipping null entries.
	 */
	public void showJX(){
		if(jx_list != null){
			for(int z = 0 ; z < jx_list.size() ; z++){
				if(jx_list.get(z)!=null){
					jx_list.get(z).setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	private void checkRadioAllSelected(){
			for(int a = 0 ; a < topic.getTopicList().size() ; a++){
				if(topic.getTopicList().get(a).getChooseOption().equals("")){
					break;					
				} 
			}
	}

	@Override
	public void onClick(View v) {
		// The hand-in button only sends the "mnks_jiaojuan" broadcast; any handling happens in its
		// receivers.
		Intent intent = new Intent("mnks_jiaojuan");
		sendBroadcast(intent);
	}

}
