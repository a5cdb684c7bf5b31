package cn.com.do1.zxjy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.bean.Gadgets;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.enm.Code;
import cn.com.do1.zxjy.enm.RoleFmc;
import cn.com.do1.zxjy.enm.RoleTeacher;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.ui.my.MyDataActivity;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;
import cn.com.do1.zxjy.ui.register.LoginActivity;

import com.zy.fmc.framework.UserConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Session checks (login, blacklist, visitor, role) and small helpers of the community screens.
 */
public class Tools {

    /** User status of a blacklisted user: may read, may not post, comment or share. */
    private static final String STATUS_BLACKLIST = "2";
    /** Gadgets on one page of the service grid. */
    private static final int GADGETS_PER_PAGE = 8;

    /**
     * Decoded backgrounds are kept by resource id. The map is static, so they outlive the screens
     * until releaseImage frees them.
     */
    private static final Map<Integer, Bitmap> IMAGES = new HashMap<Integer, Bitmap>();

    // ---------------------------------------------------------------- session

    /** True when nobody is logged in (a visitor sees adverts and the passport page). */
    public static boolean isVisitor() {
        // This is the same login check as hasLogin, but it doesn't open the login screen.
        return !Constants.isLogin();
    }

    /** Opens the login screen for a result. */
    public static void skipLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /** True when logged in; otherwise opens the login screen. */
    public static boolean hasLogin(Context context) {
        if (Constants.isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // A context that isn't an Activity can only start a screen in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * True when logged in and not blacklisted; otherwise opens the login screen or says the user
     * is blacklisted.
     */
    public static boolean checkLoginAndBlack(Context context) {
        // When not logged in, hasLogin has already opened the login screen.
        if (!hasLogin(context)) {
            return false;
        }
        // Status "2" means blacklisted: the user may still read, but this action is refused.
        if (STATUS_BLACKLIST.equals(Constants.user.getStatus())) {
            ToastUtil.showLongMsg(context, "亲，您是黑名单用户，不能进行此操作");
            return false;
        }
        return true;
    }

    /** Logs the user out and closes every screen; isBackground false also ends the process. */
    public static void exitApp(Activity activity, boolean isBackground, int code) {
        Constants.getInstance().logout();
        Constants.getAppManager().AppExit(activity, isBackground, true);
    }

    /**
     * The account was taken over (logged in elsewhere, kicked out): logs the user out, closes the
     * screens and opens the main screen again, as a visitor.
     */
    public static void exitAppToBackground(Activity activity, boolean isOffLine, int code) {
        // The application context is taken before exitApp closes activity, because the main screen
        // and the toast are started from it.
        Context app = activity.getApplicationContext();
        exitApp(activity, true, code);
        Intent intent = new Intent(app, MainActivity.class);
        // NEW_TASK is required to start from the application context; CLEAR_TOP drops any screens
        // above MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        app.startActivity(intent);
        if (isOffLine) {
            ToastUtil.showLongMsg(app, "您的账号已在其他设备登录，请重新登录");
        }
    }

    /** True when the answer's code is the success code. */
    public static boolean isSuccess(JSONObject json) {
        // The code is compared as text, so the JSON may hold the code as either a number or a
        // string.
        return String.valueOf(Code.SUCCESS.getValue()).equals(json.optString("code"));
    }

    // ---------------------------------------------------------------- roles

    /** The school-services account of the logged-in user, or null. */
    private static UserConfigManager fmcAccount() {
        if (!Constants.isLogin()) {
            return null;
        }
        UserConfigManager manager = Constants.getInstance().getUserConfigManager();
        // A manager without an account map counts as having no school-services account.
        return manager != null && manager.getACCOUNT_USER_MAP() != null ? manager : null;
    }

    /** True when the logged-in user also has a school-services (member) account. */
    public static boolean isFmc() {
        return fmcAccount() != null;
    }

    /** What the user may open of the school services. */
    public static RoleFmc getRoleFmcAuth() {
        // A visitor is answered before any account lookup.
        if (!Constants.isLogin()) {
            return RoleFmc.Visitor;
        }
        RoleTeacher role = getRoleTeachAuth();
        // A user who is logged in but whose children have no lessons is a plain parent.
        if (role == null) {
            return RoleFmc.Parent;
        }
        switch (role) {
            case OneVsOne:
                return RoleFmc.OneVsOne;
            case Tutorium:
                return RoleFmc.Tutorium;
            default:
                // Only Ovo_And_Tut reaches here.
                return RoleFmc.Ovo_And_Tut;
        }
    }

    /** The kinds of lessons of the user's children, or null when there are none. */
    public static RoleTeacher getRoleTeachAuth() {
        UserConfigManager manager = fmcAccount();
        if (manager == null) {
            return null;
        }
        // A non-empty VIP map gives OneVsOne, a classroom map gives Tutorium, and both together
        // give Ovo_And_Tut.
        boolean vip = !manager.getCHILDREN_VIP_MAP().isEmpty();
        boolean classroom = !manager.getCHILDREN_CLASSROOM_MAP().isEmpty();
        if (vip && classroom) {
            return RoleTeacher.Ovo_And_Tut;
        }
        if (vip) {
            return RoleTeacher.OneVsOne;
        }
        return classroom ? RoleTeacher.Tutorium : null;
    }

    /** The user kind the gadget list is chosen by: "0" for a visitor, else the user's identity. */
    public static String getUserType() {
        return Constants.isLogin() ? Constants.user.getIdentity() : "0";
    }

    /** The role the school messages are chosen by, or null for a visitor. */
    public static String getUserTypeName() {
        if (!Constants.isLogin()) {
            return null;
        }
        // Any userType other than 1 is taken as parent.
        return Constants.userType == 1 ? "teacher" : "parent";
    }

    /** True in the teachers' app (Constants.userType 1). */
    public static boolean isTeacher(Context context) {
        return Constants.userType == 1;
    }

    /** True for a teacher whose identity is 1 (headmaster), who receives the mail to the headmaster. */
    public static boolean isHeadmaster(Context context) {
        // Identity "1" counts only in the teachers' app, and only when logged in.
        return isTeacher(context) && Constants.isLogin() && "1".equals(Constants.user.getIdentity());
    }

    // ---------------------------------------------------------------- screens

    /** Opens a user's profile: one's own editable one, or another user's page. */
    public static void OpenPersonalDataActivity(Context context, String userId) {
        Intent intent;
        // A null userId, or anyone else's id, opens PersonalDataActivity with that id.
        if (userId != null && userId.equals(Constants.getUserId_2())) {
            intent = new Intent(context, MyDataActivity.class);
        } else {
            intent = new Intent(context, PersonalDataActivity.class);
            intent.putExtra("userid", userId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a file (a downloaded PDF or update package) in the app that handles its type. */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        // The extension is whatever follows the last dot, lower-cased, e.g. "Report.PDF" gives
        // "pdf". A name with no dot yields the whole name.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        context.startActivity(intent);
    }

    /** Splits the gadgets into pages of the service grid: maps with the page's list under "pager". */
    public static List<Map> subGadgetsPager(Context context, List<Gadgets> gadgets) {
        List<Map> pages = new ArrayList<Map>();
        // Gadgets are split into pages of 8, e.g. 19 gadgets make pages of 8, 8 and 3. An empty
        // list gives no pages.
        for (int i = 0; i < gadgets.size(); i += GADGETS_PER_PAGE) {
            Map<String, Object> page = new HashMap<String, Object>();
            // The subList is copied, so a page doesn't change along with the gadget list.
            page.put("pager", new ArrayList<Gadgets>(gadgets.subList(i, Math.min(i + GADGETS_PER_PAGE, gadgets.size()))));
            pages.add(page);
        }
        return pages;
    }

    // ---------------------------------------------------------------- helpers

    /** The app's version name, "" when it can't be read. */
    public static String getVersionNo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static DisplayMetrics getPhoneDMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * A full-screen image as a drawable; the bitmap is kept until {@link #releaseImage} frees it.
     */
    public static Drawable getBackgroundDrawable(Context context, int resId) {
        Bitmap bitmap = IMAGES.get(resId);
        // A recycled bitmap is decoded again, so calling this after releaseImage still works.
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Two bytes a pixel instead of four, and no transparency: a 1080x1920 image takes
            // about 4 MB instead of 8 MB.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
            IMAGES.put(resId, bitmap);
        }
        // Each call returns a new drawable over the same shared bitmap.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void releaseImage(int resId) {
        Bitmap bitmap = IMAGES.remove(resId);
        if (bitmap != null) {
            // A drawable still showing this bitmap can't draw once it is recycled, so release only
            // after its screen is gone.
            bitmap.recycle();
        }
    }

    /** A local file holding the app's icon (the picture of a QQ share). */
    public static String getLogoPath(Context context) {
        File file = new File(context.getCacheDir(), "share_logo.png");
        // The file is written once and reused afterwards. If the write fails the path is still
        // returned, with no file behind it.
        if (!file.exists()) {
            try {
                Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
                // An icon that isn't a BitmapDrawable is not written.
                if (icon instanceof BitmapDrawable) {
                    FileOutputStream out = new FileOutputStream(file);
                    ((BitmapDrawable) icon).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /** The first length characters of text, with "..." when it was longer. */
    public static String subStr(String text, int length) {
        if (text == null) {
            return "";
        }
        // For example, subStr("abcdef", 4) gives "abcd...", so the result can be up to length + 3
        // characters long.
        return text.length() <= length ? text : text.substring(0, length) + "...";
    }

    /** Escapes the HTML special characters of a chat message. */
    public static String htmlEscape(String text) {
        // & is escaped first, or the & of &lt; would be escaped again. Single quotes are left as
        // they are.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Article HTML with its pictures scaled to the screen width. */
    public static String converImgContent(String html) {
        if (html == null) {
            return "";
        }
        // This is case-insensitive, e.g. <IMG src=a> becomes <img
        // style="max-width:100%;height:auto" src=a>.
        return html.replaceAll("(?i)<img", "<img style=\"max-width:100%;height:auto\"");
    }
}
