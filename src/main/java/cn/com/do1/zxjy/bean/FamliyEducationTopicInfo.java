/*
 * Holds one post as String fields plus lists of ImgList and LikeUserList, read and written through
 * getters and setters. getBody is the only accessor with logic: it returns bodyDesc in place of
 * body whenever bodyDesc is present, so the text a reader sees depends on which of the two fields
 * was filled. Counts and flags such as likeCount and isStick are kept as text and are never
 * interpreted here.
 */
package cn.com.do1.zxjy.bean;

import cn.com.do1.component.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FamliyEducationTopicInfo implements Serializable {

    /**
     * The raw value given to setBody; it can only be read back through toString, because getBody
     * may return bodyDesc instead.
     */
    private String body;
    /**
     * Present only when set; while it is present, it takes the place of body in getBody.
     */
    private String bodyDesc;
    private String commentsCount;// 评论数量
    private String creTime;// 时间
    private String editTime;
    /**
     * Stored by reference, so any change the caller later makes to the list is seen through
     * getImgList.
     */
    private List<ImgList> imgList;// 图片list
    private List<LikeUserList> likeUserList;// 点赞的人
    private String postsId;// 帖子id
    private String postsImg;// 图片
    private String reportCount;
    private String shareCount;
    private String status;// 状态
    private String topicId;
    private String nickname;// 姓名
    private String userIcon;// 头像
    private String userId;
    /**
     * The is-prefixed fields are string flags with no meaning assigned in this class.
     */
    private String isAdmin;
    private String isIexw;
    private String isStick;
    private String likeCount;
    private String isShare;
    private String isCollect;
    private String isTotaltopicPosts;
    // 有 bodyDesc 时优先返回 bodyDesc
    public String getBody() {
        // Example: with bodyDesc "abc" and body "full text" it returns "abc"; if bodyDesc is null
        // or StringUtils.isEmpty judges it empty, it returns body. So setBody(x) followed by
        // getBody() gives back x only while bodyDesc is empty.
        return !StringUtils.isEmpty(bodyDesc) ? bodyDesc : body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getCommentsCount() {
        return commentsCount;
    }
    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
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
    public List<ImgList> getImgList() {
        return imgList;
    }
    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }
    public List<LikeUserList> getLikeUserList() {
        return likeUserList;
    }
    public void setLikeUserList(List<LikeUserList> likeUserList) {
        this.likeUserList = likeUserList;
    }
    public String getPostsId() {
        return postsId;
    }
    public void setPostsId(String postsId) {
        this.postsId = postsId;
    }
    public String getPostsImg() {
        return postsImg;
    }
    public void setPostsImg(String postsImg) {
        this.postsImg = postsImg;
    }
    public String getReportCount() {
        return reportCount;
    }
    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }
    public String getShareCount() {
        return shareCount;
    }
    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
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
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getUserIcon() {
        return userIcon;
    }
    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsAdmin() {
        return isAdmin;
    }
    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }
    public String getIsIexw() {
        return isIexw;
    }
    public void setIsIexw(String isIexw) {
        this.isIexw = isIexw;
    }
    public String getIsStick() {
        return isStick;
    }
    public void setIsStick(String isStick) {
        this.isStick = isStick;
    }
    public String getLikeCount() {
        return likeCount;
    }
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
    public String getIsShare() {
        return isShare;
    }
    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }
    public String getIsCollect() {
        return isCollect;
    }
    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
    public String getIsTotaltopicPosts() {
        return isTotaltopicPosts;
    }
    public void setIsTotaltopicPosts(String isTotaltopicPosts) {
        this.isTotaltopicPosts = isTotaltopicPosts;
    }
    public String getBodyDesc() {
        // Returns the raw field, without the fallback to body that getBody applies.
        return bodyDesc;
    }
    public void setBodyDesc(String bodyDesc) {
        this.bodyDesc = bodyDesc;
    }
    @Override
    public String toString() {
        // Prints the raw body field rather than getBody, and leaves bodyDesc out, so this output
        // can differ from what getBody returns when bodyDesc is set.
        return "FamliyEducationTopicInfo [body=" + body + ", commentsCount="
                + commentsCount + ", creTime=" + creTime + ", editTime="
                + editTime + ", imgList=" + imgList + ", likeUserList="
                + likeUserList + ", postsId=" + postsId + ", postsImg="
                + postsImg + ", reportCount=" + reportCount + ", shareCount="
                + shareCount + ", status=" + status + ", topicId=" + topicId
                + ", nickname=" + nickname + ", userIcon=" + userIcon
                + ", userId=" + userId + ", isAdmin=" + isAdmin + ", isIexw="
                + isIexw + ", isStick=" + isStick + ", likeCount=" + likeCount
                + ", isShare=" + isShare + ", isCollect=" + isCollect
                + ", isTotaltopicPosts=" + isTotaltopicPosts + "]";
    }

}
