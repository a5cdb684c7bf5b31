/*
 * Records AMR voice files and plays them with its own static MediaPlayer, separate from the chat
 * player in RecoderVoice. Neither class stops the other's player. Recording is per instance: start
 * creates a UUID-named file and stop returns its path. Playback always uses the left-side
 * (img2/chatto2) drawables. playMusic stores the tapped image in a static field that stopMusic and
 * the listeners act on, so they depend on an earlier playMusic.
 */
package com.do1.minaim.activity.chat.voice;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class RecoderVoiceForCollect {

	private MediaRecorder mMediaRecorder;
	private File mRecAudioFile;
	private String strTempFile = "recaudio_";
	private String path = SDCardUtil.getVoiceDir() + "/";
	/**
	 * One player for every row in this class, reset between clips and never released in the code
	 * shown.
	 */
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	public static boolean isPause = false;
	public static boolean isRecording = false;
	private static AnimationDrawable animationDrawable;// 播放动画
	private static ImageView imageViewVoice; // 点击语音的imageview
	
	/**
	 * Configures the recorder in MediaRecorder's required order, with output going to a new
	 * UUID-named .amr file.
	 */
	public void start() {
		try {
			File dir = new File(path);
			dir.mkdir();
			mRecAudioFile = new File(path + File.separator
					+ UUID.randomUUID().toString() + ".amr");
			mRecAudioFile.createNewFile();

			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike stop in RecoderVoice, the path is returned even when MediaRecorder.stop throws, so a
	 * recording stopped before any audio was captured still yields a path to an empty or partial
	 * file.
	 */
	public String stop() {
		String path = null;
		if (mRecAudioFile != null && mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// Released and nulled on every branch, so a second stop returns null.
			mMediaRecorder.release();
			mMediaRecorder = null;
			path = mRecAudioFile.getAbsolutePath();
		}
		return path;
	}

	/**
	 * Always uses the img2 animation, so playback itself does not need an own-message flag.
	 */
	private static void animation() {
			imageViewVoice.setBackgroundResource(R.drawable.img2_inquirer_playvoice);
		animationDrawable = (AnimationDrawable) imageViewVoice.getBackground();
		// A running animation means this tap stops playback and restores the static icon;
		// otherwise the animation starts.
		if (animationDrawable.isRunning()) {
			if (isPlaying())
				mediaPlayer.stop();
			animationDrawable.stop();
			imageViewVoice.setBackgroundResource(R.drawable.chatto2_voice_playing);
		} else {
			animationDrawable.start();
		}
	}

	/**
	 * 语音动画播放效果
	 * @param imageView
	 */
	public static void playMusic(String playPath, ImageView imageView) {
		// Set before animation() because that method reads the static field.
		imageViewVoice = imageView;
		animation();
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		mediaPlayer.setOnErrorListener(onErrorListener);
		try {
			if (isPlaying()) {
				mediaPlayer.stop();
			}
			// Returns the player to idle so setDataSource is legal; a synchronous prepare follows,
			// and its failures are only logged.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(playPath);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false);
			mediaPlayer.start();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tapping the row that is playing only stops it; tapping a different row stops the current
	 * clip and plays the new one.
	 */
	public static void stopMusic(String playPath, ImageView imageView) {
		if (isPlaying()) {
			mediaPlayer.reset();
			animationDrawable.stop();
			imageViewVoice.setBackgroundResource(R.drawable.chatto2_voice_playing);
		}
		if (imageViewVoice != imageView) {
			playMusic(playPath, imageView);
		}
	}

	public static boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	/**
	 * 播放完毕的监听事件
	 */
	private static MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			// Only restores the icon; nothing is broadcast on completion here.
			if (animationDrawable != null) {
				animationDrawable.stop();
				imageViewVoice.setBackgroundResource(R.drawable.chatto2_voice_playing);
			}
			Log.e("=============播放完毕=============");
		}
	};
	/**
	 * 播放失败的监听事件
	 */
	private static MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Resets the shared static player to idle so later playback can still use it.
			if (mp != null) {
				mp.reset();
			}
			if (animationDrawable != null) {
				animationDrawable.stop();
				// Unlike playback, the error path unboxes the image's tag as a Boolean, so it
				// relies on callers having set one.
				boolean isMyself = (Boolean) imageViewVoice.getTag();
				if (isMyself) {
					imageViewVoice
							.setBackgroundResource(R.drawable.chatto_voice_playing);
				} else {
					imageViewVoice
							.setBackgroundResource(R.drawable.chatto2_voice_playing);
				}
			}
			return false;
		}
	};
}
