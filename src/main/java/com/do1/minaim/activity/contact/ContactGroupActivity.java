/*
 * Shows the current user's contact groups in a list with an optional search box. getListGroup
 * sends a LIST_GROUP request through the session manager. response copies the returned groups into
 * both datalist (the full set) and indexList (what the list shows), then posts to the handler so
 * initList binds or refreshes the adapter. Rows whose joinStauts is "1" show a reply button that
 * opens DialogReply, and a tap on them only shows a tip. Any other row opens
 * ContactGroupDetailActivity. StaticUtil flags tell other screens that this screen is alive, and
 * tell it when to reload.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogReply;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.activity.index.LogoUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.MyAdapter;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.ViewUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactGroupActivity extends BaseActivity implements
		BaseAdapterWrapper.ItemViewHandler {
	/**
	 * Created on the first initList call; it wraps a MyAdapter and calls back into handleItemView
	 * for each row.
	 */
	private BaseAdapterWrapper mAdapter;
	/**
	 * datalist keeps every group from the last non-empty LIST_GROUP reply; indexList is the list
	 * the adapter was built over. It is only ever refilled with clear/addAll, so the adapter keeps
	 * pointing at it.
	 */
	private List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> indexList = new ArrayList<Map<String, Object>>();
	private ListView listview;
	/**
	 * isSearch and keyword follow the search box; isShowSearch decides in initItems whether the
	 * search bar is shown at all.
	 */
	public boolean isSearch = false;
	public String keyword = "";
	public boolean isShowSearch = false;
	private TextView footView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and resizes the layout when it opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.contact_group);

		// Shows the progress overlay (handler case 2); case 3 hides it when the LIST_GROUP reply
		// arrives in response.
		handler.sendEmptyMessage(2);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",
				getString(R.string.activity_contactgroup_title), 0, "", null,
				null);

		getListGroup();

		initItems();

		// Stays true while this screen exists and is reset in onDestroy.
		StaticUtil.isFromGroup = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before the request so that one flag produces only one reload.
		if (StaticUtil.isNeedRefleshContactGroup) {
			StaticUtil.isNeedRefleshContactGroup = false;
			getListGroup();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StaticUtil.isFromGroup = false;
	}

	public void initItems() {
		if (isShowSearch) {
			aq.id(R.id.searchLayout).visible();
		} else {
			aq.id(R.id.searchLayout).gone();
		}

		listview = aq.id(R.id.listview).getListView();
		listview.setOnItemClickListener(itemclick);

		// Footer that shows the group count; it starts at 0 and initList rewrites it after every
		// bind.
		footView = new TextView(this);
		footView.setTextColor(getResources().getColor(R.color.gray));
		footView.setTextSize(16);
		footView.setGravity(Gravity.CENTER);
		footView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 50));

		listview.addFooterView(footView);
		footView.setText(String.format(getString(R.string.group_chat_count), 0));

		((EditText) findViewById(R.id.keyword))
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (s.length() > 0) {
							aq.id(R.id.clearBtn).visible();
							isSearch = true;
						} else {
							aq.id(R.id.clearBtn).gone();
							isSearch = false;
						}
						// The keyword is trimmed, so typing only spaces gives an empty keyword and
						// the full list.
						keyword = aq.id(R.id.keyword).getText().toString()
								.trim();
						aq.id(R.id.noResult).gone();
						textChanged();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		aq.id(R.id.clearBtn).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which hides the clear button, resets
				// isSearch and reloads the full list.
				aq.id(R.id.keyword).text("");
				keyword = "";
			}
		});
	}

	public void textChanged() {
		// Only an empty keyword rebuilds the list here; a non-empty keyword leaves the shown list
		// as it is.
		if (ValidUtil.isNullOrEmpty(keyword)) {
			searchLocal(null);
		}
	}

	/**
	 * Rebuilds indexList from the optional yunList first, keeping entries whose joinStauts is not
	 * "0" (a missing value becomes "null" and is kept). Then it appends either all of datalist or
	 * the entries whose groupName contains keyword. Example: yunList statuses 0 and 1, with an
	 * empty keyword and 3 groups in datalist, gives 4 rows.
	 */
	public void searchLocal(List<Map<String, Object>> yunList) {
		indexList.clear();
		// 设置云端群组
		if (yunList != null && yunList.size() > 0) {
			for (int i = 0; i < yunList.size(); i++) {
				if (!"0".equals("" + yunList.get(i).get("joinStauts"))) {
					indexList.add(yunList.get(i));
				}
			}
		}

		if (ValidUtil.isNullOrEmpty(keyword)) {
			indexList.addAll(datalist);
			initList();
		} else {
			List<Map<String, Object>> searchlist = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < datalist.size(); i++) {
				// Plain case-sensitive substring match on groupName.
				if (datalist.get(i).get("groupName").toString().contains(keyword)) {
					searchlist.add(datalist.get(i));
				}
			}
			indexList.addAll(searchlist);
			initList();
		}
	}

	public void initList() {
		// The adapter is built once over indexList; later calls only notify it of the changed
		// contents.
		if (mAdapter == null) {

			// UI加载数据
			String[] from = { "groupName" };
			int[] to = { R.id.contact_group_listview_head_name };
			MyAdapter simpleAdapter = new MyAdapter(this, indexList,
					R.layout.contact_group_list_item, from, to);

			mAdapter = new BaseAdapterWrapper(simpleAdapter, this);
			listview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// For example, 3 rows put 3 into the group_chat_count format.
		footView.setText(String.format(getString(R.string.group_chat_count),
				indexList.size()));
	}

	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long id) {
			// The footer sits at position indexList.size(), so a tap on it, or on anything past
			// the data, is ignored.
			if (position >= indexList.size()) {
				return;
			}
			String joinStauts = "" + indexList.get(position).get("joinStauts");
			// A status of "1" only shows a tip to join first; any other status opens the group
			// detail.
			if ("1".equals(joinStauts)) {
				ToastUtil.showShortMsg(ContactGroupActivity.this, getString(R.string.tip_need_join_group_first));
			} else {
				Intent intent = new Intent(ContactGroupActivity.this,
						ContactGroupDetailActivity.class);
				// ContactGroupDetailActivity uses groupName as its title and groupId to load
				// members.
				intent.putExtra("isGroupChat", "1");
				intent.putExtra("groupName",
						"" + indexList.get(position).get("groupName"));
				intent.putExtra("groupId",
						"" + indexList.get(position).get("groupId"));
				startActivity(intent);
			}
		}
	};

	public void getListGroup() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("userId", this.uservo.userId);
		// The reply comes back asynchronously in response as LIST_GROUP.
		Constants.sessionManager.send(ReceiviType.LIST_GROUP,
				BaseActivity.getCmdId(), BroadcastType.Contact, dataMap);
	}

	class ContactGroupAdapter extends BaseAdapter {
		private List<Map<String, Object>> data;

		private Context context;
		private int layout;
		private String[] from;
		private int[] to;

		public ContactGroupAdapter(Context context, String[] from, int[] to,
				int layout, List<Map<String, Object>> data) {
			this.data = data;
			this.context = context;
			this.layout = layout;
			this.from = from;
			this.to = to;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates the layout once per recycled view and keeps the name TextView in a ViewHolder
		 * tag. Either path then sets the text from the first from key.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layout, null);
				viewHolder = new ViewHolder();
				viewHolder.t_name = (TextView) convertView
						.findViewById(R.id.contact_group_listview_head_name);

				viewHolder.t_name.setText(data.get(position).get(from[0])
						.toString());
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				viewHolder.t_name.setText(data.get(position).get(from[0])
						.toString());
			}
			return convertView;
		}

	}

	static class ViewHolder {
		TextView t_name;
	}

	/**
	 * Message codes: 1 binds or refreshes the list, 2 shows the progress overlay, 3 hides it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initList();
				break;
			case 2:
				aq.id(R.id.progressLayout).visible();
				break;
			case 3:
				aq.id(R.id.progressLayout).gone();
				break;
			}
		}
	};

	/**
	 * Runs for every row the wrapper draws. Because rows are recycled, the logo is reset to the
	 * default before LogoUtil fills it, and the reply button is explicitly hidden in the else
	 * branch.
	 */
	@Override
	public void handleItemView(BaseAdapter adapter, int position, View itemView,
			ViewGroup parent) {
		// Despite its name, this holds the group's groupId, which is used for the logo and passed
		// to DialogReply.
		final String userId = indexList.get(position).get("groupId").toString();

		ImageView imageView = (ImageView) itemView.findViewById(R.id.logo);
		imageView.setImageResource(R.drawable.group_logo);
		LogoUtil.indexFillImage(this, userId, imageView);

		String joinStauts = "" + indexList.get(position).get("joinStauts");
		if ("1".equals(joinStauts)) {
			itemView.findViewById(R.id.tv_reply).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.tv_reply).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogReply reply = new DialogReply(
									ContactGroupActivity.this, R.style.dialog,
									userId);
							reply.show();
						}
					});
		} else {
			itemView.findViewById(R.id.tv_reply).setVisibility(View.GONE);
		}
	}

	/**
	 * Sends GROUP_JOIN_APPLY with the group and the typed message; response shows the server's
	 * desc text as a toast.
	 */
	public void replyJoin(String groupId, String msg) {
		ViewUtil.hideKeyboard(this);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("groupId", groupId);
		dataMap.put("applyMsg", msg);
		send(ReceiviType.GROUP_JOIN_APPLY, BaseActivity.getCmdId(),
				BroadcastType.Contact, dataMap);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.LIST_GROUP.equals(result.getCmdType())) {// 通信录群组列表
			handler.sendEmptyMessage(3);
			// Lists are replaced only when the reply has groups, so an empty reply keeps whatever
			// was shown before. The empty-text view appears only if nothing was ever loaded.
			if (result.getListMap() != null && result.getListMap().size() > 0) {
				indexList.clear();
				datalist.clear();
				indexList.addAll(result.getListMap());
				datalist.addAll(result.getListMap());
			}
			if (indexList == null || indexList.size() == 0) {
				aq.find(R.id.nullText).visible();
			} else {
				// The rebind goes through handler case 1, which calls initList.
				handler.sendEmptyMessage(1);
			}
		} else if (ReceiviType.GROUP_JOIN_APPLY.equals(result.getCmdType())) {
			ToastUtil.showShortMsg(this, result.getDesc());
		}
	}
}
