/*
 * Shows settings for one contact: star, blacklist, adding the cloud contact locally, and deleting
 * the friend. State comes from dataMap and userMap inherited from FriendsBase. Each click sends a
 * request through inherited methods, and response updates local flags, dataMap, the database and
 * icons when the request succeeds.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.do1.common.util.AssertUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.ReceiviType;

public class FriendSetActivity extends FriendsBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_set);
		context = this;
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_friendset_title), 0, "", null, null);
		initItems();
	}

	void initItems() {
		ListenerHelper.bindOnCLickListener(this, this, R.id.addToMobile, R.id.starIcon, R.id.blackIcon,R.id.delFriend);		
		// isStar is taken only when the map holds a real Boolean; any other value, including a
		// "true" string, counts as not starred.
		if (!AssertUtil.isEmpty(dataMap.get("isStar")) && (dataMap.get("isStar") instanceof Boolean)) {
			isStar = (Boolean) dataMap.get("isStar");
		} else {
			isStar = false;
		}
		isBlack = "3".equals("" + dataMap.get("rosterMeToUser"));
		setStarIcon();
		setBlackIcon();
        // rosterMeToUser must parse as an integer. With "3" and user status "1", the contact
        // counts as blacklisted and the delete button shows; with "1", delete, star and black rows
        // are all hidden.
        int rosterMeToUser=Integer.parseInt(""+dataMap.get("rosterMeToUser"));
		if((rosterMeToUser==2||rosterMeToUser==3||rosterMeToUser==6)&&"1".equals(userMap.optString("status"))){
			  aq.id(R.id.delFriend).visible(); 
		}else{
			  aq.id(R.id.delFriend).gone(); 
			  aq.id(R.id.lv_star).gone();
			  aq.id(R.id.lv_black).gone();
		}
		// appType "4" replaces the blacklist description text.
		if("4".equals(Constants.appType)){
			aq.id(R.id.tv_black_desc).text(getString(R.string.tip_no_friend_function));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.addToMobile) { // 把云端添加到本地
			if (userId != null) {
				// Runs only when userId is set; nothing happens otherwise.
				addMethod();
			}
		} else if (v.getId()==R.id.starIcon) { // 设置星标用户
			aq.id(R.id.progressLayout).visible();
            requestStar();
		}else if (v.getId()==R.id.blackIcon) { // 设置黑名单
			aq.id(R.id.progressLayout).visible();
			requestBlack();			
		}else if (v.getId()==R.id.delFriend) {  //删除好友
			delFriend();
		}
	}


	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);				
		if (ReceiviType.STAR_ROSTER_EDIT.equals(result.getCmdType())) { // 我对某人设置星标好友
			if (result.isSuccess()) {
				// The message is picked before isStar flips. If the contact was starred, the
				// cancel tip shows, isStar becomes false and the database stores "0".
				ToastUtil.showShortMsg(this,  isStar?getString(R.string.tip_cancel_star_success) : getString(R.string.tip_mark_star_success));
				aq.id(R.id.progressLayout).gone();
				StaticUtil.isNeedRefleshContact = true;
				isStar=!isStar;
				Constants.dbManager.updatePersonStar(userId, isStar?"1":"0");		
				setStarIcon();
			} else {
				aq.id(R.id.progressLayout).gone();
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}else if (ReceiviType.PULL_ROSTER_BLACK.equals(result.getCmdType())) { //	黑名单拉黑操作
			if (result.isSuccess()) {				
				// Stored so later reads of dataMap match the server. Unblacklisting stores "6" and
				// deleting stores "5".
				dataMap.put("rosterMeToUser", "3");			
				aq.id(R.id.progressLayout).gone();
			    isBlack=true;
			    setBlackIcon();
			    ToastUtil.showShortMsg(this, result.getDesc());						
			} else {
				aq.id(R.id.progressLayout).gone();
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}else if (ReceiviType.PULL_ROSTER_UNBLACK.equals(result.getCmdType())) { //拉黑后移除黑名单操作
			if (result.isSuccess()) {				
				dataMap.put("rosterMeToUser", "6");			
				aq.id(R.id.progressLayout).gone();
			    isBlack=false;
			    setBlackIcon();
			    ToastUtil.showShortMsg(this, result.getDesc());						
			} else {
				aq.id(R.id.progressLayout).gone();
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}else if (ReceiviType.DEL_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {	
				StaticUtil.isNeedRefleshContact = true;
                aq.id(R.id.progressLayout).gone();
			    ToastUtil.showShortMsg(this, result.getDesc());			
			    dataMap.put("rosterMeToUser", "5");
			    Intent data=new Intent();
			    //单位好友不删除本地	
				if(!"0".equals(""+dataMap.get("nodeType"))){
					StaticUtil.isNeedRefleshContact = true;
				    Constants.dbManager.delPersonByUserId(userId);
					data.putExtra("code", 1);
				}else{
					data.putExtra("code", 2);
				}
				setResult(200, data);
				Constants.dbManager.getChild1().delSuggestByMobile(""+dataMap.get("mobile"));
	            finish();
			}else{				
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}
	}
}
