package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群资料
 */
public class GroupInformationInfo implements Serializable {

    private String groupName;
    private String groupNickname;
    private String groupType;
    private String groupCount;
    private String ponCount;
    private String isDnd;
    private List<MemberListInfo> memberList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public String getPonCount() {
        return ponCount;
    }

    public void setPonCount(String ponCount) {
        this.ponCount = ponCount;
    }

    public String getIsDnd() {
        return isDnd;
    }

    public void setIsDnd(String isDnd) {
        this.isDnd = isDnd;
    }

    public List<MemberListInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListInfo> memberList) {
        this.memberList = memberList;
    }
}
