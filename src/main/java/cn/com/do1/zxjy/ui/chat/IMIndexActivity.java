package cn.com.do1.zxjy.ui.chat;

import com.do1.minaim.activity.index.IndexActivity;
import com.do1.minaim.parent.callback.ResultObject;

/**
 * The messages tab of the chat hub: the recent conversations, opened in IMChatActivity. The
 * unread replies (UNREAD) and new messages refresh it.
 */
public class IMIndexActivity extends IndexActivity {
	/** An unread reply came while no list was open: refresh when one opens. */
	public static boolean needUnread = false;
	/** The first message after start stays silent; later ones may ring. */
	public static boolean isRing = false;

	@Override
	protected Class<?> chatScreen() {
		return IMChatActivity.class;
	}

	@Override
	protected void onResume() {
		// Cleared on opening, because the list shown now takes the place of the pending refresh.
		needUnread = false;
		super.onResume();
	}

	@Override
	public void response(int requestId, ResultObject result) {
		// Any reply reloads the whole list; requestId and result are not looked at.
		needUnread = false;
		updateList();
	}
}
