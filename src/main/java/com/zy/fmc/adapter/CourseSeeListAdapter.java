/*
 * Shows one row per lesson map: a lesson label, the weekday of the start, and the start date
 * followed by the start-to-end time span, all formatted by DateUtil from the startDate and endDate
 * values. Data arrives only through notifyDataSetChanged(List); until that call the list is null
 * and the count is 0.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class CourseSeeListAdapter extends BaseAdapter {
	private Context context;
	private List<Map> listmap;

	public CourseSeeListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show on the next refresh.
	 */
	public void notifyDataSetChanged(List<Map> listData) {
		this.listmap = listData;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listmap != null ? listmap.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return listmap != null ? listmap.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	public class ViewHolder {
		TextView title1;
		TextView title2;
		TextView title3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_see_list, null);
			holder = new ViewHolder();
			holder.title1 = (TextView) convertView.findViewById(R.id.title1Id);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2Id);
			holder.title3 = (TextView) convertView.findViewById(R.id.title3Id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = listmap.get(position);
		String businessType = String.valueOf(map.get("businessType"));
		String title1;
		// businessType "1" builds the label from lectureCount, for example 3 gives "第3讲". Any
		// other value uses lessonHour, for example 2 gives "2课时". A missing businessType becomes
		// the string "null" and also takes the lessonHour branch.
		if (!StringUtil.isBlank(businessType) && businessType.equals("1")) {
			String lessonNo = String.valueOf(map.get("lectureCount"));
			title1 = "第" + lessonNo + "讲";

		} else {
			String lessonHour = String.valueOf(map.get("lessonHour"));
			title1 = lessonHour + "课时";
		}
		// startDate and endDate must be stored as Long objects for these casts.
		long startDateL = (Long) map.get("startDate");
		long endDateL = (Long) map.get("endDate");
		String hourTime = DateUtil.one_to_one_getHourTime_From_to(startDateL, endDateL);
		String yearMouthDay = DateUtil.one_to_one_getYearMouthDay(startDateL);
		String week = DateUtil.one_to_one_getWeek(startDateL);
		String title3 = yearMouthDay + "  " + hourTime;
		holder.title1.setText(title1);
		holder.title2.setText(week);
		holder.title3.setText(title3);
		return convertView;
	}

}
