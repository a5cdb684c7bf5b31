/*
 * Empty DLMessageEvent subclass over DLInfo; only its class distinguishes it.
 */
package com.zy.fmc.eventPost;

import com.zy.download.bizs.DLInfo;

public class DLOnFinishEvent extends
		DLMessageEvent<DLInfo>
{

}
