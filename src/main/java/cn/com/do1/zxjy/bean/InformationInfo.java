/*
 * Base item for article lists: ArticleInfo adds the full article, while ArticlePagerInfo and
 * MyCollectionContextaArticleInfo reuse it unchanged. Every field is text except the list of
 * linked topics.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯文章列表项
 */
public class InformationInfo implements Serializable {

    private String id;
    private String articleTitle;
    private String cover;
    private String columnId;
    private String columnName;
    /**
     * The recommend and top flags are text; callers compare them against the server's values.
     */
    private String isRecommend;
    private String isTopArticle;
    private List<TopicList> topicList;

    public String getId() {
        return id;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCover() {
        return cover;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getIsTopArticle() {
        return isTopArticle;
    }

    public List<TopicList> getTopicList() {
        return topicList;
    }

    /**
     * Stores the list it is given; subclasses inherit this setter as it is.
     */
    public void setTopicList(List<TopicList> topicList) {
        this.topicList = topicList;
    }
}
