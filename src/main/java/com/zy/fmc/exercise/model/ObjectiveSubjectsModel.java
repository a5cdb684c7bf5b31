/*
 * A Serializable wrapper around a list of ExerciseDataInfo objective exercises. The list is null
 * until setObjectiveSubjects is called.
 */
package com.zy.fmc.exercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：客观题习题包裹实体类
 */
public class ObjectiveSubjectsModel implements Serializable {

    private static final long serialVersionUID = -2214819235021450571L;
    private List<ExerciseDataInfo> objectiveSubjects;

    public void setObjectiveSubjects(List<ExerciseDataInfo> objectiveSubjects) {
        this.objectiveSubjects = objectiveSubjects;
    }

    public List<ExerciseDataInfo> getObjectiveSubjects() {
        return objectiveSubjects;
    }

}
