package com.tormerex.activity.sysmain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tormerex.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
    public static final String ACTION_SUCCESS = "com.exam_yrjs.ACTION_SUCCESS";
    public static final String KEY_SHARE_WAY = "share_way";
    public static final String SHARE_WAY_WX = "share_way_wx";
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";

    public static final String WX_APPID = "YOUR_WX_APP_ID";

    private static ShareUtil instance;
    private Context context;

    private IWXAPI mWXApi;

    public ShareUtil(Context context) {
        this.context = context;
        initWechatShare(context);
    }

    // Create the WeChat API and register the app with it
    private void initWechatShare(Context context) {

        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, WX_APPID, false);

        }

        mWXApi.registerApp(WX_APPID);

    }

    public static ShareUtil getInstance(Context context) {

        if (instance == null) {
            instance = new ShareUtil(context);
        }

        return instance;

    }

    /**
     * Shares a web page to the WeChat timeline.
     *
     * @param url
     * @param description
     */
    public void shareByWebchat(String url, String description) {
        if (mWXApi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);

            msg.title = description;
            msg.description = description;
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            msg.thumbData = compressImage(bmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            mWXApi.sendReq(req);


        } else {

            Toast.makeText(context, "本机没有安装微信客户端，请安装后再试！", Toast.LENGTH_LONG).show();
        }

    }


    private byte[] compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        // Re-encode at decreasing JPEG quality until the thumbnail is under 32 KB
        while (baos.toByteArray().length / 1024 >= 32) {

            baos.reset();

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);


            options -= 10;


        }

        byte[] bytes = baos.toByteArray();
        return bytes;

    }


    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
