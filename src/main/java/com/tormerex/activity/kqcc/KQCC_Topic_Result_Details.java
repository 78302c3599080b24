/*
 * Shows the graded detail of one question: its description, stem, options as disabled radio
 * buttons with the recorded choice checked, the labels the user chose, the correct labels and the
 * explanation. The constructor keeps the TopicBean and copies its chosen and correct option-id
 * strings. onActivityCreated turns those strings into comma-separated option labels by
 * substring-matching each option's XX_ID, then initUI fills views looked up through the host
 * activity. Each HTML field is rendered with Html.fromHtml, an ImageGetter backed by the shared
 * file and memory image caches, and a MyTagHandler, with LinkMovementMethod so links in it respond
 * to taps.
 */
package com.tormerex.activity.kqcc;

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

public class KQCC_Topic_Result_Details extends RootBaseFragment implements
		View.OnClickListener {

	private FragmentHelper fh;
	private TopicBean topic;
	// 本地变量
	private RadioGroup mRadioGroup;

	private TextView mnks_result_details_topic_ms;
	private TextView mnks_result_details_topic_tg;
	private TextView mnks_result_details_topic_jx;
	private TextView mnks_result_details_yourchoose_txt;
	private TextView mnks_result_details_rightchoose_txt;
	private LinearLayout mnks_result_details_topic_options;

	@SuppressWarnings("deprecation")
	public KQCC_Topic_Result_Details(FragmentHelper fh, TopicBean topic) {
		this.fh = fh;
		this.topic = topic;
		// chooseOptions and rightOptions start as copies of the topic's id strings and are
		// consumed by onActivityCreated, which deletes each id from them once it has matched.
		this.chooseOptions = topic.getChooseOption();
		this.rightOptions = this.topic.getTM_RIGHT_XXID();
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity arg0) {
		super.onAttach(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		// Inflated with no parent; the views are later found through getActivity().findViewById,
		// so this layout must already be attached to the activity when initUI runs.
		return arg0.inflate(R.layout.ztzc_topic_result_details, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// StrictMode is set up before the rendering work below, so any disk or network access that
		// follows on this thread is logged.
		struct();

		// Matching is by substring: with options of XX_ID 11, 12, 13 labelled A, B, C and a choice
		// string 1113, option 11 matches and leaves 13, 12 then fails, and 13 matches, giving A,C,
		// before trimming. Removing a matched id stops its characters from also matching a later,
		// shorter id. When the topic has no recorded choice, the guard skips the first branch and
		// yourChoose stays empty.
		for (int i = 0; i < this.topic.getOptionsList().size(); i++) {
			// 我的选择
			if (!this.topic.getChooseOption().equals("")
					&& this.chooseOptions.contains(this.topic.getOptionsList()
							.get(i).getXX_ID())) {
				this.yourChoose += this.topic.getOptionsList().get(i)
						.getXX_BZ() + ",";
				this.chooseOptions = this.chooseOptions.replace(this.topic
						.getOptionsList().get(i).getXX_ID(), "");

			}
			// 正确选项
			if (this.rightOptions.contains(this.topic.getOptionsList().get(i)
					.getXX_ID())) {
				this.rightChoose += this.topic.getOptionsList().get(i)
						.getXX_BZ() + ",";
				this.rightOptions = this.rightOptions.replace(this.topic
						.getOptionsList().get(i).getXX_ID(), "");
			}
		}
		// Both label strings were built with a trailing comma, which is cut here so A,C, becomes
		// A,C; a string with no match stays empty and is left as is.
		if (this.rightChoose.endsWith(",")) {
			this.rightChoose = this.rightChoose.substring(0,
					this.rightChoose.length() - 1);
		}
		if (this.yourChoose.endsWith(",")) {
			this.yourChoose = this.yourChoose.substring(0,
					this.yourChoose.length() - 1);
		}
		System.out.println("正确选项->" + this.rightChoose);
		System.out.println("我的选项->" + this.yourChoose);

		initUI();
	}

	/**
	 * These initializers run before the constructor body, which then replaces the two empty id
	 * strings with the topic's values; yourChoose and rightChoose are emptied only here and are
	 * only appended to by onActivityCreated.
	 */
	private String chooseOptions = "";
	private String rightOptions = "";
	// 我选择的选项
	private String yourChoose = "";
	// 正确的选项
	private String rightChoose = "";

	@SuppressWarnings("deprecation")
	private void initUI() {

		// 描述
		this.mnks_result_details_topic_ms = (TextView) getActivity()
				.findViewById(R.id.mnks_result_details_topic_ms);
		// The description view is filled and made visible only when TMZ_MS is non-empty; otherwise
		// its visibility stays as inflated.
		if (!this.topic.getTMZ_MS().equals("")) {
			mnks_result_details_topic_ms.setText(Html.fromHtml(topic.getTMZ_MS(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(getActivity())),
					new MyTagHandler(getActivity())));

			mnks_result_details_topic_ms.setMovementMethod(LinkMovementMethod
					.getInstance());
			mnks_result_details_topic_ms.setVisibility(View.VISIBLE);
		}

		// 题干

		this.mnks_result_details_topic_tg = (TextView) getActivity()
				.findViewById(R.id.mnks_result_details_topic_tg);

		mnks_result_details_topic_tg.setText(Html.fromHtml(topic.getTM_TG(),
				new ImageGetter(ImageFileCache.getInstance(),
						ImageMemoryCache.getInstance(getActivity())),
				new MyTagHandler(getActivity())));

		mnks_result_details_topic_tg.setMovementMethod(LinkMovementMethod
				.getInstance());
		// 选项
		this.mnks_result_details_topic_options = (LinearLayout) getActivity()
				.findViewById(R.id.mnks_result_details_topic_options);
		// A new RadioGroup holds one RadioWithImage per option, in the order of getOptionsList(),
		// and is appended to the options container.
		mRadioGroup = new RadioGroup(getActivity());
		for (int i = 0; i < this.topic.getOptionsList().size(); i++) {
			RadioWithImage mRadio = new RadioWithImage(getActivity());

			if (!this.topic.getTMZ_MS().equals("")) {

				mRadio.setText(Html.fromHtml(topic.getOptionsList().get(i)
						.getXX_BZ(),
						new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(getActivity())),
						new MyTagHandler(getActivity())));
				mRadio.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				mRadio.setText(Html.fromHtml(topic.getOptionsList().get(i)
						.getXX_BZ()
						+ ". "
						+ topic.getOptionsList().get(i).getXX_NR(),
						new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(getActivity())),
						new MyTagHandler(getActivity())));
				mRadio.setMovementMethod(LinkMovementMethod.getInstance());

			}

			// This call sets the text that is shown: the option label, a dot and a space, then its
			// content, so label B with content 42 renders as B. 42.
			mRadio.setText(Html.fromHtml(this.topic.getOptionsList().get(i)
					.getXX_BZ()
					+ ". "
					+ topic.getOptionsList().get(i).getXX_NR(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(getActivity())),
					new MyTagHandler(getActivity())));
			mRadio.setMovementMethod(LinkMovementMethod.getInstance());
			mRadio.setTextColor(Color.BLACK);
			// Disabled so the user cannot change the review; the checked state is set only by the
			// code below.
			mRadio.setEnabled(false);
			mRadio.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			System.out.println("--------------------" + topic.getChooseOption());
	// Checks an option when the full recorded choice string, not the consumed copy, contains its
	// XX_ID.
	if	(!this.topic.getChooseOption().equals("")
					&& this.topic.getChooseOption().contains(
							this.topic.getOptionsList().get(i).getXX_ID())) {
				mRadio.setChecked(true);
			}
			

			this.mRadioGroup.addView(mRadio);
		}
		this.mnks_result_details_topic_options.addView(mRadioGroup);

		// 我的答案和正确答案
		// 我的选择
		mnks_result_details_yourchoose_txt = (TextView) getActivity()
				.findViewById(R.id.mnks_result_details_yourchoose_txt);

		// 正确选项
		mnks_result_details_rightchoose_txt = (TextView) getActivity()
				.findViewById(R.id.mnks_result_details_rightchoose_txt);
		// 我的选择

		this.mnks_result_details_yourchoose_txt.setText(yourChoose);

		// 正确答案
		this.mnks_result_details_rightchoose_txt.setText(this.rightChoose);

		// 解析
		if (!topic.getTM_JX().equals("")) {
			// The explanation view is looked up and filled only when TM_JX is non-empty, with a
			// fixed label prefixed to the HTML.
			this.mnks_result_details_topic_jx = (TextView) getActivity()
					.findViewById(R.id.mnks_result_details_topic_jx);
			this.mnks_result_details_topic_jx.setText(Html.fromHtml("解析："+topic.getTM_JX(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(getActivity())),
					new MyTagHandler(getActivity())));

			this.mnks_result_details_topic_jx
					.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Sets the calling thread's policy to log disk reads, disk writes and network use, and sets
	 * the process-wide VM policy to log leaked SQLite objects and then end the process. Because
	 * these policies are global, they stay in force after this fragment is gone.
	 */
	public static void struct() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	}

}
