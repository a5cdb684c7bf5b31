/*
 * Builds the chat-bubble view for one voice message and wires every interaction on it. getItem
 * picks a right or left layout depending on whether the message's userId matches the logged-in
 * user. It measures the clip on a background thread and hands the seconds to voiHandler to size
 * the bubble, and it sets read counts, the unread dot, send status and menus. A bubble click
 * reaches onClick, which reads the cacheVo, aQuery and imageViewVoice fields as last set by
 * getItem, so getItem must run first. The activity passed in is always cast to ChatBaseActivity,
 * whose fields and methods both paths update.
 */
package com.do1.minaim.activity.chat.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.common.util.string.StringUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.Dialog2Horbtn;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.chat.SendOtherActivity;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.MessageType;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InquirerVoiceLayout implements OnClickListener {

	private Activity activity;
	/**
	 * Message, view wrapper and icon from the most recent getItem call; onClick works on these
	 * rather than on the clicked view's own item.
	 */
	private ChatDataVO cacheVo;
	private ImageView imageViewVoice;
	private AQuery aQuery;
	/**
	 * Formats the current time so ChatUtil.moreThanSecond can compare it with vo.createTime in the
	 * send-timeout check.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * constructing this object, and handleMessage runs there. It receives duration seconds in arg1
	 * and the item view in obj.
	 */
	Handler voiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int length = msg.arg1;
			View view = (View) msg.obj;
			View voiceView = view.findViewById(R.id.conLayout);
			TextView tv = (TextView) view.findViewById(R.id.inquirer_voice_text);
			// Bubble width grows with duration: 5 seconds gives (5 + 11) *
			// INIT_VOICE_A_SECOND_WIDTH, 20 or more is capped at INIT_VOICE_MAX_WIDTH, and 0 or 1
			// keep the layout's own minimum.
			if (1 < length && length < 20) {
				voiceView.setMinimumWidth((length + 11) * StaticValueUtil.INIT_VOICE_A_SECOND_WIDTH);
			} else if (length >= 20) {
				voiceView.setMinimumWidth(StaticValueUtil.INIT_VOICE_MAX_WIDTH);
			}
			// Clips shorter than 1000 ms come out as 0 after integer division and are labelled as
			// 1.
			if (length == 0) {
				length = 1;
			}
			tv.setText(length + "\u301e");
		};
	};

	public InquirerVoiceLayout(Activity act) {
		this.activity = act;
	}

	/**
	 * Returns a fully bound item view for vo. type 0 applies the 30-second send timeout, while
	 * other values only start the spinner. type 1 also writes the computed read counts back to the
	 * database.
	 */
	public View getItem(final ChatDataVO vo, final int type) {
		cacheVo = vo;
		boolean isMyself = false;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		if (BaseActivity.uservo.userId != null && BaseActivity.uservo.userId.equals(vo.userId)) {
			view = inflater.inflate(R.layout.chatting_item_msg_voice_right, null);
			isMyself = true;
		} else {
			view = inflater.inflate(R.layout.chatting_item_msg_voice_left, null);
		}
		aQuery = new AQuery(view);

		((ChatBaseActivity) activity).setCvo(vo);

		imageViewVoice = (ImageView) view.findViewById(R.id.inquirer_send_voice);
		if (isMyself) {
			imageViewVoice.setBackgroundResource(R.drawable.chatto_voice_playing);
		} else {
			imageViewVoice.setBackgroundResource(R.drawable.chatto2_voice_playing);
		}

		// The Boolean isMyself tag is later copied to imageViewVoice in onClick.
		aQuery.id(R.id.conLayout).tag(isMyself);
		aQuery.id(R.id.conLayout).clicked(this);
		// The file path rides on this view's tag, and onClick reads it back as the file to play or
		// stop.
		aQuery.id(R.id.inquirer_voicepath).tag(vo.message);
		aQuery.id(R.id.tv_username).text(vo.userName);

		// 获取语音文件的时长
		final View itemView = view;
		// MediaPlayer.prepare reads the file synchronously, so duration probing runs off the
		// calling thread and only posts results back through voiHandler.
		new Thread() {
			public void run() {
				MediaPlayer mp = new MediaPlayer();
				try {
					mp.setDataSource(vo.message);
					mp.prepare();

					// Example: a duration of 2500 ms yields 2 seconds.
					int length = mp.getDuration() / 1000;// 获取音频时长
					voiHandler.obtainMessage(0, length, 0, itemView).sendToTarget();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					// On a player state failure this item's bubble is made unclickable and shows
					// the no-voice icon, on voiHandler's thread since views are not touched here.
					voiHandler.post(new Runnable() {
						public void run() {
							AQuery itemQuery = new AQuery(itemView);
							itemQuery.id(R.id.conLayout).clicked(null);
							itemQuery.id(R.id.inquirer_send_voice).background(R.drawable.novoice);
						}
					});
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Releases the native player on every path, whether or not preparation
					// succeeded.
					if (mp != null)
						mp.release();
				}

			};
		}.start();

		// 绑定cmdid标识
		view.setTag(vo.cmdId);

		// 已读未读人数处理，只有该类型数据才做
		if (BaseActivity.uservo.userId.equals(vo.userId) && "1".equals(vo.other1) && "1".equals(((ChatBaseActivity) activity).isGroupChat)) {
			// Defaults: nobody has read it, and the total is the group's personList size minus
			// one. A stored other2 of "3,10" overrides this to read 3 and total 10.
			int read = 0;
			int total = ((ChatBaseActivity) activity).personList.size() - 1;
			if (!ValidUtil.isNullOrEmpty(vo.other2)) {
				String[] arr = vo.other2.split(",");
				if (arr.length == 2 && ValidUtil.isNumeric(arr[0])) {
					read = Integer.parseInt(arr[0]);
					total = Integer.parseInt(arr[1]);
				}
			}

			// Clamped at zero, so a read count above the total shows 0 unread rather than a
			// negative number.
			int unread = (total - read) > 0 ? (total - read) : 0; // 未读数人数，总人数-已读
			aQuery.id(R.id.tv_read).text(String.format(activity.getString(R.string.chat_read_tip), read, unread));
			aQuery.id(R.id.iv_return).visible();

			// 更新数据库该条消息状态备用，加载历史记录时可直接显示
			if (type == 1) {
				// Stored as "read,total", the same form parsed above, so later history loads show
				// the counts without recomputing.
				Constants.dbManager.updateOther2(read + "," + total, vo.targetId, vo.cmdId);
			}
		}

		// 更新已发送状态
		if (BaseActivity.uservo.userId.equals(vo.userId) && "2".equals(vo.isSendOK) && "1".equals(vo.other1) && !"1".equals(((ChatBaseActivity) activity).isGroupChat)) {
			// The sent marker applies only to your own important messages outside group chats once
			// isSendOK is "2".
			aQuery.id(R.id.tv_status).visible();
		}

		// 接收语音提示未读
		if (!BaseActivity.uservo.userId.equals(vo.userId) && "0".equals(vo.isRead)) {
			// The unread dot only ever shows on received messages whose isRead is "0".
			aQuery.id(R.id.iv_unread).visible();
		} else {
			aQuery.id(R.id.iv_unread).gone();
		}

		// 紧急重要点处理
		if ("1".equals(vo.other1)) {
			aQuery.id(R.id.importantLayout).visible();
			View conv = aQuery.id(R.id.conLayout).getView();
			if (conv != null) {
				// Important messages get a fixed minimum width, applied after the handler may
				// already have set a duration-based one.
				conv.setMinimumWidth(StaticValueUtil.IMP_WIDTH);
			}
		}

		// 语音长按事件
		aQuery.id(R.id.conLayout).longClicked(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Re-reads the row so the menu reflects the current send state rather than the
				// state at bind time.
				final ChatDataVO longvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(((ChatBaseActivity) activity).name);
				CharSequence[] items = { activity.getString(R.string.copy), activity.getString(R.string.delete) };
				if (Constants.HAVE_TASK_MENU) {
					items = new CharSequence[] { activity.getString(R.string.forward), activity.getString(R.string.delete), activity.getString(R.string.trans_task), activity.getString(R.string.favirate) };
				}
				// A failed send replaces the last menu entry, delete or favourite, with resend.
				// For example, copy and delete become copy and resend.
				if ("9".equals(longvo.isSendOK)) {// 显示重新发送语音菜单
					items[items.length - 1] = activity.getString(R.string.msg_resend);
				}

				final CharSequence[] builderItems = items;
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Actions are chosen by comparing the tapped label with resource strings,
						// so the labels must stay distinct from one another.
						if (activity.getString(R.string.copy).equals(builderItems[i].toString())) {
							ChatUtil.copy(vo.message, activity);
						} else if (activity.getString(R.string.forward).equals(builderItems[i].toString())) {
							// 转发
							Intent intent = new Intent(activity, SendOtherActivity.class);
							intent.putExtra("copyMsg", vo.message);
							intent.putExtra("msgtype", vo.messageType);
							intent.putExtra("targetId", vo.targetId);
							activity.startActivity(intent);
						} else if (activity.getString(R.string.delete).equals(builderItems[i].toString())) {
							// Playback is stopped before the row and view are removed, and start
							// is decremented to keep the activity's item count in step.
							if (RecoderVoice.isPlaying()) {
								RecoderVoice.mediaPlayer.stop();
							}
							Constants.dbManager.delChatItem(vo.cmdId);
							((ChatBaseActivity) activity).layout_2.removeView(itemView);
							((ChatBaseActivity) activity).start--;
							// When indexIsExist matches this message's owner, target, content and
							// time, updateContent refreshes the conversation's summary.
							if (Constants.dbManager.indexIsExist(BaseActivity.uservo.userId, vo.targetId, vo.message, vo.createTime)) {
								// 如果是最后一条，则更新列表主页面
								Constants.dbManager.updateContent(BaseActivity.uservo.userId, vo.targetId);
							}
						} else if (activity.getString(R.string.msg_resend).equals(builderItems[i].toString())) {// 重发语音信息
							sendReturn(null, itemView, vo);
						} else if (activity.getString(R.string.favirate).equals(builderItems[i].toString())) {
							// Card messages store their content as actionUrl with actionType "1",
							// while other types get an empty URL and "0".
							Map<String, Object> detailMap = new HashMap<String, Object>();
							detailMap.put("targetName", vo.message);
							detailMap.put("targetPhoto", "");
							detailMap.put("targetTitle", vo.message);
							detailMap.put("targetId", vo.userId);
							detailMap.put("senderType", ((ChatBaseActivity) activity).isGroupChat);
							detailMap.put("targetType", vo.messageType);
							detailMap.put("showType", "0");
							detailMap.put("actionType", MessageType.TYPE_CARD.equals(vo.messageType) ? "1" : "0");
							detailMap.put("actionUrl", MessageType.TYPE_CARD.equals(vo.messageType) ? vo.message : "");
							detailMap.put("author", vo.userName);
							((ChatBaseActivity) activity).createContentFavorite(detailMap);
						}

					}
				};
				builder.setItems(items, listener);
				builder.create().show();
				return true;
			}
		});

		// 已读详细列表
		aQuery.id(R.id.iv_return).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is requested while disconnected; the user only sees a toast.
				if (!Constants.sessionManager.isConnect()) {
					ToastUtil.showLongMsg(activity, activity.getString(R.string.server_connect_fail));
				} else {
					// Skips a new request while the read-list dialog is already showing, so
					// repeated taps don't stack requests.
					if (((ChatBaseActivity) activity).readdialog == null || !((ChatBaseActivity) activity).readdialog.isShowing()) {
						// The item view's tag was set to vo.cmdId during binding, so this reloads
						// the same message to obtain its server msgId.
						ChatDataVO ctvo = Constants.dbManager.findChatByCmdIdOrMsgId(itemView.getTag() + "");
						if (ctvo != null && !AssertUtil.isEmpty(ctvo.msgId)) {
							Map<String, Object> dataMap = new HashMap<String, Object>();
							dataMap.put("msgId", ctvo.msgId);
							dataMap.put("groupId", ((ChatBaseActivity) activity).targetId);
							// Only sends the READER_LIST request; the reply is not handled in this
							// listener.
							Constants.sessionManager.send(ReceiviType.READER_LIST, BaseActivity.getCmdId(), BroadcastType.Chat, dataMap);
						}
					}
				}

			}
		});

		aQuery.id(R.id.inquirer_time_text).text(DateUtil.getDatestr(vo.createTime));
		

		// 头像照片处理
        if(StringUtil.hasText(vo.picPath)){
            // picPath is relative to FILE_SERVER_URL. Without it, the activity derives the avatar
            // URL from the sender's userId.
            ImageViewTool.getAsyncImageBg(Constants.FILE_SERVER_URL + vo.picPath, aQuery.id(R.id.iv_userhead).getImageView(), R.drawable.logo_default, isMyself, 8, false);
        }else{
            ImageViewTool.getAsyncImageBg(((BaseActivity) activity).getUserLogoUrl(vo.userId), aQuery.id(R.id.iv_userhead).getImageView(), R.drawable.logo_default, isMyself, 8, false);
        }

		// 点击头像进入朋友信息界面
		aQuery.id(R.id.iv_userhead).clicked(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cls = FriendsUtil.getInstance().getDetailActivity();
				// Target screen is resolved from an action string supplied by FriendsUtil, not
				// from a class reference.
				Intent intent = new Intent(cls);
				intent.putExtra("userId", vo.userId);
				intent.putExtra("personName", vo.userName);
				activity.startActivity(intent);
			}
		});

		// 复制
		aQuery.id(R.id.copy).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChatUtil.copy(vo.message, activity);
			}
		});

		// 转发
		aQuery.id(R.id.sendOther).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SendOtherActivity.class);
				intent.putExtra("copyMsg", vo.message);
				intent.putExtra("msgtype", vo.messageType);
				intent.putExtra("targetId", vo.targetId);
				activity.startActivity(intent);
			}
		});

		// 删除
		aQuery.id(R.id.delete).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same deletion sequence as the long-press menu's delete entry.
				if (RecoderVoice.isPlaying()) {
					RecoderVoice.mediaPlayer.stop();
				}
				Constants.dbManager.delChatItem(vo.cmdId);
				((ChatBaseActivity) activity).layout_2.removeView(itemView);
				((ChatBaseActivity) activity).start--;
				if (Constants.dbManager.indexIsExist(BaseActivity.uservo.userId, vo.targetId, vo.message, vo.createTime)) {
					// 如果是最后一条，则更新列表主页面
					Constants.dbManager.updateContent(BaseActivity.uservo.userId, vo.targetId);
				}
			}
		});

		// 加载显示
		if ("9".equals(vo.isSendOK)) {// 发送失败的，浅叹号，不再加载
			// Tag 1 marks the indicator as resendable; the loadImage click listener below acts
			// only on that value.
			aQuery.id(R.id.loadImage).background(R.drawable.send_fail);
			aQuery.id(R.id.loadImage).visible();
			aQuery.id(R.id.loadImage).tag(1);
		} else if ("1".equals(vo.isSendOK)) {// 发送的，转菊花
			if (type == 0) {// 实时的，添加计时
				final ImageView image = aQuery.id(R.id.loadImage).getImageView();
				String newTime = sdf.format(new Date());
				// A message still in state "1" more than 30 seconds after createTime is marked
				// failed in the database and shown as failed, with tag 1.
				boolean flag = ChatUtil.moreThanSecond(vo.createTime, newTime, 30);
				if (flag) {
					Constants.dbManager.msgSendFailed(vo.cmdId);
					aQuery.id(R.id.loadImage).background(R.drawable.send_fail);
					aQuery.id(R.id.loadImage).tag(1);
				} else {
					// The cast assumes the layout gives loadImage an AnimationDrawable background;
					// start is skipped if it is already running.
					AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
					if (animationD != null && !animationD.isRunning()) {
						animationD.start();
					}
				}
				aQuery.id(R.id.loadImage).visible();
			} else {
				// Tag 0 keeps taps on an in-progress spinner from offering a resend.
				aQuery.id(R.id.loadImage).tag(0);
				final ImageView image = aQuery.id(R.id.loadImage).getImageView();
				AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
				if (animationD != null && !animationD.isRunning()) {
					animationD.start();
				}
				image.setVisibility(View.VISIBLE);
			}
		}
		aQuery.id(R.id.loadImage).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is compared as a string, so both the Integer 1 set above and a string
				// "1" qualify.
				if ("1".equals(v.getTag() + "")) {
					Log.e("===============语音重发==============");
					final Dialog2Horbtn hor = new Dialog2Horbtn(activity, R.style.dialog, activity.getString(R.string.chat_confirm_resend_voice));
					hor.show();
					hor.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendReturn(hor, itemView, vo);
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

		return view;
	}

	@Override
	public void onClick(View v) {
		// Acts on any tag except one whose string form is "-1".
		if (!("-1").equals(v.getTag() + "")) {
			ChatDataVO cdvo = Constants.dbManager.findChatByCmdIdOrMsgId(cacheVo.cmdId);
			// Fills the shared ChatUtil.listvo with this conversation's unread voices only when it
			// is empty, so an existing queue is not replaced.
			if (ChatUtil.listvo.size() == 0) {
				ChatUtil.listvo = Constants.dbManager.getUnReadVoice(cdvo.targetId, cdvo);
				Log.e("listvo.size:" + ChatUtil.listvo.size());
			}
			// Copies the clicked bubble's tag onto imageViewVoice before it is passed to
			// RecoderVoice.
			imageViewVoice.setTag(v.getTag());
			// Toggles: a tap while anything is playing stops it, otherwise this clip starts.
			if (RecoderVoice.isPlaying()) {
				RecoderVoice.stopMusic(cdvo, aQuery.id(R.id.inquirer_voicepath).getTag().toString(), imageViewVoice);
			} else {
				RecoderVoice.playMusic(cdvo, aQuery.id(R.id.inquirer_voicepath).getTag().toString(), imageViewVoice);
			}

			// 未读提示处理(单聊或者群聊)
			ChatBaseActivity chatBaseActivity = (ChatBaseActivity) activity;
			// Read handling only covers received messages. Important unread ones also send a read
			// receipt and rerun the important and private checks, while the rest only update the
			// database.
			if (!"1".equals(cdvo.isMyself)) {
				if ("1".equals(cdvo.other1) && !"1".equals(cdvo.isRead)) {
					chatBaseActivity.updateDb(cdvo.cmdId);
					chatBaseActivity.sendIsRead(cdvo.cmdId);
					chatBaseActivity.checkHaveImp();
					chatBaseActivity.checkHavePri();
				} else {
					chatBaseActivity.updateDb(cdvo.cmdId);
				}
				aQuery.id(R.id.iv_unread).gone();
			}
		}
	}

	/****
	 * 重新发送
	 */
	public void sendReturn(final Dialog2Horbtn hor, View v, final ChatDataVO vo) {
		// hor is null when called from the long-press menu, which has no confirmation dialog to
		// close.
		if (hor != null && hor.isShowing()) {
			hor.dismiss();
		}
		// Without a connection the failed message and its view are left untouched.
		if (!Constants.sessionManager.isConnectForNotifire()) {
			ToastUtil.showShortMsg(activity, activity.getString(R.string.server_connect_fail));
		} else {
			((ChatBaseActivity) activity).layout_2.removeView(v);
			((ChatBaseActivity) activity).start--;
			File file = new File(vo.message);
			((ChatBaseActivity) activity).voicePath = vo.message;
			// Order matters: the old view is removed first, then the same file is sent again under
			// a new view, and only then is the old row deleted.
			View resendview = ((ChatBaseActivity) activity).sendVoiceChatReturn(vo.message, MessageType.TYPE_VOICE);
			((ChatBaseActivity) activity).sendVoice(file, resendview);
			Constants.dbManager.delChatItem(vo.cmdId);
			((ChatBaseActivity) activity).copyMsg = "";
			((ChatBaseActivity) activity).msgtype = "";
		}
	}

}
