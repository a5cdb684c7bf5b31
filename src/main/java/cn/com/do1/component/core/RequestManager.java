/*
 * Picks the IRequest helper for an Activity: the built-in RequestImpl until setRequstImpl
 * registers another class, then a new instance of that class made by reflection.
 */
package cn.com.do1.component.core;

import android.app.Activity;

import cn.com.do1.component.util.Log;

import java.lang.reflect.Constructor;

public final class RequestManager {
	public static final String VERSION = "1.0.0";
	private static Class<? extends IRequest> sClz;

	/**
	 * 返回一个IRequest实现,未设置实现类时返回默认实现
	 * 
	 * @param activity
	 * @return
	 */
	public static IRequest getDefaultRequstImpl(Activity activity) {
		if (sClz == null) {
			return new RequestImpl(activity);
		}
		return newInstance(activity);
	}

	private static IRequest newInstance(Activity act) {
		IRequest impl = null;
		try {
			// getConstructor finds only public constructors, so a registered class needs a public
			// constructor taking an Activity; any failure is logged and null is returned.
			Constructor<? extends IRequest> constructor = sClz.getConstructor(Activity.class);
			impl = constructor.newInstance(act);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
		return impl;
	}

	/**
	 * 设置实现IRequest的Clz类
	 * 
	 * @param clz
	 */
	public static void setRequstImpl(Class<? extends IRequest> clz) {
		sClz = clz;
	}
}
