package com.zy.fmc.util;

import android.content.Context;

import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalTipDialog;

/**
 * The screen's size, and the notices before a download or a stream: no network, or mobile data.
 */
public class DialogUtil {

	/**
	 * Pixels of the current orientation, so the value changes when the screen turns.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** No network: one button that closes the notice. */
	public static NormalTipDialog getNetTipsDialog(Context context) {
		// Returned unshown; the caller wires the button and calls show.
		NormalTipDialog dialog = new NormalTipDialog(context);
		dialog.title("提示").content("当前网络不可用，请检查网络设置").btnText("知道了");
		return dialog;
	}

	/** Mobile data, before a download: cancel (left) or download anyway (right). */
	public static NormalDialog getFlowTipsDialog(Context context) {
		NormalDialog dialog = new NormalDialog(context);
		// Left button cancels, right continues; the caller attaches both actions before showing
		// it.
		dialog.title("提示").content("当前为移动网络，继续下载将消耗流量").btnText("取消", "继续下载");
		return dialog;
	}

	/** Mobile data, before playing online: cancel (left) or play anyway (right). */
	public static NormalDialog getFlowTipsDialog1(Context context) {
		NormalDialog dialog = new NormalDialog(context);
		dialog.title("提示").content("当前为移动网络，继续播放将消耗流量").btnText("取消", "继续播放");
		return dialog;
	}
}
