/*
 * A bottom-anchored share sheet with three buttons that sends the current title, link and trimmed
 * text to QZone through the Tencent SDK, to WeChat moments through the WeChat open SDK, or to Sina
 * Weibo. The constructor registers every SDK and wires the buttons, so setShareParams must run
 * before show; otherwise the QQ button only closes the sheet and the other two send null fields.
 * QZone results reach qZoneShareListener and Weibo results reach onResponse, and both hand success
 * to mCallback when one is set, or else show a toast. The WeChat and Weibo buttons call mCallback
 * right after sending, without waiting for a result. The context must be an Activity, because the
 * QQ and Weibo paths cast it.
 */
package cn.com.do1.zxjy.widget.dialog;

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
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.plus.DialogPlus;
import cn.com.do1.zxjy.widget.plus.ViewHolder;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareDialog implements IWeiboHandler.Response {
	private Context context;

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only the OK, cancel and fail codes are handled, so any other code gives no feedback. On
		// success a set mCallback replaces the default toast.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			if (mCallback != null)
				mCallback.onComplete(null);
			else
				ToastUtil.showShortMsg(context, "分享成功");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			ToastUtil.showShortMsg(context, "取消分享");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			ToastUtil.showShortMsg(context, "分享失败");
			break;
		}
	}

	/**
	 * This listener is read when the QZone share runs, so a listener swapped in by setQZone is the
	 * one that gets the result.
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
			if (mCallback != null)
				mCallback.onComplete(null);
			else
				ToastUtil.showShortMsg(context, "分享成功");
		}
	};
	private String title;
	private String desc;
	private String url;
	private String image;
	private String content;
	/**
	 * This optional image is preferred over the launcher icon for the Weibo image and thumbnail.
	 * When it is null, the icon is used.
	 */
	private Bitmap bit;
	private SharePlatformActionListener mCallback;

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// desc holds the HTML-stripped, shortened content built in setShareParams, not the raw
		// content.
		textObject.text = desc;
		return textObject;
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The launcher icon is decoded first as the fallback and is replaced only when bit is set.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		if (bit != null)
			bitmap = bit;
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID is made on every call, so each Weibo send carries its own media id.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = desc;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		if (bit != null)
			bitmap = bit;

		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = url;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	private IWXAPI api;
	private Tencent mTencent; // qq
	private IWeiboShareAPI mWeiboShareAPI; // 新浪微博
	private Bundle mQZoneParams;

	/**
	 * Builds the image-text QZone bundle. The image list always holds the single path from
	 * Tools.getLogoPath, and the imageUrl argument does not feed it.
	 */
	private void setQZone(String title, String summary, String imageUrl,
			String targetUrl, IUiListener listener) {

		mQZoneParams = new Bundle();
		mQZoneParams.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
				QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		mQZoneParams.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
		mQZoneParams.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
		mQZoneParams.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		ArrayList<String> imagesUrls = new ArrayList<String>();
		imagesUrls.add(Tools.getLogoPath(context));
		mQZoneParams.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
				imagesUrls);
		if (listener != null)
			this.qZoneShareListener = listener;
	}

	public void setShareParams(String title, String content, String image,
			String url) {
		this.title = title;
		// The tags are stripped before Tools.subStr(…, 50) runs. desc must be assigned before
		// setQZone is called, because the QZone summary is read from it.
		this.desc = Tools.subStr(HtmlRegexpUtil.delHTMLTag(content), 50);
		this.content = content;
		this.url = url;
		this.image = image;
		setQZone(title, desc, image, url, qZoneShareListener);
	}

	/**
	 * Joins the type and the current milliseconds, so "webpage" at 1234567 ms gives
	 * "webpage1234567". A null type gives just "1234567".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * SDK instances and the dialog view are created once per ShareDialog. The share content stays
	 * null until setShareParams is called.
	 */
	public ShareDialog(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, AppConfig.WX_APP_ID, false);
		api.registerApp(AppConfig.WX_APP_ID);
		mTencent = Tencent.createInstance(AppConfig.QQ_APP_ID, context);

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
				AppConfig.SINA_APP_ID);
		mWeiboShareAPI.registerApp();

		mInflater = LayoutInflater.from(context);
		viewHolder = mInflater.inflate(R.layout.share_dialog, null);

		dialogPlus = new DialogPlus.Builder(context).setContentHolder(
				new ViewHolder(viewHolder)).setGravity(DialogPlus.Gravity.BOTTOM).create();
		btnQQ = (TextView) viewHolder.findViewById(R.id.btn_qq);
		btnWeChat = (TextView) viewHolder.findViewById(R.id.btn_wechat);
		btnSina = (TextView) viewHolder.findViewById(R.id.btn_sina);

		btnQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check covers show being called before setShareParams; in that case the
				// click only dismisses.
				if (mQZoneParams != null)
					doShareToQzone(mQZoneParams);
				// The callback fires from the QZone listener once QZone reports success.
				dismiss();
			}
		});

		btnWeChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WeChat gets desc as both title and description, and it always gets the launcher
				// icon as the thumbnail, never bit.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = desc;
				msg.description = desc;
				Bitmap thumb = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ic_launcher);
				msg.thumbData = Util.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// WXSceneTimeline sends to moments rather than to a single chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				// This fires as soon as sendReq returns, before WeChat reports whether the share
				// happened.
				if (mCallback != null)
					mCallback.onComplete(null);
				dismiss();
			}
		});

		btnSina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When the Weibo client can't take the request, the method returns early and the
				// dialog stays open.
				if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
					ToastUtil.showShortMsg(context,
							"微博客户端未安装或微博客户端是非官方版本。");
					return;
				}
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

				weiboMessage.textObject = getTextObj();
				weiboMessage.imageObject = getImageObj();
				weiboMessage.mediaObject = getWebpageObj();

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;

				// This cast throws if the dialog was built with a non-Activity context.
				mWeiboShareAPI.sendRequest((Activity) context, request);

				if (mCallback != null)
					mCallback.onComplete(null);
				dismiss();
			}
		});

	}

	private DialogPlus dialogPlus;
	private LayoutInflater mInflater;
	private View viewHolder;

	private TextView btnQQ;
	private TextView btnWeChat;
	private TextView btnSina;

	public void show() {
		dialogPlus.show();
	}

	public void dismiss() {
		dialogPlus.dismiss();
	}

	/**
	 * The new Handler binds to the calling thread's Looper, so the QZone call runs after the click
	 * handler, including its dismiss, has finished.
	 */
	private void doShareToQzone(final Bundle params) {
		// QZone分享通过Handler投递后执行
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (mTencent != null)
					mTencent.shareToQzone((Activity) context, params,
							qZoneShareListener);
			}
		});
	}

	public void setCallback(SharePlatformActionListener callback) {
		this.mCallback = callback;
	}

	public interface SharePlatformActionListener {
		/**
		 * 分享完成
		 */
		void onComplete(Object data);
	}

}
