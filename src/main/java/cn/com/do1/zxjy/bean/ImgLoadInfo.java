/*
 * One private text field that holds the uploaded image's address.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 上传图片的结果
 */
public class ImgLoadInfo implements Serializable {

    private String imgUrl;
}
