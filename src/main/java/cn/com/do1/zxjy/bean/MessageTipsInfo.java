/*
 * Unlike most beans here, the time and the flag are numbers rather than text.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 学校消息（通知）：flag 1 为已读，createTime 为毫秒时间
 */
public class MessageTipsInfo implements Serializable {

    private String id;
    private String content;
    /**
     * Milliseconds since the 1970 UTC epoch; callers format it for display.
     */
    private long createTime;
    private int flag;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFlag() {
        return flag;
    }
}
