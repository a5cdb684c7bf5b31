/*
 * Runs one chat conversation screen: it reads the conversation parameters from the saved bundle or
 * the launching intent, then drives setup through chatHandler codes 100 (ready), 101
 * (getChatList(0)), 102 (member and database bootstrap) and 103 (refresh on resume). User input
 * arrives through onClick, onTouch and the headset key callbacks. Server replies come back through
 * response(), and picker, camera and settings screens report back through onActivityResult. These
 * paths share state held in the superclass chain (targetId, isGroupChat, personList, layout_2,
 * needReturn/clickIcon) and the static lists and flags of ChatUtil, so the order in which handlers
 * run decides what each one sees.
 */
package com.do1.minaim.activity.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.do1.common.util.AssertUtil;

import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogImportant;
import com.do1.minaim.activity.auth.DialogRead;
import com.do1.minaim.activity.chat.voice.RecoderVoice;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.ImageCompress;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.chat.widght.util.ProductKey;
import com.do1.minaim.activity.chat.widght.util.Reload;
import com.do1.minaim.activity.common.adapter.ImageBean;
import com.do1.minaim.activity.common.adapter.ImageChildBean;
import com.do1.minaim.activity.invite.CallUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.apptool.headset.MediaButtonReceiver;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.db.model.DraffVo;
import com.do1.minaim.db.model.PublicCache;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.ViewUtil;
import com.do1.minaim.parent.widget.TryRefreshableView;
import com.do1.minaim.session.ReceiviType;
import com.norromex.show.sdk.StickerConfig;
import com.norromex.show.sdk.StickerEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the touch listener of both the press-to-talk button and the message
 * ScrollView, so onTouch tells the two apart by view id.
 */
public class Chat2Activity extends ChatBaseActivity implements View.OnTouchListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on create and on resume and set in onPause, so other code can tell whether the
        // screen is in the foreground.
        paused = false;

        // A failed layout inflation is only logged and creation carries on.
        try {
            setContentView(R.layout.chat2);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        context = this;
        // A non-empty saved bundle wins over the intent. Only the nine keys written by
        // onSaveInstanceState are read back, so needReturn keeps its field value after a restore.
        if (null != savedInstanceState && !savedInstanceState.isEmpty()) {
            copyMsg = savedInstanceState.getString("copyMsg");
            msgtype = savedInstanceState.getString("msgtype");
            chatId = savedInstanceState.getString("chatId");
            targetId = savedInstanceState.getString("targetId");
            name = savedInstanceState.getString("name");
            isGroupChat = savedInstanceState.getString("isGroupChat");
            tipTempForMe = savedInstanceState.getString("tipTempForMe");
            tipTempForOther = savedInstanceState
                    .getString("tipTempForOther");
            fromWap = savedInstanceState.getString("fromWap");

        } else {
            // Every missing extra falls back to "" (or "0" for isGroupChat), so later equals() and
            // isNullOrEmpty checks never meet null from these fields.
            copyMsg = null != getIntent().getStringExtra("copyMsg") ? getIntent().getStringExtra("copyMsg") : "";
            msgtype = null != getIntent().getStringExtra("msgtype") ? getIntent().getStringExtra("msgtype") : "";
            // A missing needReceipt counts as "1". needReturn is true for any value other than
            // "1": "0" gives true, while an absent extra gives false.
            String needReceipt = null!=getIntent().getStringExtra("needReceipt")?getIntent().getStringExtra("needReceipt"):"1";
            needReturn =  !"1".equals(needReceipt)?true:false;
            chatId = null != getIntent().getStringExtra("chatId") ? getIntent()
                    .getStringExtra("chatId") : "";
            targetId = null != getIntent().getStringExtra("targetId") ? getIntent().getStringExtra("targetId") : "";
            name = null != getIntent().getStringExtra("name") ? getIntent().getStringExtra("name") : "";
            isGroupChat = null != getIntent().getStringExtra("isGroupChat") ? getIntent().getStringExtra("isGroupChat") : "0";
            tipTempForMe = null != getIntent().getStringExtra("tipTempForMe") ? getIntent().getStringExtra("tipTempForMe")
                    : "";
            tipTempForOther = null != getIntent().getStringExtra("tipTempForOther") ? getIntent()
                    .getStringExtra("tipTempForOther") : "";
            fromWap = null != getIntent().getStringExtra("fromWap") ? getIntent()
                    .getStringExtra("fromWap") : "";
        }
        // The right header button gets the group settings icon only when isGroupChat is "1". Any
        // other value gets the plain settings icon.
        setHeadView(findViewById(R.id.headLayout),
                R.drawable.btn_back,
                "",
                name,
                "1".equals(isGroupChat)?R.drawable.btn_set_group:R.drawable.btn_set,
                "",null, this);
        // Both messages are only queued here, so initItem() below runs first and builds layout_2,
        // chatlist and the input listeners before ready() and getChatList(0) are handled.
        chatHandler.sendEmptyMessage(100);
        initItem();
        chatHandler.sendEmptyMessage(101);
        initEmojiInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes exactly the keys that onCreate reads back. Any new conversation field must be
        // added in both places to survive recreation.
        outState.putString("copyMsg", copyMsg);
        outState.putString("msgtype", msgtype);
        outState.putString("chatId", chatId);
        outState.putString("targetId", targetId);
        outState.putString("name", name);
        outState.putString("isGroupChat", isGroupChat);
        outState.putString("tipTempForMe", tipTempForMe);
        outState.putString("tipTempForOther", tipTempForOther);
        outState.putString("fromWap", fromWap);
        super.onSaveInstanceState(outState);
    }

    /**
     * Splits start-up and refresh into queued steps on the main-thread looper. 100 and 101 are
     * sent from onCreate, 102 from ready(), and 103 from every onResume.
     */
    Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    ready();
                    break;
                case 101:
                    getChatList(0);
                    break;
                // An intent "mobile" extra becomes a person entry holding only that number, which
                // the SMS action later reads. The entry is appended to whatever list ready() has
                // just loaded.
                case 102:
                    if (getIntent().getStringExtra("mobile") != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("mobile",
                                getIntent().getStringExtra("mobile"));
                        personList.add(map);
                    }
                    // Passes targetId to dbHandler as message 1. The queued ChatUtil.listvo
                    // playback entries are then dropped, so playNext starts with an empty first
                    // queue.
                    Message msgNew = new Message();
                    msgNew.what = 1;
                    msgNew.obj = targetId;
                    dbHandler.sendMessage(msgNew);
                    ChatUtil.listvo.clear();
                    break;
                case 103:
                    // A set clearChatLayout flag is consumed once: the rendered rows are removed
                    // and no other refresh work runs on this pass.
                    if (ChatUtil.clearChatLayout) {
                        ChatUtil.clearChatLayout = false;
                        layout_2.removeAllViews();
                    }else{
                        // For group chats the title shows the member count, e.g. name "Team" with
                        // 4 entries becomes "Team(4人)". An empty list leaves the title unchanged.
                        if ("1".equals(isGroupChat)) {
                            if (personList.size() > 0) {
                                aq.id(R.id.centerTitle).text(
                                        name + "(" + personList.size() + "人)");
                            }
                        }
                        // Marks this conversation's cached rows as read before re-querying the
                        // first page with arguments 0 and 10.
                        Constants.dbManager.updateCacheRead(uservo.userId, targetId);
                        chatlist = Constants.dbManager.query(uservo.userId, 0, 10, targetId);
                        // With no stored rows and no cvo, a placeholder ChatDataVO with a fixed
                        // non-empty createTime is created so the time-based branch below always
                        // runs on a first open.
                        if (chatlist.size() == 0 && cvo == null) {
                            cvo = new ChatDataVO();
                            cvo.createTime = "1999-11-11 11:11:11";
                        }
                        if (cvo != null && !ValidUtil.isNullOrEmpty(cvo.createTime)) {
                            // Reloads the rows by the createTime of the stored row whose id
                            // matches cvo.cmdId. mRunning and rehandler message 1 then carry the
                            // reload forward.
                            ChatDataVO timevo = Constants.dbManager.findChatByCmdIdOrMsgId(cvo.cmdId);
                            chatlist = Constants.dbManager.queryByTime(
                                    uservo.userId, targetId,
                                    timevo.createTime);
                            mRunning = true;
                            rehandler.sendEmptyMessageDelayed(1, 0);
                        }
                        // Forwards a message handed in through copyMsg according to msgtype:
                        // images and cards go through sendChat, voice builds a row view and
                        // uploads the file, and anything else goes to copySendMsg. Both fields are
                        // emptied afterwards, so the next 103 from onResume cannot send the same
                        // content twice.
                        if (!ValidUtil.isNullOrEmpty(copyMsg)) {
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
                        // isNeedReflesh is a one-shot static flag. It is reset before getPublic()
                        // so that only one refresh is triggered per raise.
                        if ("3".equals(isGroupChat) && ChatUtil.isNeedReflesh) {
                            ChatUtil.isNeedReflesh = false;
                            getPublic();
                        }
                        // Both tip checks run after the list reload so they see the rows just
                        // marked read.
                        checkHaveImp();
                        checkHavePri();
                    }
                    break;
            }
        }
    };



    /**
     * Branches on isGroupChat. "3" hides the default input area and the menu toggle and loads
     * public info. "1" loads members from the database, sends handler message 10 when any exist,
     * then runs the membership check. "0" loads the single user's info. Any other value skips all
     * three.
     */
    void ready() {
        if ("3".equals(isGroupChat)) {
            aq.id(R.id.defaultLayout).gone();
            aq.id(R.id.showMenu).gone();
            whatMenu(false);
            getPublic();
        } else if ("1".equals(isGroupChat)) {
            personList = Constants.dbManager
                    .queryPersonByGroupId(targetId);
            if (personList != null && personList.size() != 0) {
                handler.sendEmptyMessage(10);
            }
            isGroupMerber();
        } else if ("0".equals(isGroupChat)) {
            getUserInfo();
        }
        // Click bindings are made after the branch, so the ids above route to onClick whatever the
        // conversation kind.
        ListenerHelper.bindOnCLickListener(this, this, R.id.add,
                R.id.chattip, R.id.chattip_pri, R.id.showMenu, R.id.newMsg);
        ListenerHelper.bindOnCLickListener(this, this, R.id.inquirer_keyboard, R.id.inquirer_voice,
                R.id.inquirer_press_speak);
        setChatView();
        // Queued last, so case 102 appends the intent mobile to the personList this method has
        // just assigned.
        chatHandler.sendEmptyMessage(102);
    }

    /**
     * Starts in the type1 layout. With appType "4" the receipt, private, multi-chat and important
     * controls are removed with gone(). Their placeholder views use invisible(), which keeps their
     * space so the remaining icons stay in place.
     */
    public void setChatView() {
        aq.id(R.id.type1).visible();
        aq.id(R.id.type2).gone();
        if ("4".equals(Constants.appType)) {
            aq.id(R.id.getReturnInfo).gone();
            aq.id(R.id.privateMsg).gone();
            aq.id(R.id.mutil_chat).gone();
            aq.id(R.id.tv_important).gone();
            aq.id(R.id.tv_more_speak).gone();
            aq.id(R.id.mutil_chat_txt).gone();
        	aq.id(R.id.gone_mutil_chat_txt).invisible();
            aq.id(R.id.gone_mutil_chat_txt2).invisible();
            aq.id(R.id.gone_mutil_chat_txt3).invisible();
            aq.id(R.id.gonePrivateMsg).invisible();
            aq.id(R.id.gonePrivateMsg2).invisible();
            aq.id(R.id.gonePrivateMsg3).invisible();
        }
        ListenerHelper.bindOnCLickListener(this, this, R.id.face,
                R.id.chat_add_price, R.id.chat_add_photo, R.id.chat_add_sms,
                R.id.inputText);
        ListenerHelper.bindOnCLickListener(this, this,
                R.id.getReturnInfo, R.id.privateMsg,
                R.id.mutil_chat, R.id.getlocation);
    }

    /**
     * Each pause stores the current input text as a draft for targetId, which initItem() reads
     * back the next time this conversation opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StickerConfig.onPause(this);
        paused = true;
        stopTask();
        DraffVo vo = new DraffVo();
        vo.targetId = targetId;
        vo.content = aq.id(R.id.inputText).getText().toString();
        Constants.dbManager.getChild1().addDraff(vo);

    }

    /**
     * Removing the activity and adding it again leaves exactly one entry for it in the app
     * manager, placed last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StickerConfig.onResume(this);
        paused = false;
        Constants.mAppManager.removeActivity(this);
        Constants.mAppManager.addActivity(this);
        // Repeats the case 103 refresh as a posted runnable and also calls checkShowPro(). Unlike
        // case 103 it never forwards copyMsg, which the message sent just after it handles.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ChatUtil.clearChatLayout) {
                    ChatUtil.clearChatLayout = false;
                    layout_2.removeAllViews();
                }else{
                    if ("1".equals(isGroupChat)) {
                        if (personList.size() > 0) {
                            aq.id(R.id.centerTitle).text(
                                    name + "(" + personList.size() + "人)");
                        }
                    }
                    Constants.dbManager.updateCacheRead(uservo.userId, targetId);
                    chatlist = Constants.dbManager.query(uservo.userId, 0, 10, targetId);
                    if (chatlist.size() == 0 && cvo == null) {
                        cvo = new ChatDataVO();
                        cvo.createTime = "1999-11-11 11:11:11";
                    }
                    if (cvo != null && !ValidUtil.isNullOrEmpty(cvo.createTime)) {
                        ChatDataVO timevo = Constants.dbManager.findChatByCmdIdOrMsgId(cvo.cmdId);
                        chatlist = Constants.dbManager.queryByTime(
                                uservo.userId, targetId,
                                timevo.createTime);
                        mRunning = true;
                        rehandler.sendEmptyMessageDelayed(1, 0);
                    }
                    if ("3".equals(isGroupChat) && ChatUtil.isNeedReflesh) {
                        ChatUtil.isNeedReflesh = false;
                        getPublic();
                    }

                    checkShowPro();
                    checkHaveImp();
                    checkHavePri();
                }

            }
        });
        chatHandler.sendEmptyMessage(103);
        startTask();
    }

    /**
     * Builds the view state that later steps depend on: the restored draft, the clear_pro button,
     * the press-to-talk listeners, pull-to-refresh, the layout_2 row container and the send-button
     * state. It must run before the queued 100/101 messages are handled.
     */
    public void initItem() {
        DraffVo vo = Constants.dbManager.getChild1().findDraffByTargerId(targetId);
        // A stored non-empty draft is put back into the input box, which also fires the text
        // watcher once it is attached.
        if (!AssertUtil.isEmpty(vo.content)) {
            aq.id(R.id.inputbutton).getButton();
            aq.id(R.id.inputText).text(vo.content);
        }
        aq.id(R.id.clear_pro).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear_pro button's tag carries a chat id. When the tag is empty the tip is
                // only hidden; otherwise updateChatId is called with that id first.
                if (AssertUtil.isEmpty(v.getTag())) {
                    hideProTip();
                } else {
                    Constants.dbManager.updateChatId(""
                            + v.getTag());
                    hideProTip();
                }
            }
        });
        publicMenuLayout = (LinearLayout) findViewById(R.id.publicMenuLayout);
        aq.id(R.id.inquirer_press_speak).getButton().setOnTouchListener(this);
        aq.id(R.id.inquirer_press_speak).getButton().setOnLongClickListener(onLongClickListener);
        chatlist = new ArrayList<ChatDataVO>();
        dialog = aq.id(R.id.faceView).getView();

        scroll = (ScrollView) findViewById(R.id.scrollview);
        scroll.setOnTouchListener(this);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        rv = (TryRefreshableView) findViewById(R.id.trymyRV);
        rv.sv = scroll;
        // Loads older history only when the refreshable view reports state 4. mRunning is set
        // before getChatList(1000) runs.
        rv.setRefreshListener(new TryRefreshableView.RefreshListener() {

            @Override
            public void onRefresh() {
                if (rv.mRefreshState == 4) {
                    mRunning = true;
                    getChatList(1000);
                }
            }
        });
        // ScrollView accepts only one direct child, so all message rows are added to this vertical
        // LinearLayout rather than to the scroll view itself.
        layout_2 = new LinearLayout(this);
        layout_2.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(layout_2);

        Button inputbutton = aq.id(R.id.inputbutton).getButton();
        inputbutton.setOnClickListener(this);
        // The initial enabled state follows the draft just restored: an empty box gives a grey,
        // unclickable send button.
        if (AssertUtil.isEmpty(aq.id(R.id.inputText).getText().toString())) {
            inputbutton.setClickable(false);
            inputbutton.setTextColor(Color.GRAY);
        } else {
            inputbutton.setClickable(true);
            inputbutton.setBackgroundResource(R.drawable.btn_green);
            inputbutton.setTextColor(Color.WHITE);
        }
        _edit = (StickerEditText) aq.id(R.id.inputText).getView();
        _edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the emoji and add panels and clears isClick, then handler
                // message 8 follows after 500 ms.
                if (hasFocus) {
                    showHideLayout(false);
                    aq.find(R.id.chat_add).gone();
                    isClick = false;
                    handler.sendEmptyMessageDelayed(8, 500);
                }
            }
        });
        _edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Typing an ASCII or full-width "@" at the end of the text in a group chat, while
                // isMember is true, opens the member picker (request 999) with the current text.
                // In every other case the send button is enabled only for non-blank text.
                if ((s.toString().endsWith("@") || s.toString()
                    .endsWith("＠")) && isMember && "1".equals(isGroupChat)) {
                    Intent intent = new Intent(context,
                            SayToChooseActivity.class);
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("name", name);
                    intent.putExtra("isGroupChat", isGroupChat);
                    intent.putExtra("content", _edit.getText().toString());
                    startActivityForResult(intent, 999);
                } else {
                    if (_edit.getText().toString().trim().length() > 0) {
                        inputbutton.setClickable(true);
                        inputbutton.setBackgroundResource(R.drawable.btn_green);
                        inputbutton.setTextColor(Color.WHITE);
                    } else {
                        inputbutton.setClickable(false);
                        inputbutton
                                .setBackgroundResource(R.drawable.get_validate_code);
                        inputbutton.setTextColor(Color.GRAY);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, so any ids it handles itself also react here.
        super.onClick(v);
        int i = v.getId();
        if(i == R.id.newMsg){
            aq.id(R.id.newMsg).gone();
            mHandler.post(mScrollToBottom);
        }else if(i == R.id.showMenu){
            whatMenu(true);
        }else if(i == R.id.getlocation){
            startGetLocation();
        } else if (i ==R.id. inputbutton) {
            // With no live session, a reconnect is requested and the send is re-posted to
            // safeHandler as message 1 (arg1 = the send button id) after 3000 ms instead of being
            // sent now.
            if (!Constants.sessionManager.isConnect()) {
                Constants.sessionManager.getSession();
                Message message = new Message();
                message.what = 1;
                message.arg1 = R.id.inputbutton;
                safeHandler.sendMessageDelayed(message, 3000);
            } else {
                // A non-empty tag under key -1 on the input box overrides the typed text and
                // routes the send through sendChatReturn instead of sendChat.
                boolean istag = aq.id(R.id.inputText).getTag(-1) != null && !"".equals(aq.id(R.id.inputText).getTag(-1).toString())?true:false;
                String msg = aq.id(R.id.inputText).getEditText().getText().toString().trim();
                if(istag){
                    msg = aq.id(R.id.inputText).getTag(-1).toString();
                }
                boolean flag = false;
                // The message becomes TYPE_TIPJSON when a product is resolved from the text and
                // the text holds a "$…$" span. For example "buy $Tea$" resolves and matches once,
                // so flag becomes true. A page opened with fromWap "1" and a non-empty
                // tipTempForMe also forces TIPJSON.
                Map<String, Object> promap = Reload.getMapByProName(msg);

                if (promap.get("proId") != null && promap
                        .get("proName") != null) {
                    Pattern p = Pattern.compile("\\$.+?\\$");
                    Matcher m = p.matcher(msg);
                    while (m.find()) {
                        flag = true;
                    }
                }

                if (!flag && "1".equals(fromWap) && !ValidUtil
                        .isNullOrEmpty(tipTempForMe)) {
                    flag = true;
                }

                // Emoji images in the text are turned into their names before the message goes
                // out.
                msg = EmojiUtil.imageExchangeName(msg);
                if(istag){
                    sendChatReturn(
                            flag ?
                                    MessageType.TYPE_TIPJSON :
                                    MessageType.TYPE_TEXT,
                            msg, "");
                }else{
                    sendChat(
                            flag ?
                                    MessageType.TYPE_TIPJSON :
                                    MessageType.TYPE_TEXT,
                            msg, "");

                }



                // Resets the product map and the override tag so the next send goes back to the
                // typed text.
                listProMap.clear();
                aq.id(R.id.inputText).tag(-1,"");
            }
        } else if (i == R.id.face) {
            if (isClick) {
                aq.find(R.id.chat_add).gone();

                isClick = false;

            }
            // Toggles the emoji panel on the tag's string form. "0" shows the panel and stores 1;
            // anything else, including a null tag read as "null", hides it and stores 0. So the
            // clicks alternate once the tag is "0".
            if ("0".equals("" + v.getTag())) {
                v.setTag(1);
                showHideLayout(true);

            } else {
                v.setTag(0);
                showHideLayout(false);
            }
            ViewUtil.hideInputMethod(this);
            aq.id(R.id.btnEmo).click();
        } else if (i == R.id.inputText) {
            isClick = false;
            aq.id(R.id.chat_add).gone();
            handler.sendEmptyMessageDelayed(8, 500);
        } else if (i == R.id.rightImage) {
            // The member list and group map reach ChatSetActivity through its static fields, not
            // through extras. Request 0 returns here with result 200 to update the name, target
            // and kind.
            if (!"3".equals(isGroupChat)) {
                Intent intent = new Intent(ActivityNames.Chatset);
                ChatSetActivity.personList = personList;
                ChatSetActivity.mapGroup = mapGroup;
                intent.putExtra("chatId", chatId);
                intent.putExtra("targetId", targetId);
                intent.putExtra("name", name);
                intent.putExtra("isGroupChat", isGroupChat);
                startActivityForResult(intent, 0);
            }
        }
        else if (i == R.id.add) {
            // isClick records whether the add panel is open, and each click flips it. Either way
            // the bar returns to text-input mode with the keyboard hidden.
            if (isClick) {
                aq.id(R.id.chat_add).gone();
                isClick = false;
            } else {
                showHideLayout(false);
                isClick = true;
                aq.id(R.id.chat_add).visible();
            }
            aq.id(R.id.inquirer_voice).visible();
            aq.id(R.id.inquirer_keyboard).gone();
            aq.id(R.id.sayLayout).gone();
            aq.id(R.id.writeLayout).visible();
            ViewUtil.hideInputMethod(this);
            mHandler.post(mScrollToBottom);
        }
        else if (i == R.id.chat_add_sms) {
            String phones = "";
            // With more than one person, the mobiles of everyone except the current user are
            // joined with a trailing comma, e.g. self plus two others gives "m1,m2,". With exactly
            // one person only that mobile is used. An empty list sends an empty recipient string.
            if(personList.size()>1){
                for(Map<String,Object> map:personList){
                    if(!ValidUtil.isNullOrEmpty(uservo.userId) && !uservo.userId.equals(""+map.get("userId"))){
                        String mobile = ""+map.get("mobile");
                        phones += mobile + ",";
                    }
                }
            }
            if(personList.size()==1){
                String mobile = ""+personList.get(0).get("mobile");
                phones += mobile;
            }
            CallUtil.sendsms(context,phones,"");
        }
        else if (i == R.id.chat_add_photo) {
            // The camera writes to a file under the photo directory. The path is also stored in
            // picPhotoPath because the 3021 result branch reads the image from there.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            String sdpath = SDCardUtil.getTakingPhotoDir() + File.separator
                    + SDCardUtil.getPhotoFileName();
            File file = new File(SDCardUtil.getTakingPhotoDir(), SDCardUtil.getPhotoFileName());
            intent.putExtra("imagePath", sdpath);
            picPhotoPath = sdpath;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, 3021);
        }
        else if (i == R.id.chat_add_price) {
            // Lets the user pick any image; result 3023 passes it on to PreviewPriceActivity.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 3023);
        }else if(i ==  R.id. getReturnInfo) {
            aq.id(R.id.tv_first).gone();
            String import_info_string = getString(R.string.import_info_string);
            ImageView iv = (ImageView) findViewById(R.id.getReturnInfo);
            // needReturn says one of the two modes is on, and clickIcon says which (1 = receipt, 2
            // = private). From private mode (true, 2) this switches to receipt. From off (false)
            // it turns receipt on. From receipt already on it turns both off and clears the hint.
            if (needReturn && clickIcon == 2) {
                (aq.id(R.id.privateMsg)).image(R.drawable.private_icon);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.chat_return_icon_hover));
                clickIcon = 1;
                aq.id(R.id.inputText).getEditText().setHint(String.format(
                        getString(R.string.tip_chat_input),
                        import_info_string));
            } else if (!needReturn) {
                iv.setImageDrawable(getResources().getDrawable(R.drawable.chat_return_icon_hover));
                needReturn = true;
                clickIcon = 1;
                aq.id(R.id.inputText).getEditText().setHint(String.format(
                        getString(R.string.tip_chat_input),
                        import_info_string));
            } else {
                clickIcon = 0;
                needReturn = false;
                iv.setImageDrawable(getResources().getDrawable(R.drawable.chat_return_icon));
                aq.id(R.id.inputText).getEditText().setHint("");
            }
        }else if(i == R.id.privateMsg) {
            ImageView piv = (ImageView) findViewById(R.id.privateMsg);

            // Mirror of the receipt toggle. From receipt mode (true, 1) it switches to private,
            // from off it turns private on, and from private it turns both off.
            if (needReturn && clickIcon == 1) {
                (aq.id(R.id.getReturnInfo)).image(R.drawable.chat_return_icon);
                piv.setImageDrawable(getResources().getDrawable(R.drawable.private_icon_hover));
                clickIcon = 2;
                aq.id(R.id.inputText).getEditText().setHint(String.format(
                        getString(R.string.tip_chat_input),
                       getString(R.string.chat_add_security)));
            } else if (!needReturn) {
                piv.setImageDrawable(getResources().getDrawable(R.drawable.private_icon_hover));
                needReturn = true;
                clickIcon = 2;
                aq.id(R.id.inputText).getEditText().setHint(String.format(
                        getString(R.string.tip_chat_input),
                        getString(R.string.chat_add_security)));
            } else {
                clickIcon = 0;
                needReturn = false;
                piv.setImageDrawable(getResources().getDrawable(R.drawable.private_icon));
                aq.id(R.id.inputText).getEditText().setHint("");
            }
        }
        else if(i ==  R.id. inquirer_keyboard) {
            // Switches the bar from voice to text input and gives focus to the input box.
            showHideLayout(false);
            isClick = false;
            aq.id(R.id.chat_add).gone();
            aq.id(R.id.inquirer_keyboard).gone();
            aq.id(R.id.inquirer_voice).visible();
            aq.id(R.id.sayLayout).gone();
            aq.id(R.id.writeLayout).visible();
            aq.id(R.id.inputText).getEditText().requestFocus();
            aq.id(R.id.inputText).getEditText().setFocusable(true);
            aq.id(R.id.inputText).getEditText().setFocusableInTouchMode(true);
            ViewUtil.hideKeyboard(this);
            ViewUtil.isHideOrShowKeyboard(this);
            mHandler.post(mScrollToBottom);
        }
        else if(i ==  R.id. inquirer_voice) {
            // Switches to voice input: the text row is replaced by the press-to-talk row and all
            // panels are closed.
            ViewUtil.hideKeyboard(this);
            showHideLayout(false);
            isClick = false;
            aq.id(R.id.chat_add).gone();
            aq.id(R.id.inquirer_voice).gone();
            aq.id(R.id.inquirer_keyboard).visible();
            aq.id(R.id.writeLayout).gone();
            aq.id(R.id.sayLayout).visible();
            mHandler.post(mScrollToBottom);
        }
        else if(i ==  R.id.chattip){
            // Shows the unread important messages of this conversation in a dialog that an outside
            // touch cannot dismiss. With none left, only the tip is hidden.
            List<ChatDataVO> list = Constants.dbManager.getUnreadImpList(targetId);
            if(list.size()==0){
                hideTip();
            } else {
                importantDialog = new DialogImportant(this, R.style.dialog,
                        list,
                        targetId, name);
                importantDialog.setCanceledOnTouchOutside(false);
                importantDialog.show();
            }
        } else if(i ==  R.id.chattip_pri){
            // Private messages require a passed safe-code check. Without it the code dialog opens,
            // and a successful SAFE_CODE_VALID reply in response() opens this same list when the
            // confirm button's tag is empty.
            if(safeValid){
                List<ChatDataVO> listpri = Constants.dbManager.getUnreadPriList(targetId);
                if(listpri.size()==0){
                    hideTip();
                }
                importantDialog = new DialogImportant(this, R.style.dialog,
                        listpri, targetId, name,
                        true);
                importantDialog.setCanceledOnTouchOutside(false);
                importantDialog.show();
            }else{
                showDialogPrivate(null);
            }
        }
    }

    @Override
    public void response(int requestId, ResultObject result) {

        // Dispatches on the reply's command type. Only the card check at the end runs for every
        // reply.
        if (ReceiviType.SEND_MSG.equals(result.getCmdType())) {
            // Failure code 5 on a send marks the last row of layout_2 as failed: its loading
            // animation stops, it shows the fail icon, its tag is set to "1" and the stored row is
            // flagged by the cmdId taken from that row's tag.
            if (!result.isSuccess() && 5 == result.getCode()) {
                ToastUtil.showLongMsg(context,getString(R.string.activity_chat2_tip_not_member_with_group));
                View view = layout_2.getChildAt(layout_2.getChildCount() - 1);
                ImageView image = (ImageView) view.findViewById(R.id.loadImage);
                if(image.getBackground() instanceof AnimationDrawable){
                    AnimationDrawable animationD = (AnimationDrawable)image.getBackground();
                    animationD.stop();
                }
                image.setBackgroundResource(R.drawable.send_fail);
                image.setTag("1");
                ChatDataVO vo = Constants.dbManager.findChatByCmdIdOrMsgId("" + view.getTag());
                Constants.dbManager.msgSendFailed(vo.cmdId);
            }
        } else if (ReceiviType.IS_GROUP_MEMBER.equals(result.getCmdType())) {
            if (result.isSuccess()) {
                // A non-member loses the settings and multi-chat entries, and isMember also stops
                // the @ picker from opening. The stored groupHash, or "" for an unknown group, is
                // passed to getGroupMerber.
                isMember = (Boolean) (result.getDataMap().get("isMember"));
                if (!isMember) {
                    aq.id(R.id.rightImage).gone();
                    aq.id(R.id.mutil_chat).gone();
                    aq.id(R.id.mutil_chat_txt).gone();
                }
                Map<String, Object> mapGroup = Constants.dbManager.findGroupHashByGroupId(targetId);

                String groupHash = "";
                if (mapGroup.size() != 0) {
                    this.mapGroup = mapGroup;
                    groupHash = mapGroup.get("groupHash").toString();
                }
                getGroupMerber(groupHash);
            }
        } else if (ReceiviType.GROUP_INFO.equals(result.getCmdType())) {
            if (result.isSuccess()) {
                try {
                    // A "noChange" value of "true" keeps the current members. Otherwise the member
                    // list and group map are replaced, written to the database, and handler
                    // message 10 is sent.
                    if (result.getDataMap().containsKey("noChange")
                            && "true".equals(result.getDataMap().get(
                            "noChange").toString())) {
                        return;
                    }
                    Object obj = result.getDataMap().get("member");
                    personList = JsonUtil.jsonArray2List(new JSONArray(obj
                            .toString()));
                    Object groupObj = result.getDataMap().get("group");
                    mapGroup = JsonUtil.json2Map(groupObj.toString());
                    Constants.dbManager.addGroupInfo(mapGroup);
                    Constants.dbManager.updateAllPersonByGroupId(targetId, personList);
                    handler.sendEmptyMessage(10);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (ReceiviType.GROUP_MEMBER_CHANGE.equals(result.getCmdType())) {
            if (result.getDataMap().containsKey("noChange")) {
                if ("true".equals(result.getDataMap().get("noChange").toString())) {
                    return;
                }
            }

            // Member-change notices for any group other than this conversation are ignored.
            // Exceptions during the refresh are swallowed.
            String groupId = result.getDataMap().get("groupId").toString();
            if (!targetId.equals(groupId)) {
                return;
            }

            try {
                Map<String, Object> mapGroup = Constants.dbManager.findGroupHashByGroupId(targetId);
                String groupHash = "";
                if (mapGroup.size() != 0) {
                    this.mapGroup = mapGroup;
                    groupHash = mapGroup.get("groupHash").toString();
                }
                getGroupMerber(groupHash);
            } catch (Exception e) {

            }


        } else if (ReceiviType.READER_LIST.equals(result.getCmdType())) {
            if (result.isSuccess()) {
                Object objread = result.getDataMap().get("read");
                Object objunread = result.getDataMap().get("unread");
                try {
                    // Handler message 5 with false is sent before the dialog is built. The read
                    // counts are stored as "read,total", e.g. 3 read and 2 unread gives "3,5".
                    // ChatUtil.view and vo are cleared inside the posted runnable, so one reply
                    // updates only one row's label.
                    handler.obtainMessage(5, false).sendToTarget();
                    final List<Map<String, Object>> read = JsonUtil.jsonArray2List(new JSONArray(objread.toString()));
                    final List<Map<String, Object>> unread = JsonUtil.jsonArray2List(new JSONArray(objunread.toString()));
                    readdialog = new DialogRead(context, R.style.dialog, read,unread);
                    readdialog.show();
                    if(ChatUtil.view != null && ChatUtil.vo != null){
                        Constants.dbManager.updateOther2(read.size()+","+(read.size()+unread.size()), ChatUtil.vo.targetId, ChatUtil.vo.cmdId);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) ChatUtil.view.findViewById(R.id.tv_read)).setText(String.format(
                                        getString(R.string.chat_read_tip),
                                        read.size(), unread.size()));
                                ChatUtil.view = null;
                                ChatUtil.vo = null;
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } else if (ReceiviType.USER_INFO.equals(result.getCmdType())) {
            if (result.isSuccess()) {
                try {
                    // Only the user's mobile is kept, appended as a new person entry for the SMS
                    // action.
                    Object obj = result.getDataMap().get("user");
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    String mobile = jsonObject.getString("mobile");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("mobile", mobile);
                    personList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        } else if (ReceiviType.SAFE_CODE_VALID.equals(result.getCmdType())) {
            if (result.isSuccess()) {
                // Marks the safe code as passed for the rest of this screen's life. A non-empty
                // tag on the dialog's confirm button names one message to open; otherwise the
                // whole unread private list is shown.
                safeValid = true;
                if (common != null && common.isShowing()) {
                    common.dismiss();
                }
                String tag = "" + common.findViewById(R.id.sure).getTag();
                if (!ValidUtil.isNullOrEmpty(tag)) {
                    ChatDataVO privo = Constants.dbManager.findChatByCmdIdOrMsgId(tag);
                    showPrivateImpDialog(privo);
                } else {
                    List<ChatDataVO> listpri = Constants.dbManager.getUnreadPriList(targetId);
                    if(listpri.size()==0){
                        hideTip();
                    }
                    importantDialog = new DialogImportant(this, R.style.dialog,
                            listpri, targetId, name,
                            true);
                    importantDialog.setCanceledOnTouchOutside(false);
                    importantDialog.show();
                }

            } else {
                ToastUtil.showLongMsg(context, result.getDesc());
            }

        } else if (ReceiviType.PUBLIC_USER_INFO
            .equals(result.getCmdType())) {
            asPublic(result);

        }
        else if(result.getCmdType().equals(ReceiviType.CREATE_CONTENT_FAVORITE)){
            ToastUtil.showShortMsg(Chat2Activity.this,result.getDesc());
        }

        // msgtype is emptied once case 103 forwards the copied message, so this only shows the
        // right button for replies that arrive before that.
        if (MessageType.TYPE_CARD.equals(msgtype)) {
            aq.id(R.id.rightImage).visible();
        }

    }

    /**
     * Work is posted to handler for the UI thread. A non-null data map becomes publicMap, rebuilds
     * the menu and is cached as JSON under targetId.
     */
    public void asPublic(final ResultObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != result.getDataMap()) {
                    publicMap = result.getDataMap();
                    initPublicMenu();
                    PublicCache pcache = new PublicCache();
                    pcache.targetId = targetId;
                    pcache.content = JsonUtil.getJsonStr(result.getDataMap());
                    Constants.dbManager.addPublic(pcache);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends "@name " for each picked person, e.g. A and B give "@A @B ". The last character
        // of the text, the "@" that opened the picker, is dropped first, and the cursor moves to
        // the end.
        if (999 == requestCode && 999 == resultCode) {
            List<Map<String, Object>> list = (List) data.getParcelableArrayListExtra("personName");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append("@" + list.get(i).get("personName") + " ");
            }
            _edit.requestFocus();
            int length = _edit.getText().toString().length();
            _edit.setText(_edit.getText().toString().substring(0, length - 1) + sb.toString());
            _edit.setSelection(_edit.getText().toString().length());
        } else if (requestCode == 0 && 200 == resultCode) {
            if (data.getStringExtra("name") != null) {
                name = data.getStringExtra("name");
                aq.id(R.id.centerTitle).text(name);
            }
            if (data.getStringExtra("targetId") != null) {
                targetId = data.getStringExtra("targetId");
            }
            if (data.getStringExtra("isGroupChat") != null) {
                isGroupChat = data.getStringExtra("isGroupChat");
            }

        } else if (requestCode == 3022) {

            // The image row is added to imgViewList before compression starts on a worker thread.
            // Handler message 7 carries the list size as arg1 and the compressed file as obj.
            if (data != null) {
                final String imgPath = data.getStringExtra("imgPath");
                if (!imgPath.equals("") && imgPath.length() > 0) {
                    imgViewList.add(sendVoiceChat(imgPath, MessageType.TYPE_IMAGE));

                    new Thread() {
                        @Override
                        public void run() {
                            File file = ImageCompress.getimage2( imgPath, context);
                            handler.obtainMessage(7, imgViewList.size(), 0, file).sendToTarget();
                        }

                    }.start();

                }

            }
        } else if (requestCode == 99 && resultCode == 100) {
            if (data != null && data.getExtras() != null
                    && data.getExtras().containsKey("send_body_files")) {
                ImageBean imageBean = (ImageBean) data.getSerializableExtra("send_body_files");
                // pos is captured on the UI thread before each thread starts, so three picked
                // images take positions n+1, n+2 and n+3 in order. These files are passed on
                // without the compression step the other branches apply.
                if (imageBean.getChildPicList().size() > 0) {
                    for (int j = 0; j < imageBean.getChildPicList()
                            .size(); j++) {
                        final ImageChildBean childBean = imageBean.getChildPicList().get(j);
                        imgViewList.add(sendVoiceChat(childBean.getPicFile().getAbsolutePath(), MessageType.TYPE_IMAGE));
                        final int pos = imgViewList.size();
                        new Thread() {
                            @Override
                            public void run() {
                                handler.obtainMessage(7, pos, 0, childBean.getPicFile()).sendToTarget();
                            }
                        }.start();

                    }
                }
            }

        } else if (requestCode == 3021) {
            // picPhotoPath was set when the camera was launched. It is cleared on the worker
            // thread after compression, so an empty path here shows the unsupported-picture toast
            // instead.
            if (resultCode == Activity.RESULT_OK) {
                if (!ValidUtil.isNullOrEmpty(picPhotoPath)) {
                    imgViewList.add(sendVoiceChat(picPhotoPath, MessageType.TYPE_IMAGE));
                    new Thread() {
                        @Override
                        public void run() {
                            File file = ImageCompress.getimage2(picPhotoPath, context);
                            handler.obtainMessage(7, imgViewList.size(), 0, file).sendToTarget();
                            picPhotoPath = "";
                        }
                    }.start();
                } else {
                    ToastUtil.showShortMsg(context, getString(R.string.tip_not_support_yunpic));
                }
            }
        } else if (requestCode == 3023) {
            if (resultCode == Activity.RESULT_OK) {
                // Resolves the content Uri to a file path and hands it to the preview screen,
                // whose result comes back as request 3022.
                Uri uri = data.getData();
                String imgPath = ImgChooseHelper.getPath(this, uri);
                Intent intent = new Intent(this, PreviewPriceActivity.class);
                intent.putExtra("imgPath", imgPath);
                startActivityForResult(intent, 3022);
            }

        } else if (101 == resultCode) {
            finish();
        } else if (1 == requestCode && resultCode == 100) {
            // Wraps the chosen product name in "$…$", the form the send path's pattern looks for.
            lastProName = data.getStringExtra(ProductKey.PRONAME);
            _edit.setText(_edit.getText() + "$" + lastProName + "$");
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch closes the add panel first.
        if (isClick) {
            aq.find(R.id.chat_add).gone();
            isClick = false;
        }
        if (v.getId() == R.id.inquirer_press_speak) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing starts a fresh recording attempt: the previous file reference is
                    // dropped and the button shows the release prompt.
                    mRecAudioFile = null;
                    aq.id(R.id.inquirer_press_speak).text(getString(R.string.tip_record_over_release));
                    aq.id(R.id.inquirer_press_speak).background(R.drawable.icon_inquirer_press_speak_on);
                    break;
                case MotionEvent.ACTION_UP:
                    // After isTimeOver is set, lifting the finger no longer calls actionUp.
                    if (!isTimeOver) {
                        actionUp(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compares the finger's raw screen Y with the top of the bottom bar. Above the
                    // bar sends 201 with true, and anywhere else sends 201 with false.
                    int moveYlocation = (int) event.getRawY();
                    int[] location = new int[2];
                    aq.id(R.id.lay_inquirer_bottom).getView().getLocationOnScreen(location);
                    if (moveYlocation < location[1]) {
                        inquirerHandle.obtainMessage(201, true).sendToTarget();
                    } else {
                        inquirerHandle.obtainMessage(201, false).sendToTarget();
                    }
                    break;
            }
        } else {
            // Touches on the message list hide the keyboard and panels, and lifting the finger
            // calls scrollItem().
            ViewUtil.hideKeyboard(this);
            goneHideLayout();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollItem();
            }

        }
        // Returns false so the touched view keeps its own handling, such as scrolling and the
        // long-click listener.
        return false;
    }

    /**
     * Plays queued voice messages. ChatUtil.listvo is served first: a head whose other1 is "1"
     * empties the whole queue, otherwise the matching row's content view is clicked and the head
     * removed. Only when that queue is empty is the head of unPlayList handled on the handler
     * thread.
     */
    public void playNext() {
        if (ChatUtil.listvo.size() > 0) {
            ChatDataVO vo = ChatUtil.listvo.get(0);
            if ("1".equals(vo.other1)) {
                if (ChatUtil.listvo != null && ChatUtil.listvo.size() > 0) {
                    ChatUtil.listvo.clear();
                }
                return;
            }
            if (vo != null && targetId.equals(vo.targetId)) {
                for (int i = 0; i < layout_2.getChildCount(); i++) {
                    View v = layout_2.getChildAt(i);
                    if (vo.cmdId.equals("" + v.getTag())) {
                        v.findViewById(R.id.conLayout).performClick();
                        break;
                    }
                }
            }
            if (ChatUtil.listvo != null && ChatUtil.listvo.size() > 0) {
                ChatUtil.listvo.remove(0);
            }
        } else if (ChatUtil.unPlayList.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ChatUtil.unPlayList.size() == 0) {
                        return;
                    }
                    ChatDataVO vo = ChatUtil.unPlayList.get(0);
                    if (vo == null) {
                        if (ChatUtil.unPlayList != null && ChatUtil.unPlayList.size() > 0) {
                            ChatUtil.unPlayList.remove(0);
                        }
                        return;
                    }
                    // A message from this conversation plays by clicking its rendered row. A
                    // message from another conversation plays through a temporary voice view
                    // inflated from the last activity and is marked read.
                    if (targetId.equals(vo.targetId)) {
                        for (int i = 0; i < layout_2.getChildCount(); i++) {
                            View v = layout_2.getChildAt(i);
                            if (vo.cmdId.equals("" + v.getTag())) {
                                v.findViewById(R.id.conLayout).performClick();
                                break;
                            }
                        }
                    }else{
                        try {
                            LayoutInflater inflater = (LayoutInflater) Constants.mAppManager.getLastActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.chatting_item_msg_voice_left, null);
                            ImageView imageViewVoice = (ImageView) view.findViewById(R.id.inquirer_send_voice);
                            imageViewVoice.setTag(false);
                            // Returns while something is already playing, so the head stays queued
                            // for a later call.
                            if (RecoderVoice.isPlaying()) {
                                return;
                            }
                            RecoderVoice.playMusic(vo, vo.message, imageViewVoice);
                            ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
                            if (cdvo != null) {
                                Constants.dbManager.updateIsReadImp(cdvo.targetId, cdvo.cmdId);
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (ChatUtil.unPlayList != null && ChatUtil.unPlayList.size() > 0) {
                        ChatUtil.unPlayList.remove(0);
                    }
                }
            });
        }
    }

    public void sendLocationInfo(final String mLainfo){
        // An empty location string is ignored. Otherwise location updates stop, the private icon
        // is reset with clickIcon set to 1, and the text is sent as TYPE_MAP.
        if(!ValidUtil.isNullOrEmpty(mLainfo)){
            stopGetLocation();
             aq.id(R.id.privateMsg).image(R.drawable.private_icon);
            clickIcon=1;
            sendChat(MessageType.TYPE_MAP, mLainfo, "");
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the location client, releases the app's mTv reference and stops any playback. The
        // media-button receiver is unregistered so headset presses no longer reach the app after
        // the screen closes.
        if(mLocClient != null && mLocClient.isStarted()){
            mLocClient.stop();
        }
        ((Constants) getApplication()).mTv = null;
        super.onDestroy();
        if (RecoderVoice.isPlaying()) {
            RecoderVoice.mediaPlayer.stop();
        }
        ChatUtil.listvo.clear();
        AudioManager mAudioManager = (AudioManager) getSystemService (AUDIO_SERVICE);
        ComponentName chinaCN = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        mAudioManager.unregisterMediaButtonEventReceiver(chinaCN);
    }
    /**
     * Lights the dot at position and turns the others off. A position outside the dot count leaves
     * every dot off.
     */
    public void changePoing(int position) {
        LinearLayout point_layout = (LinearLayout) dialog
                .findViewById(R.id.point_layout);
        for (int i = 0; i < point_layout.getChildCount(); i++) {
            if (position == i) {
                point_layout.getChildAt(i).findViewById(R.id.image)
                        .setBackgroundResource(R.drawable.point_on);
            } else {
                point_layout.getChildAt(i).findViewById(R.id.image)
                        .setBackgroundResource(R.drawable.point_off);
            }

        }
    }

    /**
     * Rebuilds size page dots with the first one lit. A size of 0 leaves the row empty.
     */
    void initPoint(int size) {
        final LinearLayout point_layout = (LinearLayout) dialog
                .findViewById(R.id.point_layout);
        point_layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        for (int i = 0; i < size; i++) {
            LinearLayout lin = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.image_item, null);
            if (i == 0) {
                lin.findViewById(R.id.image).setBackgroundResource(
                        R.drawable.point_on);
            } else {
                lin.findViewById(R.id.image).setBackgroundResource(
                        R.drawable.point_off);
            }
            point_layout.addView(lin, params);
        }

    }

    // Key code 79 is the headset hook button, used for push-to-talk recording.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean flag = false;
        if (keyCode == 79) {
            // A release with no preceding long press is not consumed. After a long press the lock
            // is cleared and actionUp(null) ends the recording, just as lifting a finger does.
            if (lockLongPressKey == false) {
                Log.e("=========================================");
                return false;
            } else {
                lockLongPressKey = false;
                Log.e("松开耳机按钮");
                Log.e("松开时间："+event.getEventTime());
                Log.e("action："+event.getAction());



                actionUp(null);


                return true;
            }
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == 79) {
            // startTracking() on the first down event is what lets Android deliver onKeyLongPress
            // for this key. Repeat events are consumed without tracking again.
            if (event.getRepeatCount() == 0) {
                Log.e("按下耳机按钮");
                Log.e("按下时间："+event.getEventTime());
                event.startTracking();
            }
            return true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == 79) {
            Log.e("长安耳机按钮");
            Log.e("长安时间："+event.getEventTime());
            // The long press sets the lock that onKeyUp checks, then starts recording through
            // btnActionDown().
            lockLongPressKey = true;
            btnActionDown();
            return true;
        } else {
            flag = super.onKeyLongPress(keyCode, event);
        }
        return flag;
    }

}
