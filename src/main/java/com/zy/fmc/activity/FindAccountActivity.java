/*
 * Drives account recovery by phone in two steps. The send button validates the entered number,
 * starts a 120-second countdown that keeps the button disabled, and posts the number to one server
 * endpoint to request a code. The next button validates the number and code, stops any running
 * countdown, and posts both to a second endpoint. Both requests run through BaseActivity's async
 * helpers and report to a Callback, which checks the raw response for the "NETWORK_EXC" marker
 * before parsing it as JSON. A successful recovery response is passed unparsed to
 * FindAccountResultActivity in the "ACCOUNT_RESULT" extra, and this screen then finishes.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * 找回帐号 对应activity_layout_findaccount.xml
 * 
 */
public class FindAccountActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request parameter keys placed into the Bundle built by makeBundleParams.
	 */
	private static final String MOBILE = "mobile";
	private static final String PHONE_CODE_CAPTCHA = "captcha";
	private static final String PASSWORD = "password";
	private LinearLayout title_image_back;
	private TextView title_text;// 标题
	private ClearEditText activity_findaccount_phonenumber;
	private EditText findaccount_idenfcode_editText;
	private Button findaccount_send;
	private LinearLayout title_image_next;

	/**
	 * Countdown for the send button; it is null until the first code request and is replaced by a
	 * new instance on each request.
	 */
	private MyCount count;
	private boolean canNext = false;

	/** 控件对象 **/
	private Activity self = this;
	/**
	 * Countdown length in seconds; it is multiplied by 1000 when the timer is built, so 120 gives
	 * 120000 ms ticking once per 1000 ms.
	 */
	private long timeCodeIndex = 120;
	/** Message对象执行Runna ble对象 **/
	Runnable runnable_phoneCode = new Runnable() {
		// Posted through handler only when the send-code response reports success as true; it
		// shows a fixed short toast.
		@Override
		public void run() {
			// 弹出提示
			ToastUtil.showShort(self, "\u77ed\u4fe1\u5df2\u53d1\u9001,\u8bf7\u6ce8\u610f\u67e5\u6536");
		}
	};
	/** Message对象 **/
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_findaccount);
		this.initView();
		// Adds this screen to BaseActivity's shared registActivities list.
		BaseActivity.registActivities.add(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	// ////////////initView Start////////
	/**
	 * initView初始化视图
	 */
	private void initView() {
		this.title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		this.title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		this.title_text = (TextView) findViewById(R.id.title_text);
		this.title_text.setText(R.string.findaccount_title);
		this.activity_findaccount_phonenumber = (ClearEditText) findViewById(R.id.activity_findaccount_phonenumber);
		this.findaccount_idenfcode_editText = (EditText) findViewById(R.id.findaccount_idenfcode_editText);
		this.findaccount_send = (Button) findViewById(R.id.findaccount_send);
		/** 监听事件绑定 **/
		this.title_image_back.setOnClickListener(this);
		this.findaccount_send.setOnClickListener(this);
		this.title_image_next.setOnClickListener(this);

	}

	// ////////////initView End////////

	@Override
	public void onClick(View v) {
		// One listener serves the back, next and send views, dispatched by view id.
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_image_next) {
			// 可以点击了,读取EditText
			if (TextUtils.isEmpty(activity_findaccount_phonenumber.getText().toString())) {
				// The checks run in order and stop at the first failure: empty number, length not
				// exactly 11, AppUtil.isPhoneNumberNO rejecting it, then an empty code. Each
				// failure shows its own toast and sends nothing.
				ToastUtil.showShort(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (activity_findaccount_phonenumber.getText().toString().length() != 11) {
				ToastUtil.showShort(this, "\u624b\u673a\u53f7\u7801\u4f4d\u6570\u6709\u8bef");
			}
			// 判断手机号码
			else if (!AppUtil.isPhoneNumberNO(activity_findaccount_phonenumber.getText().toString())) {
				ToastUtil.showShort(this, "\u624b\u673a\u53f7\u7801\u6709\u8bef");
			} else if (TextUtils.isEmpty(findaccount_idenfcode_editText.getText().toString())) {
				ToastUtil.showShort(this, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			} else {
				// Stopping the countdown and re-enabling the button before submitting lets the
				// user ask for a new code at once, because this screen is left only when the
				// server accepts the code.
				if (count != null) {
					count.cancel();
					findaccount_send.setEnabled(true);
					findaccount_send.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
				}
				Bundle bundle = makeBundleParams(MOBILE, activity_findaccount_phonenumber.getText().toString(),
						PHONE_CODE_CAPTCHA, findaccount_idenfcode_editText.getText().toString());
				// 加载数据
				loadInterfaceFindPassword(bundle);
			}

		} else if (v.getId() == R.id.findaccount_send) {
			// 该手机号码是否在有效期
			if (TextUtils.isEmpty(activity_findaccount_phonenumber.getText().toString())) {
				ToastUtil.showShort(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (activity_findaccount_phonenumber.getText().toString().length() != 11) {
				ToastUtil.showShort(this, "\u624b\u673a\u53f7\u7801\u4f4d\u6570\u6709\u8bef");
			}
			// 判断手机号码
			else if (!AppUtil.isPhoneNumberNO(activity_findaccount_phonenumber.getText().toString())) {
				ToastUtil.showShort(this, "\u624b\u673a\u53f7\u7801\u6709\u8bef");
			}
			// 符合规则计时器开始倒计时 请求网络
			else {
				// 构建计时器
				this.count = new MyCount(timeCodeIndex * 1000, 1000);
				// The timer starts and the button is disabled before the request goes out, so
				// another tap cannot start a second request. This also happens when
				// loadInterfaceSendPhone finds no network, and the button then stays disabled
				// until onFinish or a submit re-enables it.
				count.start();
				findaccount_send.setEnabled(false);
				Bundle bundle = makeBundleParams(MOBILE, activity_findaccount_phonenumber.getText().toString());
				loadInterfaceSendPhone(bundle);
			}
		}
	}

	/**
	 * 加载接口
	 */
	private void loadInterfaceSendPhone(final Bundle bundle) {
		// A network state of 0 shows the network error toast, and no request is made.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doAsync(this, new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new Callable<String>() {
				@Override
				public String call() throws Exception {
					// The response body is returned unchanged and becomes pCallbackValue in
					// onCallback below.
					String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(105), bundle);
					L.i(resString);
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					// A null value is ignored, and an empty body and the "NETWORK_EXC" marker each
					// show a toast. Any other body is parsed as JSON, and only a success value of
					// true posts the sent toast; false shows nothing.
					if (pCallbackValue != null) {
						if ("".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "\u8bbf\u95ee\u51fa\u9519!");
							return;
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "\u8bbf\u95ee\u7f51\u7edc\u5f02\u5e38" + Config.APP_HOST);
						} else {
							Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
							// 判断是否发送成功
							if (Boolean.parseBoolean(map.get("success").toString()) == true) {
								handler.post(runnable_phoneCode);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 加载接口
	 */
	private void loadInterfaceFindPassword(final Bundle bundle) {
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			// Unlike the send request, this one goes through doProgressAsync with a title string,
			// a message string and a ProgressCallable.
			super.doProgressAsync(this, 1, "\u6e29\u99a8\u63d0\u793a", "\u6b63\u5728\u5904\u7406\u4e2d...",
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(final IProgressListener pProgressListener) throws Exception {
							String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(116), bundle);
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							if (pCallbackValue != null) {
								// There is no empty-body branch here, so any body other than the
								// marker goes to JsonUtil.toMap.
								if ("NETWORK_EXC".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "\u8bbf\u95ee\u7f51\u7edc\u5f02\u5e38" + Config.APP_HOST);
								} else {
									Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
									// 判断是成功还是失败
									if ("false".equals(String.valueOf(map.get("success")))) {
										ToastUtil.showShort(self, "\u9a8c\u8bc1\u7801\u9519\u8bef");
										return;
									} else {
										Intent intent = new Intent(self, FindAccountResultActivity.class);
										// The raw body is forwarded, and the result screen parses
										// it again. Calling finish removes this screen from the
										// back stack.
										intent.putExtra("ACCOUNT_RESULT", pCallbackValue);
										startActivity(intent);
										self.finish();
									}
								}
							}
						}
					});
		}
	}

	// 声明计时器
	class MyCount extends MyCountdownTimer {
		/**
		 * Being an inner class lets its callbacks update findaccount_send directly. Both arguments
		 * pass straight to MyCountdownTimer.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button is re-enabled and given the same label that the
			// submit path restores.
			findaccount_send.setEnabled(true);
			findaccount_send.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// The label shows whole seconds left; for example, 119500 ms remaining becomes 119 by
			// integer division.
			findaccount_send.setText(millisUntilFinished / 1000 + "\u540e\u91cd\u83b7\u9a8c\u8bc1\u7801");
		}
	}

}
