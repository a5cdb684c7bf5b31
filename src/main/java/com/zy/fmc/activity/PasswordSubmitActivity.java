/*
 * Lets a signed-in user change their password on a window sized to 80% of the screen height. A
 * click on the submit button runs a chain of local checks, and the first failure shows a toast and
 * stops. If all checks pass, the new password and member id go into a Bundle that testAsyncTask
 * posts in the background. On a success reply, the new password is written into the account map
 * and the preferences, and the activity finishes.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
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

public class PasswordSubmitActivity extends BaseActivity implements
		OnClickListener {

    /**
     * Kept so the anonymous callbacks below can reach the activity, since `this` inside them means
     * the callback object.
     */
    private Activity selfActivity = this;
    private Button password_submit;
    private ClearEditText password_old, password_new, password_new_2;
    private TextView title_text;
    private FrameLayout title_next_textview_framelayout;
    private LinearLayout title_image_back;
    private UserConfigManager userConfigManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android window-feature request must come before setContentView, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		setContentView(R.layout.activity_layout_password);

		initView();

		// Resizes the window after the layout is set. For example, a 1920 by 1080 display gives a
		// height of 1536 and the full 1080 width.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.8);
		p.width = (int) (d.getWidth() * 1.00);
		getWindow().setAttributes(p);
	}

	/**
	 * Looks up the views and routes clicks on the submit button and the back area to onClick. It
	 * also hides the title bar's right-hand frame and sets the title text.
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		password_submit = (Button) findViewById(R.id.password_submit);
		password_submit.setOnClickListener(this);
		password_old = (ClearEditText) findViewById(R.id.password_old);
		password_new = (ClearEditText) findViewById(R.id.password_new);
		password_new_2 = (ClearEditText) findViewById(R.id.password_new_2);
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_back.setOnClickListener(this);
		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_next_textview_framelayout.setVisibility(View.GONE);
		title_text.setText(R.string.password_change);
	}

	/**
	 * The checks run in this order: old password, new password, confirmation, match, length, then
	 * character set. Any failure shows a toast and returns before any network work.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.password_submit) {
			String password_old_str = password_old.getText().toString();
			if (TextUtils.isEmpty(password_old_str)) {
				ToastUtil.showShort(this, R.string.password_isnot_null);
				return;
			} else {
				// The typed old password must equal the one held by the UserConfigManager
				// singleton, not the application-scoped instance used below.
				if (!password_old_str.equals(UserConfigManager.getInstance()
						.getUser_Password())) {
					ToastUtil.showShort(this, "登录密码验证不一致");
					return;
				}
			}

			String password_new_str = password_new.getText().toString();
			if (TextUtils.isEmpty(password_new_str)) {
				ToastUtil.showShort(this, R.string.password_isnot_null);
				return;
			}

			String password_new_2_str = password_new_2.getText().toString();
			if (TextUtils.isEmpty(password_new_2_str)) {
				ToastUtil.showShort(this, R.string.password_isnot_null);
				return;
			}

			if (!password_new_str.equals(password_new_2_str)) {
				ToastUtil.showLong(this, "两次输入的密码不一致");
				return;
			}

			// The bounds are inclusive. A 5-character password is rejected, and passwords of 6 to
			// 16 characters pass on to the next check.
			if (password_new.getText().toString().length() < 6
					|| password_new.getText().toString().length() > 16) {
				ToastUtil.showLong(this, "密码位数在6-16之间");
				return;
			}

			if (!AppUtil.isNumberAndLetter(password_new.getText().toString())) {
				ToastUtil.showLong(this, "6-16个字符组成,区分大小写");
				return;
			}

			Map<String, Object> basicUserMessage = userConfigManager
					.getACCOUNT_USER_MAP();

			// The cast expects the account map's "data" entry to be a Map holding "memberID". If
			// that key is absent, toString throws a NullPointerException.
			Bundle _bundle = makeBundleParams("password", password_new_2_str,
					"memberId", ((Map<String, Object>) basicUserMessage
							.get("data")).get("memberID").toString());

			testAsyncTask(_bundle);
		} else if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		}
	}

    private void testAsyncTask(final Bundle _bundle)
    {
        // A network state of 0 only shows a network-error toast, and no request is sent.
        if (NetUtil.getNetworkState(this) == 0)
        {
            ToastUtil.showLong(this, R.string.sys_network_error);
        }
        else
        {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>()
            {
                @Override
                public void onCallEarliest() throws Exception
                {

                }
            }, new ProgressCallable<String>()
            {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception
                {
                    // Posts the bundle to interface URL 109 and passes the raw response string to
                    // onCallback.
                    String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(109), _bundle);
                    L.i(resString);
                    return resString;
                }
            }, new Callback<String>()
            {
                @Override
                public void onCallback(String pCallbackValue)
                {
                    // An empty reply does nothing. The "NETWORK_EXC" reply shows a toast that
                    // includes the configured host.
                    if (!"".equals(pCallbackValue))
                    {
                        if ("NETWORK_EXC".equals(pCallbackValue))
                        {
                            ToastUtil.showShort(selfActivity, "访问网络异常" + Config.APP_HOST);
                        }
                        else
                        {
                            Map<String,Object>  map = JsonUtil.toMap(pCallbackValue);
                            // Compares by toString, so a Boolean true and the string "true" both
                            // count as success. A reply without "success" throws here.
                            if("true".equals(map.get("success").toString())){
                                ((Map<String, Object>) userConfigManager.getACCOUNT_USER_MAP().get("data")).put("password", _bundle.getString("password"));
                                PreferenceUtils.setPrefString(selfActivity, "password", _bundle.getString("password"));
                                ToastUtil.showLong(selfActivity, "成功修改密码");
                                finish();
                            }
                        }
                    }
                }
            });
        }
    }
}
