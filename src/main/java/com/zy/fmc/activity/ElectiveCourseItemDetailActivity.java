/*
 * Shows one elective course loaded from the server and lets the parent put it in the cart or buy
 * it at once for one or more linked children. onCreate registers the screen with the shared
 * UserConfigManager, and initView binds the views, then posts the incoming courseNo to interface
 * 131. The reply fills the labels, the lecture table and the header image, and is kept in
 * courseItemList. The cart and buy buttons open a child picker whose confirm handler builds
 * confirm-list entries or per-child copies of courseItemList, then posts them to interface 135.
 * Only a successful reply writes local cart rows, raises the cart count and moves on to the order
 * confirm screen or a cart prompt, so courseItemList is expected to be loaded before either
 * confirm runs.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy.fmc.adapter.ElectiveCourseItemListViewItemAdapter;
import com.zy.fmc.eventPost.EventPostRefreshData;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.jpushmessage.BaseDBDataHelper;
import com.zy.fmc.libraryviews.ActionSheetDialog;
import com.zy.fmc.libraryviews.ActionSheetDialog.OnSheetItemClickListener;
import com.zy.fmc.libraryviews.ActionSheetDialog.SheetItemColor;
import com.zy.fmc.libraryviews.ClearEditText;
import com.zy.fmc.libraryviews.SelectBirthday;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.StringUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElectiveCourseItemDetailActivity extends BaseActivity implements
		OnClickListener,SelectBirthday.DateTimeSubmitListener {
	/**
	 * Alias for the activity, used as the Context inside anonymous listeners and async callbacks,
	 * where `this` would mean the inner class.
	 */
	private Activity self = this;
	private LinearLayout title_image_back,ecd_bottom_linearlayout,ecd_center_linearlayout;
	private RelativeLayout loadFailView,moreCourseParent;
	private RelativeLayout elective_course_relativelayout;
	private LinearLayout title_image_next, elective_course_detail_teachername_linearlayout;
	private TextView title_text, title_next_textview,btnMoreCourse;
	private TextView elective_course_detail_name, elective_course_detail_type,elective_course_detail_opentime
			,elective_course_detail_price, elective_course_detail_semerster, elective_course_detail_grade,
			elective_course_detail_schooladree, elective_course_detail_address,
			elective_course_detail_phone,elective_course_detail_xiaoqubaoming,elective_course_detail_teachername;
	private TextView elective_course_detail_seart;
	private TextView elective_course_detail_teachername_tishimessage;
	private TextView course_dd_time;
	private SelectBirthday selectBirthday;
	private ClearEditText course_dd_account,course_dd_phone;
	private LinearLayout course_dd_linearlayout;
	private Button course_dd_submit;
	private Button elective_course_detail_another_course_btn,
			elective_course_detail_consultation_btn,
			elective_course_detail_putinshopcat_btn,
			elective_course_detail_buycourse_btn;
	private ListView elective_course_detail_timetable_list;
	private ScrollView elective_course_detail_sv;

    /**
     * City name taken from the launching extras and appended unencoded to the discount help page
     * URL.
     */
    private String selectWangbao_City = "";

	/**
	 * Numbers parsed out of the displayed phone text, rebuilt on each phone tap; the dial
	 * listeners read it by index when an item is chosen.
	 */
	private List<String> list_phone_number = new ArrayList<String>();
	/**
	 * Launching extras. courseNo, courseName, weekDate, position and wangbaoyouhui_city are read
	 * from it, so initView expects the intent to carry extras.
	 */
	private Bundle bundle_;
	private ImageView elective_course_detail_head_image;
	private FrameLayout pulldown_myshopcat_count_framelayout;
	private UserConfigManager userConfigManager;
	//课程详情返回结果定义
	private Map<String,Object> courseItemList;
	//待同步到本地购物车的课程（每个学员一份）
	private List<Map<String, Object>> pendingCartItems = new ArrayList<Map<String, Object>>();
	/**
	 * Stays false unless the detail reply carries isOnlineSignUp that parses as "true", so a
	 * missing flag also hides the buy button.
	 */
	private boolean isOnlineSignUp;
	/**
	 * Header image slot from the extras; initHeadImgUrl maps 0 to 10 onto eleven bundled
	 * drawables.
	 */
	private int position;
	/**
	 * Teacher image URL from the detail reply; it is loaded over the bundled drawable only when it
	 * starts with "http".
	 */
	private String headUrlImage;
    private String current_Semester_No;//当前选中的学期
    private String current_Grade_No;//当前选中的年级
    private String current_Subject_No;//当前选中的课程
    private String current_Class_No;//当前选中的班级号
    /**
     * Course number taken from the detail reply rather than the extras; it stays null until that
     * reply arrives, and the teacher, more-info and cart requests all use it.
     */
    private String courseNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView adds content, so
        // these two calls cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_elective_course_detail);
		// The application object is cast to FrameworkApplication to reach the shared
		// UserConfigManager, which also holds the cart count, the confirm list and the children
		// list used below.
		userConfigManager = ((FrameworkApplication) self.getApplicationContext()).getUserConfigManager();
		if (userConfigManager != null) {
			//添加到全局的购物流程界面列表
			userConfigManager.addShoppingCartBuyActivites(this);
		}
		initView();
	}

	private void initView() {
		// getExtras returns null when no extras were passed, and the next line would then throw,
		// so callers must always supply extras.
		bundle_ = getIntent().getExtras();
        selectWangbao_City = bundle_.getString("wangbaoyouhui_city");

		ecd_bottom_linearlayout = (LinearLayout)findViewById(R.id.ecd_bottom_linearlayout);
		ecd_center_linearlayout = (LinearLayout)findViewById(R.id.ecd_center_linearlayout);
		loadFailView = (RelativeLayout) findViewById(R.id.loadFailViewId);
		elective_course_relativelayout = (RelativeLayout)findViewById(R.id.elective_course_relativelayout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text .setText(bundle_.getString("courseName"));
		title_next_textview = (TextView)findViewById(R.id.title_next_textview);

		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);

		title_next_textview.setText("购物车");
		title_image_next
				.setOnClickListener(this);

		pulldown_myshopcat_count_framelayout = (FrameLayout)findViewById(R.id.pulldown_myshopcat_count_framelayout);

		//预约课程界面
		selectBirthday = new SelectBirthday(this);
		selectBirthday.setDateTimeListener(this);
		course_dd_time = (TextView)findViewById(R.id.course_dd_time);
		course_dd_time.setOnClickListener(this);
		course_dd_account = (ClearEditText)findViewById(R.id.course_dd_account);
		course_dd_phone = (ClearEditText)findViewById(R.id.course_dd_phone);
		course_dd_linearlayout = (LinearLayout)findViewById(R.id.course_dd_linearlayout);
		course_dd_submit = (Button)findViewById(R.id.course_dd_submit);
		// The pre-registration submit only checks its three inputs and then hides that form again.
		course_dd_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				yuBaoInterfaceSubmit();
			}
		});
		elective_course_detail_name = (TextView) findViewById(R.id.elective_course_detail_name);
		elective_course_detail_type = (TextView) findViewById(R.id.elective_course_detail_type);
		elective_course_detail_price = (TextView) findViewById(R.id.elective_course_detail_price);
		elective_course_detail_semerster = (TextView) findViewById(R.id.elective_course_detail_semerster_2);
		elective_course_detail_grade = (TextView) findViewById(R.id.elective_course_detail_grade);
		elective_course_detail_opentime = (TextView) findViewById(R.id.elective_course_detail_opentime);
		elective_course_detail_schooladree = (TextView) findViewById(R.id.elective_course_detail_schooladree);
		elective_course_detail_address = (TextView) findViewById(R.id.elective_course_detail_address);
		elective_course_detail_phone = (TextView) findViewById(R.id.elective_course_detail_phone);
		elective_course_detail_head_image = (ImageView)findViewById(R.id.elective_course_detail_head_image);
		elective_course_detail_teachername_linearlayout = (LinearLayout)findViewById(R.id.elective_course_detail_teachername_linearlayout);
		elective_course_detail_teachername = (TextView)findViewById(R.id.elective_course_detail_teachername);
		elective_course_detail_teachername_tishimessage = (TextView)findViewById(R.id.elective_course_detail_teachername_tishimessage);
		elective_course_detail_seart = (TextView) findViewById(R.id.elective_course_detail_seart);
		elective_course_detail_seart.setText("");
		elective_course_detail_xiaoqubaoming = (TextView) findViewById(R.id.elective_course_detail_xiaoqubaoming);
		elective_course_detail_xiaoqubaoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		elective_course_detail_another_course_btn = (Button) findViewById(R.id.elective_course_detail_another_course_btn);
		elective_course_detail_consultation_btn = (Button) findViewById(R.id.elective_course_detail_consultation_btn);
		elective_course_detail_putinshopcat_btn = (Button) findViewById(R.id.elective_course_detail_putinshopcat_btn);
		elective_course_detail_buycourse_btn = (Button) findViewById(R.id.elective_course_detail_buycourse_btn);
		elective_course_detail_timetable_list = (ListView) findViewById(R.id.elective_course_detail_timetable_list);
		elective_course_detail_sv = (ScrollView)findViewById(R.id.elective_course_detail_sv);
		// Scrolls back to the top so the page opens at its header.
		elective_course_detail_sv.smoothScrollTo(0, 0);
    	moreCourseParent = (RelativeLayout)findViewById(R.id.moreCourseParentId);
    	btnMoreCourse = (TextView)findViewById(R.id.btnMoreCourseId);
		title_image_back.setOnClickListener(this);
		elective_course_detail_consultation_btn.setOnClickListener(this);
		elective_course_detail_putinshopcat_btn.setOnClickListener(this);
		elective_course_detail_buycourse_btn.setOnClickListener(this);
		elective_course_detail_another_course_btn.setOnClickListener(this);
		elective_course_detail_schooladree.setOnClickListener(this);
		elective_course_detail_address.setOnClickListener(this);
		elective_course_detail_phone.setOnClickListener(this);
		elective_course_detail_teachername_linearlayout.setOnClickListener(this);
		btnMoreCourse.setOnClickListener(this);
		// The detail request is sent from initView, so every view it fills must already be bound
		// above this line.
		loadInterfaceCourseCenterItemDetail(makeBundleParams("courseNo", bundle_.getString("courseNo")));
	}
	/**
	 * @param rv true:正常显示内容 false:启动网络加载失败失败图片
	 */
	private void refreshView(boolean rv){
		if(!rv){
			elective_course_relativelayout.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
		}else{
			elective_course_relativelayout.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// Back clears the shopping flow list held by the manager, which this screen joined in
		// onCreate, and then goes back.
		if (v.getId() == R.id.title_image_back) {
			//点击标题返回键(购物车关闭其他界面)
			userConfigManager.clearShoppingCartBuyActivites();
			onBackPressed();
		} else if (v.getId() == R.id.elective_course_detail_another_course_btn) {
			// Opens the discount help page in the web view, with the city from the extras on the
			// query string.
			startActivity_ToClass(HtmlWebViewActivity.class,
					makeBundleParams("WHAT", "SHOPPINGORDER_YOUHUI",
							"URL", Config.APP_HOST_2
									+ "/static/help/discountInfo.html?cityName="+ selectWangbao_City));
        } else if (v.getId() == R.id.elective_course_detail_schooladree) {
            // The school screen needs both the center name and id, so the tap does nothing until
            // the detail reply has supplied them.
            if (courseItemList != null && courseItemList.get("trainingCenterName") != null && courseItemList.get("trainingCenterID") != null) {
                startActivity_ToClass(ElectiveSchoolDetailActivity.class, makeBundleParams("trainingCenterName", courseItemList.get("trainingCenterName").toString(),"trainingCenterID", courseItemList.get("trainingCenterID").toString()));
            }
		} else if (v.getId() == R.id.elective_course_detail_address) {
			// Builds a map URL from the configured default city location to the address shown on
			// screen; only the target address is URI-encoded.
			startActivity_ToClass(
			HtmlWebViewActivity.class,
			makeBundleParams(
			"WHAT",
			"FUWUCENTERMAP",
			"URL",
			Config.APP_HOST +
			"/api/parent_app/courseOnline/goSchoolMap?sourceAddr="+Config.DEFAULT_CITY_ADDRESS+"&sourceLong="+ Config.DEFAULT_CITY_LONGITUDE+"&sourceLati="+ Config.DEFAULT_CITY_LATITUDE+"&targetAddr="+ Uri.encode(elective_course_detail_address.getText().toString())));
		} else if (v.getId() == R.id.elective_course_detail_phone) {
			// The trailing space makes sure the last number is flushed, since a number is only
			// added when a non-number character follows it.
			String detail_phone_str = elective_course_detail_phone.getText().toString()+" ";
			String phone_number = "";
			if(list_phone_number!=null && !list_phone_number.isEmpty()){
				// Emptied on each tap, so numbers from an earlier tap don't pile up.
				list_phone_number.clear();
			}
			for(int i=0;i<detail_phone_str.length();i++){
				char cat = detail_phone_str.charAt(i);
				// Digits, '-' and '转' form part of a number, and any other character ends it. For
				// "010-1234转56 020-7777" plus the added space, this yields "010-1234转56" and
				// "020-7777", which parsePhoneNum turns into "0101234" and "0207777".
				if((cat>='0'&&cat<='9') || cat=='-' || cat=='转'){
					phone_number += detail_phone_str.charAt(i);
				}else{
					if( !"".equals(phone_number) ){
						list_phone_number.add(parsePhoneNum(phone_number));
						phone_number = "";
					}
				}
			}
			ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
			.builder()
			.setTitle("请选择拨打")
			.setCancelable(false)
			.setCanceledOnTouchOutside(false);
			// One sheet item is added per parsed number, in list order; with no numbers the sheet
			// shows only its title.
			for(String number:list_phone_number){
				actionSheetDialog.addSheetItem(number, SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"+list_phone_number.get(which-1)));
								self.startActivity(intent);
							}
						});
			}
			actionSheetDialog.show();
		} else if (v.getId() == R.id.elective_course_detail_consultation_btn) {
			AppUtil.gotoPaymentZiXun(self);
		} else if (v.getId() == R.id.elective_course_detail_putinshopcat_btn) {
			//点击加入购物车事件
			getMessageDialog_selectChild(self, false).show();
		} else if (v.getId() == R.id.elective_course_detail_buycourse_btn) {
			//点击立即购买
			//清空待确认的集合
            if(!userConfigManager.getSHOPPINGCART_COMFIRM().isEmpty()){
				userConfigManager.getSHOPPINGCART_COMFIRM().clear();
			}
			//弹出选择学员对话框
			getMessageDialog_selectChild(self, true).show();
		} else if (v.getId() == R.id.title_image_next) {
			//点击购物车，关闭其他购物流程界面
			userConfigManager.clearShoppingCartBuyActivites();

			startActivity_ToClass(
					MyShoppingCartActivity.class,
					null);
		} else if (v.getId() == R.id.elective_course_detail_teachername_linearlayout) {
			// The teacher id comes from the layout tag set in the detail callback. When teacherID
			// or teacherName is missing, that layout is hidden instead, so it can't be tapped
			// without a tag.
			startActivity_ToClass(
			HtmlWebViewActivity.class,
			makeBundleParams(
			"URL",
			Config.APP_HOST + "/api/parent_app/viewTeacherInfo?teacherID="+elective_course_detail_teachername_linearlayout.getTag().toString()
			+"&classCourseNo="+courseNo, "WHAT",
			"TEACHERMESSAGE"));
		} else if (v.getId() == R.id.btnMoreCourseId) {
			//点击更多课程详情
			String url = getInterfaceUrl(220) + "?courseNo="+courseNo;
			startActivity_ToClass(HtmlWebViewActivity.class,
					makeBundleParams("WHAT", "MORE_COURSEDETAIL_URL", "URL", url, "TITLE_NAME",bundle_.getString("courseName")));
		} else if (v.getId() == R.id.course_dd_time) {
			// Builds the picker again if the field is null, then anchors it at the bottom over the
			// time field.
			if (selectBirthday == null) {
				selectBirthday = new SelectBirthday(this);
			}
			selectBirthday.setTextview(course_dd_time,false);
			selectBirthday.showAtLocation(course_dd_time,  Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 格式化电话号码
	 */
	private String parsePhoneNum(String number){
		// Returns "" for empty input. Otherwise it drops every '-' and keeps what comes before the
		// first '转', so "0571-8888转12" becomes "05718888".
		String phoneNum = "";
		try{
			if(!StringUtil.isEmpty1(number)){
				phoneNum = number.replace("-", "");
				phoneNum = phoneNum.split("转")[0];
			}
		}catch(Exception e){
		}
		return phoneNum;
	}

	/**
	 * 查询课程详情后台接口
	 */
	private void loadInterfaceCourseCenterItemDetail(final Bundle bundle) {
		// With network state 0, only a toast is shown and no request is made, so the screen stays
		// as laid out.
		if (NetUtil.getNetworkState(self) == 0) {
			ToastUtil.showLong(self, R.string.sys_network_error);
		} else {
			super.doProgressAsync(self,
					1, "温馨提示",
					"正在处理中...", new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							// Interface 131 returns the course detail for the courseNo in the
							// bundle. The post runs off the UI thread, and the callback below
							// handles the raw string.
							String resString = HttpUtil
									.post(BaseActivity.getInterfaceUrl(131), bundle);
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() {
						public void onCallback(final String pCallbackValue) {
							// An empty or null reply shows the failure view with no toast.
							if (pCallbackValue == null || "".equals(pCallbackValue)) {
								refreshView(false);
								return;
							}
							// NETWORK_EXC is the marker string for a network error, which shows
							// the failure view and names the host in a toast.
							if ("NETWORK_EXC".equals(pCallbackValue)) {
								refreshView(false);
								ToastUtil.showShort(
										self, "访问网络异常"
												+ Config.APP_HOST);
							} else {
								Map<String, Object> map = JsonUtil
										.toMap(pCallbackValue);
								// Failure is detected by the string "false", so a reply with no
								// success field is treated as success.
								if ("false".equals(String.valueOf(map
										.get("success")))) {
									refreshView(false);
									ToastUtil.showShort(
											self,
											map.get("msg")
													.toString());
								} else {
									refreshView(true);
									// A missing or "null" data field still counts as a loaded
									// page. It hides buying and the cart badge and shows the
									// campus sign-up text instead.
									if(map.get("data") == null||"null".equals(map.get("data").toString())){
										elective_course_detail_buycourse_btn.setVisibility(View.GONE);
										pulldown_myshopcat_count_framelayout.setVisibility(View.GONE);
										elective_course_detail_xiaoqubaoming.setVisibility(View.VISIBLE);
									}else{
										// The reply data is kept as courseItemList; the cart flow
										// later adds child and parent fields to it and stores
										// copies of it locally.
										courseItemList = (Map)map.get("data");
										if(!courseItemList.isEmpty()){
											if(courseItemList.get("isOnlineSignUp")!=null){
												isOnlineSignUp =Boolean.parseBoolean(""+courseItemList.get("isOnlineSignUp"));
											}
											// Courses not open for online sign-up lose the buy
											// button and cart badge, just like a reply without
											// data.
											if(!isOnlineSignUp){
												elective_course_detail_buycourse_btn.setVisibility(View.GONE);
												pulldown_myshopcat_count_framelayout.setVisibility(View.GONE);
												elective_course_detail_xiaoqubaoming.setVisibility(View.VISIBLE);
											}
											// The teacher row shows only when both id and name are
											// non-empty. Otherwise both the row and its hint are
											// hidden, which also keeps the tag-reading click from
											// firing.
											if(courseItemList.get("teacherID") != null&&!"".equals(courseItemList.get("teacherID").toString())&&
													courseItemList.get("teacherName")!=null&&!"".equals(courseItemList.get("teacherName").toString())	){
												elective_course_detail_teachername_linearlayout.setTag(courseItemList.get("teacherID").toString());
												// A literal "null" inside the name is stripped
												// before display.
												elective_course_detail_teachername.setText("授课老师:"+courseItemList.get("teacherName").toString().replace("null", ""));
											}else{
												elective_course_detail_teachername_linearlayout.setVisibility(View.GONE);
												elective_course_detail_teachername_tishimessage.setVisibility(View.GONE);
											}
											// The copied fields below are each set only when the
											// key is present, so an absent key leaves the previous
											// value, or null.
											if(courseItemList.get("courseNo")!=null){
												courseNo = ""+String.valueOf(courseItemList.get("courseNo"));
											}
											if(courseItemList.get("semesterID")!=null){
												current_Semester_No = ""+String.valueOf(courseItemList.get("semesterID"));
											}
											if(courseItemList.get("gradeNo")!=null){
												current_Grade_No = ""+String.valueOf(courseItemList.get("gradeNo"));
											}
											if(courseItemList.get("subjectTypeNo")!=null){
												current_Subject_No = ""+String.valueOf(courseItemList.get("subjectTypeNo"));
											}
											if(courseItemList.get("trainingCenterID")!=null){
												current_Class_No = ""+String.valueOf(courseItemList.get("trainingCenterID"));
											}
											if(courseItemList.get("courseName")!=null){
												elective_course_detail_name.setText(""+String.valueOf(courseItemList.get("courseName")));
											}
											if(courseItemList.get("price")!=null){
												elective_course_detail_price.setText("￥"+String.valueOf(courseItemList.get("price")));
											}
											if(courseItemList.get("semesterName")!=null){
												elective_course_detail_semerster.setText(""+String.valueOf(courseItemList.get("semesterName")));
											}
											if(courseItemList.get("gradeName")!=null){
												elective_course_detail_grade.setText(""+String.valueOf(courseItemList.get("gradeName")));
											}
											if(courseItemList.get("seats")!=null){
												elective_course_detail_seart.setText(""+String.valueOf(courseItemList.get("seats")));
											}
											if(courseItemList.get("startDate")!=null){
												// The start date from the reply is shown next to the
												// weekDate string passed in by the caller.
												elective_course_detail_opentime.setText(String.valueOf(courseItemList.get("startDate"))+"  "+bundle_.getString("weekDate"));
											}
											if(courseItemList.get("trainingCenterName")!=null){
												elective_course_detail_schooladree.setText(""+String.valueOf(courseItemList.get("trainingCenterName")));
											}
											// Addresses of three characters or fewer are ignored,
											// so the layout's own text stays and is what the map
											// tap encodes.
											if(courseItemList.get("trainingCenterAddress")!=null&&courseItemList.get("trainingCenterAddress")!=null&&
													courseItemList.get("trainingCenterAddress").toString().length()>3){
												elective_course_detail_address.setText(""+String.valueOf(courseItemList.get("trainingCenterAddress")));
											}
											if(courseItemList.get("phoneNumber")!=null){
												elective_course_detail_phone.setText(""+String.valueOf(courseItemList.get("phoneNumber")));
											}
											if(courseItemList.get("teacherImgUrl")!=null){
												headUrlImage = String.valueOf(courseItemList.get("teacherImgUrl"));
											}
											// String.valueOf turns a missing hasMoreInfo into
											// "null", which hides the more-info link, as any value
											// other than "true" does.
											String hasMoreInfo = ""+String.valueOf(courseItemList.get("hasMoreInfo"));
											if(hasMoreInfo.equalsIgnoreCase("true")){
												moreCourseParent.setVisibility(View.VISIBLE);
											}else{
												moreCourseParent.setVisibility(View.GONE);
											}
											if(courseItemList.get("courseLectureDTOList")!=null){
												// Lectures are nested as courseLectureDTOList →
												// courseLectureDTO, which is a list of maps.
												Map _courseLectureDTOList = (Map)courseItemList.get("courseLectureDTOList");
												if(_courseLectureDTOList.get("courseLectureDTO")!=null){
													List<Map<String, Object>> courseLectureDTO = (List<Map<String, Object>>)_courseLectureDTOList.get("courseLectureDTO");
													for(Map<String, Object> lectureDTO:courseLectureDTO){
														// Each lecture map gets its display rows added in
														// place: row1 is the label "第N讲", where N is
														// lectureNumber.
														lectureDTO.put(ElectiveCourseItemListViewItemAdapter.ItemKey_row1, "第"+lectureDTO.get("lectureNumber")+"讲");
														// Start and end default to 0 when absent or "null".
														// Otherwise they are parsed as longs and given to
														// the DateUtil formatters as timestamps.
														Long endTimeDate = Long.valueOf(0);
														Long startDatteDate = Long.valueOf(0);
														if(lectureDTO.get("endDate")!=null&&!lectureDTO.get("endDate").equals("null")){
															endTimeDate = Long.parseLong(lectureDTO.get("endDate").toString());
														}
														if(lectureDTO.get("startDate")!=null&&!lectureDTO.get("startDate").equals("null")){
															startDatteDate = Long.parseLong(lectureDTO.get("startDate").toString());
														}
														// Row2 joins the formatted date of the start with
														// the start-to-end time span built by DateUtil.
														lectureDTO.put(ElectiveCourseItemListViewItemAdapter.ItemKey_row2, DateUtil.one_to_one_getYearMouthDay(startDatteDate)+"  "+
														DateUtil.one_to_one_getHourTime_From_to(startDatteDate, endTimeDate));
													}
													initListView(courseLectureDTO);
												}
											}
											// The header image is set only on this branch, so a
											// reply without data keeps the layout's image.
											initHeadImgUrl();
										}
									}
								}
							}
						}
					});
		}
	}

	private void initListView(List<Map<String, Object>> courseLectureDTOList){
		ElectiveCourseItemListViewItemAdapter arrayAdapter = new ElectiveCourseItemListViewItemAdapter(
				ElectiveCourseItemDetailActivity.this, courseLectureDTOList);
		elective_course_detail_timetable_list.setAdapter(arrayAdapter);
		// Sets the list height from its rows so the whole timetable shows inside the outer
		// ScrollView.
		AppUtil.setListViewHeightBasedOnChildren(elective_course_detail_timetable_list,10);
	}

	private void initHeadImgUrl(){
		// Integer.valueOf throws when the position extra is missing or not numeric. Values outside
		// 0 to 10 leave the layout's image as is.
		position = Integer.valueOf(bundle_.getString("position"));
		if (position == 0) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_1);
		} else if (position == 1) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_2);
		} else if (position == 2) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_3);
		} else if (position == 3) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_4);
		} else if (position == 4) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_5);
		} else if (position == 5) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_6);
		} else if (position == 6) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_7);
		} else if (position == 7) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_8);
		} else if (position == 8) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_9);
		} else if (position == 9) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_10);
		} else if (position == 10) {
			elective_course_detail_head_image
			.setImageResource(R.drawable.elective_course_11);
		}
		//吧图片放在这里进行设置。
		if(headUrlImage != null && (String.valueOf(headUrlImage).startsWith("http"))){
			try{
			Glide.with(self).load(headUrlImage)
			.crossFade(500)
			.into(elective_course_detail_head_image);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 友情提示框
	 */
	private Dialog getMessageDialog_shoppingTishi(final Activity context,String promtyMsg){
		// Builds, but does not show, the after-add prompt: the message with a cart icon, plus
		// buttons to keep choosing or go to the cart.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 绑定布局
		View view = mInflater.inflate(R.layout.common_menu_dialog_shoppingcart, null);
		final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenW = DialogUtil.getScreenWidth(context);
		// Sets the dialog width to the screen width less 100 px, so a 1080 px screen gives 980.
		lp.width=screenW-100;
		window.setGravity(Gravity.CENTER);
		FrameLayout shop_tishi_frame = (FrameLayout) view.findViewById(R.id.shopping_cart_common_tishi);
		shop_tishi_frame.setVisibility(View.VISIBLE);
		Button shop_tishi_frame2 = (Button) view.findViewById(R.id.shopping_btnCancel);
		shop_tishi_frame2.setVisibility(View.VISIBLE);
		shop_tishi_frame2.setText("继续选课");
		// Keep choosing closes the dialog, clears the shopping flow list and goes back from this
		// screen.
		shop_tishi_frame2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}

				//点击返回键(购物车关闭其他界面)
				userConfigManager.clearShoppingCartBuyActivites();
				self.onBackPressed();
			}
		});

		// Go to checkout only closes the dialog and opens the cart; this screen stays in the
		// stack.
		Button btnComfirm = (Button) view.findViewById(R.id.shopping_btn_comfirm);
		btnComfirm.setText("去购物车结算");
		btnComfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				startActivity_ToClass(
						MyShoppingCartActivity.class,
						null);
			}
		});
		//内容
		TextView shoppingContext = (TextView)view.findViewById(R.id.shopping_cart_common_context);
		shoppingContext.setText(promtyMsg);

		// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
		// own minimum size first.
		Drawable shopLeft = getResources().getDrawable(R.drawable.icon_shopping_black_xxhdpi);
		shopLeft.setBounds(0, 0, shopLeft.getMinimumWidth(), shopLeft.getMinimumHeight());
		shoppingContext.setCompoundDrawables(shopLeft, null, null, null);
		return dialog;
	}

	/**
	 * 选择学员加入购物车或立即购买的对话框
	 */
	private Dialog getMessageDialog_selectChild(final Activity context, final boolean isBuyNow) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 绑定布局
		View view = mInflater.inflate(R.layout.common_menu_dialog_selectchild_shopping, null);
		// Builds the child picker. The flag decides whether confirm fills the buy-now confirm list
		// or copies course data for the local cart.
		final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenW = DialogUtil.getScreenWidth(context);
		lp.width=screenW-50;
		window.setGravity(Gravity.CENTER);
		// The layout has six fixed checkboxes, one per child slot; the sixth is the one named
		// checkbox_sex.
		final CheckBox shopping_selectchild_checkbox_one = (CheckBox) view.findViewById(R.id.shopping_selectchild_checkbox_one);
		final CheckBox shopping_selectchild_checkbox_two = (CheckBox) view.findViewById(R.id.shopping_selectchild_checkbox_two);
		final CheckBox shopping_selectchild_checkbox_three = (CheckBox) view.findViewById(R.id.shopping_selectchild_checkbox_three);
		final CheckBox shopping_selectchild_checkbox_four = (CheckBox) view.findViewById(R.id.shopping_selectchild_checkbox_four);
		final CheckBox shopping_selectchild_checkbox_five = (CheckBox) view.findViewById(R.id.shopping_selectchild_checkbox_five);
		final CheckBox shopping_selectchild_checkbox_sex = (CheckBox) view.findViewById(R.id.shopping_selectchild_checkbox_sex);
		final TextView shopping_tishi_msg = (TextView) view.findViewById(R.id.shopping_tishi_msg);
		TextView shopping_goto_otherchild = (TextView)view.findViewById(R.id.shopping_goto_otherchild);
		// Opens the add-child screen for this courseNo so a child can be added and the purchase
		// continued there.
		shopping_goto_otherchild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				startActivity_ToClass(
						MyShoppingPerfectChildActivity.class,
						makeBundleParams("courseNo", courseNo,"USER","NEW"));
			}
		});
		// Children come from the shared manager; each gets a checkbox showing fullName, with
		// memberID kept as its tag.
		final List<Map<String, Object>> childs = userConfigManager.getUSER_ALL_CHILDREN_MAP();
		// Only children at index 0 to 5 get a visible checkbox; any beyond the sixth are never
		// shown or counted.
		if (childs.size() > 0) {
			for (int i = 0; i < childs.size(); i++) {
				Map<String, Object> _child = childs.get(i);
				if (i == 0) {
					shopping_selectchild_checkbox_one.setVisibility(View.VISIBLE);
					shopping_selectchild_checkbox_one.setText(""
							+ _child.get("fullName"));
					shopping_selectchild_checkbox_one.setTag(""+ _child.get("memberID"));
				} else if (i == 1) {
					shopping_selectchild_checkbox_two.setVisibility(View.VISIBLE);
					shopping_selectchild_checkbox_two.setText(""
							+ _child.get("fullName"));
					shopping_selectchild_checkbox_two.setTag(""+ _child.get("memberID"));
				} else if (i == 2) {
					shopping_selectchild_checkbox_three.setVisibility(View.VISIBLE);
					shopping_selectchild_checkbox_three.setText(""
							+ _child.get("fullName"));
					shopping_selectchild_checkbox_three.setTag(""+ _child.get("memberID"));
				} else if (i == 3) {
					shopping_selectchild_checkbox_four.setVisibility(View.VISIBLE);
					shopping_selectchild_checkbox_four.setText(""
							+ _child.get("fullName"));
					shopping_selectchild_checkbox_four.setTag(""+ _child.get("memberID"));
				} else if (i == 4) {
					shopping_selectchild_checkbox_five.setVisibility(View.VISIBLE);
					shopping_selectchild_checkbox_five.setText(""
							+ _child.get("fullName"));
					shopping_selectchild_checkbox_five.setTag(""+ _child.get("memberID"));
				} else if (i == 5) {
					shopping_selectchild_checkbox_sex.setVisibility(View.VISIBLE);
					shopping_selectchild_checkbox_sex.setText(""
							+ _child.get("fullName"));
					shopping_selectchild_checkbox_sex.setTag(""+ _child.get("memberID"));
				}
			}
		}
		// A single child is pre-checked, so confirm works with one tap.
		if(childs.size() == 1){
			shopping_selectchild_checkbox_one.setChecked(true);
		}
		Button btnComfirm = (Button) view.findViewById(R.id.shopping_selectchild__comfirm);
		btnComfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(childs.size() > 0){
					// The first pass only counts checked boxes; with none checked, the hint shows
					// and the dialog stays open.
					int indexS=0;
					for(int i=0;i<childs.size();i++){
						if(i==0){
							boolean checkOne = shopping_selectchild_checkbox_one.isChecked();
							if(checkOne){
								indexS++;
							}
						}else if(i==1){
							boolean checkTwo = shopping_selectchild_checkbox_two.isChecked();
							if(checkTwo){
								indexS++;
							}
						}else if(i==2){
							boolean checkThree = shopping_selectchild_checkbox_three.isChecked();
							if(checkThree){
								indexS++;
							}
						}else if(i==3){
							boolean checkfour = shopping_selectchild_checkbox_four.isChecked();
							if(checkfour){
								indexS++;
							}
						}else if(i==4){
							boolean checkfive = shopping_selectchild_checkbox_five.isChecked();
							if(checkfive){
								indexS++;
							}
						}else if(i==5){
							boolean checksex = shopping_selectchild_checkbox_sex.isChecked();
							if(checksex){
								indexS++;
							}
						}

					}
					//点击确定后判断是否选中
					if(indexS==0){
						shopping_tishi_msg.setVisibility(View.VISIBLE);
					}else{
						if(dialog.isShowing()){
							dialog.dismiss();
						}
						String studendIdsString="";
						// Cleared on each confirm, so the cart callback stores only the children
						// chosen this time.
						pendingCartItems.clear();
						// One local database helper is shared by the duplicate checks here and the
						// later sync in the request callback.
						BaseDBDataHelper dbHelper =  new BaseDBDataHelper(self
								, true, false);
						for(int i=0;i<childs.size();i++){
							Map<String, Object> child = childs.get(i);
							if(i==0){
								boolean checkOne = shopping_selectchild_checkbox_one.isChecked();
								if(checkOne){
									// Buy now records studentId and courseNo in the shared confirm
									// list and adds the member id to the request string.
									if(isBuyNow){
										//将选中的学员保存到待确认列表
										Map<String, Object> hMap = new HashMap<>();
										hMap.put("studentId", shopping_selectchild_checkbox_one.getTag().toString());
										hMap.put("courseNo", courseNo);
										userConfigManager.addSHOPPINGCART_COMFIRM(hMap);
										studendIdsString+= shopping_selectchild_checkbox_one.getTag().toString() +",";
									}else{
										// The duplicate check uses the child's "id", while the
										// request string is built from the checkbox's memberID
										// tag. A child already holding this course gets a toast
										// and is left out of the request.
										if(!dbHelper.checkPutInShoppingCart(courseNo, child.get("id")+"")){
											//将学员信息放入购买的课程信息下（待购买）
											courseItemList.put("ChildID", child.get("id")+"");
											courseItemList.put("ChildMemberID", child.get("memberID")+"");
											courseItemList.put("ChildFullName", child.get("fullName")+"");
											pendingCartItems.add(new HashMap<String, Object>(courseItemList));
											studendIdsString+= shopping_selectchild_checkbox_one.getTag().toString() +",";
										}else{
											ToastUtil.showShort(self, "该课程已加入购物车");
										}
									}
								}
							}else if(i==1){
								boolean checkTwo = shopping_selectchild_checkbox_two.isChecked();
								if(checkTwo){
									if(isBuyNow){
										//将选中的学员保存到待确认列表
										Map<String, Object> hMap = new HashMap<>();
										hMap.put("studentId", shopping_selectchild_checkbox_two.getTag().toString());
										hMap.put("courseNo", courseNo);
										userConfigManager.addSHOPPINGCART_COMFIRM(hMap);
										studendIdsString+= shopping_selectchild_checkbox_two.getTag().toString() +",";
									}else {
										if(!dbHelper.checkPutInShoppingCart(courseNo, child.get("id")+"")){
											//将学员信息放入购买的课程信息下（待购买）
											courseItemList.put("ChildID", child.get("id")+"");
											courseItemList.put("ChildMemberID", child.get("memberID")+"");
											courseItemList.put("ChildFullName", child.get("fullName")+"");
											pendingCartItems.add(new HashMap<String, Object>(courseItemList));
											studendIdsString+= shopping_selectchild_checkbox_two.getTag().toString() +",";
										}else{
											ToastUtil.showShort(self, "该课程已加入购物车");
										}
									}
								}
							}else if(i==2){
								boolean checkThree = shopping_selectchild_checkbox_three.isChecked();
								if(checkThree){
									if(isBuyNow){
										//将选中的学员保存到待确认列表
										Map<String, Object> hMap = new HashMap<>();
										hMap.put("studentId", shopping_selectchild_checkbox_three.getTag().toString());
										hMap.put("courseNo", courseNo);
										userConfigManager.addSHOPPINGCART_COMFIRM(hMap);
										studendIdsString+= shopping_selectchild_checkbox_three.getTag().toString() +",";
									}else {
										if(!dbHelper.checkPutInShoppingCart(courseNo, child.get("id")+"")){
											//将学员信息放入购买的课程信息下（待购买）
											courseItemList.put("ChildID", child.get("id")+"");
											courseItemList.put("ChildMemberID", child.get("memberID")+"");
											courseItemList.put("ChildFullName", child.get("fullName")+"");
											pendingCartItems.add(new HashMap<String, Object>(courseItemList));
											studendIdsString+= shopping_selectchild_checkbox_three.getTag().toString() +",";
										}else{
											ToastUtil.showShort(self, "该课程已加入购物车");
										}
									}
								}
							}else if(i==3){
								boolean checkfour = shopping_selectchild_checkbox_four.isChecked();
								if(checkfour){
									if(isBuyNow){
										//将选中的学员保存到待确认列表
										Map<String, Object> hMap = new HashMap<>();
										hMap.put("studentId", shopping_selectchild_checkbox_four.getTag().toString());
										hMap.put("courseNo", courseNo);
										userConfigManager.addSHOPPINGCART_COMFIRM(hMap);
										studendIdsString+= shopping_selectchild_checkbox_four.getTag().toString() +",";
									}else {
										if(!dbHelper.checkPutInShoppingCart(courseNo, child.get("id")+"")){
											//将学员信息放入购买的课程信息下（待购买）
											courseItemList.put("ChildID", child.get("id")+"");
											courseItemList.put("ChildMemberID", child.get("memberID")+"");
											courseItemList.put("ChildFullName", child.get("fullName")+"");
											pendingCartItems.add(new HashMap<String, Object>(courseItemList));
											studendIdsString+= shopping_selectchild_checkbox_four.getTag().toString() +",";
										}else{
											ToastUtil.showShort(self, "该课程已加入购物车");
										}
									}
								}
							}else if(i==4){
								boolean checkfive = shopping_selectchild_checkbox_five.isChecked();
								if(checkfive){
									if(isBuyNow){
										//将选中的学员保存到待确认列表
										Map<String, Object> hMap = new HashMap<>();
										hMap.put("studentId", shopping_selectchild_checkbox_five.getTag().toString());
										hMap.put("courseNo", courseNo);
										userConfigManager.addSHOPPINGCART_COMFIRM(hMap);
										studendIdsString+= shopping_selectchild_checkbox_five.getTag().toString() +",";
									}else {
										if(!dbHelper.checkPutInShoppingCart(courseNo, child.get("id")+"")){
											//将学员信息放入购买的课程信息下（待购买）
											courseItemList.put("ChildID", child.get("id")+"");
											courseItemList.put("ChildMemberID", child.get("memberID")+"");
											courseItemList.put("ChildFullName", child.get("fullName")+"");
											pendingCartItems.add(new HashMap<String, Object>(courseItemList));
											studendIdsString+= shopping_selectchild_checkbox_five.getTag().toString() +",";
										}else{
											ToastUtil.showShort(self, "该课程已加入购物车");
										}
									}
								}
							}else if(i==5){
								boolean checksex = shopping_selectchild_checkbox_sex.isChecked();
								if(checksex){
									if(isBuyNow){
										//将选中的学员保存到待确认列表
										Map<String, Object> hMap = new HashMap<>();
										hMap.put("studentId", shopping_selectchild_checkbox_sex.getTag().toString());
										hMap.put("courseNo", courseNo);
										userConfigManager.addSHOPPINGCART_COMFIRM(hMap);
										studendIdsString+= shopping_selectchild_checkbox_sex.getTag().toString() +",";
									}else {
										if(!dbHelper.checkPutInShoppingCart(courseNo, child.get("id")+"")){
											//将学员信息放入购买的课程信息下（待购买）
											courseItemList.put("ChildID", child.get("id")+"");
											courseItemList.put("ChildMemberID", child.get("memberID")+"");
											courseItemList.put("ChildFullName", child.get("fullName")+"");
											pendingCartItems.add(new HashMap<String, Object>(courseItemList));
											studendIdsString+= shopping_selectchild_checkbox_sex.getTag().toString() +",";
										}else{
											ToastUtil.showShort(self, "该课程已加入购物车");
										}
									}
								}
							}
						}
						//执行加入购物车事件(学员ID+课程编号)
						if(isBuyNow){
							loadInterfaceAddCourseCart(makeBundleParams("studentId", studendIdsString
									, "courseNo", courseNo),dbHelper, isBuyNow);
						}else{
							// In cart mode the request is skipped when every checked child already
							// had the course, which leaves the string empty.
							if(studendIdsString!=null&&!"".equals(studendIdsString)){
								loadInterfaceAddCourseCart(makeBundleParams("studentId", studendIdsString
										, "courseNo", courseNo),dbHelper, isBuyNow);
							}
						}
					}
				}else{
					//没有关联学员直接提示
					shopping_tishi_msg.setVisibility(View.VISIBLE);
				}
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.shopping_selectchild_btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	private void loadInterfaceAddCourseCart(final Bundle bundle,
			 final BaseDBDataHelper dbHelper,final boolean isBuy) {
		// With no network, nothing is sent, and the local cart and confirm list already filled by
		// the dialog are left as they are.
		if (NetUtil.getNetworkState(self) == 0) {
			ToastUtil.showLong(self, R.string.sys_network_error);
		} else {
			super.doProgressAsync(self,
					1, "温馨提示",
					"正在加入购物车...",  new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					},
					new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							// Interface 135 adds the course to the server-side cart for the listed
							// student ids.
							String resString = HttpUtil
									.post(BaseActivity.getInterfaceUrl(135), bundle);
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() {
						public void onCallback(final String pCallbackValue) {
							// An empty or null reply ends the flow silently, with no local sync
							// and no navigation.
							if (pCallbackValue == null || "".equals(pCallbackValue)) {
								return;
							}
							if ("NETWORK_EXC".equals(pCallbackValue)) {
								ToastUtil.showShort(
										self, "访问网络异常"
												+ Config.APP_HOST);
							} else {
								Map<String, Object> map = JsonUtil
										.toMap(pCallbackValue);
								// Only a reply whose success is not the string "false" leads to
								// local sync and navigation.
								if ("false".equals(String.valueOf(map
										.get("success")))) {
									ToastUtil.showShort(
											self,
											map.get("msg")
													.toString());
								} else {
									//同步到本地购物车
									courseItemList.put("PARENTID", userConfigManager.getUser_Id());
									// Buy now stores courseItemList once and raises the count by
									// one, whatever the number of children chosen.
									if(isBuy){
										dbHelper.synchronyPutInShoppingCart(courseItemList);
										//数量+1
										userConfigManager.setShoppingCartCount(userConfigManager.getShoppingCartCount()+1);
									}else{
										// Cart mode stores each pending per-child copy and raises
										// the count once per stored row.
										for(Map<String, Object> cartItem : pendingCartItems){
											cartItem.put("PARENTID", userConfigManager.getUser_Id());
											dbHelper.synchronyPutInShoppingCart(cartItem);
											//数量+1
											userConfigManager.setShoppingCartCount(userConfigManager.getShoppingCartCount()+1);
										}
									}
										// Buy now goes on to the order confirm screen, which reads
										// the confirm list filled in the dialog.
										if(isBuy){
											//立即购买跳转确认页面
											startActivity_ToClass(
													MyShoppingOrderConfirmActivity.class,
													null);
										}else{
											//加入购物车提示
											getMessageDialog_shoppingTishi(self,"课程已成功加入购物车!").show();
											// After the prompt, an EventPostRefreshData is posted
											// so that subscribers can reload their data.
											EventBus.getDefault().post(new EventPostRefreshData());
										}
								}
							}
						}
				});
		}
	}

	//是否预报名按钮点击
	private void isYuBaoMingClick(boolean isClick){
		// true swaps the bottom and center blocks for the pre-registration form; false restores
		// them.
		if(isClick){
			ecd_bottom_linearlayout.setVisibility(View.GONE);
			ecd_center_linearlayout.setVisibility(View.GONE);
			//预报名布局显示出来
			course_dd_linearlayout.setVisibility(View.VISIBLE);
		}else{
			ecd_bottom_linearlayout.setVisibility(View.VISIBLE);
			ecd_center_linearlayout.setVisibility(View.VISIBLE);
			//预报名布局隐藏
			course_dd_linearlayout.setVisibility(View.GONE);
		}
	}

	private void yuBaoInterfaceSubmit(){
		// Fields are checked in order: name, then phone, then time, and only the first empty one
		// is reported.
		if(StringUtil.isEmpty(course_dd_account.getText().toString())){
			ToastUtil.showShort(self, "学生名字不能为空!");
		}else if(StringUtil.isEmpty(course_dd_phone.getText().toString())){
			ToastUtil.showShort(self, "联系电话不能为空!");
		}else if(StringUtil.isEmpty(course_dd_time.getText().toString())){
			ToastUtil.showShort(self, "预约时间不能为空!");
		}else{
			// Once all three are filled, the form is simply hidden again, and nothing is sent.
			isYuBaoMingClick(false);
		}
	}

	@Override
	public void onSubmitDate(String datetime, TextView tv , boolean autoQuery) {
		// Writes the picked value into the field passed in, which is course_dd_time when opened
		// from onClick.
		tv.setText(datetime);

	}

}
