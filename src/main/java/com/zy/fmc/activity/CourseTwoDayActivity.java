/*
 * Shows a horizontally scrolling one-row grid of day titles and, below it, the course list for the
 * chosen day. Titles come from CourseSubjectUtil.getSourseTwoDayTitle, and per-day lists come from
 * CourseSubjectUtil.listviewforSex_maplist, keyed by a title's row-1 text. The list starts on
 * today's key and is swapped when a title is tapped. A broadcast receiver, registered from onStart
 * to onStop, redraws the list when "BROADCAST_ONE_TWO_REFERSH" arrives.
 */
package com.zy.fmc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.CourseTwoDayAdapter;
import com.zy.fmc.adapter.CourseTwoDayListViewAdapter;
import com.zy.fmc.util.CourseSubjectUtil;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.DialogUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * description: 两级页
 */
public class CourseTwoDayActivity extends BaseActivity {
	private TextView course_two_day_textView_mouth;
	private GridView gridview;
	private CourseTwoDayAdapter adapter;

	private List<Map> horizList = null;

	private HorizontalScrollView activity_courseday_horizontalScrollView;

	private ListView activity_course_two_day_listView;
	private CourseTwoDayListViewAdapter courseTwoDayListViewAdapter;
	private List<Map> listview_forsex = new ArrayList<Map>();

	private Handler handler = new Handler();

	/**
	 * Cell width in pixels, set in onCreate before initView, which sizes the grid from it.
	 */
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_layout_course_two_day);
		// Fits seven cells on screen after 50 px of margin; a 720 px screen gives (720 - 50) / 7 =
		// 95 with integer division.
		width = (DialogUtil.getScreenWidth(this) - 50) / 7;// 计算单元格宽度
		initView();
		// Delayed 50 ms so it runs after onCreate returns. It scrolls by DateUtil.calendar's day
		// of month times one cell plus its 5 px spacing, e.g. day 10 with width 95 gives 1000 px.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity_courseday_horizontalScrollView.smoothScrollTo(
						DateUtil.calendar.get(Calendar.DAY_OF_MONTH)
								* (width + 5), 0);
			}
		}, 50);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		gridview = (GridView) findViewById(R.id.course_two_day_gridView);

		course_two_day_textView_mouth = (TextView) findViewById(R.id.course_two_day_textView_mouth);
		course_two_day_textView_mouth.setText(""
				+ DateUtil.getYearForStr());

		activity_courseday_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.activity_courseday_horizontalScrollView);

		horizList = CourseSubjectUtil.getSourseTwoDayTitle();
		adapter = new CourseTwoDayAdapter(this, horizList);
		gridview.setAdapter(adapter);
		// The grid width is the cell count times width + 10, and numColumns equals the title
		// count, so all days sit in one row wider than the screen for the scroll view to pan
		// across.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				adapter.getCount() * (width + 10),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridview.setLayoutParams(params);
		gridview.setNumColumns(horizList.size());
		gridview.setColumnWidth(width); // 列宽
		gridview.setHorizontalSpacing(5); // 列间距
		gridview.setSelector(R.drawable.menuitemshape);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long arg3) {
				// The tapped title's row-1 text is the key into listviewforSex_maplist, and
				// refershData hands the adapter that day's list.
				Map item = horizList.get(pos);
				listview_forsex = CourseSubjectUtil.listviewforSex_maplist
						.get(item.get(CourseTwoDayAdapter.ItemKey_row1)
								.toString());
				courseTwoDayListViewAdapter.refershData(listview_forsex);
			}
		});

		// Today's key comes from format_m_d, which must match the titles' row-1 text for today's
		// list to be found.
		listview_forsex = CourseSubjectUtil.listviewforSex_maplist
				.get(CourseSubjectUtil.format_m_d.format(new Date()));
		activity_course_two_day_listView = (ListView) findViewById(R.id.activity_course_two_day_listView);
		// The layout's empty view shows when the day's list has no rows.
		activity_course_two_day_listView.setEmptyView(findViewById(R.id.empty));
		courseTwoDayListViewAdapter = new CourseTwoDayListViewAdapter(this,
				listview_forsex);
		activity_course_two_day_listView
				.setAdapter(courseTwoDayListViewAdapter);
	}

	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCAST_ONE_TWO_REFERSH")) {
				courseTwoDayListViewAdapter.notifyDataSetChanged();
			}
		}
	};

	private void registerBroadCast() {
		IntentFilter intentFilter = new IntentFilter(
				"BROADCAST_ONE_TWO_REFERSH");
		registerReceiver(myBroadcastReceiver, intentFilter);
	}

	private void unRegisterBroadCast() {
		unregisterReceiver(myBroadcastReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unRegisterBroadCast in onStop so each registration is matched; unregistering
		// a receiver that is not registered throws.
		registerBroadCast();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegisterBroadCast();
	}
}
