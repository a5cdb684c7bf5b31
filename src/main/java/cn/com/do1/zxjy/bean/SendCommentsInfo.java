/*
 * Adds one text field, read through a getter, to the comment record inherited from PageData.
 */
package cn.com.do1.zxjy.bean;

/**
 * 我发出的评论：评论记录，加上所评话题的正文
 */
public class SendCommentsInfo extends PageData {

    private String postsBody;

    public String getPostsBody() {
        return postsBody;
    }
}
