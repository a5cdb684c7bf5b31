package com.zy.fmc.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zy.fmc.activity.LeaveMainActivity;

import java.util.Calendar;

/**
 * A month (six weeks) or one week of days, Monday first. Today is drawn in blue, the chosen day
 * in a circle, days of other months in grey; a day with lessons has a dot under it, a day with
 * leave a red one. Tapping a day chooses it.
 */
public class CalendarView extends View {

	/** What the calendar tells its screen. */
	public interface CallBack {
		/** A day was chosen (style 0 month, 1 week), or the calendar was turned to it. */
		void clickDate(CustomDate date, int col, int row, int style, CalendarViewPagerLisenter.SildeDirection direction);

		void changeDate(CustomDate date);

		/** The side of a day cell, once the view knows its width. */
		void onMesureCellHeight(float cellSpace);

		/** Whether the screen takes over a vertical drag of diffY pixels. */
		boolean onIsParentIntercepted(int diffY);
	}

	private static final int COLS = 7;
	private static final int MONTH_ROWS = 6;

	private final int style;
	private final CallBack callBack;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;

	/** The chosen day; the grid shows its month or week. */
	private CustomDate selected = new CustomDate();
	/**
	 * Sized once from style: 6×7 for a month, 1×7 for a week.
	 */
	private final CustomDate[][] cells;
	private float cellSpace;
	private float downX;
	private float downY;

	public CalendarView(Context context, int style, CallBack callBack) {
		super(context);
		this.style = style;
		this.callBack = callBack;
		// style must be set before this, since rows() reads it.
		this.cells = new CustomDate[rows()][COLS];
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The grid starts on today's month or week.
		fillCells();
	}

	private int rows() {
		return style == 0 ? MONTH_ROWS : 1;
	}

	/** The grid's first day: Monday of the first week shown. */
	private Calendar firstShownDay() {
		// A month grid starts from day 1 of the chosen month; a week grid from the chosen day.
		Calendar c = style == 0 ? new CustomDate(selected.year, selected.month, 1).toCalendar() : selected.toCalendar();
		// DAY_OF_WEEK runs 1 (Sunday) to 7; (d+5)%7 gives days since Monday: Monday 2 → 0, Sunday
		// 1 → 6.
		int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -fromMonday);
		return c;
	}

	private void fillCells() {
		Calendar c = firstShownDay();
		for (int row = 0; row < rows(); row++) {
			for (int col = 0; col < COLS; col++) {
				cells[row][col] = CustomDate.of(c);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Whole-pixel cell side, e.g. width 1080 → 154 × 6 = 924 for a month.
		setMeasuredDimension(width, width / COLS * rows());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A fractional side (1080 → 154.29), so the drawing can run slightly past the measured
		// height.
		cellSpace = w / (float) COLS;
		textPaint.setTextSize(cellSpace / 3);
		if (callBack != null) {
			callBack.onMesureCellHeight(cellSpace);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CustomDate today = new CustomDate();
		for (int row = 0; row < rows(); row++) {
			for (int col = 0; col < COLS; col++) {
				CustomDate date = cells[row][col];
				float cx = cellSpace * col + cellSpace / 2;
				float cy = cellSpace * row + cellSpace / 2;
				boolean chosen = date.isSameDay(selected);
				// The circle goes down before the number, so the number is drawn on top.
				if (chosen) {
					circlePaint.setColor(Color.rgb(0x2a, 0x9d, 0xe8));
					canvas.drawCircle(cx, cy, cellSpace * 0.4f, circlePaint);
				}
				if (chosen) {
					textPaint.setColor(Color.WHITE);
				} else if (date.isSameDay(today)) {
					textPaint.setColor(Color.rgb(0x2a, 0x9d, 0xe8));
				} else if (style == 0 && date.month != selected.month) {
					textPaint.setColor(Color.LTGRAY);
				} else {
					textPaint.setColor(Color.DKGRAY);
				}
				// Moving the baseline by half of (ascent+descent) centres the digits in the cell.
				canvas.drawText(String.valueOf(date.day), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
				DateScheduleInfo info = scheduleOf(date);
				// A day whose lesson list is empty gets no dot even if it has an entry.
				if (info != null && !info.getDateScheduleItems().isEmpty()) {
					circlePaint.setColor(info.isHolidyFlag() ? Color.RED : Color.rgb(0xf5, 0xa6, 0x23));
					canvas.drawCircle(cx, cy + cellSpace * 0.3f, cellSpace * 0.05f, circlePaint);
				}
			}
		}
	}

	/** The day's lessons from the timetable loaded by the screen. */
	private static DateScheduleInfo scheduleOf(CustomDate date) {
		// Month key without padding, e.g. "2016-3"; the day key comes from CustomDate.toString.
		MonthScheduleInfo month = LeaveMainActivity.allScheduleData.get(date.year + "-" + date.month);
		return month == null ? null : month.getMonthScheduleInfoMap().get(date.toString());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int diffY = (int) (event.getY() - downY);
			// Only a drag past the slop that is more vertical than horizontal is offered to the
			// screen.
			if (Math.abs(diffY) > touchSlop && Math.abs(diffY) > Math.abs(event.getX() - downX) && callBack != null
					&& callBack.onIsParentIntercepted(diffY)) {
				// Returning false stops this view handling the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A tap is a touch that moved less than the slop on both axes; cellSpace > 0 means the
			// size is known.
			if (cellSpace > 0 && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
				int col = (int) (event.getX() / cellSpace);
				int row = (int) (event.getY() / cellSpace);
				// Touches below or beside the grid choose nothing.
				if (col >= 0 && col < COLS && row >= 0 && row < rows()) {
					choose(cells[row][col], CalendarViewPagerLisenter.SildeDirection.NO_SILDE);
				}
			}
			return true;
		default:
			return true;
		}
	}

	private void choose(CustomDate date, CalendarViewPagerLisenter.SildeDirection direction) {
		// A week view never refills on a tap; a month view refills when a grey day of another
		// month is tapped.
		boolean sameGrid = style == 1 || (date.year == selected.year && date.month == selected.month);
		selected = date;
		if (!sameGrid) {
			fillCells();
			if (callBack != null) {
				callBack.changeDate(date);
			}
		}
		invalidate();
		if (callBack != null) {
			// Read after any refill, so the position fits the new grid.
			int[] pos = positionOf(date);
			// The callback takes column before row.
			callBack.clickDate(date, pos[1], pos[0], style, direction);
		}
	}

	private int[] positionOf(CustomDate date) {
		for (int row = 0; row < rows(); row++) {
			for (int col = 0; col < COLS; col++) {
				if (cells[row][col].isSameDay(date)) {
					return new int[] { row, col };
				}
			}
		}
		// A day not in the grid is reported as the top-left cell.
		return new int[] { 0, 0 };
	}

	/** Shows the month or week after (RIGHT) or before (LEFT) the one the other view shows. */
	void turnFrom(CalendarView previous, CalendarViewPagerLisenter.SildeDirection direction) {
		Calendar c = previous.selected.toCalendar();
		int step = direction == CalendarViewPagerLisenter.SildeDirection.RIGHT ? 1 : -1;
		if (style == 0) {
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Going to day 1 first stops, e.g., Jan 31 + 1 month spilling into March.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, step);
			// Keeps the day but clamps it to the new month: Jan 31 → Feb 28 (29 in a leap year).
			c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		} else {
			// The same weekday, seven days on or back.
			c.add(Calendar.DAY_OF_MONTH, 7 * step);
		}
		selected = CustomDate.of(c);
		fillCells();
		invalidate();
		if (callBack != null) {
			callBack.changeDate(selected);
			int[] pos = positionOf(selected);
			callBack.clickDate(selected, pos[1], pos[0], style, direction);
		}
	}

	/** Goes to today and chooses it. */
	public void backToday() {
		CustomDate today = new CustomDate();
		int[] pos = positionOf(today);
		// In a week view this is true only when today is in the grid; positionOf falls back to the
		// top-left cell.
		boolean sameGrid = style == 1 ? cells[pos[0]][pos[1]].isSameDay(today)
				: today.year == selected.year && today.month == selected.month;
		selected = today;
		// After the refill, choose sees today in the same grid and only reports the tap.
		fillCells();
		if (!sameGrid && callBack != null) {
			callBack.changeDate(today);
		}
		choose(today, CalendarViewPagerLisenter.SildeDirection.NO_SILDE);
	}

	/** Draws the lesson marks again after the timetable was loaded. */
	public void update() {
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reported on every attach, since the pager re-adds views as it pages.
		if (callBack != null && getParent() != null) {
			int[] pos = positionOf(selected);
			callBack.clickDate(selected, pos[1], pos[0], style, CalendarViewPagerLisenter.SildeDirection.NO_SILDE);
		}
	}
}
