package com.zy.download.bizs;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One Qiaowen resource to download, kept in the download database by resId.
 * state: 0 new, 1 waiting for a free slot, 2 downloading, 3 paused, 4 finished, 5 failed.
 */
@DatabaseTable(tableName = "tb_task")
public class DLInfo {

	/** Resource id. */
	@DatabaseField(columnName = "resId", id = true)
	public String resId;

	/**
	 * Column names are those of the stored table; renaming one loses existing rows' values for it.
	 */
	@DatabaseField(columnName = "resName")
	public String resName;

	/** "audio" or "video". */
	@DatabaseField(columnName = "mimeType")
	public String mimeType;

	@DatabaseField(columnName = "downLoadUrl")
	public String downLoadUrl;

	@DatabaseField(columnName = "imgUrl")
	public String imgUrl;

	@DatabaseField(columnName = "duration")
	public String duration;

	/** Folder and name of the local file. */
	@DatabaseField(columnName = "dirPath")
	public String dirPath;

	/**
	 * Together with dirPath this gives the local file.
	 */
	@DatabaseField(columnName = "fileName")
	public String fileName;

	/**
	 * An int holds at most 2147483647 bytes, just under 2 GB.
	 */
	@DatabaseField(columnName = "totalBytes")
	public int totalBytes;

	/**
	 * Progress is currentBytes over totalBytes: 512000 of 1024000 is 50%.
	 */
	@DatabaseField(columnName = "currentBytes")
	public int currentBytes;

	/**
	 * One of the six states in the class comment.
	 */
	@DatabaseField(columnName = "state")
	public int state;

	/** The chapter the resource is in: id, name and number. */
	@DatabaseField(columnName = "secondId")
	public String secondId;

	@DatabaseField(columnName = "secondName")
	public String secondName;

	@DatabaseField(columnName = "secondNo")
	public String secondNo;

	/** The book. */
	@DatabaseField(columnName = "groupId", foreign = true, foreignAutoRefresh = true)
	public DLGroupInfo dLGroupInfo;

	/** Ticked for deletion in the download list; not stored. */
	public boolean isCheckFlag;
}
