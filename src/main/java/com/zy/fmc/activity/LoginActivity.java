/*
 * Drives the login screen: it fills the account and password fields from saved preferences, checks
 * the entered fields when the login button is pressed, then posts them on a background task and
 * parses the JSON reply. On success it clears the two children maps of the shared
 * UserConfigManager, stores the user map and the member id, saves the credentials and opens the
 * main screen. Before each request a watchdog thread is started; if it is not stopped within 30
 * seconds, it sends a timeout message to the main-thread handler, which dismisses the progress
 * dialog and shows a retry hint. The register, find-account and find-password links each start
 * another activity.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * 登录使用
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Lets the anonymous AsyncTask pass this activity to the toasts.
	 */
	private Activity self = this;
	/**
	 * Message codes handled by mHandler, which shows or hides progressDialog for these two.
	 */
	private static final int DIALOG_SHOWING = 1;
	private static final int DIALOG_DISMESS = 2;
	/**进入页面标识**/
	public static final String LOGIN_ACTION = "com.zy.fmc.action.LOGIN";
	/**
	 * The what code of the timeout message that the watchdog thread sends.
	 */
	private static final int LOGIN_OUT_TIME = 0;

	private FrameLayout title_image_back_framelayout;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text; 
	private TextView title_next_textview; 
	private TextView login_activity_apply_account;
	private TextView login_activity_apply_password;
	private ClearEditText login_username;
	private ClearEditText login_password;
	private Button login;

	/**
	 * Copied from the fields on each login attempt so that connectionStatusChanged saves the exact
	 * values that succeeded.
	 */
	private String mAccount;//用户名
	private String mPassword;//密码
	/**
	 * Created on the first login and reused, shown again on later attempts.
	 */
	private ProgressDialog  progressDialog;

	/**超时/异常处理*/
	private ConnectionOutTimeProcess mLoginOutTimeProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before the prefill below because it binds login_username and
		// login_password.
		setContentView(R.layout.activity_layout_login);
		initView();

		//获取保存的用户名、密码并显示在界面上
		String account=PreferenceUtils.getPrefString(this,"account","");
		String pwd=PreferenceUtils.getPrefString(this,"password","");
		if(!TextUtils.isEmpty(account)){
			login_username.setText(account);
		}
		if(!TextUtils.isEmpty(pwd)){
			login_password.setText(pwd);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A state of 0 only shows the network error toast; the screen stays usable.
		int network=NetUtil.getNetworkState(this);
		/**网络异常信息提示**/
		if(network==0){
			ToastUtil.showLong(this,getString(R.string.sys_network_error));
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing running ends the watchdog loop so it sends no more timeout messages after the
		// activity is destroyed.
		if (mLoginOutTimeProcess != null) {
			mLoginOutTimeProcess.stop();
			mLoginOutTimeProcess = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning from another screen the account is refreshed, but the password field is
		// cleared only when no password is stored; otherwise its current text is kept.
		String account=PreferenceUtils.getPrefString(this,"account","");
		String pwd=PreferenceUtils.getPrefString(this,"password","");
		if(!TextUtils.isEmpty(account)){
			login_username.setText(account);
		}
		if(TextUtils.isEmpty(pwd)){
			login_password.setText("");
		}
	}

	/**
	 *  绑定试图
	 */
	private void initView(){
		title_text = (TextView)findViewById(R.id.title_text);
		title_image_back_framelayout = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_next_textview = (TextView)findViewById(R.id.title_next_textview);
		title_next_textview.setText("注册");

		login_activity_apply_account = (TextView)findViewById(R.id.login_activity_apply_account);
		login_activity_apply_password = (TextView)findViewById(R.id.login_activity_apply_password);

		login = (Button)findViewById(R.id.login);
		login_username = (ClearEditText)findViewById(R.id.login_username_2);
		login_password = (ClearEditText)findViewById(R.id.login_password_2);

		login_activity_apply_account.setOnClickListener(this);
		login_activity_apply_password.setOnClickListener(this);
		login.setOnClickListener(this);
		title_next_textview_framelayout.setOnClickListener(this);


		title_image_back_framelayout.setVisibility(View.GONE);
		title_text.setText(R.string.title_login_text);
		// One watchdog per activity instance, but each start() call spawns a new thread.
		mLoginOutTimeProcess = new ConnectionOutTimeProcess();
	}

	/**
	 *  点击事件
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.login){//登录				
			int network=NetUtil.getNetworkState(this);
			if(network==0){
				ToastUtil.showLong(this, this.getString(R.string.sys_network_error));
			}else{
				userLogin();
			}
		}else if(v.getId() == R.id.title_next_textview_framelayout){//跳转  注册页面
			Intent intent=new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}else if(v.getId()== R.id.login_activity_apply_account){//跳转    找回账号
			Intent intent=new Intent(this, FindAccountActivity.class);
			startActivity(intent);
		}else if(v.getId()== R.id.login_activity_apply_password){//跳转 找回密码
			Intent intent=new Intent(this, FindPasswordUserActivity.class);
			startActivity(intent);
		}
	}

	/**
	 *  登录
	 */
	private void userLogin(){
		mAccount = login_username.getText().toString();
		mPassword = login_password.getText().toString();
		if (TextUtils.isEmpty(mAccount)) {
			ToastUtil.showShort(this, R.string.login_isnot_null);
			return;
		}else if (TextUtils.isEmpty(mPassword)) {
			ToastUtil.showShort(this,  R.string.password_isnot_null);
			return;
		}

		// The running check avoids a second watchdog while one is counting; once
		// connectionStatusChanged has set the field to null, no watchdog starts.
		if (mLoginOutTimeProcess != null && !mLoginOutTimeProcess.running) {
			mLoginOutTimeProcess.start();
		}
		Login(mAccount,mPassword);
	}

	/**
	 * 登录连接状态信息反馈
	 * @param connectedState
	 * @param reason
	 */
	public void connectionStatusChanged(int connectedState, String reason) {
		// Every status stops and drops the watchdog; only state 0 saves the credentials and opens
		// MainActivity, and finish() removes this screen from the back stack.
		if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
			mLoginOutTimeProcess.stop();
			mLoginOutTimeProcess = null;
		}
		switch (connectedState) {
		case 0:
			/**登录成功后保存用户名、密码用作下次验证使用*/
			PreferenceUtils.setPrefString(this, "account", mAccount);
			PreferenceUtils.setPrefString(this, "password", mPassword);

			startActivity_ToClass(MainActivity.class, null);
			finish();

			break;
		default:
			break;
		}
	}

	// 登陆  处理
	public void Login(final String _account, final String _password){
		if (progressDialog == null) {
			// The last argument makes the dialog cancelable with back; the request keeps running
			// after it is cancelled.
			progressDialog = ProgressDialog.show(this, null, "正在登录...", true, true);
		}
		if(progressDialog!=null&&!progressDialog.isShowing()){
			progressDialog.show();
		}
		AsyncTask< Void ,  Void ,  String > task = new AsyncTask< Void ,  Void ,  String >() {
			protected void onPreExecute() { 
				//执行在UI主线程中  
				super.onPreExecute();
			}

			// Runs off the main thread, sending username, password and mt "1" to interface 108 and
			// returning the raw body for onPostExecute to examine on the main thread.
			protected String doInBackground(Void... params) {
				Bundle bundle=new Bundle();
				String resString="";
				bundle.putSerializable("username", _account);
				bundle.putSerializable("password", _password);
				bundle.putSerializable("mt", "1");
				resString=HttpUtil.userLoginPost(getInterfaceUrl(108),bundle);
				L.i("==="+resString);


				return resString;
			}

			protected void onPostExecute(String resString) { 

				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();//取消提示对话框
				}

				// The empty string and the "NETWORK_EXC" marker are the two non-JSON outcomes,
				// checked before any parsing.
				if("".equals(resString)){
					ToastUtil.showShort(self,"登录有误");
					return;
				}else if("NETWORK_EXC".equals(resString)){//网络异常
					ToastUtil.showShort(self,"访问网络异常"+Config.APP_HOST);
					return;
				}else{

					// success, data and msg are read through toString, so the reply is expected to
					// carry these keys; a data value whose text is "null" counts as failure and
					// shows msg.
					Map<String,Object> map=JsonUtil.toMap(resString);
					if("false".equals(map.get("success").toString())){
						//账号或者密码错误
						ToastUtil.showShort(self, map.get("msg").toString());
						return;
					}else if("null".equals(map.get("data").toString())){
						ToastUtil.showShort(self, map.get("msg").toString());
						return;
					}else{
						//登录成功
						UserConfigManager userConfigManager=UserConfigManager.getInstance();
						if(!userConfigManager.getCHILDREN_VIP_MAP().isEmpty()){
							userConfigManager.getCHILDREN_VIP_MAP().clear();
						}
						if(!userConfigManager.getCHILDREN_CLASSROOM_MAP().isEmpty()){
							userConfigManager.getCHILDREN_CLASSROOM_MAP().clear();
						}
						userConfigManager.setACCOUNT_USER_MAP(map);
						((FrameworkApplication) getApplicationContext()).setUserConfigManager(userConfigManager);
						//将numberId存入偏好设置
						PreferenceUtils.setPrefString(self,"numberId",""+((Map<String,Object>)map.get("data")).get("memberID"));

						// Goes through the same status path with state 0, which also stops the
						// watchdog.
						connectionStatusChanged(0,"");
					}

				}
			}
		};
		task.execute((Void[]) null);
	}

	// 超时/异常处理
	class ConnectionOutTimeProcess implements Runnable {
		public boolean running = false;
		private long startTime = 0;
		private Thread thread = null;

		@Override
		public void run() {
			while (running) {
				long currentTime = System.currentTimeMillis();
				// Example: started at 1000 ms, the first tick after 31000 ms sends LOGIN_OUT_TIME,
				// and it is sent again on each tick until the handler's stop() clears running.
				if (currentTime - startTime > 30000L) {
					mHandler.sendEmptyMessage(LOGIN_OUT_TIME);
				}
				try {
					Thread.sleep(10);
				} catch (Exception e) {

				}
			}
		}

		/**
		 * running and startTime are set before thread.start() so the new thread sees them on its
		 * first check.
		 */
		public void start() {
			thread = new Thread(this);
			running = true;
			startTime = System.currentTimeMillis();
			thread.start();
		}

		/**
		 * The thread is not interrupted; it exits on its own after at most one more sleep.
		 */
		public void stop() {
			running = false;
			thread = null;
			startTime = 0;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A timeout only stops the watchdog, hides the dialog and toasts; the AsyncTask is not
			// cancelled, so a late reply is still handled in onPostExecute.
			if (msg.what == LOGIN_OUT_TIME) {
				if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
					mLoginOutTimeProcess.stop();
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtil.showShort(LoginActivity.this,R.string.timeout_try_again);
			} else if (msg.what == DIALOG_SHOWING) {
				// These two cases rely on progressDialog already existing, which Login ensures
				// once it has run.
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} else if (msg.what == DIALOG_DISMESS) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	};
}
