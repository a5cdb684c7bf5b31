/*
 * The outer class has no fields; its nested item carries a recipient's id and name together with a
 * campus id and name.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 园长信箱的收件人
 */
public class MasterVO implements Serializable {

    /** 一位园长（校长）及其校区 */
    public static class MasterVOItem implements Serializable {

        private String rectorId;
        private String rectorName;
        /**
         * The campus comes as its own id and name pair, alongside the recipient's pair.
         */
        private String campusId;
        private String campusName;

        public String getRectorId() {
            return rectorId;
        }

        public String getRectorName() {
            return rectorName;
        }

        public String getCampusId() {
            return campusId;
        }

        public String getCampusName() {
            return campusName;
        }
    }
}
