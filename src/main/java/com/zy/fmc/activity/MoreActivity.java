/*
 * Shows the settings menu and dispatches each row to a screen or action. onCreate loads the user
 * config manager and the title bar, and onResume rebuilds the menu adapter from getData each time
 * the screen returns. A tapped row is routed by the ID text in its view: help and about open
 * HtmlWebViewActivity with a WHAT extra, basic info opens the profile or login page, logout asks
 * for confirmation, and update runs GetVersionThread. That task shows a progress dialog, queries
 * the update endpoint and, if the server reports an update, offers to start UpdateService with the
 * download URL.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zy.fmc.adapter.entity.AppResult;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.jpushmessage.NetHelper;
import com.zy.fmc.service.UpdateService;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.PreferenceUtils;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Menu routes use the WHAT_* string keys declared below, which double as the extra value sent to
 * HtmlWebViewActivity.
 */
public class MoreActivity extends BaseActivity {

	/** 关于 */
	public static final String WHAT_ABOUT = "about";

	/** 帮助 */
	public static final String WHAT_HELP = "help";

	/** 监测更新 */
	public static final String WHAT_UPDATE = "update";
	/** The host of the update check (a setting). */
	public static String UPDATE_HOST = "http://app.example";

	/** 点击项参数名 */
	public static final String WHAT_CLICK_STRING = "WHAT";

	/** 注销 */
	public static final String WHAT_LOGINOUT = "loginout";

	/** 基本资料 */
	public static final String WHAT_BASICPERSION = "basic_persion";
	/** 问卷调查 */
	public static final String WHAT_QUESTIONNAIRE = "questionnaire";

	/** 课程协助服务 */
	public static final String WHAT_COURSEASSISTSERVICE = "COURSEASSIST";

	/** 教辅 */
	public static final String WHAT_TEACHER_SERVICE = "COACH";

	/** 人工服务 */
	public static final String WHAT_GREESERVICE = "GREESERVICE";

	/** 一对一服务 */
	public static final String WHAT_ONETONESERVICE = "ONETONE";

	/**
	 * listview组件
	 */
	ListView listview;
	/**
	 * Resources
	 */
	Resources res;

	/**
	 * Read from the application in onCreate; a null value sends basic-info taps to the login page
	 * and skips clearing on logout.
	 */
	private UserConfigManager userConfigManager;
	/**
	 * 进度条
	 */
	ProgressDialog progressDialog;

	private LinearLayout title_image_back;// 标题栏返回按钮

	private FrameLayout title_next_textview_framelayout;

	private TextView title_text;// 标题栏文本

	/**
	 * Used by dialog and thread code where this refers to the inner class.
	 */
	private Activity self = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_more_layout);
		userConfigManager = ((FrameworkApplication) this.getApplicationContext()).getUserConfigManager();
		res = this.getResources();
		initTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the adapter and click listener are recreated each time the
		// screen comes back.
		initControl();
	}

	/**
	 * 返回上一页面
	 */
	private void onBack() {
		onBackPressed();

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_next_textview_framelayout.setVisibility(View.INVISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		// The title shows a demo or test label when the configured host contains the matching
		// substring, and the localized menu title otherwise.
		if(Config.APP_HOST.contains("demo")){
			title_text.setText("_演示版");
		} else if(Config.APP_HOST.contains("172.20.2")){
			title_text.setText("_测试版");
		} else {
			title_text.setText(getResources().getString(R.string.more));
		}

		title_image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.title_image_back:
					onBack();
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		// Each row binds TITLE to the visible title and ID to a second text view, which is where
		// the click handler reads the route key back.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.more_list_item, new String[] { "TITLE", "ID" }, new int[] {
				R.id.more_item_title, R.id.more_item_id });
		listview = (ListView) findViewById(R.id.activity_more_list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				TextView moreItemTitle = (TextView) v.findViewById(R.id.more_item_title);
				TextView moreItemId = (TextView) v.findViewById(R.id.more_item_id);
				// The route comes from the row's displayed ID text, not from the position or the
				// data list.
				String moreId = moreItemId.getText().toString();
				moreItemTitle.getText().toString();
				redirectActivity(moreId);
			}
		});
	}

	/**
	 * @param moreId
	 */
	private void redirectActivity(String moreId) {
		// Each branch compares the key against one WHAT_* constant; a key that matches no branch
		// does nothing.
		if (WHAT_UPDATE.equals(moreId)) {
			// The update check runs only when the network is available; otherwise a short toast is
			// shown.
			if (NetHelper.networkIsAvailable(getApplicationContext())) {
				new GetVersionThread().execute();
			} else {
				Toast.makeText(getApplicationContext(), R.string.sys_network_error, Toast.LENGTH_SHORT).show();
			}
		} else if (WHAT_ABOUT.equals(moreId)) {
			startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams(WHAT_CLICK_STRING, WHAT_ABOUT));
		} else if (WHAT_LOGINOUT.equals(moreId)) {
			quitHintDialog(self);
		} else if (WHAT_HELP.equals(moreId)) {
			startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams(WHAT_CLICK_STRING, WHAT_HELP));
		} else if (WHAT_BASICPERSION.equals(moreId)) {

			// Without a user config manager the user is sent to log in instead of the profile.
			if (userConfigManager == null) {
				startActivity(new Intent(self, LoginActivity.class));
			} else {
				startActivity_ToClass(BasicPersonMsgActivity.class, null);
			}
		} else if(WHAT_QUESTIONNAIRE.equals(moreId)) {
			startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams(WHAT_CLICK_STRING, WHAT_QUESTIONNAIRE));
		}
	}
	/**
	 * 退出
	 *
	 * @param context
	 *            上下文
	 */
	private void quitHintDialog(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.sys_ask_quit_app).setTitle(R.string.com_dialog_title_quit)
				.setIcon(R.drawable.logo).setPositiveButton(R.string.com_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// 添加友盟杀死程序时的统计
							MobclickAgent.onKillProcess(self);
							// The cleanup runs on a new thread: it finishes shared activities in
							// list order up to and including the first MoreActivity, then clears
							// the list.
							new Thread() {
								public void run() {
									List<Activity> activityList = BaseActivity.appActivities;
									for (int i = 0; i < activityList.size(); i++) {
										if (activityList.get(i) != null) {
											if (activityList.get(i).getClass().getName().contains("MoreActivity")) {
												activityList.get(i).finish();
												System.out.println("----------------------");
												break;
											} else {
												activityList.get(i).finish();
											}
										}
									}
									activityList.clear();

									// Clears stored user config and the saved password before
									// opening the login page.
									if (userConfigManager != null)
										userConfigManager.clearUserConfigManager();
									PreferenceUtils.setPrefString(self, "password", "");
									Intent intent = new Intent(self, LoginActivity.class);
									self.startActivity(intent);
								}
							}.start();
						} catch (Exception e) {
							Log.e("close", "+++++++++++++出错+++++++++");
						}

					}
				}).setNegativeButton(R.string.com_btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 获取菜单列表
	 *
	 * @return List<Map<String, Object>> 列表
	 */
	private List<Map<String, Object>> getData() {
		// texts, id and isShowArray are parallel arrays indexed together, and a false flag drops
		// that row; with all five flags true the menu has five rows in this order.
		String[] texts = { "基本资料", "帮助", "关于我们", "检测更新", "注销" };
		String[] id = { "basic_persion", "help", "about", "update", "loginout" };

		boolean[] isShowArray = { true, true, true, true, true };
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < texts.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("TITLE", texts[i]);
			map.put("ID", id[i]);
			if (isShowArray[i]) {
				items.add(map);
			}
		}
		return items;
	}

	/**
	 * 线程读取升级
	 */
	public class GetVersionThread extends AsyncTask<Void, Void, AppResult> {
		@Override
		protected AppResult doInBackground(Void... params) {
			// The installed version name is substituted into the clientVersion placeholder of the
			// check URL.
			String versionName = AppUtil.getVersionName(MoreActivity.this);
			System.out.println("versionName=" + versionName);
			String url = UPDATE_HOST + "/zywx_mini"
					+ "/front/appMan/checkUpdate?appsName=zyparent&clientVersion={clientVersion}"
					.replace("{clientVersion}", versionName);
			String dataString = "";
			// This object is returned even when the request or parsing throws, so any failure
			// reaches onPostExecute as it stands.
			AppResult result = new AppResult();
			try {
				dataString = NetHelper.GetContentFromUrl(url);
				System.out.println(dataString);
				if (!dataString.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(dataString);
						// success decides which fields are read: version, url and updateContent
						// for an available update, or message otherwise; a missing key throws and
						// leaves the rest unset.
						boolean b = jsonObject.getBoolean("success");
						result.setSuccess(b);
						if (b) {
							// 更新
							result.setVersion(jsonObject.getString("version"));
							result.setDownloadUrl(jsonObject.getString("url"));
							result.setUpdateContent(jsonObject.getString("updateContent"));
						} else {
							result.setMessage(jsonObject.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				Log.e("setting_update", e.toString());
			}
			return result;
		}

		/**
		 * 处理版本检查结果
		 *
		 * @param entity
		 *            版本检查结果
		 */
		@Override
		protected void onPostExecute(final AppResult entity) {
			super.onPostExecute(entity);
			// Closes the dialog created in onPreExecute, which runs before the background work, so
			// the field is set by now.
			progressDialog.dismiss();
			String downeLoadUrl;
			String newVersion;
			String updateRemark;
			if (entity == null) {
				Toast.makeText(MoreActivity.this, R.string.sys_network_error, 1000).show();
			} else {
				downeLoadUrl = entity.getDownloadUrl();
				final String downLoadUrl = downeLoadUrl;
				newVersion = entity.getVersion();
				updateRemark = entity.getUpdateContent();

				// A result not marked success shows the newest-version toast.
				if (!entity.isSuccess()) {
					Toast.makeText(MoreActivity.this, res.getString(R.string.config_update_newest_version), 1000).show();
				} else {
					// Fills the {version} and {updateRemark} placeholders of the dialog text from
					// the result.
					String message = res.getString(R.string.config_update_dialog_new_version).replace("{version}", newVersion).replace("{updateRemark}", updateRemark);
					new AlertDialog.Builder(MoreActivity.this).setTitle(R.string.config_update_dialog_title).setMessage(message).setNegativeButton(R.string.com_btn_cancel, null)
							.setPositiveButton(R.string.com_btn_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(MoreActivity.this, UpdateService.class);
									// The confirm button hands the download URL to UpdateService
									// as apkUrl.
									intent.putExtra("apkUrl", downLoadUrl);
									startService(intent);
								}
							}).show();
				}
			}
		}

		/**
		 * 运行线程之前的事件
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity field that onPostExecute dismisses.
			progressDialog = new ProgressDialog(MoreActivity.this);
			progressDialog.setTitle(R.string.config_update_dialog_title);
			progressDialog.setMessage(res.getString(R.string.config_update_loading_text));
			progressDialog.show();
			progressDialog.setCancelable(true);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning true for the back key consumes it in this listener.
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}
	}

}
