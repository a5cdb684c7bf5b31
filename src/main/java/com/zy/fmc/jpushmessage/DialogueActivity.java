/*
 * Shows the parent's stored conversation with one teacher and sends new messages. onCreate reads
 * the teacher id, name and photo url from the intent and the parent's id from preferences. It
 * builds the list and input bar in code, fills the list, and registers a receiver that refills it
 * on each broadcast. While the screen is in front, UserInfoCofig.receiverId holds the teacher id.
 * A message is posted in the background and, on success, written to the local database and shown
 * by reloading the list.
 */
package com.zy.fmc.jpushmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parent's conversation with a teacher: the messages kept on the phone (those the push
 * receiver stored and those the parent sent), newest last, and a line to write a new one, which
 * is sent to the message server and kept.
 */
public class DialogueActivity extends BaseActivity {

	/** Sent by the push receiver when a message of the open conversation came in. */
	private static final String MESSAGE_RECEIVED_ACTION = "com.zy.jiaxiaotong.MESSAGE_RECEIVED_ACTION";

	private String teacherId;
	private String ownId;
	private ListView listView;
	private EditText input;
	private final List<Dialogue> messages = new ArrayList<Dialogue>();
	private DialogueAdapter adapter;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMessages();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teacherId = getIntent().getStringExtra("teacherId");
		String teacherName = getIntent().getStringExtra("teacherName");
		ownId = PreferenceUtils.getPrefString(this, "numberId", "");
		// Written to the static shared state so other code can read the current parent's id; it is
		// set again each time this screen opens.
		UserInfoCofig.userInfo = new UserInfo(ownId);

		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar(teacherName));
		listView = new ListView(this);
		listView.setDivider(null);
		// Height 0 with weight 1 lets the list take all the height between the title and the input
		// bar.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout inputBar = new LinearLayout(this);
		inputBar.setPadding(pad, pad / 2, pad, pad / 2);
		input = new EditText(this);
		inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(input.getText().toString().trim());
			}
		});
		inputBar.addView(send);
		root.addView(inputBar);
		setContentView(root);

		UserInfo teacher = new UserInfo(teacherId);
		teacher.setPricturePath(getIntent().getStringExtra("photoUrl"));
		// The adapter must exist before loadMessages runs and before the receiver is registered,
		// because both refill it.
		adapter = new DialogueAdapter(this, listView, messages, teacher);
		listView.setAdapter(adapter);
		loadMessages();
		registerReceiver(receiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume and cleared on pause, so it names the teacher only while this conversation
		// is in front.
		UserInfoCofig.receiverId = teacherId;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UserInfoCofig.receiverId = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	/** Reads the conversation from the phone and marks it read. */
	private void loadMessages() {
		BaseDBDataHelper db = new BaseDBDataHelper(this, false, true);
		// Each load opens its own helper and closes it, and the conversation just read is then
		// marked read in the database.
		List<Dialogue> stored = db.getDialogueist(teacherId, ownId);
		db.updateDialogue(teacherId, ownId);
		db.close();
		// The adapter's contents are replaced, not appended, and the list jumps to its last row,
		// the newest message.
		adapter.removeAllData();
		adapter.insertData(stored);
		listView.setSelection(adapter.getCount() - 1);
	}

	private void send(final String text) {
		// The click handler trims the text, so empty or space-only input sends nothing.
		if (text.length() == 0) {
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return HttpUtil.post(Config.APP_HOST_2 + Config.API_SEND_MESSAGE, "senderId",
						UserConfigManager.getInstance().getUser_NumberId(), "receiverId", teacherId, "content", text);
			}

			@Override
			protected void onPostExecute(String result) {
				Map<String, Object> map = JsonUtil.toMap(result);
				// A missing or non-true "success" value parses as false and counts as failure, and
				// the server's msg is shown when present. The input keeps its text, so the parent
				// can send again.
				if (!Boolean.parseBoolean(String.valueOf(map.get("success")))) {
					ToastUtil.showShort(DialogueActivity.this, map.get("msg") != null ? map.get("msg").toString() : "发送失败");
					return;
				}
				// Stored without an id or date and marked read; then the input is cleared and the
				// list is reloaded from the database.
				Dialogue dialogue = new Dialogue();
				dialogue.setUserId(UserConfigManager.getInstance().getUser_NumberId());
				dialogue.setOtherId(teacherId);
				dialogue.setMessage(text);
				dialogue.setIsRead(Dialogue.IS_READ);
				BaseDBDataHelper db = new BaseDBDataHelper(DialogueActivity.this, false, true);
				db.insertDialogueRecordTable(dialogue);
				db.close();
				input.setText("");
				loadMessages();
			}
		}.execute();
	}
}
