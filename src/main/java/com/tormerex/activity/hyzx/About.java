/*
 * Shows an about screen. onCreate loads the layout and sets the header title, passing this
 * activity as the listener. It then calls initUI, which fills a version label and two description
 * texts. onClick closes the screen when the back element is tapped.
 */
package com.tormerex.activity.hyzx;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex.base.RootBaseFragmentActivity;

/**
 * 关于
 */
public class About extends RootBaseFragmentActivity implements
		View.OnClickListener {
	private TextView upgrade_version, about_description1, about_description2;
	/**
	 * Both descriptions go through Html.fromHtml, so any markup added to them is rendered, not
	 * shown as text.
	 */
	private String description1 = "\t\t\t医考宝典网及其客户端软件，是由国内权威医考名师精心组织，并联合互联网精英共同打造的一款针对建筑、建造教育培训的学习助手软件。";
	private String description2 = "\t\t\t医考宝典包括以下几大功能：攻略园、汇聚业界名师专业分析，审时度势，制定高效复习计划；特约高分学霸交流心得，借鉴点评，共寻争先通关之道。真题考场、尽揽历年真题，逐题透彻分析，洞察命题规律；体验真题考场，自我能力评估，锁定知识短板。云笔记、囊括全部考点，凝练精辟，高效记忆；多种平台同步，复习编辑，随时随地。章节练习、海量典型习题边学边练，专家综合评选，紧扣命题趋势；逐节归纳章节真题，温故知新，快速掌握章节核心。智能组卷、仿真模考，精准匹配最新大纲，准确评测真实水平；智能组卷，大数据分析为你私人定制，连续提升通关能力。收藏夹、自动收录错题，随时随地，错题重做；便捷收藏重点习题和笔记攻略，碎片时间，快速记忆。考前冲刺、权威名师精准押题，冲刺特训，事半功倍；考点串讲智慧结晶，强化提升，冲关必胜。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setHeaderName("关于", this);
		initUI();
	}

	private void initUI() {
		upgrade_version = (TextView) findViewById(R.id.upgrade_version);
		// The launching intent must carry extras holding a "version" string; getExtras() returns
		// null when there are none, and this line would then throw.
		upgrade_version.setText(getIntent().getExtras().getString(
				"version"));
		about_description1 = (TextView) findViewById(R.id.about_description1);
		about_description1.setText(Html.fromHtml(description1));
		about_description2 = (TextView) findViewById(R.id.about_description2);
		about_description2.setText(Html.fromHtml(description2));
	}

	@Override
	public void onClick(View v) {
		// Only the back element has an action; every other id falls to default and is ignored.
		switch (v.getId()) {
		// 返回
		case R.id.global_backLinear:
			finish();
			break;

		default:
			break;
		}
	}
}
