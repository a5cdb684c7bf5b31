package cn.com.do1.zxjy.bean;

/**
 * 文章关联的话题
 */
public class TopicList extends AllTopicInfo {
}
