/*
 * Produces SQLite statement text through small fluent builders for CREATE TABLE IF NOT EXISTS,
 * DROP TABLE IF EXISTS and SELECT. Each factory method on the outer class returns a new builder
 * holding the table name. Setter calls collect parts and return the same builder, and toString
 * assembles the statement with a trailing semicolon. Names and conditions are copied into the text
 * as given.
 */
package com.zy.fmc.db;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 简单的sql语句生成相关
 */

public final class SimpleSqlStatementBuilder {

    public SimpleSqlStatementBuilder() {
    }

    public CreateStatementBuilder createTable(String tableName) {
        return new CreateStatementBuilder(tableName);
    }

    public static class CreateStatementBuilder {

        private final String tableName;
        /**
         * Parallel lists: fieldNames.get(i) pairs with fieldTypes.get(i) in call order, which is
         * also the column order in the statement.
         */
        private ArrayList<String> fieldNames = new ArrayList<>();
        private ArrayList<SqliteField> fieldTypes = new ArrayList<>();
        /**
         * Matched against field names in toString; a name that is not among the fields adds
         * nothing.
         */
        private String pkField;
        private String aiField;

        private CreateStatementBuilder(String tableName) {
            this.tableName = tableName;
        }

        public CreateStatementBuilder field(String name, SqliteField type) {
            fieldNames.add(name);
            fieldTypes.add(type);
            return this;
        }

        public CreateStatementBuilder pk(String primaryKey) {
            this.pkField = primaryKey;
            return this;
        }

        /**
         * Only marks the column; SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so
         * this is normally paired with pk on the same name.
         */
        public CreateStatementBuilder autoincrement(String primaryKey) {
            this.aiField = primaryKey;
            return this;
        }

        @Override
        public String toString() {
            // Fails before any text is built, so a table with no columns throws here instead of
            // producing "t();".
            assertInvariant();
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(tableName);
            sb.append('(');
            int l = fieldNames.size();
            for (int i = 0; i < l; i++) {
                boolean isLast = i == l - 1;
                String name = fieldNames.get(i);
                SqliteField type = fieldTypes.get(i);
                // Example: field("_id", INTEGER), field("name", TEXT), pk("_id") and
                // autoincrement("_id") on table t give "CREATE TABLE IF NOT EXISTS t(_id INTEGER
                // PRIMARY KEY AUTOINCREMENT, name TEXT);".
                boolean isPK = name.equals(pkField);
                boolean isAI = name.equals(aiField);
                sb.append(name);
                sb.append(' ');
                sb.append(type.toString());
                if (isPK) {
                    sb.append(" PRIMARY KEY");
                }
                if (isAI) {
                    sb.append(" AUTOINCREMENT");
                }
                if (!isLast) {
                    sb.append(", ");
                }
            }
            sb.append(");");
            return sb.toString();
        }

        private void assertInvariant() {
            // The lists are only filled together by field, so this check fails only if that
            // pairing is broken.
            if (fieldNames.size() != fieldTypes.size()) {
                throw new IllegalStateException("Number of field names should equal to number of field types.");
            }
            if (fieldNames.size() == 0) {
                throw new IllegalStateException("A table should have at least one column.");
            }
        }
    }

    public DropStatementBuilder dropTable(String tableName) {
        return new DropStatementBuilder(tableName);
    }

    public static class DropStatementBuilder {

        private final String tableName;

        private DropStatementBuilder(String tableName) {
            this.tableName = tableName;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("DROP TABLE IF EXISTS ");
            sb.append(tableName);
            sb.append(';');
            return sb.toString();
        }
    }

    public SelectStatementBuilder selectFrom(String form) {
        return new SelectStatementBuilder(form);
    }

    public static class SelectStatementBuilder {

        private ArrayList<String> selection = new ArrayList<>();
        private String where;
        private final String tableName;
        private String orderBy;

        private SelectStatementBuilder(String tableName) {
            this.tableName = tableName;
            // Starts as SELECT *; the first pick replaces the lone "*", and later picks append to
            // it.
            selection.add("*");
        }

        public SelectStatementBuilder pick(String... fieldNames) {
            // After pick("a") and then pick("b") the list is a, b; pickAll resets it to *.
            if (selection.size() == 1 && selection.get(0).equals("*")) {
                selection.clear();
            }
            for (int i = 0; i < fieldNames.length; i++) {
                selection.add(fieldNames[i]);
            }
            return this;
        }

        public SelectStatementBuilder pickAll() {
            selection.clear();
            selection.add("*");
            return this;
        }

        public SelectStatementBuilder where(String condition) {
            // A second call throws rather than overwriting or joining conditions, so combined
            // conditions must go in one string.
            if (where != null) {
                throw new UnsupportedOperationException("WHERE clause can be set only once.");
            }
            where = condition;
            return this;
        }

        public SelectStatementBuilder orderBy(String condition) {
            if (orderBy != null) {
                throw new UnsupportedOperationException("ORDER BY clause can be set only once.");
            }
            orderBy = condition;
            return this;
        }

        /**
         * orderByAsc and orderByDesc both go through orderBy, so the once-only rule covers them
         * too.
         */
        public SelectStatementBuilder orderByAsc(String field) {
            return orderBy(field + " ASC");
        }

        public SelectStatementBuilder orderByDesc(String field) {
            return orderBy(field + " DESC");
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            // Example: selectFrom("t").pick("a","b").where("a=1").orderByDesc("b") gives "SELECT
            // a, b FROM t WHERE a=1 ORDER BY b DESC;".
            String what = TextUtils.join(", ", selection);
            sb.append(what);

            sb.append(" FROM ");
            sb.append(tableName);
            if (where != null) {
                sb.append(" WHERE ").append(where);
            }
            if (orderBy != null) {
                sb.append(" ORDER BY ").append(orderBy);
            }
            sb.append(';');
            return sb.toString();
        }
    }

    /**
     * Each constant's name is the type keyword that CreateStatementBuilder writes after a column
     * name.
     */
    public enum SqliteField {
        NULL,
        INTEGER,
        REAL,
        TEXT,
        BLOB,
    }
}
