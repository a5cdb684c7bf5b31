/*
 * Shows, for the logged-in member, each student's courses with total, exchanged and remaining
 * coins in an expandable list fetched from interface 228. initView reads the member id and starts
 * loadInterfaceData, whose callback clears and refills the paired groupMaps and childItems lists
 * and then binds a new adapter over them. Tapping a course opens GoldExchangeAtActivity with that
 * course's ids and coin limits, and the record button opens GoldExchangeRecordActivity with the
 * same member id. The activity is registered on EventBus from onCreate to onDestroy, so a
 * GoldChangeMsgEvent of type 1 triggers a reload.
 */
package com.zy.fmc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.GoldExchangeMainAdapter;
import com.zy.fmc.eventPost.GoldChangeMsgEvent;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldExchangeMainActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
{
	public static final String ISVISIABLE = "ISVISIABLE";
	
	private FrameLayout title_image_back;
	private TextView title_text;
	private FrameLayout title_image_next;

	private GoldExchangeMainAdapter goldExchangeMainAdapter;
	private UserConfigManager userConfigManager;
	private LinearLayout goldexchange_linear;
	private Button goldrecordBtn;
	private String parentMemberId;

	/**
	 * Parallel to groupMaps: entry i holds the course rows of student group i, so both lists must
	 * grow and shrink together for the adapter and onChildClick to index them by the same
	 * groupPosition.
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
	 * True shows the failure state: it hides the header banner and the list and shows the
	 * load-fail view with the exchange message. False hides the load-fail view and shows the list,
	 * leaving the banner as it was.
	 */
	private void setHideFooterResult(boolean isShowFlag)
	{
		if (isShowFlag)
		{
			goldexchange_linear.setVisibility(View.GONE);
			this.setLoadFailVisible(true);
			expandableListView.setVisibility(View.GONE);
			setLoadFailTextView(R.string.loadf_goldexchange_title);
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
		setContentView(R.layout.activity_layout_gold_exchange);
		userConfigManager = ((FrameworkApplication) this.getApplicationContext()).getUserConfigManager();
		// 订阅,必须实现onEventMainThread(MessageEvent event)方法
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView()
	{
		initViewLoadFail();
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
		title_image_next = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		// INVISIBLE rather than GONE keeps the unused right-hand title control's space in the bar.
		title_image_next.setVisibility(View.INVISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);

		title_text.setText(R.string.goldexchange_title);

		title_image_back.setOnClickListener(this);

		goldexchange_linear = (LinearLayout) findViewById(R.id.goldexchange_linear);
		goldexchange_linear.setOnClickListener(this);
		goldrecordBtn = (Button) findViewById(R.id.goldrecordBtn);
		goldrecordBtn.setOnClickListener(this);

		expandableListView = (ExpandableListView) findViewById(R.id.goldexchange_expandablelist);
		// The same member id is reused for event-driven reloads and passed on to the record
		// screen.
		parentMemberId = userConfigManager.getUser_NumberId();
		loadInterfaceData(makeBundleParams("parentMemberId", parentMemberId));
	}

	private void initExpandListViewAdapter()
	{
		goldExchangeMainAdapter = new GoldExchangeMainAdapter(this, groupMaps, childItems);
		expandableListView.setAdapter(goldExchangeMainAdapter);
		// Expands only the first student; with no groups getCount is 0 and nothing is expanded.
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
		else if (v.getId() == R.id.goldexchange_linear)
		{
			goldexchange_linear.setVisibility(View.GONE);
		} else if (v.getId() == R.id.goldrecordBtn)
		{
			this.startActivity_ToClass(GoldExchangeRecordActivity.class, this.makeBundleParams("parentMemberId", parentMemberId));
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread method name; only
	 * message type 1 reloads, and other types or a null event are ignored.
	 */
	public void onEventMainThread(GoldChangeMsgEvent goldChangeMsgEvent)
	{
		if (goldChangeMsgEvent != null)
		{
			if (goldChangeMsgEvent.getMsgType() == 1)
			{
				loadInterfaceData(this.makeBundleParams("parentMemberId", parentMemberId));
			}
		}
	}

	private void loadInterfaceData(final Bundle bundle)
	{
		// With network state 0 no request is sent and the 404-style failure view is shown instead.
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
					// Posts the bundle, which carries only parentMemberId, to interface 228, logs
					// the body and the elapsed milliseconds, and hands the raw body to onCallback.
					String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(228), bundle);
					L.i(resString);
					L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>()
			{
				@Override
				public void onCallback(String pCallbackValue)
				{
					// A null result does nothing, while an empty body or the NETWORK_EXC marker
					// shows the failure view.
					if (pCallbackValue != null)
					{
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
								// The flag is read from the text form of the value, so a missing
								// key gives "null" and counts as false; "true" in any letter case
								// counts as success.
								boolean successFlag = Boolean.parseBoolean(mapStr.get("success") + "");
								if (!successFlag)
								{
									// 数据加载失败，显示加载失败
									handler.post(runnable_listEmpty);
								} else
								{
									// Clearing first keeps an event-driven reload from appending a
									// second copy of every student.
									clearExpandListViewData();

									if (mapStr.get("data") != null && !("null".equals(mapStr.get("data").toString())))
									{
										List<Map<String, Object>> datas = (List<Map<String, Object>>) mapStr.get("data");
										String studentName;
										String studentMemberId;
										for (Map<String, Object> da : datas)
										{
											studentName = da.get("studentName").toString();
											studentMemberId = da.get("studentMemberId").toString();
											Map<String, Object> groupM = new HashMap<String, Object>();
											groupM.put("studentName", studentName);
											groupM.put("studentMemberId", studentMemberId);
											// Each student adds one group here and one child list
											// below, keeping the two lists at equal length.
											addGroupMaps(groupM);

											List<Map<String, Object>> courseList = (List<Map<String, Object>>) da.get("courseList");
											for (Map<String, Object> mapData : courseList)
											{
												// Rows are the server's maps with display keys added
												// in place, so raw fields such as periodNo and
												// remainCoin stay available to onChildClick;
												// courseName Math with periodName Spring gives row0
												// Math--Spring.
												mapData.put(GoldExchangeMainAdapter.ItemKey_row0, mapData.get("courseName") + "--" + mapData.get("periodName"));
												mapData.put(GoldExchangeMainAdapter.ItemKey_row1, "校区:" + mapData.get("schoolAreaName"));
												// This row holds HTML: &nbsp; spacing and an orange
												// font tag around the remaining coins. The adapter
												// is expected to render it as HTML.
												mapData.put(GoldExchangeMainAdapter.ItemKey_row3, "总金币:" + mapData.get("totalCoin") + "&nbsp;&nbsp;&nbsp;已兑换:"
														+ mapData.get("exChangedCoin") + "&nbsp;&nbsp;&nbsp;可兑换:<font color=#E87F22>" + mapData.get("remainCoin") + "</font>");
											}
											addChildItems(courseList);
										}
										// A fresh adapter is built on every successful load, bound
										// to the same two list objects.
										initExpandListViewAdapter();
									}
									// Decided from groupMaps, so a success whose data is absent or
									// an empty list still shows the failure view.
									if (!groupMaps.isEmpty())
										handler.post(runnable_listData);
									else
										handler.post(runnable_listEmpty);
								}
							} catch (Exception ex)
							{
								// Any parse or cast error is only printed; the views keep whatever
								// state was set before the exception.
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
		// Returning false lets the list expand and collapse groups as usual.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// Only taps on child views carrying a tag start the exchange screen.
		if (v.getTag() != null)
		{
			Class<GoldExchangeAtActivity> c = GoldExchangeAtActivity.class;
			Map<String, Object> groupMap = groupMaps.get(groupPosition);
			Map<String, Object> childMap = childItems.get(groupPosition).get(childPosition);
			// Sends studentMemberId from the group, and periodNo, maxChangeStar, remainCoin and
			// courseNo from the tapped course row, all as strings.
			this.startActivity_ToClass(c,
					this.makeBundleParams("studentMemberId", groupMap.get("studentMemberId").toString(), "periodNo", childMap.get("periodNo").toString(), "maxChangeStar", childMap.get("maxChangeStar").toString(), "remainCoin", childMap.get("remainCoin").toString(),
							"courseNo", childMap.get("courseNo").toString()));
		}
		return false;
	}
	
}
