package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 文章关联的话题
 */
public class TopicList implements Serializable {

    private String topicId;
    private String topicName;
    private String recUser;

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

    public String getRecUser() {
        return recUser;
    }

    public void setRecUser(String recUser) {
        this.recUser = recUser;
    }
}
