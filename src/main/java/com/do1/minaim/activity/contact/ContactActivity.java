/*
 * The main contacts tab: it browses contacts and can switch into the inherited multi-choose mode.
 * It also drives a staged import of server contacts into the app and the phone. showSure resets
 * the import state in shared preferences and queues person, node and person-node syncs through
 * importHandlers. dataSuccess and showProgressBar start the person import on a worker thread.
 * setDialogimp is reached through proHandler and tracks progress; at completion it saves the new
 * contact version and batch-updates phone contacts. The choose flag decides whether clicks,
 * results and back presses are handled here or passed to ChooseContactActivity.
 */
package com.do1.minaim.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.dqdp.android.common.ContactInfo;

import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogImport;
import com.do1.minaim.activity.contact.util.LocalUtil;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.GetContactVersion;
import com.do1.minaim.db.NodeSyn;
import com.do1.minaim.db.PersonNodeAllSyn;
import com.do1.minaim.db.PersonSyn;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.server.NetHelper;
import com.do1.minaim.session.BroadcastType;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ContactActivity extends ChooseContactActivity {
	ProgressBar bar;
	TextView showProText;
	TextView title;
	DialogImport dialogimp;

	// 按消息类型从服务器同步人员、节点及人员节点
	public Handler importHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				new PersonSyn(ContactActivity.this).synPersonFromServer();
				break;
			case 2:
				new NodeSyn(ContactActivity.this).synNodeFromServer();
				break;
			case 3:
				new PersonNodeAllSyn(ContactActivity.this).request();
				break;
			default:
				break;
			}
		}
	};

	// 更新导入进度
	public Handler proHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress is forwarded to setDialogimp only while context is this activity.
			if (context instanceof ContactActivity) {
				setDialogimp(msg.arg1, msg.arg2, msg.obj);
			}
		}
	};

	@Override
	public String getBroadcastName() {
		return BroadcastType.Contact;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate so that ChooseContactActivity skips its own initItems
		// and ready.
		isChoose = false;
		super.onCreate(savedInstanceState);
		// The layout is set again after super.onCreate, so the listeners below are bound to the
		// views now on screen.
		setContentView(R.layout.contact_choose);
		ListenerHelper.bindOnCLickListener(this, this, R.id.import2Phone, R.id.tips,
				R.id.clear, R.id.clearBtn, R.id.back, R.id.leftBtn,
				R.id.leftImage, R.id.rightBtn, R.id.rightImage,R.id.searchYun,R.id.wechat,R.id.more,R.id.back);

		choose = false;
		// Starts in browse mode with the selection bar hidden. The rightImage branch of onClick
		// shows it.
		findViewById(R.id.bottomLayout).setVisibility(View.GONE);
		
		initItems();
		
		// Only users with an internal node get the base ready(false) setup.
		if(uservo.internalNode){
			ready(false);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity is removed before being added again, re-registering it with the app manager
		// on each resume.
		Constants.mAppManager.removeActivity(this);
		Constants.mAppManager.addActivity(this);
		// The version check runs only when a server update is needed and all three import status
		// flags pass the "1".endsWith test. A stored "0", which is also the default, fails it.
		if(Constants.NEED_UPDATE_SERVER &&
				"1".endsWith(Constants.sharedProxy
						.getString(ShareType.IMPORT_PERSON_STATUS, "0"))
				&& "1".endsWith(Constants.sharedProxy.getString(
						ShareType.IMPORT_PERSON_NODE_STATUS, "0"))
				&& "1".endsWith(Constants.sharedProxy.getString(
						ShareType.IMPORT_TB_IM_NODE_STATUS, "0"))){
			 handler.post(new Runnable() {
				@Override
				public void run() {
					checkVersion();
					new GetContactVersion(ContactActivity.this).getContactVerson();
				}
			});
		}
		
		refleshPerson();
		showAskFriend();
	}
	/**
	 * 刷新好友列表
	 */
	public void refleshPerson(){
		// The refresh is one-shot: the shared flag is cleared before fillContacts, and only the
		// type 2 list is reloaded.
		if(StaticUtil.isNeedRefleshContact && type==2){
			StaticUtil.isNeedRefleshContact=false;
			System.out.println("============onResume刷新好友列表===========");
			fillContacts();
		}
	}
	
	/**
	 * 求好友
	 */
	public void showAskFriend(){
		// A stored pending friend id shows that friend's avatar in the list header. An empty value
		// hides the avatar.
		String friendId = Constants.sharedProxy.getString(ShareType.FRIENDID, "");
		if(!AssertUtil.isEmpty(friendId)){
			headView.findViewById(R.id.rv_logo).setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) headView.findViewById(R.id.logoimg);
			ImageViewTool.getAsyncImageBg(
					getUserLogoUrl(friendId), iv, 0, true, 8, false);
		}else{
			headView.findViewById(R.id.rv_logo).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {

		// In browse mode clicks are handled here. Once multi-choose is on, every click goes to
		// ChooseContactActivity.
		if (!choose) {
			int vid = v.getId();
			if (vid == R.id.clearBtn){
				if (!ValidUtil.isNullOrEmpty(keywordEdit.getText().toString())){
					keywordEdit.setText("");
				}
			}
			// In browse mode back only clears the search keyword and does not finish the screen.
			if(vid==R.id.back){
				keywordEdit.setText("");
			}else if (vid == R.id.leftImage) {
				onBackClick(v);
			} else if (vid == R.id.leftBtn) {
				// Both header tabs first check for a network connection and show a toast instead
				// of switching when it is missing.
				if (!NetHelper.IsHaveInternet(this)) {
					ToastUtil.showShortMsg(this,
							getString(R.string.network_error));
				} else
					onLeftItemClick(v);
			} else if (vid == R.id.errorInfo) {

			} else if (vid == R.id.rightBtn) {
				if (!NetHelper.IsHaveInternet(this)) {
					ToastUtil.showShortMsg(this,
							getString(R.string.network_error));
				} else
					onRightItemClick(v);
			} else if (vid == R.id.rightImage) {
				// This branch can only enter multi-choose. Leaving it happens through the parent
				// class's rightImage branch once choose is true.
				if (!choose) {
					aq.id(R.id.rightImage).text(getString(R.string.cancel));
					findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
					aq.id(R.id.tipsLayout).gone();
					if(getParent() !=null && getParent().findViewById(android.R.id.tabs)!=null
							&& getParent().findViewById(android.R.id.tabs).getVisibility()==View.VISIBLE){
						getParent().findViewById(android.R.id.tabs).setVisibility(View.GONE);
					}

					Wechat.addMyself();
					choose = true;
					flashView();
				}
			} else if (vid == R.id.searchYun) {
				aq.id(R.id.progressLayout).visible();
				searchOnyun();
			} else if (vid == R.id.tips) {

				showSure();
			} else if (vid == R.id.clear) {
				clearClick();
			}
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	public void onBackPressed() {
		// In browse mode back sends the user to the home screen and leaves this activity in place.
		// In multi-choose mode the base handling applies.
		if (!choose) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
		} else {
			super.onBackPressed();
		}
	}

	public void dataSuccess(final List<Map<String, Object>> list,
			final String curVer) {
		// The version is held in LocalUtil.updateVer until setDialogimp persists it when the
		// import completes. The UI changes below are posted to handler.
		LocalUtil.updateVer = curVer;
		handler.post(new Runnable() {
			@Override
			public void run() {
				aq.id(R.id.progressLayout).gone();
			}
		});
		if (list.size() == 0) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showShortMsg(ContactActivity.this,
							getString(R.string.import_update_comple));
				}
			});
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					showProgressBar(list);
				}
			});
		}
	}
	
	public void showSure(){
		tipClick();
		// The saved import state is reset and committed before the sync messages are sent. Each
		// sync then starts at page 0 with current page -1, and the contact and node versions are
		// taken from their "top" values (default "0").
		Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_STATUS, "0");
		Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_NODE_STATUS, "0");
		Constants.sharedProxy.putString(ShareType.IMPORT_TB_IM_NODE_STATUS, "0");
		Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_PAGE, 0);
		Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_CURRENTPAGE, -1);
		Constants.sharedProxy.putString(ShareType.CONTACT_VERSON,
				Constants.sharedProxy.getString(ShareType.CONTACT_VERSON_TOP, "0"));
		Constants.sharedProxy.putString(ShareType.NODE_VERSON,
				Constants.sharedProxy.getString(ShareType.NODE_VERSON_TOP, "0"));
		Constants.sharedProxy.commit();
		for (int i = 1; i <= 3; i++) {
			importHandlers.sendEmptyMessage(i);
		}
	}
	
	public void showProgressBar(List<Map<String, Object>> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		final List<Map<String, Object>> resultlist = list;
		dialogimp = new DialogImport(this, R.style.myDialogTheme);
		// The bar's maximum is the number of records, which matches the impSize/total progress
		// that setDialogimp receives.
		bar = (ProgressBar) dialogimp.findViewById(R.id.progressBar);
		title = (TextView) dialogimp.findViewById(R.id.progress_tiltle);
		title.setText(getString(R.string.contact_importing));
		showProText = (TextView) dialogimp.findViewById(R.id.proText);
		bar.setMax(list.size());
		dialogimp.show();
		new Thread() {
			@Override
			public void run() {
				// The import runs off the UI thread, and its progress is shown by setDialogimp.
				new LocalUtil(ContactActivity.this).addPerson2App(resultlist);
			}
		}.start();
	}

	public void setDialogimp(int impSize, int total, Object obj) {
		bar.setProgress(impSize);
		// Percent is truncated, not rounded. For example, 37 of 150 gives 0.2466 × 100 = 24.66,
		// shown as "24%".
		showProText.setText((int) (((float) impSize / total) * 100) + "%     "
				+ String.format(getString(R.string.import_statistics), impSize));
		// Only the final report, where impSize equals total, closes the dialog and saves the
		// version. It then posts a batch update of phone contacts built from the record list
		// carried in obj.
		if (impSize == total) {
			if (dialogimp != null && dialogimp.isShowing()) {
				dialogimp.dismiss();
			}
			Constants.sharedProxy.putString(ShareType.CONTACT_VERSON,LocalUtil.updateVer);
			Constants.sharedProxy.commit();
			checkVersion();
			final List<Map<String, Object>> resultlist = (List<Map<String, Object>>) obj;
			handler.post(new Runnable() {
				@Override
				public void run() {
					List<ContactInfo> infolist = dataParse
							.setMap2Info(resultlist);
					contactUtil.batchUpdateAndAddContact(importHandler,
							infolist, ContactActivity.this, true, false);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!choose) {
			// Returning with 1/202 while extCode is set leaves the external listing. The code
			// reloads the organisation's people, resets the header size and list padding, and
			// hides back.
			if (requestCode == 1 && resultCode == 202) {
				if (!ValidUtil.isNullOrEmpty(extCode)) {
					extCode = "";
					busifrom = "";
					List<Map<String, Object>> list = Constants.dbManager
							.queryOrgPerson(uservo.orgId);
					updateUi.obtainMessage(2, list).sendToTarget();
					AbsListView.LayoutParams lp=new  AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
					headView.setLayoutParams(lp);
					rightListview.setPadding(0, -2, 0, 0);
					aq.id(R.id.back).gone();
				}
			} else if (requestCode == 1001 && resultCode == 2001) {
				if (data.getBooleanExtra("needReflesh", false)) {
					// The contact at addPos has "friends" set to "-1", and addPos is reset to -1.
					// This needs a non-null data intent and a valid addPos.
					publicList.get(addPos).put("friends", "-1");
					rightAdapter.notifyDataSetChanged();
					addPos = -1;
				}
			}
		} else {
			if (requestCode == 1001 && resultCode == 2001) {
				if (data.getBooleanExtra("needReflesh", false)) {
					publicList.get(addPos).put("friends", "-1");
					rightAdapter.notifyDataSetChanged();
					addPos = -1;
				}
			}else{
				// In multi-choose mode, every other result goes to the base class.
				super.onActivityResult(requestCode, resultCode, data);				
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the selection bar is shown inside a parent leaves multi-choose through
			// the rightImage click and consumes the key. Otherwise the parent's back handling
			// runs, which also drops the selection.
			if(aq.id(R.id.bottomLayout).getView().getVisibility()==View.VISIBLE
					&& getParent()!=null){
				aq.id(R.id.rightImage).click();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
