package cn.com.do1.zxjy.common;

import android.text.TextUtils;

import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.bean.WXUserInfo;
import cn.com.do1.zxjy.session.IMNotifier;

import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.BaseActivity;
import com.zy.fmc.framework.application.FrameworkApplication;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application of the accounts-and-community screens: the logged-in user (kept in a file so a
 * restart keeps the session), the WeChat user of a WeChat login, the badge counters, the face
 * (emoji) table and the hosts of the member and teacher servers.
 */
public class Constants extends FrameworkApplication {

    /** Faces shown on one page of the face picker; the cell after them is the delete key. */
    public static final int NUM = 20;

    /**
     * These are the file names for SerializableUtils and deleteFile; renaming one loses the
     * sessions saved under the old name.
     */
    private static final String LOGIN_INFO = "loginUserInfo";
    private static final String WX_USER_INFO = "wxUserInfo";
    /** The school-services account as the login saved it (FmcConstants restores it at start). */
    private static final String FMC_USER_INFO = "fmcUserInfo";

    private static Constants application;

    /** The logged-in user, null when nobody is logged in. */
    public static UserInfo user;
    /** Number of articles the user collected (badge of "我的"). */
    public static int favCount = 0;
    /** Set when the friend list has changed and must be loaded again. */
    public static boolean isRoster = false;

    private Map<String, Integer> faceMap;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        application = this;
        // Reads the user saved by saveLoginInfo, so a restart keeps the session; null when nothing
        // is saved.
        user = getLoginInfo();
        notifier = new IMNotifier(this);
    }

    public static Constants getInstance() {
        return application;
    }

    public static boolean isLogin() {
        // A user whose id is null or empty counts as logged out, even though user is set.
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    /** The logged-in user's id, "" when logged out. */
    public static String getUserId_2() {
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }

    /** The logged-in user's phone number (the key of the cached lists), "" when logged out. */
    public static String getPhone() {
        return user == null || user.getPhoneNo() == null ? "" : user.getPhoneNo();
    }

    /** Points the teacher and member requests at the hosts the server gave. */
    public static void setApiHostAddress(String teaHostAddress, String fmcHostAddress) {
        AppConfig.setApiHostAddress(teaHostAddress, fmcHostAddress);
    }

    /** The saved logged-in user, or null. */
    public UserInfo getLoginInfo() {
        return (UserInfo) SerializableUtils.readObject(this, LOGIN_INFO);
    }

    /**
     * Logs userInfo in: it becomes the current user and is kept for the next start. The chat
     * account is the parent's phone number: it is kept for the chat's login at each start and, on a
     * link already open, logged in now unless the chat is that user's already.
     */
    public void saveLoginInfo(UserInfo userInfo) {
        // The static user is set before the save, so it is current even if the save fails.
        user = userInfo;
        SerializableUtils.saveObject(this, userInfo, LOGIN_INFO);
        sharedProxy.putString(ShareType.mobile, userInfo.getPhoneNo()).commit();
        // The chat logs in again only when the link is open and its account is not this phone
        // number. With no link, the mobile saved above is used at the next connect.
        if (sessionManager.isConnect() && !TextUtils.equals(userInfo.getPhoneNo(), BaseActivity.uservo.mobile)) {
            sessionManager.doAutoLogin();
        }
    }

    public WXUserInfo getWxUserInfo() {
        return (WXUserInfo) SerializableUtils.readObject(this, WX_USER_INFO);
    }

    public void saveWxUserInfo(WXUserInfo wxUserInfo) {
        SerializableUtils.saveObject(this, wxUserInfo, WX_USER_INFO);
    }

    /** Forgets the logged-in user, the WeChat user and the school-services account. */
    public void logout() {
        user = null;
        deleteFile(LOGIN_INFO);
        deleteFile(WX_USER_INFO);
        deleteFile(FMC_USER_INFO);
        setUserConfigManager(null);
    }

    /**
     * The faces in picker order: key "[f000]" to "[f106]" (the text a post carries) and the
     * drawable that shows it. Faces whose drawable the app lacks are left out.
     */
    public synchronized Map<String, Integer> getFaceMap() {
        // Built once, under the method's lock, and shared unmodifiable, so callers can't change
        // the picker's order.
        if (faceMap == null) {
            Map<String, Integer> map = new LinkedHashMap<String, Integer>();
            // 0 to 106 inclusive gives 107 names. For example, i = 7 gives "f007" and the key
            // "[f007]". A missing drawable shifts every later face one cell earlier in the picker.
            for (int i = 0; i <= 106; i++) {
                String name = String.format("f%03d", i);
                int id = getResources().getIdentifier(name, "drawable", getPackageName());
                if (id != 0) {
                    map.put("[" + name + "]", id);
                }
            }
            // The LinkedHashMap keeps number order, which FaceAdapter pages by.
            faceMap = Collections.unmodifiableMap(map);
        }
        return faceMap;
    }

    /** Opens the chat connection unless it is open. */
    public void initConnect() {
        // sessionManager may still be null here, so it is checked before use.
        if (sessionManager != null && !sessionManager.isConnect()) {
            sessionManager.initSession("initConnect");
        }
    }
}
