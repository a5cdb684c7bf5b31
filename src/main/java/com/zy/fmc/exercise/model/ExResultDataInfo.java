/*
 * Holds the result of one exercise: its type, detail link, teacher comment, score and marking
 * flags. It is Serializable with a fixed serialVersionUID, so it can be passed inside
 * ExResultDataModel. Its getters and setters only store and return values.
 */
package com.zy.fmc.exercise.model;

import java.io.Serializable;

/**
 * 描述：单项习题结果的基本信息
 */
public class ExResultDataInfo implements Serializable {

    /**
     * The ID is fixed. Changing it makes objects serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5736209157228008720L;
    private int subject_type_id;// 习题型
    private String contentUrl;//习题详细信息链接
    private String subject_id;// 习题编号
    private String subject_type_name;//题型名
    private String comment;//教师评语
    /**
     * The score is a float, so fractional scores can be stored.
     */
    private float studentScore;//学生得分
    /**
     * is_right and isCorrect are separate int fields. Each is read and written only through its
     * own getter and setter.
     */
    private int is_right;// 是否正确
    /**
     * This stays null for results that never had setOrderNo called.
     */
    private String orderNo;//单项练习字段，多项练习没有
    private int isCorrect;   // 批改结果

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSubject_type_id(int subject_type_id) {
        this.subject_type_id = subject_type_id;
    }

    public int getSubject_type_id() {
        return subject_type_id;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_type_name(String subject_type_name) {
        this.subject_type_name = subject_type_name;
    }

    public String getSubject_type_name() {
        return subject_type_name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setStudentScore(float studentScore) {
        this.studentScore = studentScore;
    }

    public float getStudentScore() {
        return studentScore;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getIsCorrect() {
        return isCorrect;
    }
}
