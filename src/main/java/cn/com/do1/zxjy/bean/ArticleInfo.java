package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯文章详情
 */
public class ArticleInfo implements Serializable {

    private String id;
    private String articleTitle;
    private String articleContent;
    private String cover;
    private String createTime;
    private String clickGood;
    private String isClickGood;
    private String isCollect;
    private String isShare;
    private List<PdfUrlList> pdfUrlList;
    private List<TopicList> topicList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClickGood() {
        return clickGood;
    }

    public void setClickGood(String clickGood) {
        this.clickGood = clickGood;
    }

    public String getIsClickGood() {
        return isClickGood;
    }

    public void setIsClickGood(String isClickGood) {
        this.isClickGood = isClickGood;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public List<PdfUrlList> getPdfUrlList() {
        return pdfUrlList;
    }

    public void setPdfUrlList(List<PdfUrlList> pdfUrlList) {
        this.pdfUrlList = pdfUrlList;
    }

    public List<TopicList> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicList> topicList) {
        this.topicList = topicList;
    }
}
