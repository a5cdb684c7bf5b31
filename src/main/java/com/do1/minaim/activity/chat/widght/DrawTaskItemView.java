/*
 * Builds one chat row for a task message and wires its actions back into the hosting activity,
 * which must be a ChatBaseActivity because every handler casts to it. getItem inflates the row,
 * registers the message with the activity through setCvo, and fills in the summary text, sender
 * name, avatar, time and send state. Its handlers reach into the activity's fields (layout_2,
 * start, isClick, targetId, isGroupChat) and into the shared Constants.dbManager and
 * sessionManager. The row's tag holds the message cmdId, and the reader-list button uses that tag
 * to re-read the message from the database.
 */
package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.chat.SendOtherActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;
import com.norromex.show.sdk.StickerTextView;

import java.util.HashMap;
import java.util.Map;

public class DrawTaskItemView {
	private Activity activity;
	/**
	 * Used only to post the second, emoji-aware text render after the plain one has been set.
	 */
	Handler handler = new Handler();

	public DrawTaskItemView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The type argument only matters when isSendOK is "1": 0 shows the failure icon, and any other
	 * value starts the sending animation.
	 */
	public View getItem(final ChatDataVO vo, int type) {
		final View v = View.inflate(activity, R.layout.chatting_item_task_text_left, null);
		AQuery aq = new AQuery(v);
		((ChatBaseActivity)activity).setCvo(vo);
		
		// Summary for the row: image and voice messages get a resource label, and a text message
		// that names a GIF emoji gets the animated-emoji label. Other text is shown as it is, and
		// any other content type leaves the summary empty.
		String contentType = "";
		if(MessageType.TYPE_IMAGE.equals(vo.contentType)){//图片
			contentType = activity.getString(R.string.chat_add_img);
		} else if(MessageType.TYPE_VOICE.equals(vo.contentType)){//语音
			contentType = activity.getString(R.string.chat_add_voice);
		} else if(MessageType.TYPE_TEXT.equals(vo.contentType)){//文字
			if(EmojiUtil.isGifName(vo.message)){
				contentType = activity.getString(R.string.chat_add_dynemoji);
			}else{
				contentType = vo.message;
			}
		}
		// task_item_html is formatted with two arguments, vo.other2 followed by the summary.
		aq.id(R.id.tv_chatcontent).text(Html.fromHtml(String.format(activity.getString(R.string.task_item_html), vo.other2,contentType)));
		
		if(MessageType.TYPE_TEXT.equals(vo.contentType)){//如果是文字并且不是（动态表情\\:01\\:\\:）
			if(!EmojiUtil.isGifName(vo.message)){
				final StickerTextView textview = (StickerTextView)aq.id(R.id.tv_chatcontent).getView();
				// Plain text is first shown unchanged and then rewritten on a later pass of the
				// looper. The rewrite turns emoji names into images, puts ":" before the message,
				// and makes links clickable.
				handler.post(new Runnable() {
					@Override
					public void run() {
						textview.setText(Html.fromHtml(String.format(activity.getString(R.string.task_item_html), vo.other2,":"+EmojiUtil.nameExchangeImage(vo.message+""))));
						textview.setMovementMethod(LinkMovementMethod.getInstance());
					}
				});
			}
		}
		
		aq.id(R.id.tv_chatcontent).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatBaseActivity chatBaseActivity=(ChatBaseActivity) activity;
				if(chatBaseActivity.isClick){
					chatBaseActivity.findViewById(R.id.chat_add).setVisibility(View.GONE);
					chatBaseActivity.isClick=false;
				}
				PhotoViewAttacher.isclick = true;	
				// The message is re-read from the database so the read check uses the stored flags
				// rather than the copy held when the row was built.
				ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
				
				// Only an incoming message (isMyself not "1") that is still unread triggers the
				// local update, the read receipt and the refresh of the activity's indicators.
				if(!"1".equals(cdvo.isMyself) && !"1".equals(cdvo.isRead)){
					chatBaseActivity.updateDb(cdvo.cmdId);
					chatBaseActivity.sendIsRead(cdvo.cmdId);
					chatBaseActivity.checkShowPro();
					chatBaseActivity.checkHaveImp();
					chatBaseActivity.checkHavePri();
				}
			}
		});
		
		// 长按列表条目
		aq.id(R.id.tv_chatcontent).longClicked(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View chatContentView) {
				// Long press on the content opens a dialog with a single Delete item, so which is
				// always 0 for that choice.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(((ChatBaseActivity)activity).name);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						switch (which) {
						case 0://删除
							Constants.dbManager.delChatItem(vo.cmdId);
							((ChatBaseActivity)activity).layout_2.removeView(v);
							((ChatBaseActivity)activity).start--;
							if(Constants.dbManager.indexIsExist(BaseActivity.uservo.userId, vo.targetId, vo.message, vo.createTime)){
								Constants.dbManager.updateContent(BaseActivity.uservo.userId, vo.targetId);
							}
							break;
						default:
							break;
						}
					}
				};
				CharSequence[] items = { activity.getString(R.string.delete) };
				builder.setItems(items, listener);
				builder.create().show();// 把列表对话框显示出来
				return true;
			}
		});

		// In a group chat ("1"), a row sent by the group target itself shows its message text in
		// the time slot instead of a date.
		if(((ChatBaseActivity)activity).targetId.equals(vo.userId)&&"1".equals(((ChatBaseActivity)activity).isGroupChat)){
			aq.id(R.id.tv_sendtime).text(vo.message);
		}else{
			aq.id(R.id.tv_sendtime).text(DateUtil.getDatestr(vo.createTime));
		}
		// 设置用户头像
		ImageViewTool.getAsyncImageBg(((BaseActivity)activity).getUserLogoUrl(vo.userId), aq.id(R.id.iv_userhead).getImageView(),
				R.drawable.logo_default, true, 8, false);
		aq.id(R.id.tv_username).text(vo.userName);
		// The row's tag is read back by the reader-list handler through v.getTag().
		v.setTag(vo.cmdId);
		aq.id(R.id.iv_userhead).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cls = FriendsUtil.getInstance().getDetailActivity();
				// When isGroupChat is "3" and the sender is not the user ("0"), the avatar opens
				// the message-center settings screen, named by an action string, instead of the
				// friend detail screen.
				if("3".equals(((ChatBaseActivity)activity).isGroupChat) && "0".equals(vo.isMyself)){
					cls = "com.do1.minaim.activity.messagecenter.MessageCenterSettingActivity";
				}
				Intent intent = new Intent(cls);
				intent.putExtra("userId", vo.userId);
				intent.putExtra("personName", vo.userName);
				activity.startActivity(intent);
			}
		});
		//长按选人
		aq.id(R.id.iv_userhead).longClicked(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				((ChatBaseActivity)activity).addHeartForSelectPersion(vo.userName,vo.userId);
				return true;
			}
		});

		aq.id(R.id.iv_return).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!Constants.sessionManager.isConnect()){
					ToastUtil.showLongMsg(activity, activity.getString(R.string.network_error));
					return;
				}
				// && binds tighter than ||, so the click is ignored when the read dialog is
				// showing or when the activity's own isShowing returns true.
				if(((ChatBaseActivity)activity).readdialog != null && ((ChatBaseActivity)activity).readdialog.isShowing() || ((ChatBaseActivity)activity).isShowing()){
					return;
				}
				
				((ChatBaseActivity)activity).showOrHideProgress(true);
				ChatDataVO ctvo = Constants.dbManager.findChatByCmdIdOrMsgId(""+v.getTag());
				// The progress indicator must be hidden on this early exit, because it was turned
				// on just above. A missing record, a missing cmdId or an all-digit cmdId stops
				// here.
				if(ctvo == null || ctvo.cmdId == null || ValidUtil.isNumeric(ctvo.cmdId)){
					((ChatBaseActivity)activity).showOrHideProgress(false);
					return;
				}
				
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("msgId", ctvo.cmdId);
				dataMap.put("groupId", ((ChatBaseActivity)activity).targetId );
				
				// The reader-list request carries the message id and the chat target as groupId.
				// No reply is handled here; the button and the message are kept in ChatUtil's
				// static fields for whatever handles it later.
				Constants.sessionManager.send(ReceiviType.READER_LIST,
		        		BaseActivity.getCmdId(), BroadcastType.Chat,dataMap );
				
				ChatUtil.view = view;
				ChatUtil.vo = ctvo;
			}
		});
		
		//复制
		aq.id(R.id.copy).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ChatUtil.copy(vo.message,activity);
			}
		});
		
		//转发
		aq.id(R.id.sendOther).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwarding re-reads the message so its stored text, type and target are passed
				// to SendOtherActivity.
				ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
				Intent intent = new Intent(activity,SendOtherActivity.class);
				intent.putExtra("copyMsg", cdvo.message);
				intent.putExtra("msgtype", cdvo.messageType);
				intent.putExtra("targetId", cdvo.targetId);
				activity.startActivity(intent);
			}
		});
				
		// 删除
		aq.id(R.id.delete).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same deletion steps as the Delete choice in the long-press dialog.
				Constants.dbManager.delChatItem(vo.cmdId);
				((ChatBaseActivity)activity).layout_2.removeView(v);
				((ChatBaseActivity)activity).start--;
				if(Constants.dbManager.indexIsExist(BaseActivity.uservo.userId, vo.targetId, vo.message, vo.createTime)){
					Constants.dbManager.updateContent(BaseActivity.uservo.userId, vo.targetId);
				}
			}
		});
		
		// isSendOK "1" marks a message that has not been confirmed as sent.
		if("1".equals(vo.isSendOK)){
			// 判断是发送失败或者发送中
			if (type == 0) {// 失败
				aq.id(R.id.loadImage).background(R.drawable.send_fail);
				aq.id(R.id.loadImage).visible();
				// Tag 1 on the status icon marks the failed state.
				aq.id(R.id.loadImage).tag(1);
			} else {// 发送中
				ImageView image = aq.id(R.id.loadImage).getImageView();
		        // The status icon's background must be an AnimationDrawable. It is started only if
		        // it is not already running.
		        AnimationDrawable  animationD= (AnimationDrawable)image.getBackground();
		        if(animationD!=null&&!animationD.isRunning()){
		        	animationD.start();
		        }
				image.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}
}
