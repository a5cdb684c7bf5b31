/*
 * Keeps one static MINA socket session to a randomly chosen configured server and runs a
 * newline-delimited UTF-8 JSON protocol over it. initSession builds the connector once and
 * connects on a background thread. On success connected() sends a registration command. The
 * registration reply may insert compression and SSL filters and then starts a default or automatic
 * login. Each received message is parsed on its own new thread and routed by cmdId: system
 * messages, ping, registration, login and remote-login replies get special handling, and
 * everything else is stored in BootReceiver.data and broadcast. The session, the connecting flag
 * and the filters are static, so every instance and thread shares them.
 */
package com.do1.minaim.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.dqdp.android.common.JSONHelper;
import cn.com.do1.dqdp.android.common.ThreadPoolUtil;

import com.do1.minaim.R;
import com.do1.minaim.activity.common.AlarmService;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.server.NetHelper;
import com.do1.minaim.server.compression.CompressionFilter;
import com.do1.minaim.server.ssl.SslFilter;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 建立链接
 *
 */
@SuppressLint("NewApi")
public class SessionManager implements ClientHandler.Callback {
	/**
	 * Shared by all instances. It is null before the first connect and after disconnected() closes
	 * it; the connect thread replaces it on success.
	 */
	private static IoSession session = null;
	/**
	 * Created by the constructor and stays null if building the SSL context throws. It is only
	 * added to the chain when a registration reply carries useSsl.
	 */
	static SslFilter sslFilter = null;
	static CompressionFilter compressionFilter = new CompressionFilter();
	public static boolean regSuccess = false;

	/**
	 * When both the mobile and the password are non-empty after registration, doDefaultLogin is
	 * used instead of doAutoLogin. logout() sets both to null.
	 */
	public static String defaultUserMobile = "", defaultUserPwd = "", appId;
	public static boolean canRelogin = true;// 是否允许手机端断流之后自动登录,登出之后不允许登录

	public interface connectStatus {
		public void getStatus(int status);
	}

	/**
	 * Set by initSession and cleared by the connect thread's finally block, or by handler message
	 * 99 after 30 s. While it is true, send() ignores new requests and waits for in-flight ones.
	 */
	public static boolean connecting = false;
	/**
	 * Reset to 0 when a connection starts and set to the current time in milliseconds on every
	 * received message.
	 */
	public long lastPingTime = 0;
	
	private String CMD = "cmd";
	private String CODE = "code";
	private String CMD_ID = "cmdId";
	private String CMD_TYPE = "cmdType";
	private String CMD_SYS_ID = "uuid";
	private String DEVICETOKEN = "deviceToken";
	private String DEVICETYPE = "deviceType";
	private String BROADCASTNAME = "broadcastName";
	private SocketAddress soketAddress = null;

	SocketConnector connector = null;

	public Context context;

	/**
	 * The SSL filter is built in client mode. A failure is only logged, so the connection still
	 * works without SSL.
	 */
	public SessionManager(Context context) {
		this.context = context;
		try {
			SSLContext sslContext = SSLContextGenerator.getSslContext1(context);
			sslFilter = new SslFilter(sslContext);
			sslFilter.setUseClientMode(true);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	/**
	 * Returns null whenever it has to start a reconnect. The connect is asynchronous, so a caller
	 * has to ask again later to get the new session.
	 */
	public IoSession getSession() {
		IoSession s = null;
		if (session != null && session.isConnected()) {
			s = session;
		} else {
			initSession("SESSION的状态为空或已关闭，决定重连");
		}
		return s;
	}

	public boolean isConnect() {
		return NetHelper.IsHaveInternet(context)
				&& session != null && session.isConnected();
	}

	public boolean isConnectForNotifire() {
		return NetHelper.IsHaveInternet(context)
				&& session != null && session.isConnected();
	}

	@Override
	public synchronized void initSession(String reson) {

		Log.e("minaim", reson);
		if (!connecting) {
			Log.e("ssl",  "开始准备与服务器进行连接");
			connecting = true;
			disconnected("初始化连接");
			lastPingTime = 0;
			// The connector is built once and reused until clearConnection() disposes it and sets
			// it to null.
			if (connector == null) {
				connector = new NioSocketConnector();
				TextLineCodecFactory lineCodec = new TextLineCodecFactory(Charset.forName("UTF-8"));
				// A line limit of 5 * 1024 * 1024 = 5,242,880 applies in both directions, so large
				// JSON messages fit on one line.
				lineCodec.setDecoderMaxLineLength(5 * 1024 * 1024);
				lineCodec.setEncoderMaxLineLength(5 * 1024 * 1024);
				connector.setConnectTimeoutMillis(60 * 1000);
				// MINA counts this write timeout in seconds. The reader-idle time on the next line
				// is 320 seconds without incoming data.
				connector.getSessionConfig().setWriteTimeout(5);
				connector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, 320);
				IoFilter filter = new ProtocolCodecFilter(lineCodec);
				// The codec's name "vestigge" is the anchor that the compression and SSL filters
				// are later inserted before.
				connector.getFilterChain().addLast("vestigge", filter);
				ClientHandler ch = new ClientHandler(this);
				connector.setHandler(ch);
			}

			new Thread() {
				@Override
				public void run() {
					try {
						Random random = new Random();
						// IP, PORT and ServerList are read with the same index, so they must be
						// parallel lists. With three servers the index is 0 to 2. An empty list
						// makes nextInt throw; the exception is caught and the finally block
						// clears connecting.
						int index = random.nextInt(Constants.IP.size());
						Log.i("连接地址：" + Constants.IP.get(index) + String.valueOf(Constants.PORT.get(index)));
						soketAddress = new InetSocketAddress(Constants.IP.get(index), Constants.PORT.get(index));
						Constants.SERVER_URL = Constants.ServerList.get(index);
						// If clearConnection disposed the connector in the meantime, the thread
						// gives up; the finally block still clears connecting.
						if (connector.isDisposed() || connector.isDisposing()) {
							return;
						}
						ConnectFuture connectFuture = connector.connect(soketAddress);
						// Blocks only this background thread, for at most the 60-second connect
						// timeout.
						connectFuture.join();
						connecting = false;
						if (!connectFuture.isConnected()) {
							Log.e("================服务器连接失败===============");
							// Disposing the connector here makes the next initSession build a
							// fresh one. Message 1 broadcasts the index status change.
							clearConnection();
							handlerUI.sendEmptyMessage(1);
							connectFuture.getException().printStackTrace();
						} else {
							session = connectFuture.getSession();
							Log.e("已经取得了会话");
							connected();
						}
					} catch (Exception e) {
						Log.e(e.getMessage(), e);
					} finally {
						Log.e("执行完与服务器连接操作");
						connecting = false;
					}
				}
			}.start();
			// After 30 s connecting is forced to false, even if join is still blocked, so a later
			// initSession is not locked out.
			handlerUI.sendEmptyMessageDelayed(99, 30000);

		}

	}

	@Override
	public void clearConnection() {

		if (connector != null) {
			if (connector.getFilterChain() != null)
				connector.getFilterChain().clear();

			connector.dispose();
			connector = null;
		}

	}

	/**
	 * The version name is read from the package once and cached in Constants.version. Registration
	 * uses the fixed request id 999999118, which messageReceived recognises as the registration
	 * reply.
	 */
	@Override
	public void connected() throws PackageManager.NameNotFoundException {

		// 1、发送注册信息进行注册
		Map<String, Object> map = new HashMap<String, Object>();
		if (Constants.version == null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			Constants.version = pi.versionName;
		}

		map.put("version", Constants.version);
		// 加入压缩标志助手，手机端是否需要压缩
		map.put("useCompression", true);
		Log.e("请求注册");
		send(ReceiviType.REG, 999999118, null, map);

	}

	@Override
	public void loggedIn() {

	}

	@Override
	public void loggedOut() {

	}

	@Override
	public void disconnected(String reason) {
		Log.e("============session断开============" + reason);

		if (session != null) {
			try {
				// close(false) lets pending writes flush before closing. The field is only set to
				// null if close does not throw.
				session.close(false);
				session = null;
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		}
	}

	@Override
	public void error(String message) {

	}

	@Override
	public void messageReceived(final String message) {

		lastPingTime = new Date().getTime();

		new Thread() {

			@Override
			public void run() {

				try {
					// Any parse or missing-key exception ends handling of this message and is only
					// printed.
					JSONObject obj = new JSONObject(message);
					int cmdid = obj.optInt(CMD_ID, -1);
					// A message without a cmdId is stored under a fresh UUID, and receivers look
					// it up by the uuid extra on the broadcast.
					if (cmdid == -1) {// 若为系统消息
						String uuid = UUID.randomUUID().toString();
						BootReceiver.sysdata.put(uuid, message);
						String cmdtype = obj.getString(CMD_TYPE);
						System.out.println("SessionManager----type-----" + cmdtype);
						sendSysBroacast(uuid, cmdtype);
					} else {
						// A false result means a reconnect was started, so the message is dropped.
						if (checkServerReLocation(obj)) {

							String mobile = "";
							if ("5".equals(Constants.appType)) {
								mobile = Constants.sharedProxy
										.getString(ShareType.nmxxtMobile, "");
							} else {
								mobile = Constants.sharedProxy
										.getString(ShareType.mobile, "");
							}

							if (ReceiviType.PING.equals(obj
									.getString(CMD_TYPE))) {
								Constants.sessionManager.lastPingTime = new Date()
										.getTime();
								// Code 2 on a ping starts a reconnect.
								if (obj.getInt(CODE) == 2) {
									initSession("服务器已无会话，决定重连");
								}
							} else if (obj.getInt(CMD_ID) == 9999999) {
								String isLoginOrLoginOut = obj.getString(CMD_TYPE);
								// A MOBILE_LOGIN cmdType exits the app through message 2. Any
								// other type under id 9999999 broadcasts the index status through
								// message 0.
								if (ReceiviType.MOBILE_LOGIN.equals(isLoginOrLoginOut)){
									handlerUI.sendEmptyMessage(2);
								}else{
									handlerUI.sendEmptyMessage(0);
								}
							}else if (obj.getInt(CMD_ID) == 999999118) {
								if (obj.getInt(CODE) == 0) {
									// Clearing the flag after a successful registration lets a
									// later code 13 reply notify the user again.
									if (Constants.sharedProxy.getBoolean("versionNotifyed", false)) {
										Constants.sharedProxy.remove("versionNotifyed");
										Constants.sharedProxy.commit();
									}
									if (obj.optBoolean("useCompression", false)
											&& session.getFilterChain()
 										.contains("compress") == false) {
										// Added before the codec, so the compression filter sits
										// nearer the network than the text codec.
										session.getFilterChain().addBefore("vestigge", "compress", compressionFilter);
									}


									if (obj.optBoolean("useSsl", false)
											&& session.getFilterChain()
 										.contains("sslFilter") == false) {
										// SSL is inserted before compress when compression was
										// requested, otherwise before the codec. With both enabled
										// the chain from the network side is sslFilter, compress,
										// vestigge.
										session.getFilterChain().addBefore(obj.optBoolean("useCompression") ? "compress" : "vestigge", "sslFilter", sslFilter);
									}

									regSuccess = true;
									Log.e("Reg之后进行重连：canRelogin：" + canRelogin
											+ ",mobile:" + mobile);
									// Default credentials take priority. Otherwise a login from
									// the cached mobile is sent only if canRelogin is still true.
									if (!AssertUtil.isEmpty(defaultUserMobile)
											&& !AssertUtil
													.isEmpty(defaultUserPwd)) {
										doDefaultLogin();
									} else if (canRelogin
											&& !"".equals(mobile)) {
										doAutoLogin();
									} else {
										Log.e(String
												.format("不符合自动重连条件:%s,%s",
														defaultUserMobile,
														AssertUtil.isEmpty(defaultUserPwd) ? "" : "******"));
									}
								} else {
									regSuccess = false;
								}

								// Code 13 notifies the user and exits the app only once, until a
								// successful registration clears the flag.
								if (obj.getInt(CODE) == 13) { // 手机端应用需要升级
									if (!Constants.sharedProxy.getBoolean("versionNotifyed", false)) {
										Constants.sharedProxy.putBoolean("versionNotifyed", true);
										Constants.sharedProxy.commit();
										Constants.notifier.notify(true, context.getString(R.string.tip_version_too_old));
										Constants.getAppManager().AppExit(context, false, false);
									}

								}
							} else if (obj.getInt(CMD_ID) == 999999119) {
								// A successful login reply restarts the alarm and saves the user.
								// It also turns on server logging when the string form of
								// data.needServerLogs contains this device's id. A failed login
								// reply is forwarded as a system broadcast instead.
								if (obj.getInt(CODE) == 0) {
									AlarmService alarmService = new AlarmService();
									if (AlarmService.alarms != null) {
										alarmService.cancel();
									}

									alarmService.runAlarm(context);
									saveUser(mDataParserBase.parseData(message));
									Object ob = JSONHelper.getValueByPath(
											"data.needServerLogs", obj);

									if (null != ob
											&& ob.toString().contains(
													Constants.deviceId)) {
										Log.needServersYN = true;
									} else {
										Log.needServersYN = false;
									}

								} else {
									String uuid = UUID.randomUUID().toString();
									BootReceiver.sysdata.put(uuid, message);
									String cmdtype = obj.getString(CMD_TYPE);
									sendSysBroacast(uuid, cmdtype);
								}
							} else {// 若为业务消息
								// Business replies are stored by cmdId. They go to
								// BroadcastManager only while the app is in the foreground, but
								// the broadcast named in the message is always sent. A missing
								// broadcastName throws, and the outer catch ends handling.
								BootReceiver.data.put(obj.getInt(CMD_ID),
										message);
								String cmdtype = obj.getString(CMD_TYPE);
								if (!Constants.mAppManager
										.isApplicationBroughtToBackground(context)) {
									BroadcastManager.processCmd(cmdtype, message);
								}
								String flag = obj.getString(BROADCASTNAME);
								sendBroacast(obj.getInt(CMD_ID), cmdtype, flag);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the SessionManager. Codes 0 and 1 broadcast the index status, 99 clears connecting and 2
	 * exits the app.
	 */
	public Handler handlerUI = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sendBroacast(-1, "", appId + "_" + BroadcastType.Index);// 通知在转菊花
				break;
			case 1:
				sendBroacast(-1, "", appId + "_" + BroadcastType.Index);// 现在发出来改状态
				break;
			case 99:// 自动重连超时
				connecting = false;
				break;
			case 2:
				Constants.mAppManager.AppExit(context,true,true);
				break;
				default:
					break;
			}
		};
	};

	/**
	 * 返回值：true验证通过; false验证没通过;
	 */
	public boolean checkServerReLocation(JSONObject obj) {

		// If the message carries a non-empty eimServerList, the stored servers are replaced by it.
		// For entries "x" and "y" the joined string is "x;y", and it is persisted only when it
		// contains "|". The current SERVER_URL is checked with a substring match on the joined
		// string.
		JSONArray array = obj.optJSONArray("eimServerList");
		if (array != null && array.length() > 0) {

			String urls = "";// 记录这次服务器列表
			Constants.clearServer();
			for (int i = 0; i < array.length(); i++) {
				String url = array.optString(i, "");
				urls += (urls.isEmpty() ? "" : ";") + url;
				Constants.addServer(url);
			}
			if (urls.contains("|")) {
				// 服务器地址保存到文件中
				Constants.sharedProxy.putString("eimServerList", urls);
				Constants.sharedProxy.commit();
			}

			if (!urls.contains(Constants.SERVER_URL)) {// 原来的服务器不存在
				// 重连
				initSession("服务器地址已经改变，决定重新建立连接");
				return false;
			} else if (obj.optBoolean("changeServer", false)) {
				// 重连
				initSession("服务器要求更换服务器重新连接，决定重新建立连接");
				return false;
			}
		}
		return true;
	}

	/**
	 * 执行默认自动登录
	 */
	public void doDefaultLogin() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("mobile", defaultUserMobile);
		String cmd;
		if ("5".equals(Constants.appType)) {
			dataMap.put("pwd", BaseActivity.get3DesPWD(Constants.sharedProxy.getString(ShareType.des3pwd, "")));
			cmd = ReceiviType.NMXXT_MOBILE_PWD_LOGIN_CMD;
			Log.e("内蒙LOGIN_CMD：" + dataMap.get("mobile"));
		} else {
			// A 32-character password is sent as it is. Any other length is hashed with MD5 first.
			// For app type 5 the stored 3DES password is used instead of defaultUserPwd.
			dataMap.put("pwd", defaultUserPwd.length() == 32 ? defaultUserPwd
					 : BaseActivity.getMd5PWD(defaultUserPwd));
			dataMap.put("orgId", AssertUtil.isEmpty(Constants.orgId) ? Constants.sharedProxy.getString("login_orgId", "") : Constants.orgId);
			cmd = ReceiviType.MOBILE_PWD_LOGIN_CMD;
		}
		// Request id 999999119 routes the reply to the login branch of messageReceived. The flag
		// still gets the appId prefix in send().
		send(cmd, 999999119, "i dont need broadcast", dataMap);
	}

	/**
	 * 执行自动登录
	 */
	public void doAutoLogin() {
		// When there is no user in memory or its userId is empty, the cached user is loaded first.
		if (BaseActivity.uservo == null || BaseActivity.uservo.userId == null || "".equals(BaseActivity.uservo.userId)) {// 登录信息失败
			loadCacheUser();
		}

		String cmd = ReceiviType.MOBILE_LOGIN;
		String callBackFlag = BroadcastType.Relogin;
		String mobile = Constants.sharedProxy.getString(ShareType.mobile, "");
		String userId = Constants.sharedProxy.getString(ShareType.userId, "");

		if ("5".equals(Constants.appType)) {
			String userType = Constants.sharedProxy.getString(
					ShareType.userType, "");
			cmd = ReceiviType.NMXXT_RELOGIN;
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("mobile", Constants.sharedProxy.getString(
					ShareType.nmxxtMobile, ""));
			dataMap.put("pwd", BaseActivity.get3DesPWD(Constants.sharedProxy
					.getString(ShareType.des3pwd, "")));
			dataMap.put("userId", userId);
			dataMap.put("userType", userType);
			Log.e("内蒙relogin：" + dataMap.get("mobile"));
			send(cmd, 999999119, callBackFlag, dataMap);
		} else {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("mobile", mobile);
			dataMap.put("randKey", "");
			dataMap.put("orgId", AssertUtil.isEmpty(Constants.orgId) ? Constants.sharedProxy.getString("login_orgId", "") : Constants.orgId);
			// The relogin sends an empty randKey and takes orgId from Constants, or from the saved
			// login_orgId when Constants.orgId is empty.
			send(cmd, 999999119, callBackFlag, dataMap);
		}
	}

	public DataParser<String> mDataParserBase = new DataParser<String>() {

		@Override
		public ResultObject parseData(String message) {
			return DefaultDataParser.getInstance().parseData(message);
		}
	};

	public void sendBroacast(int pid, String cmd, String flag) {
		Intent push = new Intent();
		push.setAction(flag);
		push.putExtra("requestId", pid);
		push.putExtra(CMD_TYPE, cmd);
		context.sendBroadcast(push);
	}

	public void sendSysBroacast(String uuid, String cmdType) {
		Intent push = new Intent();

		String actions = "";
		actions = getAction(cmdType);
		// The action is appId + "_" + Chat or System, as chosen by getAction.
		push.setAction(appId + "_" + actions);
		push.putExtra(CMD_SYS_ID, uuid);
		push.putExtra(CMD_TYPE, cmdType);
		context.sendBroadcast(push);
	}

	/**
	 * 获取guangbogflag
	 */
	public String getAction(String cmdType) {
		String action = "";
		if (ReceiviType.TEXTMSG.equals(cmdType)) {// 聊天信息
			action = BroadcastType.Chat;
		} else if (ReceiviType.KICKOUT.equals(cmdType)) {// 人员被挤出
			action = BroadcastType.System;
		} else { // 系统消息
			action = BroadcastType.System;
		}

		return action;
	}

	/**
	 * 存储登录信息
	 */
	public void saveUser(ResultObject obj) {
		BaseActivity.saveUser(obj);
	}

	/**
	 * 加载登录的用户
	 */
	public void loadCacheUser() {
		BaseActivity.loadCacheUser();
	}

	public void send(String cmd, long requestId, String flag,
			Map<String, Object> dataMap) {
		// Nothing is sent, and no error is reported, when a connect is in progress, the command is
		// empty or there is no network.
		if (connecting) {
		} else if (cmd == null || "".equals(cmd)) {

		} else if (!NetHelper.IsHaveInternet(context)) {
			android.util.Log.e("minaim", "===========网络连接失败==========");
		} else {
			Map<String, Object> headMap = new HashMap<String, Object>();
			headMap.put(CMD, cmd);
			headMap.put(CMD_ID, requestId);
			// The device id comes from memory, then from shared preferences, and otherwise is a
			// new UUID that is saved for later runs.
			if (AssertUtil.isEmpty(Constants.deviceId)) {

				Constants.deviceId = Constants.sharedProxy.getString(
						ShareType.DEVICEID, "");
				if (AssertUtil.isEmpty(Constants.deviceId)) {
					Constants.deviceId = UUID.randomUUID().toString();
					Constants.sharedProxy.putString(ShareType.DEVICEID,
							Constants.deviceId);
					Constants.sharedProxy.commit();
				}
			}
			headMap.put(DEVICETOKEN, Constants.deviceId);
			headMap.put(DEVICETYPE, "0");
			headMap.put("appId", Constants.appId);// 是否传入appid，标记手机端
			if (flag != null) {
				headMap.put(BROADCASTNAME, appId + "_" + flag);
			}
			String datastr = "";
			if (dataMap != null) {
				datastr = getJsonStr(dataMap);
				// The placeholder 1001 is swapped by text replacement for the serialized data map.
				// For example {"cmd":"X","data":1001} becomes {"cmd":"X","data":{"mobile":"..."}}.
				headMap.put("data", 1001);
			}
			final String requestKey = getJsonStr(headMap)
					.replace("\"data\":1001", "\"data\":" + datastr);
			
			if(connecting){
				// Polls every 5 ms until the connect thread or handler message 99 clears the flag.
				while(connecting){
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (session == null || !session.isConnected()) {
				// Starts a reconnect and then waits one second. If no session exists when the
				// pooled task runs, the request is not sent.
				initSession("SESSION的状态为空或已关闭，决定重连");
				android.util.Log.e("minaim", "session为空，正在进行连接...");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			ThreadPoolUtil.execute(new Runnable() {

				@Override
				public void run() {
					try {
						if (session == null) {
						} else {
							WriteFuture writeFuture = session.write(requestKey);
							// Blocks the pool thread until the write finishes. A failed write is
							// only logged and not retried.
							writeFuture.awaitUninterruptibly();
							android.util.Log.e("minaim", "writeFuture.isWritten():>>>>>>>" + writeFuture.isWritten());
							if(!writeFuture.isWritten()){
								android.util.Log.e("minaim", "writeFuture.isWritten():>>>>>>>>>>>>" + writeFuture.isWritten());
								//什么也不用做，数据没发送出去，下次
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		}

	}

	/**
	 * 封装成jsonString
	 */
	public String getJsonStr(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * 退出登录
	 */
	public void logout(Activity activity) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Needs BaseActivity.uservo to be non-null. The logout command is queued before the
		// credentials and login keys are cleared, and then the app exits through the application
		// object cast to Constants.
		paramMap.put("userId", BaseActivity.uservo.userId);
		send(ReceiviType.LOGIN_OUT, BaseActivity.getCmdId(), BroadcastType.personItem,paramMap);
		defaultUserMobile = null;
		defaultUserPwd = null;
		Constants.sharedProxy.putString("beforeUser", BaseActivity.uservo.mobile);
		Constants.sharedProxy.putString("login_orgId", "");
		Constants.sharedProxy.remove(ShareType.lastStatus);
		Constants.sharedProxy.remove(ShareType.isLogin);
		Constants.sharedProxy.commit();
		//进行关闭
		((Constants)activity.getApplication()).exitApp(true,true);
	}
}
