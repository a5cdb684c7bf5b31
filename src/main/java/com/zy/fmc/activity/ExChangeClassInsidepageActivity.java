/*
 * Shows one class's lectures as a grid and opens the next screen that matches the tapped cell.
 * onCreate copies course, student, campus and teacher values from the intent extras. initView then
 * wires the views and fires the first load, and onRestart fires the same load again.
 * loadInterfaceData posts courseNo and studentId to interface 122 through
 * BaseActivity.doProgressAsync. Its callback adds display keys to each JSON row, stores the rows
 * in listmap and installs a new adapter over that list. The grid's click listener reads listmap by
 * position, so listmap must stay in the same order as the adapter's rows.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ExChangeInsideGridAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExChangeClassInsidepageActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Keeps the activity reachable as a Context inside the anonymous listeners and callbacks
     * without a qualified this.
     */
    private Activity self = this;
    /**
     * Each value is set once in onCreate from the intent extras, and a missing extra stays null.
     * subjectClassNo is sent as the request's courseNo, and stmt_studentId comes from the
     * stmsStudentId extra.
     */
    private String titleString, teacherName, schoolAreaName, studentId, subjectClassNo, stmt_studentId, schoolAreaNo;
    private TextView title_text, title_bar_spinner_tvs, exchange_class_insidepage_textview_1,
            exchange_class_insidepage_textview_2, exchange_class_insidepage_textview_3, exchange_class_insidepage_tishi;
    private FrameLayout title_image_back;
    private UserConfigManager userConfigManager; // 当前对象管理类
    private GridView exchange_insidepage_gridView;
    private ExChangeInsideGridAdapter exChangeInsideGridAdapter;
    /**
     * Built when the activity object is created and used only to post runnable_listEmpty.
     */
    private Handler handler = new Handler();
    /**
     * Rows from the last successful load. This same list is handed to each new adapter, so a grid
     * position indexes straight into it.
     */
    private List listmap = new ArrayList();
    public final static String ISVISIABLE = "ISVISIABLE";

    /**
     * 线程启动><没有数据返回的情况
     */
    Runnable runnable_listEmpty = new Runnable() {
        @Override
        public void run() {
            // Runs through handler.post from the load callback rather than inline, to switch the
            // screen to its empty state.
            setHideFooterResult();
        }
    };

    /**
     * 设置显示到界面的结果 false
     */
    private void setHideFooterResult() {
        // Hides the grid and shows BaseActivity's shared load-fail view with the exchange-class
        // empty message; setshowListViewResult undoes both steps.
        exchange_insidepage_gridView.setVisibility(View.GONE);
        setLoadFailVisible(true);
        setLoadFailTextView(R.string.loadf_tv_exchangeclass_2);
    }

    /**
     * 设置显示数据
     */
    private void setshowListViewResult() {
        // The grid is only GONE after an empty result, so this restores it when a later load
        // returns rows.
        if (exchange_insidepage_gridView.getVisibility() == View.GONE) {
            exchange_insidepage_gridView.setVisibility(View.VISIBLE);
        }
        setLoadFailVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up views by id.
        setContentView(R.layout.activity_layout_exchange_class_insidepage_listview_2);
        userConfigManager = ((FrameworkApplication) getApplicationContext())
                .getUserConfigManager();
        // Every field below is read from this one extras bundle, so the intent is expected to
        // carry extras.
        Bundle bundle = getIntent().getExtras();
        subjectClassNo = bundle.getString("subjectClassNo");
        studentId = bundle.getString("studentId");
        titleString = bundle.getString("TITLE");
        teacherName = bundle.getString("teacherName");
        schoolAreaName = bundle.getString("schoolAreaName");
        stmt_studentId = bundle.getString("stmsStudentId");
        schoolAreaNo = bundle.getString("schoolAreaNo");
        // initView comes last because it writes these fields into the header and into the first
        // request.
        initView();
    }

    /**
     * main 布局显示
     */
    private void initView() {
        /** 头部控件显示配置 */
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
        title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
        title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
        title_text.setText(R.string.exchange_class_title);
        // Only the back button and centred title of the spinner title bar are used here, so the
        // spinner label is hidden.
        title_bar_spinner_tvs.setVisibility(View.GONE);
        // 设置监听器
        title_image_back.setOnClickListener(this);
        exchange_insidepage_gridView = (GridView) findViewById(R.id.exchange_insidepage_gridView);
        // Prepares BaseActivity's load-fail views before the load at the end of initView can
        // toggle them.
        initViewLoadFail();
        exchange_insidepage_gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position indexes listmap directly, because the adapter was given
                        // this same list.
                        Map map = (Map) listmap.get(position);
                        // A row without a flag shows an error toast. Flag "3" opens the detail
                        // screen and "1" opens the call-in screen. Any other flag value makes the
                        // tap do nothing.
                        if (map.get("flag") != null) {
                            // 如果是3说明可以正常进行调课
                            if ("3".equals(map.get("flag").toString())) {
                                ExChangeClassInsidepageActivity.this
                                        .startActivity_ToClass(
                                                ExChangeClassDetailActivity.class,
                                                makeBundleParams(
                                                        "stmsStudentId",
                                                        stmt_studentId,
                                                        "subjectClassNo",
                                                        map.get("subjectsClassID").toString()
                                                        , "lessonNo", map.get("lectureCount").toString()));
                            } else if ("1".equals(map.get("flag").toString())) {
                                // The call-in screen also receives the campus, the course name,
                                // the start and end dates and the page title. The key
                                // subjectsClassID is read with a capital ID, exactly as the row
                                // carries it.
                                ExChangeClassInsidepageActivity.this
                                        .startActivity_ToClass(
                                                ExChangeCallInClassActivity.class,
                                                makeBundleParams(
                                                        "schoolAreaNo",
                                                        schoolAreaNo,
                                                        "courseName",
                                                        map.get("courseName").toString(),
                                                        "stmsStudentId",
                                                        stmt_studentId,
                                                        "schoolAreaName",
                                                        schoolAreaName,
                                                        "lessonStartDate",
                                                        map.get("startDate").toString(),
                                                        "endDate",
                                                        map.get("endDate").toString(),
                                                        "subjectClassNo",
                                                        map.get("subjectsClassID").toString()
                                                        , "lessonNo", map.get("lectureCount").toString(), "title", titleString));
                            }
                        } else {
                            ToastUtil.showShort(self, "返回的状态有误");
                        }
                    }
                });
        exchange_class_insidepage_textview_1 = (TextView) findViewById(R.id.exchange_class_insidepage_textview_1);
        exchange_class_insidepage_textview_2 = (TextView) findViewById(R.id.exchange_class_insidepage_textview_2);
        exchange_class_insidepage_textview_3 = (TextView) findViewById(R.id.exchange_class_insidepage_textview_3);
        // 当前界面的头部数据显示
        exchange_class_insidepage_textview_1.setText(titleString);
        exchange_class_insidepage_textview_2.setText(schoolAreaName);
        exchange_class_insidepage_textview_3.setText(teacherName);
        // 进入当前页面加载数据
        loadInterfaceData(makeBundleParams("courseNo", subjectClassNo, "studentId", studentId));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_back_framelayout_spinner: // 头部的返回按键点击事件
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the first request every time the activity comes back from the stopped state, for
        // example on return from the detail or call-in screen.
        loadInterfaceData(makeBundleParams("courseNo", subjectClassNo, "studentId", studentId));
    }

    @Override
    public void onItemClick(SpinnerEntity sn, View view) {
    }

    /**
     * 加载显示当前接口的数据
     *
     * @param bundle
     */
    private void loadInterfaceData(final Bundle bundle) {
        // A network state of 0 skips the request entirely and shows the 404-style fail view over
        // the grid.
        if (NetUtil.getNetworkState(self) == 0) {
            setLoadFail_404_View(exchange_insidepage_gridView, true);
        } else {
            super.doProgressAsync(self, 1, "温馨提示", "正在处理中...",
                    new CallEarliest<String>() {
                        @Override
                        public void onCallEarliest() throws Exception {
                        }
                    }, new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener progressListener) throws Exception {
                            // The start time is used only to log how long the request took.
                            long startTime = System.currentTimeMillis();
                            String resString = HttpUtil.post(BaseActivity
                                    .getInterfaceUrl(122), bundle);
                            L.i(resString);
                            L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - startTime));
                            return resString;
                        }
                    }, new Callback<String>() {
                        @Override
                        public void onCallback(String callbackValue) {
                            // A null result leaves the screen as it is. An empty string or the
                            // NETWORK_EXC marker shows the fail view instead.
                            if (callbackValue != null) {
                                if ("".equals(callbackValue)) {
                                    setLoadFail_404_View(exchange_insidepage_gridView, true);
                                } else if ("NETWORK_EXC".equals(callbackValue)) {
                                    setLoadFail_404_View(exchange_insidepage_gridView, true);
                                } else {
                                    // The fail view is hidden before parsing. A parse error
                                    // therefore shows only a toast over whatever the grid already
                                    // holds.
                                    setLoadFail_404_View(exchange_insidepage_gridView, false);
                                    try {
                                        Map<String, Object> mapStr = JsonUtil
                                                .toMap(callbackValue);
                                        // The value is turned into a string before parsing. A
                                        // missing key becomes "null" and counts as false, which
                                        // leads to the empty state. A Boolean true, or "true" in
                                        // any letter case, counts as true.
                                        if (!Boolean.parseBoolean(""
                                                + mapStr.get("success"))) {
                                            handler.post(runnable_listEmpty);
                                        } else {
                                            // The clear happens only after every row of a successful
                                            // response is read, so a failed reload keeps the old rows.
                                            List rows = new ArrayList();
                                            List<Map> listsData = (List<Map>) mapStr.get("data");
                                            // Each row map is changed in place by adding four
                                            // adapter keys. For example, lectureCount 5 gives row1
                                            // the label "第5讲", and a missing startDate becomes the
                                            // text "null". A row without a flag throws, and the
                                            // exception lands in the catch below.
                                            for (Map mapData : listsData) {
                                                mapData.put(
                                                        ExChangeInsideGridAdapter.ItemKey_row1,
                                                        "第" + mapData.get("lectureCount") + "讲");
                                                mapData.put(
                                                        ExChangeInsideGridAdapter.ItemKey_row2,
                                                        "" + mapData.get("startDate"));
                                                mapData.put(
                                                        ExChangeInsideGridAdapter.ItemKey_row3,
                                                        "" + mapData.get("endDate"));
                                                mapData.put(
                                                        ExChangeInsideGridAdapter.ItemKey_row4,
                                                        mapData.get("flag").toString());
                                                rows.add(mapData);
                                            }
                                            if (!listmap.isEmpty()) {
                                                listmap.clear();
                                            }
                                            listmap.addAll(rows);
                                            if (!listmap.isEmpty()) {
                                                setshowListViewResult();
                                                // A new adapter is built on every successful load
                                                // instead of refreshing the old one.
                                                exChangeInsideGridAdapter = new ExChangeInsideGridAdapter(
                                                        self);
                                                exChangeInsideGridAdapter
                                                        .setList(listmap);
                                                exchange_insidepage_gridView
                                                        .setAdapter(exChangeInsideGridAdapter);
                                            } else {
                                                // A successful response whose data list is empty
                                                // still leads to the empty-state message.
                                                handler.post(runnable_listEmpty);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Exceptions from toMap, from the cast of data, or from a
                                        // row lookup all end here. The fail view stays hidden and
                                        // only the toast appears.
                                        ToastUtil.showShort(self, "解析数据异常");
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
