/*
 * A shared Activity base that creates the wait dialog, registers the screen with the app manager
 * in onCreate and removes it in onDestroy, and re-runs AnnotationHelp after every setContentView.
 * Requests are tracked through an ExecutorService: doRequestSync adds an observer for the request
 * id, onPreExecute removes it, a network error or a failure with no description calls shutdown,
 * and notifyUpdate hides the wait dialog. A touch outside the focused EditText hides the soft
 * keyboard, and every request carries the session cookie. Helpers cover login checks, command ids,
 * a double-back exit and a load-failure view whose widgets are looked up lazily.
 */
package cn.com.do1.zxjy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.do1.component.annotator.AnnotationHelp;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.dqdp.android.common.HttpHelper;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.SimpleDataParser;
import cn.com.do1.zxjy.widget.UProgress;
import cn.jpush.android.api.JPushInterface;

import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.BaseResponse;
import com.do1.minaim.session.SessionManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class BaseActivity extends BaseFragmentActivity implements
        View.OnClickListener, TextWatcher, BaseResponse, ExecutorService.IChangedSubject {
    public static final int REQUEST_0 = 0;
    public static final int REQUEST_1 = 1;
    public static final int REQUEST_2 = 2;
    public static final int REQUEST_3 = 3;
    /**
     * Public and static, so changing it turns output from Log(String) on or off for every screen
     * at once.
     */
    public static boolean isLog = true;
    protected UProgress mProgress;
    private SessionManager sessionManager;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first call to
     * exit() always shows the toast instead of finishing.
     */
    private long exitTime = 0;
    public UserInfo user;
    /**
     * Built with this activity as the subject it reports to. It holds the ids of requests that
     * have not reached onPreExecute yet.
     */
    private ExecutorService mExecuteService = new ExecutorService(this);

    // 加载请求失败界面
    protected RelativeLayout loadfailView;
    protected ImageView loadfail_empty_head;
    protected TextView loadfail_empty_tishi;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called after super, so it runs against the layout that was just set. Each overload does
        // the same.
        AnnotationHelp.init(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        AnnotationHelp.init(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        AnnotationHelp.init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The port is set before super.onCreate, so anything the base onCreate does already uses
        // it.
        HttpHelper.setHttpPort(getResources().getInteger(R.integer.http_port));
        super.onCreate(savedInstanceState);

        // Standard Java property: name lookups prefer IPv4 addresses over IPv6.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        sessionManager = new SessionManager(this);
        // The activity is registered both as an activity and as a response listener. onDestroy
        // removes both entries.
        Constants.getAppManager().addActivity(this);
        Constants.getAppManager().addResponse(this);

        // Copies the reference at creation time. If Constants.user is later reassigned, this field
        // keeps the old object.
        user = Constants.user;
        // 等待进度条
        setProgressDialog();
    }

    protected void setProgressDialog() {
        // When this activity is embedded in a parent activity, the dialog is built on the parent
        // instead of on this activity.
        mProgress = new UProgress(getParent() == null ? this : getParent());
        super.setProgressDialog(mProgress);
    }

    public void noDataView(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showWaitDialog() {
        // Paired with setProgressMode(1) in hideWaitDialog, so the base class always knows whether
        // the dialog is showing.
        super.setProgressMode(2);
        if (mProgress != null) {
            mProgress.show();
        }
    }

    protected void hideWaitDialog() {
        super.setProgressMode(1);
        // Any exception from dismiss is caught and ignored, so hiding the dialog never throws to
        // the caller.
        if (mProgress != null && mProgress.isShowing())
            try {
                mProgress.dismiss();
            } catch (Exception e) {
            }
    }

    @Override
    public boolean doRequestSync(int requestId, String url, String body) {
        // The observer is added before the request is sent, so the id is already tracked when
        // onPreExecute removes it.
        mExecuteService.addObserver(requestId);
        return super.doRequestSync(requestId, url, body);
    }

    @Override
    public void onPreExecute(int requestId, ResultObject resultObject) {
        mExecuteService.removeObserver(requestId);
    }

    @Override
    public void onNetworkError(int requestId) {
        super.onNetworkError(requestId);
        // A network error on any single request shuts down the whole executor, not just that
        // request.
        mExecuteService.shutdown();
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {
    }

    @Override
    public void onExecuteFail(int requestId, ResultObject resultObject) {

        // The desc entry in the result map is checked first, then getDesc(). For example, a map
        // desc of "" with getDesc() "超时" toasts "超时". If both are empty, no toast appears and the
        // executor is shut down instead.
        String desc = resultObject.getValueFromMap("desc", "");
        if (!TextUtils.isEmpty(desc)) {
            hideWaitDialog();
            ToastUtil.showShortMsg(this, desc);
        } else if (!TextUtils.isEmpty(resultObject.getDesc())) {
            hideWaitDialog();
            ToastUtil.showShortMsg(this, resultObject.getDesc());
        } else {
            mExecuteService.shutdown();
        }
    }

    @Override
    public ResultObject parseData(int requestId, String data) {
        // Every request id uses the same SimpleDataParser singleton. Subclasses can override this
        // to parse data differently.
        return SimpleDataParser.getInstance().parseData(requestId, data);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 使输入法自动隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Move and up events pass straight through, and every event
        // still reaches super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window bounds. The bounds are exclusive: with an EditText at (100,200) sized 300x50, a
        // touch at x=250, y=220 keeps the keyboard open, while x=100 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected int getContentViewID() {
        return 0;
    }

    // 设置文本是否为空
    protected void setText(int id, String string) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null) {
            // A null or empty value shows the placeholder "暂无". If no view has this id, nothing
            // happens.
            textView.setText(StringUtils.isEmpty(string) ? "暂无" : string);
        }
    }

    @Override
    public Header[] getRequestHeaders() {
        List<Header> headers = new ArrayList<Header>();
        // The session id comes from AppConfig and is sent as a JSESSIONID cookie, the only header
        // added to each request.
        headers.add(new BasicHeader("Cookie", "JSESSIONID="
                + AppConfig.getInstance(this).getCookie()));
        return headers.toArray(new Header[headers.size()]);
    }

    protected void Log(String string) {
        if (isLog) {
            android.util.Log.e("aa", string);
        }
    }

    // 判断是否登陆
    public boolean isLogin() {
        Constants application = ((Constants) getApplication());
        // Login state comes from the static Constants.isLogin(), so it is the same for every
        // activity.
        return Constants.isLogin();
    }

    protected void disableView(int... groupPhotoId) {
        for (int i : groupPhotoId) {
            // Each id is looked up twice. The view is made unclickable and given the grey button
            // background.
            findViewById(i).setClickable(false);
            findViewById(i).setBackgroundResource( R.drawable.icon_btn_grey);
        }
    }

    protected void disableView(View... view) {
        for (View v : view) {
            v.setClickable(false);
            v.setBackgroundResource(R.drawable.icon_btn_grey);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
    }

    public UserInfo getUserInfo() {
        return user;
    }

    /***
     * 登录检查，未登录跳转到登录页面
     *
     * @param requestCode 请求码
     * @return true 已登录，false 未登录跳转至登陆页面
     */
    public boolean hasLoginSkip(int requestCode) {
        // If not logged in, the login screen is opened with requestCode, so the caller's
        // onActivityResult gets the outcome.
        if (!Constants.isLogin()) {
            Tools.skipLogin(this, requestCode);
            return false;
        }
        return true;
    }

    // 销毁时调用移除消息
    @Override
    protected void onDestroy() {
        // Removes exactly what onCreate registered, before the base class tears the activity down.
        Constants.getAppManager().removeActivity(this);
        Constants.getAppManager().removeReponse(this);
        super.onDestroy();
    }

    public void send(String cmd, int cmdId, String broadcastName, Map<String, Object> dataMap) {
        sessionManager.send(cmd, cmdId, broadcastName, dataMap);
    }

    public static int getCmdId() {
        // The counter is stored as a string in shared storage, starts from "0" when missing, and
        // is saved before it is returned. For example, a stored "41" returns 42 and saves "42",
        // and the first call ever returns 1.
        int id = Integer.parseInt(Constants.sharedProxy.getString(ShareType.CMD_ID, "0"));
        id++;
        Constants.sharedProxy.putString(ShareType.CMD_ID, id + "");
        Constants.sharedProxy.commit();
        return id;
    }

    @Override
    public void response(int resultCode, com.do1.minaim.parent.callback.ResultObject ro) {

    }

    // 跳至后台
    public void exitAppToBackground(boolean isOffLine, int msgId) {
        Tools.exitAppToBackground(this, isOffLine, msgId);
    }

    // 两次返回退出系统
    public void exit() {
        // A second press within 2000 ms finishes the activity. For example, presses at t=0 and
        // t=1500 ms exit, while a press at t=2500 ms shows the toast again and resets the timer.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再点一次返回将退出系统",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public String getUserId_2() {
        // Returns "" instead of null when no user is loaded.
        return user == null ? "" : user.getUserId();
    }

    public String getUserLogoUrl(String userId) {
        // The URL is the server base, the path from the string resource, the user id and ".jpg".
        // For example, userId "u7" gives a URL ending in "u7.jpg".
        return Constants.SERVER_URL2 + getString(R.string.group_photo_url)
                + userId + ".jpg";
    }

    public String getUserBigLogoUrl(String userId) {
        return Constants.FILE_SERVER_URL + getString(R.string.headlogo_big_url)
                + userId + ".jpg";
    }

    @Override
	public void notifyUpdate() {
		hideWaitDialog();
	}

    // 分享结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the exact pair requestCode 10104 with resultCode 0 shows the toast. Every other
        // result is ignored here.
        if (requestCode == 10104 && resultCode == 0) {
            ToastUtil.showShortMsg(this, "分享成功");
        }
    }

    // 加载请求失败界面
    protected void initViewLoadFail() {
        // The current layout must contain these ids. Any view that is not found leaves its field
        // null.
        loadfailView = (RelativeLayout) findViewById(R.id.loadFailViewId);
        loadfail_empty_head = (ImageView) findViewById(R.id.loadfail_empty_head);
        loadfail_empty_tishi = (TextView) findViewById(R.id.loadfail_empty_tishi);
    }

    protected void setLoadFailImage(int img) {
        // The views are looked up on first use, so the setter works without an explicit
        // initViewLoadFail call. Each of the following setters does the same.
        if (null == loadfail_empty_head) {
            initViewLoadFail();
        }
        loadfail_empty_head.setBackgroundResource(img);
    }

    protected void setLoadFailTextView(String tishiString) {
        if (null == loadfail_empty_tishi) {
            initViewLoadFail();
        }
        loadfail_empty_tishi.setText(tishiString);
    }

    protected void setLoadFailTextView(int tishiString) {
        if (null == loadfail_empty_tishi) {
            initViewLoadFail();
        }
        loadfail_empty_tishi.setText(tishiString);
    }

    protected void setLoadFailVisible(boolean isVisible) {
        if (null == loadfailView) {
            initViewLoadFail();
        }
        loadfailView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected void setLoadFail_404_View(View rlLoadFail, boolean isLoadFayil) {
        // On failure, the given content view is hidden and the load-fail view is shown with the
        // 404 image. Otherwise the content view is restored and the load-fail view is set to GONE.
        if (isLoadFayil) {
            if (rlLoadFail.getVisibility() == View.VISIBLE) {
                rlLoadFail.setVisibility(View.GONE);
            }
            setLoadFailVisible(true);
            setLoadFailImage(R.drawable.loadfail_404_xxhdpi);
        } else {
            if (rlLoadFail.getVisibility() == View.GONE) {
                rlLoadFail.setVisibility(View.VISIBLE);
            }
            setLoadFailVisible(false);
        }
    }

}
