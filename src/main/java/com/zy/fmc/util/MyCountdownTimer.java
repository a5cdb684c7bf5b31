package com.zy.fmc.util;

import android.os.CountDownTimer;

/**
 * A countdown that also reports how far it has gone, in percent (the wait before another SMS
 * code can be asked for).
 */
public abstract class MyCountdownTimer {

	private final long millisInFuture;
	private final CountDownTimer timer;

	public MyCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Percent of time gone: 60000 ms in all with 45000 left gives 25. A zero length
				// counts as done and avoids dividing by zero.
				int percent = millisInFuture == 0 ? 100
						: (int) ((MyCountdownTimer.this.millisInFuture - millisUntilFinished) * 100 / MyCountdownTimer.this.millisInFuture);
				MyCountdownTimer.this.onTick(millisUntilFinished, percent);
			}

			@Override
			public void onFinish() {
				MyCountdownTimer.this.onFinish();
			}
		};
	}

	/**
	 * start and cancel are final so a subclass cannot bypass the inner timer.
	 */
	public final void start() {
		timer.start();
	}

	public final void cancel() {
		timer.cancel();
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
