package com.zy.fmc.api.impl;

import android.database.sqlite.SQLiteDatabase;

import com.zy.fmc.api.ApiInvoker;
import com.zy.fmc.api.ExamApi;
import com.zy.fmc.db.DataBaseHelperUtil;
import com.zy.fmc.db.dao.InClassTestSubjectStudentDetailDao;
import com.zy.fmc.dto.ClassTestSubjectSubmitDTO;
import com.zy.fmc.dto.ClassTestSubmitDTO;
import com.zy.fmc.entity.InClassTestSubjectStudentDetail;
import com.zy.fmc.excption.ApiException;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-class test of a parent's child: each answer is kept on the phone (submit status 0),
 * sent to the server, and marked sent (1) once the server took it; answers that could not be
 * sent are sent again when the test ends.
 */
public class ExamApiImpl implements ExamApi {

	private static final int UNSUBMITTED = 0;
	private static final int SUBMITTED = 1;

	private ApiInvoker apiInvoker;
	private InClassTestSubjectStudentDetailDao inClassTestSubjectStudentDetailDao;

	public void setApiInvoker(ApiInvoker apiInvoker) {
		this.apiInvoker = apiInvoker;
	}

	public void setInClassTestSubjectStudentDetailDao(InClassTestSubjectStudentDetailDao dao) {
		this.inClassTestSubjectStudentDetailDao = dao;
	}

	/**
	 * Keeps the answers, then sends them; an answer the server did not take stays kept for
	 * findUnsubmitDetailAndSend.
	 */
	@Override
	public void doSubmitInClassExam(ClassTestSubmitDTO dto) {
		// Each answer is saved with status 0 before sending, so a failed send leaves it for
		// findUnsubmitDetailAndSend.
		SQLiteDatabase db = DataBaseHelperUtil.getWritableDatabase();
		List<InClassTestSubjectStudentDetail> rows = new ArrayList<InClassTestSubjectStudentDetail>();
		// With no subjects nothing is saved, but the submission is still sent.
		if (dto.getSubjects() != null) {
			for (ClassTestSubjectSubmitDTO subject : dto.getSubjects()) {
				InClassTestSubjectStudentDetail row = new InClassTestSubjectStudentDetail(dto, subject);
				// The new _id is kept so that send updates this same row.
				row.setDbId(inClassTestSubjectStudentDetailDao.insert(db, row));
				rows.add(row);
			}
		}
		try {
			send(dto, rows);
		} catch (ApiException e) {
			L.i("ExamApiImpl", "answer kept, not sent: " + e.getMessage());
		}
	}

	/**
	 * Sends the kept answers of the child's test that the server has not taken yet. The caller
	 * passes the class (course) number, the lecture number, the exam id and the child's id.
	 *
	 * @throws ApiException when the server does not take them
	 */
	@Override
	public void findUnsubmitDetailAndSend(Integer bizClassNo, Integer lectureNo, String examId, String stmsStudentId) {
		SQLiteDatabase db = DataBaseHelperUtil.getWritableDatabase();
		List<InClassTestSubjectStudentDetail> rows = inClassTestSubjectStudentDetailDao
				.findByBizClassNoAndLectureNoAndExamIdAndStmsStudentIdAndSubmitStatus(db, bizClassNo, lectureNo, examId,
						stmsStudentId, UNSUBMITTED);
		// Nothing left to send: no request is made.
		if (rows == null || rows.isEmpty()) {
			return;
		}
		// The query fixes class, lecture, exam and student, so the first row gives the shared
		// fields.
		InClassTestSubjectStudentDetail first = rows.get(0);
		ClassTestSubmitDTO dto = new ClassTestSubmitDTO();
		dto.setBizClassNo(first.getBizClassNo());
		dto.setLectureNo(first.getLectureNo());
		dto.setExamId(first.getExamId());
		dto.setStmsStudentId(first.getStmsStudentId());
		dto.setStudentFullName(first.getStudentFullName());
		List<ClassTestSubjectSubmitDTO> subjects = new ArrayList<ClassTestSubjectSubmitDTO>();
		for (InClassTestSubjectStudentDetail row : rows) {
			subjects.add(row.toSubjectSubmitDTO());
		}
		dto.setSubjects(subjects);
		send(dto, rows);
	}

	private void send(ClassTestSubmitDTO dto, List<InClassTestSubjectStudentDetail> rows) {
		// The rows are marked only after invokeJson returns; if it throws, every row keeps status
		// 0.
		apiInvoker.invokeJson(Config.APP_HOST + Config.URL_CLASS_TEST_SUBJECT_SUBMIT, dto);
		SQLiteDatabase db = DataBaseHelperUtil.getWritableDatabase();
		// Each row is updated on its own; a failure part-way leaves the rest at status 0.
		for (InClassTestSubjectStudentDetail row : rows) {
			row.setSubmitStatus(SUBMITTED);
			inClassTestSubjectStudentDetailDao.update(db, row);
		}
	}
}
