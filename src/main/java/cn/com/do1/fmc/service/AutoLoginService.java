/*
 * Refreshes the logged-in member's cached profile in the background. onStartCommand reads the
 * member id from preferences and posts it as a form to the member-profile endpoint. A successful
 * answer is stored raw and also passed, parsed into a map, to the operator's config manager. Every
 * path ends with stopSelf for the start id it received, and START_NOT_STICKY keeps the system from
 * restarting the service with no intent after it is killed.
 */
package cn.com.do1.fmc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.do1.component.core.HttpUtil;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.util.Json2Util;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zy.fmc.util.PreferenceUtils;

import java.util.Map;

import org.apache.http.Header;

/**
 * Started at launch for a returning user: fetches the school-services profile of the logged-in
 * member again (as the login does) so the cached account ("fmcUserInfo") and the children are
 * current, then stops. Nothing is done when nobody is logged in.
 */
public class AutoLoginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The empty default makes a missing preference take the early stop below, the same as a
        // stored empty id.
        String memberId = PreferenceUtils.getPrefString(this, "PREFERENCE_LOGIN_MEMBER_ID", "");
        if (!Constants.isLogin() || TextUtils.isEmpty(memberId)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Copied into finals so the anonymous handler can still use them after this method has
        // returned.
        final String account = memberId;
        final int id = startId;
        RequestParams params = new RequestParams();
        params.put("mt", "1");
        params.put("memberId", memberId);
        HttpUtil.post(AppConfig.FMC.GET_MEMBER_PROFILE_BY_MEMBERID, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Map<String, Object> map = Json2Util.toMap(responseString);
                // A missing "success" key falls back to false, so only a confirmed success
                // overwrites the cached profile.
                if (MapUtil.getValueFromMap(map, "success", false)) {
                    SerializableUtils.saveObject(AutoLoginService.this, responseString, "fmcUserInfo");
                    // The member id is passed as both of the first two arguments.
                    Constants.getInstance().getOperator().prefUserConfigManager(AutoLoginService.this, account, account, map);
                }
                // stopSelf with this start's id ends the service only if no later start has
                // arrived since, so a newer refresh is not cut short.
                stopSelf(id);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request leaves the cached profile and preferences exactly as they were.
                stopSelf(id);
            }
        });
        // Returns before the answer arrives; the callbacks above are what end the service.
        return START_NOT_STICKY;
    }
}
