/*
 * Hosts the main tab screen and starts the app's background checks when it opens. onCreate sends a
 * version check, builds the 服务, 学习 and 我的 tabs, shows a one-time guide overlay and schedules a
 * passport upgrade-or-bind check five seconds later through the handler. Server replies come back
 * through parseData, onExecuteSuccess and onExecuteFail, which use the request id to tell the
 * version check from the passport check. The static mTabId records the selected tab so onResume
 * can restore it, and a broadcast receiver lets other screens start the version check again.
 */
package cn.com.do1.zxjy.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.WXUserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseTabActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.register.JsReactWebViewActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

import com.do1.minaim.db.DBManager;
import com.zy.fmc.eventPost.MessageUpdateEvent;
import com.zy.fmc.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页入口Activity
 *
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseTabActivity {
	/**
	 * Request code passed to the login screen when a guarded tab is tapped while logged out.
	 */
	public static final int REQ_LOGIN = 4;
	/**
	 * Request id for the version check; parseData and the execute callbacks match on it.
	 */
	public static final int _CHECK_VES = 10;
	/**
	 * Serves as both the passport check's request id and the handler message's what value.
	 */
	public static final int CHECK_UPGRAPE_BIND = 12;

	public static String TAB1_NAME = "服务";
	public static String TAB2_NAME = "学习";
	/** The messages (chat) tab, which this version of the main screen does not add; IMNotifier asks for it. */
	public static String TAB3_NAME = "消息";
	public static String TAB4_NAME = "我的";
	/**
	 * Static, so it holds across instances; onTabChanged updates it and onResume selects the tab
	 * whose tag matches it.
	 */
	public static String mTabId = TAB1_NAME;
	private PromptDialog mPrompt;

	private ImageView startMain;
	/**
	 * Guide images, shown in this order, one per tap.
	 */
	private int[] IMG_ID = { R.drawable.mainx3, R.drawable.mainx2, R.drawable.mainx1 };
	/**
	 * Index into IMG_ID of the guide image now on screen.
	 */
	private int lastValue = 0;

	/**
	 * Set once the passport request has been sent, so each activity instance sends it at most
	 * once.
	 */
	private boolean checkUpgradeOrBind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		checkVersionUpdate();
		mPrompt = new PromptDialog(this);
		startMain = (ImageView) findViewById(R.id.start_main);

		((Constants) getApplication()).initConnect();

		// Keeps the shared DBManager if it is still connected; otherwise a new one is created with
		// this activity as its context.
		if (Constants.dbManager == null || !Constants.dbManager.isConnected()) {
			Constants.dbManager = new DBManager(this);
		}

		// The caller may pick the first tab through a "tabId" extra; without one, 服务 is used.
		mTabId = getIntent().getStringExtra("tabId") != null ? getIntent().getStringExtra("tabId") : TAB1_NAME;
		// 身份为6或年级为一年级/幼儿组时默认显示"我的"页签
		if (Constants.user != null && Constants.user.getChildGradeDesc() != null && Constants.user.getIdentity() != null
				&& (Constants.user.getIdentity().equals("6") || "一年级".equals(Constants.user.getChildGradeDesc().trim())
						|| "幼儿组".equals(Constants.user.getChildGradeDesc().trim()))) {
			// Identity "6", or a child in 一年级 or 幼儿组, overrides any tabId extra and opens 我的. The
			// grade is trimmed before it is compared.
			mTabId = TAB4_NAME;
		}

		setupTab();

		getTabHost().setOnTabChangedListener(this);

		// The second and third tab indicators get their index as a tag, so mListener can require a
		// login before it switches to them.
		View tab1 = getTabHost().getTabWidget().getChildAt(1);
		View tab2 = getTabHost().getTabWidget().getChildAt(2);

		tab1.setTag(1);
		tab2.setTag(2);

		tab1.setOnClickListener(mListener);
		tab2.setOnClickListener(mListener);

		initStartMain();

		if (!Constants.getInstance().isHasLocated) {
			Constants.getInstance().startLocation();
		}

		// 注册广播接收器
		IntentFilter filter = new IntentFilter("INTENT_ACTION_CHECKVERSION");
		registerReceiver(mReceiver, filter);

		// The passport check runs five seconds after creation. onStop removes this message, so if
		// the screen stops first, the check does not run from here.
		handler.sendEmptyMessageDelayed(CHECK_UPGRAPE_BIND, 5000);
	}
	
	private void checkPassportRemindUpgradeOrBind() {
		// Without login info there is no member id to send, and the flag stays false. Once the
		// flag is set, later calls return at once.
		if(Constants.getInstance().getLoginInfo() == null || checkUpgradeOrBind) {
			return;
		}
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberId", Constants.getInstance().getLoginInfo().getUserId());
		paramsMap.put("phone", Constants.getInstance().getLoginInfo().getPhoneNo());
		// The WeChat union id, nickname and avatar are sent only when WeChat user info exists.
		if(Constants.getInstance().getWxUserInfo() != null) {
			WXUserInfo wxUser = Constants.getInstance().getWxUserInfo();
			paramsMap.put("wechatUnionId", wxUser.getUnionid());
			paramsMap.put("nickName", wxUser.getNickname());
			paramsMap.put("headImgUrl", wxUser.getHeadimgurl());
		}
		
		super.setProgressMode(2);
		super.doRequest(CHECK_UPGRAPE_BIND, AppConfig.FMC.CHECK_UPGRAPE_OR_BIND_PASSPORT, paramsMap);
		
		// The flag is set right after the request goes out, not when the reply arrives, so a
		// failed request is not sent again.
		checkUpgradeOrBind = true;
	}

	@SuppressLint("NewApi")
	private void initStartMain() {
		// The preference is written as soon as the overlay shows, so the guide appears at most
		// once, even if it is left before the last image. It is skipped when userType is 1.
		boolean isOneLogin = Constants.sharedProxy.getBoolean("isOneLogin", false);
		if (!isOneLogin && Constants.userType != 1) {
			startMain.setVisibility(View.VISIBLE);
			Constants.sharedProxy.edit().putBoolean("isOneLogin", true).commit();
			startMain.setBackgroundDrawable(Tools.getBackgroundDrawable(this, IMG_ID[0]));
			startMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Three images take three taps. lastValue 0 releases image 0 and shows image
					// 1, lastValue 1 shows image 2, and at lastValue 2 the image is released and
					// the overlay hidden.
					if (lastValue < IMG_ID.length - 1) {
						Tools.releaseImage(IMG_ID[lastValue]);
						startMain.setBackgroundDrawable(Tools.getBackgroundDrawable(MainActivity.this, IMG_ID[++lastValue]));
					} else {
						Tools.releaseImage(IMG_ID[lastValue]);
						startMain.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * 检查更新版本
	 */
	private void checkVersionUpdate() {
		try {
			String jsonString;
			JSONObject jsonObject = new JSONObject();
			// The body is {"versionNo": installed version, "platformType": 1, "clientType": 2}.
			// Each key is new, so accumulate only sets it.
			jsonObject.accumulate("versionNo", Tools.getVersionNo(this)).accumulate("platformType", 1).accumulate("clientType", 2);
			jsonString = jsonObject.toString();
			super.setProgressMode(0);
			super.doRequestBody(_CHECK_VES, AppConfig.Method.VERSION_CHECK, jsonString);
		} catch (JSONException e) {
			// If building the body throws, the error is printed and no request is sent.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ResultObject parseData(int requestId, String data) {
		ResultObject resultObject;
		switch (requestId) {
		// A passport reply with "success" true becomes a successful ResultObject holding the
		// "data" object as a map. A false flag, a missing key or bad JSON falls through to the
		// base parser.
		case CHECK_UPGRAPE_BIND:
			try {
				JSONObject result = new JSONObject(data);
				if (result.getBoolean("success")) {
					resultObject = new ResultObject();
					resultObject.setSuccess(true);

					JSONObject datajson = result.getJSONObject("data");
					resultObject.addDataMap(JsonUtil.json2Map(datajson));

					return resultObject;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		resultObject = super.parseData(requestId, data);
		return resultObject;
	}

	@Override
	public void onExecuteFail(int requestId, ResultObject resultObject) {
		// Even when the version check fails, its reply may carry an announcement in "post", which
		// is shown here instead of the base failure handling.
		if (requestId == _CHECK_VES && resultObject != null) {
			String post = MapUtil.getValueFromMap(resultObject.getDataMap(), "post", "");
			// A post ending in "infinite" is shown every time. Any other post is shown once, until
			// a different one arrives, because it is saved under POST_STRING. For example,
			// "notice" is shown and saved, and a second "notice" is skipped.
			if (post != null && (post.endsWith("infinite") || !post.equals(PreferenceUtils.getPrefString(this, "POST_STRING", "")))) {
				// The marker is removed before the text is shown and saved.
				post = post.replace("infinite", "");
				Intent postIntent = new Intent(MainActivity.this, VersionAndNotificationActivity.class);
				postIntent.putExtra("EXTRA_SHOW_TYPE", 0);
				postIntent.putExtra("EXTRA_MESSAGE", post);
				PreferenceUtils.setPrefString(this, "POST_STRING", post);
				startActivity(postIntent);
				return;
			}
		}

		super.onExecuteFail(requestId, resultObject);
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		// The base handling runs first for both request ids.
		super.onExecuteSuccess(requestId, ro);
		switch (requestId) {
		case _CHECK_VES:
			String post = MapUtil.getValueFromMap(ro.getDataMap(), "post", "");
			if (post != null && (post.endsWith("infinite") || !post.equals(PreferenceUtils.getPrefString(this, "POST_STRING", "")))) {
				post = post.replace("infinite", "");
				Intent postIntent = new Intent(MainActivity.this, VersionAndNotificationActivity.class);
				postIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				postIntent.putExtra("EXTRA_SHOW_TYPE", 0);
				postIntent.putExtra("EXTRA_MESSAGE", post);
				PreferenceUtils.setPrefString(this, "POST_STRING", post);
				startActivity(postIntent);
			}
			String versionNo = MapUtil.getValueFromMap(ro.getDataMap(), "versionNo", "");
			if (!TextUtils.isEmpty(versionNo)) {
				// Any difference from the installed version, not only a higher one, opens the
				// upgrade screen.
				if (!Tools.getVersionNo(MainActivity.this).equals(versionNo)) {
					Intent intent = new Intent(this, VersionAndNotificationActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("EXTRA_SHOW_TYPE", 1);
					intent.putExtra("EXTRA_VERSION_NO", versionNo);

					if (ro.getDataMap().get("isForce") != null) {
						// "isForce" is parsed as an integer, and only 1 marks the upgrade as
						// forced. When the key is absent, no flag is passed.
						intent.putExtra("EXTRA_IS_FORCE_UPGRADE", Integer.valueOf((ro.getDataMap().get("isForce").toString())) == 1);
					}

					startActivity(intent);
				}
			}
			break;
		case CHECK_UPGRAPE_BIND:
			Map<String, Object> data = ro.getDataMap();
			if(data != null && data.get("remindType") != null) {
				int remindType = Integer.valueOf(String.valueOf(data.get("remindType")));

				final String redirectUrl = String.valueOf(data.get("url"));
				// A remindType of 1 asks the user to upgrade to a passport, with the phone number
				// in the message. Any other positive value asks the user to bind WeChat. Zero or a
				// negative value shows nothing.
				if(remindType > 0 && !TextUtils.isEmpty(redirectUrl)) {
					// 1=提示用户升级认证通行证；其他=提示用户绑定公众号
					String msg;
					if(remindType == 1) {
						msg = getString(R.string.upgrape_to_passport_hint_format, Constants.getInstance().getLoginInfo().getPhoneNo());
					}else {
						msg = getString(R.string.wechat_bind_to_passport_hint);
					}
					
					String doMsg = getString(remindType == 1?R.string.do_upgrade_now:R.string.do_bind_now);
					String doLaterMsg = getString(remindType == 1?R.string.do_upgrade_later:R.string.do_bind_later);
					PromptDialog dialog = new PromptDialog(this);
					dialog.setMessage(msg);
					// Touching outside the dialog does not close it, so the user has to pick one
					// of the two buttons.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setButton2(doMsg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							Intent doIntent = new Intent(MainActivity.this, JsReactWebViewActivity.class);
							doIntent.putExtra("EXTRA_WEB_URL", redirectUrl);
							// The primary button opens the server's URL in the web view. The other
							// button only closes the dialog.
							startActivity(doIntent);
						}
					});
					dialog.setButton(doLaterMsg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
					dialog.show();
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * The tab tags are the tab names. TAB3_NAME is not added, so only three tabs exist.
	 */
	private void setupTab() {
		addTab(TAB1_NAME, R.id.tab1, new Intent(MainActivity.this, IndexActivity.class));
		addTab(TAB2_NAME, R.id.tab2, new Intent(MainActivity.this, StudyActivity.class));
		addTab(TAB4_NAME, R.id.tab4, new Intent(MainActivity.this, MyActivity.class));
	}

	@Override
	public void onTabChanged(String tabId) {
		mTabId = tabId;
		// 服务 posts a MessageUpdateEvent of type 4 and 学习 one of type 5. 我的 posts nothing.
		if ("服务".equals(tabId)) {
			MessageUpdateEvent msgUpdateEvent = new MessageUpdateEvent();
			msgUpdateEvent.setType(4);
			de.greenrobot.event.EventBus.getDefault().post(msgUpdateEvent);
		} else if ("学习".equals(tabId)) {
			MessageUpdateEvent msgUpdateEvent = new MessageUpdateEvent();
			msgUpdateEvent.setType(5);
			de.greenrobot.event.EventBus.getDefault().post(msgUpdateEvent);
		}
	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A logged-out user goes to the login screen and the tab does not change. Otherwise
			// the tab index stored in the tag set in onCreate is selected.
			if (!Constants.isLogin()) {
				Tools.skipLogin(MainActivity.this, REQ_LOGIN);
			} else {
				getTabHost().setCurrentTab((Integer) v.getTag());
			}
		}
	};
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			// Registered in onCreate and unregistered in onDestroy. Other components can send this
			// action to run the version check again.
			if (mIntent.getAction().equals("INTENT_ACTION_CHECKVERSION")) {
				checkVersionUpdate();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10104 with result code 0 is handled, by showing a "分享成功" toast. All
		// other results are ignored.
		if (requestCode == 10104 && resultCode == 0) {
			ToastUtil.showShortMsg(this, "分享成功");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An empty mTabId is reset to 服务 instead of being used as a tag.
		if (!"".equals(mTabId))
			getTabHost().setCurrentTabByTag(mTabId);
		else
			mTabId = TAB1_NAME;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler != null && handler.hasMessages(CHECK_UPGRAPE_BIND)) {
			handler.removeMessages(CHECK_UPGRAPE_BIND);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		mReceiver = null;
		// Ends the location updates started in onCreate when no location had been found yet.
		Constants.getInstance().stopLocation();
		
	}
	
	/**
	 * Runs on the thread that created the activity, which is the main thread, and turns the
	 * delayed message into the passport check.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHECK_UPGRAPE_BIND:
				MainActivity.this.checkPassportRemindUpgradeOrBind();
				break;

			default:
				break;
			}
		}
	};

}
