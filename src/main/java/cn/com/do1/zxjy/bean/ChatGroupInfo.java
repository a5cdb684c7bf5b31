/*
 * Read-only holder for one group as it appears in a list; all seven fields are text with getters
 * only.
 */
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
    /**
     * A count kept as text, so parse it before comparing or adding.
     */
    private String ponCount;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGrade() {
        return grade;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getPeriods() {
        return periods;
    }

    public String getPonCount() {
        return ponCount;
    }
}
