/*
 * Three text fields from the WeChat user-info answer, with getters only.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WXUserInfo implements Serializable {

    /**
     * unionid and headimgurl keep the all-lower-case spelling of the answer's keys.
     */
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
