/*
 * Shows the review of one mock-exam question opened from the result list: an optional material
 * passage, the question stem, every option as a disabled radio button with the user's picks
 * checked, the user's and the correct answer labels, and the analysis. The constructor copies the
 * chosen and correct option-ID strings from the TopicBean. onActivityCreated turns them into
 * comma-separated option labels, then initUI looks up views through the host activity and fills
 * them. Because views are found with getActivity().findViewById, initUI has to run after the
 * fragment's view is in the activity's hierarchy.
 */
package com.tormerex.activity.mnks;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.MyTagHandler;
import com.tormerex._ui.RadioWithImage;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.utils.ImageGetter;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

/**
 * 模拟考试 ->考试结果 ->[点击]单个题目 -> 显示解析
 **/
public class MNKS_Result_Details extends RootBaseFragment implements View.OnClickListener {
	private FragmentHelper fh;
	private TopicBean topic;
	/**
	 * Working copy of the chosen option IDs; matched IDs are cut out of it while labels are
	 * collected, so after onActivityCreated it no longer equals the topic's value.
	 */
	private String chooseOptions = ""; // 所选答案项目
	private String rightOptions = ""; // 试题正确答案项目
	/**
	 * Comma-separated labels (XX_BZ) of the chosen options, built in onActivityCreated and shown
	 * in the your-choice text view; stays empty when nothing was chosen.
	 */
	private String yourChoose = "";
	private String rightChoose = "";

	private TextView mnks_result_details_topic_ms;

	private TextView mnks_result_details_topic_tg;

	private LinearLayout mnks_result_details_topic_options;
	private RadioGroup mRadioGroup;

	private TextView mnks_result_details_yourchoose_txt;

	private TextView mnks_result_details_rightchoose_txt;

	private TextView mnks_result_details_topic_jx;

	private LinearLayout mnks_result_details_jx_linear;

	/**
	 * Both answer strings are read here, so topic must be non-null when the fragment is built.
	 */
	public MNKS_Result_Details(FragmentHelper fh, TopicBean topic) {
		this.fh = fh;
		this.topic = topic;
		this.chooseOptions = topic.getChooseOption();
		this.rightOptions = topic.getTM_RIGHT_XXID();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mnks_result_details, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Installs the StrictMode policies before the work below; see struct for what is only
		// logged and what ends the process.
		MNKS_Result_Details.struct();
		// Matching is by substring: an option counts as chosen or correct when its XX_ID occurs in
		// the ID string. For example, a chosen-ID string holding the IDs of the options labelled A
		// and C gives yourChoose "A,C," before trimming.
		for (int i = 0; i < topic.getOptionsList().size(); i++) {
			if (!topic.getChooseOption().equals("") && chooseOptions.contains(topic.getOptionsList().get(i).getXX_ID())) {
				yourChoose += topic.getOptionsList().get(i).getXX_BZ() + ",";
				// Removing the matched ID keeps a later option from matching the same text again.
				chooseOptions = chooseOptions.replace(topic.getOptionsList().get(i).getXX_ID(), "");
			}
			if (rightOptions.contains(topic.getOptionsList().get(i).getXX_ID())) {
				rightChoose += topic.getOptionsList().get(i).getXX_BZ() + ",";
				rightOptions = rightOptions.replace(topic.getOptionsList().get(i).getXX_ID(), "");
			}
		}
		// Drops the trailing separator left by the loop, so "A,C," becomes "A,C"; an empty string
		// is left as it is.
		if (rightChoose.endsWith(","))
			rightChoose = rightChoose.substring(0, rightChoose.length() - 1);
		if (yourChoose.endsWith(","))
			yourChoose = yourChoose.substring(0, yourChoose.length() - 1);
		System.out.println("正确选项->" + rightChoose);
		System.out.println("我的选项->" + yourChoose);

		/** 初始化控件 */
		initUI();
	}

	/**
	 * Must run after the label strings are built, because it writes yourChoose and rightChoose
	 * into their text views.
	 */
	private void initUI() {
		mnks_result_details_jx_linear = (LinearLayout) getActivity().findViewById(R.id.mnks_result_details_jx_linear);
		mnks_result_details_topic_ms = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_ms);
		// The material passage is shown only when non-empty; image tags are resolved through the
		// file and memory caches and other tags go to MyTagHandler.
		if (topic.getTMZ_MS() != null && !topic.getTMZ_MS().equals("")) {
			mnks_result_details_topic_ms.setText(Html.fromHtml(topic.getTMZ_MS(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(
					getActivity())));
			mnks_result_details_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_result_details_topic_ms.setVisibility(View.VISIBLE);
		}
		
		mnks_result_details_topic_tg = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_tg);
		mnks_result_details_topic_tg.setText(Html.fromHtml(topic.getTM_TG(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(
				getActivity())));
		mnks_result_details_topic_tg.setMovementMethod(LinkMovementMethod.getInstance());
		mnks_result_details_topic_options = (LinearLayout) getActivity().findViewById(R.id.mnks_result_details_topic_options);
		mRadioGroup = new RadioGroup(getActivity());
		for (int i = 0; i < topic.getOptionsList().size(); i++) {
			RadioWithImage option = new RadioWithImage(getActivity());
			
			// With a material passage the option shows only its label, otherwise label plus
			// content, e.g. "A. text".
			if (topic.getTMZ_MS() != null && !topic.getTMZ_MS().equals("")) {
				option.setText(Html.fromHtml(topic.getOptionsList().get(i).getXX_BZ(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(
						getActivity())));
				option.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				option.setText(Html.fromHtml(topic.getOptionsList().get(i).getXX_BZ() + ". " + topic.getOptionsList().get(i).getXX_NR(), new ImageGetter(ImageFileCache.getInstance(),
					ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
				option.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			
			option.setTextColor(Color.BLACK);
			// Options are display-only; the checked state uses the same ID-substring test as the
			// label building.
			option.setEnabled(false);
			if (!topic.getChooseOption().equals("") && topic.getChooseOption().contains(topic.getOptionsList().get(i).getXX_ID())) {
				option.setChecked(true);
			}
			mRadioGroup.addView(option);
		}
		mnks_result_details_topic_options.addView(mRadioGroup);

		mnks_result_details_yourchoose_txt = (TextView) getActivity().findViewById(R.id.mnks_result_details_yourchoose_txt);
		mnks_result_details_rightchoose_txt = (TextView) getActivity().findViewById(R.id.mnks_result_details_rightchoose_txt);
		mnks_result_details_yourchoose_txt.setText(yourChoose);
		mnks_result_details_rightchoose_txt.setText(rightChoose);

		mnks_result_details_topic_jx = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_jx);
		// A null analysis becomes empty text, and the analysis block is made visible only when
		// that text is non-empty.
		mnks_result_details_topic_jx.setText(Html.fromHtml(topic.getTM_JX() == null ? "" : topic.getTM_JX(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(
				getActivity())));
		mnks_result_details_topic_jx.setMovementMethod(LinkMovementMethod.getInstance());
		if (!(topic.getTM_JX() == null || topic.getTM_JX().equals("") )) {
			mnks_result_details_jx_linear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	// 严格模式
	public static void struct() {
		// The thread policy logs disk reads, disk writes and network use on the calling thread;
		// the VM policy logs leaked SQLite objects and then ends the process through penaltyDeath,
		// so a leaked cursor or database crashes the app.
		@SuppressWarnings("deprecation")
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build(); // 探测可能会出现的问题
		StrictMode.setThreadPolicy(policy);

		// 应用中出现的私有资源的泄露
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmpolicy);
	}
}
