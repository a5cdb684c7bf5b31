/*
 * One group member's ids, name, icon, memo and type, with getters only; MemberListInfo reuses it
 * unchanged for the members inside group details.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupMemberInfo implements Serializable {

    private String groupId;
    private String userId;
    private String memberName;
    private String icon;
    private String memo;
    /**
     * The type code and its readable description are separate fields; nothing here keeps them in
     * step.
     */
    private String memberType;
    private String memberTypeDesc;
    private String identityDesc;

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getIcon() {
        return icon;
    }

    public String getMemo() {
        return memo;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMemberTypeDesc() {
        return memberTypeDesc;
    }

    public String getIdentityDesc() {
        return identityDesc;
    }
}
