package com.zy.fmc.eventPost;

/**
 * 
 * 
 * 描述：通过EventBus产生事件，将刷新数据的消息发出去
 */
public class EventPostRefreshData
{

}
