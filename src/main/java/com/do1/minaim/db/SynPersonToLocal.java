/*
 * Writes a server list of persons into the phone's contacts through ContactUtil. jiexi turns each
 * person map into a ContactInfo holding exactly one phone number and one email, on a new thread.
 * It then hands the list to spitList, which matches each entry against local contacts by first
 * phone number with spaces removed. Matched entries take the local number's formatting and are
 * updated; unmatched entries are added as new contacts. synPersonToLocal registers this object
 * with BroadcastManager and sends a LIST_SYN_USER request.
 */
package com.do1.minaim.db;

import a_vcard.android.util.Log;

import android.content.Context;

import cn.com.do1.dqdp.android.common.ContactInfo;
import cn.com.do1.dqdp.android.common.ContactUtil;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.session.BroadcastManager;
import com.do1.minaim.session.BroadcastProcesser;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynPersonToLocal implements BroadcastProcesser{

	public Context context;
	public SynPersonToLocal(Context context) {
		this.context = context;
		// The ContactUtil built here, for the same context, is the one spitList uses to read, add
		// and update contacts.
		contactUtil = new ContactUtil(context);
	}
	
	public void synPersonToLocal() {
		// Registered before sending so the reply for LIST_SYN_USER is routed to process.
		BroadcastManager.regProcesser(this);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Constants.sessionManager.send(getCmdType(),
				BaseActivity.getCmdId(),
				"com.do1.minaim.db.SynPersonToLocal", dataMap);
	}
	@Override
	public void process(String msg) {
		ResultObject result = DefaultDataParser.getInstance().parseData(msg);
		response(0, result);
	}

	@Override
	public String getCmdType() {
		return ReceiviType.LIST_SYN_USER;
	}

	@Override
	public void processBackground(String msg) {
	}
	
	public void response( int requestCode, final ResultObject result){
		
	}
	public ContactUtil contactUtil;

	/**
	 * Turns any value into text with a null-to-empty rule; for example, an Integer 42 becomes "42"
	 * and null becomes "".
	 */
	private static String toText(Object value) {
		return value == null ? "" : value + "";
	}

	public void jiexi( int requestCode, final ResultObject result){
		new Thread(){
			@Override
			public void run() {
				// Each map holds one person's fields from the server reply.
				List<Map<String, Object>> mapList = result.getListMap();
				List<ContactInfo> infolist=new ArrayList<>();
				for (int i = 0; i < mapList.size(); i++) {
					Map<String, Object> map = mapList.get(i);
					// A missing field becomes an empty string rather than the text "null".
					// That value is what gets written to the contact.
					String name = toText(map.get("personName"));
					ContactInfo info=new ContactInfo(name);
					info.setDeptName(toText(map.get("deptName")));
					info.setPosition(toText(map.get("position")));
					info.setShortMobile(toText(map.get("shortMobile")));
					List<ContactInfo.PhoneInfo> phoneList=new ArrayList<>();
					// Every entry gets exactly one phone, even an empty one, so spitList can read
					// get(0) on each server entry.
					ContactInfo.PhoneInfo phone=new ContactInfo.PhoneInfo();
					phone.number=toText(map.get("mobile"));
					phoneList.add(phone);
					info.setPhoneList(phoneList);
					
					List<ContactInfo.EmailInfo> emailList=new ArrayList<>();
					// Likewise exactly one email entry per contact, possibly empty.
					ContactInfo.EmailInfo email=new ContactInfo.EmailInfo();
					email.email=toText(map.get("email"));
					emailList.add(email);
					info.setEmail(emailList);
					infolist.add(info);
				}
				// Runs on this same worker thread, so contact reads and writes stay off the
				// caller's thread.
				spitList(infolist);
			}
		}.start();
	}

	
	/**
	 * 比对两个list的异同，拆分为一个新增list和一个修改list，并分别添加和修改本地通讯录
	 * 通过电话号码比对本地通讯录，已存在的需要更新，不存在的需要新增
	 */
	public void spitList(List<ContactInfo> list){
		//list为从服务端获取的最新通讯录
		List<ContactInfo> locallist = contactUtil.queryContactAll();    //手机本地的通讯录
		List<ContactInfo> addlist=new ArrayList<>();//local新增list
		List<ContactInfo> updatelist=new ArrayList<>();//local修改list
		// Each server entry is compared with local contacts one at a time, so the work grows with
		// both list sizes.
		for (ContactInfo listinfo : list) {//遍历从服务端获取的的电话号码
			boolean isphone=false;
			for (ContactInfo localinfo : locallist) {//遍历手机本地的通讯录
				//获取对比的电话号
				if(localinfo !=null && localinfo.getPhoneList()!=null && localinfo.getPhoneList().size()>0){
					String listMobile=listinfo.getPhoneList().get(0).number;
					String localMobile=localinfo.getPhoneList().get(0).number;
					//去掉所有空格后对比
					if(!ValidUtil.isNullOrEmpty(listMobile) && !ValidUtil.isNullOrEmpty(localMobile)){
						// Spaces are removed before comparing, so "138 0013 8000" matches
						// "13800138000".
						if(listMobile.replace(" ", "").trim().equals(localMobile.replace(" ", "").trim())){
							//服务端的电话号码与本地电话号码相等，沿用本地号码格式，加入更新队列
							isphone=true;
							// The local number's formatting replaces the server's, so the update
							// keeps the number as it appears on the phone.
							listinfo.getPhoneList().get(0).number=localMobile;
							updatelist.add(listinfo);
							// The first local match wins; later local contacts with the same
							// number are not checked.
							break;
						}
					}
				}
			}
			//不存在添加到新增队列
			if(!isphone){
				// A server entry with an empty mobile never matches, so it always lands here.
				addlist.add(listinfo);
			}
		}
		//上两个循环后，把请求到的服务端数据与手机本地通讯录进行表格拆分，表格按照新增和更新两种状态分开存储
		Log.e("SynPersonToLocal", "新增记录条数："+addlist.size()+"条");
		Log.e("SynPersonToLocal", "修改记录条数："+updatelist.size()+"条");
		//for循环新增记录表格，并进行数据缓存入手机本地通讯录
		for (ContactInfo info : addlist) {
			// Each unmatched entry is created as a new contact.
			contactUtil.addLocalContact(info);
		}
		//for循环更新记录表格，并进行数据缓存入手机本地通讯录
		for (ContactInfo info : updatelist) {
			// Each matched entry goes through updateAndAddContact.
			contactUtil.updateAndAddContact(info);
		}
	}
}
