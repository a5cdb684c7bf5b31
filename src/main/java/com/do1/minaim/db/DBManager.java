/*
 * Gives the app one writable SQLite database, opened through DBHelper, and all reads and writes
 * for its tables: the organisation tree, people and their node links, person extension codes, chat
 * messages, the home-screen conversation cache, ring muting, group members and group info, task
 * ids and a public-account cache. Most reads run a query, copy each row into a HashMap or model
 * object and close the cursor. Most of them catch and log exceptions, so callers get an empty
 * list, null, false or an empty object instead of an error. Many chat and cache methods read the
 * logged-in user's id from BaseActivity.uservo, so it must be set before they are called. Tree
 * lookups chain together: layer lookups feed queryCompanyNode and queryNodePerson, and
 * queryNodePerson resolves the PERSON_NODE links one person at a time through queryPersonByUserId.
 */
package com.do1.minaim.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.do1.common.util.AssertUtil;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.db.model.CloseRing;
import com.do1.minaim.db.model.IndexCache;
import com.do1.minaim.db.model.IndexLogo;
import com.do1.minaim.db.model.Person;
import com.do1.minaim.db.model.PersonExt;
import com.do1.minaim.db.model.PublicCache;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {
	
	/**
	 * Created on first use by getChild1 and shares the same db handle, so both objects work on one
	 * connection.
	 */
	private DBManager2 db2;
	private DBHelper helper;
	/**
	 * The single connection every method here uses. The constructor opens it and only closeDB
	 * closes it. After closeDB, later calls hit the catch blocks or, in methods without one,
	 * throw.
	 */
	private SQLiteDatabase db;
	/**
	 * Table names are joined into SQL strings directly. Renaming a table in DBHelper means
	 * changing these values to match.
	 */
	private String CHAT="minaim_chat";
	private String PERSON="person";
	private String INDEX="index_cache";
	private String NODE="TB_IM_NODE";
	private String CLOSE="close_ring";
	private String INDEX_LOGO="index_logo";
	/**
	 * Link table pairing NODE_ID with PERSON_ID (plus REF_ID). It is rebuilt as a whole by
	 * addPersonNode.
	 */
	private final String PERSON_NODE="PERSON_NODE";
	private String TASK="PERSON_TASK";
	private String PERSON_EXT="TB_IM_PERSON_EXT";
	private String TB_GROUP_PERSON="TB_GROUP_PERSON";
	private String TB_GROUP_INFO_CACHE="TB_GROUP_INFO_CACHE";
	private String TB_PUBLIC_CACHE="TB_PUBLIC_CACHE";
	
	/**
	 * 组织树结构
	 */
	public final String NODE_ID 		= "NODE_ID";
	/**
	 * Columns of the node table TB_IM_NODE. The positional INSERT in addNodeList writes twelve
	 * values in the order nodeId, orgId, nodeName, layer, parentId, leftvalue, rightvalue,
	 * isParent, pinyin, showOrder, starDept and companyId. That order must match the table
	 * definition.
	 */
	public final String ORG_ID 			= "ORG_ID";
	public final String NODE_NAME 		= "NODE_NAME";
	public final String LAYER 			= "LAYER";
	public final String PARENT_ID 		= "PARENT_ID";
	public final String LEFTVALUE 		= "LEFTVALUE";
	public final String RIGHTVALUE 		= "RIGHTVALUE";
	public final String IS_PARENT 		= "IS_PARENT";
	public final String PINYIN			= "PINYIN";
	public final String SHOWORDER		= "SHOWORDER";
	public final String COMPANY_ID		= "COMPANY_ID";
	
	/**
	 * 机构与联系人关联
	 */
	public final String PERSON_ID = "PERSON_ID";
	/**
	 * PERSON_ID and REF_ID, together with NODE_ID, are the three columns addPersonNode fills in
	 * PERSON_NODE.
	 */
	public final String REF_ID = "REF_ID";
	
	/**
	 * 联系人
	 */
	public final String USERID = "userId";
	/**
	 * Person-table column names, written in camelCase. The JSON importer reads JSON keys with
	 * these same names, except shortNo, departName and postName, which it takes from shortMobile,
	 * deptName and position.
	 */
	public final String NODEID = "nodeId";
	public final String POSTNAME = "postName";
	public final String ORGID = "orgId";
	public final String PERSONNAME = "personName";
	public final String MOBILE = "mobile";
	public final String SHORTNO = "shortNo";
	public final String DEPARTNAME = "departName";
	public final String ISGROUP = "isGroup";
	public final String STAR = "star";
	public final String P_PINYIN = "pinyin";
	public final String STATUS = "status";
	public final String INFOSECULEVEL = "infoSecuLevel";
	
	/**
	 * Static, so every DBManager instance sees it. It is true from the start of addPersonNode
	 * until that method reaches its last line.
	 */
	public static boolean importData = false;	//是否正在插入机构与人员关联数据
	public static boolean resultImportData = false;
	
	/**
	 * Opens the writable database at construction, so the first DBManager built may trigger
	 * DBHelper's create or upgrade work on the calling thread.
	 */
	public DBManager(Context context) {
		 helper=new DBHelper(context);
		 db=helper.getWritableDatabase();
	}

	public DBHelper getDBHelper(){
		return helper;
	}
	
	/**
	 * Lazily builds the companion manager on the shared handle. It is not synchronized, so two
	 * threads calling this at once could each build one.
	 */
	public DBManager2 getChild1(){
		if(db2==null)
			db2=new DBManager2(db);
		return db2;
	}
	
	/**
	 * 根据层级查询公司
	 * @param _layer
	 * @return
	 */
	public List<Map<String, Object>> queryCompanyAll(String _layer) {
		// Collects every node id at the given layer, sorted by pinyin, then appends each node's
		// child nodes from queryCompanyNode in that order. The list is created only when the first
		// id is found, so a layer with no nodes returns null rather than an empty list. Example:
		// layer "1" holding A and B gives A's children followed by B's children.
		List<Map<String, Object>> listCompany = null;
		try {
			Cursor _cursor =db.query(NODE, 
							new String[] {"NODE_ID"}, 
							LAYER+"=?", 
							new String[] {_layer},
							null,null, this.PINYIN);
			// The ids are buffered and the cursor is closed before queryCompanyNode runs, so only
			// one cursor is open at a time.
			List<String> _nodeIds = new ArrayList<String>();
			while(_cursor.moveToNext()) {
				String nodeid = _cursor.getString(0);
				_nodeIds.add(nodeid);
			}
			if(_cursor != null){
				_cursor.close();
			}
			for (String nodeId : _nodeIds) {
				if(listCompany == null) {
					listCompany = new ArrayList<Map<String,Object>>();
				}
				listCompany.addAll(queryCompanyNode(nodeId, false));
			}
		} catch (Exception e) {
			Log.e("DBManager-queryCompanyAll", e.getMessage());
		}
		
		return listCompany;
	}
	
	/**
	 * 查询子公司
	 * @return
	 */
	public List<Map<String, Object>> queryCompanyNext() {
		// Returns the nodes at layer "-1", sorted by pinyin. It builds the same map as
		// queryCompanyNode but also adds companyId and never prefixes the name. Errors are logged
		// under the queryCompanyNode tag.
		List<Map<String, Object>> listCompany = new ArrayList<Map<String,Object>>();
		try {
			Cursor _cursor = db.query(NODE, null, LAYER+"=?", new String[] {"-1"}, null, null, this.PINYIN);
			while(_cursor.moveToNext()){
				String isParent = _cursor.getString(_cursor.getColumnIndexOrThrow(this.IS_PARENT));
				String isFileDesc = "";
				
				// _isParent_desc is "否" (no) when IS_PARENT is "1" and "是" (yes) for any other
				// value, including null.
				if("1".equals(isParent))
					isFileDesc = "否";
				else
					isFileDesc = "是";
				
				Map<String, Object> mapNode = new HashMap<String, Object>();
				mapNode.put("companyId", _cursor.getString(_cursor.getColumnIndexOrThrow(this.COMPANY_ID)));
				mapNode.put("_isParent_desc", isFileDesc);
				mapNode.put("isParent", _cursor.getString(_cursor.getColumnIndexOrThrow(this.IS_PARENT)));
				mapNode.put("layer", _cursor.getString(_cursor.getColumnIndexOrThrow(this.LAYER)));
				mapNode.put("leftvalue", _cursor.getString(_cursor.getColumnIndexOrThrow(this.LEFTVALUE)));
				mapNode.put("nodeId", _cursor.getString(_cursor.getColumnIndexOrThrow(this.NODE_ID)));
				mapNode.put("nodeName", _cursor.getString(_cursor.getColumnIndexOrThrow(this.NODE_NAME)));
				mapNode.put("orgId", _cursor.getString(_cursor.getColumnIndexOrThrow(this.ORG_ID)));
				mapNode.put("parentId", _cursor.getString(_cursor.getColumnIndexOrThrow(this.PARENT_ID)));
				mapNode.put("rightvalue", _cursor.getString(_cursor.getColumnIndexOrThrow(this.RIGHTVALUE)));
				mapNode.put("pinyin", _cursor.getString(_cursor.getColumnIndexOrThrow(this.PINYIN)));
				// A showOrder of 0 is shown as an empty string; any other value stays an Integer.
				// Readers of this key must handle both types.
				mapNode.put("showOrder", _cursor.getInt(_cursor.getColumnIndexOrThrow(this.SHOWORDER)) == 0 ? "" : _cursor.getInt(_cursor.getColumnIndexOrThrow(this.SHOWORDER)));
				// starDept becomes Boolean false when the column is null and a String otherwise,
				// so the value type depends on the row.
				mapNode.put("starDept", _cursor.getString(_cursor.getColumnIndexOrThrow("STARDEPT")) == null ? false : _cursor.getString(_cursor.getColumnIndexOrThrow("STARDEPT")));
				
				listCompany.add(mapNode);
			}
			if(_cursor != null){
				_cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryCompanyNode", e.getMessage());
		}
		return listCompany;
	}
	
	/**
	 * Empties the person, link and node tables in that order, outside a transaction. An exception
	 * from one delete skips the deletes after it.
	 */
	public void clearDBData() {
		try {
			db.delete(this.PERSON, null, null);
			db.delete(this.PERSON_NODE, null, null);
			db.delete(this.NODE, null, null);
		} catch (Exception e) {
			Log.e("clearDBData", e.getMessage());
		}
		
	}
	/***
	 * 插入机构与联系表数据，逻辑是先删除再插入数据，表名：Person_Node
	 * 当插入到最后一条，存储本地插入状态为1
	 * @param mapList
	 */
	public void addPersonNode(List<Map<String, Object>> mapList) {
		
		// Replaces the whole PERSON_NODE table with mapList. While it runs, the static importData
		// flag is true. Every 200 rows it saves the loop index as import progress, and at the end
		// it sets the import status preference to "1" before committing.
		importData = true;	//插入机构跟人员数据
		
		int pages = 0;
		int proPage = 0;
		int count = 0;
		
		int page = 200;
		
		//删除person_node的数据
		db.delete(PERSON_NODE, null, null);

		// pages is the number of 200-row batches, rounded up. 450 rows give 3 pages; 400 rows give
		// 2.
		if(mapList.size() % page == 0) {
			pages = mapList.size() / page;
		} else {
			pages = mapList.size() / page + 1;
		}
		
		proPage = 1;
		db.beginTransaction();//开始事务
		
		// One ContentValues is reused. Each row puts the same three keys, so the previous row's
		// values are always overwritten.
		ContentValues cv = new ContentValues();
		for (int i = 0; i < mapList.size(); i++) {

				// Every map must hold non-null nodeId, personId and refId. toString on a missing
				// value throws here, outside the per-row try, and ends the method with the
				// transaction still open and importData still true.
				cv.put(NODE_ID, mapList.get(i).get("nodeId").toString());
				cv.put(PERSON_ID, mapList.get(i).get("personId").toString());
				cv.put(REF_ID, mapList.get(i).get("refId").toString());
				
				try {
					db.insert(PERSON_NODE, null, cv);
				} catch (Exception e) {
					Log.e("DBManager-addPersonNode", e.getMessage());
				}finally{
					count++;
					// Trace for 450 rows (pages 3): at i=199, count reaches 200 and index 199 is
					// saved, proPage becomes 2; at i=399, index 399 is saved, proPage becomes 3;
					// rows 400 to 449 then only log the completion line. With 400 rows (pages 2),
					// progress is saved only at i=199, because proPage already equals pages before
					// i=399.
					if(proPage == pages) {
						Log.e("插入Person_Node 表数据已完成=============================当前的页数:"+proPage);
					} else if(count % page == 0) {
						Log.e("插入成功 200条数据=============================当前的页数:"+proPage);
						count = 0;
						proPage++;
						
						Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_NODE_PROPCESS, i);
						Constants.sharedProxy.commit();
					}
				}

			
		}
		
		// The completed status is committed to preferences before the database transaction is
		// marked successful and ended.
		Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_NODE_STATUS, "1");
		Constants.sharedProxy.commit();
		
		db.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction();			//处理完成

		
		
		importData = false;	//完成插入，返回false
		
	}
	
	/**
	 * 查询公司信息 (根据层级)
	 * 层级可选
	 * @return
	 */
	public List<Map<String, Object>> queryCompanyPerson(String _layer, String infoSecuLevel) {
		// Same pattern as queryCompanyAll, but appends the people attached to each node at the
		// given layer through queryNodePerson, filtered by infoSecuLevel. It returns null when the
		// layer has no nodes.
		List<Map<String, Object>> listCompany = null;
		try {
			Cursor _cursor =db.query(NODE, new String[] {this.NODE_ID}, 
					this.LAYER+"=?", new String[] {_layer},null,null, this.PINYIN);
			List<String> _nodeIds = new ArrayList<String>();
			while(_cursor.moveToNext()) {
				String nodeid = _cursor.getString(0);
				_nodeIds.add(nodeid);
			}
			if(_cursor != null){
				_cursor.close();
			}
			
			for (String nodeId : _nodeIds) {
				if(listCompany == null) {
					listCompany = new ArrayList<Map<String,Object>>();
				}
				listCompany.addAll(queryNodePerson(nodeId, infoSecuLevel));
			}
			
		} catch (Exception e) {
			Log.e("DBManager-queryCompanyPerson", e.getMessage());
		}
		
		return listCompany;
	}
	
	/***
	 * 根据nodeId 查询公司或机构信息，包括人员数据
	 * @param nodeid
	 * @return
	 */
	public List<Map<String, Object>> queryGourAndPerson(String nodeid, String infoSecuLevel) {
		// Returns the child nodes of nodeid first and then the people attached to nodeid, so
		// folders always come before people. queryNodePerson is called twice: once to test for
		// people and once to append them.
		List<Map<String, Object>> listGour = new ArrayList<Map<String,Object>>();
		try {
			listGour.addAll(queryCompanyNode(nodeid, false));
			if(queryNodePerson(nodeid, infoSecuLevel).size() > 0) {
				listGour.addAll(listGour.size(), queryNodePerson(nodeid, infoSecuLevel));
			}
		} catch (Exception e) {
			Log.e("DBManager-queryGourAndPerson", e.getMessage());
		}
		
		
		return listGour;
	}
	
	/**
	 * 查询合作公司
	 * @return
	 */
	public List<Map<String, Object>> queryCooperationCompany() {
		// Takes the first node whose NODE_NAME equals the bound argument, ordered by pinyin, and
		// returns that node's children with the cooperation prefix. It returns null when no node
		// matches or on error.
		try {
			Cursor _cursor = db.query(NODE, new String[] {NODE_ID, NODE_NAME}, NODE_NAME+"=?", new String[] {""}, null, null, PINYIN);
			if(_cursor.moveToNext()) {
				return queryCompanyNode(_cursor.getString(0), true);
			}
			
			if(_cursor != null){
				_cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryCooperationCompany", e.getMessage());
		}
		return null;
	}
	
	/**
	 * 查询出公司树形结构
	 * @param parentId
	 * @return
	 */
	public List<Map<String, Object>> queryCompanyNode(String parentId, boolean _isQueryCooperation) {
		// Returns the direct children of parentId, sorted by PINYIN, each as a map with string
		// keys. Most other tree queries in this class produce maps with these same keys.
		List<Map<String, Object>> listCompany = new ArrayList<Map<String,Object>>();
		try {
			Cursor _cursor = db.query(NODE, null, PARENT_ID+"=?", new String[] {parentId}, null, null, this.PINYIN);
			while(_cursor.moveToNext()){
				String isParent = _cursor.getString(_cursor.getColumnIndexOrThrow(this.IS_PARENT));
				String isFileDesc = "";
				
				if("1".equals(isParent))
					isFileDesc = "否";
				else
					isFileDesc = "是";
				
				Map<String, Object> mapNode = new HashMap<String, Object>();
				mapNode.put("_isParent_desc", isFileDesc);
				mapNode.put("isParent", _cursor.getString(_cursor.getColumnIndexOrThrow(this.IS_PARENT)));
				mapNode.put("layer", _cursor.getString(_cursor.getColumnIndexOrThrow(this.LAYER)));
				mapNode.put("leftvalue", _cursor.getString(_cursor.getColumnIndexOrThrow(this.LEFTVALUE)));
				mapNode.put("nodeId", _cursor.getString(_cursor.getColumnIndexOrThrow(this.NODE_ID)));
				// With _isQueryCooperation set, every child name gets the prefix "合作公司"
				// (cooperation company); otherwise names are copied as stored.
				if(_isQueryCooperation) {
					mapNode.put("nodeName", "合作公司" + _cursor.getString(_cursor.getColumnIndexOrThrow(this.NODE_NAME)));
				} else {
					mapNode.put("nodeName", _cursor.getString(_cursor.getColumnIndexOrThrow(this.NODE_NAME)));	
				}
				mapNode.put("orgId", _cursor.getString(_cursor.getColumnIndexOrThrow(this.ORG_ID)));
				mapNode.put("parentId", _cursor.getString(_cursor.getColumnIndexOrThrow(this.PARENT_ID)));
				mapNode.put("rightvalue", _cursor.getString(_cursor.getColumnIndexOrThrow(this.RIGHTVALUE)));
				mapNode.put("pinyin", _cursor.getString(_cursor.getColumnIndexOrThrow(this.PINYIN)));
				mapNode.put("showOrder", _cursor.getInt(_cursor.getColumnIndexOrThrow(this.SHOWORDER)) == 0 ? "" : _cursor.getInt(_cursor.getColumnIndexOrThrow(this.SHOWORDER)));
				mapNode.put("starDept", _cursor.getString(_cursor.getColumnIndexOrThrow("STARDEPT")) == null ? false : _cursor.getString(_cursor.getColumnIndexOrThrow("STARDEPT")));

				listCompany.add(mapNode);
				
			}
			if(_cursor != null){
				_cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryCompanyNode", e.getMessage());
		}
		return listCompany;
	}
	
	/**
	 * 根据机构ID查询相关节点
	 * @param orgId
	 * @return
	 */
	public List<Map<String, Object>> queryOrgNode(String orgId) {
		// Returns the layer-1 nodes of one organisation in two passes. First come nodes with
		// SHOWORDER above 0, sorted by SHOWORDER then PINYIN. Then come nodes whose SHOWORDER is
		// null or below 1, sorted by PINYIN. Example: orders 2, 1, null and 0 come back as 1, 2,
		// then the null and 0 nodes by pinyin. Unlike queryCompanyNode, showOrder is kept as the
		// raw string.
		List<Map<String, Object>> listOrgNode = new ArrayList<Map<String,Object>>();
		try {
			String sql = "select * from " + NODE + " where " + 
					this.ORG_ID + " = ?" + " and LAYER=1 " +
					" and  SHOWORDER>0  order by SHOWORDER ,PINYIN ";
			// queryPersonCursor returns null when the SQL fails. moveToNext then throws, and the
			// outer catch returns whatever was collected so far.
			Cursor cursor = queryPersonCursor(sql, String.valueOf(orgId));
			while (cursor.moveToNext()) {
				Map<String, Object> mapNode = new HashMap<String, Object>();
				String isParent = cursor.getString(cursor.getColumnIndexOrThrow(IS_PARENT));
				String isFileDesc = "";
				
				if("1".equals(isParent))
					isFileDesc = "否";
				else
					isFileDesc = "是";
				mapNode.put("_isParent_desc", isFileDesc);
				mapNode.put("isParent", cursor.getString(cursor.getColumnIndexOrThrow(IS_PARENT)));
				mapNode.put("layer", cursor.getString(cursor.getColumnIndexOrThrow(LAYER)));
				mapNode.put("leftvalue", cursor.getString(cursor.getColumnIndexOrThrow(LEFTVALUE)));
				mapNode.put("nodeId", cursor.getString(cursor.getColumnIndexOrThrow(NODE_ID)));
				mapNode.put("nodeName", cursor.getString(cursor.getColumnIndexOrThrow(NODE_NAME)));
				mapNode.put("orgId", cursor.getString(cursor.getColumnIndexOrThrow(ORG_ID)));
				mapNode.put("parentId", cursor.getString(cursor.getColumnIndexOrThrow(PARENT_ID)));
				mapNode.put("rightvalue", cursor.getString(cursor.getColumnIndexOrThrow(RIGHTVALUE)));
				mapNode.put("pinyin", cursor.getString(cursor.getColumnIndexOrThrow(PINYIN)));
				mapNode.put("showOrder", cursor.getString(cursor.getColumnIndexOrThrow(SHOWORDER)));
				mapNode.put("starDept", cursor.getString(cursor.getColumnIndexOrThrow("STARDEPT")) == null ? false : cursor.getString(cursor.getColumnIndexOrThrow("STARDEPT")));
				listOrgNode.add(mapNode);
				 
			}
			if(cursor != null){
				cursor.close();
			}
			// The second pass picks up exactly the rows the first pass excluded, so each layer-1
			// node of the organisation appears once.
			String sql1 = "select * from " + NODE + " where " + 
					this.ORG_ID + " = ?" + " and LAYER=1 " +
					" and  (SHOWORDER is null or SHOWORDER<1)  order by PINYIN ";
			cursor = queryPersonCursor(sql1, String.valueOf(orgId));
			while (cursor.moveToNext()) {
				Map<String, Object> mapNode = new HashMap<String, Object>();
				String isParent = cursor.getString(cursor.getColumnIndexOrThrow(IS_PARENT));
				String isFileDesc = "";
				
				if("1".equals(isParent))
					isFileDesc = "否";
				else
					isFileDesc = "是";
				mapNode.put("_isParent_desc", isFileDesc);
				mapNode.put("isParent", cursor.getString(cursor.getColumnIndexOrThrow(IS_PARENT)));
				mapNode.put("layer", cursor.getString(cursor.getColumnIndexOrThrow(LAYER)));
				mapNode.put("leftvalue", cursor.getString(cursor.getColumnIndexOrThrow(LEFTVALUE)));
				mapNode.put("nodeId", cursor.getString(cursor.getColumnIndexOrThrow(NODE_ID)));
				mapNode.put("nodeName", cursor.getString(cursor.getColumnIndexOrThrow(NODE_NAME)));
				mapNode.put("orgId", cursor.getString(cursor.getColumnIndexOrThrow(ORG_ID)));
				mapNode.put("parentId", cursor.getString(cursor.getColumnIndexOrThrow(PARENT_ID)));
				mapNode.put("rightvalue", cursor.getString(cursor.getColumnIndexOrThrow(RIGHTVALUE)));
				mapNode.put("pinyin", cursor.getString(cursor.getColumnIndexOrThrow(PINYIN)));
				mapNode.put("showOrder", cursor.getString(cursor.getColumnIndexOrThrow(SHOWORDER)));
				mapNode.put("starDept", cursor.getString(cursor.getColumnIndexOrThrow("STARDEPT")) == null ? false : cursor.getString(cursor.getColumnIndexOrThrow("STARDEPT")));
				listOrgNode.add(mapNode);
				 
			}
			if(cursor != null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryOrgNode", e.getMessage());
		}
		return listOrgNode;
	}
	
	/**
	 * 根据节点ID(树的结构)查询相关人员
	 * @param nodeId
	 * @return
	 */
	public List<Map<String, Object>> queryNodePerson(String nodeId, String infoSecuLevel) {
		// Looks up the person ids linked to nodeId, then each person row at or below
		// infoSecuLevel. Ids with no person row, or with a higher level, come back null and are
		// dropped. The result follows the link-table order, not pinyin order.
		List<Map<String, Object>> listPerson = new ArrayList<Map<String,Object>>();
		try{

			List<String> listUserId = queryNodeIDByUserId(nodeId);
			if(listUserId.size() > 0) {
				for (String userId : listUserId) {
					Map<String, Object> mapPerson = queryPersonByUserId(userId, infoSecuLevel);
					if(mapPerson != null) {
						listPerson.add(mapPerson);
					}
				}
			}
		} catch (Exception e) {
			Log.e("DBManager-queryNodePerson", e.getMessage());
		}
		return listPerson;
	}
	
	/**
	 * 根据节点ID(树的结构)查询相关人员
	 * @param nodeId
	 * @return
	 */
	public List<Map<String, Object>> queryNodePerson(String nodeId, String infoSecuLevel, String keyword) {
		// Same as the two-argument version, but each person must also match keyword by name,
		// mobile or pinyin, as applied by the three-argument queryPersonByUserId.
		List<Map<String, Object>> listPerson = new ArrayList<Map<String,Object>>();
		try{
			
			List<String> listUserId = queryNodeIDByUserId(nodeId);
			if(listUserId.size() > 0) {
				for (String userId : listUserId) {
					Map<String, Object> mapPerson = queryPersonByUserId(userId, infoSecuLevel, keyword);
					if(mapPerson != null) {
						listPerson.add(mapPerson);
					}
				}
			}
		} catch (Exception e) {
			Log.e("DBManager-queryNodePerson", e.getMessage());
		}
		return listPerson;
	}
	
	/**
	 * 根据业务编号EXT_CODE查人员，业务关键字EXT_VALUE(按编号的格式)
	 * @param extCode
	 * @param busi
	 * @return
	 */
	public List<Map<String, Object>> queryBusiNodePerson(String extCode, String busi, String infoSecuLevel, String keyword) {
		// Finds extension rows where EXT_CODE equals busi and EXT_VALUE equals extCode, then loads
		// each linked person under the level and keyword filters. People not visible at that level
		// are dropped.
		List<Map<String, Object>> listPerson = new ArrayList<Map<String,Object>>();
		try{
			
			List<PersonExt> listUser = findUsersByExtCode(extCode, busi);
			if(listUser.size() > 0) {
				for (PersonExt user : listUser) {
					Map<String, Object> mapPerson = queryPersonByUserId(user.personId, infoSecuLevel, keyword);
					if(mapPerson != null) {
						listPerson.add(mapPerson);
					}
				}
			}
		} catch (Exception e) {
			Log.e("DBManager-queryBusiNodePerson", e.getMessage());
		}
		return listPerson;
	}
	
	/**
	 * 根据业务编号EXT_CODE查人员，业务关键字EXT_VALUE(模糊匹配)
	 * @param extCode
	 * @param busi
	 * @return
	 */
	public List<Map<String, Object>> queryBusiNodeLikePerson(String extCode, String busi, String infoSecuLevel) {
		// Like queryBusiNodePerson, but EXT_VALUE only has to contain extCode, and no keyword
		// filter is applied.
		List<Map<String, Object>> listPerson = new ArrayList<Map<String,Object>>();
		try{
			
			List<PersonExt> listUser = findUsersByExtLikeCode(extCode, busi);
			if(listUser.size() > 0) {
				for (PersonExt user : listUser) {
					Map<String, Object> mapPerson = queryPersonByUserId(user.personId, infoSecuLevel);
					if(mapPerson != null) {
						listPerson.add(mapPerson);
					}
				}
			}
		} catch (Exception e) {
			Log.e("DBManager-queryBusiNodePerson", e.getMessage());
		}
		return listPerson;
	}
	
	
	/**
	 * 查询机构下所有人员信息
	 * @param orgId	机构ID
	 * @return
	 */
	public List<Map<String, Object>> queryOrgPerson(String orgId) {
		
		// Reads every person row, ordered by pinyin; the orgId argument appears only in the
		// console message. Keys are renamed for callers (shortNo to shortMobile, departName to
		// deptName, postName to position), and email is always an empty string.
		System.err.println("查询" + orgId +"机构下所有人员...");
		
		List<Map<String, Object>> listPerson = new ArrayList<Map<String,Object>>();
		try {
			Cursor cursor = db.query(PERSON, null, null, null, null, null, "pinyin");
			while (cursor.moveToNext()) {
				Map<String, Object> mapPerson = new HashMap<String, Object>();
				mapPerson.put("userId", cursor.getString(cursor.getColumnIndexOrThrow(USERID)));
				mapPerson.put("personName", cursor.getString(cursor.getColumnIndexOrThrow(PERSONNAME)));
				mapPerson.put("mobile", cursor.getString(cursor.getColumnIndexOrThrow(MOBILE)));
				mapPerson.put("shortMobile", cursor.getString(cursor.getColumnIndexOrThrow(SHORTNO)));
				mapPerson.put("deptName", cursor.getString(cursor.getColumnIndexOrThrow(DEPARTNAME)));
				mapPerson.put("orgId", cursor.getString(cursor.getColumnIndexOrThrow(ORGID)));
				mapPerson.put("position", cursor.getString(cursor.getColumnIndexOrThrow(POSTNAME)));
				mapPerson.put("isGroup", cursor.getString(cursor.getColumnIndexOrThrow(ISGROUP)));
				mapPerson.put("email", "");
				mapPerson.put("pinyin", cursor.getString(cursor.getColumnIndexOrThrow(P_PINYIN)));
				mapPerson.put("star", cursor.getString(cursor.getColumnIndexOrThrow(STAR)));
				mapPerson.put("status", cursor.getString(cursor.getColumnIndexOrThrow(STATUS)));
				mapPerson.put("showOrder", cursor.getString(cursor.getColumnIndexOrThrow("SHOWORDER")));
				mapPerson.put("infoSecuLevel", cursor.getString(cursor.getColumnIndexOrThrow(INFOSECULEVEL)));

				listPerson.add(mapPerson);

			}
			if(cursor != null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryOrgPerson", e.getMessage());
		}
		return listPerson;
	}
	
	/**
	 * 更新人员星标联系人属性
	 * @param userId
	 * @param star
	 */
	public void updatePersonStar(String userId, String star) {
		// Sets the star column for every row with this userId. A userId with no row changes
		// nothing and raises no error.
		try {
			ContentValues values = new ContentValues();
			values.put("star", star);
			
			db.update(PERSON, values, USERID+"=?", new String[] {userId});
		} catch (Exception e) {
			Log.e("DBManager-updatePersonStar", e.getMessage());
		}
	}
	
	/**
	 * 查询人员星标联系人属性
	 * @param userId
	 * @return
	 */
	public String queryPersonStar(String userId) {
		// Returns the star value of the first matching row, or null when the user is not in the
		// table or the query fails.
		try {
			Cursor _cursor = db.query(PERSON, new String[] {STAR}, USERID+"=?", new String[] {userId}, null, null, null);
			if(_cursor.moveToNext()) {
				String _result = _cursor.getString(0);
				_cursor.close();
				return _result;
			}
			if(_cursor != null){
				_cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryPersonStar", e.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns a map for the first matching row by pinyin, or null when the user is missing or
	 * above the allowed level. Keys use the renamed names shortMobile, deptName and position,
	 * which queryNodePerson and the business lookups pass on to their callers.
	 */
	public Map<String, Object> queryPersonByUserId(String userId, String infoSecuLevel) {
		Map<String, Object> mapPerson = null;
		try {
			int infoSeculevel = 1;
			if(ValidUtil.isNumeric(infoSecuLevel)) {
				infoSeculevel = Integer.valueOf(infoSecuLevel);
			}
			// The security level is interpolated into the SQL as a number. infoSeculevel is the
			// caller's level, or 1 when none is given, and only people at or below it are returned.
			Cursor cursor = db.query(PERSON, null, USERID+"=? AND " +this.INFOSECULEVEL + "<=" + infoSeculevel, new String[] {userId}, null, null, "pinyin");
			
			if(cursor.moveToNext()) {
				mapPerson = new HashMap<String, Object>();
				mapPerson.put("userId", cursor.getString(cursor.getColumnIndexOrThrow(USERID)));
				mapPerson.put("personName", cursor.getString(cursor.getColumnIndexOrThrow(PERSONNAME)));
				mapPerson.put("mobile", cursor.getString(cursor.getColumnIndexOrThrow(MOBILE)));
				mapPerson.put("shortMobile", cursor.getString(cursor.getColumnIndexOrThrow(SHORTNO)));
				mapPerson.put("deptName", cursor.getString(cursor.getColumnIndexOrThrow(DEPARTNAME)));
				mapPerson.put("orgId", cursor.getString(cursor.getColumnIndexOrThrow(ORGID)));
				mapPerson.put("position", cursor.getString(cursor.getColumnIndexOrThrow(POSTNAME)));
				mapPerson.put("isGroup", cursor.getString(cursor.getColumnIndexOrThrow(ISGROUP)));
				mapPerson.put("pinyin", cursor.getString(cursor.getColumnIndexOrThrow(P_PINYIN)));
				mapPerson.put("star", cursor.getString(cursor.getColumnIndexOrThrow(STAR)));
				mapPerson.put("status", cursor.getString(cursor.getColumnIndexOrThrow(STATUS)));
				mapPerson.put("showOrder", cursor.getString(cursor.getColumnIndexOrThrow("SHOWORDER")));
				mapPerson.put("infoSecuLevel", cursor.getString(cursor.getColumnIndexOrThrow(INFOSECULEVEL)));

			}
			if(cursor != null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryPersonByUserId", e.getMessage());
		}
		return mapPerson;
	}
	
	public Map<String, Object> queryPersonByUserId(String userId,String infoSecuLevel, String keyword) {
		Map<String, Object> mapPerson = null;
		try {
			int infoSeculevel = 1;
			if(ValidUtil.isNumeric(infoSecuLevel)) {
				infoSeculevel = Integer.valueOf(infoSecuLevel);
			}
			// The level is parsed as in the two-argument version, so a missing or non-numeric
			// level allows only level-1 people.
			String fied = USERID+"=? AND " +this.INFOSECULEVEL + "<=" + infoSeculevel;
			String[] args = new String[] {userId};
			// An empty keyword leaves just the userId and level filter. Otherwise the keyword is
			// bound three times and must appear inside personName, mobile or pinyin. Example:
			// keyword "zh" matches pinyin "zhangsan".
			if(!AssertUtil.isEmpty(keyword)) {
				fied += " and (personName like '%' || ? || '%' "
					 + " or mobile like '%' || ? || '%' "
					 + " or pinyin like '%' || ? || '%') ";
				args = new String[] {userId, keyword, keyword, keyword};
			}
			Cursor cursor = db.query(PERSON, null, fied, args, null, null, "pinyin");
			
			if(cursor.moveToNext()) {
				mapPerson = new HashMap<String, Object>();
				mapPerson.put("userId", cursor.getString(cursor.getColumnIndexOrThrow(USERID)));
				mapPerson.put("personName", cursor.getString(cursor.getColumnIndexOrThrow(PERSONNAME)));
				mapPerson.put("mobile", cursor.getString(cursor.getColumnIndexOrThrow(MOBILE)));
				mapPerson.put("shortMobile", cursor.getString(cursor.getColumnIndexOrThrow(SHORTNO)));
				mapPerson.put("deptName", cursor.getString(cursor.getColumnIndexOrThrow(DEPARTNAME)));
				mapPerson.put("orgId", cursor.getString(cursor.getColumnIndexOrThrow(ORGID)));
				mapPerson.put("position", cursor.getString(cursor.getColumnIndexOrThrow(POSTNAME)));
				mapPerson.put("isGroup", cursor.getString(cursor.getColumnIndexOrThrow(ISGROUP)));
				mapPerson.put("pinyin", cursor.getString(cursor.getColumnIndexOrThrow(P_PINYIN)));
				mapPerson.put("star", cursor.getString(cursor.getColumnIndexOrThrow(STAR)));
				mapPerson.put("status", cursor.getString(cursor.getColumnIndexOrThrow(STATUS)));
				mapPerson.put("showOrder", cursor.getString(cursor.getColumnIndexOrThrow("SHOWORDER")));
				mapPerson.put("infoSecuLevel", cursor.getString(cursor.getColumnIndexOrThrow(INFOSECULEVEL)));
				
			}
			if(cursor != null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryPersonByUserId", e.getMessage());
		}
		return mapPerson;
	}
	
	/**
	 * 根据人员id查询所属节点ID
	 * @param personId
	 * @return
	 */
	public List<String> queryNodeIDByPersonId(String personId) {
		
		// Finds the first node this person is linked to and returns the ids of every person on
		// that node, including this person. It returns null when the person has no link or the
		// query fails.
		try {
			Cursor _cursor = db.query(PERSON_NODE, new String[] {NODE_ID}, 
					PERSON_ID+"=?", new String[] {personId}, null, null, null);
			if(_cursor.moveToNext()) {
				String nodeId = _cursor.getString(0);
				return queryNodeIDByUserId(nodeId);
			}
			if(_cursor != null){
				_cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryNodeIDByPersonId", e.getMessage());
		}
		return null;
	}
	
	/**
	 * 根据NODE_ID 查挂载的用户信息
	 * @param nodeId
	 * @return
	 */
	public List<String> queryNodeIDByUserId(String nodeId) {
		// Despite its name, returns the PERSON_ID values linked to nodeId, in table order. It
		// returns an empty list when the node has none.
		List<String> listUserId = new ArrayList<String>();
		try {
			Cursor _cursor = db.query(PERSON_NODE, new String[] {PERSON_ID}, 
					NODE_ID+"=?", new String[] {nodeId}, null, null, null);
			while(_cursor.moveToNext()) {
				listUserId.add(_cursor.getString(0));
			}
			if(_cursor != null){
				_cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-queryNodeIDByUserId", e.getMessage());
		}
		
		return listUserId;
	}
	
	/**
	 * Marks the user as starred by setting star to "1". updatePersonStar can set any value.
	 */
	public void updateToStar(String userId){
		try {
			ContentValues cv = new ContentValues();
			cv.put(STAR, "1");
			db.update(PERSON, cv, USERID+" = ?", new String[]{userId});
		} catch (Exception e) {
			Log.e("DBManager-updateToStar", e.getMessage());
		}
	}
	
	/**
	 * Inserts one person from a Person object. showOrder and infoSecuLevel are not set here, so
	 * they get whatever default the table defines.
	 */
	public void addPerson(Person p){
		try {
			ContentValues cv = new ContentValues();
			cv.put(USERID, p.userId);
			cv.put(NODEID, p.nodeId);
			cv.put(PERSONNAME, p.personName);
			cv.put(MOBILE, p.mobile);
			cv.put(SHORTNO, p.shortNo);
			cv.put(P_PINYIN, p.pinyin);
			cv.put(STAR, p.star);
			cv.put(DEPARTNAME, p.departName);
			cv.put(ORGID, p.orgId);
			cv.put(POSTNAME, p.postName);
			cv.put(ISGROUP, p.isGroup);
			cv.put(STATUS, p.status);
			
			db.insert(PERSON, null, cv);
		} catch (Exception e) {
			Log.e("DBManager-addPerson", e.getMessage());
		}
	}
	
	/**
	 * Has no try block, so a database error goes straight to the caller.
	 */
	public void delPersonByUserId(String userId){
		db.delete(PERSON, USERID+" = ?", new String[]{userId});
	}
	
	/**
	 * Inserts the map as one person row. Keys must be column names, and every value is turned into
	 * text with +"", so a null value is stored as the text "null".
	 */
	public void addPersonMap(Map<String, Object> map){
		try {
			Log.e("==============添加联系人数据==============");
			ContentValues cv = new ContentValues();
			for (Entry<String, Object> item : map.entrySet()) {
				cv.put(item.getKey()+"", item.getValue()+"");
			}
			db.insert(PERSON, null, cv);
		} catch (Exception e) {
			Log.e("DBManager-addPersonMap", e.getMessage());
		}
	}
	
	/**
	 * Updates the user's rows with every map entry. Values are stringified the same way as in
	 * addPersonMap, so null becomes "null".
	 */
	public void updatePersonById(Map<String, Object> map, String userId) {
		try {
			ContentValues cv = new ContentValues();
			for (Entry<String, Object> item : map.entrySet()) {
				cv.put(item.getKey()+"", item.getValue()+"");
			}
			db.update(PERSON, cv, USERID + " = ?", new String[]{userId});
		} catch (Exception e) {
			Log.e("DBManager-updatePersonById", e.getMessage());
		}
		
	}
	
	/**
	 * Replaces people by userId in two transactions: the first deletes each id and commits, the
	 * second inserts each person. The positional INSERT relies on the person table's column order,
	 * with null for the generated _id.
	 */
	public void addPersonList(List<Person> pdata) {
		db.beginTransaction();
		try {
			for (Person p : pdata) {
				db.execSQL("DELETE FROM person WHERE userId=?", new Object[]{String.valueOf(p.userId)});
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.beginTransaction();
			for (Person p : pdata) {
				db.execSQL("INSERT INTO person VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{p.userId,p.nodeId,p.personName,p.mobile,p.shortNo,
						p.departName,p.orgId,p.postName,p.isGroup,p.pinyin,p.star,p.status,p.showOrder});
				
				
				// Both import-start flags are written and committed for every inserted person, not
				// once per batch.
				Constants.sharedProxy.putBoolean(ShareType.START_IMPORT_DATA, true);
				Constants.sharedProxy.putBoolean(ShareType.START_IMPORT_DATA2, true);
				Constants.sharedProxy.commit();
				
			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}
	
	/**
	 * JSON version of the replace-by-userId import. isGroup is always stored as "0", and
	 * infoSecuLevel defaults to 1 when the key is absent. If an element is not a JSON object, map
	 * stays null and the next line throws. The finally block then ends the open transaction
	 * without success, so its work is rolled back.
	 */
	public void addPersonList(JSONArray mapList) {
		db.beginTransaction();
		try {
			for (int i=0; i<mapList.length(); i++) {
				JSONObject map = null;
				try {
					map = mapList.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				db.execSQL("DELETE FROM person WHERE userId=?", new Object[]{map.optString(USERID)});
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.beginTransaction();
			for (int i=0; i<mapList.length(); i++) {
				JSONObject map = null;
				try {
					map = mapList.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				db.execSQL("INSERT INTO person VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{map.optString(USERID), map.optString(NODEID), map.optString(PERSONNAME), 
						map.optString(MOBILE), map.optString("shortMobile"), map.optString("deptName"), map.optString(ORGID), 
						map.optString("position"), "0", map.optString(P_PINYIN), map.optString(STAR), map.optString(STATUS), map.optString("showOrder"), map.optInt(INFOSECULEVEL, 1)});
				
			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}
	
	/**
	 * 先删除，再插入. nodeList 更新
	 * @param mapList
	 */
	public void addNodeList(JSONArray mapList) {
		// Clears the node table outside any transaction, then inserts every node from the JSON
		// array in one transaction. layer, leftvalue and rightvalue go in through optInt, so a
		// missing or non-numeric value is stored as 0.
		db.delete(NODE, null, null);
		db.beginTransaction();
		try {
			for (int i=0; i<mapList.length(); i++) {
				JSONObject map = null;
				try {
					map = mapList.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				db.execSQL("DELETE FROM "+NODE+" WHERE NODE_ID=?", new Object[]{map.optString("nodeId")});
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();
			db.beginTransaction();
			
			for (int i = 0; i < mapList.length(); i++) {
				JSONObject map = null;
				try {
					map = mapList.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				db.execSQL("INSERT INTO "+NODE+" VALUES(?,?,?,?,?,?,?,?,?,?,?,?)" , 
						new Object[]{map.optString("nodeId"), map.optString("orgId"), map.optString("nodeName"),
					map.optInt("layer"), map.optString("parentId"), map.optInt("leftvalue"), map.optInt("rightvalue"),
					map.optString("isParent"), map.optString("pinyin"), map.optString("showOrder"), map.optString("starDept"),map.optString("companyId")});
			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Replaces all person extension rows. The delete runs on its own before the insert
	 * transaction, and each row stores personId, extCode and extValue after a null _id.
	 */
	public void addPersonExtList(JSONArray mapList) {
		db.delete(PERSON_EXT, null, null);
		db.beginTransaction();
		try {
			for (int i = 0; i < mapList.length(); i++) {
				JSONObject map = null;
				try {
					map = mapList.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				db.execSQL("INSERT INTO "+PERSON_EXT+" VALUES(null,?,?,?)" , 
						new Object[]{map.optString("personId"), 
									 map.optString("extCode"), 
									 map.optString("extValue")
									});
			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}
	
	/**
	 * 根据扩展编号和属性值查用户
	 * @param extCode 属性值
	 * @param busi 扩展编号
	 * @return
	 */
	public List<PersonExt> findUsersByExtCode(String extCode, String busi) {
		// busi is bound to EXT_CODE and extCode to EXT_VALUE, the reverse of what the parameter
		// names suggest. String.valueOf turns a null argument into the text "null", which is then
		// matched literally.
		List<PersonExt> list = new ArrayList<PersonExt>();
		try {
			String sql = "select * from " + PERSON_EXT + " where " + 
					"EXT_CODE = ?" + " and " + 
					"EXT_VALUE = ?";
			Cursor c = queryPersonCursor(sql, String.valueOf(busi), String.valueOf(extCode));
			while (c.moveToNext()) {
				PersonExt data = new PersonExt();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.extCode = c.getString(c.getColumnIndex("EXT_CODE"));
				data.extValue = c.getString(c.getColumnIndex("EXT_VALUE"));
				data.personId = c.getString(c.getColumnIndex("PERSON_ID"));
				list.add(data);
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-findUsersByExtCode", e.getMessage());
		}
		return list;
	}
	
	/**
	 * 根据扩展编号和模糊属性值查用户
	 * @param extCode 属性值
	 * @param busi 扩展编号
	 * @return
	 */
	public List<PersonExt> findUsersByExtLikeCode(String extCode, String busi) {
		// Same binding as findUsersByExtCode, but EXT_VALUE only has to contain extCode as a
		// substring.
		List<PersonExt> list = new ArrayList<PersonExt>();
		try {
			String sql = "select * from " + PERSON_EXT + " where " + 
					"EXT_CODE = ?" + " and " + 
					"EXT_VALUE LIKE '%' || ? || '%'";
			Cursor c = queryPersonCursor(sql, String.valueOf(busi), String.valueOf(extCode));
			while (c.moveToNext()) {
				PersonExt data = new PersonExt();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.extCode = c.getString(c.getColumnIndex("EXT_CODE"));
				data.extValue = c.getString(c.getColumnIndex("EXT_VALUE"));
				data.personId = c.getString(c.getColumnIndex("PERSON_ID"));
				list.add(data);
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-findUsersByExtCode", e.getMessage());
		}
		return list;
	}
	
	
	/**
	 * 根据手机号码查联系人
	 * @param mobile
	 * @return
	 */
	public Person findPersonByMobile(String mobile) {
		// Matches the number against both mobile and shortNo and takes the first row. When nothing
		// matches, it returns an empty Person rather than null, so callers must test a field such
		// as userId.
		Person data=new Person();
		try {
			String sql = "select * from " + PERSON + " where " + 
					MOBILE + " = ? or "  
					+SHORTNO + "=?";
			Cursor c = queryPersonCursor(sql, String.valueOf(mobile), String.valueOf(mobile));
			if (c.moveToNext()) {
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.nodeId = c.getString(c.getColumnIndex("nodeId"));
				data.personName = c.getString(c.getColumnIndex("personName"));
				data.mobile = c.getString(c.getColumnIndex("mobile"));
				data.shortNo = c.getString(c.getColumnIndex("shortNo"));
				data.departName = c.getString(c.getColumnIndex("departName"));
				data.orgId = c.getString(c.getColumnIndex("orgId"));
				data.postName = c.getString(c.getColumnIndex("postName"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				data.pinyin = c.getString(c.getColumnIndex("pinyin"));
				data.star = c.getString(c.getColumnIndex("star"));
				data.status = c.getString(c.getColumnIndex("status"));
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-findPersonByMobile", e.getMessage());
		}
		return data;
	}
	
	/**
	 * 根据某一级节点，查询节点描述(递归查询)
	 * @param nodeId
	 * @return
	 */
	public String getNodeDescById(String nodeId, boolean flag) {
		// Called with flag false, it returns "parent - name", or just the name for a top-level or
		// unknown node. Recursive calls use flag true and return only their own name, so at most
		// one ancestor is shown. Example: C at layer 3 under B under A gives "B - C", not "A - B -
		// C".
		String res = null;
		String name = "";
		try {
			String sql = "select * from " + NODE + " where " + 
					NODE_ID + " = ?";
			Cursor c = queryPersonCursor(sql, String.valueOf(nodeId));
			String pid = "";
			int layer=999;
			// If several rows share the id, the last one read provides layer, name and parent.
			while (c.moveToNext()) {
				layer= c.getInt(c.getColumnIndex(LAYER));
				name = c.getString(c.getColumnIndex(NODE_NAME));
				pid = c.getString(c.getColumnIndex(PARENT_ID));
			}
			c.close();
			// The name chain is built by recursing to the parent while layer is above 1. An
			// unknown id keeps layer at 999 but leaves pid empty, so no recursion follows.
			if(layer>1 && !ValidUtil.isNullOrEmpty(pid))
				res=getNodeDescById(pid,true);
			
		} catch (Exception e) {
			Log.e("DBManager-getNodeDescById", e.getMessage());
		}
		String res_name=name;
		if(!flag){
			res_name=res==null?"":res+" - ";
			res_name+=name;
		}
		return res_name;
	}
	
	/**
	 * 根据条件，返回联系人列表
	 * @param where
	 * @param params
	 * @return
	 */
	public List<Map<String, Object>> queryPersonMap(String where,String... params) {
		// where is appended after the table name as raw SQL, so the caller supplies the whole
		// clause (for example "where orgId = ?") and its params. Keys keep the column names,
		// unlike queryPersonByUserId.
		ArrayList<Map<String,Object>> p=new ArrayList<Map<String,Object>>();
		try {
			String sql = "select * from " + PERSON + " " + where;
			Cursor c = queryPersonCursor(sql,params);
			while (c.moveToNext()) {
				Map<String, Object> data=new HashMap<String, Object>();
				data.put("_id", c.getInt(c.getColumnIndex("_id")));
				data.put("userId", c.getString(c.getColumnIndex("userId")));
				data.put("nodeId", c.getString(c.getColumnIndex("nodeId")));
				data.put("personName", c.getString(c.getColumnIndex("personName")));
				data.put("mobile", c.getString(c.getColumnIndex("mobile")));
				data.put("shortNo", c.getString(c.getColumnIndex("shortNo")));
				data.put("departName", c.getString(c.getColumnIndex("departName")));
				data.put("orgId", c.getString(c.getColumnIndex("orgId")));
				data.put("postName", c.getString(c.getColumnIndex("postName")));
				data.put("isGroup", c.getString(c.getColumnIndex("isGroup")));
				data.put("pinyin", c.getString(c.getColumnIndex("pinyin")));
				data.put("star", c.getString(c.getColumnIndex("star")));
				data.put("status", c.getString(c.getColumnIndex("status")));
				p.add(data);
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-queryPersonMap", e.getMessage());
		}
		return p;
	}
	
	/***
	 * 根据userId 判断当前登录用户是否注册
	 * @param userId
	 * @return
	 */
	public boolean isRegister(String userId){
		// Reads the user's first row and returns true only when its status is exactly "1". A
		// missing user or a failed query gives false.
		boolean isRegister = false;
		try {
			 String sql = "select * from " + PERSON + " where " + 
							USERID + " = ?";
				Cursor c = queryPersonCursor(sql, String.valueOf(userId));
				Person data=new Person();
				if (c.moveToNext()) {
					data._id = c.getInt(c.getColumnIndex("_id"));
					data.userId = c.getString(c.getColumnIndex("userId"));
					data.nodeId = c.getString(c.getColumnIndex("nodeId"));
					data.personName = c.getString(c.getColumnIndex("personName"));
					data.mobile = c.getString(c.getColumnIndex("mobile"));
					data.shortNo = c.getString(c.getColumnIndex("shortNo"));
					data.departName = c.getString(c.getColumnIndex("departName"));
					data.orgId = c.getString(c.getColumnIndex("orgId"));
					data.postName = c.getString(c.getColumnIndex("postName"));
					data.isGroup = c.getString(c.getColumnIndex("isGroup"));
					data.pinyin = c.getString(c.getColumnIndex("pinyin"));
					data.star = c.getString(c.getColumnIndex("star"));
					data.status = c.getString(c.getColumnIndex("status"));
				}
				c.close();
				if( "1".equals(data.status) ) {
					isRegister = true;
				}
		} catch (Exception e) {
			Log.e("DBManager-isRegister", e.getMessage());
		}
		
		return isRegister;
	}
	
	/**
	 * 根据条件，返回联系人列表
	 * @param where
	 * @param params
	 * @return
	 */
	public List<Person> queryPerson(String where,String... params) {
		// Same query as queryPersonMap but fills Person objects. showOrder and infoSecuLevel are
		// not copied.
		ArrayList<Person> p=new ArrayList<Person>();
		try {
			String sql = "select * from " + PERSON + " " + where;
			Cursor c = queryPersonCursor(sql,params);
			while (c.moveToNext()) {
				Person data=new Person();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.nodeId = c.getString(c.getColumnIndex("nodeId"));
				data.personName = c.getString(c.getColumnIndex("personName"));
				data.mobile = c.getString(c.getColumnIndex("mobile"));
				data.shortNo = c.getString(c.getColumnIndex("shortNo"));
				data.departName = c.getString(c.getColumnIndex("departName"));
				data.orgId = c.getString(c.getColumnIndex("orgId"));
				data.postName = c.getString(c.getColumnIndex("postName"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				data.pinyin = c.getString(c.getColumnIndex("pinyin"));
				data.star = c.getString(c.getColumnIndex("star"));
				data.status = c.getString(c.getColumnIndex("status"));
				
				p.add(data);
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-queryPerson", e.getMessage());
		}
		return p;
	}
	
	/**
	 * Returns null when rawQuery throws. Every caller here then fails at moveToNext and falls into
	 * its own catch.
	 */
	public Cursor queryPersonCursor(String sql,String...objs) {
		Cursor c=null;
		try {
			c = db.rawQuery(sql, objs);
		} catch (Exception e) {
			Log.e("DBManager-queryPersonCursor", e.getMessage());
		}
		
		return c;
	}
	
	public void deletePerson(String key,String value){
	}
	
	public void deleteNodeAll(){
		try {
			db.delete(NODE, null, null);
		} catch (Exception e) {
			Log.e("DBManager-deleteNodeAll", e.getMessage());
		}
		
	}
	
	
	/**
	 * Stamps the message with the current user, then inserts it only if no row already has its
	 * msgId as cmdId or msgId. After a new insert, updateChatPersonName renames that sender in all
	 * stored messages.
	 */
	public void addChat(ChatDataVO chat){
		try {
			chat.belongUser = BaseActivity.uservo.userId;
			if(!chatIsExist(chat.msgId)){
				Log.i("=============添加1条对话数据=============");
				ContentValues cv = new ContentValues();
				cv.put("belongUser", chat.belongUser);
				cv.put("cmdId", chat.cmdId);
				cv.put("chatId", chat.chatId);
				cv.put("userId", chat.userId);
				cv.put("userName", chat.userName);
				cv.put("isMyself", chat.isMyself);
				cv.put("isRead", chat.isRead);
				cv.put("isSendOK", chat.isSendOK);
				cv.put("messageType", chat.messageType);
				cv.put("message", chat.message);
				cv.put("targetId", chat.targetId);
				cv.put("createTime", chat.createTime);
				cv.put("other1", chat.other1);
				cv.put("other2", chat.other2);
				cv.put("contentType", chat.contentType);
				cv.put("tipTime", chat.tipTime);
				cv.put("taskId", chat.taskId);
				cv.put("msgId", chat.msgId);
				db.insert(CHAT, null, cv);
				//更新名字显示
				updateChatPersonName(chat.userId, chat.userName);
			}
		} catch (Exception e) {
			Log.e("DBManager-addChat", e.getMessage());
		}
	}
	
	public void updateChatPersonName(String userId,String personName){
		try {
			ContentValues cv = new ContentValues();
			cv.put("userName", personName);
			// Not limited to belongUser, so the sender's name changes in the message history of
			// every local account.
			db.update(CHAT, cv, "userId = ?", new String[]{userId});
		} catch (Exception e) {
			Log.e("DBManager-updateChatName", e.getMessage());
		}
		
	}
	
	/**
	 * 根据Tag删除对话数据
	 * @param cmdId
	 */
	public void delChatItem(String cmdId) {
		// The same id is bound as both cmdId and msgId, so a message can be found by either its
		// local or its server identifier.
		try {
			db.delete(CHAT, " belongUser = ? and cmdId = ? or msgId = ? ", new String[]{BaseActivity.uservo.userId, cmdId, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-delChatItemByTag", e.getMessage());
		}
		
	}
	
	/**
	 * Bulk insert in one transaction, with no duplicate check and no change to belongUser, so each
	 * VO must already carry it. The positional values include isComplete, which addChat does not
	 * set.
	 */
	public void addChatList(List<ChatDataVO> chatData){
		Log.i("=============添加多条对话数据=============");
		db.beginTransaction();
		try {
			for (ChatDataVO chat : chatData) {
				db.execSQL("INSERT INTO "+CHAT+" VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{chat.belongUser,chat.cmdId,chat.chatId,chat.userId,chat.userName
							,chat.isMyself,chat.isRead,chat.isSendOK, chat.messageType,chat.message, 
							chat.targetId,chat.createTime,chat.isComplete,chat.other1,
							chat.other2,chat.contentType,chat.tipTime,chat.taskId,chat.msgId});
				
			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}
	
	/**
	 * 修改对话的已读状态
	 * @param belongUser
	 * @param targetId
	 */
	public void updateChatRead(String belongUser, String targetId) {
		// Marks a conversation read for one account. Voice messages and rows with other1 '1' stay
		// unread. Under SQL rules a row whose messageType or other1 is NULL also fails the !=
		// tests and is left unchanged.
		try {
			Log.i("=============根据chatId修改对话的已读状态=============");
			ContentValues cv = new ContentValues();
			cv.put("isRead", "1");
			
			db.update(CHAT, cv, "belongUser = ? and targetId = ? and messageType != ? and other1 != '1'", 
					new String[]{belongUser, targetId, MessageType.TYPE_VOICE});
		} catch (Exception e) {
			Log.e("DBManager-updateChatRead", e.getMessage());
		}
	}
	
	/**
	 * 根据消息ID，修改重要消息的已读状态
	 * @param targetId
	 * @param cmdId
	 */
	public void updateIsReadImp(String targetId, String cmdId) {
		// Sets isRead to "1" for a single message, found by cmdId or msgId, used for the important
		// messages that updateChatRead leaves alone.
		try {
			Log.i("=============根据消息Id修改重要消息已读状态=============");
			ContentValues cv = new ContentValues();
			cv.put("isRead", "1");
			
			db.update(CHAT, cv, "belongUser = ? and targetId = ? and cmdId = ? or msgId = ? ", 
					new String[]{BaseActivity.uservo.userId, targetId, cmdId, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-updateIsReadImp", e.getMessage());
		}
	}
	
	/**
	 * 根据消息ID，修改重要消息的是否已读状态
	 * @param other2
	 * @param targetId
	 * @param cmdId
	 */
	public void updateOther2(String other2, String targetId, String cmdId) {
		// Writes other2 for a single message found by cmdId or msgId, using the same clause as
		// updateIsReadImp.
		try {
			Log.i("=============修改已读未读=============");
			ContentValues cv = new ContentValues();
			
			cv.put("other2", other2);
			
			db.update(CHAT, cv, "belongUser = ? and targetId = ? and cmdId = ? or msgId = ?", 
					new String[]{BaseActivity.uservo.userId, targetId, cmdId, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-updateOther2", e.getMessage());
		}
	}
	
	/**
	 * 根据isSendOk标示修改状态为发送成功
	 * @param cmdId
	 */
	public void updateChatIsSendOk(String belongUser, String cmdId, String msgId, String sendTime) {
		// isSendOk values written in this class: "0" here on send success, "9" in msgSendFailed
		// and "2" in updateChatIsReadOK. Besides the status, this stores the server msgId and the
		// server send time as createTime, so time ordering afterwards follows the server clock.
		try {
			Log.e("==================更新发送成功状态================");
			ContentValues cv = new ContentValues();
			cv.put("isSendOk", "0");
			cv.put("msgId", msgId);
			cv.put("createTime", sendTime);
			
			db.update(CHAT, cv, "belongUser = ? and cmdId = ? ", new String[]{belongUser, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-updateChatIsSendOk", e.getMessage());
		}
	}
	
	/**
	 * 将消息的chatId更新为1
	 * @param cmdId
	 */
	public void updateChatId(String cmdId) {
		// Sets chatId to "1" for a message found by cmdId or msgId, scoped the same way as
		// updateChatIsReadOK.
		try {
			Log.e("==================更新chatId数值================");
			ContentValues cv = new ContentValues();
			cv.put("chatId", "1");
			
			db.update(CHAT, cv, "belongUser = ? and cmdId = ? or msgId = ? ", new String[]{BaseActivity.uservo.userId, cmdId, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-updateChatId", e.getMessage());
		}
	}
	
	/**
	 * 根据isSendOk标示修改状态为发送失败
	 * @param cmdId
	 */
	public void msgSendFailed(String cmdId) {
		// Marks a send failure. The clause has no belongUser condition, so it matches the id under
		// any account.
		try {
			ContentValues cv = new ContentValues();
			cv.put("isSendOk", "9");
			
			db.update(CHAT, cv, "cmdId = ? or msgId = ? ", new String[]{cmdId, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-msgSendFailed", e.getMessage());
		}
	}
	
	/**
	 * 修改状态为阅读成功
	 * @param belongUser
	 * @param cmdId
	 */
	public void updateChatIsReadOK(String belongUser, String cmdId) {
		// Sets isSendOk to "2" for a message found by cmdId or msgId.
		try {
			Log.e("==================更新阅读状态================");
			ContentValues cv = new ContentValues();
			cv.put("isSendOk", "2");
			
			db.update(CHAT, cv, "belongUser = ? and cmdId = ? or msgId = ? ", new String[]{belongUser, cmdId, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-updateChatIsReadOK", e.getMessage());
		}
	}
	
	/**
	 * 修改消息内容
	 * @param cmdId
	 */
	public void updateChatMsg(String cmdId, String msg) {
		// Overwrites the message text of a message found by cmdId or msgId for the current user.
		try {
			ContentValues cv = new ContentValues();
			cv.put("message", msg);
			
			db.update(CHAT, cv, "belongUser = ? and cmdId = ? or msgId = ?  ", new String[]{BaseActivity.uservo.userId, cmdId, cmdId});
		} catch (Exception e) {
			Log.e("DBManager-updateChatMsg", e.getMessage());
		}
	}
	
	
	/**
	 * 根据登录用户清空对话内容
	 * @param belongUser
	 * @param targetId
	 */
	public void deleteOldUser(String belongUser, String targetId) {
		// Deletes the whole message history with one target for one account; the home-screen cache
		// entry is not touched.
		try {
			db.delete(CHAT, "belongUser = ? and targetId = ?", new String[] {belongUser, targetId});
		} catch (Exception e) {
			Log.e("DBManager-deleteOldUser", e.getMessage());
		}
		
	}
	
	
	/**
	 * 查询消息是否已经存储数据库
	 * @param cmdId
	 * @return true已经存储 false不存在
	 */
	public boolean chatIsExist(String cmdId) {
		// Returns true only when some row has cmdId or msgId equal to the argument, from any
		// account. A failed query leaves data null and so reports false.
		boolean isExist = true;
		
		ChatDataVO data = null;
		try {
			String sql = "SELECT * FROM " + CHAT 
					+ " where cmdId = ? or msgId = ? ";
			
			Cursor c = db.rawQuery(sql, new String[] {cmdId, cmdId});
			
			while (c.moveToNext()) {
				data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));

			}
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-chatIsExist", e.getMessage());
		}
		
		if (data == null || "".equals(data._id)) {
			isExist = false;
		}
		return isExist;
	}
	
	/**
	 * Counts the current user's unread messages across all conversations by loading every matching
	 * row and returning the list size.
	 */
	public int getCountUnread2() {
		ArrayList<ChatDataVO> list = new ArrayList<ChatDataVO>();
		try {
			String sql = "select * from " + CHAT + " where "
							+ "belongUser = ?" 
							+ " and isRead = '0' ";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(BaseActivity.uservo.userId)});
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));
				
				list.add(data);
			}
			
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-getCountUnread2", e.getMessage());
		}
		return list.size();
	}
	
	/**
	 * 查询所有用户的未读消息数
	 * @return
	 */
	public int getCountUnread() {
		// Sums the unread counters stored in the home-screen cache for the current user, skipping
		// values that are not numeric. Example: "3", "" and "2" give 5. This can differ from
		// getCountUnread2, which counts message rows.
		int count = 0;
		try {
			ArrayList<IndexCache> cache = new ArrayList<IndexCache>();
			String sql = "select * from " + INDEX + " where belongUser = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(BaseActivity.uservo.userId)});
			while (c.moveToNext()) {
				IndexCache data = new IndexCache();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.name = c.getString(c.getColumnIndex("name"));
				data.date = c.getString(c.getColumnIndex("date"));
				data.content = c.getString(c.getColumnIndex("content"));
				data.unread = c.getString(c.getColumnIndex("unread"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				
				cache.add(data);
			}
			c.close();
			
			for(IndexCache ca:cache){
				if(ValidUtil.isNumeric(ca.unread))
					count+=Integer.parseInt(ca.unread);
			}
		} catch (Exception e) {
			Log.e("DBManager-getCountUnread", e.getMessage());
		}
		return count;
	}
	
	/**
	 * 含有@当前用户的未读消息数是否大于0
	 * @return
	 */
	public boolean getNotifiCountUnread() {
		// Adds a conversation's unread counter only when queryHeartChatUnread finds an unread
		// message there mentioning "@" plus the user's name, and returns whether the total is
		// above zero. A mention in a conversation whose counter is "0" still returns false.
		int count = 0;
		try {
			ArrayList<IndexCache> cache = new ArrayList<IndexCache>();
			String sql = "select * from " + INDEX + " where belongUser = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(BaseActivity.uservo.userId)});
			while (c.moveToNext()) {
				IndexCache data = new IndexCache();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.name = c.getString(c.getColumnIndex("name"));
				data.date = c.getString(c.getColumnIndex("date"));
				data.content = c.getString(c.getColumnIndex("content"));
				data.unread = c.getString(c.getColumnIndex("unread"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				
				cache.add(data);
			}
			c.close();
			
			for(IndexCache ca:cache){
				if ( !ValidUtil.isNullOrEmpty(ca.unread) ) {
					if( queryHeartChatUnread(ca.targetId, BaseActivity.uservo.personName) ) {
						// Unlike getCountUnread, there is no numeric check here. A non-numeric
						// counter throws, and the catch returns a result based on the sum so far.
						count += Integer.parseInt(ca.unread);
					}
				}
			}
		} catch (Exception e) {
			Log.e("DBManager-getNotifiCountUnread", e.getMessage());
		}
		
		return count > 0 ? true : false;
	}
	
	/**
	 * 根据登录用户，取对话记录数据
	 * @return
	 */
	public List<ChatDataVO> query(String belongUser, int start, int end, String targetId) {
		// Loads one page of a conversation, newest first, through queryTheCursor. contentType,
		// tipTime and taskId are prefixed with "", so a null column becomes the text "null" here,
		// unlike the other chat readers.
		ArrayList<ChatDataVO> chats = new ArrayList<ChatDataVO>();
		try {
			
			Cursor c = queryTheCursor(belongUser, start, end, targetId);
			
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				
				data.contentType = "" + c.getString(c.getColumnIndex("contentType"));
				data.tipTime = "" + c.getString(c.getColumnIndex("tipTime"));
				data.taskId = "" + c.getString(c.getColumnIndex("taskId"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));

				chats.add(data);
			}
			c.close();
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
		
		return chats;
	}
	
	/**
	 * 取出登录人所有未读重要消息(不含密信)
	 * @param targetId
	 * @return
	 */
	public List<ChatDataVO> getUnreadImpList(String targetId) {
		// Returns the current user's unread messages with other1 '1' for a target, oldest first,
		// leaving out any whose text contains ChatUtil.privateKey. Those are returned by
		// getUnreadPriList instead.
		ArrayList<ChatDataVO> chats = new ArrayList<ChatDataVO>();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					+ " and isRead = '0' and other1 = '1' "
					+ " order by createTime", new String[]{BaseActivity.uservo.userId, targetId});
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				
				data.msgId = c.getString(c.getColumnIndex("msgId"));

				// A row with null message text throws here, and the catch returns only the
				// messages collected before it.
				if( !data.message.contains(ChatUtil.privateKey) ) {
					chats.add(data);
				}
				
			}
			c.close();
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
		return chats;
	}
	
	/**
	 * 取出登录人所有未读密信
	 * @param targetId
	 * @return
	 */
	public List<ChatDataVO> getUnreadPriList(String targetId) {
		// The complement of getUnreadImpList: the same unread other1 '1' filter, but only messages
		// whose text contains ChatUtil.privateKey. The key is joined into the LIKE pattern, not
		// bound.
		ArrayList<ChatDataVO> chats = new ArrayList<ChatDataVO>();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					+ " and isRead = '0' and other1 = '1' "
					+ " and message like '%" + ChatUtil.privateKey + "%' "
					+ " order by createTime", new String[]{BaseActivity.uservo.userId, targetId});
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				
				data.msgId = c.getString(c.getColumnIndex("msgId"));

				chats.add(data);
				
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-getUnreadPriList", e.getMessage());
		}
		return chats;
	}
	
	/**
	 * 获得最新的流程提醒
	 * @param targetId
	 * @return
	 */
	public ChatDataVO getLastPro(String targetId) {
		// Returns the newest message of type 'TIPJSON' for the target, or null when there is none.
		ChatDataVO data = null;
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					+ " and messageType = 'TIPJSON'"
					+ " order by createTime desc", new String[]{BaseActivity.uservo.userId, targetId});
			if (c.moveToNext()) {
				data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				
				data.msgId = c.getString(c.getColumnIndex("msgId"));
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-getLastPro", e.getMessage());
		}
		return data;
	}
	
	/**
	 * 取出登录人在指定消息之后的所有未读消息(other1 = '0')
	 * @param targetId
	 * @param vo
	 * @return
	 */
	public List<ChatDataVO> getUnReadVoice(String targetId, ChatDataVO vo) {
		// Walks the unread other1 '0' messages in time order and returns those after the one whose
		// cmdId equals vo.cmdId. vo itself is not included. If vo is not found, the list is empty.
		// Example: A, B(vo), C, D gives C, D. Rows missing userId or createTime are skipped and
		// never count as the marker.
		ArrayList<ChatDataVO> chats = new ArrayList<ChatDataVO>();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					+ " and isRead = '0' and other1 = '0' " 
					+ " order by createTime", new String[]{BaseActivity.uservo.userId, targetId});
			
			boolean isGet = false;
			
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));

				if (data.userId != null && data.createTime != null) {
					
					if(isGet) {
						chats.add(data);
						continue;
					}
					
					if(data.cmdId.equals(vo.cmdId)) {
						isGet = true;
					}
				}
			}
			
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-getUnReadVoice", e.getMessage());
		}
		return chats;
	}
	
	/**
	 * 根据消息ID查询消息
	 * @param cmdId
	 * @return 
	 */
	public ChatDataVO findChatByCmdIdOrMsgId(String cmdId) {
		// Never returns null. When no row matches, every field keeps its default; when several
		// match, the last row read wins. The cursor is closed in finally, so it is closed on
		// errors too.
		ChatDataVO data = new ChatDataVO();
		Cursor c = null;
		try {
			String sql = "SELECT * FROM " + CHAT + " where cmdId = ? or msgId = ? ";
			
			c = db.rawQuery(sql, new String[] {cmdId, cmdId});
			while (c.moveToNext()) {
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));
			}
			
		} catch (Exception e) {
			Log.e("DBManager-findChatByMsgId", e.getMessage());
		} finally {
			if(c != null) {
				c.close();
			}
		}
		
		return data;
	}
	
	/**
	 * 取最新一条消息
	 * @param targetId
	 * @return
	 */
	public ChatDataVO findTheNewChat(String targetId) {
		// Returns the current user's newest message with the target, or null when the conversation
		// is empty.
		ChatDataVO data = null;
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ? " 
					+ " order by createTime desc limit 0,1 ", new String[]{BaseActivity.uservo.userId, targetId});
			while (c.moveToNext()) {
				data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				
				data.msgId = c.getString(c.getColumnIndex("msgId"));
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-findTheNewChat", e.getMessage());
		}
		return data;
	}
	
	/**
	 * 查询单聊未读阅读消息数
	 * @param targetId
	 * @return
	 */
	public int queryChatUnread(String targetId) {
		// Counts unread rows for one conversation by loading them and returning the list size.
		ArrayList<ChatDataVO> chats = new ArrayList<ChatDataVO>();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					+ " and isRead = '0'", new String[] { BaseActivity.uservo.userId,	targetId });
			
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));

				chats.add(data);
			}
			
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-queryChatUnread", e.getMessage());
		}
		
		return chats.size();
	}
	
	/**
	 * 心跳提醒
	 * true 有未读含有@信息
	 * @param targetId
	 * @return
	 */
	public boolean queryHeartChatUnread(String targetId, String userName) {
		// True when the current user has at least one unread message for the target containing "@"
		// followed by userName. Example: userName "Li" matches "hi @Li see this". A null userName
		// becomes the text "null" through String.valueOf.
		int count = 0;
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					+ " and message LIKE '%@' || ? || '%'"
					+ " and isRead = '0'", new String[] { BaseActivity.uservo.userId,	targetId, String.valueOf(userName) });
			while (c.moveToNext()) {
				count++;
			}
			
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-queryHeartChatUnread", e.getMessage());
		}
		
		return count > 0 ? true : false;
	}
	
	/**
	 * 根据目标ID获取对话集合
	 * @param targetId
	 * @return
	 */
	public List<ChatDataVO> queryChatByTargetId(String targetId) {
		// Returns every message of the current user with the target. There is no ORDER BY, so the
		// order is whatever SQLite yields.
		List<ChatDataVO> chats = new ArrayList<ChatDataVO>();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					, new String[]{BaseActivity.uservo.userId, targetId});
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));

				chats.add(data);
			}
			
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-queryChatByTargetId", e.getMessage());
		}
		
		return chats;
	}
	
	/**
	 * 根据关键字对聊天内容进行模糊查询
	 * @param keyword
	 * @return
	 */
	public List<Map<String, Object>> queryMapChat(String belongUser, String targetId, String keyword) {
		// Searches the text messages of one conversation for keyword, newest first. userName,
		// message and createTime are returned under the keys name, content and date, the same keys
		// queryMapCache uses.
		ArrayList<Map<String, Object>> chats = new ArrayList<Map<String, Object>>();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT + " where belongUser = ? and targetId = ? "
					+ " and message like '%' || ? || '%'"
					+ " and messageType = ?"
					+ " order by createTime desc", 
					new String[]{belongUser, targetId, String.valueOf(keyword), MessageType.TYPE_TEXT});
			
			while (c.moveToNext()) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("_id", c.getInt(c.getColumnIndex("_id")));
				data.put("belongUser", c.getString(c.getColumnIndex("belongUser")));
				data.put("cmdId", c.getString(c.getColumnIndex("cmdId")));
				data.put("chatId", c.getString(c.getColumnIndex("chatId")));				
				data.put("userId", c.getString(c.getColumnIndex("userId")));
				data.put("name", c.getString(c.getColumnIndex("userName")));
				data.put("isMyself", c.getString(c.getColumnIndex("isMyself")));
				data.put("isRead", c.getString(c.getColumnIndex("isRead")));
				data.put("isSendOK", c.getString(c.getColumnIndex("isSendOK")));
				data.put("messageType", c.getString(c.getColumnIndex("messageType")));
				data.put("content", c.getString(c.getColumnIndex("message")));
				data.put("targetId", c.getString(c.getColumnIndex("targetId")));
				data.put("date", c.getString(c.getColumnIndex("createTime")));
				data.put("other1", c.getString(c.getColumnIndex("other1")));
				data.put("other2", c.getString(c.getColumnIndex("other2")));
				data.put("isComplete", c.getString(c.getColumnIndex("isComplete")));
				data.put("contentType", c.getString(c.getColumnIndex("contentType")));
				data.put("tipTime", c.getString(c.getColumnIndex("tipTime")));
				data.put("taskId", c.getString(c.getColumnIndex("taskId")));
				data.put("msgId", c.getString(c.getColumnIndex("msgId")));

				chats.add(data);
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-queryMapChat", e.getMessage());
		}
		return chats;
	}
	
	/**
	 * 查询与目标的对话中的图片消息
	 * @param belongUser
	 * @param targetId
	 * @return
	 */
	public List<Map<String, Object>> queryMapImage(String belongUser, String targetId) {
		// Returns the image messages ('IMG') of one conversation, oldest first, with the same
		// renamed keys as queryMapChat.
		ArrayList<Map<String, Object>> chats = new ArrayList<Map<String, Object>>();
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ?" 
					+ " and messageType = 'IMG'"
					+ " order by createTime asc", new String[]{belongUser, targetId});
			while (c.moveToNext()) {				
				Map<String, Object> data = new HashMap<String, Object>();	
				data.put("_id", c.getInt(c.getColumnIndex("_id")));
				data.put("belongUser", c.getString(c.getColumnIndex("belongUser")));
				data.put("cmdId", c.getString(c.getColumnIndex("cmdId")));
				data.put("chatId", c.getString(c.getColumnIndex("chatId")));			
				data.put("userId", c.getString(c.getColumnIndex("userId")));
				data.put("name", c.getString(c.getColumnIndex("userName")));
				data.put("isMyself", c.getString(c.getColumnIndex("isMyself")));
				data.put("isRead", c.getString(c.getColumnIndex("isRead")));
				data.put("isSendOK", c.getString(c.getColumnIndex("isSendOK")));
				data.put("messageType", c.getString(c.getColumnIndex("messageType")));
				data.put("content", c.getString(c.getColumnIndex("message")));
				data.put("targetId", c.getString(c.getColumnIndex("targetId")));
				data.put("date", c.getString(c.getColumnIndex("createTime")));
				data.put("other1", c.getString(c.getColumnIndex("other1")));
				data.put("other2", c.getString(c.getColumnIndex("other2")));
				data.put("isComplete", c.getString(c.getColumnIndex("isComplete")));
				data.put("contentType", c.getString(c.getColumnIndex("contentType")));
				data.put("tipTime", c.getString(c.getColumnIndex("tipTime")));
				data.put("taskId", c.getString(c.getColumnIndex("taskId")));
				data.put("msgId", c.getString(c.getColumnIndex("msgId")));

				chats.add(data);
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-queryMapImage", e.getMessage());
		}
		return chats;
	}
	
	/**
	 * 根据登录用户，取对话记录数据
	 * @return
	 */
	public List<ChatDataVO> queryByTime(String belongUser, String targetId, String createTime) {
		// Reads the conversation newest first. With an empty createTime, it returns every message
		// in that order. Otherwise it keeps only messages strictly later than createTime and
		// inserts each at the front, so the result is oldest first. Example: rows t5, t4, t3 with
		// createTime t3 give [t4, t5].
		ArrayList<ChatDataVO> chats = new ArrayList<ChatDataVO>();
		try {

			Cursor c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ? " 
					+ " order by createTime desc", new String[]{belongUser, targetId});
			
			while (c.moveToNext()) {
				ChatDataVO data = new ChatDataVO();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.cmdId = c.getString(c.getColumnIndex("cmdId"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.userName = c.getString(c.getColumnIndex("userName"));
				data.isMyself = c.getString(c.getColumnIndex("isMyself"));
				data.isRead = c.getString(c.getColumnIndex("isRead"));
				data.isSendOK = c.getString(c.getColumnIndex("isSendOK"));
				data.messageType = c.getString(c.getColumnIndex("messageType"));
				data.message = c.getString(c.getColumnIndex("message"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.createTime = c.getString(c.getColumnIndex("createTime"));
				data.other1 = c.getString(c.getColumnIndex("other1"));
				data.other2 = c.getString(c.getColumnIndex("other2"));
				data.isComplete = c.getString(c.getColumnIndex("isComplete"));
				data.contentType = c.getString(c.getColumnIndex("contentType"));
				data.tipTime = c.getString(c.getColumnIndex("tipTime"));
				data.taskId = c.getString(c.getColumnIndex("taskId"));
				data.msgId = c.getString(c.getColumnIndex("msgId"));

				if(ValidUtil.isNullOrEmpty(createTime)) {
					chats.add(data);
				} else {
					if(compareTime(createTime, data.createTime)) {
						chats.add(0, data);
					}
				}
				
			}
			c.close();
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
		
		return chats;
	}
	
	/***
	 * newTime晚于oldTime返回true，否则返回false
	 * @param oldTime
	 * @param newTime
	 * @return
	 */
	public boolean compareTime(String oldTime, String newTime) {
		// Both strings must start with the 19-character pattern yyyy-MM-dd HH:mm:ss. Removing '-',
		// ' ' and ':' leaves 14 digits: the first 8 are compared as the date and the last 6 as the
		// time. Shorter strings, equal times and unparsable text all give false.
		try {
			if(oldTime.length() >= 19 && newTime.length() >= 19) {
				String s = oldTime.substring(0, 19).replace("-", "").replace(" ", "").replace(":", "");
				int oldyear = Integer.parseInt(s.substring(0, 8));
				int oldday = Integer.parseInt(s.substring(8, s.length()));
				
				String s1 = newTime.substring(0, 19).replace("-", "").replace(" ", "").replace(":", "");
				int newyear = Integer.parseInt(s1.substring(0,8));
				int newday = Integer.parseInt(s1.substring(8, s1.length()));
				
				if(newyear > oldyear || (newyear == oldyear && newday > oldday) ) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			Log.e("DBManager-compareTime", e.getMessage());
		}
		
		return false;
	} 
	
	/**
	 * 取对话内容Cursor
	 * @param belongUser
	 * @param start
	 * @param end
	 * @return
	 */
	public Cursor queryTheCursor(String belongUser, int start, int end, String targetId) {
		// start is the row offset and end is the row count in LIMIT ?,?. For example, 20 and 20
		// return rows 21 to 40, newest first. Returns null when the query throws.
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + CHAT
					+ " where belongUser = ? and targetId = ? order by createTime desc limit ?,?"
					, new String []{belongUser, targetId, String.valueOf(start), String.valueOf(end)});
		} catch (Exception e) {
			Log.e("DBManager-queryTheCursor", e.getMessage());
		}
		return c;
	}
	
	/********************首页缓存表*********************/
	/**
	 * 插入IndexCache首页缓存
	 * @param cache
	 */
	public void addCache(IndexCache cache){
		// Adds one home-screen entry for the current user unless one for the target already
		// exists. isTop and isCanDel default to "0" when isTop is empty. Content containing
		// ".jpg", ".amr" or ChatUtil.privateKey is checked in that order and stored as the
		// matching localized label instead of the raw text.
		try {
			cache.belongUser = BaseActivity.uservo.userId;
			IndexCache index = queryCacheById(cache.belongUser, cache.targetId);
			if(index != null && !("").equals(index._id)){
				return;//重复添加,直接return
			}
			if(ValidUtil.isNullOrEmpty(cache.isTop)){
				cache.isTop = "0";
				cache.isCanDel = "0";
			}
			
			Log.i("=============添加1条首页缓存数据=============");
			
			ContentValues cv = new ContentValues();
			cv.put("chatId", cache.chatId);
			cv.put("belongUser", cache.belongUser);
			cv.put("targetId", cache.targetId);
			cv.put("name", cache.name);
			cv.put("date", cache.date);
			cv.put("unread", cache.unread);
			cv.put("isGroup", cache.isGroup);
			//将拼接的信息更新到表里
			if(!ValidUtil.isNullOrEmpty(cache.content) && cache.content.contains(".jpg"))
				cv.put("content", Constants.instance.getString(R.string.chat_add_img));
			else if(!ValidUtil.isNullOrEmpty(cache.content) && cache.content.contains(".amr"))
				cv.put("content", Constants.instance.getString(R.string.chat_add_voice));
			else if(!ValidUtil.isNullOrEmpty(cache.content) && cache.content.contains(ChatUtil.privateKey))
				cv.put("content", Constants.instance.getString(R.string.chat_add_security));
			else
				cv.put("content", ValidUtil.isNullOrEmpty(cache.content) ? "" : cache.content);
			cv.put("messagetype", cache.messagetype);
			cv.put("isTop", cache.isTop);
			cv.put("isCanDel", cache.isCanDel);
			cv.put("backUp1", cache.backUp1);
			cv.put("backUp2", cache.backUp2);
			
			db.insert(INDEX, null, cv);
			
		} catch (Exception e) {
			Log.e("DBManager-addCache", e.getMessage());
		}
	}
			
	/**
	 * 更新IndexCache首页缓存
	 * @param cache
	 */
	public void updateCache(IndexCache cache){
		// Writes date and content as given; no label replacement is done here, unlike addCache.
		try {
			cache.belongUser = BaseActivity.uservo.userId;
			
			ContentValues cv = new ContentValues();
			cv.put("date", cache.date);
			cv.put("content", cache.content);
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ?"
					, new String[]{cache.belongUser, cache.targetId});
			
		} catch (Exception e) {
			Log.e("DBManager-updateCache", e.getMessage());
		}
	}
	
	/**
	 * 打印index_cache表数据
	 */
	public void selsct(){
		// Prints every index_cache row and column to standard output.
		try {
			Cursor cursor = db.query(INDEX,null, null, null, null, null, null);
			while (cursor.moveToNext()) {  
	            for (int i = 0; i < cursor.getColumnCount(); i++) {  
	                System.out.print(cursor.getColumnName(i) + "==" +cursor.getString(i) + "          "); 
	            }  
	            System.out.println("");  
	        }
			cursor.close();
		} catch (Exception e) {
			Log.e("DBManager-selsct", e.getMessage());
		}
	}
	
	/**
	 * Map version of addCache. It mutates the caller's map by adding belongUser and possibly isTop
	 * and isCanDel. Every value, not just content, is checked for ".jpg", ".amr" or the private
	 * key and replaced with the label, and every value is stored as text.
	 */
	public void addCacheMap(Map<String, Object> map){
		try {
			map.put("belongUser", BaseActivity.uservo.userId);
			
			IndexCache index = queryCacheById(map.get("belongUser")+"", map.get("targetId")+"");
			if(index != null && !("").equals(index._id)){
				return;//重复添加,直接return
			}
			if(ValidUtil.isNullOrEmpty(map.get("isTop") + "")){
				map.put("isTop", "0");
				map.put("isCanDel", "0");
			}
			
			Log.i("=============添加1条首页缓存数据=============");
			
			ContentValues cv = new ContentValues();
			for (Entry<String, Object> item : map.entrySet()) {
				String entryValue = item.getValue()+"";
				if(entryValue.contains(".jpg")) {
					cv.put(item.getKey()+"", Constants.instance.getString(R.string.chat_add_img));
				} else if(entryValue.contains(".amr")) {
					cv.put(item.getKey()+"", Constants.instance.getString(R.string.chat_add_voice));
				} else if(entryValue.contains(ChatUtil.privateKey)) {
					cv.put(item.getKey()+"", Constants.instance.getString(R.string.chat_add_security));
				} else {
					cv.put(item.getKey()+"", item.getValue()+"");
				}
			}
			
			db.insert(INDEX, null, cv);
			
		} catch (Exception e) {
			Log.e("DBManager-addCacheMap", e.getMessage());
		}
	}
	
	/**
	 * 更新未读消息数为0
	 * @param targetId
	 */
	public void updateCacheRead(String belongUser, String targetId) {
		// Clears the unread counter for one conversation of the given account.
		try {
			ContentValues cv = new ContentValues();
			cv.put("unread", "0");
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ?", 
					new String[]{belongUser, targetId});
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
		
	}
	
	/**
	 * 更新未读消息数
	 * @param targetId
	 */
	public void updateCacheUnreadCount(String targetId, int size) {
		// Stores an absolute unread count for the current user's conversation. updateCache(Map,
		// boolean) adds to the counter instead.
		try {
			ContentValues cv = new ContentValues();
			cv.put("unread", size+"");	
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ?", 
					new String[]{BaseActivity.uservo.userId, targetId});
		} catch (Exception e) {
			Log.e("DBManager-updateCacheUnreadCount", e.getMessage());
		}
		
	}
	
	/**
	 * 修改IndexCache首页缓存中的组名
	 * @param groupName
	 */
	public void updateChatName(String belongUser, String targetId, String groupName){
		// Renames the cache entry for the target in the given account.
		try {
			ContentValues cv = new ContentValues();
			cv.put("name", groupName);
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ?"
					, new String[]{belongUser, targetId});
			
		} catch (Exception e) {
			Log.e("DBManager-updateChatName", e.getMessage());
		}
	}		
	/**
	 * 修改群描述
	 * @param targetId
	 * @param groupDesc
	 */
	public void updateGroupDesc(String targetId, String groupDesc){
		// Updates the description in the group-info cache table, keyed by GROUP_ID only.
		try {
			ContentValues cv = new ContentValues();
			cv.put("GROUP_DESC", groupDesc);
			db.update(TB_GROUP_INFO_CACHE, cv, "GROUP_ID = ?", new String[]{targetId});
			
		} catch (Exception e) {
			Log.e("DBManager-updateChatName", e.getMessage());
		}
	}	
	
	
	
	/**
	 * 修改首页缓存显示最后的一条消息
	 * @param targetId
	 */
	public void updateIndexMsg(String targetId, String msg) {
		// Overwrites the preview text as given; no label replacement is done.
		try {
			ContentValues cv = new ContentValues();
			cv.put("content", msg);
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ? ", 
					new String[]{BaseActivity.uservo.userId, targetId});
		} catch (Exception e) {
			Log.e("DBManager-updateIndexMsg", e.getMessage());
		}
	}
	
	/**
	 * 更新IndexCache首页缓存(基于HashMap数据)
	 * @param map
	 */
	public void updateCache(Map<String, Object> map, boolean updateName){
		// Updates the current user's entry from the map, skipping _id, targetId, isGroup and
		// belongUser. The map's unread is added to the stored one (stored "2" plus new "3" gives
		// "5"). name is written only when updateName is true and the stored entry is a group
		// ("1"). content gets the same label replacement as addCache.
		try {
			map.put(MapUtil.MAP_BELONG_USER, BaseActivity.uservo.userId);
			

			IndexCache vo = queryCacheById(map.get(MapUtil.MAP_BELONG_USER)+"", map.get(MapUtil.MAP_TARGET_ID)+"");
			if(vo != null) {
				//新的未读数累加到已有未读数上
				String u = map.get(MapUtil.MAP_UNREAD) + "";
				String o1 = vo.unread;
				
				if( !ValidUtil.isNullOrEmpty(u) && !ValidUtil.isNullOrEmpty(o1) ) {
					// A non-numeric counter throws here, and the catch drops the whole update.
					int un = Integer.parseInt(u);
					int on = Integer.parseInt(o1);
					
					int all = un + on;
					
					map.put(MapUtil.MAP_UNREAD, all + "");
				}
			}

			ContentValues cv = new ContentValues();
			for (Entry<String, Object> item : map.entrySet()) {
				if( "_id".equals(item.getKey()+"") || "targetId".equals(item.getKey()+"") 
						|| "isGroup".equals(item.getKey()+"") || "belongUser".equals(item.getKey()+"") ) {
					continue;
				} else if( "name".equals(item.getKey()+"") ) {
					if(updateName && "1".equals(vo.isGroup)) {
						cv.put(item.getKey()+"", item.getValue()+"");
					}
					
				} else if( MapUtil.MAP_CONTENT.equals(item.getKey()+"") ) {
					if(item.getValue().toString().contains(".jpg")) {
						cv.put(item.getKey()+"", Constants.instance.getString(R.string.chat_add_img));
					} else if(item.getValue().toString().contains(".amr")) {
						cv.put(item.getKey()+"", Constants.instance.getString(R.string.chat_add_voice));
					} else if(item.getValue().toString().contains(ChatUtil.privateKey)) {
						cv.put(item.getKey()+"", Constants.instance.getString(R.string.chat_add_security));
					} else {
						cv.put(item.getKey()+"", item.getValue()+"");
					}
				}else {
					cv.put(item.getKey()+"", item.getValue()+"");
				}
				
			}
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ?"
					, new String[]{map.get("belongUser")+"", map.get("targetId")+""});
			
		} catch (Exception e) {
			Log.e("DBManager-updateCache", e.getMessage());
		}
	}
	
	/**
	 * 根据目标targetId,获取chatId
	 * @param targetId
	 * @return
	 */
	public String getChatIdBytargetId(String belongUser, String targetId){
		// Returns the chatId of the first cache entry for the pair, or the default chatId of a new
		// IndexCache when none exists. It returns "" only when the query throws.
		try {
			IndexCache data = new IndexCache();
			
			String sql = "select * from " + INDEX + " where belongUser = ?"
							+ " and targetId = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(belongUser), String.valueOf(targetId)});
			
			if (c.moveToNext()) {
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.name = c.getString(c.getColumnIndex("name"));
				data.date = c.getString(c.getColumnIndex("date"));
				data.content = c.getString(c.getColumnIndex("content"));
				data.unread = c.getString(c.getColumnIndex("unread"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				data.messagetype = c.getString(c.getColumnIndex("messagetype"));
				data.isTop = ValidUtil.isNullOrEmpty(c.getString(c.getColumnIndex("isTop"))) ? "0" : c.getString(c.getColumnIndex("isTop"));
				data.isCanDel = c.getString(c.getColumnIndex("isCanDel"));
				data.backUp1 = c.getString(c.getColumnIndex("backUp1"));
				data.backUp2 = c.getString(c.getColumnIndex("backUp2"));
			}
			c.close();
			return data.chatId;
		} catch (Exception e) {
			Log.e("DBManager-getChatIdBytargetId", e.getMessage());
		}
		return "";
	}
	
	/**
	 * 更新content为''
	 * @param targetId
	 */
	public void updateContent(String belongUser,String targetId){
		// Clears only the preview text, leaving date and unread as they are.
		try {
			ContentValues cv = new ContentValues();
			cv.put("content", "");
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ?", 
						new String[]{belongUser, targetId});
		} catch (Exception e) {
			Log.e("DBManager-updateContent", e.getMessage());
		}
	}		
	
	/**
	 * 修改指定会话的置顶状态
	 * @param targetId
	 * @param isTop
	 */
	public void setIsTopByTargetId(String targetId,String isTop,String isCanDel){
		// Sets the pin flags for the current user's entry with the target.
		try {
			ContentValues cv = new ContentValues();
			cv.put("isTop", isTop);
			cv.put("isCanDel", isCanDel);
			
			db.update(INDEX, cv, "belongUser = ? and targetId = ?", 
						new String[]{BaseActivity.uservo.userId, targetId});
		} catch (Exception e) {
			Log.e("DBManager-setIsTopByTargetId", e.getMessage());
		}
	}
	
	/**
	 * 将所有会话的isTop与isCanDel重置为0
	 */
	public void setIsTopNotNull(){
		// Resets isTop and isCanDel to 0 on every row, for every account.
		try {
			ContentValues cv = new ContentValues();
			cv.put("isTop", 0);
			cv.put("isCanDel", 0);
			
			db.update(INDEX, cv, null, null);
		} catch (Exception e) {
			Log.e("DBManager-setIsTopNotNull", e.getMessage());
		}
		
	}			
	
	/**
	 * Applies the same label replacement as the stored content so the comparison matches, but
	 * checks the private key before ".amr", unlike addCache. It then looks for an entry with
	 * exactly that content and date. A null content throws, and the catch reports false.
	 */
	public boolean indexIsExist(String belongUser, String targetId, String content, String createTime) {
		boolean isExist = true;
		
		try {
			if(content.contains(".jpg")) {
				content = Constants.instance.getString(R.string.chat_add_img);
			} else if(content.contains(ChatUtil.privateKey)) {
				content = Constants.instance.getString(R.string.chat_add_security);
			} else if(content.contains(".amr")) {
				content = Constants.instance.getString(R.string.chat_add_voice);
			}

			IndexCache data = null;
			
			String sql = "select * from " + INDEX + " where belongUser = ? and targetId = ? "
							+ " and  content = ? and date = ? ";
			Cursor c = db.rawQuery(sql, new String[]{belongUser, targetId, content, createTime});
			if (c.moveToNext()) {
				data = new IndexCache();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.name = c.getString(c.getColumnIndex("name"));
				data.date = c.getString(c.getColumnIndex("date"));
				data.content = c.getString(c.getColumnIndex("content"));
				data.unread = c.getString(c.getColumnIndex("unread"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				data.messagetype = c.getString(c.getColumnIndex("messagetype"));
				data.isTop = ValidUtil.isNullOrEmpty(c.getString(c.getColumnIndex("isTop"))) ? "0" : c.getString(c.getColumnIndex("isTop"));
				data.isCanDel = c.getString(c.getColumnIndex("isCanDel"));
				data.backUp1 = c.getString(c.getColumnIndex("backUp1"));
				data.backUp2 = c.getString(c.getColumnIndex("backUp2"));
			}
			c.close();
			
			// data stays null when no row matches, so only a found row reports existing.
			if ( data == null || "".equals(data._id) ) {
				isExist = false;
			}
		} catch (Exception e) {
			Log.e("DBManager-indexIsExist", e.getMessage());
			isExist = false;
		}
		
		return isExist;
	}
	
	/**
	 * 查询IndexCache ： 根据当前用户ID与目标ID
	 * @return
	 */
	public IndexCache queryCacheById(String belongUser,String targetId){
		// Returns the first cache entry for the pair, or null when there is none or the query
		// fails. addCache, addCacheMap and updateCache use this to detect existing entries.
		IndexCache data = null;
		try {
			String sql = "select * from " + INDEX + " where belongUser = ? and targetId = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(belongUser), String.valueOf(targetId)});
			if (c.moveToNext()) {
				data = new IndexCache();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.name = c.getString(c.getColumnIndex("name"));
				data.date = c.getString(c.getColumnIndex("date"));
				data.content = c.getString(c.getColumnIndex("content"));
				data.unread = c.getString(c.getColumnIndex("unread"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				data.messagetype = c.getString(c.getColumnIndex("messagetype"));
				data.isTop = ValidUtil.isNullOrEmpty(c.getString(c.getColumnIndex("isTop"))) ? "0" : c.getString(c.getColumnIndex("isTop"));
				data.isCanDel = c.getString(c.getColumnIndex("isCanDel"));
				data.backUp1 = c.getString(c.getColumnIndex("backUp1"));
				data.backUp2 = c.getString(c.getColumnIndex("backUp2"));
			}
			c.close();
		} catch (Exception e) {
			data = null;
			Log.e("DBManager-queryCacheById", e.getMessage());
		}
		return data;
	}
	
	/**
	 * 根据belongUser与targetId删除IndexCache首页缓存
	 * @param targetId
	 */
	public void delCacheBytargetId(String belongUser, String targetId){
		// Removes the cache entry, leaving the message rows in the chat table.
		try {
			db.delete(INDEX, "belongUser = ? and targetId = ?", new String[]{belongUser, targetId});
		} catch (Exception e) {
			Log.e("DBManager-delCacheBytargetId", e.getMessage());
		}
		
	}		
	
	/**
	 * 文字清空未读消息，日期，最后一条消息清空
	 * @param targetId
	 */
	public void clearIndexMsg(String belongUser, String targetId) {
		// Keeps the entry in the list but clears its unread counter, date and preview text.
		try {
			ContentValues cv = new ContentValues();
			cv.put("unread", "0");
			cv.put("date", "");
			cv.put("content", "");
			db.update(INDEX, cv, "belongUser = ? and targetId = ?", new String[]{belongUser, targetId});
		} catch (Exception e) {
			Log.e("DBManager-clearIndexMsg", e.getMessage());
		}
		
	}
	
	/**
	 * 查询index_cache
	 * @return
	 */
	public List<IndexCache> queryCache(String belongUser){
		// Returns every cache entry of the account in table order, with isTop normalized to "0"
		// when empty.
		ArrayList<IndexCache> cache = new ArrayList<IndexCache>();
		try {
			String sql = "select * from " + INDEX + " where belongUser = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(belongUser)});
			while (c.moveToNext()) {
				IndexCache data = new IndexCache();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.belongUser = c.getString(c.getColumnIndex("belongUser"));
				data.chatId = c.getString(c.getColumnIndex("chatId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.name = c.getString(c.getColumnIndex("name"));
				data.date = c.getString(c.getColumnIndex("date"));
				data.content = c.getString(c.getColumnIndex("content"));
				data.unread = c.getString(c.getColumnIndex("unread"));
				data.isGroup = c.getString(c.getColumnIndex("isGroup"));
				data.messagetype = c.getString(c.getColumnIndex("messagetype"));
				data.isTop = ValidUtil.isNullOrEmpty(c.getString(c.getColumnIndex("isTop"))) ? "0" : c.getString(c.getColumnIndex("isTop"));
				data.isCanDel = c.getString(c.getColumnIndex("isCanDel"));
				data.backUp1 = c.getString(c.getColumnIndex("backUp1"));
				data.backUp2 = c.getString(c.getColumnIndex("backUp2"));
				
				cache.add(data);
				
			}
			c.close();	
			
		} catch (Exception e) {
			Log.e("DBManager-queryCache", e.getMessage());
		}
		
		return cache;
	}		
	
	/**
	 * 根据belongUser与targetId查询是否存在IndexCache首页缓存
	 * @return
	 */
	public boolean hasChat(String belongUser, String targetId) {
		// Uses the row count of the pair query; a failed query reports false.
		boolean isHas;
		try {
			String sql = "select * from " + INDEX 
							+ " where belongUser = ?"
							+ " and targetId = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(belongUser), String.valueOf(targetId)});
			isHas = c.getCount() > 0;
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-hasChat", e.getMessage());
			isHas = false;
		}
		
		return isHas;
	}
	
	/**
	 * 查询index_cache (Map 形式)
	 * @return
	 */
	public List<Map<String,Object>> queryMapCache(String belongUser, String keyword, List<Map<String, Object>> toplist){
		// Lists the account's cache entries, optionally filtered by keyword in name or content,
		// pinned first and then by date text descending. Without a keyword, entries whose targetId
		// equals some toplist element's "id" are left out. With a keyword, nothing is left out.
		List<Map<String, Object>> cache = new ArrayList<Map<String, Object>>();
		try {
			String sql = "select * from " + INDEX + " where belongUser = ?";
			String[] args = new String[] {belongUser};
			if( !ValidUtil.isNullOrEmpty(keyword) ) {
				sql += " and (name like '%' || ? || '%' or content like '%' || ? || '%') "; 
				args = new String[] {belongUser, keyword, keyword};
			}
			sql += " order by isTop desc, date desc ";
			Cursor c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				
				String targetId = c.getString(c.getColumnIndex("targetId"));
				boolean isTop = false;

				if( toplist != null && toplist.size() > 0 && ValidUtil.isNullOrEmpty(keyword)) {
					for(int i = 0; i < toplist.size(); i++) {
						// Each toplist element must hold a non-null "id"; toString on a missing
						// one throws, and the catch returns the entries collected so far.
						if(targetId.equals(toplist.get(i).get("id").toString())) {
							isTop = true;
							break;
						}
					}
				}
				
				
				if(isTop == false) {
					Map<String, Object> data = new HashMap<String, Object>();
					
					data.put("_id", c.getInt(c.getColumnIndex("_id")));
					data.put("chatId", c.getString(c.getColumnIndex("chatId")));
					data.put("belongUser", c.getString(c.getColumnIndex("belongUser")));
					data.put("targetId", c.getString(c.getColumnIndex("targetId")));
					data.put("name", c.getString(c.getColumnIndex("name")));
					data.put("date", c.getString(c.getColumnIndex("date")));
					data.put("isGroup", c.getString(c.getColumnIndex("isGroup")));
					data.put("content", c.getString(c.getColumnIndex("content")));
					data.put(MapUtil.MAP_MESSAGE_TYPE, c.getString(c.getColumnIndex(MapUtil.MAP_MESSAGE_TYPE)));
					// Only a stored empty string becomes "0". A null column gives "null" in the
					// test and is passed through as null.
					if( ("" + c.getString(c.getColumnIndex("unread"))).equals("") ) {
						data.put("unread", "0");
					} else {
						data.put("unread", c.getString(c.getColumnIndex("unread")));
					}

					data.put("messagetype", c.getString(c.getColumnIndex("messagetype")));
					data.put("isTop", ValidUtil.isNullOrEmpty(c.getString(c.getColumnIndex("isTop"))) ? "0" : c.getString(c.getColumnIndex("isTop")));
					data.put("isCanDel", c.getString(c.getColumnIndex("isCanDel")));
					data.put("backUp1", c.getString(c.getColumnIndex("backUp1")));
					data.put("backUp2", c.getString(c.getColumnIndex("backUp2")));
					
					cache.add(data);
				}
				
			}
			
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-queryMapCache", e.getMessage());
		}
		
		return cache;
	}
	
	
	/**
	 * Checks sqlite_master for a table with exactly that name, after trimming. Any exception is
	 * swallowed and reported as false.
	 */
	public boolean isTableExist(String tableName){  
        boolean result = false;  
        if(tableName == null) {
        	return false;  
        }
        try {
        	String sql = "select count(1) as c from sqlite_master where type ='table' and name = ?";  
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});  
            if(cursor.moveToNext()){  
                int count = cursor.getInt(0);  
                if(count>0){  
                    result = true;  
                }  
            }  
            cursor.close();
            
        } catch (Exception e) {  
        }  
            return result;  
    }
	
	/**
	 * Matches columnName as a substring of the table's CREATE statement, so a name that appears in
	 * any other column name, type or the table name also returns true. Example: "id" matches a
	 * table that only has a column named "userId". A null columnName throws and is reported as
	 * false.
	 */
	public boolean isColumnExist(String tableName,String columnName){  
        boolean result = false;  
        if(tableName == null) {
        	return false;  
        }
        try {
                //查询表定义中是否含有该列名
                String sql = "select count(1) as c from sqlite_master where type ='table' and name = ?"  
                		+" and sql like '%' || ? || '%'";  
                Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim(), columnName.trim()});  
                if(cursor.moveToNext()){  
                    int count = cursor.getInt(0);  
                    if(count>0){  
                        result = true;  
                    }  
                }  
                cursor.close();
        } catch (Exception e) {  
        }  
            return result;  
    }

	/**
	 * 插入CloseRing屏蔽振铃
	 * @param cp
	 */
	public void addClose(CloseRing cp) {
		// Stores a mute row for a target with its ring and shake values. There is no duplicate
		// check, so repeated calls add more rows.
		try {
			ContentValues cv = new ContentValues();
			cv.put("targetId", cp.targetId);
			cv.put("isRing", cp.isRing);
			cv.put("isShake", cp.isShake);
			
			
			db.insert(CLOSE, null, cv);
		} catch (Exception e) {
			Log.e("DBManager-addClose", e.getMessage());
		}
	}
	
	/**
	 * 根据id插入CloseRing屏蔽振铃
	 * @param targetId
	 */
	public void addCloseById(String targetId) {
		// Stores a mute row with empty ring and shake values; queryCloseById only looks at whether
		// a row with the target exists.
		try {
			ContentValues cv = new ContentValues();
			cv.put("targetId", targetId);
			cv.put("isRing", "");
			cv.put("isShake", "");
			
			
			db.insert(CLOSE, null, cv);
		} catch (Exception e) {
			Log.e("DBManager-addCloseById", e.getMessage());
		}
	}
	
	/**
	 * Inserts the map as a mute row, with every value stored as text.
	 */
	public void addCloseMap(Map<String, Object> map){
		try {
			ContentValues cv = new ContentValues();
			for (Entry<String, Object> item : map.entrySet()) {
				cv.put(item.getKey()+"", item.getValue()+"");
			}
			db.insert(CLOSE, null, cv);
		} catch (Exception e) {
			Log.e("DBManager-addCloseMap", e.getMessage());
		}
	}
	
	/**
	 * 根据targetId删除CloseRing屏蔽振铃
	 * @param targetId
	 */
	public void delCloseById(String targetId) {
		// Removes all mute rows for the target, including duplicates.
		try {
			db.delete(CLOSE, "targetId = ?",new String[]{targetId});
		} catch (Exception e) {
			Log.e("DBManager-delCloseById", e.getMessage());
		}
	}
	
	/**
	 * 查询CloseRing
	 * @return
	 */
	public boolean queryCloseById(String targetId) {
		// True when a mute row exists for the target with a non-empty targetId. A failed query
		// gives false.
		CloseRing data = null;
		boolean isExist;
		try {
			String sql = "select * from " + CLOSE + " where targetId = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(targetId)});
			if (c.moveToNext()) {
				data = new CloseRing();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.isRing = c.getString(c.getColumnIndex("isRing"));
				data.isShake = c.getString(c.getColumnIndex("isShake"));
			}
			c.close();
			
			if(data != null && !"".equals(data.targetId))
				isExist = true;
			else
				isExist = false;
		} catch (Exception e) {
			Log.e("DBManager-queryCloseById", e.getMessage());
			isExist = false;
		}
		return isExist;
	}
	
	/**
	 * 添加缓存人员
	 * @param cp
	 */
	public void addLogo(IndexLogo cp) {
		// Inserts the target and user pair only when logoIsExist finds no such pair.
		try {
			if( !logoIsExist(cp.targetId, cp.userId) ) {
				ContentValues cv = new ContentValues();
				cv.put("targetId", cp.targetId);
				cv.put("userId", cp.userId);
				
				db.insert(INDEX_LOGO, null, cv);
			}
		} catch (Exception e) {
			Log.e("DBManager-addLogo", e.getMessage());
		}
	}
	
	/**
	 * 删除传入的IndexLogo缓存
	 * @param cp
	 */
	public void delLogo(IndexLogo cp) {
		// Removes exactly the given target and user pair.
		try {
			db.delete(INDEX_LOGO, "targetId = ? and userId = ?", new String[]{cp.targetId, cp.userId});
		} catch (Exception e) {
			Log.e("DBManager-delLogo", e.getMessage());
		}
		
	}
	
	/**
	 * Map version of addLogo. The existence check uses the map's targetId and userId as text, so a
	 * missing key is checked as "null".
	 */
	public void addLogoMap(Map<String, Object> map){
		try {
			if( !logoIsExist(map.get("targetId")+"", map.get("userId")+"") ) {
				ContentValues cv = new ContentValues();
				for (Entry<String, Object> item : map.entrySet()) {
					cv.put(item.getKey()+"", item.getValue()+"");
				}
				
				db.insert(INDEX_LOGO, null, cv);
			}
		} catch (Exception e) {
			Log.e("DBManager-addLogoMap", e.getMessage());
		}
	}
	
	/**
	 * 根据targetId删除IndexLogo缓存
	 * @param targetId
	 */
	public void delLogoById(String targetId) {
		// Removes every cached user for the target.
		try {
			db.delete(INDEX_LOGO, "targetId = ?",new String[]{targetId});
		} catch (Exception e) {
			Log.e("DBManager-delLogoById", e.getMessage());
		}
	}
	
	/**
	 * 根据targetId与userId删除IndexLogo缓存
	 * @param targetId
	 * @param userId
	 */
	public void delLogoByUserId(String targetId,String userId) {
		// Same delete as delLogo(IndexLogo), taking the two ids directly.
		try {
			db.delete(INDEX_LOGO, "targetId = ? and userId = ?",new String[]{targetId, userId});
		} catch (Exception e) {
			Log.e("DBManager-delLogoByUserId", e.getMessage());
		}
	}
	
	/**
	 * 删除所有IndexLogo缓存
	 */
	public void delLogo() {
		// Empties the whole index_logo table.
		try {
			db.delete(INDEX_LOGO, null, null);
		} catch (Exception e) {
			Log.e("DBManager-delLogo", e.getMessage());
		}
	}
	
	/**
	 * 查询IndexLogo是否存在
	 * @param targetId
	 * @return
	 */
	public boolean logoIsExist(String targetId, String userId) {
		// True when a row for the pair exists and neither stored id is an empty string. A failed
		// query gives false.
		IndexLogo data = null;
		boolean IndexLogoisExist;
		try {
			String sql = "select * from " + INDEX_LOGO + " where targetId = ? and userId = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(targetId), String.valueOf(userId)});
			if (c.moveToNext()) {
				data = new IndexLogo();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
			}
			c.close();
			
			if(data != null && !"".equals(data.targetId) && !"".equals(data.userId))
				IndexLogoisExist = true;
			else
				IndexLogoisExist = false;
			
		} catch (Exception e) {
			Log.e("DBManager-logoIsExist", e.getMessage());
			IndexLogoisExist = false;
		}
		return IndexLogoisExist;
	}
	
	/**
	 * 查询IndexLogo
	 * @param targetId
	 * @return
	 */
	public List<IndexLogo> queryLogoById(String targetId) {
		// Returns every cached user row for the target; an unknown target gives an empty list.
		List<IndexLogo> listdata = new ArrayList<IndexLogo>();
		try {
			String sql = "select * from " + INDEX_LOGO + " where targetId = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(targetId)});
			while (c.moveToNext()) {
				IndexLogo data = new IndexLogo();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.userId = c.getString(c.getColumnIndex("userId"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				listdata.add(data);
			}
			
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-queryLogoById", e.getMessage());
		}
		
		return listdata;
	}
	
	/**
	 * 插入任务Id
	 */
	public void addTaskId(String taskId) {
		// Prints the insert result, which is the new row id or -1 when the insert fails.
		try {
			ContentValues cv = new ContentValues();
			cv.put("TASK_ID", taskId);
			long test = db.insert(TASK, null, cv);
			System.out.println("long----test----"+test);
		} catch (Exception e) {
			Log.e("DBManager-addTaskId", e.getMessage());
		}
	}
	
	/**
	 * 查询任务ID是否已存在
	 */
	public boolean exitTaskId(String taskId) {
		// Checks that the task table exists before querying, so a missing table gives false
		// instead of an error.
		try {
			String sql = "select distinct TASK_ID from " + TASK + " where TASK_ID = ?";
			boolean isExist = isTableExist(TASK);
			if(isExist) {
				Cursor c = db.rawQuery(sql, new String[]{String.valueOf(taskId)});
				if (c.moveToNext()) {
					return true;
				}
				c.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-exitTaskId", e.getMessage());
		}
		return false;
	}
	
	/**
	 * 任务ID删除
	 */
	public void deleteTaskId(String taskId) {
		// Deletes only when the task table exists; delTaskId deletes without this check.
		try {
			boolean isExist = isTableExist(TASK);
			if( isExist ) {
				db.delete(TASK, " TASK_ID = ?", new String[]{taskId});
			}
		} catch (Exception e) {
			Log.e("DBManager-deleteTaskId", e.getMessage());
		}
	}
	
	/**
	 * 查询所有重点任务相关ID
	 */
	public List<Map<String, String>> queryTaskId() {
		// Returns distinct task ids as maps keyed "taskId", or an empty list when the table does
		// not exist. Each id is also printed to standard output.
		List<Map<String, String>> listData = new ArrayList<Map<String,String>>();
		try {
			String sql = "select distinct TASK_ID from " + TASK;
			boolean isExist = isTableExist(TASK);
			if(isExist) {
				Cursor c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("taskId", c.getString(c.getColumnIndex("TASK_ID")));
					
					listData.add(data);
				}
				
				c.close();
			}
			for(int i=0; i<listData.size(); i++) {
				System.out.println("重要任务--"+listData.get(i).get("taskId"));
			}
		} catch (Exception e) {
			Log.e("DBManager-queryTaskId", e.getMessage());
		}
		
		return listData;
	}
	
	/***
	 * 是否存在该表
	 */
	public boolean isTableExists(String tableName) {
		// Matches tbl_name, which sqlite_master also fills for indexes and triggers on that table,
		// and uses the row count. Unlike isTableExist, the name is not trimmed and type is not
		// checked.
		try {
			Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
			if(cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.close();
					return true;
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("DBManager-isTableExists", e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * 查询群人员
	 * @param groupId
	 * @return
	 */
	public List<Map<String, Object>> queryPersonByGroupId(String groupId) {
		// Returns the group's member rows, sorted by PIN_YIN. Column names are mapped to camelCase
		// keys, and every row gets inchat "1".
		List<Map<String, Object>> listdata = new ArrayList<Map<String,Object>>();
		try {
			String sql = "select * from " + TB_GROUP_PERSON + " where GROUP_ID = ? order by PIN_YIN asc";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(groupId)});

			while (c.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				map.put("deptName", c.getString(c.getColumnIndex("DEPT_NAME")));
				map.put("email", c.getString(c.getColumnIndex("EMAIL")));
				map.put("mobile", c.getString(c.getColumnIndex("MOBILE")));
				map.put("personId", c.getString(c.getColumnIndex("PERSON_ID")));
				map.put("personName", c.getString(c.getColumnIndex("PERSON_NAME")));
				map.put("position", c.getString(c.getColumnIndex("POSITION")));
				map.put("shortMobile", c.getString(c.getColumnIndex("SHORT_MOBILE")));
				map.put("showOrder", c.getString(c.getColumnIndex("SHOW_ORDER")));
				map.put("userId", c.getString(c.getColumnIndex("USER_ID")));
				map.put("workUnit", c.getString(c.getColumnIndex("WORK_UNIT")));
				map.put("groupId", c.getString(c.getColumnIndex("GROUP_ID")));
				 
				map.put("inchat", "1");
				
				listdata.add(map);
			}
			
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-queryPersonByGroupId", e.getMessage());
		}
		return listdata;
	}
	
	/**
	 * 保存群资料
	 */
	public void addGroupInfo(Map<String, Object> mapInfo) {
		// Replaces the cached info for one group. groupHash, bindTarget, bindType, creater,
		// groupId, groupName and remark must be present, because toString on a missing one throws
		// outside any catch. The remaining keys are stored as text, so a missing one becomes
		// "null".
		try {
			this.db.delete(TB_GROUP_INFO_CACHE, "GROUP_ID = ? ", new String[]{mapInfo.get("groupId").toString()});
		} catch (Exception e) {
			Log.e("DBManager-addGroupInfo", e.getMessage());
		}
		
		ContentValues values = new ContentValues();
		values.put("GROUP_HASH", mapInfo.get("groupHash").toString());
		values.put("BIND_TARGET", mapInfo.get("bindTarget").toString());
		values.put("BIND_TYPE", mapInfo.get("bindType").toString());
		values.put("CREATER", mapInfo.get("creater").toString());
		values.put("GROUP_ID", mapInfo.get("groupId").toString());
		values.put("GROUP_NAME", mapInfo.get("groupName").toString());
		values.put("REMARK", mapInfo.get("remark").toString());
		values.put("BUSINESS_SCOPE", mapInfo.get("businessScope")+"");
		values.put("FIXED_GROUP", mapInfo.get("fixedGroup")+"");
		values.put("GROUP_DESC", mapInfo.get("groupDesc")+"");
		values.put("LAST_NUM", mapInfo.get("lastNum")+"");
		values.put("ORG_ID", mapInfo.get("orgId")+"");
		values.put("ADMIN_LIST", mapInfo.get("adminList")+"");
		
		try {
			this.db.insert(TB_GROUP_INFO_CACHE, null, values);
		} catch (Exception e) {
			Log.e("DBManager-addGroupInfo", e.getMessage());
		}
		
	}
	
	/***
	 * 获取群资料(含hash 值)
	 * @return
	 */
	public Map<String, Object> findGroupHashByGroupId(String groupId) {
		// Returns an empty map when the group is not cached; when several rows match, the last one
		// read wins.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			String sql = "select * from " + TB_GROUP_INFO_CACHE + " where GROUP_ID = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(groupId)});
			
			while (c.moveToNext()) {
				map.put("groupHash", c.getString(c.getColumnIndex("GROUP_HASH")));
				map.put("bindTarget", c.getString(c.getColumnIndex("BIND_TARGET")));
				map.put("bindType", c.getString(c.getColumnIndex("BIND_TYPE")));
				map.put("creater", c.getString(c.getColumnIndex("CREATER")));
				map.put("groupId", c.getString(c.getColumnIndex("GROUP_ID")));
				map.put("groupName", c.getString(c.getColumnIndex("GROUP_NAME")));
				map.put("remark", c.getString(c.getColumnIndex("REMARK")));
				map.put("businessScope", c.getString(c.getColumnIndex("BUSINESS_SCOPE")));
				map.put("fixedGroup", c.getString(c.getColumnIndex("FIXED_GROUP")));
				map.put("groupDesc", c.getString(c.getColumnIndex("GROUP_DESC")));
				map.put("lastNum", c.getString(c.getColumnIndex("LAST_NUM")));
				map.put("orgId", c.getString(c.getColumnIndex("ORG_ID")));
				map.put("adminList", c.getString(c.getColumnIndex("ADMIN_LIST")));
			}
			c.close();
		} catch (Exception e) {
			Log.e("DBManager-findGroupHashByGroupId", e.getMessage());
		}
		
		return map;
	}
	
	/**
	 * 删除群资料
	 */
	public void deleteGroupInfoByGroupId(String groupId) {
		// Removes the cached info row for the group.
		try {
			this.db.delete(TB_GROUP_INFO_CACHE, "GROUP_ID = ?", new String[]{groupId});
		} catch (Exception e) {
			Log.e("DBManager-deleteGroupInfoByGroupId", e.getMessage());
		}
	}
	
	/**
	 * 删除此群全人员
	 */
	public void deleteAllPersonByGroupId(String groupId) {
		// Removes every cached member of the group.
		try {
			this.db.delete(TB_GROUP_PERSON, "GROUP_ID = ?", new String[]{groupId});
		} catch (Exception e) {
			Log.e("DBManager-deleteAllPersonByGroupId", e.getMessage());
		}
	}
	
	/**
	 * 更新群成员信息
	 */
	public void updatePersonByGroupIdAndPersonId(String groupId, List<Map<String, Object>> list) {
		
		// Updates each listed member, matched by GROUP_ID and PERSON_ID, in one transaction.
		// Members not already stored are not added. An empty list returns before any transaction
		// starts.
		if(list.size() == 0) {
			return;
		}
		
		int pages = 0;
		int proPage = 0;
		int count = 0;
		
		int page = 200;

		if(list.size() % page == 0) {
			pages = list.size() / page;
		} else {
			pages = list.size() / page + 1;
		}
		
		proPage = 1;
		db.beginTransaction();
		
		// values is reused; every row sets all twelve keys, so nothing carries over from the
		// previous member.
		ContentValues values = new ContentValues();
		for(int i=0; i < list.size(); i++) {
			values.put("DEPT_NAME", isEmpty(list.get(i).get("deptName")));
			values.put("EMAIL", isEmpty(list.get(i).get("email")));
			values.put("MOBILE", isEmpty(list.get(i).get("mobile")));
			values.put("PERSON_ID", isEmpty(list.get(i).get("personId")));
			values.put("PERSON_NAME", isEmpty(list.get(i).get("personName")));
			values.put("POSITION", isEmpty(list.get(i).get("position")));
			values.put("SHORT_MOBILE", isEmpty(list.get(i).get("shortMobile")));
			values.put("SHOW_ORDER", isEmpty(list.get(i).get("showOrder")));
			values.put("USER_ID", isEmpty(list.get(i).get("userId")));
			values.put("PIN_YIN", isEmpty(list.get(i).get("pinyin")));
			values.put("WORK_UNIT", isEmpty(list.get(i).get("workUnit")));
			values.put("GROUP_ID", groupId);
			
			try {
				db.update(TB_GROUP_PERSON, values, "GROUP_ID = ? and PERSON_ID = ?", new String[]{groupId, isEmpty(list.get(i).get("personId"))});
			} catch (Exception e) {
				Log.e("DBManager-updatePersonByGroupIdAndPersonId", e.getMessage());
			} finally{
				count++;
				if(proPage == pages) {
					Log.e("更新TB_GROUP_PERSON=============================当前的页数:"+proPage);
				} else if(count % page == 0) {
					Log.e("更新TB_GROUP_PERSON=============================当前的页数:"+proPage);
					count = 0;
					proPage++;
				}
			}
		}
		 
		db.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction();			//处理完成
		
	}
	
	/**
	 * 删除人员，通过GroupId与userid
	 * @param groupId 群ID
	 * @param newlist 需要减少的人
	 */
	public void deletePersonByGroupIdAndUserId(String groupId, List<Map<String, Object>> newlist) {
		
		// Deletes the listed members by GROUP_ID and USER_ID in one transaction. The finally block
		// marks it successful, so deletes done before an exception are still committed.
		if(newlist.size() == 0) {
			return;
		}
		
		int pages = 0;
		int proPage = 0;
		int count = 0;
		
		int page = 200;

		if(newlist.size() % page == 0) {
			pages = newlist.size() / page;
		} else {
			pages = newlist.size() / page + 1;
		}
		
		proPage = 1;
		
		db.beginTransaction();
		try {
			for(int j = 0; j < newlist.size(); j++) {
				db.delete(TB_GROUP_PERSON, "GROUP_ID = ? and USER_ID = ?", new String[]{groupId, isEmpty(newlist.get(j).get("userId"))});
				
				count++;
				if(proPage == pages) {
					Log.e("TB_GROUP_PERSON 删除数据:"+proPage);
				} else if(count % page == 0) {
					Log.e("TB_GROUP_PERSON 删除数据:"+proPage);
					count = 0;
					proPage++;
				}
			}
			
		} catch (Exception e) {
			Log.e("DBManager-deletePersonByGroupIdAndUserId", e.getMessage());
		} finally {
			db.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction();			//处理完成
		}
	}
	
	/**
	 * 添加群成员(逐个先删除该成员再插入)
	 */
	public void addPersonByGroupId(String groupId, List<Map<String, Object>> list) {
		
		// For each member, deletes any row with the same group and USER_ID and then inserts the
		// new values, so repeated calls do not create duplicates. As in
		// deletePersonByGroupIdAndUserId, the finally commits whatever was done before an
		// exception.
		if(list.size() == 0) {
			return;
		}
		
		int pages = 0;
		int proPage = 0;
		int count = 0;
		
		int page = 200;

		if(list.size() % page == 0) {
			pages = list.size() / page;
		} else {
			pages = list.size() / page + 1;
		}
		
		proPage = 1;
		db.beginTransaction();
		
		ContentValues values = new ContentValues();
		
		try {
			for(int i = 0; i < list.size(); i++) {
				values.put("DEPT_NAME", isEmpty(list.get(i).get("deptName")));
				values.put("EMAIL", isEmpty(list.get(i).get("email")));
				values.put("MOBILE", isEmpty(list.get(i).get("mobile")));
				values.put("PERSON_ID", isEmpty(list.get(i).get("personId")));
				values.put("PERSON_NAME", isEmpty(list.get(i).get("personName")));
				values.put("POSITION", isEmpty(list.get(i).get("position")));
				values.put("SHORT_MOBILE", isEmpty(list.get(i).get("shortMobile")));
				values.put("SHOW_ORDER", isEmpty(list.get(i).get("showOrder")));
				values.put("USER_ID", isEmpty(list.get(i).get("userId")));
				values.put("PIN_YIN", isEmpty(list.get(i).get("pinyin")));
				values.put("WORK_UNIT", isEmpty(list.get(i).get("workUnit")));
				
				values.put("GROUP_ID", groupId);
				
				db.delete(TB_GROUP_PERSON, "GROUP_ID = ? and USER_ID = ?", new String[]{groupId, isEmpty(list.get(i).get("userId"))});
				db.insert(TB_GROUP_PERSON, null, values);
				
				count++;
				if(proPage == pages) {
					Log.e("TB_GROUP_PERSON 表数据已完成=============================当前的页数:"+proPage);
				} else if(count % page == 0) {
					Log.e("TB_GROUP_PERSON=============================当前的页数:"+proPage);
					count = 0;
					proPage++;
				}
				
			}
			
			
		} catch (Exception e) {
			Log.e("DBManager-addPersonByGroupId", e.getMessage());
		} finally {
			db.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction();			//处理完成
		}
		
	}
	
	/**
	 * 添加或修改群成员(数组)
	 */
	public void updateAllPersonByGroupId(String groupId, List<Map<String, Object>> list) {
		
		// Replaces the whole member list of a group: it first deletes every member outside the
		// transaction, then inserts the list inside one.
		if(list.size() == 0) {
			return;
		}
		
		int pages = 0;
		int proPage = 0;
		int count = 0;
		
		int page = 200;

		if(list.size() % page == 0) {
			pages = list.size() / page;
		} else {
			pages = list.size() / page + 1;
		}
		
		proPage = 1;
		
		try {
			// This delete is applied on its own, so if the inserts that follow fail, the group may
			// be left with fewer members than before.
			this.db.delete(TB_GROUP_PERSON, "GROUP_ID = ?", new String[]{groupId});
		} catch (Exception e) {
			Log.e("DBManager-updateAllPersonByGroupId", e.getMessage());
		}
		
		try {
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			for(int i = 0; i < list.size(); i++) {

				values.put("DEPT_NAME", isEmpty(list.get(i).get("deptName")));
				values.put("EMAIL", isEmpty(list.get(i).get("email")));
				values.put("MOBILE", isEmpty(list.get(i).get("mobile")));
				values.put("PERSON_ID", isEmpty(list.get(i).get("personId")));
				values.put("PERSON_NAME", isEmpty(list.get(i).get("personName")));
				values.put("POSITION", isEmpty(list.get(i).get("position")));
				values.put("SHORT_MOBILE", isEmpty(list.get(i).get("shortMobile")));
				values.put("SHOW_ORDER", isEmpty(list.get(i).get("showOrder")));
				values.put("USER_ID", isEmpty(list.get(i).get("userId")));
				values.put("WORK_UNIT", isEmpty(list.get(i).get("workUnit")));
				values.put("PIN_YIN", isEmpty(list.get(i).get("pinyin")));
				
				values.put("GROUP_ID", groupId);
				
				db.insert(TB_GROUP_PERSON, null, values);
				
				count++;
				if(proPage == pages) {
					Log.e("TB_GROUP_PERSON 表数据已完成=============================当前的页数:"+proPage);
				} else if(count % page == 0) {
					Log.e("TB_GROUP_PERSON 200条数据=============================当前的页数:"+proPage);
					count = 0;
					proPage++;
				}
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			Log.e("DBManager-updateAllPersonByGroupId", e.getMessage());
		}
		
	}
	
	/**
	 * 判断任务ID是否是重点任务或其它状态表示
	 * @param taskId		任务ID
	 * @return				true: 重点任务   false: 非重点 
	 */
	public boolean taskIsImportant(String taskId) {
		// True when at least one row with this task id exists. A failed query gives false.
		Map<String, String> data = new HashMap<String, String>();
		try {
			String sql = "select * from " + TASK + " where TASK_ID = ?";
			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(taskId)});
			if (c.moveToNext()) {
				data.put("taskId", c.getString(c.getColumnIndex("TASK_ID")));
			}
			
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-taskIsImportant", e.getMessage());
		}
		
		if(data.size() > 0) {
			return true;
		} else {
			return false;
		}
		
	}
		
	/**
	 * 删除任务ID
	 */
	public void delTaskId(String taskId) {
		// Deletes without checking that the task table exists; a missing table is caught and
		// logged.
		try {
			db.delete(TASK, "TASK_ID = ?", new String[]{taskId});
		} catch (Exception e) {
			Log.e("DBManager-delTaskId", e.getMessage());
		}
	}
	
	
	
	
	/**
	 * Closes the shared handle. db2 uses the same handle, so it stops working too.
	 */
	public void closeDB(){
		if(db!=null && db.isOpen()){
			db.close();
		}
	}
	
	/**
	 * True while the handle exists and is open.
	 */
	public boolean isConnected(){
		
		return db!=null && db.isOpen();
	}
	/*******************************公众号缓存*****************************************/
	/**
	 * 缓存公众号信息
	 * @param vo
	 */
	public void addPublic(PublicCache vo) {
		// Replaces the cached public-account content for the target by deleting any existing row
		// before inserting.
		try {
			if(this.publicIsExist(vo.targetId)) {
				this.delPublicByTargetId(vo.targetId);
			}
			
			ContentValues cv = new ContentValues();
			cv.put("targetId", vo.targetId);
			cv.put("content", vo.content);
			
			db.insert(TB_PUBLIC_CACHE, null, cv);
		} catch (Exception e) {
			Log.e("DBManager-addPublic", e.getMessage());
		}
	}
	
	/**
	 * 公众号是否已缓存
	 * @return
	 */
	public boolean publicIsExist(String targetId) {
		// Returns true when a row for the target exists; a failed query gives false.
		PublicCache data = null;
		try {
			String sql = "SELECT * FROM " + TB_PUBLIC_CACHE + " where targetId = ? ";
			
			Cursor c = db.rawQuery(sql, new String[] {targetId});
			
			while (c.moveToNext()) {
				data = new PublicCache();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.content = c.getString(c.getColumnIndex("content"));
			}
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-publicIsExist", e.getMessage());
			data = null;
		}
		
		if (data == null || "".equals(data._id)) {
			return false;
		} else {
			return true;
		}
		
	}
	
	/**
	 * 查询公众号
	 * @return
	 */
	public PublicCache getPublicByTargetId(String targetId) {
		// Returns the last matching row read, or null when the target is not cached or the query
		// fails.
		PublicCache data = null;
		try {
			String sql = "SELECT * FROM " + TB_PUBLIC_CACHE + " where targetId = ? ";
			
			Cursor c = db.rawQuery(sql, new String[] {targetId});
			
			while (c.moveToNext()) {
				data = new PublicCache();
				data._id = c.getInt(c.getColumnIndex("_id"));
				data.targetId = c.getString(c.getColumnIndex("targetId"));
				data.content = c.getString(c.getColumnIndex("content"));
			}
			c.close();			
		} catch (Exception e) {
			Log.e("DBManager-getPublicByTargetId", e.getMessage());
			data = null;
		}
		return data;
	}
	
	/**
	 * 清空缓存公众号
	 */
	public void delPublicCache() {
		// Empties the whole public-account cache table.
		try {
			db.delete(TB_PUBLIC_CACHE, null, null);
		} catch (Exception e) {
			Log.e("DBManager-delPublicCache", e.getMessage());
		}
		
	}
	
	/**
	 * 根据targetId删除公众号缓存
	 */
	public void delPublicByTargetId(String targetId) {
		// Removes the cached row for one target.
		try {
			db.delete(TB_PUBLIC_CACHE, "targetId = ?", new String[]{targetId});
		} catch (Exception e) {
			Log.e("DBManager-delPublicByTargetId", e.getMessage());
		}
	}
	
	
	/**
	 * Turns a map value into column text, with null becoming an empty string. The group-member
	 * writers use it so missing keys are stored as "" rather than "null".
	 */
	String isEmpty(Object isempty) {
		try {
			return isempty == null ? "" : isempty.toString();
		} catch (Exception e) {
			return "";
		}
		
	}
	  
}
