/*
 * Shows one group of exam questions from the TopicGroupBean passed in the launching Intent and
 * records the user's answers back into that bean. onCreate installs StrictMode rules, inflates the
 * layout and reads the extras, then initUI appends each question's stem and calls either
 * multiChoose (check boxes) or singleChoose (a RadioGroup), chosen by the group's type prefix.
 * Both builders add a hidden answer line and a hidden analysis container to jx_list, and showJX
 * reveals them all. Choices are written into each TopicBean's chooseOption, and the submit button
 * sends a broadcast.
 */
package com.tormerex.activity.kqcc;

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

public class KQCC_Topic_Details extends Activity implements View.OnClickListener {
    private Context ctx;
    private boolean showJiaojuan;
    private TopicGroupBean topic;
    private Button ztzc_topic_showJiaojuan;
    private LinearLayout ztzc_topic_content ;
    private TextView ztzc_topic_tx;
    private TextView ztzc_topic_ms;
    /**
     * Correct option labels of the question being built. multiChoose clears it first, but
     * singleChoose overwrites it only when an option id equals the correct id exactly.
     */
    private String rightXX="";
    /**
     * Holds two views per question, the answer TextView and then the analysis container, so showJX
     * can reveal every question's answers at once.
     */
    private List<View> jx_list;
    /**
     * initUI replaces this with a new group for each question before calling a builder;
     * singleChoose adds its buttons to the group held here and sets its listener on it.
     */
    private RadioGroup mRadioGroup;
    TextView jx_tv;
    TextView da_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before setContentView, so the StrictMode rules already cover layout inflation and
        // everything after it.
        struct();
        setContentView(R.layout.ztzc_topic_details);
        ctx = this;

        // The caller must put a TopicGroupBean under "topic"; if it is absent, topic is null and
        // initUI fails on its first access.
        Bundle bundle = getIntent().getExtras();
        topic = (TopicGroupBean) bundle.get("topic");
        showJiaojuan = bundle.getBoolean("showJiaojuan");
        initUI();
    }

    private void initUI() {
        ztzc_topic_showJiaojuan=(Button)findViewById(R.id.ztzc_topic_showJiaojuan);
        // The only click source registered here, so onClick handles nothing but this submit
        // button.
        ztzc_topic_showJiaojuan.setOnClickListener(this);
        ztzc_topic_content = (LinearLayout) findViewById(R.id.ztzc_topic_content);
        ztzc_topic_tx = (TextView) findViewById(R.id.ztzc_topic_tx);
        ztzc_topic_ms = (TextView) findViewById(R.id.ztzc_topic_ms);

        if(topic.isAlert()){
            ztzc_topic_tx.setText(topic.getAlertContent()+"题型");
            ztzc_topic_tx.setVisibility(View.VISIBLE);
        }

        // Group description HTML: ImageGetter loads embedded images through the file and memory
        // caches, MyTagHandler handles extra tags, and LinkMovementMethod makes links clickable.
        if(topic.getGroupMS()!=null && !topic.getGroupMS().equals("")){
            ztzc_topic_ms.setText(Html.fromHtml(topic.getGroupMS(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
            ztzc_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
            ztzc_topic_ms.setVisibility(View.VISIBLE);
        }

        jx_list = new ArrayList<View>();
        for (int i = 0; i < topic.getTopicList().size(); i++) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            // Starts hidden; the builder fills it with analysis text and showJX makes it visible.
            ll.setVisibility(View.GONE);

            TextView tvTopic = new TextView(this);
            tvTopic.setPadding(20, 20, 20, 0);
            tvTopic.setTextColor(Color.BLACK);
            tvTopic.setTextSize(18);
            tvTopic.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH()
                    + ". " + topic.getTopicList().get(i).getTM_TG(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
            tvTopic.setMovementMethod(LinkMovementMethod.getInstance());
            // Added straight to the shared content layout, so each question appears as stem,
            // options, answer line, then analysis container.
            ztzc_topic_content.addView(tvTopic);

            // Must be created before singleChoose runs, because that method reads the field rather
            // than taking the group as a parameter.
            mRadioGroup = new RadioGroup(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins(20, 0, 20, 0);
            mRadioGroup.setLayoutParams(layout);

            // X、多项、案例题型为多选，其余为单选
            if (topic.getTopicType().startsWith("X") || topic.getTopicType().startsWith("多项")
                    || topic.getTopicType().startsWith("案例")) {
                multiChoose(i, ll);
            } else {
                singleChoose(i, ll);
            }

        }
    }

    /**
     * 多选
     *
     * @param index
     * @param ll
     */
    private void multiChoose(final int index, LinearLayout ll) {
        // Cleared per question because the loop below appends labels with "+=".
        rightXX = "";
        // Working copy of the correct-id string; matched ids are removed from it below, while
        // setRight still tests the full string.
        String right = topic.getTopicList().get(index).getTM_RIGHT_XXID();
        for (int j = 0; j < topic.getTopicList().get(index).getOptionsList().size(); j++) {
            CheckBoxWithImage rbtn = new CheckBoxWithImage(this);
            // Plain substring test on the raw id string, so an option counts as correct if its id
            // appears anywhere in it.
            if (topic.getTopicList().get(index).getTM_RIGHT_XXID()
                    .contains(topic.getTopicList().get(index).getOptionsList()
                            .get(j).getXX_ID())) {
                rbtn.setRight(true);
            } else {
                rbtn.setRight(false);
            }
            rbtn.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            rbtn.setText(Html.fromHtml(topic.getTopicList().get(index)
                    .getOptionsList().get(j).getXX_BZ()
                    + ". "
                    + topic.getTopicList().get(index).getOptionsList().get(j)
                    .getXX_NR(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
            rbtn.setMovementMethod(LinkMovementMethod.getInstance());
            rbtn.setTextColor(Color.BLACK);
            ztzc_topic_content.addView(rbtn);
            // Final copy of j, because the listener needs its own index for the option it belongs
            // to.
            final int secIndex = j;
            rbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Appends "id," to the saved answer: with options 12 and 13 checked in that
                    // order, chooseOption becomes "12,13,".
                    if (isChecked) {
                        String s = topic.getTopicList().get(index)
                                .getChooseOption()
                                + topic.getTopicList().get(index)
                                .getOptionsList().get(secIndex)
                                .getXX_ID() + ",";
                        topic.getTopicList().get(index).setChooseOption(s);
                    } else {
                        // Deletes every "id," occurrence: unchecking 12 turns "12,13," into "13,".
                        String s = topic.getTopicList().get(index)
                                .getChooseOption()
                                .replace(topic.getTopicList().get(index).getOptionsList()
                                        .get(secIndex).getXX_ID() + ",", "");
                        topic.getTopicList().get(index).setChooseOption(s);
                    }
                    // This listener only updates chooseOption; it never calls
                    // checkRadioAllSelected, unlike the single-choice path.
                    System.out.println("------------" + topic.getTopicList().get(index).getChooseOption());
                }

            });
            // Example: right "101,103" and options 101/A, 102/B, 103/C give rightXX "A," with
            // right ",103", then "A,C," with right ",".
            if (right.contains(topic.getTopicList().get(index)
                    .getOptionsList().get(j).getXX_ID())) {
                rightXX += topic.getTopicList().get(index).getOptionsList()
                        .get(j).getXX_BZ() + ",";
                right = right.replace(topic.getTopicList().get(index)
                        .getOptionsList().get(j).getXX_ID(), "");
            }
        }
        //解析与答案

        TextView da_tv = new TextView(this);
        da_tv.setPadding(20, 0, 20, 0);
        da_tv.setTextSize(16);
        // Drops the trailing comma, so "A,C," is shown as "答案：A,C".
        if (rightXX.endsWith(","))
            rightXX = rightXX.substring(0, rightXX.length() - 1);
        da_tv.setText("答案：" + rightXX);
        da_tv.setTextColor(Color.BLACK);
        da_tv.setVisibility(View.GONE);
        ztzc_topic_content.addView(da_tv);

        // The answer line goes into the list before the container, so both are revealed together.
        jx_list.add(da_tv);

        // 解析
        if (!topic.getTopicList().get(index).getTM_JX().equals("")) {
            // For multiple choice, the analysis and TM_LSDA share one HTML view; singleChoose puts
            // them in separate views.
            TextView jx_tv = new TextView(this);
            jx_tv.setPadding(20, 0, 20, 0);
            jx_tv.setTextSize(16);
            jx_tv.setText(Html.fromHtml("解析：" + topic.getTopicList().get(index).getTM_JX()
                    +topic.getTopicList().get(index).getTM_LSDA(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
            jx_tv.setMovementMethod(LinkMovementMethod.getInstance());
            jx_tv.setTextColor(Color.BLACK);
            ll.addView(jx_tv);
        }

        jx_list.add(ll);
        ztzc_topic_content.addView(ll);
    }

    /**
     * 单选
     *
     * @param index
     * @param ll
     */
    private void singleChoose(final int index, LinearLayout ll) {

        for (int j = 0; j < topic.getTopicList().get(index).getOptionsList().size(); j++) {
            // Exact equality, so a single-choice question has at most one correct option.
            if (topic.getTopicList().get(index).getTM_RIGHT_XXID()
                    .equals(topic.getTopicList().get(index).getOptionsList()
                            .get(j).getXX_ID()))
                rightXX = topic.getTopicList().get(index).getOptionsList()
                        .get(j).getXX_BZ();
            RadioWithImage rbtn = new RadioWithImage(this);
            if (topic.getTopicList().get(index)
                    .getTM_RIGHT_XXID()
                    .equals(topic.getTopicList().get(index).getOptionsList()
                            .get(j).getXX_ID())) {
                rbtn.setRight(true);
            } else {
                rbtn.setRight(false);
            }

            rbtn.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // For types starting with "B", only the option label is shown, as plain text with no
            // HTML parsing.
            if (topic.getTopicType().startsWith("B")) {
                rbtn.setText(topic.getTopicList().get(index).getOptionsList()
                        .get(j).getXX_BZ());
            } else {
                rbtn.setText(Html.fromHtml(topic.getTopicList().get(index)
                        .getOptionsList().get(j).getXX_BZ()
                        + ". "
                        + topic.getTopicList().get(index).getOptionsList()
                        .get(j).getXX_NR(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
                rbtn.setMovementMethod(LinkMovementMethod.getInstance());
            }
            rbtn.setTextColor(Color.BLACK);
            // Buttons go into the group in option-list order, which the checked-change listener
            // relies on to map a child index back to an option.
            mRadioGroup.addView(rbtn);
        }

        ztzc_topic_content.addView(mRadioGroup);
        // 解析与答案
        TextView da_tv = new TextView(this);
        da_tv.setPadding(20, 0, 20, 0);
        da_tv.setTextSize(16);
        // Shows whatever rightXX holds at this point.
        da_tv.setText("答案：" + rightXX);
        da_tv.setTextColor(Color.BLACK);
        da_tv.setVisibility(View.GONE);
        ztzc_topic_content.addView(da_tv);

        jx_list.add(da_tv);

        // 解析
        if (!topic.getTopicList().get(index).getTM_JX().equals("")) {
            TextView jx_tv = new TextView(this);
            jx_tv.setPadding(20, 0, 20, 0);
            jx_tv.setTextSize(16);
            jx_tv.setText(Html.fromHtml("解析：" + topic.getTopicList().get(index).getTM_JX(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
            jx_tv.setMovementMethod(LinkMovementMethod.getInstance());
            jx_tv.setTextColor(Color.BLACK);
            ll.addView(jx_tv);
        }
        // Shown only when non-empty, in its own view after the analysis.
        if(!topic.getTopicList().get(index).getTM_LSDA().equals("")){
            TextView lsda_tv = new TextView(this);
            lsda_tv.setPadding(20, 0, 20, 0);
            lsda_tv.setTextSize(16);
            lsda_tv.setText(Html.fromHtml(topic.getTopicList().get(index).getTM_LSDA(),new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)),new MyTagHandler(this)));
            lsda_tv.setMovementMethod(LinkMovementMethod.getInstance());
            lsda_tv.setTextColor(Color.BLACK);
            ll.addView(lsda_tv);
        }
        jx_list.add(ll);

        ztzc_topic_content.addView(ll);

        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // Finds the checked button's position among the group's children; position
                        // k is option k because of the order they were added in.
                        for (int k = 0; k < group.getChildCount(); k++) {
                            if (checkedId == group.getChildAt(k).getId()) {
                                topic.getTopicList().get(index)
                                        .setChooseOption(topic.getTopicList().get(index).getOptionsList()
                                                .get(k).getXX_ID());
                                // Checks whether the whole group is now answered each time a
                                // single-choice answer changes.
                                checkRadioAllSelected();

                            }
                        }
                    }
                });

    }

    /**
     * 显示解析及答案
     */
    public void showJX(){
        // Makes visible every answer line and analysis container built by initUI, in all questions
        // at once.
        if(jx_list!=null){
            for(int i=0;i<jx_list.size();i++){
                if(jx_list.get(i)!=null){
                    jx_list.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 检查是否全部答完
     */
    private void checkRadioAllSelected() {

        // Assumes answered until a question with an empty chooseOption is found.
        boolean isFull = true;
        for (int i = 0; i < topic.getTopicList().size(); i++) {
            // One unanswered question is enough, hence the break. An empty topic list leaves
            // isFull true, so the broadcast is sent.
            if (topic.getTopicList().get(i).getChooseOption().equals("")) {
                isFull = false;
                break;
            }
        }

        if (isFull) {
            // Broadcast sent when every question has an answer.
            sendBroadcast(new Intent("ztzc_move_to_next"));
        }
    }


    @Override
    public void onClick(View v) {
        // Sends the submit broadcast whatever view was clicked.
        sendBroadcast(new Intent("ztzc_jiaojuan"));
    }
    /**
     * Static and has process-wide effect: the thread policy covers the calling thread, and the VM
     * policy applies to the whole process.
     */
    public static void struct(){
        // 用StrictMode为应用程序设置规则，检测代码潜在的问题
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()                 //磁盘读取操作 比如：读取文件
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // penaltyDeath ends the process when a leaked SQLite object is detected, after logging it.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects() //探测SQLite数据库操作
                .penaltyLog() //打印logcat
                .penaltyDeath()
                .build());
    }


}
