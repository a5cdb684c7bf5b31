/*
 * Bottom sheet dialog that shares a web page to QQ Zone, the WeChat timeline or Weibo. Share
 * content comes from setShareParams, which stores the title, a shortened description and the link,
 * and prebuilds the QQ Zone bundle. onCreateView creates and registers the three SDK clients and
 * inflates the buttons. setUiBeforShow then wires each button to build and send its platform
 * message and dismiss the dialog. Outcomes reach an optional SharePlatformActionListener, or a
 * toast when none is set, through qZoneShareListener for QQ Zone and onResponse for Weibo.
 */
package com.zy.share.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.do1.component.util.HtmlRegexpUtil;
import cn.com.do1.component.util.ToastUtil;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.BitmapUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;

public class FmcShareDialog extends BottomBaseDialog implements IWeiboHandler.Response {
    /**
     * Every call in this class passes null, so implementations should not rely on the argument.
     */
    public interface SharePlatformActionListener {
        /** 分享 */
        void onComplete(Object object);
    }

    /**
     * These public mutable statics are read only when onCreateView creates the SDK clients, so
     * changes must be made before the dialog view is built.
     */
    public static String         QQ_APP_ID     = "YOUR_QQ_APP_ID";
    public static String         SINA_APP_ID   = "YOUR_SINA_APP_ID";
    public static String         WX_APP_ID     = "YOUR_WX_APP_ID";

    private TextView             btnQQ;
    private TextView             btnWeChat;
    private TextView             btnSina;
    private View                 viewHolder;
    private Context              context;
    private String               title;
    private String               content;
    /**
     * The text every platform message uses: content run through HtmlRegexpUtil.delHTMLTag and then
     * AppUtil.subStr with 50.
     */
    private String               desc;
    private String               url;
    private String               image;
    private Bitmap               bit;

    private IWXAPI               api;
    private Tencent              mTencent;
    private IWeiboShareAPI       mWeiboShareAPI;
    /**
     * Built by setQZone and null until setShareParams has run.
     */
    private Bundle               mQZoneParams;

    private LayoutInflater       mInflater;
    //分享成功回调监听器
    private SharePlatformActionListener mCallback;

    /**
     * Default QQ Zone listener. setQZone swaps in any non-null listener it is given, and
     * doShareToQzone reads this field when the share actually runs.
     */
    IUiListener qZoneShareListener = new IUiListener() {

        @Override
        public void onCancel() {
            ToastUtil.showShortMsg(context, "取消分享");
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.showShortMsg(context, "分享失败 ");
        }

        @Override
        public void onComplete(Object response) {
            // A set callback takes the place of the success toast, while cancel and error still
            // toast either way.
            if (mCallback != null) {
                mCallback.onComplete(null);
            } else {
                ToastUtil.showShortMsg(context, "分享成功");
            }
        }

    };

    public FmcShareDialog(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * The SDK objects created here are the ones the click handlers from setUiBeforShow use, so
     * this must run before any button is clicked.
     */
    @Override
    public View onCreateView() {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);

        // 将应用的appId注册到微信
        api.registerApp(WX_APP_ID);

        //创建QQ分享接口
        mTencent = Tencent.createInstance(QQ_APP_ID, context);

        //创建微博分享接口
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SINA_APP_ID);
        mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
        mInflater = LayoutInflater.from(context);
        viewHolder = mInflater.inflate(R.layout.fmc_share_dialog, null);
        btnQQ = (TextView)viewHolder.findViewById(R.id.fmc_btn_qq);
        btnWeChat = (TextView)viewHolder.findViewById(R.id.fmc_btn_wechat);
        btnSina = (TextView)viewHolder.findViewById(R.id.fmc_btn_sina);
        return viewHolder;
    }

    @Override
    public boolean setUiBeforShow() {
        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到QQ

                if (mQZoneParams != null)
                    doShareToQzone(mQZoneParams);

                // The callback fires from the QQ Zone listener once QQ Zone reports success.
                dismiss();
            }
        });

        btnWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                // url and desc are read at click time, so the latest setShareParams call decides
                // what is sent.
                webpage.webpageUrl = url;
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // WeChat gets desc as both title and description; the title field is used only for
                // Weibo and QQ Zone.
                msg.title = desc;
                msg.description = desc;

                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The tag is "video" followed by the current millisecond clock; for example, a
                // clock of 123456 gives "video123456".
                req.transaction = buildTransaction("video");
                req.message = msg;
                // WXSceneTimeline posts to the timeline rather than to a single chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 调用api接口发送数据到微信
                api.sendReq(req);

                // The callback is invoked right after sendReq returns, without waiting for a
                // WeChat response.
                if(mCallback!=null){
                    mCallback.onComplete(null);
                }

                dismiss();
            }

        });

        btnSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到微博
                if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
                    ToastUtil.showShortMsg(context, "微博客户端未安装或微博客户端是非官方版本。");
                } else {
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    weiboMessage.textObject = getTextObj();
                    weiboMessage.imageObject = getImageObj();
                    weiboMessage.mediaObject = getWebpageObj();

                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 发送请求消息到微博，唤起微博分享界面
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = weiboMessage;
                    // The cast needs the dialog to have been built with an Activity context, and
                    // doShareToQzone makes the same cast.
                    mWeiboShareAPI.sendRequest((Activity)context, request);

                    if(mCallback!=null){
                        mCallback.onComplete(null);
                    }
                    dismiss();
                }
            }
        });

        return false;
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = desc;
        return textObject;
    }

    /**
     * Uses bit when it is set and the decoded launcher icon otherwise; getWebpageObj picks its
     * thumbnail the same way.
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        if (bit != null)
            thumb = bit;
        imageObject.setImageObject(thumb);
        return imageObject;
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID for each call identifies every Weibo web page object separately.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        if (bit != null)
            thumb = bit;
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    /**
     * The image list holds only the path from AppUtil.getLogoPath, and the summary is the
     * shortened desc passed in by setShareParams.
     */
    private void setQZone(String title, String summary, String image, String url, IUiListener qZoneShareListener) {
        mQZoneParams = new Bundle();
        mQZoneParams.putInt("req_type", 1);
        mQZoneParams.putString("title", title);
        mQZoneParams.putString("summary", summary);
        mQZoneParams.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(AppUtil.getLogoPath(context));
        mQZoneParams.putStringArrayList("imageUrl", imageUrls);

        // A null listener keeps the current one, so this method never sets the field to null.
        if (qZoneShareListener != null)
            this.qZoneShareListener = qZoneShareListener;
    }

    /**
     * 设置分享内容
     * 
     * @param title
     *            标题
     * @param content
     *            内容
     * @param image
     *            图片
     * @param url
     *            跳转地址
     */
    public void setShareParams(String title, String content, String image, String url) {
        this.title = title;
        desc = AppUtil.subStr(HtmlRegexpUtil.delHTMLTag(content), 50);
        this.content = content;
        this.url = url;
        this.image = image;
        // Rebuilds the QQ Zone bundle on every call. The current listener is passed in, so it
        // stays in place.
        setQZone(title, desc, image, url, qZoneShareListener);
    }

    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond clock; otherwise the type becomes a prefix, as in
        // the WeChat handler.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void doShareToQzone(final Bundle params) {
        // 在主线程执行QQ空间分享
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQzone((Activity)context, params, qZoneShareListener);
                }
            }
        });
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 are handled as success, cancel and failure; any other code shows
        // nothing.
        switch (baseResp.errCode) {
            case 0:
                if(mCallback!=null){
                    mCallback.onComplete(null);
                }else{
                    ToastUtil.showShortMsg(context, "分享成功");
                }

                break;
            case 1:
                ToastUtil.showShortMsg(context, "取消分享");
                break;
            case 2:
                ToastUtil.showShortMsg(context, "分享失败");
                break;
        }
    }

    /**
     * The listener replaces the success toasts in the QQ Zone and Weibo result handlers. The
     * WeChat and Weibo click handlers also call it directly after sending, so a Weibo share can
     * reach it twice.
     */
    public void setCallback(SharePlatformActionListener callback){
        mCallback = callback;
    }

}
