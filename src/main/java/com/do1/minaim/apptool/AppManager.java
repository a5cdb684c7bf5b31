package com.do1.minaim.apptool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.do1.minaim.parent.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, most recently resumed last, and the objects that take chat replies by
 * class name.
 */
public class AppManager {
	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<BaseResponse> responses = new ArrayList<BaseResponse>();

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized Activity getLastActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** The most recent open screen of the class, or null. */
	@SuppressWarnings("unchecked")
	public synchronized <T extends Activity> T getActivity(Class<T> clz) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().equals(clz)) {
				return (T) activities.get(i);
			}
		}
		return null;
	}

	public synchronized Activity getActivity(String className) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().getName().equals(className)) {
				return activities.get(i);
			}
		}
		return null;
	}

	public synchronized void addResponse(BaseResponse response) {
		responses.add(response);
	}

	public synchronized void removeReponse(BaseResponse response) {
		responses.remove(response);
	}

	public synchronized BaseResponse getResponse(String className) {
		for (int i = responses.size() - 1; i >= 0; i--) {
			if (responses.get(i).getClass().getName().equals(className)) {
				return responses.get(i);
			}
		}
		return null;
	}

	/** True when the task on top belongs to another app. */
	@SuppressWarnings("deprecation")
	public boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
		}
		return false;
	}

	/**
	 * Finishes every open screen; closeSession also closes the chat connection, and isBackground
	 * false ends the process.
	 */
	public void AppExit(Context context, boolean isBackground, boolean closeSession) {
		List<Activity> open;
		synchronized (this) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		if (closeSession) {
			if (Constants.sessionManager != null) {
				Constants.sessionManager.disconnected("退出");
			}
		}
		if (!isBackground) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
