/*
 * Holds one stored answer row: the submission header fields copied from ClassTestSubmitDTO, one
 * question's fields from ClassTestSubjectSubmitDTO, and a submitStatus that the DTOs lack. It is
 * built from the pair of DTOs and converts back to a per-question DTO, while the DAO maps it to
 * and from table columns.
 */
package com.zy.fmc.entity;

import com.zy.fmc.db.DBEntity;
import com.zy.fmc.dto.ClassTestSubjectSubmitDTO;
import com.zy.fmc.dto.ClassTestSubmitDTO;

import java.util.List;

public class InClassTestSubjectStudentDetail extends DBEntity {
    /**
     * Boxed so it can be null, unlike lectureNo, whose default is 0.
     */
    public Integer bizClassNo;
    public int lectureNo;
    public String examId;
    public String stmsStudentId;
    public String studentFullName;
    public String subjectId;
    public long studentAnswerTime;
    public List<String> studentAnswer;
    public boolean isTimeOut;
    /**
     * Set to 0 by the DTO constructor; the DAO lookup filters on this value.
     */
    public int submitStatus;

    public Integer getBizClassNo() {
        return bizClassNo;
    }

    public void setBizClassNo(Integer bizClassNo) {
        this.bizClassNo = bizClassNo;
    }

    public int getLectureNo() {
        return lectureNo;
    }

    public void setLectureNo(int lectureNo) {
        this.lectureNo = lectureNo;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getStmsStudentId() {
        return stmsStudentId;
    }

    public void setStmsStudentId(String stmsStudentId) {
        this.stmsStudentId = stmsStudentId;
    }

    public String getStudentFullName() {
        return studentFullName;
    }

    public void setStudentFullName(String studentFullName) {
        this.studentFullName = studentFullName;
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

    public List<String> getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(List<String> studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    /**
     * Used by the DAO, which fills every field from a cursor through the setters.
     */
    public InClassTestSubjectStudentDetail() {

    }

    public InClassTestSubjectStudentDetail(ClassTestSubmitDTO classTestSubmitDTO, ClassTestSubjectSubmitDTO subjectSubmitDTO) {
        // If either DTO is null, the object keeps Java defaults: null references, 0 for numbers
        // and false, with submitStatus 0.
        if (classTestSubmitDTO == null || subjectSubmitDTO == null) {
            return;
        }
        setBizClassNo(classTestSubmitDTO.getBizClassNo());
        setLectureNo(classTestSubmitDTO.getLectureNo());
        setExamId(classTestSubmitDTO.getExamId());
        setStmsStudentId(classTestSubmitDTO.getStmsStudentId());
        setStudentFullName(classTestSubmitDTO.getStudentFullName());

        setSubjectId(subjectSubmitDTO.getSubjectId());
        // Stores the DTO's list reference itself, so later changes to that list also show up here.
        setStudentAnswer(subjectSubmitDTO.getStudentAnswer());
        setStudentAnswerTime(subjectSubmitDTO.getStudentAnswerTime());
        setTimeOut(subjectSubmitDTO.getIsTimeOut());
        setSubmitStatus(0);
    }

    /**
     * Copies only the four question-level fields; lectStudentTestDetailId stays null, and the
     * answer list is shared rather than copied.
     */
    public ClassTestSubjectSubmitDTO toSubjectSubmitDTO() {
        ClassTestSubjectSubmitDTO result = new ClassTestSubjectSubmitDTO();
        result.setSubjectId(subjectId);
        result.setStudentAnswer(studentAnswer);
        result.setIsTimeOut(isTimeOut);
        result.setStudentAnswerTime(studentAnswerTime);
        return result;
    }
}
