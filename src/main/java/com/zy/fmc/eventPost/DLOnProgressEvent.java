package com.zy.fmc.eventPost;

import com.zy.download.bizs.DLInfo;

/**
 * 
 *
 *下载状态监听 
 */
public class DLOnProgressEvent extends
		DLMessageEvent<DLInfo>
{

}
