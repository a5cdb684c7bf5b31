/*
 * Models one topic post as shown on its detail page: title and body text, counters, creator
 * profile, per-viewer flags, and two nested lists for images and liking users. Every count and
 * flag is a String, and flags use text values such as "1" as the comments note, so any arithmetic
 * or comparison has to happen outside this class. The two lists are stored by reference: a setter
 * keeps the caller's list and the getter returns that same list, so a change made through either
 * side is visible to the other. toString prints every field.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区-圈子，话题，在学校圈子进入话题详情model
 *
 */
public class NowTopicInfo implements Serializable {
    private String body;//话题标题
    private String bodyDesc;//话题内容
    /**
     * Kept as text. Because it adds replies to comments, it can be larger than the number of
     * top-level comments shown.
     */
    private String commentsCount;//总评论数，和回复的数目累加
    private String creTime;
    private String editTime;
    /**
     * Null until setImgList is called, so code that iterates it must handle a missing list.
     */
    private List<ImgList> imgList;//图片列表
    private List<LikeUserList> likeUserList;//点赞用户列表
    private String postsId;//话题id
    private String postsImg;//话题头像
    private String reportCount;//举报数
    private String shareCount;//分享次数
    private String status;
    private String topicId;//圈子id

    private String nickname;//话题创建者的昵称
    private String userIcon;//话题创建者的头像
    private String userId;//用户id

    /**
     * These flags are Strings, so a check for a set flag must compare against the text "1" rather
     * than a number or a boolean.
     */
    private String isAdmin;//是否是版主,1==版主
    private String isIexw; //学长学姐，1==IEXW成员
    private String isStick;//版主置顶，1==已置顶
    private String likeCount;//话题点赞数
    private String isShare;//分享功能，0==不允许分享
    private String isCollect;//是否已被收藏,1==已收藏

    public String getBodyDesc() {
        return bodyDesc;
    }

    public void setBodyDesc(String bodyDesc) {
        this.bodyDesc = bodyDesc;
    }

    public String getBody() {
        return body;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * object's state.
     */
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

    /**
     * Appends bodyDesc last, after isCollect, rather than next to body. The two lists print
     * through their elements' own toString, so a post with many images or likes produces a long
     * line.
     */
    @Override
    public String toString() {
        return "NowTopicInfo [body=" + body + ", commentsCount="
                + commentsCount + ", creTime=" + creTime + ", editTime="
                + editTime + ", imgList=" + imgList + ", likeUserList="
                + likeUserList + ", postsId=" + postsId + ", postsImg="
                + postsImg + ", reportCount=" + reportCount + ", shareCount="
                + shareCount + ", status=" + status + ", topicId=" + topicId
                + ", nickname=" + nickname + ", userIcon=" + userIcon
                + ", userId=" + userId + ", isAdmin=" + isAdmin + ", isIexw="
                + isIexw + ", isStick=" + isStick + ", likeCount=" + likeCount
                + ", isShare=" + isShare + ", isCollect=" + isCollect
                + ", bodyDesc=" + bodyDesc + "]";
    }
}
