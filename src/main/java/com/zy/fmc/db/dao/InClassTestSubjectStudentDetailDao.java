/*
 * Declares data access for per-question test answer rows: the generic BaseDao operations plus one
 * lookup that matches class, lecture, exam, student and submit status together.
 */
package com.zy.fmc.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zy.fmc.db.BaseDao;
import com.zy.fmc.entity.InClassTestSubjectStudentDetail;

import java.util.List;

public interface InClassTestSubjectStudentDetailDao extends BaseDao<InClassTestSubjectStudentDetail> {
    List<InClassTestSubjectStudentDetail> findByBizClassNoAndLectureNoAndExamIdAndStmsStudentIdAndSubmitStatus(SQLiteDatabase db, Integer bizClassNo, Integer lectureNo, String examId, String stmsStudentId, int submitStatus);
}
