/*
 * Sends a friend request with a user-typed message for the userId passed in the starting intent,
 * then closes on success. FriendSearchActivity opens it when an add needs validation. The request
 * is sent in applyToFriend, and the server reply arrives in response.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

public class FriendValidActivity extends BaseActivity {
	
	/**
	 * Taken from the "userId" extra and sent as focusId; it stays null if the starting intent
	 * lacks the extra.
	 */
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_valid);
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_friendvalid_title), 0, "", null, null);
		userId = getIntent().getStringExtra("userId");
		initItems();
	}

	void initItems() {
		ListenerHelper.bindOnCLickListener(this, this, R.id.send_request);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.send_request) {
			// Sends whatever the edit box holds, including empty text.
			applyToFriend(aq.id(R.id.editText).getText().toString());
		}
	}

	public void applyToFriend(String msg) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("focusId", userId);
		paramMap.put("userMsg", msg);
		send(ReceiviType.APPLY_ROSTER, getCmdId(), BroadcastType.FriendValid, paramMap);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);	
		// Any failed reply shows its description and keeps the screen open. A successful
		// APPLY_ROSTER sets the friends-refresh flag and returns result code 2001 with needReflesh
		// set to true.
		if(result.isSuccess()){
			 if (ReceiviType.APPLY_ROSTER.equals(result.getCmdType())) {
					if (result.isSuccess()){							
					   StaticUtil.isNeedRefleshFriends = true;
					   ToastUtil.showShortMsg(this, result.getDesc());
					   Intent data=new Intent();
					   data.putExtra("needReflesh", true);
					   setResult(2001, data);
					   finish();
					}else{
						ToastUtil.showShortMsg(this, result.getDesc());
					}
				}
		}else{
			ToastUtil.showShortMsg(this, result.getDesc());
		}		
	}

}
