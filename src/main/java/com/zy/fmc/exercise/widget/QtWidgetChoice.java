/*
 * Multiple-choice question view that shows lettered options under the HTML stem, then saves or
 * restores the selection through ExerciseManager. The constructor reads the subject type first,
 * then inflates the layout, binds the views and loads the content. Loading the content also builds
 * the options, so they exist before refreshQtView or saveAnswer reads them. Type 1 builds radio
 * buttons in a RadioGroup, and every other type builds check boxes. Answers are stored as letter
 * strings tagged type "1" or "2".
 */
package com.zy.fmc.exercise.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zy.download.bizs.TBMultipleExercise;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class QtWidgetChoice extends QtWidget {

	//选项样式: 1--单选  2--多选
	private static final int COMMON_SUBJECT_TYPE_SINGLE_CHOICES = 1;
	private static final int COMMON_SUBJECT_TYPE_MULTIPLE_CHOICES = 2;
	//单双选时使用记录编程多选类型，办法基于多选的提交
	private static final int COMMON_SUBJECT_TYPE_UNDEFINED_CHOICES = 10;
	private static final int COMMON_SUBJECT_TYPE_DOUBLE_CHOICES = 11;

	private LinearLayout mOptionCheckParent;
	private RadioGroup mOptionRadioParent;
	public static final String[] wordArrs = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private static final int OPTION_TXT_SZIE = 16;
	private int optionNum = 4;
	
	private int score;
	
	private int optionStyle = COMMON_SUBJECT_TYPE_SINGLE_CHOICES;
	private String answerSingle = "";
	private String answerMultiple = "";

	public QtWidgetChoice(Context context, ExChildDataInfo childExDataInfo) {
		super(context);
		this.childExDataInfo = childExDataInfo;
		// This value decides both which option widgets are built and which type is saved; the
		// field default of 1 is replaced here.
		optionStyle = this.childExDataInfo.getCommonSubjectTypeId(); 
		LayoutInflater.from(context).inflate(R.layout.qt_widget_choice, this, true);
		initView();
		loadQtContent();
	}

	protected void initView() {
		super.initView();
		mOptionCheckParent = (LinearLayout) findViewById(R.id.optionCheckParentId);
		mOptionRadioParent = (RadioGroup) findViewById(R.id.optionRadioParentId);
	}

	private void addOptionView() {
		// Only the first optionNum letters are shown, so 4 gives A to D. The loop also stops at
		// the 26 letters in wordArrs.
		for (int i = 0; i < optionNum && i < wordArrs.length; i++) {
			String option = wordArrs[i];
			// Any style other than 1, including 2, 10 and 11, falls through to check boxes.
			switch (optionStyle) {
			case COMMON_SUBJECT_TYPE_SINGLE_CHOICES:
				RadioButton rb = createRadioBtn(option);
				mOptionRadioParent.addView(rb);
				break;
			case COMMON_SUBJECT_TYPE_MULTIPLE_CHOICES:
			default:
				CheckBox cb = createCheckBox(option);
				mOptionCheckParent.addView(cb);			
				break;
			}
		}
	}

	private RadioButton createRadioBtn(String option) {
		RadioButton rb = new RadioButton(context);
		rb.setTextSize(OPTION_TXT_SZIE);
		rb.setTextColor(Color.GRAY);
		rb.setText(option);
		rb.setButtonDrawable(R.drawable.qt_radio_holo_light);
		rb.setEnabled(true);
		rb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				dpTopx(40)));
		return rb;
	}

	private CheckBox createCheckBox(String option) {
		CheckBox cb = new CheckBox(context);
		cb.setTextSize(OPTION_TXT_SZIE);
		cb.setTextColor(Color.GRAY);
		cb.setText(option);
		cb.setButtonDrawable(R.drawable.qt_radio_holo_light);
		cb.setEnabled(true);
		cb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				dpTopx(40)));
		return cb;
	}

	/**
	 * Reads the selection back from the built views. A single-choice answer is the checked letter,
	 * or empty when none is checked. A multiple-choice answer joins the checked letters in display
	 * order with '#', so A and C checked gives "A#C".
	 */
	private String getOptionAnswer() {
		StringBuilder optionAnswer = new StringBuilder();
		switch (optionStyle) {
		case COMMON_SUBJECT_TYPE_SINGLE_CHOICES:
			for (int i = 0; i < mOptionRadioParent.getChildCount(); i++) {
				RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
				if (radioBtn.isChecked()) {
					optionAnswer.append(radioBtn.getText());
				}
			}
			break;
		case COMMON_SUBJECT_TYPE_MULTIPLE_CHOICES:
		default:
			for (int i = 0; i < mOptionCheckParent.getChildCount(); i++) {
				CheckBox checkBox = (CheckBox) mOptionCheckParent.getChildAt(i);
				if (checkBox.isChecked()) {
					if (optionAnswer.length() > 0) {
						optionAnswer.append("#");
					}
					optionAnswer.append(checkBox.getText());
				}
			}
			break;
		}
		return optionAnswer.toString();
	}

	@Override
	public void saveAnswer(Map<String, Object> saveAnswer) {
		super.saveAnswer(saveAnswer);
		// The stored type follows the widget style: only style 1 is saved as "1", and every other
		// style shares "2", matching the keys refreshQtView looks up.
		if(optionStyle == COMMON_SUBJECT_TYPE_SINGLE_CHOICES){
			saveAnswer.put("type", "1");
		}else{
			saveAnswer.put("type", "2");
		}
		String answer = getOptionAnswer();
		saveAnswer.put("answer", answer);
		exerciseManager.saveOrUpdateChoice(saveAnswer);
	}
	

	public void loadQtContent() {
		super.loadQtContent();
		addOptionView();
	}
	
	@Override
	public void refreshQtView(Map<String, Object> _params) {
		super.refreshQtView(_params);
		// Looks up the saved record for this subject and type, takes its timeCount as lastDoTime
		// for the next save, and re-checks the options it names. With no record, the views are
		// left unchanged.
		switch (optionStyle) {
		case COMMON_SUBJECT_TYPE_SINGLE_CHOICES:
			_params.put("type", "1");
			List<TBMultipleExercise> singleExerciseList = exerciseManager.checkExerciseTable_IsHave(_params);
			if(singleExerciseList != null && singleExerciseList.size() >0){
				lastDoTime = Integer.valueOf(singleExerciseList.get(0).timeCount);
				for(int i=0;i<mOptionRadioParent.getChildCount();i++){
					RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
					// The first record's answer is compared with each button's letter. Checking
					// the match lets the RadioGroup keep it as the only checked button.
					if(radioBtn.getText().equals(singleExerciseList.get(0).answer)){
						answerSingle = radioBtn.getText().toString();
						radioBtn.setChecked(true);
					}
				}
			}
			break;
		case COMMON_SUBJECT_TYPE_MULTIPLE_CHOICES:
		default:
			_params.put("type", "2");
			List<TBMultipleExercise> multipleExerciseList = exerciseManager.checkExerciseTable_IsHave(_params);
			if(multipleExerciseList != null && multipleExerciseList.size() >0){
				answerMultiple = multipleExerciseList.get(0).answer;
				lastDoTime = Integer.valueOf(multipleExerciseList.get(0).timeCount);
				for (int i = 0; i < mOptionCheckParent.getChildCount(); i++) {
					CheckBox checkBox = (CheckBox) mOptionCheckParent.getChildAt(i);
					// Substring match against the '#'-joined answer, so a stored "A#C" checks the
					// A and C boxes.
					if(multipleExerciseList.get(0).answer.contains(checkBox.getText())){
						checkBox.setChecked(true);
					}
				}
			}
			break;
		}
	}
}
