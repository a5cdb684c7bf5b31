/*
 * Declares a callback that receives an activity result's request code, result code and data.
 */
package cn.com.do1.zxjy.ui.chat;

import android.content.Intent;

public interface OnTabActivityResultListener {
	
	/**
	 * 活动返回值监听器
	 */
	public void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
