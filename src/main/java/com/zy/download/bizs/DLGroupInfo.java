/*
 * Maps a download group to the tb_task_group table through ORMLite, with its tasks read as a
 * foreign collection.
 */
package com.zy.download.bizs;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * groupId is the primary key; dLCount has no column annotation, so it is never stored or loaded.
 */
@DatabaseTable(tableName = "tb_task_group")
public class DLGroupInfo {

	//组ID
    @DatabaseField(columnName = "groupId", id = true)
    public String groupId;

    //组名
    @DatabaseField(columnName = "groupName")
    public String groupName;

    //图片 如果有的话
    @DatabaseField(columnName = "groupImgUrl")
    public String groupImgUrl;

    //组描述
    @DatabaseField(columnName = "groupDesName")
    public String groupDesName;

    //组下对象数量
    public int dLCount;

    //该组下任务
    @ForeignCollectionField(eager = true)
    public ForeignCollection<DLInfo> dLInfos;

	/**
	 * ORMLite fills this eagerly whenever the group is read from the table.
	 */
	public ForeignCollection<DLInfo> getDLInfos() {
		return dLInfos;
	}

	public void setDLInfos(ForeignCollection<DLInfo> dLInfos) {
		this.dLInfos = dLInfos;
	}

}
