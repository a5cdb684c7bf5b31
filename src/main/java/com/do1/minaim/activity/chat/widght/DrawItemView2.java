/*
 * Builds one chat-row view for a stored message inside a ChatBaseActivity, which the constructor's
 * activity must be, since getItem casts it throughout. getItem first chooses a layout by sender
 * and content. It then fills the image, sticker or text body, the name, the time and an optional
 * marker, and wires clicks on the body and the avatar back into the activity. It records the
 * message on the activity through setCvo before filling the row. Text bodies are shown twice:
 * converted emoji text at once, then a richer version from a posted task.
 */
package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.chat.widght.util.Reload;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.StaticValueUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.ImageViewTool;
import com.norromex.show.core.StickerInfo;
import com.norromex.show.sdk.StickerImageView;
import com.norromex.show.sdk.StickerTextView;

public class DrawItemView2 {
	private Activity activity;
	/**
	 * Created on the thread that constructs this object, so posted tasks run on that thread's
	 * looper after the current work finishes.
	 */
	private Handler handler = new Handler();

	public DrawItemView2(Activity activity) {
		this.activity = activity;
	}

	public View getItem(final ChatDataVO vo) {
		final View v;
		// Own messages use right-hand layouts. The check also needs a non-null current user id;
		// without one, every row falls to the left-hand branch.
		if (BaseActivity.uservo.userId != null && BaseActivity.uservo.userId.equals(vo.userId)) {
			if (MessageType.TYPE_IMAGE.equals(vo.messageType)) {
				v = View.inflate(activity, R.layout.chatting_item_msg_image_right, null);
			} else if (EmojiUtil.isGifName(vo.message)) {
				v = View.inflate(activity, R.layout.chatting_item_msg_text_gif_right, null);
			} else {
				v = View.inflate(activity, R.layout.chatting_item_msg_text_right, null);
			}
		} else {
			// In a group chat (isGroupChat "1"), a row whose sender is the chat target itself is
			// drawn as a system notice, and its text later goes into the time field.
			if (((ChatBaseActivity) activity).targetId.equals(vo.userId) && "1".equals(((ChatBaseActivity) activity).isGroupChat)) {
				v = View.inflate(activity, R.layout.chatting_item_system, null);
			} else if (MessageType.TYPE_IMAGE.equals(vo.messageType)) {
				v = View.inflate(activity, R.layout.chatting_item_msg_image_left2, null);
			} else if (EmojiUtil.isGifName(vo.message)) {
				v = View.inflate(activity, R.layout.chatting_item_msg_text_gif_left2, null);
			} else {
				v = View.inflate(activity, R.layout.chatting_item_msg_text_left2, null);
			}
		}
		AQuery aq = new AQuery(v);
		((ChatBaseActivity) activity).setCvo(vo);
		if (MessageType.TYPE_IMAGE.equals(vo.messageType)) {
			ImageView imgview = (ImageView) v.findViewById(R.id.imgview);
			LinearLayout.LayoutParams lp;
			// The marker swaps width and height, so a landscape image gets IMAGE_ARG2 by
			// IMAGE_ARG1 and any other image gets the reverse.
			if (vo.message.contains(ChatUtil.hor)) {// 横向展示控制
				lp = new LinearLayout.LayoutParams(StaticValueUtil.IMAGE_ARG2, StaticValueUtil.IMAGE_ARG1);
			} else {
				lp = new LinearLayout.LayoutParams(StaticValueUtil.IMAGE_ARG1, StaticValueUtil.IMAGE_ARG2);
			}
			imgview.setLayoutParams(lp);
			String url = vo.message;
			// A message holding a relative upload/ path is resolved against the file server;
			// anything else is used as the full URL.
			if (vo.message.startsWith("upload/")) {
				url = Constants.FILE_SERVER_URL + vo.message;
			}
			ImageViewTool.getAsyncImageBg(url, aq.id(R.id.imgview).getImageView(), (vo.message.contains(ChatUtil.hor)) ? R.drawable.load_fail_hor : R.drawable.img_bg_ver, true);
			aq.id(R.id.tv_chatcontent).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ChatBaseActivity chatBaseActivity = (ChatBaseActivity) activity;
					if (chatBaseActivity.isClick) {
						chatBaseActivity.findViewById(R.id.chat_add).setVisibility(View.GONE);
						chatBaseActivity.isClick = false;
					}
					PhotoViewAttacher.isclick = true;
					// The preview uses the stored row found by cmdId rather than vo, and nothing
					// opens if that row has been deleted.
					ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
					if (cdvo == null) {
						return;
					}
					Intent intent = new Intent(activity, ChatPreviewPriceActivity.class);
					intent.putExtra("targetId", ((ChatBaseActivity) activity).targetId); // 传送群id
					intent.putExtra("clickImgurl", cdvo.message);
					intent.putExtra("isPrivate", true);
					activity.startActivity(intent);
				}
			});

		} else if (MessageType.TYPE_VOICE.equals(vo.messageType)) {
			// voice messages have no content to fill in here
		} else if (MessageType.TYPE_TEXT.equals(vo.messageType)) {
			if (EmojiUtil.isGifName(vo.message)) {
				StickerImageView imageView = (StickerImageView) aq.id(R.id.tv_chatcontent).getView();
				StickerInfo info = EmojiUtil.idExchangeGifImage(activity, vo.message);
				imageView.setSticker(info);
			} else {
				aq.id(R.id.tv_chatcontent).text(EmojiUtil.nameExchangeImage(vo.message));
				final StickerTextView textview = (StickerTextView) aq.id(R.id.tv_chatcontent).getView();
				// The plain conversion above shows immediately. This posted task later replaces it
				// with Reload's output and enables link taps, with the flag set only when appType
				// is "2".
				handler.post(new Runnable() {

					@Override
					public void run() {
						CharSequence texx = Reload.reloadSay(activity, vo.message, "2".equals(Constants.appType));
						textview.setText(texx);
						textview.setMovementMethod(LinkMovementMethod.getInstance());
					}

				});

			}

		}
		v.setTag(vo.cmdId);
		aq.id(R.id.tv_username).text(vo.userName);
		if ("1".equals(vo.other1)) {
			// isImportant 1：重要人撤回的消息，0：正常
			aq.id(R.id.importantLayout).visible();
			View conv = aq.id(R.id.conLayout).getView();
			if (conv != null) {
				conv.setMinimumWidth(StaticValueUtil.IMP_WIDTH_FOR_DIALOG);
			}
		}
		if (((ChatBaseActivity) activity).targetId.equals(vo.userId) && "1".equals(((ChatBaseActivity) activity).isGroupChat)) {
			aq.id(R.id.tv_sendtime).text(vo.message);
		} else {
			aq.id(R.id.tv_sendtime).text(DateUtil.getDatestr(vo.createTime));
		}

		aq.id(R.id.iv_userhead).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cls = FriendsUtil.getInstance().getDetailActivity();
				// The class name is used as an intent action. For isGroupChat "3" rows not sent by
				// the user, the message-center settings screen opens instead.
				if ("3".equals(((ChatBaseActivity) activity).isGroupChat) && "0".equals(vo.isMyself)) cls = "com.do1.minaim.activity.messagecenter.MessageCenterSettingActivity";
				Intent intent = new Intent(cls);
				intent.putExtra("userId", vo.userId);
				intent.putExtra("personName", vo.userName);
				activity.startActivity(intent);
			}

		});

		aq.id(R.id.iv_userhead).longClicked(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				((ChatBaseActivity) activity).addHeartForSelectPersion(vo.userName, vo.userId);
				return true;
			}
		});
		return v;
	}

}
