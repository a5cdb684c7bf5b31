package cn.com.do1.zxjy.session;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.do1.dqdp.android.common.HttpHelper;
import cn.com.do1.zxjy.ui.chat.FriendsAddActivity;
import cn.com.do1.zxjy.ui.chat.IMFriendSearchActivity;
import cn.com.do1.zxjy.ui.chat.IMFriendsActivity;
import cn.com.do1.zxjy.ui.chat.MyFriendsActivity;
import cn.com.do1.zxjy.ui.group.GroupPersonAddActivity;
import cn.com.do1.zxjy.ui.group.NewGroupActivity;

import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.Des3;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.session.BootReceiver;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives IM broadcasts and routes them to IMResultService. Replies to requests are looked up by
 * request id, and pushed messages by uuid. Each payload is consumed once.
 */
public class IMBootReceiver extends BroadcastReceiver {

	/**
	 * Concurrent maps because they are static and can be reached from the receiver and from the
	 * voice download threads. Lookups below read BootReceiver's maps, not these.
	 */
	public static Map<Integer, String> data = new ConcurrentHashMap<Integer, String>();
	public static Map<String, String> sysdata = new ConcurrentHashMap<String, String>();
	private Handler handler = new Handler();
	/**
	 * Only used for the timestamp in the unread-message log line. SimpleDateFormat is not thread
	 * safe, so keep its use on the receiver thread.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onReceive(Context context, Intent intent) {

		// A missing extra also reads as 0, so such an intent is handled as a pushed message.
		int requestId = intent.getIntExtra("requestId", 0);
		// requestId 0 marks a message pushed by the server rather than a reply to a request
		if (requestId == 0) {
			sysMsg(context, intent);
		} else {
			userMsg(context, intent);
		}

	}
	
	
	
	
	/**
	 * True while the keyguard restricts input, meaning the screen is locked.
	 */
	public boolean isLockScreen(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}




	/**
	 * Dispatches a reply to an earlier request by the broadcast type in the action. Unmatched
	 * types fall through to defaultMethod.
	 */
	public void userMsg(Context context, Intent intent) {
		IMResultService service = IMResultService.getInstance();
		int requestId = intent.getIntExtra("requestId", 0);
		// The payload is removed from the shared map here, so a second broadcast with the same id
		// gets an empty ResultObject.
		ResultObject result = getResult(requestId + "");
		String action = intent.getAction();
		// the broadcast type follows the first underscore of the action
		action = action.substring(action.indexOf('_') + 1, action.length());
		if (action.equals(BroadcastType.Contact)) {
			service.contactMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Chat)) {
			service.chatMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Login)) {
			service.loginMethod(context, requestId, result);
			
		} else if (action.equals(BroadcastType.MsgInfo)) {
			service.msgInfoResult(context, requestId, result);
		} else if (action.equals(BroadcastType.Choose)) {
			service.chooseMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Wechat)) {
			service.wechatMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Chatset)) {
			service.chatsetMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.userInfo)) {
			service.userInfoMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Logo)) {
			service.logoMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Sendother)) {
			service.sendOtherMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Relogin)) {
			service.reLoginMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Index)) {
			service.indexMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.SayToMemberInfo)) {
			service.startSayToChoose(context, requestId, result);
		} else if (action.equals(BroadcastType.ProLogin)) {
			service.proLogin(context, requestId, result);
		} else if (action.equals(BroadcastType.Friends)) {
			service.setActivityMethod(context, requestId, result, IMFriendsActivity.class);
		} else if (action.equals(BroadcastType.NewFriends)) {
			service.setActivityMethod(context, requestId, result, "com.do1.minaim.activity.contact.addfriends.FriendsActivity");
		} else if (action.equals(BroadcastType.FriendsDetail)) {
			service.setActivityMethod(context, requestId, result, "com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity");
		}else if (action.equals(IMBroadcastType.MyFriends)) {
			service.setResponseMethod(context, requestId, result, MyFriendsActivity.class);
		}else if (action.equals(IMBroadcastType.NewGroup)) {
			service.setResponseMethod(context, requestId, result, NewGroupActivity.class);
		}else if (action.equals(IMBroadcastType.PersonalData)) {
				service.setResponseMethod(context, requestId, result, FriendsAddActivity.class);
		} else if (action.equals(BroadcastType.FriendSearch)) {
			service.setResponseMethod(context, requestId, result, IMFriendSearchActivity.class);
		}else if (action.equals(IMBroadcastType.TeacherLogin)) {
				service.setResponseMethod(context, requestId, result, "cn.com.do1.teacher.ui.LoginActivity");
		}else if (action.equals(IMBroadcastType.GroupPerson)) {
				service.setResponseMethod(context, requestId, result, GroupPersonAddActivity.class);
		}
		else {
			service.defaultMethod(context, requestId, result);
		}

	}
	
	/**
	 * Appends one line to a text file, creating the file first if needed. Seeking to the current
	 * length makes each write land at the end. Any failure is only logged, never thrown.
	 */
	public static void WriteTxtFile(String strcontent, String strFilePath) {
		String strContent = strcontent + "\n";
		try {
			File file = new File(strFilePath);
			if (!file.exists()) {
				Log.d("TestFile:Create the file:" + strFilePath);
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(file.length());
			// Uses the platform default charset.
			raf.write(strContent.getBytes());
			raf.close();
		} catch (Exception e) {
			Log.e("TestFile:Error on write File.");
		}
	}
	
	/**
	 * Handles a message pushed by the server, looked up by uuid. Only the listed command types are
	 * acted on; any other is dropped silently.
	 */
	public void sysMsg(final Context context, Intent intent) {
		final IMResultService service = IMResultService.getInstance();
		String uuid = intent.getStringExtra("uuid");
		final ResultObject result  = getSysResult(uuid);
		
		   // A null result cmdType matches no branch, so an unknown uuid does nothing.
		   if (ReceiviType.TEXTMSG.equals(result.getCmdType())) {
				if (MessageType.TYPE_TIPJSON.equals(result.getDataMap().get("msgType"))) {
					Object msgSummary = result.getDataMap().get("msgSummary");
					// msgSummary is JSON whose "content" is itself a JSON string, so it is parsed
					// twice.
					Map<String, Object> map = JsonUtil.json2Map(JsonUtil.json2Map(msgSummary.toString()).get("content").toString());
					String msgType = map.get("msgType").toString();
					if (MessageType.TYPE_VOICE.equals(msgType)) {
						final String msgContent = map.get("msgContent").toString();
						// Voice files are downloaded off the receiver thread, because network I/O
						// is not allowed on the main thread. chatSysMethod is therefore called
						// from this worker thread.
						new Thread() {

							public void run() {
								
								SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
								String dataString = s.format(new Date());
								String filePath = SDCardUtil.getVoiceDir() + "/";
								String strTempFile = "inquirer_";
								// Files go into a per-day folder named yyyyMMdd under the voice
								// dir, for example ".../20240105/inquirer_123.amr".
								File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath + dataString + File.separator);
								String url = Constants.FILE_SERVER_URL + msgContent;
								try {
									File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);

									String vpath = mRecAudioFile.getAbsolutePath();
									Log.e("下载语音地址："+url);
									@SuppressWarnings("static-access")
									File file = new HttpHelper().downloadFile(url,vpath);
									
									// A null or empty file counts as a failure. The remote url is
									// then stored instead of a local path, so the message can
									// still point at the audio.
									if(file!=null&&file.length()>0){
										Log.e("接收到的语音地址："+vpath);
										service.chatSysMethod(context, result, vpath);
										
									}else{
										Log.e("语音下载失败，保存下载url:"+url);
										service.chatSysMethod(context, result, url);
									}
									
								} catch (Exception e) {
									Log.e("语音下载抛出异常，保存下载url:"+url);
									service.chatSysMethod(context, result, url);
									e.printStackTrace();
								}
							}

						}.start();
					} else {

						// Tip messages that are not voice need no download, so they are passed on
						// with an empty path.
						service.chatSysMethod(context, result, "");
					}
					
				} else if (MessageType.TYPE_VOICE.equals(result.getDataMap().get("msgType"))) {
					new Thread() {

						public void run() {
							boolean isPrivate = false;

							Object msgSummary = result.getDataMap().get("msgSummary");

							Map<String, Object> summaryMap = JsonUtil.json2Map(msgSummary.toString());

							SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
							String dataString = s.format(new Date());
							String filePath = SDCardUtil.getVoiceDir() + "/";
							String strTempFile = "inquirer_";
							File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath + dataString + File.separator);
							String url = "";
							// private voice messages carry an encrypted path behind the private key marker
							if (summaryMap.get("content").toString().contains(ChatUtil.privateKey)) {
								try {
									// If decoding throws, url stays empty and isPrivate stays
									// false. The download below then runs against an empty url.
									String vopath = Des3.decode(summaryMap.get("content").toString().replace(ChatUtil.privateKey, ""));
									url = Constants.FILE_SERVER_URL + vopath;
									isPrivate = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {

								url = Constants.FILE_SERVER_URL + summaryMap.get("content").toString();
								
							}
							try {
								File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								String vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								
								File file = new HttpHelper().downloadFile(url,vpath);
								if(file!=null&&file.length()>0){
									Log.e("接收到的语音地址："+vpath);
									// On success a private message keeps its marker and stores the
									// local path re-encoded, so readers still see the same private
									// format.
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey + Des3.encode(vpath) : vpath);
									service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey + Des3.encode(vpath) : vpath);
									
								}else{
										Log.e("语音下载失败，保存下载url:"+url);
										// On failure summaryMap receives the url without encoding,
										// while chatSysMethod receives it encoded. Only the value
										// passed to chatSysMethod leaves this thread.
										summaryMap.put("content", isPrivate ? ChatUtil.privateKey + url : url);
										service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey + Des3.encode(url): url);
								}
								
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:"+url);
								summaryMap.put("content", isPrivate ? ChatUtil.privateKey + url : url);
								// When an exception occurs the url is passed with the marker but
								// not encoded, unlike the failure branch above.
								service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey + url: url);
								e.printStackTrace();
							}
						}
					}.start();
				} else if (MessageType.TYPE_TASK.equals(result.getDataMap().get("msgType"))) {
	
					ChatDataVO vo = new ChatDataVO();
					
					Object msgSummary = result.getDataMap().get("msgSummary");

					Map<String, Object> summaryMap = JsonUtil.json2Map(msgSummary.toString());

					
					
					
					
					try {
						
						// This cast assumes msgSummary is already an org.json JSONObject. Any
						// other type throws ClassCastException, which the JSONException catch
						// below does not handle.
						JSONObject json = (org.json.JSONObject) msgSummary;
						JSONObject obj = new JSONObject(json.optString("content"));
						// The task is nested JSON: "content" holds an object whose "task" field is
						// another JSON string.
						final Map<String, Object> contentMap = JsonUtil.json2Map(new JSONObject(obj.optString("task")));
						vo.contentType = contentMap.get("contentType")+"";
						
						if (MessageType.TYPE_VOICE.equals(vo.contentType)) {
							new Thread() {

								public void run() {
									boolean isPrivate = false;
									SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
									String dataString = s.format(new Date());
									String filePath = SDCardUtil.getVoiceDir() + "/";
									String strTempFile = "inquirer_";
									File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath + dataString + File.separator);

									String url = "";
									// Both the private check and the plain url read the task's
									// content map.
									if (contentMap.get("content").toString().contains(ChatUtil.privateKey)) {
										try {
											String vopath = Des3.decode(contentMap.get("content").toString().replace(ChatUtil.privateKey, ""));
											url = Constants.FILE_SERVER_URL + vopath;
											isPrivate = true;
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										url = Constants.FILE_SERVER_URL+contentMap.get("content").toString();
									}
									try {
										File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);

										String vpath = mRecAudioFile.getAbsolutePath();
										Log.e("下载语音地址："+url);
										@SuppressWarnings("static-access")
										File file = new HttpHelper().downloadFile(url,vpath);
										
										if(file!=null&&file.length()>0){
											Log.e("接收到的语音地址："+vpath);
											summaryMap.put("content", isPrivate ? ChatUtil.privateKey + Des3.encode(vpath) : vpath);
											service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey + Des3.encode(vpath)  : vpath);
											
										}else{
											Log.e("语音下载失败，保存下载url:"+url);
											summaryMap.put("content", isPrivate ?  ChatUtil.privateKey + url : url);
											service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey + Des3.encode(url) :url);
										}
		
									} catch (Exception e) {
										Log.e("语音下载抛出异常，保存下载url:"+url);
										summaryMap.put("content", isPrivate ? ChatUtil.privateKey + url : url);
										service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey + url :url);
										e.printStackTrace();
									}
								}
							}.start();
						} else {
		
							// Non-voice tasks are passed on with an empty path.
							service.chatSysMethod(context, result, "");
						}
						
					} catch (JSONException e1) {
						// On a JSON error the message is only logged and never reaches the
						// service.
						e1.printStackTrace();
					}
			
				} 
				
				else {
					
					service.chatSysMethod(context, result, "");
				}

			}

			else if (ReceiviType.KICKOUT.equals(result.getCmdType())) {
				// A kick-out sets code 1 as well as other 1. A login from another device sets only
				// other 1; both then disconnect.
				result.setCode(1);
				result.setOther(1);
				service.sysDisconnect(context, result);
			} else if (ReceiviType.MOBILE_LOGIN.equals(result.getCmdType())) {
				result.setOther(1);
				service.sysDisconnect(context, result);
			} else if (ReceiviType.IMPORTANTREAD.equals(result.getCmdType())) {
				service.sysMsgRead(context, result);
			} else if (ReceiviType.ADD_SHAKE_MEMBER.equals(result.getCmdType())) {
				service.sysAddShakeMember(context, result);
			}
			else if (ReceiviType.UNREAD.equals(result.getCmdType())) {
				// -99 stands in for a request id, because pushed messages have none.
				service.indexMethod(context, -99, result);
			}
			else if (ReceiviType.GROUP_MEMBER_CHANGE.equals(result.getCmdType())) {
				service.groupChangeMethod(context, -99, result);
			}
			else if (ReceiviType.ROSTER_APPLY.equals(result.getCmdType())) {
				service.rosterApplyMethod(context, result);
			}
			else if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {
				service.addRosterMethod(context, result);
			}
			else if (ReceiviType.SYSTEM.equals(result.getCmdType())) {
				service.systemMethod(context, result);
			}
	

	}
	
	
	/**
	 * A variant of sysMsg that handles only text messages and reports through chatInbackMethod. It
	 * is not called from onReceive.
	 */
	public void inBackMsg(final Context context, Intent intent) {
		final IMResultService service = IMResultService.getInstance();
		String uuid = intent.getStringExtra("uuid");
		final ResultObject result  = getSysResult(uuid);
		   if (ReceiviType.TEXTMSG.equals(result.getCmdType())) {
				if (MessageType.TYPE_TIPJSON.equals(result.getDataMap().get("msgType"))) {
					Object msgSummary = result.getDataMap().get("msgSummary");
					Map<String, Object> map = JsonUtil.json2Map(JsonUtil.json2Map(msgSummary.toString()).get("content").toString());
					String msgType = map.get("msgType").toString();
					if (MessageType.TYPE_VOICE.equals(msgType)) {
						final String msgContent = map.get("msgContent").toString();
						new Thread() {

							public void run() {
								
								SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
								String dataString = s.format(new Date());
								String filePath = SDCardUtil.getVoiceDir() + "/";
								String strTempFile = "inquirer_";
								File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath + dataString + File.separator);
								String url = Constants.FILE_SERVER_URL + msgContent;
								try {
									File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);

									String vpath = mRecAudioFile.getAbsolutePath();
									Log.e("下载语音地址："+url);
									@SuppressWarnings("static-access")
									File file = new HttpHelper().downloadFile(url,vpath);
									
									if(file!=null&&file.length()>0){
										Log.e("接收到的语音地址："+vpath);
										service.chatSysMethod(context, result, vpath);
										
									}else{
										Log.e("语音下载失败，保存下载url:"+url);
										service.chatSysMethod(context, result, url);
									}
									
								} catch (Exception e) {
									Log.e("语音下载抛出异常，保存下载url:"+url);
									service.chatSysMethod(context, result, url);
									e.printStackTrace();
								}
							}

						}.start();
					} else {

						service.chatSysMethod(context, result, "");
					}
					
				} else if (MessageType.TYPE_VOICE.equals(result.getDataMap().get("msgType"))) {
					new Thread() {

						public void run() {
							boolean isPrivate = false;

							Object msgSummary = result.getDataMap().get("msgSummary");

							Map<String, Object> summaryMap = JsonUtil.json2Map(msgSummary.toString());

							SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
							String dataString = s.format(new Date());
							String filePath = SDCardUtil.getVoiceDir() + "/";
							String strTempFile = "inquirer_";
							// Unlike sysMsg, this builds the day folder with a plain File. If that
							// folder does not exist yet, createTempFile fails and the catch stores
							// the url.
							File mRecAudioPath = new File(filePath + dataString + File.separator);
							String url = "";
							if (summaryMap.get("content").toString().contains(ChatUtil.privateKey)) {
								try {
									String vopath = Des3.decode(summaryMap.get("content").toString().replace(ChatUtil.privateKey, ""));
									url = Constants.FILE_SERVER_URL + vopath;
									isPrivate = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {

								url = Constants.FILE_SERVER_URL + summaryMap.get("content").toString();
							}
							try {
								File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								String vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								
								File file = new HttpHelper().downloadFile(url,vpath);
								if(file!=null&&file.length()>0){
									Log.e("接收到的语音地址："+vpath);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey + Des3.encode(vpath) : vpath);
									service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey + Des3.encode(vpath) : vpath);
									
								}else{
										Log.e("语音下载失败，保存下载url:"+url);
										// Here the failure branch stores the encoded url in both
										// places.
										summaryMap.put("content", isPrivate ? ChatUtil.privateKey + Des3.encode(url) : url);
										service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey + Des3.encode(url): url);
								}
								
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:"+url);
								summaryMap.put("content", isPrivate ? ChatUtil.privateKey + url : url);
								service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey + url: url);
								e.printStackTrace();
							}
						}
					}.start();
				}else{
					service.chatInbackMethod(context, result, "");
				}
			   
			   
		   }
		   
	}

	/**
	 * Finds the payload for a request id in BootReceiver.data, parses it and removes it. If there
	 * is no entry, a fresh empty ResultObject is returned.
	 */
	public ResultObject getResult(String key) {
		ResultObject result = new ResultObject();
		// The keys are Integers, so they are compared as strings against the given key.
		for (Iterator<Map.Entry<Integer, String>> it = BootReceiver.data.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, String> item = it.next();
			String mapkey = item.getKey() + "";
			if (key.equals(mapkey)) {
				result = mDataParserBase.parseData(item.getValue() + "");
				if (ReceiviType.UNREAD.equals(result.getCmdType())) {
					// Unread-count payloads are also appended to sysMsg.txt under the error path.
					WriteTxtFile("==========《未读消息日期：" + sdf.format(new Date()) + "》" + item.getValue(), SDCardUtil.errorPath + "sysMsg.txt");
				}
				// The map is keyed by Integer, so the matched entry is removed by its own key.
				BootReceiver.data.remove(item.getKey());
				break;
			}
		}
		return result;
	}

	/**
	 * Same as getResult, but for pushed messages keyed by uuid in BootReceiver.sysdata. A null key
	 * throws NullPointerException at equals.
	 */
	public ResultObject getSysResult(String key) {
		ResultObject result = new ResultObject();
		for (Iterator<Map.Entry<String, String>> it = BootReceiver.sysdata.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> item = it.next();
			String mapkey = item.getKey() + "";
			if (key.equals(mapkey)) {
				result = mDataParserBase.parseData(item.getValue() + "");
				if (ReceiviType.UNREAD.equals(result.getCmdType())) {
					WriteTxtFile("==========【sys未读消息日期：" + sdf.format(new Date()) + "】" + item.getValue(), SDCardUtil.errorPath + "sysMsg.txt");
				}
				break;
			}
		}
		BootReceiver.sysdata.remove(key);
		return result;
	}

	/**
	 * Delegates all parsing to the shared DefaultDataParser instance.
	 */
	public DataParser<String> mDataParserBase = new DataParser<String>() {
		public ResultObject parseData(String data) {
			return DefaultDataParser.getInstance().parseData(data);
		};
	};

}
