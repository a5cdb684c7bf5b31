/*
 * Routes chat broadcasts to whichever activity getLastActivity reports as current. A location
 * broadcast, whose action is SessionManager.appId, an underscore and BroadcastType.ChatMapMsg,
 * forwards its mLainfo extra to IMChatActivity or Chat2Activity. When Chat2Activity is current,
 * any other broadcast asks it to play the next voice message. Every remaining case goes to
 * palyNext, which plays the head of the shared ChatUtil.unPlayList itself.
 */
package com.do1.minaim.activity.chat.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.do1.zxjy.ui.chat.IMChatActivity;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.SessionManager;

public class ChatReceiver extends BroadcastReceiver {
	/**
	 * Bound to the looper of the thread that constructs the receiver; palyNext posts its playback
	 * work here.
	 */
	Handler handler = new Handler();
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (Constants.getAppManager().getLastActivity() instanceof IMChatActivity
				&& (SessionManager.appId+"_"+BroadcastType.ChatMapMsg).equals(intent.getAction())) {
			((IMChatActivity) Constants.getAppManager().getLastActivity()).sendLocationInfo(intent.getStringExtra("mLainfo"));
		} else if (Constants.getAppManager().getLastActivity() instanceof Chat2Activity) {
			String action = intent.getAction();
			if((SessionManager.appId+"_"+BroadcastType.ChatMapMsg).equals(action)){
				String mLainfo = intent.getStringExtra("mLainfo");
				((Chat2Activity) Constants.getAppManager().getLastActivity()).sendLocationInfo(mLainfo);
			}else{
				((Chat2Activity) Constants.getAppManager().getLastActivity()).playNext();
			}
		}else{
			palyNext();
		}
	}
	
	public void palyNext(){
		if (Constants.getAppManager().getLastActivity() instanceof Chat2Activity) {
			((Chat2Activity) Constants.getAppManager().getLastActivity()).playNext();
		}else{
			// Each call plays at most one queued voice message, taken from the head of
			// ChatUtil.unPlayList.
			if (ChatUtil.unPlayList.size()>0) {
				
				handler.post(new Runnable() {
					public void run() {
						// The list is checked again inside the task, because it may have been
						// emptied between posting and running.
						if(ChatUtil.unPlayList.size()==0){
							return;
						}
						ChatDataVO vo = ChatUtil.unPlayList.get(0);
						// A null head is dropped without playing, so the next call can move on.
						if(vo==null){
							if(ChatUtil.unPlayList!=null&&ChatUtil.unPlayList.size()>0){
								ChatUtil.unPlayList.remove(0);
							}
							return ;
						}
						try {
							
							LayoutInflater inflater = (LayoutInflater)Constants.mAppManager.getLastActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// The voice bubble is inflated only to supply an ImageView for
							// RecoderVoice; it is not added to any layout here.
							View view = inflater.inflate(R.layout.chatting_item_msg_voice_left, null);
							ImageView ImageViewVoice = (ImageView)view
									.findViewById(R.id.inquirer_send_voice);
							
							ImageViewVoice.setTag(false);
							
							// If a recording is already playing, the task returns before removing
							// the head, so that message stays queued.
							if(RecoderVoice.isPlaying()){//当前正在播放录音
								return;
							}
							RecoderVoice.playMusic(vo, vo.message, ImageViewVoice);
							// Once playback starts, the stored chat row with the same cmdId is
							// marked read.
							ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
							if(cdvo!=null){
								Constants.dbManager.updateIsReadImp(cdvo.targetId,cdvo.cmdId);
							}
						} catch (Exception e) {
						}
						// The head is removed after a play attempt even when playback threw,
						// because the catch swallows the exception.
						if(ChatUtil.unPlayList!=null&&ChatUtil.unPlayList.size()>0){
							ChatUtil.unPlayList.remove(0);
						}
					}
				});
			}
		}
	}
}
