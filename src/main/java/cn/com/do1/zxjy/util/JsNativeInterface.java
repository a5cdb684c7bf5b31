package cn.com.do1.zxjy.util;

/**
 * WebView 与 Native 交互接口
 */
public interface JsNativeInterface {
    /**
     * 跳入用户登录界面
     *
     * @param url
     * @param what
     */
    public void goToLogin(String url, String what);

    /**
     * 忘记密码
     */
    public void goToForgetPassword();

    /**
     * 返回
     */
    public void goBack();

    /**
     * 微信登录
     */
    public void doWeChatLogin();

    /**
     * 退出登录
     */
    public void logout();

    /**
     * 登录成功后回调
     *
     * @param userId
     * @param token
     * @param userType
     */
    public void onLoginSuccessful(String userId, String token, String userType);
}
