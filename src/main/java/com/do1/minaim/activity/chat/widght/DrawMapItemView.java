/*
 * Builds the chat-row view for a shared-location message, whose text is comma-separated with the
 * address in its first field. getItem picks a right or left layout by isMyself, fills in the
 * address, name, time and avatar, and draws the send state: "9" shows a failure icon, and "1"
 * shows a running animation unless the row is judged timed out. Both the long-press menu and a tap
 * on the failure icon can resend through sendReturn. sendReturn sends the same text again and
 * drops the old row from the database and from the activity's layout_2. The activity must be a
 * ChatBaseActivity, since every step casts it.
 */
package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.Dialog2Horbtn;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawMapItemView {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Activity activity;

    public DrawMapItemView(Activity activity) {
        this.activity = activity;
    }

    /**
     * type 0 enables the timeout check for rows still marked as sending; any other value just
     * starts the animation.
     */
    public View getItem(final ChatDataVO vo, int type) {

        // 类型判断
        final View v;
        if ("1".equals(vo.isMyself)) {
            // 如果是自己
            v = View.inflate(activity, R.layout.chatting_item_msg_map_right, null);
        } else {
            v = View.inflate(activity, R.layout.chatting_item_msg_map_left, null);
        }
        AQuery aq = new AQuery(v);
        ((ChatBaseActivity) activity).setCvo(vo);

        // Fields past the first are only counted. The tap check below needs at least three, so a
        // text with two commas gives three parts and passes.
        final String[] mapInfo = vo.message.split(",");
        if (mapInfo.length > 0) {
            aq.id(R.id.tv_addr).text(mapInfo[0]);
        }
        aq.id(R.id.tv_chatcontent).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View vc) {
                // The view tag acts as a busy flag, and "1" blocks taps. With three or more fields
                // it is reset to 0 at once. With fewer, the toast shows and the tag stays 1, so
                // later taps on this row do nothing.
                if (!"1".equals(vc.getTag() + "")) {// 防止重复点击
                    vc.setTag(1);
                    if (mapInfo.length < 3) {
                        ToastUtil.showLongMsg(activity, activity.getString(R.string.tip_location_data_lost));
                    } else {
                        vc.setTag(0);
                    }
                }
            }
        });

        v.setTag(vo.cmdId);

        final View view = v;
        aq.id(R.id.tv_chatcontent).longClicked(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The menu reads the send status from the stored row rather than vo, so a message
                // that failed after the row was drawn still offers resend.
                final ChatDataVO longvo = Constants.dbManager.findChatByCmdIdOrMsgId(vo.cmdId);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(((ChatBaseActivity) activity).name);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is the menu index. Index 1 exists only when the resend entry was
                        // appended below, so case 1 is reachable only for failed messages.
                        switch (which) {
                            case 0:
                                Constants.dbManager.delChatItem(vo.cmdId);
                                ((ChatBaseActivity) activity).layout_2.removeView(view);
                                ((ChatBaseActivity) activity).start--;
                                // If the deleted message matches the stored conversation index
                                // entry for this user and target, that entry's content is
                                // refreshed.
                                if (Constants.dbManager.indexIsExist(BaseActivity.uservo.userId, vo.targetId, vo.message, vo.createTime)) {
                                    Constants.dbManager.updateContent(BaseActivity.uservo.userId, vo.targetId);
                                }
                                break;
                            case 1:
                                sendReturn(null, view, vo);
                                break;
                            default:
                                break;
                        }
                    }
                };

                CharSequence[] items = new CharSequence[] { activity.getString(R.string.delete) };
                // failed messages can also be resent
                if ("9".equals(longvo.isSendOK)) {
                    items = new CharSequence[] { activity.getString(R.string.delete), activity.getString(R.string.msg_resend) };
                }
                builder.setItems(items, listener);
                builder.create().show();
                return true;
            }
        });

        aq.id(R.id.tv_username).text(vo.userName);
        if ("3".equals(((ChatBaseActivity) activity).isGroupChat)) {
            aq.id(R.id.tv_username).gone();
        }
        aq.id(R.id.tv_sendtime).text(DateUtil.getDatestr(vo.createTime));
        ImageViewTool.getAsyncImageBg(((BaseActivity) activity).getUserLogoUrl(vo.userId), aq.id(R.id.iv_userhead).getImageView(), R.drawable.logo_default, true, 8, false);

        aq.id(R.id.iv_userhead).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cls = FriendsUtil.getInstance().getDetailActivity();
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

        if ("9".equals(vo.isSendOK)) {
            aq.id(R.id.loadImage).background(R.drawable.send_fail);
            // Tag 1 on loadImage marks the row as failed; the click listener below opens the
            // resend dialog only for that tag.
            aq.id(R.id.loadImage).tag(1);
            aq.id(R.id.loadImage).visible();
        } else if ("1".equals(vo.isSendOK)) {
            if (type == 0) {
                ImageView image = aq.id(R.id.loadImage).getImageView();
                // The current time is formatted with sdf so it can be passed as text to
                // moreThanSecond alongside createTime.
                String newTime = sdf.format(new Date());
                // still sending after 30 seconds counts as failed
                boolean flag = ChatUtil.moreThanSecond(vo.createTime, newTime, 30);
                if (flag) {
                    // A timed-out row is marked failed in the database and given the same icon and
                    // tag as a "9" row, so it becomes resendable.
                    Constants.dbManager.msgSendFailed(vo.cmdId);
                    aq.id(R.id.loadImage).background(R.drawable.send_fail);
                    aq.id(R.id.loadImage).tag(1);
                } else {
                    AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
                    if (animationD != null && !animationD.isRunning()) {
                        animationD.start();
                    }
                }
                aq.id(R.id.loadImage).visible();
            } else {
                // For a non-zero type, the row is treated as still sending regardless of its age.
                ImageView image = aq.id(R.id.loadImage).getImageView();
                AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
                if (animationD != null && !animationD.isRunning()) {
                    animationD.start();
                }
                image.setVisibility(View.VISIBLE);
            }
        }

        aq.id(R.id.loadImage).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View loadv) {
                if ("1".equals(loadv.getTag() + "")) {
                    Log.e("===============\u5730\u7406\u4f4d\u7f6e\u91cd\u53d1==============");
                    String str = activity.getString(R.string.resend_type_text, activity.getString(R.string.resend_type_location));
                    final Dialog2Horbtn hor = new Dialog2Horbtn(activity, R.style.dialog, str);
                    hor.show();
                    hor.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View diaview) {
                            sendReturn(hor, view, vo);
                        }
                    });
                    hor.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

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
     * hor is null when called from the long-press menu and is the dialog otherwise; if it is
     * showing, it is dismissed first.
     */
    public void sendReturn(Dialog2Horbtn hor, View view, ChatDataVO vo) {
        if (hor != null && hor.isShowing()) {
            hor.dismiss();
        }
        // With no connection, only a toast appears and the old row stays, so it can be retried.
        if (!Constants.sessionManager.isConnectForNotifire()) {
            ToastUtil.showShortMsg(activity, activity.getString(R.string.network_error));
        } else {
            ((ChatBaseActivity) activity).sendChatReturn(MessageType.TYPE_MAP, vo.message, "");

            // After the same message text is handed to sendChatReturn, the old failed row is
            // deleted. The activity's copy buffer and message type are then cleared, its view is
            // removed and its start count drops by one.
            Constants.dbManager.delChatItem(vo.cmdId);
            ((ChatBaseActivity) activity).copyMsg = "";
            ((ChatBaseActivity) activity).msgtype = "";
            ((ChatBaseActivity) activity).layout_2.removeView(view);
            ((ChatBaseActivity) activity).start--;
        }
    }
}
