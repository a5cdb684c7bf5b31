/*
 * Marker class with no fields; an instance carries meaning by type alone.
 */
package com.zy.fmc.eventPost;

/**
 * 
 * 
 * 描述：广播。。Intent传递，仅仅告诉当前用户网络变化，请做重新选择进行播放
 */
public class NetFlowTipsEvent
{
    public NetFlowTipsEvent()
    {
       
    }


}
