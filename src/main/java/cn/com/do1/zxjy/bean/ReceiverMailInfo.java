/*
 * Holds one inbox message for a user: its text, sender and head teacher, read and pin state,
 * timestamps, and the institution and campus names. Every value is a String, stored and returned
 * unchanged by plain accessors. There are two read-state fields, isRead and isread, each with its
 * own getter and setter, and neither one updates the other. toString reports thirteen fields and
 * leaves out mastermessageId, masgerName, campusName and isread.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

/**
 * 收件箱bean
 *
 */
public class ReceiverMailInfo implements Serializable{
    private String body;
    private String creTime;
    private String editTime;
    private String headmasterId;//班主任id
    private String headmasterName;//班主任姓名
    /**
     * A separate field from isread below, so a value written to one is never seen by code that
     * reads the other.
     */
    private String isRead;
    private String isTop;//是否是置顶
    private String mailboxId;//消息箱id
    /**
     * sendTime and topTime are plain text with no stated format, so no ordering or parsing is
     * applied here.
     */
    private String sendTime;
    private String sendUser;
    private String status;
    private String topTime;
    private String userName;//用户昵称
    private String mastermessageId; //总的信箱id

    private String masgerName;//机构中文名
    private String campusName;//分校名


    /**
     * Reached through getIsread and setIsread, which differ from getIsRead and setIsRead only in
     * letter case.
     */
    private String isread;//当前读取信箱状态

    public String getMastermessageId() {
        return mastermessageId;
    }

    public void setMastermessageId(String mastermessageId) {
        this.mastermessageId = mastermessageId;
    }

    public String getMasgerName() {
        return masgerName;
    }

    public void setMasgerName(String masgerName) {
        this.masgerName = masgerName;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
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
    public String getEditTime() {
        return editTime;
    }
    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }
    public String getHeadmasterId() {
        return headmasterId;
    }
    public void setHeadmasterId(String headmasterId) {
        this.headmasterId = headmasterId;
    }
    public String getHeadmasterName() {
        return headmasterName;
    }
    public void setHeadmasterName(String headmasterName) {
        this.headmasterName = headmasterName;
    }
    public String getIsRead() {
        return isRead;
    }
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
    public String getIsTop() {
        return isTop;
    }
    public void setIsTop(String isTop) {
        this.isTop = isTop;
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
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getTopTime() {
        return topTime;
    }
    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Omits the four fields declared after userName, so this output shows neither the isread state
     * nor the institution and campus names.
     */
    @Override
    public String toString() {
        return "ReceiverMailInfo [body=" + body + ", creTime=" + creTime
                + ", editTime=" + editTime + ", headmasterId=" + headmasterId
                + ", headmasterName=" + headmasterName + ", isRead=" + isRead
                + ", isTop=" + isTop + ", mailboxId=" + mailboxId
                + ", sendTime=" + sendTime + ", sendUser=" + sendUser
                + ", status=" + status + ", topTime=" + topTime + ", userName="
                + userName + "]";
    }
}
