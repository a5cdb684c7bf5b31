/*
 * Activates an account through a phone number and an SMS code, as a chain of network requests
 * routed by request id. The watcher enables the get-code button once the number has 11 characters.
 * getCode sends id 1, and its success reveals the code field and starts a 60-second resend
 * countdown. OK sends id 2 to validate the code, its success sends id 0 to activate, and
 * activation success shows the child list and triggers login (id 4). parseData saves the raw login
 * response, and the id 4 success handler stores the login configuration.
 */
package cn.com.do1.zxjy.ui.my;

import android.content.DialogInterface;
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
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChildList;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.util.Json2Util;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.dialog.ActiviteDialog;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivateAccountActivity extends BaseActivity{
	/**
	 * Request id for the login call; the other requests use the literal ids 0, 1 and 2, so this
	 * value must stay distinct for the parseData and onExecuteSuccess switches to route correctly.
	 */
	private static final int REQUEST_USER_LOGIN = 4;
	private EditText etMobile;
	private Button btnGetCode;
	private Button btnReset;
	/**
	 * Written only by getCode; after code validation (id 2) this number, not the one read in the
	 * OK handler, is sent for activation.
	 */
	private String _mobile;
	private Button ok;
	private HeadBuilder mHeadBuilder;
	private PromptDialog mDialog;
	private ActiviteDialog mActDialog;
	private UserInfo userInfo;
	/**
	 * Total countdown length in milliseconds before the resend button is enabled again.
	 */
	private long timeout = 60 * 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_account);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("激活卓越账号");
		etMobile = (EditText) this.findViewById(R.id.mobileNo);
		btnGetCode = (Button) this.findViewById(R.id.btn_getcode);
		btnReset = (Button) this.findViewById(R.id.reset_getcode);
		ok = (Button) this.findViewById(R.id.btn_ok);
		mDialog = new PromptDialog(this);
		mActDialog = new ActiviteDialog(this);
		ListenerHelper.bindOnTextChangedListener(this, mTextWatcher, R.id.mobileNo);
		ListenerHelper.bindOnCLickListener(this, R.id.btn_getcode,
				R.id.reset_getcode, R.id.btn_ok);

	}

	/**
	 * 监听获取验证码按钮响应状态
	 */
	public TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int arg2, int count) {
			// Declares a local that hides the field, so typing never updates the field _mobile.
			String _mobile = etMobile.getText().toString();
			// 判断是否启用获取验证码按钮
			if (_mobile.length() == 11) {
				btnGetCode.setEnabled(true);
				btnGetCode.setBackgroundResource(R.drawable.btn_blue);
			} else {
				btnGetCode.setEnabled(false);
				btnGetCode.setBackgroundResource(R.drawable.icon_grey);			
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	
	@Override
	public ResultObject parseData(int requestId, String json) {
		ResultObject ro = new ResultObject();
		switch (requestId) {
		case REQUEST_USER_LOGIN:
			// An empty body leaves ro as freshly constructed, with no success flag or data set by
			// this branch.
			if (!StringUtils.isEmpty(json)){
				Map<String, Object> map = Json2Util.toMap(json);
				boolean suc = MapUtil.getValueFromMap(map, "success", false);
				ro.setSuccess(suc);
				ro.addDataMap(map);
				if (suc) {
					// The raw JSON is stored under "fmcUserInfo" only when the server reports
					// success.
					SerializableUtils.saveObject(this, json,"fmcUserInfo");
				}else{
					ro.setDesc(MapUtil.getValueFromMap(map, "msg", "登录失败"));
				}
			}
			break;
			default :
				// Every id except the login request is parsed by the base class.
				ro = super.parseData(requestId, json);
		}
		return ro;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			getCode();
			break;
		// Resending uses the same path as the first request, so it re-reads and re-validates the
		// current input.
		case R.id.reset_getcode:
			getCode();
			break;
		case R.id.btn_ok:
			String _mobile = ViewUtil.getText(this, R.id.mobileNo).trim();
			String code = ViewUtil.getText(this, R.id.valid_code);
			// Requires the whole string to be "1" plus exactly 10 digits; for example, 13800000000
			// matches but 23800000000 and 1380000000 do not.
			String regex = "[1]\\d{10}";
			if (StringUtils.isEmpty(_mobile)) {
				ToastUtil.showShortMsg(this, "手机号码不能为空");
			} else {
				if (!_mobile.matches(regex)) {
					ToastUtil.showShortMsg(this, "手机号码输入不正确");
				} else if (_mobile.matches(regex)) {
					// 匹配手机号码格式
				}
				if (StringUtils.isEmpty(code)) {
					ToastUtil.showShortMsg(this, "验证码不能为空");
				}else{
					// Sends the phone number and the entered code as a JSON body under request id
					// 2; its success triggers activation.
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("phoneNo", _mobile);
					params.put("smsid", code);
					JSONObject jsonParamw = new JSONObject(params);
					String jsonString = jsonParamw.toString();
					doRequestBody(2, AppConfig.Method.VALIDATE_SMSID, jsonString);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Stores the trimmed number in the field so that activation after code validation uses it.
		_mobile = ViewUtil.getText(etMobile).trim();
		String regex = "[1]\\d{10}";
		if (StringUtils.isEmpty(_mobile)) {
			ToastUtil.showShortMsg(this, "手机号码不能为空");
		} else if (!_mobile.matches(regex)) {
			ToastUtil.showShortMsg(this, "手机号码输入不正确");
		} else {
			_mobile.matches(regex);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNo", _mobile);
			JSONObject jsonParamw = new JSONObject(params);
			String jsonString = jsonParamw.toString();
			// Request id 1; its success handler switches the UI to the code-entry state.
			doRequestBody(1, AppConfig.Method.GET_SMSID, jsonString);
		}
	}

	
	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		// Activation succeeded. The childList cast and bean conversion sit in a try, but zyLogin
		// runs after it, so login is attempted even if building the dialog throws.
		case 0:
			Map<String, Object> dataMap = ro.getDataMap();
			try {
					List<ChildList> list = JsonUtil.jsonArray2Beans((JSONArray) dataMap.get("childList"), ChildList.class);
					mActDialog.setMessage("恭喜您成功激活卓越账号！");
					mActDialog.setChildList(list);
					mActDialog.setButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Closing the dialog reports RESULT_OK to the caller and ends this
								// screen.
								setResult(RESULT_OK);
								finish();
							}
						});
					mActDialog.show();
					}catch (Exception e) {
						e.printStackTrace();
					}
					zyLogin();
			break;
		// Code sent: show the code row and the OK button, hide the get-code button, and keep the
		// reset button disabled until TimeCount.onFinish enables it.
		case 1:
			ToastUtil.showShortMsg(this, ro.getDesc());
			ViewUtil.show(this, R.id.l1, R.id.btn_ok);
			ViewUtil.hide(this, R.id.btn_getcode);
			new TimeCount(timeout, 1000).start();
			btnReset.setEnabled(false);
			btnReset.setBackgroundResource(R.drawable.icon_grey);
			break;
		// Code validated: send the activation request (id 0) with the current user id and the
		// number saved by getCode.
		case 2:
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", this.getUserId_2());
			params.put("phoneNo", _mobile);
			doRequestBody(0, AppConfig.Method.ACTIVATE_ACCOUNT,
					JsonUtil.mapString(params));
			break;
		// Stores the login info's user name and password, together with the response data map, in
		// the user configuration.
		case REQUEST_USER_LOGIN:
			userInfo = Constants.getInstance().getLoginInfo();
			Constants.getInstance().getOperator().prefUserConfigManager(this,
					userInfo.getUserName(), userInfo.getPassword(),ro.getDataMap());
			break;
		}
	}
	
	/**
	 * Logs in with the credentials from user plus mt "1", passed as a parameter map to doRequest
	 * rather than as a JSON string; any exception is only printed.
	 */
	private void zyLogin() {
		try {
			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("username", user.getUserName());
			params2.put("password", user.getPassword());
			params2.put("mt", "1");
			doRequest(REQUEST_USER_LOGIN, AppConfig.FMC.USER_LOGIN, params2);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only activation (0) and code validation (2) failures give feedback here; a failure on any
	 * other id shows nothing from this method.
	 */
	@Override
	public void onExecuteFail(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:
			mDialog.setMessage(ro.getDesc());
			mDialog.setButton("我知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			mDialog.show();
			break;
		case 2:
			ToastUtil.showLongMsg(this, "您输入的验证码有误");
			break;
		}
	}

	/**
	 * Countdown that shows the remaining seconds on the reset button and re-enables it when time
	 * runs out.
	 */
	class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}
	
			@Override
			public void onFinish() {// 计时完毕时触发
				btnReset.setText("重新获取");
				btnReset.setBackgroundResource(R.drawable.btn_blue); 
				btnReset.setEnabled(true);
			}
	
			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				// Integer division truncates, so 59,500 ms remaining shows as 59.
				btnReset.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			}
		}
}
