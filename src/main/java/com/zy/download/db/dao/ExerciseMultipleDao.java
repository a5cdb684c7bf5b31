package com.zy.download.db.dao;

import android.content.Context;

import com.zy.download.bizs.TBMultipleExercise;

/**
 * The exercise answers saved on the phone until the exercise is handed in.
 */
public class ExerciseMultipleDao extends OrmLiteDao<TBMultipleExercise, Integer> {

	/**
	 * Rows keyed by an Integer id, in the same database as the downloads.
	 */
	public ExerciseMultipleDao(Context context, Class<TBMultipleExercise> clazz) {
		super(context, clazz);
	}
}
