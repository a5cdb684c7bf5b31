package cn.com.do1.zxjy.session;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ui.IndexActivity;
import cn.com.do1.zxjy.ui.MyActivity;
import cn.com.do1.zxjy.ui.TopicActivity;
import cn.com.do1.zxjy.ui.chat.IMChatActivity;
import cn.com.do1.zxjy.ui.chat.IMIndexActivity;
import cn.com.do1.zxjy.ui.chat.MyChatActivity;
import cn.com.do1.zxjy.ui.chat.MyFriendsActivity;
import cn.com.do1.zxjy.ui.chat.MyGroupsActivity;
import cn.com.do1.zxjy.ui.register.LoginActivity;
import cn.com.do1.zxjy.util.Tools;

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
import com.do1.minaim.activity.contact.ContactGroupDetailActivity;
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
import com.do1.minaim.session.BootReceiver;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.MsgStatusMark;
import com.do1.minaim.session.ReceiviType;
import com.do1.minaim.session.SessionManager;
import com.do1.minaim.session.SystemDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMResultService {
    public static IMResultService service;
    public static Map<Integer, ChatDataVO> cmdPO = new ConcurrentHashMap<Integer, ChatDataVO>();
    private static long msgTime = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance.
     * Message codes: 0 send confirmed, 1 show in the open chat, 2 notify, 3 notify and refresh
     * unread, 4 go to background, 5 refresh unread badge, 6 mark read, 7 friend request badge.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    String msgId = "" + map.get("msgId");
                    String sendTime = "" + map.get("sendTime");
                    // arg1 carries the requestId set in chatMethod. It is stored as the send
                    // status key together with the server msgId and sendTime.
                    Constants.dbManager.updateChatIsSendOk(BaseActivity.uservo.userId, "" + msg.arg1, msgId, sendTime);
                    if (Constants.getAppManager().getLastActivity() instanceof IMChatActivity) {
                        IMChatActivity activity = Constants.mAppManager.getActivity(IMChatActivity.class);
                        if (activity != null) {
                            ChatDataVO chat = Constants.dbManager.findChatByCmdIdOrMsgId(msgId);
                            activity.updateChatUi(true, chat, msg.arg1);
                        }
                    }
                    break;
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map1 = (Map<String, Object>) msg.obj;
                    // RINGING is dropped before the map is read, so it never ends up in the vo.
                    map1.remove(MapUtil.RINGING);
                    ChatDataVO vo = new ChatDataVO();
                    vo.message = "" + map1.get(MapUtil.MAP_CONTENT);
                    vo.createTime = "" + map1.get(MapUtil.MAP_DATE);
                    Log.d(vo.createTime + "======================" + vo.message);
                    vo.userName = "" + map1.get(MapUtil.MAP_NAME);
                    vo.userId = "" + map1.get(MapUtil.MAP_TARGET_ID);
                    vo.messageType = "" + map1.get("msgType");
                    vo.other1 = "" + map1.get("needReceipt");
                    vo.other2 = "" + map1.get("other2");
                    vo.isRead = "0";
                    vo.isRead = "0";
                    vo.isMyself = "0";
                    vo.cmdId = "" + map1.get("cmdId");
                    vo.picPath = "" + map1.get("picPath");
                    if (MessageType.TYPE_TASK.equals(vo.messageType)) {
                        vo.contentType = map1.get("contentType").toString();
                        vo.taskId = "" + map1.get("taskId");
                    }
                    // With auto-play on, incoming messages are stored as already read, whatever
                    // their type.
                    if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))) {
                        vo.isRead = "1";
                    }
                    IMChatActivity activity = Constants.mAppManager.getActivity(IMChatActivity.class);
                    if (activity != null) {
                        View v = activity.setCache(vo, 1);
                        activity.updateTitle("" + map1.get("groupName"));
                        if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))
                                && MessageType.TYPE_VOICE.equals(vo.messageType)) {
                            // If audio is already playing or recording, the voice is queued in
                            // unPlayList instead of interrupting.
                            if (!RecoderVoice.isPlaying() && !RecoderVoice.isRecording) {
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
                            // Chats whose other1 (needReceipt) is "1" are left unread here, so the
                            // receipt flow still sees them as unread.
                            if (cdvo != null && !"1".equals(cdvo.other1)) {
                                Constants.dbManager.updateIsReadImp(cdvo.targetId, cdvo.cmdId);
                            }
                        }
                    }
                    break;
                }
                case 2:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map2 = (Map<String, Object>) msg.obj;
                    // needReceipt is removed before the cache write so it is not stored in the
                    // index cache. It is passed to sendNotifier separately.
                    String needReceipt = map2.get("needReceipt").toString();
                    map2.remove("needReceipt");
                    Object ring = map2.remove(MapUtil.RINGING);
                    // An existing chat row is updated in place. Otherwise a new index entry is
                    // created, which keeps one row per target.
                    if (Constants.dbManager.hasChat(BaseActivity.uservo.userId, "" + map2.get(MapUtil.MAP_TARGET_ID))) {
                        Constants.dbManager.updateCache(map2, "1".equals("" + map2.get(MapUtil.MAP_ISGROUP)));
                    } else {
                        Constants.dbManager.addCacheMap(map2);
                    }
                    // ringing == true
                    if (ring == null || (Boolean) ring) {
                        String targetId = "" + map2.get(MapUtil.MAP_TARGET_ID);
                        // Tip-JSON content is replaced by its msgContent field so the notification
                        // shows text rather than raw JSON.
                        if (MessageType.TYPE_TIPJSON.equals("" + map2.get(MapUtil.MAP_MESSAGE_TYPE))) {
                            map2.put(MapUtil.MAP_CONTENT, JsonUtil.json2Map(map2.get(MapUtil.MAP_CONTENT).toString()).get("msgContent"));
                        }
                        // Card content is parsed only when it looks like a JSON object, that is,
                        // when it contains both braces.
                        if (MessageType.TYPE_CARD.equals("" + map2.get(MapUtil.MAP_MESSAGE_TYPE)) && map2.get(MapUtil.MAP_CONTENT).toString().contains("{") && map2.get(MapUtil.MAP_CONTENT).toString().contains("}")) {
                            map2.put(MapUtil.MAP_CONTENT, JsonUtil.json2Map(map2.get(MapUtil.MAP_CONTENT).toString()).get("title"));
                        }
                        sendNotifier(targetId, "" + map2.get(MapUtil.MAP_NAME), "" + map2.get(MapUtil.MAP_CONTENT), "" + map2.get(MapUtil.MAP_MESSAGE_TYPE), needReceipt);
                    }
                    if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))) {
                        AutoPlayVoice(map2);
                    }
                    break;
                case 3:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map3 = (Map<String, Object>) msg.obj;
                    String needReceipt1 = map3.get("needReceipt").toString();
                    map3.remove("needReceipt");
                    Object ring1 = map3.remove(MapUtil.RINGING);
                    if (Constants.dbManager.hasChat(BaseActivity.uservo.userId, "" + map3.get(MapUtil.MAP_TARGET_ID))) {
                        Constants.dbManager.updateCache(map3, "1".equals("" + map3.get(MapUtil.MAP_ISGROUP)));
                    } else {
                        Constants.dbManager.addCacheMap(map3);
                    }
                    // ringing == true
                    if (ring1 == null || (Boolean) ring1) {
                        String cid = "" + map3.get(MapUtil.MAP_TARGET_ID);
                        if (MessageType.TYPE_TIPJSON.equals("" + map3.get(MapUtil.MAP_MESSAGE_TYPE))) {
                            map3.put(MapUtil.MAP_CONTENT, JsonUtil.json2Map(map3.get(MapUtil.MAP_CONTENT).toString()).get("msgContent"));
                        }
                        sendNotifier(cid, "" + map3.get(MapUtil.MAP_NAME), "" + map3.get(MapUtil.MAP_CONTENT), "" + map3.get(MapUtil.MAP_MESSAGE_TYPE), needReceipt1);
                    }
                    // Case 3 differs from case 2 only in this extra unread-badge refresh for the
                    // list-type screens.
                    handler.sendEmptyMessage(5);
                    if ("1".equals(Constants.sharedProxy.getString(ShareType.IS_AUTO_PLAYING_VOICE, Constants.defaultPlay))) {
                        AutoPlayVoice(map3);
                    }
                    break;
                case 4:
                    if (Constants.getAppManager() != null) {
                        if (Constants.getAppManager().getLastActivity() != null) {
                            Activity act = Constants.getAppManager().getLastActivity();
                            // Going to background is skipped while the login screen is in front.
                            // The class-name check also covers a login activity from another
                            // package.
                            if (!(act instanceof LoginActivity) && !"LoginActivity".equals(act.getClass().getName())) {
                                // arg1 of 1 becomes the boolean flag, and arg2 is the result code
                                // taken from sysDisconnect.
                                Tools.exitAppToBackground(act, 1 == msg.arg1, msg.arg2);
                            }
                        }
                    }
                    break;
                case 5:
                    if (Constants.getAppManager().getLastActivity() != null) {
                        if (Constants.getAppManager().getLastActivity() instanceof IMIndexActivity) {
                            ((IMIndexActivity) Constants.getAppManager().getLastActivity()).updateList();
                        } else {
                            Activity activity = Constants.getAppManager().getLastActivity();
                            if ((activity.getParent() != null && activity.getParent() instanceof MyChatActivity)) {
                                int count = Constants.dbManager.getCountUnread();
                                // A total unread count of 0 hides the badge on the parent tab. Any
                                // other count shows it.
                                if (count == 0) {
                                    activity.getParent().findViewById(R.id.unreadsAll).setVisibility(View.GONE);
                                } else {
                                    activity.getParent().findViewById(R.id.unreadsAll).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    Constants.dbManager.updateIsReadImp(BaseActivity.uservo.userId, "" + msg.obj);
                    break;
                case 7:
                    if (Constants.getAppManager().getLastActivity() != null) {
                        Activity activity = Constants.getAppManager().getLastActivity();
                        if (activity != null) {
                            if (activity instanceof MyFriendsActivity) {
                                // The friend request marker is shown only on the friends screen
                                // itself. The tab badge below is shown on any of the three chat
                                // screens.
                                activity.findViewById(R.id.friend_rect).setVisibility(View.VISIBLE);
                            }
                            if (activity instanceof IMIndexActivity || activity instanceof MyFriendsActivity || activity instanceof MyGroupsActivity) {
                                activity.getParent().findViewById(R.id.unreadFriends).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    };

    public DataParser<String> mDataParserBase = new DataParser<String>() {
        @Override
        public ResultObject parseData(String data) {
            return DefaultDataParser.getInstance().parseData(data);
        }
    };

    public static IMResultService getInstance() {
        // The instance is created lazily with no locking, so the first caller's thread decides
        // which looper the handler uses.
        if (service == null) {
            service = new IMResultService();
        }
        return service;
    }

    private IMResultService() {
    }

    /**
     * 锁屏
     *
     * @param context
     * @return 是锁屏true 否fasle
     */
    public boolean isLockScreen(Context context) {
        boolean flag;
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            flag = true;
            Log.e("========锁屏状态=====");
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 自动播放语音
     *
     * @param map2
     */
    private void AutoPlayVoice(Map<String, Object> map2) {
        if (map2.get(MapUtil.MAP_CONTENT) != null && //
                map2.get(MapUtil.MAP_CONTENT).toString().contains(".amr")) {
            ChatDataVO vo = new ChatDataVO();
            vo.message = "" + map2.get(MapUtil.MAP_CONTENT);
            vo.createTime = "" + map2.get(MapUtil.MAP_DATE);
            vo.userName = "" + map2.get(MapUtil.MAP_NAME);
            vo.userId = "" + map2.get(MapUtil.MAP_TARGET_ID);
            vo.messageType = MessageType.TYPE_VOICE;
            vo.other1 = "" + map2.get("needReceipt");
            vo.isRead = "0";
            // The last activity is needed only as a Context for the inflater. The inflated view is
            // used just as the play-state icon for RecoderVoice.
            if (Constants.mAppManager.getLastActivity() != null) {
                if ("0".equals(vo.isRead) && MessageType.TYPE_VOICE.equals(vo.messageType)) {
                    try {
                        LayoutInflater inflater = (LayoutInflater) Constants.mAppManager.getLastActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.chatting_item_msg_voice_left, null);
                        ImageView imageViewVoice = (ImageView) view.findViewById(R.id.inquirer_send_voice);
                        imageViewVoice.setTag(false);
                        if (!RecoderVoice.isPlaying() && !RecoderVoice.isRecording) {
                            RecoderVoice.playMusic(vo, vo.message, imageViewVoice);
                            // vo.cmdId is never set on this vo, so the lookup uses the string
                            // value the field already holds.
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
    }

    public void loginMethod(final Context context, int requestId, final ResultObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ValidUtil.isNullOrEmpty(result.getDesc())) {
                    ToastUtil.showShortMsg(context, result.getDesc());
                }
            }
        });
    }

    public void proLogin(Context context, int requestId, ResultObject result) {
        BaseResponse res = Constants.getAppManager().getResponse("cn.com.do1.zxjy.ui.register.LoginActivity");
        if (res != null) {
            res.response(requestId, result);
        }
    }

    public void addCollect(Context context, int requestId, ResultObject result) {
        ToastUtil.showShortMsg(context, result.getDesc());
    }

    public void setActivityMethod(Context context, int requestId, ResultObject result, Class clz) {
        @SuppressWarnings("rawtypes")
        BaseActivity activity = (BaseActivity) Constants.mAppManager.getActivity(clz);
        if (activity != null) {
            activity.response(requestId, result);
        }
    }

    public void setActivityMethod(Context context, int requestId, ResultObject result, String clz) {
        @SuppressWarnings("rawtypes")
        BaseActivity activity = (BaseActivity) Constants.mAppManager.getActivity(clz);
        if (activity != null) {
            activity.response(requestId, result);
        }
    }

    public void defaultMethod(Context context, int requestId, ResultObject result) {
        Activity activity = Constants.mAppManager.getLastActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).response(requestId, result);
            }
        }
    }

    public void setResponseMethod(Context context, int requestId, ResultObject result, Class clz) {
        @SuppressWarnings("rawtypes")
        BaseResponse res = (BaseResponse) Constants.mAppManager.getActivity(clz);
        if (res != null) {
            res.response(requestId, result);
        }
    }

    public void setResponseMethod(Context context, int requestId, ResultObject result, String clz) {
        BaseResponse res = Constants.mAppManager.getResponse(clz);
        if (res != null) {
            res.response(requestId, result);
        }
    }

    public void startSayToChoose(Context context, int requestId, ResultObject result) {
        SayToChooseActivity activity = Constants.mAppManager.getActivity(SayToChooseActivity.class);
        if (activity != null) {
            activity.response(requestId, result);
        }
    }

    public void contactMethod(Context context, int requestId, ResultObject result) {
        @SuppressWarnings("rawtypes")
        BaseActivity activity;
        // Group detail, group list and group application results go to the group screens. Every
        // other contact result goes to ContactActivity.
        if (result.getCmdType().equals(ReceiviType.GROUP_INFO)) {
            activity = Constants.mAppManager.getActivity(ContactGroupDetailActivity.class);
        } else if (result.getCmdType().equals(ReceiviType.LIST_GROUP) || //
                result.getCmdType().equals(ReceiviType.GROUP_SEARCH) || //
                result.getCmdType().equals(ReceiviType.GROUP_JOIN_APPLY_AUDIT) || //
                result.getCmdType().equals(ReceiviType.GROUP_JOIN_APPLY)) {
            activity = Constants.mAppManager.getActivity(ContactGroupActivity.class);
        } else {
            activity = Constants.mAppManager.getActivity(ContactActivity.class);
        }

        if (activity != null) {
            // A failed result is shown as a toast and is not passed to the activity.
            if (!result.isSuccess()) {
                ToastUtil.showLongMsg(context, result.getDesc());
            } else {
                activity.response(requestId, result);
            }
        }
    }

    public void chooseMethod(Context context, int requestId, ResultObject result) {
        // 选人回调
        ChooseContactActivity activity = Constants.mAppManager.getActivity(ChooseContactActivity.class);
        if (activity != null) {
            if (!result.isSuccess()) {
                ToastUtil.showLongMsg(context, result.getDesc());
            } else {
                activity.response(requestId, result);
            }
        } else {
            ContactActivity activity1 = Constants.mAppManager.getActivity(ContactActivity.class);
            if (activity1 != null) {
                // ContactActivity receives the result only while it is in choose mode or for a
                // group creation command.
                if (activity1.choose || result.getCmdType().contains(ReceiviType.CREATE_GROUP)) {
                    if (!result.isSuccess()) {
                        ToastUtil.showLongMsg(context, result.getDesc());
                    } else {
                        activity1.response(requestId, result);
                    }
                }
            }
        }
    }

    public void userInfoMethod(Context context, int requestId, ResultObject result) {
        ContactDetailActivity activity = Constants.mAppManager.getActivity(ContactDetailActivity.class);
        if (activity != null) {
            activity.response(requestId, result);
        }
    }

    public void chatsetMethod(Context context, int requestId, ResultObject result) {
        ChatSetActivity activity = Constants.mAppManager.getActivity(ChatSetActivity.class);
        if (activity != null) {
            activity.response(requestId, result);
        }
    }

    public void sendOtherMethod(Context context, int requestId, ResultObject result) {
        SendOtherActivity activity = Constants.mAppManager.getActivity(SendOtherActivity.class);
        if (activity != null) {
            activity.response(requestId, result);
        }
    }

    public void logoMethod(Context context, int requestId, ResultObject result) {
        LogoUtil.response(requestId, result);
    }

    public void wechatMethod(Context context, int requestId, ResultObject result) {
        Wechat.response(requestId, result);
    }

    public void chatMethod(Context context, int requestId, ResultObject result) {
        Log.d("======XX============");
        // A successful send is finished on the handler (case 0). A failed one goes straight to the
        // chat screen. In both cases the index list is refreshed.
        if (ReceiviType.SEND_MSG.equals(result.getCmdType())) {
            if (result.isSuccess()) {
                Log.e("消息请求ID：" + requestId);
                handler.obtainMessage(0, requestId, 0, result.getDataMap()).sendToTarget();
            } else {
                IMChatActivity activity = Constants.mAppManager.getActivity(IMChatActivity.class);
                if (activity != null) {
                    activity.response(requestId, result);
                }
            }
            IMIndexActivity indexActivity = Constants.mAppManager.getActivity(IMIndexActivity.class);
            if (indexActivity != null) {
                indexActivity.updateList();
            }
        } else {
            IMChatActivity activity = Constants.mAppManager.getActivity(IMChatActivity.class);
            if (activity != null) {
                activity.response(requestId, result);
            }
        }
    }

    public void chatSysMethod(Context context, ResultObject result, String vpath) {
        Object sender = result.getDataMap().get("sender");
        Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());

        ChatDataVO vo;
        // Task messages are parsed with getTaskVO. Everything else goes through getMsgVO.
        if (result.getDataMap().get("msgType").equals(MessageType.TYPE_TASK)) {
            vo = getTaskVO(result, vpath);
        } else {
            vo = getMsgVO(result, vpath);
        }
        // An incomplete summary ("0") is not stored. Its details are fetched first, and storing
        // resumes in msgInfoResult.
        if ("0".equals(vo.isComplete)) {
            getMsgInfo(vo);
        } else {
            Constants.dbManager.addChat(vo);
            Map<String, Object> msgMap = getMsgMap(vo, result);
            // fromGroup "3" marks a published message, which is acknowledged through a separate
            // arrival call.
            if ("3".equals("" + sendMap.get("fromGroup"))) {// 发布
                MsgStatusMark.markPublicMsgArrival("" + result.getDataMap().get("msgId"));
            } else {
                MsgStatusMark.markMsgIsArrival("" + result.getDataMap().get("msgId"));
            }
            String isGroupChat = "" + sendMap.get("fromGroup");
            obtainMsg(context, vo, msgMap, isGroupChat, "" + sendMap.get("groupName"), vo.cmdId);
        }
    }

    public void systemMethod(Context context, ResultObject result) {
        // 此处表示发布消息，内容为发布消息的主题内容，一起进入数据库缓存处理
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
            String notifyId = result.getDataMap().get("notifyId").toString();
            MsgStatusMark.markSystemIsArrival(notifyId);
            return;
        }
        String json = SystemDataUtil.getInstance().getResultObject(result);
        ResultObject robj = mDataParserBase.parseData(json);

        // APPLY_ROSTER notices do not create a chat entry. They only raise the friend request
        // badge through handler case 7.
        if (!"APPLY_ROSTER".equals(result.getDataMap().get("targetFunction"))) {
            chatSysMethod(context, robj, "");
        }
        if ("ROSTER".equals(result.getDataMap().get("targetModule"))) {
            if ("HANDLE_APPLY_ROSTER".equals(result.getDataMap().get("targetFunction")) || //
                    "ADD_ROSTER".equals(result.getDataMap().get("targetFunction"))) {
                StaticUtil.isNeedRefleshContact = true;
                String notifyId = result.getDataMap().get("notifyId").toString();
                MsgStatusMark.markSystemIsArrival(notifyId);
                // The suggestion status is updated only when the database version is above 13.
                if (Constants.dbManager.getDBHelper().getDataBaseVerson() > 13) {
                    Map<String, Object> map = JsonUtil.json2Map(result.getDataMap().get("notifyData").toString());
                    String userId = "" + map.get("senderId");
                    Constants.dbManager.getChild1().updateSuggestStatus("2", userId);
                }

                Activity activity = Constants.mAppManager.getLastActivity();
                if (activity != null && activity instanceof ContactActivity) {
                    ((ContactActivity) activity).refleshPerson();
                }
            } else if ("APPLY_ROSTER".equals(result.getDataMap().get("targetFunction"))) {
                String notifyId = result.getDataMap().get("notifyId").toString();
                MsgStatusMark.markSystemIsArrival(notifyId);
                cn.com.do1.zxjy.common.Constants.isRoster = true;
                handler.sendEmptyMessage(7);
            }
        }
    }

    public void sysMsgRead(Context context, ResultObject result) {
        String msgId = "" + result.getDataMap().get("msgId");
        handler.obtainMessage(6, msgId).sendToTarget();
        if (Constants.getAppManager().getLastActivity() instanceof IMChatActivity) {
            IMChatActivity activity = Constants.mAppManager.getActivity(IMChatActivity.class);
            if (activity != null) {
                ChatDataVO chat = Constants.dbManager.findChatByCmdIdOrMsgId(msgId);
                activity.updateChatUi(false, chat, 0);
            }
        }
    }

    public void sysAddShakeMember(Context context, ResultObject result) {
        String s = "" + result.getDataMap().get("msgId");
    }

    private void obtainMsg(Context context, ChatDataVO vo, Map<String, Object> msgMap, String isGroupChat, String groupName, String msgId) {
        IMChatActivity ca = Constants.getAppManager().getActivity(IMChatActivity.class);
        if (ca != null && (Constants.getAppManager().getLastActivity() instanceof IMChatActivity || Constants.getAppManager().getLastActivity() instanceof ChatSetActivity)) {
            // The message counts as read only when the open chat is this target's and the screen
            // is unlocked. Otherwise the user is notified.
            if (vo.targetId.equals(ca.targetId) && !isLockScreen(context)) {
                // 在这个人的聊天界面，并且手机没锁屏
                msgMap.put(MapUtil.MAP_UNREAD, "0");
                if (MessageType.TYPE_TASK.equals(vo.messageType)) {
                    // For task messages the index shows the tip text (other2) instead of the task
                    // content.
                    msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
                }
                // The cache write happens before msgMap is refilled below, so the index gets the
                // unread and target fields, and handler case 1 gets the display fields.
                if (Constants.dbManager.hasChat(BaseActivity.uservo.userId, "" + msgMap.get(MapUtil.MAP_TARGET_ID))) {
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
                msgMap.put("picPath", vo.picPath);
                handler.obtainMessage(1, msgMap).sendToTarget();
            } else {
                // Each routing branch sets needReceipt, because handler cases 2 and 3 read it with
                // toString().
                if (MessageType.TYPE_TASK.equals(vo.messageType)) {
                    msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
                }
                msgMap.put("needReceipt", vo.other1);
                handler.obtainMessage(2, msgMap).sendToTarget();
            }
        } else if ((Constants.getAppManager().getLastActivity() instanceof IMIndexActivity) || //
                (Constants.getAppManager().getLastActivity() instanceof MyFriendsActivity) || (Constants.getAppManager().getLastActivity() instanceof MyGroupsActivity) //
                || (Constants.getAppManager().getLastActivity() instanceof IndexActivity) //
                || (Constants.getAppManager().getLastActivity() instanceof TopicActivity) //
                || (Constants.getAppManager().getLastActivity() instanceof MyActivity) //
                ) {
            if (MessageType.TYPE_TASK.equals(vo.messageType)) {
                msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
            }
            msgMap.put("needReceipt", vo.other1);
            handler.obtainMessage(3, msgMap).sendToTarget();
        } else {
            if (MessageType.TYPE_TASK.equals(vo.messageType)) {
                msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
            }
            msgMap.put("needReceipt", vo.other1);
            handler.obtainMessage(2, msgMap).sendToTarget();
        }
    }

    /**
     * 获得消息的明细
     *
     * @param vo
     */
    @SuppressWarnings("unchecked")
    private void getMsgInfo(ChatDataVO vo) {
        Map<String, Object> parammap = new HashMap<String, Object>();
        parammap.put("msgId", vo.cmdId);
        int cmdId = BaseActivity.getCmdId();
        // The vo is registered before send so that msgInfoResult can find it however quickly the
        // reply arrives.
        cmdPO.put(cmdId, vo);
        Constants.sessionManager.send(ReceiviType.MSG_INFO, cmdId, BroadcastType.MsgInfo, parammap);
    }

    @SuppressWarnings("unchecked")
    private ChatDataVO getTaskVO(ResultObject result, String vPath) {
        ChatDataVO vo = new ChatDataVO();
        Map<String, Object> map = result.getDataMap();
        Object sender = result.getDataMap().get("sender");
        Object msgSummary = result.getDataMap().get("msgSummary");
        Map<String, Object> map1 = JsonUtil.json2Map(msgSummary.toString());//任务相关信息

        // If parsing throws a JSONException, the vo is returned with only the fields set so far.
        try {
            JSONObject json = (JSONObject) msgSummary;
            JSONObject obj = new JSONObject(json.optString("content"));
            JSONObject taskObj = new JSONObject(obj.optString("task"));

            Map<String, Object> contentMap = JsonUtil.json2Map(taskObj);//任务的相关信息

            Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());
            // "complete" must be a Boolean in the summary. It maps to "1" or "0" in isComplete.
            vo.isComplete = ((Boolean) map1.get("complete")) ? "1" : "0";
            vo.cmdId = "" + map.get("msgId");
            vo.chatId = "" + map.get("chatId");
            vo.createTime = "" + map.get("sendTime");
            vo.isMyself = "0";
            vo.isRead = "0";
            vo.isSendOK = "0";
            vo.messageType = "" + map.get("msgType");
            vo.contentType = "" + contentMap.get("contentType");
            vo.other1 = "" + map.get("needReceipt");
            vo.other2 = obj.getString("tip").toString();
            // A voice task stores the local voice path as its message instead of the server
            // content.
            if (MessageType.TYPE_VOICE.equals(vo.contentType)) {
                vo.message = vPath;
            } else {
                vo.message = contentMap.get("content").toString();
            }
            vo.tipTime = "" + contentMap.get("content");
            vo.taskId = "" + contentMap.get("taskId");
            vo.userId = "" + sendMap.get("userId");
            vo.userName = "" + sendMap.get("personName");
            vo.isComplete = ((Boolean) map1.get("complete")) ? "1" : "0";
            vo.targetId = validGroup("" + sendMap.get("fromGroup")) ? "" + sendMap.get("groupId") : "" + sendMap.get("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vo;
    }

    /**
     * 解析收到的聊天数据结果放入ChatDataVO中
     *
     * @param result
     */
    @SuppressWarnings("unchecked")
    private ChatDataVO getMsgVO(ResultObject result, String vpath) {
        Map<String, Object> map = result.getDataMap();
        Object sender = result.getDataMap().get("sender");
        Object from = result.getDataMap().get("from");
        Object msgSummary = result.getDataMap().get("msgSummary");
        Map<String, Object> map1 = JsonUtil.json2Map(msgSummary.toString());
        Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());
        ChatDataVO vo = new ChatDataVO();
        vo.isComplete = ((Boolean) map1.get("complete")) ? "1" : "0";
        vo.cmdId = "" + map.get("msgId");
        vo.msgId = "" + map.get("msgId");
        vo.chatId = "" + map.get("chatId");
        vo.createTime = "" + map.get("sendTime");
        vo.isMyself = "0";
        vo.isRead = "0";
        vo.isSendOK = "0";
        vo.messageType = "" + map.get("msgType");
        vo.other1 = "" + map.get("needReceipt");
        vo.message = map1.get("content").toString();
        // Tip-JSON wrapping a voice message gets its msgContent swapped for the local path and is
        // then re-serialized.
        if (MessageType.TYPE_TIPJSON.equals(vo.messageType)) {
            Map<String, Object> vm = JsonUtil.json2Map(map1.get("content").toString());
            if (MessageType.TYPE_VOICE.equals(vm.get("msgType").toString())) {
                vm.put("msgContent", vpath);
                vo.message = JsonUtil.getJsonStr(vm);
            }
        } else if (MessageType.TYPE_VOICE.equals(vo.messageType)) {
            vo.message = vpath;
        } else {
            vo.message = map1.get("content").toString();
        }
        vo.userId = "" + sendMap.get("userId");
        // When "from" is present it supplies the display name and avatar. Otherwise the sender's
        // name is used.
        if (from != null) {
            Map<String, Object> fromMap = JsonUtil.json2Map(from.toString());
            vo.userName = "" + fromMap.get("personName");
            vo.picPath = "" + fromMap.get("picPath");
        } else {
            vo.userName = "" + sendMap.get("personName");
        }
        vo.targetId = validGroup("" + sendMap.get("fromGroup")) ? "" + sendMap.get("groupId") : "" + sendMap.get("userId");

        return vo;
    }

    public boolean validGroup(String isGroupChat) {
        // Only "0" and "3" count as non-group. Any other value counts as group, including "null",
        // which is what "" + null gives when fromGroup is missing.
        return !"0".equals(isGroupChat) && !"3".equals(isGroupChat);
    }

    /**
     * 获得将要显示到首页的map
     *
     * @param vo
     * @param result
     * @return
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getMsgMap(ChatDataVO vo, ResultObject result) {
        Object sender = result.getDataMap().get("sender");
        Map<String, Object> sendMap = JsonUtil.json2Map(sender.toString());

        String isGroupChat = "" + sendMap.get("fromGroup");
        Map<String, Object> msgMap = new HashMap<String, Object>();
        fitMsgFromVO(msgMap, vo, isGroupChat);
        // Group chats are keyed by groupId, and one-to-one chats by the sender's userId.
        msgMap.put(MapUtil.MAP_TARGET_ID, validGroup(isGroupChat) ? "" + sendMap.get("groupId") : vo.userId);
        if (MessageType.TYPE_CARD.equals(vo.messageType)) {
            msgMap.put(MapUtil.MAP_NAME, validGroup(isGroupChat) ? sendMap.get("groupName") : sendMap.get("personName"));
            msgMap.put(MapUtil.MAP_MESSAGE_TYPE, vo.messageType);
            // Inside an open chat a card keeps its full JSON. Elsewhere only its title is shown.
            if (Constants.getAppManager().getLastActivity() instanceof IMChatActivity) {
                msgMap.put(MapUtil.MAP_CONTENT, vo.message);
            } else {
                msgMap.put(MapUtil.MAP_CONTENT, JsonUtil.json2Map(vo.message.toString()).get("title"));
            }
        } else {
            msgMap.put(MapUtil.MAP_CONTENT, vo.message);
            msgMap.put(MapUtil.MAP_MESSAGE_TYPE, vo.messageType);
            String personName = sendMap.get("personName").toString();
            msgMap.put(MapUtil.MAP_NAME, validGroup(isGroupChat) ? "" + sendMap.get("groupName") : "" + personName);
        }
        return msgMap;
    }

    /**
     * 根据vo 部分赋值msgMap中的重要属性
     *
     * @param msgMap
     * @param vo
     * @param isGroupChat
     */
    private void fitMsgFromVO(Map<String, Object> msgMap, ChatDataVO vo, String isGroupChat) {
        msgMap.put(MapUtil.MAP_CHATID, vo.chatId);
        msgMap.put(MapUtil.MAP_DATE, vo.createTime);
        // New index entries start as unread. obtainMsg overrides this with "0" when the chat is
        // open in front.
        msgMap.put(MapUtil.MAP_UNREAD, "1");
        msgMap.put(MapUtil.MAP_ISGROUP, isGroupChat);
    }

    /**
     * 处理后台收到的聊天消息，程序在后台时发出通知
     *
     * @param result
     */
    @SuppressWarnings("unchecked")
    public void chatInbackMethod(Context context, ResultObject result, String vpath) {
        Object sender = result.getDataMap().get("sender");
        ChatDataVO vo = getMsgVO(result, vpath);
        // As in chatSysMethod, incomplete messages wait for the detail reply before they are
        // stored.
        if ("0".equals(vo.isComplete)) {
            getMsgInfo(vo);
        } else {
            Constants.dbManager.addChat(vo);
            // In this path a card, not fromGroup, selects the public-message acknowledgement.
            if (MessageType.TYPE_CARD.equals(vo.messageType)) {
                MsgStatusMark.markPublicMsgArrival("" + result.getDataMap().get("msgId"));
            } else {
                MsgStatusMark.markMsgIsArrival("" + result.getDataMap().get("msgId"));
            }
            Map<String, Object> msgMap = getMsgMap(vo, result);
            if (MessageType.TYPE_TASK.equals(vo.messageType)) {
                msgMap.put(MapUtil.MAP_CONTENT, vo.other2);
            }
            msgMap.put("needReceipt", vo.other1);
            // A notification is raised only while the app is in the background. In the foreground,
            // storing and acknowledging is all that happens.
            if (Constants.mAppManager.isApplicationBroughtToBackground(context)) {
                handler.obtainMessage(2, msgMap).sendToTarget();
            }
        }
    }

    /**
     * 消息明细结果解析处理
     *
     * @param requestId
     * @param result
     */
    @SuppressWarnings({"unchecked"})
    public void msgInfoResult(Context context, int requestId, ResultObject result) {
        Map dataMap = result.getDataMap();
        Integer cmdId = (Integer) dataMap.get("cmdId");
        // Each entry is taken out so a cmdId is consumed once. This relies on getMsgInfo having
        // stored the vo under the same cmdId before the request was sent.
        ChatDataVO vo = cmdPO.remove(cmdId);
        vo.message = "" + dataMap.get("msgContent");
        Constants.dbManager.addChat(vo);

        if (MessageType.TYPE_CARD.equals(vo.messageType)) {
            MsgStatusMark.markPublicMsgArrival("" + result.getDataMap().get("msgId"));
        } else {
            MsgStatusMark.markMsgIsArrival("" + result.getDataMap().get("msgId"));
        }

        String isGroupChat = "" + dataMap.get("fromGroup");
        Map<String, Object> msgMap = new HashMap<String, Object>();
        fitMsgFromVO(msgMap, vo, isGroupChat);
        // Here the group target and name come from the detail reply's targetId and targetName, not
        // from the sender.
        msgMap.put(MapUtil.MAP_TARGET_ID, validGroup(isGroupChat) ? "" + dataMap.get("targetId") : vo.userId);
        msgMap.put(MapUtil.MAP_NAME, validGroup(isGroupChat) ? "" + dataMap.get("targetName") : "" + dataMap.get("senderPersonName"));
        obtainMsg(context, vo, msgMap, isGroupChat, "" + dataMap.get("targetName"), vo.cmdId);
    }

    public void sysDisconnect(Context context, ResultObject result) {
        // 程序切换到后台
        if ("4".equals(Constants.appType)) {
            ExitBaseManager manager = new ExitBaseManager(context);
            manager.exitCarCircle();
        } else {
            handler.obtainMessage(4, (Integer) result.getOther(), result.getCode()).sendToTarget();
        }
    }

    public void groupChangeMethod(Context context, int requestId, ResultObject result) {
        // Member changes are applied unless noChange is present and equal to "true".
        if (!result.getDataMap().containsKey("noChange") || !"true".equals(result.getDataMap().get("noChange").toString())) {
            try {
                Object obj = result.getDataMap().get("member");
                String groupId = result.getDataMap().get("groupId").toString();
                List<Map<String, Object>> arrayList = JsonUtil.jsonArray2List(new JSONArray(obj.toString()));

                List<Map<String, Object>> addList = new ArrayList<Map<String, Object>>();
                List<Map<String, Object>> delList = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < arrayList.size(); i++) {
                    // Only entries carrying isAdd are applied. The contact fields are blanked so
                    // the rows can be stored as group members.
                    if (arrayList.get(i).containsKey("isAdd")) {
                        arrayList.get(i).put("deptName", "");
                        arrayList.get(i).put("email", "");
                        arrayList.get(i).put("personId", "");
                        arrayList.get(i).put("mobile", "");
                        arrayList.get(i).put("position", "");
                        arrayList.get(i).put("shortMobile", "");
                        arrayList.get(i).put("showOrder", "");
                        arrayList.get(i).put("workUnit", "");

                        if (Boolean.parseBoolean(arrayList.get(i).get("isAdd").toString())) {
                            addList.add(arrayList.get(i));
                        } else {
                            delList.add(arrayList.get(i));
                        }
                    }
                }
                // Deletions run before additions, so a member listed in both lists ends up
                // present.
                Constants.dbManager.deletePersonByGroupIdAndUserId(groupId, delList);
                Constants.dbManager.addPersonByGroupId(groupId, addList);
            } catch (Exception e) {
            }
            IMChatActivity activity = Constants.mAppManager.getActivity(IMChatActivity.class);
            if (activity != null) {
                activity.response(requestId, result);
            }
        }
    }

    public void rosterApplyMethod(Context context, ResultObject result) {
        JSONObject obj = (JSONObject) result.getDataMap().get("apply");
        Constants.sharedProxy.putString(ShareType.FRIENDID, obj.optString("userId"));
        Constants.sharedProxy.commit();
        Activity activity = Constants.mAppManager.getLastActivity();
        if (activity != null && activity instanceof ContactActivity) {
            ((ContactActivity) activity).showAskFriend();
        }
        // needMarkArrival must be a Boolean in the data map. The notice is acknowledged only when
        // it is true.
        if ((Boolean) result.getDataMap().get("needMarkArrival")) {
            MsgStatusMark.markNotifyIsArrival(result.getDataMap().get("notifyId").toString());
        }
    }

    public void addRosterMethod(Context context, ResultObject result) {
        if ((Boolean) result.getDataMap().get("needMarkArrival")) {
            MsgStatusMark.markNotifyIsArrival(result.getDataMap().get("notifyId").toString());
        }
        StaticUtil.isNeedRefleshContact = true;
        Activity activity = Constants.mAppManager.getLastActivity();
        if (activity != null && activity instanceof ContactActivity) {
            ((ContactActivity) activity).refleshPerson();
        }
    }

    public void saveChatData(int requestId, ResultObject result) {
        final ChatDataVO vo = new ChatDataVO();
        vo.chatId = "" + result.getDataMap().get("chatId");
        vo.cmdId = "" + result.getDataMap().get("cmdId");
        vo.createTime = ("" + result.getDataMap().get("createTime"));
        vo.isMyself = "0";
        vo.isRead = "0";
        vo.isSendOK = "";
        vo.message = "" + result.getDataMap().get("msg");
        vo.messageType = "TEXT";
        vo.userId = "" + result.getDataMap().get("userId");
        vo.userName = "" + result.getDataMap().get("personName");
        vo.targetId = "" + result.getDataMap().get("userId");
        // The chat row is written off the calling thread. indexMap is built but not used further.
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

    public ResultObject getResult(String key) {
        ResultObject result = new ResultObject();
        // Only the entry matching key is parsed and removed. If none matches, an empty
        // ResultObject is returned.
        for (Map.Entry entry : BootReceiver.data.entrySet()) {
            String mapkey = "" + entry.getKey();
            if (key.equals(mapkey)) {
                result = mDataParserBase.parseData("" + entry.getValue());
                BootReceiver.data.remove(entry.getKey());
            }
        }
        return result;
    }

    public void normalRespondProcess(Context context, Intent intent) {
        int requestId = intent.getIntExtra("requestId", 0);
        ResultObject result = getResult("" + requestId);
        // Only a BaseActivity context receives the response. A failure also shows a toast before
        // the response is delivered.
        if (context instanceof BaseActivity) {
            if (!result.isSuccess()) {
                ((BaseActivity) context).faildToast(result.getDesc());
            }
            ((BaseActivity) context).response(requestId, result);
        }
    }

    public void sendNotifier(String targetId, String sender, String msg, String msgType, String other1) {
        // For a target where queryCloseById is true, no notification is shown, but isRing is still
        // set so later calls for other targets can notify.
        if (Constants.dbManager.queryCloseById(targetId)) {
            IMIndexActivity.isRing = true;
        } else {
            // While isRing is false this call only sets it to true and shows no notification. Only
            // later calls with isRing already true can notify.
            if (!IMIndexActivity.isRing) {
                IMIndexActivity.isRing = true;
            } else {
                System.err.println("====================");
                System.err.println("" + Constants.sharedProxy.getBoolean("notify_enabled", true));
                System.err.println("====================");
                if (Constants.sharedProxy.getBoolean("notify_enabled", true)) {
                    // The first notification ever only records the time. It is never throttled.
                    if (msgTime == 0) {
                        msgTime = System.currentTimeMillis();
                    } else {
                        long nowt = System.currentTimeMillis();
                        // Notifications closer than 1500 ms to the last recorded time are dropped.
                        // For example, msgTime 10000 and now 11200 gives 1200, so nothing is
                        // shown.
                        if (nowt - msgTime < 1500) {
                            return;
                        }
                    }
                    String notifiTips;
                    // An @ mention of the current user notifies silently and does not refresh
                    // msgTime, so it does not restart the 1500 ms window.
                    if (msg.contains("@" + BaseActivity.uservo.personName)) {
                        notifiTips = Constants.instance.getString(R.string.someone_at_me);
                        Constants.notifier.notifySilence(true, notifiTips);
                    } else {
                        // The window restarts here, so a burst of ordinary messages yields one
                        // notification per 1.5 s at most.
                        msgTime = System.currentTimeMillis();
                        // 获得未读数目
                        int unread = Constants.dbManager.getCountUnread();
                        boolean notifiUnread = Constants.dbManager.getNotifiCountUnread();
                        String tips;
                        if (notifiUnread) {
                            tips = Constants.instance.getString(R.string.someone_at_me);
                        } else {
                            tips = "";
                        }
                        String s = MsgChangeUtil.chageMsg(msg, msgType, other1);
                        // With both sound and vibration off, a silent notice is still shown. An
                        // unread count of 0 is reported as 1 together with the sender line.
                        if (!Constants.sharedProxy.getBoolean("sound_enabled", true) && !Constants.sharedProxy.getBoolean("vibrate_enabled", true)) {
                            // With more than one unread message only the count is shown. With
                            // exactly one, the sender and the converted text are appended.
                            if (unread > 1) {
                                Constants.notifier.notifySilence(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
                            } else if (unread == 1) {
                                Constants.notifier.notifySilence(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName) + "\r\n" + sender + ":" + s);
                            } else {
                                Constants.notifier.notifySilence(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), 1, Constants.appNotifiName) + "\r\n" + sender + ":" + s);
                            }
                        } else if (Constants.sharedProxy.getBoolean("sound_enabled", true) && Constants.sharedProxy.getBoolean("vibrate_enabled", true)) {
                            if (unread > 1) {
                                Constants.notifier.notify(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
                            } else if (unread == 1) {
                                Constants.notifier.notify(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName) + "\r\n" + sender + ":" + s);
                            }
                        } else if (Constants.sharedProxy.getBoolean("sound_enabled", true)) {
                            if (unread > 1) {
                                Constants.notifier.notifyRing(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
                            } else if (unread == 1) {
                                Constants.notifier.notifyRing(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName) + "\r\n" + sender + ":" + s);
                            }
                        } else if (Constants.sharedProxy.getBoolean("vibrate_enabled", true)) {
                            if (unread > 1) {
                                Constants.notifier.notifyVibrate(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName));
                            } else if (unread == 1) {
                                Constants.notifier.notifyVibrate(true, tips + String.format(Constants.instance.getString(R.string.notify_recive_msg), unread, Constants.appNotifiName) + "\r\n" + sender + ":" + s);
                            }
                        }
                    }
                }
            }
        }
    }

    public void reLoginMethod(Context context, int requestId, ResultObject result) {
        // After a successful relogin the unread counts are requested again under a fresh cmdId.
        if (result.isSuccess()) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            int cmdId = BaseActivity.getCmdId();
            Constants.sessionManager.send(ReceiviType.UNREAD, cmdId, BroadcastType.Index, dataMap);
        }
    }

    public void indexMethod(Context context, int requestId, ResultObject result) {
        IMIndexActivity activity = Constants.mAppManager.getActivity(IMIndexActivity.class);
        // needUnread is set even when no index screen is open, so it applies the next time one is
        // shown.
        IMIndexActivity.needUnread = true;
        if (activity != null) {
            activity.response(requestId, result);
        }
    }
}
