/*
 * Shows and edits the settings of one chat, which is either a group or a one-to-one conversation:
 * its member grid, mute switch, group name and notice, and leaving or disbanding the group.
 * Members and group data live in two static collections, filled from the local database or from a
 * GROUP_INFO server reply. Every server request goes out through send with BroadcastType.Chatset,
 * and its reply comes back through response, which updates the collections and the database and
 * then redraws the grid. UI work is queued on the handler by message code, so steps posted in a
 * row run in the order they were sent.
 */
package com.do1.minaim.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogClear;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.contact.Wechat;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSetActivity extends BaseActivity{
	public String MOBILE = "mobile";
	public  String PERSON_ID = "personId";
	public String USER_ID = "userId";
	public String PERSON_NAME = "personName";
	public String SHORT_MOBILE = "shortMobile";
	/**
	 * userId of the member whose removal is pending. response compares it with the current user to
	 * tell leaving the group apart from removing someone else.
	 */
	public String delUserId = "";
	
	public	Context			context;
	public ButtonDialog	logoDialog;
	public	String			targetId;
	public	String			name;
	public	String			isGroupChat;
	public String 			updateDeptName;
	
	/**
	 * Static, so the member list and group map are shared by every instance of this screen.
	 * onCreate reuses a non-empty list instead of reloading it, and onDestroy empties both.
	 */
	public static List<Map<String, Object>> personList = new ArrayList<Map<String, Object>>();
	public static Map<String, Object> mapGroup = new HashMap<String, Object>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_set);
		context		= this;
		aq = new AQuery(this);
		this.setHeadView(this.findViewById(R.id.headLayout), R.drawable.btn_back, "", this.getString(R.string.activity_chatset_title), 0, "", null, null);
		gcRam();
		// A missing extra becomes "", so later equals checks and map lookups never see a null id,
		// name or flag.
		targetId	= getIntent().getStringExtra("targetId")==null?"":getIntent().getStringExtra("targetId");
		name		= getIntent().getStringExtra("name")==null?"":getIntent().getStringExtra("name");
		isGroupChat = getIntent().getStringExtra("isGroupChat")==null?"":getIntent().getStringExtra("isGroupChat");
		initItems();
		ListenerHelper.bindOnCLickListener(this, this, R.id.exitGroup, R.id.departNameLayout, R.id.findLayout,R.id.clearLayout,
				R.id.OffLayout,R.id.search_all_btn,R.id.auditLayout,R.id.tipLayout);
		// Only "1" counts as a group chat. Any other value, including a missing extra, takes the
		// one-to-one path below.
		if("1".equals(isGroupChat)){
			if(personList==null || personList.size()==0){
				request();
			}else{
				// Message 0 checks whether the current user is the creator, then runs initPersons
				// with the member list already loaded.
				handler.obtainMessage(0).sendToTarget();
			}
		}else{
			aq.id(R.id.departNameLayout).gone();
			aq.id(R.id.exitGroup).gone();
			// A one-to-one chat has no stored member list. Two entries, the current user first and
			// the chat target second, are built so the grid shows both, followed by the add
			// button, which turns the chat into a new group.
			personList.clear();
			Map<String, Object> mymap=new HashMap<String, Object>();
			mymap.put("inchat", "1");
			mymap.put(USER_ID, uservo.userId);
			mymap.put(PERSON_NAME, uservo.personName);
			personList.add(mymap);
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("inchat", "1");
			map.put(USER_ID, targetId);
			map.put(PERSON_NAME, name);
			personList.add(map);
			// Posted rather than called directly, so the grid is built after onCreate returns.
			handler.post(new Runnable(){
				public void run() {
					refreshTenPersion();
				}
			});
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Removing before adding keeps the activity registered with the app manager once, however
		// often it resumes.
		Constants.mAppManager.removeActivity(this);
		Constants.mAppManager.addActivity(this);
		// Set from elsewhere to ask for a redraw. It is cleared first so the redraw happens once.
		if(StaticUtil.isNeedRefleshChatset){
			StaticUtil.isNeedRefleshChatset = false;
			initPersons();
		}
	}
	
	/**
	 * Tries the local database first. Only when it holds no members for this group does
	 * getGroupInfo ask the server, and its reply builds the grid later through response.
	 */
	public void request() {
		personList = Constants.dbManager.queryPersonByGroupId(targetId);
		mapGroup = Constants.dbManager.findGroupHashByGroupId(targetId);
		if(personList==null || personList.size()==0){
			getGroupInfo();
		}else{
			initPersons();
		}
	}

	public void getGroupInfo(){
		// Message 2 shows the progress overlay. response hides it again with message 3 once the
		// GROUP_INFO reply arrives.
		handler.obtainMessage(2).sendToTarget();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("groupId", targetId);
		Constants.sessionManager.send(ReceiviType.GROUP_INFO, getCmdId(), BroadcastType.Chatset, dataMap);
	}
	
	public void initItems() {
		personLayout  = (LinearLayout)findViewById(R.id.personLayout);
		aq.id(R.id.departName).text(name);
		// The switch tag records its state: 0 means the chat is in the database's closed list, 1
		// means it is not. The OffLayout click reads this tag to decide which way to toggle.
		if(Constants.dbManager.queryCloseById(targetId)){
			aq.id(R.id.turnOff).background(R.drawable.switch_off);
			aq.id(R.id.turnOff).tag(0);
		}else{
			aq.id(R.id.turnOff).background(R.drawable.switch_on);
			aq.id(R.id.turnOff).tag(1);
		}	
	}
	
	public final int ID_SUBMIT=99998;
	public final int ID_CANCEL=99999;
	public boolean isDeleting = false;
	public boolean isSetting = false;
	/**
	 * Member tiles of the grid currently shown, each tagged "userId,personName,position". Both
	 * refresh methods clear and refill it, and showOrHideDelView walks it.
	 */
	public List<View> delview = new ArrayList<View>();
	/**
	 * The choice between the preview and the full list is made from the "all members" button. A
	 * hidden button means the full list is already on screen (or the group is small), so the full
	 * grid is redrawn. Otherwise only the sampled preview is rebuilt.
	 */
	public void initPersons() {
		// Concatenating with "" turns a missing description into the text "null" rather than
		// throwing.
		aq.id(R.id.tipContent).text(""+mapGroup.get("groupDesc"));
		if((""+mapGroup.get("creater")).equals(uservo.userId)){
			aq.id(R.id.exitGroup).getButton().setText(getString(R.string.delete_and_quit_group));
		}else{
			aq.id(R.id.exitGroup).getButton().setText(getString(R.string.quit_group));
		}
		handler.obtainMessage(2).sendToTarget();
		handler.post(new Runnable(){
			public void run() {
				Log.e("刷新-==");
				if(aq.id(R.id.search_all_btn).getView().getVisibility()==View.GONE){
					refreshAllPersion(1);
				}else {
					refreshTenPersion();
				}
			}});
	}
	
	/**
	 * Runs on the main thread. Codes: 0 redraw, 1 send pending additions, 2/3 show/hide the
	 * overlay, 4 send a member removal, 6 rename, 13 edit the notice, 7 add a row, 8 reapply tile
	 * state, 9 clear the grid, 10 open the contact chooser, 11 load avatars, 12 hide the grid
	 * spinner.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what ==0){
				if((""+mapGroup.get("creater")).equals(uservo.userId)){
					aq.id(R.id.exitGroup).tag(1);
					aq.id(R.id.exitGroup).text(getString(R.string.delete_and_quit_group));
					aq.id(R.id.departName).text(name);
				}
				initPersons();
			}else if(msg.what ==1){
				updatePerson(true);
			}else if (msg.what == 2) {
				aq.id(R.id.progressLayout).visible();
			}else if (msg.what == 3) {
				aq.id(R.id.progressLayout).gone();
			}else if (msg.what == 4) {
				aq.id(R.id.progressLayout).visible();
				// msg.obj is a JSONArray of {isAdd, userId, personName} entries built by the exit
				// dialog or a tile click.
				JSONArray array = (JSONArray)msg.obj;
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("members",array);
				dataMap.put("groupId", targetId);
				send(ReceiviType.GROUP_MEMBER_EDIT, getCmdId(), BroadcastType.Chatset, dataMap);
			}else if (msg.what == 5) {
				aq.id(R.id.departNameLayout).visible();
				aq.id(R.id.exitGroup).visible();
				if(uservo.userId!=null && uservo.userId.equals(""+mapGroup.get("creater"))){
					aq.id(R.id.exitGroup).tag(1);
					aq.id(R.id.exitGroup).text(getString(R.string.delete_and_quit_group));
				}
			}else if (msg.what == 6) {
				aq.id(R.id.progressLayout).visible();
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("groupName", ""+msg.obj);
				dataMap.put("groupId", targetId);
				send(ReceiviType.GROUP_NAME_EDIT, getCmdId(), BroadcastType.Chatset, dataMap);
			}else if (msg.what == 7) {
				aq.id(R.id.progressBar).gone();
				View view = (View)msg.obj;
				personLayout.addView(view);
			}else if (msg.what == 11) {
				// Avatars load only for member tiles. The add, delete and admin buttons set a tag
				// on their image, and member tiles leave it null. A member's layout carries its
				// "userId,..." tag, and the first field is the id used for the avatar URL. Hidden
				// images are skipped.
				List<View> views = (List<View>)msg.obj;
				int[] logo = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
				int[] layouts = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
				for (int i = 0 ; i < views.size();i++) {
					AQuery a = new AQuery(views.get(i));	
					for(int j=0;j<logo.length;j++){
						if(a.id(logo[j]).getTag()==null || "".equals(a.id(logo[j]).toString())){
							View dview = a.id(layouts[j]).getView();
							if(dview.getTag()!=null && !"".equals(dview.getTag().toString()) && a.id(logo[j]).getView().getVisibility()==View.VISIBLE){
								String userId = dview.getTag().toString().split(",")[0];
								ImageViewTool.getIndexAsyncImageBg(getUserLogoUrl(userId),a.id(logo[j]).getImageView(),R.drawable.logo_default, true, 10,false);
							}
						}
					}
				}
			}else if (msg.what == 12) {
				aq.id(R.id.progressBar).gone();
			}else if (msg.what == 8) {
				// Runs after every grid build, so delete-mode buttons survive a redraw. isDel is
				// always true here, so admin mode is not restored.
				showOrHideDelView(isDeleting,true);
				Wechat.clear();
				handler.obtainMessage(3).sendToTarget();
			}else if (msg.what == 9) {
				personLayout.removeAllViews();
			}else if (msg.what == 10) {
				if(personList!=null && personList.size()>0){
					Wechat.clear();
					// The contact chooser starts with the current members preselected.
					// skipClearOnce keeps it from wiping that list on entry.
					Wechat.idlist.addAll(personList);
					Wechat.skipClearOnce = true;
					Intent i = new Intent(ActivityNames.ChooseContactActivity);
					i.putExtra("from", "1");
					startActivityForResult(i,100);
					overridePendingTransition(R.anim.activity_open, R.anim.activity_pause);
				}
			}else if (msg.what == 13) {
				aq.id(R.id.progressLayout).visible();
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("groupDesc", ""+msg.obj);
				dataMap.put("groupId", targetId);
				// A notice edit goes out with the same command type as a rename. response uses
				// isEditName to tell the two replies apart.
				send(ReceiviType.GROUP_NAME_EDIT, getCmdId(), BroadcastType.Chatset, dataMap);
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.leftImage){
				Intent data = new Intent();
				data.putExtra("targetId",targetId);
				data.putExtra("name", name);
				data.putExtra("isGroupChat", isGroupChat);
				// Result 200 carries the possibly renamed chat back to the screen that opened this
				// one.
				this.setResult(200, data);
				finish();
		}else if(id == R.id.departNameLayout){
				Intent intent1 = new Intent(context,UpdateTextActivity.class);
				intent1.putExtra("name", name);
				intent1.putExtra("title", getString(R.string.chat_set_group_name));
				startActivityForResult(intent1,100);
		}else if(id == R.id.tipLayout){
				Intent intent3 = new Intent(context,UpdateTextActivity.class);
				intent3.putExtra("name", ""+mapGroup.get("groupDesc"));
				intent3.putExtra("title", getString(R.string.modify_group_notice));
				startActivityForResult(intent3,101);
		}else if(id == R.id.OffLayout){
				// Tag 0 means closed: the click turns it on and removes the id from the closed
				// list in the database. Any other tag does the reverse.
				if("0".equals(""+aq.id(R.id.turnOff).getTag())){
					aq.id(R.id.turnOff).background(R.drawable.switch_on);
					aq.id(R.id.turnOff).tag(1);
					Constants.dbManager.delCloseById(targetId);
				}else{
					aq.id(R.id.turnOff).background(R.drawable.switch_off);
					aq.id(R.id.turnOff).tag(0);
					Constants.dbManager.addCloseById(targetId);
				}
		}else if(id == R.id.findLayout){
		}else if(id == R.id.clearLayout){
				DialogClear dialog = new DialogClear(context,R.style.dialog,targetId);
				dialog.setCanceledOnTouchOutside(false);
				Window window = dialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle); 
				dialog.show();
				WindowManager wm = this.getWindowManager();
				Display d = wm.getDefaultDisplay();
				LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = d.getWidth();
				dialog.getWindow().setAttributes(lp);
		}else if(id == R.id.exitGroup){
				logoDialog = new ButtonDialog(this, R.style.dialog);
				logoDialog.show();
				// The creator disbands the whole group. Any other member removes only themselves
				// through a GROUP_MEMBER_EDIT with isAdd false.
				if((""+mapGroup.get("creater")).equals(uservo.userId)){
					logoDialog.setTitle(getString(R.string.confirm_disband_group));
				}else{
					logoDialog.setTitle(getString(R.string.confirm_quit_group));
				}
				logoDialog.addSubmitButton(ID_SUBMIT, getString(R.string.sure), new OnClickListener(){
					public void onClick(View arg0) {
						logoDialog.dismiss();
						if((""+mapGroup.get("creater")).equals(uservo.userId)){
							Map<String, Object> dataMap = new HashMap<String, Object>();
							dataMap.put("groupId", targetId);
							send(ReceiviType.DISBAND_GROUP, getCmdId(), BroadcastType.Chatset, dataMap);
						}else{
							try {
							// isDeleting and delUserId must be set before the request, since
							// response reads both to tell that the current user left.
							isDeleting = true;
							delUserId = uservo.userId;
							JSONArray array = new JSONArray();
							JSONObject obj = new JSONObject();
							obj.put("isAdd", false);
							obj.put("userId", uservo.userId);
							obj.put("personName", uservo.personName);
							array.put(obj);
							handler.obtainMessage(4,array).sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				logoDialog.addCancelButton(ID_CANCEL, getString(R.string.cancel), new OnClickListener(){
					public void onClick(View view) {
						logoDialog.dismiss();
					}
				});
				logoDialog.setCanceledOnTouchOutside(true);
				logoDialog.setPosition(Gravity.BOTTOM);
				logoDialog.setFullWidth();
		}else if(id == R.id.search_all_btn){
				refreshAllPersion(1);
		}else if(id == R.id.auditLayout){
		}
	}
	
    /**
     * Group size at which the grid switches from showing everyone to a sample of eight plus the
     * "all members" button.
     */
    public int moreThanSize = 8;
	@SuppressWarnings("unchecked")
	public void response(int requestId, ResultObject result) {
		if(!result.isSuccess()){
			ToastUtil.showShortMsg(this, result.getDesc());
			handler.obtainMessage(3).sendToTarget();
		}else{
			if(ReceiviType.GROUP_INFO.equals(result.getCmdType())){
				if(result.isSuccess()){
					try {
						Object obj = result.getDataMap().get("member");
						// JSONException is caught, but a missing "member" or "group" key throws
						// NullPointerException from toString, which is not caught here.
						personList = JsonUtil.jsonArray2List(new JSONArray(obj.toString()));
						Object groupObj = result.getDataMap().get("group");
						mapGroup = JsonUtil.json2Map(groupObj.toString());
						// The server copy replaces the database rows, so the next request finds
						// members locally.
						Constants.dbManager.addGroupInfo(mapGroup);
						Constants.dbManager.updateAllPersonByGroupId(targetId,personList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The redraw is skipped when isReflesh is false. The SET_GROUP_ADMIN path
					// clears it before refetching, so an admin change only refreshes the stored
					// data and the one button it already updated.
					if(isReflesh){
						initPersons();
					}else{
						isReflesh = false;
					}
				}
			}else if(ReceiviType.GROUP_MEMBER_EDIT.equals(result.getCmdType())){
				if(result.isSuccess()){
					if(!isDeleting){//刷新人员
						Log.e("===============新增人员成功=============");
						// After a successful addition every member is marked "inchat" as "1",
						// including those just added through the chooser.
						for(int i=0;i<personList.size();i++){
							personList.get(i).put("inchat", "1");
						}
						Wechat.clear();
					}else{
						Log.e("===============删除人员成功=============");
						// Removing someone else drops the first matching entry from the list and
						// redraws. Removing oneself clears local data for this chat and leaves the
						// screen.
						if(!delUserId.equals(uservo.userId)){
							int z = -1;
							for(int i=0;i<personList.size();i++){
								if(delUserId.equals(""+personList.get(i).get(USER_ID))){
									z = i;
									break;
								}
							}
							if(z>=0){
								delUserId = "";
								personList.remove(z);
							}
							initPersons();
						}else{
							isDeleting = false;
							Constants.dbManager.delCacheBytargetId(uservo.userId,targetId);
							Constants.dbManager.deleteOldUser(uservo.userId,targetId);
							handler.sendEmptyMessage(3);
							// When the screen was opened from the group list, that list is brought
							// back to the top and asked to refresh. Otherwise result 101 tells the
							// caller the chat is gone.
							if(StaticUtil.isFromGroup){
								StaticUtil.isNeedRefleshContactGroup = true;
								Intent intent = new Intent(ActivityNames.ContactGroup);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else{
								Intent data = new Intent();
								setResult(101, data);
								finish();
							}
						}
					}
				}
			}else if(ReceiviType.CREATE_GROUP.equals(result.getCmdType())){
				if(result.isSuccess()){
					// Reached only after creating a group from a one-to-one chat. The new group's
					// id and name replace this screen's values, and a fresh group chat screen
					// opens in its place.
					mapGroup = result.getDataMap();
					targetId = ""+mapGroup.get("groupId");
					name = ""+mapGroup.get("groupName");
					isGroupChat = "1";
					Intent intent = new Intent(context,Chat2Activity.class);
					intent.putExtra("chatId", createChatId(""));
					intent.putExtra("targetId", targetId);
					intent.putExtra("name", name);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("isGroupChat", isGroupChat);
					startActivity(intent);
					finish();
				}
			}else if(ReceiviType.DISBAND_GROUP.equals(result.getCmdType())){
				if(result.isSuccess()){
					Log.e("=====删除群组成功====");
					Constants.dbManager.delCacheBytargetId(uservo.userId,targetId);
					Constants.dbManager.deleteOldUser(uservo.userId,targetId);
					Constants.dbManager.deleteGroupInfoByGroupId(targetId);
					Constants.dbManager.deleteAllPersonByGroupId(targetId);
					if(StaticUtil.isFromGroup){
						StaticUtil.isNeedRefleshContactGroup = true;
						Intent intent = new Intent(ActivityNames.ContactGroup);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else{
						Intent data = new Intent();
						setResult(101, data);
						finish();
					}
				}
			}else if(ReceiviType.GROUP_NAME_EDIT.equals(result.getCmdType())){
				if(result.isSuccess()){
					// isEditName is set by onActivityResult: true for a rename, false for a notice
					// edit, where the text view already shows the new notice.
					if(isEditName){
						name = updateDeptName;
						Constants.dbManager.updateChatName(uservo.userId,targetId,name);
						aq.id(R.id.centerTitle).text(name);
						aq.id(R.id.departName).text(name);
					}else{
						mapGroup.put("groupDesc", aq.id(R.id.tipContent).getText().toString());
						Constants.dbManager.updateGroupDesc(targetId,aq.id(R.id.tipContent).getText().toString());
						ToastUtil.showShortMsg(context, getString(R.string.modify_success));
					}
				}
			}else if(ReceiviType.SET_GROUP_ADMIN.equals(result.getCmdType())){
				if(result.isSuccess()){
					if(adminView!=null){
						String userId = (""+adminView.getTag()).split(",")[0];
						// adminList is still the list from before the change. A user already in it
						// was just removed as admin and gets the unchecked icon. One not yet in it
						// was just added and gets the admin icon.
						if((""+mapGroup.get("adminList")).contains(userId)){
							((View)adminView.findViewById(R.id.delBtn)).setBackgroundResource(R.drawable.btn_admin_uncheck);
						}else{
							((View)adminView.findViewById(R.id.delBtn)).setBackgroundResource(R.drawable.btn_admin);
						}
						isReflesh = false;
						// Refetches the group so adminList reflects the change. isReflesh is
						// false, so the grid is not rebuilt.
						getGroupInfo();
					}
				}else{
					ToastUtil.showShortMsg(context, result.getDesc());
				}
			}
			// Every successful response hides the progress overlay. A failure shows the server's
			// description and hides it as well.
			handler.obtainMessage(3).sendToTarget();
		}
	}
	
	/**
	 * Selects which field a GROUP_NAME_EDIT reply updates, since rename and notice edit share that
	 * command.
	 */
	private boolean isEditName = true;
	/**
	 * When true, a GROUP_INFO reply rebuilds the grid.
	 */
	private boolean isReflesh = true;
    /**
     * Members picked in the chooser that are not yet in the group. Filled by onActivityResult and
     * sent by updatePerson through message 1.
     */
    JSONArray addPersionArray = new JSONArray();
	public void updatePerson(boolean add) {
		if(add){
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("members", addPersionArray);
			dataMap.put("groupId", targetId);
			send(ReceiviType.GROUP_MEMBER_EDIT, getCmdId(), BroadcastType.Chatset, dataMap);
		}
	}
	
	/**
	 * True when the given userId created the group, or when it appears anywhere in the adminList
	 * text. The check is a substring match on its string form.
	 */
	public boolean isAdminOrCreate(String userId){
			return ((""+mapGroup.get("creater")).equals(userId) || ("" + mapGroup.get("adminList")).contains(userId));
		}
	
	/**
	 * Tile whose admin toggle was last clicked. The SET_GROUP_ADMIN reply updates its button.
	 */
	public View adminView = null;
	/**
	 * show turns the per-tile buttons on or off. isDel chooses between delete buttons (true) and
	 * admin toggles (false). Every call rebinds each tile's click listener with the current show
	 * value and adminList text, so the tile's click action follows the latest call.
	 */
	public void showOrHideDelView(boolean show, boolean isDel) {
		String adminlist = ""+mapGroup.get("adminList"); 
		for (final View v : delview) {
			// Tags are "userId,personName,position". A name containing a comma would shift these
			// fields.
			String[] ps = (""+v.getTag()).split(",");
			final String userId = ps[0];
			final String personName = ps[1];
			if(v!=null){
				if(show){
					if(uservo.userId.equals(userId)){//自身不显示操作按钮
						if(!isDel){
							v.findViewById(R.id.delBtn).setBackgroundResource(R.drawable.btn_admin);
							v.findViewById(R.id.delBtn).setVisibility(View.VISIBLE);
						}else{
							v.findViewById(R.id.delBtn).setVisibility(View.GONE);
						}
					}else{
						if(!isDel){
							if(adminlist.contains(userId)){
								v.findViewById(R.id.delBtn).setBackgroundResource(R.drawable.btn_admin);
							}else{
								v.findViewById(R.id.delBtn).setBackgroundResource(R.drawable.btn_admin_uncheck);
							}
							v.findViewById(R.id.delBtn).setVisibility(View.VISIBLE);
						}else{
							v.findViewById(R.id.delBtn).setBackgroundResource(R.drawable.del_btn);
							v.findViewById(R.id.delBtn).setVisibility(View.VISIBLE);
							// A delete button is hidden when the current user appears in adminList
							// and the target is the creator or also appears there. All these
							// checks are substring matches on the list text.
							if(adminlist.contains(uservo.userId) && isAdminOrCreate(userId)){
								v.findViewById(R.id.delBtn).setVisibility(View.GONE);
							}
						}
					}
				}else{
					v.findViewById(R.id.delBtn).setVisibility(View.GONE);
				}
				
			}
			v.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// Tapping one's own tile does nothing in any mode.
					if(uservo.userId.equals(userId)){
					}else{
						try {
							if(show){
								if(isDel){
									// In delete mode, a user found in the adminList text cannot be
									// removed, and only a toast is shown.
									if(adminlist.contains(userId)){
										ToastUtil.showShortMsg(context, getString(R.string.tip_can_not_del_group_creater));
									}else{
										delUserId = userId;
										JSONArray array = new JSONArray();
										JSONObject obj = new JSONObject();
										obj.put("isAdd", false);
										obj.put("userId", userId);
										obj.put("personName", personName);
										array.put(obj);
										handler.obtainMessage(4,array).sendToTarget();
									}
								}else{//设置管理员
									// The toggle direction comes from the list captured at binding
									// time: a listed user is demoted and any other promoted.
									setAdmin(userId,adminlist.contains(userId)?false:true);
									adminView = v;
								}
							}else{
								// With buttons hidden, a tap opens the member's detail screen.
								Intent intent = new Intent(FriendsUtil.getInstance().getDetailActivity());
								intent.putExtra("userId", userId);
								intent.putExtra("personName", personName);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}}});
		}
	}
	
	public void setAdmin(final String adminId,final boolean isAdmin) {
		// Posted to the handler so the overlay and request happen on the main thread. The reply is
		// handled under SET_GROUP_ADMIN in response.
		handler.post(new Runnable(){
			public void run() {
				aq.id(R.id.progressLayout).visible();
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("groupId", targetId);
				dataMap.put("adminId", adminId);
				dataMap.put("isAdmin", isAdmin);
				send(ReceiviType.SET_GROUP_ADMIN, getCmdId(), BroadcastType.Chatset, dataMap);
			}});
	}
	
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Result 20 comes from the contact chooser. In a group, only the additions computed by
		// Wechat.changePersonList are sent. Messages 1 and 0 are queued in that order, so the add
		// request goes out before the grid is redrawn with Wechat.idlist.
		if(resultCode==20){
			if("1".equals(isGroupChat)){
				addPersionArray = Wechat.changePersonList(personList,true);
				if(addPersionArray.length()>0){
					personList.clear();
					personList.addAll(Wechat.idlist);
					handler.sendEmptyMessage(1);
					handler.sendEmptyMessage(0);
				}
			}else{// 新建群组
				// From a one-to-one chat, the chosen contacts form a new group with a default name
				// and the current user as admin. The CREATE_GROUP reply then opens the new chat.
				String name = getString(R.string.group_not_named);
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("groupName", name);
				dataMap.put("adminId", uservo.userId);
				dataMap.put("remark", "");
				dataMap.put("members", Wechat.getChatIds());
				Constants.sessionManager.send(ReceiviType.CREATE_GROUP, getCmdId(), BroadcastType.Chatset, dataMap);
			}				
		}else if(resultCode==100 && requestCode == 100){
			String sname = data.getStringExtra("name");
			if(!ValidUtil.isNullOrEmpty(sname)){
				// An unchanged or empty name sends nothing.
				if(sname.equals(name)) return;
				updateDeptName = sname;
				isEditName = true;
				handler.obtainMessage(6,sname).sendToTarget();
			}
		}else if(resultCode==100 && requestCode == 101){
			String sname = data.getStringExtra("name");
			if(!ValidUtil.isNullOrEmpty(sname)){
				// The notice is shown at once, and message 13 sends it. If the server rejects it,
				// the screen still shows the new text.
				if(sname.equals(mapGroup.get("groupDesc"))) return;
				aq.id(R.id.tipContent).text(sname);
				isEditName = false;
				handler.obtainMessage(13,sname).sendToTarget();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 监听返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the same result as the header's back image. super then handles the key
		// normally, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent data = new Intent();
			data.putExtra("targetId",targetId);
			data.putExtra("name", name);
			data.putExtra("isGroupChat", isGroupChat);
			this.setResult(200, data);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds the preview grid. The current user's index is found by userId, and the last match
	 * wins. Below moreThanSize members, everyone is shown with the current user moved first.
	 * Otherwise the current user goes first and random members with distinct userIds are added
	 * until eight are listed.
	 */
	void refreshTenPersion(){
		personLayout.removeAllViews();
		aq.id(R.id.progressBar).visible();
		List<Map<String, Object>> eightPersionList = new ArrayList<Map<String, Object>>();
		List<View> refreshViews = new ArrayList<View>();
		int pos=-1;
		for (int i = 0;i<personList.size();i++) {
			Map<String, Object> map = personList.get(i);
			if((""+map.get(USER_ID)).equals(uservo.userId)){
				pos = i;
			}
		}
		if(personList.size()<moreThanSize){
			aq.id(R.id.search_all_btn).gone();
			eightPersionList.addAll(personList);
			if(pos>=0){
				eightPersionList.remove(pos);
				eightPersionList.add(0, personList.get(pos));
			}
		}else{
			aq.id(R.id.search_text_view).text(getString(R.string.chat_set_btn_all_member)+"(" + personList.size() + ")");
			aq.id(R.id.search_all_btn).visible();
			if(pos>=0){
				eightPersionList.add(0, personList.get(pos));
			}
			boolean isbreak = false;
			while(!isbreak){
				int index = new Random().nextInt(personList.size());
				boolean isSame = false;
				for(int i=0;i<eightPersionList.size();i++){
					if(personList.get(index).get(USER_ID).toString().equals(eightPersionList.get(i).get(USER_ID).toString())){
						isSame = true;
					}
				}
				if(!isSame){
					eightPersionList.add(personList.get(index));
				}
				// With moreThanSize 8, the loop stops once the preview holds 8 entries.
				if(eightPersionList.size()>moreThanSize-1){
					isbreak = true;
				}
			}
		}
		delview.clear();
		int z;
		int row_add=1;
		// row_add is the number of extra button slots after the members: 1 for add, 2 when the
		// delete button counts (group creator or userType "0"), 3 when appType is also "4" for the
		// admin button.
		if("1".equals(isGroupChat) && ((""+mapGroup.get("creater")).equals(uservo.userId) || isDelete())){
			if("4".equals(Constants.appType)){
				row_add=3;
			}else{
				row_add=2;
			}
		}
		// Rows of five, rounded up. For example, 8 members and row_add 2 gives 10 slots and 2
		// rows. With row_add 3 it gives 11 slots and 3 rows.
		if((eightPersionList.size()+row_add)%5==0){
			z=(eightPersionList.size()+row_add)/5;
		}else{
			z=((eightPersionList.size()+row_add)/5)+1;
		}
		int[] layouts = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
		int[] names = {R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5};
		int[] logo = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
		for (int i=0;i<z;i++) {
			View v = View.inflate(context, R.layout.set_item1, null);
			AQuery a = new AQuery(v);	
			for (int j=0;j<names.length;j++) {
				int position = (names.length*i)+j;
				if(position<eightPersionList.size()){
					String userId = eightPersionList.get(position).get(USER_ID)+"";
					String personName = eightPersionList.get(position).get(PERSON_NAME)+"";
					String isAdmin = eightPersionList.get(position).get("position")+"";
					a.id(names[j]).text(personName);
					View dview = (View)v.findViewById(layouts[j]);
					dview.setTag(userId + "," + personName+"," +isAdmin);
					delview.add(dview);
				}else if(position == eightPersionList.size()){
					size0(v,names,logo,j);
				}else if(position == eightPersionList.size()+1){
					size1(v,names,logo,j);
				}else if(position == eightPersionList.size()+2 && "4".equals(Constants.appType)){
					a.id(names[j]).gone();
					if("1".equals(isGroupChat)){
						if(!(""+mapGroup.get("creater")).equals(uservo.userId) && !isDelete()){
							a.id(logo[j]).gone();
						}else{
							// Tag 9 means admin mode is off and 10 means on. Each tap flips the
							// tag and the tile buttons together.
							a.id(logo[j]).tag(9);
							a.id(logo[j]).background(R.drawable.admin);
							a.id(logo[j]).clicked(new OnClickListener(){
								public void onClick(View v) {
									// Admin mode works on the full list, so a truncated preview is
									// first expanded.
									if(aq.id(R.id.search_all_btn).getView().getVisibility()==View.VISIBLE){
										refreshAllPersion(1);
									}
									Log.e("======管理员按钮======");
									if("9".equals(""+v.getTag())){
										isSetting = true;
										v.setTag(10);
										showOrHideDelView(true,false);
									}else{
										isSetting = false;
										v.setTag(9);
										showOrHideDelView(false,false);
									}
									
							}});
						}
					}else{
						a.id(logo[j]).gone();
					}
				}else{
					a.id(names[j]).gone();
					a.id(logo[j]).gone();
				}
			}
			refreshViews.add(v);
			personLayout.addView(v);
			// Avatar loading is batched: a message 11 goes out when row 10, 20 and so on is added,
			// and after the last row, each carrying the rows since the last batch, delayed 500 ms
			// so the rows are laid out first.
			if((i>0&&i%10==0) || i==(z-1)){
				List<View> sendMsgView=new ArrayList<View>();
				sendMsgView.addAll(refreshViews);
				Message message=new Message();
				message.what=11;
				message.obj=sendMsgView;
				handler.sendMessageDelayed(message, 500);
				refreshViews.clear();
			}
		}
		// Message 8 restores delete mode on the new tiles, and message 12 hides the grid spinner.
		handler.obtainMessage(8).sendToTarget();
		handler.obtainMessage(12).sendToTarget();
	}
	
	/**
	 * Turns slot j of row v into the add button. Its image tag 0 keeps the avatar loader off it.
	 */
	public void size0(View v , int[] names,int[] logo,int j){
		AQuery a = new AQuery(v);
		a.id(names[j]).gone();
		a.id(logo[j]).tag(0);
		a.id(logo[j]).background(R.drawable.add_person);
		a.id(logo[j]).clicked(new OnClickListener(){
			public void onClick(View v) {
				// While delete mode is on, the add button only leaves delete mode.
				if(isDeleting){
					isDeleting = false;
					showOrHideDelView(false,true);
				}else{
					// A truncated preview is first expanded. refreshAllPersion(2) then opens the
					// chooser through message 10 once the full list is drawn.
					if(aq.id(R.id.search_all_btn).getView().getVisibility()==View.VISIBLE){
						refreshAllPersion(2);
					}else{
						if(personList!=null && personList.size()>0){
							Wechat.clear();
							Wechat.idlist.clear();
							Wechat.idlist.addAll(personList);
							Wechat.skipClearOnce = true;
							Intent i = new Intent(ActivityNames.ChooseContactActivity);
							i.putExtra("from", "1");
							startActivityForResult(i,100);
							overridePendingTransition(R.anim.activity_open, R.anim.activity_pause);
						}
					}
				}
			}});
	}
	
	/**
	 * Turns slot j into the delete-mode toggle. It shows for the creator, for userType "0" and for
	 * users found in adminList, and is hidden in one-to-one chats. Tag 1 means off and 2 means on.
	 */
	public void size1(View v , int[] names,int[] logo,int j){
		AQuery a = new AQuery(v);
		a.id(names[j]).gone();
		if("1".equals(isGroupChat)){
			if((""+mapGroup.get("creater")).equals(uservo.userId) || isDelete() || ("" + mapGroup.get("adminList")).contains(uservo.userId)){
				a.id(logo[j]).tag(1);
				a.id(logo[j]).background(R.drawable.del_person);
				a.id(logo[j]).clicked(new OnClickListener(){
					public void onClick(View v) {
						if(aq.id(R.id.search_all_btn).getView().getVisibility()==View.VISIBLE){
							refreshAllPersion(1);
						}
						Log.e("======点击删除按钮======");
						if("1".equals(""+v.getTag())){
							isDeleting = true;
							v.setTag(2);
							showOrHideDelView(true,true);
						}else{
							isDeleting = false;
							v.setTag(1);
							showOrHideDelView(false,true);
						}
				}});
			}else{
				a.id(logo[j]).gone();
			}
		}else{
			a.id(logo[j]).gone();
		}
	}
	
	public LinearLayout personLayout;
	/**
	 * Draws every member in list order, with the current user not moved first, followed by the
	 * same button slots as the preview. type 2 opens the contact chooser after drawing. Other
	 * values only draw.
	 */
	void refreshAllPersion(int type){
		aq.id(R.id.search_all_btn).gone();
		personLayout.removeAllViews();
		aq.id(R.id.progressBar).visible();
		int z;
		aq.id(R.id.search_all_btn).gone();
		delview.clear();
		int row_add=1;
		if("1".equals(isGroupChat) && ((""+mapGroup.get("creater")).equals(uservo.userId) || isDelete())){
			if("4".equals(Constants.appType)){
				row_add=3;
			}else{
				row_add=2;
			}
		}
		if((personList.size()+row_add)%5==0){
			z=(personList.size()+row_add)/5;
		}else{
			z=((personList.size()+row_add)/5)+1;
		}
		int[] layouts = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
		int[] names = {R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5};
		int[] logo = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
		List<View> refreshViews = new ArrayList<View>();
		for (int i=0;i<z;i++) {
			View v = View.inflate(context, R.layout.set_item1, null);
			AQuery a = new AQuery(v);	
			for (int j=0;j<names.length;j++) {
				// Same as names.length * i in the preview, since each row holds five slots.
				int position = (i*5)+j;
				if(position<personList.size()){
					String userId = personList.get(position).get(USER_ID)+"";
					String personName = personList.get(position).get(PERSON_NAME)+"";
					String isAdmin = personList.get(position).get("position")+"";
					a.id(names[j]).text(personName);
					View dview = (View)v.findViewById(layouts[j]);
					dview.setTag(userId + "," + personName+"," + isAdmin);
					delview.add(dview);
				}else if(position == personList.size()){
					size0(v,names,logo,j);
				}else if(position == personList.size()+1){
					size1(v,names,logo,j);
				}else if(position == personList.size()+2 && "4".equals(Constants.appType)){
					a.id(names[j]).gone();
					if("1".equals(isGroupChat)){
						if(!(""+mapGroup.get("creater")).equals(uservo.userId) && !isDelete()){
							a.id(logo[j]).gone();
						}else{
							a.id(logo[j]).tag(9);
							a.id(logo[j]).background(R.drawable.admin);
							a.id(logo[j]).clicked(new OnClickListener(){
								public void onClick(View v) {
									if(aq.id(R.id.search_all_btn).getView().getVisibility()==View.VISIBLE){
										refreshAllPersion(1);
									}
									Log.e("======管理员按钮======");
									if("9".equals(""+v.getTag())){
										isSetting = true;
										v.setTag(10);
										showOrHideDelView(true,false);
									}else{
										isSetting = false;
										v.setTag(9);
										showOrHideDelView(false,false);
									}
									
							}});
						}
					}else{
						a.id(logo[j]).gone();
					}
				}else{
					a.id(names[j]).gone();
					a.id(logo[j]).gone();
				}
			}
			refreshViews.add(v);
			personLayout.addView(v);
			if((i>0&&i%10==0) || i==(z-1)){
				List<View> sendMsgView=new ArrayList<View>();
				sendMsgView.addAll(refreshViews);
				Message message=new Message();
				message.what=11;
				message.obj=sendMsgView;
				handler.sendMessageDelayed(message, 500);
				refreshViews.clear();
			}
		}
		handler.obtainMessage(8).sendToTarget();
		handler.obtainMessage(12).sendToTarget();
		if(type==2){
			handler.obtainMessage(10).sendToTarget();
		}
	}
	
	/**
	 * True only when the user's userType is "0". This grants the same grid buttons as being the
	 * group's creator.
	 */
	protected boolean isDelete(){
		return "0".equals(uservo.userType);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared static list and map, so the next instance of this screen reloads the
		// members instead of reusing them.
		mapGroup.clear();
		personList.clear();
	}
	
}
