/*
 * Shows a fixed list of nine subjects for multiple selection and returns the selected names to the
 * caller. Each row is a map holding the display name, a key and a selected flag stored as the
 * string "true" or "false". Tapping a row flips its checkbox and mirrors the new state into the
 * map. The select-all checkbox rewrites every flag and redraws the list. The finish button joins
 * the selected names and returns them with result code 120.
 */
package com.zy.fmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.WeakSubjectAdapter;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeakSubjectActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private TextView title_text;
	private TextView title_next_textview;
	private ArrayList<Map> listmap = new ArrayList<Map>();
	/**
	 * Parallel to SUBJECT_KEY by index; the loop uses this array's length, so both arrays must
	 * stay the same size.
	 */
	private static final String[] SUBJECT_STRINGS = { "语文", "英语", "数学", "物理", "化学", "生物", "政治", "地理", "历史" };
	private static final String[] SUBJECT_KEY = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private ListView listView;
	private WeakSubjectAdapter weakSubjectAdapter;
	private CheckBox checkBox_all_select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_weak_subject_listview);
		initView();
	}

	private void initView() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		title_image_next.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.weak_subject_title);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		title_next_textview.setText(R.string.weak_subject_finish);

		for (int i = 0; i < SUBJECT_STRINGS.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(WeakSubjectAdapter.ItemKey_row1, SUBJECT_STRINGS[i]);
			map.put(WeakSubjectAdapter.ItemKey_row2, SUBJECT_KEY[i]);
			// Kept as a string because onClick compares it with "true" through toString().
			map.put(WeakSubjectAdapter.ItemKey_row3, "false");
			listmap.add(map);
		}

		listView = (ListView) findViewById(R.id.weak_subject_listview);
		weakSubjectAdapter = new WeakSubjectAdapter(WeakSubjectActivity.this, listmap);
		listView.setAdapter(weakSubjectAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the adapter's view holder; a row without one is left untouched.
				if (view.getTag() != null) {
					WeakSubjectAdapter.WeakSubjectHolden holden = (WeakSubjectAdapter.WeakSubjectHolden) view.getTag();
					CheckBox checkBox = holden.checkBox_isSelect;
					// Toggles the visible checkbox directly and then copies its state to the map,
					// so no adapter refresh is needed for a single row.
					checkBox.toggle();
					if (checkBox.isChecked()) {
						listmap.get(position).put(WeakSubjectAdapter.ItemKey_row3, "true");
					} else {
						listmap.get(position).put(WeakSubjectAdapter.ItemKey_row3, "false");
					}
				}
			}
		});
		
		checkBox_all_select = (CheckBox) findViewById(R.id.checkBox_all_select);
		// Rewrites every row's flag and then notifies the adapter, so rows already on screen
		// rebind to the new state. Single-row taps do not change this checkbox.
		checkBox_all_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (Map map : listmap) {
						map.put(WeakSubjectAdapter.ItemKey_row3, "true");
					}
				}else{
					for (Map map : listmap) {
						map.put(WeakSubjectAdapter.ItemKey_row3, "false");
					}
				}
				weakSubjectAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_image_next) {
			Intent intent = new Intent();
			// Names are joined in list order with a comma after each one. With 语文 and 数学 selected
			// the result is "语文,数学,"; with none selected it is "".
			String weakSubjectString = "";
			for (Map map : listmap) {
				if ("true".equals(map.get(WeakSubjectAdapter.ItemKey_row3).toString())) {
					weakSubjectString+=map.get(WeakSubjectAdapter.ItemKey_row1).toString()+",";
				}
			}
			intent.putExtra("WEAK_SUBJECT", weakSubjectString);
			setResult(120, intent);
			finish();
		}
	}
}
