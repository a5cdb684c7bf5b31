package cn.com.do1.zxjy.ui.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.Roster;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.session.IMBroadcastType;
import cn.com.do1.zxjy.ui.adapter.FriendsAdapter;
import cn.com.do1.zxjy.ui.adapter.RosterListAdapter;
import cn.com.do1.zxjy.ui.mail.HeadmasterMailActivity;
import cn.com.do1.zxjy.ui.mail.HeadmasterMailParentActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.UProgress;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 我的好友
 */
public class MyFriendsActivity extends BaseActivity implements OnTabActivityResultListener {

	/**
	 * Request code used when the friend-application screen is started through the parent activity;
	 * onTabActivityResult reloads the friend list when this code comes back.
	 */
	public final static int _APPLY_FRIENDS = 1;
	
	private ListView mFriendList,mFriend2List;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_im_friends);
		// The dialog is built on the parent activity, so this screen is expected to run hosted
		// inside a tab container.
		mPrompt = new PromptDialog(getParent());
		mFriendList = (ListView) findViewById(R.id.friend_list);
		mFriend2List = (ListView) findViewById(R.id.friend_list2);
		
		// The three click ids are routed to onClick below; both mail ids open the same mail
		// screen.
		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.rector_mail, R.id.rector_mail_layout, R.id.apply_friend });
		// Teachers who are not headmasters never see the headmaster mail entry, and onResume never
		// requests its unread count for them.
		if (Tools.isTeacher(this) && !Tools.isHeadmaster(this)) {
			ViewUtil.hide(this, R.id.rector_mail_layout);
		}
		if (Tools.isTeacher(this)) {
			ViewUtil.setText(this, R.id.tv_friend, "卓越家长");
		}
	}

	/**
	 * Unread mail count from request 0; it stays at its last value when the reply fails or cannot
	 * be parsed.
	 */
	private int resultsJson;

	@Override
	public ResultObject parseData(int requestId, String data) {
		ResultObject ro = new ResultObject();
		switch (requestId) {
		case 0:
			try {
				JSONObject bodyJson = new JSONObject(data);
				ro.setSuccess(Tools.isSuccess(bodyJson));
				ro.setDesc(bodyJson.getString("desc"));
				if (ro.isSuccess()) {
					// Only a successful reply updates the count, so the mail badge keeps its
					// previous state otherwise.
					resultsJson = bodyJson.getJSONObject("data").getInt("unread");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			ro = super.parseData(requestId, data);
			break;
		}
		return ro;
	}

	@Override
	public void onExecuteSuccess(int requestId, final ResultObject resultObject) {
		super.onExecuteSuccess(requestId, resultObject);
		switch (requestId) {
		case 0:
			// A zero count hides the unread badge and any other count shows it.
			if (resultsJson == 0) {
				ViewUtil.hide(this, R.id.mail_rect);
			} else {
				ViewUtil.show(this, R.id.mail_rect);
			}
			break;
		case 1:
			// Request 1 is the roster load started by loadFriends, which showed the wait dialog.
			super.hideWaitDialog();
			Map<String, Object> dataMap = resultObject.getDataMap();
			JSONArray jsonList;
			JSONArray json2List; // 其他好友
			// Teachers see parents first and other contacts second, while parents see teachers
			// first and other parents second.
			if(Tools.isTeacher(this)) {
				jsonList = (JSONArray) dataMap.get("parentRosters");
				json2List = (JSONArray) dataMap.get("otherRosters");
			} else {
				jsonList = (JSONArray) dataMap.get("teacherRosters");
				json2List = (JSONArray) dataMap.get("parentRosters");
			}
			
			try {
				// Any parse failure here leaves both lists with their old adapters and listeners.
				final List<Roster> parentList = JsonUtil.jsonArray2Beans(jsonList, Roster.class);
				final List<Roster> otherList = JsonUtil.jsonArray2Beans(json2List, Roster.class);
				
				mFriendList.setAdapter(new RosterListAdapter(this, parentList));
				mFriendList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
						if (!Tools.checkLoginAndBlack(getActivity())) {
							return false;
						}
						// The chosen id is kept in a field so that response() can clear local data
						// for the same user once the server confirms the delete.
						final Roster item = parentList.get(position);
						delUserId = item.getUserId();
						mPrompt.setMessage("小主，你确定要删除好友" + item.getPersonName() + "？");
						mPrompt.setButton("狠心删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Map<String, Object> paramMap = new HashMap<String, Object>();
								paramMap.put("focusId", delUserId);
								// The delete goes over the IM session; the reply comes back
								// through response() as DEL_ROSTER.
								send(ReceiviType.DEL_ROSTER, getCmdId(), IMBroadcastType.MyFriends, paramMap);
							}
						});
						mPrompt.setButton2("我点错了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						mPrompt.show();
						return true;
					}
				});
				mFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (!Tools.checkLoginAndBlack(getActivity())) {
							return;
						}
						Roster item = parentList.get(position);
						String targetId =item.getUserId();
						String friendName =item.getPersonName();
						String mobile = item.getPhoneNo();
						Intent intent = new Intent(getActivity(), IMChatActivity.class);
						// An existing chat id for this contact is reused so the chat history
						// continues.
						intent.putExtra("chatId", createChatId(targetId));
						intent.putExtra("targetId", targetId);
						intent.putExtra("name", friendName);
						intent.putExtra("isGroupChat", "0");
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					}
				});
				mFriend2List.setAdapter(new RosterListAdapter(this, otherList));
				mFriend2List.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
						if (!Tools.checkLoginAndBlack(getActivity())) {
							return false;
						}
						final Roster item = otherList.get(position);
						delUserId = item.getUserId();
						mPrompt.setMessage("小主，你确定要删除好友" + item.getPersonName() + "？");
						mPrompt.setButton("狠心删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Map<String, Object> paramMap = new HashMap<String, Object>();
								paramMap.put("focusId", delUserId);
								send(ReceiviType.DEL_ROSTER, getCmdId(), IMBroadcastType.MyFriends, paramMap);
							}
						});
						mPrompt.setButton2("我点错了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						mPrompt.show();
						return true;
					}
				});
				mFriend2List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (!Tools.checkLoginAndBlack(getActivity())) {
							return;
						}
						Roster item = otherList.get(position);
						String targetId =item.getUserId();
						String friendName =item.getPersonName();
						String mobile = item.getPhoneNo();
						Intent intent = new Intent(getActivity(), IMChatActivity.class);
						intent.putExtra("chatId", createChatId(targetId));
						intent.putExtra("targetId", targetId);
						intent.putExtra("name", friendName);
						intent.putExtra("isGroupChat", "0");
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void setProgressDialog() {
		// The progress dialog is built on the activity that hosts the chat hub, or on the hub when
		// it stands alone.
		mProgress = new UProgress(getParent().getParent() != null ? getParent().getParent() : getParent());
		super.setProgressDialog(mProgress);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is loaded while no user is logged in.
		if (user != null) {
			loadFriends();
			if (Tools.isTeacher(this)) {
				// Headmasters ask for the unread count with the master method, other teachers ask
				// for nothing, and parents use the general unread method.
				if (Tools.isHeadmaster(this)) {
					doRequest();
				}
			} else {
				doRequest1();
			}
			if (Constants.isRoster) {
				ViewUtil.show(this, R.id.friend_rect);
				ViewUtil.show(getParent(), R.id.unreadFriends);
			} else {
				ViewUtil.hide(this, R.id.friend_rect);
				ViewUtil.hide(getParent(), R.id.unreadFriends);
			}
		}
	}

	/**
	 * Both unread requests use request id 0, so parseData and onExecuteSuccess handle them the
	 * same way.
	 */
	private void doRequest() {
		try {
			JSONObject bodyJson = new JSONObject().accumulate("masterId", user.getUserId());
			String jsonBody = bodyJson.toString();
			doRequestBody(0, AppConfig.Method.unReadMessageMaster, jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void doRequest1() {

		try {
			JSONObject bodyJson = new JSONObject().accumulate("userId", user.getUserId());
			String jsonBody = bodyJson.toString();
			doRequestBody(0, AppConfig.Method.UNREADMESAGE, jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载所有联系人
	 */
	private void loadFriends() {
		super.showWaitDialog();
		try {
			// The client type goes with the user id, and the reply is read under different keys
			// for teachers and parents.
			JSONObject bodyJson = new JSONObject().accumulate("userId", user.getUserId()).accumulate("clientType", Constants.userType);
			String body = bodyJson.toString();
			doRequestBody(1, AppConfig.Method.ROSTER, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 用于接收刷新指令后所有数据 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 好友列表
				case 0: {
						final List<Map<String, Object>> datalist = (List<Map<String, Object>>) msg.obj;

						FriendsAdapter adapter = new FriendsAdapter(getActivity(), datalist);
						mFriendList.setAdapter(adapter);
						
						mFriendList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
								if (!Tools.checkLoginAndBlack(getActivity())) {
									return false;
								}
								// The userId, personName and mobile values must be present in each
								// map, or toString throws.
								delUserId = datalist.get(position).get("userId").toString();
								String personName = datalist.get(position).get("personName").toString();
								mPrompt.setMessage("小主，你确定要删除好友" + personName + "？");
								mPrompt.setButton("狠心删除", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Map<String, Object> paramMap = new HashMap<String, Object>();
										paramMap.put("focusId", delUserId);
										send(ReceiviType.DEL_ROSTER, getCmdId(), IMBroadcastType.MyFriends, paramMap);
									}
								});
								mPrompt.setButton2("我点错了", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								mPrompt.show();
								return true;
							}
						});
						
						mFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if (!Tools.checkLoginAndBlack(getActivity())) {
									return;
								}
								String targetId = datalist.get(position).get("userId").toString();
								String friendName = datalist.get(position).get("personName").toString();
								String mobile =  datalist.get(position).get("mobile").toString();
								Intent intent = new Intent(getActivity(), IMChatActivity.class);
								intent.putExtra("chatId", createChatId(targetId));
								intent.putExtra("targetId", targetId);
								intent.putExtra("name", friendName);
								intent.putExtra("isGroupChat", "0");
								intent.putExtra("mobile", mobile);
								startActivity(intent);
							}
						});
					}
				break;
			}
		}
	};


	@Override
	public void response(int requestId, com.do1.minaim.parent.callback.ResultObject result) {
		// The wait dialog is hidden for every IM reply, whatever its command type.
		super.hideWaitDialog();
		if (ReceiviType.ROSTER.equals(result.getCmdType())) {
			handler.obtainMessage(0, result.getListMap()).sendToTarget();
		} else if (ReceiviType.DEL_ROSTER.equals(result.getCmdType())) {
			ToastUtil.showShortMsg(this, result.getDesc());
			// Once the server confirms the delete, the contact, its chat cache, its conversation
			// record and its avatar are removed locally before the list is reloaded.
			StaticUtil.isNeedRefleshContact = true;
			com.do1.minaim.apptool.Constants.dbManager.delPersonByUserId(delUserId);
			com.do1.minaim.apptool.Constants.dbManager.delCacheBytargetId(getUserId_2(), delUserId);
			com.do1.minaim.apptool.Constants.dbManager.deleteOldUser(getUserId_2(), delUserId);
			com.do1.minaim.apptool.Constants.dbManager.delLogoById(delUserId);
			loadFriends();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.rector_mail || viewId == R.id.rector_mail_layout) {
			// User type 1 opens the headmaster-side mail screen, and every other type is a parent.
			if (Constants.userType == 1) {
				Intent intent = new Intent(this, HeadmasterMailActivity.class);
				startActivity(intent);
			} else {
				// Parents with identity "6" only get a notice and cannot open the mail screen.
				if ("6".equals(user.getIdentity())) {
					ToastUtil.showLongMsg(this, "亲，此功能是报读卓越用户专属功能，如果您已经报读卓越，请点击我的，激活卓越账号。");
				} else {
					Intent intent = new Intent(this, HeadmasterMailParentActivity.class);
					startActivity(intent);
				}
			}
		} else if (viewId == R.id.apply_friend) {
			Intent intent = new Intent(this, IMFriendsActivity.class);
			// The screen is started through the parent activity, so its result arrives in
			// onTabActivityResult and not in onActivityResult here.
			getParent().startActivityForResult(intent, _APPLY_FRIENDS);
		}
	}

	/**
	 * 产生chatId
	 */
	public String createChatId(String targetId) {
		String id;
		if (ValidUtil.isNullOrEmpty(targetId)) {
			id = UUID.randomUUID().toString();
		} else {
			id = com.do1.minaim.apptool.Constants.dbManager.getChatIdBytargetId(user.getUserId(), targetId);
			if (ValidUtil.isNullOrEmpty(id)) {
				id = UUID.randomUUID().toString();
			}
		}
		return id;
	}
	
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case _APPLY_FRIENDS:
			loadFriends();
			break;
		}
	}

	/**
	 * Holds the last long-pressed contact; a second long press before the server replies
	 * overwrites it.
	 */
	private String delUserId;
	
	/** 确认提示框 */
	private PromptDialog mPrompt;

	@Override
	public void onBackPressed() {
		exit();
	}
}
