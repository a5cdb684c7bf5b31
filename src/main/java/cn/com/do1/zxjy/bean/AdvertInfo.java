/*
 * Carries one advert record as nine String fields, with getters and setters that store and return
 * values unchanged and a toString that prints them all. It has the same field set as Advert, and
 * it adds the readable toString that Advert lacks. Times are kept as text, so any ordering or date
 * check has to happen in the code that reads them.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 广告条
 */
public class AdvertInfo implements Serializable {
    /**广告内容*/
    private String advertContent;
    /**广告id*/
    private String advertId;
    /**广告类型*/
    private String advertType;
    /**广告开始时间*/
    private String beginTime;
    /**广告创建时间*/
    private String creTime;
    /**广告修改时间*/
    private String editTime;
    /**广告结束时间*/
    private String endTime;
    /**广告图片*/
    private String litimg;
    /**广告状态*/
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
     * Returned as set; no code here parses it or compares it against endTime.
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
     * Returns null until setLitimg is called, since the field has no initial value.
     */
    public String getLitimg() {
        return litimg;
    }

    public void setLitimg(String litimg) {
        this.litimg = litimg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; unset fields print as null because concatenating
        // a null reference yields that word.
        return "AdvertInfo [advertContent=" + advertContent + ", advertId="
                + advertId + ", advertType=" + advertType + ", beginTime="
                + beginTime + ", creTime=" + creTime + ", editTime=" + editTime
                + ", endTime=" + endTime + ", litimg=" + litimg + ", status="
                + status + "]";
    }
    
}
