/*
 * Holds one process-wide DatabaseHelper and the writable and readable handles it opens, in static
 * fields shared by every caller. init must run before the getters return anything non-null. Repeat
 * calls keep the existing helper and handles, so later name, version or table arguments are
 * ignored until closeDataBaseHelper clears them.
 */
package com.zy.fmc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DataBaseHelperUtil {
    private static SQLiteDatabase writableDatabase;
    private static SQLiteDatabase readableDatabase;

    private static DatabaseHelper dbHelper;

    public static void init(Context context, String dbName, int dbResion, List<DatabaseTable> tables) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, dbName, dbResion, tables);
        }

        if (writableDatabase == null) {
            // Opening a handle is what runs the helper's onCreate or onUpgrade, so schema work
            // happens during init, not on the first query.
            writableDatabase = dbHelper.getWritableDatabase();
        }

        if (readableDatabase == null) {
            readableDatabase = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Closes handles and clears the static fields, so a later init reopens them and the getters
     * return null until then.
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
            // Errors while closing are only printed; the finally block still clears all three
            // fields.
            e.printStackTrace();
        } finally {
            writableDatabase = null;
            readableDatabase = null;
            dbHelper = null;
        }
    }

    public static SQLiteDatabase getWritableDatabase() {
        return writableDatabase;
    }

    public static SQLiteDatabase getReadableDatabase() {
        return readableDatabase;
    }
}
