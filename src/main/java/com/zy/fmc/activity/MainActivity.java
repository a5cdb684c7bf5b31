/*
 * Home screen that shows a grid of feature tiles and starts a location client whose first fix is
 * reverse-geocoded and shown as a toast. In onCreate it logs in again with stored credentials when
 * the application holds no account data, and it asks the server whether a newer app version
 * exists. A successful login stores the account map in the shared UserConfigManager, registers a
 * push alias, and fetches the count of unfinished homework, which is written into the matching
 * tile before the grid is redrawn. A tile click branches on the tile's drawable id and on whether
 * the user's VIP and classroom child maps are empty, and opens the login screen, an informational
 * web page or the tile's own screen. The back key needs two presses within two seconds, then
 * finishes every tracked activity, clears user data and kills the process.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;
import com.zy.fmc.adapter.GridAdapter;
import com.zy.fmc.adapter.entity.AppResult;
import com.zy.fmc.adapter.entity.GridInfo;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.jpushmessage.NetHelper;
import com.zy.fmc.service.UpdateService;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.StringUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy2.fmc.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the geocoder listener so that the single reverse-geocode request issued by
 * MyLocationListenner reports back to onGetReverseGeoCodeResult on this activity.
 */
public class MainActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {
    public static final String MAIN_ACTION = "com.zy.fmc.action.MAIN_ACTIVITY";
    /** The host of the update check (a setting). */
    public static String UPDATE_HOST = "http://app.update-server.example";
    /**
     * Header text view; initView makes its background fully transparent.
     */
    private TextView activity_main_title_tishi;// 功能简介
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no press
     * yet, so the first press always lands in the toast branch.
     */
    private long exitTime = 0;
    /**
     * Kept so that anonymous classes and tasks can use the activity as a context without writing
     * MainActivity.this.
     */
    private Activity self = this;
    /**
     * Stays null until onCreate finds stored credentials with a network, or until Login succeeds.
     * While it is null, every tile that needs an account opens LoginActivity instead.
     */
    private UserConfigManager userConfigManager;
    private GridView gridview;
    private GridAdapter adapter;
    /**
     * The same list object as the application's static mainGridlist, so the homework count written
     * into it by GetNotFinishTask is seen by every holder of that list.
     */
    private List<GridInfo> list;

    private ProgressDialog progressDialog;
    private Resources res;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    LocationClient mLocClient;
    /**
     * Created when the field initialises, so it already exists when onCreate registers it with the
     * location client.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    GeoCoder mSearch = null; // 搜索模块

    /**
     * Cleared on the first non-null fix, so only one reverse-geocode request is sent even though
     * fixes keep arriving.
     */
    boolean isFirstLoc = true;

    /**
     * Set to false only after Login succeeds here. Until then onResume does not refresh the
     * homework count, which keeps the first refresh with the login flow in onPostExecute.
     */
    boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_main);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // GPS is on, coordinates come back as bd09ll and a scan runs every 1000 ms. The client
        // keeps running until onDestroy stops it, though only the first fix is used.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // The listener must be set before initView and the first fix, because a fix calls
        // reverseGeoCode on mSearch.
        mSearch.setOnGetGeoCodeResultListener(this);
        initView();
        res = getResources();

        // Both values default to an empty string, so a user who has never stored credentials skips
        // the automatic login.
        String account = PreferenceUtils.getPrefString(this, "account", "");
        String pwd = PreferenceUtils.getPrefString(this, "password", "");
        // 0 表示无网络
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)
                && NetUtil.getNetworkState(this) != 0) {
            userConfigManager = ((FrameworkApplication) getApplicationContext())
                    .getUserConfigManager();
            // Logs in only when the application has no account map yet. If one already exists, the
            // field keeps the application's manager and Login is not called.
            if (userConfigManager == null || userConfigManager.getACCOUNT_USER_MAP() == null) {
                Login(account, pwd);
            }
        }
        // The version check runs whether or not a user is logged in. It uses a separate network
        // test from the one that guards the login.
        if (NetHelper.networkIsAvailable(getApplicationContext())) {
            new GetVersionThread().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume without a network shows the error toast. With a network, the pending
        // homework count is fetched again only once a user exists and the first login has
        // finished.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, getString(R.string.sys_network_error));
        } else {
            if (userConfigManager != null && !isFirstLoad) {
                getNotFinishData();
            }
        }

    }

    /**
     * Starts a new task each time, because an AsyncTask instance can only be executed once.
     */
    private void getNotFinishData() {
        new GetNotFinishTask().execute();
    }

    /**
     * 推送
     */
    private void jPustAlias() {
        // Runs only when a logged-in account map exists. The map's data entry must itself be a map
        // that holds memberID.
        if (userConfigManager != null && userConfigManager.getACCOUNT_USER_MAP() != null) {
            Map<String, Object> jpustMap = userConfigManager.getACCOUNT_USER_MAP();
            // Concatenating with an empty string turns a missing memberID into the text null
            // rather than throwing.
            String memberID = "" + ((Map) jpustMap.get("data")).get("memberID");
            // Hyphens are removed and the result is upper-cased. For example, ab-12-cd becomes
            // AB12CD as the alias, and the only tag is parent.
            memberID = memberID.replaceAll("-", "");
            Set<String> setStr = new HashSet<String>();
            setStr.add("parent");
            JPushInterface.setAliasAndTags(this, memberID.toUpperCase(),
                    setStr, new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String s,
                                              Set<String> ss) {
                            // The callback only logs the result code, so a failed registration is
                            // not retried.
                            Log.i("JPushInterface", "parent responseCode:"
                                    + responseCode);
                        }
                    });
        }
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.gridView1);
        // 功能简介
        activity_main_title_tishi = (TextView) findViewById(R.id.activity_main_title_tishi);
        // Alpha is 0x00, so the colour is fully transparent whatever its green component.
        activity_main_title_tishi
                .setBackgroundColor(Color.argb(0x00, 0x0, 0xff, 0x00));

        list = FrameworkApplication.mainGridlist;
        adapter = new GridAdapter(this);
        adapter.setList(list);
        gridview.setAdapter(adapter);
        // Clicks are ignored, with a toast, while there is no network. Otherwise the tile is found
        // by position in the shared list and dispatched on its drawable id.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                if (NetUtil.getNetworkState(MainActivity.this) == 0) {
                    ToastUtil.showLong(MainActivity.this,
                            getString(R.string.sys_network_error));
                } else {
                    Object obj_ = list.get(pos);
                    if (obj_ instanceof GridInfo) {
                        try {
                            final GridInfo gInfo = (GridInfo) obj_;
                            // Sends the analytics event off the UI thread, using the tile name as
                            // the event id.
                            new Thread() {
                                @Override
                                public void run() {
                                    MobclickAgent.onEvent(self,
                                            gInfo.getName());
                                }
                            }.start();


                            // 一对一
                            if (gInfo.getDrawableId() == R.drawable.activity_onetoone) {
                                if (userConfigManager == null) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else if (userConfigManager != null && userConfigManager.getCHILDREN_VIP_MAP().size() == 0) {
                                    startActivity_ToClass(
                                            HtmlWebViewActivity.class, makeBundleParams(
                                                    "WHAT", "ONETONE"));
                                } else {
                                    startActivityMainGrid(gInfo, null);
                                }
                            } else if (gInfo.getDrawableId() == R.drawable.activity_icon_homework) {
                                if (userConfigManager == null) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else if (userConfigManager.getCHILDREN_VIP_MAP().size() == 0
                                        && userConfigManager.getCHILDREN_CLASSROOM_MAP().size() == 0) {
                                    startActivity_ToClass(
                                            HtmlWebViewActivity.class, makeBundleParams(
                                                    "WHAT", "COACH"));
                                } else {
                                    startActivityMainGrid(gInfo, null);
                                }

                            } else if (gInfo.getDrawableId() == R.drawable.activity_classroom) {
                                if (userConfigManager == null) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else if (userConfigManager.getCHILDREN_VIP_MAP().size() == 0
                                        && userConfigManager.getCHILDREN_CLASSROOM_MAP().size() == 0) {
                                    startActivity_ToClass(
                                            HtmlWebViewActivity.class, makeBundleParams(
                                                    "WHAT", "COACH"));
                                } else {
                                    startActivityMainGrid(gInfo, null);
                                }
                            } else if (gInfo.getDrawableId() == R.drawable.activity_class_assist) {
                                if (userConfigManager == null) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else if (userConfigManager.getCHILDREN_VIP_MAP().size() == 0
                                        && userConfigManager.getCHILDREN_CLASSROOM_MAP().size() == 0) {
                                    startActivity_ToClass(
                                            HtmlWebViewActivity.class, makeBundleParams(
                                                    "WHAT", "COACH"));
                                } else {
                                    startActivityMainGrid(gInfo, null);
                                }
                            } else if (gInfo.getDrawableId() == R.drawable.activity_subject) {//科目
                                if (userConfigManager == null) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else if (userConfigManager.getCHILDREN_VIP_MAP().size() == 0
                                        && userConfigManager.getCHILDREN_CLASSROOM_MAP().size() == 0) {
                                    startActivity_ToClass(
                                            HtmlWebViewActivity.class, makeBundleParams(
                                                    "WHAT", "COACH"));
                                } else {
                                    // Unlike the other tiles, the subject tile is launched by the
                                    // class name stored in the tile and gets calendarType 2.
                                    Intent intent = new Intent();
                                    intent.setClassName(MainActivity.this, gInfo.getActivityUrl());
                                    intent.putExtra("calendarType", 2);
                                    startActivity(intent);
                                }
                            } else if (gInfo.getDrawableId() == R.drawable.activity_exchange_class) {//调课
                                if (userConfigManager == null) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else if (userConfigManager != null && userConfigManager.getCHILDREN_CLASSROOM_MAP().size() == 0) {
                                    startActivity_ToClass(
                                            HtmlWebViewActivity.class, makeBundleParams(
                                                    "WHAT", "COURSEASSIST"));
                                } else {
                                    startActivityMainGrid(gInfo, null);
                                }
                            } else if (gInfo.getDrawableId() == R.drawable.questionnaire) {//问卷调查
                                startActivity_ToClass(
                                        HtmlWebViewActivity.class, makeBundleParams(
                                                "WHAT", "questionnaire"));
                            } else if (gInfo.getDrawableId() == R.drawable.activity_teacher_post) {//讨论区
                                startActivityMainGrid(gInfo, null);
                            } else if (gInfo.getDrawableId() == R.drawable.activity_more) {//更多
                                startActivityMainGrid(gInfo, null);
                            } else if (userConfigManager == null) {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            } else {
                                startActivityMainGrid(gInfo, null);
                            }


                        } catch (Exception ex) {
                            // Any failure while dispatching, such as a missing child map, is only
                            // printed, and the click does nothing.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic location scans started in onCreate.
        mLocClient.stop();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code other than NO_ERROR gives the could-not-locate toast.
        // Otherwise the full address is shown briefly.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MainActivity.this, "抱歉,未能定位所在城市...",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this, result.getAddress(),
                    Toast.LENGTH_SHORT).show();
            String cityString = result.getAddress();
            if (cityString != null && cityString.length() > 7) {
            }
        }
    }

    /**
     * Receives fixes from mLocClient. Null fixes are skipped without clearing isFirstLoc, so the
     * first real fix still triggers the lookup.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (isFirstLoc) {
                isFirstLoc = false;
                // The fix is passed on unchanged as latitude and longitude in the bd09ll type set
                // in onCreate, and the result returns through onGetReverseGeoCodeResult.
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ll));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // The back key is consumed on both down and up, so the default back behaviour never runs
        // here. Only the first down event, with a repeat count of 0, counts as a press, so holding
        // the key does not count twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 退出整个应用
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    private void exitApp() {
        // A press more than 2000 ms after the last recorded one only shows the toast. For example,
        // presses at 10000 and 11500 ms differ by 1500, so the second one exits; a gap of exactly
        // 2000 also exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exitClient(this);
        }
    }

    private void exitClient(Context context) {
        // Tells the analytics library that the process is ending before the process is killed.
        MobclickAgent.onKillProcess(self);
        new Thread() {
            public void run() {
                // Finishes each tracked activity, clears the user data, then kills this process.
                // These steps run on a background thread in that order.
                if (appActivities != null && !appActivities.isEmpty()) {
                    for (Activity activity : appActivities) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
                if (userConfigManager != null) {
                    userConfigManager.clearUserConfigManager();
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }

    public void Login(final String _account, final String _password) {
        // The dialog is created only while the field is null. The field is never reset after
        // dismiss, so a later call reuses the dismissed dialog and does not show a new one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog
                    .show(MainActivity.this, null, "正在登录...", true, true);
        }
        new AsyncTask<Void, Void, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Sends the username, the password and mt=1 to interface 108 off the UI thread.
                // The raw response text is returned.
                Bundle b = new Bundle();
                b.putSerializable("username", _account);
                b.putSerializable("password", _password);
                b.putSerializable("mt", "1");
                String resString = HttpUtil
                        .userLoginPost(
                                BaseActivity.getInterfaceUrl(108),
                                b);
                L.i(resString);
                return resString;
            }

            @Override
            protected void onPostExecute(String resString) {
                // The dialog is dismissed first, whatever the outcome, so it never outlives the
                // request.
                if (MainActivity.this.progressDialog != null
                        && MainActivity.this.progressDialog.isShowing()) {
                    MainActivity.this.progressDialog.dismiss();
                }
                if (!StringUtil.isBlank(resString)) {
                    // NETWORK_EXC is the marker the HTTP helper returns for a failed request, and
                    // it is shown with the configured host. Other blank responses are ignored
                    // without a message.
                    if ("NETWORK_EXC".equals(resString)) {
                        ToastUtil.showShort(self,
                                "访问网络异常" + Config.APP_HOST);
                    } else {
                        Map<String, Object> map = JsonUtil
                                .toMap(resString);
                        // Success means the success field is not the text false and data is not
                        // the text null. Any other response is dropped without feedback.
                        if (!"false".equals(map.get("success").toString())
                                && !"null".equals(map.get("data").toString())) {// 返回成功
                            UserConfigManager userConfigManager_ = UserConfigManager
                                    .getInstance();
                            // The child maps are cleared before the new account map is stored, so
                            // children of an earlier login do not carry over to this user.
                            if (!userConfigManager_.getCHILDREN_VIP_MAP()
                                    .isEmpty()) {
                                userConfigManager_.getCHILDREN_VIP_MAP()
                                        .clear();
                            }
                            if (!userConfigManager_.getCHILDREN_CLASSROOM_MAP().isEmpty()) {
                                userConfigManager_.getCHILDREN_CLASSROOM_MAP()
                                        .clear();
                            }
                            // The singleton is stored in the application and then read back, so
                            // the field and the application hold the same manager.
                            userConfigManager_.setACCOUNT_USER_MAP(map);
                            ((FrameworkApplication) getApplicationContext())
                                    .setUserConfigManager(userConfigManager_);
                            userConfigManager = ((FrameworkApplication) getApplicationContext())
                                    .getUserConfigManager();
                            if (userConfigManager != null) {
                                // Push alias, homework count and isFirstLoad are updated only once
                                // the manager is known, so later onResume calls refresh the count.
                                jPustAlias();
                                getNotFinishData();
                                isFirstLoad = false;
                            }
                        }
                    }
                }

            }
        }.execute((Void[]) null);
    }

    /**
     * 提示对话框
     */
    public Dialog getMessageDialog(Activity context, String promtyMsg, final String downLoadUrl) {
        // Builds the update dialog without showing it; the caller decides when to show it.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(
                R.layout.common_menu_dialog_help_layout, null);
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenW = DialogUtil.getScreenWidth(context);
        // The dialog is as wide as the screen and centred, with the menu animation style.
        lp.width = screenW; // 设置宽度
        window.setGravity(Gravity.CENTER);// 中间
        window.setWindowAnimations(R.style.MenuDialogAnimation);
        // 标题
        TextView common_title_textview = (TextView) view
                .findViewById(R.id.common_title_textview);
        common_title_textview.setText(R.string.config_update_dialog_title);
        view.findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        view.findViewById(R.id.btn_exit_comfirm).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Confirming closes the dialog and hands the download URL to UpdateService
                        // under apkUrl. Cancelling only closes it.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // 直接下载
                        Intent intent = new Intent(MainActivity.this, UpdateService.class);
                        intent.putExtra("apkUrl", downLoadUrl);
                        startService(intent);
                    }
                });
        TextView common_menu_textview = (TextView) view
                .findViewById(R.id.common_menu_textview);
        common_menu_textview.setText(promtyMsg);
        return dialog;
    }

    /**
     * Asks the update server about this build. Whether an update exists is decided only by the
     * server's success flag, since no version comparison is done here.
     */
    public class GetVersionThread extends AsyncTask<Void, Void, AppResult> {
        @Override
        protected AppResult doInBackground(Void... arg0) {
            String versionName = AppUtil.getVersionName(MainActivity.this);
            // Only the path literal has its placeholder replaced before the host is prepended,
            // which gives the same URL as replacing after concatenation.
            String url = UPDATE_HOST + "/zywx_mini"
                    + "/front/appMan/checkUpdate?appsName=zyparent&clientVersion={clientVersion}"
                    .replace("{clientVersion}", versionName);
            // A fresh AppResult is returned even on failure, so onPostExecute always gets a
            // non-null entity that reports failure unless the server said otherwise.
            AppResult result = new AppResult();
            try {
                String dataString = NetHelper.GetContentFromUrl(url);
                System.out.println(url + "   " + dataString);
                // An empty body skips parsing. A parse error after success has been set leaves
                // later fields unset, which onPostExecute checks for.
                if (!dataString.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        boolean success = jsonObject.getBoolean("success");
                        result.setSuccess(success);
                        // On success version, url and updateContent are read; on failure only
                        // message is read.
                        if (success) {
                            result.setVersion(jsonObject.getString("version"));
                            result.setDownloadUrl(jsonObject.getString("url"));
                            result.setUpdateContent(jsonObject.getString("updateContent"));
                        } else {
                            result.setMessage(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        Log.e("setting_update_parseJson", e.toString());
                    }
                }
            } catch (Exception e) {
                Log.e("setting_update", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(AppResult entity) {
            super.onPostExecute(entity);
            // 下载地址
            String downLoadUrl = entity.getDownloadUrl();
            String newVersion = entity.getVersion();
            String updateRemark = entity.getUpdateContent();
            if (entity.isSuccess()) {
                // Fills the {version} and {updateRemark} placeholders of the template and uses
                // empty text for a missing value.
                String message = res.getString(
                        R.string.config_update_dialog_new_version).replace(
                        "{version}", newVersion == null ? "" : newVersion).replace(
                        "{updateRemark}", updateRemark == null ? "" : updateRemark);
                // Without a download URL no dialog is shown, even if the server reported success.
                if (downLoadUrl != null && !"".equals(downLoadUrl)) {
                    final Dialog dialog_ = getMessageDialog(self,
                            message, downLoadUrl);
                    dialog_.show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Get not finish jobs.
     */
    private class GetNotFinishTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Needs a non-null userConfigManager. Both callers check it before starting the task.
            Map<String, String> mapParms = new HashMap<String, String>();
            mapParms.put("parentBizMemberId",
                    userConfigManager.getUser_NumberId());
            // Interface 156 returns the number of unfinished homework items for this parent in
            // data.
            String jsonSubjects = HttpUtil.post(BaseActivity.getInterfaceUrl(156), mapParms);
            if (!StringUtil.isBlank(jsonSubjects)) {
                try {
                    JSONObject json = new JSONObject(jsonSubjects);
                    if (json.optBoolean("success") && json.has("data")) {
                        // A missing or non-numeric data value reads as 0. Like a zero count, it
                        // returns false, and the grid is not redrawn.
                        int notFinishCount = json.optInt("data", 0);
                        if (notFinishCount > 0 && list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                GridInfo gridInfo = list.get(i);
                                // Only the first tile named 孩子作业 gets the count. The task still
                                // returns true when no tile has that name.
                                if (gridInfo.getName().equals("孩子作业")) {
                                    gridInfo.setNotFinishCount(notFinishCount);
                                    break;
                                }
                            }
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Runs on the UI thread, so the grid redraws with the count already written into
                // the shared list.
                adapter.notifyDataSetChanged(list);
            }
        }
    }
}
