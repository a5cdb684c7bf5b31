/*
 * Shows a paged, filterable list of courses and keeps the active filters in the current_* fields,
 * which getRefreshLoadParamBundle turns into request parameters. Changes from the two popup trees,
 * the weekday window, search results and refresh events reset pageNo to 1, clear listmap and call
 * loadInterfaceCourseCenter. A city change first goes through loadInterfaceCourseSemester and
 * loadInterfaceCoursGradeAndSubject, which pick a default semester and grade before the course
 * request. Pages are appended to listmap by getDataFromIntefaceByData, and mUIHandler then updates
 * the footer, advances pageNo and may ask for the cart count. Requests run through
 * doProgressAsync, and their callbacks write to the shared fields.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.do1.minaim.apptool.Constants;
import com.zy.fmc.adapter.ElectiveCourseItemAdapter;
import com.zy.fmc.eventPost.EventPostRefreshData;
import com.zy.fmc.framework.SpinerSelectWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.ChildInfoSelectDialog;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy.fmc.libraryviews.treepopup.PopupWindowThreeListView;
import com.zy.fmc.libraryviews.treepopup.model.OneLvClassItem;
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
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 选课-下拉刷新
 */
public class ElectiveCoursePullDownActivity extends BaseActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private FrameworkApplication frameApplication;
    private TextView title_text, pulldown_left_textview, pulldown_right_textview, pulldown_right_time_tv;
    private LinearLayout title_image_next, tishi_course_linearlayout, title_image_back;
    private Button pulldown_mycourse_btn, pulldown_myorder_btn, pulldown_myshopcat_btn, pulldown_fwcenter_btn;
    /**
     * Filter value for "all". The current_* filter fields start at the same "-1". onMore tests the
     * city and semester against it, and the right-label click tests the city against it, to see
     * whether a choice has been made.
     */
    public static final String BAODU_ALL_INT = "-1";
    /**
     * current_checkShopcart takes this value when the weekday window reports isAvoid as true, and
     * BAODU_ALL_INT otherwise.
     */
    public static final String BAODU_CANNOT_INT = "1";
    public static final String BAODU_CAN_INT = "2";
    /**
     * Page to request next. Fresh loads reset it to 1, every parsed course response overwrites it
     * with the server's pageNo, and mUIHandler increments it after each load.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    /**
     * Total page count from the last course response. mUIHandler compares it with pageNo before
     * incrementing, to decide whether the load-more footer stays visible.
     */
    private int totalPage = 0;
    private ImageView tishi_course_img;
    private PullDownView mPullDownView;
    private ListView mListView;
    private ElectiveCourseItemAdapter electiveCourseItemAdapter;
    /**
     * Course-name filter from the search screen. onMore passes it along when it asks for later
     * pages, and a choice from either popup tree sets it back to null.
     */
    private String courseName = null;
    /**
     * City filter. After a default load it is also saved through userConfigManager, and the "附近"
     * popup entry later reads that saved number back.
     */
    private String current_city_No = "-1";
    private String current_Semester_No = "-1";
    private String current_Grade_No = "-1";
    private String current_Subject_No = "-1";
    private String current_School_No = "-1";
    private String current_Class_No = "-1";
    /**
     * Request code for both the search screen and the service-center screen, so onActivityResult
     * handles results from either of them.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * Result code whose Intent carries "courseName" for a name-filtered reload.
     */
    public static final int RESULT_CODE = 121;
    /**
     * Result code whose extras are handed to loadChoiceData.
     */
    public static final int RESULT_CODE_122 = 122;
    private String current_enrollStatus = "-1";
    /**
     * Weekday filter and cart-check flag. Only the weekday selection window sets them, and it then
     * reloads from page 1.
     */
    private String current_dayOfWeekStr = "-1";
    private String current_checkShopcart = "-1";
    /**
     * Read once in onCreate and sent with every refresh bundle.
     */
    private String parentMemberId = "";
    /**
     * 接口网络传过来的字段：网报优惠城市
     */
    private String wangbaoyouhui_city = "";
    /**
     * True from the start of a course request until its callback runs. onMore skips fetching while
     * it is set, so two page requests cannot overlap. An offline attempt never sets it.
     */
    private boolean DATE_REFRESH_ING = false;
    private FrameLayout pulldown_myshopcat_count_framelayout;
    private SpinerSelectWindow timeSelectWindow;
    /**
     * Becomes true after the first successful cart response. Until then, every finished course
     * load also requests the cart.
     */
    private boolean SHOPPING_COUNT = false;
    private PopupWindowThreeListView popupWindowThreeListView;
    // First 一级数据
    private List<OneLvClassItem> firstList = new ArrayList<>();
    /**
     * Codes for mUIHandler: 0 means a course page was parsed, 1 shows the location tree, and 2
     * shows the semester tree.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_LOAD_DATA_1 = 1;
    private static final int WHAT_DID_LOAD_DATA_2 = 2;
    private UserConfigManager userConfigManager;
    /**
     * Backing list of the adapter. Pages are appended to it and fresh loads clear it. onItemClick
     * maps a list position p to index p - 1.
     */
    private List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pulldown);
        // Drops Glide's in-memory image cache before the list loads.
        Glide.get(this).clearMemory();
        frameApplication = (FrameworkApplication) getApplicationContext();
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
        parentMemberId = userConfigManager.getUser_NumberId();
        // Registration here is paired with unregister in onDestroy. While registered,
        // EventPostRefreshData posts reach onEventMainThread.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing extra leaves skipType at "0", just as a missing bundle does.
            skipType = bundle.getString("skipType", "0");
        }
        // Views and the adapter must exist before any load, because the load callbacks and the
        // popup listener write to listmap, the adapter and the labels.
        initView();
        initPopupWindowListView();
        // "0" starts a location-based default load, and "1" rebuilds the filters from the launch
        // extras. Any other value loads nothing until the user acts.
        if (skipType.equals("0")) {
            initLoadDataByDefaultCourse(null, null);
        } else if (skipType.equals("1")) {
            // 需要查询数据
            loadChoiceData(bundle);
        }
        // Created after the first request has started. The weekday click handler null-checks it.
        initTimeInfo();
    }

    private Activity self = this;
    private String skipType = "0";// 从那里跳转过来的

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DID_LOAD_DATA) {
                // Rows were already appended to listmap by getDataFromIntefaceByData, so the
                // adapter only needs a notify.
                electiveCourseItemAdapter.notifyDataSetChanged();
                mPullDownView.notifyDidMore();
                // An empty list after a load hides the pull-down view and shows the no-course
                // image and text instead.
                if (listmap.isEmpty()) {
                    setHideFooterResult();
                } else {
                    setLoadFailVisible(false);
                    if (mPullDownView.getVisibility() == View.GONE) {
                        mPullDownView.setVisibility(View.VISIBLE);
                    }
                    // For example, with 10 rows, pageNo 1 and totalPage 3, the footer is shown,
                    // and with pageNo 3 of 3 it is hidden. With exactly 5 rows on a non-last page,
                    // the footer keeps its current state.
                    if (listmap.size() >= 5 && pageNo < totalPage) {
                        if (listmap.size() > 5) {
                            mPullDownView.setShowFooter();
                        }
                    } else {
                        mPullDownView.setHideFooter();
                    }
                }
                // Turns the server's page number into the next page to request. For example, a
                // response with pageNo 1 leaves pageNo at 2 for onMore.
                pageNo++;
                // The cart is queried after course loads only until one cart response has
                // succeeded.
                if (!SHOPPING_COUNT) {
                    londInterfaceShoppingCart();
                }

            } else if (msg.what == WHAT_DID_LOAD_DATA_1) {
                // Index 0 of the location tree is the "附近" entry whenever the city data was
                // present.
                popupWindowThreeListView.showPoputByView(pulldown_left_textview, 1);
                popupWindowThreeListView.setOneTreeSelection(0);
            } else if (msg.what == WHAT_DID_LOAD_DATA_2) {
                popupWindowThreeListView.showPoputByView(pulldown_right_textview, 2);
            }
        }
    };

    /**
     * 隐藏列表并显示无数据的结果
     */
    private void setHideFooterResult() {
        // Hides the whole pull-down view rather than only its footer, and shows the empty-result
        // image and text.
        mPullDownView.setVisibility(View.GONE);
        setLoadFailVisible(true);
        setLoadFailImage(R.drawable.elective_course_lf1_xxhdpi);
        setLoadFailTextView(R.string.loadf_tv_elective_course_1);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
        title_text = (TextView) findViewById(R.id.title_text);
        ((TextView) findViewById(R.id.title_next_textview)).setText(R.string.elective_course_right);
        title_text.setText(R.string.elective_course_title);
        title_image_next.setOnClickListener(this);
        title_image_back.setOnClickListener(this);
        pulldown_myshopcat_count_framelayout = (FrameLayout) findViewById(R.id.pulldown_myshopcat_count_framelayout);
        pulldown_mycourse_btn = (Button) findViewById(R.id.pulldown_mycourse_btn);
        pulldown_myshopcat_btn = (Button) findViewById(R.id.pulldown_myshopcat_btn);
        pulldown_left_textview = (TextView) findViewById(R.id.pulldown_left_textview);
        pulldown_right_textview = (TextView) findViewById(R.id.pulldown_right_textview);
        pulldown_right_time_tv = (TextView) findViewById(R.id.pulldown_right_time_tv);
        pulldown_left_textview.setOnClickListener(this);
        pulldown_right_textview.setOnClickListener(this);
        pulldown_right_time_tv.setOnClickListener(this);

        pulldown_fwcenter_btn = (Button) findViewById(R.id.pulldown_fwcenter_btn);
        pulldown_myorder_btn = (Button) findViewById(R.id.pulldown_myorder_btn);
        pulldown_mycourse_btn.setOnClickListener(this);
        pulldown_myshopcat_btn.setOnClickListener(this);
        pulldown_myorder_btn.setOnClickListener(this);
        pulldown_fwcenter_btn.setOnClickListener(this);
        initViewLoadFail();
        tishi_course_img = (ImageView) findViewById(R.id.tishi_course_img);
        tishi_course_img.setOnClickListener(this);
        tishi_course_linearlayout = (LinearLayout) findViewById(R.id.tishi_course_linearlayout);
        mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
        mListView.setOnItemClickListener(this);
        // The adapter is given listmap itself, so every change to listmap below is followed by
        // notifyDataSetChanged.
        electiveCourseItemAdapter = new ElectiveCourseItemAdapter(this, listmap, false);
        mListView.setAdapter(electiveCourseItemAdapter);
        // Auto fetch-more triggers onMore. Header and footer start hidden until mUIHandler decides
        // on the footer after a load.
        mPullDownView.enableAutoFetchMore(true, 1);
        mPullDownView.setHideFooter();
        mPullDownView.setHideHeader();
    }

    /**
     * 初始化PopupWindowListView
     */
    private void initPopupWindowListView() {
        popupWindowThreeListView = new PopupWindowThreeListView(this, firstList);
        popupWindowThreeListView.setonClickPopupResultListener(new PopupWindowThreeListView.OnClickPopupResultListener() {

            @Override
            public void onClickPopupResult(int firstId, String firstName, int secondId, String secondName, int threeId, String threeName, int _queryType) {
                // Provisional value, which is replaced below by the "cur_city" preference when
                // "附近" is chosen.
                wangbaoyouhui_city = firstName;
                // Any filter change restarts paging from page 1 with an empty list, and the
                // search-name filter is dropped.
                pageNo = 1;
                if (listmap != null && !listmap.isEmpty()) {
                    listmap.clear();
                }
                electiveCourseItemAdapter.notifyDataSetChanged();
                courseName = null;
                // Query type 1 is the location tree: first level city, second school or area,
                // third class or training center. Any other type is the semester, grade and
                // subject tree.
                if (_queryType == 1) {
                    current_School_No = secondId + "";
                    current_Class_No = threeId + "";
                    // The label shows the deepest level that is not "全部". For example, city "A"
                    // with "全部", "全部" gives "A", because the concatenation "A全部全部" has every "全部"
                    // removed.
                    if (!threeName.equals("全部")) {
                        pulldown_left_textview.setText(threeName);
                    } else {
                        if (!secondName.equals("全部")) {
                            pulldown_left_textview.setText(secondName);
                        } else {
                            pulldown_left_textview.setText((firstName + secondName + threeName).replace("全部", ""));
                        }
                    }
                    // A different city needs a new semester lookup, which then loads grades and
                    // courses. The same city reloads courses directly.
                    if (!current_city_No.equals(firstId + "")) {
                        if (!firstName.equals("附近")) {
                            current_city_No = firstId + "";
                        } else {
                            // "附近" takes the stored current city number, which matches firstId
                            // because the "附近" entry is built from that same number.
                            String curCity = Constants.sharedProxy.getString("cur_city", "");
                            wangbaoyouhui_city = curCity;
                            current_city_No = userConfigManager.getCurrent_City_No();
                        }
                        loadInterfaceCourseSemester(makeBundleParams("cityNo", firstId));
                    } else {
                        if (!firstName.equals("附近")) {
                            current_city_No = firstId + "";
                        } else {
                            String curCity = Constants.sharedProxy.getString("cur_city", "");
                            wangbaoyouhui_city = curCity;
                            current_city_No = userConfigManager.getCurrent_City_No();
                        }
                        // An empty right label means the last semester lookup returned no data, so
                        // the empty result is shown without a request.
                        if (pulldown_right_textview.getText().toString().equals("")) {
                            setHideFooterResult();
                        } else {
                            Bundle paramBundle = getRefreshLoadParamBundle(true);
                            loadInterfaceCourseCenter(paramBundle, false);
                        }
                    }
                } else {
                    // The subject id is sent as "topCourseNo", because getRefreshLoadParamBundle
                    // is called with true.
                    current_Semester_No = firstId + "";
                    current_Grade_No = secondId + "";
                    current_Subject_No = threeId + "";
                    pulldown_right_textview.setText(firstName + secondName + threeName);
                    Bundle paramBundle = getRefreshLoadParamBundle(true);
                    loadInterfaceCourseCenter(paramBundle, false);
                }
            }
        });
    }

    /**
     * 初始化时间
     */
    private void initTimeInfo() {
        timeSelectWindow = new SpinerSelectWindow(this);
    }

    /**
     * 初始化默认的数据
     */
    private void initLoadDataByDefaultCourse(String key, String value) {
        // Base parameters for the first load: enroll status, page, page size, the default area and
        // city names, and the member number.
        Bundle pBundle = makeBundleParams("enrollStatus", current_enrollStatus, "pageSize", pageSize, "areaName", frameApplication.getDEFAULT_QU_STRING(), "cityName", frameApplication.getDEFAULT_CITY_STRING(), "pageNo", pageNo, "bizMemberId", userConfigManager.getUser_NumberId());
        // With a key and value, the request goes to the non-default endpoint without coordinates.
        // onMore uses this path when no city or semester has been chosen yet.
        if (key != null && value != null) {
            pBundle.putString(key, value);
            loadInterfaceCourseCenter(pBundle, false);
        } else {
            String latitude = "";
            String longitude = "";
            // -1.0 marks a coordinate as unknown, so it is sent as an empty string.
            if (com.zy.fmc.util.Config.DEFAULT_CITY_LATITUDE != -1.0) {
                latitude = com.zy.fmc.util.Config.DEFAULT_CITY_LATITUDE + "";
            }
            if (com.zy.fmc.util.Config.DEFAULT_CITY_LONGITUDE != -1.0) {
                longitude = com.zy.fmc.util.Config.DEFAULT_CITY_LONGITUDE + "";
            }
            pBundle.putString("X", latitude);
            pBundle.putString("Y", longitude);
            // isDefault true selects the endpoint whose response also carries the filter
            // conditions, and loadInterfaceCourseCenter copies them into the current_* fields and
            // the labels.
            loadInterfaceCourseCenter(pBundle, true);
        }
    }

    /**
     * 跳转选择课程
     *
     * @param bundle
     */
    private void loadChoiceData(Bundle bundle) {
        // The list is cleared even when no bundle arrives, and in that case nothing is reloaded.
        if (listmap != null) {
            listmap.clear();
            electiveCourseItemAdapter.notifyDataSetChanged();
        }
        if (null != bundle) {
            pageNo = 1;
            current_School_No = bundle.getString("areaNo");
            current_Class_No = bundle.getString("trainingCenterID");
            pulldown_left_textview.setText(bundle.getString("cityString", ""));
            // The same city keeps the current semester and grade and reloads courses. A new city
            // goes through the semester lookup first. current_city_No ends up as the bundle's
            // "cityNo" either way.
            if (current_city_No.equals(bundle.getString("cityNo"))) {
                current_city_No = bundle.getString("cityNo");
                Bundle paramBundle = getRefreshLoadParamBundle(true);
                loadInterfaceCourseCenter(paramBundle, false);
            } else {
                current_city_No = bundle.getString("cityNo");
                loadInterfaceCourseSemester(makeBundleParams("cityNo", current_city_No));
            }
        }
    }

    /**
     * 收到刷新事件后重新加载本页面
     *
     * @param eventPostRefreshData
     */
    public void onEventMainThread(EventPostRefreshData eventPostRefreshData) {
        // Reloads page 1 with the current filters. A null event is ignored.
        if (eventPostRefreshData != null) {
            if (listmap != null) {
                listmap.clear();
                electiveCourseItemAdapter.notifyDataSetChanged();
            }
            pageNo = 1;
            Bundle paramBundle = getRefreshLoadParamBundle(true);
            loadInterfaceCourseCenter(paramBundle, false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshing the cart count on return can also trigger a page-1 course reload, when
        // userConfigManager flags the course center for refresh.
        if (userConfigManager != null && userConfigManager.getUser_NumberId() != null) {
            londInterfaceShoppingCart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_CODE) {
                if (listmap != null) {
                    listmap.clear();
                    electiveCourseItemAdapter.notifyDataSetChanged();
                }
                pageNo = 1;
                // courseName is kept in the field so that later pages from onMore carry the same
                // name filter.
                this.courseName = data.getStringExtra("courseName");
                refreshLoadDataAgain("courseName", data.getStringExtra("courseName"), true);
            } else if (resultCode == RESULT_CODE_122) { // 点击课程列表选择的跳转
                // Extras from the list-choice screen rebuild the location filter through
                // loadChoiceData.
                loadChoiceData(data.getExtras());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pull-to-refresh does nothing here. The header is hidden in initView, and fresh loads come
     * from filter changes, results and events instead.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onMore() {
        // Skipped while a course request is in flight, so auto fetch-more cannot request the same
        // page twice.
        if (!DATE_REFRESH_ING) {
            // With no city or semester chosen, the default parameters are used. A null courseName
            // in that case falls back to the location-based default request.
            if (current_city_No.equals(BAODU_ALL_INT) || current_Semester_No.equals(BAODU_ALL_INT)) {
                initLoadDataByDefaultCourse("courseName", courseName);
            } else {
                refreshLoadDataAgain("courseName", courseName, true);
            }
        }
    }

    /**
     * 核心把数据放入listmap的方法
     *
     * @param courseDTO
     */
    private void getDataFromIntefaceByData(List<Map<String, Object>> courseDTO) {
        // Each server map is changed in place. The five display keys are added and the original
        // keys stay, so onItemClick can still read courseNo, cityNo, seats and startDate.
        for (Map<String, Object> mapDTO : courseDTO) {
            mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row1, mapDTO.get("courseName") + "");
            mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row2, mapDTO.get("price") + "");
            mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row3, "年级:" + mapDTO.get("gradeName"));
            // startDate is parsed as a long and formatted twice, once as a date and once as a
            // weekday. A non-numeric value throws, and the course callback's catch handles it.
            mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row4, "上课时间:" + DateUtil.one_to_one_getYearMouthDay(Long.parseLong(mapDTO.get("startDate").toString())) + " " + DateUtil.one_to_one_getWeek(Long.parseLong(mapDTO.get("startDate").toString())));
            mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row5, "上课校区:" + mapDTO.get("trainingCenterName"));
            listmap.add(mapDTO);
        }
    }

    /**
     * 从接口获取的一下刷新数据参数
     */
    private Bundle getRefreshLoadParamBundle(boolean isTopCourse) {
        // Reads the current pageNo, so callers reset pageNo to 1 before building the bundle for a
        // fresh list.
        Bundle paramBundle = makeBundleParams("cityNo", current_city_No, "semesterNo", current_Semester_No, "gradeNo", current_Grade_No, "areaNo", current_School_No, "trainingCenterNo", current_Class_No, "pageNo", pageNo, "pageSize", pageSize, "enrollStatus", current_enrollStatus, "dayOfWeekStr", current_dayOfWeekStr, "checkShopcart", current_checkShopcart, "parentMemberId", parentMemberId);
        if (isTopCourse) {
            // Only added when isTopCourse is true. It carries the subject chosen in the second
            // popup tree.
            paramBundle.putSerializable("topCourseNo", current_Subject_No);
        }
        return paramBundle;
    }

    /**
     * 重新刷新层次的数据
     */
    private void refreshLoadDataAgain(String key, String value, boolean isTopCourse) {
        Bundle paramBundle = getRefreshLoadParamBundle(isTopCourse);
        // The extra key is added only when both key and value are non-null. A null courseName
        // therefore adds no name filter.
        if (key != null && value != null) {
            paramBundle.putString(key, value);
        }
        loadInterfaceCourseCenter(paramBundle, false);
    }

    /**
     * 请求接口获取数据
     *
     * @param bundle
     */
    private void loadInterfaceCourseCenter(final Bundle bundle, final boolean isDefault) {
        // Offline, the failure view is shown and DATE_REFRESH_ING is left as it was.
        if (NetUtil.getNetworkState(this) == 0) {
            // 无网络
            setLoadFail_404_View(mPullDownView, true);
        } else {
            DATE_REFRESH_ING = true;
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    String resString = "";
                    // isDefault picks the endpoint. The two responses differ in shape and are
                    // parsed separately below.
                    if (isDefault) {
                        resString = HttpUtil.post(getInterfaceUrl(157), bundle);
                        L.i(resString);
                    } else {
                        resString = HttpUtil.post(getInterfaceUrl(126), bundle);
                        L.i(resString);
                    }
                    return resString;
                }
            }, new com.zy.fmc.util.asynctask.Callback<String>() {
                public void onCallback(String pCallbackValue) {
                    try {
                        // Cleared first, so that an empty reply or a parse failure still lets
                        // onMore fetch again.
                        DATE_REFRESH_ING = false;
                        // An empty reply returns without touching the views.
                        if (null == pCallbackValue || "".equals(pCallbackValue)) {
                            return;
                        }
                        // The reply "NETWORK_EXC" is treated as a network failure and shows the
                        // failure view.
                        if ("NETWORK_EXC".equals(pCallbackValue)) {
                            setLoadFail_404_View(mPullDownView, true);
                        } else {
                            Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                            if ("false".equals(String.valueOf(map.get("success")))) {
                                setLoadFail_404_View(mPullDownView, true);
                            } else {
                                setLoadFail_404_View(mPullDownView, false);
                                // A missing or "null" data field shows the empty-result view
                                // instead of posting the load message.
                                if (null != map.get("data") && !"null".equals(map.get("data").toString())) {
                                    Map<String, Object> listsData = (Map<String, Object>) map.get("data");
                                    if (isDefault) {
                                        if (listsData.get("citySchoolCondition") != null) {
                                            pulldown_left_textview.setText(listsData.get("citySchoolCondition") + "");
                                            // Only a condition of three or more characters sets
                                            // wangbaoyouhui_city, to its first three characters.
                                            if (listsData.get("citySchoolCondition").toString().length() >= 3) {
                                                wangbaoyouhui_city = listsData.get("citySchoolCondition").toString().substring(0, 3);
                                            }
                                        }
                                        if (null != listsData.get("periodGradeCondition") && !"null".equals(listsData.get("periodGradeCondition").toString())) {
                                            pulldown_right_textview.setText(listsData.get("periodGradeCondition") + "");
                                            current_Semester_No = listsData.get("periodNo") + "";
                                        }
                                        // The city number is saved through userConfigManager as
                                        // well as in the field, and the "附近" popup entry is later
                                        // built from that saved value.
                                        current_city_No = listsData.get("cityNo") + "";
                                        userConfigManager.setCurrent_City_No(current_city_No);
                                        if (null != listsData.get("areaNo") && !"null".equals(listsData.get("areaNo").toString())) {
                                            current_School_No = listsData.get("areaNo") + "";
                                        }
                                        if (null != listsData.get("schoolAreaNo") && !"null".equals(listsData.get("schoolAreaNo").toString())) {
                                            current_Class_No = listsData.get("schoolAreaNo") + "";
                                        }

                                        if (null != listsData.get("gradeCode") && !"null".equals(listsData.get("gradeCode").toString())) {
                                            current_Grade_No = listsData.get("gradeCode") + "";
                                        }
                                        // 数据加载数据
                                        if (null != listsData.get("data") && !"null".equals(listsData.get("data").toString())) {
                                            Map<String, Object> courseDataList = (Map<String, Object>) listsData.get("data");
                                            // The server's page numbers replace the local ones.
                                            // mUIHandler then advances pageNo past the page just
                                            // shown.
                                            pageNo = Integer.parseInt("" + courseDataList.get("pageNo"));
                                            totalPage = Integer.parseInt("" + courseDataList.get("totalPage"));
                                            if (null != courseDataList.get("courseList") && !"null".equals(courseDataList.get("courseList").toString())) {
                                                Map<String, Object> courseList = (Map<String, Object>) courseDataList.get("courseList");
                                                List<Map<String, Object>> courseDTO = null;
                                                if (null != courseList.get("courseDTO") && !"null".equals(courseList.get("courseDTO").toString())) {
                                                    courseDTO = (List<Map<String, Object>>) courseList.get("courseDTO");
                                                    getDataFromIntefaceByData(courseDTO);
                                                }
                                            }
                                        }
                                    } else {
                                        // In the non-default response, pageNo, totalPage and
                                        // courseList sit directly under data.
                                        pageNo = Integer.parseInt("" + listsData.get("pageNo"));
                                        totalPage = Integer.parseInt("" + listsData.get("totalPage"));

                                        if (null != listsData.get("courseList")) {
                                            Map<String, Object> courseList = (Map<String, Object>) listsData.get("courseList");
                                            List<Map<String, Object>> courseDTO = null;
                                            if (null != courseList.get("courseDTO") && !"null".equals(courseList.get("courseDTO").toString())) {
                                                courseDTO = (List<Map<String, Object>>) courseList.get("courseDTO");
                                                getDataFromIntefaceByData(courseDTO);
                                            }
                                        }
                                    }

                                    // Footer, paging and cart updates happen in mUIHandler after
                                    // the rows are in listmap.
                                    Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
                                    msg.sendToTarget();
                                } else {
                                    setHideFooterResult();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 请求当前购物车的数量
     */
    private void londInterfaceShoppingCart() {
        // The cart is looked up by the user's member number, sent as "parentId".
        if (userConfigManager != null) {
            loadInterfaceGetShoppingCart(makeBundleParams("parentId", userConfigManager.getUser_NumberId()));
        }
    }

    /**
     * 接口获取当前购物车的信息
     */
    private void loadInterfaceGetShoppingCart(final Bundle bundle) {
        // Offline, only a toast is shown, and SHOPPING_COUNT stays false so the next course load
        // asks again.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    String resString = HttpUtil.post(getInterfaceUrl(136), bundle);
                    L.i(resString);
                    return resString;
                }
            }, new com.zy.fmc.util.asynctask.Callback<String>() {
                public void onCallback(String pCallbackValue) {
                    if (null == pCallbackValue || "".equals(pCallbackValue)) {
                        return;
                    }
                    if ("NETWORK_EXC".equals(pCallbackValue)) {
                        ToastUtil.showShort(self, "访问网络异常" + com.zy.fmc.util.Config.APP_HOST);
                    } else {
                        Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                        if ("false".equals(String.valueOf(map.get("success")))) {
                            ToastUtil.showShort(self, map.get("msg").toString());
                        } else {
                            // Set on any successful reply, including one without cart data.
                            SHOPPING_COUNT = true;
                            if (null != map.get("data") && !"null".equals(map.get("data").toString())) {
                                Map<String, Object> data = (Map<String, Object>) map.get("data");
                                List<Map<String, Object>> cartItemDTOList = (List<Map<String, Object>>) data.get("cartItemDTOList");
                                // The badge is the first child of the cart frame, when that child
                                // is a TextView. It shows the item count, and it is made invisible
                                // with the text "0" when the cart is empty.
                                if (!cartItemDTOList.isEmpty()) {
                                    if (userConfigManager != null) {
                                        userConfigManager.setShoppingCartCount(cartItemDTOList.size());
                                    }
                                    if (pulldown_myshopcat_count_framelayout != null && pulldown_myshopcat_count_framelayout.getChildAt(0) instanceof TextView) {
                                        ((TextView) (pulldown_myshopcat_count_framelayout.getChildAt(0))).setText(cartItemDTOList.size() + "");
                                        ((TextView) (pulldown_myshopcat_count_framelayout.getChildAt(0))).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (userConfigManager != null) {
                                        userConfigManager.setShoppingCartCount(0);
                                    }
                                    if (pulldown_myshopcat_count_framelayout != null && pulldown_myshopcat_count_framelayout.getChildAt(0) instanceof TextView) {
                                        ((TextView) (pulldown_myshopcat_count_framelayout.getChildAt(0))).setText("0");
                                        ((TextView) (pulldown_myshopcat_count_framelayout.getChildAt(0))).setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            // A pending course-center refresh flag is acted on here and then
                            // cleared, so it triggers a single page-1 reload.
                            if (userConfigManager.isRefreshCourseCenter()) {
                                if (listmap != null && !listmap.isEmpty()) {
                                    listmap.clear();
                                    electiveCourseItemAdapter.notifyDataSetChanged();
                                }
                                pageNo = 1;
                                Bundle paramBundle = getRefreshLoadParamBundle(true);
                                loadInterfaceCourseCenter(paramBundle, false);
                                userConfigManager.setRefreshCourseCenter(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求接口获取弹出列表的数据（1：城市，2：学期）
     *
     * @param queryType 查询类型
     * @param bundle    请求参数
     */
    private void loadInterfacePopupListView(final int queryType, final Bundle bundle) {
        // queryType 1 fetches cities by the default city name, and any other type fetches
        // semesters for a city number.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    String resString = "";
                    if (queryType == 1) {
                        resString = HttpUtil.post(getInterfaceUrl(127), bundle);
                        L.i(resString);
                    } else {
                        resString = HttpUtil.post(getInterfaceUrl(129), bundle);
                        L.i(resString);
                    }
                    return resString;
                }
            }, new com.zy.fmc.util.asynctask.Callback<String>() {
                public void onCallback(String pCallbackValue) {
                    if (null == pCallbackValue || "".equals(pCallbackValue)) {
                        return;
                    }
                    if ("NETWORK_EXC".equals(pCallbackValue)) {
                        ToastUtil.showShort(self, "访问网络异常" + com.zy.fmc.util.Config.APP_HOST);
                    } else {
                        Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                        if ("false".equals(String.valueOf(map.get("success")))) {
                            ToastUtil.showShort(self, map.get("msg").toString());
                        } else {
                            // Old first-level items are removed before the reply is parsed, so the
                            // popup never mixes cities with semesters.
                            if (firstList != null && !firstList.isEmpty()) {
                                firstList.clear();
                            }
                            // 清除全部的已经观察的列表数据
                            popupWindowThreeListView.clealAllListData();
                            if (queryType == 1) {
                                if (null != map.get("data") && !"null".equals(map.get("data").toString())) {
                                    // The "附近" entry is inserted ahead of the cities, with the
                                    // stored current city number as its id.
                                    firstList.add(new OneLvClassItem(Integer.valueOf(userConfigManager.getCurrent_City_No()), "附近", null));
                                    List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                    for (Map<String, Object> mapDTO : courseDTO) {
                                        firstList.add(new OneLvClassItem(Integer.valueOf(mapDTO.get("cityNo").toString()), mapDTO.get("cityName").toString(), null));
                                    }
                                }
                                // The popup is shown even when data is missing, in which case
                                // firstList stays empty.
                                Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA_1);
                                msg.sendToTarget();

                            } else {
                                // 第二个展示区的
                                if (null != map.get("data") && !"null".equals(map.get("data").toString())) {
                                    List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                    for (Map<String, Object> mapDTO : courseDTO) {
                                        firstList.add(new OneLvClassItem(Integer.valueOf(mapDTO.get("semesterID").toString()), mapDTO.get("semesterName").toString(), null));
                                    }
                                } else {
                                    // No semester data clears the right label and shows the empty
                                    // result, which the location popup later takes as the signal
                                    // to skip a reload.
                                    pulldown_right_textview.setText("");
                                    setHideFooterResult();
                                }
                                Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA_2);
                                msg.sendToTarget();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据城市查询学期
     */
    private void loadInterfaceCourseSemester(final Bundle bundle) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    String resString = HttpUtil.post(getInterfaceUrl(129), bundle);
                    L.i(resString);
                    return resString;
                }
            }, new com.zy.fmc.util.asynctask.Callback<String>() {
                public void onCallback(String pCallbackValue) {
                    if (null == pCallbackValue || "".equals(pCallbackValue)) {
                        return;
                    }
                    if ("NETWORK_EXC".equals(pCallbackValue)) {
                        ToastUtil.showShort(self, "访问网络异常" + com.zy.fmc.util.Config.APP_HOST);
                    } else {
                        Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                        if ("false".equals(String.valueOf(map.get("success")))) {
                            ToastUtil.showShort(self, map.get("msg").toString());
                        } else {
                            if (null != map.get("data") && !"null".equals(map.get("data").toString())) {
                                List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                // The subject filter is reset, because a new city makes the old
                                // subject meaningless.
                                current_Subject_No = "-1";
                                if (courseDTO.size() != 0) {
                                    // The last semester in the reply becomes the default, and its
                                    // name is passed on as the start of the right label.
                                    Map<String, Object> mapDTO = courseDTO.get(courseDTO.size() - 1);
                                    current_Semester_No = mapDTO.get("semesterID").toString();
                                    loadInterfaceCoursGradeAndSubject(makeBundleParams("semesterNo", current_Semester_No), mapDTO.get("semesterName").toString());
                                } else {
                                    // No semesters means semester and grade fall back to "all",
                                    // and courses load with the label "全部".
                                    current_Semester_No = BAODU_ALL_INT;
                                    current_Grade_No = BAODU_ALL_INT;
                                    pulldown_right_textview.setText("全部");
                                    Bundle paramBundle = getRefreshLoadParamBundle(true);
                                    loadInterfaceCourseCenter(paramBundle, false);
                                }
                            } else {
                                pulldown_right_textview.setText("");
                                setHideFooterResult();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据学期获得年级和科目
     */
    private void loadInterfaceCoursGradeAndSubject(final Bundle bundle, final String semesterName) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    String resString = HttpUtil.post(getInterfaceUrl(130), bundle);
                    L.i(resString);
                    return resString;
                }
            }, new com.zy.fmc.util.asynctask.Callback<String>() {
                public void onCallback(String pCallbackValue) {
                    if (null == pCallbackValue || "".equals(pCallbackValue)) {
                        return;
                    }
                    if ("NETWORK_EXC".equals(pCallbackValue)) {
                        ToastUtil.showShort(self, "访问网络异常" + com.zy.fmc.util.Config.APP_HOST);
                    } else {
                        Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                        if ("false".equals(String.valueOf(map.get("success")))) {
                            ToastUtil.showShort(self, map.get("msg").toString());
                        } else {
                            if (null != map.get("data") && !"null".equals(map.get("data").toString())) {
                                List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                if (courseDTO.size() != 0) {
                                    // The first grade becomes the default. For example, semester
                                    // "S" and grade "G" give the label "SG".
                                    Map<String, Object> mapDTO = courseDTO.get(0);
                                    pulldown_right_textview.setText(semesterName + mapDTO.get("gradeName").toString());
                                    current_Grade_No = mapDTO.get("gradeCode").toString();
                                } else {
                                    pulldown_right_textview.setText(semesterName);
                                }
                            } else {
                                pulldown_right_textview.setText(semesterName);
                            }
                            // The course reload runs whether or not grade data came back, using
                            // the semester already set.
                            Bundle paramBundle = getRefreshLoadParamBundle(true);
                            loadInterfaceCourseCenter(paramBundle, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of listmap indexes, so position 1 shows listmap.get(0).
        Map<String, Object> map = listmap.get(position - 1);

        // Rows without a course name or number do not open the detail screen.
        if (map.get(("courseName")) != null && map.get(("courseNo")) != null) {
            if (userConfigManager != null) {
                userConfigManager.clearShoppingCartBuyActivites();
            }
            Intent intent = new Intent(this, ElectiveCourseItemDetailActivity.class);
            // The detail screen receives the adjusted list index, the weekday of startDate and the
            // current wangbaoyouhui_city along with the course keys.
            intent.putExtras(makeBundleParams("wangbaoyouhui_city", wangbaoyouhui_city, "seats", String.valueOf(map.get("seats")), "position", (position - 1) + "", "cityNo", map.get("cityNo").toString(), "courseNo", map.get("courseNo").toString(), "courseName", map.get("courseName").toString(), "weekDate", DateUtil.one_to_one_getWeek(Long.parseLong(map.get("startDate").toString()))));
            startActivity(intent);
        }
    }

    /**
     * 跳转到推荐页面（城市、年级、学期、学生、校区）
     */
    private void skipRecommendCourse(String studentMemberId) {
        Class<RecommendCourseActivity> c = RecommendCourseActivity.class;
        // Passes the current city, grade, semester and training-center filters. studentMemberId
        // may be empty.
        Bundle bundle = makeBundleParams("cityNo", current_city_No, "gradeNo", current_Grade_No, "semesterNo", current_Semester_No, "studentMemberId", studentMemberId, "trainingCenterNo", current_Class_No);
        startActivity_ToClass(c, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back) {
            onBackPressed();

        } else if (v.getId() == R.id.title_image_next) {
            Intent intent2 = new Intent(this, CourseSearchByNameActivity.class);
            // The search screen returns RESULT_CODE with a course name, which onActivityResult
            // handles.
            startActivityForResult(intent2, REQUEST_CODE);

        } else if (v.getId() == R.id.pulldown_mycourse_btn) { // 我的课程
            String studentMemberId = "";
            List<Map<String, Object>> allChildInfoList = UserConfigManager.getInstance().getUSER_ALL_CHILDREN_MAP();
            if (allChildInfoList != null) {
                int size = allChildInfoList.size();
                // More than one child opens a picker, and navigation waits for its OK callback. A
                // single child is used directly. No children, or a null list, navigates with an
                // empty id.
                if (size > 1) {
                    ChildInfoSelectDialog dialog = new ChildInfoSelectDialog(this, allChildInfoList);
                    dialog.setOnOkClickListener(new ChildInfoSelectDialog.OnOkClickListener() {
                        @Override
                        public void OnOkClick(String studentMemberId) {
                            skipRecommendCourse(studentMemberId);
                        }
                    });
                    dialog.show();
                    return;
                } else if (size == 1) {
                    Map<String, Object> map = allChildInfoList.get(0);
                    studentMemberId = map.get("memberID") + "";
                    // An id that StringUtil.isEmpty1 rejects, such as the text of a null value, is
                    // replaced by "".
                    if (StringUtil.isEmpty1(studentMemberId)) {
                        studentMemberId = "";
                    }
                }
            }
            skipRecommendCourse(studentMemberId);

        } else if (v.getId() == R.id.pulldown_myshopcat_btn) { // 我的购物车
            if (userConfigManager != null) {
                userConfigManager.clearShoppingCartBuyActivites();
            }
            startActivity_ToClass(MyShoppingCartActivity.class, null);

        } else if (v.getId() == R.id.pulldown_myorder_btn) { // 我的订单
            if (userConfigManager != null) {
                userConfigManager.clearShoppingCartBuyActivites();
            }
            startActivity_ToClass(MySelfOrderFormActivity.class, null);

        } else if (v.getId() == R.id.pulldown_left_textview) { // 进入第一层
            // The location tree is requested by the default city name and shown by mUIHandler once
            // the reply is parsed.
            loadInterfacePopupListView(1, makeBundleParams("cityName", frameApplication.getDEFAULT_CITY_STRING()));

        } else if (v.getId() == R.id.pulldown_right_textview) { // 进入第二层
            // The semester tree needs a chosen city, so clicks while the city is still "-1" do
            // nothing.
            if (!current_city_No.equals(BAODU_ALL_INT)) {
                loadInterfacePopupListView(2, makeBundleParams("cityNo", current_city_No));
            }

        } else if (v.getId() == R.id.tishi_course_img) {
            tishi_course_linearlayout.setVisibility(View.GONE);

        } else if (v.getId() == R.id.pulldown_right_time_tv) {
            if (timeSelectWindow != null) {
                timeSelectWindow.setWidth(DialogUtil.getScreenWidth(self));
                timeSelectWindow.setOnTimeSelectListener(new SpinerSelectWindow.OnTimeSelectListener() {
                    @Override
                    public void OnOkClick(String weekTime, boolean isAvoid) {
                        current_dayOfWeekStr = weekTime;
                        // isAvoid true sends BAODU_CANNOT_INT as checkShopcart, and false sends
                        // the "all" value.
                        current_checkShopcart = isAvoid ? BAODU_CANNOT_INT : BAODU_ALL_INT;
                        pulldown_right_time_tv.setText(current_dayOfWeekStr);
                        // A new weekday choice restarts paging with an empty list before
                        // reloading.
                        pageNo = 1;
                        if (listmap != null && !listmap.isEmpty()) {
                            listmap.clear();
                        }
                        electiveCourseItemAdapter.notifyDataSetChanged();
                        Bundle paramBundle = getRefreshLoadParamBundle(true);
                        loadInterfaceCourseCenter(paramBundle, false);

                    }
                });
                timeSelectWindow.showAsDropDown(pulldown_right_time_tv);
            }

        } else if (v.getId() == R.id.pulldown_fwcenter_btn) {
            Intent intent = new Intent(this, FuwuCenterActivity.class);
            intent.putExtra("uiType", 0);
            // Uses the same request code as the search screen, so its RESULT_CODE and
            // RESULT_CODE_122 results reload this list too.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

}
