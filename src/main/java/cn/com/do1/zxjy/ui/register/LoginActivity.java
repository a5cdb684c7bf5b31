/*
 * Drives sign-in as a chain of asynchronous requests; the request-type codes route each reply
 * first through parseData and then through onExecuteSuccess. Password login runs code 0, then
 * loginSuccess fetches the member profile as code 1, and that reply starts an instant-messaging
 * login whose answer arrives in response. WeChat login runs code 7 for an access token, 8 for the
 * user profile and 9 for the server login, which rejoins the password path at loginSuccess. The
 * userInfo field set in loginSuccess is read by every later step, so that step must come first.
 * onCreate itself hands sign-in to a web page activity and finishes.
 */
package cn.com.do1.zxjy.ui.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.do1.common.util.security.MD5;
import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChildList;
import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.bean.WXUserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.Json2Util;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.download.bizs.DLManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p>Description:登录 </p>
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity {
	/**
	 * Request-type codes for the WeChat chain; they must stay distinct from 0 and 1, which the
	 * password path uses in parseData and onExecuteSuccess.
	 */
	public static final int _OAUTH = 7;
	public static final int _WX_USER = 8;
	public static final int _WX_LOGIN = 9;
	/**
	 * Filled from the launching intent; a non-empty account with a non-empty password lets init
	 * start login without a tap.
	 */
	@Extra
	private String _account, _password;

	/**
	 * When set, init treats the launch as a forced sign-out and only shows a notice instead of
	 * logging in.
	 */
	@Extra
	private boolean isLoginOut;

	// 微信返回
	@Extra
	private String token;

	/**
	 * WeChat union ID; when present and neither a token nor an account is given, init posts it
	 * straight to the WeChat login as request 9.
	 */
	@Extra
	private String weixin;

	// 微信API
	private IWXAPI api;

	/**
	 * Set by loginSuccess and dereferenced later by the IM login step and by response.
	 */
	private UserInfo userInfo;
	// 微信账号信息
	private WXUserInfo wxUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sign-in is delegated to the web login page, and this activity finishes right after
		// starting it.
		Intent intent = new Intent(this, JsReactWebViewActivity.class);
		intent.putExtra("EXTRA_WEB_URL", AppConfig.PASSPORT_LOGIN_URL);
		startActivity(intent);
		finish();
		if(intent==null){
			setContentView(R.layout.log_in);
			ListenerHelper.bindOnCLickListener(this, R.id.textView_forgetpwd, R.id.btn_login,R.id.wx_login,R.id.textView_register);
			// 实例化微信对象
			api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			// 将该app注册到微信
			api.registerApp("YOUR_WX_APP_ID");
			init();
		}
	}

	/**
	 * Chooses one way to start in priority order: forced sign-out notice, WeChat token, stored
	 * account and password, then WeChat union ID. With none of these set it does nothing and waits
	 * for a tap.
	 */
	private void init() {
		if (isLoginOut) {
			// Stops media playback by broadcast and halts all downloads before telling the user
			// that the account was signed in elsewhere.
			Intent pauseIntent = new Intent(
					"com.zy.mediaPlayerService.stop");
			sendBroadcast(pauseIntent);
			DLManager.getInstance().stopAllTask();
			PromptDialog mDialog = new PromptDialog(LoginActivity.this,R.style.dialog);
			// The message template takes the app name and a date string from DateUtil.
			String times = String.format(getString(R.string.tip_account_login_by_other_device_with_time),Constants.appName,DateUtil.getDatestr(null));
			mDialog.setMessage(times);
			mDialog.setButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mDialog.show();
		} else {
			// 判断微信登录
			if (!StringUtils.isEmpty(token)) {
				// 显示等待框
				super.showWaitDialog();
				// 获取微信access_token
				String url = String.format(AppConfig.WXCHAT_OAUTH_LOGIN,
						AppConfig.WX_APP_ID, AppConfig.WX_SECRET, token);
				// The reply returns as code 7, and parseData extracts access_token from it.
				doRequest(_OAUTH, url);
			} else if (!StringUtils.isEmpty(_account)) {
				ViewUtil.setText(this, R.id.account, _account);
				if (!StringUtils.isEmpty(_password)) {
					ViewUtil.setText(this, R.id.password, _password);
					// No wait dialog is shown on this path, unlike the button path in onClick.
					beginLogin();
				}
			}else if(!StringUtils.isEmpty(weixin)){
				// 显示等待框
				super.showWaitDialog();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("weixin", weixin);
				params.put("_v", "2");
				// 开始登录
				doRequestBody(_WX_LOGIN, AppConfig.Method.WEIXIN_LOGIN, JsonUtil.mapString(params));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_forgetpwd:
		case R.id.textView_register:
			Intent intent = new Intent(this, RegisterOneActivity.class);
			intent = new Intent(this, JsReactWebViewActivity.class);
			// The web page learns which flow to open from this extra: 1 for forgotten password, 0
			// for register.
			intent.putExtra("EXTRA_ACTIVITY_TYPE", v.getId()==R.id.textView_forgetpwd?1:0);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// Only the account is trimmed; spaces typed in the password are kept.
			_account = ViewUtil.getText(this, R.id.account).trim();
			_password = ViewUtil.getText(this, R.id.password);
			if (StringUtils.isEmpty(_account)) {
				ToastUtil.showShortMsg(this, "手机号码/用户名不能为空");
				return;
			}

			if (StringUtils.isEmpty(_password)) {
				ToastUtil.showShortMsg(this, "密码不能为空");
				return;
			}
			// 显示等待框
			super.showWaitDialog();
			// 开始登录
			beginLogin();
			break;
		case R.id.wx_login:
			// 打开微信网页登录
			OpenWebview.Req req = new OpenWebview.Req();
			req.url = "http://login.example/appLogin";
			api.sendReq(req);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts request code 0 with only the account; the reply reaches loginSuccess through
	 * onExecuteSuccess.
	 */
	private void beginLogin() {
		HttpApi.login(0, this, _account);
	}

	@Override
	public ResultObject parseData(int requestType, String data) {
		ResultObject result = new ResultObject();
		try {
			// Parsing happens before the switch, so any reply that is not a JSON object throws, is
			// caught below, and the result is returned as first constructed, with no type-specific
			// fields set.
			JSONObject json = new JSONObject(data);
			switch (requestType) {
			case 1:
				if (!StringUtils.isEmpty(data)) {
					Map<String, Object> map = Json2Util.toMap(data);
					boolean suc = MapUtil.getValueFromMap(map, "success",
							false);
					result.setSuccess(suc);
					result.addDataMap(map);
					// 将用户信息写入本地缓存中
					if (suc) {
						// The raw reply is stored under this key only on success; on failure the
						// server's msg, or a default text, becomes the description.
						SerializableUtils.saveObject(this, data,
								"fmcUserInfo");
					} else {
						result.setDesc(MapUtil.getValueFromMap(map, "msg",
								"登录失败"));
					}
				}
				break;
			case _OAUTH:
				// WeChat signals errors with an errcode field; when it is absent the reply counts
				// as success and only access_token is kept.
				if (!json.has("errcode")) {
					result.setSuccess(true);
					String accessToken = json.getString("access_token");
					result.setDataObj(accessToken);
				} else {
					result.setSuccess(false);
					result.setDesc(json.getString("errmsg"));
				}
				break;
			case _WX_USER:
				if (!json.has("errcode")) {
					result.setSuccess(true);
					WXUserInfo user = JsonUtil.json2Bean(data,
							WXUserInfo.class);
					result.setDataObj(user);
				} else {
					result.setSuccess(false);
					result.setDesc(json.getString("errmsg"));
				}
				break;
			default:
				// Request codes 0 and 9 are parsed by the base class.
				result = super.parseData(requestType, data);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onExecuteSuccess(int requestType, ResultObject result) {
		switch (requestType) {
		// 指读（登录信息）
		case 0:
			loginSuccess(result);
			break;
		// 综艺登录请求
		case 1:
			// Stores account, password and profile data, then logs into instant messaging as
			// userInfo's user; the answer arrives asynchronously in response.
			Constants.getInstance().getOperator()
					.prefUserConfigManager(this, _account, _password, result.getDataMap());
			// 登录即时通讯
			try {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				// 设置用户姓名、密码、
				dataMap.put("userName", userInfo.getUserName());
				// The IM password is the lowercase MD5 hex of a fixed string, not the typed
				// password.
				String password = new MD5().getMD5ofStr("YOUR_IM_PASSWORD")
						.toLowerCase();
				dataMap.put("password", password);
				dataMap.put("orgId", Constants.orgId);
				dataMap.put("_v", "2");
				// 拼包发送请求
				send(ReceiviType.USER_LOGIN, getCmdId(),
						BroadcastType.ProLogin, dataMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 微信获取用户的信息
		case _OAUTH:
			// 拼接获取微信用户信息
			String accessToken = (String) result.getDataObj();
			// 获取微信用户信息
			String url = String.format(AppConfig.WXCHAT_USERINFO, accessToken);
			// The reply is parsed as request 8 into a WXUserInfo.
			doRequest(_WX_USER, url);
			break;
		// 微信账号获取到用户信息后拼包进行登录
		case _WX_USER:
			// 保存微信用户信息
			wxUser = (WXUserInfo) result.getDataObj();
			Map<String, Object> params = new HashMap<String, Object>();
			// The WeChat union ID identifies the user to the server; it is the same field that
			// init posts when weixin is supplied.
			params.put("weixin", wxUser.getUnionid());
			params.put("_v", "2");
			// 开始登录
			doRequestBody(_WX_LOGIN, AppConfig.Method.WEIXIN_LOGIN, JsonUtil.mapString(params));
			break;
		case _WX_LOGIN:
			loginSuccess(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds userInfo from the userInfo JSON object in the reply, attaches its childList array,
	 * then requests the member profile as code 1 using the user's id. An exception before the
	 * request is sent is only printed, so the chain stops at this step.
	 */
	private void loginSuccess(ResultObject result) {
		JSONObject userJson = (JSONObject) MapUtil.getValueFromMap(
				result.getDataMap(), "userInfo");
		try {
			userInfo = JsonUtil.json2Bean(userJson, UserInfo.class);
			
			List<ChildList> clildList = JsonUtil.jsonArray2Beans(userJson.getJSONArray("childList"), ChildList.class);
			
			userInfo.setChildList(clildList);
			
			// 获取会员资料
			Map<String, String> params = new HashMap<String, String>();
			params.put("memberId", userInfo.getUserId());
			params.put("mt", "1");
			params.put("_v", "2");
			doRequest(1,
					AppConfig.FMC.GET_MEMBER_PROFILE_BY_MEMBERID, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onExecuteFail(int requestType, ResultObject result) {
		switch (requestType) {
		// A failed WeChat login only closes the wait dialog; every other failure also goes to the
		// base handler.
		case _WX_LOGIN:
			super.hideWaitDialog();
			break;
		default:
			super.hideWaitDialog();
			super.onExecuteFail(requestType, result);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void response(int requestId,
			com.do1.minaim.parent.callback.ResultObject result) {
		// Only answers to the IM login command are handled; other commands are ignored.
		if (ReceiviType.USER_LOGIN.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				// 绑定极光推送
				ToastUtil.showShortMsg(this, "登录成功");
				
				// On success the login is saved locally and in the IM layer before push
				// registration and navigation.
				Constants.getInstance().saveLoginInfo(userInfo);
				com.do1.minaim.parent.BaseActivity.saveUser(result);
				Set<String> setStr = new HashSet<String>();
				setStr.add("parent");
				if (null != userInfo.getUserId()
						&& !userInfo.getUserId().equals("")) {
					// 家长端
					String alias = userInfo.getUserId().replaceAll("-", "");
					// The push alias is the user id with hyphens removed and upper-cased, e.g.
					// ab-12 becomes AB12, tagged parent; registration is skipped when the id is
					// null or empty.
					JPushInterface.setAliasAndTags(this, alias.toUpperCase(),
							setStr, new TagAliasCallback() {
								@Override
								public void gotResult(int responseCode,
										String message, Set<String> tags) {
									Log.i("JPushInterface",
											"parent responseCode:" + responseCode);
								}
							});
				}
				// Any running MainActivity is closed first, so a fresh one starts with
				// checkVersion set.
				Activity mActMain = Constants.getAppManager().getActivity(
						MainActivity.class);
				if (mActMain != null) {
					mActMain.finish();
				}
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("checkVersion", true);
				startActivity(intent);
				super.hideWaitDialog();
				finish();
			} else {
				super.hideWaitDialog();
				ToastUtil.showLongMsg(this, result.getDesc());
			}
		}
	}
}
