/*
 * Shows a child's courses behind three linked filters: child, city and semester. On creation the
 * first filter is filled from the user config's children list and the first child is chosen. The
 * server is then asked for that child's cities and each city's semester list. That reply rebuilds
 * the city and semester popups with their first entries as defaults, then requests courses for the
 * chosen child and semester. The course reply refills listmap with display rows for
 * ElectiveCourseItemAdapter, and a handler message refreshes the list, sets the footer and
 * advances pageNo. Picking a child restarts this chain, picking a city only rebuilds the semester
 * filter from semesterHashMap, and picking a semester reloads courses.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.do1.minaim.parent.util.JsonUtil;
import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ElectiveCourseItemAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-down listener, as the click listener for the back button and the three
 * filter labels, and as the item listener shared by all three popups.
 */
public class MyCoursePullDownActivity extends BaseActivity implements PullDownView.OnPullDownListener,
        View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    private LinearLayout                        title_image_back;
    private TextView                            title_image_next;
    private TextView                            title_text;
    /**
     * Filter bar, made visible once a city/semester reply yields at least one city.
     */
    private LinearLayout                        pullcourse_title_linearlayout;

    // 下拉列表控件
    private PullDownView                        mPullDownView;
    /**
     * Taken from mPullDownView in onCreate rather than looked up by id.
     */
    private ListView                            mListView;

    // 数据源集合
    private List<Map<String, Object>>           listmap                                  = new ArrayList<Map<String, Object>>();

    // 课程适配器
    private ElectiveCourseItemAdapter           electiveCourseItemAdapter;

    // 当前Activity
    private Activity                            self                                     = this;

    /**
     * Overwritten from each course reply, then incremented by the handler, so after a reply for
     * page 1 it holds 2.
     */
    private int                                 pageNo                                   = 1;
    private int                                 pageSize                                 = 10;
    /**
     * Read from the course reply; the footer is shown only while pageNo is below this value.
     */
    private int                                 totalPage                                = 0;

    // 选择框Popup 一级 二级 三级
    private TextView                            pullcourse_textview_one;
    private TextView                            pullcourse_textview_two;
    private TextView                            pullcourse_textview_three;

    /**
     * Each popup stays null until its data is built, which onClick checks before opening it. One
     * is built once in initSpinner, and Two and Three are recreated on every city/semester reply.
     */
    private SpinerPopWindow                     mSpinerPopWindow_One;
    private SpinerPopWindow                     mSpinerPopWindow_Two;
    private SpinerPopWindow                     mSpinerPopWindow_Three;

    // 定义记录当前选中值的初始化
    private String                              current_city_No                          = "-1";
    private String                              current_Semester_No                      = "-1";
    private String                              current_Grade_No                         = "-1";
    private String                              current_Subject_No                       = "-1";
    private String                              current_School_No                        = "-1";
    private String                              current_Class_No                         = "-1";

    // 一级二级三级选中的ID
    private String                              cityNameId;
    /**
     * Sent as semesterNo in course requests; set to the first semester of the selected city or to
     * the user's pick, and left unchanged when the city has no semester list.
     */
    private String                              semesterNameId;
    /**
     * The first child's memberID at start, or null when the config has no children, in which case
     * no load is started.
     */
    private String                              studentId;

    // 定义NameList数据源
    private List<SpinnerEntity>                 nameList_One                             = new ArrayList<SpinnerEntity>();                                           // one
                                                                                                                                                             // studentID
    private List<SpinnerEntity>                 nameList_Two                             = new ArrayList<SpinnerEntity>();                                           // two
                                                                                                                                                             // cityName
    private List<SpinnerEntity>                 nameList_Three                           = new ArrayList<SpinnerEntity>();                                           // three
                                                                                                                                                             // semester

    // 定义选中字符串常量
    private String                              selectSpinnerString;

    // 城市编号对应的学期列表
    private Map<String, List<Map<String, Object>>> semesterHashMap                            = new HashMap<String, List<Map<String, Object>>>();

    // 用户配置管理器
    private UserConfigManager                   userConfigManager;

    public static final int                     REQUEST_CODE                             = 101;
    public static final int                     RESULT_CODE                              = 121;
    public static final int                     RESULT_CODE_122                          = 122;

    /**
     * Message code posted after a course reply has been parsed into listmap.
     */
    private static final int                   WHAT_DID_LOAD_DATA                        =   0;
    
    /**
     * True while a course request is pending; set before the request starts and cleared at the
     * start of its callback, so every outcome clears it.
     */
    private boolean DATE_REFRESH_ING = false;

    // 数据加载完成后刷新列表及底部状态
    private Handler mUIHandler = new Handler() {
        // Runs on the looper of the thread that built the activity, so adapter and view updates
        // happen there.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DID_LOAD_DATA) {
                electiveCourseItemAdapter.notifyDataSetChanged();
                mPullDownView.notifyDidMore();
                // Hides the list and shows the load-fail view first; the non-empty branch below
                // then hides the fail view and shows the list again.
                setHideFooterResult();
                if (listmap.isEmpty()) {
                    setHideFooterResult();
                } else {
                    setLoadFailVisible(false);
                    if (mPullDownView.getVisibility() == View.GONE) {
                        mPullDownView.setVisibility(View.VISIBLE);
                    }
                    // Example: with 12 rows, pageNo 1 and totalPage 3, the footer is shown. With
                    // exactly 8 rows the footer call is skipped. With fewer than 8 rows, or on the
                    // last page, it is hidden.
                    if (listmap.size() >= 8 && pageNo < totalPage) {
                        if (listmap.size() > 8) {
                            mPullDownView.setShowFooter();
                        }
                    } else {
                        mPullDownView.setHideFooter();
                    }
                }
                // Runs for empty results too, so pageNo always moves one past the page the reply
                // reported.
                pageNo++;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_pullmycourse);
        // 得到用户配置管理器，方便调用
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();

        // Title bar: the next button is made invisible and only back is wired.
        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        title_image_next = (TextView) findViewById(R.id.title_next_textview);
        title_text = (TextView) findViewById(R.id.title_text);
        title_image_next.setVisibility(View.INVISIBLE);
        title_text.setText(R.string.mycourse_title);
        title_image_back.setOnClickListener(this);
        pullcourse_title_linearlayout = (LinearLayout) findViewById(R.id.pullcourse_title_linearlayout);
        // 初始化加载异常操作
        initViewLoadFail();
        mPullDownView = (PullDownView) findViewById(R.id.pullmycourse_list_view);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
        // The adapter holds the same listmap object, so the course callback clears and refills it
        // in place instead of replacing it.
        electiveCourseItemAdapter = new ElectiveCourseItemAdapter(this, listmap, true);
        mListView.setAdapter(electiveCourseItemAdapter);
        // Must follow the lookup of mPullDownView, because initSpinner may call
        // setHideFooterResult at once when there are no children.
        initSpinner();
        mPullDownView.enableAutoFetchMore(true, 1);
        // Header and footer start hidden; the handler decides the footer after each load.
        mPullDownView.setHideFooter();
        mPullDownView.setHideHeader();

    }

    /**
     * 初始化Spinner筛选框
     */
    private void initSpinner() {
        // All three labels open their popups through onClick.
        pullcourse_textview_one = (TextView) findViewById(R.id.pullcourse_textview_one);
        pullcourse_textview_two = (TextView) findViewById(R.id.pullcourse_textview_two);
        pullcourse_textview_three = (TextView) findViewById(R.id.pullcourse_textview_three);
        pullcourse_textview_one.setOnClickListener(this);
        pullcourse_textview_two.setOnClickListener(this);
        pullcourse_textview_three.setOnClickListener(this);
        // 1.得到one一级数据源
        List<Map<String, Object>> spinner_listmap = userConfigManager.getUSER_ALL_CHILDREN_MAP();
        // With no children, popup one stays null so its label does nothing, and studentId stays
        // null.
        if (spinner_listmap.size() > 0) {
            int childrenIndex = 0;
            for (Map<String, Object> m : spinner_listmap) {
                // Values are joined with "" so a missing memberID or fullName becomes the text
                // "null" instead of a null reference.
                SpinnerEntity sEntity = new SpinnerEntity(m.get("memberID") + "", m.get("fullName") + "");
                nameList_One.add(sEntity);
                // childrenIndex only marks the first pass, so the first child alone sets the label
                // and studentId.
                if (childrenIndex == 0) {
                    pullcourse_textview_one.setText(m.get("fullName").toString());
                    studentId = m.get("memberID") + "";
                    childrenIndex++;
                }
            }
            mSpinerPopWindow_One = new SpinerPopWindow(this);
            mSpinerPopWindow_One.refreshData(nameList_One, 0);
            mSpinerPopWindow_One.setItemListener(this);
        }
        // 获取到让第一个人名为默认展示项
        if (studentId != null) {
            // Starts the chain: the city/semester request, whose callback later requests the
            // courses.
            loadInterfaceSelectSemeter(makeBundleParams("studentId", studentId));
        } else {
            this.setHideFooterResult();
        }

    }

    @Override
    public void onClick(View v) {
        // Back button ends the screen via onBackPressed.
        if (v.getId() == R.id.title_image_back) {
            onBackPressed();
        } else if (v.getId() == R.id.pullcourse_textview_one) {
            if (mSpinerPopWindow_One != null) {
                // Recorded before the popup opens so onItemClick knows which filter the chosen
                // item belongs to.
                selectSpinnerString = "ONE";
                // Each popup takes its label's width; the semester popup is 50 px wider.
                mSpinerPopWindow_One.setWidth(pullcourse_textview_one.getWidth());
                mSpinerPopWindow_One.showAsDropDown(pullcourse_textview_one);
            }
        } else if (v.getId() == R.id.pullcourse_textview_two) {
            if (mSpinerPopWindow_Two != null) {
                selectSpinnerString = "TWO";
                mSpinerPopWindow_Two.setWidth(pullcourse_textview_two.getWidth());
                mSpinerPopWindow_Two.showAsDropDown(pullcourse_textview_two);
            }
        } else if (v.getId() == R.id.pullcourse_textview_three) {
            if (mSpinerPopWindow_Three != null) {
                selectSpinnerString = "THREE";
                mSpinerPopWindow_Three.setWidth(pullcourse_textview_three.getWidth()+50);
                mSpinerPopWindow_Three.showAsDropDown(pullcourse_textview_three);
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMore() {
         if (!DATE_REFRESH_ING) {
         }
    }

    /**
     * Despite its name, this hides the whole list and shows the load-fail view with the no-data
     * message. It is used for empty, failed and missing-data outcomes.
     */
    private void setHideFooterResult() {
        mPullDownView.setVisibility(View.GONE);
        this.setLoadFailVisible(true);
        this.setLoadFailTextView(R.string.loadf_tv_classroomfeed_4);
    }

    /**
     * 加载课程信息
     */
    private void loadInterfaceCourseCenter(final Bundle bundle) {
        // A network state of 0 shows the 404 view over the list and sends no request;
        // DATE_REFRESH_ING is not set in this case.
        if (NetUtil.getNetworkState(this) == 0) {
            this.setLoadFail_404_View(mPullDownView, true);
        } else {
            DATE_REFRESH_ING = true;
            // The progress dialog uses the Chinese title and message given here; the empty
            // CallEarliest does nothing before the request.
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {

                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    // Posts the bundle (studentId and semesterNo) to the URL BaseActivity gives
                    // for index 134.
                    String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(134), bundle);
                    L.i(resString);
                    return resString;
                }
            }, new com.zy.fmc.util.asynctask.Callback<String>() {
                @Override
                public void onCallback(String pCallbackValue) {
                    DATE_REFRESH_ING = false;
                    // A null or empty reply, like the NETWORK_EXC marker from HttpUtil, ends at
                    // the 404 view.
                    if (pCallbackValue != null && !"".equals(pCallbackValue)) {
                        if ("NETWORK_EXC".equals(pCallbackValue)) {
                            MyCoursePullDownActivity.this.setLoadFail_404_View(mPullDownView, true);
                        } else {
                            MyCoursePullDownActivity.this.setLoadFail_404_View(mPullDownView, false);
                            // This JsonUtil leaves nested values as org.json objects, hence the
                            // JSONObject casts below.
                            Map<String, Object> map = JsonUtil.json2Map(pCallbackValue);
                            // Compared as text so both a boolean false and the string "false"
                            // count as failure.
                            if ("false".equals(map.get("success") + "")) {
                                ToastUtil.showShort(MyCoursePullDownActivity.this.self, map.get("msg").toString());
                                setHideFooterResult();
                            } else {
                                try {
                                    if (map.get("data") != null) {

                                        // Each reply replaces the rows rather than appending to
                                        // them.
                                        if (!listmap.isEmpty()) {
                                            listmap.clear();
                                        }
                                        JSONObject listsData = (JSONObject) map.get("data");
                                        pageNo = Integer.parseInt(listsData.get("pageNo") + "");
                                        pageSize = Integer.parseInt(listsData.get("pageSize") + "");
                                        totalPage = Integer.parseInt(listsData.get("totalPage") + "");
                                        // JSONObject.get throws JSONException for a missing key,
                                        // so both courseList and the fields above must be present.
                                        // isNull also rejects an explicit JSON null.
                                        if (listsData.get("courseList") != null && !listsData.isNull("courseList")) {
                                            // 数据返回可以显示列表
                                            JSONObject courseList = (JSONObject) listsData.get("courseList");
                                            // JSONObject.NULL prints as "null", which is why the
                                            // text is compared.
                                            if (courseList.get("courseDTO") != null && !"null".equals(courseList.get("courseDTO").toString())) {
                                                List<Map<String, Object>> courseDTO = cn.com.do1.component.util.JsonUtil.jsonArray2List((JSONArray) courseList.get("courseDTO"));
                                                for (Map<String, Object> mapDTO : courseDTO) {
                                                    // Each course gets five display rows: name, price,
                                                    // grade, start time and campus. Example: a DTO
                                                    // without gradeName gets row3 "年级:null".
                                                    mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row1, mapDTO.get("courseName") + "");
                                                    mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row2, mapDTO.get("price") + "");
                                                    mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row3, "年级:" + mapDTO.get("gradeName"));
                                                    // startDate is parsed as a millisecond long for
                                                    // DateUtil. When it is absent or JSON null, row4
                                                    // keeps only the label "上课时间:".
                                                    if (mapDTO.get("startDate") != null && !"null".equals(mapDTO.get("startDate").toString())) {
                                                        mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row4, "上课时间:" + DateUtil.one_to_one_getYearMouthDay(Long.parseLong(mapDTO.get("startDate")
                                                                .toString())));
                                                    } else {
                                                        mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row4, "上课时间:");
                                                    }
                                                    mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row5, "上课校区:" + mapDTO.get("trainingCenterName"));

                                                    listmap.add(mapDTO);
                                                }

                                            }
                                        }
                                        // Sent even when courseList was empty, so the handler
                                        // chooses between the empty view and the list; listmap is
                                        // already cleared in that case.
                                        Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
                                        msg.sendToTarget();
                                    } else {
                                        // No data object means no rows to show, so the fail view
                                        // replaces the list.
                                        setHideFooterResult();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        MyCoursePullDownActivity.this.setLoadFail_404_View(mPullDownView, true);
                    }
                }
            });
        }
    }

    /**
     * 查询课程中心选择接口
     */
    private void loadInterfaceSelectSemeter(final Bundle bundle) {
        // Without a network only a toast is shown; the filters and list keep their current state.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {

                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    // Times the request and logs the elapsed milliseconds alongside the reply.
                    long start = System.currentTimeMillis();
                    // Posts the bundle (studentId only) to the URL BaseActivity gives for index
                    // 133.
                    String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(133), bundle);
                    L.i(resString);
                    L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
                    return resString;
                }
            }, new com.zy.fmc.util.asynctask.Callback<String>() {
                @Override
                public void onCallback(String pCallbackValue) {
                    // A null or empty reply falls through with no visible change.
                    if (pCallbackValue != null && !"".equals(pCallbackValue)) {
                        if ("NETWORK_EXC".equals(pCallbackValue)) {
                            // The toast appends Config.APP_HOST to the error text.
                            ToastUtil.showShort(MyCoursePullDownActivity.this.self, "访问网络异常" + Config.APP_HOST);
                            setHideFooterResult();
                        } else {
                            // A different JsonUtil from the course call; its nested values are
                            // cast to List and Map below.
                            Map<String, Object> map = com.zy.fmc.util.JsonUtil.toMap(pCallbackValue);
                            // On failure only the server message is toasted, so the filters keep
                            // their previous data.
                            if ("false".equals(map.get("success") + "")) {
                                ToastUtil.showShort(MyCoursePullDownActivity.this.self, map.get("msg").toString());
                            } else {
                                if (map.get("data") != null && !"null".equals(map.get("data").toString())) {
                                    // Cities and semesters of the previous child are dropped
                                    // before the new data is read.
                                    if (!semesterHashMap.isEmpty()) {
                                        semesterHashMap.clear();
                                    }
                                    if (!nameList_Three.isEmpty()) {
                                        nameList_Three.clear();
                                    }
                                    if (!nameList_Two.isEmpty()) {
                                        nameList_Two.clear();
                                    }
                                    int indexC = 0;
                                    List<Map<String, Object>> listsData = (List<Map<String, Object>>) map.get("data");
                                    // Each entry adds a city to nameList_Two. Its semesterDTO list
                                    // is stored under its cityNo. A city with no semester data is
                                    // still listed but gets no map entry, and a repeated cityNo
                                    // keeps only the last list.
                                    for (Map<String, Object> mapObj : listsData) {
                                        // 集合NameList_Two数据源设置
                                        String cityName = mapObj.get("cityName") + "";
                                        String cityNo = mapObj.get("cityNo") + "";
                                        SpinnerEntity cityNameNo = new SpinnerEntity(cityNo, cityName);
                                        nameList_Two.add(cityNameNo);
                                        // 得到日期集合，设置到semesterHashMap中
                                        if (mapObj.get("semester") != null && !"null".equals(mapObj.get("semester").toString())) {
                                            Map<String, Object> semester = (Map<String, Object>) mapObj.get("semester");
                                            if (!semester.isEmpty()) {
                                                List<Map<String, Object>> semesterDTO = (List<Map<String, Object>>) semester.get("semesterDTO");
                                                semesterHashMap.put(cityNo, semesterDTO);
                                            }
                                        }
                                        // Counts cities, so a non-zero value means the data list
                                        // was not empty.
                                        indexC++;
                                    }
                                    if (indexC != 0) {
                                        if (pullcourse_title_linearlayout.getVisibility() == View.GONE) {
                                            pullcourse_title_linearlayout.setVisibility(View.VISIBLE);
                                        }
                                        // Order matters: initCityNameTwo sets cityNameId,
                                        // initSemesterNameThree reads it to set semesterNameId,
                                        // and the course request sends that value. Example: first
                                        // city "A1" whose first semesterID is "7" requests courses
                                        // with semesterNo "7".
                                        initCityNameTwo();
                                        initSemesterNameThree();
                                        loadInterfaceCourseCenter(makeBundleParams("studentId", studentId, "semesterNo", semesterNameId));
                                    } else {
                                        setHideFooterResult();
                                    }
                                } else {
                                    setHideFooterResult();
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化二级课程城市名称
     */
    private void initCityNameTwo() {
        // A new popup replaces any earlier one on each reply.
        mSpinerPopWindow_Two = new SpinerPopWindow(this);
        mSpinerPopWindow_Two.refreshData(nameList_Two, 0);
        mSpinerPopWindow_Two.setItemListener(this);
        int cityNameIndex = 0;
        // Only the first city is used as the default; the caller has already checked that at least
        // one exists.
        for (SpinnerEntity se : nameList_Two) {
            if (cityNameIndex == 0) {
                pullcourse_textview_two.setText(se.getItemValue());
                cityNameId = se.getItemId();
                cityNameIndex++;
                break;
            }
        }
    }

    /**
     * 初始化三级 日期学期
     */
    private void initSemesterNameThree() {
        // 初始化日期，获取日期list,设置到semeter,并设置默认值
        if (semesterHashMap.get(cityNameId) != null) {
            // Cleared again here because a city pick rebuilds this list without a new server
            // reply.
            nameList_Three.clear();
            for (Map<String, Object> semeDTO : semesterHashMap.get(cityNameId)) {

                SpinnerEntity sEntity3 = new SpinnerEntity(semeDTO.get("semesterID") + "", semeDTO.get("semesterName") + "");
                nameList_Three.add(sEntity3);
            }
            // Rebuilt only when the city has a semester list. Otherwise the previous semester
            // popup, label and semesterNameId stay.
            mSpinerPopWindow_Three = new SpinerPopWindow(this);
            mSpinerPopWindow_Three.refreshData(nameList_Three, 0);
            mSpinerPopWindow_Three.setItemListener(this);

            int semesterNameIndex = 0;
            // The first semester becomes the default. An empty semesterDTO list leaves the label
            // and semesterNameId unchanged.
            for (SpinnerEntity se : nameList_Three) {
                if (semesterNameIndex == 0) {
                    pullcourse_textview_three.setText(se.getItemValue());
                    semesterNameId = se.getItemId();
                    semesterNameIndex++;
                    break;
                }
            }
        }
    }

    /**
     * 弹出框点击事件监听接口实现
     */
    @Override
    public void onItemClick(SpinnerEntity sn, View v) {
        // selectSpinnerString is set by onClick before any popup opens, so it names the popup this
        // item came from.
        if (selectSpinnerString.equals("ONE")) {
            // 孩子姓名
            pullcourse_textview_one.setText(sn.getItemValue());
            studentId = sn.getItemId();
            // City and semester labels show "无" until the new reply fills them in.
            pullcourse_textview_two.setText("无");
            pullcourse_textview_three.setText("无");
            // A new child reloads the cities and semesters, which in turn reloads the courses.
            loadInterfaceSelectSemeter(makeBundleParams("studentId", studentId));
        } else if (selectSpinnerString.equals("TWO")) {
            // 城市
            pullcourse_textview_two.setText(sn.getItemValue());
            // A city pick only rebuilds the semester filter and its default; courses are not
            // reloaded until a semester is picked.
            cityNameId = sn.getItemId();
            initSemesterNameThree();
        } else if (selectSpinnerString.equals("THREE")) {
            // 学期
            pullcourse_textview_three.setText(sn.getItemValue());
            semesterNameId = sn.getItemId();
            // Requests courses for the current child with the chosen semester.
            loadInterfaceCourseCenter(makeBundleParams("studentId", studentId, "semesterNo", semesterNameId));
        }
    }
}
