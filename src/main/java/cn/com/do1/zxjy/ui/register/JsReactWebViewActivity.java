/*
 * Hosts a web page in a WebView that drives parent login, and exposes this activity to the page's
 * JavaScript so the page can log in, log out, go back, open password recovery or start WeChat
 * authorization. Two asynchronous chains run through the request-id switches in parseData and
 * onExecuteSuccess. In the first, a WeChat callback in onNewIntent starts _OAUTH, its access token
 * feeds _WX_USER, and that result goes back into the page as a javascript: URL. In the second, a
 * page login starts ACHIEVE_USER_INFO, then ACHIEVE_MEMBER_PROFILE, then goToMainActivity, passing
 * userInfo, wxUserInfo, loginType and loginPptId along as fields.
 */
package cn.com.do1.zxjy.ui.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChildList;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.bean.WXUserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.JsNativeInterface;
import cn.com.do1.zxjy.util.Json2Util;
import cn.com.do1.zxjy.util.Tools;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.PreferenceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsReactWebViewActivity extends BaseActivity implements JsNativeInterface {
    private static final String TAG = "JsReactWebViewActivity";

    /**
     * Extras that onNewIntent reads: a boolean marking the intent as a WeChat callback, and the
     * token used to build the OAuth request URL.
     */
    public static final String EXTRA_CALL_BACK_FROM_WECHAT = "EXTRA_CALL_BACK_FROM_WECHAT";
    public static final String EXTRA_WECHAT_TOKEN = "EXTRA_WECHAT_TOKEN";

    /**
     * URL loaded in onCreate, and loaded again by onNewIntent when a new intent is not a WeChat
     * callback.
     */
    public static final String EXTRA_WEB_URL = "EXTRA_WEB_URL";

    private IWXAPI api;

    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Set by doWeChatLogin and never cleared here, so onNewIntent ignores WeChat callbacks until a
     * login has been started from this page.
     */
    private boolean isDoingWechatLogin = false;

    /**
     * Request ids. Each one has its own case in both parseData and onExecuteSuccess.
     */
    public static final int ACHIEVE_USER_INFO = 10;
    public static final int ACHIEVE_MEMBER_PROFILE = 11;
    public static final int _OAUTH = 7;
    public static final int _WX_USER = 8;

    /**
     * Filled only when _WX_USER succeeds and null before that; goToMainActivity saves whatever
     * value it holds.
     */
    private WXUserInfo wxUserInfo;
    private UserInfo userInfo;

    /**
     * Taken from the page in onLoginSuccessful and written to preferences in goToMainActivity.
     */
    private String loginType;
    private String loginPptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_js_webview);

        String url = getIntent().getStringExtra(EXTRA_WEB_URL);

        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        // JavaScript must be on for the page to reach the interface added below.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        // Appends a marker to the default user agent, so every request from this WebView carries
        // it.
        settings.setUserAgentString(settings.getUserAgentString() + "; ZYParent");
        // A fixed zoom keeps the page's text size independent of the system font setting.
        settings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // A tel: link opens the dialer instead of loading. Returning true stops the
                // WebView from loading it, while false lets the WebView load every other URL
                // itself.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    result = true;
                }
                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load is replaced by a bundled error page.
                view.loadUrl("file:///android_asset/register_error_msg.html");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For example, 40 shows the bar at 40 and 100 hides it; the bar is shown again
                // when the next load reports less than 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // The page calls the @JavascriptInterface methods below through this name. They run off
        // the UI thread, which is why WebView work is posted with runOnUiThread.
        webView.addJavascriptInterface(this, "ZyjzNativeInterface");
        webView.loadUrl(url);


        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true);
        // Registration must happen before doWeChatLogin sends its request through api.
        api.registerApp(AppConfig.WX_APP_ID);

    }

    @Override
    @JavascriptInterface
    public void goToLogin(String account, String password) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(AppConfig.PASSPORT_LOGIN_URL);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void logout() {
        // Clears the default member id before Tools.exitApp runs.
        FrameworkApplication.setUserDefaultMemberId(null);
        Tools.exitApp(JsReactWebViewActivity.this, true, 0);
        finish();
    }

    @Override
    @JavascriptInterface
    public void goBack() {
        this.finish();
    }

    @Override
    @JavascriptInterface
    public void goToForgetPassword() {
        Intent i = new Intent(JsReactWebViewActivity.this, RegisterOneActivity.class);
        i.putExtra("EXTRA_ACTIVITY_TYPE", 1);
        startActivity(i);
    }

    @Override
    @JavascriptInterface
    public void doWeChatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The result returns as a new intent carrying the EXTRA_CALL_BACK_FROM_WECHAT and
        // EXTRA_WECHAT_TOKEN extras, handled in onNewIntent.
        api.sendReq(req);
        isDoingWechatLogin = true;
    }

    @Override
    @JavascriptInterface
    public void onLoginSuccessful(final String responseJson, String loginType, String loginPptId) {
        Log.d(TAG, "onLoginSuccessful() called with: " + "responseJson = [" + responseJson + "], loginType = [" + loginType + "]");


        // Drops any earlier session before the new login is stored.
        Constants.getInstance().logout();

        // 登录成功，进入第二步
        try {
            JSONObject formDataResp = new JSONObject(responseJson);
            // getString throws if memberID is absent; the catch below prints it and nothing
            // further happens.
            final String memberID = formDataResp.getString("memberID");
            if (!TextUtils.isEmpty(memberID)) {
                if (!TextUtils.isEmpty(loginType)) {
                    this.loginType = loginType;
                    // The id is kept only for type 1: loginType "1" stores loginPptId, while "2"
                    // leaves the earlier value.
                    if (Integer.valueOf(loginType) == 1) {
                        this.loginPptId = loginPptId;
                    }
                }
                // achieveUserInfo opens a wait dialog, so it is run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 把user信息保存起来
                        achieveUserInfo(memberID);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 有微信回调来
        if (intent.getBooleanExtra(EXTRA_CALL_BACK_FROM_WECHAT, false) && isDoingWechatLogin) {
            String token = intent.getStringExtra(EXTRA_WECHAT_TOKEN);
            // The template's placeholders are filled in order with the app id, the secret and the
            // callback token.
            String url = String.format(AppConfig.WXCHAT_OAUTH_LOGIN, AppConfig.WX_APP_ID, AppConfig.WX_SECRET, token);
            doRequest(_OAUTH, url);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_WEB_URL))){
            // Reads getIntent() rather than the intent passed in.
            String url = getIntent().getStringExtra(EXTRA_WEB_URL);
            webView.loadUrl(url);
        }
    }

    private void achieveUserInfo(String memberId) {
        super.showWaitDialog();
        HttpApi.login(ACHIEVE_USER_INFO, this, memberId);
    }

    private void achieveMemberProfile(String memberId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mt", "1");
        params.put("memberId", memberId);
        // The response is handled by the ACHIEVE_MEMBER_PROFILE cases in parseData and
        // onExecuteSuccess.
        doRequest(ACHIEVE_MEMBER_PROFILE, AppConfig.FMC.GET_MEMBER_PROFILE_BY_MEMBERID, params);
    }

    @Override
    public ResultObject parseData(int requestId, String data) {
        ResultObject ro = new ResultObject();
        try {
            JSONObject json = new JSONObject(data);
            switch (requestId) {
            case _OAUTH:
                // A body containing errcode is a failure, and its errmsg becomes the description.
                if (!json.has("errcode")) {
                    ro.setSuccess(true);
                    String accessToken = json.getString("access_token");
                    ro.setDataObj(accessToken);
                } else {
                    ro.setSuccess(false);
                    ro.setDesc(json.getString("errmsg"));
                }
                break;
            case _WX_USER:
                if (!json.has("errcode")) {
                    ro.setSuccess(true);
                    WXUserInfo user = JsonUtil.json2Bean(data, WXUserInfo.class);
                    ro.setDataObj(user);
                } else {
                    ro.setSuccess(false);
                    ro.setDesc(json.getString("errmsg"));
                }
                break;
            case ACHIEVE_MEMBER_PROFILE:
                // Empty data leaves ro with its defaults.
                if (!StringUtils.isEmpty(data)) {
                    Map<String, Object> map = Json2Util.toMap(data);
                    boolean suc = MapUtil.getValueFromMap(map, "success", false);
                    ro.setSuccess(suc);
                    ro.addDataMap(map);
                    if (suc) {
                        // On success the raw response is saved under the key fmcUserInfo.
                        SerializableUtils.saveObject(this, data, "fmcUserInfo");
                    } else {
                        ro.setDesc(MapUtil.getValueFromMap(map, "msg", "登录失败"));
                    }
                }
                break;
            default:
                // Other ids, including ACHIEVE_USER_INFO, are parsed by the base class.
                ro = super.parseData(requestId, data);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ro;
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch (requestId) {
        case _OAUTH:
            // The access token from the _OAUTH step is inserted into the user-info URL template.
            String url = String.format(AppConfig.WXCHAT_USERINFO, ro.getDataObj());
            doRequest(_WX_USER, url);
            break;
        case _WX_USER:
            super.hideWaitDialog();
            ToastUtil.showShortMsg(this, "微信授权成功");
            wxUserInfo = (WXUserInfo) ro.getDataObj();
            // Hands the union id, nickname and avatar URL to the page.
            onWeChatLoginSuccessful(wxUserInfo.getUnionid(), wxUserInfo.getNickname(), wxUserInfo.getHeadimgurl());
            break;
        case ACHIEVE_USER_INFO:
            loginSuccess(ro);
            break;
        case ACHIEVE_MEMBER_PROFILE:
            // userInfo was set by loginSuccess before this request was sent, so it is available
            // here. Its user id is passed for both id arguments.
            Constants.getInstance().getOperator().prefUserConfigManager(this, userInfo.getUserId(), userInfo.getUserId(), ro.getDataMap());
            goToMainActivity();
            break;
        default:
            break;
        }
    }

    private void onWeChatLoginSuccessful(String unionId, String nickName, String iconUrl) {
        if (webView != null) {
            // values are quoted as JS string literals so user data can't break out of the call
            webView.loadUrl(String.format("javascript:onWeChatLoginSuccessful(%s,%s, %s);", JSONObject.quote(unionId), JSONObject.quote(nickName), JSONObject.quote(iconUrl)));
        }
    }

    private void loginSuccess(ResultObject ro) {
        // The userInfo entry is cast to a JSONObject, converted to a bean, and its childList array
        // is attached.
        JSONObject userJson = (JSONObject) MapUtil.getValueFromMap(ro.getDataMap(), "userInfo");

        try {
            userInfo = JsonUtil.json2Bean(userJson, UserInfo.class);
            List<ChildList> clildList = JsonUtil.jsonArray2Beans(userJson.getJSONArray("childList"), ChildList.class);
            userInfo.setChildList(clildList);

            // achieve member profile info
            achieveMemberProfile(userInfo.getUserId());
        } catch (Exception e) {
            // If the data is missing or fails to convert, the error is printed and the chain stops
            // before the profile request.
            e.printStackTrace();
        }

    }

    private void goToMainActivity() {
        // Persists the login data gathered along both chains.
        Constants.getInstance().saveLoginInfo(userInfo);
        Constants.getInstance().saveWxUserInfo(wxUserInfo);

        PreferenceUtils.setPrefString(JsReactWebViewActivity.this, "PREFERENCE_LOGIN_TYPE", this.loginType);
        PreferenceUtils.setPrefString(JsReactWebViewActivity.this, "PREFERENCE_LOGIN_PPT_ID", this.loginPptId);

        PreferenceUtils.setPrefString(JsReactWebViewActivity.this, "PREFERENCE_LOGIN_MEMBER_ID", userInfo.getUserId());
        
        /* 设置tags,别名 */
        Set<String> setStr = new HashSet<String>() ;
        setStr.add("parent");
        // The alias is set only for a non-empty user id.
        if(userInfo.getUserId() != null && !userInfo.getUserId().equals("")){
            // For example, user id "ab-12-cd" becomes "ab12cd", then "AB12CD" below, tagged with
            // "parent".
            String alias = userInfo.getUserId().replaceAll("-", "");
            /* 设置别名,别名区分大小写 */
            JPushInterface.setAliasAndTags(JsReactWebViewActivity.this, alias.toUpperCase(), setStr, new TagAliasCallback() { 
                @Override
                public void gotResult(int responseCode, String msg, Set<String> tags) {
                  Log.i("JPushInterface", "parent responseCode:" + responseCode);
                }
            });
        }
        
        Intent intent = new Intent(JsReactWebViewActivity.this, MainActivity.class);
        // CLEAR_TOP together with finish() leaves MainActivity on top instead of this page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("checkVersion", true);
        startActivity(intent);
        finish();
    }

}
