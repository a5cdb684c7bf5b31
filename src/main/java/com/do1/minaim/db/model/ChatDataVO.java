/*
 * Plain data holder for one stored chat message row, with every column a public String except the
 * integer key. It is filled either field by field after the no-argument constructor or all at once
 * through the full constructor.
 */
package com.do1.minaim.db.model;

public class ChatDataVO {
	public int _id;// (主键，自动增长)
	public String belongUser;// 归属谁的聊天数据
	public String cmdId;// 业务命令
	public String chatId;// 与XXX的聊天
	public String userId;// 发送者ID
	public String userName; // 发送者名字
	public String isMyself;// 是否是自己发送
	public String isRead;// 是否已被读取
	public String isSendOK;// 消息发送状态
	public String messageType; // 消息的类型（语音，文字，图片，位置）
	public String message;// 消息内容
	public String targetId;// 接收者 ID
	public String createTime;// 创建时间
	public String isComplete;// 是否补全数据
	public String other1;// 保留字段
	public String other2;// 保留字段
	public String contentType; // 消息内容的类型
	public String tipTime;// 时间提示
	public String taskId;// 任务ID
	public String msgId;// 消息ID
	public String picPath;//图片本地存在目录

	public ChatDataVO() {
	}

	/**
	 * Takes chatId twelfth, after createTime, although it is assigned third. Callers must follow
	 * this parameter order rather than the field order, and _id is left at 0.
	 */
	public ChatDataVO(String belongUser, String cmdId, String userId,
                      String userName, String isMyself, String isRead,
                      String isSendOK, String messageType, String message,
                      String targetId, String createTime, String chatId,
                      String isComplete, String other1, String other2,
                      String contentType, String tipTime, String taskId, String msgId, String picPath) {
		this.belongUser = belongUser;
		this.cmdId = cmdId;
		this.chatId = chatId;
		this.userId = userId;
		this.userName = userName;
		this.isMyself = isMyself;
		this.isRead = isRead;
		this.isSendOK = isSendOK;
		this.messageType = messageType;
		this.message = message;
		this.targetId = targetId;
		this.createTime = createTime;
		this.isComplete = isComplete;
		this.other1 = other1;
		this.other2 = other2;
		this.contentType = contentType;
		this.tipTime = tipTime;
		this.taskId = taskId;
		this.msgId = msgId;
		this.picPath = picPath;
	}
}
