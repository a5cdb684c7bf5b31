package com.do1.minaim.session;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.do1.dqdp.android.common.HttpHelper;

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

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BootReceiver extends BroadcastReceiver {

	public static Map<Integer, String> data = new ConcurrentHashMap<Integer, String>();
	public static Map<String, String> sysdata = new ConcurrentHashMap<String, String>();
	private Handler handler = new Handler();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public DataParser<String> mDataParserBase = new DataParser<String>() {

        @Override
        public ResultObject parseData(String data) {

            return DefaultDataParser.getInstance().parseData(data);
          }
    };

	@Override
	public void onReceive(Context context, Intent intent) {
		int requestId = intent.getIntExtra("requestId", 0);
		if (requestId == 0) {
			sysMsg(context, intent);
		} else {
			userMsg(context, intent);
		}
	}


	/**
	 * 判断是否锁屏状态或以退出
	 * 
	 * @param context
	 * @return
	 */
	public boolean isLockScreen(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	public void userMsg(Context context, Intent intent) {
		ResultService service = ResultService.getInstance();
		int requestId = intent.getIntExtra("requestId", 0);
		ResultObject result = getResult(requestId + "");
		String action = intent.getAction();
		action = action.substring(action.indexOf('_') + 1, action.length());
		if (action.equals(BroadcastType.Contact)) {
			service.contactMethod(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.Chat)) {
			service.chatMethod(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.Login)) {
			service.loginMethod(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.MsgInfo)) {
			service.msgInfoResult(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.Choose)) {
			service.chooseMethod(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.Wechat)) {
			service.wechatMethod(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.Chatset)) {
			service.chatsetMethod(context, requestId, result);
		}
		else if (action.equals(BroadcastType.userInfo)) {
			service.userInfoMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Logo)) {
			service.logoMethod(context, requestId, result);
		} else if (action.equals(BroadcastType.Sendother)) {
			// 发送其他数据
			service.sendOtherMethod(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.Relogin)) {
			service.reLoginMethod(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.SayToMemberInfo)) {
			service.startSayToChoose(context, requestId, result);
		} 
		else if (action.equals(BroadcastType.ProLogin)) {
			service.proLogin(context, requestId, result);
		}
		else if(action.equals(BroadcastType.NewFriends)){
			service.setActivityMethod(context, requestId, result,"com.do1.minaim.activity.contact.addfriends.FriendsActivity");
		}
		else if(action.equals(BroadcastType.FriendsDetail)){
			service.setActivityMethod(context, requestId, result,"com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity");
		}
		else {
			service.defaultMethod(context, requestId, result);
		}
	}

	public static void WriteTxtFile(String strcontent, String strFilePath)
	{
		String strContent = strcontent + "\n";
		try {
			File file = new File(strFilePath); 
			if (!file.exists()) {
				Log.d("TestFile:Create the file:" + strFilePath);
				file.createNewFile(); 
			}

			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(file.length()); 
			raf.write(strContent.getBytes());
			raf.close();
		}
		catch (Exception e) {
			Log.e("TestFile:Error on write File.");
		}
	}

	public void sysMsg(final Context context, Intent intent) {
		final ResultService service = ResultService.getInstance();
		String uuid = intent.getStringExtra("uuid");

		final ResultObject result = getSysResult(uuid);
		if (ReceiviType.TEXTMSG.equals(result.getCmdType())) {
			if (MessageType.TYPE_TIPJSON.equals(result.getDataMap().get("msgType"))) {
				Object msgSummary = result.getDataMap().get("msgSummary");
				Map<String, Object> map = JsonUtil.json2Map(msgSummary.toString());
				map = JsonUtil.json2Map(map.get("content").toString());
				
				String msgType = map.get("msgType").toString();
				if (MessageType.TYPE_VOICE.equals(msgType)) {
					final String msgContent = map.get("msgContent").toString();
					new Thread(){
						public void run() {
							SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");   
							String dataString = s.format(new Date());
							String filePath = SDCardUtil.getVoiceDir() + "/";   
							String strTempFile = "inquirer_";   
							File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath + dataString + File.separator);
							String url = Constants.FILE_SERVER_URL + msgContent;
							
							String vpath = "";
							try {
								File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url, vpath);
								if( file != null && file.length() > 0 ){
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
						};
					}.start();
					
				} else {
					service.chatSysMethod(context, result, "");
				}

			} else if (MessageType.TYPE_VOICE.equals(result.getDataMap().get("msgType"))) {
				new Thread(){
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
						if( summaryMap.get("content").toString().contains(ChatUtil.privateKey) ){
							try {
								String vopath = Des3.decode( summaryMap.get("content").toString().replace(ChatUtil.privateKey, ""));
								url = Constants.FILE_SERVER_URL + vopath;
								isPrivate = true;
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}else{
							url = Constants.FILE_SERVER_URL + summaryMap.get("content").toString();
						}
							
							
							
							String vpath = "";
							try {
								File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url, vpath);
								if( file != null && file.length() > 0 ){
									Log.e("接收到的语音地址："+vpath);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+Des3.encode(vpath) : vpath);
									service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+Des3.encode(vpath) : vpath);
								}else{
									Log.e("语音下载失败，保存下载url:"+url);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+url : url);
									service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+Des3.encode(url) : url);
								}
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:"+url);
								summaryMap.put("content", isPrivate ? ChatUtil.privateKey+url : url);
								service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+url : url);
								e.printStackTrace();
							} 
					};
				}.start();
			} else if (MessageType.TYPE_TASK.equals(result.getDataMap().get("msgType"))) {
				/**
		  		 *  解析日程的json
		  		 */
				ChatDataVO vo = new ChatDataVO();
		  		Object msgSummary = result.getDataMap().get("msgSummary");
		  		final Map<String, Object> summaryMap = JsonUtil.json2Map(msgSummary.toString());
		  		try {
		  			JSONObject json = (JSONObject) msgSummary;
		  			JSONObject obj = new JSONObject(json.optString("content"));
		  			final Map<String, Object> contentMap = JsonUtil.json2Map(new JSONObject(obj.optString("task")));
					vo.contentType = contentMap.get("contentType")+"";
			  		if (MessageType.TYPE_VOICE.equals(vo.contentType)) {
			  			
			  			new Thread(){
							public void run() {
								
								boolean isPrivate = false;
								
								SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");   
								String dataString = s.format(new Date());
								String filePath = SDCardUtil.getVoiceDir() + "/";   
								String strTempFile = "inquirer_";   
								File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath + dataString + File.separator);
								String url = "";
								if( summaryMap.get("content").toString().contains(ChatUtil.privateKey) ){
									try {
										String vopath = Des3.decode( summaryMap.get("content").toString().replace(ChatUtil.privateKey, ""));
										url = Constants.FILE_SERVER_URL + vopath;
										isPrivate = true;
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}else{
									url = Constants.FILE_SERVER_URL + contentMap.get("content").toString();
								}
									
								
								String vpath = "";
								try {
									File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
									vpath = mRecAudioFile.getAbsolutePath();
									Log.e("下载语音地址："+url);
									File file = new HttpHelper().downloadFile(url, vpath);
									if( file != null && file.length() > 0 ){
										Log.e("接收到的语音地址："+vpath);
										summaryMap.put("content", isPrivate ? ChatUtil.privateKey+Des3.encode(vpath) : vpath);
										service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+Des3.encode(vpath) : vpath);
									}else{
										Log.e("语音下载失败，保存下载url:"+url);
										summaryMap.put("content", isPrivate ? ChatUtil.privateKey+url : url);
										service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+Des3.encode(url) : url);
									}
								} catch (Exception e) {
									Log.e("语音下载抛出异常，保存下载url:"+url);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+url : url);
									service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+url : url);
									e.printStackTrace();
								} 
						};
			    		}.start();
			    	} else {
			    		service.chatSysMethod(context, result, "");
			    	}
		  		} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				service.chatSysMethod(context, result, "");
			}
		} else if (ReceiviType.KICKOUT.equals(result.getCmdType())) {
			// 踢出
			result.setCode(1);
			result.setOther(1);
			service.sysDisconnect(context, result);
		} else if (ReceiviType.MOBILE_LOGIN.equals(result.getCmdType())) {
			result.setOther(1);
			service.sysDisconnect(context, result);
		}

		else if (ReceiviType.IMPORTANTREAD.equals(result.getCmdType())) {
			// 消息阅读
			service.sysMsgRead(context, result);
		} else if (ReceiviType.ADD_SHAKE_MEMBER.equals(result.getCmdType())) {
			// 添加摇一摇成员
			service.sysAddShakeMember(context, result);
		} else if (ReceiviType.GROUP_MEMBER_CHANGE.equals(result.getCmdType())) {
			// 群成员变更
			service.groupChangeMethod(context, -99, result);
		} else if (ReceiviType.ROSTER_APPLY.equals(result.getCmdType())) {
			// 添加好友申请
			service.rosterApplyMethod(context, result);
		} else if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {
			// 通过好友
			service.addRosterMethod(context, result);
		} else if (ReceiviType.SYSTEM.equals(result.getCmdType())) {
			// 系统公告
			service.systemMethod(context, result);
		}
	}
	
	
	/**
	 * 应用在后台处理的消息
	 * @param context
	 * @param intent
	 */
	public void inBackMsg(final Context context, Intent intent) {
		final ResultService service = ResultService.getInstance();
		String uuid = intent.getStringExtra("uuid");

		final ResultObject result = getSysResult(uuid);
		if (ReceiviType.TEXTMSG.equals(result.getCmdType())) {
			if (MessageType.TYPE_TIPJSON.equals(result.getDataMap().get("msgType"))) {
				Object msgSummary = result.getDataMap().get("msgSummary");
				Map<String, Object> map = JsonUtil.json2Map(msgSummary.toString());
				map = JsonUtil.json2Map(map.get("content").toString());
				
				String msgType = map.get("msgType").toString();
				if (MessageType.TYPE_VOICE.equals(msgType)) {
					final String msgContent = map.get("msgContent").toString();
					new Thread(){
						public void run() {
							SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");   
							String dataString = s.format(new Date());
							String filePath = SDCardUtil.getVoiceDir() + "/";   
							String strTempFile = "inquirer_";   
							File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath + dataString + File.separator);
							String url = Constants.FILE_SERVER_URL + msgContent;
							
							String vpath = "";
							try {
								File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url, vpath);
								if( file != null && file.length() > 0 ){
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
						};
					}.start();
					
				} else {
					service.chatSysMethod(context, result, "");
				}
				
			} else if (MessageType.TYPE_VOICE.equals(result.getDataMap().get("msgType"))) {
				new Thread(){
					public void run() {
						
						boolean isPrivate = false;
						
						Object msgSummary = result.getDataMap().get("msgSummary");
						Map<String, Object> summaryMap = JsonUtil.json2Map(msgSummary.toString());
						
						SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");   
						String dataString = s.format(new Date());
						String filePath = SDCardUtil.getVoiceDir() + "/";   
						String strTempFile = "inquirer_";   
						File mRecAudioPath = new File(filePath + dataString + File.separator);
						String url = "";
						if( summaryMap.get("content").toString().contains(ChatUtil.privateKey) ){
							try {
								String vopath = Des3.decode( summaryMap.get("content").toString().replace(ChatUtil.privateKey, ""));
								url = Constants.FILE_SERVER_URL + vopath;
								isPrivate = true;
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}else{
							url = Constants.FILE_SERVER_URL + summaryMap.get("content").toString();
						}
							
							
							
							String vpath = "";
							try {
								File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url, vpath);
								if( file != null && file.length() > 0 ){
									Log.e("接收到的语音地址："+vpath);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+Des3.encode(vpath) : vpath);
									service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey+Des3.encode(vpath) : vpath);
								}else{
									Log.e("语音下载失败，保存下载url:"+url);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+Des3.encode(url) : url);
									service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey+Des3.encode(url) : url);
								}
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:"+url);
								summaryMap.put("content", isPrivate ? ChatUtil.privateKey+url : url);
								service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey+url : url);
								e.printStackTrace();
							} 
					};
				}.start();
			} else {
				service.chatInbackMethod(context, result, "");
			}
		} 
	}
	
	
	/**
	 * 同步获取返回的数据
	 * 
	 * @param key
	 * @return
	 */
	public ResultObject getResult(String key) {
		ResultObject result = new ResultObject();
		Map.Entry<Integer, String> entry;
		String mapkey;
		for (Map.Entry<Integer, String> entry2 : data.entrySet()) {
			entry = entry2;
			mapkey = entry.getKey() + "";
			if (key.equals(mapkey)) {
				result = mDataParserBase.parseData(entry.getValue() + "");
				if (ReceiviType.UNREAD.equals(result.getCmdType())) {
					final String value = entry.getValue();
		    		WriteTxtFile("==========《未读消息日期："+sdf.format(new Date())+"》"+value, SDCardUtil.errorPath+"sysMsg.txt");
			   }
				break;
			}
		}
		data.remove(Integer.valueOf(key));
		return result;

	}

	public ResultObject getSysResult(String key) {
		ResultObject result = new ResultObject();
		Map.Entry<String, String> entry;
		String mapkey;
		for (Map.Entry<String, String> entry2 : sysdata.entrySet()) {
			entry = entry2;
			mapkey = entry.getKey() + "";
			if (key.equals(mapkey)) {
				result = mDataParserBase.parseData(entry.getValue() + "");
				if (ReceiviType.UNREAD.equals(result.getCmdType())) {
					final String value = entry.getValue();
		    		WriteTxtFile("==========【sys未读消息日期："+sdf.format(new Date())+"】"+value, SDCardUtil.errorPath+"sysMsg.txt");
			   }
				break;
			}
		}
		sysdata.remove(key);
		return result;
	}
}
