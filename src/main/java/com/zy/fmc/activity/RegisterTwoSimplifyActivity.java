/*
 * Runs a sign-up step that takes a JSON result from the previous screen, checks a chosen username
 * and a twice-typed password, and posts them with the phone number. initView reads the "data" part
 * of that result; if it marks the account as enrolled and lists clients, the username field is
 * filled from the first client and locked, and its client and member IDs are kept. Two text
 * watchers keep canNext in step with whether the passwords match, and onClick checks it before
 * sending. A successful post opens RegisterFinishActivity; a failure shows the server message.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.AppUtil;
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

import java.util.List;
import java.util.Map;

public class RegisterTwoSimplifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Parsed from the "RESULT" extra in onCreate and read only by initView.
	 */
	private Map<String, Object> resultMap;
	private static final String PHONE_CODE_CAPTCHA = "captcha"; // 手机验证码
	private static final String MOBILE = "mobile";
	private static final String PASSWORD = "password";// 密码
	private TextView title_text;
	private LinearLayout title_image_back; // 头部返回
	private LinearLayout title_image_next; // 头部下一步
	private EditText ac_regist_username; //用户名
	private EditText ac_password_one; // 密码
	private EditText ac_password_two; // 第二次输入的确认密码
	private TextView regist_tishi_textView; //提示信息
	private TextView regist_simplify_tishi_haveregist_textView;
	/**
	 * Written only by the two password watchers, so it stays false until one of the password
	 * fields is edited.
	 */
	private boolean canNext = false; //判断输入的密码是否一致
	private String enrolled;
	/**
	 * Stays null unless a non-empty clientList was found; onClick sends optFlag "2" only when this
	 * is set.
	 */
	private String clientId;
	private String memberID;
	
	/**
	 * Kept so the anonymous callbacks can pass the activity as the toast context, where this would
	 * mean the inner class.
	 */
	private Activity self = RegisterTwoSimplifyActivity.this;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_regist_simplify);
		//接收参数
		String parentResult = this.getIntent().getExtras().getString("RESULT");
		resultMap = JsonUtil.toMap(parentResult);
				
		initView();
		
		//保存当前对象
		registActivities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	private void initView(){
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		regist_tishi_textView = (TextView) findViewById(R.id.regist_simplify_tishi_textView);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.regiter_username);
		regist_simplify_tishi_haveregist_textView = (TextView) findViewById(R.id.regist_simplify_tishi_haveregist_textView);
		ac_regist_username = (EditText) findViewById(R.id.ac_regist_simplify_username);
		
		ac_password_one = (EditText) findViewById(R.id.ac_password_simplify_one);
		ac_password_two = (EditText) findViewById(R.id.ac_password_simplify_two);
		
		// Same check as the watcher on the first field, so editing either field re-compares both
		// full texts.
		ac_password_two.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The hint view stays hidden until the first edit in either password field.
				if(regist_tishi_textView.getVisibility() == View.INVISIBLE){
					regist_tishi_textView.setVisibility(View.VISIBLE);
				}
				
				// Example: "abc123" against "abc12" differs, so the mismatch message shows and
				// canNext becomes false; adding "3" to the second field clears it.
				if(ac_password_one.getText().toString().equals(ac_password_two.getText().toString())){
					regist_tishi_textView.setText("");
					canNext = true;
				}else{
					regist_tishi_textView.setText("两次输入的密码不一致");
					canNext = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				

			}
		});
		
		
		ac_password_one.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(regist_tishi_textView.getVisibility() == View.INVISIBLE){
					regist_tishi_textView.setVisibility(View.VISIBLE);
				}
				if(ac_password_one.getText().toString().equals(ac_password_two.getText().toString())){
					regist_tishi_textView.setText("");
					canNext = true;
				}else{
					regist_tishi_textView.setText("两次输入的密码不一致");
					canNext = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		
		
		title_image_next.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		
		if(resultMap.get("data") != null){
			Map parent = (Map) resultMap.get("data");
			// enrolled is only assigned here, so if the result has no "data", enrolled stays null
			// and onClick falls through to the clientId check, which sends "1".
			enrolled = parent.get("enrolled").toString();
			if(enrolled != null && "true".equals(enrolled)){ //用户名是否已经存在
				List<Map<String, Object>> dataClientLists = (List<Map<String, Object>>) parent.get("clientList");
				// An enrolled result with an empty list leaves clientId and memberID null, so
				// onClick sends optFlag "1".
				if(!dataClientLists.isEmpty()){
					regist_simplify_tishi_haveregist_textView.setVisibility(View.VISIBLE);
					
					ac_regist_username.setEnabled(false);
					ac_regist_username.setClickable(false);
					// Only the first client is used; any others in the list are ignored.
					Map parent_map = dataClientLists.get(0);
					ac_regist_username.setText(parent_map.get("accUserID").toString());
					
					clientId = parent_map.get("clientID").toString();
					memberID = parent_map.get("memberID").toString();
				}
			}
		}
		
	
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) { // 返回键
			onBackPressed();
		} else if (v.getId() == R.id.title_image_next) { // 下一步
			// Checks run in this order and the first failure shows a toast and stops, so no
			// request is sent until all pass.
			if (TextUtils.isEmpty(ac_regist_username.getText().toString())){
				ToastUtil.showShort(this, "用户名不能为空");
			} else if (!AppUtil.isNumberAndLetter(ac_regist_username.getText().toString())){
				ToastUtil.showLong(this, "用户名不能为中文，请使用英文、数字或两者组合进行注册");
			} else if (TextUtils.isEmpty(ac_password_one.getText().toString())) {
				ToastUtil.showShort(this, "密码不能为空");
			} else if (TextUtils.isEmpty(ac_password_two.getText().toString())) {
				ToastUtil.showShort(this, "确认密码不能为空");
			} else if(ac_password_one.getText().toString().length()<6 || ac_password_one.getText().toString().length()>16){
				ToastUtil.showLong(self, "密码位数在6-16之间");
			}else if(!AppUtil.isNumberAndLetter(ac_password_one.getText().toString())){
				ToastUtil.showLong(this, "输入6－16位英文、数学或英文与数字的组合，区分大小写");
			}else if(!canNext){
				ToastUtil.showShort(this, "两次输入的密码不一致");
			}else{
				// Example: enrolled "false" gives "1"; enrolled "true" with a client gives "2";
				// enrolled "true" with an empty client list leaves clientId null and gives "1".
				String optFlag ="1";
				if("false".equals(enrolled)){ //用户不存在
					optFlag = "1";
				}else{
					if(clientId == null){
						optFlag = "1";
					}else{
						optFlag = "2";
					}
				}
				
				//设置用户注册相关信息
				UserConfigManager.getInstance().getUserregistMap().put("username", ac_regist_username.getText().toString());
				// The confirm field is stored here, which equals the first field because canNext
				// was true.
				UserConfigManager.getInstance().getUserregistMap().put("password", ac_password_two.getText().toString());
				
				// The mobile number is read from the same shared register map, so it must already
				// be there when Next is clicked.
				loadInterfaceCheckPasswordAndPhone(makeBundleParams(
						MOBILE, UserConfigManager.getInstance().getUserregistMap().get(MOBILE).toString(), 
						PASSWORD, ac_password_two.getText().toString(), 
						"username", ac_regist_username.getText().toString(),
						"mt", "1",
						"enrolled", enrolled,
						"clientId", clientId,
						"optFlag", optFlag,
						"memberId", memberID
						));
			}
		}
	}
	
	
	/***************************处理结果******************************/
	//提交注册信息
	private void loadInterfaceCheckPasswordAndPhone(final Bundle bundle) {
		// A network state of 0 shows the error toast and skips the request entirely.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			// The progress dialog carries the given title and message; the first step does
			// nothing, and the string the callable returns is passed to the callback.
			super.doProgressAsync(this,1,"温馨提示","正在处理中...",
					new CallEarliest<String>(){
						@Override
						public void onCallEarliest() throws Exception{
						}
					},
					new ProgressCallable<String>(){
						@Override
						public String call(IProgressListener pProgressListener) throws Exception {
							// Posts every bundle field to interface 125 and logs the raw response
							// before returning it.
							String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(125),bundle);
							L.i(resString);
							return resString;
						}
					},new Callback<String>(){
						@Override
						public void onCallback(String pCallbackValue) {
							// A null result is ignored without any message, and the "NETWORK_EXC"
							// marker shows a toast naming the app host.
							if (pCallbackValue != null) {
								if ("NETWORK_EXC".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问网络异常"+ Config.APP_HOST);
								} else {
									Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
									// Only the text "false" in success counts as failure; any
									// other value moves on to the finish screen with the password
									// and username.
									if("false".equals(map.get("success").toString())){
										ToastUtil.showShort(self, map.get("msg").toString());
									}else{
										//进入下一步
										startActivity_ToClass(RegisterFinishActivity.class, makeBundleParams(
												"PASSWORD", ac_password_two.getText().toString(),
												"ACCOUNTID", ac_regist_username.getText().toString()));
									}
								}
							}
						}
					}
			);
		}
	}
	

}
