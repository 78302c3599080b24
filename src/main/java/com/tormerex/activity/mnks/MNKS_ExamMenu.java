/*
 * Loads the exam menus for the current profession from the server and shows them in a list, where
 * tapping an entry adds an MNKS_ExamDes fragment for that menu into content_frame.
 * onActivityCreated builds the loading dialog, finds the list view, and then sends a POST request
 * on a shared thread pool. On success the JSON array is turned into MNKS_MenuBean objects and
 * posted to mHandler as message 1. The handler then sets the adapter and item listener and closes
 * the dialog. The dialog and list view must exist before the request starts, because the callbacks
 * use both.
 */
package com.tormerex.activity.mnks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tormerex.R;
import com.tormerex._ui.LoadingDialog;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.mnks.bean.MNKS_MenuBean;
import com.tormerex.activity.mnks.juanList.MNKS_MenuListAdapter;
import com.tormerex.base.InterfaceUrl;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.network.AsyncHttpPost;
import com.tormerex.network.BaseRequest;
import com.tormerex.network.DefaultThreadPool;
import com.tormerex.network.RequestResultCallback;
import com.tormerex.utils.RequestParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MNKS_ExamMenu extends RootBaseFragment implements View.OnClickListener {

    /**
     * Supplied by the caller and used only to add the detail fragment when a menu is tapped.
     */
    private FragmentHelper fh;
    private MNKS_MenuListAdapter adapter;
    private ListView mnks_menuList;
    private LoadingDialog loadDialog;
    public MNKS_ExamMenu(FragmentHelper fh) {
        this.fh = fh;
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
        return inflater.inflate(R.layout.mnks_exam_menu, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before getData, which shows it straight away and expects it to exist.
        loadDialog = new LoadingDialog(getActivity());
        initUI();
        // initUI runs first because the handler later sets the adapter on the list view it finds.
        getData();
    }

    private void initUI() {
        // The lookup goes through the activity's view tree, which by this point contains the view
        // returned from onCreateView.
        mnks_menuList = (ListView) getActivity().findViewById(R.id.mnks_menuList);
    }

    private void getData() {
        loadDialog.setText("正在加载");
        loadDialog.show();
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        // The request sends type "0" and the profession id held in MyApplication.
        list.add(new RequestParameter("type","0"));
        list.add(new RequestParameter("zy_id", MyApplication.profession_id));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getMenuList, list,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            List<MNKS_MenuBean> list = new ArrayList<MNKS_MenuBean>();
                            // The body is expected to be a JSON array of objects that each have
                            // menu_Id and menu_mc; a missing key throws, which is caught below,
                            // and then no message is sent.
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                MNKS_MenuBean bean = new MNKS_MenuBean();
                                bean.setMenuID(jsonObject.getString("menu_Id"));
                                bean.setMenuName(jsonObject.getString("menu_mc"));
                                list.add(bean);
                            }

                            // The parsed list is handed to mHandler instead of touching views
                            // inside the request callback.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = list;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        loadDialog.dismiss();
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
        // The request runs on the shared pool and is also added to the BaseRequest list.
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    /**
     * Only what == 1 is handled; it carries the parsed menu list in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Final so the item listener below can read the same list the adapter shows.
                final List<MNKS_MenuBean> menuList = (List<MNKS_MenuBean>) msg.obj;
                adapter = new MNKS_MenuListAdapter(menuList,new WeakReference<Context>(getActivity()));
                mnks_menuList.setAdapter(adapter);
                mnks_menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The tapped row's menu ID goes to MNKS_ExamDes, which the helper adds to
                        // content_frame with this fragment's manager.
                        fh.add(R.id.content_frame,
                                new MNKS_ExamDes(menuList.get(position).getMenuID())
                                , getFragmentManager());
                    }
                });
                // The dialog is closed only after the adapter and listener are in place.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

}
