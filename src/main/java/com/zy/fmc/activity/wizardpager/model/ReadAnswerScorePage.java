/*
 * Wizard page holding a list of option strings and one selected value stored under the simple data
 * key. It builds its fragment from its key and counts as complete once that value is non-empty. It
 * reports one review item that compares the page's right answer with the student's answer.
 */
package com.zy.fmc.activity.wizardpager.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zy.fmc.activity.wizardpager.ui.ReadAnswerScoreFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadAnswerScorePage extends Page {
    protected ArrayList<String> mChoices = new ArrayList<String>();

    public ReadAnswerScorePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return ReadAnswerScoreFragment.create(getKey());
    }

    public String getOptionAt(int position) {
        return mChoices.get(position);
    }

    public int getOptionCount() {
        return mChoices.size();
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // isDo is 1 when a value is stored and 0 otherwise; the correctness flag compares the two
        // answers as strings, so "B" and "B" give true while "B" and "b" give false.
        dest.add(new ReviewItem(getTitle(), mData.getString(Page.SIMPLE_DATA_KEY), getKey(),
                mData.getString(Page.SIMPLE_DATA_KEY) != null ? 1 : 0,super.getHomeworkTime(),
                        //与标准答案比较
                super.getPageMapData().get("rightAnswer").toString().equals(super.getPageMapData().get("student_answer").toString()) ? true : false));
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(mData.getString(SIMPLE_DATA_KEY));
    }

    /**
     * Appends to any options already set rather than replacing them.
     */
    public ReadAnswerScorePage setChoices(String... choices) {
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    public ReadAnswerScorePage setChoices(List choices) {
        mChoices.addAll(choices);
        return this;
    }

    public ReadAnswerScorePage setValue(String value) {
        mData.putString(SIMPLE_DATA_KEY, value);
        return this;
    }
}
