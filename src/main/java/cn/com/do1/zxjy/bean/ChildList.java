/*
 * Two text fields with getters only; these items fill UserInfo's child list.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 登录用户的孩子
 */
public class ChildList implements Serializable {

    private String childName;
    private String campusName;

    public String getChildName() {
        return childName;
    }

    public String getCampusName() {
        return campusName;
    }
}
