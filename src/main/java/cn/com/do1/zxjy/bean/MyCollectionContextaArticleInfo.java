package cn.com.do1.zxjy.bean;

/**
 * 我收藏的文章（与 ArticlePagerInfo 同为文章列表项）
 */
public class MyCollectionContextaArticleInfo extends ArticlePagerInfo {
}
