package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 帖子的一张图片（列表里只记下有几张，图片地址取自帖子的 postsImg）
 */
public class ImgList implements Serializable {
}
