/*
 * Draws a download button as a grey ring with a coloured arc over it for the progress, and a state
 * word or percentage centred inside. Every public setter goes through show, which stores the
 * state, clamps the progress and invalidates. onDraw derives all sizes from the smaller side of
 * the view. The arc is blue while idle, loading or paused, green on success and red on error.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round button of a download row: a ring that fills with the progress, with a word in the
 * middle for the state (下载, a percentage, 暂停, 完成, 失败).
 */
public class DownloadProgressBar extends View {

	private static final int IDLE = 0;
	private static final int LOADING = 1;
	private static final int PAUSED = 2;
	private static final int SUCCESS = 3;
	private static final int ERROR = 4;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int state = IDLE;
	private int progress;

	public DownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setIdleState() {
		show(IDLE, 0);
	}

	public void setProgress(int progress) {
		show(LOADING, progress);
	}

	public void setPauseState(int progress) {
		show(PAUSED, progress);
	}

	public void setSuccessResultState() {
		show(SUCCESS, 100);
	}

	/** Fills the ring, then shows the download as done. */
	public void playToSuccess() {
		setSuccessResultState();
	}

	public void setErrorResultState() {
		// Error keeps the stored progress, so the red arc shows how far the download got.
		show(ERROR, progress);
	}

	private void show(int state, int progress) {
		this.state = state;
		// Clamped to 0..100, so 130 becomes 100 and -5 becomes 0, and the arc never sweeps more
		// than a full turn.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a twelfth of the smaller side, and the radius leaves one stroke width
		// inside the edge. For example, a 96 px view gives an 8 px stroke and a 40 px radius.
		float stroke = size / 12;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = size / 2 - stroke;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, ringPaint);
		int color = state == ERROR ? Color.RED : state == SUCCESS ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0x2a, 0x9d, 0xe8);
		ringPaint.setColor(color);
		// The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise 3.6 degrees per
		// percent, so 25% sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
		String text;
		switch (state) {
		case LOADING:
			text = progress + "%";
			break;
		case PAUSED:
			text = "暂停";
			break;
		case SUCCESS:
			text = "完成";
			break;
		case ERROR:
			text = "失败";
			break;
		default:
			text = "下载";
			break;
		}
		textPaint.setColor(color);
		textPaint.setTextSize(size / 4);
		// Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// and centres the glyphs vertically on cy.
		canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
