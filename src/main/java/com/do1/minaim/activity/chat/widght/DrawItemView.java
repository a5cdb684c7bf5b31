/*
 * Builds the Android view for one chat message and wires up its interactions. getItem picks a
 * layout by sender: the current user's messages go on the right and others on the left. A message
 * from the chat target gets a system row when the chat is a group chat or the message is of system
 * type. It then fills in image, GIF sticker or text content, followed by sender name, read counts,
 * send time, avatar and a send-state indicator. Most handlers cast back into the hosting
 * ChatBaseActivity and look the message up again in Constants.dbManager by cmdId, so they act on
 * its stored state at click time. sendReturn is the resend path shared by the long-press menus and
 * the failure icon.
 */
package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.common.util.string.StringUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.Dialog2Horbtn;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.chat.SendOtherActivity;
import com.do1.minaim.activity.chat.widght.util.Reload;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.StaticValueUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;
import com.norromex.show.core.StickerInfo;
import com.norromex.show.sdk.StickerImageView;
import com.norromex.show.sdk.StickerTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves many rows, so the Handler and formatter below are shared by every getItem
 * call it makes.
 */
public class DrawItemView {

	/**
	 * Bound to the Looper of the thread that constructs this object; getItem posts the text
	 * restyling pass to it.
	 */
	private Handler drawHandler = new Handler();
	/**
	 * Produces the current-time string that is passed with vo.createTime to
	 * ChatUtil.moreThanSecond for the 30-second timeout check. SimpleDateFormat is not
	 * thread-safe, and here it is used only inside getItem.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Activity activity;
	
	/**
	 * activity must be a ChatBaseActivity, because getItem and sendReturn cast it without
	 * checking.
	 */
	public DrawItemView(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * type is only ever compared against 0 and 1 below, and isTipJson is only forwarded to
	 * Reload.reloadSay. The method returns the inflated row, or returns early with a bare system
	 * row that has no tag and no handlers.
	 */
	public View getItem(ChatDataVO vo,int type,final boolean isTipJson){
		((ChatBaseActivity)activity).setCvo(vo);
		View v = null;
		// Sender match decides the side. Within each side, image type is tested before the GIF
		// name, so an image whose path happens to pass isGifName still gets the image layout.
		if(BaseActivity.uservo.userId != null && BaseActivity.uservo.userId.equals(vo.userId)){//发送人是自己,聊天内容靠右显示
			if(MessageType.TYPE_IMAGE.equals(vo.messageType)){
				v = View.inflate(activity, R.layout.chatting_item_msg_image_right, null);//图片信息
			}else if(EmojiUtil.isGifName(vo.message)){//先判断是否是gif文字表情
				v = View.inflate(activity, R.layout.chatting_item_msg_text_gif_right, null);
			}else{
				v = View.inflate(activity, R.layout.chatting_item_msg_text_right, null);//文字信息 
			}
		}else {
			// Such rows show only their text with newlines removed, and return before the cmdId
			// tag, status or any listener is set.
			if(((ChatBaseActivity)activity).targetId.equals(vo.userId)&&("1".equals(((ChatBaseActivity)activity).isGroupChat)||MessageType.TYPE_SYSTEM.equals(vo.messageType))){
				v = View.inflate(activity, R.layout.chatting_item_system, null);//群聊系统信息
				AQuery aquery = new AQuery(v);
				aquery.id(R.id.tv_sendtime).text(vo.message.replaceAll("\n", ""));
				return v;
			}else{
				if(MessageType.TYPE_IMAGE.equals(vo.messageType)){
					v = View.inflate(activity, R.layout.chatting_item_msg_image_left, null);
				}else if(EmojiUtil.isGifName(vo.message)){
					v = View.inflate(activity, R.layout.chatting_item_msg_text_gif_left, null);
				}else{
					v = View.inflate(activity, R.layout.chatting_item_msg_text_left, null);
				}
			}
		}
		// These are final copies so the anonymous listeners can capture the row; delete and resend
		// remove this exact view from layout_2.
		final View view = v;
		final AQuery aq = new AQuery(v); 
		
		if(MessageType.TYPE_TIPJSON.equals(vo.messageType)){
		}
		if(MessageType.TYPE_IMAGE.equals(vo.messageType)){
			// Local compression for display runs only for the user's own images whose path lacks
			// the "upload/" prefix and contains neither ChatUtil.hor nor ChatUtil.ver. The row
			// must also be loaded with type 1, or be new (type 0) with isSendOK "9".
			if("1".equals(vo.isMyself)&&!vo.message.startsWith("upload/")&&
					!vo.message.contains(ChatUtil.hor)&&!vo.message.contains(ChatUtil.ver)&&(1==type||(type==0&&"9".equals(vo.isSendOK)))){
				ImageCompress.getImageForShow(vo.message, activity);
			}
			ImageView imgview = (ImageView) v.findViewById(R.id.imgview);
			LinearLayout.LayoutParams lp;
			// Size is IMAGE_ARG1 by IMAGE_ARG2 unless the path contains ChatUtil.hor or the static
			// flag ChatUtil.isHorImg applies to this load path, in which case width and height are
			// swapped. Example: a new failed image (type 0, isSendOK "9") with isHorImg true gets
			// IMAGE_ARG2 by IMAGE_ARG1 even without the marker.
			if(!vo.message.contains(ChatUtil.hor)&&!(type==1&&ChatUtil.isHorImg)&&!(type==0&&"9".equals(vo.isSendOK)&&ChatUtil.isHorImg)){//横图逻辑
				lp = new LinearLayout.LayoutParams(StaticValueUtil.IMAGE_ARG1, StaticValueUtil.IMAGE_ARG2); 
			}else{
				lp = new LinearLayout.LayoutParams(StaticValueUtil.IMAGE_ARG2, StaticValueUtil.IMAGE_ARG1); 
			}
			imgview.setScaleType(ImageView.ScaleType.FIT_XY);
			imgview.setLayoutParams(lp);
			// The user's own images without the "upload/" prefix load from their stored path as
			// is; all others are prefixed with Constants.SERVER_URL. The placeholder is
			// load_fail_hor when the path contains ChatUtil.hor and img_bg_ver otherwise.
			if("1".equals(vo.isMyself)&&!vo.message.startsWith("upload/")){
				ImageViewTool.getAsyncImageBg(vo.message, aq.id(R.id.imgview).getImageView(),vo.message.contains(ChatUtil.hor)?R.drawable.load_fail_hor:R.drawable.img_bg_ver,true);
			}else {
				ImageViewTool.getAsyncImageBg(Constants.SERVER_URL+vo.message, aq.id(R.id.imgview).getImageView(),vo.message.contains(ChatUtil.hor)?R.drawable.load_fail_hor:R.drawable.img_bg_ver,true);
			}
			// Tapping an image closes the attachment panel if it is open, then opens
			// ChatPreviewPriceActivity with the image path read back from the database. It also
			// marks an unread incoming image as read.
			aq.id(R.id.tv_chatcontent).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatBaseActivity ct = ((ChatBaseActivity)activity);
					if(((ChatBaseActivity)activity).isClick){
						((ChatBaseActivity)activity).findViewById(R.id.chat_add).setVisibility(View.GONE);
						((ChatBaseActivity)activity).isClick = false;
					}
					// Sets the shared static flag before the preview activity starts.
					PhotoViewAttacher.isclick = true;
					ChatDataVO cdvo = null;
					// cdvo is dereferenced without a null check, so this row's cmdId must still
					// exist in the database when it is tapped.
					cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
					Intent intent = new Intent(activity,ChatPreviewPriceActivity.class);
					intent.putExtra("targetId", ((ChatBaseActivity)activity).targetId);//用户id,聊天对象id
					String imgurl = cdvo.message;
					if(vo.message.startsWith("http://")){
						ChatDataVO cd = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
						imgurl = cd.message;
					}
					intent.putExtra("clickImgurl", imgurl);
					activity.startActivity(intent);
					//未读消息标记为已读
					if(!"1".equals(cdvo.isMyself)&&!"1".equals(cdvo.isRead)){
						// Runs only for messages not sent by this user and not yet read: it
						// updates the local row, sends the read receipt, then runs the activity's
						// indicator checks.
						ct.updateDb(cdvo.cmdId);
						ct.sendIsRead(cdvo.cmdId);
						ct.checkShowPro();
						ct.checkHaveImp();
						ct.checkHavePri();
					}
				}
			});
			aq.id(R.id.tv_chatcontent).longClicked(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View chatContentView) {
					// Menu contents depend on the stored send state at press time. This menu has
					// one slot, so when isSendOK is "9" the Delete entry is overwritten by Resend.
					// Example: a failed image offers only Resend.
					ChatDataVO longvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
					final AlertDialog.Builder builder = new AlertDialog.Builder(activity); 
					CharSequence[] items = {activity.getString(R.string.delete)};
					if ("9".equals(longvo.isSendOK)) {
						items[items.length-1] = activity.getString(R.string.msg_resend);
					}
					final CharSequence[] buildItems = items;

					builder.setTitle(((ChatBaseActivity)activity).name);
					// Entries are dispatched by comparing the chosen label with string resources
					// rather than by index, so one listener serves whatever items array was built.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if(activity.getString(R.string.forward).equals(buildItems[which].toString())){
								ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
								Intent intent = new Intent(activity,SendOtherActivity.class);
								intent.putExtra("copyMsg", cdvo.message);
								intent.putExtra("msgtype", cdvo.messageType);
								intent.putExtra("targetId",cdvo.targetId);
								activity.startActivity(intent);
							}else if(activity.getString(R.string.delete).equals(buildItems[which].toString())){
								// Deletion order is: remove the database record, drop the row from
								// layout_2, then decrement the activity's start counter for the
								// removed row. Finally, when indexIsExist matches this message's
								// user, target, text and time, it calls updateContent for the
								// conversation.
								Constants.dbManager.delChatItem(vo.cmdId);
								((ChatBaseActivity)activity).layout_2.removeView(view);
								((ChatBaseActivity)activity).start--;
								if(Constants.dbManager.indexIsExist(BaseActivity.uservo.userId,vo.targetId,vo.message,vo.createTime)){
									Constants.dbManager.updateContent(BaseActivity.uservo.userId,vo.targetId);
								}
							}else if(activity.getString(R.string.msg_resend).equals(buildItems[which].toString())){
								// Passing null as the dialog makes sendReturn skip its dismiss
								// step.
								sendReturn(null,view,vo);
							}else if(activity.getString(R.string.favirate).equals(buildItems[which].toString())){
								// In the favorite payload, name and title both carry the message
								// itself. actionType is "1" and actionUrl is the message only for
								// card messages; otherwise they are "0" and empty.
								Map<String, Object> detailMap = new HashMap<String, Object>();
								detailMap.put("targetName", vo.message);
								detailMap.put("targetPhoto", "");
								detailMap.put("targetTitle", vo.message);
								detailMap.put("targetId", vo.userId);
								detailMap.put("senderType", ((ChatBaseActivity)activity).isGroupChat);
								detailMap.put("targetType", vo.messageType);
								detailMap.put("showType", "0");
								detailMap.put("actionType", MessageType.TYPE_CARD.equals(vo.messageType)?"1":"0");	
								detailMap.put("actionUrl", MessageType.TYPE_CARD.equals(vo.messageType)?vo.message:"");
								detailMap.put("author", vo.userName);
								((ChatBaseActivity)activity).createContentFavorite(detailMap);
							}
						}
					};  
					builder.setItems(buildItems, listener); 
					final AlertDialog dlg = builder.create(); 
					dlg.show(); 
					return true;
				}
			});
		}else if(MessageType.TYPE_VOICE.equals(vo.messageType)){
			
		}else if(MessageType.TYPE_TEXT.equals(vo.messageType)){
			// The layout was chosen with the same isGifName test, so tv_chatcontent is a
			// StickerImageView in this branch and a StickerTextView in the other.
			if(EmojiUtil.isGifName(vo.message)){//先判断是否是gif文字表情
				StickerImageView imageView = (StickerImageView) aq.id(R.id.tv_chatcontent).getView();
				StickerInfo info = EmojiUtil.idExchangeGifImage(activity,vo.message);
				imageView.setSticker(info);
			}else{
				// Emoji names are replaced first. The Reload pass is posted to drawHandler, so it
				// runs after getItem has returned and the row has been built, then re-sets the
				// text with link handling.
				aq.id(R.id.tv_chatcontent).text(EmojiUtil.nameExchangeImage(vo.message));
				final StickerTextView textview = (StickerTextView) aq.id(R.id.tv_chatcontent).getView();
				drawHandler.post(new Runnable() {
					@Override
					public void run() {
						CharSequence texx = Reload.reloadSay(activity,textview.getText().toString(),isTipJson);
						textview.setText(texx);
						//解决ClickableSpan不可点击的问题.
						textview.setMovementMethod(LinkMovementMethod.getInstance());
					}
				});
			}
			// Tapping text only sends a read receipt for unread incoming messages; unlike the
			// image tap, it refreshes only checkHaveImp.
			aq.id(R.id.tv_chatcontent).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatBaseActivity ct = ((ChatBaseActivity)activity);
					ChatDataVO  cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
					if(!"1".equals(cdvo.isMyself)&&!"1".equals(cdvo.isRead)){
						ct.updateDb(cdvo.cmdId);
						ct.sendIsRead(cdvo.cmdId);
						ct.checkHaveImp();
					}
				}
			});
			aq.id(R.id.tv_chatcontent).longClicked(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View conLayoutView) {
					ChatDataVO longvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
					final AlertDialog.Builder builder = new AlertDialog.Builder(activity); 
					// The default menu is Copy and Delete; with HAVE_TASK_MENU it grows to five
					// entries. Example: for a failed message ("9"), the five-entry menu replaces
					// Favorite, its last slot, with Resend, while the two-entry menu replaces
					// Delete.
					CharSequence[] items = {activity.getString(R.string.copy),activity.getString(R.string.delete)};
					if(Constants.HAVE_TASK_MENU){
						items = new CharSequence[]{activity.getString(R.string.copy),activity.getString(R.string.forward),activity.getString(R.string.delete),activity.getString(R.string.trans_task),activity.getString(R.string.favirate)};
					}
					if ("9".equals(longvo.isSendOK)) {
						items[items.length-1] = activity.getString(R.string.msg_resend);
					}
					final CharSequence[] buildItems = items;

					builder.setTitle(((ChatBaseActivity)activity).name);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same label-based dispatch as the image menu. Copy uses the message
							// captured when the row was built, while Forward reads it again by
							// cmdId.
							if(activity.getString(R.string.copy).equals(buildItems[which].toString())){
								ChatUtil.copy(vo.message, activity);
							}else if(activity.getString(R.string.forward).equals(buildItems[which].toString())){
								ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
								Intent intent = new Intent(activity,SendOtherActivity.class);
								intent.putExtra("copyMsg", cdvo.message);
								intent.putExtra("msgtype", cdvo.messageType);
								intent.putExtra("targetId",cdvo.targetId);
								activity.startActivity(intent);
							}
							else if(activity.getString(R.string.delete).equals(buildItems[which].toString())){
								Constants.dbManager.delChatItem(vo.cmdId);
								((ChatBaseActivity)activity).layout_2.removeView(view);
								((ChatBaseActivity)activity).start--;
								if(Constants.dbManager.indexIsExist(BaseActivity.uservo.userId,vo.targetId,vo.message,vo.createTime)){
									Constants.dbManager.updateContent(BaseActivity.uservo.userId,vo.targetId);
								}
							}else if(activity.getString(R.string.msg_resend).equals(buildItems[which].toString())){
								sendReturn(null,view,vo);
							}else if(activity.getString(R.string.favirate).equals(buildItems[which].toString())){
								Map<String, Object> detailMap = new HashMap<String, Object>();
								detailMap.put("targetName", vo.message);
								detailMap.put("targetPhoto", "");
								detailMap.put("targetTitle", vo.message);
								detailMap.put("targetId", vo.userId);
								detailMap.put("senderType", ((ChatBaseActivity)activity).isGroupChat);
								detailMap.put("targetType", vo.messageType);
								detailMap.put("showType", "0");
								detailMap.put("actionType", MessageType.TYPE_CARD.equals(vo.messageType)?"1":"0");	
								detailMap.put("actionUrl", MessageType.TYPE_CARD.equals(vo.messageType)?vo.message:"");
								detailMap.put("author", vo.userName);
								((ChatBaseActivity)activity).createContentFavorite(detailMap);
							}
						}
					}; 
					builder.setItems(buildItems, listener); 
					final AlertDialog dlg = builder.create(); 
					dlg.show();
					return true;
				}
			});
		}
		// The cmdId tag is what the read-list handler below uses to look this message up again.
		v.setTag(vo.cmdId);
		aq.id(R.id.tv_username).text(vo.userName);
		// isGroupChat "3" hides sender names; "1" is the value treated as a group chat elsewhere
		// in this method.
		if("3".equals(((ChatBaseActivity)activity).isGroupChat)){
			aq.id(R.id.tv_username).gone();
		}
		// Counts show only for this user's own messages with other1 "1" in group chats. total
		// defaults to the member count minus one, and other2 in "read,total" form overrides both
		// values. Example: 5 members and other2 "2,4" give read 2, total 4 and unread 2; other2
		// "7,4" clamps unread to 0.
		if(BaseActivity.uservo.userId.equals(vo.userId)&&"1".equals(vo.other1)&&"1".equals(((ChatBaseActivity)activity).isGroupChat)){//群聊会有已读的展示
			int total = ((ChatBaseActivity)activity).personList.size()-1;
			int read = 0;
			if (!ValidUtil.isNullOrEmpty(vo.other2)) {
				String[] arr = vo.other2.split(",");
				if (arr.length == 2 && ValidUtil.isNumeric(arr[0])) {
					read = Integer.parseInt(arr[0]);
					total = Integer.parseInt(arr[1]);
				}
			}
			int i = total - read > 0 ? total - read : 0;
			(aq.id(R.id.tv_read)).text(String.format(activity.getString(R.string.chat_read_tip), read, i));
			(aq.id(R.id.iv_return)).visible();
			// Only rows loaded with type 1 write the counts back as "read,total", so a defaulted
			// count is persisted in that same format.
			if(type==1){
				Constants.dbManager.updateOther2(read+","+total, vo.targetId, vo.cmdId);
			}
		}
		// The delivery mark appears for the user's own messages with isSendOK "2" and other1 "1",
		// outside group chats.
		if(BaseActivity.uservo.userId.equals(vo.userId)&&"2".equals(vo.isSendOK)&&"1".equals(vo.other1)&&!"1".equals(((ChatBaseActivity)activity).isGroupChat)){//消息已送达
			(aq.id(R.id.tv_status)).visible();
		}
		// other1 "1" also shows importantLayout and widens the bubble to at least IMP_WIDTH.
		// getView returns null when the layout has no conLayout, so the result is checked.
		if("1".equals(vo.other1)){
			aq.id(R.id.importantLayout).visible();
			View conv = aq.id(R.id.conLayout).getView();
			if(conv!=null){
				conv.setMinimumWidth(StaticValueUtil.IMP_WIDTH);
			}
		}
		if(((ChatBaseActivity)activity).targetId.equals(vo.userId)&&"1".equals(((ChatBaseActivity)activity).isGroupChat)){
			aq.id(R.id.tv_sendtime).text(vo.message);
		}else{
			aq.id(R.id.tv_sendtime).text(DateUtil.getDatestr(vo.createTime));
		}
        // A picPath on the message takes precedence and loads from SERVER_URL2; otherwise the
        // activity supplies the avatar URL by userId. logo_default is the placeholder in both
        // cases.
        if(StringUtil.hasText(vo.picPath)){
    		ImageViewTool.getAsyncImageBg(Constants.SERVER_URL2+vo.picPath, aq.id(R.id.iv_userhead).getImageView(),R.drawable.logo_default,true,8,false);
        }else{
    		ImageViewTool.getAsyncImageBg(((BaseActivity)activity).getUserLogoUrl(vo.userId), aq.id(R.id.iv_userhead).getImageView(),R.drawable.logo_default,true,8,false);
        }
        aq.id(R.id.iv_userhead).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The class name is used as an Intent action string. In chat type "3", avatars of
				// messages not sent by this user open MessageCenterSettingActivity instead.
				String cls = FriendsUtil.getInstance().getDetailActivity();
				if("3".equals(((ChatBaseActivity)activity).isGroupChat)&&"0".equals(vo.isMyself)){
					cls = "com.do1.minaim.activity.messagecenter.MessageCenterSettingActivity";
				}
				Intent intent = new Intent(cls);
				intent.putExtra("userId", vo.userId);
				intent.putExtra("personName", vo.userName);
				activity.startActivity(intent);
			}
		});
        // Long-pressing an avatar hands the name and id to the activity and returns true, so no
        // click follows.
        aq.id(R.id.iv_userhead).longClicked(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				((ChatBaseActivity)activity).addHeartForSelectPersion(vo.userName,vo.userId);
				return true;
			}
		});
        aq.id(R.id.iv_return).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Shows a toast when disconnected and does nothing while a dialog is already
				// showing. Otherwise it shows progress and sends READER_LIST for the stored msgId,
				// parking the clicked view and message in static ChatUtil fields. Without a msgId,
				// the progress is hidden again.
				if(!Constants.sessionManager.isConnect()){
					ToastUtil.showLongMsg(activity,activity.getString(R.string.server_connect_fail));
				}else if((((ChatBaseActivity)activity).readdialog!=null&&((ChatBaseActivity)activity).readdialog.isShowing())||((ChatBaseActivity)activity).isShowing()){//对话框已显示
				}else{
					((ChatBaseActivity)activity).showOrHideProgress(true);
					ChatDataVO ctvo = Constants.dbManager.findChatByCmdIdOrMsgId(view.getTag()+"");
					if(ctvo!=null&&!AssertUtil.isEmpty(ctvo.msgId)){
						Map<String, Object> dataMap = new HashMap<String, Object>();
						dataMap.put("msgId",ctvo.msgId);
						dataMap.put("groupId", ((ChatBaseActivity)activity).targetId);
						Constants.sessionManager.send(ReceiviType.READER_LIST, BaseActivity.getCmdId(), BroadcastType.Chat,dataMap);
						ChatUtil.view=clickedView;
						ChatUtil.vo = ctvo;
					}else{
						((ChatBaseActivity)activity).showOrHideProgress(false);
					}
				}
			}
		});
        aq.id(R.id.copy).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUtil.copy(vo.message, activity);
			}
		});
        aq.id(R.id.sendOther).clicked(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
				Intent intent = new Intent(activity,SendOtherActivity.class);
				intent.putExtra("copyMsg", cdvo.message);
				intent.putExtra("msgtype", cdvo.messageType);
				intent.putExtra("targetId",cdvo.targetId);
				activity.startActivity(intent);
			}
		});
        // Same delete sequence as the menus, run directly with no confirmation.
        aq.id(R.id.delete).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				Constants.dbManager.delChatItem(vo.cmdId);
				((ChatBaseActivity)activity).layout_2.removeView(view);
				((ChatBaseActivity)activity).start--;
				if(Constants.dbManager.indexIsExist(BaseActivity.uservo.userId,vo.targetId,vo.message,vo.createTime)){
					Constants.dbManager.updateContent(BaseActivity.uservo.userId,vo.targetId);
				}
			}
		});
        // Tag 1 on loadImage marks a failed send; the click handler below offers a resend only
        // when this tag reads "1".
        if("9".equals(vo.isSendOK)){//发送失败
        	(aq.id(R.id.loadImage)).background(R.drawable.send_fail);
        	(aq.id(R.id.loadImage)).tag(1);
        	(aq.id(R.id.loadImage)).visible();
    	}else if("1".equals(vo.isSendOK)){//发送中
    		if(type==0){//type = 1 表示从数据库加载 0表示新信息
    			ImageView image = aq.id(R.id.loadImage).getImageView();
    			String newTime = sdf.format(new Date());
    			// A new message still sending 30 seconds after createTime is marked failed in the
    			// database and shows the failure icon with tag 1. Younger messages start the
    			// animation held as the ImageView background. Rows loaded with type 1 always
    			// animate and skip this timeout check.
    			if(ChatUtil.moreThanSecond(vo.createTime, newTime, 30)){
    				Constants.dbManager.msgSendFailed(vo.cmdId);
        			(aq.id(R.id.loadImage)).background(R.drawable.send_fail);
        			(aq.id(R.id.loadImage)).tag(1);
    			}else{
    				// The cast requires the loadImage background in these layouts to be an
    				// AnimationDrawable.
    				AnimationDrawable animationD = (AnimationDrawable) image.getBackground();  
                	if (animationD != null && !animationD.isRunning())  
                    	animationD.start();  
    			}
    			(aq.id(R.id.loadImage)).visible();
    		}else{
    			ImageView image = aq.id(R.id.loadImage).getImageView();
            	AnimationDrawable animationD = (AnimationDrawable) image.getBackground();  
            	if (animationD != null && !animationD.isRunning())  
                	animationD.start();  
                image.setVisibility(View.VISIBLE); 	
    		}
    	}
        (aq.id(R.id.loadImage)).clicked(new View.OnClickListener() {
			@Override
			public void onClick(final View loadv) {
				// The tag is compared as text, so the Integer 1 set above matches "1", while an
				// unset tag yields "null" and nothing happens.
				if ("1".equals(loadv.getTag()+"")) {
					Log.e("==============="+"文字图片重发"+"==============");
					// The dialog text names the kind of message: image or text, replaced by the
					// important-info string when other1 is "1".
					String s = MessageType.TYPE_IMAGE.equals(vo.messageType) ? activity.getString(R.string.chat_add_img) : activity.getString(R.string.resend_type_text);
					s = "1".equals(vo.other1) ? loadv.getContext().getString(R.string.import_info_string) : s;
					String str = String.format(activity.getString(R.string.confirm_resend_type),s);
					final Dialog2Horbtn hor = new Dialog2Horbtn(activity, R.style.dialog, str);
					hor.show();
					hor.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View diaview) {
							// Passing the dialog lets sendReturn dismiss it first.
							sendReturn(hor,view,vo);
						}
					});
					hor.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View closeView) {
							hor.dismiss();
						}
					});
				}
			}
		});
        return v;
	} 

	/**
	 * Resends vo as a new message, then deletes the old record and removes its row v. When the
	 * notifier connection check fails, only a network toast is shown and nothing is deleted.
	 */
	public void sendReturn(Dialog2Horbtn hor,View v,ChatDataVO vo){
		if(hor!=null&&hor.isShowing()){
			hor.dismiss();
		}
		if(!Constants.sessionManager.isConnectForNotifire()){
			ToastUtil.showShortMsg(activity, activity.getString(R.string.network_error));
		}else{
			//首先判断，使用哪个sendmsg方法
			if("1".equals(vo.other1)){
				((ChatBaseActivity)activity).needReturn = true;
				((ChatBaseActivity)activity).clickIcon = 1;
			}
			// When other1 is "1", needReturn and clickIcon are set first. Text is resent through
			// copySendMsg, and anything else is treated as an image. Paths with the "upload/"
			// prefix are resent as is, while local paths add a placeholder row to imgViewList and
			// are compressed afterwards.
			if(MessageType.TYPE_TEXT.equals(vo.messageType)){
				((ChatBaseActivity) activity).copySendMsg(vo.message);
			}else{
				if(vo.message.startsWith("upload/")){
					((ChatBaseActivity) activity).sendChatReturn(MessageType.TYPE_IMAGE, vo.message, "");
				}else{
					((ChatBaseActivity)activity).imgViewList.add(((ChatBaseActivity)activity).sendVoiceChatReturn(vo.message,MessageType.TYPE_IMAGE));
					// Compression runs on a separate thread. The result goes back through the
					// activity's handler as message 7, with arg1 set to imgViewList's size at that
					// moment and the file as obj.
					new Thread(){
						@Override
						public void run() {
							File file = ImageCompress.getimage2(vo.message, activity);
							((ChatBaseActivity)activity).handler.obtainMessage(7,((ChatBaseActivity)activity).imgViewList.size(),0,file).sendToTarget();
						}
					}.start();
				}
			}
			// The old record and row are removed after the resend is queued. copyMsg and msgtype
			// are cleared, and start drops by one for the removed row.
			Constants.dbManager.delChatItem(vo.cmdId);
			((ChatBaseActivity)activity).copyMsg = "";
			((ChatBaseActivity)activity).msgtype = "";
			((ChatBaseActivity)activity).layout_2.removeView(v);
			((ChatBaseActivity)activity).start--;
		}
	}

}
