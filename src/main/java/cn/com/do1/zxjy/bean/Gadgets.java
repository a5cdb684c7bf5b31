/*
 * Read-only holder for one app entry: its id, name, icon, category, status and a launch address,
 * all as text.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 首页/学习页的小工具（应用入口）
 */
public class Gadgets implements Serializable {

    private String gadgetsId;
    private String gadgetsName;
    private String gadgetsIco;
    private String category;
    private String status;
    /**
     * Kept as given; nothing here checks that it is a full URL.
     */
    private String openUrlSso;

    public String getGadgetsId() {
        return gadgetsId;
    }

    public String getGadgetsName() {
        return gadgetsName;
    }

    public String getGadgetsIco() {
        return gadgetsIco;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public String getOpenUrlSso() {
        return openUrlSso;
    }
}
