/*
 * Opens app features by numeric type code. Each public skip method calls startIntent with a fixed
 * code. startIntent reads the current role from Tools.getRoleFmcAuth and sends visitors to a web
 * login page. For every other role it hands the context, a target activity class name and the
 * role's value to the operator held by Constants. skipQuestion instead starts a web view activity
 * directly by reflection, and makeBundleParams builds Bundles from alternating keys and values.
 */
package cn.com.do1.zxjy.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.enm.RoleFmc;
import cn.com.do1.zxjy.ui.register.JsReactWebViewActivity;

import java.io.Serializable;

public class FmcTools {

    /**
     * Fully qualified activity class names, handed to the operator's skip methods together with
     * the role value.
     */
    public static final String COURSE_SUBJECT = "com.zy.fmc.activity.LeaveMainActivity";
    public static final String ONE_TO_ONE = "com.zy.fmc.activity.OneToOneClassActivity";
    public static final String CLASSROOM_FEEDBACK = "com.zy.fmc.activity.ClassroomMainActivity";
    public static final String CLASS_ASSIST = "com.zy.fmc.activity.ClassAssistActivity";
    public static final String EXCHANGE_CLASS = "com.zy.fmc.activity.ExChangeClassActivity";
    public static final String ELECTIVE_COURSE = "com.zy.fmc.activity.ElectiveCoursePullDownActivity";

    public static final String LEAVE_CHILD = "com.zy.fmc.activity.LeaveMainActivity";
    /**
     * LEAVE_CHILD shares its class name with COURSE_SUBJECT.
     */
    public static final String RENEWAL_COURSE = "com.zy.fmc.activity.RenewalActivity";

    public static final String MY_COURSE = "com.zy.fmc.activity.MyCoursePullDownActivity";
    public static final String MY_ORDER = "com.zy.fmc.activity.MySelfOrderFormActivity";
    public static final String CLOUD_EVALUATE = "com.zy.fmc.activity.CloudEvaluationActivity";
    public static final String SEARCH_SCHOOL_AREA = "com.zy.fmc.activity.FuwuCenterActivity";

    public static final String QIAOWEN_CENTER = "com.zy.fmc.activity.qiaowen.QiaoWenBookCenterActivity";

    public static final String GOLD_EXCHANGE_MAIN = "com.zy.fmc.activity.GoldExchangeMainActivity";

    public static final String FMC_HTML_WEBVIEW = "com.zy.fmc.activity.HtmlWebViewActivity";
    public static final String OPERATION_VIEW_MAIN = "com.zy.fmc.activity.OperationViewMainActivity";


    /**
     * 根据功能ID 启动 功能入口
     *
     * @param cnt
     * @param type
     */
    public static void startIntent(Context cnt, int type) {
        // A visitor role gets the login page in JsReactWebViewActivity whatever the type; no
        // feature opens on this path.
        RoleFmc mRoleFmc = Tools.getRoleFmcAuth();
        if (mRoleFmc == RoleFmc.Visitor) {
            Intent intent = new Intent(cnt, JsReactWebViewActivity.class);
            intent.putExtra("EXTRA_WEB_URL", AppConfig.PASSPORT_LOGIN_URL);
            cnt.startActivity(intent);
        } else {
            // Only non-visitor roles reach here, and their numeric value is passed to the operator
            // as authType.
            int authType = mRoleFmc.getValue();
            // Codes 1-13, 15 and 16 each map to one operator method; 14 and any other code fall to
            // default and open nothing.
            switch (type) {
                case 1:
                    // 我的课程
                    Constants.getInstance().getOperator().skipCourseSubject(cnt, COURSE_SUBJECT, authType);
                    break;
                case 2:
                    // 最晚作业
                    Constants.getInstance().getOperator().skipClassAssist(cnt, CLASS_ASSIST, authType);
                    break;
                case 3:
                    // 换课转科
                    Constants.getInstance().getOperator().skipExchangeClass(cnt, EXCHANGE_CLASS, authType);
                    break;
                case 4:
                    // 课堂反馈
                    Constants.getInstance().getOperator().skipClassroomFeedback(cnt, CLASSROOM_FEEDBACK, authType);
                    break;
                case 5:
                    // 一对一
                    Constants.getInstance().getOperator().skipOneToOne(cnt, ONE_TO_ONE, authType);
                    break;
                case 6:
                    // 选修课
                    Constants.getInstance().getOperator().skipElectiveCourse(cnt, ELECTIVE_COURSE, authType);
                    break;
                case 7:
                    // 请假
                    Constants.getInstance().getOperator().skipLeaveChild(cnt, LEAVE_CHILD, authType);
                    break;
                case 8:
                    // 续费
                    Constants.getInstance().getOperator().skipRenewalViewMain(cnt, RENEWAL_COURSE, authType);
                    break;
                case 9:
                    Constants.getInstance().getOperator().skipFmMyCourseMain(cnt, MY_COURSE, authType);
                    break;
                case 10:
                    Constants.getInstance().getOperator().skipFmMyOrderMain(cnt, MY_ORDER, authType);
                    break;
                // Code 11 comes from skipOperationViewMain; 12, 13, 15 and 16 come from the cloud
                // evaluation, school search, QiaoWen and gold exchange wrappers.
                case 11:
                    Constants.getInstance().getOperator().skipOperationViewMain(cnt, OPERATION_VIEW_MAIN, authType);
                    break;
                case 12:
                    Constants.getInstance().getOperator().skipCloudEvaMain(cnt, CLOUD_EVALUATE, authType);
                    break;
                case 13:
                    Constants.getInstance().getOperator().skipSchoolSearch(cnt, SEARCH_SCHOOL_AREA, authType);
                    break;
                case 15:
                    Constants.getInstance().getOperator().skipQiaoWenJiaoyuMain(cnt, QIAOWEN_CENTER, authType);
                    break;
                case 16:
                    Constants.getInstance().getOperator().skipGoldExchangeMain(cnt, GOLD_EXCHANGE_MAIN, authType);
                    break;
                default:

                    break;
            }

        }
    }


    /**
     * "我的课程"功能入口
     *
     * @param activity
     */
    public static void skipCourseSubject(Context activity) {
        // Any exception from the role lookup or the operator is printed and swallowed, so the
        // caller sees no failure.
        try {
            startIntent(activity, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "最晚作业"功能入口
     *
     * @param mContext
     */
    public static void skipClassAssist(Context mContext) {
        // Same catch-all wrapper as skipCourseSubject, for code 2.
        try {
            // 最晚做业
            startIntent(mContext, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "换课转科"功能入口
     *
     * @param mContext
     */
    public static void skipExchangeClass(Context mContext) {
        try {
            startIntent(mContext, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "课堂反馈"功能入口
     *
     * @param mContext
     */
    public static void skipClassroomFeedback(Context mContext) {
        try {
            startIntent(mContext, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "一对一"功能入口
     *
     * @param mcontext
     */
    public static void skipOneToOne(Context mcontext) {
        try {
            startIntent(mcontext, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选修课
    public static void skipElectiveCourse(Context activity) {
        try {
            startIntent(activity, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 问卷调查
    public static void skipQuestion(Context activity) {
        // Bypasses startIntent, so no role check happens: the activity class is loaded by name and
        // told to show the questionnaire through the WHAT extra.
        try {
            Intent intent = new Intent(activity, Class.forName(FMC_HTML_WEBVIEW));
            intent.putExtra("WHAT", "questionnaire");
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Only a missing class is caught; other exceptions, such as from startActivity, reach
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * 运营看板 功能入口
     *
     * @param mcontext
     */
    public static void skipOperationViewMain(Context mcontext) {
        // Code 11; exceptions are printed and swallowed like in the wrappers above.
        try {
            startIntent(mcontext, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请假
     *
     * @param ctx
     */
    public static void skipLeaveViewMain(Context ctx) {
        // From here on the wrappers have no try block, so exceptions from the role lookup or the
        // operator propagate to the caller.
        startIntent(ctx, 7);
    }

    /**
     * 续费
     *
     * @param ctx
     */
    public static void skipRenewalViewMain(Context ctx) {
        startIntent(ctx, 8);
    }

    /**
     * 我的课程
     *
     * @param ctx
     */
    public static void skipFmMyCourseMain(Context ctx) {
        startIntent(ctx, 9);
    }

    /**
     * 我的订单
     *
     * @param ctx
     */
    public static void skipFmMyOrderMain(Context ctx) {
        startIntent(ctx, 10);
    }

    /**
     * 云评价入口
     *
     * @param ctx
     */
    public static void skipCloudEvaluateMain(Context ctx) {
        startIntent(ctx, 12);
    }

    /**
     * 校区查询入口
     *
     * @param ctx
     */
    public static void skipSchoolSearch(Context ctx) {
        startIntent(ctx, 13);
    }

    /**
     * 悦读乔文
     *
     * @param ctx
     */
    public static void skipQiaoWenMain(Context ctx) {
        // Code 15 opens QiaoWen; no wrapper here uses code 14.
        startIntent(ctx, 15);
    }

    /**
     * 金币兑换
     *
     * @param ctx
     */
    public static void skipGoldExchangeMain(Context ctx) {
        startIntent(ctx, 16);
    }


    /**
     * 生成Bundle 参数通用，参数按 key, value 依次排列
     *
     * @param objs
     */
    public static Bundle makeBundleParams(Serializable... objs) {
        // Arguments alternate key then value: ("id", 5, "name", "a") yields id mapped to 5 and
        // name mapped to "a".
        Bundle b = new Bundle();
        String key = null;
        // key holds the pending key between iterations; an odd trailing key is dropped without a
        // value, and a null in a key slot throws on toString.
        for (int i = 0; i < objs.length; i++) {
            if (key != null) {
                // value
                b.putSerializable(key, objs[i]);
                key = null;
            } else {
                // key
                key = objs[i].toString();
            }
        }
        // With no arguments the Bundle comes back empty.
        return b;
    }
}
