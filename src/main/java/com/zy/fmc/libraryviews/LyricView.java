/*
 * Parses .lrc text into parallel lists of start times and lines, sorted by time, and draws them
 * centred on the current line. setCurrentTimeMillis moves the current line by a linear scan. A
 * line with several leading time tags yields one entry per tag, so a repeated chorus appears at
 * each of its times. A tap is mapped back to a line index with the same spacing onDraw uses, and
 * is reported only when playable and a listener is set. When there are no lines, the hint text is
 * drawn alone in the middle.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lyrics of the playing audio from an .lrc file ("[mm:ss.xx]line"): the line being sung is
 * in the middle and highlighted; tapping a line (while playable) asks to play from it.
 */
public class LyricView extends View {

	/** Told the time (ms) and text of the line the user tapped. */
	public interface OnPlayerClickListener {
		void onPlayerClicked(long progress, String content);
	}

	/**
	 * Matches tags such as [01:23.45], [1:2] or [01:23:456]; group 3 is the optional one- to
	 * three-digit fraction.
	 */
	private static final Pattern TIME = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

	/**
	 * times and lines are parallel lists: entry i of one belongs to entry i of the other, and both
	 * run in ascending time.
	 */
	private final List<Long> times = new ArrayList<Long>();
	private final List<String> lines = new ArrayList<String>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String hint = "";
	private int current = -1;
	private float lineSpace;
	private boolean playable;
	private OnPlayerClickListener listener;

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
	}

	public void setOnPlayerClickListener(OnPlayerClickListener listener) {
		this.listener = listener;
	}

	/** Space between lines, in dp. */
	public void setLineSpace(float dp) {
		lineSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		invalidate();
	}

	/** Text size, in sp. */
	public void setTextSize(float sp) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setPlayable(boolean playable) {
		this.playable = playable;
	}

	/** Drops the lyrics and shows the text instead. */
	public void reset(String text) {
		times.clear();
		lines.clear();
		current = -1;
		hint = text == null ? "" : text;
		invalidate();
	}

	/** Reads the lyrics from an .lrc file; a null or unreadable file leaves none. */
	public void setLyricFile(File file, String charset) {
		// A file that does not exist returns below with an empty hint, so the view draws nothing.
		reset(file == null ? "暂无歌词" : "");
		if (file == null || !file.exists()) {
			return;
		}
		List<long[]> order = new ArrayList<long[]>();
		List<String> texts = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset == null ? "UTF-8" : charset));
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = TIME.matcher(line);
				int end = 0;
				List<Long> lineTimes = new ArrayList<Long>();
				// Only tags at the start of the line, back to back, count. The m.start() == end
				// test stops at the first gap, so a tag later in the line stays part of the text.
				while (m.find() && m.start() == end) {
					long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
					if (m.group(3) != null) {
						// The fraction is padded to milliseconds: "45" becomes "450", "5" becomes
						// "500", and "456" stays 456. So [01:23.45] gives 60000 + 23000 + 450 =
						// 83450 ms.
						String frac = (m.group(3) + "00").substring(0, 3);
						ms += Long.parseLong(frac);
					}
					lineTimes.add(ms);
					end = m.end();
				}
				for (Long t : lineTimes) {
					// Each pair is {time, index into texts}; the text is added once per tag so
					// every pair has its own entry.
					order.add(new long[] { t, texts.size() });
					texts.add(line.substring(end).trim());
				}
			}
			reader.close();
		} catch (Exception e) {
			// Lines read before the failure are still sorted and kept below; the hint only shows
			// if none were read.
			hint = "暂无歌词";
		}
		// Sorts by time. Collections.sort is stable, so lines with equal times keep their file
		// order.
		Collections.sort(order, new java.util.Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return a[0] < b[0] ? -1 : a[0] > b[0] ? 1 : 0;
			}
		});
		for (long[] o : order) {
			times.add(o[0]);
			lines.add(texts.get((int) o[1]));
		}
		if (lines.isEmpty() && hint.length() == 0) {
			hint = "暂无歌词";
		}
		invalidate();
	}

	/** Moves the highlight to the line sung at the time. */
	public void setCurrentTimeMillis(int time) {
		int index = -1;
		// Finds the last line whose start is at or before the time, or -1 before the first line;
		// this depends on times being ascending.
		for (int i = 0; i < times.size() && times.get(i) <= time; i++) {
			index = i;
		}
		if (index != current) {
			current = index;
			invalidate();
		}
	}

	private float lineHeight() {
		return paint.getTextSize() + lineSpace;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (lines.isEmpty()) {
			paint.setColor(Color.GRAY);
			canvas.drawText(hint, cx, cy, paint);
			return;
		}
		int center = Math.max(current, 0);
		for (int i = 0; i < lines.size(); i++) {
			// Each line sits its distance from the current line, in line heights, away from the
			// centre. Lines more than one line height outside the view are skipped.
			float y = cy + (i - center) * lineHeight();
			if (y < -lineHeight() || y > getHeight() + lineHeight()) {
				continue;
			}
			paint.setColor(i == current ? Color.rgb(0x2a, 0x9d, 0xe8) : Color.GRAY);
			canvas.drawText(lines.get(i), cx, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming the down event is needed for the view to receive the matching up event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && playable && listener != null && !lines.isEmpty()) {
			int center = Math.max(current, 0);
			// The inverse of onDraw's placement: a tap 2.4 line heights below the centre rounds to
			// the line two after the current one.
			int index = center + Math.round((event.getY() - getHeight() / 2f) / lineHeight());
			if (index >= 0 && index < lines.size()) {
				listener.onPlayerClicked(times.get(index), lines.get(index));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
