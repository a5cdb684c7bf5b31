/*
 * A base Activity shared by the app's screens, joining HTTP requests, progress display, login
 * state and chat-message storage. Requests go through AQuery with a DefaultAjaxCallBack; its
 * parser and listener pass each result to the overridable onNetworkError, onExecuteSuccess and
 * onExecuteFail hooks, and each hook by default dismisses the dialog. Login data is held in the
 * static fields key and uservo, filled by saveUser from a server result or by loadCacheUser from
 * preferences, and read by the URL builders, the database calls and getVerifyCode. Incoming chat
 * and task messages reach dbHandler or dealTask, and voice content is downloaded on a worker
 * thread before the row is stored through Constants.dbManager. onCreate must run first, because it
 * sets aq, SERVER_URL, sessionManager and the location client that most methods use.
 */
package com.do1.minaim.parent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.do1.common.util.security.MD5;
import cn.com.do1.dqdp.android.common.ContactUtil;
import cn.com.do1.dqdp.android.common.HttpHelper;
import cn.com.do1.zxjy.ui.register.LoginActivity;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.baidu.location.LocationClient;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.Des3;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.contact.importUtil.DataParseUtil;
import com.do1.minaim.activity.contact.vo.ExtVO;
import com.do1.minaim.activity.contact.vo.Org;
import com.do1.minaim.activity.contact.vo.SimpleUserVO;
import com.do1.minaim.activity.contact.vo.UserVO;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.DBManager;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.DefaultAjaxCallBack;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.OnRequestListener;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastManager;
import com.do1.minaim.session.BroadcastProcesser;
import com.do1.minaim.session.ProcessActivityType;
import com.do1.minaim.session.SessionManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 封装一些数据连接相关的方法在内 "1"表示true , "0" 表示false
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in onCreate, so send() fails if called before onCreate.
	 */
	private SessionManager sessionManager;
	
	public static final int LOCAL_WITH_DATA = 3023;
	/**
	 * Session key shared by all activities; saveUser and loadCacheUser set it and getVerifyCode
	 * hashes it together with the device id.
	 */
	public static String key;
	/**
	 * The single logged-in user shared by every activity; saveUser and loadCacheUser overwrite its
	 * fields in place rather than replace the object.
	 */
	public static UserVO uservo = new UserVO();
	public static int switType = 1;
	public static boolean isHaveNewVersion = false;
	
	public int baseTag = -1;

	/**
	 * resetMlocClient passes this view to the application object; it holds whatever value it has
	 * at that moment, null unless a subclass set it earlier.
	 */
	public TextView mTv = null;
	public LocationClient mLocClient;
	/**
	 * Copied from getServerUrl in onCreate; getFullUrl uses it as the prefix of every GET address.
	 */
	public String SERVER_URL;

	public AQuery aq;
	public Constants constants;
	public ContactUtil contactUtil;
	public DataParseUtil dataParse;

	/**
	 * Time of the last back press that showed the exit toast; exit() compares against it.
	 */
	long exitTime = 0;

	/**
	 * 默认的DataParser对象
	 */
	public DataParser<String> mDataParserBase = new DataParser<String>() {
		@Override
		public ResultObject parseData(String data) {
			// 调用默认的数据解析器处理服务器返回信息
			return DefaultDataParser.getInstance().parseData(data);
		}
	};

	/**
	 * 封装的请求监听器
	 */
	private OnRequestListener mRequestListenerBase = new OnRequestListener() {
		// Each of the three callbacks forwards to this activity's method of the same name, so
		// subclasses override those methods instead of replacing the listener.
		@Override
		public void onNetworkError(int requestId) {
			BaseActivity.this.onNetworkError(requestId);
		}

		@Override
		public void onExecuteSuccess(int requestId, ResultObject resultObject) {
			BaseActivity.this.onExecuteSuccess(requestId, resultObject);
		}

		@Override
		public void onExecuteFail(int requestId, ResultObject resultObject) {
			BaseActivity.this.onExecuteFail(requestId, resultObject);
		}
	};

	/**
	 * The what-code that process() posts and backUI checks for, which keeps these messages apart
	 * from other codes on this handler.
	 */
	private static final int DATA_NOTIFY = 99999;
	/**
	 * Runs on the main thread because it is built while the activity is constructed; it turns a
	 * raw string from process() into a ResultObject and passes it to response with request id 0.
	 */
	public Handler backUI = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_NOTIFY:
				String msgStr = msg.getData().getString("msg");
				response(0, DefaultDataParser.getInstance().parseData(msgStr));
				break;
			}
		};
	};

	// 接收的消息入库，语音消息先下载到本地
	@SuppressWarnings("unchecked")
	public Handler dbHandler = new Handler() {
		// msg.obj must be a Map of one received message (msgType, msgContent, msgId, chatId,
		// senderId and so on); what 0 stores it and what 1 marks messages as read.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				final Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The string concatenation makes a non-String or missing msgType compare as text,
				// so a null type becomes "null" and falls through to the later branches.
				if (MessageType.TYPE_VOICE.equals(""+map.get("msgType"))) {
					// The voice download is blocking network I/O, so it runs on its own thread;
					// insertChat is then called from that thread, not from the main thread.
					new Thread() {
	    				public void run() {
	    					boolean isPrivate = false;
	    					SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
							String dataString=s.format(new Date());
							String filePath = SDCardUtil.getVoiceDir() + "/";
							String strTempFile = "inquirer_";
							// Files are grouped into one folder per day, for example .../20240101/
							// under the voice directory, as formatted by the yyyyMMdd pattern.
							File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath+dataString+File.separator);
	    					String url = "";
	    					// Content carrying the ChatUtil.privateKey marker holds a Des3-encoded
	    					// path; the marker is stripped and the rest decoded before the server
	    					// URL is added, and isPrivate makes the stored value get re-encoded
	    					// and re-marked.
	    					if (map.get("msgContent").toString().contains(ChatUtil.privateKey)) {
	    						try {
									String vopath = Des3.decode(map.get("msgContent").toString().replace(ChatUtil.privateKey, ""));
									url = getServerUrl() + vopath;
									isPrivate = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else {
								url = getServerUrl() + map.get("msgContent").toString();
							}
	    					try {
								// createTempFile gives a unique name beginning with "inquirer_"
								// and ending in ".amr", so two voice messages on the same day
								// never share a file.
								File mRecAudioFile = File.createTempFile(strTempFile, ".amr",mRecAudioPath);
								String vpath = mRecAudioFile.getAbsolutePath();
		  						
		  						Log.e("下载语音地址："+url);
		  							File file = new HttpHelper().downloadFile(url, vpath);
		  							// A download that returns null or an empty file counts as
		  							// failed; then the remote URL is stored instead of a local
		  							// path.
		  							if (null!=file && file.length()>0) {
		  								Log.e("接收到的语音地址："+vpath);
		  								map.put("msgContent", isPrivate?ChatUtil.privateKey+Des3.encode(vpath):vpath);
									}else {
										Log.e("语音下载失败，保存下载url:"+url);
										map.put("msgContent", isPrivate?ChatUtil.privateKey+Des3.encode(url):url);
									}
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:"+url);
  								map.put("msgContent",isPrivate ? ChatUtil.privateKey+url : url);
								e.printStackTrace();
							}
	    					
	    					// The message is stored whether the download worked or not; only
	    					// msgContent changes between the cases.
	    					insertChat(map);
	    				};
	    			}.start();
				} else if (MessageType.TYPE_TASK.equals(map.get("msgType"))) {
					 // Matches only when msgType is a String equal to TYPE_TASK; dealTask then
					 // parses the nested task JSON and writes its own row.
					 dealTask(map);
				}else {
					insertChat(map);
				}
				break;
			case 1:
				// The message object is turned into a string and used as the key for both read
				// updates for the current user.
				Constants.dbManager.updateChatRead(BaseActivity.uservo.userId, ""
						+ msg.obj);
				Constants.dbManager.updateCacheRead(BaseActivity.uservo.userId,
						"" + msg.obj);
				break;
			}
		};
	};

	/**
	 * Built on the main thread with the activity, so insertChat can post UI work to it from the
	 * voice download thread.
	 */
	public Handler importHandler = new Handler();

	/* 超时后若进度条仍显示同一序号，则隐藏进度条并提示转入后台 */
	protected Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the timeout that showProgeress schedules; msg.obj carries the sequence
			// number that was written into the hidden index field at that time.
			switch (msg.what) {
			case 0:
				AQuery progress = aq.id(R.id.progressLayout);
				// If the layout is missing or already hidden, hideProgress or a later call has
				// dealt with it and the timeout does nothing.
				if (!progress.isExist() || progress.getView().getVisibility() == View.GONE) {
					return;
				}
				Editable temp = ((EditText)aq.id(R.id.id_progeress_index).getView()).getText();
				String s = temp == null?"" : temp.toString();
				// Hides the layout only when the field still shows this message's number; for
				// example, a timeout carrying "5" is ignored once a newer showProgeress has
				// written "6".
				if(!ValidUtil.isNullOrEmpty(s) && s.equals((String)(msg.obj))){
					aq.id(R.id.progressLayout).getView().setVisibility(View.GONE);
					ToastUtil.showShortMsg(BaseActivity.this,
							"操作时间已超过预期，当前操作转入后台运行，您可以进行其他操作或重新刷新页面");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Reads the persisted counter (default "0"), adds one, writes it back and commits before
	 * returning, so the first call returns 1 and numbers keep rising across restarts; the stored
	 * value must parse as an int.
	 */
	public static int getCmdId() {
		int id = Integer.parseInt(Constants.sharedProxy.
				getString(ShareType.CMD_ID, "0"));
		int newId = id + 1;
		Constants.sharedProxy.putString(ShareType.CMD_ID, ""	+ newId);
		Constants.sharedProxy.commit();
		return newId;
	}

	/**
	 * 获取服务器地址
	 * 
	 * @return
	 */
	public String getServerUrl() {
		// Subclasses may override this to send requests elsewhere; onCreate and the voice download
		// in dbHandler both read it.
		return Constants.SERVER_URL;
	}

	/**
	 * 请求前调用此方法
	 * 
	 * @param context
	 */
	public void requestBefore(Context context) {
		// Stores the new dialog in the shared field; the field holds only the latest one, and
		// requestAfter dismisses that one.
		dialog = ProgressDialog.show(context, "温馨提示", "正在请求，请稍后...");
	}

	/**
	 * 请求后调用此方法
	 */
	public void requestAfter() {
		// Safe to call when no request is running, because it checks both null and visibility.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取完整的请求url地址
	 * 
	 * @param url
	 * @param map
	 * @return
	 */
	public String getFullUrl(String url, Map<String, Object> map) {
		// Each entry is added as key=value& straight after url, so the caller supplies the "?" and
		// a trailing "&" stays; for example url "a.do?" with {id:5} gives SERVER_URL +
		// "a.do?id=5&". With a null map only the prefix is added.
		if (map != null) {
			for (Map.Entry<String, Object> m : map.entrySet()) {
				url += m.getKey() + "=" + encodeParam(m.getValue()) + "&";
			}
		}
		return SERVER_URL + url;
	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding; UTF-8 is always
	 * supported on Java, so the fallback branch only guards the checked exception.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * get请求，url与参数拼接在服务器地址之后
	 * 
	 * @param requestId
	 * @param url
	 * @param map
	 */
	@SuppressWarnings("unchecked")
	public void asyncGetJson(int requestId, String url,
			Map<String, Object> map) {
		// Shows the blocking dialog first and hands the same dialog to AQuery as its progress
		// indicator; whichever hook runs when the reply arrives calls requestAfter to dismiss it.
		requestBefore(this);
		String fullUrl = getFullUrl(url, map);
		Log.e(fullUrl);
		aq.progress(dialog).ajax(fullUrl, String.class,
				createAjaxCallBack(requestId));
	}

	/**
	 * Shared by requestBefore, requestAfter and asyncGetJson; stays null until the first GET
	 * request.
	 */
	public ProgressDialog dialog;
	public TextView progress_tiltle,proText;
	public ProgressBar progressBar;

	/**
	 * post请求
	 * 
	 * @param requestId
	 * @param url
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	public void asyncPostJson(int requestId, String url,
			Map<String, Object> params) {
		// Unlike asyncGetJson, the url is used as given, without the SERVER_URL prefix, and no
		// dialog is shown; the reply still goes through the same parser and hooks.
		aq.ajax(url, params, String.class, createAjaxCallBack(requestId));
	}

	/**
	 * 生成默认的AjaxCallBack对象
	 * 
	 * @return
	 */
	private DefaultAjaxCallBack<String> createAjaxCallBack(int requestId) {
		// A new callback per request keeps requestId with it, so the hooks can tell concurrent
		// requests apart while sharing one parser and one listener.
		return new DefaultAjaxCallBack<String>(
				requestId, mDataParserBase, mRequestListenerBase);
	}

	/**
	 * 网络异常处理
	 * 
	 * @param requestId
	 */
	public void onNetworkError(int requestId) {
		// Subclasses that override any of these three hooks must call super or requestAfter
		// themselves, or the dialog from asyncGetJson stays on screen.
		requestAfter();
	}

	/**
	 * 处理成功信息
	 * 
	 * @param requestId
	 * @param resultObject
	 */
	protected void onExecuteSuccess(int requestId, ResultObject resultObject) {
		requestAfter();
	}

	/**
	 * 请求失败处理
	 * 
	 * @param requestId
	 * @param resultObject
	 */
	protected void onExecuteFail(int requestId, ResultObject resultObject) {
		requestAfter();
	}

	/**
	 * 得到head_view布局显示的值
	 * 
	 * @param headView
	 * @param drawable_left
	 * @param leftstr
	 * @param centerText
	 * @param drawable_right
	 * @param rightstr
	 */
	public void setHeadView(View headView, int drawable_left, String leftstr,
			String centerText, int drawable_right, String rightstr,
			android.view.View.OnClickListener leftListener,
			android.view.View.OnClickListener rightListener) {
		// Does nothing when headView is null; a side whose drawable id is 0 is hidden, and the
		// centre title is always set, even to null.
		if (headView != null) {
			if (drawable_left != 0) {
				headView.findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
				((TextView) headView.findViewById(R.id.leftImage))
						.setText(leftstr);
				headView.findViewById(R.id.leftImage).setBackgroundResource(
						drawable_left);
				// Without a given listener the left button falls back to this activity, whose
				// onClick finishes the screen, so it acts as a back button by default.
				headView.findViewById(R.id.leftImage).setOnClickListener(
						leftListener != null ? leftListener : this);
			} else {
				headView.findViewById(R.id.leftImage).setVisibility(View.GONE);
			}
			if (drawable_right != 0) {
				headView.findViewById(R.id.rightImage).setVisibility(View.VISIBLE);
				((TextView) headView.findViewById(R.id.rightImage))
						.setText(rightstr);
				headView.findViewById(R.id.rightImage).setBackgroundResource(
						drawable_right);
				// The right button gets no fallback, so a null listener leaves it without a click
				// action.
				headView.findViewById(R.id.rightImage).setOnClickListener(
						rightListener);
			} else {
				headView.findViewById(R.id.rightImage).setVisibility(View.GONE);
			}
			((TextView) headView.findViewById(R.id.centerTitle))
					.setText(centerText);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the header's left button is handled here; subclasses handling other ids should pass
		// unmatched clicks to super to keep the back action.
		switch (v.getId()) {
		// 返回
		case R.id.leftImage:
			finish();
			break;
		}

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		// The HTTP port is set from resources before super.onCreate, so HttpHelper is set up
		// before any subclass code runs.
		init();
		HttpHelper.setHttpPort(getResources().getInteger(R.integer.http_port));
		super.onCreate(savedInstanceState);
		// The version name is looked up once per process and cached in the shared Constants field.
		if (Constants.version == null) {
			Constants.version = getVersion();
		}	
		// Makes Java networking prefer IPv4 addresses for the whole process.
		System.setProperty("java.net.preferIPv6Addresses", "false");

		aq = new AQuery(this);
		contactUtil = new ContactUtil(this);
		dataParse = new DataParseUtil(BaseActivity.this);
		SERVER_URL = getServerUrl();
		
		// Registered here and again in onResume; onDestroy removes it.
		Constants.getAppManager().addActivity(this);
		sessionManager = new SessionManager(this);
		// Only activities that implement BroadcastProcesser are registered, and the lifecycle
		// methods below report their state to BroadcastManager.
		if (this instanceof BroadcastProcesser) {
			BroadcastManager.regProcesser((BroadcastProcesser) this);
		}
		// The shared database is reopened when it is missing or its connection has closed, for
		// example after the process is restarted.
		if (Constants.dbManager == null || !Constants.dbManager.isConnected()) {
			Constants.dbManager = new DBManager(this);			
		} 

		resetMlocClient();
	}

	public void resetMlocClient() {
		// The location client belongs to the Constants application object; this method reads it
		// again after initLocate creates one.
		mLocClient = ((Constants) getApplication()).mLocationClient;
		((Constants) getApplication()).mTv = mTv;
	}

	public Constants getTAApplication() {
		// Looks up the application once and caches it; every exit and location method goes through
		// here.
		if (constants == null) {
			constants = ((Constants) getApplication());
		}
		return constants;
	}

	@Override
	protected void onResume() {
		// BroadcastProcesser activities are marked as running in the foreground before the
		// platform resume work.
		if (this instanceof BroadcastProcesser) {
			BroadcastManager.changeStatus(BaseActivity.this, ProcessActivityType.Activity);
		}
		super.onResume();
		MobclickAgent.onResume(this);
		// Removing and then adding moves this activity to the end of the manager's list, so
		// getLastActivity in insertChat returns the screen resumed most recently.
		Constants.mAppManager.removeActivity(this);
		Constants.mAppManager.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The state change and removal happen before super.onDestroy, so broadcasts stop reaching
		// this activity before it is torn down.
		if (this instanceof BroadcastProcesser) {
			BroadcastManager.changeStatus(BaseActivity.this, ProcessActivityType.Destroy);
		}
		Constants.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Marks the activity as in the background so BroadcastManager can handle messages that
		// arrive while it is paused.
		if (this instanceof BroadcastProcesser) {
			BroadcastManager.changeStatus(BaseActivity.this, ProcessActivityType.backgroud);
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void showOrHideProgress(boolean show,String text){
		// A null or empty text keeps the previous label; otherwise a leading space is added before
		// the text.
		if (show) {
			if (!ValidUtil.isNullOrEmpty(text)) {
				aq.id(R.id.tv_text).text(" " + text);
			}
			aq.id(R.id.progressLayout).visible();
		}else {
			aq.id(R.id.progressLayout).gone();
		}
	}
	/**
	 * 获取MD5加密 32位小写
	 * 
	 * @param value
	 * @return
	 */
	public static String getMd5PWD(String value) {
		// A 32-character value is taken as already hashed and returned unchanged; any other length
		// is hashed and lowercased, and a failure gives "". A null value throws at the length
		// check.
		if (value.length() != 32) {
			try {
				MD5 md5 = new MD5();
				value = md5.getMD5ofStr(value).toLowerCase();
			} catch (Exception e) {
				e.printStackTrace();
				value = "";
			}
		}
		return value;
	}

	/**
	 * 3DES加密
	 * 
	 * @param value
	 * @return
	 */
	public static String get3DesPWD(String value) {
		// A value ending in "=" is returned unchanged as already encoded; others are encoded with
		// Des3, and a failure gives "".
		if (!value.endsWith("=")){
			try {
				value = Des3.encode(value);
			} catch (Exception e) {
				e.printStackTrace();
				value = "";
			}
		}
		
		return value;
	}

	public static String getVerifyCode() {
		String value="";
		try {
			MD5 m=new MD5();
			// Hashes key followed by Constants.deviceId; a null key is added as the text "null". A
			// failure returns "", and the result is not lowercased, unlike getMd5PWD.
			value = m.getMD5ofStr(key+Constants.deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static void saveUser(ResultObject obj){
		try {
			Map<String, Object> objMap = obj.getDataMap();
			// objMap is the login result's data; the nested "user" value is a JSON string parsed
			// into its own map, and "" + ... turns missing fields into the text "null".
			key = "" + objMap.get("key");
			Map<String, Object> map = JsonUtil.json2Map("" + objMap.get("user"));
			
			// Any value that is not a Boolean, including a missing one, defaults to true.
			if (objMap.get("internalNode") instanceof Boolean) {
				uservo.internalNode = (Boolean) objMap.get("internalNode");
			}else {
				uservo.internalNode = true;
			}
			uservo.fileServerUrl = "" + objMap.get("fileServerUrl");
			uservo.agreeShareXy = "" + objMap.get("agreeShareXy");
			uservo.agreeUploadXy = "" + objMap.get("agreeUploadXy");
						
			uservo._deviceType_desc = "" + map.get("_deviceType_desc");
			uservo.deptName = "" + map.get("deptName");
			uservo._status_desc = "" + map.get("_status_desc");
			uservo.createTime = "" + map.get("createTime");
			uservo.deviceToken = "" + map.get("deviceToken");
			uservo.deviceType = "" + map.get("deviceType");
			uservo.email = "" + map.get("email");
			uservo.imUserId = "" + map.get("imUserId");
			uservo.lastLoginTime = "" + map.get("lastLoginTime");
			uservo.mobile = "" + map.get("mobile");
			uservo.orgId = "" + map.get("orgId");
			uservo.orgName = "" + map.get("orgName");
			uservo.password = "" + map.get("password");
			uservo.personId = "" + map.get("personId");
			uservo.personName = "" + map.get("personName");
			uservo.position = "" + map.get("position");
			uservo.sex = "" + map.get("sex");
			uservo.sexDesc = "" + map.get("sexDesc");
			uservo.picPath = "" + map.get("picPath");
			uservo.shortMobile = "" + map.get("shortMobile");
			uservo.shortMsg = "" + map.get("shortMsg");
			uservo.status = "" + map.get("status");
			uservo.userId = "" + map.get("userId");
			uservo.userName = "" + map.get("userName");
			uservo.birthday = "" + map.get("birthday");
			uservo.showSecuLevel = "" + map.get("showSecuLevel");
			uservo.point = "" + map.get("point");
			uservo.rosterNeedApply = "" + map.get("rosterNeedApply");
			uservo.allowRosterMe = "" + map.get("allowRosterMe");
			uservo.userType = "" + map.get("userType");
			uservo.authen = "" + map.get("authen");
			uservo.webId = "" + map.get("webId");
			
			SimpleUserVO simple = new SimpleUserVO();
			simple.email = "" + map.get("email");
			simple.mobile = "" + map.get("mobile");
			simple.personName = "" + map.get("personName");
			simple.picPath = "" + map.get("picPath");
			simple.shortMobile = "" + map.get("shortMobile");
			simple.userId = "" + map.get("userId");
			simple.userName = "" + map.get("userName");
			simple.userCount = ""+objMap.get("userCount");
			uservo.simpleVO=simple;
			
			// Sets the shared file server base with a trailing slash; getUserBigLogoUrl and
			// getPublicLogo, and the task voice download in dealTask, build on it.
			Constants.FILE_SERVER_URL = uservo.fileServerUrl + "/";
			// ext and org must arrive as JSONObject; a null or a different type throws here, and
			// the catch below keeps the fields already set and skips the preference writes.
			JSONObject extObj = (JSONObject) objMap.get("ext");
			ExtVO extVo = new ExtVO();
			extVo.industry = extObj.optString("industry");
			extVo.areaDesc = extObj.optString("areaDesc");
			extVo.industryDesc = extObj.optString("industryDesc");
			extVo.companyDesc = extObj.optString("companyDesc");
			uservo.extVo = extVo;

			JSONObject orgObj = (JSONObject) objMap.get("org");
			Org org = new Org();
			org._orgStatus_desc = orgObj.optString("_orgStatus_desc");
			org.adminAccount = orgObj.optString("adminAccount");
			org.contactVersion = orgObj.optString("contactVersion");
			org.nodeChangeVersion = orgObj.optString("nodeChangeVersion");
			org.openRoster = orgObj.optString("openRoster");
			org.orgId = orgObj.optString("orgId");
			org.orgName = orgObj.optString("orgName");
			org.orgStatus = orgObj.optString("orgStatus");
			org.publicId = orgObj.optString("publicId");
			org.rosterMsgOnly = orgObj.optString("rosterMsgOnly");
			org.smsSendWay = orgObj.optString("smsSendWay");
			uservo.org = org;

			// Marks the user as logged in and stores the credentials and ids read at startup;
			// nothing is saved until commit.
			Constants.sharedProxy.putBoolean(ShareType.isLogin, true);
			Constants.sharedProxy.putString(ShareType.userType, ""
					+ map.get("userType"));
			Constants.sharedProxy.putString(ShareType.mobile, ""
					+ map.get("mobile"));
			Constants.sharedProxy.putString(ShareType.pwd, ""
					+ map.get("password"));
			Constants.sharedProxy.putString(ShareType.userId, ""
					+ map.get("userId"));	
			Constants.sharedProxy.putString(ShareType.personName, ""
					+ map.get("personName"));
			Constants.sharedProxy.putString(ShareType.key, ""
					+ objMap.get("key"));
			Constants.sharedProxy.putString(ShareType.deviceToken, ""
					+ map.get("deviceToken"));
			Constants.sharedProxy.putString(ShareType.companyId, ""
					+ objMap.get("companyId"));
			Constants.sharedProxy.putString(ShareType.companyName, ""
					+ objMap.get("companyName"));
			// The whole objMap is saved as JSON so loadCacheUser can rebuild uservo later without
			// a server call.
			Constants.sharedProxy.putString(ShareType.saveUser, JsonUtil.getJsonStr(objMap));
			Constants.sharedProxy.commit();
			
		} catch (Exception e) {
			// Any failure is only logged, so callers cannot tell whether the user was saved.
			Log.e(e.getMessage(),e);
		}
	}
	
	public static void loadCacheUser(){
		// Does nothing when no login has been saved; otherwise it repeats saveUser's mapping from
		// the stored JSON, but without authen and webId and without a try block, so a parse
		// failure reaches the caller.
		if (Constants.sharedProxy.contains(ShareType.saveUser)) {
			Map<String,Object> objMap = JsonUtil.json2Map(Constants.sharedProxy.getString(ShareType.saveUser,""));
			key="" + objMap.get("key");
			Map<String, Object> map = JsonUtil.json2Map("" + objMap.get("user"));
			
			if (objMap.get("internalNode") instanceof Boolean) {
				uservo.internalNode = (Boolean) objMap.get("internalNode");
			}else {
				uservo.internalNode = true;
			}
			uservo.fileServerUrl = "" + objMap.get("fileServerUrl");
			uservo.agreeShareXy = "" + objMap.get("agreeShareXy");
			uservo.agreeUploadXy = "" + objMap.get("agreeUploadXy");
						
			uservo._deviceType_desc = "" + map.get("_deviceType_desc");
			uservo.deptName = "" + map.get("deptName");
			uservo._status_desc = "" + map.get("_status_desc");
			uservo.createTime = "" + map.get("createTime");
			uservo.deviceToken = "" + map.get("deviceToken");
			uservo.deviceType = "" + map.get("deviceType");
			uservo.email = "" + map.get("email");
			uservo.imUserId = "" + map.get("imUserId");
			uservo.lastLoginTime = "" + map.get("lastLoginTime");
			uservo.mobile = "" + map.get("mobile");
			uservo.orgId = "" + map.get("orgId");
			uservo.orgName = "" + map.get("orgName");
			uservo.password = "" + map.get("password");
			uservo.personId = "" + map.get("personId");
			uservo.personName = "" + map.get("personName");
			uservo.position = "" + map.get("position");
			uservo.sex = "" + map.get("sex");
			uservo.sexDesc = "" + map.get("sexDesc");
			uservo.picPath = "" + map.get("picPath");
			uservo.shortMobile = "" + map.get("shortMobile");
			uservo.shortMsg = "" + map.get("shortMsg");
			uservo.status = "" + map.get("status");
			uservo.userId = "" + map.get("userId");
			uservo.userName = "" + map.get("userName");
			uservo.birthday = "" + map.get("birthday");
			uservo.showSecuLevel = "" + map.get("showSecuLevel");
			uservo.point = "" + map.get("point");
			uservo.rosterNeedApply = "" + map.get("rosterNeedApply");
			uservo.allowRosterMe = "" + map.get("allowRosterMe");
			uservo.userType = "" + map.get("userType");
			
			SimpleUserVO simple = new SimpleUserVO();
			simple.email = "" + map.get("email");
			simple.mobile = "" + map.get("mobile");
			simple.personName = "" + map.get("personName");
			simple.picPath = "" + map.get("picPath");
			simple.shortMobile = "" + map.get("shortMobile");
			simple.userId = "" + map.get("userId");
			simple.userName = "" + map.get("userName");
			simple.userCount = ""+objMap.get("userCount");
			uservo.simpleVO=simple;
			
			Constants.FILE_SERVER_URL = uservo.fileServerUrl + "/";
			JSONObject extObj = (JSONObject) objMap.get("ext");
			ExtVO extVo = new ExtVO();
			extVo.industry = extObj.optString("industry");
			extVo.areaDesc = extObj.optString("areaDesc");
			extVo.industryDesc = extObj.optString("industryDesc");
			extVo.companyDesc = extObj.optString("companyDesc");
			uservo.extVo = extVo;

			JSONObject orgObj = (JSONObject) objMap.get("org");
			Org org = new Org();
			org._orgStatus_desc = orgObj.optString("_orgStatus_desc");
			org.adminAccount = orgObj.optString("adminAccount");
			org.contactVersion = orgObj.optString("contactVersion");
			org.nodeChangeVersion = orgObj.optString("nodeChangeVersion");
			org.openRoster = orgObj.optString("openRoster");
			org.orgId = orgObj.optString("orgId");
			org.orgName = orgObj.optString("orgName");
			org.orgStatus = orgObj.optString("orgStatus");
			org.publicId = orgObj.optString("publicId");
			org.rosterMsgOnly = orgObj.optString("rosterMsgOnly");
			org.smsSendWay = orgObj.optString("smsSendWay");
			uservo.org = org;
		}
	}

	/**
	 * Called first in onCreate and currently has no body.
	 */
	private static void init() {
	}
	
	public void exitApp(Boolean isBackground){
		// The second argument is always true in these wrappers.
		getTAApplication().exitApp(isBackground, true);
	}
	
	public void exitApp() {
		getTAApplication().exitApp(false, true);
	}
	
	public void exitAppToBackground(boolean isAutoLogin,int code) {
		// Exits to the background first; the login screen is opened only when
		// LOGIN_OUT_TO_LOGIN_ACTIVITY is set.
		getTAApplication().exitApp(true, true);
		// CLEAR_TOP removes activities above an existing LoginActivity; code is passed as a string
		// and isAutoLogin as a boolean.
		if (Constants.LOGIN_OUT_TO_LOGIN_ACTIVITY) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isLoginOut", true);
			intent.putExtra("code", ""+code);
			intent.putExtra("isAutoLogin", isAutoLogin);
			startActivity(intent);
		}
	}
	
	public String getJsonStr(Map<String, Object> map) {
		// Uses the org.json Map constructor, so values must be types JSONObject can wrap.
		return new JSONObject(map).toString();
	}
	
	public void insertChat(Map<String, Object> map) {
		Log.e("============插入数据库未读消息==============");
		// Can run on the voice download thread in dbHandler; only the database write happens on
		// the calling thread.
		final ChatDataVO vo = new ChatDataVO();
		vo.targetId = ""+map.get("targetId");
		vo.cmdId = "" + map.get("msgId");
		vo.chatId = "" + map.get("chatId");
		vo.userId = "" + map.get("senderId");
		vo.userName = "" + map.get("senderPersonName");
		// Every row written here is marked as received, unread and not sent by this user.
		vo.isMyself = "0";
		vo.isRead = "0";
		vo.isSendOK = "0";
		vo.messageType = "" + map.get("msgType");
		vo.message = "" + map.get("msgContent");
		vo.createTime = "" + map.get("sendTime");
		vo.other1 = ""+map.get("needReceipt");
		Constants.dbManager.addChat(vo);
		
		// If a chat screen is on top, the new row is also handed to it for display.
		if (Constants.getAppManager().
				getLastActivity() instanceof Chat2Activity) {
			// Posted to the main-thread handler because setCache touches views and this method may
			// run on a worker thread.
			importHandler.post(new Runnable() {
				
				@Override
				public void run() {
					((Chat2Activity) Constants.
							getAppManager().getLastActivity()).setCache(vo,1);
				}
			});
		}
	}
	
	public static String createChatId(String targetId){
		String id ="";
		// An empty target always gets a new UUID; otherwise the existing chat id for this user and
		// target is reused, and a new UUID is made only when none is stored.
		if (ValidUtil.isNullOrEmpty(targetId)) {
			id = UUID.randomUUID().toString();
		} else {
			id = Constants.dbManager.
					getChatIdBytargetId(BaseActivity.uservo.userId, targetId);
			if (ValidUtil.isNullOrEmpty(id)) {
				id = UUID.randomUUID().toString();
			}
		}
		return id;
	}
	
	public void send(String cmd , int cmdId , String broadcastName , Map<String, Object> dataMap) {
		// The cmdId usually comes from getCmdId, so each command gets a unique, increasing number.
		sessionManager.send(cmd, cmdId, broadcastName, dataMap);
	}
	
	/**
	 * Empty hook that subclasses override; backUI calls it on the main thread with requestId 0 for
	 * each string passed to process().
	 */
	public void response(int requestId, ResultObject result) {
		
	}
	
	public void faildToast(String desc) {
		ToastUtil.showShortMsg(this, desc);
	}
	
	public void process(String msg) {
		// Any thread may call this; the raw string travels in the message's Bundle to backUI,
		// which parses it and calls response on the main thread.
		Message message = new Message();
		message.what = DATA_NOTIFY;
		Bundle data = new Bundle();
		data.putString("msg", msg);
		message.setData(data);
		backUI.sendMessage(message);
	}
	
	public String getVersion(){
		String name = "";
		// Returns "" if the package lookup fails; onCreate and welcome() compare against this
		// value.
		try{
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			name = info.versionName; 
		}catch(Exception e){
			e.printStackTrace();
		}
		return name;
	}
	
	public void addDialogCallBack(){
		
	}
	
	public void back2view(){
		
	}
	
	
	/**
	 * 显示进度条
	 * @param timeOut
	 */
	public void showProgeress(int timeOut){
		// Each call writes a new getCmdId number into the hidden index field, so progressHandler
		// can tell a stale timeout from the current one.
		aq.id(R.id.progressLayout).visible();
		EditText tv = (EditText)aq.id(R.id.id_progeress_index).getView();
		String index = String.valueOf(getCmdId());
		tv.setText(index);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = index;
		// timeOut is in seconds; for example, 15 schedules the check 15000 ms later.
		progressHandler.sendMessageDelayed(msg, timeOut * 1000);
	}
	/**
	 * 显示信息
	 * @param msg
	 */
	public void showProgeress(String msg,int timeOut){
		// Sets the label first, then starts the same timed display.
		aq.id(R.id.tv_text).text(msg);
		showProgeress(timeOut);
	}
	
	public void hideProgress(){
		// Hiding the layout also cancels the pending timeout in effect, because progressHandler
		// returns when the layout is gone.
		aq.id(R.id.progressLayout).gone();
	}
	public boolean valid(){
		boolean result = true;
		// Reads the import status flag, default "0", and checks it against "1"; if it does not
		// pass, the user is told to wait and false is returned.
		String type = Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_STATUS, "0");
		if("1".endsWith(type)){
			return result;
		}
		ToastUtil.showShortMsg(this, "后台正在更新本地数据库，请稍后操作！您也可以直接进入"+Constants.appName+"后在通讯录页面进行导入通讯录操作。");
		return false;
	}
	
	public String getUrlByAppName(){
		// Chooses a fixed address by Constants.appType; "0", "1" and "4" have their own, and any
		// other type returns the same address as "1".
		if ("0".equals(Constants.appType)) {
			return "http://203.0.113.10:38080/imapk/minaim.apk";
		}else if ("1".equals(Constants.appType)) {
			return "http://im.vendor.example/";
		}else if ("4".equals(Constants.appType)) {
			return "http://203.0.113.20:9000/app/index.html";
		}
			return "http://im.vendor.example/";
	}
	
	public void gcRam(){
		// AQuery's file cache is trimmed to 1,000,000 bytes only once it passes 2,000,000 bytes,
		// and its in-memory bitmap cache is then cleared.
		System.gc();
		long triggerSize = 2000000L;
		long targetSize = 1000000L;
		AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
		BitmapAjaxCallback.clearCache();
	}
	
	public String getUserLogoUrl(String userId) {
		// User and group logos use SERVER_URL2, while the big logo and public logo use
		// FILE_SERVER_URL, which is set only after saveUser or loadCacheUser.
		return Constants.SERVER_URL2+getString(R.string.headlogo_url)+userId+".jpg";
	}
	
	public String getUserBigLogoUrl(String userId) {
		return Constants.FILE_SERVER_URL+getString(R.string.headlogo_big_url)+userId+".jpg";
	}
	
	public String getPublicLogo(String publicId) {
		return Constants.FILE_SERVER_URL+getString(R.string.publiclogo_url)+publicId+".jpg";
	}
	
	public String getGroupLogo(String groupId) {
		return Constants.SERVER_URL2+getString(R.string.group_photo_url)+groupId+".jpg";
	}
	
	public void bindHeadLogo(ImageView view) {
		// Shows the logged-in user's logo, with logo_default until the image loads or if it fails.
		String url = getUserLogoUrl(BaseActivity.uservo.userId);
		ImageViewTool.getAsyncImageBg(url, view, R.drawable.logo_default, false);
	}
	
	public void bindHeadLogo(ImageView view, String userId) {
		String url = getUserLogoUrl(userId);
		ImageViewTool.getAsyncImageBg(url, view, R.drawable.logo_default, false);
	}
	
	/**
	 * Uses uservo.fileServerUrl and adds the slash itself; for example, base "F" and id "t1" give
	 * "F/together/t1/headImg/t1.jpg".
	 */
	public String getTogetherLogoUrl(String togetherId) {
		/** <togId>/headImg/<togId>.jpg */
		return BaseActivity.uservo.fileServerUrl+"/together/"+togetherId+"/headImg/"+togetherId+".jpg";
	}
	
	public String getPaperUrl(String togetherId) {
		return BaseActivity.uservo.fileServerUrl+"/together/"+togetherId+"/frontImg/"+togetherId+".jpg";
	}
	
	public String getQRCodeUrl(String togetherId) {
		return BaseActivity.uservo.fileServerUrl+"/together/"+togetherId+"/QRCode/"+togetherId+".jpg";
	}
	
	public String getShareImgUrl(String togetherId,String number) {
		// number is added after an underscore; for example, id "t1" and number "2" give
		// ".../together/t1/shareImg/t1_2.jpg".
		return BaseActivity.uservo.fileServerUrl+"/together/"+togetherId+"/shareImg/"+togetherId+"_"+number+".jpg";
	}
	
	public String getShareAudioUrl(String togetherId,String number) {
		return BaseActivity.uservo.fileServerUrl+"/together/"+togetherId+"/shareAudio/"+togetherId+"_"+number+".jpg";
	}
	
	/**
	 * Resets the shared locate flag, then shows the progress only while defaultShowDialog is still
	 * true.
	 */
	public void startGetLocation(){
		/* 定位开始 */
		Constants.locateFlag = 0;
		showOrHideProgress(defaultShowDialog, " 正在定位...");
		try {
			// With no client, the application is asked to create one and the field is read again
			// through resetMlocClient.
			if (mLocClient == null) {
				getTAApplication().initLocate();
				resetMlocClient();
			}
			// A running client is asked for a new fix, and a stopped one is started; any exception
			// is only logged.
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();			
			}
		} catch (Exception e) {
			Log.e("定位开始 mLocClient为null 重新初始定位", e.getMessage());
		}
	}
	
	public void stopGetLocation() {
		// Clears defaultShowDialog, so later startGetLocation calls on this activity no longer
		// show the progress layout.
		defaultShowDialog = false;
		showOrHideProgress(defaultShowDialog, " 正在获取数据...");
		try {
			if ((mLocClient != null) && mLocClient.isStarted())
				mLocClient.stop();
		} catch (Exception e) {
			Log.e("定位结束", e.getMessage());
		}
	}
	
	/**
	 * Set to false only by stopGetLocation; nothing in this class sets it back to true.
	 */
	public boolean defaultShowDialog = true;
	
	public Handler safeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 1 clicks the view whose id is in arg1, so other threads can trigger a click
			// on the main thread.
			if (msg.what == 1) {
				aq.id(msg.arg1).click();
			}
		};
	};
	
	protected void request(){
		// Only shows a toast when the session is offline or no user is logged in; it sends nothing
		// either way.
		if(!Constants.sessionManager.
				isConnect()){
			ToastUtil.showShortMsg(this, "网络连接失败");
		} else if( ValidUtil.isNullOrEmpty(BaseActivity.uservo.userId) ){
			ToastUtil.showShortMsg(this, "用户未登录");
		}
	}

	public void dealTask(final Map<String, Object> detailMap) {
		try {
			// msgContent is a JSON string whose "task" value is another JSON string; a missing key
			// throws and the catch below drops the message.
			Map<String, Object> oneMap = JsonUtil.json2Map(detailMap.get("msgContent").toString());
			final Map<String, Object> childMap = JsonUtil.json2Map(oneMap.get("task").toString());
			// Only voice tasks need a download thread; other content is stored at once with an
			// empty path.
			if (MessageType.TYPE_VOICE.equals(childMap.get("contentType").toString())) {
				new Thread() {
					public void run() {
						SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
						String dataString=s.format(new Date());
						String filePath = SDCardUtil.getVoiceDir() + "/";
						String strTempFile = "inquirer_";
						File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath+dataString+File.separator);
						String url = "";
						// Same marker handling as in dbHandler, but the base here is
						// FILE_SERVER_URL, and the stored value is the plain path or URL without
						// re-encoding.
						if (childMap.get("content").toString().contains(ChatUtil.privateKey)) {
							try {
								String vopath = Des3.decode(childMap.get("content").toString().replace(ChatUtil.privateKey, ""));
								url = Constants.FILE_SERVER_URL + vopath;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							url = Constants.FILE_SERVER_URL + childMap.get("content").toString();
						}
						try {
							File mRecAudioFile = File.createTempFile(strTempFile, ".amr",mRecAudioPath);
							String vpath = mRecAudioFile.getAbsolutePath();

							Log.e("下载语音地址："+url);
							File file = new HttpHelper().downloadFile(url, vpath);
							// A non-empty file stores its local path; an empty or failed download
							// stores the remote URL in the message.
							if (null!=file && file.length()>0) {
								Log.e("接收到的语音地址："+vpath);
								ChatDataVO vo = new ChatDataVO();
								vo = getTaskVO(detailMap,vpath);
								Constants.dbManager.addChat(vo);
							}else {
								Log.e("语音下载失败，保存下载url:"+url);
								ChatDataVO vo = new ChatDataVO();
								vo = getTaskVO(detailMap,url);
								Constants.dbManager.addChat(vo);							}
						} catch (Exception e) {
							Log.e("语音下载抛出异常，保存下载url:"+url);
							ChatDataVO vo = new ChatDataVO();
							vo = getTaskVO(detailMap,url);
							Constants.dbManager.addChat(vo);
							e.printStackTrace();
						}

					};
				}.start();
			}else {
				// For non-voice tasks getTaskVO takes the message from the task's content field,
				// so the empty path is not used.
				ChatDataVO vo = new ChatDataVO();
				vo = getTaskVO(detailMap,"");
				Constants.dbManager.addChat(vo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the same nested JSON as dealTask and fills a received, unread row; vPath is used as
	 * the message only for voice content.
	 */
	private ChatDataVO getTaskVO(Map<String, Object> map,String vPath){
		ChatDataVO vo = new ChatDataVO();
		Map<String, Object> oneMap = JsonUtil.json2Map(map.get("msgContent").toString());
		Map<String, Object> taskMap = JsonUtil.json2Map(oneMap.get("task").toString());
		try {
			Map<String, Object> contentMap = taskMap;
			vo.isComplete = "1";
			vo.cmdId = ""+map.get("msgId");
			vo.chatId = ""+map.get("chatId");
			vo.createTime = ""+map.get("sendTime");
			vo.isMyself = "0";
			vo.isRead = "0";
			vo.isSendOK = "0";
			vo.messageType = ""+map.get("msgType");
			vo.contentType = ""+contentMap.get("contentType");
			vo.other1 = ""+map.get("needReceipt");
			// A missing tip throws here; the catch keeps the fields already set and returns a
			// partly filled row.
			vo.other2 = oneMap.get("tip").toString();
			if (MessageType.TYPE_VOICE.equals(vo.contentType)) {
				vo.message = vPath;
			} else {
				vo.message = contentMap.get("content").toString();
			}
			vo.taskId = ""+contentMap.get("taskId");
			vo.userId = ""+map.get("senderId");
			vo.userName = ""+map.get("senderUserName");
			// A group message is stored under its group id; anything else under the sender's id.
			vo.targetId = validGroup(""+map.get("fromGroup"))?""+map.get("groupId"):""+map.get("senderId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}
	
	public boolean validGroup(String isGroupChat){
		boolean value = true;
		// Only "0" and "3" count as non-group, so any other value, including the "null" text from
		// a missing field, counts as a group.
		if ("0".equals(isGroupChat)||"3".equals(isGroupChat)) {
			value = false;
		}
		return value;
	}
	
	/**
	 * first show
	 * @return
	 */
	public boolean welcome(){
		// The flag defaults to true, so a fresh install always shows the welcome screen.
		boolean welcome = Constants.sharedProxy.getBoolean(ShareType.welcome, true);
		String welcomeVersion = Constants.sharedProxy.getString(ShareType.welcomeVersion,"");
		// Also true after an update, when the saved welcome version differs from the current
		// version name.
		return welcome || !welcomeVersion.equals(getVersion());
	}
	/**
	 * 显示认证页面并关闭当前页面
	 */
	public void nextActivity(){
		// Starts the screen by its action name and closes this one, so back does not return here.
		Intent intent = new Intent(ActivityNames.AuthActivity);
		startActivity(intent);
		finish();
	}
	
	public void exit(){
		// A second press within 2000 ms finishes the activity; for example, presses at 10000 and
		// 11500 ms exit, but a second press at 12500 ms only shows the toast again. Because
		// exitTime starts at 0, the first press always shows it.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再点一次返回将退出系统", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

}
