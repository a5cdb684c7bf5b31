/*
 * Stores exercise answers in a local ORMLite table and turns them back into upload data. Callers
 * get the shared instance from getInstance and save each answer through saveOrUpdateChoice, which
 * converts a key/value map into a TBMultipleExercise row. Later, getAllExercisesToCommitFormLocal
 * builds a JSON array of answers plus a list of recording and image files to send.
 * checkExerciseIsDoFinish and getExericseBigIndex read the same table to judge completion and
 * resume numbering, and deleteAllExercises empties it. Database errors are printed and swallowed
 * rather than thrown.
 */
package com.zy.download.bizs;

import android.content.Context;

import com.do1.minaim.parent.util.Log;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zy.download.db.dao.ExerciseMultipleDao;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy.fmc.exercise.model.MultipleExerciseDataInfo;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.ExerciseFileUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExerciseManager {
	
	private Context context = FrameworkApplication.getFmAppInstance();
	
	/**
	 * Field initializers run in the private constructor, so the DAO is created once, when
	 * getInstance first builds the instance.
	 */
	private ExerciseMultipleDao exerciseMultipleDao = new ExerciseMultipleDao(context, TBMultipleExercise.class);
	
	private static ExerciseManager eManager;
	
	private ExerciseManager() {}
	
	/**
	 * The second null check inside the class lock keeps two racing threads from both constructing
	 * an instance.
	 */
	public static ExerciseManager getInstance() {
		if (eManager == null) {
			synchronized (ExerciseManager.class) {
				if (eManager == null) {
					eManager = new ExerciseManager();
				}
			}
		}
		return eManager;
	}
	
	/**
	 * 选择题：type：1   答题：公共参数
	 * 多选题：type：6   答题：subject_id、answer
	 * 填空题：type：4   答题：subject_id、answer 
	 * 录音题：type：5   答题：subject_id、vodieTime
	 * 判断题：type：2  答题：subject_id、answer
	 * 简答题：type：3   答题：subject_id、answer 
	 */
	
	public void saveOrUpdateChoice(Map<String, Object> datas) {
		// Updates the row matching member, course, subject and type, or inserts one if none
		// matches or the lookup returns null. Both paths write the whole bean, so keys absent from
		// the map overwrite stored values with empty text.
		try {
			List<TBMultipleExercise> items = checkExerciseTable_IsHave(datas);
			TBMultipleExercise exerciseBean = getExerciseBean(datas);
			if (items == null || items.size() <= 0) {
				int ok = exerciseMultipleDao.save(exerciseBean);
				Log.i("exercisedev", "选择题 保存了 ="+ok);
			} else {
				int ok = exerciseMultipleDao.update(exerciseBean);
				Log.i("exercisedev", "选择题 更新了 ="+ok);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each entry is converted with toString, so numbers become text. A missing or null entry
	 * becomes an empty string, except istimeout, which becomes the text "null".
	 */
	private TBMultipleExercise getExerciseBean(Map<String, Object> datas) {
		TBMultipleExercise exerciseBean = new TBMultipleExercise();
		exerciseBean.subject_id = datas.get("subject_id") != null ? datas.get("subject_id").toString() : "";
		exerciseBean.answer = datas.get("answer") != null ? datas.get("answer").toString() : "";
		exerciseBean.type = datas.get("type") != null ? datas.get("type").toString() : "";
		exerciseBean.filepath = datas.get("filepath") != null ? datas.get("filepath").toString() : "";
		exerciseBean.vodieTime = datas.get("vodieTime") != null ? datas.get("vodieTime").toString() : "";
		exerciseBean.bizMemberId = datas.get("bizMemberId") != null ? datas.get("bizMemberId").toString() : "";
		exerciseBean.timeCount = datas.get("timeCount") != null ? datas.get("timeCount").toString() : "";
		exerciseBean.courseNo = datas.get("courseNo") != null ? datas.get("courseNo").toString() : "";
		exerciseBean.lectureNo = datas.get("lectureNo") != null ? datas.get("lectureNo").toString() : "";
		exerciseBean.examId = datas.get("examId") != null ? datas.get("examId").toString() : "";
		exerciseBean.examType = datas.get("examType") != null ? datas.get("examType").toString() : "";
		exerciseBean.exerciseIndex = datas.get("exerciseIndex") != null ? datas.get("exerciseIndex").toString() : "";
		exerciseBean.parent_subject_id = datas.get("parent_subject_id") != null ? datas.get("parent_subject_id").toString() : "";
		exerciseBean.istimeout = datas.get("istimeout") != null ? datas.get("istimeout").toString() : "null";
		return exerciseBean;
	}
	
	/**
	 * 查询已保存的答案，参数不全或查询失败时返回 null
	 * @param datas
	 * @return
	 */
	public List<TBMultipleExercise> checkExerciseTable_IsHave(Map<String, Object> datas) {
		List<TBMultipleExercise> lists = null;
		try {
			// All three keys must be present or null is returned without querying; type is matched
			// but not required.
			if (datas.get("bizMemberId") != null && datas.get("courseNo") != null && datas.get("subject_id") != null) {
				// eManager is the static instance, so the query only runs once getInstance has
				// been called.
				if (eManager != null) {
					QueryBuilder<TBMultipleExercise, Integer> queryBuilder = exerciseMultipleDao.getDao().queryBuilder();
					queryBuilder.setWhere(queryBuilder.orderBy("subject_id", true)
							.where()
							.eq("bizMemberId", datas.get("bizMemberId"))
							.and()
							.eq("courseNo", datas.get("courseNo"))
							.and()
							.eq("subject_id", datas.get("subject_id"))
							.and()
							.eq("type", datas.get("type"))
							);
					lists = exerciseMultipleDao.query(queryBuilder.prepare());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lists;
	}
	
	/**
	 * Appends one JSON object per child question of every parent: the stored answer if a row with
	 * that parent and child id exists, otherwise a blank placeholder. Attachment files are
	 * collected into fileLists by the helper.
	 */
	public void getAllExercisesToCommitFormLocal(JSONArray jsonArray, List<ExerciseFileUtil> fileLists, List<MultipleExerciseDataInfo> exerciseDataInfos, final int exerciseType)  {
		try {
			// Reads the whole table, not only one member or exam, and matches in memory; the first
			// row with the right parent and child id wins.
			List<TBMultipleExercise> exerciseBeans = exerciseMultipleDao.queryAll();// 数据库的所有答案信息
			for (MultipleExerciseDataInfo exerciseDataInfo : exerciseDataInfos) {
				if (exerciseDataInfo.getChildExDataInfos() != null) {
					for (ExChildDataInfo exChildDataInfo : exerciseDataInfo.getChildExDataInfos()) {
						boolean isHaveData = false;
						for (TBMultipleExercise exerciseBean : exerciseBeans) {
							if (exerciseBean.parent_subject_id.equals(exerciseDataInfo.getSubject_id())) {
								if (exerciseBean.subject_id.equals(exChildDataInfo.getSubject_id())) {
									isHaveData = true;
									getAllExercisesAnswerByLife(jsonArray, fileLists, exerciseBean, exerciseType);
									break;
								}
							}
						}
						// Unanswered children get time 0 and an empty answer. isTimeout is
						// "false", "null" or "true" for exerciseType 1, 2 or 3, and is omitted for
						// any other value.
						if (!isHaveData) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("time", 0);
							jsonObject.put("subjectId", exChildDataInfo.getSubject_id());
							jsonObject.put("studentAnswer", "");
							jsonObject.put("recordDuration", "");
							if (exerciseType == 1) {
								jsonObject.put("isTimeout", "false");
							} else if (exerciseType == 2) {
								jsonObject.put("isTimeout", "null");
							} else if (exerciseType == 3) {
								jsonObject.put("isTimeout", "true");
							}
							jsonArray.put(jsonObject);
						}
					}
				}
			}
		} catch (Exception e) {
			// One exception stops all remaining children, leaving jsonArray with whatever was
			// appended so far.
			e.printStackTrace();
		}
	}
	
	/**
	 * The object is appended only after every put succeeds, so an exception drops just this
	 * answer.
	 */
	private void getAllExercisesAnswerByLife(JSONArray jsonArray, List<ExerciseFileUtil> fileLists, TBMultipleExercise exerciseBean, final int exerciseType) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("time", exerciseBean.timeCount);
			jsonObject.put("subjectId", exerciseBean.subject_id);
			jsonObject.put("isTimeout", exerciseBean.istimeout);
			if (exerciseBean.type.equals("1")) { // 选择题
				jsonObject.put("studentAnswer", exerciseBean.answer);
			} else if (exerciseBean.type.equals("2")) { // 判断题
				jsonObject.put("studentAnswer", exerciseBean.answer);
			} else if (exerciseBean.type.equals("3")) { // 简答题
				jsonObject.put("studentAnswer", exerciseBean.answer.trim());
			} else if (exerciseBean.type.equals("4")) { // 填空题
				jsonObject.put("studentAnswer", exerciseBean.answer);
			} else if (exerciseBean.type.equals("5")) { // 录音题
				// Recording answers send a duration instead of studentAnswer; the JSON is still
				// sent when the file is missing.
				jsonObject.put("recordDuration", exerciseBean.vodieTime);
				File file = new File(exerciseBean.filepath);
				if (file.exists()) {
					ExerciseFileUtil exerciseFileUtil = new ExerciseFileUtil(file, exerciseBean.subject_id + "_record");
					fileLists.add(exerciseFileUtil);
				}
			} else if (exerciseBean.type.equals("6")) { // 多选题
				jsonObject.put("studentAnswer", exerciseBean.answer);
				if (exerciseBean.filepath != null) {
					// Files are numbered by their split position, so "a.jpg#b.jpg" gives
					// _img_1.jpg and _img_2.jpg, while "#b.jpg" has an empty first entry and names
					// b.jpg _img_2.jpg.
					if (exerciseBean.filepath.indexOf("#") != -1) {// 多张图
						String[] spFilePath = exerciseBean.filepath.split("#");
						for (int i = 0; i < spFilePath.length; i++) {
							String _spFPath = spFilePath[i];
							if (_spFPath != null && _spFPath.length() > 0) {
								File file = new File(_spFPath);
								if (file.exists()) {
									ExerciseFileUtil exerciseFileUtil = new ExerciseFileUtil(file, exerciseBean.subject_id + "_img_" + (i + 1) + ".jpg");
									fileLists.add(exerciseFileUtil);
								}
							}
						}
					} else {// 单张图
						File file = new File(exerciseBean.filepath);
						if (file.exists()) {
							ExerciseFileUtil exerciseFileUtil = new ExerciseFileUtil(file, exerciseBean.subject_id + "_img_1" + ".jpg");
							fileLists.add(exerciseFileUtil);
						}
					}
				}
			}
			jsonArray.put(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes recording files of type 5 rows, then every row, returning the deleteAll result or -1
	 * on SQLException. Image files of type 6 rows are not removed here.
	 */
	public int deleteAllExercises() {
		int ok = -1;
		try {
			List<TBMultipleExercise> exerciseBeans = exerciseMultipleDao.queryAll();
			for (TBMultipleExercise exerciseBean : exerciseBeans) {
				if (exerciseBean.type.equals("5") && exerciseBean.filepath != null) {
					File file = new File(exerciseBean.filepath);
					if (file.exists()) {
						file.delete();
					}
				}
			}
			ok = exerciseMultipleDao.deleteAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	/**
	 * 根据父ID和考试ID 查询所有子题
	 * @param parentSubjectId
	 * @param examId
	 * @return
	 */
	public List<TBMultipleExercise>  getExeChildSizeBySubjectId(String parentSubjectId, String examId) {
		List<TBMultipleExercise> lists = null;
		try {
			// Returns null without querying when either argument is null, and also on a SQL error.
			if (parentSubjectId != null && examId != null) {
				if (eManager != null) {
					QueryBuilder<TBMultipleExercise, Integer> queryBuilder = exerciseMultipleDao.getDao().queryBuilder();
					queryBuilder.setWhere(queryBuilder.orderBy("subject_id", true)
							.where()
							.eq("parent_subject_id", parentSubjectId)
							.and()
							.eq("examId", examId)
							);
					lists = exerciseMultipleDao.query(queryBuilder.prepare());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lists;
	}
	
	/**
	 * Returns true when any parent's stored child count differs from its expected child count;
	 * matching parents get setDoFinish instead. For example, 3 children with 2 rows makes the
	 * result true and leaves doFinish unchanged, while 3 rows with one empty type 1 answer sets
	 * doFinish false.
	 */
	public boolean checkExerciseIsDoFinish(List<MultipleExerciseDataInfo> exerciseDataInfos, String examIdStr) {
		boolean isUnFinish = false;
		for (MultipleExerciseDataInfo exerciseDataInfo : exerciseDataInfos) {
			List<TBMultipleExercise> lists = getExeChildSizeBySubjectId(exerciseDataInfo.getSubject_id(), examIdStr);
			int childSize = exerciseDataInfo.getChildExDataInfos().size();
			if (childSize == lists.size()) {
				boolean isFinish = true;
				challengeFinish:for (int i = 0; i < lists.size(); i++) {
					TBMultipleExercise exerciseBean = lists.get(i);
					// Types 1 to 4 need a non-empty answer, type 5 a non-empty filepath, type 6 an
					// answer or a filepath; any other type counts as not done.
					if (!(exerciseBean.type.equals("1") && !exerciseBean.answer.equals("")) &&
							!(exerciseBean.type.equals("2") && !exerciseBean.answer.equals("")) &&
							!(exerciseBean.type.equals("3") && !exerciseBean.answer.equals("")) &&
							!(exerciseBean.type.equals("4") && !exerciseBean.answer.equals("")) &&
							!(exerciseBean.type.equals("5") && !exerciseBean.filepath.equals("")) &&
							!(exerciseBean.type.equals("6") && !(exerciseBean.filepath.equals("") && exerciseBean.answer.equals("")))
							) {
						isFinish = false;
						break challengeFinish;
					}
				}
				exerciseDataInfo.setDoFinish(isFinish);
			} else {
				isUnFinish = true;
			}
		}
		return isUnFinish;
	}
	
	/**
	 * 获取最大的下标值
	 * @param datas
	 * @return
	 */
	public int getExericseBigIndex(Map<String, Object> datas) {
		// Returns 0 when member or course is missing, no row matches, or the query fails.
		int result = 0;
		List<TBMultipleExercise> lists = null;
		try {
			if (datas.get("bizMemberId") != null && datas.get("courseNo") != null) {
				if (eManager != null) {
					QueryBuilder<TBMultipleExercise, Integer> queryBuilder = exerciseMultipleDao.getDao().queryBuilder();
					// Sorted descending on the numeric value of the text column, so the first row
					// holds the largest index.
					queryBuilder.setWhere(queryBuilder.orderByRaw("CAST(exerciseIndex AS INTEGER) DESC")
							.where()
							.eq("bizMemberId", datas.get("bizMemberId"))
							.and()
							.eq("courseNo", datas.get("courseNo"))
							);
					lists = exerciseMultipleDao.query(queryBuilder.prepare());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		boolean lock = true;
		if (lists == null || lists.isEmpty()) {
			lock = false;
		}
		
		if (lock) {
			// Indexes "2", "10" and "9" sort as 10, 9, 2, so 10 is returned. parseInt runs outside
			// the try, so the top index must be numeric text.
			result = Integer.parseInt(lists.get(0).exerciseIndex);
		}
		return result;
	}

}
