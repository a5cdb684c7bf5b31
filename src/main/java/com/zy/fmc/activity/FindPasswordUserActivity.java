/*
 * Runs the first step of password recovery: the user enters an account name and a phone number,
 * asks for an SMS code, then submits all three. The send button checks the phone number, starts a
 * 120-second countdown that keeps the button disabled, and posts the number to interface 105. The
 * next button checks every field, stops any running countdown, and posts mobile, username and
 * captcha to interface 114. On success it saves the account under the preference key "account" and
 * replaces itself with FindPasswordUserSaveActivity, which reads that key back.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.MyCountdownTimer;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * 找回密码
 */
public class FindPasswordUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys for the request parameter Bundles built by makeBundleParams.
     */
    private static final String MOBILE = "mobile";
    private static final String PASSWORD = "password";
    private static final String PHONE_CODE_CAPTCHA = "captcha";
    /**
     * Static, so every instance shares one dialog; showProgressDialog_Regist creates it on first
     * use and reuses it after that, so it stays bound to the activity that created it.
     */
    public static ProgressDialog progressDialog;

    private LinearLayout title_image_back;
    private LinearLayout title_image_next;
    private TextView title_text;

    private boolean canNext = false;

    private Activity self = this;

    /**
     * Countdown for the send button; it is null until the first code request, and each new request
     * replaces it with a fresh timer.
     */
    private MyCount count;
    private ClearEditText activity_findpassword_account;
    private ClearEditText activity_findpassword_phonenumber;
    private EditText findpassword_idenfcode_editText;
    private Button findpassword_send;
    /**
     * Countdown length in seconds; it is multiplied by 1000 when the timer is built, so 120 gives
     * 120000 ms.
     */
    private long timeCodeIndex = 120;

    private SpinerPopWindow spinerPopWindow_nianji;
    private SpinerPopWindow spinerPopWindow_xiaoqu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_findpassword);
        initView();
        // Adds this screen to the base class's registActivities collection.
        registActivities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载界面
     */
    private void initView() {
        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.findpassword_title);
        activity_findpassword_account = (ClearEditText) findViewById(R.id.activity_findpassword_account);

        activity_findpassword_phonenumber = (ClearEditText) findViewById(R.id.activity_findpassword_phonenumber);

        findpassword_idenfcode_editText = (EditText) findViewById(R.id.findpassword_idenfcode_editText);
        findpassword_send = (Button) findViewById(R.id.findpassword_send);

        title_image_back.setOnClickListener(this);

        findpassword_send.setOnClickListener(this);
        title_image_next.setOnClickListener(this);

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back) {// 返回
            onBackPressed();

        } else if (v.getId() == R.id.title_image_next) {//下一步


            // Checks run in order and stop at the first failure, so each tap shows only one toast;
            // the account must be non-empty and pass AppUtil.isNumberAndLetter before the phone
            // number is looked at.
            if (TextUtils.isEmpty(activity_findpassword_account.getText().toString())) {
                ToastUtil.showShort(this, "用户名不能为空");
            } else if (!AppUtil.isNumberAndLetter(activity_findpassword_account.getText().toString())) {
                ToastUtil.showLong(this, "输入6－16位英文、数学或英文与数字的组合，区分大小写");
            } else if (TextUtils.isEmpty(activity_findpassword_phonenumber.getText().toString())) {
                ToastUtil.showShort(this, "手机号码不能为空");
            } else if (activity_findpassword_phonenumber.getText().toString().length() != 11) {
                ToastUtil.showShort(this, "手机号码位数有误");
            } else if (!AppUtil.isPhoneNumberNO(activity_findpassword_phonenumber.getText().toString())) {
                ToastUtil.showShort(this, "手机号码有误");
            } else if (TextUtils.isEmpty(findpassword_idenfcode_editText.getText().toString())) {
                ToastUtil.showShort(this, "验证码不能为空");
            } else {
                // Sends the phone number, account and typed code together;
                // loadInterfaceFindPassword handles the reply asynchronously.
                loadInterfaceFindPassword(makeBundleParams(MOBILE, activity_findpassword_phonenumber.getText().toString(), "username", activity_findpassword_account.getText().toString(),
                        PHONE_CODE_CAPTCHA, findpassword_idenfcode_editText.getText().toString()));

                // Stops the countdown and restores the send button right away, so a new code can
                // be requested at once after a rejected submit; count is null when no code was
                // ever requested.
                if (count != null) {
                    count.cancel();
                    findpassword_send.setEnabled(true);
                    findpassword_send.setText("获取验证码");
                }
            }
        } else if (v.getId() == R.id.findpassword_send) {
            if (TextUtils.isEmpty(activity_findpassword_phonenumber.getText().toString())) {
                ToastUtil.showShort(this, "手机号码不能为空");
            } else if (activity_findpassword_phonenumber.getText().toString().length() != 11) {
                ToastUtil.showShort(this, "手机号码位数有误");
            } else if (!AppUtil.isPhoneNumberNO(activity_findpassword_phonenumber.getText().toString())) {
                ToastUtil.showShort(this, "手机号码有误");
            } else {

                //计时器
                count = new MyCount(timeCodeIndex * 1000, 1000);
                count.start();

                findpassword_send.setEnabled(false);
                loadInterfaceSendPhone(makeBundleParams(MOBILE, activity_findpassword_phonenumber.getText().toString()));
            }
        }
    }

    /**
     * 发送验证码
     *
     * @param bundle
     */
    private void loadInterfaceSendPhone(final Bundle bundle) {
        // A network state of 0 is treated as offline: the request is skipped and only a toast is
        // shown.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
            return;
        } else {
            super.doAsync(this, new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Posts to the URL that the base class maps to interface 105 and logs the raw
                    // reply.
                    String resString = HttpUtil.post(getInterfaceUrl(105), bundle);
                    L.i(resString);
                    return resString;
                }
            }, new Callback<String>() {
                @Override
                public void onCallback(String pCallbackValue) {
                    // A null reply is ignored silently, "NETWORK_EXC" is treated as a network
                    // failure, and any other non-empty reply is parsed as JSON.
                    if (pCallbackValue != null) {
                        if ("".equals(pCallbackValue)) {
                            ToastUtil.showShort(self, "访问出错!");
                        } else if ("NETWORK_EXC".equals(pCallbackValue)) {
                            ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);

                        } else {
                            Map<String, Object> resultMap = JsonUtil
                                    .toMap(pCallbackValue);
                            // Boolean.parseBoolean accepts only "true" (case-insensitive), so any
                            // other success value ends without a message to the user.
                            boolean isSuccess = Boolean.parseBoolean(resultMap
                                    .get("success").toString());
                            if (isSuccess) {
                                // The toast runs through the Handler created with this activity
                                // rather than directly inside the callback.
                                handler.post(runnable_phoneCode);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper.
     */
    private Handler handler = new Handler();
    Runnable runnable_phoneCode = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showShort(self, "短信已发送,请注意查收");
        }
    };

    /**
     * 找回密码
     *
     * @param bundle
     */
    private void loadInterfaceFindPassword(final Bundle bundle) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
            return;
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener)
                        throws Exception {
                    // Posts mobile, username and captcha to interface 114.
                    String resString = HttpUtil.post(getInterfaceUrl(114),
                            bundle);
                    L.i(resString);
                    return resString;
                }
            }, new Callback<String>() {
                @Override
                public void onCallback(String pCallbackValue) {
                    if (pCallbackValue != null) {
                        if ("NETWORK_EXC".equals(pCallbackValue)) {
                            ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                        } else {
                            Map<String, Object> resultMap = JsonUtil
                                    .toMap(pCallbackValue);
                            // String.valueOf turns a missing key into "null", so only a literal
                            // false counts as failure; any other value, a missing one included, is
                            // taken as success.
                            String isSuccess = String.valueOf(resultMap
                                    .get("success"));
                            if ("false".equals(isSuccess)) {
                                // Shows the server's msg text as the reason for the failure.
                                ToastUtil.showShort(self, resultMap.get("msg").toString());
                            } else {
                                // Saved before leaving because the next screen reads the account
                                // back from this preference key to build its request.
                                PreferenceUtils.setPrefString(FindPasswordUserActivity.this, "account", activity_findpassword_account.getText().toString());
                                //跳转到下一步，更换密码
                                Intent intent = new Intent(FindPasswordUserActivity.this, FindPasswordUserSaveActivity.class);
                                startActivity(intent);
                                // finish removes this screen, so pressing back on the next screen
                                // does not return here.
                                finish();


                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 计时器实现
     */
    class MyCount extends MyCountdownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button once the whole interval has run out.
            findpassword_send.setEnabled(true);
            findpassword_send.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Shows whole seconds left; for example, 45500 ms remaining displays 45 with the retry
            // hint, because integer division drops the fraction.
            findpassword_send.setText((millisUntilFinished / 1000) + "后重获验证码");
        }
    }

    /**
     * 获取注册的进度条
     */
    protected void showProgressDialog_Regist() {
        // Creates the dialog only once; later calls show the same instance again.
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, null, "正在加载中...",
                    true, true);
        progressDialog.show();
    }
}
