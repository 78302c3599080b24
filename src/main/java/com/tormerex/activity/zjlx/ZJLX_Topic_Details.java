/*
 * Shows one group of practice questions, passed in the starting Intent under the key "topic", and
 * builds every question's views in code inside the content layout. onCreate applies StrictMode
 * policies, inflates the layout, reads the group and calls initUI. initUI loops over the questions
 * and hands each one to multiChoose or singleChoose, depending on the group's topic type prefix.
 * Each question gets a title, its options and a hidden panel with the answer and explanation;
 * panels go into jx_list and single-choice groups into radioList, both in question order. Picking
 * a single-choice option records it on the question bean, reveals that question's panel and marks
 * options through showRightOrError.
 */
package com.tormerex.activity.zjlx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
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

public class ZJLX_Topic_Details extends Activity implements View.OnClickListener {

    private TextView zjlx_topic_ms;
    private TextView zjlx_topic_tx;
    private Button zjlx_topic_showJiaojuan;
    /**
     * Reassigned to a fresh group for each question in initUI; singleChoose reads this field, so
     * it must run right after that assignment in the same loop iteration.
     */
    private RadioGroup mRadioGroup;

    // 用于保存所有的radiogroup
    private List<RadioGroup> radioList;
    private Context ctx;
    /**
     * The question group from the Intent extras; the builders and the selection listener read it
     * and write the chosen option back into its question beans.
     */
    private TopicGroupBean topic;
    private LinearLayout zjlx_topic_content;
    /**
     * Read once in initUI; while false the submit button keeps whatever visibility the layout
     * gives it.
     */
    private boolean showJiaojuan = false;
    /**
     * Scratch text shared by the builders: the answer label line for the question being built.
     * multiChoose prefixes each match with a comma, so correct options A and C give ",A,C".
     */
    private String rightXX = "";
    /**
     * Hidden answer panels, one per question, at the same index as the question in
     * topic.getTopicList(); checkedToShowJX and showJX rely on that order.
     */
    private List<LinearLayout> jx_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The policies are set before the layout is inflated, so they already cover the view work
        // done on this thread.
        struct();
        setContentView(R.layout.zjlx_topic_details);
        ctx = this;
        Bundle extras = getIntent().getExtras();
        // getExtras is used without a null check, so the starting Intent must carry the group
        // under "topic".
        topic = (TopicGroupBean) extras.get("topic");
        initUI();
    }

    private void initUI() {

        zjlx_topic_showJiaojuan = (Button) findViewById(R.id.zjlx_topic_showJiaojuan);
        zjlx_topic_showJiaojuan.setOnClickListener(this);
        if (showJiaojuan) {
            zjlx_topic_showJiaojuan.setVisibility(View.VISIBLE);
        }

        zjlx_topic_content = (LinearLayout) findViewById(R.id.zjlx_topic_content);
        // The 160 pixel bottom padding leaves empty space below the last question.
        zjlx_topic_content.setPadding(0, 0, 0, 160);

        zjlx_topic_tx = (TextView) findViewById(R.id.zjlx_topic_tx);
        zjlx_topic_ms = (TextView) findViewById(R.id.zjlx_topic_ms);
        if (topic.isAlert()) {
            zjlx_topic_tx.setText(topic.getAlertContent() + "题型");
            zjlx_topic_tx.setVisibility(View.VISIBLE);
        }

        // The group description is rendered as HTML: images load through ImageGetter with the file
        // and memory caches, extra tags go to MyTagHandler, and LinkMovementMethod makes links
        // clickable.
        if (topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {
            zjlx_topic_ms.setText(Html.fromHtml(topic.getGroupMS(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            zjlx_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
            zjlx_topic_ms.setVisibility(View.VISIBLE);
        }

        jx_list = new ArrayList<LinearLayout>();
        radioList = new ArrayList<RadioGroup>();

        for (int x = 0; x < topic.getTopicList().size(); x++) {
            LinearLayout ll_topic = new LinearLayout(this);
            ll_topic.setOrientation(LinearLayout.VERTICAL);
            // The answer panel starts GONE and is only revealed by checkedToShowJX or showJX.
            ll_topic.setVisibility(View.GONE);

            TextView topic_title = new TextView(this);
            topic_title.setPadding(20, 20, 20, 0);
            topic_title.setTextColor(Color.BLACK);
            topic_title.setTextSize(18);

            // Title reads "number. stem", with the stem rendered as HTML.
            topic_title.setText(Html.fromHtml(topic.getTopicList().get(x).getTM_SNXH() + ". " + topic.getTopicList().get(x).getTM_TG(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            topic_title.setMovementMethod(LinkMovementMethod.getInstance());
            zjlx_topic_content.addView(topic_title);

            mRadioGroup = new RadioGroup(this);
            LinearLayout.LayoutParams radioLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            radioLP.setMargins(20, 0, 20, 0);
            mRadioGroup.setLayoutParams(radioLP);

            // The topic type belongs to the whole group, so every question takes the same branch.
            // That keeps radioList indexes equal to question indexes in single-choice groups and
            // leaves radioList empty in multi-choice ones.
            if (topic.getTopicType().startsWith("X") || topic.getTopicType().startsWith("多项") || topic.getTopicType().startsWith("案例")) {
                multiChoose(x, ll_topic);
            } else {
                singleChoose(x, ll_topic);
            }
        }
    }

    /**
     * Builds one multi-answer question: check boxes go straight into the content layout, and then
     * the answer panel is added. Unlike singleChoose, it never touches mRadioGroup or radioList.
     */
    private void multiChoose(int x, LinearLayout ll_topic) {
        // Cleared per question because each match is appended below rather than assigned.
        rightXX = "";
        for (int y = 0; y < topic.getTopicList().get(x).getOptionsList().size(); y++) {

            // An option counts as correct when TM_RIGHT_XXID contains its XX_ID, so one id string
            // can mark several options.
            if (topic.getTopicList().get(x).getTM_RIGHT_XXID().contains(topic.getTopicList().get(x).getOptionsList().get(y).getXX_ID())) {
                rightXX = rightXX + "," + topic.getTopicList().get(x).getOptionsList().get(y).getXX_BZ();
            }

            final CheckBoxWithImage rb = new CheckBoxWithImage(this);

            //如果在正确答案内，设置正确值
            if (topic.getTopicList().get(x).getTM_RIGHT_XXID().contains(topic.getTopicList().get(x).getOptionsList().get(y).getXX_ID())) {
                rb.setRight(true);
            } else {
                rb.setRight(false);
            }

            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rb.setLayoutParams(buttonLP);
            rb.setText(Html.fromHtml(topic.getTopicList().get(x).getOptionsList().get(y).getXX_BZ() + ". " + topic.getTopicList().get(x).getOptionsList().get(y).getXX_NR(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            rb.setMovementMethod(LinkMovementMethod.getInstance());
            rb.setTextColor(Color.BLACK);
            zjlx_topic_content.addView(rb);
            // Checking only passes the new state to inv. No choice is stored on the bean and the
            // answer panel is not revealed here.
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    CheckBoxWithImage ck = (CheckBoxWithImage) button;
                    if (isChecked) {
                        ck.inv(true);
                    } else {
                        ck.inv(false);
                    }
                }
            });
        }

        final TextView zjlx_topic_jx = new TextView(this);
        zjlx_topic_jx.setPadding(20, 0, 20, 0);
        zjlx_topic_jx.setTextSize(16);
        zjlx_topic_jx.setText("答案：" + rightXX);
        zjlx_topic_jx.setTextColor(Color.BLACK);
        ll_topic.addView(zjlx_topic_jx);

        // When TM_JX is non-empty, the explanation and TM_LSDA are joined into one view; when it
        // is empty, neither is shown.
        if (!topic.getTopicList().get(x).getTM_JX().equals("")) {
            TextView jx_topic_analysis = new TextView(this);
            jx_topic_analysis.setPadding(20, 0, 20, 0);
            jx_topic_analysis.setTextSize(16);
            jx_topic_analysis.setText(Html.fromHtml("解析：" + topic.getTopicList().get(x).getTM_JX() + topic.getTopicList().get(x).getTM_LSDA(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            jx_topic_analysis.setMovementMethod(LinkMovementMethod.getInstance());
            jx_topic_analysis.setTextColor(Color.BLACK);
            ll_topic.addView(jx_topic_analysis);
        }
        // The panel is added after the options, so it sits below them once revealed.
        jx_list.add(ll_topic);
        zjlx_topic_content.addView(ll_topic);
    }

    /**
     * Builds one single-answer question as radio buttons in the current mRadioGroup, adds its
     * answer panel, and wires the selection listener that records the choice and shows feedback.
     */
    private void singleChoose(final int x, LinearLayout ll_topic) {
        for (int y = 0; y < topic.getTopicList().get(x).getOptionsList().size(); y++) {

            // Equality means exactly one option id can match, and rightXX becomes that option's
            // label.
            if (topic.getTopicList().get(x).getTM_RIGHT_XXID().equals(topic.getTopicList().get(x).getOptionsList().get(y).getXX_ID())) {
                rightXX = topic.getTopicList().get(x).getOptionsList().get(y).getXX_BZ();
            }
            final RadioWithImage rb = new RadioWithImage(this);

            //如果在正确答案内，设置正确值
            if (topic.getTopicList().get(x).getTM_RIGHT_XXID().equals(topic.getTopicList().get(x).getOptionsList().get(y).getXX_ID())) {
                rb.setRight(true);
            } else {
                rb.setRight(false);
            }

            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rb.setLayoutParams(buttonLP);

            // For types starting with "B", only the option label is shown, without option text or
            // HTML rendering.
            if (topic.getTopicType().startsWith("B")) {
                rb.setText(topic.getTopicList().get(x).getOptionsList().get(y).getXX_BZ());
            } else {
                rb.setText(Html.fromHtml(topic.getTopicList().get(x).getOptionsList().get(y).getXX_BZ() + ". " + topic.getTopicList().get(x).getOptionsList().get(y).getXX_NR(), new ImageGetter(
                        ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
                rb.setMovementMethod(LinkMovementMethod.getInstance());
            }
            rb.setTextColor(Color.BLACK);
            mRadioGroup.addView(rb);
        }
        // Adding the group to radioList right after it is placed keeps radioList in question
        // order.
        zjlx_topic_content.addView(mRadioGroup);
        radioList.add(mRadioGroup);
        final TextView zjlx_topic_jx = new TextView(this);
        zjlx_topic_jx.setPadding(20, 0, 20, 0);
        zjlx_topic_jx.setTextSize(16);
        zjlx_topic_jx.setText("答案：" + rightXX);
        zjlx_topic_jx.setTextColor(Color.BLACK);
        zjlx_topic_jx.setVisibility(View.VISIBLE);
        ll_topic.addView(zjlx_topic_jx);

        if (!topic.getTopicList().get(x).getTM_JX().equals("")) {
            TextView jx_topic_analysis = new TextView(this);
            jx_topic_analysis.setPadding(20, 0, 20, 0);
            jx_topic_analysis.setTextSize(16);
            jx_topic_analysis.setText(Html.fromHtml("解析：" + topic.getTopicList().get(x).getTM_JX(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            jx_topic_analysis.setMovementMethod(LinkMovementMethod.getInstance());
            jx_topic_analysis.setTextColor(Color.BLACK);
            ll_topic.addView(jx_topic_analysis);
        }

        if (!topic.getTopicList().get(x).getTM_LSDA().equals("")) {
            TextView jx_topic_lsda = new TextView(this);
            jx_topic_lsda.setPadding(20, 0, 20, 0);
            jx_topic_lsda.setTextSize(16);
            jx_topic_lsda.setText(Html.fromHtml(topic.getTopicList().get(x).getTM_LSDA(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            jx_topic_lsda.setMovementMethod(LinkMovementMethod.getInstance());
            jx_topic_lsda.setTextColor(Color.BLACK);
            ll_topic.addView(jx_topic_lsda);
        }
        jx_list.add(ll_topic);
        zjlx_topic_content.addView(ll_topic);

        //选中选项后记录所选答案，显示解析并标出对错
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int y = 0; y < group.getChildCount(); y++) {
                    if (checkedId == group.getChildAt(y).getId()) {
                        topic.getTopicList().get(x).setChooseOption(topic.getTopicList().get(x).getOptionsList().get(y).getXX_ID());
                        checkedToShowJX(x);
                        showRightOrError(x, y);
                    }
                }
            }
        });
    }

    /**
     * Finds the group at index in radioList and passes true to inv for each option that is correct
     * or sits at position x, and false for the rest. If child 1 is correct and child 3 was picked,
     * children 1 and 3 get true and the others false, so a wrong pick shows beside the right
     * answer.
     */
    private void showRightOrError(int index, int x) {
        for (int k = 0; k < radioList.size(); k++) {
            if (k == index) {
                for (int m = 0; m < radioList.get(k).getChildCount(); m++) {
                    RadioWithImage child = ((RadioWithImage) radioList.get(k).getChildAt(m));
                    if (child.isRight() || m == x) {
                        child.inv(true);
                    } else {
                        child.inv(false);
                    }
                }
            }
        }
    }

    /**
     * Reveals only the panel at index; panels of other questions keep their current visibility.
     */
    private void checkedToShowJX(int index) {
        if (jx_list == null) {
            return;
        }
        for (int k = 0; k < jx_list.size(); k++) {
            if (k == index) {
                if (jx_list.get(k) != null) {
                    jx_list.get(k).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reveals every question's answer panel at once, whether or not it was answered.
     */
    public void showJX() {
        if (jx_list == null) {
            return;
        }
        for (int k = 0; k < jx_list.size(); k++) {
            if (jx_list.get(k) != null) {
                jx_list.get(k).setVisibility(View.VISIBLE);
            }
        }
    }

    // 遍历所有的题，如果检测到所有题都已经选择了答案，则移动到下一个题目
    private void checkRadioAllSelected() {
        // A question counts as answered when its chooseOption is not the empty string; the first
        // unanswered one ends the scan, and no broadcast is sent.
        boolean isRadioAllSelected = true;
        for (int x = 0; x < topic.getTopicList().size(); x++) {
            if (topic.getTopicList().get(x).getChooseOption().equals("")) {
                isRadioAllSelected = false;
                break;
            }
        }
        if (isRadioAllSelected) {
            sendBroadcast(new Intent("zjlx_move_to_next"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("mnks_jiaojuan");
        sendBroadcast(intent);
    }

    // 线程策略只记录违规；虚拟机策略在泄漏数据库对象时终止进程
    public static void struct() {
        // setThreadPolicy affects only the calling thread, which is the UI thread when onCreate
        // calls this.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy
                .Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // The VM policy applies to the whole process and stays in force after this activity
        // finishes.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy
                .Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }
}
