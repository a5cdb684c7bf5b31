/*
 * Shows a two-choice true/false question with the fixed labels 对 and 错 and submits the chosen
 * label. initView finds the RadioGroup in the shared choice layout, and addOptionView adds one
 * disabled radio button per label. setAnswerable toggles the buttons, and commitAnswer reads the
 * checked label through getOptionAnswer, adds timeout, answer and duration fields to the caller's
 * map, and uploads it.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.exercise.model.ExerciseDataInfo;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.Map;

@SuppressLint("ValidFragment")
public class QtJudgeFragment extends ExBaseFragment {

    private static final int OPTION_TXT_SZIE = 18;
    /**
     * The submitted answer is the checked label's own text, not a letter.
     */
    public static final String[] wordArrs = {"对", "错"};

    private int score;
    /**
     * Not taken from the model, so exactly two buttons are built.
     */
    private int optionNum = 2;// 选项个数，初始化为“对错”
    private RadioGroup mOptionRadioParent;// 选项视图

    public QtJudgeFragment(ExerciseDataInfo mExerciseDataModel) {
        super(mExerciseDataModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the choice layout; only its RadioGroup is used here.
        View view = inflater.inflate(R.layout.qt_choice_fragment, container, false);
        initView(view);

        return view;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        mOptionRadioParent = (RadioGroup) v.findViewById(R.id.optionRadioParentId);

        addOptionView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public String commitAnswer(Map<String, String> mapParams) {
        super.commitAnswer(mapParams);
        String optionAnswer = getOptionAnswer();
        // Integer.parseInt throws NumberFormatException if "time" is missing or not a whole
        // number.
        int time = Integer.parseInt(mapParams.get("time"));
        int limitTime = getAnswerLimitTime();
        // 回答做答超时
        if (StringUtil.isBlank(optionAnswer) && time >= limitTime) {
            // Set only when no label is checked and time is at least the limit; picking either
            // label gives "false" at any time.
            mapParams.put("isTimeout", "true");
        } else {
            mapParams.put("isTimeout", "false");
        }
        mapParams.put("studentAnswer", optionAnswer);
        mapParams.put("recordDuration", "0"); // 做答录音时长默认为0
        String upUrl = BaseActivity.getInterfaceUrl(154);
        return HttpUtil.upload(upUrl, null, mapParams);
    }

    @Override
    public void setAnswerable(boolean answerable) {
        // Every child is cast to RadioButton, so the group must hold only the buttons added by
        // addOptionView.
        for (int i = 0; i < mOptionRadioParent.getChildCount(); i++) {
            RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
            radioBtn.setEnabled(answerable);
            radioBtn.setTextColor(answerable ? Color.BLACK : Color.GRAY);
        }
    }

    private String getOptionAnswer() {
        String optionAnswer = "";
        // The group allows one checked button, so this yields 对, 错, or "" when nothing is picked.
        for (int i = 0; i < mOptionRadioParent.getChildCount(); i++) {
            RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
            if (radioBtn.isChecked()) {
                optionAnswer = (String) radioBtn.getText();
            }
        }
        return optionAnswer;
    }

    private void addOptionView() {
        for (int i = 0; i < optionNum && i < wordArrs.length; i++) {
            String option = wordArrs[i];
            RadioButton rb = createRadioBtn(option);
            mOptionRadioParent.addView(rb);
        }
    }

    private RadioButton createRadioBtn(String option) {
        RadioButton rb = new RadioButton(getActivity());
        rb.setTextSize(OPTION_TXT_SZIE);
        // Gray and disabled until setAnswerable(true) turns it black and enabled.
        rb.setTextColor(Color.GRAY);
        rb.setText(option);
        rb.setButtonDrawable(R.drawable.qt_radio_holo_light);
        rb.setEnabled(false);// 默认不能做答
        rb.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, dpTopx(40)));

        return rb;
    }

}
