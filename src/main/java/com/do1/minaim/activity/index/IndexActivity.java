package com.do1.minaim.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.index.adapter.IndexAdapter;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat module's home: the recent conversations (index_cache), pinned ones first; a tap opens
 * the conversation. The rows are IndexAdapter's (pictures, pinned look) with their texts.
 */
public class IndexActivity extends BaseActivity {
	private final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private BaseAdapterWrapper adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new BaseAdapterWrapper(new IndexAdapter(this, list, R.layout.index_list_item),
				new BaseAdapterWrapper.ItemViewHandler() {
					@Override
					public void handleItemView(BaseAdapter a, int position, View itemView, ViewGroup parent) {
						Map<String, Object> map = list.get(position);
						((TextView) itemView.findViewById(R.id.name)).setText(String.valueOf(map.get("name")));
						((TextView) itemView.findViewById(R.id.content)).setText(String.valueOf(map.get("content")));
						((TextView) itemView.findViewById(R.id.date)).setText(DateUtil.getDatestr(String.valueOf(map.get("date"))));
						String unread = String.valueOf(map.get("unread"));
						TextView unreads = (TextView) itemView.findViewById(R.id.unreads);
						unreads.setText(unread);
						unreads.setVisibility(ValidUtil.isNumeric(unread) && !"0".equals(unread) ? View.VISIBLE : View.GONE);
					}
				});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = list.get(position);
				Intent intent = new Intent(IndexActivity.this, chatScreen());
				intent.putExtra("chatId", String.valueOf(map.get("chatId")));
				intent.putExtra("targetId", String.valueOf(map.get("targetId")));
				intent.putExtra("name", String.valueOf(map.get("name")));
				intent.putExtra("isGroupChat", String.valueOf(map.get("isGroup")));
				startActivity(intent);
			}
		});
	}

	/** The screen a conversation opens in. */
	protected Class<?> chatScreen() {
		return Chat2Activity.class;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateList();
	}

	public void updateList() {
		list.clear();
		list.addAll(Constants.dbManager.queryMapCache(uservo.userId, "", new ArrayList<Map<String, Object>>()));
		adapter.notifyDataSetChanged();
	}
}
