/*
 * Builds one chat row for a private message, whose content stays hidden behind a fixed placeholder
 * image, and wires all of its touch handlers. getItem inflates a right or left layout depending on
 * whether the message is the user's own, fills in name, time, avatar, read counts and send state,
 * then attaches handlers that open the private dialog, delete, query readers or resend. Every
 * handler casts the stored activity to ChatBaseActivity and changes its shared fields such as
 * layout_2 and start, so the constructor must be given a ChatBaseActivity. sendReturn serves both
 * the long-press menu and the failed-icon dialog: it sends the message again by type, then drops
 * the old row and its database record.
 */
package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.Dialog2Horbtn;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.StaticValueUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DrawPrivateItemView {
	
	private Activity activity;
	/**
	 * Formats the current time that is compared with vo.createTime to decide whether a pending
	 * send has gone on too long.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public DrawPrivateItemView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * type picks two branches: with 1, group read counts are written back through updateOther2;
	 * with 0, a pending send older than 30 seconds is marked failed.
	 */
	public View getItem(final ChatDataVO vo, final int type) {
		final View v;
		if ("1".equals(vo.isMyself)) {
			v = View.inflate(activity, R.layout.chatting_item_msg_image_right, null);
		} else {
			v = View.inflate(activity, R.layout.chatting_item_msg_image_left, null);
		}
		final AQuery aq = new AQuery(v);
		
		((ChatBaseActivity) activity).setCvo(vo);
		if (MessageType.TYPE_IMAGE.equals(vo.messageType)) {
			// For image messages the text with ChatUtil.privateKey stripped goes to
			// ImageCompress.getImageForShow, but the row still shows only chat2_private.
			String url = vo.message.replace(ChatUtil.privateKey, "");
			ImageCompress.getImageForShow(url, activity);
		}
		((ImageView) v.findViewById(R.id.imgview)).setImageResource(R.drawable.chat2_private);
		
		aq.id(R.id.tv_chatcontent).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatBaseActivity chatBaseActivity = ((ChatBaseActivity) activity);
				// The record is read again from the database at click time, so the dialog sees its
				// current state; safeValid chooses which private dialog opens.
				ChatDataVO privo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
				if (chatBaseActivity.safeValid) {
					chatBaseActivity.showPrivateImpDialog(privo);
				} else {
					chatBaseActivity.showDialogPrivate(privo);
				}
			}
		});
		
		final View view1 = v;
		aq.id(R.id.tv_chatcontent).longClicked(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View chatContentView) {
				// The row tag holds vo.cmdId, set below before any click can fire. A stored record
				// with isRead "0" returns false, so no menu appears and the press is not consumed.
				// If no record is found, the menu is still shown.
				ChatDataVO ctvo = Constants.dbManager.findChatByCmdIdOrMsgId(""+ view1.getTag());
				if(ctvo!=null){
					if("0".equals(ctvo.isRead)){
						return false;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(((ChatBaseActivity) activity).name);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// which is the menu index: 0 deletes and 1 resends; item 1 exists only
						// when the record's isSendOK is "9".
						switch (which) {
						case 0:
							Constants.dbManager.delChatItem(vo.cmdId);
							((ChatBaseActivity) activity).layout_2.removeView(view1);
							((ChatBaseActivity) activity).start--;
							// After deleting, updateContent runs for this target only when
							// indexIsExist matches this message's user, target, text and time.
							if (Constants.dbManager.indexIsExist(BaseActivity.uservo.userId,
									vo.targetId, vo.message, vo.createTime)) {
								Constants.dbManager.updateContent(
										BaseActivity.uservo.userId, vo.targetId);
							}
							break;
						case 1:
							sendReturn(null, view1, vo);
							break;
						}
					}
				};
				CharSequence[] items = { activity.getString(R.string.delete)};
				if (ctvo != null && "9".equals(ctvo.isSendOK)) {//发送失败
					items = new CharSequence[] { activity.getString(R.string.delete),activity.getString(R.string.msg_resend) };
				}

				builder.setItems(items, listener);
				builder.create().show();
				
				return true;
			}
		});
		// Handlers read view1.getTag() instead of vo, so this tag must stay the cmdId.
		v.setTag(vo.cmdId);
		aq.id(R.id.tv_username).text(vo.userName);
		// isGroupChat "3" hides the sender name and also changes where an avatar click leads.
		if ("3".equals(((ChatBaseActivity) activity).isGroupChat)) {
			aq.id(R.id.tv_username).gone();
		}
		if (BaseActivity.uservo.userId.equals(vo.userId)) {
			if ("1".equals(((ChatBaseActivity) activity).isGroupChat)) {
				// The default total is the member count minus one. other2 holds "read,total":
				// "3,7" gives read 3, total 7 and shows 4 unread. It is used only when it splits
				// into exactly two parts and the first is numeric.
				int total = ((ChatBaseActivity) activity).personList.size() - 1;
				int read = 0;
				if(!ValidUtil.isNullOrEmpty(vo.other2)){
					String[] arr=vo.other2.split(",");
					if(arr.length==2){
						if(ValidUtil.isNumeric(arr[0])){
							read = Integer.parseInt(arr[0]);
							total = Integer.parseInt(arr[1]);
						}
					}
				}
				// Unread is clamped at zero, so "9,7" shows 0 unread.
				int i = total - read > 0 ? total - read : 0;
				aq.id(R.id.tv_read).text(activity.getString(R.string.chat_read_tip, read, i));
				aq.id(R.id.iv_return).visible();
				// With type 1 the computed pair is stored back, for example "0,6" when other2 was
				// empty in a seven-member group.
				if (type == 1)
					Constants.dbManager.updateOther2(read + "," + total, vo.targetId, vo.cmdId);
			} else {
				// Outside group chat, the status view appears only for the user's own messages
				// whose isMyself is not "1".
				if (!"1".equals(vo.isMyself))
					aq.id(R.id.tv_status).visible();
			}
		}
		// other1 "1" shows the security label and widens conLayout to IMP_WIDTH.
		if ("1".equals(vo.other1)) {
			aq.id(R.id.tv_text_important).text(activity.getString(R.string.chat_add_security));
			aq.id(R.id.importantLayout).visible();
			View conv = aq.id(R.id.conLayout).getView();
			if(conv!=null){
				conv.setMinimumWidth(StaticValueUtil.IMP_WIDTH);
			}
		}
		aq.id(R.id.tv_sendtime).text(DateUtil.getDatestr(vo.createTime));
		ImageViewTool.getAsyncImageBg(((BaseActivity) activity).getUserLogoUrl(vo.userId), aq
				.id(R.id.iv_userhead).getImageView(),
				R.drawable.logo_default, true, 8, false);
		aq.id(R.id.iv_userhead).clicked(new OnClickListener() {
			public void onClick(View v) {
				String cls = FriendsUtil.getInstance().getDetailActivity();
				if ("3".equals(((ChatBaseActivity) activity).isGroupChat) && "0".equals(vo.isMyself)) {// 信息中心
					cls = "com.do1.minaim.activity.messagecenter.MessageCenterSettingActivity";
				}
				// The class name goes to Intent(String), so it is used as an intent action.
				Intent intent = new Intent(cls);
				intent.putExtra("userId", vo.userId);
				intent.putExtra("personName", vo.userName);
				activity.startActivity(intent);
			}
		});

		aq.id(R.id.iv_userhead).longClicked(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				((ChatBaseActivity) activity).addHeartForSelectPersion(vo.userName, vo.userId);
				return true;
			}
		});
		// 查看未读
		aq.id(R.id.iv_return).clicked(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The reader query is skipped with a toast when offline, and silently when the
				// read dialog or activity's own dialog is showing. Only a non-numeric cmdId is
				// sent as READER_LIST; a numeric or missing one hides the progress again at once.
				if (!Constants.sessionManager.isConnect()) {
					ToastUtil.showLongMsg(activity,activity.getString(R.string.network_error));
				} else {
					if ((((ChatBaseActivity) activity).readdialog != null && ((ChatBaseActivity) activity).readdialog
							.isShowing())
							|| ((ChatBaseActivity) activity).isShowing() == true)
						return;
					((ChatBaseActivity) activity).showOrHideProgress(true);
					ChatDataVO ctvo = Constants.dbManager.findChatByCmdIdOrMsgId(""+ view1.getTag());
					if (ctvo != null) {
						String cmdid = ctvo.cmdId;
						if (cmdid != null && !ValidUtil.isNumeric(cmdid)) {
							Map<String, Object> dataMap = new HashMap<String, Object>();
							dataMap.put("msgId", ctvo.cmdId);
							dataMap.put("groupId", ((ChatBaseActivity) activity).targetId);
							Constants.sessionManager.send(ReceiviType.READER_LIST,BaseActivity.getCmdId(),BroadcastType.Chat, dataMap);
							// The clicked view and record are kept in ChatUtil's static fields, so
							// a later click replaces them.
							ChatUtil.view = view;
							ChatUtil.vo = ctvo;
						} else {
							((ChatBaseActivity) activity).showOrHideProgress(false);
						}
					} else {
						((ChatBaseActivity) activity).showOrHideProgress(false);
					}
				}
			}
		});
		// 删除
		aq.id(R.id.delete).clicked(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same steps as menu item 0: database row, view and the start counter are all
				// updated together.
				Constants.dbManager.delChatItem(vo.cmdId);
				((ChatBaseActivity) activity).layout_2.removeView(view1);
				((ChatBaseActivity) activity).start--;
				if (Constants.dbManager.indexIsExist(BaseActivity.uservo.userId,vo.targetId, vo.message, vo.createTime)) {
					Constants.dbManager.updateContent(BaseActivity.uservo.userId, vo.targetId);
				}
			}
		});
		// 发送失败
		if ("9".equals(vo.isSendOK)) {
			// Tag 1 marks the icon as failed; the loadImage click handler checks this tag before
			// offering a resend.
			aq.id(R.id.loadImage).background(R.drawable.send_fail);
			aq.id(R.id.loadImage).tag(1);
			aq.id(R.id.loadImage).visible();
		} else if ("1".equals(vo.isSendOK)) {
			if(type==0){
				ImageView image = aq.id(R.id.loadImage).getImageView();
				String newTime = sdf.format(new Date());
				// For example, a createTime 31 seconds before now marks the message failed in the
				// database and shows the fail icon; otherwise the sending animation starts.
				boolean flag = ChatUtil.moreThanSecond(vo.createTime,newTime, 30);
				if(flag){
					Constants.dbManager.msgSendFailed(vo.cmdId);
					aq.id(R.id.loadImage).background(R.drawable.send_fail);
					aq.id(R.id.loadImage).tag(1);
				}else{
					AnimationDrawable animationD = (AnimationDrawable)image.getBackground();
					if(animationD!=null){
						if(!animationD.isRunning()){
							animationD.start();
						}
					}
				}
				aq.id(R.id.loadImage).visible();
			}else{
				ImageView image = aq.id(R.id.loadImage).getImageView();
				AnimationDrawable animationD = (AnimationDrawable)image.getBackground();
				if(animationD!=null){
					if(!animationD.isRunning()){
						animationD.start();
					}
				}
				image.setVisibility(View.VISIBLE);
			}
			
			
		}
		aq.id(R.id.loadImage).clicked(new OnClickListener() {

			@Override
			public void onClick(View loadv) {
				// The tag is compared as a string, so an untagged icon gives "null" and opens no
				// dialog.
				if ("1".equals("" + loadv.getTag())) {// 失败之后点击重新发送
					Log.e("===============文字图片重发==============");
					String str = String.format(
							activity.getString(R.string.confirm_resend_type),
							activity.getString(R.string.chat_add_security));
					final Dialog2Horbtn hor = new Dialog2Horbtn(activity,R.style.dialog,str);
					hor.show();
					hor.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View diaview) {
							// sendReturn dismisses this dialog itself before resending.
							sendReturn(hor, view1, vo);
						}
					});
					hor.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							hor.dismiss();
						}
					});
				}
			}
		});
		return v;
	}
	
	/**
	 * When offline, only a toast is shown and nothing is removed. Otherwise needReturn and
	 * clickIcon are set before the type-specific send.
	 */
	public void sendReturn(Dialog2Horbtn hor, View v, final ChatDataVO vo){
		if (hor != null && hor.isShowing()) {
			hor.dismiss();
		}
		if (!Constants.sessionManager.isConnectForNotifire()) {
			ToastUtil.showShortMsg(activity,activity.getString(R.string.network_error));
		} else {
			((ChatBaseActivity) activity).needReturn = true;
			((ChatBaseActivity) activity).clickIcon = 2;
			if (MessageType.TYPE_TEXT.equals(vo.messageType)) {
				((ChatBaseActivity) activity).copySendMsg(vo.message);
			} else if (MessageType.TYPE_VOICE.equals(vo.messageType)) {
				String tempPath = vo.message.replace(ChatUtil.privateKey, "");
				// A path containing "voice" or ".amr" is used directly; anything else goes through
				// Des3.decode, and if that throws, vo.message keeps its original value.
				if (tempPath.contains("voice") || tempPath.contains(".amr")) {
					vo.message = tempPath;
				} else {
					try {
						vo.message = Des3.decode(tempPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				File file = new File(vo.message);
				((ChatBaseActivity) activity).voicePath = vo.message;
				View resendview = ((ChatBaseActivity) activity)
						.sendVoiceChatReturn(vo.message, MessageType.TYPE_VOICE);
				((ChatBaseActivity) activity).sendVoice(file, resendview);

			} else if (MessageType.TYPE_IMAGE.equals(vo.messageType)) {
				vo.message = vo.message.replace(ChatUtil.privateKey, "");
				// The stripped text is written back into vo. A text containing the server URL
				// built from Constants.IP is sent again as that URL; any other text is treated as
				// a local image.
				if (vo.message.contains("http://"+Constants.IP+":8080/im/")) {
					((ChatBaseActivity) activity).sendChat(MessageType.TYPE_IMAGE, vo.message,"");
				} else {
					((ChatBaseActivity) activity).imgViewList.add(((ChatBaseActivity) activity)
									.sendVoiceChatReturn(vo.message,MessageType.TYPE_IMAGE));
					// Compression runs off the UI thread, then posts message 7 to the handler with
					// arg1 set to imgViewList's size and the file as obj.
					new Thread() {
						@Override
						public void run() {
							File file = ImageCompress.getimage2(vo.message,activity);
							((ChatBaseActivity) activity).handler.obtainMessage(7,
									((ChatBaseActivity) activity).imgViewList.size(), 0, file)
									.sendToTarget();
						}
					}.start();
				}

			}
			// This runs for every message type once connected, even types no branch above handles:
			// the old record and row are removed and copyMsg and msgtype are cleared.
			Constants.dbManager.delChatItem(vo.cmdId);
			((ChatBaseActivity) activity).copyMsg = "";
			((ChatBaseActivity) activity).msgtype = "";
			((ChatBaseActivity) activity).layout_2.removeView(v);
			((ChatBaseActivity) activity).start--;
		}
	}
}
