/*
 * Sets the new password in the last step of recovery. The @Extra fields userName and mobile match
 * the keys ResetPwd3's caller puts on its Intent. onClick checks both password entries locally,
 * then sends phone, user type and both passwords under request id 0. On success it opens
 * LoginActivity with the account and the new password.
 */
package cn.com.do1.zxjy.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.widget.HeadBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码-重置密码
 */

public class ResetPwd3Activity extends BaseActivity {

	private HeadBuilder mHeadBuilder;

	@Extra()
	private String userName;
	@Extra()
	private String mobile;

	private Button ok;
	private EditText username;

	/**
	 * Kept in a field because onExecuteSuccess passes it on to the login screen.
	 */
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_2);

		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("重置密码");

		ok = (Button) findViewById(R.id.btn_ok);
		username = (EditText) findViewById(R.id.username);

		ListenerHelper.bindOnCLickListener(this, new int[] {  R.id.btn_ok });
		// Fills the user name field from the extra passed by the previous screen.
		username.setText(userName);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.btn_ok) {
			pwd = ViewUtil.getText(this, R.id.pwd).trim();
			String pwd2 = ViewUtil.getText(this, R.id.pwd2).trim();
			// Lengths are checked after trimming, with both bounds inclusive: "12345" is rejected
			// and "123456" is accepted.
			if (StringUtils.isEmpty(pwd) || (pwd.length() < 6 || pwd.length() > 16)) {
				ToastUtil.showShortMsg(this, "请输入6-16位新密码");
			} else if (StringUtils.isEmpty(pwd2) || (pwd2.length() < 6 || pwd.length() > 16)) {
				ToastUtil.showShortMsg(this, "请再次输入6-16位新密码");
			} else if (!pwd.equals(pwd2)) {
				ToastUtil.showShortMsg(this, "两次输入密码不一致");
			} else {
				final Map<String, Object> params = new HashMap<String, Object>();

				// The phone number, not the user name, identifies the account in this request.
				params.put("phoneNo", mobile);
				params.put("userType", Constants.userType);
				params.put("password", pwd);
				params.put("rePassword", pwd2);

				String body = new JSONObject(params).toString();

				// Id 0 matches the only case handled in onExecuteSuccess.
				doRequestBody(0, AppConfig.Method.FORGET_PASSWORD, body);
			}
		}

	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {

		switch (requestId) {
		case 0:
			ToastUtil.showShortMsg(this, ro.getDesc());

			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("_account", userName);
			intent.putExtra("_password", pwd);
			// With CLEAR_TOP, if a LoginActivity already exists in the task, every activity above
			// it is closed and it is brought forward; finish() also closes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			break;
		default:
			break;
		}
	}
}
