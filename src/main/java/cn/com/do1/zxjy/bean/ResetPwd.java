/*
 * Carries only the account name, read through its one getter.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 找回密码时短信验证通过后的账号
 */
public class ResetPwd implements Serializable {

    private String userName;

    public String getUserName() {
        return userName;
    }
}
