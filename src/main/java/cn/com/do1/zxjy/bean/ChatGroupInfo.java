package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 群组列表项
 */
public class ChatGroupInfo implements Serializable {

    private String groupId;
    private String groupName;
    private String groupType;
    private String grade;
    private String campusName;
    private String periods;
    private String ponCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getPonCount() {
        return ponCount;
    }

    public void setPonCount(String ponCount) {
        this.ponCount = ponCount;
    }
}
