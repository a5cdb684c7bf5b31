/*
 * A display name and a file address, both text, with getters only.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 文章附带的PDF文件
 */
public class PdfUrlList implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
