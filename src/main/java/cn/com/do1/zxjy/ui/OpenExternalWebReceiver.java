/*
 * Takes a URL from the broadcast's "openUrlSso" extra, passes it through getOpenUrlSSO, and opens
 * the result in whatever app handles ACTION_VIEW for it. When login info exists, getOpenUrlSSO
 * appends one identifier for the current user along with a DES-encrypted, URL-encoded copy of it
 * as the "key" parameter. It returns the input unchanged when there is no login info or the URL
 * cannot be parsed. The method is static, so it also works as a helper outside the receiver.
 */
package cn.com.do1.zxjy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.bean.WXUserInfo;
import cn.com.do1.zxjy.common.Constants;

import com.zy.fmc.util.DESUtils;
import com.zy.fmc.util.PreferenceUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class OpenExternalWebReceiver extends BroadcastReceiver {
    /**
     * Key passed to DESUtils.encryptDES for whichever identifier is appended.
     */
    private static final String KEY_LOGIN = "<DES_KEY>";

    @Override
    public void onReceive(Context context, Intent intent) {
        String openUrlSso = intent.getStringExtra("openUrlSso");
        Intent openWeb = new Intent(Intent.ACTION_VIEW);
        openWeb.setData(Uri.parse(getOpenUrlSSO(openUrlSso, context)));
        // A receiver's Context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-activity context.
        openWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openWeb);
    }

    /**
     * 一键登录/SSO单点登录
     *
     * @param openUrl 需要跳转的URL
     * @param context 上下文环境
     * @return 包含用户id的登录Url
     */
    public static String getOpenUrlSSO(String openUrl, Context context) {
        String encryptUserId;
        UserInfo userInfo = Constants.getInstance().getLoginInfo();
        if (userInfo != null) {
            URL url = null;
            try {
                url = new URL(openUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return openUrl;
            }
            StringBuilder openUrlSb = new StringBuilder(openUrl);
            String queryStr = url.getQuery();
            if (TextUtils.isEmpty(queryStr)) {
                if (!openUrl.contains("?")) {
                    openUrlSb.append("?");
                }
            } else {
                openUrlSb.append("&");
            }
            WXUserInfo wxUserInfo = Constants.getInstance().getWxUserInfo();
            String ppId = PreferenceUtils.getPrefString(context, "PREFERENCE_LOGIN_PPT_ID", null);
            try {
                // Identifier priority is the WeChat union id first, then the stored ppId
                // preference, then the login user id.
                if (wxUserInfo != null) {
                    encryptUserId = URLEncoder.encode(DESUtils.encryptDES(wxUserInfo.getUnionid(), KEY_LOGIN), "utf-8");
                    openUrlSb.append(String.format("wxUnionId=%s&key=%s", wxUserInfo.getUnionid(), encryptUserId));
                } else if (!TextUtils.isEmpty(ppId)) {
                    encryptUserId = URLEncoder.encode(DESUtils.encryptDES(ppId, KEY_LOGIN), "utf-8");
                    openUrlSb.append(String.format("ppId=%s&key=%s", ppId, encryptUserId));
                } else if (userInfo != null) {
                    encryptUserId = URLEncoder.encode(DESUtils.encryptDES(userInfo.getUserId(), KEY_LOGIN), "utf-8");
                    openUrlSb.append(String.format("memberId=%s&key=%s", userInfo.getUserId(), encryptUserId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openUrl = openUrlSb.toString();
        }
        return openUrl;
    }
}
