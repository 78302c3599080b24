package com.tormerex.activity.hyzx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.SlideButton;
import com.tormerex.activity.GetAuth;
import com.tormerex.activity._other.OnSwitchChangedListener;
import com.tormerex.activity.sysmain.Login;
import com.tormerex.base.MyApplication;
import com.tormerex.base.RootBaseDialog;
import com.tormerex.base.RootBaseFragment;
import com.tormerex.utils.AppInfo;
import com.tormerex.utils.DownloadTask;
import com.tormerex.utils.SharedPrenfenceUtil;

public class HYZX_Main extends RootBaseFragment implements View.OnClickListener, OnSwitchChangedListener {
    private Button btn_cancel;
    private ImageView hyzx_newVersion_img;//是否有新版本显示图标
    private TextView hyzx_noNewVersion,hyzx_haveNewVersion;
    private TextView hyzx_appVersion;
    private LinearLayout hyzx_login,hyzx_account,hyzx_upgradApp,hyzx_member,hyzx_about,hyzx_help;
    private SharedPreferences sf;
    private SlideButton slideButton;
    private String mode;
    private String currentVersion;
    private versionBroad versionBroad;
    RootBaseDialog rootBaseDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity arg0) {
        super.onAttach(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hyzx_main, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentVersion = AppInfo.getAppVersionName(getActivity());
        sf = getActivity().getSharedPreferences("exam_mobile", Context.MODE_PRIVATE);
        initUI();
        IntentFilter intentFilter = new IntentFilter("checkappversion");
        versionBroad = new versionBroad();
        getActivity().registerReceiver(versionBroad, intentFilter);// 监听版本更新广播
        getData();

    }

    @Override
    public void onResume() {
        super.onResume();
        //判断登录状态
        if(MyApplication.userInfo == null){
            hyzx_login.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            hyzx_account.setBackgroundDrawable(getResources().getDrawable(R.drawable.global_shape_bottom_corner_no_top));
        }else{
            hyzx_login.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
            hyzx_account.setBackgroundDrawable(getResources().getDrawable(R.drawable.global_shape_corner_top_bottom));
        }
    }

    private void initUI(){
        btn_cancel = (Button)getActivity().findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        hyzx_login=(LinearLayout)getActivity().findViewById(R.id.hyzx_login);
        hyzx_login.setOnClickListener(this);

        hyzx_about=(LinearLayout)getActivity().findViewById(R.id.hyzx_about);
        hyzx_about.setOnClickListener(this);

        hyzx_upgradApp=(LinearLayout)getActivity().findViewById(R.id.hyzx_upgradApp);
        hyzx_upgradApp.setOnClickListener(this);

        hyzx_account=(LinearLayout)getActivity().findViewById(R.id.hyzx_account);
        hyzx_account.setOnClickListener(this);

        hyzx_member=(LinearLayout)getActivity().findViewById(R.id.hyzx_member);
        hyzx_member.setOnClickListener(this);

        hyzx_help=(LinearLayout)getActivity().findViewById(R.id.hyzx_help);
        hyzx_help.setOnClickListener(this);

        hyzx_newVersion_img=(ImageView)getActivity().findViewById(R.id.hyzx_newVersion_img);
        hyzx_noNewVersion=(TextView)getActivity().findViewById(R.id.hyzx_noNewVersion);
        hyzx_haveNewVersion=(TextView)getActivity().findViewById(R.id.hyzx_haveNewVersion);
        if(MyApplication.appVersion!=null){
            doVersion();
        }

        hyzx_appVersion=(TextView)getActivity().findViewById(R.id.hyzx_appVersion);
        hyzx_appVersion.setText(currentVersion);
        slideButton = (SlideButton)getActivity().findViewById(R.id.sidebutton);
        slideButton.SetOnChangedListener(this);
        mode = sf.getString("night_mode", "1");
        if ("1".equals(mode)) {
            slideButton.setinitState(false);
        } else {
            slideButton.setinitState(true);
        }
    }
    private void getData(){

    }
    private void doVersion(){
        if(TextUtils.isEmpty(MyApplication.appVersion.getApp_url())){

        }else{
            if(!currentVersion.equals(MyApplication.appVersion.getApp_version())){
                hyzx_newVersion_img.setVisibility(View.VISIBLE);
                hyzx_noNewVersion.setVisibility(View.GONE);
                hyzx_haveNewVersion.setVisibility(View.VISIBLE);
                hyzx_upgradApp.setClickable(true);
            }else{
                hyzx_newVersion_img.setVisibility(View.GONE);
                hyzx_noNewVersion.setVisibility(View.VISIBLE);
                hyzx_haveNewVersion.setVisibility(View.GONE);
                hyzx_upgradApp.setClickable(false);
            }
        }
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.hyzx_login:
                intent=new Intent(getActivity(),Login.class);
                startActivity(intent);
                break;
            case R.id.hyzx_account:
                if(MyApplication.userInfo == null){
                    rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以查看帐号信息，是否现在登录？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent=new Intent(getActivity(),Login.class);
                                    startActivityForResult(intent,100);
                                }
                            },new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(R.style.customDialog, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                }else{
                    getActivity().startActivity(new Intent(getActivity(),Account.class));
                }
                break;
            case R.id.hyzx_upgradApp:
                if(hyzx_newVersion_img.getVisibility()==View.VISIBLE){
                    new DownloadTask(getActivity()).execute(MyApplication.appVersion.getApp_url());
                }
                break;
            case R.id.hyzx_about:
                //将当前版本号传递到关于界面进行显示
                Intent intentAbout=new Intent();
                intentAbout.setClass(getActivity(), About.class);
                intentAbout.putExtra("version",currentVersion);
                getActivity().startActivity(intentAbout);
                break;
            case R.id.hyzx_member:
                if(MyApplication.userInfo == null){
                    rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以查看会员信息，是否现在登录？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent=new Intent(getActivity(),Login.class);
                                    startActivityForResult(intent,100);
                                }
                            },new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(R.style.customDialog, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                }else{
                    getActivity().startActivity(new Intent(getActivity(),Member.class));
                }
                break;
            case R.id.hyzx_help:
                getActivity().startActivity(new Intent(getActivity(),Help.class));
                break;
            case R.id.btn_cancel:
                SharedPrenfenceUtil sh = new SharedPrenfenceUtil(getActivity());
                sh.putStringValue("0","0");
                sh.commit();
                MyApplication.userInfo=null;
                GetAuth.authType = GetAuth.Auth.NO_LOGIN;
                startActivity(new Intent(getActivity(),Login.class));
        }
    }
    /**
     * sliderButton状态切换回调函数
     */
    @Override
    public void OnChanged(boolean CheckState) {
        if(CheckState){
            sf.edit().putString("night_mode", "0").commit();
        }else{
            sf.edit().putString("night_mode", "1").commit();
        }
    }
    @Override
    public void onDestroy() {
        if(versionBroad!=null)
            getActivity().unregisterReceiver(versionBroad);
        super.onDestroy();
    }

    /**
     * 版本更新广播
     */
    class versionBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            doVersion();
        }
    }

}
