/*
 * Holds a multiple exercise: the shared content, score, audio link and answer time, plus a list of
 * ExChildDataInfo children. isDoFinish starts as false and only changes through setDoFinish. The
 * class is not Serializable, unlike ExerciseDataInfo. The child list is null until
 * setChildExDataInfos is called.
 */
package com.zy.fmc.exercise.model;

import java.util.List;

/**
 * 描述：多项练习习题基本信息实体类
 */
public class MultipleExerciseDataInfo {

    private int subject_type_id;// 习题型
    private String content;// 内容
    private String subject_id;// 习题编号
    /**
     * The score is an int here, while ExerciseDataInfo uses a float.
     */
    private int score;// 分值
    private String audioUrl;//音频播放的链接
    private int answerLimitTime ;//答题总时长
    private boolean isDoFinish = false;//是否已完成作答

    /**
     * The getter takes the field's name without a "get" prefix, and its setter is setDoFinish.
     */
    public boolean isDoFinish() {
        return isDoFinish;
    }

    public void setDoFinish(boolean doFinish) {
        isDoFinish = doFinish;
    }

    public void setSubject_type_id(int subject_type_id) {
        this.subject_type_id = subject_type_id;
    }

    public int getSubject_type_id() {
        return subject_type_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * This stays null until the setter runs, so callers must check it before iterating.
     */
    private List<ExChildDataInfo> childExDataInfos;

    public List<ExChildDataInfo> getChildExDataInfos() {
        return childExDataInfos;
    }

    public void setChildExDataInfos(List<ExChildDataInfo> childExDataInfos) {
        this.childExDataInfos = childExDataInfos;
    }

    public int getAnswerLimitTime() {
        return answerLimitTime;
    }

    public void setAnswerLimitTime(int answerLimitTime) {
        this.answerLimitTime = answerLimitTime;
    }
}
