/*
 * Holds one mailbox message as fifteen String fields and one int campusId, each reached through a
 * plain getter and setter. Identifiers such as mailboxId, headmasterMailboxId and masterId, and
 * names such as masgerName and headmasterName, are separate fields that nothing here keeps in
 * step. Apart from campusId, every field starts as null until it is set.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 对应后端家长端信箱详情
 */
public class MailDetailsParentInfo implements Serializable{
    private String body;//邮箱内容
    /**
     * creTime and sendTime are separate text fields; nothing relates or orders them.
     */
    private String creTime;//信息创建时间
    /**
     * Kept apart from mailboxId; each is set on its own, and they can differ.
     */
    private String headmasterMailboxId;
    private String idenTity;
     private String location;
    /**
     * Independent of headmasterName; setting one does not affect the other.
     */
    private String masgerName;//园长信箱的名称 
    private String masterId;//园长id
    private String mastermessageId;
    private String userId;
    private String userName;
    /**
     * A primitive int, so it reads 0 before setCampusId is called, and an unset campus cannot be
     * told apart from a campus with id 0.
     */
    private int campusId;//校区id
    private String sendUser;//发送人用户id
    private String sendTime;//邮箱写信时间
    private String mailboxId;//邮箱id
    private String headmasterName;//园长名称
    private String campusName;
    public int getCampusId() {
        return campusId;
    }
    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }
    public String getHeadmasterName() {
        return headmasterName;
    }
    public void setHeadmasterName(String headmasterName) {
        this.headmasterName = headmasterName;
    }
    public String getMailboxId() {
        return mailboxId;
    }
    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }
    public String getSendTime() {
        return sendTime;
    }
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
    public String getSendUser() {
        return sendUser;
    }
    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getCreTime() {
        return creTime;
    }
    public void setCreTime(String creTime) {
        this.creTime = creTime;
    }
    public String getHeadmasterMailboxId() {
        return headmasterMailboxId;
    }
    public void setHeadmasterMailboxId(String headmasterMailboxId) {
        this.headmasterMailboxId = headmasterMailboxId;
    }
    public String getIdenTity() {
        return idenTity;
    }
    public void setIdenTity(String idenTity) {
        this.idenTity = idenTity;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getMasgerName() {
        return masgerName;
    }
    public void setMasgerName(String masgerName) {
        this.masgerName = masgerName;
    }
    public String getMasterId() {
        return masterId;
    }
    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }
    public String getMastermessageId() {
        return mastermessageId;
    }
    public void setMastermessageId(String mastermessageId) {
        this.mastermessageId = mastermessageId;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getCampusName() {
        return campusName;
    }
    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }
    @Override
    public String toString() {
        // Prints campusId last even though it is declared earlier; the String fields that were
        // never set print as null, but campusId prints as 0.
        return "MailDetailsParentInfo [body=" + body + ", creTime=" + creTime
                + ", headmasterMailboxId=" + headmasterMailboxId + ", idenTity="
                + idenTity + ", location=" + location + ", masgerName="
                + masgerName + ", masterId=" + masterId
                + ", mastermessageId=" + mastermessageId + ", userId=" + userId
                + ", userName=" + userName + ", sendUser=" + sendUser
                + ", sendTime=" + sendTime + ", mailboxId=" + mailboxId
                + ", headmasterName=" + headmasterName + ", campusName="
                + campusName + ", campusId=" + campusId + "]";
    }
    
}
