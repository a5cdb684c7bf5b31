/*
 * Holds a user's account, profile, counters and relationship fields, all as text, plus the user's
 * children. Every field has a getter, and only the child list has a setter. RegistBundChildInfo
 * reuses the class unchanged.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户或被查看用户的资料
 */
public class UserInfo implements Serializable {

    private String userId;
    private String userName;
    private String password;
    private String nickname;
    private String icon;
    private String phoneNo;
    private String location;
    private String remarkName;
    private String identity;
    private String identityDesc;
    private String userType;
    private String status;
    /**
     * The counters are strings; an empty or missing value will fail a number parse, so check
     * before doing arithmetic.
     */
    private String collectNum;
    private String postsCount;
    /**
     * These flags are text, and the class leaves their values to the server.
     */
    private String friendFlag;
    private String childGradeDesc;
    private List<ChildList> childList;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getLocation() {
        return location;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityDesc() {
        return identityDesc;
    }

    public String getUserType() {
        return userType;
    }

    public String getStatus() {
        return status;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getPostsCount() {
        return postsCount;
    }

    public String getFriendFlag() {
        return friendFlag;
    }

    public String getChildGradeDesc() {
        return childGradeDesc;
    }

    public List<ChildList> getChildList() {
        return childList;
    }

    /**
     * Stores the list reference it is given; each ChildList item carries only a name and a campus.
     */
    public void setChildList(List<ChildList> childList) {
        this.childList = childList;
    }
}
