/*
 * A Serializable wrapper around a list of ExResultDataInfo results. The list is null until setData
 * is called.
 */
package com.zy.fmc.exercise.model;

import java.io.Serializable;
import java.util.List;

public class ExResultDataModel implements Serializable {


    private static final long serialVersionUID = -2174987920215646745L;
    private List<ExResultDataInfo> data;

    public void setData(List<ExResultDataInfo> data) {
        this.data = data;
    }

    public List<ExResultDataInfo> getData() {
        return data;
    }
}
