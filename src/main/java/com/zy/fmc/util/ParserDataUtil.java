/*
 * Turns server JSON strings into app models. parseQwenFavList reads {success, data:[{resource,
 * chapter, book}]} into QWenFavResEntity objects. refreshFavList reads the same response and only
 * rebuilds the user config's favourite map. Both clear that map and refill it with resource uid
 * and name pairs. getLrcDownLoadUrl pulls data.url. getMuliteExerciseDataInfos reads an array of
 * composite questions and their child subjects. Each method catches every exception, prints it and
 * returns what it has built so far.
 */
package com.zy.fmc.util;

import com.zy.fmc.adapter.entity.QWenFavResEntity;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy.fmc.exercise.model.MultipleExerciseDataInfo;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserDataUtil {
	
	/**
	 * 解析千问收藏列表
	 * @param result
	 */
	public static List<QWenFavResEntity> parseQwenFavList(String result){
		List<QWenFavResEntity> favResList=new ArrayList<QWenFavResEntity>();
		try {
			JSONObject resultJson = new JSONObject(result);
			// If success is false or missing, the result is an empty list and the favourite map is
			// left untouched.
			if(resultJson.optBoolean("success")){
				JSONArray jsonArr=resultJson.optJSONArray("data");
				UserConfigManager mUserConfigManager = FrameworkApplication.getFmAppInstance().getUserConfigManager();
				// The map is cleared before the loop. An exception partway through leaves only the
				// items parsed so far, and a missing "data" array leaves it empty.
				mUserConfigManager.clearAllQwenFavMap();
				for(int i=0;i<jsonArr.length();i++){
					JSONObject itemJson=jsonArr.optJSONObject(i);
					// An entity is added for every array element, even a null one or one without
					// sections. Such an entity keeps its default fields.
					QWenFavResEntity resEntity=new QWenFavResEntity();//资源对象
					//解析资源对象
					if(itemJson!=null&&!itemJson.isNull("resource")){
						JSONObject resJson=itemJson.optJSONObject("resource");
						// isNull is true both for a missing key and for JSON null, so either case
						// leaves the entity's default.
						if(!resJson.isNull("duration")){
							resEntity.setDuration(resJson.optString("duration"));
						}
						if(!resJson.isNull("name")){
							resEntity.setName(resJson.optString("name"));
						}
						if(!resJson.isNull("size")){
							resEntity.setSize(resJson.optString("size"));
						}
						if(!resJson.isNull("type")){
							resEntity.setType(resJson.optString("type"));
						}
						if(!resJson.isNull("uid")){
							resEntity.setResId(resJson.optString("uid"));
						}
						if(!resJson.isNull("thumbnails")){
							String thumbnails=resJson.optString("thumbnails");
							if(!StringUtil.isEmpty1(thumbnails)){
								// The value is pipe-separated and only the last part is kept. For
								// example, "s.jpg|m.jpg|l.jpg" gives "l.jpg". The pipe is escaped
								// because split takes a regex.
								String[] arr_s=thumbnails.split("\\|");
								if(arr_s!=null&&arr_s.length>0){
									resEntity.setThumbnails(arr_s[arr_s.length-1]);
								}
							}
						}
						if(!resJson.isNull("url")){
							resEntity.setUrl(resJson.optString("url"));
						}
					}
					//解析二级章节对象
					if(itemJson!=null&&!itemJson.isNull("chapter")){
						JSONObject chapterJson=itemJson.optJSONObject("chapter");
						if(!chapterJson.isNull("uid")){
							resEntity.setSecondId(chapterJson.optString("uid"));
						}
						if(!chapterJson.isNull("name")){
							resEntity.setSecondName(chapterJson.optString("name"));
						}
						if(!chapterJson.isNull("orderFlag")){
							resEntity.setOrderFlag(chapterJson.optString("orderFlag"));
						}
					}
					//解析所属分类对象
					if(itemJson!=null&&!itemJson.isNull("book")){
						JSONObject bookJson=itemJson.optJSONObject("book");
						if(!bookJson.isNull("uid")){
							resEntity.setGroupId(bookJson.optString("uid"));
						}
						if(!bookJson.isNull("courseName")){
							resEntity.setGroupName(bookJson.optString("courseName"));
						}
						if(!bookJson.isNull("publisher")){
							resEntity.setGroupDesName(bookJson.optString("publisher"));
						}
						if(!bookJson.isNull("cover")){
							resEntity.setGroupImgUrl(bookJson.optString("cover"));
						}
					}
					favResList.add(resEntity);
					// Records whatever id and name the entity ended up with, which are its
					// defaults when "resource" was absent.
					mUserConfigManager.addQwenFavMap(resEntity.getResId(),resEntity.getName());//记录收藏
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return favResList;
	}
	
	/**
	 * Unlike parseQwenFavList, items without a resource uid are skipped here and no entities are
	 * built.
	 */
	public static void refreshFavList(String result){
		try {
			JSONObject resultJson = new JSONObject(result);
			if(resultJson.optBoolean("success")){
				JSONArray jsonArr=resultJson.optJSONArray("data");
				UserConfigManager mUserConfigManager = FrameworkApplication.getFmAppInstance().getUserConfigManager();
				mUserConfigManager.clearAllQwenFavMap();
				for(int i=0;i<jsonArr.length();i++){
					JSONObject itemJson=jsonArr.optJSONObject(i);
					//解析资源对象
					if(itemJson!=null&&!itemJson.isNull("resource")){
						JSONObject resJson=itemJson.optJSONObject("resource");
						//解析资源对象id和资源名称
						if(!resJson.isNull("uid")){
							mUserConfigManager.addQwenFavMap(resJson.optString("uid"), ""+resJson.optString("name"));//记录收藏
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "" when success is false, when "data" is missing (the NPE is caught) or when "url"
	 * is absent.
	 */
	public static String getLrcDownLoadUrl(String result) {
		String lrcDownLoadUrl = "";
		try {
			JSONObject resultJson = new JSONObject(result);
			if (resultJson.optBoolean("success")) {
				lrcDownLoadUrl = resultJson.optJSONObject("data").optString(
						"url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lrcDownLoadUrl;
	}

	/**
	 * 获取综合题的数据
	 * @return
	 */
	public static List<MultipleExerciseDataInfo> getMuliteExerciseDataInfos(String datas){
		List<MultipleExerciseDataInfo> multipleExerciseDataInfos = new ArrayList<>();
		// Null or empty input returns an empty list without parsing.
		if (!StringUtil.isEmpty(datas)) {
			try {
				JSONArray jsonArr = new JSONArray(datas);
				int size = jsonArr.length();
				for (int i = 0; i < size; i++) {
					MultipleExerciseDataInfo multipleExdInfo = new MultipleExerciseDataInfo();
					// A null element makes the has() call below throw. Parsing then stops, but the
					// earlier questions are kept.
					JSONObject jsonObject = jsonArr.optJSONObject(i);
					//构造综合题数据实体
					if (jsonObject.has("subject_id")) {
						multipleExdInfo.setSubject_id(jsonObject.optString("subject_id"));
					}
					if (jsonObject.has("subject_type_id")) {
						// optInt gives 0 when the value is not numeric.
						multipleExdInfo.setSubject_type_id(jsonObject.optInt("subject_type_id"));
					}
					if (jsonObject.has("content")) {
						multipleExdInfo.setContent(jsonObject.optString("content"));
					}
					if (jsonObject.has("score")) {
						multipleExdInfo.setScore(jsonObject.optInt("score"));
					}
					// The isNull check keeps a JSON null audioUrl from being stored.
					if(jsonObject.has("audioUrl") && !jsonObject.isNull("audioUrl")){
						multipleExdInfo.setAudioUrl(jsonObject.optString("audioUrl"));
					}
					if(jsonObject.has("answerLimitTime")){
						multipleExdInfo.setAnswerLimitTime(jsonObject.optInt("answerLimitTime"));
					}
					List<ExChildDataInfo> exChildDataInfos = new ArrayList<ExChildDataInfo>();
					//构造综合题子题
					JSONArray childJsonArr = jsonObject.optJSONArray("childSubjects");
					// An empty childSubjects array falls back to the same path as a missing one.
					if(childJsonArr != null && childJsonArr.length() > 0){
						int length = childJsonArr.length();
						for (int j = 0; j < length; j++) {
							ExChildDataInfo exChildDataInfo = new ExChildDataInfo();
							JSONObject childJson = childJsonArr.optJSONObject(j);
							if (childJson.has("subject_id")) {
								exChildDataInfo.setSubject_id(childJson.optString("subject_id"));
							}
							if (childJson.has("subject_type_id")) {
								exChildDataInfo.setSubject_type_id(childJson.optInt("subject_type_id"));
							}
							if (childJson.has("subject_type_name")) {
								exChildDataInfo.setSubject_type_name(childJson.optString("subject_type_name"));
							}
							if (childJson.has("content")) {
								exChildDataInfo.setContent(childJson.optString("content"));
							}
							if (childJson.has("score")) {
								exChildDataInfo.setScore(childJson.optInt("score"));
							}
							if (childJson.has("options_count")) {
								exChildDataInfo.setOptions_count(childJson.optInt("options_count"));
							}
							if (childJson.has("answer_count")) {
								exChildDataInfo.setAnswer_count(childJson.optInt("answer_count"));
							}
							if(childJson.has("recordLimitTime")){
								exChildDataInfo.setRecordLimitTime(childJson.optInt("recordLimitTime"));
							}
							if(childJson.has("commonSubjectTypeId")){
								exChildDataInfo.setCommonSubjectTypeId(childJson.optInt("commonSubjectTypeId"));
							}
							if(childJson.has("audioUrl") && !childJson.isNull("audioUrl")){
								exChildDataInfo.setAudioUrl(childJson.optString("audioUrl",null));
							}
							//子题Id从1开始
							exChildDataInfo.setId(j + 1);
							exChildDataInfos.add(exChildDataInfo);
						}
					}else{
						//没有childSubjects子题数组时，用大题的数据构建一个子题
						ExChildDataInfo exChildDataInfo = new ExChildDataInfo();
						// Example: {"subject_id":"7","score":5} without children yields one child
						// with id 1, subject_id "7", score 5 and empty content. The question text
						// stays on the parent.
						exChildDataInfo.setContent("");
						exChildDataInfo.setSubject_id(multipleExdInfo.getSubject_id());
						exChildDataInfo.setSubject_type_id(multipleExdInfo.getSubject_type_id());
						exChildDataInfo.setSubject_type_name(jsonObject.optString("subject_type_name"));
						exChildDataInfo.setOptions_count(jsonObject.optInt("options_count"));
						exChildDataInfo.setScore(multipleExdInfo.getScore());//使用大题的分数
						exChildDataInfo.setAnswer_count(jsonObject.optInt("answer_count"));
						if(jsonObject.has("recordLimitTime")){
							exChildDataInfo.setRecordLimitTime(jsonObject.optInt("recordLimitTime"));
						}
						if(jsonObject.has("commonSubjectTypeId")){
							exChildDataInfo.setCommonSubjectTypeId(jsonObject.optInt("commonSubjectTypeId"));
						}
						exChildDataInfo.setId(1);
						exChildDataInfos.add(exChildDataInfo);
					}
					multipleExdInfo.setChildExDataInfos(exChildDataInfos);
					multipleExerciseDataInfos.add(multipleExdInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return multipleExerciseDataInfos;
	}
}
