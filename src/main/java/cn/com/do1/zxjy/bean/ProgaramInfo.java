package cn.com.do1.zxjy.bean;

/**
 * 栏目列表项（与 ColumnsRecommendInfo 同为栏目）
 */
public class ProgaramInfo extends ColumnsRecommendInfo {
}
