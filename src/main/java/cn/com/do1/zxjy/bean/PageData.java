/*
 * Represents one comment in a paged comment list: its text, ids, timestamps, pin flag, author
 * details and a nested list of replies. The replyBody and replyId fields sit alongside the
 * comment's own fields, so one object can carry both a comment and the comment it answers. Every
 * value is a String except replyList, which holds the reply objects by reference. toString prints
 * every field in declaration order.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表bean
 */
public class PageData implements Serializable{
    private String commentsBody;//评论内容
    private String commentsId;//评论id
    private String creTime;//创建日期
    private String editTime;//修改日期
    /**
     * A String flag, not a boolean, so any test for a pinned comment has to compare text.
     */
    private String isTop;//是否置顶
    private String postsId;//文章id
    private String status;
    /**
     * Kept as text like every other number here, so it must be parsed before any sum or
     * comparison.
     */
    private String userBibi;//学币
    private String userIcon;//登录用户图片
    private String userId;//登录用户id
    /**
     * Null until setReplyList is called. After that, the field holds the caller's own list
     * instance.
     */
    private List<ReplyList> replyList;//回复评论的集合
    private String nickname;//昵称
    private String replyBody;//被回复的评论内容
    private String replyId;//回复的评论id

    public String getCommentsBody() {
        return commentsBody;
    }

    public void setCommentsBody(String commentsBody) {
        this.commentsBody = commentsBody;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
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

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getPostsId() {
        return postsId;
    }

    public void setPostsId(String postsId) {
        this.postsId = postsId;
    }

    public List<ReplyList> getReplyList() {
        return replyList;
    }

    /**
     * Stores the given reference without copying, so later edits to the caller's list show up
     * here.
     */
    public void setReplyList(List<ReplyList> replyList) {
        this.replyList = replyList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserBibi() {
        return userBibi;
    }

    public void setUserBibi(String userBibi) {
        this.userBibi = userBibi;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReplyBody() {
        return replyBody;
    }

    public void setReplyBody(String replyBody) {
        this.replyBody = replyBody;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * Nested replies print through their own toString, so a comment with many replies yields a
     * long single line.
     */
    @Override
    public String toString() {
        return "PageData [commentsBody=" + commentsBody + ", commentsId="
                + commentsId + ", creTime=" + creTime + ", editTime="
                + editTime + ", isTop=" + isTop + ", postsId=" + postsId
                + ", status=" + status + ", userBibi=" + userBibi
                + ", userIcon=" + userIcon + ", userId=" + userId
                + ", replyList=" + replyList + ", nickname=" + nickname
                + ", replyBody=" + replyBody + ", replyId=" + replyId + "]";
    }
}
