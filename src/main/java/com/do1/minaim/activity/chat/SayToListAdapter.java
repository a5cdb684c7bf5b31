/*
 * Backs a list of group members with check boxes. The constructor builds the check state from the
 * draft: a row starts checked when content contains "@" followed by that member's personName. For
 * example, the draft "hi @A" checks the member whose personName is "A". Matching is by substring,
 * so "@AB" also checks "A". The marks live in a static map keyed by row position.
 */
package com.do1.minaim.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.parent.util.ImageViewTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group members to mention (@): name, head picture (logoUrl + userId + ".jpg") and a check
 * mark; members already mentioned in the draft (content) start checked. The marks are kept by row
 * position in getIsSelected().
 */
public class SayToListAdapter extends BaseAdapter {
	/**
	 * The map is static, so it is shared by every instance and outlives the adapter. Its keys are
	 * positions, so they match rows only while list keeps its order and size.
	 */
	private static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	public List<Map<String, Object>> list;
	private final LayoutInflater inflater;
	private final String logoUrl;

	public SayToListAdapter(Context context, List<Map<String, Object>> list, String logoUrl, String content) {
		this.list = list;
		this.logoUrl = logoUrl;
		this.inflater = LayoutInflater.from(context);
		// Each new adapter starts from a new map, which drops the marks of any earlier one.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, content.contains("@" + list.get(i).get("personName")));
		}
	}

	public static Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused through convertView, so every field, the check mark included, is set
		// again on each call; a position missing from the map shows unchecked.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.say_to_choose_item, parent, false);
		Map<String, Object> map = list.get(position);
		((TextView) view.findViewById(R.id.name)).setText(String.valueOf(map.get("personName")));
		((CheckBox) view.findViewById(R.id.checkBox)).setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		ImageViewTool.getAsyncImageBg(logoUrl + map.get("userId") + ".jpg", (ImageView) view.findViewById(R.id.logo),
				R.drawable.logo_default, true);
		return view;
	}
}
