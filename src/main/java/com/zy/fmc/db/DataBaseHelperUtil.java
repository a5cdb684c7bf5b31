package com.zy.fmc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Process-wide holder: init must run before the getters, which otherwise return null.
 */
public class DataBaseHelperUtil {
    private static SQLiteDatabase writableDatabase;
    private static SQLiteDatabase readableDatabase;

    private static DatabaseHelper dbHelper;

    /**
     * Each piece is created only once, so later calls with other names, versions or tables are
     * ignored until closeDataBaseHelper runs.
     */
    public static void init(Context context, String dbName, int dbResion, List<DatabaseTable> tables) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, dbName, dbResion, tables);
        }

        if (writableDatabase == null) {
            writableDatabase = dbHelper.getWritableDatabase();
        }

        if (readableDatabase == null) {
            readableDatabase = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Closes handles but leaves the static fields set, so a later init will not reopen them and
     * the getters return closed databases.
     */
    public static void closeDataBaseHelper() {
        try {
            if (writableDatabase != null) {
                writableDatabase.close();
            }

            if (readableDatabase != null) {
                readableDatabase.close();
            }

            if (dbHelper != null) {
                dbHelper.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SQLiteDatabase getWritableDatabase() {
        return writableDatabase;
    }

    public static SQLiteDatabase getReadableDatabase() {
        return readableDatabase;
    }
}
