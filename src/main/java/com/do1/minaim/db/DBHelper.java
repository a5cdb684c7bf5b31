/*
 * Opens the local SQLite file through SQLiteOpenHelper, which opens it lazily on the first
 * getReadableDatabase or getWritableDatabase call. On a fresh install onCreate runs each statement
 * of TABLES. When the stored version is lower than DB_VERSION, onUpgrade simply reruns those
 * statements. Because each statement is CREATE TABLE IF NOT EXISTS, an upgrade adds only whole
 * missing tables. A column added to an existing statement therefore reaches new installs but not
 * databases that already have that table.
 */
package com.do1.minaim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat module's local database: messages, the recent-conversation list, contacts and the
 * organisation tree, groups, public accounts, drafts and friend suggestions. Column order matters:
 * DBManager inserts person, minaim_chat, TB_IM_NODE and TB_IM_PERSON_EXT rows by position.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * The file name on the device; a different name would open a new, empty database beside the
	 * old file.
	 */
	private static final String DB_NAME = "minaim.db";
	/** Above 13: the database has TB_SUGGEST. */
	private static final int DB_VERSION = 14;

	/**
	 * Fourteen statements with no foreign keys, so their order does not matter. Most columns are
	 * TEXT, so flags, counts and times are stored as strings. For example, person.SHOWORDER is
	 * text and sorts "10" before "9", while TB_IM_NODE.SHOWORDER is INTEGER. TB_IM_NODE,
	 * PERSON_NODE, PERSON_TASK, TB_GROUP_PERSON and TB_GROUP_INFO_CACHE have no _id column.
	 */
	private static final String[] TABLES = {
			"CREATE TABLE IF NOT EXISTS minaim_chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, belongUser TEXT, cmdId TEXT,"
					+ " chatId TEXT, userId TEXT, userName TEXT, isMyself TEXT, isRead TEXT, isSendOK TEXT, messageType TEXT,"
					+ " message TEXT, targetId TEXT, createTime TEXT, isComplete TEXT, other1 TEXT, other2 TEXT,"
					+ " contentType TEXT, tipTime TEXT, taskId TEXT, msgId TEXT)",
			"CREATE TABLE IF NOT EXISTS index_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, belongUser TEXT, chatId TEXT,"
					+ " targetId TEXT, name TEXT, date TEXT, content TEXT, unread TEXT, isGroup TEXT, isTop TEXT, isCanDel TEXT,"
					+ " messagetype TEXT, backUp1 TEXT, backUp2 TEXT)",
			"CREATE TABLE IF NOT EXISTS person (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, nodeId TEXT, personName TEXT,"
					+ " mobile TEXT, shortNo TEXT, departName TEXT, orgId TEXT, postName TEXT, isGroup TEXT, pinyin TEXT, star TEXT,"
					+ " status TEXT, SHOWORDER TEXT, infoSecuLevel INTEGER)",
			"CREATE TABLE IF NOT EXISTS TB_IM_NODE (NODE_ID TEXT, ORG_ID TEXT, NODE_NAME TEXT, LAYER INTEGER, PARENT_ID TEXT,"
					+ " LEFTVALUE INTEGER, RIGHTVALUE INTEGER, IS_PARENT TEXT, PINYIN TEXT, SHOWORDER INTEGER, STARDEPT TEXT,"
					+ " COMPANY_ID TEXT)",
			"CREATE TABLE IF NOT EXISTS PERSON_NODE (NODE_ID TEXT, PERSON_ID TEXT, REF_ID TEXT)",
			"CREATE TABLE IF NOT EXISTS TB_IM_PERSON_EXT (_id INTEGER PRIMARY KEY AUTOINCREMENT, PERSON_ID TEXT, EXT_CODE TEXT,"
					+ " EXT_VALUE TEXT)",
			"CREATE TABLE IF NOT EXISTS close_ring (_id INTEGER PRIMARY KEY AUTOINCREMENT, targetId TEXT, isRing TEXT, isShake TEXT)",
			"CREATE TABLE IF NOT EXISTS index_logo (_id INTEGER PRIMARY KEY AUTOINCREMENT, targetId TEXT, userId TEXT)",
			"CREATE TABLE IF NOT EXISTS PERSON_TASK (TASK_ID TEXT)",
			"CREATE TABLE IF NOT EXISTS TB_GROUP_PERSON (GROUP_ID TEXT, USER_ID TEXT, PERSON_ID TEXT, PERSON_NAME TEXT,"
					+ " DEPT_NAME TEXT, EMAIL TEXT, MOBILE TEXT, POSITION TEXT, SHORT_MOBILE TEXT, SHOW_ORDER TEXT, PIN_YIN TEXT,"
					+ " WORK_UNIT TEXT)",
			"CREATE TABLE IF NOT EXISTS TB_GROUP_INFO_CACHE (GROUP_ID TEXT, GROUP_HASH TEXT, GROUP_NAME TEXT, BIND_TARGET TEXT,"
					+ " BIND_TYPE TEXT, CREATER TEXT, REMARK TEXT, BUSINESS_SCOPE TEXT, FIXED_GROUP TEXT, GROUP_DESC TEXT,"
					+ " LAST_NUM TEXT, ORG_ID TEXT, ADMIN_LIST TEXT)",
			"CREATE TABLE IF NOT EXISTS TB_PUBLIC_CACHE (_id INTEGER PRIMARY KEY AUTOINCREMENT, targetId TEXT, content TEXT)",
			"CREATE TABLE IF NOT EXISTS TB_DRAFF (_id INTEGER PRIMARY KEY AUTOINCREMENT, belongUser TEXT, targetId TEXT,"
					+ " content TEXT)",
			"CREATE TABLE IF NOT EXISTS TB_SUGGEST (_id INTEGER PRIMARY KEY AUTOINCREMENT, mobile TEXT, status TEXT,"
					+ " showUserId TEXT, showPersonName TEXT, userMsg TEXT, agree TEXT, type TEXT)" };

	public DBHelper(Context context) {
		// A null cursor factory means the default cursors; DB_VERSION decides whether onCreate or
		// onUpgrade runs on first open.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this inside a transaction, so if any statement fails, none of the
		// tables are kept and the stored version is not raised.
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	/** The tables only grew between versions: create those that are missing. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Lowering DB_VERSION is not handled here, so opening would hit SQLiteOpenHelper's default
		// downgrade, which throws.
		onCreate(db);
	}

	public int getDataBaseVerson() {
		// Opening may itself run onCreate or onUpgrade first; after a successful open this returns
		// DB_VERSION, that is 14.
		return getReadableDatabase().getVersion();
	}
}
