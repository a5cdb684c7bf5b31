/*
 * Reads and writes the device address book through the Android contacts provider, using the
 * ContentResolver taken from the Context in the constructor. Reads turn Contacts, Phone, Email and
 * Data rows into ContactInfo objects. Writes go either as ContentProviderOperation lists applied
 * with applyBatch, or as single Data updates and inserts. batchUpdateAndAddContact loads every
 * local contact and compares each server contact against them on worker threads. Matches are
 * merged into "old*_*new" strings and kept in the shared updateList, which batchUpdateContact
 * later passes to updateLocalContact to choose a delete, insert or update for each field. The
 * running flag and updateList live on the instance and are shared by these calls.
 */
package cn.com.do1.dqdp.android.common;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.common.util.reflation.ConvertUtil;
import cn.com.do1.dqdp.android.common.ContactInfo.EmailInfo;
import cn.com.do1.dqdp.android.common.ContactInfo.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactUtil {

	/**
	 * Mimetype values compared with the Data table's mimetype column. They are the content item
	 * types of phone, structured name and email rows.
	 */
	private static final String MIMETYPE_STRING_PHONE = "vnd.android.cursor.item/phone_v2";
	private static final String MIMETYPE_STRING_NAME = "vnd.android.cursor.item/name";
	private static final String MIMETYPE_STRING_EMAIL = "vnd.android.cursor.item/email_v2";
	private static final String COLUMN_MIMETYPE = "mimetype";
	private static final String COLUMN_RAW_CONTACT_ID = "raw_contact_id";
	/**
	 * Data rows keep their main value in data1 and a type code in data2, so name, number and email
	 * all map to the same data1 column. Each row's mimetype tells them apart.
	 */
	private static final String COLUMN_NAME = "data1";
	private static final String COLUMN_NUMBER = "data1";
	/**
	 * Phone type codes are written as strings. In the contacts contract, 2 is a mobile number and
	 * 1 is a home number; this class stores the short mobile code under type 1.
	 */
	private static final String COLUMN_NUMBER_TYPE = "data2";
	private static final String COLUMN_CONTACT_ID = "contact_id";
	private static final String COLUMN_EMAIL_TYPE = "data2";
	private static final String COLUMN_EMAIL = "data1";

	/**
	 * Taken once from the Context passed to the constructor and used for every query, update,
	 * insert and batch in this class.
	 */
	private ContentResolver resolver;
	/**
	 * Filled with merged "old*_*new" records by batchUpdateAndAddContact's worker threads and
	 * cleared at the start of each run. The batch insert methods send it as the object of message
	 * 3.
	 */
	public List<ContactInfo> updateList=new ArrayList<ContactInfo>();
	/**
	 * Set while a comparison thread of batchUpdateAndAddContact is active. A call made while it is
	 * true starts nothing. The background run resets it just before posting its result.
	 */
	public boolean running=false;
	public ContactUtil(Context activity) {
		resolver=activity.getContentResolver();
	}

	/**
	 * Guards the increments of the finished-thread counter shared by the comparison threads.
	 */
	private static final Object lockObj = new Object();

	/**
	 * Updates exactly one Data row, chosen by its _id, and returns the number of rows the provider
	 * changed.
	 */
	public int updateContact(ContentValues values, String id) {
		return resolver.update(Data.CONTENT_URI, values, "_id=?", new String[] { id });
	}

	/**
	 * Queues one contact's operations starting at back-reference index 0 and applies them as a
	 * single batch. It returns true only if applyBatch completes without throwing; a null contact
	 * returns false.
	 */
	public boolean addLocalContact(ContactInfo contactInfo) {

		boolean isok=false;
		if (contactInfo != null) {

			try {
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				addLocalContact(contactInfo,operations,0);
				resolver.applyBatch(ContactsContract.AUTHORITY, operations);
				isok=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isok;
	}
	/**
	 * 插入一个联系人ContactInfo
	 * @param contactInfo
	 * @param operations
	 * @param rowIndex
	 */
	public void addLocalContact(ContactInfo contactInfo,ArrayList<ContentProviderOperation> operations, int rowIndex) {
		// Adds exactly six operations: a raw contact insert, then name, mobile, short code, email
		// and organization rows that back-reference it. rowIndex must be the position of that raw
		// contact insert in the final list, which is why batchInsertContact advances it by 6 per
		// contact. withYieldAllowed lets the provider yield between contacts in long batches.
		if (contactInfo != null) {
		//开始对通讯录进行批量操作
			operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					.withYieldAllowed(true)
					.build());
			
		//往表中添加名字
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, rowIndex)
					.withValue(Phone.MIMETYPE, MIMETYPE_STRING_NAME)
					.withValue(COLUMN_NAME, contactInfo.getName())
					.build());
		//往表中插入电话号码
			String phone="";
			// Only the first phone entry is written. With no usable entry the type 2 row is still
			// inserted, holding an empty number.
			if(contactInfo.getPhoneList()!=null&&!contactInfo.getPhoneList().isEmpty()&&contactInfo.getPhoneList().get(0)!=null){
				phone=contactInfo.getPhoneList().get(0).number;
			}		
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, rowIndex)
					.withValue(Data.MIMETYPE, MIMETYPE_STRING_PHONE)
					.withValue(COLUMN_NUMBER, phone)
					.withValue(COLUMN_NUMBER_TYPE, "2")
					.build());
			//手机短码
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, rowIndex)
					.withValue(Data.MIMETYPE, MIMETYPE_STRING_PHONE)
					.withValue(COLUMN_NUMBER, contactInfo.getShortMobile())
					.withValue(COLUMN_NUMBER_TYPE, "1")
					.build());

			// Likewise only the first email is used, and an empty email row is inserted when there
			// is none.
			String email="";
			if(contactInfo.getEmail()!=null&&!contactInfo.getEmail().isEmpty()&&contactInfo.getEmail().get(0)!=null){
				email=contactInfo.getEmail().get(0).email;
			}	
			//邮箱
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, rowIndex)
					.withValue(Data.MIMETYPE, MIMETYPE_STRING_EMAIL)
					.withValue(COLUMN_EMAIL, email)
					.build());
			//部门	
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, rowIndex)
					.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, contactInfo.getDeptName())
					.withValue(Organization.TITLE, contactInfo.getPosition())
					.build());		
	
		}
	
	}
	/**
	 * 本地更新联系人信息
	 * @param contactInfo
	 * @param operation
	 */
	public void updateLocalContact(ContactInfo contactInfo,ArrayList<ContentProviderOperation> operation){
		// Every field is expected in the "old*_*new" form built by mergeContact. Operations
		// address existing rows by raw contact id rather than back-references, so they can share
		// any batch. Worked cases for a name: "Li*_*Wang" splits to two parts and updates the name
		// row. "*_*Wang" has an empty old half and inserts a row. "Li*_*Li" adds nothing. "Li*_*"
		// splits to ["Li"] and deletes the row.
		if(contactInfo!=null){
			
			Log.e("dqdp-android", "ContactInfo :"+contactInfo.toString());
			// The raw contact id comes from queryContactAll, where the last matching row pass set
			// it.
			int rowId=contactInfo.getRowId();
			if(contactInfo.getName()!=null) {
				// The regex escapes each character to match the literal "*_*". String.split drops
				// trailing empty strings, which is how an empty new value becomes a one-element
				// array and turns into a delete.
				String[] temp=contactInfo.getName().split("\\*\\_\\*");
				if(temp.length>0) {
					if(temp.length==1)	{//删除
				        operation.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
				        		.withSelection(
				        				Data.RAW_CONTACT_ID+"=?"
				        				+" "+" AND "+
				        				Data.MIMETYPE+" = ?", new String[]{String.valueOf(rowId),
        				MIMETYPE_STRING_NAME}).build());
					}
				    if(temp.length==2) {//增加或修改
				   	if(AssertUtil.isEmpty(temp[0])){
				   		operation.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				                .withValue(Phone.RAW_CONTACT_ID, rowId)
				                .withValue(Data.MIMETYPE, MIMETYPE_STRING_NAME)
				                .withValue(COLUMN_NAME, temp[1])
				    	.build()); 
				   	}else{
				   		if(!temp[0].equals(temp[1])) {
				   		operation.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
				                .withSelection( Data.RAW_CONTACT_ID+"=? AND " 
            		               +Data.MIMETYPE+" = ?", new String[]{String.valueOf(rowId), 
            		                    		MIMETYPE_STRING_NAME })
            		   .withValue(COLUMN_NAME, temp[1])
	            			.build());
				   		}
				   		}
				    }				
				}
			}
			// Only the first phone entry is read. Its selection is narrowed to data2 = 2 so the
			// short code row, type 1, is left alone.
			if(contactInfo.getPhoneList()!=null&&contactInfo.getPhoneList().get(0)!=null){//更新电话
				String[] temp=contactInfo.getPhoneList().get(0).number.split("\\*\\_\\*");
				if(temp.length==1)	{//删除
			        operation.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			        		.withSelection(
			        				Data.RAW_CONTACT_ID+"=?"
			        				+" "+" AND "+
			        				Data.MIMETYPE+" = ?"+" AND "+COLUMN_NUMBER_TYPE+"=?", new String[]{String.valueOf(rowId),
		        		             MIMETYPE_STRING_PHONE,String.valueOf(2)}).build());
				}
			    if(temp.length==2) {//增加或修改
			   	if(AssertUtil.isEmpty(temp[0])){
			   		operation.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
			                .withValue(Phone.RAW_CONTACT_ID, rowId)
			                .withValue(Data.MIMETYPE, MIMETYPE_STRING_PHONE)
			                .withValue(COLUMN_NUMBER, temp[1])
			                .withValue(COLUMN_NUMBER_TYPE, "2")
			    	.build()); 
			   	}else{
			   		if(!temp[0].equals(temp[1])) {
			   		operation.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
			                .withSelection( Data.RAW_CONTACT_ID+"=? AND " 
          		               +Data.MIMETYPE+" = ?"+" AND "+COLUMN_NUMBER_TYPE+"=?", new String[]{String.valueOf(rowId), 
          		                		 MIMETYPE_STRING_PHONE ,String.valueOf(2)})
    			   .withValue(COLUMN_NUMBER, temp[1])
             .withValue(COLUMN_NUMBER_TYPE, "2")
        			.build());
			   		}
			   		}
			    }	
			}
			// Short code rows are the type 1 phone rows. They follow the same one-part delete and
			// two-part insert or update rules as the mobile number.
			if(contactInfo.getShortMobile()!=null){//手机短码
				String[] temp=contactInfo.getShortMobile().split("\\*\\_\\*");
				if(temp.length==1)	{//删除
			        operation.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			        		.withSelection(
			        				Data.RAW_CONTACT_ID+"=?"
			        				+" "+" AND "+
			        				Data.MIMETYPE+" = ?"+" AND "+COLUMN_NUMBER_TYPE+"=?", new String[]{String.valueOf(rowId),
		        		             MIMETYPE_STRING_PHONE,String.valueOf(1)}).build());
				}
			    if(temp.length==2) {//增加或修改
			   	if(AssertUtil.isEmpty(temp[0])){
			   		operation.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
			                .withValue(Phone.RAW_CONTACT_ID, rowId)
			                .withValue(Data.MIMETYPE, MIMETYPE_STRING_PHONE)
			                .withValue(COLUMN_NUMBER, temp[1])
			                .withValue(COLUMN_NUMBER_TYPE, "1")
			    	.build()); 
			   	}else{
			   		if(!temp[0].equals(temp[1])) {
			   		operation.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
			                .withSelection( Data.RAW_CONTACT_ID+"=? AND " 
          		               +Data.MIMETYPE+" = ?"+" AND "+COLUMN_NUMBER_TYPE+"=?", new String[]{String.valueOf(rowId), 
          		                		 MIMETYPE_STRING_PHONE,String.valueOf(1)})
            .withValue(COLUMN_NUMBER, temp[1])
            .withValue(COLUMN_NUMBER_TYPE, "1")
        			.build());
			   		}
			   		}
			    }	
			}

			// The email delete and update select on mimetype alone, so they act on every email row
			// of the raw contact whatever its type.
			if(contactInfo.getEmail()!=null&&contactInfo.getEmail().get(0)!=null){//邮件
				String[] temp=contactInfo.getEmail().get(0).email.split("\\*\\_\\*");
				if(temp.length==1)	{//删除
			        operation.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			        		.withSelection(
			        				Data.RAW_CONTACT_ID+"=?"
			        				+" "+" AND "+
			        				Data.MIMETYPE+" = ?", new String[]{String.valueOf(rowId),
		        		             MIMETYPE_STRING_EMAIL}).build());
				}
			    if(temp.length==2) {//增加或修改
			   	if(AssertUtil.isEmpty(temp[0])){
			   		operation.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
			                .withValue(Phone.RAW_CONTACT_ID, rowId)
			                .withValue(Data.MIMETYPE, MIMETYPE_STRING_EMAIL)
			                .withValue(COLUMN_EMAIL, temp[1])
			    	.build()); 
			   	}else{
			   		if(!temp[0].equals(temp[1])) {
			   		operation.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
			                .withSelection( Data.RAW_CONTACT_ID+"=? AND " 
          		               +Data.MIMETYPE+" = ?", new String[]{String.valueOf(rowId), 
          		            		 MIMETYPE_STRING_EMAIL})
            .withValue(COLUMN_EMAIL, temp[1])
        			.build());
			   		}
			   		}
			    }				
			}
			// The choice of operation depends only on the department halves. The title written is
			// the new half of the position when that string splits into two parts, otherwise an
			// empty string.
			if(contactInfo.getDeptName()!=null) {
				String[] temp=contactInfo.getDeptName().split("\\*\\_\\*");
				String postion="";
			    if(contactInfo.getPosition()!=null){
				    String[] temp2=contactInfo.getPosition().split("\\*\\_\\*");
				    if(temp2.length==2) {
				    	postion=temp2[1];
				    }
			    }
				if(temp.length==1)	{//删除
			        operation.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			        		.withSelection(
			        				Data.RAW_CONTACT_ID+"=?"
			        				+" "+" AND "+
			        				Data.MIMETYPE+" = ?", new String[]{String.valueOf(rowId),
		        		             Organization.CONTENT_ITEM_TYPE}).build());
				}
			    if(temp.length==2) {//增加或修改
			   	if(AssertUtil.isEmpty(temp[0])){
			   		operation.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
			                .withValue(Phone.RAW_CONTACT_ID, rowId)
			                .withValue(Data.MIMETYPE,Organization.CONTENT_ITEM_TYPE)
			                .withValue(Organization.COMPANY, temp[1])
		                    .withValue(Organization.TITLE, postion)
			    	.build()); 
			   	}else{
			   		if(!temp[0].equals(temp[1])) {
			   	   	operation.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
			   	                .withSelection( Data.RAW_CONTACT_ID+"=? AND " 
				   	               +Data.MIMETYPE+" = ?", new String[]{String.valueOf(rowId), 
				   	            		 Organization.CONTENT_ITEM_TYPE})
				   	.withValue(Organization.COMPANY, temp[1])
		            .withValue(Organization.TITLE, postion)
				   .build());
			   		}
			   		}
			    }				
			}
	
		}
	}

    /**
     * 查询本地所有联系人信息
     * @return
     */
	public List<ContactInfo> queryContactAll() {
		
		// Fills the list in five passes. Contacts come first, then phone, email, organization and
		// structured-name Data rows, each attached through the cm map. Every later pass overwrites
		// rowId, so a contact ends with the raw contact id of the last matching row seen, normally
		// its name row.
		Cursor cursor=null;
		Cursor pCur=null;
		// Maps the contact _id string to the same ContactInfo object held in contactList, so later
		// passes mutate the listed objects in place.
		Map<String,ContactInfo> cm=new HashMap<String,ContactInfo>();
		
		List<ContactInfo> contactList = new ArrayList<ContactInfo>();
		// 获取到联系人的uri
		Uri uri =Contacts.CONTENT_URI;
		
		// 返回一个Cursor类型的对象，相当于android.database.sqlite.SQLiteCursor,将查询到的结果返回
		cursor = resolver.query(uri, new String[] { Contacts._ID,
				Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER }, null,
				null, null);
		
		/* 判断查询的内容是否为空 */
		if (cursor!= null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ContactInfo ct = new ContactInfo();
		       ct.setId(cursor.getString(cursor.getColumnIndex(Contacts._ID)));
	           ct.setName(cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME)));
	           contactList.add(ct);
	           cm.put(ct.getId(), ct);	           
			}
		}
		cursor.close();
		//查询电话
		pCur = resolver.query(Phone.CONTENT_URI, null, null, null, null);
		
		if (pCur!= null && pCur.getCount() > 0) {
			
			while (pCur.moveToNext()) {
				
				// Phone rows whose contact_id was not returned by the first query find no entry
				// and are skipped.
				ContactInfo ct=cm.get(pCur.getString(pCur.getColumnIndex(Phone.CONTACT_ID)));
				if(ct!=null){
					
					ct.setRowId(pCur.getInt(pCur.getColumnIndex(Phone.RAW_CONTACT_ID)));
					List<PhoneInfo> list=null;
					// The list is created lazily and set on the contact only when new; otherwise
					// the existing list is appended to in place.
					if(ct.getPhoneList()==null){
						list=new ArrayList<PhoneInfo>();
					}else{
						list=ct.getPhoneList();
					}
					PhoneInfo phone=new PhoneInfo();
					phone.number=pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
					// Rows with an empty number are skipped, and the type string is converted with
					// ConvertUtil.getInt.
					if(!AssertUtil.isEmpty(phone.number)){
					phone.type=ConvertUtil.getInt(pCur.getString(pCur.getColumnIndex(Phone.TYPE)));
					list.add(phone);
					if(ct.getPhoneList()==null){
						ct.setPhoneList(list);
					}
					}
				}	
			}
		}
		pCur.close();

		// 邮件
		Cursor emailCur = resolver.query(Email.CONTENT_URI,
				null, null, null, null);
		
		// Email rows are attached without an emptiness check, so empty addresses are kept as
		// entries.
		while(emailCur!=null&&emailCur.moveToNext()){
			ContactInfo ct=cm.get(emailCur.getString(emailCur.getColumnIndex(Email.CONTACT_ID)));
			if(ct!=null){
				ct.setRowId(emailCur.getInt(emailCur.getColumnIndex(Phone.RAW_CONTACT_ID)));
				List<EmailInfo> list=null;
				if(ct.getEmail()==null){
					list=new ArrayList<EmailInfo>();
				}else{
					list=ct.getEmail();
				}
				EmailInfo emailInfo=new EmailInfo();
				emailInfo.email=emailCur.getString(emailCur.getColumnIndex(Email.DATA));
				emailInfo.type=ConvertUtil.getInt(emailCur.getString(emailCur.getColumnIndex(Email.TYPE)));
				list.add(emailInfo);
				if(ct.getEmail()==null){
					ct.setEmail(list);
				}}
		}
		emailCur.close();
		//部门
		String orgWhere = ContactsContract.Data.MIMETYPE + " = ?";
		String[] orgWhereParams = new String[]{ Organization.CONTENT_ITEM_TYPE};
		Cursor orgCur = resolver.query(ContactsContract.Data.CONTENT_URI, 
		    null, orgWhere, orgWhereParams, null);
		while (orgCur!=null&&orgCur.moveToNext()) {
			ContactInfo ct=cm.get(orgCur.getString(orgCur.getColumnIndex(Organization.CONTACT_ID)));
			if(ct!=null){
		    ct.setRowId(orgCur.getInt(orgCur.getColumnIndex(Organization.RAW_CONTACT_ID)));
			ct.setDeptName(orgCur.getString(orgCur.getColumnIndex(Organization.COMPANY)));
			ct.setPosition(orgCur.getString(orgCur.getColumnIndex(Organization.TITLE)));}
		}
		orgCur.close();
		
		// This pass only sets rowId, so the raw contact of the name row wins over those recorded
		// by the earlier passes.
		String dataWhere = ContactsContract.Data.MIMETYPE + " = ?";
		String[] dataWhereParams = new String[]{ StructuredName.CONTENT_ITEM_TYPE };
		Cursor dataCursor = resolver.query(ContactsContract.Data.CONTENT_URI, 
				null, dataWhere, dataWhereParams, null);

		while (dataCursor!=null&&dataCursor.moveToNext()) {
			ContactInfo ct=cm.get(dataCursor.getString(dataCursor.getColumnIndex(StructuredName.CONTACT_ID)));

			if(ct!=null){
				ct.setRowId(dataCursor.getInt(dataCursor.getColumnIndex(StructuredName.RAW_CONTACT_ID)));

			}
		}
		if(dataCursor!=null)
		dataCursor.close();
		// Only the lookup map is cleared; the ContactInfo objects stay reachable through
		// contactList.
		cm.clear();
		return contactList;
	}

    /**
     * 根据号码查询联系人
     * @param number
     * @return
     */
	public List<ContactInfo> queryContactsByNumber(String number) {

		// Matches data1 exactly across all mimetypes. A name or email equal to the string also
		// matches, and formatting matters: "138 0000" does not match "1380000".
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String projection[] = { COLUMN_RAW_CONTACT_ID };
		StringBuilder where = new StringBuilder();
		where.append(COLUMN_NUMBER);
		where.append("=?");
		String selection = where.toString();
		String selectionArgs[] = { number };
		Cursor cursor = resolver.query(uri, projection, selection,
				selectionArgs, null);
		// Each distinct raw contact id found is expanded into a full record by queryContactsById.
		return getContactsFromRowidCursor(cursor);

	}

	/**
	 * Reads column 0 of each row as a raw contact id and closes the cursor. A null cursor yields
	 * an empty list.
	 */
	private List<ContactInfo> getContactsFromRowidCursor(Cursor cursor) {

		List<ContactInfo> contactList = new ArrayList<ContactInfo>();
		if (null != cursor) {
			// 查出的数据会有重复，消除重复数据
			Set<Integer> rawSet = new HashSet<Integer>();
			while (cursor.moveToNext()) {
				int raw_id = cursor.getInt(0);
				rawSet.add(raw_id);
			}
			cursor.close();
			for (Integer integer : rawSet) {
				contactList.add(queryContactsById(integer));

			}
			return contactList;
		}
		return contactList;
	}

	/**
	 * 根据名字和号码同时查找本地联系人
	 * 
	 * @return
	 */
	public List<ContactInfo> queryContactsByNumberAndName(String number, String name) {

		// display_name is the aggregated contact name joined into Data rows. Both conditions apply
		// to the same row, so only a row whose data1 equals the number and whose contact carries
		// that name matches.
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String projection[] = { COLUMN_RAW_CONTACT_ID };
		StringBuilder where = new StringBuilder();
		where.append(COLUMN_NUMBER);
		where.append("=? AND ");
		where.append("display_name");
		where.append("=?");
		String selection = where.toString();
		String selectionArgs[] = { number, name };
		Cursor cursor = resolver.query(uri, projection, selection,
				selectionArgs, null);
		return getContactsFromRowidCursor(cursor);

	}

    /**
     * 		根据名字或者号码查找本地联系人
     * @param number
     * @param name
     * @return
     */

	public List<ContactInfo> queryContactsByNumberOrName(String number, String name) {


		// With OR, every Data row of a contact with that display name matches as well as any row
		// holding the number. The raw ids are deduplicated later.
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String projection[] = { COLUMN_RAW_CONTACT_ID };
		StringBuilder where = new StringBuilder();
		where.append(COLUMN_NUMBER);
		where.append("=? OR ");
		where.append("display_name");
		where.append("=?");
		String selection = where.toString();
		String selectionArgs[] = { number, name };
		Cursor cursor = resolver.query(uri, projection, selection,
				selectionArgs, null);
		return getContactsFromRowidCursor(cursor);

	}

	/**
	 * 根据名字查找本地联系人
	 * 
	 * @return
	 */
	public List<ContactInfo> queryContactsByName(String name) {

		Uri uri = ContactsContract.Data.CONTENT_URI;
		String projection[] = { COLUMN_RAW_CONTACT_ID };
		StringBuilder where = new StringBuilder();
		where.append("display_name");
		where.append("=?");
		String selection = where.toString();
		String selectionArgs[] = { name };
		Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
		
		return getContactsFromRowidCursor(cursor);

	}
   /**
    * 根据id查找系统通讯录联系人
    * @param raw_id
    * @return
    */
		public ContactInfo queryContactsById(int raw_id) {

			// Phone.NUMBER, Phone.TYPE and Organization.TITLE are the data1, data2 and data4
			// columns. That is why the later lookups of DATA1 and DATA2 find them. It returns null
			// when the raw contact has no Data rows.
			Cursor dataContacts = resolver.query(
					ContactsContract.Data.CONTENT_URI, new String[] {
							ContactsContract.Data._ID,
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Organization.TITLE
							},
					ContactsContract.Data.RAW_CONTACT_ID + "=?",
					new String[] { raw_id + "" }, null);

			String data1, mimetype, id ,data2;
			ContactInfo contactInfo = null;
			while (dataContacts.moveToNext()) {
				data1 = dataContacts.getString(dataContacts
						.getColumnIndex(ContactsContract.Data.DATA1));
				mimetype = dataContacts.getString(dataContacts
						.getColumnIndex(ContactsContract.Data.MIMETYPE));
				id = dataContacts.getString(dataContacts
						.getColumnIndex(ContactsContract.Data._ID));
				data2 = dataContacts.getString(dataContacts
						.getColumnIndex(ContactsContract.Data.DATA2));
				if (contactInfo == null) {
					contactInfo = new ContactInfo(null);
				} 
					if(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)){
						contactInfo.setName(data1);
					}
					// Only phone rows depend on data2. Name, email and organization rows are
					// handled even when it is null.
					if (data2 != null) {
						if(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)
								& data2.equals("2")){
							PhoneInfo pinfo=new PhoneInfo();
							pinfo.number=data1;
							contactInfo.getPhoneList().add(pinfo);
						}
						if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
								.equals(mimetype) & data2.equals("1")) {
							contactInfo.setShortMobile(data1);
						}
					}
					if(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)){
						List<EmailInfo> list=null;
						// When the contact's email list is empty, a new list is created and
						// replaces it through setEmail.
						if(contactInfo.getEmail().size()>0){
							list=contactInfo.getEmail();
						}else{
							list=new ArrayList<EmailInfo>();
						}
						EmailInfo email=new EmailInfo();
						email.email=data1;
						list.add(email);
						contactInfo.setEmail(list);
	                }
					// For organization rows data1 is the company column, used here as the
					// department, and the title column supplies the position.
					if(Organization.CONTENT_ITEM_TYPE.equals(mimetype)){
						contactInfo.setDeptName(data1);
						contactInfo.setPosition(dataContacts.getString(dataContacts
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)));
	
	            }
				// Runs for every row, so id ends as the Data _id of the last row read, not a
				// contact id.
				contactInfo.setId(id);
				contactInfo.setRowId(raw_id);
			}
			dataContacts.close();
			return contactInfo;
		}

	/**
	 * Returns the raw contact id of the first Data row whose data1 equals the string. A matching
	 * row must exist: otherwise the cursor sits past its end and getString throws.
	 */
	public String queryRawId(String mobile) {

		Uri uri = ContactsContract.Data.CONTENT_URI;
		String projection[] = { COLUMN_RAW_CONTACT_ID };
		StringBuilder where = new StringBuilder();
		where.append(COLUMN_NUMBER);
		where.append("=?");
		String selection = where.toString();
		String selectionArgs[] = { mobile };
		Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
		cursor.moveToNext();
		return cursor.getString(0);
	}

	/**
	 * Rewrites every existing Data row of the raw contact in place with values from info.
	 * checkType records which kinds were seen: 0 name, 1 mobile (type 2), 2 email, 3 organization,
	 * 4 short code (type 1). The loop after the cursor then inserts a row for each kind that was
	 * absent.
	 */
	public void upateContactByRawID(String raw_id, ContactInfo info) {
		Cursor dataContacts = resolver.query(
				ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.RAW_CONTACT_ID + "=?",
				new String[] { raw_id + "" }, null);

		String mimetype, id , data2 ;
		ContentValues values = new ContentValues();
		boolean[] checkType = new boolean[5];
		while (dataContacts.moveToNext()) {
			mimetype = dataContacts.getString(dataContacts
					.getColumnIndex(ContactsContract.Data.MIMETYPE));
			id = dataContacts.getString(dataContacts
					.getColumnIndex(ContactsContract.Data._ID));
			data2 = dataContacts.getString(dataContacts
					.getColumnIndex(ContactsContract.Data.DATA2));
			if (MIMETYPE_STRING_NAME.equals(mimetype)) {
				checkType[0] = true;
				// Only data1 of the name row is replaced. Null, empty or "null" names are written
				// as an empty string.
				values.put(Data.DATA1, isNullOrEmpty(info.getName())?"":info.getName());
			}
			
			if(data2!=null){
		    // & binds tighter than &&, so the list size and data2 tests are grouped together after
		    // the mimetype test. Every type 2 phone row of the raw contact receives the same first
		    // number.
		    if(MIMETYPE_STRING_PHONE.equals(mimetype)
		    		&&info.getPhoneList().size()>0
		    		&data2.equals("2")){//电话
		    	checkType[1] = true;
		    	values.put(Data.DATA1, isNullOrEmpty(info.getPhoneList().get(0).number)?"":info.getPhoneList().get(0).number);
		    	values.put(Data.DATA2, "2");
		    }
			if(MIMETYPE_STRING_PHONE.equals(mimetype)
					&&!AssertUtil.isEmpty(info.getShortMobile())
					&data2.equals("1")){//短码
				checkType[4] = true;
				values.put(Data.DATA1, isNullOrEmpty(info.getShortMobile())?"":info.getShortMobile());
				values.put(Data.DATA2, "1");
			}}
			// Every email row of the raw contact is set to the first email of info.
			if(MIMETYPE_STRING_EMAIL.equals(mimetype)
		    		&&info.getEmail().size()>0){//邮箱
				checkType[2] = true;
			values.put(Data.DATA1, isNullOrEmpty(info.getEmail().get(0).email)?"":info.getEmail().get(0).email);
			}
			// data4 is the title column of organization rows.
			if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
				checkType[3] = true;
				values.put(Data.DATA1, isNullOrEmpty(info.getDeptName())?"":info.getDeptName());
				values.put(Data.DATA4, isNullOrEmpty(info.getPosition())?"":info.getPosition());

			}
			// values is shared across rows. It is sent only when this row's kind was handled and
			// cleared afterward, so no value carries over to the next row's update.
			if (values.size() > 0) {
				updateContact(values, id);
				values.clear();
			}
		}
		// Missing kinds are inserted one by one with insert(). Name, mobile, email and short code
		// are skipped when info has no usable value. The organization row is always inserted, with
		// empty strings if needed.
		for (int i = 0; i < checkType.length; i++) {
			if (!checkType[i]) {
				switch (i) {
							case 0:
					if(!isNullOrEmpty(info.getName())){
								values.clear();
								values.put(Data.MIMETYPE, MIMETYPE_STRING_NAME);
								values.put(Data.DATA1, info.getName());
								values.put(Data.RAW_CONTACT_ID, raw_id);
								insert(values);
							  }
							break;
							case 1:
							if(info.getPhoneList().size()>0&&
									!isNullOrEmpty(info.getPhoneList().get(0).number)){
								values.clear();
								values.put(Data.MIMETYPE, MIMETYPE_STRING_PHONE);
								values.put(Data.DATA1, info.getPhoneList().get(0).number);
								values.put(Data.DATA2, "2");
								values.put(Data.RAW_CONTACT_ID, raw_id);
								insert(values);
								}
							break;
							case 2://email
							if(info.getEmail()!=null&&info.getEmail().size()>0){
								values.clear();
								if(!isNullOrEmpty(info.getEmail().get(0).email)) {
									values.put(Data.MIMETYPE, MIMETYPE_STRING_EMAIL);
									values.put(Data.DATA1, info.getEmail().get(0).email);
									values.put(Data.RAW_CONTACT_ID, raw_id);
									insert(values);
								}
							}
							break;
							case 3:
							values.clear();
							values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
							values.put(Organization.COMPANY, isNullOrEmpty(info.getDeptName())?"":info.getDeptName());
							values.put(Organization.TITLE, isNullOrEmpty(info.getPosition())?"":info.getPosition());
							values.put(Data.RAW_CONTACT_ID, raw_id);
							insert(values);
							break;
							case 4:
							if(!isNullOrEmpty(info.getShortMobile())){
								values.clear();
								values.put(Data.MIMETYPE, MIMETYPE_STRING_PHONE);
								values.put(Data.DATA1, info.getShortMobile());
								values.put(Data.DATA2, "1");
								values.put(Data.RAW_CONTACT_ID, raw_id);
								insert(values);
							}
							break;
						}
			}
		}
		dataContacts.close();
	}

	/**
	 * The values must carry raw_contact_id and mimetype for the provider to attach the row; a null
	 * argument inserts nothing.
	 */
	public void insert(ContentValues values) {
		if (values != null) {
			resolver.insert(Data.CONTENT_URI, values);
		}
	}
	/**
	 * 更新或添加系统通讯录联系人
	 * @param contactInfo
	 * @return
	 */
	public boolean updateAndAddContact(ContactInfo contactInfo) {//1.同步到本地通讯录
		// Requires a non-empty phone list on contactInfo, since its first number drives the
		// lookup.
		List<ContactInfo> contactInfos = queryContactsByNumber(contactInfo
				.getPhoneList().get(0).number);
		// No match inserts a new contact and returns that result. A match with a phone list
		// updates that raw contact and returns true. Matches whose phone lists are all null return
		// false.
		if(contactInfos.size()>0){
			for(ContactInfo info:contactInfos)
				if(info.getPhoneList()!=null){
			        // The number may match a work, home or short-code row, which leaves the
			        // contact's mobile list empty, so its raw id is found by that number.
			        String raw_id=queryRawId(contactInfo.getPhoneList().get(0).number);
			        upateContactByRawID(raw_id, contactInfo);//更新
			return true;
				}
		}
		else
	return addLocalContact(contactInfo);
		return false;
	}

	private String getPureTelNum(String tel) {
		// Example: "+86 138-0000-0000" loses its whitespace, giving "+86138-0000-0000", then
		// "+86", giving "138-0000-0000", then hyphens, giving "13800000000". Null or empty input
		// gives "".
		return AssertUtil.isEmpty(tel)?"":tel.replaceAll("\\b", "").replaceAll("\\s", "").replaceAll("\\+86", "").replaceAll("-", "");
	}
	/**
	 * 判断是否是相同部门
	 * @param ct1
	 * @param ct2
	 * @return
	 */
	public boolean isSameDept(ContactInfo ct1,ContactInfo ct2) {
		// Two null departments count as equal and one null counts as different; otherwise
		// String.equals decides. isSameName and isSamePosition below apply the same rule.
		return ct1.deptName==null&&ct2.deptName==null?true:(ct1.deptName == null || ct2.deptName == null) ? false : ct1.deptName.equals(ct2.deptName);
	}
    /**
     * 判断是否有电话号码
     * @param ct1
     * @return
     */
	public boolean isNotEmpPhone(ContactInfo ct1) {
		// True as soon as any entry has a number that isNullOrEmpty rejects; a null list gives
		// false.
		if(ct1.phoneList!=null)
		for(int i=0;i<ct1.phoneList.size();i++){
			if(!isNullOrEmpty(ct1.phoneList.get(i).number)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 判断是否有相同电话号码
	 * @param ct1
	 * @param ct2
	 * @return
	 */
	public boolean isSamePhone(ContactInfo ct1,ContactInfo ct2) {
		// True if any number of ct1 equals any number of ct2, or two entries both have null
		// numbers. Two null lists count as equal. Two empty lists give false, because the loops
		// never run.
		if(ct1.phoneList==null&&ct2.phoneList==null)
			return true;
		if(ct1.phoneList==null||ct2.phoneList==null)
			return false;
		for (int i=0; i<ct1.phoneList.size();i++) {
			for (int j=0;j<ct2.phoneList.size();j++) {
		if(ct1.phoneList.get(i).number==null&&ct2.phoneList.get(j).number==null){
			return true;
		
		}else{
			if(ct1.phoneList.get(i).number.equals(ct2.phoneList.get(j).number)) {
				return true;
			}}}}
		return false;
	}

	/**
	 * 判断是否有相同姓名
	 * @param ct1
	 * @param ct2
	 * @return
	 */
	public boolean isSameName(ContactInfo ct1,ContactInfo ct2) {//相同名字
		return ct1.name==null&&ct2.name==null?true:(ct1.name == null || ct2.name == null) ? false : ct1.name.equals(ct2.name);
	}

	/**
	 * 判断是否有相同职位信息
	 * @param ct1
	 * @param ct2
	 * @return
	 */
	public boolean isSamePosition(ContactInfo ct1,ContactInfo ct2) {
		return ct1.position==null&&ct2.position==null?true:(ct1.position == null || ct2.position == null) ? false : ct1.position.equals(ct2.position);
	}

	/**
	 * 在后台线程中将服务端获取到的联系人与本地通讯录比对：姓名相同，或电话号码相同且不为空的，记入待更新列表；
	 * 其余在addLocal为true时记入待新增列表。结果通过Handler的消息1发送。
	 * @param h
	 * @param list
	 * @param activity
	 * @param isUpdateAll
	 * @param addLocal
	 * @return
	 */
	public int batchUpdateAndAddContact(final Handler h, final List<ContactInfo> list,
			final Activity activity, final boolean isUpdateAll, final boolean addLocal) {//2.比对服务器和本地信息
		// Always returns 0; the result arrives as Handler message 1. arg1 is the new-contact count
		// when addLocal is set, else 0. obj is the new-contact list when addLocal is set and it is
		// non-empty, otherwise updateList.
		int insertCount = 0;
		if(!running){
			running=true;
		new Thread(){
			@Override
			public void run() {
				long time=System.currentTimeMillis();
				Log.e("dqdp-android","总量查询时间："+(System.currentTimeMillis()-time));
				updateList.clear();
				List<ContactInfo> addlist = new ArrayList<ContactInfo>();
				List<ContactInfo> tipList=new ArrayList<ContactInfo>();
			// The full local contact list is loaded once, on the background thread, and shared
			// read-only by every comparison thread.
			List<ContactInfo> contactInfos = queryContactAll();//3.手机通讯录所有数据获取
			Log.e("dqdp-android","总量查询时间："+(System.currentTimeMillis()-time));
			// Single-element arrays let the anonymous threads change these values. runed counts
			// finished threads. isUpdated tells the others a match was found.
			final int[] runed=new int[1];
			final boolean[] isUpdated=new boolean[1];
		    // pageMax is the ceiling of size/5, at least 1. For 12 contacts, 12/5 = 2 with
		    // remainder 2, so pageMax = 3, giving slices [0,3), [3,6), [6,9) and [9,12).
		    int pageMax=contactInfos.size()/5;
		    if(contactInfos.size()%5>0){
		    	pageMax++;
		    }
		    if(pageMax<1){
	    	pageMax=1;
		    }
			List<Thread> lf=new ArrayList<Thread>();
			for (ContactInfo listinfo:list) {
				Log.e("dqdp-android","总量:"+contactInfos.size()+";离上一次比较时间："+(System.currentTimeMillis()-time));
				if (contactInfos != null && contactInfos.size() > 0) {
					runed[0]=0;
					isUpdated[0]=false;
					lf.clear();
					for(int i=0;i<6;i++){
				    	int start=i*pageMax;
				    	int end=start+pageMax;
				    	final int finalEnd;
				    	if(end>contactInfos.size()){
				    		end=contactInfos.size();
				    	}
				    	// Once a slice reaches the end of the list, i is pushed past the bound so
				    	// no empty slices follow. For 12 contacts four threads are made; for one
				    	// contact, one thread.
				    	if(end==contactInfos.size()){
				    		i=7;
				    	}
				    	finalEnd=end;
				    	final ContactInfo finalListinfo = listinfo;
				    	Thread thread=new Thread(){
				    		@Override
				    		public void run() {
				    			for(int i=start;i<finalEnd;i++){
				    				// Every exit path of a thread increments runed exactly once.
				    				// The wait loop below depends on that count reaching the
				    				// number of threads. Each thread also stops at its next item
				    				// once another thread has set isUpdated.
				    				ContactInfo contactInfo= contactInfos.get(i);									if(isUpdated[0]){
									synchronized(lockObj){
										runed[0]=runed[0]+1;
									}
									return;
								}
								boolean isSameName = isSameName(contactInfo,
										finalListinfo);
								boolean isSamePhone = isSamePhone(contactInfo,
										finalListinfo);
								boolean isSameDept = isSameDept(contactInfo,
										finalListinfo);
                                boolean isSamePosition=isSamePosition(contactInfo, finalListinfo);
								// 对比姓名和电话
								if (isSameName && isSamePhone) {//4.服务器数据和本地信息比较
									isUpdated[0] =true;
									if(!isSameDept||!isSamePosition){//名字、电话号码都没变，但是部门和职位有变化，则更新
										// The local record is cloned before merging, so the
										// objects from queryContactAll keep their plain values.
										ContactInfo temp=contactInfo.clone();
										mergeContact(temp,finalListinfo);
	                                    updateList.add(temp);//待更新人员列表
									}
									synchronized(lockObj){
										runed[0]=runed[0]+1;
									}
									return;
								}
								// Parsed as isSameName || (isSamePhone &&
								// isNotEmpPhone(contactInfo)), so a phone match needs a real local
								// number.
								if (isSameName||isSamePhone&&isNotEmpPhone(contactInfo)) {//姓名相同，或电话号码相同且不为空
									boolean shouldUpdate=false;
									// Without isUpdateAll, a partial match is queued for update
									// only when department and position already agree. Otherwise
									// it goes to tipList.
									if(isUpdateAll||(isSameDept&&isSamePosition)){
										shouldUpdate=true;
									}
									ContactInfo temp=contactInfo.clone();
									mergeContact(temp,finalListinfo);
									if (shouldUpdate) {
										updateList.add(temp);
									}else{
										tipList.add(temp);
									}
									isUpdated[0] =true;
									synchronized(lockObj){
										runed[0]=runed[0]+1;
									}
									return;
								}
							}
							synchronized(lockObj){
								runed[0]=runed[0]+1;
							}
						}
				    };
				    lf.add(thread);
				    }
					for(int i=0;i<lf.size();i++){
						lf.get(i).start();
					}
					// Polls every 5 ms until every thread of this server contact has reported, so
					// server contacts are compared one at a time.
					while(runed[0]!=lf.size()){
						try {
							sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// A server contact that no thread matched is new. With no local contacts no
				// threads run and isUpdated stays false, so every server contact lands here.
				if (addLocal)//多余的都为新增
					if(!isUpdated[0]){
					addlist.add(listinfo);
					}
			}
			Log.e("dqdp-android","总共有更新："+updateList.size()+"新增:"+addlist.size());
		List<ContactInfo> obj;
			if((addLocal&&addlist.size()>0)){
				obj=addlist;
			}else {
				obj=updateList;
			}
			// running is cleared before the message is sent, so a handler may start another
			// comparison at once.
			running=false;
			h.obtainMessage(1,addLocal?addlist.size():0,0, obj).sendToTarget();
			}
		}.start();
		}
		return insertCount;
	}

	/**
	 * 将本地联系人与服务端联系人的用户名、电话号码、邮箱、部门、职位、短码分别用*_*拼接，
	 * 前面为本地原值，后面为服务端的新值。
	 *
	 * @param contactInfo
	 * @param listinfo
	 * @return
	 */
	public ContactInfo mergeContact(ContactInfo contactInfo, ContactInfo listinfo) {
		// Builds the "old*_*new" strings that updateLocalContact splits, for example "Li" and
		// "Wang" giving "Li*_*Wang". A null side becomes the text "null" through string
		// concatenation.
		contactInfo.setName(contactInfo.getName()+"*_*"+listinfo.getName());
		// Both objects, including the server-side listinfo, gain an empty phone entry when they
		// have none. Index 0 then exists on both sides, and only that first number is merged.
		if(contactInfo.getPhoneList()==null){
			contactInfo.setPhoneList(new ArrayList<PhoneInfo>());
		}
		if(contactInfo.getPhoneList().isEmpty()){
			PhoneInfo phoneInfo=new PhoneInfo();
			phoneInfo.number="";
			contactInfo.getPhoneList().add(phoneInfo);
		}
		if(listinfo.getPhoneList()==null){
			listinfo.setPhoneList(new ArrayList<PhoneInfo>());
		}
		if(listinfo.getPhoneList().isEmpty()){
			PhoneInfo phoneInfo=new PhoneInfo();
			phoneInfo.number="";
			listinfo.getPhoneList().add(phoneInfo);
		}
		contactInfo.getPhoneList().get(0).number=contactInfo.getPhoneList().get(0).number+"*_*"+listinfo.getPhoneList().get(0).number;
		
		// The same placeholder rule applies to emails, and again only the first email of each side
		// is merged.
		if(contactInfo.getEmail()==null){
			contactInfo.setEmail(new ArrayList<EmailInfo>());
		}
		if(contactInfo.getEmail().isEmpty()){
			EmailInfo emailInfo=new EmailInfo();
			emailInfo.email="";
			contactInfo.getEmail().add(emailInfo);
		}
				if(listinfo.getEmail()==null){
					listinfo.setEmail(new ArrayList<EmailInfo>());
				}
				if(listinfo.getEmail().isEmpty()){
					EmailInfo emailInfo=new EmailInfo();
					emailInfo.email="";
					listinfo.getEmail().add(emailInfo);
				}
		contactInfo.getEmail().get(0).email=contactInfo.getEmail().get(0).email+"*_*"+listinfo.getEmail().get(0).email;
		// Department, position and short mobile are joined the same way, with null written as
		// "null".
		contactInfo.setDeptName(contactInfo.getDeptName()+"*_*"+listinfo.getDeptName());
		contactInfo.setPosition(contactInfo.getPosition()+"*_*"+listinfo.getPosition());
		contactInfo.setShortMobile(contactInfo.getShortMobile()+"*_*"+listinfo.getShortMobile());
		return contactInfo;
	}

    //插入多个联系人

	public int batchInsertContact(Handler h, List<ContactInfo> addlist) {
		// total starts at 1 and is incremented after each contact, so total-1 is the number queued
		// so far. rowIndex steps by 6 to match the six operations addLocalContact adds, and resets
		// to 0 when the list is cleared.
		int insertCount = 0;
		try {
			if (!addlist.isEmpty() ) {
				ArrayList<ContentProviderOperation> operations=new ArrayList<ContentProviderOperation>();
				    int rowIndex = 0;
				    int total =1;
					for(ContactInfo contactInfo:addlist){
						addLocalContact(contactInfo, operations, rowIndex);
						rowIndex=rowIndex+6;//每个联系人6条操作
						total++;
						// A batch is flushed whenever total hits a multiple of 50. For 120
						// contacts the flushes hold 49, then 50, and the last 21 are applied after
						// the loop. Each flush sends message 2 with arg1 total and arg2 the list
						// size.
						if(total>49&&total%50==0){
							if(total!=addlist.size()){
						resolver.applyBatch(ContactsContract.AUTHORITY, operations);
				        operations.clear();
				        insertCount=total-1;
						rowIndex=0;
						h.obtainMessage(2,total,addlist.size()).sendToTarget();
					}}
				}
					if(total%50!=0||total==addlist.size()){
						resolver.applyBatch(ContactsContract.AUTHORITY, operations);
						}
					insertCount=addlist.size();
					// On success message 3 carries the list size twice and updateList as its
					// object. The caller's list is then emptied.
					h.obtainMessage(3,addlist.size(),addlist.size(),updateList).sendToTarget();
					addlist.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure message 3 reports the contacts in batches already applied, and the list
			// is not cleared.
			h.obtainMessage(3,insertCount,addlist.size(),updateList).sendToTarget();
		}
		return insertCount;
	}

	/**
	 * Inserts one contact per batch. It sends message 2 after each one until the last contact,
	 * then message 3. Failed inserts are not counted.
	 */
	public int batchInsertContact1(Handler h, List<ContactInfo> addlist) {
		int insertCount = 0;
		if (!addlist.isEmpty()) {
			int processed = 0;
			for (ContactInfo contactInfo : addlist) {
					insertCount = insertCount + (addLocalContact(contactInfo) == true ? 1 : 0);

						// processed counts attempts while insertCount counts successes. With three
						// contacts, messages 2, 2 and 3 are sent whether or not each insert
						// worked.
						if(++processed<addlist.size()){
							h.obtainMessage(2,insertCount,addlist.size()).sendToTarget();
						}else{
					h.obtainMessage(3,insertCount,0,updateList).sendToTarget();
				}
							}
			addlist.clear();
		}
		return insertCount;
	}

	/**
	 * All updates go into one applyBatch. A failure is only logged, and the list size is returned
	 * either way.
	 */
	public int batchUpdateContact(List<ContactInfo> list) {
		ArrayList<ContentProviderOperation> operations=new ArrayList<ContentProviderOperation>();
		for (ContactInfo listinfo : list) {
			updateLocalContact(listinfo,operations);
		}
		try{
		resolver.applyBatch(ContactsContract.AUTHORITY,operations);}
				catch (Exception e){
			Log.e("dqdp-android",e.getMessage(),e);
		}
		return list.size();
	}

	public boolean delete(int raw_id) {
		return true;
	}
	public static boolean isNullOrEmpty(String string){
		// Treats the text "null" in any case, null, and blank strings as empty. For example "NULL"
		// and "  " both give true. The equalsIgnoreCase call runs first but accepts a null
		// argument, so the order does not throw.
		return "null".equalsIgnoreCase(string)||string==null||"".equals(string.trim());
	}

}
