/*
 * Maps per-question answer rows between the SQLite table and InClassTestSubjectStudentDetail
 * objects for the generic BaseDaoImpl. getWholeEntityFromCursor and getContentValuesFromEntity
 * mirror each other over the same column constants, so a column added to one must also be added to
 * the other and to the table definition. The answer list is flattened into one "#"-joined text
 * column on write and split back on read. The five-column lookup turns its arguments into strings
 * and hands them to findSimply.
 */
package com.zy.fmc.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.zy.fmc.db.BaseDaoImpl;
import com.zy.fmc.entity.InClassTestSubjectStudentDetail;

import java.util.Arrays;
import java.util.List;

import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.BIZ_CLASS_NO;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.EXAM_ID;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.IS_TIME_OUT;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.LECTURE_NO;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.STMS_STUDENT_ID;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.STUDENT_ANSWER;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.STUDENT_ANSWER_TIME;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.STUDENT_FULL_NAME;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.SUBJECT_ID;
import static com.zy.fmc.db.table.InClassTestSubjectStudentDetailTable.InClassTestSubjectStudentDetailColunms.SUBMIT_STATUS;

public class InClassTestSubjectStudentDetailDaoImpl extends BaseDaoImpl<InClassTestSubjectStudentDetail> implements InClassTestSubjectStudentDetailDao {
    /**
     * The table name is passed to BaseDaoImpl unchanged.
     */
    public InClassTestSubjectStudentDetailDaoImpl(String tableName) {
        super(tableName);
    }

    @Override
    public InClassTestSubjectStudentDetail getWholeEntityFromCursor(Cursor c) {
        InClassTestSubjectStudentDetail entity = new InClassTestSubjectStudentDetail();

        entity.setDbId(c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID)));
        entity.setBizClassNo(c.getInt(c.getColumnIndexOrThrow(BIZ_CLASS_NO)));
        entity.setLectureNo(c.getInt(c.getColumnIndexOrThrow(LECTURE_NO)));
        entity.setExamId(c.getString(c.getColumnIndexOrThrow(EXAM_ID)));
        entity.setStmsStudentId(c.getString(c.getColumnIndexOrThrow(STMS_STUDENT_ID)));
        entity.setStudentFullName(c.getString(c.getColumnIndexOrThrow(STUDENT_FULL_NAME)));
        entity.setSubjectId(c.getString(c.getColumnIndexOrThrow(SUBJECT_ID)));
        entity.setStudentAnswerTime(c.getLong(c.getColumnIndexOrThrow(STUDENT_ANSWER_TIME)));
        // answers are stored as a single "#"-separated string
        String studentAnswerStr = c.getString(c.getColumnIndexOrThrow(STUDENT_ANSWER));
        // A null or empty stored string leaves studentAnswer null, so an empty list written by
        // getContentValuesFromEntity reads back as null rather than as an empty list.
        if (!TextUtils.isEmpty(studentAnswerStr)) {
            // For example "A#C" becomes ["A", "C"]; split drops trailing empty parts, so "A#"
            // yields just ["A"].
            String[] answers = studentAnswerStr.split("#");
            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
            // remove answers on it.
            List<String> studentAnswer = Arrays.asList(answers);
            entity.setStudentAnswer(studentAnswer);
        }
        // Stored as 0 or 1; any nonzero value reads as true.
        entity.setTimeOut(c.getInt(c.getColumnIndexOrThrow(IS_TIME_OUT)) != 0);
        entity.setSubmitStatus(c.getInt(c.getColumnIndexOrThrow(SUBMIT_STATUS)));

        return entity;
    }

    @Override
    public ContentValues getContentValuesFromEntity(InClassTestSubjectStudentDetail entity) {
        ContentValues cv = new ContentValues();
        cv.put(BIZ_CLASS_NO, entity.getBizClassNo());
        cv.put(LECTURE_NO, entity.getLectureNo());
        cv.put(EXAM_ID, entity.getExamId());
        cv.put(STMS_STUDENT_ID, entity.getStmsStudentId());
        cv.put(STUDENT_FULL_NAME, entity.getStudentFullName());
        cv.put(SUBJECT_ID, entity.getSubjectId());
        cv.put(STUDENT_ANSWER_TIME, entity.getStudentAnswerTime());
        // A null answer list is written as SQL NULL; otherwise ["A", "C"] is stored as "A#C".
        String studentAnswerStr = null;
        if (entity.getStudentAnswer() != null) {
            studentAnswerStr = TextUtils.join("#", entity.getStudentAnswer());
        }

        cv.put(STUDENT_ANSWER, studentAnswerStr);
        // Booleans are written as 1 or 0 to match the INTEGER column and the nonzero test on read.
        cv.put(IS_TIME_OUT, entity.isTimeOut() ? 1 : 0);
        cv.put(SUBMIT_STATUS, entity.getSubmitStatus());
        return cv;
    }

    @Override
    public List<InClassTestSubjectStudentDetail> findByBizClassNoAndLectureNoAndExamIdAndStmsStudentIdAndSubmitStatus(SQLiteDatabase db, Integer bizClassNo, Integer lectureNo, String examId, String stmsStudentId, int submitStatus) {
        // columns and values are paired by index, so both arrays must keep the same order and
        // length.
        String[] columns = new String[]{BIZ_CLASS_NO, LECTURE_NO, EXAM_ID, STMS_STUDENT_ID, SUBMIT_STATUS};
        String[] values = new String[]{String.valueOf(bizClassNo), String.valueOf(lectureNo), examId, stmsStudentId, String.valueOf(submitStatus)};
        return findSimply(db, columns, values);
    }
}
