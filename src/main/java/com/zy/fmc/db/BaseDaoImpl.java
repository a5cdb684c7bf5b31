/*
 * Implements the generic DAO contract over one SQLite table named at construction, leaving
 * row-to-entity and entity-to-row mapping to subclasses through getWholeEntityFromCursor and
 * getContentValuesFromEntity. Each method takes the database handle from the caller instead of
 * holding one. Rows are keyed by an _id column, which findById, update and delete match against
 * the given id or the entity's getDbId. Each write method wraps its statement, or in insertAll the
 * whole batch, in a transaction that commits only if no exception escapes before
 * setTransactionSuccessful. findById, findSimply and queryForPage close their cursor in a finally
 * block.
 */
package com.zy.fmc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类的dao操作类
 */
public abstract class BaseDaoImpl<T extends DBEntity> implements BaseDao<T> {

    /**
     * Table that every query and write in this class targets; set once by the constructor.
     */
    public String tableName;

    public BaseDaoImpl(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public List<T> getAll(SQLiteDatabase database) {
        // Passing -1 for both arguments takes the unpaged branch of queryForPage, so all rows come
        // back ordered by _id descending.
        return queryForPage(database,-1, -1);
    }

    @Override
    public T findById(SQLiteDatabase database, long id) {
        // Stays null when no row matches, so an unknown id gives the caller null rather than an
        // exception.
        T entity = null;
        Cursor c = null;
        try {
            c = database.query(tableName, null, "_id=?", new String[]{id + ""}, null, null, null);
            // Only the first row is mapped; moveToFirst returns false on an empty result, leaving
            // entity null.
            if (c != null && c.moveToFirst()) {
                entity = getWholeEntityFromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entity;
    }

    @Override
    public List<T> findSimply(SQLiteDatabase database, String[] columns, String[] values) {
        List<T> entityList = null;
        Cursor c = null;
        // Builds "a=? AND b=?" so each value binds by position; columns and values must match in
        // length and order, e.g. {"name","type"} gives "name=? AND type=?". An empty columns array
        // leaves the selection empty, so no WHERE clause is added and every row matches.
        StringBuilder selectionBuilder = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i != 0) {
                selectionBuilder.append(" AND ");
            }
            selectionBuilder.append(columns[i]).append("=?");
        }

        try {
            c = database.query(tableName, null, selectionBuilder.toString(), values, null, null, null);
            // The list is created whenever a cursor exists, so a query with no matches yields an
            // empty list rather than null.
            if (c != null) {
                entityList = new ArrayList<>();
                while (c.moveToNext()) {
                    entityList.add(getWholeEntityFromCursor(c));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entityList;
    }

    @Override
    public int update(SQLiteDatabase database, T entity) {
        int affectedRows;
        database.beginTransaction();
        try {
            // The row is matched by the entity's own id; if getDbId names no existing row, 0 rows
            // are affected and nothing is inserted.
            affectedRows = database.update(tableName, getContentValuesFromEntity(entity), "_id=?", new String[]{entity.getDbId() + ""});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return affectedRows;
    }

    @Override
    public int delete(SQLiteDatabase database, long id) {
        int affectedRows;
        database.beginTransaction();
        try {
            // Returns the number of deleted rows, 0 when the id is absent.
            affectedRows = database.delete(tableName, "_id=?", new String[]{id + ""});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return affectedRows;
    }

    @Override
    public long insert(SQLiteDatabase database, T entity) {
        long id;
        database.beginTransaction();
        try {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that value is
            // returned as is; unlike insertAll, the entity's id is not set here.
            id = database.insert(tableName, null, getContentValuesFromEntity(entity));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return id;
    }

    @Override
    public long[] insertAll(SQLiteDatabase database, List<T> entities) {
        // ids[i] lines up with entities.get(i).
        long[] ids = new long[entities.size()];
        database.beginTransaction();
        try {
            int size = entities.size();
            for (int i = 0; i < size; i++) {
                // Each new row id is written back into its entity, so the caller's objects carry
                // their ids afterwards; a row that fails gets -1 both here and on its entity. All
                // inserts share one transaction, so an exception from any of them rolls back the
                // batch.
                ids[i] = database.insert(tableName, null, getContentValuesFromEntity(entities.get(i)));
                entities.get(i).setDbId(ids[i]);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return ids;
    }

    @Override
    public long count(SQLiteDatabase database) {
        // Counts rows in the table without loading them.
        return DatabaseUtils.queryNumEntries(database, tableName);
    }

    @Override
    public List<T> queryForPage(SQLiteDatabase database, int offset, int length) {
        List<T> entityList = null;
        Cursor c = null;
        T entity;
        try {
            // Paging applies only when neither argument is -1; if either one is -1, the whole
            // table is read.
            if (offset != -1 && length != -1) {
                // SQLite reads the comma form "x , y" as OFFSET x LIMIT y, so the comma form here
                // is "skip offset, take length"; for example offset 20, length 10 gives
                // "20 , 10".
                c = database.query(tableName,
                        null, null, null, null, null, "_id desc", offset + " , " + length);
            } else {
                c = database.query(tableName, null, null, null, null, null, "_id desc");
            }
            if (c != null) {
                entityList = new ArrayList<T>();
                while (c.moveToNext()) {
                    entity = getWholeEntityFromCursor(c);
                    // A subclass returning null for any row aborts the whole read with an
                    // exception instead of skipping that row; the finally block still closes the
                    // cursor.
                    if (entity != null) {
                        entityList.add(entity);
                    } else {
                        throw new IllegalArgumentException("create entity from cursor is null");
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return entityList;
    }

    @Override
    public void executeSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }

    @Override
    public boolean isContain(SQLiteDatabase database, String column, String value) {
        // Selects only _id with a limit of 1, since one row is enough to answer.
        Cursor c = database.query(tableName, new String[]{"_id"}, column + "=?", new String[]{value}, null, null, null, "1");
        boolean isContain = false;
        if (c != null) {
            if (c.moveToFirst()) {
                isContain = true;
            }
            c.close();
        }

        return isContain;
    }

    @Override
    public boolean isContain(SQLiteDatabase database, String[] columns, String[] values) {
        StringBuilder selectionBuilder = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i != 0) {
                selectionBuilder.append(" AND ");
            }
            selectionBuilder.append(columns[i]).append("=?");
        }

        boolean isContain = false;
        // Uses the same selection as findSimply, but stops at the first matching row.
        Cursor c = database.query(tableName, new String[]{"_id"}, selectionBuilder.toString(), values, null, null, null, "1");
        if (c != null && c.moveToFirst()) {
            isContain = true;
        }

        if (c != null) {
            c.close();
        }

        return isContain;
    }

    /**
     * 根据传入的游标获取完整的实体
     * <p><b>注意：此cursor不能提前关闭(cursor.close).</b></p>
     * <p><b>注意：此cursor不能提前moveToFirst.</b></p>
     *
     * @param cursor 对应的游标
     * @return
     */
    public abstract T getWholeEntityFromCursor(Cursor cursor);

    /**
     * 获取对应表结构的ContentValues
     * 通过传入entity对象，返回该对象的ContentValues对象
     *
     * @param entity 要转换成该格式的实体类
     * @return
     */
    public abstract ContentValues getContentValuesFromEntity(T entity);
}
