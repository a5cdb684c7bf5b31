/*
 * Keeps the app's local SQLite data in fmc.db; the nested DatabaseHelper creates the area, grade,
 * contacts, chat record and shopping cart tables the first time the file is opened. Callers
 * construct the outer class, call OpenDB before Insert, and call Close when done. Insert replaces
 * a table's whole contents inside one transaction, and every instance shares the static
 * _writeLock, so two Insert calls never overlap. ClearData is a separate static path that opens
 * its own connection and empties four tables.
 */
package com.zy.fmc.jpushmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

/**
 * 提供数据相应操作的类 包括信持久化存取的一些操作
 */
public class DBHelper{
	
	/**
	 * Set only by OpenDB, so Insert called before OpenDB finds it null.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;	
	/**
	 * 打开连接
	 */
	public void OpenDB(Context mContext){
		// Replaces the helper made by the constructor; on a new install the first
		// getWritableDatabase call creates fmc.db and runs onCreate, so all five tables exist
		// before any Insert.
		dbHelper = new DatabaseHelper(mContext);
		db = dbHelper.getWritableDatabase();
	}
	
	/**
	 * 关闭连接
	 */
	public void Close(){
		dbHelper.close();
		if(db != null )
			db.close();
	}
	
	/**
	 * 清空表后插入List<ContentValues>数据
	 * @param list
	 * @param TableName 表名
	 */
	public void Insert(List<ContentValues> list,String TableName){
		// The lock is static, so Insert calls from separate DBHelper instances on different
		// threads run one after another.
		synchronized (_writeLock) 
		{
			db.beginTransaction();
			try
			{
				// Empties the table first, so the list becomes its full content; an empty list
				// leaves the table with no rows.
				db.delete(TableName, null, null);
				int len = list.size();
				for (int index = 0; index < len; index++) {
					db.insert(TableName, null, list.get(index));
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				// If an exception is thrown before setTransactionSuccessful, endTransaction rolls
				// back and the table keeps its old rows, including those the delete had removed.
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Android calls onCreate only when the database file does not yet exist, so these CREATE
	 * statements run once per install.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "fmc.db"; //数据库名	
		private static final int DB_VERSION = 2; // 数据库版本

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Tables are created one at a time and each success is logged; a failing statement
			// throws, so later tables and log lines are skipped.
			createBaseAreaTable(db);
			Log.i("DBHelper", "创建BASE_AREA表成功");
			createGradeTable(db);
			Log.i("DBHelper", "创建grade表成功");
			createContactsTable(db);
			Log.i("DBHelper", "创建联系人表成功");
			createDialogueRecordTable(db);
			Log.i("DBHelper", "创建聊天记录表成功");
			createShoppingCartTable(db);
			Log.i("DBHelper", "创建购物车表成功");

		}
		
		/**
		 * 地区表:可用于存储地区各级地区
		 */
		private void createBaseAreaTable(SQLiteDatabase db){
			String sqStr;
			StringBuilder  sb=new StringBuilder(); 
			// SQLite accepts VARCHAR2(n) as a type name, gives these columns text affinity and
			// does not enforce the length.
			sb.append("CREATE TABLE [BASE_AREA] ( "); 
			sb.append("  [name] VARCHAR2(100), "); 
			sb.append("  [parent_id] VARCHAR2(32),  ");
			sb.append("\t [id] VARCHAR2(32),"); 
			sb.append("  [area_level] INTEGER)");
			sqStr = sb.toString();   
			db.execSQL(sqStr);
		}
		
		/**
		 * 联系人表
		 * @param db
		 */
		private void createContactsTable(SQLiteDatabase db) {
			StringBuilder  sb=new StringBuilder();  
			// INTEGER PRIMARY KEY makes id the rowid, so a row inserted without an id gets the
			// next number automatically.
			sb.append("CREATE TABLE contacts (  [id]  INTEGER PRIMARY KEY, ");
			sb.append("  [name] VARCHAR2(100), ");
			sb.append("  [phone] VARCHAR2(32), ");
			sb.append("  [photo_url] VARCHAR2(100),   ");
			sb.append("\t  [userId] VARCHAR2(100),  ");  
			sb.append(" [ownId] VARCHAR2(100)) ");
			db.execSQL(sb.toString());	
		}
		
		/**
		 * 聊天记录表
		 * @param db
		 */
		private void createDialogueRecordTable(SQLiteDatabase db) {
			StringBuilder  sb=new StringBuilder();   
			sb.append(" CREATE TABLE dialogue_record(  [id]  INTEGER PRIMARY KEY,");
			sb.append("   [sendId] VARCHAR2(100),  ");
			sb.append("   [image_url] VARCHAR2(200),     ");
			sb.append("   [url] VARCHAR2(200),     ");
			sb.append("\t   [title] VARCHAR2(200),  ");//标题
			sb.append("\t   [message] VARCHAR2(500),  ");  
			sb.append(" [otherId] VARCHAR2(100), ");
			sb.append(" [ownId] VARCHAR2(100), ");
			sb.append(" [createDate] VARCHAR2(100),  ");
			sb.append("  [isRead] INTEGER) ");
			db.execSQL(sb.toString());	
		}
		
		/**
		 * grade表：所有年级的ID和名字
		 * @param db
		 */
		private void createGradeTable(SQLiteDatabase db) {
			StringBuilder  sb=new StringBuilder();  
			sb.append("CREATE TABLE [grade] ( "); 
			sb.append("  [id] VARCHAR2(32),  ");
			sb.append("  [gradeName] VARCHAR2(100)) ");
			db.execSQL(sb.toString());	
		}
		
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Opening a version-1 file only writes this log line; the existing tables and rows
			// stay as they were.
			Log.e("User","onUpgrade");
		}
		
		private void DropTable(SQLiteDatabase db) {
			StringBuilder  sb=new StringBuilder(); 
			sb.append("DROP TABLE IF EXISTS BASE_AREA;");
			sb.append("DROP TABLE IF EXISTS grade;");
			sb.append("DROP TABLE IF EXISTS contacts;");
			sb.append("DROP TABLE IF EXISTS dialogue_record;");
			db.execSQL(sb.toString());
		}
		
		/**
		 * 清除此处列出的表中的数据
		 * @param mContext
		 */
		public static void ClearData(Context mContext){
			// Works without any OpenDB call: it builds its own helper, which creates the tables
			// first if the file is new.
			DatabaseHelper dbHelper = new DatabaseHelper(mContext);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			StringBuilder  sb=new StringBuilder();   
			sb.append("DELETE FROM BASE_AREA;"); 
			sb.append("DELETE FROM grade;");
			sb.append("DELETE FROM dialogue_record;");
			sb.append("DELETE FROM contacts;");
			// execSQL只执行一条语句，逐条执行
			for (String sql : sb.toString().split(";")) {
				// String.split drops the empty piece after the last semicolon, so exactly four
				// DELETE statements run; SHOPPINGCART is not in the list and keeps its rows.
				db.execSQL(sql);
			}
		}
		
		/**
		 * 购物车
		 * @param db
		 */
		private void createShoppingCartTable(SQLiteDatabase db) {
			StringBuilder  sb = new StringBuilder();   
			sb.append(" CREATE TABLE SHOPPINGCART(  [id]  INTEGER PRIMARY KEY,");
			sb.append(" [courseName] VARCHAR2(50), ");//课程名称
			sb.append(" [courseNo] VARCHAR2(20), ");//课程编号
			sb.append(" [gradeID] VARCHAR2(20), ");//年级ID	
			sb.append("\t[gradeName] VARCHAR2(50), ");//年级名称
			sb.append("\t[price] VARCHAR2(20), ");//价格
			sb.append("\t[imageUrl] VARCHAR2(20), ");//图片地址
			sb.append(" [semesterID] VARCHAR2(20), ");//季度ID
			sb.append(" [semesterName] VARCHAR2(30), ");//季度名称
			sb.append(" [startDate] VARCHAR2(50), ");//开课时间
			sb.append(" [subjectTypeNo] VARCHAR2(20), ");//课程类型编号
			sb.append(" [trainingCenterAddress] VARCHAR2(100), ");//中心地址
			sb.append(" [trainingCenterID] VARCHAR2(20), ");//中心ID	
			sb.append(" [trainingCenterName] VARCHAR2(50), ");//训练中心名
			sb.append(" [ChildID] VARCHAR2(20), ");//学生ID	
			sb.append(" [ChildMemberID] VARCHAR2(60), ");//学生成员Id
			sb.append(" [ChildFullName] VARCHAR2(20), ");//学生姓名	
			sb.append(" [subjectTypeName] VARCHAR2(50)) ");//课程类型名称
			db.execSQL(sb.toString());
		}
	}	
	
	/**
	 * A zero-length array used only as the monitor object that serializes Insert.
	 */
	public static final byte[] _writeLock = new byte[0];
	
	public DBHelper(Context mContext){
		dbHelper = new DatabaseHelper(mContext);
	}
}
