/*
 * Opens app screens through static helpers. Each skip method looks up a target activity with
 * Class.forName from a fully qualified class-name string, wraps it in an explicit Intent and
 * starts it on the caller's Context. The names are checked only at run time, so a missing class is
 * caught, printed and ignored, and the user stays on the current screen. Two helpers branch on the
 * teacher role from Tools.getRoleTeachAuth, and one of them can show a dialog instead of
 * navigating. skipMyOrders does not start anything itself; it hands its class name to an operator
 * object taken from Constants.
 */
package cn.com.do1.zxjy.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.enm.RoleTeacher;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

public class ParentsTools {

	/**
	 * Only skipFreePhoto assigns this field. It creates a new dialog on each call for a OneVsOne
	 * teacher and replaces the previous reference.
	 */
	private static PromptDialog mPrompt;

	/**
	 * These strings are looked up with Class.forName only when a helper runs. If a target activity
	 * is renamed or moved, the string here must change too, because the compiler cannot catch a
	 * mismatch.
	 */
	public static final String CHECK_WORK = "com.zy.cowa.CheckWorkActivity";

	public static final String COURSE_FEEDBACK = "com.zy.cowa.CourseFeedbackActivity";

	public static final String COURSE_SUBJECT = "com.zy.cowa.ScheduleMainActivity";

	public static final String SESSION = "com.zy.cowa.SessionActivity";

	public static final String CONTINUE_STUDY_VIP = "com.zy.cowa.ContinueStudyVipActivity";

	public static final String CONTINUE_STUDY = "com.zy.cowa.ContinueStudyRankActivity";

	public static final String CONTINUE_STUDY_SELECT = "com.zy.cowa.ContinueStudySelectActivity";

	public static final String FREE_PHOTO = "com.zy.cowa.FreePhotoActivity";

	public static final String MY_ORDERS = "com.zy.cowa.MyOrderingActivity";

	public static final String SCAN = "com.zy.cowa.OpenScanResultActivity";

	public static final String CT_MAIN = "com.zy.cowa.CtMainListActivity";

	public static final String STUDENT_DEVICE_ID = "com.zy.cowa.StudentIdManagerActivity";


	/**
	 * 跳转至课程科目
	 * 
	 * @param ctx
	 */
	public static void skipCourseSubject(Context ctx) {
		try {
			// Class.forName throws ClassNotFoundException when no class has this name in the app.
			// The catch only prints the trace, so the caller gets no sign that nothing opened.
			Intent intent = new Intent(ctx, Class.forName(COURSE_SUBJECT));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至作业检测
	 * 
	 * @param ctx
	 */
	public static void skipCheckWork(Context ctx) {
		try {
			Intent intent = new Intent(ctx, Class.forName(CHECK_WORK));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至课程反馈
	 * 
	 * @param ctx
	 */
	public static void skipCourseFeedback(Context ctx) {
		try {
			Intent intent = new Intent(ctx, Class.forName(COURSE_FEEDBACK));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至课堂练习
	 * 
	 * @param ctx
	 */
	public static void skipSession(Context ctx) {
		try {
			Intent intent = new Intent(ctx, Class.forName(SESSION));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至continue学习
	 * 
	 * @param ctx
	 */
	public static void skipContinueStudy(Context ctx) {
		RoleTeacher teacherAuth = Tools.getRoleTeachAuth();
		// The role picks the screen: OneVsOne opens the VIP screen, Tutorium opens the rank screen
		// and Ovo_And_Tut opens the select screen. Any other value, null included, starts nothing.
		if (teacherAuth == RoleTeacher.OneVsOne) {
			try {
				Intent intent = new Intent(ctx, Class.forName(CONTINUE_STUDY_VIP));
				ctx.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (teacherAuth == RoleTeacher.Tutorium) {
			try {
				Intent intent = new Intent(ctx, Class.forName(CONTINUE_STUDY));
				ctx.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (teacherAuth == RoleTeacher.Ovo_And_Tut) {
			try {
				Intent intent = new Intent(ctx, Class.forName(CONTINUE_STUDY_SELECT));
				ctx.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 跳转至自由拍
	 * 
	 * @param ctx
	 */
	public static void skipFreePhoto(Context ctx) {
		try {
			RoleTeacher teacherAuth1 = Tools.getRoleTeachAuth();
			// Unlike skipContinueStudy, every role except OneVsOne falls through to the photo
			// screen, including roles not listed there. OneVsOne instead gets a one-button dialog
			// whose button only dismisses it.
			if (teacherAuth1 == RoleTeacher.OneVsOne) {
				mPrompt = new PromptDialog(ctx);
				mPrompt.setMessage("随手拍功能目前仅开放给辅导班老师使用");
				mPrompt.setButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mPrompt.show();
			} else {
				Intent intent = new Intent(ctx, Class.forName(FREE_PHOTO));
				ctx.startActivity(intent);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至我的预约
	 * 
	 * @param ctx
	 */
	public static void skipMyOrders(Context ctx) {
		// No class lookup happens here. The class-name string is passed unchanged to the operator
		// held by Constants, which decides how the screen is opened.
		Constants.getInstance().getOperator().skipMyOrders(ctx, MY_ORDERS);
	}

	/**
	 * 跳转至扫描
	 * 
	 * @param ctx
	 */
	public static void skipScan(Context ctx) {
		try {
			Intent intent = new Intent(ctx, Class.forName(SCAN));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至校区信息
	 * 
	 * @param ctx
	 */
	public static void skipCtMain(Context ctx) {
		try {
			Intent intent = new Intent(ctx, Class.forName(CT_MAIN));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 智能排课--设备id管理
	 * @param ctx
	 */
	public static void skipStudentDeviceManagerId(Context ctx){
		try {
			Intent intent = new Intent(ctx, Class.forName(STUDENT_DEVICE_ID));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
