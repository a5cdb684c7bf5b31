/*
 * Groups one student's lessons under that student's name.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个孩子最近的课程安排
 */
public class NearArrangementInfo implements Serializable {

    private String studentName;
    private List<Arrangement> arrangementList;

    public String getStudentName() {
        return studentName;
    }

    public List<Arrangement> getArrangementList() {
        return arrangementList;
    }

    /**
     * Keeps the list it is given; null makes getArrangementList return null.
     */
    public void setArrangementList(List<Arrangement> arrangementList) {
        this.arrangementList = arrangementList;
    }
}
