/*
 * Collects one child's details in one of two forms, chosen by a yes/no radio group, and builds a
 * JSON string by hand from the entered values. It posts that string with the username, mobile and
 * password already stored in the shared registration map to interface 107, in a background task
 * with a progress dialog. On success it opens RegisterFinishActivity with the password and account
 * ID returned by the server. Weak subjects are picked in WeakSubjectActivity and come back through
 * onActivityResult. Before sending, the entered fields are also saved in the registration map
 * under "otherChildren".
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 
 * @description 注册界面第二步填写孩子信息
 *
 */
public class RegisterTwoActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private TextView title_text;
	
	/**
	 * Text of the yes/no answer captured at submit time; startFinishActivity forwards it to the
	 * finish screen.
	 */
	private CharSequence selectStrCharSequence;

	private Activity self=this;
	private ClearEditText ac_regist_2_children_name;
	private ClearEditText ac_regist_2_children_account;
	private ClearEditText ac_regist_2_children_phone;
	
	
	private ClearEditText clearEditText_1_xuexiao;
	private Spinner spinner1_nianji;
	/**
	 * Grade label last picked in spinner1_nianji by its listener; sent as lastGradeNo in the "是"
	 * branch.
	 */
	private String spinner1_nianji_String;
	
	
	
	private ClearEditText clearEditText_2_xuexiao;
	private Spinner spinner2_nianji;
	private String spinner2_nianji_String;
	private RadioGroup radioGroup_sex; 
	private EditText editText2_ruoshikemu;
	private RadioGroup group;
	private LinearLayout ac_regist_2_layout_3;
	private LinearLayout ac_regist_2_layout_4;
	private LinearLayout linearlayout_regist_2_children_account;
	private static String[] gradeStrings={"一年级","二年级","三年级","四年级","五年级","六年级","初一","初二","初三","高一","高二","高三"};
	/**
	 * Intent extra key under which WeakSubjectActivity returns the chosen subjects text.
	 */
	public static final  String PRACEABLE_CODE="WEAK_SUBJECT";
	/**
	 * REQUEST_CODE and RESULT_CODE must both match in onActivityResult before the returned
	 * subjects are accepted.
	 */
	public final static  int  REQUEST_CODE=100;
	public final static  int  RESULT_CODE=120;
	/**
	 * Key used both in registMap and in the JSON for the child's account field.
	 */
	private final static String ACC_USER_ID="accUserID";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_regist_2);
		initView();
		initData();
		BaseActivity.registActivities.add(this);
		
	}

	private void initView() {
		
		this.linearlayout_regist_2_children_account=(LinearLayout) findViewById(R.id.linearlayout_regist_2_children_account);
		ac_regist_2_layout_4=(LinearLayout) findViewById(R.id.ac_regist_2_layout_4);
		ac_regist_2_layout_3=(LinearLayout) findViewById(R.id.ac_regist_2_layout_3);
		// Layout 4 stays hidden until the radio group's listener picks the answer other than "是".
		ac_regist_2_layout_4.setVisibility(View.GONE);
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next= (LinearLayout) findViewById(R.id.title_image_next);
		title_image_next.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.regiter_children_msg);
		
		this.ac_regist_2_children_name=(ClearEditText) findViewById(R.id.ac_regist_2_children_name);
		this.ac_regist_2_children_account=(ClearEditText) findViewById(R.id.ac_regist_2_children_account);
		this.ac_regist_2_children_phone=(ClearEditText) findViewById(R.id.ac_regist_children_phone);
		this.clearEditText_1_xuexiao=(ClearEditText) findViewById(R.id.clearEditText_1_xuexiao);
		this.spinner1_nianji=(Spinner) findViewById(R.id.spinner1_nianji);
		
		
		this.clearEditText_2_xuexiao=(ClearEditText) findViewById(R.id.clearEditText_2_xuexiao);
		this.spinner2_nianji=(Spinner) findViewById(R.id.spinner2_nianji);
		
		this.radioGroup_sex=(RadioGroup) findViewById(R.id.radioGroup_sex);
		this.editText2_ruoshikemu=(EditText) findViewById(R.id.editText2_ruoshikemu);
		editText2_ruoshikemu.setOnClickListener(this);
		
		
		
		 // 当RadioGroup中的RadioButton改变
	    group = (RadioGroup) findViewById(R.id.radioGroup1);
		// "是" shows layout 3 and hides layout 4; any other answer does the reverse. In the "是"
		// branch registChildrenMessage reads the phone, school and spinner1 fields; otherwise it
		// reads gender, clearEditText_2_xuexiao, spinner2 and weak subjects.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// 获取被选中的RadioButton的ID
				int radioButtonId = radioGroup.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// 获取选中项的文本
				CharSequence string = rb.getText();
				 
				if("是".equals(string)){
					ac_regist_2_layout_3.setVisibility(View.VISIBLE);
					ac_regist_2_layout_4.setVisibility(View.GONE);
				}else{
					ac_regist_2_layout_3.setVisibility(View.GONE);
					ac_regist_2_layout_4.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
	}

	
	/**
	 * Returns the fixed list of twelve grade labels; the dataList argument is not read.
	 */
	private String[] initDataItems(List<Map<String, Object>> dataList) {
		String[] gradeStrings = new String[] { "一年级","二年级","三年级","四年级","五年级","六年级","初一","初二","初三","高一","高二","高三" };
		
		return gradeStrings ;
	}
	
	private void initData() {
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        String[] gradeStrings= initDataItems(dataList);
		// One adapter feeds both spinners, so both offer the same twelve labels.
		ArrayAdapter<String> simpleAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, gradeStrings);
		spinner1_nianji.setAdapter(simpleAdapter);
		spinner1_nianji.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the label text, not the index; for example position 6 gives "初一".
				spinner1_nianji_String = parent.getItemAtPosition(position).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		spinner2_nianji.setAdapter(simpleAdapter);
		spinner2_nianji.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same as spinner1, but the value is sent as gradeNo in the other branch.
				spinner2_nianji_String = parent.getItemAtPosition(position).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.title_image_back) {
			this.onBackPressed();
		} else if (v.getId() == R.id.title_image_next) {
			
		   registChildrenMessage();
		}else if(v.getId() ==R.id.editText2_ruoshikemu){
			// Opens the weak-subject picker for a result rather than accepting typed input through
			// this click.
			Intent intent=new Intent(this,WeakSubjectActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			
		}

	}

	private void registChildrenMessage() {
		// Only the child's name is checked here; the phone check happens later, inside the "是"
		// branch.
		if(TextUtils.isEmpty(ac_regist_2_children_name.getText().toString())){
			ToastUtil.showShort(this, "孩子姓名不能为空");
		}else{
			StringBuffer sb = new StringBuffer();
			// The current answer of the yes/no group decides which fields are sent; the same text
			// is kept in selectStrCharSequence.
			RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
			// 获取选中项的文本
			selectStrCharSequence = rb.getText();
			Map<String,Object> registMap=new HashMap<String,Object>();
			// The JSON is built in sb alongside registMap; user-typed strings go through
			// jsonEscape, while the grade labels come from the fixed list. isRead is written
			// quoted, so 1 becomes "1". Example: name 小明 and empty account begin
			// {"childName":"小明","accUserID":"",...
			sb.append("{");
			
			registMap.put("childName", ac_regist_2_children_name.getText().toString());
			registMap.put(ACC_USER_ID, ac_regist_2_children_account.getText().toString());
			sb.append("\"childName\":\""+jsonEscape(registMap.get("childName"))+"\",");
			sb.append("\""+ACC_USER_ID+"\":\""+jsonEscape(registMap.get(ACC_USER_ID))+"\",");
			if("是".equals(selectStrCharSequence)){
				registMap.put("isRead", 1);
				sb.append("\"isRead\":\""+registMap.get("isRead")+"\",");
				// Returning here leaves registMap unsaved and sends no request.
				if(TextUtils.isEmpty(ac_regist_2_children_phone.getText().toString())){
					ToastUtil.showShort(this, "孩子联系方式不能为空");
					return;
				}else{
					registMap.put("childMobile", ac_regist_2_children_phone.getText().toString());
					registMap.put("lastSchoolAreaNo", clearEditText_1_xuexiao.getText().toString());
					registMap.put("lastGradeNo", spinner1_nianji_String);
					sb.append("\"childMobile\":\""+jsonEscape(registMap.get("childMobile"))+"\",");
					sb.append("\"lastSchoolAreaNo\":\""+jsonEscape(registMap.get("lastSchoolAreaNo"))+"\",");
					// This is the branch's last field, so it has no trailing comma; the closing
					// brace is appended after the branch.
					sb.append("\"lastGradeNo\":\""+spinner1_nianji_String+"\"");
				}
			}else{
				registMap.put("isRead", 2);
				sb.append("\"isRead\":\""+registMap.get("isRead")+"\",");
				RadioButton radioButton=(RadioButton) findViewById(radioGroup_sex.getCheckedRadioButtonId());
				// "女" maps to "0" and any other label to "1".
				registMap.put("gender", radioButton.getText().toString().equals("女")?"0":"1");
				registMap.put("gradeNo", spinner2_nianji_String);
				registMap.put("weakTopCourse", editText2_ruoshikemu.getText().toString());
				sb.append("\"gender\":\""+registMap.get("gender")+"\",");
				// schoolName is written only into the JSON, not into registMap.
				sb.append("\"schoolName\":\""+jsonEscape(clearEditText_2_xuexiao.getText().toString())+"\",");
				sb.append("\"gradeNo\":\""+spinner2_nianji_String+"\",");
				sb.append("\"weakTopCourse\":\""+jsonEscape(registMap.get("weakTopCourse"))+"\"");
			}
			sb.append("}");
 			// registMap is saved in the shared registration map before the request is made,
 			// whatever the request's outcome.
 			UserConfigManager.getInstance().getUserregistMap().put("otherChildren",  registMap);
 
			// username, mobile and password must already be in the registration map from earlier
			// steps; mt is always "1", and otherChildren carries the JSON text.
			Bundle params= makeBundleParams("username", UserConfigManager.getInstance().getUserregistMap().get("username").toString(),
				 "mt","1","mobile", UserConfigManager.getInstance().getUserregistMap().get("mobile").toString(),
				"password", UserConfigManager.getInstance().getUserregistMap().get("password").toString(),
				"otherChildren",sb.toString());
			testAsyncTask(params);
		}
	}

	/***
	 * 转义用户输入中的反斜杠和引号，供手工拼接的JSON使用
	 */
	private static String jsonEscape(Object value) {
		// A null value becomes the text null; since callers wrap the result in quotes, the JSON
		// then holds the string "null".
		if (value == null) {
			return "null";
		}
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again; for example a"b\ becomes a\"b\\.
		return value.toString().replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private void testAsyncTask(final Bundle _bundle) {
		// A network state of 0 is treated as offline: a toast is shown and no request starts.
		int n = NetUtil.getNetworkState(this);
		if (n == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync
			(
				this,
				1,
				"温馨提示",
				"正在努力处理中...",
				
				new CallEarliest<String>() {
					@Override
					public void onCallEarliest() throws Exception {}
				},
				
				new ProgressCallable<String>() {
					@Override
					public String call( IProgressListener pProgressListener)
							throws Exception {
						// Posts the bundle to the address for interface 107; the returned string
						// goes to the callback below.
						return HttpUtil.post(BaseActivity.getInterfaceUrl(107),_bundle);
					}
				}, 
				
				new Callback<String>() {
						@Override
						public void onCallback( String pCallbackValue) {
						// An empty response shows a generic error toast and is not parsed.
						if ("".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问出错!");
						} else {
							Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
							// success is turned into text and parsed as a boolean, so anything
							// other than "true" (any case) shows the server's msg.
							if(!Boolean.parseBoolean(""+ map.get("success"))){
								ToastUtil.showShort(self, ""+map.get("msg"));
							}else if ("NETWORK_EXC".equals(pCallbackValue)) {
								ToastUtil.showShort(self, "访问网络异常"+Config.APP_HOST);
							} else {
								// data must hold password and accountID, which startFinishActivity
								// reads with toString.
								Map data=(Map) map.get("data");
								startFinishActivity(data);
							}
						}
					}
				}
			);
		}
	}
	
	
	/***
	 * 跳转到注册完成页面
	 * @param _data
	 */
	private void startFinishActivity(Map _data) {
		// REGISTTYPE is always "NOTHAVECHILDREN" on this path; the returned password and account
		// ID go along with the yes/no answer.
		startActivity_ToClass(RegisterFinishActivity.class,makeBundleParams("selectStrCharSequence",selectStrCharSequence.toString(),"REGISTTYPE","NOTHAVECHILDREN",
				"PASSWORD",_data.get("password").toString(),"ACCOUNTID",_data.get("accountID").toString()));
		
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CODE){
			if(resultCode==RESULT_CODE){
				// Clears the field first, so a null result or one of two characters or fewer
				// leaves it empty; for example "数学" has length 2 and is dropped.
				editText2_ruoshikemu.setText("");
				String msg=data.getStringExtra(PRACEABLE_CODE);
				if(msg!=null&&msg.length()>2){
					editText2_ruoshikemu.setText(msg);
				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
