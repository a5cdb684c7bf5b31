/*
 * Decides which screen to open for features that need a bound child account, and builds Intent
 * extras. isIntent picks the UserConfigManager to consult: the application's one when saved
 * credentials exist and the network is available, otherwise the bare singleton. Each skip method
 * checks whether the relevant child map (classroom, one-to-one, or both) is empty. If so, it opens
 * HtmlWebViewActivity with a WHAT extra naming the notice; otherwise it starts the activity whose
 * class name was passed in.
 */
package cn.com.do1.fmc.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.do1.zxjy.common.Constants;

import com.zy.fmc.activity.HtmlWebViewActivity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;

import java.io.Serializable;

public class Tools {

    /**
     * 判断应该进入的页面
     * @param ctx
     * @return
     */
    public static UserConfigManager isIntent(Context ctx) {
        // This is the fallback result; only the else branch below replaces it.
        UserConfigManager userConfigManager = UserConfigManager.getInstance();

        String account = PreferenceUtils.getPrefString(ctx, "account", "");
        String pwd = PreferenceUtils.getPrefString(ctx, "password", "");

        // The empty branch keeps the singleton when the account or password is missing or the
        // network state is 0.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd) || NetUtil.getNetworkState(ctx) == 0) {
        }
        else {
            // Requires the application object to be a Constants subclass, such as FmcConstants;
            // otherwise the cast throws ClassCastException.
            userConfigManager = ((Constants) ctx.getApplicationContext()).getUserConfigManager();
        }

        return userConfigManager;
    }

    /**
     * 如果既没有课堂也没有一对一用户, 则不能使用"课程辅导"这个功能
     */
    public static void skipCourseSubject(Context ctx, String activityName) {
        try {
            // The notice is shown only when both maps are empty; having either classroom or
            // one-to-one children opens the requested activity. isIntent is evaluated twice here.
            if (Tools.isIntent(ctx).getCHILDREN_CLASSROOM_MAP().size() == 0&&Tools.isIntent(ctx).getCHILDREN_VIP_MAP().size()==0) {
                Intent intent = new Intent(ctx, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "COACH"));
                ctx.startActivity(intent);
            }
            else {
                // The class is resolved by name at run time; a wrong name lands in the catch,
                // which only prints the trace and opens nothing.
                Intent intent = new Intent(ctx, Class.forName(activityName));
                ctx.startActivity(intent);
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 如果没有同步课堂,则不能使用'课堂协助'
     */
    public static void skipClassAssist(Context ctx, String activityName) {
        try {
            // Only the classroom map matters here; an account with only one-to-one children still
            // gets the notice.
            if (Tools.isIntent(ctx).getCHILDREN_CLASSROOM_MAP().size()==0) {
                Intent intent = new Intent(ctx, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "COURSEASSIST"));
                ctx.startActivity(intent);
            }
            else {
                Intent intent = new Intent(ctx, Class.forName(activityName));
                ctx.startActivity(intent);
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * 如果没有同步课堂,则不能使用'调课申请'
     */
    public static void skipExchangeClass(Context ctx, String activityName) {
        try {
            // Same test and same COURSEASSIST notice as skipClassAssist.
            if (Tools.isIntent(ctx).getCHILDREN_CLASSROOM_MAP().size()==0) {
                Intent intent = new Intent(ctx, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "COURSEASSIST"));
                ctx.startActivity(intent);
            }
            else {
                Intent intent = new Intent(ctx, Class.forName(activityName));
                ctx.startActivity(intent);
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 教务反馈
     */
    public static void skipClassroomFeedback(Context ctx, String activityName) {
        try {
            // Gated on the one-to-one map and shows the ONETONE notice, like skipOneToOne.
            if (Tools.isIntent(ctx).getCHILDREN_VIP_MAP().size()==0) {
                Intent intent = new Intent(ctx, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "ONETONE"));
                ctx.startActivity(intent);
            }
            else {
                Intent intent = new Intent(ctx, Class.forName(activityName));
                ctx.startActivity(intent);
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * 如果没有绑定一对一用户,则不能使用其专属功能!比如,'错题自测'
     */
    public static void skipOneToOne(Context ctx, String activityName) {
        try {
            if (Tools.isIntent(ctx).getCHILDREN_VIP_MAP().size()==0) {
                Intent intent = new Intent(ctx, HtmlWebViewActivity.class);
                intent.putExtras(makeBundleParams("WHAT", "ONETONE"));
                ctx.startActivity(intent);
            }
            else {
                Intent intent = new Intent(ctx, Class.forName(activityName));
                ctx.startActivity(intent);
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the named activity without any account check; being non-static, it needs a Tools
     * instance.
     */
    public void skipQiaoWenJiaoyuMain(Context ctx, String activityName, int authType) {
        try {
            Intent intent = new Intent(ctx, Class.forName(activityName));
            ctx.startActivity(intent);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads params as alternating key/value pairs: even positions are keys, turned into strings,
     * and the next value is stored under each key. ("WHAT", "COACH") sets key "WHAT" at i=0 and
     * puts WHAT=COACH at i=1. With an odd count the last key is dropped; a null in a key position
     * throws NullPointerException.
     */
    public static Bundle makeBundleParams(Serializable... params) {
        Bundle b = new Bundle();
        String key = null;
        for (int i = 0; i < params.length; i++) {
            if (key != null) {
                b.putSerializable(key, params[i]);
                key = null;
            }
            else {
                key = params[i].toString();
            }
        }
        return b;
    }

}
