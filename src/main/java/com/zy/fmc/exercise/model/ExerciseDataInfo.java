/*
 * Holds one exercise as the answer fragments use it. QtSubjectiveFragment reads its answer_count
 * to decide how many answer boxes to create. It is Serializable, so it can travel inside
 * ObjectiveSubjectsModel's list. Its accessors only store and return values.
 */
package com.zy.fmc.exercise.model;

import java.io.Serializable;

public class ExerciseDataInfo implements Serializable {

    /**
     * This fixed ID must stay the same for earlier serialized objects to deserialize.
     */
    private static final long serialVersionUID = 3337799197106577381L;
    private int subject_type_id;// 习题型
    private String content;// 内容
    private int options_count;// 选项数
    /**
     * The score is a float here, while ExChildDataInfo and MultipleExerciseDataInfo use int.
     */
    private float score;// 分值
    private String subject_type_name;// 题型名
    private String subject_id;// 习题编号
    /**
     * addEditView makes exactly this many boxes. A value of 0 or less makes none.
     */
    private int answer_count;//答案框数目
    private String audioUrl;//音频资源的链接
    private int audioDuration;//音频播放时间
    private int answerLimitTime;//答题总时长
    private int recordLimitTime;//录音总时长
    /**
     * This starts as false. It is read through getIsSubmit rather than an is-prefixed getter.
     */
    private boolean isSubmit;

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

    public void setOptions_count(int options_count) {
        this.options_count = options_count;
    }

    public int getOptions_count() {
        return options_count;
    }

    public void setSubject_type_name(String subject_type_name) {
        this.subject_type_name = subject_type_name;
    }

    public String getSubject_type_name() {
        return subject_type_name;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    public void setAnswer_count(int answer_count) {
        this.answer_count = answer_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAnswerLimitTime(int answerLimitTime) {
        this.answerLimitTime = answerLimitTime;
    }

    public int getAnswerLimitTime() {
        return answerLimitTime;
    }

    public void setRecordLimitTime(int recordLimitTime) {
        this.recordLimitTime = recordLimitTime;
    }

    public int getRecordLimitTime() {
        return recordLimitTime;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public boolean getIsSubmit() {
        return isSubmit;
    }

}
