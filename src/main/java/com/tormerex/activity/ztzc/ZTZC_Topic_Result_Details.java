/*
 * Shows one answered exam topic read-only: group description, stem, the options with the user's
 * choices checked, the user's and the correct option labels, and the explanation.
 * onActivityCreated first turns the chosen and correct option ids into comma-joined XX_BZ labels,
 * then initUI fills the views of the fragment's layout, found through the activity. Every HTML
 * text goes through html(), which loads images through the shared caches.
 */
package com.tormerex.activity.ztzc;

import android.graphics.Color;
import android.os.Bundle;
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
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.utils.ImageGetter;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

/**
 * 真题自测 ->交卷成绩 ->[点击]单个题目 -> 显示我的答案、正确答案和解析
 **/
public class ZTZC_Topic_Result_Details extends RootBaseFragment {
	private TopicBean topic;
	// 我选择的选项
	private String yourChoose = "";
	// 正确的选项
	private String rightChoose = "";

	public ZTZC_Topic_Result_Details(FragmentHelper fh, TopicBean topic) {
		this.topic = topic;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ztzc_topic_result_details, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String chooseOptions = topic.getChooseOption();
		String rightOptions = topic.getTM_RIGHT_XXID();
		// An option counts when its XX_ID occurs in the string, e.g. choice "12,15" with options
		// 12, 13, 15 labelled A, B, C gives "A,C". The empty-choice check is needed because every
		// string contains "".
		for (OptionsBean option : topic.getOptionsList()) {
			if (!chooseOptions.equals("") && chooseOptions.contains(option.getXX_ID())) {
				yourChoose += option.getXX_BZ() + ",";
			}
			if (rightOptions.contains(option.getXX_ID())) {
				rightChoose += option.getXX_BZ() + ",";
			}
		}
		// Drops the trailing comma; with no match the string stays empty.
		if (yourChoose.endsWith(","))
			yourChoose = yourChoose.substring(0, yourChoose.length() - 1);
		if (rightChoose.endsWith(","))
			rightChoose = rightChoose.substring(0, rightChoose.length() - 1);
		initUI();
	}

	private CharSequence html(String s) {
		return Html.fromHtml(s, new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity()));
	}

	private void initUI() {
		// 题目组描述
		TextView ms = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_ms);
		// The description view is made visible only when there is text.
		if (topic.getTMZ_MS() != null && !topic.getTMZ_MS().equals("")) {
			ms.setText(html(topic.getTMZ_MS()));
			ms.setMovementMethod(LinkMovementMethod.getInstance());
			ms.setVisibility(View.VISIBLE);
		}
		// 题干
		TextView tg = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_tg);
		tg.setText(html(topic.getTM_TG()));
		tg.setMovementMethod(LinkMovementMethod.getInstance());
		// 选项，勾选我的选择
		RadioGroup group = new RadioGroup(getActivity());
		for (OptionsBean option : topic.getOptionsList()) {
			RadioWithImage radio = new RadioWithImage(getActivity());
			radio.setText(html(option.getXX_BZ() + ". " + option.getXX_NR()));
			radio.setMovementMethod(LinkMovementMethod.getInstance());
			radio.setTextColor(Color.BLACK);
			// Options are disabled so the shown answer can't be changed, and are checked by the
			// same test used for yourChoose.
			radio.setEnabled(false);
			group.addView(radio);
			if (!topic.getChooseOption().equals("") && topic.getChooseOption().contains(option.getXX_ID())) {
				radio.setChecked(true);
			}
		}
		((LinearLayout) getActivity().findViewById(R.id.mnks_result_details_topic_options)).addView(group);
		// 我的答案和正确答案
		((TextView) getActivity().findViewById(R.id.mnks_result_details_yourchoose_txt)).setText(yourChoose);
		((TextView) getActivity().findViewById(R.id.mnks_result_details_rightchoose_txt)).setText(rightChoose);
		// 解析
		if (!topic.getTM_JX().equals("")) {
			TextView jx = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_jx);
			jx.setText(html("解析：" + topic.getTM_JX()));
			jx.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
