package cn.com.do1.zxjy.bean;

/**
 * 话题页里的文章列表项（与 InformationInfo 同为文章列表项）
 */
public class ArticlePagerInfo extends InformationInfo {
}
