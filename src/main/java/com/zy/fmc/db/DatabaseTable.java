/*
 * Base for one table's schema, where subclasses supply the name and the create and alter logic.
 * bindDatabase must run before db(), create, alter or drop.
 */
package com.zy.fmc.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTable {

    private SQLiteDatabase database;

    public void bindDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    final protected SQLiteDatabase db() {
        return database;
    }

    public abstract String name();

    public abstract void create();

    public abstract void alter(int oldVersion, int newVersion);

    public void drop() {
        String sql = new SimpleSqlStatementBuilder().dropTable(name()).toString();
        db().execSQL(sql);
    }

    @Override
    public boolean equals(Object object) {
        // Equal exactly when both objects have the same runtime class, so instances of one
        // subclass count as duplicates; hashCode agrees.
        return (object instanceof DatabaseTable) && (object != null) && (getClass() == object.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
