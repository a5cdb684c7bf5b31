/*
 * Shows one contact's profile screen. On creation it reads the contact id, name and security level
 * from the launching intent and requests the contact's details. The USER_INFO reply reaches
 * response, which posts to a Handler that calls updateUI to fill the views. Star toggling goes out
 * as a STAR_ROSTER_EDIT request; the local star state, database row and icon change only when a
 * successful reply returns. Call and SMS buttons are hidden by initView and shown by updateUI when
 * it finds a non-empty number, and each opens a bottom confirmation dialog before dialing or
 * texting.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.dqdp.android.common.ContactUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.activity.invite.CallUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.server.NetHelper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactDetailActivity extends BaseActivity  {
	
	/**
	 * Empty string when the intent carries no "userId", so the equals calls on it below need no
	 * null check.
	 */
	private String userId; //客户的编号
	private String personName;
	
	ContactUtil contactUtil;
	
	ButtonDialog telDialog;
	ButtonDialog msgDialog;
	/**
	 * Number the cached msgDialog was built for; msgTip compares against it to decide whether the
	 * dialog can be reused.
	 */
	private String msgTelNo;
	
	private LinearLayout addLayout;
	
	/**
	 * Data map of the latest successful USER_INFO reply; it stays null until that reply arrives,
	 * and updateUI returns early while it is null.
	 */
	Map<String, Object> dataMap;
	
	private Context context;
	/**
	 * The "user" JSON object taken from dataMap by updateUI; the call and SMS click branches
	 * return while it is still null.
	 */
	private JSONObject userMap;
	
	/**
	 * Current star state; flipped only when a STAR_ROSTER_EDIT reply succeeds, and overwritten by
	 * each successful USER_INFO reply.
	 */
	private Boolean isStar =false;
	
	String infoSecuLevel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contacts_detail);
		
		aq = new AQuery(this);
		
		context = this;
		
		contactUtil = new ContactUtil(this);
		
		userId = getIntent().getStringExtra("userId")!=null?getIntent().getStringExtra("userId"):"";
		
		personName = !ValidUtil.isNullOrEmpty(getIntent().getStringExtra("personName")+"")?getIntent().getStringExtra("personName"):"";
		
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",getString(R.string.activity_contactdetail_title), 0, "", null, null);
		
		infoSecuLevel = getIntent().getStringExtra("infoSecuLevel")!=null?getIntent().getStringExtra("infoSecuLevel"):"";
		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		
		// The reply comes back through response, not here; the views are filled later by updateUI.
		send(ReceiviType.USER_INFO,getCmdId(), BroadcastType.userInfo, paramMap);//获取联系人详情
		
		addLayout=(LinearLayout) findViewById(R.id.addLayout);
		
		// CTL_ONLYFILL is assigned true where it is declared, and field initializers run before
		// onCreate, so unless it is set false first this takes the fillData branch.
		if(!CTL_ONLYFILL){
			boolean isNew=Constants.sharedProxy.getBoolean(ShareType.guidePersonInfo, true);
			String oldVertion=Constants.sharedProxy.getString(ShareType.guidePersonInfoVersion, "");
			// The guide flag is cleared and the current version stored when the flag was never
			// cleared or the app version changed since, so this happens once per version.
			if(isNew||!oldVertion.equals(getVersion())){
				Constants.sharedProxy.putBoolean(ShareType.guidePersonInfo, false);
				Constants.sharedProxy.putString(ShareType.guidePersonInfoVersion, getVersion());
				Constants.sharedProxy.commit();
			}
		}else{
			fillData();
		}
		
		// initItems binds the click listeners before initView hides the call and SMS buttons;
		// updateUI may show them again once details arrive.
		initItems();
		
		initView();
		
	}
	
	protected void initItems() {
		initBtn();
		
		// "1" selects the women icon, "0" the man icon, and anything else, including null, hides
		// the sex view.
		if("1".equals(uservo.sex)){
			aq.id(R.id.id_sex).background(R.drawable.sex_women);
		}else if("0".equals(uservo.sex)){
			aq.id(R.id.id_sex).background(R.drawable.sex_man);
		}else{
			aq.id(R.id.id_sex).gone();
		}
		hideContactsMessage();
	}

	public void fillData() {
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("viewerId", uservo.userId);
		map.put("targetId", userId);
		// Compares the contact with the logged-in user: "2" when viewing one's own profile, "1"
		// for anyone else.
		if(userId.equals(uservo.userId))
			map.put("sourceType", "2");
		else map.put("sourceType", "1");
	}
	
	protected void onExecuteSuccess(int requestId, ResultObject resultObject) {
		super.onExecuteSuccess(requestId, resultObject);
		// "content" holds a JSON array of groups, each with a "model" array of rows; each group
		// becomes one personal_item0 block appended to addLayout.
		String json=resultObject.getDataMap().get("content").toString();
		List<Map<String, Object>> dataList=JsonUtil.jsonArray2List(json);
		for(int i=0;i<dataList.size();i++){
			View vmodel=View.inflate(context, R.layout.personal_item0, null);
			LinearLayout itemLayout=(LinearLayout) vmodel.findViewById(R.id.itemLayout);
			final List<Map<String, Object>> modelList=JsonUtil.jsonArray2List(dataList.get(i).get("model").toString());
			for(int j=0;j<modelList.size();j++){
				// pos copies j so each click listener reads the row it was created for.
				final int pos=j;
				// Rows of the first group use personal_item1, rows of every later group
				// personal_item2.
				View v=View.inflate(context, i==0?R.layout.personal_item1:R.layout.personal_item2, null);
				((TextView) v.findViewById(R.id.title)).setText(modelList.get(j).get("title").toString());
				((TextView) v.findViewById(R.id.showName)).setText(modelList.get(j).get("showName").toString());
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url=modelList.get(pos).get("url").toString();
						if(ValidUtil.isNullOrEmpty(url))return;
						
					}
				});
				// The divider under the last row of each group is hidden.
				if(j==modelList.size()-1)v.findViewById(R.id.line).setVisibility(View.GONE);
				itemLayout.addView(v);
			}
			addLayout.addView(vmodel);
		}
		
	}
	
	/**
	 * Created without a looper argument, so handleMessage runs on the looper of the thread that
	 * built the activity; response posts message 0 here so updateUI touches the views from that
	 * thread.
	 */
	private Handler handler = new Handler(){
	
		public void handleMessage(Message msg) {

			if(msg.what == 0){
 
					updateUI();
			}
			
		}
	};
	
	public void updateUI(){
		
		// Viewing one's own profile hides the add, star, call and SMS buttons and sendLayout.
		if(userId.equals(uservo.userId)){
			aq.id(R.id.id_btn_addToLocal).gone();
			aq.id(R.id.id_btn_star).gone();
			aq.id(R.id.id_btn_sendSmsToTel).gone();
			aq.id(R.id.id_btn_callMobile).gone();
			aq.id(R.id.id_btn_sendSmsToShort).gone();
			aq.id(R.id.id_btn_callShort).gone();
			aq.id(R.id.sendLayout).gone();
		}
		if(dataMap == null)return;
		userMap = (JSONObject) dataMap.get("user");
		isStar = (Boolean) dataMap.get("isStar");
		aq.id(R.id.id_name).text(""+userMap.opt("personName"));
		aq.id(R.id.id_deptName).text(""+userMap.opt("deptName"));
		aq.id(R.id.id_position).text(""+userMap.opt("position"));
		
		aq.id(R.id.id_mobile).text(""+userMap.opt("mobile"));
		// A number's call and SMS buttons are shown only when that field is present and non-empty;
		// shortMobile below follows the same rule.
		if(userMap.opt("mobile") != null && !"".equals(userMap.opt("mobile").toString())){
			aq.id(R.id.id_btn_sendSmsToTel).visible();
			aq.id(R.id.id_btn_callMobile).visible();
		}
		
		aq.id(R.id.id_shortMobile).text(""+userMap.opt("shortMobile"));
		if(userMap.opt("shortMobile") != null && !"".equals(userMap.opt("shortMobile").toString())){
			aq.id(R.id.id_btn_sendSmsToShort).visible();
			aq.id(R.id.id_btn_callShort).visible();
		}
		
		aq.id(R.id.id_email).text(""+userMap.opt("email"));
		aq.id(R.id.id_sign).text(""+userMap.opt("shortMsg"));
		
		
		//已开通用户可发起聊天，否则显示邀请使用
		if("1".equals(""+userMap.opt("status"))){
			// Status "1" means the contact can chat: the label reads as send-chat and tag 1 makes
			// onClick open Chat2Activity; any other status shows the invite text and tag 0.
			aq.id(R.id.textView13).text(getString(R.string.person_info_btn_send_chat));
			aq.id(R.id.id_btn_send_eim).tag(1);
		}else{
			aq.id(R.id.imageView5).gone();
			aq.id(R.id.textView13).text(getString(R.string.invite_someon_use)+Constants.appName);
			aq.id(R.id.id_btn_send_eim).tag(0);
		}
		
		setStarIcon();
		
		boolean isNetWork = NetHelper.isWifiNet(this);
		// Loads the avatar into imageView2 with logo_card_default as the fallback resource; the
		// numeric argument is -99 on Wi-Fi and 0 otherwise.
		ImageViewTool.getAsyncImageBg(getUserLogoUrl(userId), aq.id(R.id.imageView2).getImageView(),R.drawable.logo_card_default,true,isNetWork?-99:0,false);
		
	}
	
	/**
	 * 隐藏联系人信息
	 * 对比自己安全级别和好友安全级别
	 */
	protected void hideContactsMessage() {
		
		LinearLayout messageLayout = (LinearLayout) findViewById(R.id.contacts_message);
		
		//当且仅当双方至少有一方安全级别存在，且对方安全级别低于己方安全级别时候做隐藏操作，其它设置均为显示
		if(ValidUtil.isNumeric(uservo.showSecuLevel)||ValidUtil.isNumeric(infoSecuLevel)){
			int mySecuLevel=ValidUtil.isNullOrEmpty(uservo.showSecuLevel)?1:Integer.valueOf(uservo.showSecuLevel);
			int otherSecuLevel=ValidUtil.isNullOrEmpty(infoSecuLevel)?1:Integer.valueOf(infoSecuLevel);
			if(otherSecuLevel>mySecuLevel){
				messageLayout.setVisibility(View.GONE);
				aq.id(R.id.id_btn_addToLocal).gone();
				aq.id(R.id.id_btn_star).gone();
				aq.id(R.id.id_btn_send_eim).gone();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int clickId= v.getId();
		
		if(clickId == R.id.id_btn_addToLocal){
			
			if(userId == null)return;
			
		}else if(clickId == R.id.id_btn_star){
			
			if(userId == null)return;
			
			// The toast reflects the state before the request; isStar itself changes only in
			// response once the server confirms.
			if(!isStar){
				Toast.makeText(getApplicationContext(), getString(R.string.add_star_person),
			    		Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.remove_star_person),
			    		Toast.LENGTH_SHORT).show();
			}
			
			Map<String, Object> dataMap = new HashMap<String, Object>();
			JSONArray array = new JSONArray();
			array.put(userId);
			dataMap.put("rosterId", array);
			// "add" is the inverse of the current state, so a starred contact is unstarred and
			// vice versa.
			dataMap.put("add", !isStar);
			
			send(ReceiviType.STAR_ROSTER_EDIT, BaseActivity.getCmdId(), BroadcastType.userInfo, dataMap);
			
			
		}else if(clickId == R.id.id_btn_send_eim){
			
			if(userId == null)return;
			
			// The tag is set only by updateUI; before the user info arrives the view has no tag,
			// ""+null gives "null", and neither branch runs.
			if("1".equals(""+v.getTag())){
				
				if(ValidUtil.isNullOrEmpty(userId))return;
				
				Intent intent = new Intent(context,Chat2Activity.class);
				intent.putExtra("chatId", createChatId(userId));
				intent.putExtra("targetId", userId);
				intent.putExtra("name", personName);
				intent.putExtra("isGroupChat", "0");
				// userMap is non-null here because tag 1 is set only after updateUI has read it.
				intent.putExtra("mobile", ""+userMap.opt("mobile"));
				startActivity(intent);

			}else if("0".equals(""+v.getTag())){
				
			}
			
			
			
		}else if(clickId == R.id.id_btn_callMobile){
			
			// Before USER_INFO arrives there is no number to dial; the other call and SMS branches
			// guard the same way.
			if(userMap == null)return;
			
			callTip(""+userMap.opt("mobile"));
			
		}else if(clickId == R.id.id_btn_callShort){
			
			if(userMap == null)return;
			
			String tel = ""+userMap.opt("shortMobile");
			if(AssertUtil.isEmpty(tel))return;
			
			callTip(tel);
			
		}else if(clickId == R.id.id_btn_sendSmsToTel){
			
			if(userMap == null)return;
			
			msgTip(""+userMap.opt("mobile"));
			
		}else if(clickId == R.id.id_btn_sendSmsToShort){
			
			if(userMap == null)return;
			
			String shortMobile = ""+userMap.opt("shortMobile");
			if(AssertUtil.isEmpty(shortMobile))return;
			
			msgTip(shortMobile);
			
		}else if(clickId == R.id.imageView2){
			
			String url = getUserBigLogoUrl(userId);
			// Takes the text after the last '/', e.g. ".../logo/abc.jpg" gives "abc.jpg", to look
			// for a cached copy under ImageViewTool.imageCachePath.
			String imageName = url.substring(url.lastIndexOf("/")+1, url.length());
			String requestFile = ImageViewTool.imageCachePath+imageName;
			File file = new File(requestFile);
			
			if(!file.exists()){
			}
			
		}
		
	}
	


	public void initBtn(){
		
	    // Registers this activity as the click listener for these ids; onClick dispatches on the
	    // view id.
	    ListenerHelper.bindOnCLickListener(this, this,
				R.id.id_btn_addToLocal,
				R.id.id_btn_star,
				R.id.id_btn_send_eim,
				R.id.id_btn_callMobile,
				R.id.id_btn_callShort,
				R.id.id_btn_sendSmsToTel,
				R.id.id_btn_sendSmsToShort,
				R.id.imageView2);

	}
	
	/**
	 * 弹出发送短信确认框
	 * @param telNo
	 */
	public void msgTip(final String telNo){
		
		// Reuses the existing dialog only when it was built for the same number; a different
		// number, e.g. the short number after the mobile, builds a new one and records it in
		// msgTelNo.
		if(msgDialog == null || !telNo.equals(msgTelNo)){
		
			msgTelNo = telNo;
			msgDialog = new ButtonDialog(this, R.style.dialog);
			msgDialog.show();
			msgDialog.addSubmitButton(98001,String.format(getString(R.string.confirm_send_sms),telNo), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CallUtil.sendsms(ContactDetailActivity.this, telNo, "");
				}
			});
			
			msgDialog.addCancelButton(98002,getString(R.string.cancel), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
				}
			});
	
			msgDialog.setCanceledOnTouchOutside(false);
			msgDialog.setPosition(Gravity.BOTTOM);
			msgDialog.setFullWidth();

		}else{
			msgDialog.show();
		}
		
	}
	
	/**
	 * 弹出拨号确认框
	 * @param telNo
	 */
	public void callTip(final String telNo){
		
		// Unlike msgTip, a fresh dialog is built on every call, replacing the previous reference.
		telDialog = new ButtonDialog(this, R.style.dialog);
		telDialog.show();
		telDialog.addSubmitButton(98003,String.format(getString(R.string.confirm_call),telNo), new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				CallUtil.call(ContactDetailActivity.this, telNo,true);
			}
		});
		
		telDialog.addCancelButton(98004,getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				telDialog.dismiss();
			}
		});

		telDialog.setCanceledOnTouchOutside(false);
		telDialog.setPosition(Gravity.BOTTOM);
		telDialog.setFullWidth();
		
	}
	
	public void setStarIcon(){
		ImageButton starView = (ImageButton)findViewById(R.id.id_btn_star);
		// contacts_start when starred, contacts_start_notyet otherwise; called after each change
		// of isStar.
		starView.setBackgroundResource(isStar?R.drawable.contacts_start:R.drawable.contacts_start_notyet);
	}
	
	@Override
	public void response(int requestId, final ResultObject result) {

		if(ReceiviType.STAR_ROSTER_EDIT.equals(result.getCmdType())){
				
			if(result.isSuccess()){
				StaticUtil.isNeedRefleshContact = true;
				
				// Flips the flag, then records "1" or "0" for this contact in the local database
				// via updatePersonStar.
				isStar = isStar?false:true;
				Constants.dbManager.updatePersonStar(userId,isStar?"1":"0");
				setStarIcon();
				ToastUtil.showShortMsg(this, result.getDesc());
				
			}else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
			
		}else if(ReceiviType.USER_INFO.equals(result.getCmdType())){
			
			if(result.isSuccess()){
				
				dataMap = result.getDataMap();
				
				// Also read again in updateUI; assigning it here keeps the star click correct even
				// before the handler message runs.
				isStar = (Boolean) dataMap.get("isStar");
				
				// Message 0 is the only what value handleMessage acts on.
				handler.sendEmptyMessage(0);
				
			}else {
				ToastUtil.showShortMsg(context, result.getDesc());
			}
			
		}
		
	}
	
	/**
	 * Read by onCreate to choose between fillData and the guide-version bookkeeping.
	 */
	public boolean CTL_ONLYFILL=true;
	
	void initView(){
		// These stay hidden until updateUI finds a non-empty mobile or shortMobile.
		aq.id(R.id.id_btn_sendSmsToTel).gone();
		aq.id(R.id.id_btn_callMobile).gone();
		aq.id(R.id.id_btn_sendSmsToShort).gone();
		aq.id(R.id.id_btn_callShort).gone();
	}
	
}
