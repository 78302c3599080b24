/*
 * Shows one group of quiz questions passed in through the launching Intent, and records the user's
 * choices back into that same group object. onCreate reads the extras and calls initUI, which
 * builds a view per question. For each question, initUI hands off to multiChoose (check boxes) or
 * singleChoose (a radio group), chosen by the group's topic type. Each of those also builds a
 * hidden answer and explanation panel and adds it to jx_list, which showJX makes visible later.
 * The button only sends a broadcast and leaves the follow-up to whoever receives it.
 */
package com.tormerex.activity.ztzc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.CheckBoxWithImage;
import com.tormerex._ui.MyTagHandler;
import com.tormerex._ui.RadioWithImage;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.utils.ImageGetter;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Both choice builders write the user's picks into each TopicBean's chooseOption, so the
 * TopicGroupBean from the extras doubles as the answer sheet.
 */
public class ZTZC_Topic_Details extends Activity implements OnClickListener {
	private TopicGroupBean topic;
	private Context ctx;
	TextView jx_tv, da_tv;
	/**
	 * Holds the correct option label(s) for the question being built; multiChoose resets it to
	 * empty before its loop, but singleChoose only assigns it when an option matches.
	 */
	private String rightXX = "";
	/**
	 * Reassigned for every single-choice question, so after initUI it refers only to the last
	 * group built; the listeners use their own group parameter instead.
	 */
	private RadioGroup mRadioGroup;
	private TextView ztzc_topic_tx, ztzc_topic_ms;// 标题、题目描述
	private LinearLayout ztzc_topic_content;
	/**
	 * One hidden answer panel per question, in question order, kept so that showJX can reveal them
	 * all at once.
	 */
	private List<LinearLayout> jx_list;
	private Button ztzc_topic_showJiaojuan;

	private boolean showJiaojuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The StrictMode policies are installed before any layout or image loading, so that work
		// is already checked.
		ZTZC_Topic_Details.struct();
		setContentView(R.layout.ztzc_topic_details);
		ctx = this;
		Bundle bundle = getIntent().getExtras();
		// Fails with an exception if the Activity is started without extras or without a "topic"
		// entry.
		topic = (TopicGroupBean) bundle.get("topic");
		showJiaojuan = bundle.getBoolean("showJiaojuan");
		// The views can only be looked up after setContentView has run.
		initUI();
	}

	private void initUI() {
		ztzc_topic_showJiaojuan = (Button) findViewById(R.id.ztzc_topic_showJiaojuan);
		ztzc_topic_showJiaojuan.setOnClickListener(this);
		ztzc_topic_content = (LinearLayout) findViewById(R.id.ztzc_topic_content);
		ztzc_topic_tx = (TextView) findViewById(R.id.ztzc_topic_tx);
		ztzc_topic_ms = (TextView) findViewById(R.id.ztzc_topic_ms);
		// The heading is shown only for alert groups; otherwise it stays as the layout defines it.
		if (topic.isAlert()) {
			ztzc_topic_tx.setText(topic.getAlertContent() + "题型");
			ztzc_topic_tx.setVisibility(View.VISIBLE);
		}
		if (topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {
			// Html.fromHtml gets an ImageGetter backed by the file and memory image caches, so
			// <img> tags in the HTML turn into drawables; MyTagHandler handles the tags that Html
			// does not know.
			ztzc_topic_ms.setText(Html.fromHtml(topic.getGroupMS(),
					 new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(this)),
					 new MyTagHandler(this)));
			// LinkMovementMethod makes links in the rendered HTML clickable.
			ztzc_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			ztzc_topic_ms.setVisibility(View.VISIBLE);
		}
		jx_list = new ArrayList<LinearLayout>();
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			final LinearLayout jx = new LinearLayout(this);
			jx.setOrientation(LinearLayout.VERTICAL);
			// The answer panel starts GONE so it takes up no space until showJX is called.
			jx.setVisibility(View.GONE);
			TextView tmTextView = new TextView(this);
			tmTextView.setPadding(20, 20, 20, 0);
			tmTextView.setTextColor(Color.BLACK);
			tmTextView.setTextSize(18);
			tmTextView.setText(Html.fromHtml(topic.getTopicList().get(i)
					.getTM_SNXH()
					+ ". "
					+ topic.getTopicList().get(i).getTM_TG(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(this)),
					new MyTagHandler(this)));
			tmTextView.setMovementMethod(LinkMovementMethod.getInstance());
			// The question text is added before its options, so each question reads as stem, then
			// options, then the hidden panel.
			ztzc_topic_content.addView(tmTextView);
			mRadioGroup = new RadioGroup(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(20, 0, 20, 0);
			mRadioGroup.setLayoutParams(lp);
			final int index = i;
			// Topic types starting with "X", "多项" or "案例" allow several answers and get check
			// boxes; every other type gets one radio group.
			if (topic.getTopicType().startsWith("X")
					|| topic.getTopicType().startsWith("多项")
					|| topic.getTopicType().startsWith("案例")) {
				multiChoose(index, jx);
			} else {
				singleChoose(index, jx);
			}
		}
	}

	private void multiChoose(int index, final LinearLayout jx) {
		String ID;
		String tm_RIGHT_XXID = topic.getTopicList().get(index)
				.getTM_RIGHT_XXID();
		// rightXX is a field, so it must be cleared here or labels from the previous question
		// would carry over.
		rightXX = ""; // 清空答案选项内容
		for (int j = 0; j < topic.getTopicList().get(index).getOptionsList()
				.size(); j++) {
			final CheckBoxWithImage ckb = new CheckBoxWithImage(this);
			// Each box is flagged by a substring test against the full right-answer ID string, not
			// against the shrinking local copy.
			if (topic.getTopicList().get(index).getTM_RIGHT_XXID()
					.contains(
							topic.getTopicList().get(index).getOptionsList()
									.get(j).getXX_ID())) {
				ckb.setRight(true);
			} else {
				ckb.setRight(false);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ckb.setLayoutParams(lp);
			ckb.setText(Html.fromHtml(
					topic.getTopicList().get(index).getOptionsList().get(j)
							.getXX_BZ()
							+ ". "
							+ topic.getTopicList().get(index).getOptionsList()
									.get(j).getXX_NR(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(this)),
					new MyTagHandler(this)));
			ckb.setMovementMethod(LinkMovementMethod.getInstance());
			ckb.setTextColor(Color.BLACK);
			ztzc_topic_content.addView(ckb);
			final int topIndex = index;
			final int secIndex = j;
			ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean isChecked) {
					// chooseOption is built up as comma-terminated IDs: checking options 101 and
					// then 103 gives "101,103,", and unchecking 101 removes "101," to leave
					// "103,".
					if (isChecked) {
						String chk = topic.getTopicList().get(topIndex)
								.getChooseOption()
								+ topic.getTopicList().get(topIndex)
										.getOptionsList().get(secIndex)
										.getXX_ID() + ",";
						topic.getTopicList().get(topIndex)
								.setChooseOption(chk);
					} else {
						String chk = topic.getTopicList().get(topIndex)
								.getChooseOption().replace(
										topic.getTopicList().get(topIndex)
												.getOptionsList().get(secIndex)
												.getXX_ID()
												+ ",", "");
						topic.getTopicList().get(topIndex)
								.setChooseOption(chk);
					}
					System.out.println("------------" + topic.getTopicList().get(topIndex)
.getChooseOption());
				}
			});

			ID = topic.getTopicList().get(index).getOptionsList().get(j)
					.getXX_ID();
			// Collects the label of each correct option. For right IDs "101,103" and options
			// 101/A, 102/B, 103/C, the loop builds "A,C,", and the trailing comma is cut below to
			// give "A,C".
			if (tm_RIGHT_XXID.contains(ID)) {
				rightXX += topic.getTopicList().get(index).getOptionsList()
						.get(j).getXX_BZ()
						+ ",";
				// The matched ID is removed from the local copy, so the same ID is not matched
				// again later in the loop.
				tm_RIGHT_XXID = tm_RIGHT_XXID.replace(
						topic.getTopicList().get(index).getOptionsList().get(j)
								.getXX_ID(), "");
			}

		}
		// 答案展示
		TextView da_tv = new TextView(this);
		da_tv.setPadding(20, 0, 20, 0);
		da_tv.setTextSize(16);
		if (rightXX.endsWith(",")) {
			rightXX = rightXX.substring(0, rightXX.length() - 1);
		}
		da_tv.setText("答案：" + rightXX);
		da_tv.setTextColor(Color.BLACK);
		jx.addView(da_tv);
		// 解析展示
		if (!topic.getTopicList().get(index).getTM_JX().equals("")) {
			TextView jx_tv = new TextView(this);
			jx_tv.setPadding(20, 0, 20, 0);
			jx_tv.setTextSize(16);
			jx_tv.setText(Html.fromHtml("解析："
					+ topic.getTopicList().get(index).getTM_JX()
					+ topic.getTopicList().get(index).getTM_LSDA(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(this)),
					new MyTagHandler(this)));
			jx_tv.setMovementMethod(LinkMovementMethod.getInstance());
			jx_tv.setTextColor(Color.BLACK);
			jx.addView(jx_tv);
		}
		jx_list.add(jx);
		ztzc_topic_content.addView(jx);
	}

	private void singleChoose(int index, final LinearLayout jx) {
		for (int j = 0; j < topic.getTopicList().get(index).getOptionsList()
				.size(); j++) {
			// Single choice needs an exact ID match, unlike the substring test in multiChoose.
			if (topic
					.getTopicList()
					.get(index)
					.getTM_RIGHT_XXID()
					.equals(topic.getTopicList().get(index).getOptionsList()
							.get(j).getXX_ID())) {
				rightXX = topic.getTopicList().get(index).getOptionsList()
						.get(j).getXX_BZ();
			}
			final RadioWithImage rdb = new RadioWithImage(this);
			if (topic
					.getTopicList()
					.get(index)
					.getTM_RIGHT_XXID()
					.equals(topic.getTopicList().get(index).getOptionsList()
							.get(j).getXX_ID())) {
				rdb.setRight(true);
			} else {
				rdb.setRight(false);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rdb.setLayoutParams(lp);
			//如果题型为B,直接显示A、B、C、D
			if(topic.getTopicType().startsWith("B")){
				rdb.setText(topic.getTopicList().get(index).getOptionsList()
						.get(j).getXX_BZ());
			}else{
				rdb.setText(Html.fromHtml(
						topic.getTopicList().get(index).getOptionsList().get(j)
								.getXX_BZ()
								+ ". "
								+ topic.getTopicList().get(index).getOptionsList()
										.get(j).getXX_NR(),
						new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(this)),
						new MyTagHandler(this)));
				rdb.setMovementMethod(LinkMovementMethod.getInstance());
				
			}
			rdb.setTextColor(Color.BLACK);
			// Radio buttons are added in option order, so a button's child position equals its
			// option index; the listener below depends on this.
			mRadioGroup.addView(rdb);

		}
		ztzc_topic_content.addView(mRadioGroup);
		// 答案展示
		TextView da_tv = new TextView(this);
		da_tv.setPadding(20, 0, 20, 0);
		da_tv.setTextSize(16);
		da_tv.setText("答案：" + rightXX);
		da_tv.setTextColor(Color.BLACK);
		jx.addView(da_tv);
		// 解析展示
		if (!topic.getTopicList().get(index).getTM_JX().equals("")) {
			TextView jx_tv = new TextView(this);
			jx_tv.setPadding(20, 0, 20, 0);
			jx_tv.setTextSize(16);
			jx_tv.setText(Html
					.fromHtml("解析：" + topic.getTopicList().get(index).getTM_JX(),
							new ImageGetter(ImageFileCache.getInstance(),
									ImageMemoryCache.getInstance(this)),
							new MyTagHandler(this)));
			jx_tv.setMovementMethod(LinkMovementMethod.getInstance());
			jx_tv.setTextColor(Color.BLACK);
			jx.addView(jx_tv);
		}
		// 连锁答案展示
		if (!topic.getTopicList().get(index).getTM_LSDA().equals("")) {
			TextView lsda_tv = new TextView(this);
			lsda_tv.setPadding(20, 0, 20, 0);
			lsda_tv.setTextSize(16);
			lsda_tv.setText(Html.fromHtml(topic.getTopicList().get(index).getTM_LSDA(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(this)),
					new MyTagHandler(this)));
			lsda_tv.setMovementMethod(LinkMovementMethod.getInstance());
			lsda_tv.setTextColor(Color.BLACK);
			jx.addView(lsda_tv);
		}
		jx_list.add(jx);
		ztzc_topic_content.addView(jx);
		// index is passed to the listener through this final copy, so each radio group writes its
		// choice into its own question.
		final int index1 = index;
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Finds the position of the checked button inside its group and stores the
						// ID of the option at that position. A single choice replaces chooseOption
						// outright instead of adding to it.
						for (int i = 0; i < group.getChildCount(); i++) {
							if (checkId == group.getChildAt(i).getId()) {
								// 记录用户选择的选项ID
								topic.getTopicList().get(index1)
										.setChooseOption(
												topic.getTopicList()
														.get(index1)
														.getOptionsList().get(i)
														.getXX_ID());
								checkRadioAllSelected();
							}
						}
					}
				});
	}

	/**
	 * Public so that other code can reveal every question's answer panel after handing in; the
	 * null checks let it run even before initUI has filled the list.
	 */
	public void showJX() {
		if (jx_list != null) {
			for (int i = 0; i < jx_list.size(); i++) {
				if (jx_list.get(i) != null) {
					jx_list.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 检查是否所有题目都已作答
	private void checkRadioAllSelected() {
		boolean over = true;
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			if (topic.getTopicList().get(i).getChooseOption().equals("")) {
				over = false;
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Clicking the button sends the "ztzc_jiaojuan" broadcast; no other work is done here.
		sendBroadcast(new Intent("ztzc_jiaojuan"));
	}

	public static void struct() {
		// Disk reads, disk writes and network access on the calling thread are only logged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// Leaked SQLite objects are logged, and penaltyDeath then ends the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	}
}
