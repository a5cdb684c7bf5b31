/*
 * Binds a list of row maps to list rows, each showing two header texts and a nested list of
 * entries built from the row's "attachments" list. getView recycles each row through a ViewHolder,
 * clears the nested container, then inflates one child view per attachment or adds a grey
 * placeholder text when there are none. Clicks on an entry's name pass that entry's map to the
 * registered listener, while the two extra views shown for finished entries with examType 6 pass
 * the clicked View instead. The listener is read when a click happens, so it can be set before or
 * after the list is shown.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class OperationViewMainMoreItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> list;
	private Context context;
	/**
	 * Keys getView reads for the two header texts; they are not final, and each row map must hold
	 * a non-null value under both because getView calls toString on them.
	 */
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";

	// 作业的回调函数
	private OperationViewMoreCaozuoListener operationViewMoreCaozuoListener;

	/**
	 * Click handlers check this field at click time, so null just makes clicks do nothing.
	 */
	public void setOperationViewMoreCaozuoListener(
			OperationViewMoreCaozuoListener operationViewMoreCaozuoListener) {
		this.operationViewMoreCaozuoListener = operationViewMoreCaozuoListener;
	}

	/**
	 * The given list is kept as is, so later changes made by the caller show up only after
	 * refreshData or deleteData.
	 */
	public OperationViewMainMoreItemAdapter(Context _context,
			List<Map<String, Object>> list) {
		this.context = _context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/**
	 * List.remove(Object) drops only the first element equal to mapItem, and Map equality compares
	 * entries, so an equal copy also matches.
	 */
	public void deleteData(Map mapItem) {
		list.remove(mapItem);
		notifyDataSetChanged();
	}

	public void refreshData() {
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;// 声明一个对象

		// A recycled row already carries its ViewHolder as its tag, so the three findViewById
		// lookups run only for newly inflated rows.
		if (convertView != null) { // 判断convertView是否为空
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();// 为自定义的对象类型实例化
			convertView = mInflater.inflate(
					R.layout.operation_view_mainmore_item, null);
			viewHolder.operation_view_mainmore_item_jiang = (TextView) convertView
					.findViewById(R.id.operation_view_mainmore_item_jiang);
			viewHolder.operation_view_mainmore_item_datetime = (TextView) convertView
					.findViewById(R.id.operation_view_mainmore_item_datetime);

			viewHolder.operation_view_mainmore_item_content_linerlayout = (LinearLayout) convertView
					.findViewById(R.id.operation_view_mainmore_item_content_linerlayout);
			convertView.setTag(viewHolder);
		}
		Map<String, Object> course = list.get(position);

		viewHolder.operation_view_mainmore_item_jiang.setText(course.get(
				ItemKey_row1).toString());
		viewHolder.operation_view_mainmore_item_datetime.setText(course.get(
				ItemKey_row2).toString());

		// Must run before adding entries, because a recycled row still holds the previous row's
		// nested views.
		viewHolder.operation_view_mainmore_item_content_linerlayout
				.removeAllViews();
		// A missing key and an empty list both lead to the same placeholder text.
		if (course.get("attachments") != null) {
			List<Map<String, Object>> orderItemMap = (List<Map<String, Object>>) course
					.get("attachments");
			if (!orderItemMap.isEmpty()) {

				for (Map<String, Object> orderItem : orderItemMap) {
					View viewItem = mInflater.inflate(
							R.layout.operation_item_content_view, null);
					TextView operation_item_content_item_1 = (TextView) viewItem
							.findViewById(R.id.operation_item_content_item_1);

					TextView operation_item_content_item_2 = (TextView) viewItem
							.findViewById(R.id.operation_item_content_item_2);

					TextView operation_item_content_item_3 = (TextView) viewItem
							.findViewById(R.id.operation_item_content_item_3);

					TextView operation_item_content_item_4 = (TextView) viewItem
							.findViewById(R.id.operation_item_content_item_4);

					TextView operation_item_content_item_5 = (TextView) viewItem
							.findViewById(R.id.operation_item_content_item_5);

					TextView operation_item_content_item_6 = (TextView) viewItem
							.findViewById(R.id.operation_item_content_item_6);

					RelativeLayout operation_item_Parent_2 = (RelativeLayout) viewItem
							.findViewById(R.id.operation_item_Parent2);

					// Each entry map must hold a non-null "aName"; every child view is freshly
					// inflated, so no status text carries over from another row.
					operation_item_content_item_1.setText(orderItem.get("aName")
							.toString());
					// A status is written only when topicsDocPrepareInfoId is absent and type is
					// present; otherwise the second label keeps its layout default.
					if (orderItem.get("topicsDocPrepareInfoId") == null) {
						if(orderItem.get("type")!=null){
							// parseBoolean is true only for "true" in any case, so finish "false"
							// or "no" gives red unfinished, while finish null or "TRUE" goes to
							// the finished branch.
							if (orderItem.get("finish")!=null&&!Boolean.parseBoolean(orderItem.get("finish").toString())) {
								operation_item_content_item_2.setText("未完成");
								operation_item_content_item_2.setTextColor(Color
										.parseColor("#f83d3d"));
							} else {

								// examType must be present and an Integer here, or the cast fails.
								int examType = (Integer) orderItem.get("examType");
								// examType 6 swaps the single status label for a second block that
								// shows the score plus "分" and two clickable views tagged with the
								// entry map.
								if (examType == 6) {
									operation_item_content_item_2
											.setVisibility(View.GONE);
									operation_item_Parent_2
											.setVisibility(View.VISIBLE);
									operation_item_content_item_5.setText(orderItem
											.get("score") + "分");
									operation_item_content_item_6.setText("已完成");

									
									operation_item_content_item_3.setTag(orderItem);
									operation_item_content_item_4.setTag(orderItem);
									
									operation_item_content_item_3.setOnClickListener(mOnClickListener);
									operation_item_content_item_4.setOnClickListener(mOnClickListener);

								} else {
									operation_item_content_item_2.setText("已完成");
									operation_item_content_item_2.setTextColor(Color
											.parseColor("#999999"));
								}
							}
						}
		                    
					} 

                    // The tag carries the entry map so the click handler can read it back from the
                    // View.
                    operation_item_content_item_1.setTag(orderItem);
					operation_item_content_item_1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (v.getTag() instanceof Map) {

										if (operationViewMoreCaozuoListener != null) {
											operationViewMoreCaozuoListener
													.onOperationViewMoreCaozuo((Map<String, Object>) v
															.getTag());
										}

									}
								}
							});
					viewHolder.operation_view_mainmore_item_content_linerlayout
							.addView(viewItem);
				}

			} else {
				TextView tv = new TextView(context);
				tv.setText("本讲暂无作业安排");
				tv.setGravity(Gravity.LEFT);
				// 设置字体颜色
				tv.setTextColor(Color.parseColor("#999999"));
				// 设置控件背景色
				tv.setBackgroundColor(Color.parseColor("#ffffff"));
				// 设置字体大小
				tv.setTextSize(16f);
				// setPadding takes pixels, so the placeholder's spacing does not scale with screen
				// density.
				tv.setPadding(16, 20, 36, 20);
				LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(tlp);
				viewHolder.operation_view_mainmore_item_content_linerlayout
						.addView(tv);
			}
		} else {
			TextView tv = new TextView(context);
			tv.setText("本讲暂无作业安排");
			tv.setGravity(Gravity.LEFT);
			// 设置字体颜色
			tv.setTextColor(Color.parseColor("#999999"));
			// 设置控件背景色
			tv.setBackgroundColor(Color.parseColor("#ffffff"));
			// 设置字体大小
			tv.setTextSize(16f);
			tv.setPadding(16, 20, 36, 20);
			LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(tlp);
			viewHolder.operation_view_mainmore_item_content_linerlayout
					.addView(tv);
		}
		return convertView;
	}

	/**
	 * Holds the three views of a row so recycled rows skip the lookups.
	 */
	private class ViewHolder {
		private TextView operation_view_mainmore_item_jiang,
				operation_view_mainmore_item_datetime;
		private LinearLayout operation_view_mainmore_item_content_linerlayout;
	}

	

	/**
	 * One listener is shared by all entries; the receiver tells entries apart by the clicked View,
	 * whose tag is the entry map.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (operationViewMoreCaozuoListener != null) {
				operationViewMoreCaozuoListener.onOperationItemOnClick(v);
			}
		}
	};
	
	// 作业的回调函数
	public interface OperationViewMoreCaozuoListener {
		/**
		 * Receives the map of the entry whose name was clicked.
		 */
		public void onOperationViewMoreCaozuo(Map<String, Object> course);

		/**
		 * Receives one of the two views shown for a finished examType 6 entry.
		 */
		public void onOperationItemOnClick(View v);
	}
}
