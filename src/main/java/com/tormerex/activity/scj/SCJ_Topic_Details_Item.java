/*
 * Shows one group of questions read-only, with the correct answers already marked. onCreate takes
 * a TopicGroupBean from the intent extras, and initUI builds every view in code: an optional
 * alert, an optional HTML group description, then for each question its stem followed by either
 * singleChoose (radio buttons) or multiChoose (checkboxes), picked from the group's topic type.
 * Both builders disable every option, check the correct ones, and append a hidden answer line plus
 * explanation text. The field rightXX carries the answer labels from the option loop to the answer
 * line within each builder call.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class SCJ_Topic_Details_Item extends Activity{

	private Context ctx;
	private LinearLayout scj_topic_content;
	private TextView scj_topic_tx,scj_topic_ms;
	
	private RadioGroup mRadioGroup;
	private Button scj_topic_showJiaojuan;
	/**
	 * Labels of correct options, written while options are looped and read when the hidden answer
	 * line is built; multiChoose resets it to empty first, while singleChoose only overwrites it
	 * on a match.
	 */
	private String rightXX;
	
	/**
	 * Group read from the launching intent; the builders read questions, options and types from
	 * it, and the checkbox listener writes chosen options back into its questions.
	 */
	private TopicGroupBean topic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the window is fullscreen from the first layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.scj_topic_details_item);

		Bundle bundle = this.getIntent().getExtras();
		// Precondition: the extras must exist and hold a TopicGroupBean under "topic"; a missing
		// bundle throws NullPointerException, a wrong type throws ClassCastException, and a
		// missing key leaves topic null so initUI fails.
		topic = (TopicGroupBean) bundle.get("topic");
		initUI();
	}
	
	
	private void initUI(){
		scj_topic_content = (LinearLayout) findViewById(R.id.scj_topic_content);
		scj_topic_tx = (TextView) findViewById(R.id.scj_topic_tx);
		scj_topic_ms = (TextView) findViewById(R.id.scj_topic_ms);
		
		if(topic.isAlert()){
			scj_topic_tx.setText(topic.getAlertContent());
			scj_topic_tx.setVisibility(View.VISIBLE);
		}
		
		// A null or empty description leaves the view as the layout sets it; otherwise the HTML is
		// rendered with an ImageGetter backed by file and memory image caches, and
		// LinkMovementMethod makes its links tappable.
		if(topic.getGroupMS() != null && !topic.getGroupMS().equals("")){
			scj_topic_ms.setText(Html.fromHtml(topic.getGroupMS(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			scj_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			scj_topic_ms.setVisibility(View.VISIBLE);
		}
		
		for(int i=0; i<topic.getTopicList().size(); i++){
			LinearLayout contentView = new LinearLayout(this);
			contentView.setOrientation(LinearLayout.VERTICAL);
			
			TextView tvTg = new TextView(this);
			tvTg.setPadding(20, 20, 20, 0);
			tvTg.setTextColor(Color.BLACK);
			tvTg.setTextSize(18);
			// The stem is prefixed with the question's number, e.g. number 3 and stem "x" become
			// "3. x", then parsed as HTML.
			tvTg.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH() + ". " + topic.getTopicList().get(i).getTM_TG(),
					new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			tvTg.setMovementMethod(LinkMovementMethod.getInstance());
			scj_topic_content.addView(tvTg);
			
			// A fresh RadioGroup per question; only singleChoose fills it and adds it to the
			// screen.
			mRadioGroup = new RadioGroup(this);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(20, 20, 20, 0);
			mRadioGroup.setLayoutParams(lp);
			
			// The widget depends on the group's type, not on each question: types starting with
			// "X", "多项" or "案例" get checkboxes, and every other type gets radio buttons.
			if(topic.getTopicType().startsWith("X") || topic.getTopicType().startsWith("多项") || topic.getTopicType().startsWith("案例")){
				multiChoose(i, contentView);
			}else{
				singleChoose(i, contentView);
			}
		}
	}
	
	private void singleChoose(final int i, LinearLayout contentView){
		for(int j=0; j<topic.getTopicList().get(i).getOptionsList().size(); j++){
			
			// Ids must match exactly; the option whose XX_ID equals the question's right id
			// supplies the label for the answer line.
			if(topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())){
				rightXX = topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ();
			}
			
			RadioWithImage rb = new RadioWithImage(this);
			rb.setEnabled(false);
			// Only the matching option is marked right, checked and passed to inv(true); disabling
			// it first keeps the user from changing this preset state.
			if(topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())){
				rb.setRight(true);
				rb.setChecked(true);
				rb.inv(true);
			}else{
				rb.setRight(false);
			}
			
			rb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Types starting with "B" show only the option label as plain text; others show label
			// and content as HTML, e.g. label "A" and content "x" become "A. x".
			if(topic.getTopicType().startsWith("B")){
				rb.setText(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ());
			}else{
				rb.setText(Html.fromHtml(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ() + ". " +
						topic.getTopicList().get(i).getOptionsList().get(j).getXX_NR(), 
						new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
				rb.setMovementMethod(LinkMovementMethod.getInstance());
			}
			rb.setTextColor(Color.BLACK);
			
			mRadioGroup.addView(rb);
			
		}
		// Order in scj_topic_content for a single-choice question: stem, radio group, then
		// contentView with the answer and explanations.
		scj_topic_content.addView(mRadioGroup);
		
		TextView rightQuestion = new TextView(this);
		rightQuestion.setPadding(20, 0, 20, 0);
		rightQuestion.setTextSize(16);
		rightQuestion.setText("答案："+rightXX);
		rightQuestion.setTextColor(Color.BLACK);
		// The answer line is built but set to GONE, and nothing in this class makes it visible.
		rightQuestion.setVisibility(View.GONE);
		contentView.addView(rightQuestion);
		
		// TM_JX must be non-null because equals is called on it; an empty value skips the
		// explanation view. The same holds for TM_LSDA below.
		if(!topic.getTopicList().get(i).getTM_JX().equals("")){
			TextView jxView = new TextView(this);
			jxView.setPadding(20, 0, 20, 0);
			jxView.setTextSize(16);
			jxView.setText(Html.fromHtml("解析："+topic.getTopicList().get(i).getTM_JX(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			jxView.setMovementMethod(LinkMovementMethod.getInstance());
			jxView.setTextColor(Color.BLACK);
			contentView.addView(jxView);
		}
		
		if(!topic.getTopicList().get(i).getTM_LSDA().equals("")){
			TextView lsdaView = new TextView(this);
			lsdaView.setPadding(20, 0, 20, 0);
			lsdaView.setTextSize(16);
			lsdaView.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_LSDA(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			lsdaView.setMovementMethod(LinkMovementMethod.getInstance());
			lsdaView.setTextColor(Color.BLACK);
			contentView.addView(lsdaView);
		}
		
		scj_topic_content.addView(contentView);
	}
	
	private void multiChoose(final int index, LinearLayout contentView){
		// Reset so that labels from an earlier question do not carry over.
		rightXX = "";
		for(int j=0; j<topic.getTopicList().get(index).getOptionsList().size(); j++){
			CheckBoxWithImage cb = new CheckBoxWithImage(this);
			cb.setEnabled(false);
			// This uses contains, not equals, so any option whose id occurs as a substring of the
			// right-id string counts as correct; e.g. ids "1" and "3" both match "1,3".
			if(topic.getTopicList().get(index).getTM_RIGHT_XXID().contains(topic.getTopicList().get(index).getOptionsList().get(j).getXX_ID())){
				cb.setRight(true);
				cb.setChecked(true);
				cb.inv(true);
				
				rightXX = rightXX + topic.getTopicList().get(index).getOptionsList().get(j).getXX_BZ() + ",";
			}else{
				cb.setRight(false);
			}
			
			cb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			cb.setText(Html.fromHtml(topic.getTopicList().get(index).getOptionsList().get(j).getXX_BZ() + ". " +
					topic.getTopicList().get(index).getOptionsList().get(j).getXX_NR(), 
					new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			cb.setMovementMethod(LinkMovementMethod.getInstance());
			cb.setTextColor(Color.BLACK);
			
			// Unlike radio buttons, each checkbox is added directly to scj_topic_content, so the
			// options sit between the stem and contentView.
			scj_topic_content.addView(cb);
			
			final int curIndex = j;
			// Registered after setChecked, so the preset marking does not call it. On each change
			// it first sets chooseOption to this option's id, then either appends "id," when
			// checked or removes every "id," when unchecked.
			cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					topic.getTopicList().get(index).setChooseOption(topic.getTopicList().get(index).getOptionsList().get(curIndex).getXX_ID());
					CheckBoxWithImage cbs = (CheckBoxWithImage) buttonView;
					if(isChecked){

						String newLetter = topic.getTopicList().get(index).getChooseOption() + topic.getTopicList().get(index).getOptionsList().get(curIndex).getXX_ID() + ",";
						topic.getTopicList().get(index).setChooseOption(newLetter);
					}else{

						String newLetter = topic.getTopicList().get(index).getChooseOption().replace(topic.getTopicList().get(index).getOptionsList().get(curIndex).getXX_ID() + ",", "");
						topic.getTopicList().get(index).setChooseOption(newLetter);
					}
				}
			});
		}
		
		// drop the trailing comma
		if(rightXX.length() > 0){
			// E.g. "A,C," becomes "A,C"; when no option matched, rightXX stays "" and the answer
			// line shows only its prefix.
			rightXX = rightXX.substring(0, rightXX.length()-1);
		}
		
		TextView rightQuestion = new TextView(this);
		rightQuestion.setPadding(20, 0, 20, 0);
		rightQuestion.setTextSize(16);
		rightQuestion.setText("答案："+rightXX);
		rightQuestion.setTextColor(Color.BLACK);
		rightQuestion.setVisibility(View.GONE);
		contentView.addView(rightQuestion);
		
		if(!topic.getTopicList().get(index).getTM_JX().equals("")){
			TextView jxView = new TextView(this);
			jxView.setPadding(20, 0, 20, 0);
			jxView.setTextSize(16);
			// The explanation and TM_LSDA are joined into one HTML text, and only when TM_JX is
			// non-empty; TM_LSDA gets no view of its own here.
			jxView.setText(Html.fromHtml("解析："+topic.getTopicList().get(index).getTM_JX() + topic.getTopicList().get(index).getTM_LSDA(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			jxView.setMovementMethod(LinkMovementMethod.getInstance());
			jxView.setTextColor(Color.BLACK);
			contentView.addView(jxView);
		}
		scj_topic_content.addView(contentView);
	}

}
