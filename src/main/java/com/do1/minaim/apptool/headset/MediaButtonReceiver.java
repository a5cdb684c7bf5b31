package com.do1.minaim.apptool.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.do1.minaim.activity.chat.voice.RecoderVoice;

/**
 * The headset button while a chat is open: a press stops the voice message that is playing.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// A button click sends a down and then an up event. Acting on down only handles each click
		// once, and only while a voice is playing.
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && RecoderVoice.isPlaying()) {
			RecoderVoice.mediaPlayer.stop();
		}
	}
}
