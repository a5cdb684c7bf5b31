/*
 * Holds one child record linked to a parent account as plain string fields. The no-argument
 * constructor lets every value be filled through setters, and the eight-argument constructor sets
 * the core identity fields in one call. The four helper-account fields (accUserID, slavePhone,
 * clientId, parentMemberID) can be set only through setters, so after either constructor they stay
 * null until assigned. No method validates or converts a value, and each getter returns exactly
 * what was last stored.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

public class MyChildInfo implements Serializable {
    private String memberID;//成员id
    private String fullName;//成员姓名
    private String mainPhoneNum;//电话号码
    private String accountID;
    private String trainingCenterName;//培训机构名称
    private String gradeName;//培训机构显示的年级
    private String stmsStudentNo;//学生id

    private String accUserID;//辅助账号id
    private String slavePhone;//辅助账号phone
    private String clientId;//条件
    private String parentMemberID;//家长唯一id

    /**
     * Leaves every field null, so each value must come from a setter.
     */
    public MyChildInfo() {
    }

    /**
     * All eight parameters are Strings, so swapping two of them, such as memberID and accountID,
     * still compiles and stores the wrong value without any error. vipStudentNo is the last
     * argument even though its field is declared at the end of the class.
     */
    public MyChildInfo(String memberID, String fullName, String mainPhoneNum, String accountID, String trainingCenterName, String gradeName, String stmsStudentNo, String vipStudentNo) {
        this.memberID = memberID;
        this.fullName = fullName;
        this.mainPhoneNum = mainPhoneNum;
        this.accountID = accountID;
        this.trainingCenterName = trainingCenterName;
        this.gradeName = gradeName;
        this.stmsStudentNo = stmsStudentNo;
        this.vipStudentNo = vipStudentNo;
    }

    public String getParentMemberID() {
        return parentMemberID;
    }

    public void setParentMemberID(String parentMemberID) {
        this.parentMemberID = parentMemberID;
    }

    public String getAccUserID() {
        return accUserID;
    }

    public void setAccUserID(String accUserID) {
        this.accUserID = accUserID;
    }

    public String getSlavePhone() {
        return slavePhone;
    }

    public void setSlavePhone(String slavePhone) {
        this.slavePhone = slavePhone;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMainPhoneNum() {
        return mainPhoneNum;
    }

    public void setMainPhoneNum(String mainPhoneNum) {
        this.mainPhoneNum = mainPhoneNum;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getTrainingCenterName() {
        return trainingCenterName;
    }

    public void setTrainingCenterName(String trainingCenterName) {
        this.trainingCenterName = trainingCenterName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getStmsStudentNo() {
        return stmsStudentNo;
    }

    public void setStmsStudentNo(String stmsStudentNo) {
        this.stmsStudentNo = stmsStudentNo;
    }

    public String getVipStudentNo() {
        return vipStudentNo;
    }

    public void setVipStudentNo(String vipStudentNo) {
        this.vipStudentNo = vipStudentNo;
    }

    /**
     * Declared after the accessors but still set by the full constructor; field order has no
     * effect on the accessors or on toString.
     */
    private String vipStudentNo;//vip用户id


    /**
     * Prints only the eight fields the full constructor sets, each wrapped in single quotes, and
     * shows a null as 'null'. For example, memberID "m1" with every other field null gives
     * {memberID='m1', fullName='null', ...}. The helper-account and parent fields never appear in
     * this output.
     */
    @Override
    public String toString() {
        return "{" +
                "memberID='" + memberID + '\'' +
                ", fullName='" + fullName + '\'' +
                ", mainPhoneNum='" + mainPhoneNum + '\'' +
                ", accountID='" + accountID + '\'' +
                ", trainingCenterName='" + trainingCenterName + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", stmsStudentNo='" + stmsStudentNo + '\'' +
                ", vipStudentNo='" + vipStudentNo + '\'' +
                '}';
    }
}
