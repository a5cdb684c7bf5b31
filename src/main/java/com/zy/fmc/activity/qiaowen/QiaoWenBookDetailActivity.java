/*
 * Shows one book's details and its chapters. onCreate reads the "UID" extra and loadInterfaceData
 * posts it as "bookId" in a background progress task. The callback parses the JSON reply, fills
 * the header and bBookParam through bookDetialMapInsert, and turns each chapter into a group whose
 * "qrcodeList" becomes its children. groupMaps and childItems are parallel lists indexed by group
 * position. Tapping a child that has a "resourceList" tags each resource with chapter and book
 * fields and opens TwoDirectoryActivity, so a load must finish before clicks can read bBookParam.
 */
package com.zy.fmc.activity.qiaowen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.adapter.BookDetailExpandListAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QiaoWenBookDetailActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Activity alias used as the Context for the network check and for Glide.
	 */
	private Activity self = this;
	private UserConfigManager userConfigManager;
	private ExpandableListView expandableListView;
	/**
	 * Entry i holds the children of groupMaps entry i; both lists are cleared and appended
	 * together so positions stay paired.
	 */
	private List<List<Map<String, Object>>> childItems = new ArrayList<List<Map<String, Object>>>();
	private List<Map<String, Object>> groupMaps = new ArrayList<Map<String, Object>>();
	private BookDetailExpandListAdapter bookDetailExpandListAdapter;
	/**
	 * Filled by bookDetialMapInsert on each successful load and read by onChildClick; publisher
	 * and cover may be stored as null.
	 */
	private Bundle bBookParam = new Bundle(); // 书本数据
	private TextView qw_item_desc, qw_item_press, qw_item_autor, qw_item_name;
	private ImageView qw_item_imgurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBarTintColor(R.color.systemBarTintColor);
		setContentView(R.layout.activity_layout_qw_book_detail);
		userConfigManager = ((FrameworkApplication) this.getApplicationContext()).getUserConfigManager();
		initViewLoadFail(); // 初始化断网
		initQiaowenTitle(R.string.qiaowenbook_title, null);
		sp_framelayout_back.setOnClickListener(this);

		expandableListView = (ExpandableListView) findViewById(R.id.qw_book_detail_el);
		qw_item_desc = (TextView) findViewById(R.id.qw_item_desc);
		qw_item_press = (TextView) findViewById(R.id.qw_item_press);
		qw_item_autor = (TextView) findViewById(R.id.qw_item_autor);
		qw_item_name = (TextView) findViewById(R.id.qw_item_name);
		qw_item_imgurl = (ImageView) findViewById(R.id.qw_item_imgurl);

		// getExtras() returns null when the intent carries no extras, and this line would then
		// throw.
		String Uid = this.getIntent().getExtras().getString("UID");
		loadInterfaceData(makeBundleParams("bookId", Uid));
	}

	/**
	 * A new adapter is built over the current lists after every successful load.
	 */
	private void initExpandListViewAdapter() {
		bookDetailExpandListAdapter = new BookDetailExpandListAdapter(this, groupMaps, childItems);
		expandableListView.setAdapter(bookDetailExpandListAdapter);
		// Expands the first chapter only when the list has rows, so an empty reply never calls
		// expandGroup on a missing group.
		if (expandableListView.getCount() > 0) {
			expandableListView.expandGroup(0);
		}
		// 监听子项单击事件
		expandableListView.setOnChildClickListener(this);
		// 分组单击事件监听
		expandableListView.setOnGroupClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) { // 返回
			onBackPressed();
		}
	}

	// 加载页面数据
	private void loadInterfaceData(final Bundle bundle) {
		// A state of 0 is treated as disconnected; the fail view is shown and no request is sent.
		if (NetUtil.getNetworkState(self) == 0) { // 网络断开了
			setLoadFail_404_View(expandableListView, true);
		} else {
			super.doProgressAsync(QiaoWenBookDetailActivity.this, 1, "温馨提示", "正在处理中...", // start
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() { // async
						@Override
						public String call(IProgressListener pProgressListener) throws Exception {
							// Runs off the UI thread and returns the raw reply string unparsed;
							// the elapsed milliseconds are only logged.
							String URL = getInterfaceUrl(223);
							long start = System.currentTimeMillis();
							String resString = HttpUtil.post(URL, bundle);
							L.i(resString);
							L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
							return resString;
						}
					}, new Callback<String>() { // callback
						@Override
						public void onCallback(String pCallbackValue) {
							// A non-empty reply other than "NETWORK_EXC" is parsed; an empty
							// string and "NETWORK_EXC" both show the fail view; a null reply
							// matches none of the branches and leaves the screen as it was.
							if (pCallbackValue != null && !"".equals(pCallbackValue) && !"NETWORK_EXC".equals(pCallbackValue)) {
								setLoadFail_404_View(expandableListView, false);// 加载失败页面隐藏
								try {
									Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
									// The flag goes through string concatenation, so a missing
									// "success" becomes "null" and counts as failure; only "true"
									// in any letter case counts as success.
									if (!Boolean.parseBoolean("" + (mapStr.get("success")))) { // 失败
										handler.post(runnable_listEmpty);
									} else {
										// Clearing first keeps a repeated load from appending
										// duplicate chapters after the old ones.
										clearExpandListViewData();
										// A null "data", or one whose text is "null", skips list
										// building, so groupMaps stays empty and the empty view is
										// posted below.
										if (mapStr.get("data") != null && !"null".equals(mapStr.get("data").toString())) {
											@SuppressWarnings("rawtypes")
											Map datas = (Map) mapStr.get("data");
											bookDetialMapInsert(datas); // 书本相关
											@SuppressWarnings("rawtypes")
											List<Map> chapters = (List) datas.get("chapters");
											// 组数据初始化
											for (Map<String, Object> da : chapters) {
												// Each chapter map becomes the group entry itself,
												// with its uid and name copied under GROUP_ID and
												// GROUP_NAME; a chapter without "uid" or "name"
												// throws here and is handled by the catch below.
												String _uid = da.get("uid").toString();
												String _name = da.get("name").toString();
												da.put("GROUP_ID", _uid);
												da.put("GROUP_NAME", _name);
												addGroupMaps(da);
												// 子数据初始化
												@SuppressWarnings("unchecked")
												List<Map<String, Object>> courseLists = (List<Map<String, Object>>) da.get("qrcodeList");
												addChildItems(courseLists);
											}
											initExpandListViewAdapter();
										}
										// Which view shows depends only on whether any chapter was
										// added; the runnable is posted to the main-thread
										// handler.
										if (!groupMaps.isEmpty()) {
											handler.post(runnable_listData);
										} else {
											handler.post(runnable_listEmpty);
										}
									}
								} catch (Exception ex) {
									// On a parse or cast failure only the stack trace is printed;
									// neither runnable is posted, so after the fail view was
									// hidden above, no list or empty state is switched on.
									ex.printStackTrace();
								}
							} else if ("".equals(pCallbackValue)) { // 404了
								setLoadFail_404_View(expandableListView, true);
							} else if ("NETWORK_EXC".equals(pCallbackValue)) { // 网络异常
								setLoadFail_404_View(expandableListView, true);
							}
						}
					});
		}
	}

	/**
	 * Stores book fields for later child clicks and fills the header; "uid" and "name" must be
	 * non-null or toString throws before any header text is set.
	 */
	private void bookDetialMapInsert(Map bookMap) {
		// These four strings are copied into every resource map when a child is tapped.
		bBookParam.putString("_bookId", bookMap.get("uid").toString());
		bBookParam.putString("_bookName", bookMap.get("name").toString());
		bBookParam.putString("_bookpublisher", bookMap.get("publisher") != null ? bookMap.get("publisher").toString() : null);
		bBookParam.putString("_bookcover", bookMap.get("cover") != null ? bookMap.get("cover").toString() : null);
		// Only a cover whose text starts with "http" is handed to Glide; any exception it throws
		// is printed and the header text is still filled.
		if (bookMap.get("cover") != null && String.valueOf(bookMap.get("cover")).startsWith("http")) {
			try {
				Glide.with(self).load(bookMap.get("cover").toString()).crossFade(500).into(qw_item_imgurl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Each header field is set only when the key is present, so an absent one keeps whatever
		// text the view already had.
		if (bookMap.get("name") != null) {
			qw_item_name.setText(bookMap.get("name").toString());
		}
		if (bookMap.get("author") != null) {
			qw_item_autor.setText(bookMap.get("author").toString());
		}
		if (bookMap.get("publisher") != null) {
			qw_item_press.setText(bookMap.get("publisher").toString());
		}
		if (bookMap.get("description") != null) {
			qw_item_desc.setText(bookMap.get("description").toString());
		}
	}

	private void addChildItems(List<Map<String, Object>> childItem) {
		childItems.add(childItem);
	}

	private void addGroupMaps(Map<String, Object> groupMap) {
		groupMaps.add(groupMap);
	}

	/**
	 * Both lists are emptied together so group and child positions cannot drift apart.
	 */
	private void clearExpandListViewData() {
		if (!groupMaps.isEmpty()) {
			groupMaps.clear();
		}
		if (!childItems.isEmpty()) {
			childItems.clear();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false lets the list do its default expand and collapse on a group tap.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Map<String, Object> groupMap = groupMaps.get(groupPosition);
		// groupPosition indexes both parallel lists; childPosition indexes that chapter's
		// "qrcodeList".
		Map<String, Object> childMap = childItems.get(groupPosition).get(childPosition);
		// A child without "resourceList" does nothing when tapped.
		if (childMap.get("resourceList") != null) {
			@SuppressWarnings("unchecked")
			List<Map<String, String>> resourceList = (List<Map<String, String>>) childMap.get("resourceList");
			for (Map<String, String> mapResource : resourceList) {
				// Each resource map is changed in place with the chapter's uid, name and
				// "orderFlag" plus the book fields, so the next screen needs no other lookup; the
				// chapter must have "orderFlag" or toString throws.
				mapResource.put("_chaptId", groupMap.get("uid").toString());
				mapResource.put("_chaptName", groupMap.get("name").toString());
				mapResource.put("_chaptFlag", groupMap.get("orderFlag").toString());
				mapResource.put("_bookId", bBookParam.getString("_bookId"));
				mapResource.put("_bookName", bBookParam.getString("_bookName"));
				mapResource.put("_bookpublisher", bBookParam.getString("_bookpublisher"));
				mapResource.put("_bookcover", bBookParam.getString("_bookcover"));
				// For a video with non-empty "thumbnails" only the part before the first "|" is
				// kept, e.g. "a.jpg|b.jpg" becomes "a.jpg"; a second tap splits again and leaves
				// "a.jpg" as it is. Each resource needs "type" and "thumbnails" keys.
				if ("video".equals(mapResource.get("type").toString()) && !"".equals(mapResource.get("thumbnails").toString())) {
					mapResource.put("thumbnails", mapResource.get("thumbnails").toString().split("\\|")[0]);
				}
			}
			Intent in = new Intent();
			in.putExtra("resourceList", (Serializable) resourceList);
			// The key "groudName" has to match the one TwoDirectoryActivity reads.
			in.putExtra("groudName", groupMap.get("name").toString());
			in.setClass(QiaoWenBookDetailActivity.this, TwoDirectoryActivity.class);
			startActivity(in);
		}
		return false;
	}

	/**
	 * true hides the list and shows the fail panel with the no-data message; false shows the list
	 * and hides the panel.
	 */
	private void setHideFooterResult(boolean isShowFlag) {
		if (isShowFlag) {// 无数据显示
			setLoadFailVisible(true);
			expandableListView.setVisibility(View.GONE);
			setLoadFailTextView(R.string.qiaowen_center_error_2);
		} else { // 有数据显示
			setLoadFailVisible(false);
			expandableListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created with the activity, on the main thread, so runnables posted from the task callback
	 * run on the UI looper.
	 */
	private Handler handler = new Handler();
	Runnable runnable_listEmpty = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(true);
		}
	};
	Runnable runnable_listData = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(false);
		}
	};

}
