/*
 * Opens the helper, inserts two grades and then one, closes it, and reads the table back through a
 * fresh DatabaseHelper. Reading through a separate handle checks what reached the database.
 * Finding one row, the last one inserted, shows that the second Insert removed the first batch.
 */
package com.zy.fmc.jpushmessage;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The local copy of the grade list: Insert replaces the table's rows as a whole. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static ContentValues grade(String id, String name) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("gradeName", name);
        return v;
    }

    @Test
    public void insertReplacesTheWholeTable() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        // As the helper is used here, OpenDB comes before any Insert and Close after the last one,
        // before the fresh read.
        helper.OpenDB(RuntimeEnvironment.getApplication());
        List<ContentValues> first = new ArrayList<ContentValues>();
        first.add(grade("1", "一年级"));
        first.add(grade("2", "二年级"));
        helper.Insert(first, "grade");
        List<ContentValues> second = new ArrayList<ContentValues>();
        second.add(grade("3", "三年级"));
        helper.Insert(second, "grade");
        helper.Close();

        SQLiteDatabase db = new DBHelper.DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT gradeName FROM grade", null);
        // Three rows would mean Insert appended. One row means it replaced the table's contents.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("三年级", c.getString(0));
        c.close();
        db.close();
    }
}
