/*
 * Fragment that shows an unfinished mock exam as a ViewPager of topic groups, loading them from
 * the server in windows of pageSize groups. getDataFromServer turns the nested JSON into type,
 * group, topic and option beans and hands them to mHandler_topic. That handler starts one
 * MNKS_UnFinishTopic_Details per group through the LocalActivityManager and adds its decor view to
 * the adapter. Paging near endNum requests the next window, and startNum, endNum, viewIndex,
 * topicIndex and typeMap are shared by every load, so each load extends what earlier ones built.
 * Header buttons and two broadcasts drive collecting, the answer sheet, moving forward and
 * submitting, which sends the loaded groups, elapsed time and paper id to MNKS_ResultContainer.
 */
package com.tormerex.activity.mnks.unfinish;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.TimerHelper;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity._other.CustomListener4Fragment;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.mnks.MNKS_Datika;
import com.tormerex.activity.mnks.MNKS_ResultContainer;
import com.tormerex.activity.mnks.bean.MNKS_ExamBean;
import com.tormerex.activity.zjlx.ZJLX_Topic_Adapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseAlertDialog;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.bean.zjlx.TopicTypeBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.ApplicationGlobal;
import com.tormerex.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未完成的模拟考试答题页面
 *
 */
public class MNKS_UnFinishTopic extends RootBaseFragment implements View.OnClickListener {
    /**
     * Both receivers are registered on the activity in onActivityCreated and unregistered in
     * onDestroy, where the null checks cover a destroy that happens before registration.
     */
    private MNKS_JiaojuanBroad mnks_JiaojuanBroad;
    private MNKS_MoveToNext mnks_MoveToNext;
    private ViewPager mnks_newexam_topic_ViewPager;

    //Layout中header的UI----------begin
    private FrameLayout mnks_newexam_shoucang;
    private FrameLayout mnks_newexam_quxiaoshoucang;
    private FrameLayout mnks_newexam_datika;
    private FrameLayout mnks_newexam_jiaojuan;

    //Layout中header的UI----------end

    private String examID;

    /**
     * Host activity cast in onAttach; it supplies the timer started in onActivityCreated and is
     * asked to stop it in onDestroy.
     */
    private CustomListener4Fragment customListener4Fragment;
    /**
     * Timer handed back by the host; its current time is sent as the exam time when the result
     * screen opens.
     */
    private TimerHelper th;

    private FrameLayout mnks_newexam_nextTopic;
    private FrameLayout mnks_newexam_lastTopic;

    private LoadingDialog loadDialog;
    /**
     * Hosts one embedded detail activity per topic group, keyed by the group's pager position;
     * their decor views become the pager's pages.
     */
    LocalActivityManager manager = null;

    /**
     * Group total last reported by the server; it limits paging, picks the page that gets the
     * submit flag and is part of the completeness check in submitExam.
     */
    private int topicGroupCount = 0;
    /**
     * Topic total from the server, passed to the answer sheet and to the result screen.
     */
    private int topicCount = 0;
    /**
     * startNum and endNum are the start and end sent with each list request. The first request
     * asks for 0 to 10, and each loadMoreTopic shifts both by pageSize. A failed load sets endNum
     * back to startNum, so the next shift asks for the same window again.
     */
    private int pageSize = 10;
    private int startNum = 0;
    private int endNum = pageSize;
    /**
     * Stays -1 until the first successful load; after that the first response's paper_id is kept
     * even if later responses send another.
     */
    private int paper_id = -1;

    private FragmentHelper fh;
    /**
     * Running number written into each topic's TM_SNXH. It is never reset, so topics are numbered
     * 1, 2, 3... in the order their pages arrive.
     */
    private int topicIndex = 1;
    /**
     * Lets only the first built page set the collect buttons from the handler; later pages are
     * handled by onPageSelected.
     */
    private boolean isFirstLoad = true;

    /**
     * examID is sent with every topic-list request and copied onto examBean; fh is only stored.
     */
    public MNKS_UnFinishTopic(FragmentHelper fh, String examID) {
        this.fh = fh;
        this.examID = examID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast is required because startTimer and stopTimer are called through this reference;
        // any failure is rethrown as a ClassCastException that names the activity.
        try {
            customListener4Fragment = (CustomListener4Fragment) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. initUI finds the pager and buttons through the activity's
        // view tree, which only works once this view is attached, so it is called from
        // onActivityCreated.
        return inflater.inflate(R.layout.mnks_newexam_topic, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());
        // dispatchCreate must run before mHandler_topic calls manager.startActivity.
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("mnks_jiaojuan");
        mnks_JiaojuanBroad = new MNKS_JiaojuanBroad();
        // Any broadcast with action mnks_jiaojuan runs submitExam; one with mnks_move_to_next
        // moves the pager forward one page.
        getActivity().registerReceiver(mnks_JiaojuanBroad, intentFilter);
        IntentFilter moveToNextFilter = new IntentFilter("mnks_move_to_next");
        mnks_MoveToNext = new MNKS_MoveToNext();
        getActivity().registerReceiver(mnks_MoveToNext, moveToNextFilter);
        // initUI must come before setAdapter below, which uses the pager it looks up.
        initUI();
        // typeMap lasts for the fragment's life, so each type is marked once across all loaded
        // windows, not once per response.
        typeMap = new HashMap<String, Boolean>();
        list = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        // The adapter is built over viewList and list, the same list that the click handlers, the
        // page listener and submitExam index by pager position.
        adapter = new ZJLX_Topic_Adapter(viewList, list);
        mnks_newexam_topic_ViewPager.setAdapter(adapter);
        mnks_newexam_topic_ViewPager
                .setOnPageChangeListener(new TopicViewPagerChangeListener());
        examBean = new MNKS_ExamBean();
        examBean.setExamID(examID);
        getData();
        // The timer starts right after the first request is sent, whether or not that request
        // later succeeds.
        th = customListener4Fragment.startTimer();
    }

    private void initUI() {
        // mnks_newexam_topic_ViewPager
        mnks_newexam_topic_ViewPager = (ViewPager) getActivity().findViewById(
                R.id.mnks_newexam_topic_ViewPager);

        // FrameLayout
        mnks_newexam_shoucang = (FrameLayout) getActivity().findViewById(
                R.id.mnks_newexam_shoucang);
        mnks_newexam_shoucang.setOnClickListener(this);
        mnks_newexam_quxiaoshoucang = (FrameLayout) getActivity().findViewById(
                R.id.mnks_newexam_quxiaoshoucang);
        mnks_newexam_quxiaoshoucang.setOnClickListener(this);
        mnks_newexam_datika = (FrameLayout) getActivity().findViewById(
                R.id.mnks_newexam_datika);
        mnks_newexam_datika.setOnClickListener(this);
        mnks_newexam_jiaojuan = (FrameLayout) getActivity().findViewById(
                R.id.mnks_newexam_jiaojuan);
        mnks_newexam_jiaojuan.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 页面第一次加载
     * 获取试题列表数据
     */
    private void getData() {
        // The first window is requested only when ApplicationGlobal.isDebug is true; otherwise
        // this method does nothing.
        if (ApplicationGlobal.isDebug) {
            getDataFromServer();
        }
    }

    /**
     * 加载更多试题
     */
    private void loadMoreTopic() {
        // Moves the window forward: with pageSize 10, 0 to 10 becomes 10 to 20, then 20 to 30.
        startNum = endNum;
        endNum = endNum + pageSize;
        getDataFromServer();

    }

    /**
     * 调用接口,取服务器数据
     */
    private void getDataFromServer() {
        // This dialog is dismissed by mHandler_topic after the views are built, or by the failure
        // paths below.
        loadDialog.setText("正在加载");
        loadDialog.show();

        List<RequestParameter> parms = new ArrayList<RequestParameter>();
        parms.add(new RequestParameter("examid", examID));
        parms.add(new RequestParameter("yh_id", MyApplication.userInfo
                .getYh_id()));
        parms.add(new RequestParameter("start", startNum + ""));
        parms.add(new RequestParameter("end", endNum + ""));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_MNKS_GetHistroyExamTopicList, parms,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // A null or empty body skips parsing entirely: no message is sent and
                            // the dialog stays shown.
                            if (result != null && !"".equals(result)) {
                                List<TopicTypeBean> topicList = new ArrayList<TopicTypeBean>();
                                JSONObject jResult = new JSONObject(result);
                                // Both totals are overwritten on every response; count is compared
                                // with list.size() when paging and submitting.
                                topicGroupCount = jResult.getInt("count");
                                topicCount = jResult.getInt("topiccount");
                                if (paper_id == -1) {
                                    paper_id = jResult.getInt("paper_id");
                                }
                                // topiclist holds one entry per topic type, each with groups under
                                // list, topics under topics and options under optionsList. Any
                                // missing key throws into the catch, so nothing from this window
                                // is shown.
                                JSONArray jsons = (JSONArray) jResult
                                        .get("topiclist");
                                for (int i = 0; i < jsons.length(); i++) {
                                    JSONObject json = (JSONObject) jsons
                                            .get(i);
                                    TopicTypeBean topicTypeBean = new TopicTypeBean();
                                    topicTypeBean.setType(json
                                            .getString("topictype"));
                                    topicTypeBean.setMultiple(json
                                            .getBoolean("multiple"));
                                    List<TopicGroupBean> glist = new ArrayList<TopicGroupBean>();
                                    JSONArray gjsons = json
                                            .getJSONArray("list");
                                    for (int j = 0; j < gjsons.length(); j++) {
                                        JSONObject gjson = (JSONObject) gjsons
                                                .get(j);
                                        TopicGroupBean topicGroupBean = new TopicGroupBean();
                                        topicGroupBean.setTopicType(topicTypeBean
                                                .getType());
                                        topicGroupBean.setTMZ_ID(gjson
                                                .getString("groupid"));
                                        topicGroupBean.setGroupMS(gjson
                                                .getString("tmz_ms"));
                                        String storTopic_id = gjson
                                                .getString("storTopic_id");
                                        topicGroupBean
                                                .setSC_ID(storTopic_id);
                                        topicGroupBean.setXJ_ID(gjson
                                                .getString("xj_id"));

                                        topicGroupBean.setZJ_ID(gjson
                                                .getString("zj_id"));

                                        List<TopicBean> tlist = new ArrayList<TopicBean>();
                                        JSONArray tjsons = gjson
                                                .getJSONArray("topics");
                                        for (int k = 0; k < tjsons.length(); k++) {
                                            JSONObject tjson = (JSONObject) tjsons
                                                    .get(k);
                                            TopicBean topicBean = new TopicBean();
                                            topicBean.setTM_ID(tjson
                                                    .getString("TM_ID"));
                                            topicBean.setTMZ_ID(tjson
                                                    .getString("TMZ_ID"));
                                            topicBean
                                                    .setTM_SNXH(topicIndex
                                                            + "");
                                            topicIndex += 1;
                                            topicBean.setTM_TG(tjson
                                                    .getString("TM_TG"));
                                            topicBean.setORDER(tjson
                                                    .getString("ORDER"));
                                            topicBean.setIS_DTP(tjson
                                                    .getString("IS_DTP"));
                                            topicBean.setTM_JX(tjson
                                                    .getString("TM_JX"));
                                            topicBean.setTM_ZW(tjson
                                                    .getString("TM_ZW"));
                                            // A selectOption of "-1" is stored as an empty string,
                                            // which is the value submitExam treats as unanswered.
                                            topicBean
                                                    .setChooseOption(tjson
                                                            .getString(
                                                                    "selectOption")
                                                            .equals("-1") ? ""
                                                            : tjson.getString("selectOption"));
                                            topicBean
                                                    .setTM_RIGHT_XXID(tjson
                                                            .getString("TM_RIGHT_XXID"));

                                            List<OptionsBean> olist = new ArrayList<OptionsBean>();
                                            JSONArray ojsons = tjson
                                                    .getJSONArray("optionsList");
                                            for (int m = 0; m < ojsons
                                                    .length(); m++) {
                                                JSONObject ojson = (JSONObject) ojsons
                                                        .get(m);
                                                OptionsBean optionsBean = new OptionsBean();
                                                optionsBean
                                                        .setXX_ID(ojson
                                                                .getString("XX_ID"));
                                                optionsBean
                                                        .setTM_ID(ojson
                                                                .getString("TM_ID"));
                                                optionsBean
                                                        .setXX_BZ(ojson
                                                                .getString("XX_BZ"));
                                                optionsBean
                                                        .setXX_NR(ojson
                                                                .getString("XX_NR"));
                                                optionsBean
                                                        .setIS_TRUE(ojson
                                                                .getString("IS_TRUE"));
                                                olist.add(optionsBean);
                                            }
                                            topicBean
                                                    .setOptionsList(olist);
                                            tlist.add(topicBean);
                                        }
                                        topicGroupBean.setTopicList(tlist);
                                        glist.add(topicGroupBean);
                                    }
                                    topicTypeBean.setGroup(glist);
                                    topicList.add(topicTypeBean);
                                }

                                // 为每种类型的Group设置判断字段
                                for (int i = 0; i < topicList.size(); i++) {

                                    // A type seen for the first time is entered as false, meaning
                                    // no group of that type has been marked yet.
                                    if (typeMap.get(topicList.get(i)
                                            .getType()) == null) {
                                        typeMap.put(topicList.get(i).getType(),
                                                false);
                                    }
                                    for (int j = 0; j < topicList.get(i)
                                            .getGroup().size(); j++) {
                                        // Only the first group of a type block can be marked, and
                                        // only if that type was never marked before. For example,
                                        // if page one has types A and B, and page two has B and C,
                                        // the first groups of A and B are marked on page one and
                                        // only C's on page two.
                                        if (j == 0) {
                                            if (!typeMap.get(topicList.get(i)
                                                    .getType())) {
                                                topicList
                                                        .get(i)
                                                        .getGroup()
                                                        .get(j)
                                                        .setAlert(true);
                                                topicList
                                                        .get(i)
                                                        .getGroup()
                                                        .get(j)
                                                        .setAlertContent(
                                                                topicList.get(i)
                                                                        .getType());
                                                typeMap.put(topicList.get(i)
                                                        .getType(), true);
                                            }
                                        }
                                    }
                                }
                                // The parsed list goes through mHandler_topic, so activity
                                // launches and view changes run on that handler's Looper rather
                                // than inside this callback.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = topicList;
                                mHandler_topic.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Worked case: if the window 10 to 20 fails, endNum becomes 10, so the
                            // next loadMoreTopic asks for 10 to 20 again.
                            endNum = startNum; // 这一页没有加载，下次重新加载
                            loadDialog.dismiss();
                            Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        error.printStackTrace();
                        // Same rollback as the parse failure above: the window is re-requested on
                        // the next load.
                        endNum = startNum; // 这一页没有加载，下次重新加载
                        loadDialog.dismiss();
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                });
        // The request runs on the shared pool and is also added to BaseRequest's list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * Turns each parsed group, in type order and then group order, into one pager page.
     */
    Handler mHandler_topic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This local list shadows the field of the same name.
            List<TopicTypeBean> list = (List<TopicTypeBean>) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getGroup().size(); j++) {
                    // 开启activity打开题目组
                    Intent intent = new Intent(getActivity(),
                            MNKS_UnFinishTopic_Details.class);
                    intent.putExtra("topic", (Serializable) list.get(i).getGroup().get(j));
                    intent.putExtra("examID", examBean.getExamID());
                    // Only the page at position topicGroupCount - 1 gets showJiaojuan true; with
                    // 25 groups, that is viewIndex 24.
                    if (viewIndex == topicGroupCount - 1) {
                        intent.putExtra("showJiaojuan", true);
                    } else {
                        intent.putExtra("showJiaojuan", false);
                    }
                    // viewIndex only grows, so each embedded activity gets a distinct id equal to
                    // its pager position.
                    View view = manager.startActivity(viewIndex + "", intent)
                            .getDecorView();
                    // The group must sit at the same position as its view, because the collect and
                    // page callbacks read list by pager position.
                    adapter.addItem(view, list.get(i).getGroup().get(j));
                    viewIndex++;
                    // Sets the collect buttons for page 0 once, since the page listener only
                    // reacts to later selections. An SC_ID of "-1" means not collected; any other
                    // value is the stored-topic id.
                    if (isFirstLoad) {
                        if (list.get(0).getGroup() != null && list.get(0).getGroup().size() > 0) {
                            if (!list.get(0).getGroup().get(0).getSC_ID()
                                    .equals("-1")) {
                                mnks_newexam_shoucang.setVisibility(View.GONE);
                                mnks_newexam_quxiaoshoucang
                                        .setVisibility(View.VISIBLE);
                            } else {
                                mnks_newexam_shoucang.setVisibility(View.VISIBLE);
                                mnks_newexam_quxiaoshoucang
                                        .setVisibility(View.GONE);
                            }
                        }
                        isFirstLoad = false;
                    }
                }

            }

            // After the new pages are added, a pending jump from the answer sheet is applied and
            // changeIndex is reset to -1.
            adapter.notifyDataSetChanged();
            if (changeIndex != -1) {
                mnks_newexam_topic_ViewPager.setCurrentItem(changeIndex);
                changeIndex = -1;
            }
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            super.handleMessage(msg);
        }

    };
    ZJLX_Topic_Adapter adapter;
    List<TopicGroupBean> list;
    List<View> viewList;
    /**
     * Next pager position to fill, which is also the id passed to manager.startActivity.
     */
    int viewIndex = 0;
    Map<String, Boolean> typeMap;
    /**
     * Carries examID, and at submission the loaded groups, to the result screen.
     */
    MNKS_ExamBean examBean;

    class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 页面切换后执行
        @Override
        public void onPageSelected(int position) {

            // Shows either collect or uncollect according to the selected group's SC_ID, where
            // "-1" means not collected.
            if (!list.get(position).getSC_ID().equals("-1")) {
                mnks_newexam_shoucang.setVisibility(View.GONE);
                mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
            } else {
                mnks_newexam_shoucang.setVisibility(View.VISIBLE);
                mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
            }

            // More groups load only for LOGIN_AUTH, only when the selection is within two of
            // endNum, and only while fewer than topicGroupCount groups are loaded. For example,
            // endNum 10 and position 8 give 2, so groups 10 to 20 are requested.
            if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
                if (endNum - position <= 2
                        && mnks_newexam_topic_ViewPager.getChildCount() <= list.size()
                        && list.size() < topicGroupCount) {
                    loadMoreTopic();
                }
            }

        }
    }

    /**
     * Answers are checked only over loaded groups, so a direct submit also needs list.size() to
     * equal topicGroupCount.
     */
    private void submitExam() {
        boolean pass = true;
        // The break leaves only the inner loop, but pass stays false once any topic has an empty
        // choice.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
                if (list.get(i).getTopicList().get(j).getChooseOption()
                        .equals("")) {
                    pass = false;
                    break;
                }
            }
        }
        if (pass && list.size() == topicGroupCount) {
            openResultActivity();
        } else {
            // If any topic is unanswered or any group is unloaded, a dialog asks first: the first
            // listener submits anyway and the second only closes it.
            alertDialog = new RootBaseAlertDialog(getActivity());
            alertDialog.setdd("友情提醒",
                    "您还没有答完所有的题目，是否现在就交卷？", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            openResultActivity();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                        }
                    }, null);
            alertDialog.showDialog();
        }
    }

    RootBaseAlertDialog alertDialog;

    /**
     * Starts MNKS_ResultContainer with the loaded groups, topicCount, elapsed time and paper_id;
     * nothing here finishes the current activity.
     */
    private void openResultActivity() {
        examBean.setTopicGroupList(list);
        Intent intent = new Intent();
        intent.putExtra("topicCount", topicCount);
        intent.putExtra("examBean", examBean);
        intent.putExtra("time", th.getNowTime());
        intent.putExtra("paper_id", paper_id);
        intent.setClass(getActivity(), MNKS_ResultContainer.class);
        getActivity().startActivity(intent);
    }

    /**
     * Message codes: 1 and 2 mean collect and uncollect succeeded, 99 and 98 mean they failed, and
     * 94 reloads after a group index was resolved.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stores the returned stored-topic id on the current group so that a later
                    // uncollect can send it.
                    list.get(mnks_newexam_topic_ViewPager.getCurrentItem())
                            .setSC_ID(msg.obj.toString());
                    mnks_newexam_shoucang.setVisibility(View.GONE);
                    mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Sets the current group back to "-1", the not-collected value.
                    list.get(mnks_newexam_topic_ViewPager.getCurrentItem())
                            .setSC_ID("-1");
                    mnks_newexam_shoucang.setVisibility(View.VISIBLE);
                    mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 98:
                    Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 94:
                    // Loads the window set in getGroupIndexByTopicIndex; mHandler_topic then jumps
                    // to changeIndex.
                    getDataFromServer();
                    break;
            }
        }
    };

    /**
     * Sends the group's ZJ_ID, XJ_ID and TMZ_ID as CHAPTER_ID, MINUTIA_ID and TOPICGROUP_ID, along
     * with the user and profession ids. On success, handler code 1 makes the returned
     * storagetopicid the group's SC_ID.
     */
    private void collectTopic(String CHAPTER_ID, String MINUTIA_ID,
                              String TOPICGROUP_ID) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> parms = new ArrayList<RequestParameter>();
        parms.add(new RequestParameter("storageTopic.CHAPTER_ID", CHAPTER_ID));
        parms.add(new RequestParameter("storageTopic.MINUTIA_ID", MINUTIA_ID));
        parms.add(new RequestParameter("storageTopic.TOPICGROUP_ID",
                TOPICGROUP_ID));
        parms.add(new RequestParameter("storageTopic.YH_ID",
                MyApplication.userInfo.getYh_id()));
        parms.add(new RequestParameter("storageTopic.ZY_ID",
                MyApplication.profession_id));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_ZJLX_CollectZJLX, parms,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            if (result != null && !"".equals(result)) {
                                JSONObject jResult = new JSONObject(result);
                                boolean success = jResult.getBoolean("success");
                                // storagetopicid is read before success is checked, so a body
                                // without it goes to the catch and reports failure.
                                String storagetopicid = jResult
                                        .getString("storagetopicid");
                                if (success) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = storagetopicid;
                                    handler.sendMessage(msg);
                                } else {
                                    handler.sendEmptyMessage(99);
                                }
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(99);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        error.printStackTrace();
                        loadDialog.dismiss();
                        handler.sendEmptyMessage(99);
                    }

                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * Removes a collected entry by its stored-topic id; on success, code 2 resets the current
     * group's SC_ID to "-1".
     */
    private void unCollectTopic(String storTopic_id) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> parms = new ArrayList<RequestParameter>();
        parms.add(new RequestParameter("storTopic_id", storTopic_id));
        parms.add(new RequestParameter("yh_id", MyApplication.userInfo
                .getYh_id()));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_ZJLX_unCollectZJLX, parms,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            if (result != null && !"".equals(result)) {
                                JSONObject jResult = new JSONObject(result);
                                boolean success = jResult.getBoolean("success");
                                if (success) {
                                    handler.sendEmptyMessage(2);
                                } else {
                                    handler.sendEmptyMessage(98);
                                }
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(98);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        error.printStackTrace();
                        loadDialog.dismiss();
                        handler.sendEmptyMessage(98);
                    }

                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * Receivers registered on the activity are removed here, and the host is told to stop the
     * timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mnks_JiaojuanBroad != null) {
            getActivity().unregisterReceiver(mnks_JiaojuanBroad);
        }
        if (mnks_MoveToNext != null) {
            getActivity().unregisterReceiver(mnks_MoveToNext);
        }
        customListener4Fragment.stopTimer();
        System.out.println("MNKS_NewExamTopic--------->onDestroy");
    }

    @Override
    public void onClick(View v) {
        int currentItem;
        switch (v.getId()) {
            case R.id.mnks_newexam_datika:
                // The answer-sheet dialog is created once and refreshed with the loaded groups
                // each time it opens; it reports the choice through mHandler.
                if (datika == null) {
                    datika = new MNKS_Datika(getActivity());
                }
                datika.setdd(list, mHandler, topicCount);
                datika.showDialog();
                break;

            case R.id.mnks_newexam_shoucang:
                // Both collect cases act on the group at the current pager position, which depends
                // on list and the pages sharing positions.
                currentItem = mnks_newexam_topic_ViewPager.getCurrentItem();
                collectTopic(list.get(currentItem).getZJ_ID(), list.get(currentItem)
                        .getXJ_ID(), list.get(currentItem).getTMZ_ID());
                break;

            case R.id.mnks_newexam_quxiaoshoucang:
                currentItem = mnks_newexam_topic_ViewPager.getCurrentItem();
                unCollectTopic(list.get(currentItem).getSC_ID());
                break;

            case R.id.mnks_newexam_jiaojuan:
                submitExam();
                break;

            default:
                break;
        }
    }

    private MNKS_Datika datika;

    /**
     * Answer-sheet callback: a what of -1 asks the server for the group holding topic number arg1,
     * and any other what is used directly as a pager position.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Clears any earlier pending jump before a new one may be set.
            changeIndex = -1;
            datika.dismiss();
            if (msg.what == -1) {
                getGroupIndexByTopicIndex(msg.arg1);
            } else {
                mnks_newexam_topic_ViewPager.setCurrentItem(msg.what);
            }
        }
    };
    int changeIndex = -1;

    /**
     * Asks the server which group holds a topic number in this paper, widens the load window to
     * reach that group, then reloads through handler code 94.
     */
    private void getGroupIndexByTopicIndex(int topicIndex) {
        List<RequestParameter> parms = new ArrayList<RequestParameter>();
        parms.add(new RequestParameter("topicIndex", "" + topicIndex));
        parms.add(new RequestParameter("paper_id", "" + paper_id));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_MNKS_getGroupIndexBy, parms,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            if (result != null && !"".equals(result)) {
                                JSONObject jResult = new JSONObject(result);
                                changeIndex = jResult.getInt("groupIndex");
                                // endNum is rounded up to the next multiple of pageSize above
                                // groupIndex, and startNum takes the old endNum, so the request
                                // covers everything between the loaded pages and the target. With
                                // endNum 10, a groupIndex of 23 gives 10 to 30, and a groupIndex
                                // of 20 also gives 10 to 30.
                                startNum = endNum;
                                if (changeIndex % pageSize == 0) {
                                    endNum = changeIndex + pageSize;
                                } else {
                                    endNum = changeIndex - (changeIndex % pageSize) + pageSize;
                                }
                            }
                            // The jump target is one less than groupIndex, so 23 becomes pager
                            // position 22.
                            changeIndex -= 1;
                            // The reload goes through handler, so getDataFromServer and its dialog
                            // run on that handler's Looper.
                            handler.sendEmptyMessage(94);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(98);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        error.printStackTrace();
                    }

                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    class MNKS_JiaojuanBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A mnks_jiaojuan broadcast takes the same submission path as the header button,
            // including the confirm dialog.
            submitExam();
        }
    }

    class MNKS_MoveToNext extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves one page forward; the resulting selection runs onPageSelected, which may load
            // the next window.
            mnks_newexam_topic_ViewPager.setCurrentItem(mnks_newexam_topic_ViewPager
                    .getCurrentItem() + 1);
        }
    }

}
