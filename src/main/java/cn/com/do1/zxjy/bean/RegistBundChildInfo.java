package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 注册时已存在的账号
 */
public class RegistBundChildInfo implements Serializable {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
