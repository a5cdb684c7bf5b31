/*
 * Profile screen where a parent views and edits basic details. It shows the phone number and
 * account id from the account map cached in UserConfigManager and lists the cached children. When
 * the screen is built, it posts the stored username and password to a query endpoint that fills
 * the QQ and email fields. The confirm button requires at least one of QQ or email. It writes both
 * into the cached extra info, copies each child's extra info into top-level keys, serialises the
 * children to JSON and posts everything to a save endpoint. The query and save share one progress
 * dialog and treat responses the same way: an empty string or "NETWORK_EXC" is a network error,
 * and a "success" of "false" shows the server's "msg".
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.fmc.adapter.ParentChildrenAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人基本信息修改界面
 */
@SuppressWarnings("all")
public class BasicPersonMsgActivity extends BaseActivity implements OnClickListener{
	/**
	 * The account map from UserConfigManager; its "data" entry is a nested map read for display
	 * and for the save parameters.
	 */
	private Map<String, Object> basicUserMessage;
	private TextView basic_message_phone;
	private TextView basic_message_username;
	private TextView title_text;
	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private LinearLayout person_password_change_layout;
	private	TextView title_next_textview;
	//家长子女相关
	private ListView person_children_listView1;
	private ClearEditText edittext_qq;
	private	ClearEditText edittext_youxiang;
	//子女列表
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	//适配
	private ParentChildrenAdapter arrayAdapter;
	/**
	 * Extra key that carries the tapped child's position in the children list to
	 * ChildrensMsgActivity.
	 */
	public static final String PARENT_CHILDREN = "PARENT_CHILDREN";
	//本类
	private Activity selfActivity=this;
	//解析数据userConfigManager
	private UserConfigManager userConfigManager;
	
	/**
	 * A single dialog shared by the query and the save; it is created on first use and reused
	 * after that.
	 */
	private ProgressDialog progressDialog;
	
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 //获取配置信息
		 userConfigManager = ((FrameworkApplication)getApplicationContext()).getUserConfigManager();
		 // Must be loaded before initView, which reads its "data" entry at once.
		 basicUserMessage=userConfigManager.getACCOUNT_USER_MAP();
		//设置布局
		setContentView(R.layout.activity_layout_basic_person_msg_xml);
		//初始化布局
		 initView();
	}
	
	private void initView() {
		//初始化控件
		edittext_qq = (ClearEditText)findViewById(R.id.edittext_qq);
		edittext_youxiang = (ClearEditText)findViewById(R.id.edittext_youxiang);
		title_text = (TextView) findViewById(R.id.title_text);
		person_password_change_layout = (LinearLayout) findViewById(R.id.person_password_change_layout);
		//显示的控件为确认
		title_next_textview=(TextView)findViewById(R.id.title_next_textview);
		title_next_textview.setText(R.string.personal_set_sure);
		//图片区域
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		//设置标题
		title_text.setText(R.string.basic_msg);
		//设置事件监听
		person_password_change_layout.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		title_image_next.setOnClickListener(this);
		//初始化基本信息控件赋值
		basic_message_username=(TextView)findViewById(R.id.basic_message_username);
		basic_message_phone=(TextView)findViewById(R.id.basic_message_phone);
		// A missing value is shown as an empty string; any other value is turned into text by
		// joining it with "".
		basic_message_phone.setText(((Map<String, Object>) basicUserMessage.get("data")).get("mainPhoneNum")==null?"":""+((Map<String, Object>) basicUserMessage.get("data")).get("mainPhoneNum"));
		basic_message_username.setText(((Map<String, Object>) basicUserMessage.get("data")).get("accountID")==null?"":""+((Map<String, Object>) basicUserMessage.get("data")).get("accountID"));
		//家长子女相关
		person_children_listView1 = (ListView) findViewById(R.id.person_children_listView1);
		person_children_listView1.setEmptyView(findViewById(R.id.person_no_children));
		// The adapter is attached only when the cached children list exists. With no adapter, the
		// ListView shows the person_no_children empty view set just above.
		if(userConfigManager.getUSER_ALL_CHILDREN_MAP()!=null){
			listMap=userConfigManager.getUSER_ALL_CHILDREN_MAP();
			arrayAdapter = new ParentChildrenAdapter(this,listMap);
			person_children_listView1.setAdapter(arrayAdapter);
		    AppUtil.setListViewHeightBasedOnChildren(person_children_listView1);
		    //初始化控件数据
			person_children_listView1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Bundle bundle=new Bundle();
					// The position indexes the same cached children list. The QQ and email passed
					// along are the current, unsaved text of the fields.
					bundle.putInt(PARENT_CHILDREN, position);
					bundle.putString("qq", ""+edittext_qq.getText());
					bundle.putString("email", ""+edittext_youxiang.getText());
					startActivity_ToClass(ChildrensMsgActivity.class, bundle);
				}
			});
			scrollView=(ScrollView)findViewById(R.id.basic_person_msg_scrollView);
			scrollView.scrollTo(0,0);
		}
		//访问接口
		String account=PreferenceUtils.getPrefString(BasicPersonMsgActivity.this, "account", "");
		String pwd=PreferenceUtils.getPrefString(BasicPersonMsgActivity.this, "password", "");
		queryParentMessage(makeBundleParams("username",account,"password",pwd));
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.person_password_change_layout){
			//修改密码
			passwordChange();
		}else if(v.getId()==R.id.title_image_back){
			onBackPressed();
		}else if(v.getId()==R.id.title_image_next){
			//验证
			if(TextUtils.isEmpty(""+edittext_qq.getText())&&TextUtils.isEmpty(""+edittext_youxiang.getText())){
				ToastUtil.showShort(BasicPersonMsgActivity.this, "QQ和邮箱不能都为空");
			}else{
				//保存
				Object numberObject=userConfigManager.getUser_memberExtraInfo();
				// Extra info may be absent or the text "null". If present it is updated in place,
				// otherwise a new map is stored under "memberExtraInfo" in the account data.
				if(numberObject!=null&&!numberObject.toString().equals("null")){
					Map<String, Object> numberObjectMap=(Map<String, Object>) numberObject;
					numberObjectMap.put("accQQ", ""+edittext_qq.getText());
					numberObjectMap.put("email", ""+edittext_youxiang.getText());
				}else{
					Map<String, Object> accqqMap=new HashMap<String, Object>();
					accqqMap.put("accQQ", ""+edittext_qq.getText());
					accqqMap.put("email", ""+edittext_youxiang.getText());
					if(userConfigManager!=null){
						((Map<String, Object>)userConfigManager.getACCOUNT_USER_MAP().get("data")).put("memberExtraInfo", accqqMap);
					}
				}
				//更新家长信息
				Map<String, Object>  usermap=(Map<String, Object>)basicUserMessage.get("data");
				//更新子女信息
				List<Map<String, Object>> childrenMessageList=userConfigManager.getUSER_ALL_CHILDREN_MAP();
				if(childrenMessageList!=null){
					for(Map<String, Object>  m:childrenMessageList){
						//判断是否有扩展信息
						if(m.get("memberExtraInfo")!=null&&!"null".equals(m.get("memberExtraInfo"))&&!"".equals(m.get("memberExtraInfo"))){
							Map<String, Object> memberInfo=(Map<String, Object>)m.get("memberExtraInfo");
							m.put("accQQ", "null".equals(""+memberInfo.get("accQQ"))?"":""+memberInfo.get("accQQ"));
							m.put("accEmail", "null".equals(""+memberInfo.get("email"))?"":""+memberInfo.get("email"));
							m.put("sourceSchool", "null".equals(""+memberInfo.get("sourceSchool"))?"":""+memberInfo.get("sourceSchool"));
							m.put("sourceGrade", "null".equals(""+memberInfo.get("sourceGrade"))?"":""+memberInfo.get("sourceGrade"));
						}
						m.put("birthday", "");
						m.put("deletedFlag", "");
					}
				}
				// Serialised after the loop, so the JSON carries the flattened keys.
				String childrenStr=JsonUtil.setListString(childrenMessageList);
				// Parent values are joined with "", so a missing entry in usermap is sent as the
				// text "null". QQ and email go through TextChange.
				Bundle _bundle=makeBundleParams("mobile",""+usermap.get("mainPhoneNum"),"fullName",""+usermap.get("fullName"),
						"memberId",""+usermap.get("memberID"),"account",""+usermap.get("accountID"),"qq",TextChange(""+edittext_qq.getText()),
						"email",""+TextChange(""+edittext_youxiang.getText()),"children",childrenStr);
				saveParentMessage(_bundle);
			}
		}
	}
	/**
	 * Returns "" for null or empty input, otherwise the text as a String.
	 */
	public static String TextChange(CharSequence str){
		if(str==null||str.length()==0){
			return "";
		}
		return str.toString();
	}
	/**
	 * 密码修改
	 */
	private void passwordChange(){
		Intent intent=new Intent(this,PasswordSubmitActivity.class);
		startActivity(intent);
	}
	
	/**
	 * <br>功能简述:基本信息保存更新提交
	 */
	private void saveParentMessage(final Bundle bundle){
		if (NetUtil.getNetworkState(this) == 0) {//0 无网络
			ToastUtil.showLong(this, R.string.sys_network_error);
		}else {
			// ProgressDialog.show creates the dialog already visible and cancelable. On later
			// saves the existing dialog is shown again if it was dismissed.
			if(progressDialog==null){
				progressDialog = ProgressDialog.show(this, null, "正在处理...",true,true);
			}
			if(progressDialog!=null&&!progressDialog.isShowing()){
				progressDialog.show();
			}
			// The CallEarliest step does nothing here. The Callable's returned response string is
			// what onCallback receives.
			super.doAsync(BasicPersonMsgActivity.this, new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new Callable<String>() {
				@Override
				public String call() throws Exception{
					long start = System.currentTimeMillis();//开始访问系统时间
					// Logs the raw response and the elapsed milliseconds of the post.
					String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(111), bundle);
					L.i(resString);
					L.i("访问接口消耗的时间=="+(System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					if(progressDialog!=null&&progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					// The empty string and "NETWORK_EXC" are the two error markers checked before
					// any JSON parsing.
					if ("".equals(pCallbackValue)) {
						ToastUtil.showShort(selfActivity, "访问网络异常");
					} else if ("NETWORK_EXC".equals(pCallbackValue)) {
						ToastUtil.showShort(selfActivity, "访问网络异常"+Config.APP_HOST);
					} else {
						try {
							Map<String, Object> map=JsonUtil.toMap(pCallbackValue);
							// Only the exact text "false" counts as failure. A missing "success"
							// becomes "null" through String.valueOf and is reported as saved.
							if("false".equals(String.valueOf(map.get("success")))){
								ToastUtil.showShort(selfActivity, String.valueOf(map.get("msg")));
							}else{
								ToastUtil.showShort(selfActivity, "保存成功");
							}
						}catch(Exception e){
							ToastUtil.showShort(selfActivity, "解析数据异常");
						}
					}
				}
			});
		}
	}
	
	/**
	 * <br>功能简述:查询基本信息
	 */
	private void queryParentMessage(final Bundle bundle){
		if (NetUtil.getNetworkState(this) == 0) {//0 无网络
			ToastUtil.showLong(this, R.string.sys_network_error);
		}else {
			if(progressDialog==null){
				progressDialog = ProgressDialog.show(this, null, "正在处理...",true,true);
			}
			super.doAsync(BasicPersonMsgActivity.this, new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new Callable<String>() {
				@Override
				public String call() throws Exception{
					long start = System.currentTimeMillis();//开始访问系统时间
					String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(113), bundle);
					L.i(resString);
					L.i("访问接口消耗的时间=="+(System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					if(progressDialog!=null&&progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					if ("".equals(pCallbackValue)) {
						ToastUtil.showShort(selfActivity, "访问网络异常");
					} else if ("NETWORK_EXC".equals(pCallbackValue)) {
						ToastUtil.showShort(selfActivity, "访问网络异常"+Config.APP_HOST);
					} else {
						try {
							Map<String, Object> map=JsonUtil.toMap(pCallbackValue);
							if("false".equals(String.valueOf(map.get("success")))){
								// If "msg" is absent, toString throws, and the catch below shows
								// the parse-error toast instead.
								ToastUtil.showShort(selfActivity, map.get("msg").toString());
							}else{
								// The fields are filled only when the returned extra info exists
								// and is not the text "null"; otherwise they keep their current
								// text.
								Object numberObject=((Map<String, Object>)map.get("data")).get("memberExtraInfo");
								if(numberObject!=null&&!numberObject.toString().equals("null")){
									Map<String, Object> numberObjectMap=(Map<String, Object>) numberObject;
									edittext_qq.setText("null".equals(""+numberObjectMap.get("accQQ"))?"":""+numberObjectMap.get("accQQ"));
									edittext_youxiang.setText("null".equals(""+numberObjectMap.get("email"))?"":""+numberObjectMap.get("email"));
								}
							}
						}catch(Exception e){
							ToastUtil.showShort(selfActivity, "解析数据异常");
						}
					}
				}
			});
		}
	}
}
