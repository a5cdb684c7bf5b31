/*
 * Carries one advert record as nine String fields, each reached through a getter and setter with
 * nothing done in between. It has the same fields as AdvertInfo, but it does not override
 * toString, so printing an instance gives Object's class name and hash form rather than the field
 * values.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 广告条
 */
public class Advert implements Serializable {

    /**
     *     广告内容
     */
    private String advertContent;
    /**
     *     广告id
     */
    private String advertId;
    /**
     *     广告类型
     */
    private String advertType;
    /**
     *     广告开始时间
     */
    private String beginTime;
    /**
     *     广告创建时间
     */
    private String creTime;
    /**
     *     广告修改时间
     */
    private String editTime;
    /**
     *     广告结束时间
     */
    private String endTime;
    /**
     *     广告图片
     */
    private String litimg;
    /**
     *     广告状态
     */
    private String status;

    public String getAdvertContent() {
        return advertContent;
    }

    public void setAdvertContent(String advertContent) {
        this.advertContent = advertContent;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    /**
     * beginTime and endTime come back exactly as they were set; nothing checks their format or
     * that the begin time comes before the end time.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCreTime() {
        return creTime;
    }

    public void setCreTime(String creTime) {
        this.creTime = creTime;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns null until setLitimg is called, since no default value is assigned.
     */
    public String getLitimg() {
        return litimg;
    }

    public void setLitimg(String litimg) {
        this.litimg = litimg;
    }

    public String getStatus() {
        // status is free text; this class keeps no list of allowed values.
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
