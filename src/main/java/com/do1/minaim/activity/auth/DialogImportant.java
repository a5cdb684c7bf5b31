/*
 * Lists a conversation's messages as "userName: text" rows. Tapping a row removes that message
 * from the caller's list in place, then calls the activity's updateDb and sendIsRead with its
 * cmdId and rechecks its markers. The caller's list and texts stay aligned by index, so one
 * position removes the same message from both. The dialog closes itself once the list is empty.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.ChatBaseActivity;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.Des3;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.db.model.ChatDataVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread important (or, with isPrivate, secure) messages of a conversation; tapping one marks
 * it read here and on the server.
 */
public class DialogImportant extends Dialog {

	/**
	 * Defaults isPrivate to false, so rows show the stored text and a tap runs checkHaveImp.
	 */
	public DialogImportant(ChatBaseActivity activity, int theme, List<ChatDataVO> list, String targetId, String name) {
		this(activity, theme, list, targetId, name, false);
	}

	public DialogImportant(final ChatBaseActivity activity, int theme, final List<ChatDataVO> list, String targetId,
			String name, final boolean isPrivate) {
		super(activity, theme);
		setContentView(R.layout.dialog_important);
		((TextView) findViewById(R.id.title)).setText(name);
		final List<String> texts = new ArrayList<String>();
		for (ChatDataVO vo : list) {
			texts.add(vo.userName + ": " + text(activity, vo, isPrivate));
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, texts);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both lists lose the same position, which keeps them aligned. The ArrayAdapter
				// works on texts itself, so notifyDataSetChanged redraws the list without the row.
				ChatDataVO vo = list.remove(position);
				texts.remove(position);
				adapter.notifyDataSetChanged();
				activity.updateDb(vo.cmdId);
				activity.sendIsRead(vo.cmdId);
				// The flag picks which check runs: checkHavePri for secure messages, checkHaveImp
				// otherwise.
				if (isPrivate) {
					activity.checkHavePri();
				} else {
					activity.checkHaveImp();
				}
				// Closes after the last row is tapped.
				if (list.isEmpty()) {
					dismiss();
				}
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private static String text(ChatBaseActivity activity, ChatDataVO vo, boolean isPrivate) {
		// A null message becomes "" so that startsWith can't throw.
		String message = vo.message == null ? "" : vo.message;
		// Only secure lists decode content. The prefix is stripped first, and if decoding fails
		// the row shows the chat_add_security string.
		if (isPrivate && message.startsWith(ChatUtil.privateKey)) {
			try {
				message = Des3.decode(message.substring(ChatUtil.privateKey.length()));
			} catch (Exception e) {
				message = activity.getString(R.string.chat_add_security);
			}
		}
		// Voice and image rows show a fixed label whatever the message holds; for example, a VOICE
		// message gives chat_add_voice.
		if (MessageType.TYPE_VOICE.equals(vo.messageType)) {
			return activity.getString(R.string.chat_add_voice);
		} else if (MessageType.TYPE_IMAGE.equals(vo.messageType)) {
			return activity.getString(R.string.chat_add_img);
		}
		return message;
	}
}
