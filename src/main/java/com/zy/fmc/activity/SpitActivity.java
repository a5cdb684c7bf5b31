/*
 * Feedback screen: the user types up to MAXTEXT characters, and the title-bar next button posts
 * them to interface 104 together with the member id. A TextWatcher keeps a remaining-characters
 * counter and the canSave flag in step with the text. onClick checks that flag and non-empty text
 * before loadInterfaceData runs the request through doAsync. The reply callback clears the text
 * box and shows a toast with the outcome.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy2.fmc.R;

/**
 * 吐槽
 *
 */

public class SpitActivity extends BaseActivity implements View.OnClickListener {
	/** 最大值是255个字 **/
	private static final int MAXTEXT = 255;

	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private TextView title_next_textview;
	private TextView title_text;
	private EditText et;
	/**
	 * False while the text exceeds MAXTEXT; onClick sends nothing then.
	 */
	private boolean canSave = true;// 是否能保存
	private TextView activity_spit_textView;// 相发起自动减
	private UserConfigManager userConfigManager;

	/**
	 * Activity reference for the toasts raised inside the anonymous callback.
	 */
	private Activity self = this;
	
	/**
	 * Posted after every reply, including network errors and failed submissions, so the box is
	 * emptied whatever the outcome.
	 */
	Runnable runnable_cleartitle = new Runnable() {
		@Override
		public void run() {
			et.setText("");
		}
	};

	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_spit);
		userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		initView();
	}

	/** 初始化 **/
	private void initView() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		title_next_textview.setText(R.string.spit_submit_msg);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.Spit_title);
		activity_spit_textView = (TextView) findViewById(R.id.activity_spit_textView);
		et = (EditText) findViewById(R.id.activity_spit_editText2);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = et.getText().toString();
				// The counter shows the characters remaining and goes negative past the limit; 260
				// characters show -5 and set canSave to false.
				activity_spit_textView.setText((MAXTEXT - content.length()) + "");
				if (content.length() > MAXTEXT) {
					canSave = false;
				} else {
					canSave = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		title_image_next.setOnClickListener(this);
		title_image_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		} else if (v.getId() == R.id.title_image_next) {
			if (canSave) {
				if (!TextUtils.isEmpty(et.getText().toString())) {
					String numberIdString = "";
					// Without a logged-in user map, the request goes out with an empty memberId.
					if (userConfigManager != null && userConfigManager.getACCOUNT_USER_MAP() != null)
						numberIdString = userConfigManager.getUser_NumberId();
					Bundle bundle = makeBundleParams
							("memberId",numberIdString,
							"content", et.getText().toString(),
							"sourceFrom", 1);
					loadInterfaceData(bundle);
				}
			}
		}

	}
	private void loadInterfaceData(final Bundle bundle) {
		// A state of 0 is treated as offline: only an error toast is shown and no request is made.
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
					// Runs off the UI thread; the raw response string is handed unchanged to
					// onCallback.
					String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(104), bundle);
					L.i(resString);
					return resString;
				}
			}, new Callback<String>() {

				@Override
				public void onCallback(String pCallbackValue) {
					handler.post(runnable_cleartitle);
					// NETWORK_EXC marks a failed request. Any other reply is parsed as JSON, and
					// its success field is read as a boolean.
					if ("NETWORK_EXC".equals(pCallbackValue)) {
						ToastUtil.showShort(self,"访问网络异常" + Config.APP_HOST);
					} else {
						boolean result = Boolean.parseBoolean(JsonUtil.toMap(pCallbackValue).get("success").toString());
						if (result) {
							ToastUtil.showShort(self,"提交成功");
						} else {
							ToastUtil.showShort(self,"申诉失败");
						}

					}
				}
			});
		}
	}
}
