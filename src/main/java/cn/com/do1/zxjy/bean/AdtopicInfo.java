/*
 * Holds one topic record as plain String fields that callers fill through setters and read back
 * through getters, with no validation or conversion in between. Counts, flags and timestamps such
 * as concernCount, isStick and creTime are all kept as text, so any numeric, boolean or date
 * meaning is left to the code that reads them. The same seventeen field names appear in
 * AllTopicInfo and HadAddTopicInfo, but unlike those two classes this one does not implement
 * Serializable.
 */
package cn.com.do1.zxjy.bean;

/**
 * 对应后端栏目信息
 */
public class AdtopicInfo {
    private String brief;
    private String client;
    private String clientDesc;
    /**
     * Kept as text rather than a number, so a caller that needs to add to it or compare it must
     * parse it first; a null or non-numeric value is stored and returned unchanged.
     */
    private String concernCount;
    private String creTime;
    private String editTime;
    private String grade;
    private String groupOwners;
    /**
     * The is-prefixed fields are flags held as strings; this class gives their values no meaning
     * and never checks them.
     */
    private String isReadingShow;
    private String isRecommend;
    private String isStick;
    private String postsCount;
    private String recUser;
    private String status;
    /**
     * Nothing here requires the id to be non-null or unique, and equals and hashCode are not
     * overridden, so two instances with the same topicId are still unequal objects.
     */
    private String topicId;
    private String topicName;//topic标题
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
        // Concatenates every field in declaration order; a field that was never set prints as the
        // word null, because string concatenation turns a null reference into that text.
        return "AdtopicInfo [brief=" + brief + ", client=" + client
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
