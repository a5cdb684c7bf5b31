/*
 * Holds one lesson's details as text, with getters and no setters, so callers can read the values
 * but not change them.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 一次课的安排（上课时间、地点、老师、座位）
 */
public class Arrangement implements Serializable {

    private String courseName;
    private String gradeName;
    private String teacherName;
    private String schoolAreaName;
    private String lessonRoom;
    private String seatNo;
    /**
     * The dates are kept as the server's text; nothing here parses them or checks their format.
     */
    private String startDate;
    private String endDate;
    /**
     * Hours and the lecture count are strings too, so callers must parse them before doing any
     * arithmetic.
     */
    private String lessonHour;
    private String lectureCount;

    public String getCourseName() {
        return courseName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSchoolAreaName() {
        return schoolAreaName;
    }

    public String getLessonRoom() {
        return lessonRoom;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLessonHour() {
        return lessonHour;
    }

    public String getLectureCount() {
        return lectureCount;
    }
}
