/*
 * Base of the column types; HadConcernColumn and ProgaramInfo extend it without adding anything.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 栏目（名称、是否已关注）
 */
public class ColumnsRecommendInfo implements Serializable {

    private String id;
    private String columnName;
    /**
     * The follow state is text, and the class does not define its values.
     */
    private String isConcerns;

    public String getId() {
        return id;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getIsConcerns() {
        return isConcerns;
    }
}
