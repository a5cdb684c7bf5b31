/*
 * Group details that, unlike ChatGroupInfo, also carry a nickname, a member count, an isDnd flag
 * and the member list itself.
 */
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
    /**
     * Both counts are text, so parse them before using them as numbers.
     */
    private String groupCount;
    private String ponCount;
    private String isDnd;
    private List<MemberListInfo> memberList;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public String getPonCount() {
        return ponCount;
    }

    public String getIsDnd() {
        return isDnd;
    }

    public List<MemberListInfo> getMemberList() {
        return memberList;
    }

    /**
     * Stores the list it is given; passing null makes getMemberList return null.
     */
    public void setMemberList(List<MemberListInfo> memberList) {
        this.memberList = memberList;
    }
}
