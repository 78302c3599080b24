/*
 * Shows the result page after a chapter practice test is handed in: it gets question groups, a
 * question count, a unit and the seconds used, and flattens the groups into one list of questions.
 * When the activity is created it builds the views, then scores each question by comparing the
 * chosen option ids with the right ones, sorted, so order does not matter. Tapping a grid cell
 * opens that question's details; a question not held locally is first loaded from the server by
 * its 1-based number. The button posts every answered wrong question to the server as the user's
 * collected mistakes, but only once someone is logged in.
 */
package com.tormerex.activity.ztzc;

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
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.bean.ztzc.LNZT_units;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZTZC_Topic_Result extends RootBaseFragment implements View.OnClickListener {
	
	private FragmentHelper fh;
	/**
	 * Count shown as the total and passed to the adapter; it may be larger than topicList, which
	 * is why a grid click can miss the list.
	 */
	private int topicCount;
	private LNZT_units units;
	private MyGridView result_gridview;
	private ZTZC_Result_Adapter adapter;
	private List<TopicBean> topicList;
	private LoadingDialog loadDialog;
	/**
	 * Seconds spent on the test, turned into hours, minutes and seconds by convertTime.
	 */
	private int second;
	private Button ztzc_topic_result_collectErrorTopic;
	RootBaseDialog rootBaseDialog;
	
	/**
	 * 答对的题数
	 */
	private int rightCount = 0;
	private TextView ztzc_topic_result_rightNum;
	private TextView ztzc_topic_result_rightNum_1;
	private TextView ztzc_topic_result_allNum;
	private TextView ztzc_useTime;

	/**
	 * Groups are flattened in order, so grid position i maps to the i-th question overall across
	 * all groups.
	 */
	public ZTZC_Topic_Result(FragmentHelper fh, List<TopicGroupBean> list, int topicCount, LNZT_units units, int second){
		this.fh = fh;
		this.topicCount = topicCount;
		this.units = units;
		this.second = second;
		topicList = new ArrayList<TopicBean>();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
				topicList.add(list.get(i).getTopicList().get(j));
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not applied against
		// a container.
		View view = inflater.inflate(R.layout.mnks_topic_result, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		initUI();
		// Must run after initUI, because it writes the score into text views that initUI looks up.
		doJiaoJuan();
	}

	private void initUI() {
		ztzc_useTime = (TextView) getActivity().findViewById(R.id.useTime);
		ztzc_useTime.setText(convertTime(second));
		ztzc_topic_result_allNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_allNum);
		ztzc_topic_result_allNum.setText(topicCount + "");
		ztzc_topic_result_rightNum = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum);
		ztzc_topic_result_rightNum_1 = (TextView) getActivity().findViewById(R.id.mnks_topic_result_rightNum_1);
		result_gridview = (MyGridView) getActivity().findViewById(R.id.result_gridview);
		adapter = new ZTZC_Result_Adapter(topicList, topicCount, getActivity());
		result_gridview.setAdapter(adapter);
		result_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Throws IndexOutOfBoundsException when position is past the end of topicList,
					// which sends control to the catch branch below.
					topicList.get(position);
					fh.add(R.id.content_frame, new ZTZC_Topic_Result_Details(fh, topicList.get(position)), getFragmentManager());
				} catch (Exception e) {
					// 本地没有该题时按序号从服务器获取
					getTopic(position+1);
				}
			}
		});
		ztzc_topic_result_collectErrorTopic = (Button) getActivity().findViewById(R.id.mnks_topic_result_collectErrorTopic);
		ztzc_topic_result_collectErrorTopic.setOnClickListener(this);
	}
	
	/**
	 * 按序号获取题目
	 * @param index 题目序号（从1开始）
	 */
	private void getTopic(int index){
		loadDialog.setText("正在加载");
		loadDialog.show();
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("topicIndex", index+""));
		params.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_getTopicByIndex, 
						params, new RequestResultCallback() {
							@Override
							public void onSuccess(String json) {
								try {
									if(loadDialog != null)loadDialog.dismiss();
									TopicBean topicBean = new TopicBean();
									List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
									JSONObject object = new JSONObject(json);
									JSONObject topic = object.getJSONObject("topic");
									// Keys in the response use ZT_ names, while the bean setters
									// use TM_ names; each getString throws if its key is missing,
									// and the catch then only prints the trace.
									topicBean.setTM_TG(topic.getString("ZT_TG"));
									topicBean.setTMZ_MS(topic.getString("TMZ_MS"));
									topicBean.setTM_JX(topic.getString("ZT_JX"));
									topicBean.setTM_RIGHT_XXID(topic.getString("RIGHT_XXID"));
									JSONArray array = object.getJSONArray("options");
									for (int i = 0; i < array.length(); i++) {
										JSONObject optionJson = array.getJSONObject(i);
										OptionsBean optionsBean = new OptionsBean();
										optionsBean.setXX_BZ(optionJson.getString("ZTXX_BZ"));
										optionsBean.setXX_ID(optionJson.getString("ZTXX_ID"));
										optionsBean.setXX_NR(optionJson.getString("ZTXX_NR"));
										optionsList.add(optionsBean);
									}
									topicBean.setOptionsList(optionsList);
									Message msg = new Message();
									msg.obj = topicBean;
									// Hands the parsed topic to mHandler, so the details fragment
									// is added on the thread that created the handler and not
									// inside the network callback.
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFail(Exception ex) {
								ex.printStackTrace();
								loadDialog.dismiss();
								Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
							}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			TopicBean tb = (TopicBean) msg.obj;
			fh.add(R.id.content_frame, new ZTZC_Topic_Result_Details(fh, 
					tb), getFragmentManager());
		}
	};
	
	/**
	 * 交卷—统计答对的题数
	 */
	private void doJiaoJuan() {
		for (int i = 0; i < topicList.size(); i++) {
			// Strips one trailing comma, for example "3,12," becomes "3,12"; the trimmed value is
			// written back to the bean, so collectErrorTopic sees it already trimmed.
			if(topicList.get(i).getChooseOption().endsWith(",")){
				topicList.get(i).setChooseOption(topicList.get(i).getChooseOption().substring(0, topicList.get(i).getChooseOption().length() - 1));
			}
			String[] chooseArr = topicList.get(i).getChooseOption().split(",");
			String[] rightArr = topicList.get(i).getTM_RIGHT_XXID().split(",");
			// Both id lists are sorted numerically, so picking the right options in any order
			// still matches.
			quick(chooseArr);
			quick(rightArr);
			
			String chooseIds = "";
			for (int j = 0; j < chooseArr.length; j++) {
				chooseIds = chooseIds + chooseArr[j] + ",";
			}
			String rightIds = "";
			for (int j = 0; j < rightArr.length; j++) {
				rightIds = rightIds + rightArr[j] + ",";
			}
			
			// Joining with commas and then deleting them leaves just the digits, for example
			// chosen "12,3" and right "3,12" both end as "312".
			chooseIds = chooseIds.replaceAll(",", "");
			rightIds = rightIds.replaceAll(",", "");
			
			// An unanswered question splits to a single empty string, joins to "", and is neither
			// counted as right nor wrong.
			if(chooseIds.equals("") || rightIds.equals("")) continue;
			if(chooseIds.equals(rightIds)){
				rightCount++;
				System.out.println("choose->" + chooseIds + ",right->" + rightIds);
			}
		}
		ztzc_topic_result_rightNum.setText(rightCount + "");
		ztzc_topic_result_rightNum_1.setText(rightCount + "");
	}

	/**
	 * Arrays of length one never reach getMiddle, so a lone id, even an empty one, is never parsed
	 * as an integer; with two or more ids every id must parse as an int.
	 */
	public void quick(String[] str) {
	   if (str.length > 0) 
	    {
	      _quickSort(str, 0, str.length - 1);
	    }
	}
	/**
	 * Recursive quicksort over list[low..high] inclusive, splitting around the pivot index that
	 * getMiddle returns.
	 */
	public void _quickSort(String[] list, int low, int high) {
	    if (low < high) {
	      int middle = getMiddle(list, low, high);
	      _quickSort(list, low, middle - 1);        
	      _quickSort(list, middle + 1, high);       
	    }
	}
	/**
	 * Takes list[low] as the pivot, moves smaller values left and larger-or-equal values right,
	 * then drops the pivot into the gap and returns its final index.
	 */
	public int getMiddle(String[] list, int low, int high) {
	    int tmp = Integer.parseInt(list[low]);    
	    while (low < high) {
	      while (low < high && Integer.parseInt(list[high]) >= tmp) {
	        high--;
	      }
	      list[low] = list[high];   
	      while (low < high && Integer.parseInt(list[low]) < tmp) {
	        low++;
	      }
	      list[high] = list[low];   
	    }
	    // The pivot is written back from its parsed int, so an id like "07" comes out as "7".
	    list[low] = tmp + "";                              
	    return low;                                
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mnks_topic_result_collectErrorTopic:
			collectErrorTopic();
			break;

		default:
			break;
		}
	}
	
	private void collectErrorTopic(){
		// Without a logged-in user, shows a dialog whose confirm button starts Login with request
		// code 100 and whose other button only closes it; no collection is sent.
		if(MyApplication.userInfo == null){
			rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
					Intent intent = new Intent(getActivity(), Login.class);
					startActivityForResult(intent, 100);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rootBaseDialog.dismiss();
				}
			});
			rootBaseDialog.setStyle(R.style.customDialog, R.style.customDialog);
			rootBaseDialog.setCancelable(true);
			rootBaseDialog.show(getFragmentManager(), "upgrade");
			return;
		}
		loadDialog.setText("处理中");
		loadDialog.show();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < topicList.size(); i++) {
			// Unanswered questions are skipped here, before any splitting, unlike doJiaoJuan,
			// which relies on the later empty check.
			if(topicList.get(i).getChooseOption().equals("")) continue;
			
			if(topicList.get(i).getChooseOption().endsWith(",")){
				topicList.get(i).setChooseOption(topicList.get(i).getChooseOption().substring(0, topicList.get(i).getChooseOption().length() - 1));
			}
			String[] chooseArr = topicList.get(i).getChooseOption().split(",");
			String[] rightArr = topicList.get(i).getTM_RIGHT_XXID().split(",");
			quick(chooseArr);
			quick(rightArr);
			
			String chooseIds = "";
			for (int j = 0; j < chooseArr.length; j++) {
				chooseIds = chooseIds + chooseArr[j] + ",";
			}
			String rightIds = "";
			for (int j = 0; j < rightArr.length; j++) {
				rightIds = rightIds + rightArr[j] + ",";
			}
			
			chooseIds = chooseIds.replaceAll(",", "");
			rightIds = rightIds.replaceAll(",", "");
			
			if(chooseIds.equals("") || rightIds.equals("")) continue;
			// Each wrong answer adds an entry of the form unit id, topic id and chosen ids,
			// separated by commas and ended with "@", for example "U,T,1,3@".
			if(!chooseIds.equals(rightIds)){
				sb.append(units.getZTDY_ID() +
						"," + topicList.get(i).getTM_ID() + "," + topicList.get(i).getChooseOption() +
						"@");
			}
		}
		// Drops the final "@" so entries are only separated by it; with no wrong answers the
		// string is empty and the request is never sent.
		String errorTopicId = sb.toString().length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
		if(errorTopicId.equals("")) {
			loadDialog.dismiss();
			Toast.makeText(getActivity(), "无错题需要收藏！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("zy_id", MyApplication.profession_id));
		params.add(new RequestParameter("content", errorTopicId));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_collectErrorTopic,
				params, new RequestResultCallback() {
					
					@Override
					public void onSuccess(String json) {
						try {
							if(loadDialog != null)loadDialog.dismiss();
							JSONObject object = new JSONObject(json);
							boolean result = object.getBoolean("success");
							// 98 and 99 are this fragment's own codes for success and failure,
							// read by collectHandler; a response that cannot be parsed sends
							// neither, so no message appears.
							if(result) collectHandler.sendEmptyMessage(98);
							else collectHandler.sendEmptyMessage(99);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFail(Exception ex) {
						ex.printStackTrace();
						loadDialog.dismiss();
						collectHandler.sendEmptyMessage(99);
					}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}
	
	/**
	 * Shows the collection result as a toast on the handler's thread; any code other than 98 or 99
	 * is ignored.
	 */
	Handler collectHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98:
				Toast.makeText(getActivity(), "错题收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(getActivity(), "错题收藏失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Picks a unit by range: up to 60 gives only seconds, so 60 shows as "60秒"; up to 3600 gives
	 * minutes and seconds; above that, for example 3725, gives 1 hour, 2 minutes, 5 seconds.
	 */
	private String convertTime(long second){
		if(second <= 60){
			return second + "秒";
		}else if(second > 60 && second <= 60 * 60){
			return second / 60 + "分" + second % 60 + "秒";
		}else if(second > 3600){
			return second / 3600 + "小时" + second % 3600 / 60 + "分" + second % 60 + "秒";
		}
		return null;
	}

}
