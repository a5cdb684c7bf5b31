package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WXUserInfo implements Serializable {

    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
