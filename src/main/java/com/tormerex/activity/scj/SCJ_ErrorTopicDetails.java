/*
 * Shows the groups of a topic list as pages of a ViewPager, and lets the user step through them
 * and add or remove a favourite for the current group. Each page is the window of an activity
 * started through a LocalActivityManager, with that group in its intent. Pages are built in
 * batches of pageSize: getData covers startNum to endNum, and the page listener calls
 * loadMoreTopic near the end of a batch to move that window on. Button clicks post requests on a
 * thread pool, and their callbacks report through handler, which updates SC_ID and swaps the
 * favourite buttons.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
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
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCJ_ErrorTopicDetails extends RootBaseFragment implements
        View.OnClickListener
{
    /**
     * Hosts the activities whose windows become pages. It is created in onActivityCreated before
     * getData uses it.
     */
    LocalActivityManager manager = null;

    private ViewPager scj_topic_ViewPager;
    private FrameLayout scj_lastTopic, scj_shoucang, scj_quxiaoshoucang, scj_jx, scj_nextTopic, scj_share;

    /**
     * 章节，小节，知识点的信息列表
     */
    private List<TopicGroupBean> list;

    /**
     * Groups that have already been turned into pages, filled by the adapter's addItem as each
     * batch loads.
     */
    private List<TopicGroupBean> displayList;
    /**
     * 题目类型（"1" 为模拟考试，"2" 为真题自测）
     */
    private String type;
    /**
     * 题目数量
     */
    private int topicCount = 0;
    /**
     * 每个页面显示几个题目
     */
    private int pageSize = 10;
    /**
     * 当前加载的起始下标
     */
    private int startNum = 0;
    /**
     * 当前加载的结束下标
     */
    private int endNum = pageSize;
    /**
     * 触发加载更多的题目数
     */
    private int changeCount = pageSize;
    /**
     * 第一次加载
     */
    private boolean isFirstLoad = true;

    /**
     * Next sequence number to give a topic. It is kept across batches, so numbering carries on
     * from one batch to the next.
     */
    private int topicIndex = 1;

    private LoadingDialog loadDialog;

    /**
     * Stores the group list and the type string. When adding a favourite, type "2" picks the
     * past-paper request; when removing one, type "1" picks the error-topic request.
     */
    public SCJ_ErrorTopicDetails(List<TopicGroupBean> list, int position,
                                  String type)
    {
        this.list = list;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated with no parent, so the layout's root layout params are not applied here.
        return inflater.inflate(R.layout.scj_topic_details, null);
    }

    /**
     * Fragment, this is where you can finish the initialization of your UI
     * elements. Any fragment which does not create it's main UI elements at
     * this point is not worth keeping around (because we no longer have any UI
     * for the user to interact with it).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the manager, the views from initUI and the adapter all have to exist
        // before getData, which starts activities, sets button visibility and adds pages.
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());
        initUI();
        displayList = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        adapter = new SCJ_Topic_Adapter(viewList, displayList);
        scj_topic_ViewPager.setAdapter(adapter);
        //添加监听事件
        scj_topic_ViewPager
                .setOnPageChangeListener(new TopicViewPagerChangeListener());

        //设置头部标题
        if (list.get(0).getTopicList().size() > 1) {
            list.get(0).getGroupMS();
        } else {
            list.get(0).getTopicList().get(0).getTM_TG();
        }


        getData();
    }

    private void initUI()
    {
        // Views are looked up in the activity rather than in this fragment's own view, so the
        // layout that holds them must already be attached when onActivityCreated runs.
        scj_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.scj_topic_ViewPager);
        scj_lastTopic = (FrameLayout) getActivity().findViewById(R.id.scj_lastTopic);
        scj_lastTopic.setOnClickListener(this);
        scj_shoucang = (FrameLayout) getActivity().findViewById(R.id.scj_shoucang);
        scj_shoucang.setOnClickListener(this);
        scj_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.scj_quxiaoshoucang);
        scj_quxiaoshoucang.setOnClickListener(this);
        scj_jx = (FrameLayout) getActivity().findViewById(R.id.scj_jx);
        scj_jx.setOnClickListener(this);
        scj_nextTopic = (FrameLayout) getActivity().findViewById(R.id.scj_nextTopic);
        scj_nextTopic.setOnClickListener(this);
        scj_share = (FrameLayout) getActivity().findViewById(R.id.scj_share);
        scj_share.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData()
    {
        //第一次加载
        if (isFirstLoad) {
            //第一次根据收藏ID 设置按钮显示状态
            if (list != null && list.size() > 0) {
                // A non-empty SC_ID on the first group means it is already a favourite, so the
                // remove button is shown instead of the add button. Group 0 is checked because the
                // pager starts on page 0.
                if (!list.get(0).getSC_ID().equals("")) {
                    //显示取消收藏按钮
                    scj_shoucang.setVisibility(View.GONE);
                    scj_quxiaoshoucang.setVisibility(View.VISIBLE);
                } else {
                    //显示收藏按钮
                    scj_shoucang.setVisibility(View.VISIBLE);
                    scj_quxiaoshoucang.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 最后一次
         */
        if (endNum > list.size() - 1) {
            endNum = list.size();
        }
        for (int i = startNum; i < endNum; i++) {
            for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
                // Topics inside each group get consecutive numbers. For example, groups of 2 and 3
                // topics get 1–2 and 3–5.
                list.get(i).getTopicList().get(j).setTM_SNXH(topicIndex + "");
                topicIndex++;
            }
            Intent intent = new Intent(getActivity(), SCJ_Topic_Details_Item.class);
            intent.putExtra("topic", list.get(i));
            // Each page is keyed in the manager by the string of startNum + i. In the first batch
            // that gives "0" to "9"; in the second (startNum 10, i from 10) it gives "20" to "29".
            View decorView = manager.startActivity("" + (startNum + i), intent).getDecorView();
            adapter.addItem(decorView, list.get(i));
        }
        // One notify after the whole batch, so the pager sees all the new pages at once.
        adapter.notifyDataSetChanged();
        isFirstLoad = false;
    }

    /**
     * Bound to the looper of the thread that created it, so the request callbacks hand their
     * results here before any view is touched. Codes: 1 means the add succeeded, with the new
     * SC_ID in obj; 2 means the removal succeeded; 98 means the removal failed; 99 means the add
     * failed. Codes 1 and 2 write to the group at the pager's current item at the moment the
     * message is handled.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                //收藏成功
                case 1:
                    list.get(scj_topic_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
                    scj_shoucang.setVisibility(View.GONE);
                    scj_quxiaoshoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    list.get(scj_topic_ViewPager.getCurrentItem()).setSC_ID("");
                    scj_shoucang.setVisibility(View.VISIBLE);
                    scj_quxiaoshoucang.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    // After a successful removal the hosting activity is closed instead of staying
                    // on the page.
                    getActivity().finish();
                    break;
                case 98:
                    Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    String contentUrl = "http://www.baidu.com";
    SCJ_Topic_Adapter adapter;
    List<View> viewList;

    /**
     * 加载更多题目
     */
    private void loadMoreTopic()
    {
        // Moves the window on by one batch. With pageSize 10, startNum 0 and endNum 10 become 10
        // and 20, and the trigger point changeCount goes from 10 to 20.
        startNum = endNum;
        endNum += pageSize;
        changeCount += pageSize;
        getData();
    }

    class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int arg0)
        {
            // The buttons are matched to the newly selected group's SC_ID on every page change.
            if (!list.get(arg0).getSC_ID().equals("")) {
                //显示取消收藏按钮
                scj_shoucang.setVisibility(View.GONE);
                scj_quxiaoshoucang.setVisibility(View.VISIBLE);
            } else {
                //显示收藏按钮
                scj_shoucang.setVisibility(View.VISIBLE);
                scj_quxiaoshoucang.setVisibility(View.GONE);
            }
            /**
             * 第一次进入
             */
            if (isFirstLoad) {
                isFirstLoad = false;
            }
            // Loads the next batch once the selected page is within two of changeCount. With
            // changeCount 10, selecting page 8 gives 10 - 8 = 2 and loads; page 7 gives 3 and does
            // not.
            if ((changeCount - arg0) <= 2
                    && scj_topic_ViewPager.getChildCount() <= list.size()) {
                loadMoreTopic();
            }

            //设置头部标题
            if (list.get(scj_topic_ViewPager.getCurrentItem()).getTopicList().size() > 1) {
                list.get(scj_topic_ViewPager.getCurrentItem()).getGroupMS();
            } else {
                list.get(scj_topic_ViewPager.getCurrentItem()).getTopicList().get(0).getTM_TG();
            }
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // 上一题
            case R.id.scj_lastTopic:
                // On the first page the previous button does nothing.
                if (scj_topic_ViewPager.getCurrentItem() == 0) {
                } else {
                    scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager
                            .getCurrentItem() - 1);
                }
                break;
            // 下一题
            case R.id.scj_nextTopic:
                // The last index comes from the full group list, not from the pages loaded so far.
                if (scj_topic_ViewPager.getCurrentItem() == list.size() - 1) {
                } else {
                    scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager
                            .getCurrentItem() + 1);
                }
                break;
            // 取消收藏
            case R.id.scj_quxiaoshoucang:
                int currentItem = scj_topic_ViewPager.getCurrentItem();
                // Type "1" sends the ids to the error-topic delete request; any other type uses
                // the past-paper delete request.
                if (type.equals("1")) {
                    // Collects the SC_ID of every topic in the current group except those equal to
                    // "-1", joined by commas. The substring drops the trailing comma, so IDs 5,
                    // -1, 7 become "5,7". If no ID qualifies, no request is sent.
                    String collectTopicIDS = "";
                    for (int i = 0; i < list.get(currentItem).getTopicList().size(); i++) {
                        System.out.println("题目ID" + list.get(currentItem).getTopicList().get(i).getSC_ID());
                        /**
                         * 如果已经收藏
                         */
                        if (!list.get(currentItem).getTopicList().get(i).getSC_ID().equals("-1")) {
                            collectTopicIDS += list.get(currentItem).getTopicList().get(i).getSC_ID() + ",";
                        }
                    }
                    if (!collectTopicIDS.equals("")) {
                        //取消收藏
                        unCollectTopic(collectTopicIDS.substring(0, collectTopicIDS.length() - 1));
                    }

                } else {

                    String collectLNTopicIDS = "";
                    for (int i = 0; i < list.get(currentItem).getTopicList().size(); i++) {
                        System.out.println("题目ID" + list.get(currentItem).getTopicList().get(i).getSC_ID());
                        /**
                         * 如果已经收藏
                         */
                        if (!list.get(currentItem).getTopicList().get(i).getSC_ID().equals("-1")) {
                            collectLNTopicIDS += list.get(currentItem).getTopicList().get(i).getSC_ID() + ",";
                        }
                    }
                    if (!collectLNTopicIDS.equals("")) {
                        //取消真题练习收藏
                        unCollectLNZTTopic(collectLNTopicIDS.substring(0, collectLNTopicIDS.length() - 1));
                    }
                }
                break;
            // 收藏
            case R.id.scj_shoucang:

                int shoucangIndex = scj_topic_ViewPager.getCurrentItem();
                // Type "2" adds the group by its group ID alone; any other type also sends the
                // chapter and section IDs.
                if (type.equals("2")) {
                    collectLNZTTopic(list.get(shoucangIndex).getTMZ_ID());
                } else {
                    collectTopic(list.get(shoucangIndex).getZJ_ID(), list.get(shoucangIndex).getXJ_ID(), list.get(shoucangIndex).getTMZ_ID());
                }
                break;
        }

    }

    /**
     * 章节练习收藏题目
     *
     * @param CHAPTER_ID
     * @param MINUTIA_ID
     * @param TOPICGROUP_ID
     */
    private void collectTopic(String CHAPTER_ID, String MINUTIA_ID, String TOPICGROUP_ID)
    {
        // Shows the busy dialog, then posts the chapter, section and group IDs along with the user
        // and profession IDs taken from MyApplication.
        loadDialog.setText("处理中");
        loadDialog.show();
        //显示进度条
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("storageTopic.CHAPTER_ID", CHAPTER_ID));
        params.add(new RequestParameter("storageTopic.MINUTIA_ID", MINUTIA_ID));
        params.add(new RequestParameter("storageTopic.TOPICGROUP_ID", TOPICGROUP_ID));
        params.add(new RequestParameter("storageTopic.YH_ID", MyApplication.userInfo.getYh_id()));
        params.add(new RequestParameter("storageTopic.ZY_ID", MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_CollectZJLX, params, new RequestResultCallback()
        {

            @Override
            public void onSuccess(String result)
            {
                // The callback dismisses the dialog first and then reads the JSON. A null or empty
                // body sends no message, so the buttons stay as they were.
                try {
                    //隐藏进度条
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result != null && !"".equals(result)) {

                        JSONObject obj = new JSONObject(result);
                        boolean success = obj.getBoolean("success");
                        // storagetopicid is read before success is checked. If that key is absent,
                        // JSONObject.getString throws and the catch reports code 99.
                        String storageTopicid = obj.getString("storagetopicid");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = storageTopicid;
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
            public void onFail(Exception arg0)
            {
                // On a network failure the dialog is dismissed and code 99 is sent, the same as a
                // rejected add.
                arg0.printStackTrace();
                loadDialog.dismiss();
                handler.sendEmptyMessage(99);
            }
        });
        // The request runs on the shared pool and is also recorded in BaseRequest's list. This
        // method returns at once, and the result arrives later through handler.
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    /**
     * 真题练习收藏题目
     *
     * @param TOPICGROUP_ID
     */
    private void collectLNZTTopic(String TOPICGROUP_ID)
    {
        loadDialog.setText("处理中");
        loadDialog.show();
        //显示进度条
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID", TOPICGROUP_ID));
        params.add(new RequestParameter("storageOverTopic.YH_ID", MyApplication.userInfo.getYh_id()));
        params.add(new RequestParameter("storageOverTopic.ZY_ID", MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT, params, new RequestResultCallback()
        {

            @Override
            public void onSuccess(String result)
            {
                try {
                    //隐藏进度条
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result != null && !"".equals(result)) {

                        JSONObject obj = new JSONObject(result);
                        boolean success = obj.getBoolean("success");
                        // Same flow as collectTopic, except that the new ID is read from the
                        // storageOverTipicid key.
                        String storageTopicid = obj.getString("storageOverTipicid");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = storageTopicid;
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
            public void onFail(Exception arg0)
            {
                arg0.printStackTrace();
                loadDialog.dismiss();
                handler.sendEmptyMessage(99);
            }
        });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    /**
     * 取消真题练习收藏题目
     *
     * @param ids
     */
    private void unCollectLNZTTopic(String ids)
    {
        loadDialog.setText("处理中");
        loadDialog.show();
        //显示进度条
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // ids is the comma-joined list built in onClick. A true success flag sends code 2; a false
        // flag, an exception or a network failure sends 98.
        params.add(new RequestParameter("storErrorOverTopic_ids", ids));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_deleteErrorOverTopic, params, new RequestResultCallback()
        {

            @Override
            public void onSuccess(String result)
            {
                try {
                    //隐藏进度条
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result != null && !"".equals(result)) {

                        JSONObject obj = new JSONObject(result);
                        boolean success = obj.getBoolean("success");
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
            public void onFail(Exception arg0)
            {
                arg0.printStackTrace();
                loadDialog.dismiss();
                handler.sendEmptyMessage(98);
            }
        });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    /**
     * 取消收藏题目
     *
     * @param ids
     */
    private void unCollectTopic(String ids)
    {
        loadDialog.setText("处理中");
        loadDialog.show();
        //显示进度条
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // Same as unCollectLNZTTopic, but posted under storErrorTopic_ids to the error-topic
        // delete URL.
        params.add(new RequestParameter("storErrorTopic_ids", ids));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_SCJ_deleteErrorTopic, params, new RequestResultCallback()
        {

            @Override
            public void onSuccess(String result)
            {
                try {
                    //隐藏进度条
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    if (result != null && !"".equals(result)) {

                        JSONObject obj = new JSONObject(result);
                        boolean success = obj.getBoolean("success");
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
            public void onFail(Exception arg0)
            {
                arg0.printStackTrace();
                loadDialog.dismiss();
                handler.sendEmptyMessage(98);
            }
        });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }
}
