/*
 * Lets the user pick a campus from a list loaded from the server and hands the choice back to the
 * calling screen. onCreate copies the launch extras into request parameters and calls
 * loadInterfaceData. That method posts the request in the background, and its callback parses the
 * JSON reply into listmap. listmap is the same list object the adapter renders and the row-click
 * handler reads, so rows and positions stay aligned. Tapping a row passes that entry's number,
 * name and address to searchBySchoolName, which sets result code 2 and finishes.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.SwitchCampusAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwitchCampusActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Held so the anonymous async callbacks can reach the Activity, since `this` inside them
	 * refers to the callback object.
	 */
	private Activity self = this;
	private SwitchCampusAdapter switchCampusAdapter;
	/**
	 * Shared by reference with the adapter and the row-click handler; changing it changes what the
	 * list shows, and positions index straight into it.
	 */
	private List listmap = new ArrayList();
	private FrameLayout title_image_back;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text;
	private ListView listview;
	private UserConfigManager userConfigManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_campus);
		userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		initView();
		// The launching intent must carry extras: getExtras() returns null otherwise, and the next
		// line would throw.
		Bundle iB = getIntent().getExtras();
		// Forwards the four incoming values under the same key names; a key absent from the extras
		// is passed as null.
		Bundle paramBun = makeBundleParams("schoolAreaName", iB.getString("schoolAreaName"), "schoolAreaNo", iB.getString("schoolAreaNo"), "subjectClassNo", iB.getString("subjectClassNo"), "lessonNo", iB.getString("lessonNo"));
		// Any non-null isDYW extra, even "false", selects type 1 and is re-sent as the literal
		// "true".
		if (iB.getString("isDYW") != null) {
			paramBun.putString("isDYW", "true");
			loadInterfaceData(paramBun, 1);
		} else {
			loadInterfaceData(paramBun, 2);
		}
	}

	private void initView() {
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		// Hidden with INVISIBLE rather than GONE, so the right slot still takes space and the
		// title stays in place.
		title_next_textview_framelayout.setVisibility(View.INVISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("切换校区");
		title_image_back.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.switch_campus_listview);
		// The adapter receives listmap itself, not a copy, which is what lets the async callback
		// refill it in place.
		switchCampusAdapter = new SwitchCampusAdapter(this, listmap);
		listview.setAdapter(switchCampusAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map map = (Map) listmap.get(position);
				// Each row map must hold schoolAreaNo, schoolAreaName and schoolAreaAddr; a
				// missing key makes toString() throw.
				SwitchCampusActivity.this.searchBySchoolName(map.get("schoolAreaNo").toString(), map.get("schoolAreaName").toString(), map.get("schoolAreaAddr").toString());
			}
		});
	}

	/**
	 * Returns the chosen campus through setResult code 2 with the three values as extras, then
	 * closes, so the caller gets them in onActivityResult.
	 */
	public void searchBySchoolName(String schoolAreaNo, String schoolAreaName, String schoolAreaAddr) {

		Intent intent = new Intent();
		intent.putExtra("schoolAreaNo", schoolAreaNo);
		intent.putExtra("schoolAreaName", schoolAreaName);
		intent.putExtra("schoolAreaAddr", schoolAreaAddr);
		this.setResult(2, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_image_back_framelayout) {
			onBackPressed();
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param bundle 请求参数
	 * @param type 1 isDYW 2 非isDYW
	 */
	private void loadInterfaceData(final Bundle bundle, final int type) {

		// A network state of 0 only shows a toast; no request is made and the list stays empty.
		if (NetUtil.getNetworkState(this) == 0) {
			// 没有网络
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			// Hands the base class's progress helper an empty early hook, the request callable and
			// the result callback.
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {

				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new ProgressCallable<String>() {

				@Override
				public String call(IProgressListener pProgressListener) throws Exception {
					String resString = "";
					if (type == 1) {
						resString = HttpUtil.post(getInterfaceUrl(123), bundle);
						L.i(resString);

					} else {
						resString = HttpUtil.post(getInterfaceUrl(123), bundle);
						L.i(resString);
					}
					return resString;

				}
			}, new Callback<String>() {

				@Override
				public void onCallback(String pCallbackValue) {
					// A null reply is ignored. An empty string shows a generic error, and the
					// marker "NETWORK_EXC" shows a network error with the host.
					if (pCallbackValue != null) {
						if ("".equals(pCallbackValue)) {
							// 无数据返回
							ToastUtil.showShort(self, "访问出错!");
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
						}

						else {
							// Old rows are cleared before parsing, so a reload replaces the list
							// instead of appending to it.
							if (!listmap.isEmpty()) {
								listmap.clear();
							}
							try {
								Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
								// The `"" +` concatenation turns a missing value into "null". A
								// missing success therefore parses as false, and a JSON null data
								// is caught by the string check. For example,
								// {"success":true,"data":null} adds nothing.
								if (Boolean.parseBoolean("" + mapStr.get("success")) && mapStr.get("data") != null && !"null".equals("" + mapStr.get("data"))) {
									// Unchecked cast: data must be an array of objects. Any other
									// shape throws ClassCastException, which is caught below as a
									// parse error.
									List<Map> listsData = (List<Map>) mapStr.get("data");
									SwitchCampusActivity.this.listmap.addAll(listsData);
									if (!SwitchCampusActivity.this.listmap.isEmpty()) {
										SwitchCampusActivity.this.switchCampusAdapter.refreshData();
									}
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
}
