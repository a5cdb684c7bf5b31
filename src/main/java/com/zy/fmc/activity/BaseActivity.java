/*
 * Gives the activities that extend it shared lifecycle bookkeeping and helpers. onCreate adds each
 * screen to the static appActivities list, and onDestroy takes it out of both static lists, so a
 * destroyed screen stays in neither. onResume and onPause open and close the MobclickAgent page
 * and time records in pairs. The first setter that needs the load-fail views looks them up in the
 * current content view. getInterfaceUrl turns an interface code into a path through a switch, then
 * prefixes one of two Config hosts, chosen by the path's first character.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zy.fmc.adapter.entity.GridInfo;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.SystemBarTintManager;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the school-service screens: the load-fail view, page statistics, screen jumps, the
 * background tasks, the Qiaowen title bar and status bar colour, and the server address of each
 * interface code. The TabActivity screens have the same helpers in BaseTabActivity.
 */
public class BaseActivity extends Activity {

	/** Every open screen of this family; logging out finishes them. */
	public static List<Activity> appActivities = new ArrayList<Activity>();
	/** The screens of the register and find-account flows; finishing the flow finishes them. */
	public static List<Activity> registActivities = new ArrayList<Activity>();

	/**
	 * Same object as this; inside anonymous inner classes of subclasses, where this names the
	 * inner object, it still reaches the activity.
	 */
	protected Activity baseSelfActivty = this;

	/**
	 * 根布局LoadFail
	 */
	protected RelativeLayout loadfailView;
	/**
	 * LoadFail加载页面图片的ID
	 */
	protected ImageView loadfail_empty_head;
	/**
	 * LoadFail加载页面中的提示文字
	 */
	protected TextView loadfail_empty_tishi;

	/** The Qiaowen title bar: back area, right-hand text, and the title. */
	protected FrameLayout sp_framelayout_back;
	protected TextView spinnerTv;
	protected TextView title_sp_caption;
	/** Set by initSystemBarTintColor. */
	protected SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added after super.onCreate; a subclass that finishes itself during onCreate still
		// reaches onDestroy, which removes it again.
		appActivities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name joins title and class name, so two screens with the same title are counted
		// apart; onPause builds the same string, so each onPageStart has a matching onPageEnd.
		MobclickAgent.onPageStart(getTitle() + "_" + getClass().getName()); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTitle() + "_" + getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// List.remove does nothing when the screen is absent, so this call does no harm for
		// screens outside the register flows.
		appActivities.remove(this);
		registActivities.remove(this);
	}

	/**
	 * The full address of an interface: code is one of the Config.URL_*_STATE values, and the
	 * path is the Config.URL_* beside it. Paths that start with "/" are on Config.APP_HOST; the
	 * Qiaowen "book/api/..." paths are on Config.APP_HOST_ZXJY.
	 *
	 * @return the address, or null for a code that names no interface
	 */
	public static String getInterfaceUrl(int code) {
		String path = interfacePath(code);
		// A code with no case in interfacePath stops here, before startsWith could be called on
		// null.
		if (path == null) {
			return null;
		}
		// The first character picks the host: a path "/a/b" becomes Config.APP_HOST followed by
		// "/a/b", while "book/api/x" becomes Config.APP_HOST_ZXJY followed by "book/api/x"; the
		// two strings are joined as they are, with no slash added.
		return path.startsWith("/") ? Config.APP_HOST + path : Config.APP_HOST_ZXJY + path;
	}

	private static String interfacePath(int code) {
		// Each case label is a compile-time int constant of Config, and two labels with the same
		// value would not compile, so each code maps to one path; a new interface is reachable
		// through getInterfaceUrl only once it has a case here.
		switch (code) {
		case Config.URL_ONE_TO_ONE_CLASS_STATE: return Config.URL_ONE_TO_ONE_CLASS;
		case Config.URL_ONE_TO_ONE_CLASSDETAIL_STATE: return Config.URL_ONE_TO_ONE_CLASSDETAIL_INFO;
		case Config.URL_ONE_TO_ONE_HISTORYCLASS_STATE: return Config.URL_ONE_TO_ONE_HISTORYCLASS_INFO;
		case Config.URL_ONE_TO_ONE_HISTORY_READER_STATE: return Config.URL_ONE_TO_ONE_HISTORY_READER_INFO;
		case Config.URL_ONE_TO_ONE_TRANSLATION_STATE: return Config.URL_ONE_TO_ONE_TRANSLATION_INFO;
		case Config.URL_CLASS_SERVICE_STATE: return Config.URL_CLASS_SERVICE_INFO;
		case Config.URL_CLASS_SERVICE_DETAIL_STATE: return Config.URL_CLASS_SERVICE_DETAIL_INFO;
		case Config.URL_COURSE_ONE_WEEK_STATE: return Config.URL_COURSE_ONE_WEEK_INFO;
		// The three URL_COURSE_THREE_* labels have no _STATE suffix but are used as codes like the
		// rest.
		case Config.URL_COURSE_THREE_CLASS: return Config.URL_COURSE_THREE_CLASS_INFO;
		case Config.URL_COURSE_THREE_BANFU_CLASS: return Config.URL_COURSE_THREE_CLASS_BANFU_INFO;
		case Config.URL_COURSE_THREE_GEFU_CLASS: return Config.URL_COURSE_THREE_CLASS_GEFU_INFO;
		case Config.URL_CLASSROOM_FEEDBACK_STATE: return Config.URL_CLASSROOM_FEEDBACK_INFO;
		case Config.URL_CLASSROOM_DETAIL_STATE: return Config.URL_CLASSROOM_DETAIL_INFO;
		case Config.URL_CLASSROOM_HISTORY_SPINNER_STATE: return Config.URL_CLASSROOM_HISTORY_SPINNER_INFO;
		case Config.URL_CLASSROOM_HISTORY_DATE_STATE: return Config.URL_CLASSROOM_HISTORY_DATE_INFO;
		case Config.URL_SPILT_STATE: return Config.URL_SPILT_INFO;
		case Config.URL_PHONECODE_STATE: return Config.URL_PHONECODE_INFO;
		case Config.URL_CHECKPHONE_PASSWORD_STATE: return Config.URL_CHECKPHONE_PASSWORD_INFO;
		case Config.URL_REGIST_PARENTMESSAGE_STATE: return Config.URL_REGIST_PARENTMESSAGE_INFO;
		case Config.URL_USER_LOGIN_STATE: return Config.URL_USER_LOGIN_INFO;
		case Config.URL_PASSWORD_CHANGE_STATE: return Config.URL_PASSWORD_CHANGE_INFO;
		case Config.URL_MESSAGE_STATE: return Config.URL_MESSAGE_INFO;
		case Config.URL_SAVE_PARENT_MESSAGE_STATE: return Config.URL_SAVE_PARENT_MESSAGE_INFO;
		case Config.URL_MESSAGE_DETAIL_STATE: return Config.URL_MESSAGE_DETAIL_INFO;
		case Config.URL_USERMESSAGE_STATE: return Config.URL_USERMESSAGE_INFO;
		case Config.URL_VIOD_CAPTCHA_STATE: return Config.URL_VIOD_CAPTCHA_INFO;
		case Config.URL_GETBACKPW_UPDATEPW_STATE: return Config.URL_GETBACKPW_UPDATEPW_INFO;
		case Config.URL_GETBACKUSERNMAE_STATE: return Config.URL_GETBACKUSERNMAE_INFO;
		case Config.URL_TRANSFERCLASS_GETCOURSELIST_STATE: return Config.URL_TRANSFERCLASS_GETCOURSELIST_INFO;
		case Config.URL_TRANSFERCLASS_GETAVAILABLETRASFER_STATE: return Config.URL_TRANSFERCLASS_GETAVAILABLETRASFER_INFO;
		case Config.URL_TRANSFERCLASS_HISTORYLIST_STATE: return Config.URL_TRANSFERCLASS_HISTORYLIST_INFO;
		case Config.URL_TRANSFERCLASS_DETAIL_STATE: return Config.URL_TRANSFERCLASS_DETAIL_INFO;
		case Config.URL_TRANSFERCLASS_DESCTORYHCLASS_STATE: return Config.URL_TRANSFERCLASS_DESCTORYHCLASS_INFO;
		case Config.URL_TRANSFERCLASS_INSIDEPAGECLASS_STATE: return Config.URL_TRANSFERCLASS_INSIDEPAGECLASS_INFO;
		case Config.URL_TRANSFERCLASS_GETSCHOOLAREAR_STATE: return Config.URL_TRANSFERCLASS_GETSCHOOLAREAR_INFO;
		case Config.URL_REGISTER_CHECKENROLLED_STATE: return Config.URL_REGISTER_CHECKENROLLED_INFO;
		case Config.URL_REGISTER_REGSAVE_STATE: return Config.URL_REGISTER_REGSAVE_INFO;
		case Config.URL_COURSE_CENTER_PAGELIST_STATE: return Config.URL_COURSE_CENTER_PAGELIST_INFO;
		case Config.URL_COURSE_CITY_LIST_STATE: return Config.URL_COURSE_CITY_LIST_INFO;
		case Config.URL_COURSE_SCHOOLANDCLASS_LIST_STATE: return Config.URL_COURSE_SCHOOLANDCLASS_LIST_INFO;
		case Config.URL_COURSE_SEMESTER_LIST_STATE: return Config.URL_COURSE_SEMESTER_LIST_INFO;
		case Config.URL_COURSE_GRADEANDSUBJECT_LIST_STATE: return Config.URL_COURSE_GRADEANDSUBJECT_LIST_INFO;
		case Config.URL_COURSE_CENTER_ITEMDETAIL_STATE: return Config.URL_COURSE_CENTER_ITEMDETAIL_INFO;
		case Config.URL_COURSE_SCHOOL_DETAIL_STATE: return Config.URL_COURSE_SCHOOL_DETAIL_INFO;
		case Config.URL_COURSEONLINE_COURSE_SEMESTERLIST_STATE: return Config.URL_COURSEONLINE_COURSE_SEMESTERLIST_INFO;
		case Config.URL_COURSEONLINE_COURSE_SEMESTERLIST_RESULT_STATE: return Config.URL_COURSEONLINE_COURSE_SEMESTERLIST_RESULT_INFO;
		case Config.URL_ADDCOURSETOCART_STATE: return Config.URL_ADDCOURSETOCART_RESULT_INFO;
		case Config.URL_GETSHOPPINGCART_STATE: return Config.URL_GETSHOPPINGCART_RESULT_INFO;
		case Config.URL_DELETESHOPPINGCART_STATE: return Config.URL_DELETESHOPPINGCART_RESULT_INFO;
		case Config.URL_SHOPPINGCART_SAVEORDER_STATE: return Config.URL_SHOPPINGCART_SAVEORDER_RESULT_INFO;
		case Config.URL_CalcCartPrice_SAVEORDER_STATE: return Config.URL_CalcCartPrice_SAVEORDER_RESULT_INFO;
		case Config.URL_fastRegisteChild_SAVEORDER_STATE: return Config.URL_fastRegisteChild_SAVEORDER_RESULT_INFO;
		case Config.URL_getOrderList_SAVEORDER_STATE: return Config.URL_getOrderList_SAVEORDER_RESULT_INFO;
		case Config.URL_cancelOrder_SAVEORDER_STATE: return Config.URL_cancelOrder_SAVEORDER_RESULT_INFO;
		case Config.URL_feedbackClassList_SAVEORDER_STATE: return Config.URL_feedbackClassList_SAVEORDER_RESULT_INFO;
		case Config.URL_feedbackLectureList_SAVEORDER_STATE: return Config.URL_feedbackLectureList_SAVEORDER_RESULT_INFO;
		case Config.URL_COURSEMATERAIL_NEARLYCOURSE_STATE: return Config.URL_COURSEMATERAIL_NEARLYCOURSE_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_COURSEDETAIL_STATE: return Config.URL_COURSEMATERIAL_COURSEDETAIL_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_GETALLCOURSE_STATE: return Config.URL_COURSEMATERIAL_GETALLCOURSE_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_VIPCOURSEDETAIL_STATE: return Config.URL_COURSEMATERIAL_VIPCOURSEDETAIL_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_DOWNLOADCOUNT_STATE: return Config.URL_COURSEMATERIAL_DOWNLOADCOUNT_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_VIDEOAUDIOLOG_STATE: return Config.URL_COURSEMATERIAL_VIDEOAUDIOLOG_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_GETEXAMSUBJECT_STATE: return Config.URL_COURSEMATERIAL_GETEXAMSUBJECT_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_SUBMITEXAMTEST_STATE: return Config.URL_COURSEMATERIAL_SUBMITEXAMTEST_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_GETEXAMANSWERSUBJECT_STATE: return Config.URL_COURSEMATERIAL_GETEXAMANSWERSUBJECT_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_SUBMITSINGLESUBJECT_STATE: return Config.URL_COURSEMATERIAL_SUBMITSINGLESUBJECT_RESULT_INFO;
		case Config.URL_COURSEMATERIAL_PAYCALLBACK_STATE: return Config.URL_COURSEMATERIAL_PAYCALLBACK_RESULT_INFO;
		case Config.URL_NEARLY_NOTFINISH_EXAMCOUNT_STATE: return Config.URL_NEARLY_NOTFINISH_EXAMCOUNT_INFO;
		case Config.URL_GETDEFAULT_COURSE_STATE: return Config.URL_GETDEFAULT_COURSE_RESULT_INFO;
		case Config.URL_GETNEAR_SCHOOLAREA_STATE: return Config.URL_GETNEAR_SCHOOLAREA_RESULT_INFO;
		case Config.URL_ONE_TO_ONE_SAVEEVALUATE_STATE: return Config.URL_ONE_TO_ONE_SAVEEVALUATE_INFO;
		case Config.URL_REMEDIALCLASS_SAVEEVALUATE_STATE: return Config.URL_REMEDIALCLASS_SAVEEVALUATE_INFO;
		case Config.URL_VIEWEVALUATE_STATE: return Config.URL_VIEWEVALUATE_INFO;
		case Config.URL_CLASS_COURSE_STUDENT_STATE: return Config.URL_CLASS_COURSE_STUDENT_INFO;
		case Config.URL_CLASS_VIP_COURSE_STUDENT_STATE: return Config.URL_CLASS_VIP_STUDENT_INFO;
		case Config.URL_GETFINANCENAME_STATE: return Config.URL_GETFINANCENAME_INFO;
		case Config.URL_LEAVEREASON_STATE: return Config.URL_LEAVEREASON_INFO;
		case Config.URL_LEAVEORCANCEL_STATE: return Config.URL_LEAVEORCANCEL_INFO;
		case Config.URL_LOGLIST_STATE: return Config.URL_LOGLIST_INFO;
		case Config.URL_CLASSCOURSEDETAIL_STATE: return Config.URL_CLASSCOURSEDETAIL_INFO;
		case Config.URL_CONTINUEENROLL_COURSE_STATE: return Config.URL_CONTINUEENROLL_COURSE_INFO;
		case Config.URL_CONTINUEENROLL_SUBMIT_STATE: return Config.URL_CONTINUEENROLL_SUBMIT_INFO;
		case Config.URL_RECOMMEND_COURSE_LIST_STATE: return Config.URL_RECOMMEND_COURSE_LIST_INFO;
		case Config.URL_SCHOOlLISTBYAREANO_STATE: return Config.URL_SCHOOlLISTBYAREANO_INFO;
		case Config.URL_SCHOOLLISTBYKEYWORD_STATE: return Config.URL_SCHOOLLISTBYKEYWORD_INFO;
		case Config.URL_MORECOURSE_STATE: return Config.URL_MORECOURSE_INFO;
		case Config.URL_QIAOWEN_COURSE_CENTER_STATE: return Config.URL_QIAOWEN_COURSE_CENTER_INFO;
		case Config.URL_QIAOWEN_BOOK_DETAIL_STATE: return Config.URL_QIAOWEN_BOOK_DETAIL_INFO;
		case Config.URL_QIAOWEN_BOOK_FAV_LIST_STATE: return Config.URL_QIAOWEN_BOOK_FAV_LIST_INFO;
		case Config.URL_QIAOWEN_BOOK_ADD_FAV_STATE: return Config.URL_QIAOWEN_BOOK_ADD_FAV_INFO;
		case Config.URL_QIAOWEN_BOOK_DEL_FAV_STATE: return Config.URL_QIAOWEN_BOOK_DEL_FAV_INFO;
		case Config.URL_QIAOWEN_BOOK_LRC_STATE: return Config.URL_QIAOWEN_BOOK_LRC_INFO;
		case Config.URL_COIN_GETCLASSLIST_STATE: return Config.URL_COIN_GETCLASSLIST_INFO;
		case Config.URL_COIN_GETCLASS_RECORD_STATE: return Config.URL_COIN_GETCLASS_RECORD_INFO;
		case Config.URL_COIN_GETCLASS_SUBMIT_STATE: return Config.URL_COIN_GETCLASS_SUBMIT_INFO;
		case Config.URL_GETSTUDENT_INFO_STATE: return Config.URL_GETSTUDENT_INFO;
		case Config.URL_CHILDREN_BING_STATE: return Config.URL_CHILDREN_BING_INFO;
		case Config.URL_CHILDREN_UNBING_STATE: return Config.URL_CHILDREN_UNBING_INFO;
		// Any code without a case above gives null, which getInterfaceUrl hands back to its
		// caller.
		default: return null;
		}
	}

	/**
	 * <br>功能简述:初始化 加载失败或者无网络LoadFail
	 */
	protected void initViewLoadFail() {
		// The ids must be in the layout set by setContentView, and this must run after it;
		// otherwise findViewById returns null and the next setter that uses the field throws
		// NullPointerException.
		loadfailView = (RelativeLayout) findViewById(R.id.loadFailViewId);
		loadfail_empty_head = (ImageView) findViewById(R.id.loadfail_empty_head);
		loadfail_empty_tishi = (TextView) findViewById(R.id.loadfail_empty_tishi);
	}

	/**
	 * <br>功能简述:给加载失败的页面设置图片
	 */
	protected void setLoadFailImage(int imageRes) {
		// Each setter tests only its own field, but initViewLoadFail fills all three, so whichever
		// setter runs first looks them all up.
		if (loadfail_empty_head == null) {
			initViewLoadFail();
		}
		loadfail_empty_head.setBackgroundResource(imageRes);
	}

	/**
	 * <br>功能简述:给加载失败的页面文字提示赋值
	 */
	protected void setLoadFailTextView(String tvValue) {
		if (loadfail_empty_tishi == null) {
			initViewLoadFail();
		}
		loadfail_empty_tishi.setText(tvValue);
	}

	/**
	 * <br>功能简述:给加载失败的页面文字提示赋值
	 *
	 * @param tvValue 资源ID
	 */
	protected void setLoadFailTextView(int tvValue) {
		if (loadfail_empty_tishi == null) {
			initViewLoadFail();
		}
		// setText with an int looks the text up as a string resource; an id that names none throws
		// Resources.NotFoundException.
		loadfail_empty_tishi.setText(tvValue);
	}

	/**
	 * <br>功能简述:设置加载失败的页面显示或者隐藏
	 */
	protected void setLoadFailVisible(boolean isvisible) {
		if (loadfailView == null) {
			initViewLoadFail();
		}
		// GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
		loadfailView.setVisibility(isvisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * <br>功能简述:模块没有加载到数据
	 */
	protected void setLoadFail_404_View(View v, boolean isLoadFail) {
		// Shows either v or the fail view, never both: with isLoadFail true and v visible, v
		// becomes GONE and the fail view VISIBLE with the 404 image; with false, v goes back to
		// VISIBLE and the fail view to GONE. The text is not touched here.
		if (isLoadFail) {
			if (v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.GONE);
			}
			setLoadFailVisible(true);
			setLoadFailImage(R.drawable.loadfail_404_xxhdpi);
		} else {
			// Only GONE is turned back; a view the caller left INVISIBLE stays INVISIBLE in both
			// branches.
			if (v.getVisibility() == View.GONE) {
				v.setVisibility(View.VISIBLE);
			}
			setLoadFailVisible(false);
		}
	}

	/**
	 * <br>功能简述:按类名跳转到宫格对应的Activity
	 */
	protected void startActivityMainGrid(GridInfo page, Intent in) {
		// getActivityUrl must give a fully qualified Activity class name; setClassName with this
		// context uses this app's package, and a name with no manifest entry makes startActivity
		// throw ActivityNotFoundException.
		String className = page.getActivityUrl();
		if (in == null) {
			in = new Intent();
		}
		// Setting the class name replaces any component already on a passed intent, while its
		// extras and flags are kept.
		in.setClassName(this, className);
		startActivity(in);
	}

	/**
	 * <br>功能简述:跳转Activity
	 */
	protected void startActivity_ToClass(@SuppressWarnings("rawtypes") Class classTo, Bundle bundle) {
		Intent in = new Intent();
		in.setClass(this, classTo);
		// A null bundle starts the screen with no extras.
		if (bundle != null) {
			in.putExtras(bundle);
		}
		startActivity(in);
	}

	/**
	 * 将传入的参数和值 装入Bundle 中
	 */
	protected Bundle makeBundleParams(Serializable... extras) {
		return cn.com.do1.zxjy.util.FmcTools.makeBundleParams(extras);
	}

	/**
	 * Whether the child of the list entry is the one with this id.
	 */
	@SuppressWarnings("rawtypes")
	protected boolean getChildrenNameBySourceId(Map childrenMap, String sourceId) {
		// The value under "memberID" is compared by its toString text, so a number 12 matches
		// "12"; a map without that key throws NullPointerException, and a null sourceId gives
		// false.
		return childrenMap.get("memberID").toString().equals(sourceId);
	}

	/**
	 * <br>功能简述:调用封装好的AsyncTaskUtils
	 */
	public <T> void doAsync(Context pContext, CallEarliest<T> pCallEarliest, Callable<T> mCallable, Callback<T> mCallback) {
		// The type T ties the earliest step, the work and the callback to one result type; the
		// context passed need not be this activity.
		AsyncTaskUtils.doAsync(pContext, pCallEarliest, mCallable, mCallback);
	}

	/**
	 * <br>功能简述:增加了进度条
	 */
	public <T> void doProgressAsync(Context pContext, int styleID, String pTitleResID, String pMessageResID,
			CallEarliest<T> pCallEarliest, ProgressCallable<T> pCallable, Callback<T> pCallback) {
		AsyncTaskUtils.doProgressAsync(pContext, styleID, pTitleResID, pMessageResID, pCallEarliest, pCallable, pCallback);
	}

	/**
	 * Colours the status bar (Android 4.4 and later) and keeps the manager in tintManager.
	 */
	protected void initSystemBarTintColor(int colorResource) {
		// Below level 19, tintStatusBar returns null and tintManager is set to null, so code that
		// uses it must check first.
		tintManager = tintStatusBar(this, colorResource);
	}

	/** Colours the status bar of the screen (Android 4.4 and later); its manager, else null. */
	static SystemBarTintManager tintStatusBar(Activity activity, int colorResource) {
		// SDK_INT below 19 returns with the window unchanged, since FLAG_TRANSLUCENT_STATUS first
		// exists at level 19; the method is static and package-private so BaseFragmentActivity, in
		// the same package, shares it.
		if (Build.VERSION.SDK_INT < 19) {
			return null;
		}
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// |= adds the translucent-status flag and keeps flags already set; setAttributes makes the
		// window apply the changed params.
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		win.setAttributes(winParams);
		SystemBarTintManager manager = new SystemBarTintManager(activity);
		manager.setStatusBarTintEnabled(true);
		// With the status bar translucent, the manager's tint view gives it its colour;
		// colorResource is a colour resource id, not a colour value.
		manager.setStatusBarTintResource(colorResource);
		return manager;
	}

	/**
	 * The Qiaowen title bar: the title in the middle, and the right-hand text when there is one.
	 */
	protected void initQiaowenTitle(String titleName, String nextText) {
		// The three views must be in the current layout; a missing id leaves a field null and the
		// next use throws NullPointerException, while found views stay in the fields for
		// subclasses to reach later.
		sp_framelayout_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		spinnerTv = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		if (nextText != null) {
			spinnerTv.setText(nextText);
		} else {
			// INVISIBLE keeps the view's space, so the layout does not shift; an empty string
			// still counts as text and leaves the view visible.
			spinnerTv.setVisibility(View.INVISIBLE);
		}
		title_sp_caption = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_sp_caption.setText(titleName);
	}

	protected void initQiaowenTitle(int titleRes, String nextText) {
		// getString resolves the resource first, so an invalid titleRes throws before any view is
		// touched.
		initQiaowenTitle(getString(titleRes), nextText);
	}

	/** The app's title bar (layout title_bar) for screens that build their views in code. */
	protected View titleBar(String title) {
		// Inflated with no parent, so the root's layout params from title_bar are not applied
		// until the caller adds the bar to a container.
		View bar = getLayoutInflater().inflate(R.layout.title_bar, null);
		((TextView) bar.findViewById(R.id.title_text)).setText(title);
		bar.findViewById(R.id.title_image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so a subclass that overrides it decides what the
				// back icon does.
				onBackPressed();
			}
		});
		return bar;
	}
}
