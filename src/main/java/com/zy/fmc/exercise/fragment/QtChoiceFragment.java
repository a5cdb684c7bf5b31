/*
 * Builds a lettered answer sheet for one exercise and submits the chosen answer. initView reads
 * the option count from the exercise model, and addOptionView fills either the RadioGroup or the
 * LinearLayout with one disabled button per letter, depending on optionStyle. setAnswerable
 * enables them, and commitAnswer reads the selection back through getOptionAnswer, adds timeout,
 * answer and duration fields to the caller's map, and uploads it. The same optionStyle switch
 * drives all three, so the buttons read back match the ones created while optionStyle is
 * unchanged.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.exercise.model.ExerciseDataInfo;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * 习题选择题视图
 */
@SuppressLint("ValidFragment")
public class QtChoiceFragment extends ExBaseFragment {

    private static final int OPTION_MULTIPLE = 12; // 多选
    private static final int OPTION_SINGLE = 11;// 单选
    private static final int OPTION_TXT_SZIE = 18;
    /**
     * Option labels by position; index 0 is A, so at most 26 options can be shown.
     */
    public static final String[] wordArrs = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private int score;
    /**
     * The default of four is overwritten in initView with the model's count before any button is
     * built.
     */
    private int optionNum = 4;// 选项个数，初始化为4个ABCD
    private int optionStyle = OPTION_SINGLE; // 选项类型，单选、多选

    private LinearLayout mOptionCheckParent;// 选项视图
    private RadioGroup mOptionRadioParent;// 选项视图

    public QtChoiceFragment(ExerciseDataInfo mExerciseDataModel) {
        super(mExerciseDataModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qt_choice_fragment, container, false);
        initView(view);

        return view;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        // Both parents are looked up because which one gets filled depends on optionStyle.
        mOptionCheckParent = (LinearLayout) v.findViewById(R.id.optionCheckParentId);
        mOptionRadioParent = (RadioGroup) v.findViewById(R.id.optionRadioParentId);

        // Must be set before addOptionView, which uses it as the loop bound.
        optionNum = mExerciseDataModel.getOptions_count();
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
        // A missing or non-numeric "time" entry makes Integer.parseInt throw
        // NumberFormatException, so the caller must supply it as a whole number.
        int time = Integer.parseInt(mapParams.get("time"));
        int limitTime = getAnswerLimitTime();
        // 回答做答超时
        if (StringUtil.isBlank(optionAnswer) && time >= limitTime) {
            // Timeout is reported only when nothing was picked and the elapsed time reached the
            // limit. With a limit of 60, time 60 and no selection gives "true", while any
            // selection gives "false" however long it took.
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
        // Walks the same parent that addOptionView filled. Every child is cast, so that parent
        // must hold only the buttons added there.
        switch (optionStyle) {
            case OPTION_SINGLE: {
                for (int i = 0; i < mOptionRadioParent.getChildCount(); i++) {
                    RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
                    radioBtn.setEnabled(answerable);
                    radioBtn.setTextColor(answerable ? Color.BLACK : Color.GRAY);
                }
            }
            break;

            case OPTION_MULTIPLE: {
                for (int i = 0; i < mOptionCheckParent.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) mOptionCheckParent.getChildAt(i);
                    checkBox.setEnabled(answerable);
                    checkBox.setTextColor(answerable ? Color.BLACK : Color.GRAY);
                }
            }
            break;
        }
    }

    private String getOptionAnswer() {
        String optionAnswer = "";
        switch (optionStyle) {
            case OPTION_SINGLE: {
                // A RadioGroup keeps at most one button checked, so the result is that single
                // letter, or "" if none is checked.
                for (int i = 0; i < mOptionRadioParent.getChildCount(); i++) {
                    RadioButton radioBtn = (RadioButton) mOptionRadioParent.getChildAt(i);
                    if (radioBtn.isChecked()) {
                        optionAnswer = (String) radioBtn.getText();
                    }
                }
            }
            break;

            case OPTION_MULTIPLE: {
                // Checked letters are joined in display order, so A and C checked gives "AC".
                for (int i = 0; i < mOptionCheckParent.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) mOptionCheckParent.getChildAt(i);
                    if (checkBox.isChecked()) {
                        optionAnswer += (String) checkBox.getText();
                    }
                }
            }
            break;
        }

        return optionAnswer;
    }

    private void addOptionView() {
        // Stops at the smaller of optionNum and 26. A count of 6 gives A to F, 30 gives A to Z,
        // and zero or a negative count adds nothing.
        for (int i = 0; i < optionNum && i < wordArrs.length; i++) {
            String option = wordArrs[i];
            switch (optionStyle) {
                case OPTION_SINGLE: {
                    RadioButton rb = createRadioBtn(option);
                    mOptionRadioParent.addView(rb);
                }
                break;
                case OPTION_MULTIPLE: {
                    CheckBox cb = createCheckBox(option);
                    mOptionCheckParent.addView(cb);
                }
                break;

            }
        }
    }

    private RadioButton createRadioBtn(String option) {
        RadioButton rb = new RadioButton(getActivity());
        rb.setTextSize(OPTION_TXT_SZIE);
        // Starts gray and disabled; setAnswerable(true) later enables it and turns the text black.
        rb.setTextColor(Color.GRAY);
        rb.setText(option);
        rb.setButtonDrawable(R.drawable.qt_radio_holo_light);
        rb.setEnabled(false);// 默认不能做答
        rb.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, dpTopx(40)));

        return rb;
    }

    private CheckBox createCheckBox(String option) {
        CheckBox cb = new CheckBox(getActivity());
        cb.setTextSize(OPTION_TXT_SZIE);
        cb.setTextColor(Color.GRAY);
        cb.setText(option);
        cb.setButtonDrawable(R.drawable.qt_radio_holo_light);
        // Disabled like the radio buttons, so nothing can be answered before setAnswerable(true).
        cb.setEnabled(false);
        cb.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, dpTopx(40)));

        return cb;
    }

}
