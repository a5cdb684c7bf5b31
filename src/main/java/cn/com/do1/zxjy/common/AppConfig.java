package cn.com.do1.zxjy.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses and keys of the community API.
 * <p>
 * The hosts are settings: {@link #SERVER_URL} (the community server, also the file and passport
 * pages), {@link #FMC_HOST} (the "member" server) and {@link #TEA_HOST} (the "teacher" server).
 * Each URL field below holds its path until its class is first used, and from then on the full
 * URL on its host; {@link #setServerUrl} and {@link #setApiHostAddress} move the URLs to a new
 * host (the server tells the member and teacher hosts at run time, and runs point them all at the
 * server on this machine).
 */
public class AppConfig {

    /** Host of the community server. */
    public static String SERVER_URL = "http://zxjy.edu-service.example";
    /** Host of the "member" (school services) server; the server's API_HOST_ADDRESS answer sets it. */
    public static String FMC_HOST = "http://member.edu-service.example";
    /** Host of the "teacher" server; the server's API_HOST_ADDRESS answer sets it. */
    public static String TEA_HOST = "http://teacher.edu-service.example";

    /** Prefix of uploaded files and avatars (+ picPath). */
    public static String FILE_SERVER_URL = "/file/";
    /** The passport's web login page. */
    public static String PASSPORT_LOGIN_URL = "/passport/login.html";

    /** WeChat sign-in: access token by (appid, secret, code), then user info by (access_token). */
    public static final String WXCHAT_OAUTH_LOGIN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    /**
     * These constants are final, so bind leaves these complete URLs as they are.
     */
    public static final String WXCHAT_USERINFO = "https://api.weixin.qq.com/sns/userinfo?access_token=%s";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String SINA_APP_ID = "YOUR_SINA_APP_ID";

    /** Grades offered by the pickers. */
    public static final String[] GRADES = {"幼儿组", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三"};

    /** Community API on {@link AppConfig#SERVER_URL}: JSON bodies, {code, desc, data, page_count} answers. */
    public static class Method {
        // accounts
        public static String LOGIN = "/api/user/login";
        public static String WEIXIN_LOGIN = "/api/user/weixinLogin";
        public static String GET_SMSID = "/api/sms/getSmsId";
        public static String VALIDATE_SMSID = "/api/sms/validateSmsId";
        public static String VALID_PHONENO = "/api/user/validPhoneNo";
        public static String CHECK_ISREGISTER_AND_BIND = "/api/user/checkIsRegisterAndBind";
        public static String USER_NAME_REPEATED_VERIFICATION = "/api/user/userNameRepeated";
        public static String COMPLETELY_NEWREGISTER = "/api/user/register";
        public static String REGRESET_PASSWORD = "/api/user/regResetPassword";
        public static String FORGET_PASSWORD = "/api/user/forgetPassword";
        public static String BIND_WEIXIN = "/api/user/bindWeixin";
        public static String BIND_WEIXIN_AND_ADDUSER = "/api/user/bindWeixinAndAddUser";
        public static String GENERATE_USER_AND_BINDWEIXIN = "/api/user/generateUserAndBindWeixin";
        public static String ACTIVATE_ACCOUNT = "/api/user/activateAccount";
        // the app
        public static String VERSION_CHECK = "/api/app/versionCheck";
        public static String VERSION_DOWNLOAD = "/download/app.apk";
        public static String API_HOST_ADDRESS = "/api/app/apiHostAddress";
        public static String GADGETS = "/api/app/gadgets";
        public static String ADVERTS = "/api/app/adverts";
        public static String MESSAGE_APP_LIST_ACTION = "/api/message/list";
        public static String MESSAGE_APP_DETAIL_ACTION = "/api/message/detail";
        public static String AJAX_ADD = "/api/suggest/add";
        // the user
        public static String VIEW_USER_INFO = "/api/user/viewUserInfo";
        public static String UPDATE_NICK_NAME = "/api/user/updateNickName";
        public static String UPDATE_LOCATION = "/api/user/updateLocation";
        public static String UPDATE_REMARK_NAME = "/api/user/updateRemarkName";
        // news and columns
        public static String AJAX_LIST_NEW_ARTICLE = "/api/article/listNew";
        public static String AJAX_LIST_CONCERNES_COLUMNS = "/api/column/listConcerned";
        public static String AJAX_LIST_INFORMATION = "/api/column/list";
        public static String AJAX_UPDATE_CONCERNS = "/api/column/updateConcern";
        public static String AJAX_ISUSER_HASH_CONCERNS = "/api/column/userHasConcerns";
        public static String AJAX_SEARCH_CONCERNS_COLUMNS = "/api/column/searchConcerned";
        public static String AJAX_CONCERNS_ARTICLE = "/api/article/listByColumn";
        public static String AJAX_VIEW_ARTICLE = "/api/article/view";
        public static String AJAX_CLICK_GOOD_ARTICLE = "/api/article/clickGood";
        public static String AJAX_COLLECT_ARTICLE = "/api/article/collect";
        public static String AJAX_SHARE_ARTICLE = "/api/article/share";
        public static String AJAX_LIST_COLLECT_ARTICLE = "/api/article/listCollected";
        /** Web page of an article: + article id. */
        public static String SHARE_ARTICLE = "/share/article.html?id=";
        // topics and posts
        public static String SEARCH_TODAY_TOPIC = "/api/topic/today";
        public static String AJAX_SEARCH_RECOMMEND = "/api/topic/recommend";
        public static String AJAX_SEARCH = "/api/topic/joined";
        public static String AJAX_CHECK_TOPIC_STATUS = "/api/topic/checkStatus";
        public static String SEARCH_ALL_PAGE_WAP = "/api/topic/all";
        public static String SEARCH_TOPIC_PAGE = "/api/topic/posts";
        public static String ADD_CONCERN = "/api/topic/concern";
        public static String TOP_ICACTION = "/api/topic/apply";
        public static String FILE_UPLOAD = "/api/file/upload";
        public static String INSERT_WAP_POSTS = "/api/posts/insert";
        public static String POSTS_DETAILS = "/api/posts/details";
        public static String INSERT_COMMENTS = "/api/posts/comment";
        public static String INSERT_REPLY = "/api/posts/reply";
        public static String INSER_TLIKE = "/api/posts/like";
        public static String INSERT_COLLECTING = "/api/posts/collect";
        public static String CANCEL_COLLECTING = "/api/posts/cancelCollect";
        public static String INSERT_REPORT = "/api/posts/report";
        public static String INSERT_SHIELD = "/api/posts/shield";
        public static String INSERT_SHARE = "/api/posts/share";
        public static String DEL_POSTS = "/api/posts/delete";
        public static String SEARCH_MY_POSTS = "/api/posts/byUser";
        public static String SEARCH_MESSAGE_BOX_PAGE = "/api/messageBox/list";
        public static String SEARCH_USER_COMMENTS_PAGE = "/api/messageBox/sentComments";
        public static String DEL_MESSAGE_BOX = "/api/messageBox/delete";
        /** Web page of a post: + postsId. */
        public static String SHARE_POSTS = "/share/posts.html?postsId=";
        // mail to the headmaster
        public static String AJAX_ADD_BY_APP = "/api/mail/add";
        public static String MAST_ADD_BY_APP = "/api/mail/masterAdd";
        public static String HEADMAXTER = "/api/mail/headmasters";
        public static String MASTER_BOX_BY_ID = "/api/mail/boxById";
        public static String MASTER_BOX_BY_USER = "/api/mail/boxByUser";
        public static String UNREADMESAGE = "/api/mail/unread";
        public static String unReadMessageMaster = "/api/mail/unreadMaster";
        // friends and groups
        public static String ROSTER = "/api/roster/list";
        public static String SHOW_GROUP_LIST = "/api/group/list";
        public static String SEARCH_GROUPS = "/api/group/search";
        public static String JOIN_IN_GROUP = "/api/group/join";
        public static String GET_CRE_GROUP_PERMISSION = "/api/group/createPermission";
        public static String CREATE_GROUP = "/api/group/create";
        public static String VIEW_GROUP = "/api/group/view";
        public static String VIEW_MEMBERS = "/api/group/members";
        public static String UPDATE_GROUP_NAME = "/api/group/updateName";
        public static String UPDATE_MEMBER_MEMO = "/api/group/updateMemberMemo";
        public static String OPEN_OR_CLOSE_DND = "/api/group/dnd";
        public static String QUIT_OR_DISMISS_GROUP = "/api/group/quit";
        public static String ADD_GROUP_MEMBER = "/api/group/addMember";
        public static String DELETE_GROUP_MEMBER = "/api/group/deleteMember";
        public static String SET_GROUP_ADMIN = "/api/group/setAdmin";
        /** Web page that invites a friend to the app. */
        public static String SHARE_URL = "/share/invite.html";

        static {
            // This runs on the first use of Method and binds to SERVER_URL as it is at that
            // moment. Reading SERVER_URL runs AppConfig's own initializer first, so PATHS exists
            // before bind uses it.
            bind(Method.class, SERVER_URL);
        }
    }

    /** School-services API on {@link AppConfig#FMC_HOST}: form posts, {success, msg, data} answers. */
    public static class FMC {
        public static String CHECK_UPGRAPE_OR_BIND_PASSPORT = "/api/parent_app/checkUpgradeOrBindPassport";
        public static String GET_MEMBER_PROFILE_BY_MEMBERID = "/api/parent_app/getMemberProfileByMemberId";
        public static String NEAR_ARRANGEMENT = "/api/parent_app/nearArrangement";
        public static String OPERATION = "/api/parent_app/operation";
        public static String USER_LOGIN = "/api/parent_app/userLogin";

        static {
            // This binds to FMC_HOST as it stands at first use. setApiHostAddress forces this step
            // before it sets the new host, so its own bind comes last.
            bind(FMC.class, FMC_HOST);
        }
    }

    /** Teacher API on {@link AppConfig#TEA_HOST}. */
    public static class TEA {
        public static String CLASSROOM_FEEDBACK = "/api/teacher_app/classroomFeedback";

        static {
            // As in FMC, this takes TEA_HOST at first use, and any later setApiHostAddress
            // replaces it.
            bind(TEA.class, TEA_HOST);
        }
    }

    /**
     * This holds the first-seen path of each bound field. Entries are never replaced, so every
     * bind starts from the bare path, not the current URL.
     */
    private static final Map<Field, String> PATHS = new HashMap<Field, String>();

    static {
        // This block must stay below PATHS: static initializers run in source order, and bind
        // would otherwise meet a null PATHS. Only FILE_SERVER_URL and PASSPORT_LOGIN_URL qualify
        // here.
        bind(AppConfig.class, SERVER_URL);
    }

    /** Moves the community URLs (and the file and passport pages) to url. */
    public static void setServerUrl(String url) {
        // Method is initialized outside bind's lock first (see init). The bind below then moves it
        // to url.
        init(Method.class);
        SERVER_URL = url;
        bind(AppConfig.class, url);
        bind(Method.class, url);
    }

    /** Moves the teacher and member URLs to the given hosts. */
    public static void setApiHostAddress(String teaHost, String fmcHost) {
        init(TEA.class);
        init(FMC.class);
        // The teacher host is the first argument; swapping the two would send teacher calls to the
        // member server.
        TEA_HOST = teaHost;
        FMC_HOST = fmcHost;
        bind(TEA.class, teaHost);
        bind(FMC.class, fmcHost);
    }

    /** Runs the static initializer of c, if not yet run, before bind takes its lock. */
    private static void init(Class<?> c) {
        try {
            // Initializing here, outside bind's lock, keeps field.get from starting a static
            // initializer inside it. Otherwise this thread could hold bind's lock while it waits
            // for class initialization. At the same time another thread, inside that class's
            // static block, would be waiting for bind's lock.
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            // The class is already loaded, so this is not expected, and it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets each non-final static String field of c that holds a path (it starts with "/") to host
     * + that path. The path of each field is remembered at the first call.
     */
    private static synchronized void bind(Class<?> c, String host) {
        try {
            // Only c's own fields are read, so binding AppConfig.class leaves Method, FMC and TEA
            // untouched.
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Instance, final and non-String fields are skipped. This keeps the WeChat URLs,
                // the app keys and GRADES out.
                if (field.getType() != String.class || !Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                String path = PATHS.get(field);
                if (path == null) {
                    path = (String) field.get(null);
                    // Fields that hold a full URL or null are skipped and not recorded, so the
                    // host fields stay as they were set. A host that starts with "/" would be
                    // taken for a path here and prefixed with itself.
                    if (path == null || !path.startsWith("/")) {
                        continue;
                    }
                    PATHS.put(field, path);
                }
                // Example: LOGIN "/api/user/login" bound to host h becomes h + "/api/user/login".
                // Binding to g later gives g + "/api/user/login", not g + h + path. Nothing is put
                // between host and path, so a host ending in "/" gives "//".
                field.set(null, host + path);
            }
        } catch (IllegalAccessException e) {
            // The fields are public, so access is not expected to fail; the error is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static AppConfig instance;
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        // The application context is kept, so the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * This is synchronized so two first calls cannot create two instances. After the first call
     * the context argument is not used.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    /** The server session id sent as the JSESSIONID cookie ("" before the server gave one). */
    public String getCookie() {
        return prefs.getString("JSESSIONID", "");
    }
}
