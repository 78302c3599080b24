/*
 * Shows one group of already answered mock-exam questions, built entirely from the TopicGroupBean
 * passed in the launching intent. initUI fills the optional type banner and group description. For
 * each question it then adds the stem, a group of disabled option buttons with the stored choice
 * pre-checked, and an answer panel with the correct option label and any explanation. A selection
 * change posts the choice to the server and writes it into the bean, and once every question has a
 * choice it broadcasts a move to the next page. The hand-in button broadcasts a hand-in request.
 */
package com.tormerex.activity.mnks.finished;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.MyTagHandler;
import com.tormerex._ui.RadioWithImage;
import com.tormerex.base.InterfaceUrl;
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

/**
 * TIP: 该activity只负责显示，完全由bean对象决定。<br>
 * 模拟考试--已完成--题目-详情
 */
public class MNKS_FinishedTopic_Details extends Activity implements
		View.OnClickListener {
	/**
	 * The question group on screen. The change listener writes choices back into it, and
	 * checkRadioAllSelected reads them.
	 */
	private TopicGroupBean topic;
	private boolean showJiaojuan;
	private TextView mnks_topic_ms;
	private TextView mnks_topic_tx;
	private Button mnks_topic_showJiaojuan;
	private LinearLayout mnks_topic_content;
	private RadioGroup mRadioGroup = null;
	private Context ctx;
	/**
	 * Label of the correct option, set inside each question's option loop and then shown in that
	 * question's answer line.
	 */
	private String rightXX;
	private String examID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mnks_finishedtopic_details);
		// initUI dereferences topic at once, so the extras must exist and hold the bean under
		// "topic"; examID is only read later when posting a choice.
		Bundle b = this.getIntent().getExtras();
		topic = (TopicGroupBean) b.get("topic");
		examID = b.getString("examID");
		showJiaojuan = b.getBoolean("showJiaojuan");

		initUI();
	}

	private void initUI() {
		mnks_topic_showJiaojuan = (Button) findViewById(R.id.mnks_finished_topic_showJiaojuan);
		mnks_topic_showJiaojuan.setOnClickListener(this);
		mnks_topic_content = (LinearLayout) findViewById(R.id.mnks_finished_topic_content);
		mnks_topic_tx = (TextView) findViewById(R.id.mnks_finished_topic_tx);
		mnks_topic_ms = (TextView) findViewById(R.id.mnks_finished_topic_ms);

		// The type banner stays hidden unless the bean flags an alert; when shown it reads the
		// alert content followed by the type suffix.
		if (topic.isAlert()) {
			mnks_topic_tx.setText(topic.getAlertContent() + "题型");
			mnks_topic_tx.setVisibility(View.VISIBLE);
		}

		// A null or empty description leaves the view hidden. The HTML may embed images, loaded
		// through the file and memory caches, and links, which only respond to taps with
		// LinkMovementMethod set.
		if (topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {
			mnks_topic_ms
					.setText(Html.fromHtml(
							topic.getGroupMS(),
							new ImageGetter(ImageFileCache.getInstance(),
									ImageMemoryCache.getInstance(this)),
							new MyTagHandler(this)));
			mnks_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_topic_ms.setVisibility(View.VISIBLE);
		}

		// Each question appends three children to the content column in this order: stem text,
		// option group, answer panel.
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			LinearLayout jxLinear = new LinearLayout(this);
			jxLinear.setOrientation(LinearLayout.VERTICAL);
			// 题干
			TextView tg = new TextView(MNKS_FinishedTopic_Details.this);
			tg.setPadding(20, 20, 20, 0);
			tg.setTextColor(Color.BLACK);
			tg.setTextSize(18);
			// The stem joins the sequence number, a dot and the HTML stem, so number 3 renders as
			// "3. " followed by the question text.
			tg.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH()
					+ ". " + topic.getTopicList().get(i).getTM_TG(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(this)),
					new MyTagHandler(this)));
			tg.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_topic_content.addView(tg);

			// 单选按钮
			mRadioGroup = new RadioGroup(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(20, 0, 20, 0);
			mRadioGroup.setLayoutParams(params);
			// Types starting with "B" lay options out in a row and show only the option label.
			// Other types stack them and render the label plus HTML content, e.g. "A. " and the
			// option text.
			if (topic.getTopicType().startsWith("B")) {
				mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
			} else {
				mRadioGroup.setOrientation(RadioGroup.VERTICAL);
			}

			for (int j = 0; j < topic.getTopicList().get(i).getOptionsList()
					.size(); j++) {
				// When this option's ID equals the question's right-option ID, its label becomes
				// the answer text.
				if (topic
						.getTopicList()
						.get(i)
						.getTM_RIGHT_XXID()
						.equals(topic.getTopicList().get(i).getOptionsList()
								.get(j).getXX_ID())) {
					rightXX = topic.getTopicList().get(i).getOptionsList()
							.get(j).getXX_BZ();
				}

				RadioWithImage rb = new RadioWithImage(this);
				// Disabled buttons ignore taps, so the checked option always reflects the stored
				// choice.
				rb.setEnabled(false);
				if (topic.getTopicType().startsWith("B")) {
					rb.setText(topic.getTopicList().get(i).getOptionsList()
							.get(j).getXX_BZ());
				} else {
					rb.setText(Html.fromHtml(topic.getTopicList().get(i)
							.getOptionsList().get(j).getXX_BZ()
							+ ". "
							+ topic.getTopicList().get(i).getOptionsList()
									.get(j).getXX_NR(),
							new ImageGetter(ImageFileCache.getInstance(),
									ImageMemoryCache.getInstance(this)),
							new MyTagHandler(this)));
					rb.setMovementMethod(LinkMovementMethod.getInstance());
				}
				rb.setTextColor(Color.BLACK);
				mRadioGroup.addView(rb);

				// The stored choice is checked before the listener is attached further down, so
				// restoring it sends nothing to the server.
				if (topic.getTopicList().get(i).getChooseOption()
						.equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
					mRadioGroup.check(rb.getId());
				}
			}
			// 绑定选项
			mnks_topic_content.addView(mRadioGroup);

			// 添加答案
			TextView answer = new TextView(MNKS_FinishedTopic_Details.this);
			answer.setPadding(20, 0, 20, 0);
			answer.setTextSize(16);
			answer.setText("答案：" + rightXX);
			answer.setTextColor(Color.BLACK);
			jxLinear.addView(answer);

			// The answer line is always added, but an explanation line only when the explanation
			// is non-empty.
			if (!topic.getTopicList().get(i).getTM_JX().equals("")) {
				// 添加解析
				TextView jx = new TextView(MNKS_FinishedTopic_Details.this);
				jx.setPadding(20, 0, 20, 0);
				jx.setTextSize(16);
				jx.setText(Html.fromHtml(
						"解析：" + topic.getTopicList().get(i).getTM_JX(),
						new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(this)),
						new MyTagHandler(this)));
				jx.setMovementMethod(LinkMovementMethod.getInstance());
				jx.setTextColor(Color.BLACK);
				jxLinear.addView(jx);
			}
			// 解析
			mnks_topic_content.addView(jxLinear);

			// index freezes the question position for the listener. The listener's own i counts
			// radio children, which match option positions because options were added one per
			// button in list order and nothing else joins the group.
			final int index = i;
			mRadioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							for (int i = 0; i < group.getChildCount(); i++) {
								if (checkedId == group.getChildAt(i).getId()) {
									updateSelectOption(
											topic.getTopicList().get(index)
													.getTM_ID(),
											topic.getTopicList()
													.get(index)
													.getOptionsList()
													.get(i).getXX_ID());
									topic.getTopicList()
											.get(index)
											.setChooseOption(
													topic.getTopicList()
															.get(index)
															.getOptionsList()
															.get(i).getXX_ID());
									checkRadioAllSelected();
								}
							}
						}
					});
		}
	}

	/**
	 * 更新选项到服务器
	 */
	private void updateSelectOption(String tmid, String optionsID) {
		// Sends exam, question and option IDs as POST parameters on the shared thread pool.
		// Success is ignored and failure only logged, while the caller records the choice in the
		// bean either way.
		List<RequestParameter> lrp = new ArrayList<RequestParameter>();
		lrp.add(new RequestParameter("examid", examID));
		lrp.add(new RequestParameter("tm_id", tmid));
		lrp.add(new RequestParameter("option_id", optionsID));
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_MNKS_uploadTopic, lrp,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}

	/**
	 * Any empty choice stops the scan without a broadcast. For example, choices "a1", "", "c3"
	 * break at the second question, and only when all three are non-empty is "mnks_move_to_next"
	 * sent.
	 */
	private void checkRadioAllSelected() {
		// 检测所有选项是否已经选择
		boolean isAllSelected = true;
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			if (topic.getTopicList().get(i).getChooseOption().equals("")) {
				isAllSelected = false;
				break;
			}
		}

		if (isAllSelected) {
			// 跳转到下一题目
			sendBroadcast(new Intent("mnks_move_to_next"));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the hand-in button gets this listener here, so every click broadcasts
		// "mnks_jiaojuan" for a registered receiver to act on.
		sendBroadcast(new Intent("mnks_jiaojuan"));
	}
}
