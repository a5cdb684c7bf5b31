package com.zy.fmc.exercise.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * One media player for a service: local files play at once, streams are prepared in the
 * background and reported to the listener when ready.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	/** What the player reports. */
	public interface MediaPlayerListener {
		void onPrepared();

		void onError(String msg);

		void onComplete();

		void onBufferingUpdate(int percent);
	}

	private MediaPlayer player;
	private MediaPlayerListener listener;
	private boolean prepared;

	public void setMediaPlayerListener(MediaPlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Made on first use and again after release; all four callbacks point back to this object.
	 */
	private MediaPlayer player() {
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnBufferingUpdateListener(this);
		}
		return player;
	}

	/** Plays a local file from its start. */
	public void play(File file) {
		playLocal(file.getAbsolutePath());
	}

	/** Plays a local file from its start. */
	public void playLocal(String path) {
		MediaPlayer p = player();
		// reset puts the player back in the idle state, so a new data source can be set even while
		// a track plays.
		p.reset();
		prepared = false;
		try {
			p.setDataSource(path);
			// prepare blocks the calling thread until the file is ready, which suits local files
			// but not streams.
			p.prepare();
			prepared = true;
			p.start();
		} catch (IOException e) {
			// On failure prepared stays false, so start, seekTo and the position reads do nothing.
			failed("cannot play " + path + ": " + e.getMessage());
		}
	}

	/** Prepares a stream; the listener is told when it can start. */
	public void playNet(Context context, String url) {
		setDataSource(context, url);
	}

	/** Prepares a file or stream by its uri; the listener is told when it can start. */
	public void setDataSource(Context context, String uri) {
		MediaPlayer p = player();
		p.reset();
		prepared = false;
		try {
			p.setDataSource(context, Uri.parse(uri));
			// prepared turns true only in onPrepared, when the background preparation ends.
			p.prepareAsync();
		} catch (IOException e) {
			failed("cannot open " + uri + ": " + e.getMessage());
		}
	}

	private void failed(String msg) {
		if (listener != null) {
			listener.onError(msg);
		}
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlaying() {
		// prepared guards each call, so nothing is asked of a player that is idle or in error.
		return player != null && prepared && player.isPlaying();
	}

	public void start() {
		if (player != null && prepared) {
			player.start();
		}
	}

	public void pause() {
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void seekTo(int msec) {
		if (player != null && prepared) {
			player.seekTo(msec);
		}
	}

	public void setVolume(float left, float right) {
		if (player != null) {
			player.setVolume(left, right);
		}
	}

	/** Position in ms, 0 when nothing is prepared. */
	public int getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : 0;
	}

	/** Length in ms, 0 when nothing is prepared. */
	public int getDuration() {
		return player != null && prepared ? player.getDuration() : 0;
	}

	/** Stops and forgets the current track. */
	public void reset() {
		prepared = false;
		if (player != null) {
			player.reset();
		}
	}

	/** Frees the player; a later play makes a new one. */
	public void release() {
		prepared = false;
		if (player != null) {
			// Set to null so player() builds a new instance; a released MediaPlayer cannot be used
			// again.
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onComplete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		failed("media error " + what + "/" + extra);
		// Returning true marks the error as handled, so onCompletion is not called after it.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (listener != null) {
			listener.onBufferingUpdate(percent);
		}
	}
}
