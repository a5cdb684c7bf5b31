/*
 * Lists a member's coin exchange history from interface 230, with one group per course period and
 * one child row per exchange. The member id arrives in the launching intent's extras, and initView
 * passes it straight to loadInterfaceData. As on the main exchange screen, the callback clears and
 * refills the paired groupMaps and childItems lists, adds display rows into each server map, binds
 * a new adapter and posts either the data or the empty-state runnable. Group and child taps do
 * nothing beyond the list's default behaviour.
 */
package com.zy.fmc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.GoldExchangeRecordAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldExchangeRecordActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
{
	private FrameLayout title_image_back;
	private TextView title_text;
	private FrameLayout title_image_next;

	private GoldExchangeRecordAdapter goldExchangeRecordAdapter;
	
	private UserConfigManager userConfigManager;

	/**
	 * Entry i holds the exchange rows of group i; the adapter indexes both lists by the same group
	 * position.
	 */
	private List<List<Map<String, Object>>> childItems = new ArrayList<List<Map<String, Object>>>();
	private List<Map<String, Object>> groupMaps = new ArrayList<Map<String, Object>>();
	private Handler handler = new Handler();

	private ExpandableListView expandableListView;

	Runnable runnable_listEmpty = new Runnable()
	{
		@Override
		public void run()
		{
			setHideFooterResult(true);
		}
	};

	Runnable runnable_listData = new Runnable()
	{
		@Override
		public void run()
		{
			setHideFooterResult(false);
		}
	};

	/**
	 * Unlike the main screen there is no banner to hide; true shows the load-fail view with the
	 * record message in place of the list.
	 */
	private void setHideFooterResult(boolean isShowFlag)
	{
		if (isShowFlag)
		{
			this.setLoadFailVisible(true);
			expandableListView.setVisibility(View.GONE);
			setLoadFailTextView(R.string.loadf_goldrecord_title);
		} else
		{
			this.setLoadFailVisible(false);
			expandableListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_gold_exchange_record);
		userConfigManager = ((FrameworkApplication) this.getApplicationContext()).getUserConfigManager();
		initView();
	}

	private void initView()
	{
		initViewLoadFail();
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
		title_image_next = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_image_next.setVisibility(View.INVISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);

		title_text.setText(R.string.goldexchange_record_title);

		title_image_back.setOnClickListener(this);

		expandableListView = (ExpandableListView) findViewById(R.id.goldrecord_expandablelist);
		// getExtras is null when the screen is started without extras, so it must be launched with
		// a bundle holding parentMemberId, as the main exchange screen's record button does.
		Bundle bundle = this.getIntent().getExtras();
		loadInterfaceData(this.makeBundleParams("parentMemberId", bundle.getString("parentMemberId")));
	}

	private void initExpandListViewAdapter()
	{
		goldExchangeRecordAdapter = new GoldExchangeRecordAdapter(this, groupMaps, childItems);
		expandableListView.setAdapter(goldExchangeRecordAdapter);
		if (expandableListView.getCount() > 0)
			expandableListView.expandGroup(0);
		// 设置子列表项单击监听
		expandableListView.setOnChildClickListener(this);
		// 设置组列表项单击监听
		expandableListView.setOnGroupClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.title_image_back_framelayout)
			onBackPressed();
	}

	private void loadInterfaceData(final Bundle bundle)
	{
		if (NetUtil.getNetworkState(this) == 0)
			setLoadFail_404_View(expandableListView, true);
		else
		{
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>()
			{
				@Override
				public void onCallEarliest() throws Exception
				{

				}
			}, new ProgressCallable<String>()
			{
				@Override
				public String call(IProgressListener pProgressListener) throws Exception
				{
					long start = System.currentTimeMillis();
					// Posts the member id to interface 230, logs the body and elapsed
					// milliseconds, and returns the raw body to onCallback.
					String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(230), bundle);
					L.i(resString);
					L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>()
			{
				@Override
				public void onCallback(String pCallbackValue)
				{
					if (pCallbackValue != null)
					{
						// A null result is ignored, while an empty body or the NETWORK_EXC marker
						// shows the failure view.
						if ("".equals(pCallbackValue))
							setLoadFail_404_View(expandableListView, true);
						else if ("NETWORK_EXC".equals(pCallbackValue))
							setLoadFail_404_View(expandableListView, true);
						else
						{
							setLoadFail_404_View(expandableListView, false);
							try
							{
								Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
								boolean successFlag = Boolean.parseBoolean(mapStr.get("success") + "");
								if (!successFlag)
								{
									// 数据加载失败，显示加载失败
									handler.post(runnable_listEmpty);
								} else
								{
									// Clearing before refilling keeps repeated loads from
									// duplicating groups.
									clearExpandListViewData();

									if (mapStr.get("data") != null && !("null".equals(mapStr.get("data").toString())))
									{
										List<Map> datas = (List<Map>) mapStr.get("data");
										String periodName;
										String classCourseName;
										String schoolAreaName;
										for (Map<String, Object> da : datas)
										{
											// Missing group fields become empty strings rather
											// than "null", so periodName P1, classCourseName Math
											// and no schoolAreaName give the title "P1  Math  ".
											periodName = da.get("periodName") == null ? "" : da.get("periodName").toString();
											classCourseName = da.get("classCourseName") == null ? "" : da.get("classCourseName").toString();
											schoolAreaName = da.get("schoolAreaName") == null ? "" : da.get("schoolAreaName").toString();
											Map<String, Object> groupM = new HashMap<String, Object>();
											// The joined text is stored under the studentName key.
											groupM.put("studentName", periodName + "  " + classCourseName + "  " + schoolAreaName);
											addGroupMaps(groupM);

											// Each group's children are the server's
											// studentChangeList maps, extended in place.
											List<Map<String, Object>> courseList = (List<Map<String, Object>>) da.get("studentChangeList");
											for (Map<String, Object> mapData : courseList)
											{
												// Row0 and row4 both carry coinCount as text, and a
												// missing count becomes the text "null".
												mapData.put(GoldExchangeRecordAdapter.ItemKey_row0, mapData.get("coinCount")+"");
												mapData.put(GoldExchangeRecordAdapter.ItemKey_row1, mapData.get("status")+"");
												// Row2 is empty when studentName is absent or its
												// text is "null".
												if(mapData.get("studentName") != null && !"null".equals(mapData.get("studentName").toString()))
													mapData.put(GoldExchangeRecordAdapter.ItemKey_row2, mapData.get("studentName")+"");
												else
													mapData.put(GoldExchangeRecordAdapter.ItemKey_row2, "");
												// A missing exchangeDate falls back to a fixed
												// timestamp; a non-numeric value throws
												// NumberFormatException, which the catch below only
												// prints.
												Long startLong = Long.parseLong(mapData.get("exchangeDate") == null ? "1407121884" : mapData.get("exchangeDate").toString());
												mapData.put(GoldExchangeRecordAdapter.ItemKey_row3, DateUtil.one_to_one_getYearMouthDay(startLong));
												mapData.put(GoldExchangeRecordAdapter.ItemKey_row4, mapData.get("coinCount")+"");
											}
											addChildItems(courseList);
										}
										initExpandListViewAdapter();
									}
									// A success with no data leaves groupMaps empty and shows the
									// failure view.
									if (!groupMaps.isEmpty())
										handler.post(runnable_listData);
									else
										handler.post(runnable_listEmpty);
								}
							} catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 添加一个分组的数据列表
	 * 
	 * @param childItem
	 */
	public void addChildItems(List<Map<String, Object>> childItem)
	{
		childItems.add(childItem);
	}

	public void addGroupMaps(Map<String, Object> groupMap)
	{
		groupMaps.add(groupMap);
	}

	private void clearExpandListViewData()
	{
		if (!groupMaps.isEmpty())
			groupMaps.clear();
		if (!childItems.isEmpty())
			childItems.clear();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		if (v.getTag() != null)
		{
		}
		// Returning false leaves child taps to the list's default handling.
		return false;
	}
}
