/*
 * One contact's id, name, phone number and picture path, all text with getters only.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 好友
 */
public class Roster implements Serializable {

    private String userId;
    private String personName;
    private String phoneNo;
    private String picPath;

    public String getUserId() {
        return userId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPicPath() {
        return picPath;
    }
}
