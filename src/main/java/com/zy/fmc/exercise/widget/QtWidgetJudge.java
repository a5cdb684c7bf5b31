/*
 * True/false question view with two radio options, 对 and 错, under the HTML stem, saved and
 * restored through ExerciseManager under type "4". Here initView itself calls loadQtContent.
 * Constructing the widget therefore binds the views, renders the content and builds both buttons
 * in one step, before any refresh or save.
 */
package com.zy.fmc.exercise.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zy.download.bizs.TBMultipleExercise;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class QtWidgetJudge extends QtWidget {
	
	private RadioGroup mOptionRadioParent;
	public static final String[] wordArrs = {"对","错" };
	private static final int OPTION_TXT_SZIE = 16;
	private int optionNum = 2;
	private String answerJudge = "";

	public QtWidgetJudge(Context context, ExChildDataInfo childExDataInfo) {
		super(context);
		this.childExDataInfo = childExDataInfo;
		LayoutInflater.from(context).inflate(R.layout.qt_widget_judge, this, true);
		initView();
	}
	
	protected void initView() {
		super.initView();
		mOptionRadioParent = (RadioGroup) findViewById(R.id.optionRadioParentId);
		loadQtContent();
	}
	
	/**
	 * Adds the accumulated time and subject_id through the base class, then stores the checked
	 * option's text, or an empty string when neither option is checked.
	 */
	public void saveAnswer(Map<String, Object> saveAnswer){
		super.saveAnswer(saveAnswer);
		String answer = getOptionAnswer();
		saveAnswer.put("type", "4");
		saveAnswer.put("answer", answer);
		exerciseManager.saveOrUpdateChoice(saveAnswer);
		Log.i("judgelog", "判断题目提交");
	}
	
	private void addOptionView() {
		for (int i = 0; i < optionNum && i < wordArrs.length; i++) {
			String option = wordArrs[i];
			RadioButton rb = createRadioBtn(option);
			mOptionRadioParent.addView(rb);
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
	
	private String getOptionAnswer() {
		String optionAnswer = "";
		// The RadioGroup keeps at most one button checked, so the result is "对", "错" or empty.
		for (int i = 0; i < mOptionRadioParent.getChildCount(); i++) {
			RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
			if (radioBtn.isChecked()) {
				optionAnswer = (String) radioBtn.getText();
			}
		}
		return optionAnswer;
	}
	
	public void loadQtContent() {
		super.loadQtContent();
			addOptionView();
	}

	/**
	 * 刷新item里面的已做状态
	 */
	public void refreshQtView(Map<String, Object> _params) {
		// Uses the first saved record for this subject under type "4". Its timeCount becomes
		// lastDoTime, and the button whose text exactly equals its answer is checked. With no
		// record, the buttons stay as built.
		super.refreshQtView(_params);
				_params.put("type", "4");
				List<TBMultipleExercise> judgeExerciseList = exerciseManager.checkExerciseTable_IsHave(_params);
				if(judgeExerciseList != null && judgeExerciseList.size() >0){
					answerJudge = judgeExerciseList.get(0).answer;
					lastDoTime = Integer.valueOf(judgeExerciseList.get(0).timeCount);
					for(int i=0;i<mOptionRadioParent.getChildCount();i++){
						RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
						if(radioBtn.getText().toString().equals(answerJudge)){
							radioBtn.setChecked(true);
						}
					}
				}
	}
}
