/*
 * Application class for this app. It fills the inherited configuration fields, then runs the
 * parent's startup, applies the saved push setting, restores a cached user session and registers
 * the database and exam API. The field assignments come before super.onCreate so they already hold
 * these values when the parent starts. On devices below API 21, attachBaseContext installs
 * MultiDex as soon as the base context is attached.
 */
package cn.com.do1.fmc.common;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.zxjy.common.Constants;
import cn.jpush.android.api.JPushInterface;

import com.do1.minaim.session.SessionManager;
import com.zy.fmc.R;
import com.zy.fmc.api.ApiInvoker;
import com.zy.fmc.api.ApiInvokerImpl;
import com.zy.fmc.api.ApiManager;
import com.zy.fmc.api.ExamApi;
import com.zy.fmc.api.impl.ExamApiImpl;
import com.zy.fmc.db.DataBaseHelperUtil;
import com.zy.fmc.db.DatabaseTable;
import com.zy.fmc.db.dao.InClassTestSubjectStudentDetailDao;
import com.zy.fmc.db.dao.InClassTestSubjectStudentDetailDaoImpl;
import com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FmcConstants extends Constants {
    @Override
    public void onCreate() {
         // These inherited fields must be assigned before super.onCreate() below, so they hold
         // these values when it runs.
         appType = "2";
         serverLocation = 0;
        SessionManager.appId = "fmc";
        defaultPlay = "0";
        appName = getResources().getString(R.string.app_name);
        appId = "YOUR_APP_ID";
        orgId = "YOUR_ORG_ID";
        needUserNodeType = true;
        showNodeContact = true;
        WXUMENG_SHARE_KEY = "YOUR_WECHAT_APP_ID";
        FRIEND_DETAIL_TYPE = 1;
        HAVE_TASK_MENU = false;
        userType = 2;

        super.onCreate();

        try {
            // Loading AsyncTask by name initializes the class here, on the thread running
            // onCreate, rather than on whichever thread first uses it later.
            Class.forName("android.os.AsyncTask");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // 极光推送：-------------------------------------------------------start
        try {
            // 暂停/恢复 消息推送
            if (sharedProxy.getBoolean("system_enabled", true)) {
                // The setting defaults to true, so push is resumed unless it was saved as false.
                JPushInterface.resumePush(getApplicationContext());
            }
            else {
                JPushInterface.stopPush(getApplicationContext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // 极光推送：-------------------------------------------------------end

        // 初始化缓存的用户session
        initCacheFmcUser();

        initApiAndDatabase();
    }

    /**
     * 如果已登录过，初始化缓存的用户信息
     */
    private void initCacheFmcUser() {
        // Nothing changes when no user was saved; otherwise the string form of the stored object
        // is parsed as JSON into the account map.
        Serializable model = SerializableUtils.readObject(this, "fmcUserInfo");
        if (model != null) {
            Map<String, Object> map = JsonUtil.toMap(model.toString());

            UserConfigManager userConfigManager_ = UserConfigManager.getInstance();

            // 如果有，则清除
            if (!userConfigManager_.getCHILDREN_VIP_MAP().isEmpty()) {
                // Child maps from an earlier state are emptied so only the restored account data
                // remains; they are not refilled here.
                userConfigManager_.getCHILDREN_VIP_MAP().clear();
            }

            if (!userConfigManager_.getCHILDREN_CLASSROOM_MAP().isEmpty()) {
                userConfigManager_.getCHILDREN_CLASSROOM_MAP().clear();
            }

            userConfigManager_.setACCOUNT_USER_MAP(map);
            // The updated manager is also stored on the application, where Tools.isIntent reads it
            // back.
            setUserConfigManager(userConfigManager_);
        }

    }

    //  -------------------------------------------------------BEGIN分包记录
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // API 21 and later load multiple dex files natively, so MultiDex is only installed on
        // older releases.
        if (Build.VERSION.SDK_INT < 21) {
            MultiDex.install(this);
        }
    }
    //  -------------------------------------------------------END分包记录
    
    private void initApiAndDatabase() {
        List<DatabaseTable> tables = new ArrayList<DatabaseTable>();

        // 初始化一对一给我的题目
        DatabaseTable test = new InClassTestSubjectStudentDetailTable();
        tables.add(test);

        // 初始化数据库（必须在Api之前）
        DataBaseHelperUtil.init(this, "zyjz_db", 1, tables);

        // 初始化 ApiInvoker
        ApiInvoker apiInvoker = new ApiInvokerImpl();

        // 数据库访问层
        InClassTestSubjectStudentDetailDao inClassTestSubjectStudentDetailDao = new InClassTestSubjectStudentDetailDaoImpl(test.name());

        // 一对一给我的题目
        ExamApiImpl examApi = new ExamApiImpl();
        // The exam API gets both the network invoker and the DAO. The DAO was built with the same
        // table name registered above, so it reads the table the database helper created.
        examApi.setApiInvoker(apiInvoker);
        examApi.setInClassTestSubjectStudentDetailDao(inClassTestSubjectStudentDetailDao);
        // Registered under the ExamApi interface, so callers look it up by that type in
        // ApiManager.
        ApiManager.getInstance().addService(ExamApi.class, examApi);
    }
}
