/*
 * Holds one entry of an already-added topic list as seventeen String fields, filled and read
 * through plain setters and getters with no validation. It has the same field names as AdtopicInfo
 * and AllTopicInfo and implements Serializable. Counts, grades and flags are kept as text, so
 * callers must parse them before comparing them or doing arithmetic.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 对应后端已添加主题列表
 */
public class HadAddTopicInfo implements Serializable{

    private String brief;
    private String client;
    private String clientDesc;
    /**
     * Count kept as a string, so a reader must parse it; a null or non-numeric value is returned
     * unchanged.
     */
    private String concernCount;
    private String creTime;
    private String editTime;
    /**
     * Free text; this class neither restricts nor converts the value.
     */
    private String grade;
    private String groupOwners;
    private String isReadingShow;
    private String isRecommend;
    private String isStick;
    private String postsCount;
    private String recUser;
    private String status;
    /**
     * Not required to be non-null, and equality is Object identity because equals and hashCode are
     * not overridden.
     */
    private String topicId;
    private String topicName;
    private String cover;
    public String getBrief() {
        return brief;
    }
    public void setBrief(String brief) {
        this.brief = brief;
    }
    public String getClient() {
        return client;
    }
    public void setClient(String client) {
        this.client = client;
    }
    public String getClientDesc() {
        return clientDesc;
    }
    public void setClientDesc(String clientDesc) {
        this.clientDesc = clientDesc;
    }
    public String getConcernCount() {
        return concernCount;
    }
    public void setConcernCount(String concernCount) {
        this.concernCount = concernCount;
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
    public String getGrade() {
        return grade;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }
    public String getGroupOwners() {
        return groupOwners;
    }
    public void setGroupOwners(String groupOwners) {
        this.groupOwners = groupOwners;
    }
    public String getIsReadingShow() {
        return isReadingShow;
    }
    public void setIsReadingShow(String isReadingShow) {
        this.isReadingShow = isReadingShow;
    }
    public String getIsRecommend() {
        return isRecommend;
    }
    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }
    public String getIsStick() {
        return isStick;
    }
    public void setIsStick(String isStick) {
        this.isStick = isStick;
    }
    public String getPostsCount() {
        return postsCount;
    }
    public void setPostsCount(String postsCount) {
        this.postsCount = postsCount;
    }
    public String getRecUser() {
        return recUser;
    }
    public void setRecUser(String recUser) {
        this.recUser = recUser;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getTopicId() {
        return topicId;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    public String getTopicName() {
        return topicName;
    }
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
    public String getCover() {
        return cover;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    @Override
    public String toString() {
        // Concatenates the fields in declaration order; any field never set prints as null.
        return "HadAddTopicInfo [brief=" + brief + ", client=" + client
                + ", clientDesc=" + clientDesc + ", concernCount="
                + concernCount + ", creTime=" + creTime + ", editTime="
                + editTime + ", grade=" + grade + ", groupOwners="
                + groupOwners + ", isReadingShow=" + isReadingShow
                + ", isRecommend=" + isRecommend + ", isStick=" + isStick
                + ", postsCount=" + postsCount + ", recUser=" + recUser
                + ", status=" + status + ", topicId=" + topicId + ", topicName="
                + topicName + ", cover=" + cover + "]";
    }

}
