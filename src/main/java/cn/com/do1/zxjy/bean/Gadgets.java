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
    private String openUrlSso;

    public String getGadgetsId() {
        return gadgetsId;
    }

    public void setGadgetsId(String gadgetsId) {
        this.gadgetsId = gadgetsId;
    }

    public String getGadgetsName() {
        return gadgetsName;
    }

    public void setGadgetsName(String gadgetsName) {
        this.gadgetsName = gadgetsName;
    }

    public String getGadgetsIco() {
        return gadgetsIco;
    }

    public void setGadgetsIco(String gadgetsIco) {
        this.gadgetsIco = gadgetsIco;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpenUrlSso() {
        return openUrlSso;
    }

    public void setOpenUrlSso(String openUrlSso) {
        this.openUrlSso = openUrlSso;
    }
}
