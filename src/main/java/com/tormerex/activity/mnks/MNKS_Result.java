/*
 * Shows the graded result of a finished mock exam and lets the user open any question or save the
 * wrong ones. The constructor flattens the exam's topic groups into topicList. onActivityCreated
 * then fills the summary views and the answer-sheet grid, and grades and submits the answers
 * through doJiaoJuan. Grid clicks open a details fragment, using the local TopicBean or one
 * fetched by index from the server. The collect button sends every answered-but-wrong question to
 * the server, but only for a logged-in user. Network callbacks hand results to Handlers, which
 * show toasts or add fragments.
 */
package com.tormerex.activity.mnks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex._ui.MyGridView;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.mnks.bean.MNKS_ExamBean;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MNKS_Result extends RootBaseFragment implements View.OnClickListener {

    private TextView mnks_topic_result_allNum, mnks_topic_result_rightNum, mnks_topic_result_rightNum_1,
            mnks_useTime;
    private Button mnks_topic_result_collectErrorTopic;
    private MyGridView result_gridview;
    private MNKS_Result_Adapter adapter;
    /**
     * Holds the questions of all groups in group order, so grid position p is topicList index p;
     * the adapter shares this same list.
     */
    private List<TopicBean> topicList;// 所有题目
    /**
     * second is the elapsed exam time in seconds, shown through convertTime; topicCount sets how
     * many grid cells appear and can exceed topicList.size().
     */
    private int paper_id, topicCount, second;// 卷子id,总题数,用时
    private FragmentHelper fh;
    private MNKS_ExamBean examBean;
    /**
     * Incremented by doJiaoJuan for each answered question whose sorted choice set equals the
     * sorted correct set.
     */
    private int rightCount = 0;// 正确题数
    RootBaseDialog rootBaseDialog;
    private LoadingDialog loadingDialog;

    public MNKS_Result(int paper_id, FragmentHelper fh, MNKS_ExamBean examBean, int topicCount, int second) {
        this.fh = fh;
        this.paper_id = paper_id;
        this.examBean = examBean;
        this.topicCount = topicCount;
        this.second = second;
        topicList = new ArrayList<TopicBean>();
        // Nested loop copies every group's topics in order, so two groups of 3 and 2 questions
        // give indexes 0–4.
        for (int i = 0; i < examBean.getTopicGroupList().size(); i++) {
            for (int j = 0; j < examBean.getTopicGroupList().get(i).getTopicList().size(); j++) {
                topicList.add(examBean.getTopicGroupList().get(i).getTopicList().get(j));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override


    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载我们的布局文件 返回给activity
        View rootView = inflater.inflate(R.layout.mnks_topic_result, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        // loadingDialog must exist before initUI wires grid clicks that show it, and initUI must
        // bind the result TextViews before doJiaoJuan writes the score into them.
        initUI();
        doJiaoJuan();
    }

    private void initUI() {
        mnks_useTime = (TextView) getActivity().findViewById(R.id.useTime);
        mnks_useTime.setText(convertTime(second));
        mnks_topic_result_allNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_allNum);
        mnks_topic_result_allNum.setText(topicCount + "");
        mnks_topic_result_rightNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum);
        mnks_topic_result_rightNum_1 = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum_1);
        result_gridview = (MyGridView) getActivity().findViewById(R.id.result_gridview);

        // The adapter gets the same list instance, so choice trimming done here or in the adapter
        // is seen by both.
        adapter = new MNKS_Result_Adapter(topicList, topicCount, getActivity());
        result_gridview.setAdapter(adapter);
        result_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // topicList.get throws IndexOutOfBoundsException when the cell index is past the
                // local list, and that exception routes the click to the server fetch.
                try {
                    // 本地没有该题目时抛出异常，转为从服务器获取
                    topicList.get(position);
                    fh.add(R.id.content_frame, new MNKS_Result_Details(fh, topicList.get(position)),
                            getFragmentManager());
                } catch (Exception e) {
                    // Grid positions are 0-based but the server index is 1-based, so cell 0
                    // requests topicIndex 1.
                    getTopic(position + 1);
                }
            }
        });

        mnks_topic_result_collectErrorTopic = (Button) getActivity()
                .findViewById(R.id.mnks_topic_result_collectErrorTopic);
        mnks_topic_result_collectErrorTopic.setOnClickListener(this);
    }

    // 本地列表中没有该题目时 显示等待框 从服务器获取后再弹出该题目
    private void getTopic(int i) {
        loadingDialog.setText("正在加载");
        loadingDialog.show();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // Both values are sent as strings; the question is found by its index within paper_id.
        params.add(new RequestParameter("topicIndex", i + ""));
        params.add(new RequestParameter("paper_id", paper_id + ""));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getTopicByIndex, params,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String resultStr) {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Builds a TopicBean from the "topic" object and the "options" array;
                            // a missing key throws JSONException, which is only printed, so no
                            // details screen appears.
                            TopicBean tb = new TopicBean();
                            List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
                            JSONObject resultObject = new JSONObject(resultStr);
                            // 获得题目
                            JSONObject topic = resultObject.getJSONObject("topic");
                            tb.setTM_TG(topic.getString("TM_TG"));
                            tb.setTMZ_MS(topic.getString("TMZ_MS"));
                            tb.setTM_JX(topic.getString("TM_JX"));
                            tb.setTM_RIGHT_XXID(topic.getString("TM_RIGHT_XXID"));
                            // 获得选项
                            JSONArray options = resultObject.getJSONArray("options");
                            for (int i = 0; i < options.length(); i++) {
                                JSONObject o = options.getJSONObject(i);
                                OptionsBean optionsBean = new OptionsBean();
                                optionsBean.setXX_BZ(o.getString("XX_BZ"));
                                optionsBean.setXX_ID(o.getString("XX_ID"));
                                optionsBean.setXX_NR(o.getString("XX_NR"));
                                optionsList.add(optionsBean);
                            }
                            tb.setOptionsList(optionsList);
                            // The parsed topic goes through topicHandler so the fragment
                            // transaction runs on that handler's thread rather than the network
                            // callback thread.
                            Message m = new Message();
                            m.obj = tb;
                            topicHandler.sendMessage(m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception error) {
                        error.printStackTrace();
                        loadingDialog.dismiss();
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);

    }

    /**
     * Bound to the thread that constructs the fragment; it receives TopicBean objects from
     * getTopic and pushes a details fragment into content_frame.
     */
    Handler topicHandler = new Handler() {
        public void handleMessage(Message msg) {
            TopicBean tb = (TopicBean) msg.obj;
            fh.add(R.id.content_frame, new MNKS_Result_Details(fh, tb), getFragmentManager());
        };
    };

    /**
     * Grades the answers locally, shows the count of correct ones, and submits every answered
     * question as "TM_ID,choice@TM_ID,choice" with the last "@" dropped.
     */
    private void doJiaoJuan() {
        StringBuffer contentSB = new StringBuffer();
        for (int i = 0; i < topicList.size(); i++) {
            // Unanswered questions have an empty choice string; they are not graded and not
            // submitted.
            if (!topicList.get(i).getChooseOption().equals("")) {
                // A trailing comma is removed and the trimmed value is saved back into the shared
                // TopicBean, so "1,3," becomes "1,3".
                if (topicList.get(i).getChooseOption().endsWith(",")) {
                    topicList.get(i).setChooseOption(
                            topicList.get(i).getChooseOption().substring(0, topicList.get(i).getChooseOption().length() - 1));
                }
                // 判断答题是否正确
                String[] choose = topicList.get(i).getChooseOption().split(",");
                String[] right = topicList.get(i).getTM_RIGHT_XXID().split(",");
                // Both id lists are sorted numerically so answer order does not matter; a
                // non-numeric id makes Integer.parseInt throw NumberFormatException.
                this.quick(choose);
                this.quick(right);
                String chooseStr = "";
                String rightStr = "";
                for (int j = 0; j < choose.length; j++) {
                    chooseStr += choose[j] + ",";
                }
                for (int j = 0; j < right.length; j++) {
                    rightStr += right[j] + ",";
                }
                // Joining with commas and then removing them leaves only the digits, so choice
                // "3,1" and key "1,3" both become "13" and count as correct.
                chooseStr = chooseStr.replaceAll(",", "");
                rightStr = rightStr.replaceAll(",", "");
                if (!chooseStr.equals("") && !rightStr.equals("")) {
                    if (chooseStr.equals(rightStr)) {
                        rightCount++;
                        System.out.println("choose->" + chooseStr + ",right->" + rightStr);
                    }
                }
                contentSB.append(topicList.get(i).getTM_ID() + "," + topicList.get(i).getChooseOption() + "@");
            }
        }
        mnks_topic_result_rightNum.setText(rightCount + "");
        mnks_topic_result_rightNum_1.setText(rightCount + "");
        String content = "";
        // Removes the final "@" separator; with no answered questions content stays empty.
        if (contentSB.toString().length() > 0) {
            content = contentSB.toString().substring(0, contentSB.toString().length() - 1);
        }
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("exam_id", examBean.getExamID()));
        params.add(new RequestParameter("content", content));
        // The submit response is not read on success; only failures show a toast.
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_MNKS_SubmitExam, params, new RequestResultCallback() {
            @Override
            public void onSuccess(String resultStr) {

            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Turns the codes from the collect request into toasts: 98 for saved, 99 for failure.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 98:
                    Toast.makeText(getActivity(), "错题收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    Toast.makeText(getActivity(), "错题收藏失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mnks_topic_result_collectErrorTopic) {
            this.collectErrorTopic();
        }
    }

    /**
     * 数组的快速排序
     */
    public void quick(String sort[]) {
        if (sort.length > 0) {
            _quickSort(sort, 0, sort.length - 1);
        }
    }

    /**
     * Recursive quicksort over the inclusive range low..high; ranges of one or zero elements stop
     * the recursion.
     */
    public void _quickSort(String anArray[], int low, int high) {
        if (low < high) {
            int middle = getMiddle(anArray, low, high);
            _quickSort(anArray, low, middle - 1);
            _quickSort(anArray, middle + 1, high);
        }
    }

    /**
     * Partitions around the first element's value: larger-or-equal items end up right of the
     * returned index, smaller ones left. Example: ["3","1","2"] becomes ["2","1","3"] and returns
     * 2.
     */
    public int getMiddle(String anArray[], int low, int high) {
        int key = Integer.parseInt(anArray[low]);
        while (low < high) {
            while (low < high && Integer.parseInt(anArray[high]) >= key) {
                high--;
            }
            anArray[low] = anArray[high];
            while (low < high && Integer.parseInt(anArray[low]) < key) {
                low++;
            }
            anArray[high] = anArray[low];
        }
        // The pivot is written back as its int value turned into a string, so that slot holds the
        // canonical integer form.
        anArray[low] = key + "";
        return low;
    }

    private void collectErrorTopic() {
        // Collecting needs a logged-in user; otherwise a dialog offers to open Login.
        if (MyApplication.userInfo == null) {
            // 提示登录
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    rootBaseDialog.dismiss();
                    Intent intent = new Intent(getActivity(), Login.class);
                    // Request code 100 is passed when starting Login.
                    startActivityForResult(intent, 100);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(R.style.customDialog, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getFragmentManager(), "upgrade");
        } else {
            loadingDialog.setText("正在收藏错题");
            loadingDialog.show();
            // Builds "MENU_ID,TM_ID,choice" entries for answered questions that are graded wrong,
            // with the same trimming and sorting as doJiaoJuan; unanswered questions are never
            // collected.
            StringBuffer contentSB = new StringBuffer();

            for (int i = 0; i < topicList.size(); i++) {
                if (!topicList.get(i).getChooseOption().equals("")) {
                    if (topicList.get(i).getChooseOption().endsWith(",")) {
                        topicList.get(i).setChooseOption(
                                topicList.get(i).getChooseOption().substring(0, topicList.get(i).getChooseOption().length() - 1));
                    }
                    // 判断答题是否正确
                    String[] choose = topicList.get(i).getChooseOption().split(",");
                    String[] right = topicList.get(i).getTM_RIGHT_XXID().split(",");
                    this.quick(choose);
                    this.quick(right);
                    String chooseStr = "";
                    String rightStr = "";
                    for (int j = 0; j < choose.length; j++) {
                        chooseStr += choose[j] + ",";
                    }
                    for (int j = 0; j < right.length; j++) {
                        rightStr += right[j] + ",";
                    }
                    chooseStr = chooseStr.replaceAll(",", "");
                    rightStr = rightStr.replaceAll(",", "");
                    if (!chooseStr.equals("") && !rightStr.equals("")) {
                        if (!chooseStr.equals(rightStr)) {
                            contentSB.append(topicList.get(i).getMENU_ID() + "," + topicList.get(i).getTM_ID() + ","
                                    + topicList.get(i).getChooseOption() + "@");
                        }
                    }
                }
            }

            String content = "";
            if (contentSB.toString().length() > 0) {
                content = contentSB.toString().substring(0, contentSB.toString().length() - 1);
            }
            // With no wrong answers nothing is sent and the spinner is closed at once.
            if (content.equals("")) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), "无错题需要收藏！", Toast.LENGTH_SHORT).show();
            } else {
                List<RequestParameter> params = new ArrayList<RequestParameter>();
                // The user id comes from the logged-in userInfo and the profession id from
                // MyApplication, so both must be set before this point.
                params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
                params.add(new RequestParameter("zy_id", MyApplication.profession_id));
                params.add(new RequestParameter("content", content));
                AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_MNKS_collectErrorTopic, params,
                        new RequestResultCallback() {
                            @Override
                            public void onSuccess(String resultStr) {
                                try {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    JSONObject jb = new JSONObject(resultStr);
                                    // The server's boolean "flag" picks the success or failure
                                    // message; an unparsable response is only printed and no toast
                                    // appears.
                                    if (jb.getBoolean("flag")) {
                                        mHandler.sendEmptyMessage(98);
                                    } else {
                                        mHandler.sendEmptyMessage(99);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(Exception error) {
                                error.printStackTrace();
                                loadingDialog.dismiss();
                                mHandler.sendEmptyMessage(99);
                            }
                        });
                DefaultThreadPool.getInstance().execute(post);
                BaseRequest.getBaseRequests().add(post);
            }
        }
    }

    /**
     * 字符串秒转小时 分钟等
     */
    private String convertTime(long times) {
        // Splits seconds into readable parts: 60 stays "60秒", 125 gives "2分5秒", 3725 gives
        // "1小时2分5秒".
        if (times <= 60) {
            return times + "秒";
        } else if (times <= 3600 && times > 60) {
            long fz = times / 60;
            long ms = times % 60;
            return fz + "分" + ms + "秒";
        } else if (times > 3600) {
            long xs = times / 3600;
            long fz = (times % 3600) / 60;
            long ms = times % 60;
            return xs + "小时" + fz + "分" + ms + "秒";
        }
        return null;
    }
}
