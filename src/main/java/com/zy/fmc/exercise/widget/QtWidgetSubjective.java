/*
 * Builds a fill-in answer widget with one text field per expected answer, taken from the
 * exercise's answer count. saveAnswer joins the fields into one string with '#' separators and
 * stores it as a type "3" answer. refreshQtView splits a stored string back into the fields. Both
 * rely on the container holding only the generated fields, in order.
 */
package com.zy.fmc.exercise.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zy.download.bizs.TBMultipleExercise;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class QtWidgetSubjective extends QtWidget {

    private LinearLayout editAnswerParent;

    public QtWidgetSubjective(Context context, ExChildDataInfo childExDataInfo) {
        super(context);
        this.childExDataInfo = childExDataInfo;
        LayoutInflater.from(context).inflate(R.layout.qt_widget_subjective, this, true);

        initView();
        loadQtContent();
    }

    @Override
    protected void initView() {
        super.initView();
        editAnswerParent = (LinearLayout) this.findViewById(R.id.qt_widget_editParentId);
        addEditView();
    }

    private void addEditView() {
        // A count of zero or less adds no fields. Every field after the first gets a 10 dp top
        // margin.
        int editNum = childExDataInfo.getAnswer_count();
        for (int i = 0; i < editNum; i++) {
            EditText editText = createEditView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                lp.setMargins(0, dpTopx(10), 0, 0);
            }
            editText.setLayoutParams(lp);
            editAnswerParent.addView(editText);
        }
    }

    private EditText createEditView() {
        EditText editText = new EditText(context);
        editText.setEnabled(true);
        editText.setPadding(dpTopx(5), 0, 0, 0);
        editText.setMinHeight(dpTopx(46));
        editText.setBackgroundResource(R.drawable.qt_edit_answer_bg);
        return editText;
    }

    @Override
    public void saveAnswer(Map<String, Object> saveAnswer) {
        super.saveAnswer(saveAnswer);
        String answer = "";
        int viewCount = editAnswerParent.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View view = editAnswerParent.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String itemText = editText.getText().toString();
                // The first field is stored as it is, and each later one as '#' plus its text plus
                // a space. Fields "a" and "b" give "a#b ".
                if (i == 0) {
                    answer = itemText;
                } else {
                    answer += "#" + itemText + " ";
                }
            }
        }
        saveAnswer.put("type", "3");
        saveAnswer.put("answer", answer);
        exerciseManager.saveOrUpdateChoice(saveAnswer);
        Log.i("qtwidget", "填空题目提交");
    }

    private String answerSubject = "";

    @Override
    public void refreshQtView(Map<String, Object> _params) {
        super.refreshQtView(_params);
        _params.put("type", "3");
        List<TBMultipleExercise> multipleExerciseList = exerciseManager.checkExerciseTable_IsHave(_params);
        if (multipleExerciseList != null && multipleExerciseList.size() > 0) {
            answerSubject = multipleExerciseList.get(0).answer;
            lastDoTime = Integer.valueOf(multipleExerciseList.get(0).timeCount);
            // The trailing space saveAnswer adds keeps split from dropping an empty last field, so
            // "a# " still gives two parts. Fields are filled only when there is exactly one part
            // per field; otherwise they stay empty.
            String[] answerSplit = answerSubject.split("#");
            int viewCount = editAnswerParent.getChildCount();
            if (answerSplit.length == viewCount) {
                for (int i = 0; i < viewCount; i++) {
                    View view = editAnswerParent.getChildAt(i);
                    if (view instanceof EditText) {
                        EditText editText = (EditText) view;
                        // trim removes the space saveAnswer appended after each later field.
                        editText.setText(answerSplit[i].trim());
                    }
                }
            }
        }

    }
}
