/*
 * Carries one question's answer within a test submission: the question id, answer time, chosen
 * answer ids and timeout flag, plus a detail id. It is Serializable and sits in the subjects list
 * of ClassTestSubmitDTO.
 */
package com.zy.fmc.dto;

import java.io.Serializable;
import java.util.List;

public class ClassTestSubjectSubmitDTO implements Serializable {
    /**
     * 学员课测详情id	string
     */
    public String lectStudentTestDetailId;
    /**
     * 课测题subjectId	string
     */
    public String subjectId;
    /**
     * 学员答题时间	long
     */
    public long studentAnswerTime;
    /**
     * 学员答案ID	array
     */
    public List<String> studentAnswer;
    /**
     * 是否超时	boolean
     */
    public boolean isTimeOut;

    public String getLectStudentTestDetailId() {
        return lectStudentTestDetailId;
    }

    public void setLectStudentTestDetailId(String lectStudentTestDetailId) {
        this.lectStudentTestDetailId = lectStudentTestDetailId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public long getStudentAnswerTime() {
        return studentAnswerTime;
    }

    public void setStudentAnswerTime(long studentAnswerTime) {
        this.studentAnswerTime = studentAnswerTime;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this object.
     */
    public List<String> getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(List<String> studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    /**
     * Named getIsTimeOut/setIsTimeOut rather than isTimeOut. The entity's constructor reads the
     * flag through getIsTimeOut, and toSubjectSubmitDTO writes it through setIsTimeOut.
     */
    public boolean getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }
}
