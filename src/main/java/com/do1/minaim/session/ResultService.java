/*
 * Routes server results and pushed chat events to the right open screen, the local database and
 * the notification bar. Most public methods take a ResultObject and either forward it to an open
 * activity's response method or, for incoming chat messages, build a ChatDataVO, store it, mark it
 * arrived and pass a summary map to the handler. The handler runs on the looper of the thread that
 * created this instance. Its what codes pick the work: 0 confirms a sent message, 1 shows a
 * message in the open chat, 2 and 3 update the conversation list and alert, 4 exits to background,
 * and 6 marks a message read. Messages that arrive incomplete wait in cmdPO under a fresh command
 * id until msgInfoResult receives their full content.
 */
package com.do1.minaim.session;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.chat.ChatSetActivity;
import com.do1.minaim.activity.chat.SayToChooseActivity;
import com.do1.minaim.activity.chat.SendOtherActivity;
import com.do1.minaim.activity.chat.voice.RecoderVoice;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.contact.ChooseContactActivity;
import com.do1.minaim.activity.contact.ContactActivity;
import com.do1.minaim.activity.contact.ContactDetailActivity;
import com.do1.minaim.activity.contact.ContactGroupActivity;
import com.do1.minaim.activity.contact.Wechat;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.activity.index.LogoUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ExitBaseManager;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.BaseResponse;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.MapUtil;
import com.do1.minaim.parent.util.MsgChangeUtil;
import com.do1.minaim.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 消息处理类
public class ResultService {
	/**
	 * Shared instance, set by the first getInstance call and reused by every later one.
	 */
	public static ResultService service;
	/**
	 * Incomplete incoming messages, keyed by the command id that getMsgInfo sent with its MSG_INFO
	 * request; msgInfoResult removes an entry when the detail reply for that id arrives.
	 */
	public static Map<Integer, ChatDataVO> cmdPO = new ConcurrentHashMap<Integer, ChatDataVO>();
	/**
	 * Time in milliseconds of the last alert that sendNotifier let through; zero means none yet. A
	 * call less than 1500 ms after it returns without alerting.
	 */
	private static long msgTime = 0;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that builds this
	 * instance; messages posted from any thread are handled there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Send confirmation from chatMethod: arg1 carries the request id and obj carries the
			// result data map. The local row is marked sent with the server's msgId and sendTime,
			// and the chat screen is refreshed only when it is the top activity.
			case 0:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Appending "" turns a missing key into the text "null" instead of throwing; the
				// same pattern is used for most map reads in this class.
				String msgId = map.get("msgId") + "";
				String sendTime = map.get("sendTime") + "";
				Constants.dbManager.updateChatIsSendOk(BaseActivity.uservo.userId, msg.arg1 + "", msgId, sendTime);
				if (Constants.getAppManager().getLastActivity() instanceof Chat2Activity) {
					Chat2Activity activity = Constants.mAppManager.getActivity(Chat2Activity.class);
					if (activity != null) {
						// The lookup runs after the update, so the row handed to updateChatUi
						// already carries the new msgId and sendTime.
						ChatDataVO chat = Constants.dbManager.findChatByCmdIdOrMsgId(msgId);
						activity.updateChatUi(true, chat, msg.arg1);
					}
				}
				break;
			// Posted by obtainMsg only when the user is viewing this conversation with the screen
			// unlocked; the VO is rebuilt from the keys that obtainMsg copied into the map.
			case 1: // 处于聊天页面
				Map<String, Object> map1 = (Map<String, Object>) msg.obj;
				map1.remove(MapUtil.RINGING);
				ChatDataVO vo = new ChatDataVO();
				vo.message = map1.get(MapUtil.MAP_CONTENT) + "";
				vo.createTime = map1.get(MapUtil.MAP_DATE) + "";
				Log.d(vo.createTime + "======================" + vo.message);
				vo.userName = map1.get(MapUtil.MAP_NAME) + "";
				vo.userId = map1.get(MapUtil.MAP_TARGET_ID) + "";
				vo.messageType = map1.get("msgType") + "";
				vo.other1 = map1.get("needReceipt") + "";
				vo.other2 = map1.get("other2") + "";
				vo.isRead = "0";
				vo.isRead = "0";
				vo.isMyself = "0";
				vo.cmdId = map1.get("cmdId") + "";
				// obtainMsg adds contentType and taskId for task messages, so these keys are
				// present here; contentType is read with toString and would throw if it were
				// absent.
				if (MessageType.TYPE_TASK.equals(vo.messageType)) {
					vo.contentType = map1.get("contentType").toString();
					vo.taskId = map1.get("taskId") + "";
				}
				// With voice auto-play on, the message is cached as already read because it is
				// about to be played or queued.
				if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))) {
					vo.isRead = "1";
				}
				Chat2Activity activity = Constants.mAppManager.getActivity(Chat2Activity.class);
				if (activity != null) {
					// setCache returns the row view it added, and the voice icon is looked up in
					// that view below.
					View v = activity.setCache(vo, 1);
					activity.updateTitle(map1.get("groupName") + "");
					// A voice message plays at once only when the recorder is neither playing nor
					// recording; otherwise it is queued in ChatUtil.unPlayList.
					if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))
							&& MessageType.TYPE_VOICE.equals(vo.messageType)) {
						if (!RecoderVoice.isPlaying() && !RecoderVoice.isRecording) {
							// Any failure while finding the icon or starting playback is
							// swallowed, so the database row is left unread.
							try {
								ImageView imageViewVoice = (ImageView) v.findViewById(R.id.inquirer_send_voice);
								imageViewVoice.setTag(false);
								RecoderVoice.playMusic(vo, vo.message, imageViewVoice);
								ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
								if (cdvo != null) {
									Constants.dbManager.updateIsReadImp(cdvo.targetId, cdvo.cmdId);
								}
							} catch (Exception e) {
							}
						} else {
							ChatUtil.unPlayList.add(vo);
						}
					} else {
						ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
						// A message that is not auto-played is marked read in the database unless
						// its other1 (the needReceipt value) is "1"; those stay unread.
						if (cdvo != null && !"1".equals(cdvo.other1)) {
							Constants.dbManager.updateIsReadImp(cdvo.targetId, cdvo.cmdId);
						}
					}
				}
				break;
			// Posted for a message whose conversation is not on screen. needReceipt and RINGING
			// are taken out before the map reaches the cache, and needReceipt is read with
			// toString, so the poster must include it; obtainMsg and chatInbackMethod always do.
			case 2:
				Map<String, Object> map2 = (Map<String, Object>) msg.obj;
				String needReceipt = map2.get("needReceipt").toString();
				map2.remove("needReceipt");
				Object ring = map2.remove(MapUtil.RINGING);
				// An existing conversation row for the current user and this target is updated,
				// otherwise a new row is added.
				if (Constants.dbManager.hasChat(BaseActivity.uservo.userId, map2.get(MapUtil.MAP_TARGET_ID) + "")) {
					Constants.dbManager.updateCache(map2, "1".equals(map2.get(MapUtil.MAP_ISGROUP) + ""));
				} else {
					Constants.dbManager.addCacheMap(map2);
				}
				// A missing RINGING flag counts as true, so only an explicit false suppresses the
				// alert.
				if (ring == null || (Boolean) ring == true) {
					String targetId = map2.get(MapUtil.MAP_TARGET_ID) + "";
					// TIPJSON content is a JSON string, so the alert shows its msgContent field
					// instead of the raw JSON.
					if (MessageType.TYPE_TIPJSON.equals(map2.get(MapUtil.MAP_MESSAGE_TYPE) + "")) {
						map2.put(MapUtil.MAP_CONTENT,
								JsonUtil.json2Map(map2.get(MapUtil.MAP_CONTENT).toString()).get("msgContent"));
					}
					// Card content is parsed only when it contains both braces, and the alert then
					// shows its title.
					if (MessageType.TYPE_CARD.equals(map2.get(MapUtil.MAP_MESSAGE_TYPE) + "")
							&& map2.get(MapUtil.MAP_CONTENT).toString().contains("{")
							&& map2.get(MapUtil.MAP_CONTENT).toString().contains("}")) {
						map2.put(MapUtil.MAP_CONTENT,
								JsonUtil.json2Map(map2.get(MapUtil.MAP_CONTENT).toString()).get("title"));
					}
					sendNotifier(targetId, map2.get(MapUtil.MAP_NAME) + "", map2.get(MapUtil.MAP_CONTENT) + "",
							map2.get(MapUtil.MAP_MESSAGE_TYPE) + "", needReceipt);
				}
				// 自动播放语音消息
				if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))) {
					AutoPlayVoice(map2);
				}
				break;
			// Same as case 2 except card content is not reduced to its title, and it also posts an
			// empty message with what 5 before auto-play.
			case 3:
				Map<String, Object> map3 = (Map<String, Object>) msg.obj;
				String needReceipt2 = map3.get("needReceipt").toString();
				map3.remove("needReceipt");
				Object ring2 = map3.remove(MapUtil.RINGING);
				if (Constants.dbManager.hasChat(BaseActivity.uservo.userId, map3.get(MapUtil.MAP_TARGET_ID) + "")) {
					Constants.dbManager.updateCache(map3, "1".equals(map3.get(MapUtil.MAP_ISGROUP) + ""));
				} else {
					Constants.dbManager.addCacheMap(map3);
				}
				if (ring2 == null || (Boolean) ring2 == true) {
					String cid = map3.get(MapUtil.MAP_TARGET_ID) + "";
					if (MessageType.TYPE_TIPJSON.equals(map3.get(MapUtil.MAP_MESSAGE_TYPE) + "")) {
						map3.put(MapUtil.MAP_CONTENT,
								JsonUtil.json2Map(map3.get(MapUtil.MAP_CONTENT).toString()).get("msgContent"));
					}
					sendNotifier(cid, map3.get(MapUtil.MAP_NAME) + "", map3.get(MapUtil.MAP_CONTENT) + "",
							map3.get(MapUtil.MAP_MESSAGE_TYPE) + "", needReceipt2);
				}
				handler.sendEmptyMessage(5);
				if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))) {
					AutoPlayVoice(map3);
				}
				break;
			// Posted by sysDisconnect: arg1 equal to 1 becomes the boolean flag and arg2 is the
			// result code; with no app manager or no top activity nothing happens.
			case 4:
				if (Constants.getAppManager() == null || Constants.getAppManager().getLastActivity() == null) {
					return;
				}
				((BaseActivity) Constants.getAppManager().getLastActivity()).exitAppToBackground(1 == msg.arg1,
						msg.arg2);
				break;
			// Posted by sysMsgRead with the msgId as obj; the read state is updated for the
			// current user.
			case 6: // 未读数更改成功
				Constants.dbManager.updateIsReadImp(BaseActivity.uservo.userId, msg.obj + "");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static ResultService getInstance() {
		if (service == null) {
			service = new ResultService();
		}
		return service;
	}

	/**
	 * 判断当前手机是否在锁屏状态下
	 * 
	 * @param context
	 * @return
	 */
	public boolean isLockScreen(Context context) {
		// inKeyguardRestrictedInputMode reports true while the keyguard is showing; obtainMsg uses
		// this result to keep messages unread while the phone is locked.
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		boolean flag = false;
		if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
			Log.e("========锁屏状态=====");
			flag = true;
		}
		return flag;
	}

	/**
	 * Used by handler cases 2 and 3 when auto-play is on, for a conversation not on screen. Only
	 * content containing ".amr" is treated as voice. A throwaway voice row is inflated from the
	 * top activity so that playMusic has an ImageView to animate.
	 */
	private void AutoPlayVoice(Map<String, Object> map2) {
		if (map2.get(MapUtil.MAP_CONTENT) != null && map2.get(MapUtil.MAP_CONTENT).toString().contains(".amr")) {
			ChatDataVO vo = new ChatDataVO();
			vo.message = map2.get(MapUtil.MAP_CONTENT) + "";
			vo.createTime = map2.get(MapUtil.MAP_DATE) + "";
			vo.userName = map2.get(MapUtil.MAP_NAME) + "";
			vo.userId = map2.get(MapUtil.MAP_TARGET_ID) + "";
			vo.messageType = MessageType.TYPE_VOICE;
			vo.other1 = map2.get("needReceipt") + "";
			vo.isRead = "0";
			// A top activity is needed because the LayoutInflater is taken from it.
			if (Constants.mAppManager.getLastActivity() != null && ("0".equals(vo.isRead))
					&& (MessageType.TYPE_VOICE.equals(vo.messageType))) {
				try {
					LayoutInflater inflater = (LayoutInflater) Constants.mAppManager.getLastActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.chatting_item_msg_voice_left, null);
					ImageView imageViewVoice = (ImageView) view.findViewById(R.id.inquirer_send_voice);
					imageViewVoice.setTag(false);
					// Playback starts only when the recorder is idle; otherwise the VO joins
					// ChatUtil.unPlayList, as in handler case 1.
					if (!RecoderVoice.isPlaying() && !RecoderVoice.isRecording) {
						RecoderVoice.playMusic(vo, vo.message, imageViewVoice);
						ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
						if (cdvo != null) {
							Constants.dbManager.updateIsReadImp(cdvo.targetId, cdvo.cmdId);
						}
					} else {
						ChatUtil.unPlayList.add(vo);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 处理登录
	 */
	public void loginMethod(final Context context, final int requestId, final ResultObject result) {
		// The toast is posted to the handler so it runs on the handler's thread, and it is shown
		// only when the description is non-empty.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!ValidUtil.isNullOrEmpty(result.getDesc()))
					ToastUtil.showShortMsg(context, result.getDesc());
			}
		});
	}

	/**
	 * 处理登录
	 */
	public void proLogin(Context context, int requestId, ResultObject result) {
		// Looks up a response registered under a fixed class-name string; if nothing is
		// registered, the result is dropped.
		BaseResponse res = Constants.getAppManager()
				.getResponse("cn.com.do1.zxjy.ui.register.LoginActivity");
		if (res != null) {
			res.response(requestId, result);
		}

	}

	/**
	 * 添加收藏方法
	 */
	public void addCollect(Context context, int requestId, ResultObject result) {
		// The description is shown whether or not the result succeeded.
		ToastUtil.showShortMsg(context, result.getDesc());
	}

	/**
	 * 具体的activity中的方法
	 */
	public void setActivityMethod(Context context, int requestId, ResultObject result, Class clz) {
		// Forwards the result to the open activity of the given class; if none is open, nothing
		// happens.
		BaseActivity activity = (BaseActivity) Constants.mAppManager.getActivity(clz);
		if (activity != null) {
			activity.response(requestId, result);
		}
	}

	/**
	 * 较新的具体的activity中的方法
	 */
	public void setActivityMethod(Context context, int requestId, ResultObject result, String clz) {
		// Same as the Class overload, but the activity is found by its name string.
		BaseActivity activity = (BaseActivity) Constants.mAppManager.getActivity(clz);
		if (activity != null) {
			activity.response(requestId, result);
		}
	}

	/**
	 * 默认执行方法
	 */
	public void defaultMethod(Context context, int requestId, ResultObject result) {
		// Only a top activity that is a BaseActivity receives the result.
		Activity activity = Constants.mAppManager.getLastActivity();
		if (activity != null && activity instanceof BaseActivity) {
			((BaseActivity) activity).response(requestId, result);
		}
	}

	/**
	 * 消息
	 */
	public void startSayToChoose(Context context, int requestId, ResultObject result) {
		// Forwards to the open SayToChooseActivity; the result is dropped if it is closed.
		SayToChooseActivity activity = Constants.mAppManager
				.getActivity(SayToChooseActivity.class);
		if (activity != null)
			activity.response(requestId, result);
	}

	/**
	 * 通讯录消息处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void contactMethod(Context context, final int requestId, final ResultObject result) {
		// The target screen depends on cmdType: GROUP_INFO goes to an activity found by a fixed
		// name string, the group list, search and join commands go to ContactGroupActivity, and
		// all others go to ContactActivity. A failed result becomes a long toast instead of a
		// response, and with no target open, even a failure is dropped.
		BaseActivity activity = null;
		if (result.getCmdType().equals(ReceiviType.GROUP_INFO)) {
			// The name lookup returns a plain Activity, so it is cast to BaseActivity to reach
			// response.
			Activity act = Constants.mAppManager.getActivity("cn.com.do1.zxjy.ui.chat.IMContactGroupDetailActivity");
			activity = (BaseActivity)act;
		} else {
			if (result.getCmdType().equals(ReceiviType.LIST_GROUP)||
					result.getCmdType().equals(ReceiviType.GROUP_SEARCH)||
					result.getCmdType().equals(ReceiviType.GROUP_JOIN_APPLY_AUDIT) ||
					result.getCmdType().equals(ReceiviType.GROUP_JOIN_APPLY)) {
				activity = Constants.mAppManager.getActivity(ContactGroupActivity.class);
			} else {
				activity = Constants.mAppManager.getActivity(ContactActivity.class);
			}
		}

		if (activity != null) {
			if (!result.isSuccess()) {
				ToastUtil.showLongMsg(context, result.getDesc());
			} else {
				activity.response(requestId, result);
			}
		}


	}

	/**
	 * 选人处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void chooseMethod(Context context, final int requestId, final ResultObject result) {
		// ChooseContactActivity takes the result when it is open. Otherwise ContactActivity
		// receives it only in choose mode or when cmdType contains CREATE_GROUP, which is a
		// substring test, not equality.
		ChooseContactActivity activity = Constants.mAppManager.getActivity(ChooseContactActivity.class);
		if (activity != null) {
			if (!result.isSuccess()) {
				ToastUtil.showLongMsg(context, result.getDesc());
			} else {
				activity.response(requestId, result);
			}
		} else {
			ContactActivity activity2 = Constants.mAppManager.getActivity(ContactActivity.class);
			if (activity2 != null) {
				if (activity2.choose || result.getCmdType().contains(ReceiviType.CREATE_GROUP)) {
					if (!result.isSuccess()) {
						ToastUtil.showLongMsg(context, result.getDesc());
					} else {
						activity2.response(requestId, result);
					}
				}
			}
		}

	}

	/**
	 * 用户信息查看处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void userInfoMethod(Context context, int requestId, ResultObject result) {
		// Forwards to the open contact detail screen; nothing happens when it is closed.
		ContactDetailActivity activity = Constants.mAppManager.getActivity(ContactDetailActivity.class);
		if (activity != null)
			activity.response(requestId, result);
	}

	/**
	 * 私聊设置处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void chatsetMethod(Context context, int requestId, ResultObject result) {
		// Forwards to the open chat settings screen; nothing happens when it is closed.
		ChatSetActivity activity = Constants.mAppManager.getActivity(ChatSetActivity.class);
		if (activity != null)
			activity.response(requestId, result);
	}

	/**
	 * 发送其他方法
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void sendOtherMethod(Context context, int requestId, ResultObject result) {
		// Forwards to the open SendOtherActivity; nothing happens when it is closed.
		SendOtherActivity activity = Constants.mAppManager.getActivity(SendOtherActivity.class);
		if (activity != null)
			activity.response(requestId, result);
	}

	/**
	 * LOGO获取方法处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void logoMethod(Context context, int requestId, ResultObject result) {
		// Handled by the static LogoUtil.response, so no open screen is needed.
		LogoUtil.response(requestId, result);
	}

	/**
	 * 微信调用方法处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void wechatMethod(Context context, int requestId, ResultObject result) {
		// Handled by the static Wechat.response, so no open screen is needed.
		Wechat.response(requestId, result);
	}

	/**
	 * 聊天处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void chatMethod(Context context, int requestId, ResultObject result) {
		Log.d("======XX============");
		// A successful SEND_MSG goes through handler case 0, with the request id as arg1. A failed
		// send, and every other command type, goes straight to Chat2Activity.response if that
		// screen is open.
		if (ReceiviType.SEND_MSG.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				Log.e("消息请求ID：" + requestId);
				handler.obtainMessage(0, requestId, 0, result.getDataMap()).sendToTarget(); // 发送成功
			} else {
				Chat2Activity activity = Constants.mAppManager.getActivity(Chat2Activity.class);
				if (null != activity) {
					activity.response(requestId, result);
				}
			}
		} else {
			Chat2Activity activity = Constants.mAppManager.getActivity(Chat2Activity.class);
			if (null != activity) {
				activity.response(requestId, result);
			}
		}
	}

	/**
	 * 收到完整的聊天信息处理
	 * 
	 * @param context
	 * @param result
	 * @param vpath
	 */
	public void chatSysMethod(Context context, final ResultObject result, String vpath) {
		// Main path for a fully received chat message. The data map must hold sender (a JSON
		// string) and msgType; either one missing throws here or in the check below.
		Object sender = result.getDataMap().get("sender");
		Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());
		ChatDataVO vo;
		// Task messages are built by getTaskVO and all others by getMsgVO; vpath is the local file
		// used as content for voice messages.
		if (result.getDataMap().get("msgType").equals(MessageType.TYPE_TASK)) {
			// 任务对象封装
			vo = getTaskVO(result, vpath);
		} else {
			vo = getMsgVO(result, vpath);
		}
		// Incomplete content is fetched first; storing, marking arrival and display then happen in
		// msgInfoResult when the detail reply comes back.
		if ("0".equals(vo.isComplete)) {
			getMsgInfo(vo);
		} else {
			// The row is stored before obtainMsg so that handler case 1, which looks the message
			// up by cmdId, finds it.
			Constants.dbManager.addChat(vo);
			Map<String, Object> msgMap = getMsgMap(vo, result);
			// A fromGroup of "3" marks a public-account message, which uses a separate arrival
			// call.
			if ("3".equals(sendMap.get("fromGroup") + "")) {
				// 公共号标记已收到
				MsgStatusMark.markPublicMsgArrival(result.getDataMap().get("msgId") + "");
			} else {
				// 标记已收到
				MsgStatusMark.markMsgIsArrival(result.getDataMap().get("msgId") + "");
			}
			// The raw fromGroup text is passed on, and validGroup decides from it whether the
			// conversation is a group.
			String isGroupChat = sendMap.get("fromGroup") + "";
			// 信息处理
			obtainMsg(context, vo, msgMap, isGroupChat, sendMap.get("groupName") + "", vo.cmdId);
		}
	}

	/**
	 * @param context
	 * @param result
	 */
	public void systemMethod(Context context, final ResultObject result) {

		// 收到other的广播消息
		if ("OTHERS".equals(result.getDataMap().get("targetModule"))) {
			Log.e("收到other广播..........");
			if ("BROADCAST".equals(result.getDataMap().get("targetFunction"))) {
				String batchCode = result.getDataMap().get("batchCode").toString();
				Log.e("收到other广播..........batchCode:" + batchCode);
				MsgStatusMark.markSystemOtherIsArrival(batchCode);
				Intent intent = new Intent(SessionManager.appId + ".message.NotifyBroadcast");
				intent.putExtra("message", result.getDataMap().get("notifyData").toString());
				context.sendBroadcast(intent);
				return;
			}

		} else if ("GROUP".equals(result.getDataMap().get("targetModule"))) {
			// 群组成员添加
			String notifyId = result.getDataMap().get("notifyId").toString();
			MsgStatusMark.markSystemIsArrival(notifyId);
			return;

		}

		// Every other notice is converted to message JSON by SystemDataUtil, parsed, and run
		// through chatSysMethod with an empty voice path, so it is stored and shown like a chat
		// message.
		String json = SystemDataUtil.getInstance().getResultObject(result);
		// 解析结果
		ResultObject robj = mDataParserBase.parseData(json);
		// 解析消息
		chatSysMethod(context, robj, "");
		// After the generic path, roster notices for an accepted or added friend also set the
		// contact refresh flag and mark the notifyId arrived.
		if ("ROSTER".equals(result.getDataMap().get("targetModule"))) {
			// 好友关系结果处理 好友同意
			if ("HANDLE_APPLY_ROSTER".equals(result.getDataMap().get("targetFunction"))
					|| "ADD_ROSTER".equals(result.getDataMap().get("targetFunction"))) {
				StaticUtil.isNeedRefleshContact = true;
				// 标记已收到
				String notifyId = result.getDataMap().get("notifyId").toString();
				MsgStatusMark.markSystemIsArrival(notifyId);
				// The suggest status update runs only on database versions above 13; it sets the
				// notifyData senderId's status to "2".
				if (Constants.dbManager.getDBHelper().getDataBaseVerson() > 13) {
					// 处理备注为自动标记为已处理
					Map<String, Object> map = JsonUtil.json2Map(result.getDataMap().get("notifyData").toString());
					String userId = map.get("senderId") + "";
					Constants.dbManager.getChild1().updateSuggestStatus("2", userId);
				}
				// 刷新列表
				Activity activity = Constants.mAppManager.getLastActivity();
				// The contact list is refreshed at once only when ContactActivity is the top
				// activity.
				if (activity != null) {
					if (activity instanceof ContactActivity) {
						((ContactActivity) activity).refleshPerson();
					}
				}
			}
		}
	}

	/**
	 * 标记消息已读
	 * 
	 * @param context
	 * @param result
	 */
	public void sysMsgRead(Context context, final ResultObject result) {
		String msgId = result.getDataMap().get("msgId") + "";
		// The database read update is queued for handler case 6, and the open chat screen is
		// refreshed directly with updateChatUi(false, chat, 0).
		handler.obtainMessage(6, msgId).sendToTarget(); // 未读数更改成功
		if (Constants.getAppManager().getLastActivity() instanceof Chat2Activity) {
			Chat2Activity activity = Constants.mAppManager.getActivity(Chat2Activity.class);
			if (activity != null) {
				ChatDataVO chat = Constants.dbManager.findChatByCmdIdOrMsgId(msgId);
				activity.updateChatUi(false, chat, 0);
			}
		}
	}

	/**
	 * 公共号添加关注后消息发送成功处理
	 * 
	 * @param context
	 * @param result
	 */
	public void sysAddShakeMember(Context context, final ResultObject result) {
		String s = result.getDataMap().get("msgId") + "";
	}

	/**
	 * 消息处理
	 * 
	 * @param context
	 * @param vo
	 * @param msgMap
	 * @param isGroupChat
	 * @param groupName
	 * @param msgId
	 */
	private void obtainMsg(Context context, ChatDataVO vo, Map<String, Object> msgMap, String isGroupChat,
			String groupName, String msgId) {
		// Chooses between showing the message in place and alerting. Case 1 is used only when a
		// chat screen exists, the top activity is that chat or its settings, the message's
		// targetId equals the open chat's targetId, and the phone is unlocked. Everything else
		// goes to case 2. Task messages show their tip (other2) as content in every branch. For
		// example, a private message from a user whose id equals ca.targetId, seen unlocked, goes
		// to case 1.
		Chat2Activity ca = Constants.getAppManager().getActivity(Chat2Activity.class);
		if (ca != null && ((Constants.getAppManager().getLastActivity() instanceof Chat2Activity)
				|| (Constants.getAppManager().getLastActivity() instanceof ChatSetActivity))) {
			if ((vo.targetId.equals(ca.targetId))
					&& !isLockScreen(context)) { // 处于当前会话中且未锁屏
				// The cache row is written with unread "0" because the user is looking at this
				// conversation.
				msgMap.put(MapUtil.MAP_UNREAD, "0");
				if (MessageType.TYPE_TASK.equals(vo.messageType)) {
					msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
				}
				// 设备更新缓存或者圈子
				if (Constants.dbManager.hasChat(BaseActivity.uservo.userId, msgMap.get(MapUtil.MAP_TARGET_ID) + "")) {
					Constants.dbManager.updateCache(msgMap, validGroup(isGroupChat));
				} else {
					Constants.dbManager.addCacheMap(msgMap);
				}
				if (validGroup(isGroupChat)) {
					msgMap.put("groupName", groupName);
				}
				msgMap.put(MapUtil.MAP_NAME, vo.userName);
				msgMap.put(MapUtil.MAP_TARGET_ID, vo.userId);
				msgMap.put(MapUtil.MAP_CONTENT, vo.message);
				msgMap.put("msgType", vo.messageType);
				msgMap.put("contentType", vo.contentType);
				msgMap.put("needReceipt", vo.other1);
				msgMap.put("tipTime", vo.tipTime);
				if (MessageType.TYPE_TASK.equals(vo.messageType)) {
					msgMap.put("contentType", vo.contentType);
					msgMap.put("taskId", vo.taskId);
					msgMap.put("other2", vo.other2);
				}
				msgMap.put("cmdId", vo.cmdId);
				handler.obtainMessage(1, msgMap).sendToTarget();
			} else { // 不处于聊天页面
				if (MessageType.TYPE_TASK.equals(vo.messageType)) {
					msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
				}
				msgMap.put("needReceipt", vo.other1);
				handler.obtainMessage(2, msgMap).sendToTarget();
			}
		} else { // 未打开聊天界面
			if (MessageType.TYPE_TASK.equals(vo.messageType)) {
				msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
			}
			msgMap.put("needReceipt", vo.other1);
			handler.obtainMessage(2, msgMap).sendToTarget();
		}
	}

	/**
	 * 消息详情获取处理
	 * 
	 * @param vo
	 */
	private void getMsgInfo(ChatDataVO vo) {
		// Requests the full message with the server msgId, which is held in vo.cmdId. A fresh
		// command id from BaseActivity.getCmdId is the key the VO waits under in cmdPO, and
		// msgInfoResult expects the reply's cmdId to equal it.
		Map<String, Object> parammap = new HashMap<String, Object>();
		parammap.put("msgId", vo.cmdId);
		int cmdId = BaseActivity.getCmdId();
		cmdPO.put(cmdId, vo);
		Constants.sessionManager.send(ReceiviType.MSG_INFO, cmdId, BroadcastType.MsgInfo, parammap);
	}

	/**
	 * 任务VO
	 * 
	 * @param result
	 * @param vPath
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private ChatDataVO getTaskVO(ResultObject result, String vPath) {
		// Builds a task VO. msgSummary must be a JSONObject at runtime; its content field is a
		// JSON string whose task field is another JSON string. The tip goes to other2, the task's
		// content goes to tipTime, and for a voice task the message is vPath. If a JSONException
		// occurs, it is printed and the VO is returned with only the fields set before the
		// failure.
		ChatDataVO vo = new ChatDataVO();
		Map<String, Object> map = result.getDataMap();
		Object sender = result.getDataMap().get("sender");
		Object msgSummary = result.getDataMap().get("msgSummary");
		Map<String, Object> map1 = JsonUtil.json2Map(msgSummary.toString());
		try {
			JSONObject json = (JSONObject) msgSummary;
			JSONObject obj = new JSONObject(json.optString("content"));
			JSONObject taskObj = new JSONObject(obj.optString("task"));
			Map<String, Object> contentMap = JsonUtil.json2Map(taskObj);
			Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());
			// The cast unboxes complete, so a missing or non-Boolean value throws instead of being
			// caught as a JSONException.
			vo.isComplete = (boolean) map1.get("complete") ? "1" : "0";
			vo.cmdId = map.get("msgId") + "";
			vo.chatId = map.get("chatId") + "";
			vo.createTime = map.get("sendTime") + "";
			vo.isMyself = "0";
			vo.isRead = "0";
			vo.isSendOK = "0";
			vo.messageType = map.get("msgType") + "";
			vo.contentType = contentMap.get("contentType") + "";
			vo.other1 = map.get("needReceipt") + "";
			vo.other2 = obj.getString("tip").toString();
			if (MessageType.TYPE_VOICE.equals(vo.contentType)) {
				vo.message = vPath;
			} else {
				vo.message = contentMap.get("content").toString();
			}
			vo.tipTime = contentMap.get("content") + "";
			vo.taskId = contentMap.get("taskId") + "";
			vo.userId = sendMap.get("userId") + "";
			vo.userName = sendMap.get("personName") + "";
			vo.isComplete = (boolean) map1.get("complete") ? "1" : "0";
			// Group conversations are keyed by groupId and one-to-one chats by the sender's
			// userId, decided by validGroup on fromGroup.
			vo.targetId = validGroup(sendMap.get("fromGroup") + "") ? sendMap.get("groupId") + ""
					: sendMap.get("userId") + "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vo;
	}

	/**
	 * 获取信息ChatDataVO实体处理
	 * 
	 * @param result
	 * @param vpath
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private ChatDataVO getMsgVO(ResultObject result, String vpath) {
		// Builds a plain message VO, with cmdId and msgId both set to the server msgId. Like
		// getTaskVO, it needs sender, msgSummary and a Boolean complete field, and a missing one
		// throws.
		Map<String, Object> map = result.getDataMap();
		Object sender = result.getDataMap().get("sender");
		Object msgSummary = result.getDataMap().get("msgSummary");
		Map<String, Object> summaryMap = JsonUtil.json2Map(msgSummary.toString());
		Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());
		ChatDataVO vo = new ChatDataVO();
		vo.isComplete = (boolean) summaryMap.get("complete") ? "1" : "0";
		vo.cmdId = map.get("msgId") + "";
		vo.msgId = map.get("msgId") + "";
		vo.chatId = map.get("chatId") + "";
		vo.createTime = map.get("sendTime") + "";
		vo.isMyself = "0";
		vo.isRead = "0";
		vo.isSendOK = "0";
		vo.messageType = map.get("msgType") + "";
		vo.other1 = map.get("needReceipt") + "";
		vo.message = summaryMap.get("content").toString(); // 非摘要
		// TIPJSON content is itself JSON. When its inner msgType is voice, msgContent is replaced
		// with vpath and the JSON is re-serialized; otherwise the summary content set above is
		// kept. A plain voice message stores only vpath.
		if (MessageType.TYPE_TIPJSON.equals(vo.messageType)) {
			Map<String, Object> vm = JsonUtil.json2Map(summaryMap.get("content").toString());
			if (MessageType.TYPE_VOICE.equals(vm.get("msgType").toString())) {
				vm.put("msgContent", vpath);
				vo.message = JsonUtil.getJsonStr(vm);
			}
		} else if (MessageType.TYPE_VOICE.equals(vo.messageType)) {
			vo.message = vpath;
		} else {
			vo.message = summaryMap.get("content").toString();
		}
		vo.userId = sendMap.get("userId") + "";
		vo.userName = sendMap.get("personName") + "";
		// The same target rule as getTaskVO: groupId for groups, the sender's userId otherwise.
		vo.targetId = validGroup(sendMap.get("fromGroup") + "") ? sendMap.get("groupId") + ""
				: sendMap.get("userId") + "";
		return vo;
	}

	/**
	 * 是否是圈子
	 * 
	 * @param isGroupChat
	 * @return
	 */
	public boolean validGroup(String isGroupChat) {
		// Any value other than "0" and "3" counts as a group, including "null" from a missing
		// fromGroup. For example, "1" gives true, while "0" and "3" give false.
		return !"0".equals(isGroupChat) && !"3".equals(isGroupChat);
	}

	/**
	 * 获取消息Map
	 * 
	 * @param vo
	 * @param result
	 * @return
	 */
	private Map<String, Object> getMsgMap(ChatDataVO vo, ResultObject result) {
		// Builds the conversation-list summary. The target is the groupId for groups or the sender
		// otherwise, and the name is the group name for groups or personName otherwise. Card
		// messages get a name and type but no content.
		Object sender = result.getDataMap().get("sender");
		Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());
		String isGroupChat = sendMap.get("fromGroup") + "";
		Map<String, Object> msgMap = new HashMap<String, Object>();
		fitMsgFromVO(msgMap, vo, isGroupChat);
		msgMap.put(MapUtil.MAP_TARGET_ID, validGroup(isGroupChat) ? sendMap.get("groupId") + "" : vo.userId);
		if (MessageType.TYPE_CARD.equals(vo.messageType)) {
			msgMap.put(MapUtil.MAP_NAME, validGroup(isGroupChat) ? sendMap.get("groupName") : sendMap.get("personName"));
			msgMap.put(MapUtil.MAP_MESSAGE_TYPE, vo.messageType);
		} else {
			msgMap.put(MapUtil.MAP_CONTENT, vo.message);
			msgMap.put(MapUtil.MAP_MESSAGE_TYPE, vo.messageType);
			// personName is read with toString, so non-card messages need it in the sender JSON.
			String personName = sendMap.get("personName").toString();
			msgMap.put(MapUtil.MAP_NAME,
					validGroup(isGroupChat) ? sendMap.get("groupName") + "" : personName + "");

		}
		return msgMap;
	}

	/**
	 * 消息填各Map的常规字段
	 * 
	 * @param msgMap
	 * @param vo
	 * @param isGroupChat
	 */
	private void fitMsgFromVO(Map<String, Object> msgMap, ChatDataVO vo, String isGroupChat) {
		// Each new summary starts with unread "1"; obtainMsg lowers it to "0" when the
		// conversation is on screen.
		msgMap.put(MapUtil.MAP_CHATID, vo.chatId);
		msgMap.put(MapUtil.MAP_DATE, vo.createTime);
		msgMap.put(MapUtil.MAP_UNREAD, "1");
		msgMap.put(MapUtil.MAP_ISGROUP, isGroupChat);
	}

	/**
	 * 获取回推消息处理
	 * 
	 * @param context
	 * @param result
	 */
	public void chatInbackMethod(Context context, ResultObject result, String vpath) {
		result.getDataMap().get("sender");
		// Unlike chatSysMethod, every pushed-back message is built with getMsgVO, including tasks.
		ChatDataVO vo = getMsgVO(result, vpath);
		if ("0".equals(vo.isComplete)) {
			getMsgInfo(vo);
		} else {
			Constants.dbManager.addChat(vo);
			// Here public messages are recognised by the card message type, not by fromGroup.
			if (MessageType.TYPE_CARD.equals(vo.messageType)) {
				// 公共号设为到达
				MsgStatusMark.markPublicMsgArrival(result.getDataMap().get("msgId") + "");
			} else {
				// 标记已收到
				MsgStatusMark.markMsgIsArrival(result.getDataMap().get("msgId") + "");
			}
			Map<String, Object> msgMap = getMsgMap(vo, result);
			if (MessageType.TYPE_TASK.equals(vo.messageType)) {
				msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
			}
			msgMap.put("needReceipt", vo.other1);
			// A stored pushed-back message raises an alert only while the app is in the
			// background; in the foreground it is stored and marked arrived with no UI update.
			if (Constants.mAppManager.isApplicationBroughtToBackground(context)) {
				handler.obtainMessage(2, msgMap).sendToTarget();
			}
		}
	}

	/**
	 * 消息详情结果
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void msgInfoResult(Context context, int requestId, ResultObject result) {
		// Detail reply for a getMsgInfo request. Its Integer cmdId is the cmdPO key, so each
		// parked VO is consumed once, and only a reply to such a request has an entry to fill.
		Map dataMap = result.getDataMap();
		Integer cmdId = (Integer) dataMap.get("cmdId");
		ChatDataVO vo = cmdPO.remove(cmdId);
		vo.message = dataMap.get("msgContent") + "";
		Constants.dbManager.addChat(vo);
		if (MessageType.TYPE_CARD.equals(vo.messageType)) {
			// 公共号设为到达
			MsgStatusMark.markPublicMsgArrival(result.getDataMap().get("msgId") + "");
		} else {
			// 标记已收到
			MsgStatusMark.markMsgIsArrival(result.getDataMap().get("msgId") + "");
		}
		// The detail reply names its fields differently from the sender JSON: targetId, targetName
		// and senderPersonName stand in for groupId, groupName and personName.
		String isGroupChat = dataMap.get("fromGroup") + "";
		Map<String, Object> msgMap = new HashMap<String, Object>();
		fitMsgFromVO(msgMap, vo, isGroupChat);
		msgMap.put(MapUtil.MAP_TARGET_ID, validGroup(isGroupChat) ? dataMap.get("targetId") + "" : vo.userId);
		msgMap.put(MapUtil.MAP_NAME,
				validGroup(isGroupChat) ? dataMap.get("targetName") + "" : dataMap.get("senderPersonName") + "");
		// 信息处理
		obtainMsg(context, vo, msgMap, isGroupChat, dataMap.get("targetName") + "", vo.cmdId);
	}

	/**
	 * 网络断开操作处理
	 * 
	 * @param context
	 * @param result
	 */
	public void sysDisconnect(Context context, final ResultObject result) {
		// When appType is "4", the app exits completely. Otherwise handler case 4 gets
		// result.getOther() as arg1, which must be an Integer for the cast, and the result code as
		// arg2.
		if ("4".equals(Constants.appType)) {// 判断系统类型，如果是车友圈样式直接退出
			@SuppressWarnings("deprecation")
			ExitBaseManager manager = new ExitBaseManager(context);
			manager.exitCarCircle();
		} else {
			handler.obtainMessage(4, (Integer) result.getOther(), result.getCode()).sendToTarget();
		}
	}

	/**
	 * 群组处理
	 * 
	 * @param context
	 * @param requestId
	 * @param result
	 */
	public void groupChangeMethod(Context context, int requestId, ResultObject result) {
		// Member sync runs unless noChange is the text "true". A missing noChange key also counts
		// as a change.
		if (!result.getDataMap().containsKey("noChange")
				|| !"true".equals(result.getDataMap().get("noChange").toString())) {
			try {
				Object obj = result.getDataMap().get("member");
				String groupId = result.getDataMap().get("groupId").toString();
				List<Map<String, Object>> list;
				// member is a JSON array of maps. Entries without isAdd are ignored, and the rest
				// are split into add and delete lists.
				list = JsonUtil.jsonArray2List(new JSONArray(obj.toString()));
				List<Map<String, Object>> addList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> delList = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).containsKey("isAdd")) {
						// Every entry passed to the database calls carries these profile keys, as
						// empty strings.
						list.get(i).put("deptName", "");
						list.get(i).put("email", "");
						list.get(i).put("personId", "");
						list.get(i).put("mobile", "");
						list.get(i).put("position", "");
						list.get(i).put("shortMobile", "");
						list.get(i).put("showOrder", "");
						list.get(i).put("workUnit", "");

						// parseBoolean is case-insensitive: "true" or "TRUE" add the member, and
						// any other text, such as "false" or "1", deletes it.
						if (Boolean.parseBoolean(list.get(i).get("isAdd").toString())) {
							addList.add(list.get(i));
						} else {
							delList.add(list.get(i));
						}
					}
				}
				// Deletes run before adds. Any exception, including a JSON parse failure, skips
				// the rest of the sync, but Chat2Activity still receives the result below.
				Constants.dbManager.deletePersonByGroupIdAndUserId(groupId, delList);
				Constants.dbManager.addPersonByGroupId(groupId, addList);
			} catch (Exception e) {
			}
			Chat2Activity activity = Constants.mAppManager.getActivity(Chat2Activity.class);
			if (activity != null)
				activity.response(requestId, result);
		}
	}

	/**
	 * 申请好友处理
	 * 
	 * @param context
	 * @param result
	 */
	public void rosterApplyMethod(Context context, ResultObject result) {
		// apply must be a JSONObject. Its userId is saved under FRIENDID and committed before the
		// contact screen, if it is on top, shows the friend prompt.
		JSONObject obj = (JSONObject) result.getDataMap().get("apply");
		Constants.sharedProxy.putString(ShareType.FRIENDID, obj.optString("userId"));
		Constants.sharedProxy.commit();

		Activity activity = Constants.mAppManager.getLastActivity();
		if (activity != null) {
			if (activity instanceof ContactActivity) {
				((ContactActivity) activity).showAskFriend();

			}
		}

		// The cast unboxes needMarkArrival, so the data map must hold a Boolean under that key.
		boolean needMarkArrival = (Boolean) result.getDataMap().get("needMarkArrival");
		if (needMarkArrival) { // 添加好友添加到达标识
			MsgStatusMark.markNotifyIsArrival(result.getDataMap().get("notifyId").toString());
		}
	}

	/**
	 * 添加好友处理
	 * 
	 * @param context
	 * @param result
	 */
	public void addRosterMethod(Context context, ResultObject result) {
		// Arrival is marked first, and then the refresh flag is set so the contact list can be
		// reloaded; it reloads at once only if it is the top activity.
		boolean needMarkArrival = (Boolean) result.getDataMap().get("needMarkArrival");
		if (needMarkArrival) { // 添加好友添加到达标识
			MsgStatusMark.markNotifyIsArrival(result.getDataMap().get("notifyId").toString());
		}
		StaticUtil.isNeedRefleshContact = true;
		Activity activity = Constants.mAppManager.getLastActivity();
		if (activity != null) {
			if (activity instanceof ContactActivity) {
				((ContactActivity) activity).refleshPerson();
			}

		}
	}

	/**
	 * 谈信息本地处理
	 * 
	 * @param requestId
	 * @param result
	 */
	public void saveChatData(int requestId, ResultObject result) {
		// Stores a received text as a one-to-one chat with the sender: targetId equals userId, the
		// type is fixed to "TEXT", and isSendOK is empty.
		final ChatDataVO vo = new ChatDataVO();
		vo.chatId = result.getDataMap().get("chatId") + "";
		vo.cmdId = result.getDataMap().get("cmdId") + "";
		vo.createTime = result.getDataMap().get("createTime") + "";
		vo.isMyself = "0";
		vo.isRead = "0";
		vo.isSendOK = "";
		vo.message = result.getDataMap().get("msg") + "";
		vo.messageType = "TEXT";
		vo.userId = result.getDataMap().get("userId") + "";
		vo.userName = result.getDataMap().get("personName") + "";
		vo.targetId = result.getDataMap().get("userId") + "";
		// The insert runs on a new thread, so the caller returns before the row is written.
		new Thread() {

			@Override
			public void run() {
				Constants.dbManager.addChat(vo);
				Map<String, Object> indexMap = new HashMap<String, Object>();
				indexMap.put(MapUtil.MAP_CHATID, vo.chatId);
				indexMap.put(MapUtil.MAP_CONTENT, vo.message);
				indexMap.put(MapUtil.MAP_DATE, vo.createTime);
				indexMap.put(MapUtil.MAP_NAME, vo.userName);

			}
		}.start();
	}

	/**
	 * Delegates to the DefaultDataParser singleton; used by systemMethod and getResult.
	 */
	public DataParser<String> mDataParserBase = new DataParser<String>() {

		@Override
		public ResultObject parseData(String data) {
			return DefaultDataParser.getInstance().parseData(data);
		}
	};

	/**
	 * 获取处理结果
	 * 
	 * @param key
	 * @return
	 */
	public ResultObject getResult(String key) {
		// BootReceiver.data holds raw result strings keyed by request id. A matching entry is
		// parsed and removed, so each result is taken only once. With no match, a new empty
		// ResultObject is returned.
		ResultObject result = new ResultObject();
		for (Map.Entry entry : BootReceiver.data.entrySet()) {
			String mapkey = entry.getKey() + "";
			if (key.equals(mapkey)) {
				result = mDataParserBase.parseData(entry.getValue() + "");
				BootReceiver.data.remove(entry.getKey());
			}
		}
		return result;
	}

	/**
	 * 普通处理
	 * 
	 * @param context
	 * @param intent
	 */
	public void normalRespondProcess(Context context, Intent intent) {
		// A missing requestId extra becomes 0. Only a BaseActivity context is served: on failure
		// it gets a toast, and then it receives the response either way.
		int requestId = intent.getIntExtra("requestId", 0);
		ResultObject result = getResult(requestId + "");
		if (context instanceof BaseActivity) {
			if (!result.isSuccess()) { // 有错误结果
				((BaseActivity) context).faildToast(result.getDesc());
			}
			((BaseActivity) context).response(requestId, result);
		}
	}

	/**
	 * Raises at most one alert per 1500 ms, if notifications are enabled, with the style taken
	 * from the sound and vibrate preferences. For example, with both off and 3 unread, a silent
	 * alert shows only the count text. With 1 unread, "sender:text" is added on a new line. With 0
	 * unread, only the silent branch still alerts, formatting the count as 1.
	 */
	public static void sendNotifier(String targetId, String sender, String msg, String msgType, String other1) {
		if (Constants.sharedProxy.getBoolean("notify_enabled", true)) { // 设置为允许通知
			// The first alert just records the time and goes ahead. After that, with msgTime
			// 10000, a call at 11000 (a gap of 1000) returns, and one at 12000 goes ahead.
			if (msgTime == 0) {
				msgTime = System.currentTimeMillis();
			} else {
				long nowt = System.currentTimeMillis();
				if (nowt - msgTime < 1500) {
					return; // 消息提醒间隔小于1.5秒时不提醒
				}
			}
			// A message containing "@" plus the user's personName gets a fixed silent mention
			// alert; this branch leaves msgTime unchanged.
			if (msg.contains("@" + BaseActivity.uservo.personName)) {
				// 有人@你
				String string1 = Constants.instance.getString(R.string.someone_at_me);
				Constants.notifier.notifySilence(true, string1);
			} else {
				msgTime = System.currentTimeMillis();
				int unread = Constants.dbManager.getCountUnread();
				boolean notifiUnread = Constants.dbManager.getNotifiCountUnread();
				String notifiTips = "";
				if (notifiUnread) {
					notifiTips = Constants.instance.getString(R.string.someone_at_me);
				} else {
					notifiTips = "";
				}
				// Converts the raw content into display text for the given type and receipt flag.
				String s = MsgChangeUtil.chageMsg(msg, msgType, other1);
				if (!Constants.sharedProxy.getBoolean("sound_enabled", true)
						&& !Constants.sharedProxy.getBoolean("vibrate_enabled", true)) { // 关闭铃声和振动
					if (unread > 1) {
						Constants.notifier.notifySilence(true, notifiTips + String.format(
								Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
					} else if (unread == 1) {
						Constants.notifier.notifySilence(true,
								notifiTips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread,
										Constants.appNotifiName) + "\r\n" + sender + ":" + s);
					} else {
						Constants.notifier.notifySilence(true, notifiTips + String.format(
								Constants.instance.getString(R.string.notify_recive_msg), 1, Constants.appNotifiName) + "\r\n"
								+ sender + ":" + s);
					}
				} else if (Constants.sharedProxy.getBoolean("sound_enabled", true)
						&& Constants.sharedProxy.getBoolean("vibrate_enabled", true)) { // 铃声和振动都打开
					if (unread > 1) {
						Constants.notifier.notify(true, notifiTips + String.format(
								Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
					} else if (unread == 1) {
						Constants.notifier.notify(true,
								notifiTips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread,
										Constants.appNotifiName) + "\r\n" + sender + ":" + s);
					}
				} else if (Constants.sharedProxy.getBoolean("sound_enabled", true)) { // 铃声
					if (unread > 1) {
						Constants.notifier.notifyRing(true, notifiTips + String.format(
								Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
					} else if (unread == 1) {
						Constants.notifier.notifyRing(true,
								notifiTips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread,
										Constants.appNotifiName) + "\r\n" + sender + ":" + s);
					}
				} else if (Constants.sharedProxy.getBoolean("vibrate_enabled", true)) { // 振动
					if (unread > 1) {
						Constants.notifier.notifyVibrate(true, notifiTips + String.format(
								Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
					} else if (unread == 1) {
						Constants.notifier.notifyVibrate(true,
								notifiTips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread,
										Constants.appNotifiName) + "\r\n" + sender + ":" + s);
					}
				}
			}
		}
	}

	public void reLoginMethod(Context context, int requestId, ResultObject result) {
		// After a successful re-login, the unread count is requested again with a fresh command id
		// and an empty parameter map.
		if (result.isSuccess()) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			Constants.sessionManager.send(ReceiviType.UNREAD, BaseActivity.getCmdId(), BroadcastType.Index, dataMap);
		}
	}
}
