/*
 * Shows one subjective exercise as a column of text boxes, then sends what the student typed.
 * onCreateView inflates the layout, and initView finds the box container and fills it with one
 * disabled EditText for each answer_count of the exercise model. setAnswerable and commitAnswer
 * both read the container field that initView sets, so they must not run before the view is
 * created. commitAnswer joins the boxes' text through getAnswer, adds a timeout flag and fixed
 * fields to the caller's map, and returns whatever HttpUtil.upload returns for interface 154.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.exercise.model.ExerciseDataInfo;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * 描述：主观题型
 */
@SuppressLint("ValidFragment")
public class QtSubjectiveFragment extends ExBaseFragment implements View.OnClickListener {

    /**
     * The exercise model goes to the base class, and addEditView later reads its answer_count as
     * mExerciseDataModel.
     */
    public QtSubjectiveFragment(ExerciseDataInfo mExerciseDataModel) {
        super(mExerciseDataModel);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    //存放编辑框布局的容器
    private LinearLayout editAnswerParent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qt_subjective_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化布局，添加编辑框
     *
     * @param v
     */
    @Override
    protected void initView(View v) {

        super.initView(v);

        // The container has to be found before addEditView runs, because addEditView appends the
        // boxes to it.
        editAnswerParent = (LinearLayout) v.findViewById(R.id.editAnswerParentId);
        addEditView();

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
    public void onClick(View v) {

    }


    /**
     * 设置该Fragment是否可以作答
     */
    @Override
    public void setAnswerable(boolean isCanDo) {

        // Only EditText children are switched. Any other view in the container keeps its current
        // enabled state.
        int countNum = editAnswerParent.getChildCount();
        for (int i = 0; i < countNum; i++) {
            View view = editAnswerParent.getChildAt(i);
            if (view instanceof EditText) {
                view.setEnabled(isCanDo);
            }
        }
    }

    /**
     * 上传答案
     */
    @Override
    public String commitAnswer(Map<String, String> params) {

        // The base call runs first, so any key put below ("isTimeout", "studentAnswer",
        // "recordDuration") replaces a value of the same name that the base may have put.
        super.commitAnswer(params);

        String studentAnswer = getAnswer();

        // The caller must put a numeric "time" entry. If it is missing or not a number, parseInt
        // throws NumberFormatException and nothing is uploaded.
        int time_ = Integer.parseInt(params.get("time"));
        int totalTime = getAnswerLimitTime();
        // The answer counts as timed out only when it is blank and the time used has reached the
        // limit. For example, time 60 with limit 60 and empty boxes gives "true", but any typed
        // text gives "false" even at 60.
        if (StringUtil.isBlank(studentAnswer) && time_ >= totalTime) {
            params.put("isTimeout", "true");
        } else {
            params.put("isTimeout", "false");
        }

        params.put("studentAnswer", studentAnswer);
        // This question type has no recording, so the recorded duration is always sent as "0".
        params.put("recordDuration", "0");
        return HttpUtil.upload(BaseActivity.getInterfaceUrl(154), null, params);
    }

    /**
     * 获取学生答案
     *
     * @return 学生答案
     */
    private String getAnswer() {
        // answers stays null if the container has no EditText children, so callers can get null
        // when answer_count is 0.
        String answers = null;
        String answerItem = "";
        int countNum = editAnswerParent.getChildCount();

        for (int i = 0; i < countNum; i++) {
            View view = editAnswerParent.getChildAt(i);
            if (view instanceof EditText) {
                EditText et = (EditText) view;
                answerItem = et.getText().toString();
                // The first box's text is taken as is. Each later box adds "#", its text and a
                // trailing space, so boxes "a", "b", "c" give "a#b #c ".
                if (i == 0) {
                    answers = answerItem;
                } else {
                    answers += "#" + answerItem + " ";
                }
            }
        }

        return answers;
    }


    /**
     * 向container中添加相应数目的editView
     */
    private void addEditView() {
        // Every box is created disabled. It only becomes editable when setAnswerable(true) is
        // called.
        int  editNum = mExerciseDataModel.getAnswer_count();
        for (int i = 0; i < editNum; i++) {
            EditText editText = createEditView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Every box except the first gets a 10dp top margin, so three boxes have two 10dp gaps
            // between them.
            if (i != 0) {
                params.setMargins(0, dpTopx(10), 0, 0);
            }
            editText.setLayoutParams(params);
            editAnswerParent.addView(editText);
        }

    }

    /**
     * 构造具有相同属性的编辑框
     *
     * @return editText
     */
    private EditText createEditView() {
        // Each box is made the same way: disabled, with 5dp left padding, at least 46dp tall, and
        // using the qt_edit_answer_bg background.
        EditText editText = new EditText(getActivity());
        editText.setEnabled(false);
        editText.setPadding(dpTopx(5), 0, 0, 0);
        editText.setMinHeight(dpTopx(46));
        editText.setBackgroundResource(R.drawable.qt_edit_answer_bg);
        return editText;

    }

}
