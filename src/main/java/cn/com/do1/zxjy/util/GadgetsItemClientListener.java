/*
 * Handles taps on a grid of feature items by looking up the tapped Gadgets entry and routing it.
 * Entries with status 2 or 3 and a non-empty SSO URL are handed off by broadcast. Every other
 * entry is matched on its gadget id and sent to ParentsTools, FmcTools or a directly started
 * activity.
 */
package cn.com.do1.zxjy.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.do1.zxjy.bean.Gadgets;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.mail.HeadmasterMailActivity;
import cn.com.do1.zxjy.ui.mail.HeadmasterMailParentActivity;
import cn.com.do1.zxjy.ui.newInformation.NewInformationActivity;
import cn.com.do1.zxjy.ui.nowTopic.NowTopicActivity;

import com.zy.fmc.activity.HtmlWebViewActivity;

import java.util.List;

/**
 * 功能模块 网格布局
 */
public class GadgetsItemClientListener implements AdapterView.OnItemClickListener {
	private Context ctx;
	/**
	 * Indexed by the click position, so it must list items in the same order as the grid's
	 * adapter.
	 */
	private List<Gadgets> listData = null;

	public GadgetsItemClientListener(Context ctx, List<Gadgets> listData) {
		this.ctx = ctx;
		this.listData = listData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Gadgets info = listData.get(position);
		String openUrlSso = info.getOpenUrlSso();
		// Status is a numeric string; a non-numeric value makes Integer.valueOf throw before any
		// routing.
		int status = Integer.valueOf(info.getStatus());
		//status
		// 2:调用单点接口之后唤起原生浏览器打开（外链）
		// 3:调用单点接口之后唤起三方APP（扫码）
		if ((status == 2 || status == 3) && !TextUtils.isEmpty(openUrlSso)) {
			// 调用启动外部网页Receiver
			Intent intent = new Intent("OpenExternalWebReceiver.openUrlSso");
			// The receiver gets the SSO URL under the openUrlSso extra; status 2 or 3 with an
			// empty URL falls through to the id checks below.
			intent.putExtra("openUrlSso", openUrlSso);
			ctx.sendBroadcast(intent);
		} else {
			// 课程反馈
			if ("1".equals(info.getGadgetsId())) {
				// Ids 1-5, 22-24, 26 and 28 go to ParentsTools; ids are compared as exact strings,
				// so "01" matches nothing.
				ParentsTools.skipCourseSubject(ctx);
			} // 签到
			else if ("2".equals(info.getGadgetsId())) {
				ParentsTools.skipCheckWork(ctx);
			} // 作业
			else if ("3".equals(info.getGadgetsId())) {
				ParentsTools.skipCourseFeedback(ctx);
			} // 教学大纲
			else if ("4".equals(info.getGadgetsId())) {
				ParentsTools.skipSession(ctx);
			} // 试听课
			else if ("5".equals(info.getGadgetsId())) {
				ParentsTools.skipFreePhoto(ctx);
			} // 扫一扫
			else if ("22".equals(info.getGadgetsId())) {
				ParentsTools.skipScan(ctx);
			} // 我的订单
			else if ("23".equals(info.getGadgetsId())) {
				ParentsTools.skipMyOrders(ctx);
			} // 继续学习
			else if ("24".equals(info.getGadgetsId())) {
				ParentsTools.skipContinueStudy(ctx);
			} // 乔博士课堂
			else if ("13".equals(info.getGadgetsId()) || "14".equals(info.getGadgetsId()) || "15".equals(info.getGadgetsId())) {
				// Ids 13-15 all open NowTopicActivity, and ids 19-21 below all open
				// NewInformationActivity.
				Intent intent = new Intent(ctx, NowTopicActivity.class);
				ctx.startActivity(intent);
			} // 家校互通
			else if ("16".equals(info.getGadgetsId()) || "17".equals(info.getGadgetsId()) || "18".equals(info.getGadgetsId())) {
				// For ids 16-18, a userType of 1 gets HeadmasterMailActivity and any other value
				// gets the parent-side mail screen.
				if (Constants.userType == 1) {
					Intent intent = new Intent(ctx, HeadmasterMailActivity.class);
					ctx.startActivity(intent);
				} else {
					Intent intent = new Intent(ctx, HeadmasterMailParentActivity.class);
					ctx.startActivity(intent);
				}

			} // 学校新闻
			else if ("21".equals(info.getGadgetsId()) || "20".equals(info.getGadgetsId()) || "19".equals(info.getGadgetsId())) {
				Intent intent = new Intent(ctx, NewInformationActivity.class);
				ctx.startActivity(intent);
			} // 乔博士品牌
			else if ("26".equals(info.getGadgetsId())) {
				ParentsTools.skipCtMain(ctx);
			} // 学生管理
			else if ("28".equals(info.getGadgetsId())) {
				ParentsTools.skipStudentDeviceManagerId(ctx);
			} // 我的课程
			else if ("6".equals(info.getGadgetsId())) {
				// Ids 6-12, 25, 27, 29-31 and 33 go to FmcTools; 6-11 and 25 use its catch-all
				// wrappers, 12 catches only a missing class, and the rest let exceptions through.
				FmcTools.skipCourseSubject(ctx);
			} // 一对一
			else if ("7".equals(info.getGadgetsId())) {
				FmcTools.skipOneToOne(ctx);
			} // 课堂反馈
			else if ("8".equals(info.getGadgetsId())) {
				FmcTools.skipClassroomFeedback(ctx);
			} // 最晚作业
			else if ("9".equals(info.getGadgetsId())) {
				FmcTools.skipClassAssist(ctx);
			} // 换课转科
			else if ("10".equals(info.getGadgetsId())) {
				FmcTools.skipExchangeClass(ctx);
			} // 选修课
			else if ("11".equals(info.getGadgetsId())) {
				FmcTools.skipElectiveCourse(ctx);
			} // 问卷调查
			else if ("12".equals(info.getGadgetsId())) {
				FmcTools.skipQuestion(ctx);
			} // 运营看板
			else if ("25".equals(info.getGadgetsId())) {
				FmcTools.skipOperationViewMain(ctx);
			} // 请假
			else if ("27".equals(info.getGadgetsId())) {
				FmcTools.skipLeaveViewMain(ctx);
			} // 续费
			else if ("29".equals(info.getGadgetsId())) {
				FmcTools.skipRenewalViewMain(ctx);
			} // 云评价入口
			else if ("30".equals(info.getGadgetsId())) {
				FmcTools.skipCloudEvaluateMain(ctx);
			} // 校区查询
			else if ("31".equals(info.getGadgetsId())) {
				FmcTools.skipSchoolSearch(ctx);
			} // 金币兑换
			else if ("33".equals(info.getGadgetsId())) {
				FmcTools.skipGoldExchangeMain(ctx);
			} // 网页课堂
			else if ("32".equals(info.getGadgetsId())) {
				// Id 32 opens a fixed course-portal URL in HtmlWebViewActivity with WHAT set to
				// COMMON; ids matching no branch do nothing.
				Intent intent = new Intent(ctx, HtmlWebViewActivity.class);
				intent.putExtra("WHAT", "COMMON");
				intent.putExtra("URL", "http://www.course-portal.example/h5/index/index.html?r=1487229212975");
				intent.putExtra("common_title", "\u5353\u8d8a\u8bfe\u5802");
				ctx.startActivity(intent);
			}
		}
	}
}
