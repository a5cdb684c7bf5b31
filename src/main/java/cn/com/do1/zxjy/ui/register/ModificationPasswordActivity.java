/*
 * Changes the signed-in user's password: onClick validates the three fields, picks the account id
 * and calls doModifyPassportPassword, which posts the change through AsyncTaskUtils under a
 * progress dialog and reports the server's answer. The id comes from the stored login info unless
 * a passport id was saved in preferences, read at creation, which then takes precedence. A
 * successful change sets RESULT_OK and closes the screen.
 */
package cn.com.do1.zxjy.ui.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;

import java.util.Map;

/**
 * <p>
 * Description:修改密码
 * </p>
 */
public class ModificationPasswordActivity extends BaseActivity{
	private HeadBuilder mHeadBuilder;
	private String loginType;
	private EditText oldPwd, newPwd, newPwd2;
	/**
	 * Read from preferences in onCreate; when non-empty it replaces the user id sent to the
	 * server.
	 */
	private String loginPptId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modification_password);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("修改密码");
		loginType = PreferenceUtils.getPrefString(this,
				"PREFERENCE_LOGIN_TYPE", null);
		loginPptId = PreferenceUtils.getPrefString(this,
				"PREFERENCE_LOGIN_PPT_ID", null);
		oldPwd = (EditText) findViewById(R.id.old_pwd);
		newPwd = (EditText) findViewById(R.id.new_pwd);
		newPwd2 = (EditText) findViewById(R.id.new_pwd2);
		ListenerHelper.bindOnCLickListener(this, R.id.btn_ok);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// 获取输入数据
			final String oldPassword = oldPwd.getText().toString().trim();
			final String newPassword = newPwd.getText().toString().trim();
			final String passwordConfirm = newPwd2.getText().toString().trim();
			// Both passwords are trimmed and must be 6 to 16 characters, so a 5-character old
			// password is rejected before any request. The confirmation is compared against the
			// new password only, after trimming.
			if (StringUtils.isEmpty(oldPassword) ||oldPassword.length() < 6||oldPassword.length()>16) {
				ToastUtil.showShortMsg(this, "亲, 旧密码输入错误");
				return;
			} else if (StringUtils.isEmpty(newPassword)||newPassword.length() < 6||newPassword.length()>16) {
				ToastUtil.showShortMsg(this, "请输入6-16位新密码");
				return;
			} else {
				if (!newPassword.equals(passwordConfirm)) {
					ToastUtil.showShortMsg(this, "两次输入密码不一致");
					return;
				}

				// Requires login info to be set on the application before this screen is used.
				UserInfo userInfo = ((Constants)getApplication()).getLoginInfo();
				String userId = userInfo.getUserId();
				// 如果是护照登录,以登录护照ID为准
				if(!TextUtils.isEmpty(loginPptId)){
					userId = loginPptId;
				}

				doModifyPassportPassword(oldPassword, newPassword, userId);
			}
			break;
		default:
			break;
		}
	}

	private void doModifyPassportPassword(final String oldPassword,
			final String newPassword, final String id) {
		AsyncTaskUtils.doProgressAsync(ModificationPasswordActivity.this, 1,
				"温馨提示", "正在处理中...", new CallEarliest<String>() {

					@Override
					public void onCallEarliest() throws Exception {

					}
				}, new ProgressCallable<String>() {

					@Override
					public String call(IProgressListener progressListener)
							throws Exception {
						// Fields are passed as alternating name and value arguments: id,
						// oldPassword and newPassword; the raw reply string goes to onCallback.
						return HttpUtil.post(Config.APP_HOST
								+ "/api/parent_app/modifyOldOrPassportPassword",
								"id", id, "oldPassword", oldPassword,
								"newPassword", newPassword);
					}
				}, new com.zy.fmc.util.asynctask.Callback<String>() {

					@Override
					public void onCallback(String callbackValue) {
						Map<String, Object> mapStr = JsonUtil
								.toMap(callbackValue);
						if (mapStr != null) {
							// Success requires the success value's text to read true, ignoring
							// case, e.g. Boolean true or the string TRUE. Anything else, including
							// a missing key, shows the server's msg as text and keeps the screen
							// open.
							if (mapStr.get("success") != null
									&& Boolean.valueOf(String
											.valueOf(mapStr.get("success")))) {
								ToastUtil.showShortMsg(
										ModificationPasswordActivity.this,
										String.valueOf(mapStr.get("msg")));
								setResult(RESULT_OK);
								finish();

							} else {
								com.zy.fmc.util.ToastUtil.showShort(
										ModificationPasswordActivity.this,
										String.valueOf(mapStr.get("msg")));
							}
						} else {
								// A null map from JsonUtil, meaning the reply could not be read,
								// gets a generic failure message.
								com.zy.fmc.util.ToastUtil.showShort(
										ModificationPasswordActivity.this, "请求失败");
						}
					}
				});
	}

}
