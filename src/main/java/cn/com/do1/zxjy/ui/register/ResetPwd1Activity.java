/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code
 * and submits the number and code for checking. onClick and getCode check the number and send JSON
 * bodies through doRequestBody under request id 0 (send code) or 1 (check code). parseData builds
 * the result for id 1 itself and hands every other id to the base class. onExecuteSuccess then
 * acts on the same ids. A success for id 0 starts a countdown that keeps the resend button off. A
 * success for id 1 opens ResetPwd3Activity with the user name and phone number.
 */
package cn.com.do1.zxjy.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ResetPwd;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.apptool.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码输入验证码界面
 */
public class ResetPwd1Activity extends BaseActivity {

	private EditText etMobile;

	private Button btnGetCode;

	private String userName;

	private Button next;

	private HeadBuilder mHeadBuilder;

	/**
	 * Countdown length in milliseconds: 60 * 1000 = 60000, which TimeCount counts down in 1000 ms
	 * ticks.
	 */
	private long timeout = 60 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);

		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("重置密码");
		etMobile = (EditText) findViewById(R.id.mobile);
		btnGetCode = (Button) findViewById(R.id.reset_getcode);
		next = (Button) findViewById(R.id.btn_next);
		// btnGet must be set here, because the watcher bound on the next line uses it on every
		// text change.
		btnGet = (Button) findViewById(R.id.btn_getcode);

		// 注册监听，手机号为11位时才可获取验证码
		ListenerHelper.bindOnTextChangedListener(this, mTextWatcher, new int[] { R.id.mobile });
		// 注册点击事件
		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.reset_getcode, R.id.btn_next, R.id.btn_getcode, });

	}
	/**
	 * First get-code button; the watcher enables it and onExecuteSuccess hides it once a code has
	 * been sent.
	 */
	private Button btnGet;
	
	/**
	 * 手机号输入监听
	 */
	public TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String mobile = etMobile.getText().toString();
			// Only the length is checked here, so "12345678901" enables the button; getCode checks
			// the format when the button is clicked.
			if (mobile.length() == 11) {
				btnGet.setEnabled(true);
				btnGet.setBackgroundResource(R.drawable.btn_blue);
			} else {
				btnGet.setEnabled(false);
				btnGet.setBackgroundResource(R.drawable.icon_grey);
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Both code buttons lead to the same request, so the first request and a resend use
		// identical validation.
		if (viewId == R.id.btn_getcode) {
			// 获取验证码
			getCode();

		} else if (viewId == R.id.reset_getcode) {
			// 获取验证码
			getCode();

		} else if (viewId == R.id.btn_next) {
			String mobile = ViewUtil.getText(this, R.id.mobile);
			String validCode = ViewUtil.getText(this, R.id.valid_code);
			// String.matches must match the whole string: a 1 followed by exactly ten digits, so
			// "13800000000" passes and "23800000000" or a 12-digit input fails.
			String telRegex ="[1]\\d{10}";
			
			if (StringUtils.isEmpty(mobile)) {
				ToastUtil.showShortMsg(this, "手机号码不能为空");
			} else if(!mobile.matches(telRegex)){
				ToastUtil.showShortMsg(this, "手机号码输入不正确");
			} else if (!mobile.matches(telRegex)) {
				ToastUtil.showShortMsg(this, "手机号码输入不正确");
			} else if (StringUtils.isEmpty(validCode)) {
				ToastUtil.showShortMsg(this, "验证码不能为空");
			} else {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phoneNo", mobile);
				params.put("smsid", validCode);

				String body = new JSONObject(params).toString();

				// Id 1 ties the reply to case 1 of parseData and of onExecuteSuccess.
				doRequestBody(1, AppConfig.Method.VALIDATE_SMSID, body);

			}
		}
	}

	// 获取验证码
	private void getCode() {
		// Trimmed so that leading or trailing spaces do not fail the regex.
		String mobile = ViewUtil.getText(this, R.id.mobile).trim();
		String telRegex = "[1]\\d{10}";
		if (StringUtils.isEmpty(mobile)) {
			ToastUtil.showShortMsg(this, "手机号码不能为空");
		} else if (!mobile.matches(telRegex)) {
			ToastUtil.showShortMsg(this, "手机号码输入不正确");
		} else if (!mobile.matches(telRegex)) {
			ToastUtil.showShortMsg(this, "手机号码输入不正确");

		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNo", mobile);

			String body = new JSONObject(params).toString();

			// Id 0 has no case in parseData, so the base class parses this reply before
			// onExecuteSuccess case 0 runs.
			doRequestBody(0, AppConfig.Method.GET_SMSID, body);
		}
	}

	// 验证的result
	@Override
	public ResultObject parseData(int requestId, String data) {
		ResultObject ro = new ResultObject();

		switch (requestId) {
		case 1:
			try {
				JSONObject bodyJson = new JSONObject(data);
				// "desc" is read whatever the outcome, but "data" is turned into a ResetPwd only
				// on success, so getDataObj is set only then.
				ro.setSuccess(Tools.isSuccess(bodyJson));
				ro.setDesc(bodyJson.getString("desc"));
				if (ro.isSuccess()) {
					JSONObject dataJson = bodyJson.getJSONObject("data");
					ResetPwd resetPwd = JsonUtil.json2Bean(dataJson, ResetPwd.class);
					ro.setDataObj(resetPwd);

				}
			} catch (JSONException e) {

				// Parse errors are only printed, and ro is returned with whatever fields were set
				// before the error.
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		default:
			ro = super.parseData(requestId, data);
			break;
		}

		return ro;
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:
			// Falls back to "" when the reply's data map has no "smsid".
			String smsid = MapUtil.getValueFromMap(ro.getDataMap(), "smsid", "");

			// When Constants.serverLocation is 0 the server's description is shown; otherwise the
			// code value itself is shown.
			if (Constants.serverLocation == 0) {
				ToastUtil.showShortMsg(this, ro.getDesc());
			} else {
				ToastUtil.showShortMsg(this, smsid);
			}

			// Shows the code field and next button and hides btn_getcode, so later requests go
			// through reset_getcode, which the timer below keeps disabled.
			ViewUtil.show(this, R.id.l1, R.id.btn_next);
			ViewUtil.hide(this, R.id.btn_getcode);
			TimeCount timeCount = new TimeCount(timeout, 1000);
			timeCount.start();
			btnGetCode.setEnabled(false);
			btnGetCode.setBackgroundResource(R.drawable.icon_grey);
			break;

		case 1:
			ToastUtil.showShortMsg(this, ro.getDesc());
			// Relies on parseData case 1 having stored a ResetPwd, which it does only for a
			// successful reply.
			ResetPwd reset = (ResetPwd) ro.getDataObj();
			userName = reset.getUserName();
			String mobile = ViewUtil.getText(this, R.id.mobile);
			// 切换到设置新密码的界面
			Intent intent = new Intent(ResetPwd1Activity.this, ResetPwd3Activity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("mobile", mobile);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so Back from the next screen does
			// not return here.
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 重新获取验证码的倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the countdown ends the button is re-enabled for a resend.
			btnGetCode.setText("重新获取");
			btnGetCode.setBackgroundResource(R.drawable.btn_blue);
			btnGetCode.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the remainder: 59800 ms left shows "(59)".
			btnGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}
	}
}
