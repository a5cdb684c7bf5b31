/*
 * A contact picker screen where the user marks several contacts and then confirms, imports or
 * starts a group chat with them. The selection lives in the static Wechat helper, so this class
 * keeps it consistent with the screen: it is cleared on resume, back, cancel and after a group is
 * created. The "from" intent extra picks which action buttons are shown. When the screen is hosted
 * inside a parent activity, the parent's tab bar is hidden during multi-choose and shown again on
 * exit or destroy.
 */
package com.do1.minaim.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.IndexCache;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.Map;

public class ChooseContactActivity extends ContactBaseActivity{
	public static final String IS_CHOOSE_SELF = "is_choose_self";
	/**
	 * Subclasses set this to false before calling onCreate so that initItems and ready are skipped
	 * here and they can run their own setup.
	 */
	public boolean isChoose = true;
	
	@Override
	public String getBroadcastName() {
		return BroadcastType.Choose;
	}
	
	@Override
	public int getLeftLayout(){
		return R.layout.contact_list_item4;
	}
	@Override
	public int getItemLayout() {
		return R.layout.contact_list_item3;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, and click listeners are bound only
		// afterwards.
		setContentView(R.layout.contact_choose);
		super.onCreate(savedInstanceState);
		ListenerHelper.bindOnCLickListener(this, this, R.id.import2Phone,
				R.id.clearBtn,R.id.sure, R.id.leftBtn,
				R.id.leftImage, R.id.rightBtn, R.id.rightImage,R.id.searchYun,R.id.wechat,R.id.more);

		// A missing "from" extra becomes "0", which matches none of the branches in initItems and
		// so leaves the buttons as the layout declares them.
		this.from=getIntent().getStringExtra("from")!=null?getIntent().getStringExtra("from"):"0";
		
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey(IS_CHOOSE_SELF)){
			is_not_choose_count_self = getIntent().getBooleanExtra(IS_CHOOSE_SELF, false);
		}
		choose = true;
		if(isChoose){
			initItems();
			ready();
		}
	}
	/**
	 * Runs only the base onCreate, with no layout, listeners or intent handling from this class.
	 */
	public void onCreate(Bundle savedInstanceState, boolean isOut) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// onPause always sets skipClearOnce to true, and only the wechat branch of onClick sets it
		// back to false. So after a pause the tip text and selection are left alone until that
		// branch runs.
		if(!Wechat.skipClearOnce){
			aq.id(R.id.tiptext).text("");
			Wechat.clear();
			updateUI();
		}
		
		if(choose){
			// Re-enables the import button that onClick disables after a valid import tap.
			aq.id(R.id.import2Phone).clickable(true);
			flashView();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Wechat.skipClearOnce = true;
		// Message 9 must be sent on every pause, so a "group creating" dialog opened by the wechat
		// button cannot outlive the screen.
		updateUi.obtainMessage(9).sendToTarget();//通知关闭对话框
	}

	public void ready(){
		updateUI();
		super.ready(true);
	}
	
	@Override
	public void initItems() {
		// "1" and "4" offer only a confirm button. "2" offers only import. "3" offers import plus
		// a plain back button and a fixed title.
		if("1".equals(from) || "4".equals(from)){
			aq.id(R.id.more).gone();
			aq.id(R.id.wechat).gone();
			aq.id(R.id.sure).visible();
		}else if("2".equals(from)){
			aq.id(R.id.more).gone();
			aq.id(R.id.wechat).gone();
			aq.id(R.id.sure).gone();
			aq.id(R.id.import2Phone).visible();
		}else if("3".equals(from)){
			aq.id(R.id.more).gone();
			aq.id(R.id.wechat).gone();
			aq.id(R.id.sure).gone();
			aq.id(R.id.import2Phone).visible();
			
			aq.id(R.id.tv_center).text(R.string.would_import_persons);
			aq.id(R.id.tv_center).visible();
			aq.id(R.id.rightImage).gone();
			aq.id(R.id.centerLayout).gone();
			aq.id(R.id.leftImage).gone();
			
			aq.id(R.id.back).visible();
			aq.id(R.id.back).clicked(this);
		}
		
		// Sets the mode and the right-button label before super.initItems(), which runs next.
		selectFlag = true;
		aq.id(R.id.rightImage).text(
				choose ? R.string.cancel : R.string.mul_choose);
		super.initItems();
		showTab();
		
		// Import mode ("3") hides the left list, cloud search and the no-result view, and fills
		// the contact list directly.
		if ("3".equals(from)){
			aq.id(R.id.leftListview).gone();
			aq.id(R.id.searchYun).gone();
			aq.id(R.id.noResult).gone();
			fillContacts();
		}
		
		aq.id(R.id.btn_reconnent).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//重新加载
				onResume();
			}
		});
	}

	public void showTab(){
		// When node contacts are off or the user has no internal node, the two-pane header is
		// replaced by a single title, and the right list is opened at once via
		// onRightItemClick(null).
		if(!Constants.showNodeContact || !uservo.internalNode){
			aq.id(R.id.tv_center).visible();
			aq.id(R.id.tv_center).text(getString(R.string.friend));
			aq.id(R.id.centerLayout).gone();
			aq.id(R.id.leftImage).gone();
			
			if(choose){
				aq.id(R.id.tv_center).text(getString(R.string.mul_choose));
			}
			aq.id(R.id.rightImage).gone();
			onRightItemClick(null);
		}
	}
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.clearBtn) {// 清除搜索内容
			if (!ValidUtil.isNullOrEmpty(keywordEdit.getText().toString())){
				keywordEdit.setText("");
			}
		} else if(vid==R.id.back){
			finish();
		} else if (vid == R.id.leftImage	) {
			onBackClick(v);
		} else if (vid == R.id.leftBtn) {
			onLeftItemClick(v);
		} else if (vid == R.id.rightBtn) {
			onRightItemClick(v);
		} else if (vid == R.id.rightImage) {
			// In ContactActivity the right button toggles multi-choose in place. Anywhere else it
			// acts as cancel: it drops the selection and closes with an animation.
			if(this instanceof ContactActivity){
				if (choose) {
					aq.id(R.id.rightImage).text(getString(R.string.mul_choose));
					choose = false;
					Wechat.clear();
					updateUI();
					
					findViewById(R.id.bottomLayout).setVisibility(View.GONE);
					flashView();
					// When the screen sits inside a parent activity, that parent's tab bar is
					// shown again on leaving multi-choose and hidden while choosing.
					if(getParent() !=null && getParent().findViewById(android.R.id.tabs)!=null
							&& getParent().findViewById(android.R.id.tabs).getVisibility()==View.GONE){
						getParent().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
					}
				} else {
					aq.id(R.id.rightImage).text(getString(R.string.cancel));
					findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
					if(getParent() !=null && getParent().findViewById(android.R.id.tabs)!=null
							&& getParent().findViewById(android.R.id.tabs).getVisibility()==View.VISIBLE){
						getParent().findViewById(android.R.id.tabs).setVisibility(View.GONE);
					}

					Wechat.addMyself();
					choose = true;
					flashView();
				}
			}else{
				Wechat.clear();
				updateUI();
				finish();
				overridePendingTransition(R.anim.activity_close, R.anim.activity_pause);
			}
		} else if (vid == R.id.searchYun) {
			aq.id(R.id.progressLayout).visible();
			searchOnyun();
		} else if (vid == R.id.wechat) {
			updateUi.obtainMessage(10,getString(R.string.tip_group_creating)).sendToTarget();//通知显示对话框
			// The chat is rejected only when startChat fails and at most one contact is chosen. A
			// failure with two or more chosen falls through to the cleanup below.
			boolean success=Wechat.startChat(context, BroadcastType.Choose);
			
			if(!success && Wechat.getCount()<=1 ){
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
				updateUi.obtainMessage(9).sendToTarget();//通知关闭对话框
			}else{
				Wechat.skipClearOnce = false;
				Wechat.clear();
				updateUI();
				
				// Embedded in a parent, the screen leaves multi-choose and stays open. Standalone,
				// it finishes.
				if(aq.id(R.id.bottomLayout).getView().getVisibility()==View.VISIBLE
						&& getParent()!=null){
					aq.id(R.id.rightImage).text(getString(R.string.mul_choose));
					choose = false;
					aq.id(R.id.bottomLayout).gone();
					flashView();

					if(getParent().findViewById(android.R.id.tabs)!=null
							&& getParent().findViewById(android.R.id.tabs).getVisibility()==View.GONE){
						getParent().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
					}
				}else{
					finish();
				}
			}
		}else if (vid == R.id.more) {
			// The same two-step count rule is used by more, sure and import2Phone. With
			// is_not_choose_count_self false, a count of 1 is rejected and 2 passes. With it true,
			// 1 passes and only 0 is rejected.
			if(Wechat.getCount()<=1 && !is_not_choose_count_self){
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
			}else if(Wechat.getCount()==0){
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
			}
		}else if(vid==R.id.sure){
			if(Wechat.getCount()<=1 && !is_not_choose_count_self){
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
			}else if(Wechat.getCount()==0){
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
			}else{
				Intent in = new Intent();
				// Returns result code 20 with an empty intent. The chosen contacts are not put in
				// the result.
				setResult(20, in);
				finish();
			}
		}else if(vid==R.id.import2Phone){
			if(Wechat.getCount()<=1 && !is_not_choose_count_self){
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
			}else if(Wechat.getCount()==0){
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
			}else{
				//多次点击处理
				aq.id(R.id.import2Phone).clickable(false);
			}
		}
	}
	
	@Override
	public void addDialogCallBack() {
		super.addDialogCallBack();
		aq.id(R.id.import2Phone).clickable(true);
	}

	@Override
	public void response(int reqType, ResultObject result) {
		super.response(reqType, result);
		// After a successful CREATE_GROUP reply it opens the group chat, then adds a group entry
		// to the local index cache.
		if(ReceiviType.CREATE_GROUP.equals(result.getCmdType()) && result.isSuccess()){
			Map<String, Object> map=result.getDataMap();

			Intent intent1 = new Intent(context, Chat2Activity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.putExtra("chatId", createChatId(""));
			// map.get(...)+"" gives the text "null" when the key is absent, so targetId and name
			// are never null.
			intent1.putExtra("targetId", map.get("groupId")+"");
			intent1.putExtra("name", map.get("groupName")+"");
			intent1.putExtra("isGroupChat", "1");
			context.startActivity(intent1);
			
			IndexCache cache=new IndexCache();
			cache.chatId=map.get("groupId")+"";
			cache.targetId=map.get("groupId")+"";
			cache.name=map.get("groupName")+"";
			cache.unread="0";
			cache.isGroup="1";
			cache.belongUser=uservo.userId;
			cache.isTop="0";//是否将聊天窗口置顶
			cache.isCanDel="0";//是否允许滑动删除
			Constants.dbManager.addCache(cache);
			
			Wechat.clear();
			updateUI();
			
			// Clicking rightImage programmatically reuses the in-place exit from multi-choose,
			// which also restores the parent's tab bar.
			if(aq.id(R.id.bottomLayout).getView().getVisibility()==View.VISIBLE
					&& getParent()!=null){
				aq.id(R.id.rightImage).click();
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The selection is dropped before the base class handles the back key, so it does not
		// carry over to the next time the screen opens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Wechat.clear();
			updateUI();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void resetList() {
		// The left list is rebuilt first, then the right list is refilled from publicList.
		setLeftList();
		initList(publicList, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The tab bar is forced visible, since this screen may have hidden it during multi-choose.
		if(getParent() !=null && getParent().findViewById(android.R.id.tabs)!=null){
			getParent().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
		}
	}
}
