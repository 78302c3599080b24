/*
 * Shows a read-only review of one question group: each question, its options with the correct one
 * pre-checked, a hidden answer line and an optional explanation. onCreate makes the window
 * fullscreen, installs StrictMode policies, inflates the layout, reads a TopicGroupBean and a flag
 * from the intent extras, then calls initUI, which builds every question view in code. Rich text
 * goes through Html.fromHtml with the shared image caches and MyTagHandler. It also gets
 * LinkMovementMethod so links inside it respond to taps.
 */
package com.tormerex.activity.zjlx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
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
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.utils.ImageGetter;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

public class ZJLX_OverTopic_Details extends Activity {

    private TextView ztzc_topic_ms;
    private TextView ztzc_topic_tx;
    private Button ztzc_topic_showJiaojuan;
    private RadioGroup mRadioGroup;

    private Context ctx;
    private TopicGroupBean topic;
    private LinearLayout ztzc_topic_content;
    /**
     * Label (XX_BZ) of the correct option, set in the option loop and read for the answer line
     * right after it; as a field it keeps its value from one question to the next.
     */
    private String rightXX;
    private boolean showJiaojuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // StrictMode is installed before setContentView, so layout inflation on the main thread is
        // already checked.
        struct();
        setContentView(R.layout.ztzc_topic_details);
        ctx = this;
        Bundle extras = getIntent().getExtras();
        // The caller must supply extras holding a TopicGroupBean under "topic"; with no extras
        // this line throws, and a missing key yields null, which initUI dereferences immediately.
        topic = (TopicGroupBean) extras.get("topic");
        showJiaojuan = extras.getBoolean("showJiaojuan");
        initUI();
    }

    private void initUI() {

        ztzc_topic_content = (LinearLayout) findViewById(R.id.ztzc_topic_content);

        ztzc_topic_tx = (TextView) findViewById(R.id.ztzc_topic_tx);
        ztzc_topic_ms = (TextView) findViewById(R.id.ztzc_topic_ms);
        // These views are only made visible here; with no alert or description their visibility
        // stays as the layout defines it.
        if (topic.isAlert()) {
            ztzc_topic_tx.setText(topic.getAlertContent());
            ztzc_topic_tx.setVisibility(View.VISIBLE);
        }

        if (topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {
            ztzc_topic_ms.setText(Html.fromHtml(topic.getGroupMS(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            ztzc_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
            ztzc_topic_ms.setVisibility(View.VISIBLE);
        }

        // Each question adds three children to ztzc_topic_content in this order: the title, the
        // option group, then ll_topic with the answer and explanation, so two questions add six
        // children.
        for (int x = 0; x < topic.getTopicList().size(); x++) {
            LinearLayout ll_topic = new LinearLayout(this);
            ll_topic.setOrientation(LinearLayout.VERTICAL);

            TextView topic_title = new TextView(this);
            topic_title.setPadding(20, 0, 20, 0);
            topic_title.setTextColor(Color.BLACK);
            topic_title.setTextSize(18);
            topic_title.setText(Html.fromHtml(topic.getTopicList().get(x).getTM_SNXH() + ". " + topic.getTopicList().get(x).getTM_TG(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            topic_title.setMovementMethod(LinkMovementMethod.getInstance());

            ztzc_topic_content.addView(topic_title);
            // Each question gets a new group so its options stay separate from other questions;
            // the field ends up holding the last question's group.
            mRadioGroup = new RadioGroup(this);
            LinearLayout.LayoutParams radioLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            radioLP.setMargins(20, 0, 20, 0);
            mRadioGroup.setLayoutParams(radioLP);


            for (int y = 0; y < topic.getTopicList().get(x).getOptionsList().size(); y++) {

                // The option whose XX_ID equals the question's TM_RIGHT_XXID is the correct one;
                // if several match, the last one's label is kept.
                if (topic.getTopicList().get(x).getTM_RIGHT_XXID().equals(topic.getTopicList().get(x).getOptionsList().get(y).getXX_ID())) {
                    rightXX = topic.getTopicList().get(x).getOptionsList().get(y).getXX_BZ();
                }
                RadioWithImage rb = new RadioWithImage(this);
                // Every option is disabled so the review cannot be altered; only the correct one
                // is checked and marked through setRight and inv.
                rb.setEnabled(false);
                if (topic.getTopicList().get(x).getTM_RIGHT_XXID().equals(topic.getTopicList().get(x).getOptionsList().get(y).getXX_ID())) {
                    rb.setRight(true);
                    rb.setChecked(true);
                    rb.inv(true);
                } else {
                    rb.setRight(false);
                }
                LinearLayout.LayoutParams radioButtonLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Padding is added to what the widget already has, e.g. a left padding of 10
                // becomes 15 and the right side gains 55.
                rb.setPadding(rb.getPaddingLeft() + 5, rb.getPaddingTop() + 10,
                        rb.getPaddingRight() + 55, rb.getPaddingBottom() + 10);
                rb.setLayoutParams(radioButtonLP);

                // For group types starting with "B", only the option label is shown as plain text;
                // other types show "label. content" rendered as HTML.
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

            ztzc_topic_content.addView(mRadioGroup);
            final TextView jx_topic_answer = new TextView(this);
            jx_topic_answer.setPadding(20, 0, 20, 0);
            jx_topic_answer.setTextSize(16);
            // The answer line is created GONE and placed first in ll_topic, above any explanation.
            jx_topic_answer.setText("答案：" + rightXX);
            jx_topic_answer.setTextColor(Color.BLACK);
            jx_topic_answer.setVisibility(View.GONE);
            ll_topic.addView(jx_topic_answer);

            // The explanation is added only when TM_JX is non-empty, so a question without one
            // ends with the hidden answer line.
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
            ztzc_topic_content.addView(ll_topic);
        }
    }

    // 线程策略只记录违规；虚拟机策略在泄漏数据库对象时终止进程
    public static void struct() {
        // The thread policy covers the calling thread, here the main thread from onCreate; the VM
        // policy covers the whole process and stays in force after this activity ends.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy
                .Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy
                .Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }
}
