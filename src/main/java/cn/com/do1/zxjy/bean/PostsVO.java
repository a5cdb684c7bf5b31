/*
 * Carries one community circle post for list views: body text, counters, status flags, author
 * profile, and three nested lists for images, liking users and comments. Every scalar value is a
 * String, and flags are written as text such as "0" per the comments. The nested lists are held by
 * reference, so each setter keeps the caller's list and each getter returns it unchanged. toString
 * covers every field except pdList, whose accessors are declared after it.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区-圈子bean
 */
public class PostsVO implements Serializable{
    private String body;
    /**
     * Counts such as commentsCount, likeCount, reportCount and shareCount are Strings and must be
     * parsed before any arithmetic.
     */
    private String commentsCount;
    private String creTime;
    private String editTime;
    private String isAdmin;
    private String isIexw;
    private String isStick;
    private String isShare;         //分享功能，0==不允许分享
    /**
     * isShare, isLike and isCollect each document only their "0" value. The other flags above
     * carry no stated values.
     */
    private String isLike;          //0==没有点赞
    private String isCollect;       //0==没有收藏

    private String likeCount;
    private String postsId;
    private String postsImg;
    private String reportCount;
    private String shareCount;
    private String status;
    private String topicId;

    private String nickname;//用户昵称
    private String userIcon;//用户头像
    private String userId;//用户ID

    private List<ImgList> imgList;//话题图片列表
    /**
     * The property is named like, so its accessors are getLike and setLike, and any name-based
     * mapping must use like rather than likeUserList.
     */
    private List<LikeUserList> like;//点赞用户列表
    /**
     * Holds the post's comments as PageData entries, and each entry can carry its own nested reply
     * list.
     */
    private List<PageData> pdList;//评论

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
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

    public List<LikeUserList> getLike() {
        return like;
    }

    public void setLike(List<LikeUserList> like) {
        this.like = like;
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

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * pdList is left out, so comment data never appears in this output. imgList and like print
     * through their elements' toString.
     */
    @Override
    public String toString() {
        return "PostsVO [body=" + body + ", commentsCount="
                + commentsCount + ", creTime=" + creTime + ", editTime="
                + editTime + ", isAdmin=" + isAdmin + ", isIexw=" + isIexw
                + ", isStick=" + isStick + ", isShare=" + isShare
                + ", isLike=" + isLike + ", isCollect=" + isCollect
                + ", likeCount=" + likeCount + ", postsId=" + postsId
                + ", postsImg=" + postsImg + ", reportCount=" + reportCount
                + ", shareCount=" + shareCount + ", status=" + status
                + ", topicId=" + topicId + ", nickname=" + nickname
                + ", userIcon=" + userIcon + ", userId=" + userId
                + ", imgList=" + imgList + ", like=" + like + "]";
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<PageData> getPdList() {
        return pdList;
    }

    public void setPdList(List<PageData> pdList) {
        this.pdList = pdList;
    }
}
