/*
 * Forwards a message, given by the "copyMsg" and "msgtype" extras, into a conversation the user
 * picks. The list shows cached conversations for the current user, filtered by the search box.
 * Tapping a row builds a DialogSendOther. When appType is "5", a ButtonDialog first asks whether
 * to send with notice or as plain text, and that answer sets needReceipt. The create entry instead
 * clears the shared Wechat.idlist, seeds it through Wechat.addMyself and opens the contact
 * chooser. On its result, a list of size two opens a one-to-one chat directly, while a larger list
 * asks the server to create a group and opens that chat in response. sure either opens
 * Chat2Activity with the forwarding extras or sends the group request.
 */
package com.do1.minaim.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogSendOther;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.contact.Wechat;
import com.do1.minaim.activity.index.LogoUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.MyAdapter;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.MapUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SendOtherActivity extends BaseActivity implements BaseAdapterWrapper.ItemViewHandler {
	private EditText keywordEdit;
	private String keyword = "";
	private ListView listview;
	/**
	 * Rows from dbManager.queryMapCache; positions here match the adapter's rows, the click
	 * listener and sure.
	 */
	private List<Map<String, Object>> chatList = new ArrayList<Map<String, Object>>();
	private BaseAdapterWrapper mAdapter;
	DialogSendOther dialog;
	ButtonDialog logoDialog;
	private String copyMsg;
	/**
	 * Set only in onClick from the chooser button id ("1" or "0"); it stays null when appType is
	 * not "5" but is passed as an extra either way.
	 */
	private String needReceipt;// 是否需要回执
	private String msgtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_other_chat);// 加载自身布局文件
		aq = new AQuery(this);
		copyMsg = getIntent().getStringExtra("copyMsg") != null ? getIntent()
				.getStringExtra("copyMsg") : "";
		msgtype = getIntent().getStringExtra("msgtype") != null ? getIntent()
				.getStringExtra("msgtype") : "";
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",
				getString(R.string.choose), 0, "", null, null);
		initItems();// 执行对该布局的管理逻辑
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 按关键字重新查询会话列表

				// Refilled in place rather than reassigned because MyAdapter was constructed with
				// this list object.
				chatList.clear();
				keyword = aq.id(R.id.keyword).getText().toString();
				chatList.addAll(Constants.dbManager.queryMapCache(
						BaseActivity.uservo.userId, keyword, null));
				if (chatList.size() == 0) {
					aq.id(R.id.noResult).visible();
				} else {
					aq.id(R.id.noResult).gone();
				}
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	public void initItems() {
		ListenerHelper.bindOnCLickListener(this, this, R.id.createLayout);
		// Reassignment is fine here because initList builds the adapter afterwards from this new
		// list.
		chatList = Constants.dbManager.queryMapCache(uservo.userId, keyword,
				null);
		listview = aq.id(R.id.listview).getListView();
		listview.setOnItemClickListener(itemclick);
		keywordEdit = aq.id(R.id.keyword).getEditText();
		keywordEdit.setHint(R.string.search);
		keywordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke queues a full re-query of the cache with the current box text.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		initList();
	}

	public void initList() {
		String[] str = { "name", "date", "content" };
		int[] views = { R.id.name, R.id.date, R.id.content };

		// mAdapter is null only on the first call.
		if (mAdapter == null) {// 创建适配器的类对象。并绑定响应函数
			MyAdapter simpleAdapter = new MyAdapter(this, chatList,
					R.layout.send_other_item, str, views);
			// Passing this as the ItemViewHandler makes handleItemView run for each row, after the
			// plain text binding.
			mAdapter = new BaseAdapterWrapper(simpleAdapter, this);
			listview.setAdapter(mAdapter);// 给list绑定到该适配器
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.createLayout:
			// Resets the shared selection list before choosing, so earlier picks don't leak in.
			Wechat.clear();
			Wechat.addMyself();
			Intent i = new Intent(ActivityNames.ChooseContactActivity);
			i.putExtra("from", "4");
			// onActivityResult checks only resultCode 20, not this request code.
			startActivityForResult(i, 100);
			overridePendingTransition(R.anim.activity_open,
					R.anim.activity_pause);
			break;
		// These are the literal ids given to the ButtonDialog submit buttons; generated resource
		// ids are large values, so they don't collide with 0 or 1. "1" means send with notice and
		// "0" means plain text.
		case 1:// 带通知
		case 0:// 不带通知
			needReceipt = id + "";
			logoDialog.dismiss();
			dialog.show();
			break;
		}
	}

	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {// 添加监听器
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's name and position go to DialogSendOther with isCreate false, matching
			// sure's parameters.
			final String name = chatList.get(position).get("name").toString();
			dialog = new DialogSendOther(SendOtherActivity.this,
					R.style.dialog, name, false, position);
			// With appType "5" the dialog is only built here; it is shown later from onClick once
			// a send type is chosen.
			if ("5".equals(Constants.appType)) {
				showTypeChoose();
			} else {
				dialog.show();
			}

		}
	};

	@Override
	public void handleItemView(BaseAdapter adapter, int position, View itemView,
			ViewGroup parent) {
		String date = DateUtil.getDatestr(""
				+ chatList.get(position).get("date"));
		// Card messages store JSON in content, and its "title" replaces the row text. A parse
		// failure is swallowed, leaving the text MyAdapter bound.
		if (MessageType.TYPE_CARD
				.equals(chatList.get(position).get("messagetype"))) {
			try {
				String title = new JSONObject(chatList.get(position)
						.get("content").toString()).getString("title");
				((TextView) itemView.findViewById(R.id.content))
						.setText(title);
			} catch (Exception e) {
			}
		}
		((TextView) itemView.findViewById(R.id.date)).setText(date);

		ImageView imageViewPersion = (ImageView) itemView
				.findViewById(R.id.logo_persion);
		ImageView imageViewGroup = (ImageView) itemView
				.findViewById(R.id.logo_group);
		ImageView imageViewService = (ImageView) itemView
				.findViewById(R.id.logo_service);
		// isGroup "3" shows the service logo, "1" the group logo and anything else the person
		// logo; exactly one of the three views stays visible.
		if ("3".equals(chatList.get(position).get("isGroup"))) {
			imageViewService.setVisibility(View.VISIBLE);
			imageViewPersion.setVisibility(View.GONE);
			imageViewGroup.setVisibility(View.GONE);

			String tartgetId = chatList.get(position).get("targetId").toString();
			ImageViewTool.getIndexAsyncImageBg(getPublicLogo(tartgetId),
					imageViewService, 0, true, 8, false);
		} else if ("1".equals(chatList.get(position).get("isGroup"))) {// 获取Group
			imageViewService.setVisibility(View.GONE);
			imageViewPersion.setVisibility(View.GONE);
			imageViewGroup.setVisibility(View.VISIBLE);

			String userId = chatList.get(position).get("targetId").toString();
			LogoUtil.indexFillImage(this, userId, imageViewGroup);

		} else {// 获取个人头像
			imageViewService.setVisibility(View.GONE);
			imageViewPersion.setVisibility(View.VISIBLE);
			imageViewGroup.setVisibility(View.GONE);

			String userId = "" + chatList.get(position).get("targetId");
			ImageViewTool.getIndexAsyncImageBg(getUserLogoUrl(userId),
					imageViewPersion, 0, true, 10, false);
		}

	}

	/**
	 * 选择发信类型
	 */
	private void showTypeChoose() {
		// A new dialog is built on each call; the submit buttons route to this activity's onClick
		// with ids 1 and 0.
		logoDialog = new ButtonDialog(this, R.style.dialog);
		logoDialog.show();
		logoDialog.addSubmitButton(1,
				getString(R.string.btn_send_with_notice), this);
		logoDialog
				.addSubmitButton(0, getString(R.string.btn_send_with_txt), this);
		logoDialog.addCancelButton(2, getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						logoDialog.dismiss();
					}
				});
		// Outside touches are disabled, so only a choice or Cancel closes it.
		logoDialog.setCanceledOnTouchOutside(false);
		logoDialog.setPosition(Gravity.BOTTOM);
		logoDialog.setFullWidth();
	}

	/**
	 * isCreate is true for the contact-chooser path, where position is -1 or -100 and is not read;
	 * otherwise position indexes chatList.
	 */
	public void sure(boolean isCreate, int position) {
		if (isCreate) {// 创建群
			// Two entries are treated as a one-to-one chat with the entry at index 1, opened
			// locally without a server call.
			if (Wechat.idlist.size() == 2) {
				String chatId = createChatId("" + Wechat.idlist.get(1).get(
						"userId"));
				String name = "" + Wechat.idlist.get(1).get("personName");

				Intent intent = new Intent(this, Chat2Activity.class);
				// CLEAR_TOP drops any activities above an existing Chat2Activity so the forwarded
				// message lands in a fresh chat screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("chatId", chatId);
				intent.putExtra("copyMsg", copyMsg);
				intent.putExtra("msgtype", msgtype);
				intent.putExtra("needReceipt", needReceipt);
				intent.putExtra("targetId", "" + Wechat.idlist.get(1).get("userId"));
				intent.putExtra("name", name);
				intent.putExtra("isGroupChat", "0");
				startActivity(intent);
				// Cleared only after the chat has been started, since its id and name were read
				// from this list.
				Wechat.clear();
				finish();

			} else {
				// For more members, a group is requested with a default name and the current user
				// as admin; the chat opens later in response.
				String name = getString(R.string.group_not_named);
				final Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("groupName", name);
				dataMap.put("adminId", uservo.userId);
				dataMap.put("remark", "");
				dataMap.put("members", Wechat.getChatIds());
				Constants.sessionManager.send(ReceiviType.CREATE_GROUP,
						BaseActivity.getCmdId(), BroadcastType.Sendother,
						dataMap);
			}

		} else {// 好友
			// An existing conversation copies its chat id, target, name and group flag from the
			// row through the MapUtil keys.
			Intent intent = new Intent(this, Chat2Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("copyMsg", copyMsg);
			intent.putExtra("msgtype", msgtype);
			intent.putExtra("needReceipt", needReceipt);
			intent.putExtra("chatId", "" + chatList.get(position).get(MapUtil.MAP_CHATID));
			intent.putExtra("targetId", ""
					+ chatList.get(position).get(MapUtil.MAP_TARGET_ID));
			intent.putExtra("name", "" + chatList.get(position).get(MapUtil.MAP_NAME));
			intent.putExtra("isGroupChat", ""
					+ chatList.get(position).get(MapUtil.MAP_ISGROUP));
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {// 在父类中被调用，处理创建群后的群参数
		super.response(requestId, result);
		// On success the new group's "groupId" and "groupName" fill the intent; on failure nothing
		// happens and this screen stays open.
		if (ReceiviType.CREATE_GROUP.equals(result.getCmdType())) {// 创建群
			if (result.isSuccess()) {
				Map<String, Object> mapGroup = result.getDataMap();
				String targetId = "" + mapGroup.get("groupId");
				String name = "" + mapGroup.get("groupName");
				Intent intent = new Intent(this, Chat2Activity.class);
				intent.putExtra("chatId", createChatId(""));
				intent.putExtra("copyMsg", copyMsg);
				intent.putExtra("msgtype", msgtype);
				intent.putExtra("targetId", targetId);
				intent.putExtra("needReceipt", needReceipt);
				intent.putExtra("name", name);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("isGroupChat", "1");
				startActivity(intent);
				// Runs before Wechat.clear, which would otherwise leave an empty member list for
				// the logo.
				LogoUtil.initLogo(targetId, Wechat.idlist);
				Wechat.clear();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 20 comes back from the contact chooser. Size two gives the contact's name
		// with position -1; larger lists get the default group name with -100; sizes below two
		// leave dialog as it was.
		if (resultCode == 20) {
			if (Wechat.idlist.size() == 2) {
				String name = "" + Wechat.idlist.get(1).get("personName");
				dialog = new DialogSendOther(SendOtherActivity.this,
						R.style.dialog, name, true, -1);
			} else if (Wechat.idlist.size() > 2) {
				String name = getString(R.string.group_not_named);
				dialog = new DialogSendOther(SendOtherActivity.this,
						R.style.dialog, name, true, -100);
			}

			if ("5".equals(Constants.appType)) {
				showTypeChoose();
			} else {
				dialog.show();
			}
		}
	}

}
