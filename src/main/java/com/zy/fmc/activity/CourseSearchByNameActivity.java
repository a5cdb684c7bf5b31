/*
 * Lets the user pick or type a course name and returns it to the calling activity. Search history
 * is read with AppUtil.readList under fileName and handed to the autocomplete view, and each new
 * term is appended and saved back under the same name. Both a list pick and the title-bar button
 * end in searchByNameQuery, which sets result code 121 with the name in the "courseName" extra and
 * finishes.
 */
package com.zy.fmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.libraryviews.MyAutoCompleteTextView;
import com.zy.fmc.util.AppUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索界面
 */
public class CourseSearchByNameActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title_text;
	private TextView title_next_textview;
	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private MyAutoCompleteTextView autoCompleteTextView;
	LinearLayout mianLayout = null;

	/**
	 * Storage name shared by the history read in initView and every save, so both must use the
	 * same value.
	 */
	private final static String fileName = "searcname";
	private ArrayList<String> alData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_searchbytext);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		title_image_back.setOnClickListener(this);
		title_image_next.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.elective_course_right);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		title_next_textview.setText("完成");
		//获取搜索记录历史
		List<String> chenResult = (List<String>) AppUtil.readList(this,
				fileName);
		// Saved history that is null or empty leaves alData empty.
		if (chenResult != null && !chenResult.isEmpty()) {
			alData.addAll(chenResult);
		}
		autoCompleteTextView = (MyAutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		mianLayout = (LinearLayout) findViewById(R.id.mainLayout);
		autoCompleteTextView.setFatherLinearLayout(mianLayout);
		// 注入数据
		autoCompleteTextView.setMemoryData(alData);
		// 获取点击结果
		autoCompleteTextView
				.addMyListViewOnClickValue(new MyAutoCompleteTextView.MyListViewOnClickValue() {
					@Override
					public void getListViewOnClickValue(String val) {
						// A term already in the list is not added again, so the history holds no
						// duplicates; when one is added, the whole list is saved.
						if (!alData.contains(val)) {
							alData.add(val);
							AppUtil.saveObject(CourseSearchByNameActivity.this,
									alData, fileName);
						}
						searchByNameQuery(val);
					}
				});
		// 进入编辑框
		Timer timer = new Timer();
		// After a 1000 ms delay the soft keyboard is requested for the text field; the task runs
		// on the Timer's own thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) autoCompleteTextView
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(
						CourseSearchByNameActivity.this.autoCompleteTextView, 0);
			}
		}, 1000);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_image_next) {
			// The typed text is saved and returned even when it is empty.
			String textVal = autoCompleteTextView.getText().toString();
			if (!alData.contains(textVal)) {
				alData.add(textVal);
				AppUtil.saveObject(CourseSearchByNameActivity.this, alData,
						fileName);
			}
			searchByNameQuery(textVal);
		}
	}

	public void searchByNameQuery(String searchName) {
		Intent intent = new Intent();
		intent.putExtra("courseName", searchName);
		// Result code 121 and the "courseName" extra are what the calling activity receives.
		setResult(121, intent);
		finish();
	}

	// 隐藏输入法
	public void hileInputMethod() {
		InputMethodManager inputManager = (InputMethodManager) autoCompleteTextView
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(
					autoCompleteTextView.getApplicationWindowToken(),
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard when the screen is destroyed.
		hileInputMethod();
	}

}
