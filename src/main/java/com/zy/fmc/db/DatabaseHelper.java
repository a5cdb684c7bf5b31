/*
 * Connects SQLiteOpenHelper's lifecycle callbacks to a list of DatabaseTable objects. Before each
 * table's create or alter runs, the table is bound to the database the callback received, so its
 * db() calls go to that handle. Tables are handled in list order, and a null list does nothing.
 */
package com.zy.fmc.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public List<DatabaseTable> tables;

    public DatabaseHelper(Context context, String databaseName, int databaseVersion, List<DatabaseTable> tables) {
        super(context, databaseName, null, databaseVersion);
        this.tables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (tables != null) {
            for (DatabaseTable table : tables) {
                table.bindDatabase(sqLiteDatabase);
                table.create();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (tables != null) {
            for (DatabaseTable table : tables) {
                table.bindDatabase(sqLiteDatabase);
                table.alter(oldVersion, newVersion);
            }
        }
    }

    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade runs the same alter path with oldVersion greater than newVersion, so each
        // table's alter sees both directions.
        onUpgrade(db, oldVersion, newVersion);

    }
}
