/*
 * Central holder of app-wide settings: server hosts, relative API paths that are each usually
 * paired with an int request code, paging and size limits, local storage paths, database and table
 * names, and a few mutable runtime values. The static initializer picks the hosts once, from
 * FrameworkApplication.serverLocation, when the class is first initialized. The relative paths are
 * meant to be joined to one of those hosts. Most members are compile-time constants, while the
 * non-final statics are shared global state that any code can read and overwrite. Nothing here
 * performs I/O or validation.
 */
package com.zy.fmc.util;

import com.zy.fmc.framework.application.FrameworkApplication;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but every member is static
 * and is reached through the class name.
 */
public class Config {

    /**
     * Shared mutable flag that starts false; there is one class-wide value, so every reader sees
     * the same flag rather than a per-component copy.
     */
    public static boolean isBackground = false;
    /**
     * Directory path ending in a slash, so a file name can be appended directly; it is a fixed
     * absolute path on external storage, not one derived from a Context.
     */
    public static final String APP_EXCEPTION_LOCATION = "/sdcard/fmc/exception/"; // 崩溃日志存放
    /**
     * Fixed account name shared by the whole system rather than a per-user value.
     */
    public static final String ADMIN = "admin"; // 系统统一用户;

    /**
     * As a compile-time constant, this value is copied into every class that references it, so
     * changing it means recompiling those classes too; the same holds for every static final
     * literal in this class.
     */
    public static final String APP_PACKAGE_NAME = "com.zy.fmc";
    /**
     * The WeChat share id, payment key and merchant number are independent string constants;
     * nothing in this class reads or checks them, so a wrong value only shows up when the code
     * that uses it runs.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信分享 appId
    public static final String API_KEY = "YOUR_WECHAT_PAY_API_KEY"; // 微信支付
    public static final String MCH_ID = "YOUR_WECHAT_PAY_MCH_ID"; // 微信支付商户号

    /**
     * Upper limit of 50 records for a query, above the page size of 20 below; the dialogue size of
     * 30 is a separate limit for conversation queries.
     */
    public static final int QUERY_TOTAL = 50; //最大查询数量
    public static final int PAGE_SIZE = 20; // 每页数量
    public static final int DIALOGUE_SIZE = 30; //对话查询数量

    /**
     * Default paging window from 1 to 1000; by name these pair with the startNo and endNo
     * parameter names declared near the end of the class.
     */
    public static final int STARTNO_INDEX = 1;
    public static final int ENDNO_INDEX = 1000;

    /**
     * Absolute URL, unlike the relative paths further down, so the server switch in the static
     * initializer does not affect it; it points at the same address whatever serverLocation holds.
     */
    public static final String CLOUD_EVA_URL = "http://cloud.edu-service.example/webapp/loginByStuNo.do"; //云教育url

    /**
     * Relative path starting with a slash, so it suits a host value that has no trailing slash,
     * such as APP_HOST.
     */
    public static final String API_SEND_MESSAGE = "/app/netschool/classGroup!sendMsg.do";
    // 向助手发消息

    public static String APP_SELECT_CITY = "广州";
    /**
     * Absolute address with no trailing slash; the static initializer does not touch it, so it is
     * the same on staging and release.
     */
    public static final String API_MINI_HOST = "http://mini.portal.example/wx_mini";
    /**
     * Names and value for tagging requests with a city and a version; API_VERSION_NAME with
     * API_VERSION_VALUE forms the pair _v and 2, e.g. _v=2 in a query string.
     */
    public static final String API_VERSION_CITY = "city";
    public static final String API_VERSION_NAME = "_v";
    public static final String API_VERSION_VALUE = "2";

    /**
     * These initial values are overwritten by the static initializer declared right after them, so
     * the effective host is whatever that block picks. APP_HOST_ZXJY ends with a slash to fit the
     * QiaoWen paths, which do not start with one; APP_HOST and APP_HOST_2 end without one to fit
     * paths that do.
     */
    public static String APP_HOST_ZXJY = "http://books.edu-service.example/";//小智app 错题本
    public static String APP_HOST = "http://main.edu-service.example"; // MAIN host
    public static String APP_HOST_2 = "http://msg.edu-service.example"; // MESSAGE host

    /**
     * Null until assigned elsewhere; unlike APP_SELECT_CITY it has no default, so readers must
     * handle null.
     */
    public static String DEFAULT_CITY_ADDRESS;

    static {
        // Runs once, when Config is first initialized, and reads serverLocation at that moment;
        // changing serverLocation later does not move the hosts, so it must be set before any code
        // first reads a non-constant member. Reading only compile-time constants such as the URL
        // paths does not trigger this initialization. A value of 1 selects the staging hosts; any
        // other value falls through to the release branch.
        if (1 == FrameworkApplication.serverLocation) {
            // The staging hosts carry explicit ports, and the books host keeps its trailing slash
            // here too, so the QiaoWen paths still join with exactly one slash.
            APP_HOST_ZXJY = "http://10.2.2.82/";
            // Like the release values, the staging main and message hosts end without a slash, so
            // the slash-led paths can be appended unchanged.
            APP_HOST = "http://main-staging.edu-service.example:9090";
            APP_HOST_2 = "http://msg-staging.edu-service.example:8081";
        } else {// RELEASE
            // 乔文错题本
            // 主edu
            APP_HOST_ZXJY = "http://books.edu-service.example/";
            // The release branch assigns the same values as the field declarations. Because this
            // block runs after those declarations, these assignments and the staging ones are what
            // take effect, so a host change has to be made here and not only at the declarations.
            APP_HOST = "http://main.edu-service.example";
            APP_HOST_2 = "http://msg.edu-service.example";
        }
    }

    public static final String LOCAL_PATH = "file:///android_asset/";

    /**
     * Ends with a slash so an image file name can be appended directly.
     */
    public static final String TEMP_IMAGES_LOCATION = "/sdcard/fmc/images/";// 图片临时存储
    /**
     * Two distinct string markers for failed requests, one for a network failure and one for a
     * response that could not be parsed; since they differ, a caller can compare with equals to
     * tell the two cases apart.
     */
    public static final String LReqResultState_NETWORK_EXC = "NETWORK_EXC";
    public static final String LReqResultState_PARSE_EXC = "PARSE_EXC";
    /**
     * Relative path whose query carries a {clientVersion} token; it is not a usable URL until that
     * token is replaced with the running client's version string, and the appsName value is fixed
     * in the literal.
     */
    public static final String APP_UPDATE_URL = "/front/appMan/checkUpdate?appsName=zyparent&clientVersion={clientVersion}";
    // 检测更新


    public static final String URL_ONE_TO_ONE_CLASS = "/api/parent_app/personal_hour_consumed_list";
    // 进入class_fragment页面的请求路径，得到学生课程信息
    public static final int URL_ONE_TO_ONE_CLASS_STATE = 1;
    //学生课程信息返回的数据格式

    public static final String URL_ONE_TO_ONE_CLASSDETAIL_INFO = "/api/parent_app/personal_hour_consumed_info";
    // 课程详细的url
    public static final int URL_ONE_TO_ONE_CLASSDETAIL_STATE = 2;
    //课程详细的code


    public static final String URL_ONE_TO_ONE_HISTORYCLASS_INFO = "/api/parent_app/personal_hour_consumed_history";
    // 历史课程详细的url
    public static final int URL_ONE_TO_ONE_HISTORYCLASS_STATE = 3;
    //历史课程详细的code

    public static final String URL_ONE_TO_ONE_HISTORY_READER_INFO = "/api/parent_app/personal_enrollin_history";
    // 在读合同的url
    public static final int URL_ONE_TO_ONE_HISTORY_READER_STATE = 4;
    //个人合同的code

    public static final String URL_ONE_TO_ONE_TRANSLATION_INFO = "/api/parent_app/personal_enrollin_agreement";
    // 转化合同的url
    public static final int URL_ONE_TO_ONE_TRANSLATION_STATE = 5;
    //转化合同的code

    public static final String URL_CLASS_SERVICE_INFO = "/api/parent_app/class_attendance_list";
    // 班级服务的url
    public static final int URL_CLASS_SERVICE_STATE = 6;
    //班级服务的code

    public static final String URL_CLASS_SERVICE_DETAIL_INFO = "/api/parent_app/class_attendance_info";
    // 班级服务的明细(出勤情况)的url
    public static final int URL_CLASS_SERVICE_DETAIL_STATE = 7;
    //班级服务的code

    public static final String URL_COURSE_ONE_WEEK_INFO = "/api/parent_app/curriculum_datas";
    // 课程表的url
    public static final int URL_COURSE_ONE_WEEK_STATE = 8;
    //课程表的code

    public static final String URL_COURSE_THREE_CLASS_INFO = "/api/parent_app/student_course_list";
    // 学生课程列表的url
    public static final int URL_COURSE_THREE_CLASS = 9;
    //学生课程列表的code

    public static final String URL_COURSE_THREE_CLASS_BANFU_INFO = "/api/parent_app/stms_course_info";
    // 课程详细的url
    public static final int URL_COURSE_THREE_BANFU_CLASS = 10;
    //课程详细的code

    public static final String URL_COURSE_THREE_CLASS_GEFU_INFO = "/api/parent_app/vip_course_info";
    // 课程详细的url
    public static final int URL_COURSE_THREE_GEFU_CLASS = 11;
    //课程详细的code

    public static final String URL_CHECKPHONE_PASSWORD_INFO = "/api/parent_app/check_mobile";
    // 验证手机号码
    public static final int URL_CHECKPHONE_PASSWORD_STATE = 106;
    //验证手机号码返回的数据

    public static final String URL_PHONECODE_INFO = "/api/parent_app/send_captcha";
    // 获取手机验证码
    public static final int URL_PHONECODE_STATE = 105;
    //获取手机验证码返回的数据

    public static final String URL_SPILT_INFO = "/api/parent_app/parent/split/add";
    // 添加拆分
    public static final int URL_SPILT_STATE = 104;
    //添加拆分返回的数据

    public static final String URL_CLASSROOM_HISTORY_SPINNER_INFO = "/api/parent_app/personalcourse/list";
    // 得到历史课程的年级
    public static final int URL_CLASSROOM_HISTORY_SPINNER_STATE = 102;
    //得到历史课程的年级返回的数据

    public static final String URL_CLASSROOM_HISTORY_DATE_INFO = "/api/parent_app/feedback/history/list";
    // 得到历史课程的日期
    public static final int URL_CLASSROOM_HISTORY_DATE_STATE = 103;
    //得到历史课程的日期返回的数据

    public static final String URL_REGIST_PARENTMESSAGE_INFO = "/api/parent_app/register_save";
    // 注册家长信息
    public static final int URL_REGIST_PARENTMESSAGE_STATE = 107;
    //注册家长信息返回的数据

    public static final String URL_USER_LOGIN_INFO = "/api/parent_app/login";
    // 家长登陆
    public static final int URL_USER_LOGIN_STATE = 108;
    //家长登陆返回的数据

    public static final String URL_PASSWORD_CHANGE_INFO = "/api/parent_app/modify_password";
    // 修改密码
    public static final int URL_PASSWORD_CHANGE_STATE = 109;
    //修改密码返回的数据

    public static final String URL_MESSAGE_INFO = "/api/parent_app/notice_list";
    // 沟通
    public static final int URL_MESSAGE_STATE = 110;
    //沟通返回的数据

    public static final String URL_MESSAGE_DETAIL_INFO = "/api/parent_app/view_moblie?msgId=";
    // 沟通详细信息
    public static final int URL_MESSAGE_DETAIL_STATE = 112;
    //沟通详细信息

    public static final String URL_USERMESSAGE_INFO = "/api/parent_app/view_profile";
    // 个人信息
    public static final int URL_USERMESSAGE_STATE = 113;
    //个人信息返回的数据

    public static final String URL_SAVE_PARENT_MESSAGE_INFO = "/api/parent_app/update_profile";
    // 个人信息修改保存
    public static final int URL_SAVE_PARENT_MESSAGE_STATE = 111;
    //个人信息修改保存返回的数据

    public static final String URL_VIOD_CAPTCHA_INFO = "/api/parent_app/getbackPw/valid_captcha";
    // 验证验证码
    public static final int URL_VIOD_CAPTCHA_STATE = 114;
    //验证验证码返回的数据

    public static final String URL_GETBACKPW_UPDATEPW_INFO = "/api/parent_app/getbackPw/updatePw";
    // 更改密码
    public static final int URL_GETBACKPW_UPDATEPW_STATE = 115;
    //更改密码返回的数据

    public static final String URL_GETBACKUSERNMAE_INFO = "/api/parent_app/getbackUsernames";
    // 手机号找回用户名
    public static final int URL_GETBACKUSERNMAE_STATE = 116;
    //手机号找回用户名返回的数据

    public static final String URL_TRANSFERCLASS_GETCOURSELIST_INFO = "/api/parent_app/transferClass/getCourseListV2";
    // 获取剩余课时
    public static final int URL_TRANSFERCLASS_GETCOURSELIST_STATE = 117;
    //获取剩余课时返回的数据

    public static final String URL_TRANSFERCLASS_GETAVAILABLETRASFER_INFO = "/api/parent_app/transferClass/getAvailableClassBySchool";
    // 可转入班级界面
    public static final int URL_TRANSFERCLASS_GETAVAILABLETRASFER_STATE = 118;
    //可转入班级界面

    public static final String URL_TRANSFERCLASS_HISTORYLIST_INFO = "/api/parent_app/transferClass/getTransferClassHistoryList";
    // 获取历史转班信息
    public static final int URL_TRANSFERCLASS_HISTORYLIST_STATE = 119;
    //获取历史转班信息返回的数据

    public static final String URL_TRANSFERCLASS_DETAIL_INFO = "/api/parent_app/transferClass/getTransferClassHistoryDetail";
    // 获取历史转班明细信息
    public static final int URL_TRANSFERCLASS_DETAIL_STATE = 120;
    //获取历史转班明细信息返回的数据

    public static final String URL_TRANSFERCLASS_DESCTORYHCLASS_INFO = "/api/parent_app/transferClass/transferClassOpt";
    // 取消转班
    public static final int URL_TRANSFERCLASS_DESCTORYHCLASS_STATE = 121;
    //取消转班返回的数据

    public static final String URL_TRANSFERCLASS_INSIDEPAGECLASS_INFO = "/api/parent_app/transferClass/getLectureList";
    // 接班老师列表
    public static final int URL_TRANSFERCLASS_INSIDEPAGECLASS_STATE = 122;
    //接班老师列表返回的数据

    public static final String URL_TRANSFERCLASS_GETSCHOOLAREAR_INFO = "/api/parent_app/transferClass/getSchoolAreaList";
    // 校区列表
    public static final int URL_TRANSFERCLASS_GETSCHOOLAREAR_STATE = 123;
    //校区列表返回的数据

    public static final String URL_REGISTER_CHECKENROLLED_INFO = "/api/parent_app/register/checkEnrolled";
    // 验证一对一
    public static final int URL_REGISTER_CHECKENROLLED_STATE = 124;
    //验证一对一返回的数据

    public static final String URL_REGISTER_REGSAVE_INFO = "/api/parent_app/register/reg_save";
    // 申请注册
    public static final int URL_REGISTER_REGSAVE_STATE = 125;
    //申请注册返回的数据

    public static final String URL_COURSE_CENTER_PAGELIST_INFO = "/api/parent_app/courseOnline/getCoursePageList";
    // 课程中心列表
    public static final int URL_COURSE_CENTER_PAGELIST_STATE = 126;
    //课程中心列表返回的数据

    public static final String URL_COURSE_CITY_LIST_INFO = "/api/parent_app/courseOnline/getCityList";
    // 城市列表
    public static final int URL_COURSE_CITY_LIST_STATE = 127;
    //城市列表数据返回的数据

    public static final String URL_COURSE_SCHOOLANDCLASS_LIST_INFO = "/api/parent_app/courseOnline/getAreaAndSchoolList";
    // 区域和学校列表
    public static final int URL_COURSE_SCHOOLANDCLASS_LIST_STATE = 128;
    //区域和学校列表返回的数据

    public static final String URL_COURSE_SEMESTER_LIST_INFO = "/api/parent_app/courseOnline/getSemesterList";
    // 学期列表
    public static final int URL_COURSE_SEMESTER_LIST_STATE = 129;
    //学期列表返回的数据

    public static final String URL_COURSE_GRADEANDSUBJECT_LIST_INFO = "/api/parent_app/courseOnline/getGradeAndTopcourseList";
    // 年级和学科列表
    public static final int URL_COURSE_GRADEANDSUBJECT_LIST_STATE = 130;
    // 年级和学科列表返回的数据

    public static final String URL_COURSE_CENTER_ITEMDETAIL_INFO = "/api/parent_app/courseOnline/getCourseInfo";
    // item课程中心
    public static final int URL_COURSE_CENTER_ITEMDETAIL_STATE = 131;
    // item课程中心

    public static final String URL_COURSE_SCHOOL_DETAIL_INFO = "/api/parent_app/courseOnline/getTrainingCenterInfo";
    // item课程学校详情
    public static final int URL_COURSE_SCHOOL_DETAIL_STATE = 132;
    // item课程学校详情

    public static final String URL_COURSEONLINE_COURSE_SEMESTERLIST_INFO = "/api/parent_app/courseOnline/getMyCourseSemesterList";
    // 获取课程中心界面学期的下拉列表
    public static final int URL_COURSEONLINE_COURSE_SEMESTERLIST_STATE = 133;
    // 获取课程中心界面学期的下拉列表

    public static final String URL_COURSEONLINE_COURSE_SEMESTERLIST_RESULT_INFO = "/api/parent_app/courseOnline/getMyCoursePageList";
    // 我的课程列表
    public static final int URL_COURSEONLINE_COURSE_SEMESTERLIST_RESULT_STATE = 134;
    // 我的课程列表

    public static final String URL_ADDCOURSETOCART_RESULT_INFO = "/api/parent_app/courseOnline/addCourseToCart";
    // 将课程加入购物车
    public static final int URL_ADDCOURSETOCART_STATE = 135;
    // 将课程加入购物车

    public static final String URL_GETSHOPPINGCART_RESULT_INFO = "/api/parent_app/courseOnline/getShoppingCart";
    // 获取购物车课程列表数据
    public static final int URL_GETSHOPPINGCART_STATE = 136;
    // 获取购物车课程列表数据

    public static final String URL_DELETESHOPPINGCART_RESULT_INFO = "/api/parent_app/courseOnline/removeCourseFromCart";
    // 从购物车表删除课程
    public static final int URL_DELETESHOPPINGCART_STATE = 137;
    // 从购物车表删除课程

    public static final String URL_SHOPPINGCART_SAVEORDER_RESULT_INFO = "/api/parent_app/courseOnline/saveOrder";
    // 保存订单信息
    public static final int URL_SHOPPINGCART_SAVEORDER_STATE = 138;
    // 保存订单信息

    public static final String URL_CalcCartPrice_SAVEORDER_RESULT_INFO = "/api/parent_app/courseOnline/calcCartPrice";
    // 计算订单价格信息
    public static final int URL_CalcCartPrice_SAVEORDER_STATE = 139;
    // 计算订单价格信息

    public static final String URL_fastRegisteChild_SAVEORDER_RESULT_INFO = "/api/parent_app/courseOnline/fastRegisteChild";
    // 快速注册
    public static final int URL_fastRegisteChild_SAVEORDER_STATE = 140;
    // 快速注册信息

    public static final String URL_getOrderList_SAVEORDER_RESULT_INFO = "/api/parent_app/courseOnline/getOrderList";
    // 获取订单列表
    public static final int URL_getOrderList_SAVEORDER_STATE = 141;
    // 获取订单列表信息

    public static final String URL_cancelOrder_SAVEORDER_RESULT_INFO = "/api/parent_app/courseOnline/cancelOrder";
    // 取消订单列表
    public static final int URL_cancelOrder_SAVEORDER_STATE = 142;
    // 取消订单列表信息

    public static final String URL_feedbackClassList_SAVEORDER_RESULT_INFO = "/api/parent_app/remedialClass/feedbackClassListV2";
    //反馈班级列表
    public static final int URL_feedbackClassList_SAVEORDER_STATE = 143;
    // 反馈班级列表信息

    public static final String URL_feedbackLectureList_SAVEORDER_RESULT_INFO = "/api/parent_app/remedialClass/feedbackLectureList";
    // 意见反馈
    public static final int URL_feedbackLectureList_SAVEORDER_STATE = 144;
    // 意见反馈

    public static final String URL_COURSEMATERAIL_NEARLYCOURSE_RESULT_INFO = "/api/courseMaterial_app/getNearlyCourseMaterailsV2";
    // 最近资料
    public static final int URL_COURSEMATERAIL_NEARLYCOURSE_STATE = 145;
    // 最近资料

    public static final String URL_COURSEMATERIAL_COURSEDETAIL_RESULT_INFO = "/api/courseMaterial_app/getStmsCourseDetailV2";
    // 课程资料详情
    public static final int URL_COURSEMATERIAL_COURSEDETAIL_STATE = 146;
    // 课程资料详情

    public static final String URL_COURSEMATERIAL_GETALLCOURSE_RESULT_INFO = "/api/courseMaterial_app/getAllCourses";
    // 选择上课课程资料
    public static final int URL_COURSEMATERIAL_GETALLCOURSE_STATE = 147;
    // 选择上课课程资料

    public static final String URL_COURSEMATERIAL_VIPCOURSEDETAIL_RESULT_INFO = "/api/courseMaterial_app/getVipCourseDetailV2";
    // 提优课程资料
    public static final int URL_COURSEMATERIAL_VIPCOURSEDETAIL_STATE = 148;
    // 提优课程资料


    public static final String URL_COURSEMATERIAL_DOWNLOADCOUNT_RESULT_INFO = "/api/courseMaterial_app/updatePreviewDownloadCount";
    // 点击下载放加1
    public static final int URL_COURSEMATERIAL_DOWNLOADCOUNT_STATE = 149;
    // 点击下载反加1

    public static final String URL_COURSEMATERIAL_VIDEOAUDIOLOG_RESULT_INFO = "/api/courseMaterial_app/videoAudioLog";
    // 记录播放次数
    public static final int URL_COURSEMATERIAL_VIDEOAUDIOLOG_STATE = 150;
    // 记录播放次数

    // 音视频播放页
    public static final String URL_COURSEMATERIAL_AUDIOAUTOVIEW_RESULT_INFO = "/api/courseMaterial_app/toVideoAudioView";

    /**
     * Numbering runs straight from 150 to 151, so the audio/video view path just above has no
     * request code of its own. Codes 151 to 154 form one sequence for the in-class test: load the
     * questions, move to the next one, show the results, and save each answer with the current
     * question number.
     */
    public static final String URL_COURSEMATERIAL_GETEXAMSUBJECT_RESULT_INFO = "/api/courseMaterial_app/getExamSubjects";
    // 随堂检测页面的初始化试题
    public static final int URL_COURSEMATERIAL_GETEXAMSUBJECT_STATE = 151;
    // 随堂检测页面的初始化试题

    public static final String URL_COURSEMATERIAL_SUBMITEXAMTEST_RESULT_INFO = "/api/courseMaterial_app/submitExamTest";
    // 随堂检测页面的进入下一题
    public static final int URL_COURSEMATERIAL_SUBMITEXAMTEST_STATE = 152;
    // 随堂检测页面的进入下一题

    public static final String URL_COURSEMATERIAL_GETEXAMANSWERSUBJECT_RESULT_INFO = "/api/courseMaterial_app/getExamAnswerSubjects";
    // 随堂检测页面的答题结果界面
    public static final int URL_COURSEMATERIAL_GETEXAMANSWERSUBJECT_STATE = 153;
    // 随堂检测页面的答题结果界面

    public static final String URL_COURSEMATERIAL_SUBMITSINGLESUBJECT_RESULT_INFO = "/api/courseMaterial_app/singleSubjectSubmit";
    // 保存每道题的做题状态和答案+当前第几题
    public static final int URL_COURSEMATERIAL_SUBMITSINGLESUBJECT_STATE = 154;
    // 保存每道题的做题状态和答案+当前第几题

    public static final String URL_COURSEMATERIAL_PAYCALLBACK_RESULT_INFO = "/api/parent_app/courseOnline/payCallback";
    // 支付回调
    public static final int URL_COURSEMATERIAL_PAYCALLBACK_STATE = 155;
    // 支付回调

    public static final String URL_NEARLY_NOTFINISH_EXAMCOUNT_INFO = "/api/courseMaterial_app/getNearlyNotFinishExamCount";
    // 该学生最近购买的剩余未完成考试的数量
    public static final int URL_NEARLY_NOTFINISH_EXAMCOUNT_STATE = 156;
    // 该学生最近购买的剩余未完成考试的数量

    public static final String URL_GETDEFAULT_COURSE_RESULT_INFO = "/api/parent_app/courseOnline/getDefaultCourseList";
    // 系统默认推荐的课程
    public static final int URL_GETDEFAULT_COURSE_STATE = 157;
    // 系统默认推荐的课程

    public static final String URL_GETNEAR_SCHOOLAREA_RESULT_INFO = "/api/parent_app/courseOnline/getNearSchoolArea";
    // 附近校区
    public static final int URL_GETNEAR_SCHOOLAREA_STATE = 158;
    // 附近校区

    public static final String URL_ONE_TO_ONE_SAVEEVALUATE_INFO = "/api/parent_app/one2one/saveEvaluate";
    // 家长给老师评价
    public static final int URL_ONE_TO_ONE_SAVEEVALUATE_STATE = 159;
    // 家长给老师评价

    public static final String URL_REMEDIALCLASS_SAVEEVALUATE_INFO = "/api/parent_app/remedialClass/saveEvaluate";
    // 补习班家长给老师评价
    public static final int URL_REMEDIALCLASS_SAVEEVALUATE_STATE = 160;
    // 补习班家长给老师评价


    public static final String URL_VIEWEVALUATE_INFO = "/api/parent_app/viewEvaluate";
    //查看评价
    public static final int URL_VIEWEVALUATE_STATE = 161;
    //查看评价

    // 查看老师信息
    public static final String URL_VIEWTEACHER_INFO_RESULT_INFO = "/api/parent_app/viewTeacherInfo?teacherID=";

    /**
     * Codes continue at 162 after 161, so the teacher-info path above has no code of its own. That
     * path ends in teacherID=, so an id has to be appended before it is used.
     */
    public static final String URL_CLASS_COURSE_STUDENT_INFO = "/api/parent_app/getClassCourseStudentInfo";
    // 班级列表
    public static final int URL_CLASS_COURSE_STUDENT_STATE = 162;
    // 班级列表

    public static final String URL_CLASS_VIP_STUDENT_INFO = "/api/teacher_app/getVipStudentInfo";
    // 提优班列表
    public static final int URL_CLASS_VIP_COURSE_STUDENT_STATE = 163;
    // 提优班列表

    public static final String ENDNO = "endNo";//分页参数名

    /**
     * Parameter name for the start of the paging window, the counterpart of ENDNO just above; its
     * default value is STARTNO_INDEX.
     */
    public static final String STARTNO = "startNo";//分页参数名

    /**
     * The database file name and the table names below are plain strings; code that builds SQL
     * should use these constants so that the exact spelling and letter case stay in one place.
     */
    public static final String DB_FILE_NAME = "fmc.db"; // 数据库名称
    public static final String DB_CONTACTS_TABLE = "contacts"; // 通讯录
    public static final String DB_DIALOGUE_RECORD_TABLE = "dialogue_record"; // 对话信息
    /**
     * Upper-case name, unlike the lower-case tables around it, so it must be used as spelled here.
     */
    public static final String DB_BASE_AREA_TABLE = "BASE_AREA"; // 区地址
    public static final String DB_BASE_GRADE_TABLE = "grade"; // 年级
    /**
     * Fixed int id of 10011, far above every request code in this class, whose largest is 234, so
     * the two sets of numbers never overlap.
     */
    public static final int INIT_NOTIFICATION_NOTIFY = 10011;

    // QIAO WEN
    public static final String URL_QIAOWEN_COURSE_CENTER_INFO = "book/api/books"; // 获取所有书籍信息
    public static final int URL_QIAOWEN_COURSE_CENTER_STATE = 222;

    public static final String URL_QIAOWEN_BOOK_DETAIL_INFO = "book/api/book/detail";
    public static final int URL_QIAOWEN_BOOK_DETAIL_STATE = 223;

    /**
     * Favourites use three paths: list the collection, add an item and remove an item, with
     * consecutive codes 224, 225 and 226.
     */
    public static final String URL_QIAOWEN_BOOK_FAV_LIST_INFO = "book/api/book/resource/collects";
    public static final int URL_QIAOWEN_BOOK_FAV_LIST_STATE = 224;

    public static final String URL_QIAOWEN_BOOK_ADD_FAV_INFO = "book/api/book/resource/collect/add";
    public static final int URL_QIAOWEN_BOOK_ADD_FAV_STATE = 225;

    public static final String URL_QIAOWEN_BOOK_DEL_FAV_INFO = "book/api/book/resource/collect/remove";
    public static final int URL_QIAOWEN_BOOK_DEL_FAV_STATE = 226;

    public static final String URL_QIAOWEN_BOOK_LRC_INFO = "book/api/audio/lyrics";
    public static final int URL_QIAOWEN_BOOK_LRC_STATE = 227;

    // 书籍和章节参数键
    public static final String QW_BOOK_COVER = "_bookcover";
    /**
     * These keys all begin with an underscore, and a value can only be read back with the same key
     * it was stored under, so both the writing and the reading side should use these constants.
     */
    public static final String QW_BOOK_ID = "_bookId";
    public static final String QW_BOOK_NAME = "_bookName";
    public static final String QW_BOOK_PUB = "_bookpublisher";
    public static final String QW_CHAPT_FLAG = "_chaptFlag";
    public static final String QW_CHAPT_ID = "_chaptId";
    public static final String QW_CHAPT_NAME = "_chaptName";


    // COIN
    public static final String URL_COIN_GETCLASSLIST_INFO = "/api/parent_app/coin/getClassList";
    /**
     * Coin codes are 228, 230 and 231; 229 is not assigned anywhere in this class.
     */
    public static final int URL_COIN_GETCLASSLIST_STATE = 228;

    public static final String URL_COIN_GETCLASS_RECORD_INFO = "/api/parent_app/coin/getExchangeList";
    public static final int URL_COIN_GETCLASS_RECORD_STATE = 230;

    public static final String URL_COIN_GETCLASS_SUBMIT_INFO = "/api/parent_app/coin/exchangeSubmit";
    public static final int URL_COIN_GETCLASS_SUBMIT_STATE = 231;

    // Student
    public static final String URL_GETSTUDENT_INFO = "/api/parent_app/getStudentInfo";
    /**
     * The student-info lookup takes code 232, straight after the coin block.
     */
    public static final int URL_GETSTUDENT_INFO_STATE = 232;

    // BIND CHILDREN
    public static final String URL_CHILDREN_BING_INFO = "/api/parent_app/children/bind";
    /**
     * Binding and unbinding use different path prefixes, children/bind and app/unbind_member, so
     * one path cannot be derived from the other.
     */
    public static final int URL_CHILDREN_BING_STATE = 233;

    // UNBIND CHILDREN
    public static final String URL_CHILDREN_UNBING_INFO = "/api/parent_app/app/unbind_member";
    public static final int URL_CHILDREN_UNBING_STATE = 234;

    //课程反馈
    public static final String URL_CLASSROOM_FEEDBACK_INFO = "/api/parent_app/feedback/list";
    // 得到课程反馈的内容
    public static final int URL_CLASSROOM_FEEDBACK_STATE = 100;
    //得到课程反馈的内容返回的数据

    public static final String URL_CLASSROOM_DETAIL_INFO = "/api/parent_app/feedback/view";
    // 课程反馈详情
    public static final int URL_CLASSROOM_DETAIL_STATE = 101;
    //课程反馈详情

    // 查询财务课程消费记录
    public static final String URL_GETFINANCENAME_INFO = "/api/parent_app/courseOnline/getFinanceName";
    /**
     * Codes 210 to 220 form their own block. Together with 100 and 101, which appear further down
     * the file than 102 and above, this means the numbers are not in declaration order, so a new
     * code must be checked against the whole class for duplicates. At present 1–11, 100–163,
     * 210–220, 222–228 and 230–234 are taken.
     */
    public static final int URL_GETFINANCENAME_STATE = 210;

    // 可请假的班级列表
    public static final String URL_LEAVEREASON_INFO = "/api/parent_app/askForLeave/getCanLeaveClassList";
    /**
     * Listing the classes that can be given leave (211) comes before the action that applies or
     * cancels leave (212) and the log of past leave (213).
     */
    public static final int URL_LEAVEREASON_STATE = 211;

    // 请假或销假
    public static final String URL_LEAVEORCANCEL_INFO = "/api/parent_app/askForLeave/leaveOrCancel";
    public static final int URL_LEAVEORCANCEL_STATE = 212;

    // 查询已请假或消假群组
    public static final String URL_LOGLIST_INFO = "/api/parent_app/askForLeave/logList";
    public static final int URL_LOGLIST_STATE = 213;

    // 查看班级已买课程和点击更多显示到达课程
    public static final String URL_CLASSCOURSEDETAIL_INFO = "/api/parent_app/getClassCourseDetail";
    /**
     * A single path serves both the class's bought courses and the extra courses shown when more
     * is requested.
     */
    public static final int URL_CLASSCOURSEDETAIL_STATE = 214;

    // 续报课程列表
    public static final String URL_CONTINUEENROLL_COURSE_INFO = "/api/parent_app/continueEnroll/getCourseList";
    public static final int URL_CONTINUEENROLL_COURSE_STATE = 215;

    // 选择课程后提交
    public static final String URL_CONTINUEENROLL_SUBMIT_INFO = "/api/parent_app/continueEnroll/addCourseToCart";
    /**
     * Uses the same addCourseToCart action name as the course-online cart path with code 135, but
     * under continueEnroll, so it is a separate endpoint with its own code.
     */
    public static final int URL_CONTINUEENROLL_SUBMIT_STATE = 216;

    public static final String URL_RECOMMEND_COURSE_LIST_INFO = "/api/parent_app/courseOnline/getStudentRecommendCourseList";
    public static final int URL_RECOMMEND_COURSE_LIST_STATE = 217;

    /**
     * Looking up schools by area number and by keyword are separate endpoints with consecutive
     * codes 218 and 219.
     */
    public static final String URL_SCHOOlLISTBYAREANO_INFO = "/api/parent_app/courseOnline/getSchoolListByAreaNo";
    public static final int URL_SCHOOlLISTBYAREANO_STATE = 218;

    public static final String URL_SCHOOLLISTBYKEYWORD_INFO = "/api/parent_app/courseOnline/getSchoolListByKeyword";
    public static final int URL_SCHOOLLISTBYKEYWORD_STATE = 219;

    public static final String URL_MORECOURSE_INFO = "/api/parent_app/courseOnline/moreCourseInfo";
    public static final int URL_MORECOURSE_STATE = 220;

    /**
     * Path declared without a paired request code, unlike most entries above.
     */
    public static final String URL_CLASS_TEST_SUBJECT_SUBMIT = "/api/parent_app/classTestSubjectSubmit";

    /**
     * Shared runtime values with no initializer: the boolean starts false and the two strings
     * start null, so readers must allow for null until the strings are assigned.
     */
    public static  boolean hideOrder;
    public static String resubmitUrl;
    public static String classCenterUrl;

    /**
     * Single shared playback position that starts at 0; as one static field it holds one position
     * for the whole app, so each new write replaces the previous one.
     */
    public static int playPosition = 0;

    /**
     * Shared flag that starts false and can be set by any code; as with the other non-final
     * statics, there is one value for the whole process.
     */
    public static boolean isRefreshCourseCenter = false;

    /**
     * Both start at -1 and can be overwritten at runtime; together with DEFAULT_CITY_ADDRESS they
     * describe the default city.
     */
    public static double DEFAULT_CITY_LATITUDE = -1;
    public static double DEFAULT_CITY_LONGITUDE = -1;
}
