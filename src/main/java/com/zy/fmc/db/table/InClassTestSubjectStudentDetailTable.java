/*
 * Defines the SQLite table that holds one row per student answer to a test question, along with
 * the column names the DAO reads and writes. create assembles a CREATE TABLE statement with
 * SimpleSqlStatementBuilder and runs it through db(); alter does nothing for any version change.
 */
package com.zy.fmc.db.table;

import android.provider.BaseColumns;

import com.zy.fmc.db.DatabaseTable;
import com.zy.fmc.db.SimpleSqlStatementBuilder;

public class InClassTestSubjectStudentDetailTable extends DatabaseTable {
    /**
     * Returned by name() and used as the table name in create.
     */
    private static final String TABLE_NAME = "in_class_test";

    @Override
    public String name() {
        return TABLE_NAME;
    }

    @Override
    public void create() {
        // Column types follow the DAO: ids and names are TEXT, while the numbers, the answer time
        // and the 0/1 timeout flag are INTEGER, and _ID is an autoincrementing primary key.
        String createSql = new SimpleSqlStatementBuilder()
                .createTable(name())
                .field(InClassTestSubjectStudentDetailColunms._ID, SimpleSqlStatementBuilder.SqliteField.INTEGER)
                .field(InClassTestSubjectStudentDetailColunms.BIZ_CLASS_NO, SimpleSqlStatementBuilder.SqliteField.INTEGER)
                .field(InClassTestSubjectStudentDetailColunms.LECTURE_NO, SimpleSqlStatementBuilder.SqliteField.INTEGER)
                .field(InClassTestSubjectStudentDetailColunms.EXAM_ID, SimpleSqlStatementBuilder.SqliteField.TEXT)
                .field(InClassTestSubjectStudentDetailColunms.STMS_STUDENT_ID, SimpleSqlStatementBuilder.SqliteField.TEXT)
                .field(InClassTestSubjectStudentDetailColunms.STUDENT_FULL_NAME, SimpleSqlStatementBuilder.SqliteField.TEXT)
                .field(InClassTestSubjectStudentDetailColunms.SUBJECT_ID, SimpleSqlStatementBuilder.SqliteField.TEXT)
                .field(InClassTestSubjectStudentDetailColunms.STUDENT_ANSWER_TIME, SimpleSqlStatementBuilder.SqliteField.INTEGER)
                .field(InClassTestSubjectStudentDetailColunms.STUDENT_ANSWER, SimpleSqlStatementBuilder.SqliteField.TEXT)
                .field(InClassTestSubjectStudentDetailColunms.IS_TIME_OUT, SimpleSqlStatementBuilder.SqliteField.INTEGER)
                .field(InClassTestSubjectStudentDetailColunms.SUBMIT_STATUS, SimpleSqlStatementBuilder.SqliteField.INTEGER)
                .pk(InClassTestSubjectStudentDetailColunms._ID)
                .autoincrement(InClassTestSubjectStudentDetailColunms._ID)
                .toString();
        db().execSQL(createSql);
    }

    @Override
    public void alter(int oldVersion, int newVersion) {
    }

    /**
     * Extends BaseColumns, so _ID ("_id") is inherited and used as the key; these strings must
     * match the columns in create and in the DAO's cursor and ContentValues mapping.
     */
    public interface InClassTestSubjectStudentDetailColunms extends BaseColumns {
        String BIZ_CLASS_NO = "biz_class_no";
        String LECTURE_NO = "lecture_no";
        String EXAM_ID = "exam_id";
        String STMS_STUDENT_ID = "stms_student_id";
        String STUDENT_FULL_NAME = "student_full_name";
        String SUBJECT_ID = "subject_id";
        String STUDENT_ANSWER_TIME = "student_answer_time";
        /**
         * Holds the answer list joined with "#".
         */
        String STUDENT_ANSWER = "student_answer";
        String IS_TIME_OUT = "is_time_out";
        String SUBMIT_STATUS = "submit_status";
    }
}
