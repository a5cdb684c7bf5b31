/*
 * Runs the chat screen for one conversation target, which is a single user, a group or a public
 * account, as chosen by the isGroupChat string. onCreate reads the target fields from saved state
 * or the intent, then queues setup steps on chatHandler: what 100 runs ready() to load members or
 * account data, 101 loads history, and 102 hands the target to dbHandler. Message rows live in
 * layout_2, each tagged with its cmdId. The second Handler finds rows by that tag to update send
 * state, receipts and unread marks. Server replies arrive in response(), activity results add
 * photos, mentions and products, and touch and headset-key events drive voice recording.
 */
package cn.com.do1.zxjy.ui.chat;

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
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ui.group.GroupInformationActivity;
import cn.com.do1.zxjy.ui.multi.MultiImageSelectorActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.jpush.android.api.JPushInterface;

import com.do1.minaim.activity.auth.DialogImportant;
import com.do1.minaim.activity.auth.DialogRead;
import com.do1.minaim.activity.chat.ChatBaseActivity;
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
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.apptool.headset.MediaButtonReceiver;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.db.model.DraffVo;
import com.do1.minaim.db.model.PublicCache;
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
import com.umeng.analytics.MobclickAgent;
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
 * Implements OnTouchListener so the press-to-speak button and the scroll view share one onTouch;
 * clicks reach the overridden onClick through ListenerHelper bindings.
 */
public class IMChatActivity extends ChatBaseActivity implements View.OnTouchListener {

	/**
	 * Request code for the group details screen. A RESULT_OK from that screen also finishes this
	 * chat and passes RESULT_OK to its caller (see onActivityResult).
	 */
	public static final int _GROUPS_SETTING = 11;
	/**
	 * Runs setup and reload steps as queued messages on the main thread, so each step runs after
	 * the current callback returns rather than inline.
	 */
	Handler chatHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				ready();
				break;
			case 101:
				getChatList(0);
				break;
			case 102:
				// For a one-to-one chat opened with a mobile extra, that number is added to
				// personList so the SMS action has a recipient before any USER_INFO reply.
				if (getIntent().getStringExtra("mobile") != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("mobile", getIntent().getStringExtra("mobile"));
					personList.add(map);
				}
				// Passes the targetId to dbHandler as what 1, then empties the shared
				// ChatUtil.listvo queue that playNext() consumes.
				Message msgNew = new Message();
				msgNew.what = 1;
				msgNew.obj = targetId;
				dbHandler.sendMessage(msgNew);
				ChatUtil.listvo.clear();

				break;
			case 103:
				// Runs the same reconciliation as the Runnable in onResume, without checkShowPro()
				// but with a resend of any content passed in through copyMsg. If
				// ChatUtil.clearChatLayout was raised, the rows are dropped instead and the flag
				// is reset.
				if (ChatUtil.clearChatLayout) {
					ChatUtil.clearChatLayout = false;
					layout_2.removeAllViews();
				} else {
					if ("1".equals(isGroupChat) && personList.size() > 0) {
						aq.id(R.id.centerTitle).text(
								name + "(" + personList.size() + "人)");
					}
					// Marks cached messages for this target as read, then loads the latest 10
					// rows.
					Constants.dbManager.updateCacheRead(uservo.userId, targetId);
					chatlist = Constants.dbManager.query(uservo.userId, 0, 10,
							targetId);
					// With no stored rows and no last-shown message, cvo gets a fixed placeholder
					// createTime so that the next block still runs.
					if (chatlist.size() == 0 && cvo == null) {
						cvo = new ChatDataVO();
						cvo.createTime = "1999-11-11 11:11:11";
					}
					// When there is a last-shown message, history is queried again from that
					// message's stored createTime, and rehandler what 1 is posted with no delay;
					// mRunning is set first to mark the load.
					if (cvo != null && !ValidUtil.isNullOrEmpty(cvo.createTime)) {
						ChatDataVO timevo = Constants.dbManager
								.findChatByCmdIdOrMsgId(cvo.cmdId);
						chatlist = Constants.dbManager.queryByTime(
								uservo.userId, targetId, timevo.createTime);
						mRunning = true;
						rehandler.sendEmptyMessageDelayed(1, 0);
					}
					// copyMsg and msgtype come from the intent extras or saved state. Images and
					// cards go through sendChat, voice first gets a row from sendVoiceChat and
					// then the upload, and any other type goes through copySendMsg. Both fields
					// are cleared afterwards, so a later 103 does not send the content again.
					if (!ValidUtil.isNullOrEmpty(copyMsg)) {
						if (MessageType.TYPE_IMAGE.equals(msgtype)) {
							sendChat(MessageType.TYPE_IMAGE, copyMsg, "");
						} else if (MessageType.TYPE_VOICE.equals(msgtype)) {
							File file = new File(copyMsg);
							voicePath = copyMsg;
							View v = sendVoiceChat(voicePath,
									MessageType.TYPE_VOICE);
							sendVoice(file, v);
						} else if (MessageType.TYPE_CARD.equals(msgtype)) {
							sendChat(MessageType.TYPE_CARD, copyMsg, "");
						} else {
							copySendMsg(copyMsg);
						}
						copyMsg = "";
						msgtype = "";
					}
					// Public-account menus are fetched again only when ChatUtil.isNeedReflesh was
					// raised; the flag is reset before the call.
					if ("3".equals(isGroupChat) && ChatUtil.isNeedReflesh) {
						ChatUtil.isNeedReflesh = false;
						getPublic();
					}
					checkHaveImp();
					checkHavePri();
				}
				break;
			}
		};
	};
	/**
	 * Handles UI updates on the main thread, fed by updateChatUi (3 and 4), by worker threads (7
	 * and 12) and by its own fan-out (11). Rows are matched by comparing the row's tag with
	 * vo.cmdId, and events for another targetId are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {// 是否显示发送状态
				ChatDataVO vo = (ChatDataVO) msg.obj;
				if (vo == null || !targetId.equals(vo.targetId)) {
					return;
				}
				if ("1".equals(vo.other1)) {// 需要回执
					for (int i = 0; i < layout_2.getChildCount(); i++) {
						View v = layout_2.getChildAt(i);
						if (vo.cmdId.equals(""
								+ v.getTag())) {
							// In a one-to-one chat the receipt status label is simply shown.
							if ("0".equals(isGroupChat)) {
								v.findViewById(R.id.tv_status).setVisibility(
										View.VISIBLE);
								return;
							} else if ("1".equals(isGroupChat)) {
								if (ValidUtil.isNullOrEmpty(vo.other2)) {
									return;
								}
								int read = 0;
								int total = 0;
								String[] arr = vo.other2.split(",");
								if (arr.length == 2
										&& ValidUtil.isNumeric(arr[0])) {
									read = Integer.parseInt(arr[0]);
									total = Integer.parseInt(arr[1]);
								}
								TextView catentHintText = (TextView) v
										.findViewById(R.id.tv_read);
								int unread = 0;
								if (total - read > 0) {
									unread = total - read;
								}
								if (read + 1 <= total) {
									read = read + 1;
								}
								if (unread - 1 >= 0) {
									unread = unread - 1;
								}
								catentHintText.setText(String.format(
										getString(R.string.chat_read_tip), read,
										unread));
								Constants.dbManager.updateOther2(read + ","
										+ total, vo.targetId, vo.cmdId);
							}
							return;
						}
					}
				} else {
					return;
				}

			} else if (msg.what == 4) {// 更新发送状态
				Log.e("================更新发送状态UI=================");
				// Both the cmdId tag and the view id must match. updateChatUi passes the requestId
				// as arg1, so it has to equal the row view's id. The spinner animation is stopped
				// and hidden, and either time label present gets the stored createTime.
				ChatDataVO vo = (ChatDataVO) msg.obj;
				if (vo == null || !targetId.equals(vo.targetId)) {
					return;
				}
				for (int i = 0; i < layout_2.getChildCount(); i++) {
					View v = layout_2.getChildAt(i);
					if (vo.cmdId.equals("" + v.getTag())
							&& v.getId() == msg.arg1) {
						ImageView image = (ImageView) v
								.findViewById(R.id.loadImage);
						if (image.getBackground() instanceof AnimationDrawable) {
							AnimationDrawable animationD = (AnimationDrawable) image
									.getBackground();
							if (animationD != null && animationD.isRunning()) {
								animationD.stop();
							}
						}
						image.setVisibility(View.GONE);
						if (v.findViewById(R.id.tv_sendtime) != null) {
							((TextView) v.findViewById(R.id.tv_sendtime))
									.setText(DateUtil.getDatestr(vo.createTime));
						}
						if (v.findViewById(R.id.inquirer_time_text) != null) {
							((TextView) v.findViewById(R.id.inquirer_time_text))
									.setText(DateUtil.getDatestr(vo.createTime));
						}
						return;
					}
				}
			} else if (msg.what == 5) {// 是否显示进度框
				showOrHideProgress((Boolean) msg.obj);
			} else if (msg.what == 6) {// 新发消息，是否发送本地聊天缓存
				validSendTask();
			} else if (msg.what == 7) {// 发送图片
				// arg1 is a 1-based position in imgViewList, so arg1 1 picks the first image row.
				sendPhoto((File) msg.obj, imgViewList.get(msg.arg1 - 1));
			} else if (msg.what == 8) {
				// The focus and click handlers send what 8 with a 500 ms delay before this scroll
				// to the bottom.
				mHandler.post(mScrollToBottom);
			} else if (msg.what == 9) {
				// Hides the unread dot on the row whose tag matches the message's cmdId, if that
				// row has one.
				ChatDataVO vo = (ChatDataVO) msg.obj;
				if (vo == null || !targetId.equals(vo.targetId)) {
					return;
				}
				for (int i = 0; i < layout_2.getChildCount(); i++) {
					View v = layout_2.getChildAt(i);
					if (vo.cmdId.equals("" + v.getTag())) {
						if (v.findViewById(R.id.iv_unread) != null) {
							v.findViewById(R.id.iv_unread).setVisibility(
									View.GONE);
						}
						return;
					}
				}
			} else if (msg.what == 10) {
				// Titles longer than 6 characters are cut, and name itself is overwritten. For
				// example, 'Math Study Group' becomes 'Math S...' followed by the member count; a
				// shorter name keeps the title already set.
				if (name.length() > 6) {
					name = name.substring(0, 6) + "...";
					aq.id(R.id.centerTitle).text(
							name + "(" + personList.size() + "人)");
				}
			} else if (msg.what == 11) {
				// Each selected path gets its own thread, whose only work is to post what 12 back,
				// so rows are built one message at a time on the main thread.
				List<String> imagesList = (List<String>) msg.obj;
				for (final String imgPath : imagesList) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							handler.obtainMessage(12, imgPath).sendToTarget();
						}
					}).start();
				}
			} else if (msg.what == 12) {
				// Adds an image row, compresses the file on the main thread, and uploads it
				// against the newest entry of imgViewList.
				String imgPath = (String) msg.obj;
				imgViewList.add(sendVoiceChat(imgPath, MessageType.TYPE_IMAGE));
				File file = ImageCompress.getimage2(imgPath, IMChatActivity.this);
				sendPhoto(file, imgViewList.get(imgViewList.size() - 1));
			}
		}
	};

	/**
	 * A non-empty saved state takes priority over the intent, so a recreated activity keeps its
	 * target. Missing intent extras become empty strings, and isGroupChat defaults to '0'.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_im);
		context = this;
		paused = false;
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			copyMsg = savedInstanceState.getString("copyMsg");
			msgtype = savedInstanceState.getString("msgtype");
			chatId = savedInstanceState.getString("chatId");
			targetId = savedInstanceState.getString("targetId");
			name = savedInstanceState.getString("name");
			isGroupChat = savedInstanceState.getString("isGroupChat");
			tipTempForMe = savedInstanceState.getString("tipTempForMe");
			tipTempForOther = savedInstanceState.getString("tipTempForOther");
			fromWap = savedInstanceState.getString("fromWap");
		} else {
			copyMsg = getIntent().getStringExtra("copyMsg") != null ? getIntent()
					.getStringExtra("copyMsg") : "";
			msgtype = getIntent().getStringExtra("msgtype") != null ? getIntent()
					.getStringExtra("msgtype") : "";
			// needReceipt defaults to '1', which leaves needReturn false; any other value sets it
			// true. needReturn is not part of the saved state.
			String needReceipt = getIntent()
					.getStringExtra("needReceipt") != null ? getIntent()
					.getStringExtra("needReceipt") : "1"; //默认回执
			needReturn = !"1".equals(needReceipt);
			chatId = getIntent().getStringExtra("chatId") != null ? getIntent()
					.getStringExtra("chatId") : "";
			targetId = getIntent().getStringExtra("targetId") != null ? getIntent()
					.getStringExtra("targetId") : "";
			name = getIntent().getStringExtra("name") != null ? getIntent()
					.getStringExtra("name") : "";
			isGroupChat = getIntent().getStringExtra("isGroupChat") != null ? getIntent()
					.getStringExtra("isGroupChat") : "0";
			tipTempForMe = getIntent().getStringExtra("tipTempForMe") != null ? getIntent()
					.getStringExtra("tipTempForMe") : "";
			tipTempForOther = getIntent().getStringExtra("tipTempForOther") != null ? getIntent()
					.getStringExtra("tipTempForOther") : "";
			fromWap = getIntent().getStringExtra("fromWap") != null ? getIntent()
					.getStringExtra("fromWap") : "";
		}
		// The right button gets a group icon for '1' and a user icon for '0'; onClick opens group
		// info or friend details from it.
		aq.id(R.id.centerTitle).text(name);
		if ("1".equals(isGroupChat)) {
			aq.id(R.id.index_back).visible();
			aq.id(R.id.rightImage).visible();
			aq.id(R.id.rightImage).background(R.drawable.btn_users2);
		} else if ("0".equals(isGroupChat)) {
			aq.id(R.id.index_back).visible();
			aq.id(R.id.rightImage).visible();
			aq.id(R.id.rightImage).background(R.drawable.btn_user2);
		}

		ListenerHelper.bindOnCLickListener(this, this, R.id.rightImage,
				R.id.index_back);

		// 100 and 101 are only queued, so initItem() below runs first and creates layout_2, the
		// scroll view and the input before ready() and getChatList(0) use them.
		chatHandler.sendEmptyMessage(100);
		initItem();
		chatHandler.sendEmptyMessage(101);
		initEmojiInfo();
	}

	/**
	 * Saves the same keys onCreate reads back; a field added to one list must be added to the
	 * other.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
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
	 * Branches on the chat type. Public accounts hide the normal input and load the menu. Groups
	 * load cached members, format the title through what 10, and check membership, which continues
	 * in response() under IS_GROUP_MEMBER. One-to-one chats request user info, which is answered
	 * under USER_INFO. The method ends by queuing 102.
	 */
	void ready() {
		if ("3".equals(isGroupChat)) {// 公共号
			aq.id(R.id.defaultLayout).gone();
			aq.id(R.id.showMenu).gone();
			whatMenu(false);
			getPublic();
		} else if ("1".equals(isGroupChat)) { // 群组成员查询
			personList = Constants.dbManager.queryPersonByGroupId(targetId);
			if (personList != null && personList.size() != 0) {
				handler.sendEmptyMessage(10);
			}
			isGroupMerber();
		} else if ("0".equals(isGroupChat)) { // 个人
			getUserInfo();
		}
		ListenerHelper.bindOnCLickListener(this, this, R.id.add,
				R.id.chattip, R.id.chattip_pri, R.id.showMenu, R.id.newMsg);
		ListenerHelper.bindOnCLickListener(this, this,
				R.id.inquirer_keyboard, R.id.inquirer_voice,
				R.id.inquirer_press_speak);
		setChatView();
		chatHandler.sendEmptyMessage(102);
	}

	/**
	 * Shows the type1 panel and binds the emoji, attachment, input, location and receipt/private
	 * toggle buttons to onClick.
	 */
	public void setChatView() {
		aq.id(R.id.type1).visible();
		aq.id(R.id.type2).gone();
		ListenerHelper.bindOnCLickListener(this, this, R.id.face,
				R.id.chat_add_price, R.id.chat_add_photo,
				R.id.chat_add_sms, R.id.inputText);
		ListenerHelper.bindOnCLickListener(this, this, R.id.getReturnInfo,
				R.id.privateMsg, R.id.mutil_chat, R.id.getlocation);
	}

	/**
	 * Saves the current input text as a draft keyed by targetId, which initItem restores on the
	 * next open. stopTask here pairs with startTask in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The sticker, push and analytics libraries are paused together; onResume resumes the same
		// three.
		StickerConfig.onPause(this);
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		paused = true;
		stopTask();
		DraffVo vo = new DraffVo();
		vo.targetId = targetId;
		vo.content = aq.id(R.id.inputText).getText().toString();
		Constants.dbManager.getChild1().addDraff(vo);
	}

	/**
	 * Moves this activity to the end of the app manager's list and reloads members. Both the
	 * posted Runnable and chatHandler 103 run the read-and-reload logic, and only the Runnable
	 * calls checkShowPro().
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StickerConfig.onResume(this);
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		paused = false;
		Constants.mAppManager.removeActivity(this);
		Constants.mAppManager.addActivity(this);
		personList = Constants.dbManager.queryPersonByGroupId(targetId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ChatUtil.clearChatLayout) {
					ChatUtil.clearChatLayout = false;
					layout_2.removeAllViews();
				} else {
					if ("1".equals(isGroupChat) && personList.size() > 0) {
						aq.id(R.id.centerTitle).text(
								name + "(" + personList.size() + "人)");
					}
					Constants.dbManager.updateCacheRead(uservo.userId, targetId);
					chatlist = Constants.dbManager.query(uservo.userId, 0, 10,
							targetId);
					if (chatlist.size() == 0 && cvo == null) {
						cvo = new ChatDataVO();
						cvo.createTime = "1999-11-11 11:11:11";
					}
					if (cvo != null && !ValidUtil.isNullOrEmpty(cvo.createTime)) {
						ChatDataVO timevo = Constants.dbManager
								.findChatByCmdIdOrMsgId(cvo.cmdId);
						chatlist = Constants.dbManager.queryByTime(
								uservo.userId, targetId, timevo.createTime);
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
	 * Builds the views the rest of the class depends on. It restores the draft, wires the
	 * press-to-speak button, creates layout_2 inside the scroll view as the row container,
	 * connects pull-to-refresh to further history loads, and keeps the send button's enabled look
	 * in step with the text.
	 */
	public void initItem() {
		DraffVo vo = Constants.dbManager.getChild1().findDraffByTargerId(targetId);
		// Only a non-empty draft is put back into the input; vo itself is dereferenced without a
		// null check.
		if (!AssertUtil.isEmpty(vo.content)) {
			aq.id(R.id.inputbutton).getButton();
			aq.id(R.id.inputText).text(vo.content);
		}
		aq.id(R.id.clear_pro).clicked(new View.OnClickListener() {
			public void onClick(View v) {
				// When clear_pro has a tag, that value is passed to updateChatId as a chat id
				// before the tip is hidden.
				if (AssertUtil.isEmpty(v.getTag())) {
					hideProTip();
				} else {
					Constants.dbManager.updateChatId(v.getTag() + "");
					hideProTip();
				}
			}
		});
		publicMenuLayout = (LinearLayout) findViewById(R.id.publicMenuLayout);
		aq.id(R.id.inquirer_press_speak).getButton()
				.setOnTouchListener(this);
		aq.id(R.id.inquirer_press_speak).getButton()
				.setOnLongClickListener(onLongClickListener);
		chatlist = new ArrayList<ChatDataVO>();
		dialog = aq.id(R.id.faceView).getView();
		scroll = ((ScrollView) findViewById(R.id.scrollview));
		scroll.setOnTouchListener(this);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.setHorizontalScrollBarEnabled(false);
		rv = (TryRefreshableView) findViewById(R.id.trymyRV);
		rv.sv = scroll;
		rv.setRefreshListener(new TryRefreshableView.RefreshListener() {
			public void onRefresh() {
				// Only refresh state 4 loads more history, with argument 1000; the first load in
				// onCreate uses 0.
				if (rv.mRefreshState == 4) {
					mRunning = true;
					getChatList(1000);
				}
			}
		});
		// layout_2 is the scroll view's single child, and the handlers look up message rows in it
		// by tag.
		layout_2 = new LinearLayout(IMChatActivity.this);
		layout_2.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(layout_2);
		final Button inputbutton = aq.id(R.id.inputbutton).getButton();
		inputbutton.setOnClickListener(this);
		// The initial state of the send button is grey and not clickable when the restored text is
		// empty.
		if (AssertUtil.isEmpty(aq.id(R.id.inputText).getText()
				.toString())) {
			inputbutton.setClickable(false);
			inputbutton.setTextColor(Color.GRAY);
		} else {
			inputbutton.setClickable(true);
			inputbutton.setBackgroundResource(R.drawable.btn_green);
			inputbutton.setTextColor(Color.WHITE);
		}
		_edit = (StickerEditText) aq.id(R.id.inputText).getView();
		// Focusing the input closes the emoji and attachment panels, then scrolls down after 500
		// ms through what 8.
		_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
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
				// Typing @ or the full-width ＠ in a group, as a member, opens the member picker.
				// The result (START_FOR_CHECK) replaces that last character.
				if ((s.toString().endsWith("@") || s.toString().endsWith("＠"))
						&& isMember && "1".equals(isGroupChat)) {
					Intent intent = new Intent(context,
							ReferToGroupFriendActivity.class);
					intent.putExtra("groupId", targetId);
					startActivityForResult(intent, START_FOR_CHECK);
				} else {
					// trim() keeps the send button disabled for text made only of whitespace.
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

	/**
	 * Dispatches on view id after the base class has handled the click. The send path, the receipt
	 * and private toggles, and the tip buttons hold most of the logic.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		final int i = v.getId();
		if (i == R.id.newMsg) {
			aq.id(R.id.newMsg).gone();
			mHandler.post(mScrollToBottom);
		} else if (i == R.id.showMenu) {
			whatMenu(true);
		} else if (i == R.id.getlocation) {
			startGetLocation();
		} else if (i == R.id.inputbutton) {
			// While the session is down, a reconnect is requested and safeHandler what 1 is posted
			// 3 seconds later, carrying the send button id; this click sends nothing itself.
			if (Constants.sessionManager != null) {
				if (!Constants.sessionManager.isConnect()) {
					Constants.sessionManager.getSession();
					Message message = new Message();
					message.what = 1;
					message.arg1 = R.id.inputbutton;
					safeHandler.sendMessageDelayed(message, 3000);
				} else {
					// A non-empty tag under key -1 on the input replaces the typed text as the
					// message and routes it through sendChatReturn instead of sendChat.
					boolean istag = false;
					if (aq.id(R.id.inputText).getTag(-1) != null
							&& !"".equals(aq.id(R.id.inputText)
									.getTag(-1).toString())) {
						istag = true;
					}
					String msg = aq.id(R.id.inputText).getEditText()
							.getText().toString().trim();
					// The typed text is HTML-escaped before any of the checks below read it.
					msg = Tools.htmlEscape(msg);
					if (istag) {
						msg = aq.id(R.id.inputText).getTag(-1).toString();
					}
					// The type becomes TYPE_TIPJSON when Reload finds both proId and proName for
					// the text and the text contains a $...$ span, such as the one the product
					// picker result (request 1) appends. For example, 'see $Pen$' with a known
					// product matches '$Pen$'. Otherwise, a fromWap '1' chat with a non-empty
					// tipTempForMe also sends TIPJSON.
					boolean flag = false;
					Map<String, Object> promap = Reload.getMapByProName(msg);
					if (promap.get("proId") != null
							&& promap.get("proName") != null) {
						Pattern p = Pattern.compile("\\$.+?\\$");
						Matcher m = p.matcher(msg);
						while (m.find()) {
							flag = true;
						}
					}
					if (!flag) {
						if ("1".equals(fromWap)) {
							if (!ValidUtil.isNullOrEmpty(tipTempForMe)) {
								flag = true;
							}
						}
					}
					// Emoji images are swapped for their names only after the type is chosen.
					// listProMap and the -1 tag are cleared afterwards, so the next send starts
					// plain.
					msg = EmojiUtil.imageExchangeName(msg);
					if (istag) {
						sendChatReturn(
								flag ? MessageType.TYPE_TIPJSON
										: MessageType.TYPE_TEXT, msg, "");
					} else {
						sendChat(flag ? MessageType.TYPE_TIPJSON
								: MessageType.TYPE_TEXT, msg, "");
					}
					listProMap.clear();
					aq.id(R.id.inputText).tag(-1, "");
				}
			}
		} else if (i == R.id.face) {
			if (isClick) {
				aq.find(R.id.chat_add).gone();
				isClick = false;
			}
			// The face button's tag toggles between '0' and 1 to show or hide the emoji layout. A
			// null tag reads as 'null' and takes the hide branch, setting the tag to 0.
			if ("0".equals(v.getTag() + "")) {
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
		} else if (i == R.id.index_back) {
			finish();
		} else if (i == R.id.rightImage) {
			// '0' opens friend details by action name. Any other type opens group info for a
			// result, which is handled under _GROUPS_SETTING.
			if ("0".equals(isGroupChat)) {
				Intent intent = new Intent(ActivityNames.FriendsDetailActivity);
				intent.putExtra("userId", targetId);
				startActivity(intent);
			} else { // 群组详细信息
				Intent intent = new Intent(this, GroupInformationActivity.class);
				intent.putExtra("groupId", targetId);
				startActivityForResult(intent,_GROUPS_SETTING);
			}
		} else if (i == R.id.add) {
			// isClick is the open flag of the attachment panel. This toggles the panel and always
			// returns the bar to text mode.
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
			ViewUtil.hideInputMethod(IMChatActivity.this);
			mHandler.post(mScrollToBottom);
		} else if (i == R.id.chat_app_add) {
		} else if (i == R.id.chat_add_sms) {
			// Builds a comma-joined recipient list. With several members, each one except the
			// current user is added followed by a comma, giving for example 'a,b,'. With exactly
			// one entry, its mobile is used alone, and an empty personList sends ''. A map without
			// a mobile contributes the text 'null'.
			String phones = "";
			if (personList.size() > 1) {
				for (Map<String, Object> map : personList) {
					if (!ValidUtil.isNullOrEmpty(uservo.userId)
							&& !uservo.userId.equals(map.get("userId") + "")) {
						String mobile = map.get("mobile") + "";
						phones = phones + mobile + ",";
					}
				}
			}
			if (personList.size() == 1) {
				String mobile = personList.get(0).get("mobile") + "";
				phones = phones + mobile;
			}
			CallUtil.sendsms(context, phones, "");
		} else if (i == R.id.chat_add_photo) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// The path is built from two getPhotoFileName calls. It is kept in picPhotoPath for
			// the CAMERA_WITH_DATA result because the camera returns no data.
			String sdpath = SDCardUtil.getTakingPhotoDir() + File.separator
					+ SDCardUtil.getPhotoFileName();
			File file = new File(SDCardUtil.getTakingPhotoDir(),
					SDCardUtil.getPhotoFileName());
			intent.putExtra("imagePath", sdpath);
			picPhotoPath = sdpath;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} else if (i == R.id.chat_add_price) {
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			startActivityForResult(intent, LOCAL_WITH_DATA);
		} else if (i == R.id.getReturnInfo) {
			// clickIcon records the active mode: 1 for receipt, 2 for private, 0 for neither, with
			// needReturn true in modes 1 and 2. Clicking receipt while private is on switches to
			// receipt, clicking it with both off turns receipt on, and any other case turns both
			// off and clears the hint.
			aq.id(R.id.tv_first).gone();
			String import_info_string = getString(R.string.import_info_string);
			ImageView iv = (ImageView) findViewById(R.id.getReturnInfo);
			if (needReturn && 2 == clickIcon) {
				aq.id(R.id.privateMsg).image(R.drawable.private_icon);
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.chat_return_icon_hover));
				clickIcon = 1;
				aq.id(R.id.inputText).getEditText().setHint(String.format(getString(R.string.tip_chat_input),import_info_string));
			} else if (!needReturn) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.chat_return_icon_hover));
				needReturn = true;
				clickIcon = 1;
				aq.id(R.id.inputText).getEditText().setHint(String.format(getString(R.string.tip_chat_input),import_info_string));
			} else {
				clickIcon = 0;
				needReturn = false;
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.chat_return_icon));
				aq.id(R.id.inputText).getEditText().setHint("");
			}
		} else if (i == R.id.privateMsg) {
			// Mirrors the receipt toggle for private mode (clickIcon 2): from receipt it switches
			// over, from off it turns on, and otherwise it turns off.
			ImageView piv = (ImageView) findViewById(R.id.privateMsg);
			if (needReturn && 1 == clickIcon) {
				aq.id(R.id.getReturnInfo).image(R.drawable.chat_return_icon);
				piv.setImageDrawable(getResources().getDrawable(
						R.drawable.private_icon_hover));
				clickIcon = 2;
				aq.id(R.id.inputText).getEditText().setHint(String.format(getString(R.string.tip_chat_input),getString(R.string.chat_add_security)));
			} else if (!needReturn) {
				piv.setImageDrawable(getResources().getDrawable(
						R.drawable.private_icon_hover));
				needReturn = true;
				clickIcon = 2;
				aq.id(R.id.inputText).getEditText().setHint(String.format(getString(R.string.tip_chat_input),getString(R.string.chat_add_security)));
			} else {
				clickIcon = 0;
				needReturn = false;
				piv.setImageDrawable(getResources().getDrawable(
						R.drawable.private_icon));
				aq.id(R.id.inputText).getEditText().setHint("");
			}
		} else if (i == R.id.inquirer_keyboard) {
			// Returns from voice to text input: the panels close, and the input is focused and
			// made focusable again.
			showHideLayout(false);
			isClick = false;
			aq.id(R.id.chat_add).gone();
			aq.id(R.id.inquirer_keyboard).gone();
			aq.id(R.id.inquirer_voice).visible();
			aq.id(R.id.sayLayout).gone();
			aq.id(R.id.writeLayout).visible();
			aq.id(R.id.inputText).getEditText().requestFocus();
			aq.id(R.id.inputText).getEditText().setFocusable(true);
			aq.id(R.id.inputText).getEditText()
					.setFocusableInTouchMode(true);
			ViewUtil.hideKeyboard(this);
			ViewUtil.isHideOrShowKeyboard(this);
			mHandler.post(mScrollToBottom);
		} else if (i == R.id.inquirer_voice) {
			// Switches to voice input by hiding the keyboard and panels and showing the
			// press-to-speak area.
			ViewUtil.hideKeyboard(this);
			showHideLayout(false);
			isClick = false;
			aq.id(R.id.chat_add).gone();
			aq.id(R.id.inquirer_voice).gone();
			aq.id(R.id.inquirer_keyboard).visible();
			aq.id(R.id.writeLayout).gone();
			aq.id(R.id.sayLayout).visible();
			mHandler.post(mScrollToBottom);
		} else if (i == R.id.inquirer_press_speak) {
		} else if (i == R.id.mutil_chat) {
		} else if (i == R.id.chattip) {
			// Opens the dialog of unread important messages, or only hides the tip when there are
			// none.
			List<ChatDataVO> list = Constants.dbManager.getUnreadImpList(targetId);
			if (list.size() == 0) {
				hideTip();
			} else {
				importantDialog = new DialogImportant(this, R.style.dialog,
						list, targetId, name);
				importantDialog.setCanceledOnTouchOutside(false);
				importantDialog.show();
			}
		} else if (i == R.id.chattip_pri) {
			// Private messages need a verified communication password. Without one,
			// showDialogPrivate(null) asks for it, and a successful SAFE_CODE_VALID in response()
			// opens the same list. An empty list hides the tip here, and the dialog is still
			// shown.
			if (safeValid) {
				List<ChatDataVO> listpri = Constants.dbManager
						.getUnreadPriList(targetId);
				if (listpri.size() == 0) {
					hideTip();
				}
				importantDialog = new DialogImportant(this, R.style.dialog,
						listpri, targetId, name, true);
				importantDialog.setCanceledOnTouchOutside(false);
				importantDialog.show();
			} else {
				showDialogPrivate(null);
			}
		}
	}

	/**
	 * Dispatches server replies by command type. Group replies chain together: IS_GROUP_MEMBER
	 * leads to getGroupMerber with the cached hash, and its GROUP_INFO reply refreshes members
	 * unless noChange is 'true'.
	 */
	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.SEND_MSG.equals(result.getCmdType())) {// 发送消息返回
			// On a failed send with code 5, the last row in layout_2 is taken as the failed
			// message. Its spinner becomes a failure icon tagged '1', and the row's cmdId is
			// marked failed in the database.
			if (!result.isSuccess() && 5 == result.getCode()) {
				ToastUtil.showLongMsg(context, result.getDesc());
				View view = layout_2.getChildAt(layout_2.getChildCount() - 1);
				ImageView image = (ImageView) view
						.findViewById(R.id.loadImage);
				if (image.getBackground() instanceof AnimationDrawable) {
					AnimationDrawable animationD = (AnimationDrawable) image
							.getBackground();
					animationD.stop();
				}
				image.setBackgroundResource(R.drawable.send_fail);
				image.setTag("1");
				ChatDataVO vo = Constants.dbManager
						.findChatByCmdIdOrMsgId(view.getTag() + "");
				Constants.dbManager.msgSendFailed(vo.cmdId);
			}
		} else if (ReceiviType.IS_GROUP_MEMBER.equals(result.getCmdType())) {// 是否为群组成员
			if (result.isSuccess()) {
				// Non-members lose the details button and the multi-chat entry. An empty groupHash
				// is sent when the group has no cached row.
				isMember = (Boolean) result.getDataMap().get("isMember");
				if (!isMember) {
					aq.id(R.id.rightImage).gone();
					aq.id(R.id.mutil_chat).gone();
					aq.id(R.id.mutil_chat_txt).gone();
				}
				Map<String, Object> mapGroup = Constants.dbManager
						.findGroupHashByGroupId(targetId);
				String groupHash = "";
				if (mapGroup.size() != 0) {
					this.mapGroup = mapGroup;
					groupHash = mapGroup.get("groupHash").toString();
				}
				getGroupMerber(groupHash);
			}
		} else if (ReceiviType.GROUP_INFO.equals(result.getCmdType())) {// 群组详细返回
			if (result.isSuccess()) {
				try {
					if (result.getDataMap().containsKey("noChange")
							&& "true".equals(result.getDataMap().get("noChange")
									.toString())) {
						return;
					}
					// member and group arrive as JSON text. They replace personList and mapGroup,
					// are written to the database, and what 10 updates the title.
					Object obj = result.getDataMap().get("member");
					personList = JsonUtil.jsonArray2List(new JSONArray(obj
							.toString()));
					Object groupObj = result.getDataMap().get("group");
					mapGroup = JsonUtil.json2Map(groupObj
							.toString());
					Constants.dbManager.addGroupInfo(mapGroup);
					Constants.dbManager.updateAllPersonByGroupId(targetId,
							personList);
					handler.sendEmptyMessage(10);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (ReceiviType.GROUP_MEMBER_CHANGE.equals(result.getCmdType())) {// 群组成员变更
			// Member-change pushes for other groups are ignored. For this group, members are
			// fetched again with the cached hash, as after IS_GROUP_MEMBER, and any exception is
			// swallowed.
			if (result.getDataMap().containsKey("noChange")
					&& "true".equals(result.getDataMap().get("noChange")
							.toString())) {
				return;
			}
			String groupId = result.getDataMap().get("groupId").toString();
			if (!targetId.equals(groupId)) {
				return;
			}
			try {
				Map<String, Object> mapGroup = Constants.dbManager
						.findGroupHashByGroupId(targetId);
				String groupHash = "";
				if (mapGroup.size() != 0) {
					this.mapGroup = mapGroup;
					groupHash = mapGroup.get("groupHash").toString();
				}
				getGroupMerber(groupHash);
			} catch (Exception e) {
			}
		} else if (ReceiviType.READER_LIST.equals(result.getCmdType())) {// 已读未读
			// Hides the progress indicator, then shows the read and unread lists. When a row was
			// selected through ChatUtil.view and ChatUtil.vo, other2 is stored as 'read,total', so
			// 3 read and 2 unread give '3,5'. That row's label is updated in a posted Runnable
			// that then clears both statics.
			if (result.isSuccess()) {
				Object objread = result.getDataMap().get("read");
				Object objunread = result.getDataMap().get("unread");
				List<Map<String, Object>> read, unread;
				try {
					handler.obtainMessage(5, false).sendToTarget();
					read = JsonUtil.jsonArray2List(new JSONArray(objread
							.toString()));
					unread = JsonUtil.jsonArray2List(new JSONArray(objunread
							.toString()));
					readdialog = new DialogRead(context, R.style.dialog, read,
							unread);
					readdialog.show();
					if (ChatUtil.view != null && ChatUtil.vo != null) {
						Constants.dbManager.updateOther2(read.size() + ","
								+ (read.size() + unread.size()),
								ChatUtil.vo.targetId, ChatUtil.vo.cmdId);
						handler.post(new Runnable() {
							@Override
							public void run() {
								TextView catentHintText = (TextView) ChatUtil.view
										.findViewById(R.id.tv_read);
								catentHintText.setText(String.format(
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
			// Adds the user's mobile to personList, so the SMS action can reach this contact.
			if (result.isSuccess()) {
				try {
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
		} else if (ReceiviType.SAFE_CODE_VALID.equals(result.getCmdType())) {// 通讯密码校验
			// safeValid is set so later chattip_pri clicks skip the password dialog. If the sure
			// button on the password dialog has a tag, it names one message to open; otherwise the
			// unread private list opens.
			if (result.isSuccess()) {
				safeValid = true;
				if (common != null && common.isShowing()) {
					common.dismiss();
				}
				String tag = common.findViewById(R.id.sure).getTag() + "";
				if (!ValidUtil.isNullOrEmpty(tag)) {
					ChatDataVO privo = Constants.dbManager
							.findChatByCmdIdOrMsgId(tag);
					showPrivateImpDialog(privo);
				} else {
					List<ChatDataVO> listpri = Constants.dbManager
							.getUnreadPriList(targetId);
					if (listpri.size() == 0) {
						hideTip();
					}
					importantDialog = new DialogImportant(this, R.style.dialog,
							listpri, targetId, name, true);
					importantDialog.setCanceledOnTouchOutside(false);
					importantDialog.show();
				}
			} else {
				ToastUtil.showLongMsg(context, result.getDesc());
			}
		} else if (ReceiviType.PUBLIC_USER_INFO.equals(result.getCmdType())) {// 查询公共号
			asPublic(result);
		} else if(result.getCmdType().equals(ReceiviType.CREATE_CONTENT_FAVORITE)){
			ToastUtil.showShortMsg(this, result.getDesc());
		}
		// After any reply, a card chat shows the right button again.
		if (MessageType.TYPE_CARD.equals(msgtype)) {
			aq.id(R.id.rightImage).visible();
		}
	}

	/**
	 * Applies a public-account reply on the UI thread: the data map becomes the menu source and is
	 * cached as JSON keyed by targetId. A null data map changes nothing.
	 */
	public void asPublic(final ResultObject result) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (result.getDataMap() != null) {
					publicMap = result.getDataMap();
					initPublicMenu();
					final PublicCache pcache = new PublicCache();
					pcache.targetId = targetId;
					pcache.content = JsonUtil.getJsonStr(result.getDataMap());
					Constants.dbManager.addPublic(pcache);
				}
			}
		});
	}

	/**
	 * Branches on request and result codes, and order matters: the final branch matches result
	 * code 102 for any request code that an earlier branch did not take.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The mention picker returns with 999. The trailing '@' that opened it is removed and
		// replaced by '@name ' for each pick, so 'hi @' with picks A and B becomes 'hi @A @B '.
		// The cursor then moves to the end.
		if (START_FOR_CHECK == requestCode && 999 == resultCode) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list = (List) data.getParcelableArrayListExtra("personName");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				sb.append("@" + list.get(i).get("personName") + " ");
			}
			_edit.requestFocus();
			int length = _edit.getText().toString().length();
			_edit.setText(_edit.getText().toString().substring(0, length - 1)
					+ sb.toString());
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
		} else if (requestCode == PREVIEW_PRICE_DATA) {
			// A preview result carries one image path. A non-empty path is compressed, shown as a
			// row and uploaded.
			if (data != null) {
				String imgPath = data.getStringExtra("imgPath");
				if (!imgPath.equals("") && imgPath.length() > 0) {
					File file = ImageCompress.getimage2(imgPath,
							IMChatActivity.this);
					View v = sendVoiceChat(imgPath,
							MessageType.TYPE_IMAGE);
					sendPhoto(file, v);
				}
			}
		} else if (requestCode == 99
				&& resultCode == 100) {
			// Request 99 with 100 returns an ImageBean. Each child picture gets a row at once, and
			// a thread posts what 7 for its upload.
			if (data != null && data.getExtras() != null
					&& data.getExtras().containsKey("send_body_files")) {
				final ImageBean imageBean = (ImageBean) data
						.getSerializableExtra("send_body_files");
				if (imageBean.getChildPicList().size() > 0) {
					for (int i = 0; i < imageBean.getChildPicList().size(); i++) {
						final ImageChildBean childBean = imageBean
								.getChildPicList().get(i);
						imgViewList.add(sendVoiceChat(childBean.getPicFile()
								.getAbsolutePath(), MessageType.TYPE_IMAGE));
						final int pos = imgViewList.size();
						new Thread() {
							@Override
							public void run() {
								// arg1 is the list size taken right after this row was added, so
								// it points at this row. Handler what 7 reads
								// imgViewList.get(arg1 - 1).
								handler.obtainMessage(7, pos, 0,
										childBean.getPicFile()).sendToTarget();
							}
						}.start();
					}
				}
			}
		} else if (requestCode == CAMERA_WITH_DATA) {
			// picPhotoPath was set when the camera was launched. Compression runs off the main
			// thread, arg1 is imgViewList's size at that moment so what 7 uploads against its last
			// row, and the path is cleared afterwards.
			if (resultCode == RESULT_OK) {// 成功
				if (!ValidUtil.isNullOrEmpty(picPhotoPath)) {
					imgViewList.add(sendVoiceChat(picPhotoPath, MessageType.TYPE_IMAGE));
					new Thread() {
						@Override
						public void run() {
							File file = ImageCompress.getimage2(picPhotoPath,
									context);
							handler.obtainMessage(7, imgViewList.size(), 0, file)
									.sendToTarget();
							picPhotoPath = "";

						}
					}.start();
				} else {
					ToastUtil.showShortMsg(context,
							getString(R.string.tip_not_support_yunpic));
				}
			}
		} else if (requestCode == LOCAL_WITH_DATA) {
			if (resultCode == RESULT_OK) {
				// The multi-selector returns paths under select_result, and a non-empty list goes
				// to handler what 11.
				final ArrayList<String> imagesList = data.getStringArrayListExtra("select_result");
				if (!ListUtils.isEmpty(imagesList)) {
					handler.obtainMessage(11, imagesList).sendToTarget();
				}
			}
			
		}else if(_GROUPS_SETTING == requestCode && RESULT_OK == resultCode){
			// When group info reports RESULT_OK, this chat closes and passes RESULT_OK on to its
			// own caller.
			setResult(RESULT_OK);
			finish();
		} else if (1 == requestCode && resultCode == 100) {// 选择产品
			// The product picker result appends '$name$', the marker the send path checks when
			// choosing TYPE_TIPJSON.
			lastProName = data.getStringExtra(ProductKey.PRONAME);
			_edit.setText(_edit.getText() + "$" + lastProName + "$");
		} else if (102 == resultCode) {
			// Any request that returns 102 may rename the title.
			if (data.getStringExtra("name") != null) {
				name = data.getStringExtra("name");
				aq.id(R.id.centerTitle).text(name);
			}
		}
	}

	/**
	 * Any touch closes the attachment panel. On the speak button, down resets the recording file
	 * and shows the release hint, up finishes through actionUp unless isTimeOver is set, and move
	 * reports position to inquirerHandle 201. Other views hide the keyboard and panels and call
	 * scrollItem on release. Returning false leaves the views' own touch and long-click handling
	 * in place.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isClick) {
			aq.find(R.id.chat_add).gone();
			isClick = false;
		}
		if (v.getId() == R.id.inquirer_press_speak) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mRecAudioFile = null;
				aq.id(R.id.inquirer_press_speak).text(getString(R.string.tip_record_over_release));
				aq.id(R.id.inquirer_press_speak).background(R.drawable.icon_inquirer_press_speak_on);
				break;
			case MotionEvent.ACTION_UP:
				if (!isTimeOver)
					actionUp(event);
				break;
			case MotionEvent.ACTION_MOVE:
				int moveYlocation = (int) event.getRawY();
				int[] location = new int[2];
				aq.id(R.id.lay_inquirer_bottom).getView()
						.getLocationOnScreen(location);
				// Sends true when the finger's raw Y is above the top of lay_inquirer_bottom; for
				// example, a bar top at 1500 px and a finger at 1400 px gives true.
				if (moveYlocation < location[1])
					inquirerHandle.obtainMessage(
							201, true)
							.sendToTarget();
				else
					inquirerHandle.obtainMessage(
							201, false)
							.sendToTarget();
				break;
			}
		} else {
			ViewUtil.hideKeyboard(this);
			goneHideLayout();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				scrollItem();
			}
		}
		return false;
	}

	/**
	 * Plays the next queued voice message. The head of ChatUtil.listvo is played by clicking its
	 * row's conLayout and then removed, but a head with other1 '1' clears the whole queue instead.
	 * When listvo is empty, the head of ChatUtil.unPlayList is handled in a posted Runnable.
	 */
	public void playNext() {
		if (ChatUtil.listvo.size() > 0) {
			ChatDataVO vo = ChatUtil.listvo.get(0);
			if ("1".equals(vo.other1)) {
				if (ChatUtil.listvo != null
						&& ChatUtil.listvo.size() > 0) {
					ChatUtil.listvo.clear();
				}
			} else {
				if (vo != null && targetId.equals(vo.targetId)) {
					for (int i = 0; i < layout_2.getChildCount(); i++) {
						View v = layout_2.getChildAt(i);
						if (vo.cmdId.equals("" + v.getTag())) {
							v.findViewById(R.id.conLayout).performClick();
							break;
						}
					}
				}
				if (ChatUtil.listvo != null
						&& ChatUtil.listvo.size() > 0) {
					ChatUtil.listvo.remove(0);
				}
			}
		} else if (ChatUtil.unPlayList.size() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The size is checked again because the Runnable runs later than the check
					// above.
					if (ChatUtil.unPlayList.size() == 0) {
						return;
					}
					ChatDataVO vo = ChatUtil.unPlayList.get(0);
					if (vo == null) {
						if (ChatUtil.unPlayList != null
								&& ChatUtil.unPlayList.size() > 0) {
							ChatUtil.unPlayList.remove(0);
						}
					} else {
						if (targetId.equals(vo.targetId)) {
							for (int i = 0; i < layout_2.getChildCount(); i++) {
								View v = layout_2.getChildAt(i);
								if (vo.cmdId.equals("" + v.getTag())) {
									v.findViewById(R.id.conLayout).performClick();
									break;
								}
							}
						} else {
							// A message from another chat has no row here, so a throwaway voice
							// view, inflated through the manager's last activity, carries the play
							// animation. Exceptions are swallowed, and the entry is still removed
							// afterwards.
							try {
								LayoutInflater inflater = (LayoutInflater) Constants.mAppManager
										.getLastActivity().getSystemService(
												LAYOUT_INFLATER_SERVICE);
								View view = inflater.inflate(
										R.layout.chatting_item_msg_voice_left,
										null);
								ImageView imageViewVoice = (ImageView) view
										.findViewById(R.id.inquirer_send_voice);
								imageViewVoice.setTag(false);
								// If audio is already playing, this returns before the removal
								// below, so the entry stays queued for a later call.
								if (RecoderVoice.isPlaying())
									return;
								RecoderVoice.playMusic(vo, vo.message,
										imageViewVoice);
								ChatDataVO cdvo = Constants.dbManager
										.findChatByCmdIdOrMsgId(vo.cmdId);
								if (cdvo != null) {
									Constants.dbManager.updateIsReadImp(
											cdvo.targetId, cdvo.cmdId);
								}
							} catch (Exception e) {
							}
						}
						if (ChatUtil.unPlayList != null
								&& ChatUtil.unPlayList.size() > 0) {
							ChatUtil.unPlayList.remove(0);
						}
					}
				}
			});
		}
	}
	
	/**
	 * An empty string sends nothing. Otherwise location lookup stops, the private icon resets and
	 * clickIcon becomes 1 while needReturn is left as it was, and the text is sent as TYPE_MAP.
	 */
	public void sendLocationInfo(String mLainfo) {
		if(!ValidUtil.isNullOrEmpty(mLainfo))
		{
			stopGetLocation();
			// 发送地图后恢复为不加密
			aq.id(R.id.privateMsg).image(R.drawable.private_icon);
			clickIcon = 1;
			sendChat(MessageType.TYPE_MAP, mLainfo, "");
		}
	}

	/**
	 * Stops the location client, drops the application's mTv reference, stops any playing voice,
	 * empties the shared playback queue, and unregisters the headset media-button receiver.
	 */
	@Override
	protected void onDestroy() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		// 释放内存
		((Constants) getApplication()).mTv = null;
		super.onDestroy();
		if (RecoderVoice.isPlaying())
			RecoderVoice.mediaPlayer.stop();
		ChatUtil.listvo.clear();
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		ComponentName chinaCN = new ComponentName(getPackageName(),
				MediaButtonReceiver.class.getName());
		mAudioManager.unregisterMediaButtonEventReceiver(chinaCN);
	}

	/**
	 * Highlights the indicator dot at position and dims the others; a position outside the range
	 * dims them all.
	 */
	public void changePoing(int position) {
		LinearLayout point_layout = (LinearLayout) dialog
				.findViewById(R.id.point_layout);
		for (int i = 0; i < point_layout.getChildCount(); i++) {
			if (position == i)
				point_layout.getChildAt(i).findViewById(R.id.image)
						.setBackgroundResource(R.drawable.point_on);
			else
				point_layout.getChildAt(i).findViewById(R.id.image)
						.setBackgroundResource(R.drawable.point_off);
		}
	}

	/**
	 * Rebuilds size indicator dots with 5 px side margins, with the first one highlighted; a size
	 * of 0 leaves the row empty.
	 */
	void initPoint(int size) {
		LinearLayout point_layout = (LinearLayout) dialog
				.findViewById(R.id.point_layout);
		point_layout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 5;
		params.rightMargin = 5;
		for (int i = 0; i < size; i++) {
			LinearLayout lin = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.image_item, null);
			if (i == 0)
				lin.findViewById(R.id.image).setBackgroundResource(
						R.drawable.point_on);
			else
				lin.findViewById(R.id.image).setBackgroundResource(
						R.drawable.point_off);
			point_layout.addView(lin, params);
		}
	}

	/**
	 * 拦截系统按钮事件
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A hook release ends a recording only when a long press started one, through
		// lockLongPressKey. A short press returns false here.
		boolean z = false;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
			if (lockLongPressKey) {
				lockLongPressKey = false;
				Log.e("松开耳机按钮");
				Log.e("松开时间：" + event.getEventTime());
				Log.e("action：" + event.getAction());
				actionUp(null);
				z = true;
			} else {
				Log.e("=========================================");
			}
		} else {
			z = super.onKeyUp(keyCode, event);
		}
		return z;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z;
		// Every hook press is consumed, and the first down event calls startTracking, which
		// Android requires before onKeyLongPress can fire.
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
			if (event.getRepeatCount() == 0) {// 非连续点击
				Log.e("按下耳机按钮");
				Log.e("按下时间：" + event.getEventTime());
				event.startTracking();
			}
			z = true;
		} else {
			// 交给系统处理
			z = super.onKeyDown(keyCode, event);
		}
		return z;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long hook press sets lockLongPressKey and starts recording through btnActionDown;
		// onKeyUp then finishes it with actionUp(null).
		boolean z = true;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
			Log.e("长安耳机按钮");
			Log.e("长安时间：" + event.getEventTime());
			lockLongPressKey = true;
			btnActionDown();
		} else {
			z = super.onKeyLongPress(keyCode, event);
		}
		return z;
	}

	/**
	 * Success posts what 4 and failure posts what 3, with the requestId as arg1, which what 4
	 * compares to the row's view id.
	 */
	@Override
	public void updateChatUi(boolean isSendOk, ChatDataVO vo, int requestId) {
		handler.obtainMessage(isSendOk ? 4 : 3, requestId, 0, vo)
				.sendToTarget();
	}

	@Override
	public void exitAppToBackground(boolean isAutoLogin, int code) {
		Tools.exitAppToBackground(this, isAutoLogin, code);
	}

}
