package com.zy.common;

import android.content.Context;

import java.util.Map;

/**
 * Activity跳转
 */
public abstract class IOperator {
    /**
     * 课程
     *
     * @param cn
     * @param activityName
     * @param code
     */
    public void skipCourseSubject(Context cn, String activityName, int code) {

    }

    /**
     * 班级管家
     *
     * @param cn
     * @param activityName
     * @param code
     */
    public void skipClassAssist(Context cn, String activityName, int code) {

    }

    /**
     * 请假调停课
     *
     * @param cn
     * @param activityName
     * @param code
     */
    public void skipLeaveChild(Context cn, String activityName, int code) {

    }

    /**
     * 换班
     *
     * @param cn
     * @param activityName
     * @param code
     */
    public void skipExchangeClass(Context cn, String activityName, int code) {

    }

    /**
     * 课堂回顾
     *
     * @param cn
     * @param activityName
     * @param code
     */
    public void skipClassroomFeedback(Context cn, String activityName, int code) {

    }

    /**
     * 一对一
     *
     * @param cn
     * @param activityName
     * @param code
     */
    public void skipOneToOne(Context cn, String activityName, int code) {

    }


    /**
     * 选修课程
     *
     * @param cn
     * @param activityName
     * @param code
     */
    public void skipElectiveCourse(Context cn, String activityName, int code) {

    }

    /**
     * 我的一对一
     *
     * @param cn
     * @param activityName
     */
    public void skipMyOrders(Context cn, String activityName) {

    }

    /**
     * 一对一课程老师成员号
     */
    public String getVipTeacherNo() {
        // Every method in this base class is a default for subclasses to override. The skip
        // methods do nothing, and the two getters return null, so callers must handle a null
        // number.
        return null;
    }


    /**
     * 运营后台主界面
     *
     * @param cn           上下文
     * @param activityName 要跳转的ActivityName
     * @param code
     */
    public void skipOperationViewMain(Context cn, String activityName, int code) {

    }

    /**
     * 获取用户成员号
     */
    public String getUserNumberId() {
        // Returns null unless overridden. ToolsUtls overrides it to read the number from the
        // application's UserConfigManager and still returns null when that manager is null.
        return null;
    }

    /**
     * 存储用户配置信息
     *
     * @param account
     * @param password
     * @param map
     */
    public void prefUserConfigManager(Context context, String account, String password, Map<String, Object> map) {

    }

    /**
     * 续课
     *
     * @param context
     * @param activityName
     * @param code
     */
    public void skipRenewalViewMain(Context context, String activityName, int code) {

    }

    /**
     * FMC我的课程
     *
     * @param context
     * @param activityName
     * @param code
     */
    public void skipFmMyCourseMain(Context context, String activityName, int code) {

    }

    /**
     * FMC我的订单
     *
     * @param context
     * @param activityName
     * @param code
     */
    public void skipFmMyOrderMain(Context context, String activityName, int code) {

    }

    /**
     * FMC云评估
     *
     * @param context
     * @param activityName
     * @param code
     */
    public void skipCloudEvaMain(Context context, String activityName, int code) {

    }

    /**
     * FMC学校查询
     */
    public void skipSchoolSearch(Context context, String activityName, int code) {

    }

    /**
     * FMC跳转到 activityName 对应的界面
     *
     * @param context
     * @param activityName
     * @param code
     */
    public void skipQiaoWenJiaoyuMain(Context context, String activityName, int code) {

    }

    /**
     * 金币兑换模块
     */
    public void skipGoldExchangeMain(Context context, String activityName, int code) {

    }

}
