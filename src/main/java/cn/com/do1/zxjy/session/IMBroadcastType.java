package cn.com.do1.zxjy.session;

/**
 * @Description 广播内部名类型
 */
public class IMBroadcastType {

    /**
     * 联系人展示的广播名
     */
    public static String MyFriends = "com.do1.miniam.MYFRIENDS_ACTION";

    /**
     * 新建群组的广播名
     */
    public static String NewGroup = "com.do1.miniam.NEWGROUP_ACTION";

    /**
     * 个人资料的广播名
     */
    public static String PersonalData = "com.do1.miniam.PERSONALDATA_ACTION";

    /**
     * 教师登录的广播名
     */
    public static String TeacherLogin = "com.do1.miniam.TEACHERLOGIN_ACTION";

    /**
     * 群组成员设置的广播名
     */
    public static String GroupPerson = "com.do1.miniam.GROUPPERSON_ACTION";
}
