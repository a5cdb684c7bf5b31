package cn.com.do1.zxjy.ui.chat;

import com.do1.minaim.activity.contact.addfriends.FriendSearchActivity;
import com.do1.minaim.parent.BaseResponse;

/**
 * The chat hub's friend search: the chat module's search screen, taking its replies
 * (BroadcastType.FriendSearch) as a response object.
 */
public class IMFriendSearchActivity extends FriendSearchActivity implements BaseResponse {
}
