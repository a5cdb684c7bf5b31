package com.zy.fmc.libraryviews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

/**
 * A date picker that slides up from the bottom; "确定" hands the picked day (yyyy-MM-dd) to the
 * listener with the text field it is for.
 */
public class SelectBirthday extends PopupWindow {

	/** Told the picked day, the field it is for, and whether the screen should query at once. */
	public interface DateTimeSubmitListener {
		void onSubmitDate(String datetime, TextView tv, boolean autoQuery);
	}

	private final DatePicker datePicker;
	private DateTimeSubmitListener listener;
	private TextView textView;
	private boolean autoQuery;

	public SelectBirthday(Activity activity) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		datePicker = new DatePicker(activity);
		Button ok = new Button(activity);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes first, so the listener runs with it already gone.
				dismiss();
				// A pick with no field set by setTextview is dropped.
				if (listener != null && textView != null) {
					// DatePicker months run 0-11, hence +1. Locale.US keeps ASCII digits whatever
					// the device language. Year 2010, month 2, day 5 gives "2010-03-05".
					String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth());
					listener.onSubmitDate(date, textView, autoQuery);
				}
			}
		});
		layout.addView(datePicker);
		layout.addView(ok);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the picker's fields take input and the back key close the popup.
		setFocusable(true);
		// Older Android versions need a background for outside touches and back to dismiss a
		// PopupWindow.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setDateTimeListener(DateTimeSubmitListener listener) {
		this.listener = listener;
	}

	/** The field the next picked day is for, and whether the screen queries when it is picked. */
	public void setTextview(TextView textView, boolean autoQuery) {
		this.textView = textView;
		// Each pick goes to the last field set here, until the next call.
		this.autoQuery = autoQuery;
	}
}
