/*
 * Foreground music service that plays tracks from the play list held in UserConfigManager, either
 * from a finished download or streamed from its URL. Clients bind through AudioServiceBinder. The
 * notification's buttons send broadcasts, which the registered receiver routes to
 * handleCommandIntent. Starting playback first requests audio focus, and later focus changes pause
 * the PlayerManager or lower its volume. After the first play(int), a one-thread scheduler calls
 * run every 500 ms to post position and duration on EventBus, while the PlayerManager listener
 * posts prepared, error, completion and buffering events; updateNotification keeps the
 * notification's icon in step with playState.
 */
package com.zy.fmc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.activity.qiaowen.MediaPlayingActivity;
import com.zy.fmc.eventPost.NetFlowTipsEvent;
import com.zy.fmc.eventPost.PlayBufferEvent;
import com.zy.fmc.eventPost.PlayStateMsgEvent;
import com.zy.fmc.exercise.manager.PlayerManager;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements Runnable so that the scheduler created in play(int) can poll playback through run().
 */
public class MediaPlayService extends Service implements Runnable {
	public static final String CMD_PLAY_OR_PAUSE = "com.zy.ntf.play.pause";
	public static final String CMD_CLOSE = "com.zy.ntf.close";

	public static final String CMD_STOP = "com.zy.player.stop";
	public static final String CMD_PAUSE = "com.zy.player.pause";
	public static final String CMD_PLAY = "com.zy.player.play";
	public static final String CMD_PRE = "com.zy.player.pre";
	public static final String CMD_NEXT = "com.zy.player.next";

	public static final String CMD_SERVICE_STOP = "com.zy.mediaPlayerService.stop";

	private PlayerManager mPlayerManager = null;
	private UserConfigManager mUserConfigManager;
	/**
	 * This one event instance is reused for every state post, so any field not set before a post
	 * keeps its previous value.
	 */
	private PlayStateMsgEvent mPlayStateMsgEvent = new PlayStateMsgEvent();
	private PlayBufferEvent mPlayBufferEvent = new PlayBufferEvent();
	private ScheduledThreadPoolExecutor executor;
	/**
	 * True when the notification last drew the playing icon; run() uses it to redraw the
	 * notification only once on each switch into playing.
	 */
	private boolean isNtfPlay = false;
	// 0 = paused, 1 = playing, 2 = stopped
	private int playState = 2;
	private NotificationManager mNotificationManager;
	private PendingIntent pendIntent;
	private RemoteViews mRemoteViews;
	/**
	 * The same id is used by startForeground and by cancel, so both act on one notification.
	 */
	private int NOTIFICATION_ID = 0x10;
	private int bufferPercent = 0;
	private AudioManager mAudioManager;

	@Override
	public void onCreate() {
		super.onCreate();

		// The null check keeps an existing PlayerManager, and mAudioManager is fetched only
		// together with a new one.
		if (mPlayerManager == null) {
			mPlayerManager = new PlayerManager();
			mPlayerManager.setMediaPlayerListener(mMediaPlayerListener);
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mUserConfigManager = FrameworkApplication.getFmAppInstance()
				.getUserConfigManager();

		IntentFilter filter = new IntentFilter();
		filter.addAction(CMD_STOP);
		filter.addAction(CMD_PAUSE);
		filter.addAction(CMD_PLAY);
		filter.addAction(CMD_PRE);
		filter.addAction(CMD_NEXT);
		filter.addAction(CMD_SERVICE_STOP);
		filter.addAction(CMD_CLOSE);
		filter.addAction(CMD_PLAY_OR_PAUSE);
		// Registered here and unregistered in onDestroy, so broadcasts with these actions drive
		// playback even when no client is bound.
		registerReceiver(mPlayerCmdRecevier, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command rebuilds the notification views and, through updateNotification, puts
		// the service in the foreground.
		showNotification();
		return super.onStartCommand(intent, flags, startId);
	}

	public void play(int songId) {

		// The scheduler is created on the first play(int) only and lives until onDestroy; with one
		// thread, calls to run() never overlap.
		if (executor == null) {
			executor = new ScheduledThreadPoolExecutor(1);
			// 定时调度
			executor.scheduleAtFixedRate(this, 0, 500, TimeUnit.MILLISECONDS);
		}
		if (mPlayerManager != null) {
			int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
					// 采用音乐音频流
					AudioManager.STREAM_MUSIC,
					// 请求得到音频焦点
					AudioManager.AUDIOFOCUS_GAIN);
			// If focus is refused, the request is dropped without changing playState or the
			// notification.
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
				return;
			}
			if (mPlayerManager != null && mUserConfigManager != null) {
				Map<String, String> curMusicMap = mUserConfigManager
						.getMusicMapByIndex(songId);
				if (curMusicMap != null) {
					String url = curMusicMap.get("url");
					String resId = curMusicMap.get("uid");

					// The notification is redrawn before playback starts, so its title switches to
					// the new track at once while the icon still reflects the current playState.
					updateNotification();

					mPlayStateMsgEvent.setMsgType(3);
					EventBus.getDefault().post(mPlayStateMsgEvent);
					bufferPercent = 0;
					// When DLManager reports state 2 for the track's uid, the file at
					// dirPath/fileName is played and playState is set at once; otherwise the URL
					// is streamed and playState is left to onPrepared.
					if (DLManager.getInstance().queryDLState(resId) == 2) {
						DLInfo localInfo = DLManager.getInstance().queryDLInfo(
								resId);
						url = localInfo.dirPath + "/" + localInfo.fileName;
						mPlayerManager.playLocal(url);
						playState = 1;
						Log.w("xxa", "playUrl:" + url);
					} else {
						Log.w("xxa", "playUrl:" + url);
						mPlayerManager.playNet(this, url);
					}
				}
			}
		}
	}

	public void resume() {
		// A call made while already playing does nothing.
		if (mPlayerManager != null && !mPlayerManager.isPlaying()) {
			mPlayerManager.start();
		}

	}

	public void seekTo(int duration) {
		if (mPlayerManager != null) {
			mPlayerManager.seekTo(duration);
			// Seeking also resumes a paused track.
			resume();
		}
	}

	public boolean isPlaying() {
		if (mPlayerManager == null) {
			return false;
		}

		return mPlayerManager.isPlaying();
	}

	/**
	 * Resumes the loaded track rather than choosing one; it relies on onCreate having set
	 * mAudioManager.
	 */
	public void play() {
		int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
				// 采用音乐音频流
				AudioManager.STREAM_MUSIC,
				// 请求得到音频焦点
				AudioManager.AUDIOFOCUS_GAIN);
		if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
			return;
		}
		if (mPlayerManager != null) {
			mPlayerManager.start();
		}
		playState = 1;
	}

	public void pause() {
		if (mPlayerManager != null) {
			mPlayerManager.pause();
		}

		// Only pause redraws the notification here; stop leaves it as it is.
		playState = 0;
		updateNotification();
	}

	public void stop() {
		if (mPlayerManager != null) {
			// Stopping releases the player rather than pausing it.
			mPlayerManager.release();
		}
		playState = 2;
	}

	public void playPrevious() {
		if (mUserConfigManager != null) {
			int index = mUserConfigManager.preMusic();
			// A negative index leaves playback unchanged.
			if (index >= 0) {
				play(index);
			}
		}
	}

	public void playNext() {
		if (mUserConfigManager != null) {
			int index = mUserConfigManager.nextMusic();
			if (index >= 0) {
				play(index);
			}
		}
	}

	public int getCurIndex() {
		if (mUserConfigManager != null) {
			return mUserConfigManager.getCurMusicIndex();
		}
		// 0 is returned when no UserConfigManager is available.
		return 0;
	}

	public int getPlayState() {
		return playState;
	}

	public int getCurrentPosition() {
		// This getter and getDuration read the player directly and rely on onCreate having created
		// it.
		return mPlayerManager.getCurrentPosition();
	}

	public int getDuration() {
		return mPlayerManager.getDuration();
	}

	public String getSongName() {
		Map<String, String> curMusicMap = mUserConfigManager.getCurMusicMap();
		String songName = "";
		// With no current track, the name is the empty string.
		if (curMusicMap != null) {
			String titleName = curMusicMap.get("name");
			songName += titleName;

		}
		return songName;
	}

	public int getBufferPercent() {
		return bufferPercent;
	}

	public class AudioServiceBinder extends Binder {
		public MediaPlayService getService() {
			return MediaPlayService.this;
		}
	}

	private void handleCommandIntent(Intent intent) {
		String action = intent.getAction();
		// Stop and pause post msgType 2 and 0 themselves; the play actions rely on the listener
		// and the 500 ms poll to report state.
		switch (action) {
		case CMD_STOP:
			stop();
			mPlayStateMsgEvent.setMsgType(2);
			EventBus.getDefault().post(mPlayStateMsgEvent);
			break;
		case CMD_PAUSE:
			pause();
			mPlayStateMsgEvent.setMsgType(0);
			EventBus.getDefault().post(mPlayStateMsgEvent);
			break;
		case CMD_PLAY:
			play();
			break;
		case CMD_PRE:
			playPrevious();
			break;
		case CMD_NEXT:
			playNext();
			break;
		// Service-stop and close both remove the notification and leave the foreground state
		// before the service stops itself.
		case CMD_SERVICE_STOP:
			cancelNotification();
			stopSelf();
			break;
		case CMD_PLAY_OR_PAUSE:
			// Toggles on the player's real state rather than on playState.
			if (isPlaying()) {
				pause();
				mPlayStateMsgEvent.setMsgType(0);
				EventBus.getDefault().post(mPlayStateMsgEvent);
			} else {
				play();
			}
			break;
		case CMD_CLOSE:
			cancelNotification();
			stopSelf();
			break;
		}
	}

	private BroadcastReceiver mPlayerCmdRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleCommandIntent(intent);
		}
	};

	private PlayerManager.MediaPlayerListener mMediaPlayerListener = new PlayerManager.MediaPlayerListener() {

		@Override
		public void onPrepared() {
			// A prepared track is started at once, so streamed playback begins here and not in
			// play(int).
			bufferPercent = 0;
			mPlayerManager.start();
			playState = 1;
			EventBus.getDefault().post(new NetFlowTipsEvent());
		}

		@Override
		public void onError(String msg) {
			playState = 2;
			mPlayStateMsgEvent.setMsgType(2);
			EventBus.getDefault().post(mPlayStateMsgEvent);
			updateNotification();
		}

		@Override
		public void onComplete() {
			// While the player is still prepared, a last progress event with position equal to
			// duration is posted first, so listeners see progress reach the end before the stop
			// message.
			if (mPlayerManager.isPrepared()) {
				mPlayStateMsgEvent.setMsgType(1);
				mPlayStateMsgEvent.setCurPosTime(mPlayerManager.getDuration());
				mPlayStateMsgEvent.setTotalTime(mPlayerManager.getDuration());
				EventBus.getDefault().post(mPlayStateMsgEvent);
			}
			playState = 2;
			mPlayStateMsgEvent.setMsgType(2);
			EventBus.getDefault().post(mPlayStateMsgEvent);
			updateNotification();
		}

		@Override
		public void onBufferingUpdate(int percent) {
			int duration = getDuration();
			// Buffer updates are ignored until the duration is known, that is, above 0.
			if (duration > 0) {
				bufferPercent = percent;
				mPlayBufferEvent.setMsgType(1);
				mPlayBufferEvent.setPercent(percent);
				mPlayBufferEvent.setTotalTime(duration);
				EventBus.getDefault().post(mPlayBufferEvent);
			}
		}
	};

	AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				// 获得音频焦点
				if (mPlayerManager != null) {
					mPlayerManager.setVolume(1.0f, 1.0f);
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				// 被其他APP长期占用焦点
				if (mPlayerManager != null && mPlayerManager.isPlaying()) {
					MediaPlayService.this.pause();
					playState = 0;
					mPlayStateMsgEvent.setMsgType(0);
					EventBus.getDefault().post(mPlayStateMsgEvent);
					updateNotification();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// 被其他APP暂时占用焦点
				MediaPlayService.this.pause();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// 临时占用焦点，降低自己的音量
				if (mPlayerManager != null) {
					// Ducking halves both channels; AUDIOFOCUS_GAIN restores them to full volume.
					mPlayerManager.setVolume(0.5f, 0.5f);
				}
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private AudioServiceBinder mBinder = new AudioServiceBinder();

	@Override
	public void run() {
		// Example: every 500 ms while playing, msgType 1 is posted with position and duration; the
		// first tick after a switch to playing also redraws the notification, because isNtfPlay is
		// still false.
		if (mPlayerManager != null && mPlayerManager.isPlaying()) {
			playState = 1;
			if (!isNtfPlay) {
				updateNotification();
			}
			mPlayStateMsgEvent.setMsgType(1);
			mPlayStateMsgEvent.setCurPosTime(mPlayerManager
					.getCurrentPosition());
			mPlayStateMsgEvent.setTotalTime(mPlayerManager.getDuration());
			EventBus.getDefault().post(mPlayStateMsgEvent);
		} else {
			// Reset so that the next tick that finds the player playing redraws the notification.
			isNtfPlay = false;
		}
	}

	private void showNotification() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(getApplicationContext(), MediaPlayingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras.
		pendIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mRemoteViews = new RemoteViews(getPackageName(), R.layout.player_notification);
		Intent playPauseIntent = new Intent(CMD_PLAY_OR_PAUSE);
		// All four buttons use request code 0, but their actions differ, so each button gets its
		// own PendingIntent.
		PendingIntent playPIntent = PendingIntent.getBroadcast(this, 0, playPauseIntent, 0);
		mRemoteViews.setOnClickPendingIntent(R.id.ntfPlayBtnId, playPIntent);

		Intent nextIntent = new Intent(CMD_NEXT);
		PendingIntent nextPIntent = PendingIntent.getBroadcast(this, 0, nextIntent, 0);
		mRemoteViews.setOnClickPendingIntent(R.id.ntfNextBtnId, nextPIntent);

		Intent preIntent = new Intent(CMD_PRE);
		PendingIntent prePIntent = PendingIntent.getBroadcast(this, 0, preIntent, 0);
		mRemoteViews.setOnClickPendingIntent(R.id.ntfPreBtnId, prePIntent);

		Intent closeIntent = new Intent(CMD_CLOSE);
		PendingIntent closePIntent = PendingIntent.getBroadcast(this, 0, closeIntent, 0);
		mRemoteViews.setOnClickPendingIntent(R.id.ntfCloseBtnId, closePIntent);

		updateNotification();
	}

	private void updateNotification() {
		// Nothing is shown before showNotification has built the views or after cancelNotification
		// has cleared them.
		if (mRemoteViews != null) {
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.contentIntent = pendIntent;
			notification.contentView = mRemoteViews;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			mRemoteViews.setImageViewResource(R.id.ntfImgId,
					R.drawable.ic_launcher);
			mRemoteViews.setTextViewText(R.id.ntfTitleId, getSongName());
			mRemoteViews.setTextViewText(R.id.ntfContentId, "");
			// Only playState 1 draws ntf_play; paused and stopped both draw ntf_pause.
			if (playState != 0 && playState != 2) {
				isNtfPlay = true;
				mRemoteViews.setImageViewResource(R.id.ntfPlayBtnId,
						R.drawable.ntf_play);
			} else {
				isNtfPlay = false;
				mRemoteViews.setImageViewResource(R.id.ntfPlayBtnId,
						R.drawable.ntf_pause);
			}

			// startForeground runs on each redraw and posts the updated notification under the
			// same id.
			startForeground(NOTIFICATION_ID, notification);
		}
	}

	private void cancelNotification() {
		stopForeground(true);
		mNotificationManager.cancel(NOTIFICATION_ID);
		// Cleared so that later updateNotification calls cannot bring the notification back until
		// a new start command arrives.
		mRemoteViews = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Focus is abandoned, the player released, the poller shut down and the receiver
		// unregistered, so nothing calls back into the destroyed service.
		mAudioManager.abandonAudioFocus(audioFocusChangeListener);
		if (mPlayerManager != null) {
			mPlayerManager.release();
		}
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		stopForeground(true);
		if (mPlayerCmdRecevier != null) {
			unregisterReceiver(mPlayerCmdRecevier);
		}
	}

}
