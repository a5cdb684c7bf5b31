/*
 * Holds one entry of a topic list as seventeen String fields, each filled and read through a plain
 * setter and getter with no checks. Counts and flags are kept as text, so parsing and interpreting
 * them is left to the reader. It implements Serializable and has the same field names as
 * AdtopicInfo and HadAddTopicInfo, but its toString prints the fields in a different order.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 对应后端所有栏目列表
 */
public class AllTopicInfo implements Serializable {
    private String brief;// 简介
    private String client;// 所属客户端
    private String clientDesc;// 所属客户端的中文描述
    private String creTime;
    private String editTime;
    private String grade;// 学段年级
    private String groupOwners;
    private String isReadingShow;
    /**
     * Flag kept as a string; this class assigns no meaning to its values and never validates them.
     */
    private String isRecommend;// 是否推荐
    private String isStick;
    /**
     * Stored as text, so a caller must parse it before doing arithmetic; a null or non-numeric
     * value passes through unchanged.
     */
    private String postsCount;// 这个topic下的帖子数量
    private String recUser;// 推荐用户
    private String status;// 状态
    /**
     * Not checked for null or uniqueness, and equals and hashCode are inherited from Object, so
     * equal ids do not make instances equal.
     */
    private String topicId;
    private String topicName;// 栏目名称
    /**
     * Declared after topicName, but toString prints it right after client, following the order of
     * the getters instead of the order of the fields.
     */
    private String concernCount; //关注数
    private String cover;//栏目的背景图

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

    public String getConcernCount() {
        return concernCount;
    }

    public void setConcernCount(String concernCount) {
        this.concernCount = concernCount;
    }

    public String getClientDesc() {
        return clientDesc;
    }

    public void setClientDesc(String clientDesc) {
        this.clientDesc = clientDesc;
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
        // Unlike the other topic beans, this output puts concernCount second rather than in field
        // order; a field that was never set prints as null.
        return "AllTopicInfo [brief=" + brief + ", client="
                + client + ", concernCount=" + concernCount + ", clientDesc="
                + clientDesc + ", creTime=" + creTime + ", editTime="
                + editTime + ", grade=" + grade + ", groupOwners="
                + groupOwners + ", isReadingShow=" + isReadingShow
                + ", isRecommend=" + isRecommend + ", isStick=" + isStick
                + ", postsCount=" + postsCount + ", recUser=" + recUser
                + ", status=" + status + ", topicId=" + topicId + ", topicName="
                + topicName + ", cover=" + cover + "]";
    }
}
