/*
 * Shows a list of announcements fetched from the server and opens a detail page for the tapped
 * one. onCreate wires the title bar, the list, the adapter and a footer view, then
 * loadInterfaceData checks connectivity. It hands the base class's doAsync a call that posts to
 * interface 110 and a callback that parses the reply. The callback fills listmaps, the same list
 * the adapter was built with, and then asks the adapter to refresh, or posts a runnable that
 * attaches the empty view. The footer is shown while a request is pending and hidden when its
 * callback runs.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.MessageListViewAdapter;
import com.zy.fmc.adapter.entity.News;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用消息
 */
public class MessageAppActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	/**
	 * Backing list handed to the adapter by reference, so the callback only has to fill it and
	 * call refreshData.
	 */
	private List<News> listmaps = new ArrayList<News>();
	private MessageListViewAdapter messageListViewAdapter;
	/**
	 * Footer row used as a loading indicator: made visible before a request and invisible when its
	 * callback runs.
	 */
	private View moreView = null;

	private LinearLayout title_image_back;// 标题栏返回按钮

	private FrameLayout title_image_next;

	private TextView title_text;// 标题栏文本

	@SuppressWarnings("unused")
	private TextView textView2;

	/**
	 * Lets the anonymous callbacks reach the activity, where this would mean the inner object.
	 */
	private Activity self = this;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_message_listview);
		initView();
		loadInterfaceData();// 加载接口数据
	}

	/**
	 * 初始化控件信息
	 */
	private void initView() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_image_next.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("公告");
		listView = (ListView) findViewById(R.id.activity_message_listview);
		messageListViewAdapter = new MessageListViewAdapter(listmaps, this);
		listView.setAdapter(messageListViewAdapter);
		moreView = getLayoutInflater().inflate(
				R.layout.frame_common_moredata, null);
		listView.addFooterView(moreView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps on the footer, which sits one row after the data: with 3 news items
				// the footer is at position 3, which fails this size check.
				if (position >= listmaps.size()) {
					return;
				}
				News map = listmaps.get(position);
				Intent intent = new Intent(MessageAppActivity.this,
						NewDetailTwoActivity.class);
				// The detail URL is the base returned for interface 112 with the item's id
				// appended.
				intent.putExtra("url", getInterfaceUrl(112)
						+ map.getId());
				startActivity(intent);
			}

		});
		title_image_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_image_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载接口数据
	 */
	private void loadInterfaceData() {
		// A state of 0 means no connection; only a toast is shown and no request is made.
		if (NetUtil.getNetworkState(this) == 0) {// 网络没连接
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			if (moreView.getVisibility() == View.INVISIBLE) {
				moreView.setVisibility(View.VISIBLE);
			}

			if (!listmaps.isEmpty()) {
				listmaps.clear();
			}
			super.doAsync(this, new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {

				}
			}, new Callable<String>() {
				@Override
				public String call() throws Exception {
					long start = System.currentTimeMillis();
					Bundle bundle = new Bundle();
					String content = HttpUtil.post(
							BaseActivity.getInterfaceUrl(110),
							bundle);
					L.i(content);
					L.i("访问接口消耗的时间=="
							+ (System.currentTimeMillis() - start));
					return content;
				}
			}, new Callback<String>() {
				public void onCallback(String pCallbackValue) {
					// Hidden whatever the outcome, including a null result, which otherwise does
					// nothing.
					moreView.setVisibility(View.INVISIBLE);
					if (pCallbackValue != null) {
						// An empty string and the NETWORK_EXC marker are treated as failures and
						// never parsed.
						if ("".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问出错!");
						} else if ("NETWORK_EXC".equals(pCallbackValue)) { // 网络异常
							ToastUtil.showShort(self, "访问网络异常"
									+ Config.APP_HOST);
						} else {
							try {
								Map<String, Object> mapStr = JsonUtil
										.toMap(pCallbackValue);
								// A missing success key makes toString throw, which lands in the
								// catch below and shows the parse error toast.
								boolean success = Boolean
										.parseBoolean(mapStr.get("success")
												.toString());
								if (success) {
									if (!listmaps.isEmpty()) {
										listmaps.clear();
									}
									// If data or its content list is absent, neither a refresh nor
									// the empty view is triggered.
									if (mapStr.get("data") != null
											&& ((Map<String, Object>) mapStr
													.get("data")).get("content") != null) {
										@SuppressWarnings("unchecked")
										List<Map<String, Object>> listsData = (List<Map<String, Object>>) ((Map<String, Object>) mapStr
												.get("data")).get("content");
										for (Map<String, Object> mapData : listsData) {
											News news = new News();
											// title, summary, createDate and id are required; a
											// missing one throws and aborts the whole list, while
											// a missing picUrl becomes an empty string.
											news.setTitle(mapData.get("title")
													.toString());
											news.setSource(mapData.get(
													"summary").toString());
											// createDate arrives as a numeric string, is parsed to
											// a long and formatted by DateUtil.
											news.setDate(DateUtil
													.getYearMouthDayHHMMSS(Long
															.parseLong(mapData
																	.get("createDate")
																	.toString())));
											news.setUrl(mapData.get("picUrl") == null ? ""
													: mapData.get("picUrl")
															.toString());
											news.setId(mapData.get("id")
													.toString());
											listmaps.add(news);
										}
										if (!listmaps.isEmpty()) {
											messageListViewAdapter
													.refreshData();
										} else {
											handler.post(runnable_listEmpty);
										}

									}
								} else {
									handler.post(runnable_listEmpty);
								}

							} catch (Exception e) {
								ToastUtil.showShort(self, "解析数据异常");
							}
						}

					}

				}
			});
		}
	}

	Runnable runnable_listEmpty = new Runnable() {

		@Override
		public void run() {
			// Attaches the layout's empty view to the list; it is posted through handler so it
			// runs from the handler's message queue.
			listView.setEmptyView(self.findViewById(R.id.empty));

		}
	};

}
