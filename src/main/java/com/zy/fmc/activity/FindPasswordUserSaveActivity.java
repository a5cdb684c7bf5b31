/*
 * Runs the second step of password recovery: the user types a new password twice and submits it
 * for the account saved by FindPasswordUserActivity. Two TextWatchers compare both fields again on
 * every edit and keep canNext and a hint line in step. The done button checks emptiness, length,
 * character rules and canNext in that order, then posts username and password to interface 115. On
 * success it stores the new password under the preference key "password" and opens MainActivity
 * after a one-second delay.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.Map;

/**
 *  找回密码
 */
public class FindPasswordUserSaveActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_image_back;
    private LinearLayout title_image_next;
    private TextView title_text, title_next_textview;

    private Activity self = this;

    private ClearEditText activity_findpassword_save_one;
    private ClearEditText activity_findpassword_save_two;

    private static final String MOBILE = "mobile";
    private static final String PASSWORD = "password";
    private static final String PHONE_CODE_CAPTCHA = "captcha";
    private TextView regist_tishi_textView;
    /**
     * True only when both fields held equal text at the last edit; the TextWatchers set it and the
     * submit branch reads it.
     */
    private boolean canNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_findpassword_save);
        initView();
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
        title_next_textview = (TextView) findViewById(R.id.title_next_textview);
        // On this screen the title bar's next button serves as the done action.
        title_next_textview.setText("完成");


        regist_tishi_textView = (TextView) findViewById(R.id.activity_finapassword_save_tishi_textView);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.findpassword_save_title);

        activity_findpassword_save_one = (ClearEditText) findViewById(R.id.activity_findpassword_save_one);
        activity_findpassword_save_two = (ClearEditText) findViewById(R.id.activity_findpassword_save_two);
        // Both fields get a listener so the match is checked again whichever one is edited; both
        // listeners run the same comparison.
        activity_findpassword_save_two.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The hint line becomes visible on the first edit and stays visible, showing empty
                // text while the two fields match.
                if (regist_tishi_textView.getVisibility() == View.INVISIBLE) {
                    regist_tishi_textView.setVisibility(View.VISIBLE);
                }
                // For example, "abc123" against "abc12" shows the mismatch hint and clears
                // canNext; two empty fields also count as a match, which the empty checks on
                // submit catch.
                if (activity_findpassword_save_one.getText().toString().equals(
                        activity_findpassword_save_two.getText().toString())) {
                    regist_tishi_textView.setText("");
                    canNext = true;
                } else {
                    regist_tishi_textView.setText("两次输入的密码不一致");
                    canNext = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the watcher above, for the first field.
        activity_findpassword_save_one.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (regist_tishi_textView.getVisibility() == View.INVISIBLE) {
                    regist_tishi_textView.setVisibility(View.VISIBLE);
                }
                if (activity_findpassword_save_one.getText().toString().equals(
                        activity_findpassword_save_two.getText().toString())) {
                    regist_tishi_textView.setText("");
                    canNext = true;
                } else {
                    regist_tishi_textView.setText("两次输入的密码不一致");
                    canNext = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        title_image_back.setOnClickListener(this);

        title_image_next.setOnClickListener(this);

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back) {// 返回
            onBackPressed();

        } else if (v.getId() == R.id.title_image_next) {
            // Checks stop at the first failure: for example, a five-character password gets the
            // length message even if it also differs from the confirmation.
            if (TextUtils.isEmpty(activity_findpassword_save_one.getText().toString())) {
                ToastUtil.showShort(this, "密码不能为空");
            } else if (TextUtils.isEmpty(activity_findpassword_save_two.getText().toString())) {
                ToastUtil.showShort(this, "确认密码不能为空");
            } else if (activity_findpassword_save_one.getText().toString().length() < 6 || activity_findpassword_save_one.getText().toString().length() > 16) {
                ToastUtil.showLong(this, "密码位数在6-16之间");
            } else if (!AppUtil.isNumberAndLetter(activity_findpassword_save_one.getText().toString())) {
                ToastUtil.showLong(this, "输入6－16位英文、数学或英文与数字的组合，区分大小写");
            } else if (!canNext) {
                ToastUtil.showShort(this, "两次输入的密码不一致");
            } else {

                // The account comes from the preference written by the previous screen; it falls
                // back to empty if that key was never saved.
                String account = PreferenceUtils.getPrefString(this, "account", "");
                //完成
                loadInterfaceFindPassword(makeBundleParams("username", account, PASSWORD, activity_findpassword_save_one.getText().toString()));

            }
        }
    }

    /**
     * Created on the main thread along with the activity; used to delay the move to MainActivity.
     */
    private Handler handler = new Handler();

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
                    // Posts username and password to interface 115.
                    String resString = HttpUtil.post(getInterfaceUrl(115),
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
                            // As on the previous screen, only a literal false is a failure; a
                            // missing success key becomes "null" and passes.
                            String isSuccess = String.valueOf(resultMap
                                    .get("success"));
                            if ("false".equals(isSuccess)) {
                                ToastUtil.showShort(self, resultMap.get("msg").toString());
                            } else {
                                ToastUtil.showShort(self, "修改成功,正在跳转主界面");
                                // Keeps the new password in preferences under the key "password".
                                PreferenceUtils.setPrefString(self, "password", activity_findpassword_save_one.getText().toString());
                                //跳转到主界面
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(self,MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                },1000);
                            }
                        }
                    }
                }
            });
        }
    }
}
