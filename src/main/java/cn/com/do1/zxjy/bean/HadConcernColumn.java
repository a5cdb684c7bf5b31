package cn.com.do1.zxjy.bean;

/**
 * 已关注的栏目（与 ColumnsRecommendInfo 同为栏目）
 */
public class HadConcernColumn extends ColumnsRecommendInfo {
}
