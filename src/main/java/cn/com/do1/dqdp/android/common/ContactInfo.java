/*
 * Holds one contact's identity, organisation details, phone and email lists and optional photo,
 * for passing contacts between screens and lists. Most fields are public and also have getters and
 * setters; setName, setPhoneList and setEmail return the same object so calls can be chained.
 * toString summarises only the first phone number and the first email. clone builds a new instance
 * field by field, giving it its own phone list but sharing the email list, the list elements and
 * the bitmap with the source.
 */
package cn.com.do1.dqdp.android.common;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ContactInfo {

    public int rowId; // 行号
    public String id; // 联系人ID
    /**
     * Department, position and short mobile start as empty strings rather than null, so toString
     * prints nothing for them on a new contact; name and id start as null.
     */
    public String deptName = ""; // 单位名称
    public String position = ""; // 职位
    public String shortMobile = ""; // 短信移动号码
    public String name; // 联系人姓名
    /**
     * Both lists start empty, but their setters accept null, which toString tolerates and clone
     * does not for phoneList.
     */
    public List<PhoneInfo> phoneList = new ArrayList<PhoneInfo>(); // 电话列表
    public List<EmailInfo> email = new ArrayList<EmailInfo>(); // 邮件列表
    private long photoid; // 照片ID
    public Bitmap logoBitmap; // 用户LOGO

    public static class PhoneInfo {

        /**
         * An int with no range checked here.
         */
        public int type;
        public String number;
    }

    public static class EmailInfo {

        public int type;
        public String email;
    }

    public ContactInfo() {

    }

    /**
     * Leaves every other field at its default, as the no-argument constructor does.
     */
    public ContactInfo(String name) {
        this.name = name;
    }

    /**
     * 设置行号
     * 
     * @param rowId
     */
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * 获取行号
     * 
     * @return
     */
    public int getRowId() {
        return rowId;
    }

    /**
     * 联系人姓名
     * 
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 照片ID
     * 
     * @return
     */
    public long getPhotoid() {
        return photoid;
    }

    /**
     * 照片ID
     * 
     * @param photoid
     */
    public void setPhotoid(long photoid) {
        this.photoid = photoid;
    }

    /**
     * 获取单位名称
     * 
     * @return
     */
    public String getDeptName() {
        return deptName;
    }

    /**
     * 设置单位名称
     * 
     * @param deptName
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * 职位
     * 
     * @return
     */
    public String getPosition() {
        return position;
    }

    /**
     * 职位
     * 
     * @param position
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * 用户LOGO
     * 
     * @return
     */
    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    /**
     * 用户LOGO
     * 
     * @param logoBitmap
     */
    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    /**
     * 获取短信移动号码
     * 
     * @return
     */
    public String getShortMobile() {
        return shortMobile;
    }

    /**
     * 设置短信移动号码
     * 
     * @param shortMobile
     */
    public void setShortMobile(String shortMobile) {
        this.shortMobile = shortMobile;
    }

    /**
     * 获取id
     * 
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 设置id
     * 
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置姓名
     * 
     * @param name
     * @return
     */
    public ContactInfo setName(String name) {
        this.name = name;
        // Returning this lets callers chain setters, e.g. new
        // ContactInfo().setName(n).setPhoneList(l).
        return this;
    }

    /**
     * 电话列表
     * 
     * @return
     */
    public List<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    /**
     * 设置电话列表
     * 
     * @param phoneList
     * @return
     */
    public ContactInfo setPhoneList(List<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
        return this;
    }

    /**
     * 邮件列表
     * 
     * @return
     */
    public List<EmailInfo> getEmail() {
        return email;
    }

    /**
     * 设置邮件列表
     * 
     * @param email
     * @return
     */
    public ContactInfo setEmail(List<EmailInfo> email) {
        this.email = email;
        return this;
    }

    @Override
    public String toString() {
        // Takes only the number of the first phone entry and the address of the first email entry;
        // an empty or null list, or a null first element, yields an empty string. E.g. phones
        // "123" and "456" and no emails print number: 123, email: with nothing after it.
        return String.format("{name:%s, number: %s, email: %s, short: %s, dept: %s}", name, phoneList == null || phoneList.isEmpty() ? "" : phoneList.get(0) == null ? "" : phoneList.get(0).number,
                email == null || email.isEmpty() ? "" : email.get(0) == null ? "" : email.get(0).email, shortMobile, deptName);

    }

    @Override
    public ContactInfo clone() {
        // Builds the copy by hand instead of calling super.clone(), so no Cloneable check applies.
        ContactInfo temp =  new ContactInfo();
        temp.setId(getId());
        temp.setRowId(getRowId());
        temp.setPosition(getPosition());
        temp.setDeptName(getDeptName());
        temp.setShortMobile(getShortMobile());
        // The email list object is handed over as is, so adding to it on either contact shows on
        // both.
        temp.setEmail(getEmail());
        temp.setLogoBitmap(getLogoBitmap());
        temp.setName(getName());
        // The phone list is copied into a new ArrayList, so adding or removing entries on the copy
        // leaves the source alone, though the PhoneInfo objects inside are shared; a null
        // phoneList makes this constructor throw NullPointerException.
        temp.setPhoneList(new ArrayList<PhoneInfo>(getPhoneList()));
        temp.setPhotoid(getPhotoid());
        return temp;
    }
}
