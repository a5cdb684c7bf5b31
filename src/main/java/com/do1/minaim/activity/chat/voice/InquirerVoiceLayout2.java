/*
 * Builds a voice-message chat row and routes taps on it to the shared static player in
 * RecoderVoice. getItem picks the right or left layout by comparing the sender with the logged-in
 * user. It opens the clip once with a throwaway MediaPlayer to size the bubble and show its
 * length, and wires the avatar to a detail screen. The play view's plain tag carries an "own
 * message" Boolean; onClick copies it onto the image view because RecoderVoice reads it there to
 * choose left- or right-side drawables.
 */
package com.do1.minaim.activity.chat.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.StaticValueUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;

import java.io.IOException;

/**
 * Builds one chat row for a voice message and also serves as the play/stop click handler. The
 * aQuery and imageViewVoice fields are overwritten by every getItem call, so onClick reads the
 * tapped row's clip and image view from keyed tags on the clicked view.
 */
public class InquirerVoiceLayout2 implements View.OnClickListener{
	/**
	 * Used to inflate rows, start activities and call setCvo, so it must be a ChatBaseActivity or
	 * the cast in getItem throws.
	 */
	private Activity activity;
	private AQuery aQuery;
	private ImageView imageViewVoice;      //点击语音的imageview
	
	public InquirerVoiceLayout2(Activity act) {
		this.activity = act;
	};
	
	public View getItem(final ChatDataVO vo){
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView;
		boolean isMove=false;
		// A message counts as one's own only when the logged-in user id is non-null and equals the
		// sender id; anything else, including a null id, gets the left layout with isMove true.
		if (BaseActivity.uservo.userId !=null && BaseActivity.uservo.userId.equals(vo.userId)) {
			convertView = mInflater.inflate(R.layout.chatting_item_msg_voice_right, null);
		} else {
			convertView = mInflater.inflate(R.layout.chatting_item_msg_voice_left, null);
			isMove=true;
		}

		aQuery = new AQuery(convertView);		
		((ChatBaseActivity)activity).setCvo(vo);
		
		//点击语音操作效果
		imageViewVoice = (ImageView) convertView.findViewById(R.id.inquirer_send_voice);
		// The drawable matches the bubble side (chatto2 for others, chatto for self), the same
		// pairs RecoderVoice restores when playback ends.
		if(isMove){
			imageViewVoice.setBackgroundResource(R.drawable.chatto2_voice_playing);
		}else{
			imageViewVoice.setBackgroundResource(R.drawable.chatto_voice_playing);
		}
		// 标记是否为自己发送的语音
		aQuery.id(R.id.inquirer_play_voice).tag(!isMove);
		aQuery.id(R.id.inquirer_play_voice).clicked(this);
		View playView = aQuery.id(R.id.inquirer_play_voice).getView();
		if(playView != null){
			// Keyed tags bind this row's image and path to its own play view, since the aQuery and
			// imageViewVoice fields already point at the next row once another is built.
			playView.setTag(R.id.inquirer_send_voice, imageViewVoice);
			playView.setTag(R.id.inquirer_voicepath, vo.message);
		}
		aQuery.id(R.id.inquirer_voicepath).tag(vo.message);
		aQuery.id(R.id.tv_username).text(vo.userName);
		
		View v = aQuery.id(R.id.inquirer_voice_empty).getView();
		// Opened only to read the clip length; the finally block releases it on every path.
		MediaPlayer mp = new MediaPlayer();
		try {     		
   			mp.setDataSource(vo.message);
   			mp.prepare();
   			// Milliseconds are truncated to seconds: 4500 ms gives 4, so the bubble gets 4 *
   			// INIT_VOICE_A_SECOND_WIDTH; 0 or 1 second keeps the layout's own width and 20 or more
   			// is capped at INIT_VOICE_MAX_WIDTH.
   			int duration = mp.getDuration() / 1000;
			if(1 < duration && duration < 20){
				v.setMinimumWidth(duration * StaticValueUtil.INIT_VOICE_A_SECOND_WIDTH);
			}else if(duration >= 20){
				v.setMinimumWidth(StaticValueUtil.INIT_VOICE_MAX_WIDTH);
			}
			// Clips under a second, such as 800 ms, truncate to 0 and are shown as 1.
			if(duration == 0) duration = 1;
			aQuery.id(R.id.inquirer_voice_text).text(duration + "〞");
        } catch (IllegalArgumentException e) {            	
            e.printStackTrace();
        } catch (IllegalStateException e) {    
        	// Only IllegalStateException disables playback and shows the no-voice image; the other
        	// caught exceptions leave the row clickable with no length text.
        	aQuery.id(R.id.inquirer_play_voice).clicked(null);//声音加载不成功就不能点击播放了呀
        	aQuery.id(R.id.inquirer_send_voice).background(R.drawable.novoice);
            e.printStackTrace();
        } catch (IOException e) {            	
			e.printStackTrace();
		} finally {
			if(mp != null){
	        	mp.release();
			}
		}

		convertView.setTag(vo.cmdId);
		// other1 equal to "1" marks an important message, which shows its marker and widens the
		// content layout to at least IMP_WIDTH_FOR_DIALOG.
		if("1".equals(vo.other1)){
			aQuery.id(R.id.importantLayout).visible();
			//若为重要，应设置最小宽度
			View con = aQuery.id(R.id.conLayout).getView();
			if(con != null) con.setMinimumWidth(StaticValueUtil.IMP_WIDTH_FOR_DIALOG);
		}
		aQuery.id(R.id.loadImage).gone();
		aQuery.id(R.id.iv_unread).gone();
		//设置消息发送时间
		aQuery.id(R.id.inquirer_time_text).text(DateUtil.getDatestr(vo.createTime));
		//设置点击头像操作
		aQuery.id(R.id.iv_userhead).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen is opened through an intent action string supplied by
				// FriendsUtil, with the sender's id and name as extras.
				String detailAc = FriendsUtil.getInstance().getDetailActivity();
				Intent intent = new Intent(detailAc);
				intent.putExtra("userId", vo.userId); // 人员id
				intent.putExtra("personName", vo.userName); // 人员名称
				activity.startActivity(intent);
			}
		}); 
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getItem is a Boolean and prints as "true" or "false", so this check
		// passes unless the view's plain tag reads "-1".
		if(!"-1".equals(v.getTag() + "")){
			ImageView voiceView = (ImageView) v.getTag(R.id.inquirer_send_voice);
			String voicePath = v.getTag(R.id.inquirer_voicepath).toString();
			// Hands the own-message flag to the image view, where RecoderVoice's playMusic,
			// stopMusic and listeners read it.
			voiceView.setTag(v.getTag());
			// Any clip playing, from this row or another, goes through stopMusic: tapping the
			// playing row only stops it, and tapping a different row stops the current clip and
			// starts this one.
			if(RecoderVoice.isPlaying()){
				RecoderVoice.stopMusic(null ,voicePath, voiceView);
			}else{
				//点击语音
				RecoderVoice.playMusic(null,voicePath, voiceView);
			}
		}
	}

}
