/*
 * Implements the navigation hooks by starting activities with Intents, choosing either the class
 * named by activityName (loaded through Class.forName) or HtmlWebViewActivity with a "WHAT" extra.
 * Many of these choices depend on the int code and on whether the children classroom or VIP maps
 * of a UserConfigManager are non-empty, and isIntent decides which manager those maps are read
 * from. prefUserConfigManager resets those maps, installs the account map on the application and
 * writes the account and password preferences that isIntent later checks. A ClassNotFoundException
 * is caught and printed, so no activity starts for an unknown name.
 */
package com.zy.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.do1.minaim.apptool.Constants;
import com.zy.fmc.activity.HtmlWebViewActivity;
import com.zy.fmc.activity.OperationViewMainActivity2;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;

import java.io.Serializable;
import java.util.Map;

public class ToolsUtls extends IOperator {
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static ToolsUtls instance;

    /**
     * The return type is IOperator, so callers reach isIntent and makeBundleParams only by casting
     * to ToolsUtls.
     */
    public static IOperator getInstance() {
        if (instance == null) {
            instance = new ToolsUtls();
        }

        return instance;
    }


    @Override
    public void prefUserConfigManager(Context context, String account, String password, Map<String, Object> map) {

        // Both children maps are emptied before the new account map is stored, so no entries from
        // an earlier call remain in the shared manager.
        final UserConfigManager userConfigManager = UserConfigManager.getInstance();
        if (!userConfigManager.getCHILDREN_VIP_MAP().isEmpty()) {
            userConfigManager.getCHILDREN_VIP_MAP().clear();
        }
        if (!userConfigManager.getCHILDREN_CLASSROOM_MAP().isEmpty()) {
            userConfigManager.getCHILDREN_CLASSROOM_MAP().clear();
        }

        userConfigManager.setACCOUNT_USER_MAP(map);

        // The application context must be a FrameworkApplication, or this cast throws
        // ClassCastException.
        FrameworkApplication appContext = (FrameworkApplication) context.getApplicationContext();
        appContext.setUserConfigManager(userConfigManager);

        // map must hold a "data" entry that is itself a Map, or this line throws; if memberID is
        // absent, the string concatenation stores the text "null".
        PreferenceUtils.setPrefString(context, "numberId", "" + ((Map<String, Object>) map.get("data")).get("memberID"));
        PreferenceUtils.setPrefString(context, "account", account);
        // isIntent treats a non-empty account and password saved here as a stored login.
        PreferenceUtils.setPrefString(context, "password", password);

    }

    /**
     * Returns the UserConfigManager singleton unless both saved preferences are non-empty and
     * NetUtil reports a network state other than 0, in which case it returns the application's
     * manager; for example, account "a" with an empty password gives the singleton. Each skip
     * method may call this twice, once per map it checks.
     */
    public UserConfigManager isIntent(Context context) {
        UserConfigManager userConfigManager = UserConfigManager.getInstance();
        String account = PreferenceUtils.getPrefString(context, "account", "");
        String pwd = PreferenceUtils.getPrefString(context, "password", "");

        // 已保存账号密码且有网络时，使用应用中的用户配置
        if (!(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) && 0 != NetUtil.getNetworkState(context)) {

            FrameworkApplication appContext = (FrameworkApplication) context.getApplicationContext();
            userConfigManager = appContext.getUserConfigManager();
        }
        return userConfigManager;
    }

    @Override
    public void skipCourseSubject(Context context, String activityName, int code) {

        try {
            // Opens activityName only when code is neither 0 nor 1 and at least one children map
            // has entries; for example, code 2 with one VIP entry opens it, while code 1 always
            // falls through to the COACH web view.
            if (0 != code &&
                    1 != code &&
                    (isIntent(context).getCHILDREN_CLASSROOM_MAP().size() != 0 ||
                    isIntent(context).getCHILDREN_VIP_MAP().size() != 0)) {

                // Class.forName needs a fully qualified class name; a name that cannot be found
                // jumps to the catch below without starting anything.
                Intent intent = new Intent(context, Class.forName(activityName));
                // calendarType 2 here, while skipLeaveChild passes 1 to its target.
                intent.putExtra("calendarType", 2);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                // Produces a Bundle holding WHAT = "COACH".
                intent.putExtras(makeBundleParams("WHAT", "COACH"));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipClassAssist(Context context, String activityName, int code) {

        try {
            // Same rule as skipCourseSubject, but the target activity receives no extra.
            if (0 != code &&
                    1 != code &&
                    (isIntent(context).getCHILDREN_CLASSROOM_MAP().size() != 0 ||
                    isIntent(context).getCHILDREN_VIP_MAP().size() != 0)) {
                Intent intent = new Intent(context, Class.forName(activityName));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "COACH"));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipExchangeClass(Context context, String activityName, int code) {

        try {
            // Excludes codes 0, 1 and 3 and counts only the classroom map; for example, code 2
            // with only VIP entries opens the COURSEASSIST web view.
            if (0 != code &&
                    1 != code &&
                    3 != code &&
                    isIntent(context).getCHILDREN_CLASSROOM_MAP().size() != 0) {
                Intent intent = new Intent(context, Class.forName(activityName));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "COURSEASSIST"));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipClassroomFeedback(Context context, String activityName, int code) {

        try {
            // Same code and map rule as skipCourseSubject.
            if (0 != code &&
                    1 != code &&
                    (isIntent(context).getCHILDREN_CLASSROOM_MAP().size() != 0 ||
                    isIntent(context).getCHILDREN_VIP_MAP().size() != 0)) {
                Intent intent = new Intent(context, Class.forName(activityName));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "COACH"));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipOneToOne(Context context, String activityName, int code) {

        try {
            // Excludes codes 0, 1 and 2 and needs VIP entries; code 4 with one VIP entry opens
            // activityName, while code 2 opens the ONETONE web view.
            if (0 != code &&
                    1 != code &&
                    2 != code &&
                    isIntent(context).getCHILDREN_VIP_MAP().size() != 0) {
                Intent intent = new Intent(context, Class.forName(activityName));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "ONETONE"));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void skipElectiveCourse(Context context, String activityName, int code) {

        try {
            // Only code 0 leads to the web view; any other value, negative ones included, opens
            // activityName without checking the children maps.
            if (0 == code) {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "ONETONE"));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, Class.forName(activityName));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipOperationViewMain(Context context, String activityName, int code) {

        // Reads the manager straight from Constants.instance, skipping isIntent's preference and
        // network checks; activityName and code are not used.
        UserConfigManager userConfigManager = ((FrameworkApplication) Constants.instance).getUserConfigManager();

        // With both maps empty the COACH web view opens; otherwise OperationViewMainActivity2
        // opens, whatever activityName says.
        if (userConfigManager.getCHILDREN_VIP_MAP().size() == 0 && userConfigManager.getCHILDREN_CLASSROOM_MAP().size() == 0) {

            Intent intent = new Intent();
            intent.setClass(context, HtmlWebViewActivity.class);
            // Builds the same WHAT = "COACH" bundle that makeBundleParams would.
            Bundle bundle = new Bundle();
            bundle.putString("WHAT", "COACH");
            intent.putExtras(bundle);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, OperationViewMainActivity2.class);
            context.startActivity(intent);
        }
    }

    @Override
    public String getUserNumberId() {
        // Gives null when the application holds no manager.
        UserConfigManager userConfigManager = ((FrameworkApplication) Constants.instance).getUserConfigManager();
        if (userConfigManager != null) {
            return userConfigManager.getUser_NumberId();
        } else {
            return null;
        }
    }

    @Override
    public void skipLeaveChild(Context context, String activityName, int code) {

        try {
            // Same rule as skipExchangeClass, with calendarType 1 passed to the target.
            if (0 != code &&
                    1 != code &&
                    3 != code &&
                    isIntent(context).getCHILDREN_CLASSROOM_MAP().size() != 0) {
                Intent intent = new Intent(context, Class.forName(activityName));
                intent.putExtra("calendarType", 1);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "COURSEASSIST"));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 参数格式: key1,val1, key2,val2...
     *
     * @param extras
     * @return
     */

    public Bundle makeBundleParams(Serializable... extras) {
        // Arguments alternate key then value; ("WHAT", "COACH") sets key "WHAT" at i = 0 and
        // stores "COACH" under it at i = 1. An odd count leaves the last key unused, a repeated
        // key keeps its later value, and a null in a key position throws NullPointerException.
        Bundle b = new Bundle();
        String key = null;
        for (int i = 0; i < extras.length; i++) {
            if (key != null) {
                b.putSerializable(key, extras[i]);
                key = null;
            } else {
                key = extras[i].toString();
            }
        }
        return b;
    }

    /**
     * FMC续课
     *
     * @param context
     * @param activityName
     * @param code
     */
    @Override
    public void skipRenewalViewMain(Context context, String activityName, int code) {
        try {
            // Same code rule as skipElectiveCourse: only code 0 opens the ONETONE web view.
            if (0 == code) {
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "ONETONE"));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, Class.forName(activityName));
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipFmMyCourseMain(Context context, String activityName, int code) {
        try {
            // code is not used; activityName always opens when the class can be found.
            Intent intent = new Intent(context, Class.forName(activityName));
            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipFmMyOrderMain(Context context, String activityName, int code) {
        try {
            // Same as skipFmMyCourseMain, with code not used.
            Intent intent = new Intent(context, Class.forName(activityName));
            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipCloudEvaMain(Context context, String activityName, int code) {
        try {
            // Opens activityName directly; code is not used.
            Intent intent = new Intent(context, Class.forName(activityName));
            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipSchoolSearch(Context context, String activityName, int code) {
        try {
            Intent intent = new Intent(context, Class.forName(activityName));
            // Adds uiType 1 for the target activity; code is not used.
            intent.putExtra("uiType",1);
            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipQiaoWenJiaoyuMain(Context context, String activityName, int code) {
        try {
            // Opens activityName directly, whatever code is.
            Intent intent = new Intent(context, Class.forName(activityName));
            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipGoldExchangeMain(Context context, String activityName, int code) {
        try {
            // Opens activityName directly; code plays no part.
            Intent intent = new Intent(context, Class.forName(activityName));
            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
