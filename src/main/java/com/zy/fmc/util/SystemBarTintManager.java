package com.zy.fmc.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen, and fades it out while a video plays full screen.
 */
public class SystemBarTintManager {

	private final Window window;
	private boolean enabled;
	private int color = Color.BLACK;

	public SystemBarTintManager(Activity activity) {
		this.window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// Only a flag: the bar changes at the next setStatusBarTintResource or setStatusBarAlpha.
		this.enabled = enabled;
	}

	public void setStatusBarTintResource(int colorRes) {
		// Kept so later alpha changes scale this colour.
		color = window.getContext().getResources().getColor(colorRes);
		apply(color);
	}

	/** 1 shows the bar's colour, 0 makes it transparent. */
	public void setStatusBarAlpha(float alpha) {
		// Input is clamped to 0..1 and scales the colour's own alpha: 0.5 on an opaque colour
		// gives round(127.5) = 128.
		int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * Color.alpha(color));
		apply(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
	}

	private void apply(int barColor) {
		// setStatusBarColor exists from API 21; below that, or while disabled, the bar stays as it
		// is.
		if (enabled && Build.VERSION.SDK_INT >= 21) {
			// The translucent flag must be off and the background flag on, or the colour is not
			// drawn.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(barColor);
		}
	}
}
