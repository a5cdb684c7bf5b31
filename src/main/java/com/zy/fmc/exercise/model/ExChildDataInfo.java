/*
 * Holds one child exercise of a multiple exercise, as stored in MultipleExerciseDataInfo's
 * childExDataInfos list. It is a plain bean with getters and setters and no logic. Unlike
 * ExerciseDataInfo, it is not Serializable, its score is an int rather than a float, and it also
 * holds an id and a common type id.
 */
package com.zy.fmc.exercise.model;

/**
 * 描述：单项练习习题基本信息
 */
public class ExChildDataInfo {
    /**
     * This is a numeric ID, while subject_id below is a String.
     */
    private int id;// 习题ID
    private int subject_type_id;// 习题型
    private String content;// 内容
    private int options_count;// 选项数
    private int score;// 分值
    private String subject_type_name;// 题型名
    private String subject_id;// 习题编号
    /**
     * Like ExerciseDataInfo.answer_count, this counts answer boxes and not characters.
     */
    private int answer_count;//答案框数目
    private int recordLimitTime;//录音总时长
    /**
     * The value is -1 until setCommonSubjectTypeId is called, so a -1 read back means it was never
     * set.
     */
    private int commonSubjectTypeId = -1;//公共的题型id(选择、朗读等)
    private String audioUrl;//音频播放链接

    /**
     * Returns -1 when the setter has not been called.
     */
    public int getCommonSubjectTypeId() {
        return commonSubjectTypeId;
    }

    public void setCommonSubjectTypeId(int commonSubjectTypeId) {
        this.commonSubjectTypeId = commonSubjectTypeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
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

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setAnswer_count(int answer_count) {
        this.answer_count = answer_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public void setRecordLimitTime(int recordLimitTime) {
        this.recordLimitTime = recordLimitTime;
    }

    public int getRecordLimitTime() {
        return recordLimitTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

}
