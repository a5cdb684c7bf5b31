package com.zy.fmc.api;

import com.zy.fmc.dto.ClassTestSubmitDTO;

/**
 * 堂堂测：接口列表
 *
 *  findUnsubmitDetailAndSend  教师根据课堂测试id对所有尚未提交学生进行提醒
 *  doSubmitInClassExam        学生提交课堂测试
 */
public interface ExamApi {

	/**
	 * 教师根据课堂测试id对所有尚未提交学生进行提醒
	 *
	 * @param classId
	 * @param content
	 * @param examId
	 * @param studentSessionId
	 */
	public void findUnsubmitDetailAndSend(Integer examId, Integer classId, String studentSessionId, String content);

	/**
	 * 学生提交课堂测试
	 */
	public void doSubmitInClassExam(ClassTestSubmitDTO dto);
}
