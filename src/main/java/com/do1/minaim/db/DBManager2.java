/*
 * Keeps two SQLite tables on the database handed to the constructor: drafts scoped to the
 * logged-in user (BaseActivity.uservo.userId) and a target id, and suggest rows keyed by mobile
 * number. Saving a draft deletes the old one first and inserts only non-empty content, so one
 * draft per user and target remains. Suggest rows are added either only when the mobile is absent
 * (addSuggest) or after deleting any rows with that mobile (addSuggestByDel). Every method catches
 * and logs its exceptions, so a failure gives an empty object, false or an empty list.
 */
package com.do1.minaim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.do1.common.util.AssertUtil;

import com.do1.minaim.db.model.DraffVo;
import com.do1.minaim.db.model.SuggestVo;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager2 {
	
	private SQLiteDatabase db;
	
	public DBManager2(SQLiteDatabase db) {
		this.db = db;
	}
	/**
	 * Table names joined into the SQL text and passed to insert, delete and update.
	 */
	private final String DRAFF = "TB_DRAFF";
	private final String SUGGEST = "TB_SUGGEST";
	
	/**
	 * 根据 userid 和 targetid 查找保存的草稿
	 * @param targetId
	 * @return
	 */
	public DraffVo findDraffByTargerId(String targetId) {
		// Returned even when no row matches, with default fields. If several rows match, the last
		// row's values are kept.
		DraffVo data = new DraffVo();
		try {
			String sql = "select * from " + DRAFF + " where belongUser = ? and targetId = ? ";
		 
			// Reads the current user from BaseActivity.uservo; if that is not set, the exception
			// is caught and the empty DraffVo is returned.
			Cursor c = db.rawQuery(sql, new String[] { BaseActivity.uservo.userId, targetId });
			while (c.moveToNext()) {
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.content = c.getString(c.getColumnIndex("content"));
			}
			if (c != null) c.close();
		} catch (Exception e) {
			Log.e("DBManager2-findDraffByTargerId", e.getMessage());
		}
		return data;
	}
	
	/**
	 * 保存草稿
	 * @param data
	 */
	public void addDraff(DraffVo data) {
		try {
			// The delete runs before the content check, so saving empty content for a target only
			// removes its stored draft.
			delDraffByTargetId(data.targetId); //先删除
			if (AssertUtil.isEmpty(data.content)) return;
			// Replaces whatever belongUser the caller set, so a draft is always stored under the
			// logged-in user.
			data.belongUser = BaseActivity.uservo.userId; //关联当前登录者
			ContentValues cv = new ContentValues();
			cv.put("belongUser", data.belongUser);
			cv.put("targetId", data.targetId);
			cv.put("content", data.content);
			db.insert(DRAFF, null, cv);
		} catch (Exception e) {
			Log.e("DBManager2-addDraff", e.getMessage());
		}
	}
	
	public void delDraffByTargetId(String targetId) {
		try {
			db.delete(DRAFF, "belongUser = ? and targetId = ? ", new String[] { BaseActivity.uservo.userId, targetId});
		} catch (Exception e) {
			Log.e("DBManager2-delDraffByTargetId", e.getMessage());
		}
	}
	
	public boolean addSuggest(SuggestVo data) {
		try {
			// Returns false for an empty mobile or one already in the table, and true otherwise.
			if (AssertUtil.isEmpty(data.mobile)) return false; //手机号
			if (isInSuggest(data.mobile)) return false;
			ContentValues cv = new ContentValues();
			cv.put("mobile", data.mobile);
			cv.put("status", data.status);
			cv.put("showUserId", data.showUserId);
			cv.put("showPersonName", data.showPersonName);
			cv.put("userMsg", data.userMsg);
			cv.put("agree", data.agree);
			cv.put("type", data.type);
			db.insert(SUGGEST, null, cv);
		} catch (Exception e) {
			Log.e("DBManager2-addSuggest", e.getMessage());
		}
		return true;
	}
	
	public void addSuggestByDel(SuggestVo data) {
		try {
			// Runs before the empty check, so every row with this mobile is removed before the new
			// one is inserted.
			delSuggestByMobile(data.mobile); //防止有其他的
			if (AssertUtil.isEmpty(data.mobile)) return; //手机号
			ContentValues cv = new ContentValues();
			cv.put("mobile", data.mobile);
			cv.put("status", data.status);
			cv.put("showUserId", data.showUserId);
			cv.put("showPersonName", data.showPersonName);
			cv.put("userMsg", data.userMsg);
			cv.put("agree", data.agree);
			cv.put("type", data.type);
			db.insert(SUGGEST, null, cv);
		} catch (Exception e) {
			Log.e("DBManager2-addSuggest", e.getMessage());
		}
	}
	
	public void delSuggestByMobile(String mobile) {
		try {
			// Matches on mobile only, not on user, so every row with that number goes.
			db.delete(SUGGEST, " mobile = ? ", new String[] {mobile});
		} catch (Exception e) {
			Log.e("DBManager2-delSuggestByMobile", e.getMessage());
		}
	}
	
	/**
	 * Copies matching rows into a throwaway SuggestVo and returns true when the copied mobile is
	 * non-empty.
	 */
	public boolean isInSuggest(String mobile) {
		boolean ret = false;
		try {
			String sql = "select * from " + SUGGEST + " where mobile = ?";
		 
			Cursor c = db.rawQuery(sql, new String[] { mobile });
			SuggestVo data = new SuggestVo();
			while (c.moveToNext()) {
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.mobile = c.getString(c.getColumnIndex("mobile"));
				data.status = c.getString(c.getColumnIndex("status"));
				data.showUserId = c.getString(c.getColumnIndex("showUserId"));
				data.showPersonName = c.getString(c.getColumnIndex("showPersonName"));
				data.type = c.getString(c.getColumnIndex("type"));
				data.agree = c.getString(c.getColumnIndex("agree"));
				data.userMsg = c.getString(c.getColumnIndex("userMsg"));
			}
			if (c != null) c.close();
			// With no matching row, data.mobile keeps its default and the result stays false.
			if (!AssertUtil.isEmpty(data.mobile)) ret = true;
		} catch (Exception e) {
			Log.e("DBManager2-isInSuggest", e.getMessage());
		}
		return ret;
	}
	
	public void delSuggest() {
		try {
			// A null where clause removes every row in the table.
			db.delete(SUGGEST, null, null);
		} catch (Exception e) {
			Log.e("DBManager2-delSuggest", e.getMessage());
		}
	}
	
	
	 /**
	 * 修改记录
	 */
	 public void updateSuggestStatus(String status, String mobileOrId){
		 try {
			 ContentValues values=new ContentValues();
			 values.put("status", status);
			 // The one value is matched against both columns, so the caller may pass either a
			 // mobile or a user id; every matching row is updated.
			 db.update(SUGGEST, values, "mobile=? or showUserId=?", new String[]{mobileOrId, mobileOrId});
		 }catch (Exception e){
			 Log.e("DBManager-updateSuggestStatus", e.getMessage());
		 }
	  }
	
	  public List<SuggestVo> querySuggest(int status) {
	 		List<SuggestVo> list =new ArrayList<SuggestVo>();
	 		try {
	 			String sql="select * from "+SUGGEST;
	 			// Any status of 0 or below returns all rows; querySuggest(2) runs "select * from
	 			// TB_SUGGEST where status = 2".
	 			if (status > 0) sql = sql + " where status = " + status;
	 			
				 Cursor c=db.rawQuery(sql, null);
	 			 while(c.moveToNext()){
					SuggestVo data = new SuggestVo();
					data._id = c.getInt(c.getColumnIndex("_id"));
					data.mobile = c.getString(c.getColumnIndex("mobile"));
					data.status = c.getString(c.getColumnIndex("status"));
					data.showUserId = c.getString(c.getColumnIndex("showUserId"));
					data.showPersonName = c.getString(c.getColumnIndex("showPersonName"));
					data.type = c.getString(c.getColumnIndex("type"));
					data.agree = c.getString(c.getColumnIndex("agree"));
					data.userMsg = c.getString(c.getColumnIndex("userMsg"));
					list.add(data);
	 			 }
	 			 if (c != null) c.close();
	 		} catch (Exception e) {
				Log.e("DBManager2-querySuggest", e.getMessage());
	 		}
	 		return list;
	 	}
	  
	  /**
	   * Reads the same rows as querySuggest but returns maps keyed by column name, with _id as an
	   * Integer and the other values as strings.
	   */
	  public List<Map<String, Object>> querySuggestMap(int status) {
		    List<Map<String, Object>> list =new ArrayList<Map<String, Object>>();
	 		try {
	 			String sql="select * from "+SUGGEST;
	 			if (status > 0) sql = sql + " where status = " + status;
	 			
				 Cursor c=db.rawQuery(sql, null);
	 			 while(c.moveToNext()){
	 				Map<String, Object> data=new HashMap<String, Object>();
					data.put("_id", c.getInt(c.getColumnIndex("_id")));
					data.put("mobile", c.getString(c.getColumnIndex("mobile")));
					data.put("status", c.getString(c.getColumnIndex("status")));
					data.put("showUserId", c.getString(c.getColumnIndex("showUserId")));
					data.put("showPersonName", c.getString(c.getColumnIndex("showPersonName")));
					data.put("type", c.getString(c.getColumnIndex("type")));
					data.put("agree", c.getString(c.getColumnIndex("agree")));
					data.put("userMsg", c.getString(c.getColumnIndex("userMsg")));
					list.add(data);
	 			 }
	 			if (c != null) c.close();
	 		} catch (Exception e) {
	 			Log.e("DBManager2-querySuggestMap", e.getMessage());
	 		}
	 		return list;
	  }
}
