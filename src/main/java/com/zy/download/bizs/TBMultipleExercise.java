/*
 * Maps one stored answer to a row of tb_exercise_multiple, with every column kept as text.
 * ExerciseManager fills these fields from an answer map and reads them back for upload, completion
 * checks and numbering.
 */
package com.zy.download.bizs;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_exercise_multiple")
public class TBMultipleExercise {

	/**
	 * As the id column, subject_id allows at most one row per subject, whatever the member, course
	 * or exam.
	 */
	@DatabaseField(columnName = "subject_id", id = true)
	public String subject_id; // 子id
	@DatabaseField(columnName = "answer")
	public String answer; // 学生答案
	@DatabaseField(columnName = "type")
	public String type; // 选择题：1； 多选题：6； 填空题：4 ； 录音题：5； 判断题：2； 简答题：3；
	@DatabaseField(columnName = "filepath")
	public String filepath; // 图片或录音路径，多张图片用“#”分割
	@DatabaseField(columnName = "vodieTime")
	public String vodieTime; // 录音时长
	@DatabaseField(columnName = "bizMemberId")
	public String bizMemberId; // 会员ID
	@DatabaseField(columnName = "timeCount")
	public String timeCount; // 答题时间
	@DatabaseField(columnName = "courseNo")
	public String courseNo; // 课程编号
	@DatabaseField(columnName = "lectureNo")
	public String lectureNo; // 题库目录ID
	@DatabaseField(columnName = "parent_subject_id")
	public String parent_subject_id; // 父id
	@DatabaseField(columnName = "examId")
	public String examId; // 考试ID
	@DatabaseField(columnName = "examType")
	public String examType; // 当前考试类型
	/**
	 * ExerciseManager sorts this text with a numeric cast and parses it as an int.
	 */
	@DatabaseField(columnName = "exerciseIndex")
	public String exerciseIndex; // 每个答案的序号
	/**
	 * Holds the text "null" when the saved map had no istimeout entry.
	 */
	@DatabaseField(columnName = "istimeout")
	public String istimeout; // 是否超时

}
