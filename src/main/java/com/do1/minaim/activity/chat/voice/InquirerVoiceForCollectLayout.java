/*
 * Builds voice-message bubbles for the collection screen and plays them on tap. getItem inflates a
 * left-side voice bubble, hides its avatar, time, name and unread views, and tags it with the
 * audio url. It then starts a background thread that prepares a MediaPlayer only to read the
 * duration. The duration comes back through voiHandler, which sets the bubble's width and length
 * text on the thread that created this object. onClick passes the tagged url to
 * RecoderVoiceForCollect to start or stop playback.
 */
package com.do1.minaim.activity.chat.voice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.StaticValueUtil;

import java.io.IOException;

/**播放录音版更新收藏im图片显示**/


public class InquirerVoiceForCollectLayout implements OnClickListener{

	private Activity activity;
	private AQuery aQuery;
	private ImageView imageViewVoice;

	/**
	 * 构造器
	 * 
	 * @param act
	 *            当前上下文
	 */
	public InquirerVoiceForCollectLayout(Activity act) {
		this.activity = act;
	}

	/**
	 * 根据语音地址加载视图
	 * 
	 * @param url
	 *            语音地址
	 * @return 对应的view
	 */
	public View getItem(String url) {
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.chatting_item_msg_voice_left, null);
		
		aQuery = new AQuery(view);
		aQuery.id(R.id.iv_userhead).gone();
		aQuery.id(R.id.timeLayout).gone();
		aQuery.id(R.id.tv_username).gone();
		aQuery.id(R.id.iv_unread).gone();
		imageViewVoice = (ImageView)view
				.findViewById(R.id.inquirer_send_voice);
		imageViewVoice.setBackgroundResource(R.drawable.chatto2_voice_playing);
		// One object handles clicks for every bubble it builds, and tells them apart by the url
		// stored as each bubble's tag.
		aQuery.id(R.id.conLayout).clicked(this);
		aQuery.id(R.id.conLayout).tag(url);
		aQuery.id(R.id.inquirer_voicepath).tag(url);
		// prepare is synchronous and can block, so the duration is read on a separate thread.
		new Thread(){
			@Override
			public void run() {
				MediaPlayer mp = new MediaPlayer();
				try {
					mp.setDataSource(url);
					mp.prepare();//要捕捉这2个异常
					// getDuration is in milliseconds and integer division floors it; for example,
					// 2500 ms gives 2 seconds.
					int length = mp.getDuration()/1000;
					// The bubble view travels as msg.obj, so the handler updates the right bubble
					// even when several load at once.
					voiHandler.obtainMessage(0,length,0,view).sendToTarget();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					// Posted to voiHandler's (the UI) thread, on this item's own view.
					voiHandler.post(new Runnable() {
						public void run() {
							AQuery itemQuery = new AQuery(view);
							itemQuery.id(R.id.conLayout).clicked(null);
							itemQuery.id(R.id.inquirer_send_voice).background(R.drawable.novoice);
						}
					});
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if(mp!=null){
						// The player is released on every path, since it is used only to read the
						// duration.
						mp.release();
					}
				}
				
			}
		}.start();
		
		
		return view;
	}
	
	Handler voiHandler = new Handler(){
		public void handleMessage(Message msg) {
			int length = msg.arg1;
			View view = (View) msg.obj;
			View voiceView = view.findViewById(R.id.conLayout);
			TextView tv = (TextView) view.findViewById(R.id.inquirer_voice_text);
			// Lengths from 2 to 19 seconds set the minimum width to (length + 11) units of
			// INIT_VOICE_A_SECOND_WIDTH; for example, 5 s gives 16 units. 20 s or more uses
			// INIT_VOICE_MAX_WIDTH, and 0 or 1 s keep the layout's width.
			if (1 < length && length < 20) {
				voiceView
						.setMinimumWidth((length + 11) * StaticValueUtil.INIT_VOICE_A_SECOND_WIDTH);
			} else if (length >= 20) {
				voiceView
						.setMinimumWidth(StaticValueUtil.INIT_VOICE_MAX_WIDTH);
			}
			//时长不满一秒时显示1
			if (0 == length) {
				length = 1;
			}

			// The number of seconds is followed by a fixed suffix character.
			tv.setText(length + "\u301e");
		};
	};
	
	//单击时触发
	@Override
	public void onClick(View v) {
		// aQuery and imageViewVoice hold only the most recently built item, so a click acts on the
		// clicked bubble's own icon and on the path in its tag.
		ImageView imageViewVoice = (ImageView) v.findViewById(R.id.inquirer_send_voice);
		imageViewVoice.setTag(v.getTag());
		// The toggle depends on the shared RecoderVoiceForCollect state rather than on this
		// bubble, so tapping any bubble during playback calls stopMusic.
		if(RecoderVoiceForCollect.isPlaying()){
			RecoderVoiceForCollect.stopMusic(v.getTag().toString(),imageViewVoice);
		}else{
			RecoderVoiceForCollect.playMusic(v.getTag().toString(),imageViewVoice);
		}
	}
	
}
