package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom for the picture viewer: a double tap doubles the picture or puts it back, and a single tap
 * closes the viewer when it was opened by tapping a chat picture (isclick).
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	public static boolean isclick = false;
	private final GestureDetector detector;

	public PhotoViewAttacher(final Activity activity, final ImageView imageView) {
		detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles between 1× and 2×, and any scale above 1 goes back to 1.
				float scale = imageView.getScaleX() > 1f ? 1f : 2f;
				imageView.setScaleX(scale);
				imageView.setScaleY(scale);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (isclick) {
					// Reset before finishing, so a later viewer closes on a tap only if the chat
					// sets isclick again.
					isclick = false;
					activity.finish();
				}
				return true;
			}
		});
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
