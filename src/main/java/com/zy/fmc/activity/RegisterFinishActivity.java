/*
 * Shows the result of registration and logs the new account in automatically. initView reads the
 * account id and password from the intent extras, shows them, saves them to preferences and calls
 * Login. Login posts to interface 108 on an AsyncTask behind a progress dialog. On success it
 * clears the cached VIP and classroom maps and stores the response as the account user map, after
 * which drawChildrenView fills up to three rows from UserConfigManager's children list. The login
 * button finishes earlier registration screens and opens MainActivity.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class RegisterFinishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys and values shared with the registration screens; REGIST_TYPE takes
     * REGIST_HAVE_CHILDREN or REGIST_NOTHAVE_CHILDREN.
     */
    public final static String REGIST_TYPE = "REGISTTYPE";
    public final static String REGIST_HAVE_CHILDREN = "HAVECHILDREN";
    public final static String REGIST_NOTHAVE_CHILDREN = "NOTHAVECHILDREN";
    public final static String REGIST_PASSWORD = "PASSWORD";
    public final static String REGIST_ACCOUNTID = "ACCOUNTID";

    private Button ac_finish_regist_login;

    private LinearLayout linearlayout_finish_children_one, linearlayout_finish_children_two,
            linearlayout_finish_children_three;
    private TextView finish_children_one_textView1, finish_children_one_textView2, finish_children_two_textView1,
            finish_children_two_textView2, finish_children_three_textView1, finish_children_three_textView2,
            finish_children_one_textView_tishi, finish_children_two_textView_tishi,
            finish_children_three_textView_tishi, finish_children_tishi_message;
    private LinearLayout linearLayout_children_pwd_tishi;

    /**
     * Credentials taken from the intent; used for display, for the saved preferences and for the
     * automatic login.
     */
    private String account;
    private String password;
    private TextView regist_finish_textView_shoujihao, regist_finish_textView_password;

    private ProgressDialog progressDialog;
    private Activity self = RegisterFinishActivity.this;

    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_layout_regist_finish);
        initView();
    }

    private void initView() {

        linearLayout_children_pwd_tishi = (LinearLayout) findViewById(R.id.linearLayout_children_pwd_tishi);
        linearlayout_finish_children_one = (LinearLayout) findViewById(R.id.linearlayout_finish_children_one);
        linearlayout_finish_children_two = (LinearLayout) findViewById(R.id.linearlayout_finish_children_two);
        linearlayout_finish_children_three = (LinearLayout) findViewById(R.id.linearlayout_finish_children_three);

        finish_children_one_textView1 = (TextView) findViewById(R.id.finish_children_one_textView1);
        finish_children_one_textView2 = (TextView) findViewById(R.id.finish_children_one_textView2);
        finish_children_two_textView1 = (TextView) findViewById(R.id.finish_children_two_textView1);
        finish_children_two_textView2 = (TextView) findViewById(R.id.finish_children_two_textView2);
        finish_children_three_textView1 = (TextView) findViewById(R.id.finish_children_three_textView1);
        finish_children_three_textView2 = (TextView) findViewById(R.id.finish_children_three_textView2);

        finish_children_tishi_message = (TextView) findViewById(R.id.finish_children_tishi_message);
        finish_children_one_textView_tishi = (TextView) findViewById(R.id.finish_children_one_textView_tishi);
        finish_children_two_textView_tishi = (TextView) findViewById(R.id.finish_children_two_textView_tishi);
        finish_children_three_textView_tishi = (TextView) findViewById(R.id.finish_children_three_textView_tishi);

        ac_finish_regist_login = (Button) findViewById(R.id.ac_finish_regist_login);
        ac_finish_regist_login.setOnClickListener(this);

        regist_finish_textView_shoujihao = (TextView) findViewById(R.id.regist_finish_textView_shoujihao);
        regist_finish_textView_password = (TextView) findViewById(R.id.regist_finish_textView_password);

        // Extras must exist and hold both keys, since equals is called on each value; a literal
        // "null" is shown as empty but the raw value is still saved and used to log in.
        this.account = this.getIntent().getExtras().getString(REGIST_ACCOUNTID);
        this.password = this.getIntent().getExtras().getString(REGIST_PASSWORD);
        regist_finish_textView_shoujihao.setText(account.equals("null") ? "" : account);
        regist_finish_textView_password.setText(password.equals("null") ? "" : password);

        // Saved before the login result is known, so the preferences hold these values even when
        // the login fails.
        PreferenceUtils.setPrefString(RegisterFinishActivity.this, "account", this.account);
        PreferenceUtils.setPrefString(RegisterFinishActivity.this, "password", this.password);

        // 自动登录
        Login(this.account, this.password);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ac_finish_regist_login) {
            this.userLogin();
        }
    }

    private void userLogin() {

        // Walks registActivities from the last entry down to index 1, finishing each non-null
        // entry; the entry at index 0 is not finished here.
        new Thread() {
            @Override
            public void run() {
                List<Activity> activityList = registActivities;
                for (int i = activityList.size() - 1; i > 0; i--) {
                    if (activityList.get(i) != null) {
                        activityList.get(i).finish();
                    }
                }

            }
        }.start();

        // MainActivity is started with no extras, then this screen closes itself.
        startActivity_ToClass(MainActivity.class, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 
     * 自动登录
     * 
     * @param _account
     * @param _password
     * 
     */
    public void Login(final String _account, final String _password) {
        // 显示登陆对话框
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this, null, "正在登录...", true, true);
        }
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // 异步线程
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // 登录网络接口
                Bundle b = new Bundle();
                b.putSerializable("username", _account);
                b.putSerializable("password", _password);
                b.putSerializable("mt", "1");
                String resString = HttpUtil.userLoginPost(BaseActivity.getInterfaceUrl(108), b);
                L.i(resString);
                return resString;
            }

            @Override
            protected void onPostExecute(String resString) {
                // The dialog is dismissed before the result is examined, so it is closed on every
                // outcome.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if ("NETWORK_EXC".equals(resString)) {
                    ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                }
                else if (!"".equals(resString)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = JsonUtil.toMap(resString);
                    // A response whose "success" is "false" shows a generic login error toast
                    // instead of the server message.
                    if ("false".equals(map.get("success").toString())) {
                        // 登录有误，提示用户
                        ToastUtil.showShort(self, "登录有误");
                    }
                    else {
                        // A successful response whose "data" is the string "null" leaves the
                        // screen unchanged and draws no children.
                        if ("null".equals(map.get("data").toString())) {
                        }
                        else if ("NETWORK_EXC".equals(resString)) {
                            ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                        }
                        else {
                            UserConfigManager userConfigManager;
                            userConfigManager = UserConfigManager.getInstance();
                            // Cached VIP and classroom data are cleared before the new account map
                            // is stored.
                            if (!userConfigManager.getCHILDREN_VIP_MAP().isEmpty()) {
                                userConfigManager.getCHILDREN_VIP_MAP().clear(); // 清空vip
                            }
                            if (!userConfigManager.getCHILDREN_CLASSROOM_MAP().isEmpty()) {
                                userConfigManager.getCHILDREN_CLASSROOM_MAP().clear(); // 清空班级
                            }
                            // The new account map is stored on the singleton, which is then also
                            // set on the application object.
                            userConfigManager.setACCOUNT_USER_MAP(map);
                            ((FrameworkApplication) getApplicationContext()).setUserConfigManager(userConfigManager);
                            drawChildrenView();
                        }
                    }
                }
            }

        }.execute((Void[]) null);
    }

    // 渲染界面
    private void drawChildrenView() {
        int index = 0;
        // 获得孩子信息
        if (UserConfigManager.getInstance().getUSER_ALL_CHILDREN_MAP() != null) {
            List<Map<String, Object>> _listmap = UserConfigManager.getInstance().getUSER_ALL_CHILDREN_MAP();
            for (Map map_ : _listmap) {
                // The password hint group appears only when there is at least one child; an empty
                // list leaves it hidden.
                if (linearLayout_children_pwd_tishi.getVisibility() == View.GONE) {
                    linearLayout_children_pwd_tishi.setVisibility(View.VISIBLE);
                }
                if (index == 0) {
                    linearlayout_finish_children_one.setVisibility(View.VISIBLE);
                    finish_children_one_textView1.setText(map_.get("fullName").toString());
                    finish_children_one_textView2.setText(map_.get("accountID").toString());
                    finish_children_one_textView_tishi.setVisibility(View.VISIBLE);
                    // A child without a memberID, either null or the string "null", is told to use
                    // the default password; otherwise the child's own registered password applies.
                    if (map_.get("memberID") == null || "null".equals(map_.get("memberID").toString())) {
                        finish_children_one_textView_tishi.setText("(使用默认密码：123456登录)");
                    }
                    else {
                        finish_children_one_textView_tishi.setText("(使用孩子自己的注册密码登录)");
                    }
                }
                else if (index == 1) {
                    linearlayout_finish_children_two.setVisibility(View.VISIBLE);
                    finish_children_two_textView1.setText(map_.get("fullName").toString());
                    finish_children_two_textView2.setText(map_.get("accountID").toString());
                    finish_children_two_textView_tishi.setVisibility(View.VISIBLE);
                    if (map_.get("memberID") == null || "null".equals(map_.get("memberID").toString())) {
                        finish_children_two_textView_tishi.setText("(使用默认密码：123456登录)");
                    }
                    else {
                        finish_children_two_textView_tishi.setText("(使用孩子自己的注册密码登录)");
                    }
                }
                else if (index == 2) {
                    linearlayout_finish_children_three.setVisibility(View.VISIBLE);
                    finish_children_three_textView1.setText(map_.get("fullName").toString());
                    finish_children_three_textView2.setText(map_.get("accountID").toString());
                    finish_children_three_textView_tishi.setVisibility(View.VISIBLE);
                    if (map_.get("memberID") == null || "null".equals(map_.get("memberID").toString())) {
                        finish_children_three_textView_tishi.setText("(使用默认密码：123456登录)");
                    }
                    else {
                        finish_children_three_textView_tishi.setText("(使用孩子自己的注册密码登录)");
                    }
                }
                index = index + 1;
            }
        }
        // The hint message is shown when at least one child row was made visible.
        if (linearlayout_finish_children_one.getVisibility() == View.VISIBLE
                || linearlayout_finish_children_two.getVisibility() == View.VISIBLE
                || linearlayout_finish_children_three.getVisibility() == View.VISIBLE) {
            finish_children_tishi_message.setVisibility(View.VISIBLE);
        }
    }
}
