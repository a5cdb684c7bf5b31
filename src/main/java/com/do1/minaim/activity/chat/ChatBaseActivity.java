/*
 * Base screen for a chat: it builds outgoing message records, stores them through
 * Constants.dbManager, draws each one as a row in layout_2 via setCache, and sends it over
 * Constants.sessionManager. Voice and image messages take a longer path: a local record and row
 * are created first, the file is uploaded with HttpHelper, and the upload handlers then send the
 * server message, finding the record again through the row's tag. The `handler` Handler applies
 * later changes to rows that match a cmdId, such as read receipts, send confirmations and unread
 * marks, and a self-rescheduling runnable posts a failed-send check to it every 10 seconds. Voice
 * recording runs from a long press (btnActionDown, startRecorder and a once-a-second timer) to
 * actionUp, which stops the recorder and then either sends or discards the file. History pages are
 * loaded on a background thread into chatlist and drawn by rehandler, which keeps the scroll
 * position stable.
 */
package com.do1.minaim.activity.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.do1.dqdp.android.common.HttpHelper;
import cn.com.do1.dqdp.android.common.HttpMethodType;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogCommon;
import com.do1.minaim.activity.auth.DialogImportant;
import com.do1.minaim.activity.auth.DialogRead;
import com.do1.minaim.activity.chat.publicNo.DrawMenu;
import com.do1.minaim.activity.chat.voice.InquirerTipDialog;
import com.do1.minaim.activity.chat.voice.InquirerVoiceLayout;
import com.do1.minaim.activity.chat.voice.RecoderVoice;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.Des3;
import com.do1.minaim.activity.chat.widght.DrawCardItemView;
import com.do1.minaim.activity.chat.widght.DrawItemView;
import com.do1.minaim.activity.chat.widght.DrawMapItemView;
import com.do1.minaim.activity.chat.widght.DrawPrivateItemView;
import com.do1.minaim.activity.chat.widght.DrawTaskItemView;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.chat.widght.util.ProductKey;
import com.do1.minaim.activity.chat.widght.util.Reload;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.db.model.PublicCache;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.MapUtil;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.TryRefreshableView;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.MsgStatusMark;
import com.do1.minaim.session.ReceiviType;
import com.norromex.show.core.StickerInfo;
import com.norromex.show.sdk.StickerButton;
import com.norromex.show.sdk.StickerEditText;
import com.norromex.show.sdk.StickerInputView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the sticker listener so that a chosen sticker is sent as a text message. Subclasses
 * must assign the views used here (scroll, layout_2, rv, publicMenuLayout) before calling methods
 * that read them.
 */
public class ChatBaseActivity extends BaseActivity implements StickerInputView.StickerInputListener {

    public static final int CHATSET_CODE = 0;//打开聊天设置
    public static final int CAMERA_WITH_DATA = 3021;
    public static final int PREVIEW_PRICE_DATA = 3022;
    /**
     * layout_2 holds one child view per message, with older rows at the top and new rows appended
     * at the bottom; scroll is the container whose height and scroll offset the scrolling
     * runnables and scrollItem compare against layout_2's height.
     */
    public ScrollView scroll;
    public LinearLayout layout_2;
    /**
     * Id of the other side of the chat. Depending on the request it is sent as userId, groupId or
     * publicId, and it is the key for every database lookup of this conversation.
     */
    public String targetId;
    public String name;

    /**
     * String code "0" to "3" that getGroup turns into the numeric targetType; the receipt code
     * treats "0" as a one-to-one chat and "1" as a group.
     */
    public String isGroupChat;

    /**
     * Its size is shown in the title when `handler` receives message 10.
     */
    public List<Map<String, Object>> personList = new ArrayList<Map<String, Object>>();

    public Map<String, Object> mapGroup = new HashMap<String, Object>();

    /**
     * Filled by the loader thread in getChatList, then drawn and cleared by rehandler.
     */
    public List<ChatDataVO> chatlist;

    public DialogImportant importantDialog;

    /**
     * Set through setCvo, which replaces it only when ChatUtil.compareTime returns true for the
     * current and new createTime.
     */
    public ChatDataVO cvo;

    public DialogCommon common;

    public DialogRead readdialog;

    public Context context;

    public String chatId;

    public TryRefreshableView rv;

    /**
     * msgtype and copyMsg hold a message to forward; sendCopyMsg sends it once history has loaded
     * and then clears both. While copyMsg is non-empty, the sending methods skip building the tip
     * template.
     */
    public String msgtype;
    public String copyMsg;

    public View dialog;

    public InquirerTipDialog inquirerTipDialog;

    protected AudioManager am;

    /**
     * 1 means the receipt button is active and 2 means private mode; it is read only when
     * needReturn is true.
     */
    public int clickIcon;

    /**
     * Non-null while a recording is in progress; the long-press listener starts a new recording
     * only when it is null.
     */
    public MediaRecorder mMediaRecorder;

    public boolean paused = false;

    /**
     * Templates that contain the placeholder "[personName]", which is replaced with the current
     * user's personName when a tip JSON is built.
     */
    public String tipTempForMe;
    public String tipTempForOther;

    /**
     * When "1", together with a non-empty tipTempForMe, it makes isHtml return true once; isHtml
     * then clears it.
     */
    public String fromWap;

    /**
     * Key passed to Reload.getMapByProName to fetch the tip templates when html mode is not
     * active.
     */
    public String lastProName;

    ProgressBar pb;

    /**
     * Sets the receipt flag on every outgoing message: other1 in the stored record and needReceipt
     * in the server map are "1" when true and "0" when false.
     */
    public boolean needReturn = false;

    public boolean isClick = false;

    //声音录制临时文件
    public File mRecAudioFile;
    //声音保存目录
    public File mRecAudioPath;

    public LinearLayout publicMenuLayout;
    public Map<String, Object> publicMap = new HashMap<String, Object>();
    public boolean isMember = true;

    public boolean safeValid = false;

    /**
     * Set when a recording reaches the 60-tick limit in VoiceTimerTask.
     */
    public boolean isTimeOver = false;

    public String picPhotoPath = "";

    /**
     * Handler message 7 reads this list with arg1 - 1, so the index carried in arg1 starts at 1.
     */
    public  List<View> imgViewList=new ArrayList<View>();

    /**
     * Timer state for one recording. voiceCurrent keeps the music stream volume from before the
     * stream was muted, so that stopVoiceTask can restore it.
     */
    public  TimerTask voiceTask;
    public  Timer voiceTimer;
    protected int voiceCurrent;

    /**
     * Static, so it is shared by every instance of this activity; it is cleared after each sticker
     * is sent.
     */
    public static List<Map<String,Object>> listProMap=new ArrayList<Map<String,Object>>();

    /**
     * context, aq and am are set here; am must exist before startVoiceTask and stopVoiceTask
     * change the music volume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aq = new AQuery(this);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Stores the text as a tag (key -1) on the input field and simulates a tap on the send button,
     * so delivery depends on that button's click listener.
     */
    public void copySendMsg(String msg) {
        aq.id(R.id.inputText).tag(-1, msg);
        aq.id(R.id.inputbutton).click();
    }

    /**
     * Requests group info that includes the given hash. Unlike the overload without arguments, it
     * does nothing when no session manager exists.
     */
    public void getGroupMerber(String groupHash) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("groupHash", groupHash);
        dataMap.put("groupId", targetId);
        if (Constants.sessionManager != null)
            Constants.sessionManager.send(ReceiviType.GROUP_INFO, getCmdId(), BroadcastType.Chat, dataMap);
    }

    public void getGroupMerber() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("groupId", targetId);
        Constants.sessionManager.send(ReceiviType.GROUP_INFO, getCmdId(), BroadcastType.Chat, dataMap);
    }

    public int start = 0;

    /**
     * If the database has no chat for this user and target, it only posts message 0 to rehandler
     * after mills ms; mRunning stays false, so rehandler just ends the pull-to-refresh. Otherwise
     * a background thread reads records using the offsets start and start + 5 (for example 0 and 5
     * on the first load), sets mRunning, and posts the same message 0.
     */
    public void getChatList(final int mills) {
        // Both codes are 0 because rehandler passes msg.what to setCache as the position, and 0
        // makes each history row go in at the top.
        final int what = 0, whatThead = 0;
        if (!Constants.dbManager.hasChat(uservo.userId, targetId)) {
            // 还没有该聊天数据
            rehandler.sendEmptyMessageDelayed(what, mills);
        } else {
            new Thread() {
                public void run() {
                    chatlist = Constants.dbManager.query(BaseActivity.uservo.userId, start, start + 5, targetId);
                    mRunning = true;
                    rehandler.sendEmptyMessageDelayed(whatThead, mills);
                }
            }.start();

        }
    }

    /**
     * Set by the loader thread and checked and cleared by rehandler, so each loaded page is drawn
     * once.
     */
    public boolean mRunning = false;
    public final Handler mHandler = new Handler();

    /**
     * Height of layout_2 taken just before a history page is added at the top; mScrollToPoint
     * subtracts it from the new height.
     */
    public int addCacheFront = 0;//前面一共加了多少

    public int addHight = 0;//加的高度

    /**
     * Null or empty titles are ignored. name must already be set, because it is compared before it
     * is updated.
     */
    public void updateTitle(String title) {
        if (!ValidUtil.isNullOrEmpty(title)) {
            if (!name.equals(title)) {
                name = title;
                aq.id(R.id.centerTitle).text(title);
            }
        }
    }

    /**
     * Opens the important-message dialog for a single private record; it cannot be dismissed by
     * touching outside.
     */
    public void showPrivateImpDialog(ChatDataVO privo) {
        List<ChatDataVO> list = new ArrayList<ChatDataVO>();
        list.add(privo);
        importantDialog = new DialogImportant(this, R.style.dialog, list, targetId, name, true);
        importantDialog.setCanceledOnTouchOutside(false);
        importantDialog.show();
    }

    public void setCvo(ChatDataVO vo) {
        if (cvo == null) {
            cvo = vo;
        } else {
            if (ChatUtil.compareTime(cvo.createTime, vo.createTime)) {
                cvo = vo;
            }
        }
    }

    /**
     * Scrolls to the end of the content. Example: content 1200 px high in an 800 px viewport gives
     * scrollTo(0, 400). When the content fits in the viewport the offset is zero or less and
     * nothing scrolls.
     */
    public Runnable mScrollToBottom = new Runnable() {
        public void run() {
            int off = layout_2.getMeasuredHeight() - scroll.getHeight();
            if (off > 0) {
                scroll.scrollTo(0, off);
            }
        }

    };

    /**
     * After older rows are added at the top, this scrolls to where the previous first row now
     * sits. Example: 1000 px before the page and 1600 px after gives addHight 600, so the view
     * scrolls to 600. The offsets are then reset for the next page.
     */
    public Runnable mScrollToPoint = new Runnable() {
        public void run() {
                addHight = layout_2.getMeasuredHeight() - addCacheFront;
                if (addHight > 0) {
                    scroll.scrollTo(0, addHight);
                }
            reset();
        }
    };

    /**
     * Creates and draws the local record for a voice (or other attachment) message but does not
     * contact the server; UploadHandler sends the message after the upload. The returned row is
     * what sendVoice is given, so the upload result can find this record through the row's tag.
     */
    public View sendVoiceChat(String msg, String type) {
        gcRam();
        final ChatDataVO vo = new ChatDataVO();
        final int cmdId = getCmdId();
        String now = DateUtil.getNewDate();
        vo.chatId = chatId;
        vo.cmdId = cmdId + "";
        vo.createTime = now;
        vo.message = msg;
        vo.isMyself = "1";
        if (needReturn) {
            vo.other1 = "1";//需要回执
            // In private mode the privacy button is tapped again to switch it off. A voice path is
            // encoded with Des3.encode before the privateKey prefix is added; any other type only
            // gets the prefix. An exception while encoding is logged, and the message keeps its
            // earlier value.
            if (clickIcon == 2) {
                aq.id(R.id.privateMsg).click();//消息加密
                try {
                    if (MessageType.TYPE_VOICE.equals(type)) {
                        vo.message = ChatUtil.privateKey + Des3.encode(vo.message);//加密
                    } else {
                        vo.message = ChatUtil.privateKey + vo.message;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            vo.other1 = "0";//不需要回执
        }
        vo.isRead = "1";
        vo.isSendOK = "1";
        vo.messageType = type;
        vo.userId = uservo.userId;
        vo.userName = uservo.personName;
        vo.targetId = targetId;

        // Clears the input field only for text and tip messages, so voice sends leave typed text
        // alone.
        cleanInput(type);
        Constants.dbManager.addChat(vo);

        // Position 1 appends the row at the bottom. The conversation index then receives the raw
        // msg (for voice, the local file path) and the current time.
        View v= setCache(vo, 1);
        cacheData(msg, now);
        return v;
    }

    /**
     * Same as sendVoiceChat, except that it also taps the receipt button when clickIcon is 1 and
     * never clears the input field.
     */
    public View sendVoiceChatReturn(String msg, String type) {
        gcRam();
        final ChatDataVO vo = new ChatDataVO();
        final int cmdId = getCmdId();
        String now = DateUtil.getNewDate();

        vo.chatId = chatId;
        vo.cmdId = cmdId + "";
        vo.createTime = now;
        vo.message = msg;
        vo.isMyself = "1";
        if (needReturn) {
            vo.other1 = "1";//需要回执
            if (clickIcon == 1) {
                aq.id(R.id.getReturnInfo).click();//回执消息
            } else if (clickIcon == 2) {
                aq.id(R.id.privateMsg).click();//消息加密
                try {
                    if (MessageType.TYPE_VOICE.equals(type)) {
                        vo.message = ChatUtil.privateKey + Des3.encode(vo.message);//加密
                    } else {
                        vo.message = ChatUtil.privateKey + vo.message;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            vo.other1 = "0";//不需要回执
        }
        vo.isRead = "1";
        vo.isSendOK = "1";
        vo.messageType = type;
        vo.userId = uservo.userId;
        vo.userName = uservo.personName;
        vo.targetId = targetId;

        Constants.dbManager.addChat(vo);

      View v= setCache(vo, 1);
        cacheData(msg, now);
        return v;
    }

    /**
     * Returns true only when fromWap is "1" and tipTempForMe is non-empty. It also clears fromWap,
     * so html mode applies to one message; any later call returns false until fromWap is set
     * again.
     */
    public boolean isHtml() {
        boolean ishtml = false;
        if ("1".equals(fromWap) && !ValidUtil.isNullOrEmpty(tipTempForMe)) {//无需模板，支持html
            ishtml = true;
            fromWap = "";
        }
        return ishtml;
    }

    /**
     * Maps "0", "1", "2" and "3" to the same integers; any other value, null included, gives -1.
     * The result is sent as targetType.
     */
    public int getGroup() {
        int group = -1;
        if ("0".equals(isGroupChat)) {
            group = 0;
        } else if ("1".equals(isGroupChat)) {
            group = 1;
        } else if ("2".equals(isGroupChat)) {
            group = 2;
        } else if ("3".equals(isGroupChat)) {
            group = 3;
        }
        return group;
    }

    /**
     * Builds, stores, draws and sends one outgoing message. A non-empty url takes the place of msg
     * in msgContent. A tip message is wrapped in a JSON carrying both tip texts, tipType html,
     * msgContent and msgType text, and that JSON goes to both the server map and the record;
     * setCache later unwraps it for display. The cmdId is used both as the record id and as the
     * request id, so later receipts and status updates can find the row.
     */
    public void sendChat(String type, String msg, String url) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        ChatDataVO vo = new ChatDataVO();
        if (!ValidUtil.isNullOrEmpty(url)) {
            dataMap.put("msgContent", url);
        } else {
            dataMap.put("msgContent", msg);
        }

        if (MessageType.TYPE_TIPJSON.equals(type)) {
            //提示模板
            //判断是否是收藏
            if (ValidUtil.isNullOrEmpty(copyMsg)) {
                if (this.isHtml()) {      //支持html
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("tipForMe", tipTempForMe.replace("[personName]", uservo.personName));
                    map.put("tip", tipTempForOther.replace("[personName]", uservo.personName));
                    map.put("tipType", ProductKey.TIP_TYPE_HTML);
                    map.put("msgContent", msg);
                    map.put("msgType", MessageType.TYPE_TEXT);
                    String tipJson = JsonUtil.getJsonStr(map);
                    System.err.println("tipJson:" + tipJson);
                    dataMap.put("msgContent", tipJson);
                    vo.message = tipJson;

                } else {
                    // In the non-html case the two templates come from the map that Reload returns
                    // for lastProName, not from tipTempForMe and tipTempForOther.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("tipForMe", Reload.getMapByProName(lastProName).get(ProductKey.TIPTEMPFORME).toString().replace("[personName]", uservo.personName));
                    map.put("tip", Reload.getMapByProName(lastProName).get(ProductKey.TIPTEMPFOROTHER).toString().replace("[personName]", uservo.personName));
                    map.put("tipType", ProductKey.TIP_TYPE_HTML);
                    map.put("msgContent", msg);
                    map.put("msgType", MessageType.TYPE_TEXT);
                    String tipJson = JsonUtil.getJsonStr(map);
                    System.err.println("tipJson:" + tipJson);
                    dataMap.put("msgContent", tipJson);
                    vo.message = tipJson;

                }
            }

        } else {
            vo.message = msg;
        }
        dataMap.put("msgType", type);
        dataMap.put("chatId", chatId);
        dataMap.put("needReceipt", (needReturn ? "1" : "0"));// 0 不要回执 1 回执
        dataMap.put("target", targetId);
        dataMap.put("targetName", name);
        dataMap.put("targetType", getGroup());
        final int cmdId = getCmdId();
        String now = DateUtil.getNewDate();
        vo.chatId = chatId;
        vo.cmdId = cmdId + "";
        vo.createTime = now;
        vo.isMyself = "1";

        // In private mode the whole msgContent string is encoded, including any tip JSON already
        // built, and prefixed with ChatUtil.privateKey; the server map and the record get the same
        // string. If encoding throws, both keep their unencoded values.
        if (needReturn) {
            vo.other1 = "1";//需要回执
            if (clickIcon == 1) {
                clickReturn();//回执消息
            }
            if (clickIcon == 2) {
                aq.id(R.id.privateMsg).click();//消息加密
                try {
                    String content = dataMap.get("msgContent") + "";
                    String priMsg = ChatUtil.privateKey + Des3.encode(content);
                    dataMap.put("msgContent", priMsg);
                    vo.message = priMsg;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            vo.other1 = "0";//不需要回执
        }
        vo.isRead = "1";
        vo.isSendOK = "1";
        vo.messageType = type;
        vo.userId = uservo.userId;
        vo.userName = uservo.personName;
        vo.targetId = targetId;

        // The record is stored first and then drawn with setCache; because setCache unwraps tip
        // JSON inside the record, dataMap keeps the wrapped form that is sent. The send is
        // followed by the index update.
        Constants.dbManager.addChat(vo);
        setCache(vo, 1);
        cleanInput(type);
        send(ReceiviType.SEND_MSG, cmdId, BroadcastType.Chat, dataMap);
        cacheData(msg, now);
    }

    /**
     * Taps the receipt button; sendChat calls this, while sendChatReturn performs the same tap
     * inline.
     */
    public void clickReturn(){
        aq.id(R.id.getReturnInfo).click();
    }

    public void cleanInput(String type){
        if (MessageType.TYPE_TEXT.equals(type) || MessageType.TYPE_TIPJSON.equals(type)) {
            aq.id(R.id.inputText).clear();
        }
    }

    /**
     * Like sendChat, but it does not clear the input field. When the socket is not connected,
     * nothing is stored or sent: a message with what 1 and arg1 set to the send button id is
     * posted to safeHandler after 3000 ms.
     */
    public void sendChatReturn(String type, String msg, String url) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        ChatDataVO vo = new ChatDataVO();
        if (!ValidUtil.isNullOrEmpty(url)) {
            dataMap.put("msgContent", url);
        } else {
            dataMap.put("msgContent", msg);
        }

        if (MessageType.TYPE_TIPJSON.equals(type)) {
            //提示模板
            //判断是否是收藏
            if (ValidUtil.isNullOrEmpty(copyMsg)) {
                if (this.isHtml()) {      //支持html
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("tipForMe", tipTempForMe.replace("[personName]", uservo.personName));
                    map.put("tip", tipTempForOther.replace("[personName]", uservo.personName));
                    map.put("tipType", ProductKey.TIP_TYPE_HTML);
                    map.put("msgContent", msg);
                    map.put("msgType", MessageType.TYPE_TEXT);
                    String tipJson = JsonUtil.getJsonStr(map);
                    System.err.println("tipJson:" + tipJson);
                    dataMap.put("msgContent", tipJson);
                    vo.message = tipJson;

                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("tipForMe", Reload.getMapByProName(lastProName).get(ProductKey.TIPTEMPFORME).toString().replace("[personName]", uservo.personName));
                    map.put("tip", Reload.getMapByProName(lastProName).get(ProductKey.TIPTEMPFOROTHER).toString().replace("[personName]", uservo.personName));
                    map.put("tipType", ProductKey.TIP_TYPE_HTML);
                    map.put("msgContent", msg);
                    map.put("msgType", MessageType.TYPE_TEXT);
                    String tipJson = JsonUtil.getJsonStr(map);
                    System.err.println("tipJson:" + tipJson);
                    dataMap.put("msgContent", tipJson);
                    vo.message = tipJson;

                }
            }

        } else {
            vo.message = msg;
        }
        dataMap.put("msgType", type);
        dataMap.put("chatId", chatId);
        dataMap.put("needReceipt", (needReturn ? "1" : "0"));// 0 不要回执 1 回执
        dataMap.put("target", targetId);
        dataMap.put("targetName", name);
        dataMap.put("targetType", getGroup());

        // As in sendChat, one id serves as the record's cmdId and as the request id of the send.
        final int cmdId = getCmdId();
        String now = DateUtil.getNewDate();
        vo.chatId = chatId;
        vo.cmdId = cmdId + "";
        vo.createTime = now;
        vo.isMyself = "1";

        if (needReturn) {
            vo.other1 = "1";//需要回执
            if (clickIcon == 1) {
                aq.id(R.id.getReturnInfo).click();//回执消息
            } else if (clickIcon == 2) {
                aq.id(R.id.privateMsg).click();//消息加密
                try {
                    String content = dataMap.get("msgContent") + "";
                    String priMsg = ChatUtil.privateKey + Des3.encode(content);
                    dataMap.put("msgContent", priMsg);
                    vo.message = priMsg;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            vo.other1 = "0";//不需要回执
        }
        vo.isRead = "1";
        vo.isSendOK = "1";
        vo.messageType = type;
        vo.userId = uservo.userId;
        vo.userName = uservo.personName;
        vo.targetId = targetId;

        if (!Constants.sessionManager.isConnect()) {
            //socket未连接
            Message message = new Message();
            message.what = 1;
            message.arg1 = R.id.inputbutton;
            safeHandler.sendMessageDelayed(message, 3000);
        } else {
            Constants.dbManager.addChat(vo);
            setCache(vo, 1);
            send(ReceiviType.SEND_MSG, cmdId, BroadcastType.Chat, dataMap);
            cacheData(msg, now);
        }
    }

    /**
     * Posted to mHandler, so the index write runs on the main looper after the current work
     * finishes. It writes the conversation entry (chat id, target, preview text, time, unread "0",
     * name, group flag), adding it when hasChat is false and updating it otherwise, and then runs
     * the checkShowPro hook.
     */
    public void cacheData(final String msg, final String now) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> indexMap = new HashMap<String, Object>();
                indexMap.put(MapUtil.MAP_CHATID, chatId);
                indexMap.put(MapUtil.MAP_TARGET_ID, targetId);
                indexMap.put(MapUtil.MAP_CONTENT, msg);
                indexMap.put(MapUtil.MAP_DATE, now);
                indexMap.put(MapUtil.MAP_UNREAD, "0");
                indexMap.put(MapUtil.MAP_NAME, name);
                indexMap.put(MapUtil.MAP_ISGROUP, isGroupChat);

                if (!Constants.dbManager.hasChat(uservo.userId, targetId)) {
                    Constants.dbManager.addCacheMap(indexMap);
                } else {
                    Constants.dbManager.updateCache(indexMap, false);
                }
                checkShowPro();
            }
        });
    }

    public static final int START_FOR_CHECK = 999;
    public static final int CHOOSE_PRODUCT = 1;

    /**
     * Draws one record and returns the row. id 0 inserts it at the top (history) and any other
     * value appends it at the bottom (new messages). A tip JSON record is changed in place: its
     * message and messageType are replaced by the inner msgContent and msgType, and isTipJson
     * tells DrawItemView what it came from.
     */
    public View setCache(ChatDataVO vo, int id){
        boolean isTipJson = false;
        if (MessageType.TYPE_TIPJSON.equals(vo.messageType)) {
            isTipJson = true;
            // An empty tip message becomes an empty text message, because there is no JSON to
            // parse.
            if (ValidUtil.isNullOrEmpty(vo.message)) {
                vo.message = "";
                vo.messageType = MessageType.TYPE_TEXT;
            } else {
                // Example: a message {"msgType":X,"msgContent":"hello"} is drawn as a message of
                // type X whose content is "hello".
                Map<String, Object> map = JsonUtil.json2Map(vo.message);
                String msgType = map.get("msgType").toString();
                vo.messageType = msgType;
                vo.message = map.get("msgContent").toString();
            }
        }

        View v=null;
        // The privacy prefix is checked before the type, so a private message of any type is drawn
        // by DrawPrivateItemView.
        if (vo.message.contains(ChatUtil.privateKey)) {
            //隐秘
            v = new DrawPrivateItemView(this).getItem(vo, id);
        } else if (MessageType.TYPE_TASK.equals(vo.messageType)) {
            //任务
            v = new DrawTaskItemView(this).getItem(vo, id);
        } else if (MessageType.TYPE_VOICE.equals(vo.messageType)) {
            //语音
            v = new InquirerVoiceLayout(this).getItem(vo, id);
        } else if (MessageType.TYPE_MAP.equals(vo.messageType)) {
            //地图
            v = new DrawMapItemView(this).getItem(vo, id);
        } else if (MessageType.TYPE_CARD.equals(vo.messageType)) {
            //名片
            v = new DrawCardItemView(this).getItem(vo, id, isGroupChat);
        } else {

            v = new DrawItemView(this).getItem(vo, id, isTipJson);
        }

        // A numeric cmdId becomes the row's view id; handler message 4 needs it because it
        // compares getId() with the request id in arg1.
        if (ValidUtil.isNumeric(vo.cmdId)) {
            v.setId(Integer.parseInt(vo.cmdId));
        }
        if (id == 0) {
            layout_2.addView(v, 0);
        } else {
            layout_2.addView(v);
        }

        // start counts every row added, both history and new, so the next history query skips all
        // of them. Example: 5 loaded and 2 sent gives start 7, and the next page uses offsets 7
        // and 12.
        start += 1;

        updateNotify();

        // An incoming message scrolls to the bottom only when scrollItem says the view is already
        // near the end; otherwise the newMsg banner shows a preview. Own messages and history rows
        // always post mScrollToBottom, but for a history page rehandler posts mScrollToPoint
        // afterwards on the same handler, so that later scroll runs last.
        if ("0".equals(vo.isMyself) && id == 1) {//别人发送的新消息
            if (scrollItem()) {
                aq.id(R.id.newMsg).gone();
                mHandler.post(mScrollToBottom);
            } else {
                aq.id(R.id.newMsg).visible();
                aq.id(R.id.newMsg).text(getNewMsg(vo));
            }
        } else {
            aq.id(R.id.newMsg).gone();
            mHandler.post(mScrollToBottom);
        }

        // The three checks run after every row, so the important, private and product tips follow
        // the database state.
        checkHaveImp();
        checkHavePri();
        checkShowPro();

        return v;

    }

    /**
     * Builds the banner preview. The checks go in this order: private prefix, receipt flag ("1" in
     * other1), map, text, voice, image, card, task, tip, and then any other type. Card and tip
     * previews are read from the JSON fields title and msgContent; if parsing fails the preview is
     * left empty. The result always begins with the message_new string.
     */
    public String getNewMsg(ChatDataVO vo) {
        String msg = "";
        if (vo.message.contains(ChatUtil.privateKey)) {
            // 加密
            msg = this.getString(R.string.chat_add_security);
        } else if ("1".equals(vo.other1)) {
            msg = this.getString(R.string.import_info_string);
        } else if (MessageType.TYPE_MAP.equals(vo.messageType)) {
            msg = vo.message;
        } else {
            if (MessageType.TYPE_TEXT.equals(vo.messageType)) {
                msg = vo.message;
            } else if (MessageType.TYPE_VOICE.equals(vo.messageType)) {
                msg = this.getString(R.string.chat_add_voice);
            } else if (MessageType.TYPE_IMAGE.equals(vo.messageType)) {
                msg = this.getString(R.string.chat_add_img);
            } else if (MessageType.TYPE_CARD.equals(vo.messageType)) {
                try {
                    msg = new JSONObject(vo.message).getString("title");
                } catch (Exception e) {
                }
            } else if (MessageType.TYPE_TASK.equals(vo.messageType)) {
                msg = this.getString(R.string.task_new);
            } else if (MessageType.TYPE_TIPJSON.equals(vo.messageType)) {
                try {
                    msg = new JSONObject(vo.message).getString("msgContent");
                } catch (Exception e) {
                }
            } else {
                msg = vo.message;
            }
        }
        return this.getString(R.string.message_new) + msg;
    }

    /**
     * Each run posts message 6 (validSendTask) and schedules itself again in 10000 ms, so the
     * check repeats every 10 seconds until stopTask removes it. startTask posts it at once, so the
     * first check runs immediately.
     */
    Runnable taskRunable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(6);
            handler.postDelayed(this, 10000);
        }
    };

    public void startTask() {
        handler.post(taskRunable);
    }

    public void stopTask() {
        handler.removeCallbacks(taskRunable);
    }

    /**
     * When true, recording shows the in-page indicator instead of the dialog and uses the
     * CAMCORDER audio source instead of MIC.
     */
    public boolean lockLongPressKey = false;

    /**
     * Counts unread important records for this target; a count above zero is formatted into
     * tv_tips and shows the banner, and zero hides it.
     */
    public void checkHaveImp() {
        List<ChatDataVO> volist = Constants.dbManager.getUnreadImpList(targetId);
        if (volist.size() > 0) {
            aq.id(R.id.tv_tips).text(String.format(this.getString(R.string.chat_important_click), volist.size(), this.getString(R.string.import_info_count)));
            showTip();
        } else {
            hideTip();

        }

    }

    /**
     * Animates and shows the tip only when it is GONE, so repeated calls do not replay the
     * animation; hideTip likewise acts only when the tip is VISIBLE.
     */
    public void showTip() {
        if (aq.id(R.id.chattip).getView().getVisibility() == View.GONE) {
            aq.id(R.id.chattip).animate(R.anim.push_top_in);
            aq.id(R.id.chattip).visible();
        }
    }

    public void hideTip() {

        if (aq.id(R.id.chattip).getView().getVisibility() == View.VISIBLE) {
            aq.id(R.id.chattip).animate(R.anim.push_right_out);
            aq.id(R.id.chattip).gone();

        }
    }

    // 检查隐秘信息
    public void checkHavePri() {
        // Same pattern as checkHaveImp, using unread private records and the tv_tips_pri banner.
        List<ChatDataVO> volist = Constants.dbManager.getUnreadPriList(targetId);
        if (volist.size() > 0) {
            aq.id(R.id.tv_tips_pri).text(String.format(this.getString(R.string.chat_important_click), volist.size(), this.getString(R.string.chat_security_unread)));
            showPriTip();
        } else {
            hidePriTip();

        }

    }

    /**
     * The private banner uses the same guarded show and hide as the important banner, so the
     * animations run only on a change of state.
     */
    public void showPriTip() {

        if (aq.id(R.id.chattip_pri).getView().getVisibility() == View.GONE) {
            aq.id(R.id.chattip_pri).animate(R.anim.push_top_in);
            aq.id(R.id.chattip_pri).visible();
        }
    }

    public void hidePriTip() {
        if (aq.id(R.id.chattip_pri).getView().getVisibility() == View.VISIBLE) {
            aq.id(R.id.chattip_pri).animate(R.anim.push_right_out);
            aq.id(R.id.chattip_pri).gone();

        }
    }

    /**
     * Hook with no behaviour here; it is called after each drawn row and each index update.
     */
    public void checkShowPro() {
    }

    /**
     * The product tip uses the same guarded show and hide as the other banners.
     */
    public void showProTip() {

        if (aq.id(R.id.protip).getView().getVisibility() == View.GONE) {
            aq.id(R.id.protip).animate(R.anim.push_top_in);
            aq.id(R.id.protip).visible();
        }
    }

    public void hideProTip() {
        if (aq.id(R.id.protip).getView().getVisibility() == View.VISIBLE) {
            aq.id(R.id.protip).animate(R.anim.push_right_out);
            aq.id(R.id.protip).gone();

        }
    }

    /**
     * The unread count is global (getCountUnread takes no chat id): a positive count posts a
     * silent notification with that number, and zero clears it.
     */
    public void updateNotify() {
        int unread = Constants.dbManager.getCountUnread();
        if (unread > 0)
            Constants.notifier.notifySilence(true, String.format(getString(R.string.tip_unread_count), unread));
        else
            Constants.notifier.clear(true);
    }

    /**
     * Decides whether the view is close enough to the bottom for an incoming message to scroll
     * into view. The distance left below the viewport is compared with the height of the last two
     * rows, one of which is the row just added. Example: content 2000, viewport 800, scrollY 1000
     * leaves 200; rows of 120 and 100 give a threshold of 220, so the result is true, and because
     * 200 exceeds 120 the banner is not hidden here. An empty list counts as being at the bottom.
     */
    public boolean scrollItem() {
        boolean scrollend = false;

        if (layout_2.getChildCount() == 0) {
            //列表中还没有任何消息
            scrollend = true;
        } else {
            int conLength = layout_2.getMeasuredHeight();
            int viewVisible = scroll.getHeight();
            int viewHide = scroll.getScrollY();
            int lastItemHeight = 0;
            int lastItem2Height = 0;
            if (layout_2.getChildCount() > 0) {
                View lastItem = layout_2.getChildAt(layout_2.getChildCount() - 1);
                lastItemHeight = lastItem.getMeasuredHeight();
            }
            if (layout_2.getChildCount() > 1) {
                View lastItem2 = layout_2.getChildAt(layout_2.getChildCount() - 2);
                lastItem2Height = lastItem2.getMeasuredHeight();
                lastItemHeight +=lastItem2Height;
            }
            Log.e("lastItemHeight:" + lastItemHeight);
            if ((conLength - viewVisible - viewHide) <= lastItemHeight) {
                scrollend = true;
                if ((conLength - viewVisible - viewHide) <= (lastItemHeight - lastItem2Height)) {
                    aq.id(R.id.newMsg).gone();
                }
            }
        }
        return scrollend;
    }

    /**
     * With a cached profile, the cache is parsed into publicMap and the menu is built on the
     * handler thread before fresh info is requested; without a cache, only the request is made,
     * from a new thread.
     */
    public void getPublic() {
        final PublicCache pcache = Constants.dbManager.getPublicByTargetId(targetId);
        if (pcache != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    publicMap = JsonUtil.json2Map(pcache.content);
                    initPublicMenu();
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("publicId", targetId);
                    send(ReceiviType.PUBLIC_USER_INFO, getCmdId(), BroadcastType.Chat, dataMap);
                }
            });
        } else {
            new Thread() {
                public void run() {
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("publicId", targetId);
                    send(ReceiviType.PUBLIC_USER_INFO, getCmdId(), BroadcastType.Chat, dataMap);
                }
            }.start();
        }
    }

    /**
     * isSetMenu "1" shows the menu toggle and the menu panel; "2" hides the toggle and shows the
     * chat input; any other value also hides the voice bar lay_inquirer_bottom. A non-empty
     * menuJson is parsed as an array, and a DrawMenu view is added to publicMenuLayout on every
     * call; an empty one hides the toggle and shows the input.
     */
    public void initPublicMenu() {
        String isSetMenu = "" + publicMap.get("isSetMenu");
        if ("1".equals(isSetMenu)) {
            aq.id(R.id.showMenu).visible();
            whatMenu(true);
        } else if ("2".equals(isSetMenu)) {
            aq.id(R.id.showMenu).gone();
            whatMenu(false);
        } else {
            aq.id(R.id.showMenu).gone();
            whatMenu(false);
            aq.id(R.id.lay_inquirer_bottom).gone();
        }
        String menuJson = "" + publicMap.get("menuJson");
        if (!ValidUtil.isNullOrEmpty(menuJson)) {
            List<Map<String, Object>> menuList = JsonUtil.jsonArray2List(menuJson);
            View v = new DrawMenu(this, menuList).getMenu(isSetMenu);
            publicMenuLayout.addView(v);
        } else {
            aq.id(R.id.showMenu).gone();
            whatMenu(false);
        }
    }

    /**
     * Asks the server on a background thread whether the user belongs to the group targetId; the
     * reply comes back through the session, not here.
     */
    public void isGroupMerber() {
        new Thread() {
            public void run() {
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("groupId", targetId);
                send(ReceiviType.IS_GROUP_MEMBER, getCmdId(), BroadcastType.Chat, dataMap);
            }
        }.start();
    }

    /**
     * Requests the profile of targetId on a background thread.
     */
    public void getUserInfo() {
        new Thread() {
            public void run() {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("userId", targetId);
                send(ReceiviType.USER_INFO, getCmdId(), BroadcastType.Chat, paramMap);
            }
        }.start();
    }

    /**
     * Clears the history-scroll offsets once mScrollToPoint has used them.
     */
    public void reset() {
        addCacheFront = 0;
        addHight = 0;
    }

    /**
     * Always ends the pull-to-refresh animation. Only when the loader set mRunning does it draw
     * chatlist, with msg.what as the position; since each row goes in at index 0, a list [a, b, c]
     * ends up shown top to bottom as c, b, a. It then marks the cached conversation as read,
     * restores the scroll position and sends any pending forwarded message.
     */
    public Handler rehandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            rv.finishRefresh();
            if (mRunning) {
                mRunning = false;
                addCacheFront = layout_2.getMeasuredHeight();
                for (ChatDataVO vo : chatlist) {
                    setCache(vo, msg.what);
                }
                chatlist.clear();

                //全部刷新出来后，更新缓存 未读数字
                Constants.dbManager.updateCacheRead(BaseActivity.uservo.userId, targetId);
                mHandler.post(mScrollToPoint);
                sendCopyMsg();
            }
        }
    };

    /**
     * Sends the forwarded message once and then clears it, so later page loads do not send it
     * again. A tip JSON is first unwrapped into its inner type and content. A voice forward treats
     * copyMsg as a local file path, creating the row and then uploading it; image and card go
     * through sendChat; anything else goes through the input field and send button.
     */
    public void sendCopyMsg() {
        if (!ValidUtil.isNullOrEmpty(copyMsg)) {
            if (MessageType.TYPE_TIPJSON.equals(msgtype)) {
                Map<String, Object> map = JsonUtil.json2Map(copyMsg);
                msgtype = map.get("msgType").toString();
                copyMsg = map.get("msgContent").toString();
            }

            if (MessageType.TYPE_IMAGE.equals(msgtype)) {
                sendChat(MessageType.TYPE_IMAGE, copyMsg, "");
            } else if (MessageType.TYPE_VOICE.equals(msgtype)) {
                File file = new File(copyMsg);
                voicePath = copyMsg;
                View v = sendVoiceChat(voicePath, MessageType.TYPE_VOICE);
                sendVoice(file, v);
            } else if (MessageType.TYPE_CARD.equals(msgtype)) {
                sendChat(MessageType.TYPE_CARD, copyMsg, "");
            } else {
                copySendMsg(copyMsg);
            }

            copyMsg = "";
            msgtype = "";
        }
    }

    /**
     * Main-looper handler for row updates, keyed by what: 3 read receipt, 4 send confirmed, 5
     * progress text, 6 failed-send check, 7 photo upload for imgViewList entry arg1 - 1, 8 scroll
     * to bottom, 9 hide unread mark, 10 member count in the title. Each row lookup stops at the
     * first row whose tag equals the record's cmdId.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 3) {//更新已读状态
                ChatDataVO vo = (ChatDataVO) msg.obj;
                if (vo != null && targetId.equals(vo.targetId)) {//目标一样
                    if ("1".equals(vo.other1)) {//需要回执
                        cycleMsg:
                        for (int i = 0; i < layout_2.getChildCount(); i++) {
                            View v = layout_2.getChildAt(i);
                            if (vo.cmdId.equals("" + v.getTag())) {
                                if ("0".equals(isGroupChat)) {
                                    //聊天
                                    v.findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
                                } else if ("1".equals(isGroupChat)) {
                                    //群组

                                    if (!ValidUtil.isNullOrEmpty(vo.other2)) {
                                        // Group receipts keep other2 as "read,total". Example:
                                        // "2,5" gives unread 3, then read 3 and unread 2 are
                                        // displayed, and "3,5" is stored. From "5,5" the read
                                        // count stays at 5 and unread at 0, so the read count
                                        // never goes above the total.
                                        int readCount = 0;
                                        int unreadCount = 0;

                                        String[] sarray = vo.other2.split(",");
                                        if (sarray.length == 2 && ValidUtil.isNumeric(sarray[0])) {
                                            readCount = Integer.parseInt(sarray[0]);
                                            unreadCount = Integer.parseInt(sarray[1]);
                                        }
                                        //原始值
                                        int yReadCount = readCount;
                                        int yUnreadCount = unreadCount;
                                        //修改值
                                        unreadCount = unreadCount - readCount > 0 ? (unreadCount - readCount) : 0;//未读数
                                        readCount = (++readCount <= unreadCount + yReadCount) ? readCount : unreadCount + yReadCount;//已读人数

                                        unreadCount = (--unreadCount >= 0) ? unreadCount : 0;
                                        TextView tvRead = (TextView) v.findViewById(R.id.tv_read);
                                        tvRead.setText(String.format(getString(R.string.chat_read_tip), readCount, unreadCount));
                                        Constants.dbManager.updateOther2(readCount + "," + yUnreadCount, vo.targetId, vo.cmdId);
                                    }

                                }
                                break cycleMsg;
                            }
                        }
                    }

                }
            } else if (msg.what == 4) {//更新发送状态
                Log.e("================更新发送状态UI=================");
                // A row counts as confirmed only if its tag matches the cmdId and its view id
                // equals arg1, the request id given to updateChatUi. The sending animation is
                // stopped and hidden, and the send time is written into whichever of the two time
                // views the row layout has.
                ChatDataVO vo = (ChatDataVO) msg.obj;
                if (vo != null && targetId.equals(vo.targetId)) {//目标一样
                    cycleMsg:
                    for (int i = 0; i < layout_2.getChildCount(); i++) {
                        View v = layout_2.getChildAt(i);
                        if (vo.cmdId.equals("" + v.getTag())) {
                            if (v.getId() == msg.arg1) {
                                ImageView image = (ImageView) v.findViewById(R.id.loadImage);
                                if (image.getBackground() instanceof AnimationDrawable) {
                                    AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
                                    if (animationD != null && animationD.isRunning()) {
                                        animationD.stop();
                                    }
                                }
                                image.setVisibility(View.GONE);

                                if (v.findViewById(R.id.tv_sendtime) != null) {
                                    ((TextView) v
                                            .findViewById(R.id.tv_sendtime))
                                            .setText(DateUtil
                                                    .getDatestr(vo.createTime));
                                }

                                if (v.findViewById(R.id.inquirer_time_text) != null) {
                                    ((TextView) v
                                            .findViewById(R.id.inquirer_time_text))
                                            .setText(DateUtil
                                                    .getDatestr(vo.createTime));
                                }

                                break cycleMsg;
                            }
                        }
                    }
                }
            } else if (msg.what == 5) {// 更新进度框

                // The Boolean in obj is handed to showOrHideProgress.
                showOrHideProgress((Boolean) msg.obj);

            } else if (msg.what == 6) {
                /**
                 * 验证是否存在发送失败的消息
                 */
                validSendTask();

            } else if (msg.what == 7) {
                //发送图片
                sendPhoto((File) msg.obj, imgViewList.get(msg.arg1 - 1));
            } else if (msg.what == 8) {
                //滚动到底部
                mHandler.post(mScrollToBottom);

            }else if (msg.what==9){
                 //删除未读标识
                ChatDataVO vo = (ChatDataVO) msg.obj;
                // Hides the unread marker on the matching row, if that row has one.
                if (vo != null && targetId.equals(vo.targetId)) {//目标一样
                    cycleMsg:
                    for (int i = 0; i < layout_2.getChildCount(); i++) {
                        View v = layout_2.getChildAt(i);
                        if (vo.cmdId.equals("" + v.getTag())) {
                            if (v.findViewById(R.id.iv_unread)!=null) {
                                   v.findViewById(R.id.iv_unread).setVisibility(View.GONE);
                            }
                            break cycleMsg;
                        }
                    }
                }
            } else if (msg.what == 10) { //更新群组成员数量
                // Example: name "Team" with 12 entries in personList shows "Team(12人)".
                aq.id(R.id.centerTitle).text(name + "(" + personList.size() + "人)");
            }
        }
    };

    /**
     * 验证是否存在发送失败的消息
     */
    public void validSendTask() {
        // Walks every row whose loadImage spinner is visible; rows without the spinner, with it
        // hidden, or with a loadImage tag equal to the string "1" (set by the upload handlers on
        // failure) are skipped. A remaining row whose record was created more than 30 seconds ago
        // is marked failed in the database and switched to the failure icon.
        Log.i("轮询一轮>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        for (int i = 0; i < layout_2.getChildCount(); i++) {
            View v = layout_2.getChildAt(i);
            ImageView image = (ImageView) v.findViewById(R.id.loadImage);
            if (image == null || image.getVisibility() != View.VISIBLE || "1".equals(image.getTag())) {
                continue;
            }
            ChatDataVO cv = Constants.dbManager.findChatByCmdIdOrMsgId(v.getTag() + "");

            // The current time is formatted as yyyy-MM-dd HH:mm:ss for ChatUtil.moreThanSecond to
            // compare with the stored createTime.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String newTime = sdf.format(new Date());

            boolean flag = ChatUtil.moreThanSecond(cv.createTime, newTime, 30);

            if (flag) {
                Constants.dbManager.msgSendFailed(cv.cmdId);
                image.setTag(1);
                image.setBackgroundResource(R.drawable.send_fail);
            }
        }
    }

    /**
     * Always closes the sticker panel; when hiding, it also resets the face button's tag to 0.
     */
    public void showHideLayout(boolean show) {
        goneHideLayout();
        if (!show) {
            aq.id(R.id.face).tag(0);
        }
    }


    /**
     * Only the true case sets the loading text; false changes nothing here.
     */
    public void showOrHideProgress(boolean show) {

        if (show) {
            aq.id(R.id.tv_text).text(" 正在获取数据...");
        }
    }

    /**
     * True while the progress layout is VISIBLE.
     */
    public boolean isShowing() {
        return aq.id(R.id.progressLayout).getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Success becomes handler message 4 and anything else becomes 3, with the request id in arg1
     * and the record in obj. The handler was created on the activity thread, so the row changes
     * run on the main looper.
     */
    public void updateChatUi(boolean isSendOk, ChatDataVO vo, int requestId) {
        Message msg = handler.obtainMessage(isSendOk ? 4 : 3, requestId, 0, vo);
        handler.sendMessage(msg);
    }

    /**
     * Uploads an image file to SERVER_URL plus the upload_file path. The suffix follows
     * ChatUtil.isHorImg, and the reply goes to an UploadPicHandler bound to the row.
     */
    public void sendPhoto(File file, View view) {
        HttpHelper httpHelper = new HttpHelper();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("deviceId", Constants.deviceId);
        paramMap.put("file", file);
        paramMap.put("appId", Constants.appId);
        paramMap.put("sufix", ChatUtil.isHorImg ? "horizontal.jpg" : "vertical.jpg");
        paramMap.put("verifyCode", getVerifyCode());
        httpHelper.callHttp(SERVER_URL + getResources().getString(R.string.upload_file), paramMap, HttpMethodType.FILE, new UploadPicHandler(view));

    }

    /*************************
     * 声音输入
     **************************/
    /**
     * 文件储存路径
     **/
    public String filePath = SDCardUtil.getVoiceDir() + "/";
    /**
     * Prefix for recording files. createTempFile adds a generated middle part and ".amr", and puts
     * the file in the per-day folder under filePath.
     */
    public String strTempFile = "inquirer_";
    public String voicePath;//暂时定一个语音路径

    /**
     * 长按监听
     **/
    public View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        // Starts recording only when no recorder is active, and returns true to consume the long
        // press.
        @Override
        public boolean onLongClick(View v) {
            if (mMediaRecorder == null) {
                btnActionDown();
            }

            return true;
        }
    };



/**
 * 录音按下按钮处理
 */
        public void btnActionDown() {
            // 检查文件夹是否存在
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Requires mounted external storage; otherwise a toast is shown and nothing is
                // recorded. Recordings go in a per-day folder named yyyyMMdd, which is created
                // when it is missing. The hint appears either in the page (locked mode, posted to
                // the handler) or as a dialog in mode 0, and then recording starts.
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
                String dataString = s.format(new Date());

                mRecAudioPath = new File(filePath + dataString + File.separator);
                if (!mRecAudioPath.exists()) {
                    mRecAudioPath.mkdirs();
                }
                if (lockLongPressKey) {
                    //锁屏时在页面内显示录音提示
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setSayLayout(0);
                        }
                    });
                } else {
                    inquirerTipDialog = new InquirerTipDialog(this, R.style.InquirerDialogTheme, 0);
                    inquirerTipDialog.setCanceledOnTouchOutside(true);
                    if (!inquirerTipDialog.isShowing()) {
                        inquirerTipDialog.show();
                    }
                }

                startRecorder();

            } else {
                Toast.makeText(
                        this,
                        getString(R.string.tip_no_sdcard),
                        Toast.LENGTH_LONG).show();
            }
        }


        /**
         * State 0 shows the first panel and starts the microphone animation, 1 shows the second
         * panel and any other value shows the third. The container is made visible in every case.
         */
        public void setSayLayout(int isSuccess) {

            View v = aq.id(R.id.showSayLoadingLayout).getView();

            //0 进行中，1 发送成功，2，发送失败

            if (isSuccess == 0) {
                //如果是进行中

                v.findViewById(R.id.inquirar_tip_rel).
                        setVisibility(View.VISIBLE);
                v.findViewById(R.id.inquirar_tip_rel2).setVisibility(View.GONE);
                v.findViewById(R.id.inquirar_tip_rel3).setVisibility(View.GONE);

                ImageView imageView = (ImageView) v.findViewById(R.id.inquirar_tip_image);
                imageView.setBackgroundResource(R.drawable.img_inquirer_mictip);
                //设置动画
                loadAnimation(imageView);

            } else {
                if (isSuccess == 1) {
                    //显示下一个
                    v.findViewById(R.id.inquirar_tip_rel).setVisibility(View.GONE);
                    v.findViewById(R.id.inquirar_tip_rel2).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.inquirar_tip_rel3).setVisibility(View.GONE);
                } else {
                    v.findViewById(R.id.inquirar_tip_rel).setVisibility(View.GONE);
                    v.findViewById(R.id.inquirar_tip_rel2).setVisibility(View.GONE);
                    v.findViewById(R.id.inquirar_tip_rel3).setVisibility(View.VISIBLE);
                }
            }
            aq.id(R.id.showSayLoadingLayout).visible();


        }

        /**
         * Toggles the animation: a running one is stopped and a stopped one is started, so two
         * calls cancel each other. The view's background must be an AnimationDrawable for the cast
         * to work.
         */
        public void loadAnimation(ImageView imageView) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            } else {
                animationDrawable.start();
            }
        }

        /**
         * Pauses any voice that is playing and sets RecoderVoice.isPause, so UploadHandler can
         * resume it after the upload. Any old recorder is released before a new one is set up for
         * raw AMR narrowband into a new temp file. The timer starts only after start() succeeds;
         * an IOException from prepare is logged and leaves the timer stopped.
         */
        public void startRecorder() {

            try {
                //判断是否要关掉暂停
                if (RecoderVoice.isPlaying()) {
                    RecoderVoice.mediaPlayer.pause();
                    RecoderVoice.isPause = true;
                }
                RecoderVoice.isRecording = true;

                if (mMediaRecorder != null) {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                mMediaRecorder = new MediaRecorder();

                //判断设备是否锁屏
                if (lockLongPressKey) {//锁屏

                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                } else {
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                }

                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


                try {
                    mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
                mMediaRecorder.prepare();
                mMediaRecorder.start();

                //启动计时器
                startVoiceTask();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Stops the timer (which also restores the volume) and then the recorder. The recorder is
         * set to null in finally so the next long press can start again, even if stop throws; when
         * there is no file, the recorder is left as it is.
         */
        public void endRecorder() {
            RecoderVoice.isRecording = false;
            stopVoiceTask();
            if (mRecAudioFile != null) {
                try {
                    mMediaRecorder.setOnErrorListener(null);
                    mMediaRecorder.setOnInfoListener(null);
                    mMediaRecorder.stop();
                    mMediaRecorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mMediaRecorder = null;
                }
            }
        }

        /**
         * 录音松开按钮处理
         */

        public void actionUp(MotionEvent event) {
            // Finishes a recording. A null event means the 60-second limit was reached and the
            // file is sent. For a touch, lifting above the top edge of the voice bar cancels: with
            // the bar top at y 1500, lifting at 1400 deletes the file, while lifting at 1600 sends
            // it. With no file, dialog mode 2 is shown. Message 404 then closes the dialog 1.5 s
            // later.
            if (inquirerTipDialog != null && inquirerTipDialog.isShowing()) {
                inquirerTipDialog.dismiss();
            }

            aq.id(R.id.showSayLoadingLayout).gone();
            //重置文字
            aq.id(R.id.inquirer_press_speak).text(getString(R.string.tip_record_press));
            aq.id(R.id.inquirer_press_speak).background(R.drawable.icon_inquirer_press_speak);

            endRecorder();

            if (mRecAudioFile != null) {

                boolean upInRange = false;

                if (event == null) {
                    sendVoiceMsg();
                } else {
                    int upYlocation = (int) event.getRawY();
                    int uplocation[] = new int[2];
                    aq.id(R.id.lay_inquirer_bottom).getView().getLocationOnScreen(uplocation);
                    if (upYlocation < uplocation[1]) {
                        upInRange = true;
                    }

                    if (upInRange) {

                        if (mRecAudioFile != null) {
                            mRecAudioFile.delete();
                            mRecAudioFile = null;
                        }
                        Log.d("Y坐标界限：" + uplocation[1] + " 移出去了哦" + upYlocation);

                    } else {
                        Log.d("Y坐标界限：" + uplocation[1] + " 没有移出去哦" + upYlocation);

                        sendVoiceMsg();
                    }
                }

            } else {
                inquirerTipDialog = new InquirerTipDialog(this, R.style.InquirerDialogTheme, 2);
                if (!inquirerTipDialog.isShowing()) {
                    inquirerTipDialog.show();
                }
            }

            // The calling thread waits 500 ms before the dialog dismissal is scheduled.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            inquirerHandle.sendEmptyMessageDelayed(404, 1500);
        }

        /**
         * Number of one-second ticks in the current recording; it is reset by startVoiceTask and
         * stopVoiceTask.
         */
        int count = 0;     //如果是超过50，进行提醒
        /**
         * Codes 1 and 201 pass a Boolean from obj to the dialog's changeText, and 404 dismisses
         * the dialog; each acts only while the dialog is showing.
         */
        public Handler inquirerHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //还有多少秒
                        if (inquirerTipDialog != null && inquirerTipDialog.isShowing()) {
                            inquirerTipDialog.changeText((boolean) msg.obj);
                        }
                        break;
                    case 201:
                        if (inquirerTipDialog != null && inquirerTipDialog.isShowing()) {
                            inquirerTipDialog.changeText((boolean) msg.obj);
                        }
                        break;

                    case 404:
                        if (inquirerTipDialog != null && inquirerTipDialog.isShowing()) {
                            inquirerTipDialog.dismiss();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        /**
         * Runs on the Timer thread and posts to `handler`, so count and the dialog change on the
         * main looper. Ticks 50 to 59 show the seconds left, for example 60 - 52 = 8. At tick 60
         * the recording is ended through actionUp(null), which sends it.
         */
        public class VoiceTimerTask extends TimerTask {

            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        count++;
                        if (count >= 50 && count < 60) {
                            inquirerTipDialog.findViewById(R.id.timeTip).setVisibility(View.VISIBLE);
                            ((TextView) inquirerTipDialog.findViewById(R.id.timeTip)).setText(String.format(getString(R.string.record_time_left), (60 - count)));
                        } else if (count >= 60) {
                            isTimeOver = true;
                            actionUp(null);
                        }
                    }
                });

            }
        }


        /**
         * 开启任务
         */
        public void startVoiceTask() {
            // The music stream is muted for the length of the recording, and its previous volume
            // is saved in voiceCurrent. The first tick comes after 1 s and then one every second.
            // Timer and task are created again after stopVoiceTask sets them to null, because a
            // cancelled Timer or TimerTask cannot be scheduled again.
            count = 0;
            if (voiceTimer == null) {
                voiceTimer = new Timer();
            }
            if (voiceTask == null) {
                voiceTask = new VoiceTimerTask();
            }

            voiceCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            am.setStreamVolume(AudioManager.STREAM_MUSIC,
                    0,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            voiceTimer.schedule(voiceTask, 1000, 1000);


        }

        /**
         * 停止任务
         */
        public void stopVoiceTask() {
            // Restores the volume saved at start, then cancels and clears the timer and task.
            am.setStreamVolume(AudioManager.STREAM_MUSIC,
                    voiceCurrent,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            count = 0;
            if (voiceTimer != null) {
                voiceTimer.cancel();
                voiceTimer = null;
            }
            if (voiceTask != null) {
                voiceTask.cancel();
                voiceTask = null;
            }
        }


        /**
         * 发送语音
         */
        public void sendVoiceMsg() {
            // Uses the recorded file's absolute path as the message. sendVoiceChat creates and
            // draws the record, and the upload of that file for that row is posted to `handler`.
            // Exceptions are logged and nothing is sent.
            if (mRecAudioFile != null) {
                try {
                    FileInputStream in = new FileInputStream(mRecAudioFile);
                    byte[] buffer = new byte[(int) mRecAudioFile.length() + 100];
                    in.read(buffer);
                    Log.i("语文文件路径：" + mRecAudioFile.getAbsolutePath());
                    voicePath = mRecAudioFile.getAbsolutePath();
                    final File file = new File(voicePath);

                    final View v = sendVoiceChat(voicePath, MessageType.TYPE_VOICE);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendVoice(file, v);
                        }
                    });
                    Log.e("====================录音成功===================");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Uploads a voice file with suffix "amr"; UploadHandler receives the reply for the given
         * row.
         */
        public void sendVoice(File file, View view) {
            HttpHelper httpHelper = new HttpHelper();
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("deviceId", Constants.deviceId);
            paramMap.put("file", file);
            paramMap.put("appId", Constants.appId);
            paramMap.put("sufix", "amr");
            paramMap.put("verifyCode", getVerifyCode());
            httpHelper.callHttp(SERVER_URL + getResources().getString(R.string.upload_file), paramMap, HttpMethodType.FILE, new UploadHandler(view));
        }

        /**
         * Handles the reply for a voice upload and, on success, sends the chat message. Any voice
         * paused for recording is resumed first. what 0 carries the response body, where code "0"
         * means success and data.url is the stored file; what 1 carries the exception.
         */
        public class UploadHandler extends Handler {
            public View view;  //要处理的view

            public UploadHandler(View view) {
                this.view = view;
            }

            @Override
            public void handleMessage(Message msg) {
                if (RecoderVoice.isPause) {
                    RecoderVoice.isPause = false;
                    if (RecoderVoice.mediaPlayer != null) {
                        RecoderVoice.mediaPlayer.start();
                    }
                }
                switch (msg.what) {
                    case 0:
                        try {
                            JSONObject json = new JSONObject(msg.obj + "");
                            if ("0".equals(json.optString("code"))) {
                                //成功
                                Log.e("================成功=================:" + msg.obj);
                                String url = json.getJSONObject("data").getString("url");
                                Log.e(msg.obj + "");

                                // The row's tag is the key for finding the record created by
                                // sendVoiceChat. If that record is private, the URL is encoded
                                // with Des3.encode and given the privateKey prefix before it is
                                // sent.
                                ChatDataVO vo = Constants.dbManager.findChatByCmdIdOrMsgId(view.getTag() + "");
                                Map<String, Object> dataMap = new HashMap<String, Object>();

                                dataMap.put("msgContent", url);
                                if (vo.message.contains(ChatUtil.privateKey)) {
                                    try {
                                        String content = dataMap.get("msgContent") + "";
                                        String priMsg = ChatUtil.privateKey + Des3.encode(content);
                                        dataMap.put("msgContent", priMsg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                dataMap.put("msgType", MessageType.TYPE_VOICE);

                                // In html mode the URL is wrapped in a tip JSON and the message
                                // type becomes the tip type, matching the text path in sendChat.
                                if (isHtml()) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("tipForMe", tipTempForMe.replace("[personName]", uservo.personName));
                                    map.put("tip", tipTempForOther.replace("[personName]", uservo.personName));
                                    map.put("tipType", ProductKey.TIP_TYPE_HTML);
                                    map.put("msgContent", url);
                                    map.put("msgType", MessageType.TYPE_VOICE);
                                    String tipJson = JsonUtil.getJsonStr(map);
                                    System.err.println("tipJson:" + tipJson);
                                    dataMap.put("msgContent", tipJson);
                                    vo.message = tipJson;
                                    dataMap.put("msgType", MessageType.TYPE_TIPJSON);
                                }
                                dataMap.put("chatId", chatId);
                                dataMap.put("needReceipt", vo.other1);// 0 不要回执 1 回执
                                dataMap.put("target", targetId);
                                dataMap.put("targetName", name);
                                dataMap.put("targetType", getGroup());
                                // The record's cmdId is used as the request id, so handler
                                // messages 3 and 4 can match the row later. The conversation
                                // preview then shows the private or voice label.
                                Constants.sessionManager.send(ReceiviType.SEND_MSG, Integer.parseInt(vo.cmdId), BroadcastType.Chat, dataMap);
                                //更新列表，最后消息为语音
                                if (("" + dataMap.get("msgContent")).contains(ChatUtil.privateKey)) {
                                    Constants.dbManager.updateIndexMsg(vo.targetId, ChatBaseActivity.this.getString(R.string.chat_add_security));
                                } else {
                                    Constants.dbManager.updateIndexMsg(vo.targetId, ChatBaseActivity.this.getString(R.string.chat_add_voice));
                                }
                            } else {
                                //失败
                                Log.e("================失败=================:" + msg.obj);
                                // A failed upload stops the spinner and shows the failure icon;
                                // tag "1" makes validSendTask skip this row. The record is marked
                                // failed and the dialog is closed 1.5 s later.
                                ImageView image = (ImageView) view.findViewById(R.id.loadImage);
                                if (image.getBackground() instanceof AnimationDrawable) {
                                    AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
                                    animationD.stop();
                                }
                                image.setBackgroundResource(R.drawable.send_fail);
                                image.setTag("1");
                                image.setVisibility(View.VISIBLE);
                                ChatDataVO vo = Constants.dbManager.findChatByCmdIdOrMsgId(view.getTag() + "");
                                Constants.dbManager.msgSendFailed(vo.cmdId);

                                inquirerHandle.sendEmptyMessageDelayed(404, 1500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1: {
                        Log.e("==============语音发送失败===========:" + msg.obj);
                        ImageView image = (ImageView) view.findViewById(R.id.loadImage);
                        if (image.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
                            animationD.stop();
                        }
                        image.setBackgroundResource(R.drawable.send_fail);
                        image.setTag("1");

                        ChatDataVO vo = Constants.dbManager.findChatByCmdIdOrMsgId(view.getTag() + "");
                        Constants.dbManager.msgSendFailed(vo.cmdId);

                        inquirerHandle.sendEmptyMessageDelayed(404, 1500);
                        Object throwable = msg.obj;
                        Log.e(throwable.toString());
                        break;
                    }
                    default:
                        break;

                }
            }
        }

        /**
         * Image counterpart of UploadHandler, without resuming playback or encoding for private
         * mode. On success it also writes the URL to the record (or the sent content when
         * tipTempForMe is empty), and for non-private messages it loads the uploaded image into
         * the row from FILE_SERVER_URL plus the URL, with a placeholder that depends on whether
         * the record contains ChatUtil.hor.
         */
        public class UploadPicHandler extends Handler {
            public View view;  //要处理的view

            public UploadPicHandler(View view) {
                this.view = view;
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            JSONObject json = new JSONObject(msg.obj + "");
                            if ("0".equals(json.optString("code"))) {
                                //成功
                                Log.e("=========图片上传成功=========：" + msg.obj);

                                String url = json.getJSONObject("data").getString("url");

                                ChatDataVO vo = Constants.dbManager.findChatByCmdIdOrMsgId(view.getTag() + "");
                                Map<String, Object> dataMap = new HashMap<String, Object>();
                                dataMap.put("msgContent", url);
                                dataMap.put("msgType", MessageType.TYPE_IMAGE);

                                if (isHtml()) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("tipForMe", tipTempForMe.replace("[personName]", uservo.personName));
                                    map.put("tip", tipTempForOther.replace("[personName]", uservo.personName));
                                    map.put("tipType", ProductKey.TIP_TYPE_HTML);
                                    map.put("msgContent", url);
                                    map.put("msgType", MessageType.TYPE_IMAGE);
                                    String tipJson = JsonUtil.getJsonStr(map);
                                    System.err.println("tipJson:" + tipJson);
                                    dataMap.put("msgContent", tipJson);
                                    vo.message = tipJson;
                                    dataMap.put("msgType", MessageType.TYPE_TIPJSON);
                                }

                                dataMap.put("chatId", chatId);
                                dataMap.put("needReceipt", vo.other1);// 0 不要回执 1 回执
                                dataMap.put("target", targetId);
                                dataMap.put("targetName", name);
                                dataMap.put("targetType", getGroup());
                                Constants.sessionManager.send(ReceiviType.SEND_MSG, Integer.parseInt(vo.cmdId), BroadcastType.Chat, dataMap);
                                Constants.dbManager.updateChatMsg(vo.cmdId, !ValidUtil.isNullOrEmpty(tipTempForMe) ? url : "" + dataMap.get("msgContent"));
                                //更新列表，最后消息为图片
                                if (("" + dataMap.get("msgContent")).contains(ChatUtil.privateKey)) {
                                    Constants.dbManager.updateIndexMsg(vo.targetId, ChatBaseActivity.this.getString(R.string.chat_add_security));
                                } else {
                                    Constants.dbManager.updateIndexMsg(vo.targetId, ChatBaseActivity.this.getString(R.string.chat_add_img));
                                    ImageView image = (ImageView) view.findViewById(R.id.imgview);
                                    ImageViewTool.getAsyncImageBg(Constants.FILE_SERVER_URL + url, image, vo.message.contains(ChatUtil.hor) ? R.drawable.load_fail_hor : R.drawable.img_bg_ver, true);
                                }
                            } else {
                                //失败
                                Log.e("=========图片上传失败=========：" + msg.obj);
                                ImageView image = (ImageView) view.findViewById(R.id.loadImage);
                                if (image.getBackground() instanceof AnimationDrawable) {
                                    AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
                                    animationD.stop();
                                }
                                image.setBackgroundResource(R.drawable.send_fail);
                                image.setTag("1");
                                image.setVisibility(View.VISIBLE);
                                ChatDataVO vo = Constants.dbManager.findChatByCmdIdOrMsgId(view.getTag() + "");
                                Constants.dbManager.msgSendFailed(vo.cmdId);

                                inquirerHandle.sendEmptyMessageDelayed(404, 1500);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1: {
                        Log.e("==============失败===========：" + msg.obj);
                        ImageView image = (ImageView) view.findViewById(R.id.loadImage);
                        if (image.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
                            animationD.stop();
                        }
                        image.setBackgroundResource(R.drawable.send_fail);
                        image.setTag("1");

                        ChatDataVO vo = Constants.dbManager.findChatByCmdIdOrMsgId(view.getTag() + "");
                        Constants.dbManager.msgSendFailed(vo.cmdId);

                        Object throwable = msg.obj;
                        Log.e(throwable.toString());
                        break;
                    }
                    default:
                        break;

                }
            }
        }

    /**
     * Marks the message as read on a background thread through MsgStatusMark.
     */
    public void sendIsRead(final String msgId) {
        new Thread() {
            public void run() {
                MsgStatusMark.markMsgIsReaded(msgId);
            }

        }.start();
    }

    /**
     * Marks the important message msgId in this conversation as read in the database.
     */
    public void updateDb(String msgId) {
        Constants.dbManager.updateIsReadImp(targetId, msgId);
    }

    /**
     * Sets popupWindow to null after dismissing it, so showPop builds a new one next time.
     */
    public void closePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Opens the security-code dialog only when none is showing, so taps cannot stack dialogs. The
     * confirm button carries the cmdId of the record to unlock. A code is sent, as an MD5 through
     * getMd5PWD, only when the socket is connected and the field is not empty; otherwise a toast
     * explains why.
     */
    public void showDialogPrivate(ChatDataVO vo) {
        if (common == null || !common.isShowing()) {
            common = new DialogCommon(this, R.style.dialog);
            common.setContentView(R.layout.dialog_private);
            common.setCanceledOnTouchOutside(false);
            common.show();
            common.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    common.dismiss();
                }
            });
            final EditText priEdit = (EditText) common.findViewById(R.id.safePassword);
            if (vo != null) {
                common.findViewById(R.id.sure).setTag(vo.cmdId);
            }
            common.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Constants.sessionManager.isConnect()) {
                        ToastUtil.showLongMsg(ChatBaseActivity.this, getString(R.string.network_error));
                    } else {
                        if (ValidUtil.isNullOrEmpty("" + priEdit.getText())) {
                            ToastUtil.showShortMsg(ChatBaseActivity.this, getString(R.string.please_input_safe_code_hint));
                        } else {

                            Map<String, Object> dataMap = new HashMap<String, Object>();
                            dataMap.put("pwd", getMd5PWD(priEdit.getText() + ""));

                            Constants.sessionManager.send(ReceiviType.SAFE_CODE_VALID, getCmdId(), BroadcastType.Chat, dataMap);
                        }
                    }
                }
            });
        }
    }

    public PopupWindow pop;
    public PopupWindow popupWindow;
    public int popup = -1;


    /**
     * Switches between the public-account menu and the normal input bar; exactly one of the two is
     * visible.
     */
    public void whatMenu(boolean isShow) {
        if (isShow) {
            //菜单
            aq.id(R.id.publicMenuLayout).visible();//菜单显示
            aq.id(R.id.defaultLayout).gone();//聊天框隐藏
        } else {
            //不显示
            aq.id(R.id.publicMenuLayout).gone();//菜单隐藏
            aq.id(R.id.defaultLayout).visible();//聊天框显示
        }
    }

    /**
     * @param v
     * @param position 点击的item
     * @param locationX 点击item的x位置
     * @param locationY 点击item的y位置
     */
    public void showPop(View v, int position, int locationX, int locationY, int popbg) {
        // The popup is anchored to the bottom left, so y is measured up from the screen bottom.
        // Example: SCR_HEIGHT 1920 and locationY 1000 give 930, which puts the popup's bottom edge
        // 10 px above the tap. The popup takes no focus and does not react to outside touches.
        popup = position;
        popupWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(popbg));

        int x = locationX;
        int y = Constants.SCR_HEIGHT - locationY + 10;
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, x, y);
    }

    public void addHeartForSelectPersion(String persionName, String userId) {
        if ("1".equals(isGroupChat)) {
            if (_edit != null && persionName != null && !"".equals(persionName) && userId != null && !"".equals(userId) && uservo.userId != null && !"".equals(uservo.userId) && !uservo.userId.equals(userId)) {
                String inputTxt = _edit.getText().toString();
                if (!inputTxt.contains("@" + persionName)) {
                    _edit.requestFocus();
                    int length = inputTxt.length();
                    if (length == 0) {
                        _edit.setText("@" + persionName + " ");
                    } else {
                        _edit.setText(inputTxt.substring(0, length-1) + "@" + persionName + " ");
                    }
                    _edit.setSelection(_edit.getText().toString().length());
                }
            }
        }

    }

    /**
     * Holds the favorite being created, so that the collect upload handlers can put the uploaded
     * URL into targetTitle before sending it.
     */
    Map<String, Object> collectMap;

    /**
     * A null or empty map is ignored. An image title that does not start with "http", and a voice
     * title that starts with "upload/", get FILE_SERVER_URL in front; for example "upload/a.amr"
     * becomes FILE_SERVER_URL + "upload/a.amr". collectMap is the same map object, so the change
     * is part of what is sent.
     */
    public void createContentFavorite(Map<String, Object> detailMap) {
        if (detailMap == null || detailMap.size() == 0) {
            return;
        }
        collectMap = detailMap;

        if (detailMap.get("targetType").toString().equals(MessageType.TYPE_IMAGE)) {
            String url = detailMap.get("targetTitle").toString();
            if (url.indexOf("http") != 0) {
                url = Constants.FILE_SERVER_URL + url;
            }
            collectMap.put("targetTitle", url);
        }else if (detailMap.get("targetType").toString().equals(MessageType.TYPE_VOICE)) {
            String url = detailMap.get("targetTitle").toString();
            if (url.startsWith("upload/")) {
                url = Constants.FILE_SERVER_URL + url;
            }
            collectMap.put("targetTitle", url);
        }
        send(ReceiviType.CREATE_CONTENT_FAVORITE, getCmdId(), BroadcastType.AddCollect, detailMap);
    }

    /**
     * Uploads a voice file for a favorite; CollectUploadHandler sends the favorite once the upload
     * succeeds.
     */
    public void collectSendVoice(File file, View view) {
        HttpHelper httpHelper = new HttpHelper();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("deviceId", Constants.deviceId);
        paramMap.put("file", file);
        paramMap.put("appId", Constants.appId);
        paramMap.put("sufix", "amr");
        paramMap.put("verifyCode", getVerifyCode());
        httpHelper.callHttp(SERVER_URL + getResources().getString(R.string.upload_file), paramMap, HttpMethodType.FILE, new CollectUploadHandler(view));
    }

    /**
     * Image version of collectSendVoice, with the suffix chosen by ChatUtil.isHorImg.
     */
    public void collectSendPhoto(File file, View view) {
        HttpHelper httpHelper = new HttpHelper();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("deviceId", Constants.deviceId);
        paramMap.put("file", file);
        paramMap.put("appId", Constants.appId);
        paramMap.put("sufix", ChatUtil.isHorImg ? "horizontal.jpg" : "vertical.jpg");
        paramMap.put("verifyCode", getVerifyCode());
        httpHelper.callHttp(SERVER_URL + getResources().getString(R.string.upload_file), paramMap, HttpMethodType.FILE, new CollectUploadPhotoHandler(view));
    }

    /**
     * On success, the returned data.url replaces targetTitle in collectMap and the favorite is
     * sent; a failed upload is only logged.
     */
    public class CollectUploadPhotoHandler extends Handler {
        public View view;  //要处理的view

        public CollectUploadPhotoHandler(View view) {
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        Log.e("================图片发送成功=================:" + msg.obj);
                        String url = new JSONObject(msg.obj + "").getJSONObject("data").getString("url");
                        collectMap.put("targetTitle", url);
                        send(ReceiviType.CREATE_CONTENT_FAVORITE, getCmdId(), BroadcastType.AddCollect, collectMap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: {
                    Log.e("==============图片发送失败===========:" + msg.obj);
                    break;
                }
                default:
                    break;

            }
        }
    }

    /**
     * Voice counterpart of CollectUploadPhotoHandler, with the same success and failure handling.
     */
    public class CollectUploadHandler extends Handler {
        public View view;  //要处理的view

        public CollectUploadHandler(View view) {
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        Log.e("================语音发送成功=================:" + msg.obj);
                        String url = new JSONObject(msg.obj + "").getJSONObject("data").getString("url");
                        collectMap.put("targetTitle", url);
                        send(ReceiviType.CREATE_CONTENT_FAVORITE, getCmdId(), BroadcastType.AddCollect, collectMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: {
                    Log.e("================语音发送失败=================:" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * After the base handling, the reply to a favorite creation is shown as a short toast with its
     * description.
     */
    @Override
    public void response(int requestId, ResultObject resultObject) {
        super.response(requestId, resultObject);
        if (resultObject.getCmdType().equals(ReceiviType.CREATE_CONTENT_FAVORITE)){
            ToastUtil.showShortMsg(ChatBaseActivity.this, resultObject.getDesc());
        }
    }

    //emoji表情图
    @Override
    public void didSelectSticker(StickerInfo info) {
        // The sticker is converted by EmojiUtil.gifImageExchangeId and sent as an ordinary text
        // message.
        sendChat(MessageType.TYPE_TEXT, EmojiUtil.gifImageExchangeId(info), "");
        listProMap.clear();
    }

    /**
     * Sticker button, panel and input field linked together by initEmojiInfo; goneHideLayout and
     * addHeartForSelectPersion need them to be set.
     */
    protected StickerButton _btnEmo;
    protected StickerInputView _panel;
    protected StickerEditText _edit;

    /**
     * Must run after the content view is set, because it looks up the three views and links the
     * panel to the root layout, the input field, the button and this listener.
     */
    protected void initEmojiInfo() {
        _btnEmo = (StickerButton) this.findViewById(R.id.btnEmo);// 表情
        _panel = (StickerInputView) this.findViewById(R.id.hideLayout);// 表情面板
        _edit = (StickerEditText) this.findViewById(R.id.inputText);// 输入框
        _btnEmo.setStickerInputView(_panel); //表情盘
        _panel.setRootView(this.findViewById(R.id.defaultLayout));
        _panel.setStickerEditText(_edit);
        _panel.setStickerButton(_btnEmo);
        _panel.setStickerInputListener(this);
    }

    // 隐藏表情面板
    public void goneHideLayout() {
        // Closes the sticker panel only while it is shown.
        if(_panel.isPopup()){
            _panel.dismiss();
        }
    }
}
