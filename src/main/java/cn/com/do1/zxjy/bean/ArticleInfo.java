/*
 * Extends the list item with the article body, its creation time, the current user's like, collect
 * and share state, and the attached PDFs.
 */
package cn.com.do1.zxjy.bean;

import java.util.List;

/**
 * 资讯文章详情
 */
public class ArticleInfo extends InformationInfo {

    private String articleContent;
    private String createTime;
    private String clickGood;
    /**
     * These flags are kept as the server's strings; the class does not define which values mean
     * yes.
     */
    private String isClickGood;
    private String isCollect;
    private String isShare;
    private List<PdfUrlList> pdfUrlList;

    public String getArticleContent() {
        return articleContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getClickGood() {
        return clickGood;
    }

    public String getIsClickGood() {
        return isClickGood;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsShare() {
        return isShare;
    }

    public List<PdfUrlList> getPdfUrlList() {
        return pdfUrlList;
    }

    /**
     * Stores the list it is given, so later changes to that list show up here too.
     */
    public void setPdfUrlList(List<PdfUrlList> pdfUrlList) {
        this.pdfUrlList = pdfUrlList;
    }
}
