/*
 * Carries one student's whole test submission: class, lecture, exam, student id and name, plus a
 * list of per-question ClassTestSubjectSubmitDTO entries. The entity constructor pairs these
 * header fields with each subject to build one stored row per question.
 */
package com.zy.fmc.dto;

import java.io.Serializable;
import java.util.List;

public class ClassTestSubmitDTO implements Serializable {
    /**
     * 班级编号	int
     */
    public Integer bizClassNo;
    /**
     * 课节编号	int
     */
    public int lectureNo;
    /**
     * 课测ID	string
     */
    public String examId;
    /**
     * 学员ID	string
     */
    public String stmsStudentId;

    /**
     * 学员姓名	string
     */
    public String studentFullName;
    /**
     * subjects	array
     */
    public List<ClassTestSubjectSubmitDTO> subjects;

    /**
     * bizClassNo is a boxed Integer and may be null, while lectureNo is a primitive int that
     * defaults to 0.
     */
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

    /**
     * May be null if never set; the list is returned as stored.
     */
    public List<ClassTestSubjectSubmitDTO> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<ClassTestSubjectSubmitDTO> subjects) {
        this.subjects = subjects;
    }

    public String getStudentFullName() {
        return studentFullName;
    }

    public void setStudentFullName(String studentFullName) {
        this.studentFullName = studentFullName;
    }
}
