package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我发出的评论
 */
public class SendCommentsInfo implements Serializable {

    private String commentsId;
    private String commentsBody;
    private String creTime;
    private String postsId;
    private String postsBody;
    private String userId;
    private String userIcon;
    private String userBibi;
    private List<ReplyList> replyList;

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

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

    public String getPostsId() {
        return postsId;
    }

    public void setPostsId(String postsId) {
        this.postsId = postsId;
    }

    public String getPostsBody() {
        return postsBody;
    }

    public void setPostsBody(String postsBody) {
        this.postsBody = postsBody;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserBibi() {
        return userBibi;
    }

    public void setUserBibi(String userBibi) {
        this.userBibi = userBibi;
    }

    public List<ReplyList> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyList> replyList) {
        this.replyList = replyList;
    }
}
