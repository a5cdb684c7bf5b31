/*
 * Wraps one SQLite connection and reads and writes the area, grade, contacts, dialogue record and
 * shopping cart tables for the push message and cart screens. The constructor opens a readable or
 * writable database and may load the current user's numberId, which the contact and dialogue
 * writes store as ownId. Single-row writes run in their own transaction, while the three bulk
 * synchrony methods build every row first and then insert them in one transaction under the shared
 * static lock. Read methods map cursor rows into entity objects or string maps and close the
 * cursor before returning. The caller ends the connection with close().
 */
package com.zy.fmc.jpushmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDBDataHelper {
    private DBHelper.DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Static empty array used only as a monitor, so it is shared by every instance; in this class
     * only the three synchrony methods lock on it, and the other writes do not.
     */
    public static final byte[] _writeLock = new byte[0];
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Context context;
    String numberId;

    /**
     * isflag loads numberId from preferences, defaulting to the empty string; when isflag is false
     * numberId stays null, so contact and dialogue rows written by that instance get a null ownId.
     * isRead picks a readable or a writable connection.
     */
    public BaseDBDataHelper(Context context, boolean isRead, boolean isflag) {
        if (isflag) {
            numberId = PreferenceUtils.getPrefString(context, "numberId", "");
        }
        dbHelper = new DBHelper.DatabaseHelper(context);
        if (isRead) {
            db = dbHelper.getReadableDatabase();
        } else {
            db = dbHelper.getWritableDatabase();
        }

    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Always returns a BaseArea, even when no row matches, in which case its fields are left
     * unset; with several matches the descending id order makes it take the highest id.
     */
    public BaseArea getAreaObject(String id) {
        BaseArea entity = null;
        String[] columns = null;
        String selection = "id =?";
        String[] selectionArgs = {id};
        String groupBy = null;
        String having = null;
        String orderBy = " id desc";
        String limit = null;
        Cursor cursor = db.query("BASE_AREA", columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
        entity = new BaseArea();
        if (cursor != null && cursor.moveToNext()) {
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setParent_id(cursor.getString(cursor
                    .getColumnIndex("parent_id")));
            entity.setArea_level(cursor.getInt(cursor
                    .getColumnIndex("area_level")));
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
        }
        cursor.close();
        return entity;
    }


    /**
     * Like getAreaObject, an unmatched name yields an empty Grade rather than null.
     */
    public Grade getGradeObject(String gradeName) {
        Grade entity = new Grade();
        String[] columns = null;
        String selection = "gradeName =?";
        String[] selectionArgs = {gradeName};
        Cursor cursor = db.query("grade", columns, selection,
                selectionArgs, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            entity.setGradeName(cursor.getString(cursor
                    .getColumnIndex("gradeName")));
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
        }
        cursor.close();
        return entity;
    }

    /**
     * Level "0" is queried without a parent filter; any other level also filters on parent_id. For
     * example, areaLevel "2" and provinceId "13" give "area_level = ? and parent_id= ?" with args
     * {"2","13"}. areaLevel must not be null, because equals is called on it.
     */
    public List<BaseArea> getAreaList(String areaLevel, String provinceId) {
        List<BaseArea> listBaseArea = new ArrayList<BaseArea>();
        String[] columns = null;
        String selection = "area_level = ?";
        String[] selectionArgs = new String[]{areaLevel};
        if (!areaLevel.equals("0")) {
            selection += " and parent_id= ? ";
            selectionArgs = new String[]{areaLevel, String.valueOf(provinceId)};
        }
        String groupBy = null;
        String having = null;
        String orderBy = " id desc";
        String limit = null;
        Cursor cursor = db.query("BASE_AREA", columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
        BaseArea entity = null;
        while (cursor != null && cursor.moveToNext()) {
            entity = new BaseArea();
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setParent_id(cursor.getString(cursor
                    .getColumnIndex("parent_id")));
            entity.setArea_level(cursor.getInt(cursor
                    .getColumnIndex("area_level")));
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
            listBaseArea.add(entity);
        }
        cursor.close();
        return listBaseArea;
    }


    public void insertContactsTable(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("name", contact.getName());
        cv.put("phone", contact.getPhone());
        cv.put("photo_url", contact.getPhotoUrl());
        cv.put("userId", contact.getId());
        cv.put("ownId", numberId);
        db.beginTransaction();
        db.insert("contacts", null, cv);
        // 设置事务处理成功，不设置会自动回滚不提交
        db.setTransactionSuccessful();
        // 结束事务
        db.endTransaction();
    }

    /**
     * Matches rows on userId alone, so contacts with that userId are rewritten whatever their
     * ownId, and ownId is reset to this instance's numberId.
     */
    public void updateContactsTable(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("name", contact.getName());
        cv.put("phone", contact.getPhone());
        cv.put("photo_url", contact.getPhotoUrl());
        cv.put("userId", contact.getId());
        cv.put("ownId", numberId);
        String whereClause = "userId=?";// 更新条件
        String[] whereArgs = {contact.getId()};// 更新条件值数组
        db.beginTransaction();
        db.update("contacts", cv, whereClause, whereArgs);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void insertDialogueRecordTable(Dialogue dialogue) {
        ContentValues cv = new ContentValues();
        cv.put("sendId", dialogue.getUserId());
        cv.put("image_url", dialogue.getImageUrl());
        cv.put("url", dialogue.getUrl());
        cv.put("title", dialogue.getTitle());
        cv.put("message", dialogue.getMessage());
        cv.put("otherId", dialogue.getOtherId());
        cv.put("ownId", numberId);
        // Stamps the row with the current time at insert, ignoring any date held by the dialogue;
        // getMessageContacts later sorts on this text.
        cv.put("createDate", DateUtil.format_Y_MM_DD_HH_SS.format(new Date()));
        cv.put("isRead", dialogue.getIsRead());
        db.beginTransaction();
        db.insert("dialogue_record", null, cv);
        // 设置事务处理成功，不设置会自动回滚不提交
        db.setTransactionSuccessful();
        // 结束事务
        db.endTransaction();
    }

    /**
     * Returns at most the 50 newest records between the two users, oldest first; the first query
     * counts the matching rows so the offset can skip the older ones.
     */
    public List<Dialogue> getDialogueist(String userId, String ownId) {
        List<Dialogue> dialogueList = new ArrayList<Dialogue>();
        String columns = "select sendId,image_url,url,title,message,id,createDate " +
                " from dialogue_record" + " where ownId=? and otherId=? ";
        String[] args = {String.valueOf(ownId), String.valueOf(userId)};
        String sql_1 = columns + " order by id asc";
        String sql_total = " select count(*)from (" + sql_1 + ")";
        Cursor cursorTT = db.rawQuery(sql_total, args);
        cursorTT.moveToFirst();
        int total = cursorTT.getInt(0);
        cursorTT.close();
        // only the latest 50 records are loaded
        int offset = 0;
        // For example, with 120 matching rows the offset is 70, so the limit returns rows 71 to
        // 120 in ascending id order; with 50 or fewer rows the offset stays 0.
        if (total > 50) {
            offset = total - 50;
        }
        sql_1 = "select * from (" + sql_1 + ")order by id " + " limit 50 offset " + offset;
        Cursor cursor = db.rawQuery(sql_1, args);
        while (cursor != null && cursor.moveToNext()) {
            Dialogue dialogue = new Dialogue();
            dialogue.setUserId(cursor.getString(cursor.getColumnIndex("sendId")));
            dialogue.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            dialogue.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            dialogue.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
            dialogue.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            dialogue.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            dialogue.setId(cursor.getString(cursor.getColumnIndex("id")));
            dialogueList.add(dialogue);
        }
        cursor.close();
        return dialogueList;
    }


    /**
     * Marks every record between the two users as read, then closes the database handle, so later
     * calls on this same instance would run against a closed database.
     */
    public void updateDialogue(String userId, String ownId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        db.update("dialogue_record", values, " ownId=?and otherId=?", new String[]{ownId, userId});
        db.close();
    }

    /**
     * Lists one row per contact of ownId, joined to the dialogue record whose id is the highest
     * for that contact's otherId; the result is ordered by that record's createDate, newest first.
     */
    public List<Contact> getMessageContacts(String ownId) {
        List<Contact> contactList = new ArrayList<Contact>();
        String sql_1 = "select c.name,c.photo_url, c.userId,c.phone,"
                + "dr.isRead,dr.image_url,dr.url,dr.message,dr.title, "
                + " dr.createDate from dialogue_record  dr,contacts c"
                + " where  dr.ownId=c.ownId and dr.otherId=c.userId and" +
                " dr.id =(select max(sub_dr.id) " +//最新的一条数据
                " from dialogue_record sub_dr " +
                " where dr.otherId =sub_dr.otherId " +
                "  ) " +
                "and c.ownId=?" +
                " group by c.userId " +
                " order by dr.createDate  desc";
        Cursor cursor = db.rawQuery(sql_1, new String[]{String.valueOf(ownId)});
        Contact entity = null;
        String title = null;
        String url = null;
        while (cursor != null && cursor.moveToNext()) {
            entity = new Contact();
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setPhotoUrl(cursor.getString(cursor
                    .getColumnIndex("photo_url")));
            entity.setId(cursor.getString(cursor.getColumnIndex("userId")));
            // isRead and the title come from the newest record only, so the read flag reflects
            // that single message.
            entity.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
            entity.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            entity.setLastMessageDate(cursor.getString(cursor
                    .getColumnIndex("createDate")));
            url = cursor.getString(cursor.getColumnIndex("url"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            // The last message shown is the record's title, not its message column.
            entity.setLastMessage(title);
            contactList.add(entity);
        }
        cursor.close();
        return contactList;
    }

    /**
     * With an empty or null userId every contact of the owner is returned; otherwise the list
     * holds only that userId's rows. Only name, photo URL and id are filled.
     */
    public List<Contact> getContacts(String ownId, String userId) {
        List<Contact> contactList = new ArrayList<Contact>();
        String sql_1 = "select name,photo_url, userId from contacts where ownId=? ";
        String[] args = {String.valueOf(ownId)};
        if (!TextUtils.isEmpty(userId)) {
            sql_1 += " and userId= ? ";
            args = new String[]{String.valueOf(ownId), userId};
        }
        Cursor cursor = db.rawQuery(sql_1, args);
        Contact entity = null;
        while (cursor != null && cursor.moveToNext()) {
            entity = new Contact();
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setPhotoUrl(cursor.getString(cursor
                    .getColumnIndex("photo_url")));
            entity.setId(cursor.getString(cursor.getColumnIndex("userId")));

            contactList.add(entity);
        }
        cursor.close();
        return contactList;
    }

    /**
     * Converts every area to ContentValues before taking the lock so the lock is held only for the
     * inserts. All inserts share one transaction: if one throws, the finally block ends it without
     * success and nothing is committed. SQLiteDatabase.insert returns -1 on a constraint conflict
     * instead of throwing, so a duplicate id skips that row without rolling back the rest.
     */
    public void synchronyBaseAreaData2DB(List<BaseArea> baseAreaList) {
        BaseArea baseArea = null;
        ContentValues cv = null;
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (int i = 0, len = baseAreaList.size(); i < len; i++) {
            cv = new ContentValues();
            baseArea = baseAreaList.get(i);
            cv.put("name", baseArea.getName());
            cv.put("parent_id", baseArea.getParent_id());
            cv.put("area_level", baseArea.getArea_level());
            cv.put("id", baseArea.getId());
            list.add(cv);
            cv = null;
        }
        baseArea = null;

        synchronized (_writeLock) {
            db.beginTransaction();
            try {
                for (int i = 0, len = list.size(); i < len; i++) {
                    db.insert("BASE_AREA", null, list.get(i));
                }
                // 设置事务处理成功，不设置会自动回滚不提交
                db.setTransactionSuccessful();
            } finally {
                // 结束事务
                db.endTransaction();
            }
        }
    }

    /**
     * Same two-phase pattern as synchronyBaseAreaData2DB, for the grade table.
     */
    public void synchronyGradeData2DB(List<Grade> gradeList) {
        Grade baseArea = null;
        ContentValues cv = null;
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (int i = 0, len = gradeList.size(); i < len; i++) {
            cv = new ContentValues();
            baseArea = gradeList.get(i);
            cv.put("gradeName", baseArea.getGradeName());
            cv.put("id", baseArea.getId());
            list.add(cv);
            cv = null;
        }
        baseArea = null;

        synchronized (_writeLock) {
            db.beginTransaction();
            try {
                for (int i = 0, len = list.size(); i < len; i++) {
                    db.insert("grade", null, list.get(i));
                }
                // 设置事务处理成功，不设置会自动回滚不提交
                db.setTransactionSuccessful();
            } finally {
                // 结束事务
                db.endTransaction();
            }
        }
    }

    /**
     * Each value is concatenated with the empty string, so a missing key or null value is stored
     * as the text "null" rather than SQL NULL. The ChildID column is filled from the map's
     * "PARENTID" key. The list always holds exactly one row, inserted under the shared lock in one
     * transaction.
     */
    public void synchronyPutInShoppingCart(Map<String, Object> shopingCartEntities) {
        ContentValues cv = null;
        List<ContentValues> list = new ArrayList<ContentValues>();
        cv = new ContentValues();
        cv.put("courseName", shopingCartEntities.get("courseName") + "");
        cv.put("courseNo", shopingCartEntities.get("courseNo") + "");
        cv.put("gradeID", shopingCartEntities.get("gradeID") + "");
        cv.put("gradeName", shopingCartEntities.get("gradeName") + "");
        cv.put("price", shopingCartEntities.get("price") + "");
        cv.put("semesterID", shopingCartEntities.get("semesterID") + "");
        cv.put("semesterName", shopingCartEntities.get("semesterName") + "");
        cv.put("startDate", shopingCartEntities.get("startDate") + "");
        cv.put("subjectTypeNo", shopingCartEntities.get("subjectTypeNo") + "");
        cv.put("subjectTypeName", shopingCartEntities.get("subjectTypeName") + "");
        cv.put("trainingCenterAddress",
                shopingCartEntities.get("trainingCenterAddress") + "");
        cv.put("trainingCenterID", shopingCartEntities.get("trainingCenterID") + "");
        cv.put("trainingCenterName", shopingCartEntities.get("trainingCenterName") + "");

        cv.put("imageUrl", shopingCartEntities.get("imageUrl") + "");

        cv.put("ChildID", shopingCartEntities.get("PARENTID") + "");
        cv.put("ChildMemberID", shopingCartEntities.get("ChildMemberID") + "");
        cv.put("ChildFullName", shopingCartEntities.get("ChildFullName") + "");
        list.add(cv);
        cv = null;

        synchronized (_writeLock) {
            db.beginTransaction();
            try {
                for (int i = 0, len = list.size(); i < len; i++) {
                    db.insert("SHOPPINGCART", null, list.get(i));
                }
                // 设置事务处理成功，不设置会自动回滚不提交
                db.setTransactionSuccessful();
            } finally {
                // 结束事务
                db.endTransaction();
            }
        }
    }

    /**
     * Returns true if at least one cart row has this course and ChildID. A query failure is
     * printed and reported as false.
     */
    public boolean checkPutInShoppingCart(String courseNo, String childId) {
        String sql_0 = "select * from SHOPPINGCART where courseNo=? and ChildID=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql_0, new String[]{String.valueOf(courseNo), String.valueOf(childId)});
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Counts every row in the cart table, across all children and parents.
     */
    public int getShoppingCartCount() {
        String sql_total = "select count(*) from SHOPPINGCART";
        Cursor cursorTT = db.rawQuery(sql_total, null);
        cursorTT.moveToFirst();
        int total = cursorTT.getInt(0);
        cursorTT.close();
        return total;
    }


    /**
     * Fills the two caller-supplied lists in parallel: each group query row, a distinct
     * ChildMemberID and ChildFullName pair, is appended to groupMaps, and the list at the same
     * index in childItems holds that child's cart items. Both lists are appended to, not cleared,
     * so existing entries stay ahead of the new ones.
     */
    public void getMyShoppingCart_AllMessage(String parentId, String whereSql, List<Map<String, Object>> groupMaps, List<List<Map<String, Object>>> childItems) {
        String sql = "";
        String[] groupArgs = null;
        String[] parentArgs = new String[]{String.valueOf(parentId)};
        // whereSql is spliced verbatim between the IN parentheses, so it must already be a valid
        // SQL value list. When it is null the group query takes no arguments and no ChildID
        // filter.
        if (whereSql != null) {
            sql = "select ChildMemberID,ChildFullName from SHOPPINGCART " +
                    "where ChildID=?  and courseNo in (" + whereSql + ") " +
                    "group by ChildMemberID,ChildFullName order by id desc";
            groupArgs = parentArgs;
        } else {
            sql = "select  ChildMemberID,ChildFullName from SHOPPINGCART " +
                    "group by  ChildMemberID,ChildFullName order by id desc";
        }


        System.out.println(sql);
        Cursor cursor_0 = null;
        Cursor cursor_1 = db.rawQuery(sql, groupArgs);
        String ChildMemberID = null;
        String ChildFullName = null;
        while (cursor_1 != null && cursor_1.moveToNext()) {
            ChildMemberID = cursor_1.getString(cursor_1.getColumnIndex("ChildMemberID"));
            ChildFullName = cursor_1.getString(cursor_1.getColumnIndex("ChildFullName"));
            Map<String, Object> groupM = new HashMap<String, Object>();
            groupM.put("ChildMemberID", ChildMemberID);
            groupM.put("ChildFullName", ChildFullName);
            groupMaps.add(groupM);

            // Per-child item query; it always filters on parentId as ChildID and on the current
            // ChildMemberID.
            List<Map<String, Object>> query2List = new ArrayList<Map<String, Object>>();
            if (whereSql != null) {
                sql = "select * from SHOPPINGCART " +
                        "where ChildID=? and ChildMemberID=? and courseNo in (" + whereSql + ") order by id desc";
            } else {
                sql = "select * from SHOPPINGCART where ChildID=? and ChildMemberID=? order by id desc";
            }

            System.out.println(sql);
            cursor_0 = db.rawQuery(sql, new String[]{String.valueOf(parentId), String.valueOf(ChildMemberID)});
            while (cursor_0 != null && cursor_0.moveToNext()) {
                Map<String, Object> sc = new HashMap<String, Object>();
                sc.put("courseName", cursor_0.getString(cursor_0.getColumnIndex("courseName")));
                sc.put("courseNo", cursor_0.getString(cursor_0.getColumnIndex("courseNo")));
                sc.put("gradeID", cursor_0.getString(cursor_0.getColumnIndex("gradeID")));
                sc.put("gradeName", cursor_0.getString(cursor_0.getColumnIndex("gradeName")));
                sc.put("price", cursor_0.getString(cursor_0.getColumnIndex("price")));
                sc.put("semesterID", cursor_0.getString(cursor_0.getColumnIndex("semesterID")));
                sc.put("semesterName", cursor_0.getString(cursor_0.getColumnIndex("semesterName")));
                sc.put("subjectTypeNo",
                        cursor_0.getString(cursor_0.getColumnIndex("subjectTypeNo")));
                sc.put("subjectTypeName",
                        cursor_0.getString(cursor_0.getColumnIndex("subjectTypeName")));
                sc.put("trainingCenterAddress",
                        cursor_0.getString(cursor_0
                                .getColumnIndex("trainingCenterAddress")));
                sc.put("trainingCenterID",
                        cursor_0.getString(cursor_0.getColumnIndex("trainingCenterID")));
                sc.put("trainingCenterName",
                        cursor_0.getString(cursor_0.getColumnIndex("trainingCenterName")));

                sc.put("imageUrl", cursor_0.getString(cursor_0.getColumnIndex("imageUrl")));
                // Besides the raw columns, each item map carries the row id under "ID", display
                // lines row_1 to row_5 built from course name, price, grade, start date and
                // campus, and flag and DELETE both set to the string "false".
                sc.put("ID", cursor_0.getString(cursor_0.getColumnIndex("id")));
                sc.put("row_1", cursor_0.getString(cursor_0.getColumnIndex("courseName")));
                sc.put("row_2", cursor_0.getString(cursor_0.getColumnIndex("price")));
                sc.put("row_3", "年级:" + cursor_0.getString(
                        cursor_0.getColumnIndex("gradeName")));
                sc.put("row_4", "上课时间:" + cursor_0.getString(
                        cursor_0.getColumnIndex("startDate")));
                sc.put("row_5", "上课校区:" + cursor_0.getString(
                        cursor_0.getColumnIndex("trainingCenterName")));

                sc.put("flag", "false");
                sc.put("DELETE", "false");
                // childId
                sc.put("ChildMemberID", ChildMemberID);
                sc.put("ChildFullName", ChildFullName);

                //老师端所需参数
                sc.put("studentId", ChildMemberID);
                sc.put("studentName", ChildFullName);

                query2List.add(sc);
                sc = null;

            }
            childItems.add(query2List);
            query2List = null;
        }
        ChildMemberID = null;
        ChildFullName = null;
        sql = null;
        if (cursor_1 != null) {
            cursor_1.close();
        }
        cursor_1 = null;
        if (cursor_0 != null) {
            cursor_0.close();
        }
        cursor_0 = null;
    }

    /**
     * childId is matched against the ChildMemberID column, unlike checkPutInShoppingCart, which
     * matches ChildID. Every row with this course for that member is deleted in a single
     * transaction.
     */
    public void deleteMyshoppingCartByCourseNO(String courseNo, String childId) {
        String whereClause = "courseNo=? and ChildMemberID=?";// 删除条件
        String[] whereArgs = {courseNo, childId};// 删除条件值数组
        db.beginTransaction();
        // 根据条件删除表中的数据
        db.delete(
                "SHOPPINGCART", whereClause, whereArgs);
        db.setTransactionSuccessful();
        // 结束事务
        db.endTransaction();
    }
}
