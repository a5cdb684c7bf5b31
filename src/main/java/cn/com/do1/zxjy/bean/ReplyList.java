/*
 * One reply's nickname, a second user name (commentsUserName) and the reply body, all text.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 评论下的回复
 */
public class ReplyList implements Serializable {

    private String nickname;
    private String commentsUserName;
    private String replyBody;

    public String getNickname() {
        return nickname;
    }

    public String getCommentsUserName() {
        return commentsUserName;
    }

    public String getReplyBody() {
        return replyBody;
    }
}
