/*
 * Offers four ways to invite friends, all pointing at AppConfig.Method.SHARE_URL: an SMS, a WeChat
 * chat message, a WeChat Moments post and a QQ share. It also links to IMFriendSearchActivity.
 * onCreate prepares the WeChat API and the Tencent instance that the click handlers later use,
 * then binds the five buttons to onClick, which dispatches by view id. The QQ outcome is reported
 * only as a toast from qqShareListener.
 */
package cn.com.do1.zxjy.ui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.com.do1.component.util.IntentFactory;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.dialog.Util;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 邀请好友主页面
 *
 */
public class InviteGoodFriendActivity extends BaseActivity {
	
	private HeadBuilder mHeadBuilder;
	private IWXAPI api;
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_good_friend);
		
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("邀请好友");
		
		// Created and registered with WX_APP_ID once per activity; sendWxChats() reuses this
		// instance for both WeChat targets.
		api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, false);
		api.registerApp(AppConfig.WX_APP_ID);
		
		mTencent = Tencent.createInstance(AppConfig.QQ_APP_ID, this);
		
		// All five ids route to this activity's onClick.
		ListenerHelper.bindOnCLickListener(this, new int[]{R.id.inv_phone,R.id.inv_wecat,R.id.inv_qq,R.id.share_friend,R.id.edit_search});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.inv_phone) {
			// Opens the SMS composer with the invitation text and share link already filled in.
			Intent intent = IntentFactory.createIntentSendSms("", "这是一个很棒的家长社区，我想约你一起玩！\n\r"+AppConfig.Method.SHARE_URL);
			startActivity(intent);
		} else if (id == R.id.inv_wecat) {
			sendWxChats(false);
		} else if (id == R.id.inv_qq) {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);// 分享类型
			params.putString("title", "分享应用，来自"+getString(R.string.app_name));// 分享的标题
			params.putString("targetUrl", AppConfig.Method.SHARE_URL);// 这条分享消息被好友点击后的跳转URL
			params.putString("summary", "这是一个很棒的家长社区，我想约你一起玩！");// 分享的消息摘要
			params.putString("imageLocalUrl", Tools.getLogoPath(this));// 分享的图片,以本地路径的形式
			params.putString("appName", getString(R.string.app_name));// 标识该消息的来源应用
			params.putInt("cflag", 0x00);
			// The outcome of the QQ share is reported through qqShareListener.
			mTencent.shareToQQ(this, params, qqShareListener);
		} else if (id == R.id.share_friend) {
			sendWxChats(true);
		} else if (id == R.id.edit_search) {
			Intent intent = new Intent(this,IMFriendSearchActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Each outcome (error, complete or cancel) only shows a short toast; nothing else changes.
	 */
	IUiListener qqShareListener = new IUiListener() {
		
		@Override
		public void onError(UiError arg0) {
			ToastUtil.showShortMsg(getActivity(), "邀请好友失败");
		}
		
		@Override
		public void onComplete(Object arg0) {
			ToastUtil.showShortMsg(getActivity(), "邀请好友成功");
		}
		
		@Override
		public void onCancel() {
			ToastUtil.showShortMsg(getActivity(), "取消邀请好友");
		}
	};
	
	/**
	 * 发送分享微信
	 * @param flag true 分享到朋友圈，false 发送给微信好友
	 */
	private void sendWxChats(boolean flag){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = AppConfig.Method.SHARE_URL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Moments posts (flag true) use the invitation sentence as the title. Chat messages use
		// "shared from" plus the app name as the title, and both use the sentence as the
		// description.
		if (flag) {
			msg.title = "这是一个很棒的家长社区，我想约你一起玩！";
		} else {
			msg.title = "分享应用，来自"+getString(R.string.app_name);
		}
		msg.description = "这是一个很棒的家长社区，我想约你一起玩！";
		// The thumbnail comes from the launcher icon.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A time-based transaction tag gives each request its own identifier.
		req.transaction = "webpage"
				+ String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The flag picks the target: WXSceneTimeline when true, WXSceneSession when false.
		req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline  : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

}
