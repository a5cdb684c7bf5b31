/*
 * Opens the app's single SQLite database through ORMLite and makes sure the tables for
 * DLGroupInfo, DLInfo and TBMultipleExercise exist. getHelper hands out one shared helper, and
 * OrmLiteDao takes each table's DAO from it.
 */
package com.zy.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zy.download.bizs.DLGroupInfo;
import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.TBMultipleExercise;

import java.sql.SQLException;

/**
 * The app's ORMLite database: Qiaowen download tasks and their books, and the exercise answers
 * kept until they are handed in. One helper for the whole app.
 */
public class DLDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "zy_download.db";
	private static final int DB_VERSION = 1;

	private static DLDBHelper instance;

	/**
	 * synchronized so that two threads calling at the same time cannot each build a helper; only
	 * the application context is kept, so the shared instance holds no Activity alive.
	 */
	public static synchronized DLDBHelper getHelper(Context context) {
		if (instance == null) {
			instance = new DLDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DLDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, DLGroupInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, DLInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, TBMultipleExercise.class);
		} catch (SQLException e) {
			throw new IllegalStateException("download database not created", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Runs the same createTableIfNotExists calls, so only missing tables are added, and tables
		// already there keep their columns and rows.
		onCreate(database, connectionSource);
	}
}
