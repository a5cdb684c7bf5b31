/*
 * Each fragment gets its page from the activity by the key in its arguments and builds its views
 * in code. A review page stops after showing the given and right answers. Otherwise a page with no
 * options gets blanks, a type name containing "多" gets check boxes, and any other gets radio
 * buttons. Every edit rewrites the whole answer through setAnswer, which notifies the model.
 * Timing starts when the page becomes visible or resumes, and stops when it is hidden or paused.
 * Each stretch is added to the page once, then reset.
 */
package com.zy.fmc.activity.wizardpager.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.fmc.activity.wizardpager.model.Page;
import com.zy.fmc.activity.wizardpager.model.ReadAnswerScorePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One question of an objective homework: its text, and the answer to give (one option, several
 * options, true or false, or the blanks to fill). The answer goes into the page ("#" between
 * parts); a marked question shows the child's answer and the right one instead. The time the
 * page is on screen is added to the question's time.
 */
public class ReadAnswerScoreFragment extends Fragment {

	private static final String ARG_KEY = "key";

	private ReadAnswerScorePage mPage;
	/**
	 * The elapsedRealtime milliseconds at which timing started, or 0 when the page is not being
	 * timed. The 0 is checked before any time is added.
	 */
	private long shownSince;

	/**
	 * Only the key is stored, so the page is found again on every attach. The activity must
	 * therefore know every key.
	 */
	public static ReadAnswerScoreFragment create(String key) {
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);
		ReadAnswerScoreFragment fragment = new ReadAnswerScoreFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement PageFragmentCallbacks or this cast throws
		// ClassCastException. An unknown key leaves mPage null.
		mPage = (ReadAnswerScorePage) ((PageFragmentCallbacks) activity).onGetPage(getArguments().getString(ARG_KEY));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		scroll.addView(content);
		// Without a page, only an empty scroll view is shown.
		if (mPage == null) {
			return scroll;
		}
		Map<String, Object> question = mPage.getPageMapData();
		WebView text = new WebView(getActivity());
		// The content is loaded as HTML with no base URL. A missing content shows the text "null".
		text.loadDataWithBaseURL(null, String.valueOf(question.get("content")), "text/html", "utf-8", null);
		content.addView(text);
		String answer = mPage.getData().getString(Page.SIMPLE_DATA_KEY);
		// Any non-null value, even FALSE, makes this a review page.
		if (mPage.getIsReviewPage() != null) {
			TextView result = new TextView(getActivity());
			result.setText("你的答案: " + (answer == null ? "" : answer) + "\n正确答案: " + question.get("rightAnswer"));
			content.addView(result);
			return scroll;
		}
		String typeName = String.valueOf(question.get("subject_type_name"));
		// Fill-in questions have no options.
		if (mPage.getOptionCount() == 0) {
			addBlanks(content, question, answer);
		} else if (typeName.contains("多")) {
			addMultipleChoice(content, answer);
		} else {
			addSingleChoice(content, answer);
		}
		return scroll;
	}

	private void addSingleChoice(LinearLayout content, String answer) {
		RadioGroup group = new RadioGroup(getActivity());
		for (int i = 0; i < mPage.getOptionCount(); i++) {
			RadioButton button = new RadioButton(getActivity());
			// Ids start at 1 so option i has id i+1, and the listener maps back with checkedId -
			// 1. Example: id 3 gives option index 2.
			button.setId(i + 1);
			button.setText(mPage.getOptionAt(i));
			group.addView(button);
			// The saved answer is checked before the listener is attached below, so restoring it
			// does not call setAnswer.
			if (mPage.getOptionAt(i).equals(answer)) {
				button.setChecked(true);
			}
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setAnswer(mPage.getOptionAt(checkedId - 1));
			}
		});
		content.addView(group);
	}

	private void addMultipleChoice(LinearLayout content, String answer) {
		final List<CheckBox> boxes = new ArrayList<CheckBox>();
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Joins the checked labels in option order with "#". Example: A and C checked
				// gives "A#C". Nothing checked stores null, so the page has no answer.
				StringBuilder sb = new StringBuilder();
				for (CheckBox box : boxes) {
					if (box.isChecked()) {
						sb.append(sb.length() > 0 ? "#" : "").append(box.getText());
					}
				}
				setAnswer(sb.length() > 0 ? sb.toString() : null);
			}
		};
		List<String> chosen = new ArrayList<String>();
		if (answer != null) {
			for (String part : answer.split("#")) {
				chosen.add(part);
			}
		}
		for (int i = 0; i < mPage.getOptionCount(); i++) {
			CheckBox box = new CheckBox(getActivity());
			box.setText(mPage.getOptionAt(i));
			// setChecked runs before the listener is set, so restoring the choice does not rewrite
			// the answer.
			box.setChecked(chosen.contains(mPage.getOptionAt(i)));
			box.setOnCheckedChangeListener(listener);
			boxes.add(box);
			content.addView(box);
		}
	}

	private void addBlanks(LinearLayout content, Map<String, Object> question, String answer) {
		int count = 1;
		try {
			// At least one blank: a count of 0 or a negative count becomes 1.
			count = Math.max(1, Integer.parseInt(String.valueOf(question.get("answer_count"))));
		} catch (NumberFormatException e) {
			// one blank when the count is missing
		}
		final List<EditText> blanks = new ArrayList<EditText>();
		// A limit of -1 keeps empty trailing parts, so "x##" gives three entries and each blank
		// keeps its position.
		String[] given = answer == null ? new String[0] : answer.split("#", -1);
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				StringBuilder sb = new StringBuilder();
				boolean any = false;
				for (int i = 0; i < blanks.size(); i++) {
					String text = blanks.get(i).getText().toString().trim();
					// Example: blanks "a", "" and "c" give "a##c". If all are empty after
					// trimming, null is stored.
					any |= text.length() > 0;
					sb.append(i > 0 ? "#" : "").append(text);
				}
				setAnswer(any ? sb.toString() : null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		for (int i = 0; i < count; i++) {
			EditText blank = new EditText(getActivity());
			blank.setHint("第" + (i + 1) + "空");
			blank.setTextColor(Color.BLACK);
			if (i < given.length) {
				// Text is set before the watcher is added, so restoring does not fire it. Parts
				// beyond the blank count are not shown.
				blank.setText(given[i]);
			}
			blank.addTextChangedListener(watcher);
			blanks.add(blank);
			content.addView(blank);
		}
	}

	private void setAnswer(String value) {
		// The answer is stored in the page's data under the key that ReviewFragment and the model
		// read, and notifyDataChanged then informs the model's listeners.
		mPage.getData().putString(Page.SIMPLE_DATA_KEY, value);
		mPage.notifyDataChanged();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager sets this hint when the page scrolls into or out of view. The time is added
		// only when a stretch is open.
		if (isVisibleToUser) {
			shownSince = SystemClock.elapsedRealtime();
		} else if (shownSince > 0 && mPage != null) {
			mPage.addHomeworkTime(SystemClock.elapsedRealtime() - shownSince);
			shownSince = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes an open stretch when the screen pauses, so time in the background is not counted.
		if (shownSince > 0 && mPage != null) {
			mPage.addHomeworkTime(SystemClock.elapsedRealtime() - shownSince);
			shownSince = 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts timing only if this is the page currently in view.
		if (getUserVisibleHint()) {
			shownSince = SystemClock.elapsedRealtime();
		}
	}
}
