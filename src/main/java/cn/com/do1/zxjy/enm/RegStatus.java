package cn.com.do1.zxjy.enm;

/**
 * 注册状态
 */
public enum RegStatus {
    /**
     * 已经注册并且绑定过
     */
    HAS_REG_BIND,

    /**
     * 已经注册但没有绑定
     */
    HAS_REG_UNBIND,

    /**
     * 未注册
     */
    NO_REG
}
