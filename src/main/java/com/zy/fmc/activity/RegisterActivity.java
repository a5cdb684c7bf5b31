/*
 * First registration step: the user enters a phone number, requests an SMS code, ticks the user
 * agreement and submits the code. The send button checks the number, starts a 120-second countdown
 * that disables the button and posts the number in the background; a reply whose success is true
 * shows a "sent" toast through the handler. The next button runs the same checks plus code and
 * agreement checks, saves the number in UserConfigManager's registration map, then posts number
 * and code behind a progress dialog. A reply whose success is not "false" opens
 * RegisterTwoSimplifyActivity with the raw reply text.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.MyCountdownTimer;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout title_image_back, title_image_next;
	private TextView title_text,textView2,regist_tishi_textView, regiter_agree_text;
	private Button ac_regrist_send;// 发送验证码
	private EditText ac_regist_idenf_code;// 验证码
	private CheckBox regiter_agree_checkbox;

	private ClearEditText ac_regist_phone;// 手机号
	private boolean canNext = false;
	/**
	 * The anonymous callbacks use this reference to pass the activity as a Context.
	 */
	private Activity self = this;
	private MyCount count;// 验证码倒计时
	/**
	 * Static, so once showProgressDialog_Regist creates it, the dialog is reused by later
	 * instances of this activity too.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * Countdown length in seconds; it is multiplied by 1000 when MyCount is built, so 120 becomes
	 * 120000 ms ticking every 1000 ms.
	 */
	private long timeCodeIndex = 120;

	private static final String MOBILE = "mobile";
	private static final String PASSWORD = "password";
	private static final String PHONE_CODE_CAPTCHA = "captcha";
	private static final int NO_HAVE_CHILDREN = 1;
	private static final int HAVE_CHILDREN = 2;

	// runnable
	Runnable runnable_phoneCode = new Runnable() {
		@Override
		public void run() {
			ToastUtil.showShort(self, "短信已发送,请注意查收");
		}
	};

	Runnable runnable_phoneTishi = new Runnable() {
		@Override
		public void run() {
			regist_tishi_textView.setText("验证码错误");
		}
	};

	/**
	 * The handler is created with the activity on the main thread, so runnables posted to it run
	 * on the main thread.
	 */
	private Handler handler = new android.os.Handler();
    private List<Map> titleLists = null;

	private SpinerPopWindow spinerPopWindow_nianji;// 年级
	private SpinerPopWindow spinerPopWindow_xiaoqu;// 校区

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_regist);

		initView();

		BaseActivity.registActivities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		regist_tishi_textView = (TextView) findViewById(R.id.regist_tishi_textView);
		title_text = (TextView) findViewById(R.id.title_text);
		textView2 = (TextView) findViewById(R.id.textView2);
		title_text.setText(R.string.regiter_username);

		
		ac_regist_phone = (ClearEditText) findViewById(R.id.ac_regist_phone);// 手机号码
		ac_regist_idenf_code = (EditText) findViewById(R.id.regist_idenf_code_editText);// 验证码
		regiter_agree_text = (TextView) findViewById(R.id.regiter_agree_text);
		regiter_agree_text.setOnClickListener(this);
		ac_regrist_send = (Button) findViewById(R.id.regrist_send);// 获取验证码

		regiter_agree_checkbox = (CheckBox) findViewById(R.id.regiter_agree_checkbox);

		// 监听

		title_image_next.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		ac_regrist_send.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
			// 下一步
		} else if (v.getId() == R.id.title_image_next) {

			// Checks run in order: empty number, length other than 11, AppUtil's number check,
			// empty code, then unticked agreement. The first failure shows a toast and stops.
			if (TextUtils.isEmpty(ac_regist_phone.getText().toString())) {
				ToastUtil.showShort(this, "手机号码不能为空");
			} else if (ac_regist_phone.getText().toString().length() != 11) {
				ToastUtil.showShort(this, "手机号码位数有误");
			} else if (AppUtil.isPhoneNumberNO(ac_regist_phone.getText()
					.toString()) == false) {
				ToastUtil.showShort(this, "手机号码有误");
			} else if (TextUtils.isEmpty(ac_regist_idenf_code.getText()
					.toString())) {
				ToastUtil.showShort(this, "验证码不能为空");
			} else if (!regiter_agree_checkbox.isChecked()) {
				ToastUtil.showLong(this, "请勾选用户协议");
			} else {
				// The number is stored before the server checks the code, so the map keeps it even
				// if the check fails.
				UserConfigManager.getInstance().getUserregistMap()
						.put(MOBILE, ac_regist_phone.getText().toString());

				// 进行验证验证码--完善信息
				loadInterfaceCheckPasswordAndPhone(makeBundleParams(MOBILE,
						ac_regist_phone.getText().toString(), PHONE_CODE_CAPTCHA,
						ac_regist_idenf_code.getText().toString()));
				// 取消倒计时,重新设置倒计时时间和文字
				if (count != null) {
					count.cancel();
					ac_regrist_send.setEnabled(true);
					ac_regrist_send.setText("获取验证码");
				}
			}
		} else if (v.getId() == R.id.regrist_send) { // 发送验证码
			if (TextUtils.isEmpty(ac_regist_phone.getText().toString())) {
				ToastUtil.showShort(this, "手机号码不能为空");
			} else if (ac_regist_phone.getText().toString().length() != 11) {
				ToastUtil.showShort(this, "手机号码位数有误");
			} else if (AppUtil.isPhoneNumberNO(ac_regist_phone.getText()
					.toString()) == false) {
				ToastUtil.showShort(this, "手机号码有误");
			} else {// 发送验证码并开始倒计时
				// Each valid tap builds a new countdown; the button is disabled right after, so a
				// second one cannot start until onFinish or the next-step branch enables it again.
				count = new MyCount(timeCodeIndex * 1000, 1000);
				count.start();
				// The button is disabled before the network check in loadInterfaceSendPhone, so
				// with no network the countdown still runs while only an error toast appears.
				ac_regrist_send.setEnabled(false);

				loadInterfaceSendPhone(makeBundleParams(MOBILE, ac_regist_phone
						.getText().toString()));
			}
		}
		else if(v.getId() == R.id.regiter_agree_text){// 注册协议
			startActivity_ToClass(HtmlWebViewActivity.class,
					makeBundleParams("WHAT","GREESERVICE"));
		}

	}

	/**
	 * 发送手机号,接受短信
	 * 
	 */
	private void loadInterfaceSendPhone(final Bundle bundle) {
		// A network state of 0 is treated as offline: a toast is shown and no request is made.
		int netWorkState = NetUtil.getNetworkState(this);
		if (netWorkState == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			// Hides any earlier error hint before a new code request.
			if (regist_tishi_textView.getVisibility() == View.VISIBLE) {
				regist_tishi_textView.setVisibility(View.INVISIBLE);
			}
			super.doAsync(this, new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new Callable<String>() {
				@Override
				public String call() throws Exception {
					String resString = HttpUtil.post(
							BaseActivity.getInterfaceUrl(105),
							bundle);
					L.i(resString);
					return resString;
				}
			}, new com.zy.fmc.util.asynctask.Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					// An empty reply and the "NETWORK_EXC" reply each get their own toast; any
					// other text is parsed as JSON.
					if (null != pCallbackValue) {
						if ("".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问出错!");
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问网络异常"
									+ Config.APP_HOST);
						} else {
							Map<String, Object> rootMap = null;
							rootMap = JsonUtil.toMap(pCallbackValue);
							// Only a success value that parses to true shows the toast; any other
							// value shows nothing.
							if (Boolean.parseBoolean(rootMap.get("success")
									.toString())) {
								handler.post(runnable_phoneCode);
							}

						}

					}
				}
			});
		}
	}

	/**
	 * 检测注册合法性,并且判断验证码是否正确
	 *
	 */
	private void loadInterfaceCheckPasswordAndPhone(final Bundle bundle) {
		int netWorkState = NetUtil.getNetworkState(this);
		if (netWorkState == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {

						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							String resString = HttpUtil.post(
									BaseActivity.getInterfaceUrl(124),
									bundle);
							L.i(resString);
							return resString;
						}
					}, new com.zy.fmc.util.asynctask.Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							if (null != pCallbackValue) {
								if ("".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问出错!");
								} else if ("NETWORK_EXC".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问网络异常"
											+ Config.APP_HOST);
								} else {
									Map<String, Object> rootMap = null;
									rootMap = JsonUtil.toMap(pCallbackValue);

									// Only the literal "false" shows the server's msg. Any other
									// success value moves on to the next screen, which gets the
									// whole raw JSON reply as RESULT.
									if ("false".equals(rootMap.get("success")
											.toString())) {

										ToastUtil.showShort(self,  rootMap.get("msg").toString());
									} else {
										startActivity_ToClass(
												RegisterTwoSimplifyActivity.class, 
												makeBundleParams("RESULT", pCallbackValue));//完善信息注册
									}
									

								}

							}
						}
					});
		}

	}
	
	//根据消息跳转到对应的注册页面
	private Handler  handlerNextWhat = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Maps NO_HAVE_CHILDREN to RegisterTwoActivity and HAVE_CHILDREN to
			// RegisterHaveChildrenActivity; any other message code does nothing.
			if(msg.what==NO_HAVE_CHILDREN){
				Intent intent=new Intent(RegisterActivity.this,RegisterTwoActivity.class);
				startActivity(intent);
				
			}else if(msg.what==HAVE_CHILDREN){
				Intent intent=new Intent(RegisterActivity.this,RegisterHaveChildrenActivity.class);
				startActivity(intent);
				
			}
			
		}
	};
	
	/** 显示数据加载条 */
	protected void showProgressDialog_Regist() {
		// The dialog is created only the first time, as indeterminate and cancelable, and later
		// calls show the same dialog again.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "正在加载中...", true,
					true);
		}
		progressDialog.show();
	}

	/* 定义一个倒计时的内部类 */
	class MyCount extends MyCountdownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button is enabled again and gets back its original
			// label.
			ac_regrist_send.setEnabled(true);
			ac_regrist_send.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Integer division truncates the remaining seconds, so 119500 ms shows "119后重获验证码".
			ac_regrist_send.setText(millisUntilFinished / 1000 + "后重获验证码");
		}
	}

}
