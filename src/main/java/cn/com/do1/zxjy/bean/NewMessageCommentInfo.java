/*
 * Holds one community comment notice for the message centre as string fields. These cover the
 * comment and its reply text, the timing, the message-box record, the users involved and the topic
 * post the comment belongs to. Every value, including the times and the message type, is stored
 * and returned as given, with no parsing or checks. The class keeps no state beyond its fields,
 * and toString lists all fourteen of them in declaration order.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 消息中心-社区-评论model
 *
 */
public class NewMessageCommentInfo implements Serializable{
    private String commentsBody;//评论内容
    /**
     * Kept as text, and no setter here enforces the stated format, so a malformed value passes
     * through unchanged.
     */
    private String creTime;//评论创建时间，格式：yyyy-MM-dd HH:mm:ss
    private String editTime;//修改时间
    private String likeComId;//点赞记录id
    private String messBoxId;//消息id
    /**
     * Stored as a String, not a number, so the flag is the text "1" or "0" rather than an int or
     * boolean.
     */
    private String messType;//消息类型，当前为1表示消息，其他为0
    private String nickname;//家长妮称
    private String replyBody;//回复内容，需要与commentsBody一起展示
    private String status;//对应数据库tb_messagebox表的status
    private String targetUserId;//评论目标用户ID
    private String userIcon;//用户头像id
    private String userId;//用户id

    /**
     * These two fields identify the topic post the comment was written on, alongside the comment's
     * own fields.
     */
    private String postsBody;//话题正文
    private String postsId;//话题id

    public String getCommentsBody() {
        return commentsBody;
    }

    public void setCommentsBody(String commentsBody) {
        this.commentsBody = commentsBody;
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

    public String getLikeComId() {
        return likeComId;
    }

    public void setLikeComId(String likeComId) {
        this.likeComId = likeComId;
    }

    public String getMessBoxId() {
        return messBoxId;
    }

    public void setMessBoxId(String messBoxId) {
        this.messBoxId = messBoxId;
    }

    public String getMessType() {
        return messType;
    }

    public void setMessType(String messType) {
        this.messType = messType;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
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

    public String getPostsBody() {
        return postsBody;
    }

    public void setPostsBody(String postsBody) {
        this.postsBody = postsBody;
    }

    public String getPostsId() {
        return postsId;
    }

    public void setPostsId(String postsId) {
        this.postsId = postsId;
    }

    /**
     * Prints values without quotes, so a null field shows as the word null and an empty string
     * shows as nothing after the equals sign.
     */
    @Override
    public String toString() {
        return "NewMessageCommentInfo [commentsBody=" + commentsBody
                + ", creTime=" + creTime + ", editTime=" + editTime
                + ", likeComId=" + likeComId + ", messBoxId=" + messBoxId
                + ", messType=" + messType + ", nickname=" + nickname
                + ", replyBody=" + replyBody + ", status=" + status
                + ", targetUserId=" + targetUserId + ", userIcon=" + userIcon
                + ", userId=" + userId + ", postsBody=" + postsBody
                + ", postsId=" + postsId + "]";
    }
}
