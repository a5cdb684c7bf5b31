/*
 * Builds its views in code: a title strip at the top, and a bottom row with play/pause, a seek
 * bar, a time label and a full-screen button, both on translucent black. Nothing happens until
 * VideoView.setMediaController hands it the player through setVideoView. After that, the buttons
 * drive the player and update copies the player's state into the views. While the video plays,
 * update posts the refresher every 500 ms, which keeps the position and the seek bar moving.
 * toggle is called on each tap and shows or hides the bar and the title together.
 */
package com.zy.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The bar over the video: its title, play/pause, the position and a seek bar, and full screen.
 * Tapping the video shows or hides it.
 */
public class VideoMediaController extends FrameLayout {

	/**
	 * This is the refresher's polling interval, in milliseconds, while the video plays.
	 */
	private static final long REFRESH_MS = 500;

	private final TextView titleView;
	private final TextView playButton;
	private final TextView timeView;
	private final SeekBar seekBar;
	private final TextView scaleButton;
	private final View bar;
	private VideoView videoView;

	/**
	 * run calls update, which itself reposts the refresher while playing. When playback stops,
	 * neither update nor run posts again, so the polling ends.
	 */
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			update();
			if (videoView != null && videoView.isPlaying()) {
				postDelayed(this, REFRESH_MS);
			}
		}
	};

	public VideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		LinearLayout controls = new LinearLayout(context);
		controls.setGravity(Gravity.CENTER_VERTICAL);
		controls.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		playButton = button(context, "播放");
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no player attached yet, a tap on this button does nothing.
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
					} else {
						videoView.start();
					}
				}
			}
		});
		controls.addView(playButton);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// fromUser skips the changes that update makes with setProgress, so the periodic
				// refresh never causes a seek. Progress is in milliseconds, because update sets
				// the seek bar's max to the duration.
				if (fromUser && videoView != null) {
					videoView.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// A width of 0 with weight 1 lets the seek bar take all the row's width left over by the
		// buttons and the time label.
		controls.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		timeView = new TextView(context);
		timeView.setTextColor(Color.WHITE);
		controls.addView(timeView);
		scaleButton = button(context, "全屏");
		scaleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView != null) {
					videoView.setFullscreen(!videoView.isFullscreen());
				}
			}
		});
		controls.addView(scaleButton);
		bar = controls;
		addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private static TextView button(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		// The 8 dp padding becomes, for example, 16 px at density 2.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	/**
	 * VideoView.setMediaController calls this. The immediate update syncs the labels and the seek
	 * bar with the player's current state.
	 */
	void setVideoView(VideoView videoView) {
		this.videoView = videoView;
		update();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** Shows or hides the bar. */
	void toggle() {
		// The bar and the title always get the same value, so they stay shown or hidden together.
		int visibility = bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		bar.setVisibility(visibility);
		titleView.setVisibility(visibility);
	}

	/** Shows the player's state now, and keeps doing so while it plays. */
	void update() {
		if (videoView == null) {
			return;
		}
		boolean playing = videoView.isPlaying();
		playButton.setText(playing ? "暂停" : "播放");
		scaleButton.setText(videoView.isFullscreen() ? "退出全屏" : "全屏");
		// Negative values are clamped to 0, because the framework player reports -1 before it is
		// prepared.
		int duration = Math.max(videoView.getDuration(), 0);
		int position = Math.max(videoView.getCurrentPosition(), 0);
		seekBar.setMax(duration);
		seekBar.setProgress(position);
		timeView.setText(time(position) + "/" + time(duration));
		// Any pending refresh is cleared first, and a new one is posted only while playing. When
		// paused, no further refresh is queued.
		removeCallbacks(refresher);
		if (playing) {
			postDelayed(refresher, REFRESH_MS);
		}
	}

	private static String time(int ms) {
		// For example, 125000 ms gives 125 s and then "02:05". Minutes are not capped at 60, so
		// 3725 s shows as "62:05".
		int s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
