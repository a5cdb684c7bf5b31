package cn.com.do1.zxjy.bean;

/**
 * 注册时已存在的账号
 */
public class RegistBundChildInfo extends UserInfo {
}
