/*
 * Holds only a liking user's icon, read through its one getter.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 点赞的用户
 */
public class LikeUserList implements Serializable {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
