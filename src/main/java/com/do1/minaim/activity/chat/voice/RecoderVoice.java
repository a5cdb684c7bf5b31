/*
 * Records microphone audio to AMR files and plays voice clips with a single static MediaPlayer,
 * animating the tapped row's image while it plays. Each instance owns its recorder: start creates
 * a UUID-named file in the voice directory and stop returns its path. Playback is static:
 * playMusic stores the tapped image in a shared field that stopMusic and both listeners later act
 * on, so stopMusic and the listeners depend on an earlier playMusic. The image's tag must be a
 * Boolean own-message flag, which picks left- or right-side drawables. When a clip finishes, the
 * completion listener broadcasts an app-specific action.
 */
package com.do1.minaim.activity.chat.voice;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.session.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecoderVoice {

	/**
	 * Created by start and released and nulled by stop, so each recording needs a fresh start.
	 */
	private MediaRecorder mMediaRecorder;
	private File mRecAudioFile;
	private String strTempFile = "recaudio_";
	private String path = SDCardUtil.getVoiceDir() + "/";
	/**
	 * One player is shared by every row and every instance; the code shown resets it between clips
	 * and never releases it.
	 */
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	private static ChatDataVO chatvo;

	private static List<ImageView> imageList = new ArrayList<ImageView>();
	public static boolean isPause = false;
	public static boolean isRecording = false;
	/**
	 * Both this and imageViewVoice refer to the row passed most recently to playMusic.
	 */
	private static AnimationDrawable animationDrawable;// 播放动画
	private static ImageView imageViewVoice; // 点击语音的imageview

	/**
	 * The recorder is configured in the order MediaRecorder requires (source, format, encoder,
	 * output file, prepare, start); mkdir creates only the last directory level.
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
	 * Returns the absolute path of the last recorded file, or null if start never created one.
	 * mRecAudioFile is not cleared; a second stop finds the recorder already nulled and returns null.
	 */
	public String stop() {
		String path = null;
		if (mRecAudioFile != null && mMediaRecorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when no audio was captured, for
				// example when stopped right after start, and the path then stays null.
				mMediaRecorder.stop();
				path = mRecAudioFile.getAbsolutePath();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// Released even after a failed stop, so the recorder is never left open.
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		return path;
	}

	/***
	 * 动画
	 * @param isMyself
	 */
	private static void animation(boolean isMyself) {
		if (imageList.size() > 0) {
			for (ImageView image : imageList) {
				if (image.getBackground() instanceof AnimationDrawable) {
					AnimationDrawable animationD = (AnimationDrawable) image
							.getBackground();
					animationD.stop();
				}
				if (isMyself) {
					image.setBackgroundResource(R.drawable.chatto_voice_playing);
				} else {
					image.setBackgroundResource(R.drawable.chatto2_voice_playing);
				}
			}
		}
		// Own messages use the img_ play animation and others the img2_ one.
		if (isMyself) {
			imageViewVoice
					.setBackgroundResource(R.drawable.img_inquirer_playvoice);
		} else {
			imageViewVoice
					.setBackgroundResource(R.drawable.img2_inquirer_playvoice);
		}
		// The cast requires these play resources to be animation drawables.
		animationDrawable = (AnimationDrawable) imageViewVoice.getBackground();
		// If this animation is already running, the tap acts as a stop: playback halts and the
		// static icon returns.
		if (animationDrawable.isRunning()) {
			if (isPlaying())
				mediaPlayer.stop();
			animationDrawable.stop();
			if (isMyself) {
				imageViewVoice
						.setBackgroundResource(R.drawable.chatto_voice_playing);
			} else {
				imageViewVoice
						.setBackgroundResource(R.drawable.chatto2_voice_playing);
			}
		} else {
			animationDrawable.start();
		}
	}

	/**
	 * 语音动画播放效果
	 * @param imageView
	 */
	public static void playMusic(ChatDataVO cdvo, String playPath, ImageView imageView) {
		chatvo = cdvo;
		imageViewVoice = imageView;
		// The tag is unboxed, so a missing or non-Boolean tag throws before playback starts.
		boolean isMyself = (Boolean) imageView.getTag();
		animation(isMyself);
		// Listeners are set again on every call.
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		mediaPlayer.setOnErrorListener(onErrorListener);
		try {
			if (isPlaying()) {
				mediaPlayer.stop();
			}
			// reset returns the player to idle from any state, which setDataSource requires.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(playPath);
			// prepare is synchronous and blocks the calling thread until the file is ready;
			// failures are only logged.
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

	public static void stopMusic(ChatDataVO cdvo, String playPath, ImageView imageView) {
		// The side comes from the tapped image, but the icon is restored on the row that was
		// playing.
		boolean isMyself = (Boolean) imageView.getTag();
		if (isPlaying()) {
			mediaPlayer.reset();
			animationDrawable.stop();
			if (isMyself) {
				imageViewVoice
						.setBackgroundResource(R.drawable.chatto_voice_playing);
			} else {
				imageViewVoice
						.setBackgroundResource(R.drawable.chatto2_voice_playing);
			}
		}
		// Compares by identity: tapping the playing row only stops it; for a different row,
		// playback restarts on the new clip.
		if (imageViewVoice != imageView) {
			playMusic(cdvo, playPath, imageView);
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
			// Restores the static icon, then broadcasts appId plus
			// "_com.do1.minaim.CHAT_VOICE_ACTION" through the image's context so the app can react
			// when a clip ends.
			if (animationDrawable != null) {
				animationDrawable.stop();
				boolean isMyself = (Boolean) imageViewVoice.getTag();
				if (isMyself) {
					imageViewVoice //动画
							.setBackgroundResource(R.drawable.chatto_voice_playing);
				} else {
					imageViewVoice
							.setBackgroundResource(R.drawable.chatto2_voice_playing);
				}
			}

			Log.e("=============播放完毕=============");

			Intent push = new Intent();
			push.setAction(SessionManager.appId
					+ "_com.do1.minaim.CHAT_VOICE_ACTION");
			imageViewVoice.getContext().sendBroadcast(push);
		}
	};
	/**
	 * 播放失败的监听事件
	 */
	private static MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// The player is the shared static one, so it is reset rather than released to keep it
			// usable. Returning false lets the completion listener run as well.
			if (mp != null) {
				mp.reset();
			}
			// Restores the row's icon after the player has been reset.
			if (animationDrawable != null) {
				animationDrawable.stop();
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
