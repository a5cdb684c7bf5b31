/*
 * Plain mutable holder for a message id, type code, content text and list position, with no
 * validation or logic. A new instance has null strings and zero ints until the setters fill them.
 */
package com.zy.fmc.eventPost;

/**
 * 
 * 描述：通过EventBus产生事件，将收到的消息信息传递到相应的页面
 */
public class MessageUpdateEvent
{

    // 消息 id
    private String messageId;
    // 消息 类型
    private int type;
    //更新列表的哪一项记录
    private int position;
    // 消息内容
    private String messageContent;

    /**
     * Callers build an empty event and then set each field individually before handing it on.
     */
    public MessageUpdateEvent()
    {
    }

    /**
     * @param position 要设置的 position
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * @return position
     */
    public int getPosition()
    {
        return position;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public String getMessageContent()
    {
        return messageContent;
    }

    public void setMessageContent(String messageContent)
    {
        this.messageContent = messageContent;
    }

}
