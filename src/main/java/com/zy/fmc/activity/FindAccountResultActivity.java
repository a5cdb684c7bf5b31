/*
 * Shows the accounts returned by the recovery request. onCreate reads the raw JSON string from the
 * "ACCOUNT_RESULT" extra and parses it, copying each entry of its "data" array into listmap with
 * the adapter's two row keys filled from "username" and "bindStatus". listmap is the same list
 * handed to FindAccountItemlAdapter, so initData must run before parsing, and refreshData is
 * called once the list is refilled. Tapping a row stores that username as the "account"
 * preference, clears "password", and closes the screen after one second. A failure, missing data
 * or zero rows hides the hint views and sets an empty view.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.FindAccountItemlAdapter;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>找回帐号显示结果</p>
 */
public class FindAccountResultActivity extends BaseActivity implements View.OnClickListener{
	private static final String MOBILE = "mobile";
	private static final String PHONE_CODE_CAPTCHA = "captcha";
	private static final String PASSWORD = "password";
	private LinearLayout title_image_back;
	private FrameLayout title_image_next;
	private TextView title_text;// 标题
	private ListView listview;
	private LinearLayout findaccount_activity_title_msg_linearlayout;
	private TextView findaccount_activity_title_msg_textview;
	private LinearLayout findaccount_tableLayout_tablerow;
	/**
	 * Built in initData over the same listmap instance, so rows added to listmap appear after
	 * refreshData.
	 */
	private FindAccountItemlAdapter findAccountItemlAdapter;
	 
	/** 控件对象 **/
	private Activity self = this;
	/** Message对象 **/
	private Handler handler = new Handler();
 	/** 找回帐号列表**/
	private List listmap = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_findaccount_result);
		this.initView();
		// Must run before loadInterfaceFindPassword_Result, which calls refreshData on the adapter
		// created here.
		this.initData();
		//切换软键盘显示状态
		InputMethodManager m = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		BaseActivity.registActivities.add(this);
		// This is null when the extra is absent; parsing is then skipped, and the list stays empty
		// without the empty view being set.
		String pCallbackValue =  getIntent().getStringExtra("ACCOUNT_RESULT");
		//调用接口回调
		this.loadInterfaceFindPassword_Result(pCallbackValue);
		
	}
	// ////////////initView Start////////
	/**
	 * initView初始化视图
	 */
	private void initView() {
		this.title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		this.title_image_next = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		// Hides the title's next area, so only back is offered on this screen.
		this.title_image_next.setVisibility(View.GONE);
		this.title_text = (TextView) findViewById(R.id.title_text);
		this.title_text.setText(R.string.findaccount_title_result);
		/**监听**/
		this.title_image_back.setOnClickListener(this);
		
		/**账号结果显示**/
		this.findaccount_activity_title_msg_linearlayout = (LinearLayout) findViewById(R.id.findaccount_activity_title_msg_linearlayout);
		this.findaccount_activity_title_msg_textview = (TextView) findViewById(R.id.findaccount_activity_title_msg_textview);
		this.listview = (ListView) findViewById(R.id.findaccount_activity_listView);
		/**绑定监听**/
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listmap directly, in the same order the adapter shows it.
				// ItemKey_row1 holds the username copied in during parsing.
				Map map = (Map) FindAccountResultActivity.this.listmap.get(position);
				String username = map.get(FindAccountItemlAdapter.ItemKey_row1).toString();
				// 保存到首选项
				PreferenceUtils.setPrefString(self, "account", username);
				// 保存密码为空
				PreferenceUtils.setPrefString(self, "password", "");
				ToastUtil.showShort(self, "\u6b63\u5728\u5207\u6362\u8d26\u53f7");
				// 延时关闭页面
				handler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						// Runs 1000 ms after the tap; by then both preferences have already been
						// written.
						finish();
					}
				}, 1000);

			}

		});
		
	}

	// ////////////initView End////////
	
	private void initData()
	{
		findAccountItemlAdapter = new FindAccountItemlAdapter(this, listmap);
		listview.setAdapter(findAccountItemlAdapter);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		}
	}
	/** Message对象执行Runna ble对象 **/
	Runnable runnable_listEmpty = new Runnable() {
		// Posted through handler; it hides both hint views and gives listview the view with id
		// empty, which ListView shows while the adapter has no items.
		@Override
		public void run() {
			//隐藏提示文字
			findaccount_activity_title_msg_textview.setVisibility(View.GONE);
			findaccount_activity_title_msg_linearlayout.setVisibility(View.GONE);
			//设置空列表默认显示
			listview.setEmptyView(self.findViewById(R.id.empty));
		}
	};
	
	private void loadInterfaceFindPassword_Result(String pCallbackValue) {
			if (pCallbackValue != null) {
				// The marker string shows a network toast and leaves the list untouched.
				if ("NETWORK_EXC".equals(pCallbackValue)) {
					ToastUtil.showShort(self, "\u8bbf\u95ee\u7f51\u7edc\u5f02\u5e38" + Config.APP_HOST);
				} else {
					Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
					// 判断是成功还是失败
					if ("false".equals(String.valueOf(map.get("success")))) {
						// 显示空list
						if(listmap.isEmpty()){
							handler.post(runnable_listEmpty);
						}
						return;
					} else {
						// 判断json中Datas是否可用
						if (map.get("data") == null || "null".equals(map.get("data").toString())) {
							// 显示空list
							if(listmap.isEmpty()){
								handler.post(runnable_listEmpty);
							}
							return;
						}
						// "data" is cast to List<Map>, and each element is changed in place. The
						// two row keys are added beside its original fields, and + "" turns a
						// missing field into the text "null".
						List<Map> listsData = (List<Map>) map.get("data");
						// Clearing first keeps a repeated call from duplicating rows.
						if (!listmap.isEmpty()) {
							listmap.clear();
						}
						// 循环json并重新组装
						for (Map mapData : listsData) {
							mapData.put(FindAccountItemlAdapter.ItemKey_row1, mapData.get("username") + "");
							mapData.put(FindAccountItemlAdapter.ItemKey_row2, mapData.get("bindStatus") + "");
							listmap.add(mapData);
						}
						// 刷新数据
						findAccountItemlAdapter.refreshData();
						// 显示空list
						if(listmap.isEmpty()){
							// Reached when the "data" array had no entries, so no rows were added.
							handler.post(runnable_listEmpty);
						}
					}
				}
			}
	 }
}
