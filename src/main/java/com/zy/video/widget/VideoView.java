/*
 * Extends the framework VideoView and routes its media-player events to two optional listeners: a
 * VideoViewCallback and the VideoMediaController bar. The MediaPlayer is kept from onPrepared so
 * that start and pause can pass it to the callback. Completion is intercepted so the bar refreshes
 * before the client's own listener runs. setOnCompletionListener stores that client listener
 * rather than handing it to the framework. Full screen is a flag here, and it is applied to the
 * hosting activity's orientation and window flags.
 */
package com.zy.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * The Qiaowen video player: plays a file or stream, drives its control bar, goes full screen
 * (landscape) and back, and tells the screen about starts, pauses, buffering and the switch.
 */
public class VideoView extends android.widget.VideoView {

	/** What the player tells its screen. */
	public interface VideoViewCallback {
		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);
	}

	private VideoViewCallback callback;
	private VideoMediaController controller;
	/**
	 * This stays null until onPrepared, so a start or pause before then passes null to the
	 * callback.
	 */
	private MediaPlayer mediaPlayer;
	private MediaPlayer.OnCompletionListener completionListener;
	private boolean fullscreen;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer = mp;
				if (controller != null) {
					controller.update();
				}
			}
		});
		setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Only buffering start and end are forwarded. Returning false leaves the info
				// unhandled for the framework.
				if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					callback.onBufferingStart(mp);
				} else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					callback.onBufferingEnd(mp);
				}
				return false;
			}
		});
		// This calls super because the override below only records the client's listener. That
		// keeps this internal listener registered with the framework.
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (controller != null) {
					controller.update();
				}
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				}
			}
		});
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		// Because the listener is only stored here, a client listener can never displace the
		// internal one that refreshes the bar.
		completionListener = listener;
	}

	/** Joins the control bar to this player. */
	public void setMediaController(VideoMediaController controller) {
		this.controller = controller;
		// This links the two both ways. controller must not be null, since it is dereferenced
		// here.
		controller.setVideoView(this);
	}

	@Override
	public void start() {
		// super runs first so that the callback and the bar's update see the player after the
		// state change.
		super.start();
		if (callback != null) {
			callback.onStart(mediaPlayer);
		}
		if (controller != null) {
			controller.update();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (callback != null) {
			callback.onPause(mediaPlayer);
		}
		if (controller != null) {
			controller.update();
		}
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	/** Full screen turns the screen to landscape and hides the status bar; off turns it back. */
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		// Only an Activity context gets the orientation and window changes. Otherwise just the
		// flag changes and the listeners are told.
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			// Turning full screen off forces portrait; it does not restore the earlier
			// orientation.
			activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (fullscreen) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		if (callback != null) {
			callback.onScaleChange(fullscreen);
		}
		if (controller != null) {
			controller.update();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The bar toggles when the finger lifts. Returning true for every event claims
		// ACTION_DOWN, which a view needs to do to receive the rest of the gesture, including
		// ACTION_UP.
		if (ev.getAction() == MotionEvent.ACTION_UP && controller != null) {
			controller.toggle();
		}
		return true;
	}
}
