/*
 * Makes a Button whose background, when set through setBackgroundDrawable, is wrapped in a
 * one-layer LayerDrawable that applies a lighting filter while pressed. The wrapper always reports
 * itself stateful, so the view passes it each drawable-state change. onStateChange then picks the
 * filter from the state array and restores full alpha before handing the states to LayerDrawable.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SimpleButton extends Button {

	public SimpleButton(Context context) {
		super(context);
	}

	public SimpleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setBackgroundDrawable(Drawable bg) {
		// Every non-null background set through this path is wrapped as the single layer of a stateful
		// drawable, so pressed tinting applies to any drawable.
		if (bg == null) {
			super.setBackgroundDrawable(null);
			return;
		}
		LayerDrawable layer = new SimpleButtonBackgroundDrawable(new Drawable[] { bg });
		super.setBackgroundDrawable(layer);
	}

	public class SimpleButtonBackgroundDrawable extends LayerDrawable {
		protected ColorFilter pressedFilter = new LightingColorFilter(-3355444, 1);
		protected int diabledAlpha = 100;
		protected int fullAlpha = 255;

		public SimpleButtonBackgroundDrawable(Drawable[] layers) {
			super(layers);
		}

		@Override
		public boolean isStateful() {
			return true;
		}

		@Override
		protected boolean onStateChange(int[] states) {
			// Scans the state set: a pressed entry anywhere sets the pressed filter and stops the
			// scan. Each non-pressed entry before it clears the filter, so an array without
			// pressed ends with no filter.
			for (int state : states) {
				if (state == android.R.attr.state_pressed) {
					setColorFilter(pressedFilter);
					break;
				}
				setColorFilter(null);
			}
			// Alpha is reset to 255 on every state change, whatever alpha was set on the wrapper
			// before.
			setAlpha(fullAlpha);
			return super.onStateChange(states);
		}

	}
}
