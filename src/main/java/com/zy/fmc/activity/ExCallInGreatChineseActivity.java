/*
 * Shows lessons from other classes that a student can switch one lesson into, and submits the
 * chosen switch. onCreate reads the source lesson from the intent extras, and if lessonNo is
 * present it fetches the campus list (interface 123). draoDataTitle then takes the first campus
 * and fetches its transferable lessons (interface 118), which are flattened into display rows in
 * listmap for the adapter. The title-bar button opens SwitchCampusActivity, and its result reloads
 * the list for the campus picked there. Tapping a row asks for confirmation and then posts the
 * switch (interface 121); studentIdString carries the currently selected campus number between all
 * these paths.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.CallInGreatChineseAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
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

/**
 * 换调大班班级
 */
public class ExCallInGreatChineseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the rows held in listmap through callInGreatChineseAdapter; it is hidden by
     * runnable_listEmpty and shown again by runnable_listVisible.
     */
    private ListView listview;
    private FrameLayout title_image_back;
    private TextView title_next_textview, title_text, callin_class_select_school, callin_class_select_address,
            callin_class_old_course, callin_class_old_time;

    private UserConfigManager userConfigManager;
    private Message message = new Message();

    /**
     * All of these except studentIdString come from the intent extras in onCreate. studentIdString
     * holds the selected campus number, not a student id: draoDataTitle and onActivityResult set
     * it, and it is sent as schoolAreaNo on every list reload.
     */
    private String lessonStartDate, subjectClassNo, lessonNo, schoolAreaName, studentIdString, stmsStudentId, courseName,
            endDate, schoolAreaNo, lectureContent;

    private SpinerPopWindow mSpinerPopWindow;

    private boolean text_row_falg = true;

    /**
     * The adapter is built on this same list instance, so loadInterfaceData clears and refills it
     * in place before calling refreshData. Each element is a class map from the server response,
     * extended with the adapter's row keys.
     */
    private List listmap = new ArrayList();

    /**
     * onActivityResult reacts only when the request code is this value and the result code equals
     * RESULT_SWITCH_CODE.
     */
    public static final int REQUEST_SWITCH_CODE = 0X01;
    public static final int RESULT_SWITCH_CODE = 0X02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_callin_class_listview);

        // The cast requires the application object to be a FrameworkApplication.
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();

        // getExtras() must be non-null here. A missing key gives null, and lessonStartDate and
        // endDate must be present as numeric strings because initView parses them as long.
        lessonStartDate = getIntent().getExtras().getString("lessonStartDate");
        endDate = getIntent().getExtras().getString("endDate");
        subjectClassNo = getIntent().getExtras().getString("subjectClassNo");
        lessonNo = getIntent().getExtras().getString("lessonNo");
        schoolAreaName = getIntent().getExtras().getString("schoolAreaName");
        stmsStudentId = getIntent().getExtras().getString("stmsStudentId");

        courseName = getIntent().getExtras().getString("courseName");
        schoolAreaNo = getIntent().getExtras().getString("schoolAreaNo");
        lectureContent = getIntent().getExtras().getString("lectureContent");

        // initView must run before any load, because the network callbacks write to the views and
        // the adapter it creates.
        initView();

        // Without a lessonNo no campus is loaded, so the list and the campus labels stay empty
        // until the user picks a campus through the title button.
        if (null != lessonNo) {
            // 加载园区信息
            loadInterfaceSpinnerData(makeBundleParams("isDYW", "true", "schoolAreaName", schoolAreaName, "schoolAreaNo",
                    schoolAreaNo, "subjectClassNo", subjectClassNo, "lessonNo", lessonNo));
        }
    }

    /*
     * 初始化当前页面内容
     */
    private void initView() {
        // 获取顶部的tittle
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
        title_next_textview = (TextView) findViewById(R.id.title_next_textview);
        // This right-hand title text is the entry point to SwitchCampusActivity, handled in
        // onClick.
        title_next_textview.setText("切换校区");
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.callin_class_title);
        title_image_back.setOnClickListener(this);

        title_next_textview.setOnClickListener(this);

        title_image_back.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.callin_class_listview);

        // The adapter shares listmap rather than a copy, so changes to listmap show after
        // refreshData.
        callInGreatChineseAdapter = new CallInGreatChineseAdapter(this, listmap);
        listview.setAdapter(callInGreatChineseAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row map is captured as final so the dialog's button listener can pass it on
                // to changeClass.
                final Map map = (Map) listmap.get(position);
                new AlertDialog.Builder(self).setTitle("温馨提示").setMessage("亲!您确定调入该班级?")
                        .setNegativeButton(R.string.com_btn_cancel, null)
                        .setPositiveButton(R.string.com_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The switch request is sent only after the positive button is
                                // pressed; cancel just closes the dialog.
                                changeClass(map);

                            }
                        }).show();

            }

        });

        initViewLoadFail();

        callin_class_select_school = (TextView) findViewById(R.id.callin_class_select_school);
        callin_class_select_address = (TextView) findViewById(R.id.callin_class_select_address);

        callin_class_old_course = (TextView) findViewById(R.id.callin_class_old_course);
        callin_class_old_time = (TextView) findViewById(R.id.callin_class_old_time);

        // Long.parseLong throws NumberFormatException if either extra is null or not numeric, so
        // this line enforces the precondition on lessonStartDate and endDate.
        callin_class_old_time.setText("上课时间: " + DateUtil.one_to_one_getMouthDay(Long.parseLong(lessonStartDate))
                + "   " + DateUtil.one_to_one_getHourTime_From_to(Long.parseLong(lessonStartDate), Long.parseLong(endDate)));

        // The lesson number is shown as "第<lessonNo>讲", with lessonNo taken straight from the
        // extras.
        callin_class_old_course.setText("原班课程: " + getIntent().getExtras().getString("title") + "    第"
                + lessonNo + "讲");
    }

    /**
     * 换调班级
     */
    private void changeClass(Map map) {
        // The target fields come from a row built in loadInterfaceData, so the server keys
        // lectureNo, lessonStartDate, subjectClassName and subjectClassNo are still present next
        // to the added display keys. Every map.get here is followed by toString, so a missing key
        // throws before any request is sent. The source fields come from the intent, and optFlag
        // is fixed at "1".
        Bundle bundle = makeBundleParams("targetLessonNo", map.get("lectureNo").toString(),
                "isDYW", "true", "targetStartDate", map.get("lessonStartDate").toString(), "sourceStartDate",
                lessonStartDate, "targetSchoolAreaName", map.get("row_3").toString(), "targetSubjectClassName",
                map.get("subjectClassName").toString(), "targetSubjectClassNo", map.get("subjectClassNo").toString(),
                "srcSubjectClassName", courseName, "srcSchoolAreaName", schoolAreaName, "srcSubjectClassNo",
                subjectClassNo, "lessonNo", lessonNo, "optFlag", "1", "stmsStudentId", stmsStudentId);

        changeClassInterfaceData(bundle, map);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back_framelayout) {
            onBackPressed();
        } else if (v.getId() == R.id.title_next_textview) {
            // SwitchCampusActivity receives the same parameters that onCreate used for the campus
            // request.
            Intent intent = new Intent(this, SwitchCampusActivity.class);
            intent.putExtras(makeBundleParams("isDYW", "true", "schoolAreaName", schoolAreaName, "schoolAreaNo",
                    schoolAreaNo, "subjectClassNo", subjectClassNo, "lessonNo", lessonNo));
            startActivityForResult(intent, REQUEST_SWITCH_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the codes match, data is assumed non-null and is expected to carry schoolAreaNo,
        // schoolAreaName and schoolAreaAddr.
        if (requestCode == REQUEST_SWITCH_CODE && resultCode == RESULT_SWITCH_CODE) {
            // Storing the campus number here makes the dialog-triggered reload in
            // changeClassInterfaceData use the newly picked campus.
            studentIdString = data.getStringExtra("schoolAreaNo");
            callin_class_select_school.setText("当前选择校区:" + data.getStringExtra("schoolAreaName"));
            callin_class_select_address.setText(data.getStringExtra("schoolAreaAddr"));
            loadInterfaceData(makeBundleParams("isDYW", "true", "schoolAreaNo", studentIdString,
                    "lessonStartDate", lessonStartDate, "subjectClassNo", subjectClassNo, "lessonNo", lessonNo));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用换调的数据
     */
    private void changeClassInterfaceData(final Bundle bundle, final Map resutlMap) {
        // A network state of 0 counts as offline, and nothing is sent.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            // The CallEarliest step is empty, the ProgressCallable performs the POST, and the
            // Callback receives the response string. Every request method in this class follows
            // this same three-stage pattern.
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    long callStart = System.currentTimeMillis();
                    String s = null;
                    // Interface 121 carries the switch request; the elapsed milliseconds are only
                    // logged.
                    s = HttpUtil.post(getInterfaceUrl(121), bundle);
                    L.i(s);
                    L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - callStart));
                    return s;
                }

            }, new Callback<String>() {
                @Override
                public void onCallback(String pCallbackValue) {
                    // A null result is ignored silently. An empty string and "NETWORK_EXC" are
                    // treated as the two failure markers from HttpUtil, and anything else is
                    // parsed as JSON.
                    if (pCallbackValue != null) {
                        if ("".equals(pCallbackValue)) {
                            ToastUtil.showShort(self, "访问出错!");
                        } else if ("NETWORK_EXC".equals(pCallbackValue)) {
                            ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                        } else {
                            try {
                                Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
                                // Prefixing with "" turns a missing success value into "null",
                                // which parses to false, so that case shows the server msg instead
                                // of throwing.
                                if (!Boolean.parseBoolean("" + mapStr.get("success"))) {
                                    ToastUtil.showShort(self, mapStr.get("msg").toString());
                                } else {
                                    // The outcome code is compared as text. For example, data 1
                                    // gives a toast and then closes the screen, data -1 or -2
                                    // shows a dialog whose OK button reloads the list for the
                                    // current campus, and any other value shows msg only.
                                    String data = "" + mapStr.get("data");
                                    if (data.equals("1")) {
                                        ToastUtil.showShort(self, mapStr.get("msg").toString());
                                        // Closing one second later leaves the toast visible before
                                        // the activity finishes.
                                        handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                self.finish();
                                            }
                                        }, 1000);
                                    } else if (data.equals("-1") || data.equals("-2")) {
                                        new AlertDialog.Builder(self).setTitle("温馨提示")
                                                .setMessage(mapStr.get("msg").toString())
                                                .setPositiveButton(R.string.com_btn_ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        loadInterfaceData(makeBundleParams("isDYW", "true", "schoolAreaNo",
                                                                studentIdString, "lessonStartDate", lessonStartDate,
                                                                "subjectClassNo", subjectClassNo, "lessonNo", lessonNo));
                                                    }
                                                }).show();
                                    } else {
                                        ToastUtil.showShort(self, mapStr.get("msg").toString());
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while parsing or reading the response lands here,
                                // including a missing msg key.
                                ToastUtil.showShort(self, "解析数据异常");
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 加载可调入班级列表的数据接口
     */
    private void loadInterfaceData(final Bundle bundle) {
        // Offline, the list is replaced by the load-failure view instead of a toast.
        if (NetUtil.getNetworkState(this) == 0) {
            setLoadFail_404_View(listview, true);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    String s = null;
                    s = HttpUtil.post(getInterfaceUrl(118), bundle);
                    L.i(s);
                    return s;
                }

            }, new Callback<String>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onCallback(String pCallbackValue) {
                    if (pCallbackValue != null) {
                        if ("".equals(pCallbackValue)) {
                            setLoadFail_404_View(listview, true);
                        } else if ("NETWORK_EXC".equals(pCallbackValue)) {

                            setLoadFail_404_View(listview, true);

                        } else {
                            // The failure view is cleared as soon as a usable response arrives,
                            // before parsing; an empty or failed result brings it back through
                            // runnable_listEmpty.
                            setLoadFail_404_View(listview, false);
                            // The old rows are dropped before the new response is read, so rows
                            // from a previous campus never mix with the new ones.
                            if (!listmap.isEmpty()) {
                                listmap.clear();
                            }
                            try {
                                Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                // Unlike the switch callback, this calls toString on success
                                // directly, so a missing key throws and ends in the parse-error
                                // toast.
                                if (!Boolean.parseBoolean(map.get("success").toString())) {
                                    handler.post(runnable_listEmpty);
                                } else {

                                    if (null == map.get("data")) {
                                        handler.post(runnable_listEmpty);
                                    } else {
                                        if (null == map.get("data")) {
                                            handler.post(runnable_listEmpty);
                                        } else {

                                            // data is expected to be a list of campus maps, each
                                            // possibly holding a subjectClassDTOList of class
                                            // maps.
                                            List<Map> listsData = (List<Map>) map.get("data");
                                            if (listsData.isEmpty()) {
                                                handler.post(runnable_listEmpty);

                                            } else {
                                                // 遍历各校区,把其中的班级整理成列表项

                                                for (Map mm : listsData) {

                                                    // A campus without a class list adds no rows, but
                                                    // its siblings are still processed.
                                                    if (mm.get("subjectClassDTOList") != null) {
                                                        List<Map> subjectClassDTOList = (List<Map>) mm
                                                                .get("subjectClassDTOList");
                                                        String _schoolZoneName = mm.get("schoolZoneName").toString();

                                                        // Each class map is changed in place and then
                                                        // appended, so it keeps its server keys for
                                                        // changeClass and also gains the display keys the
                                                        // adapter reads.
                                                        for (Map sbujectMap : subjectClassDTOList) {
                                                            StringBuffer sb2 = new StringBuffer();
                                                            // For lectureNo 5, row2 begins "第5讲   ", then the
                                                            // date, two spaces and the time range, then a new
                                                            // line with the campus zone name and classroom name.
                                                            sb2.append("第" + sbujectMap.get("lectureNo") + "讲   ");
                                                            sb2.append(DateUtil.one_to_one_getMouthDay(Long.valueOf(sbujectMap.get(
                                                                    "lessonStartDate").toString()))
                                                                    + "  ");
                                                            sb2.append(DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(sbujectMap
                                                                    .get("lessonStartDate").toString()), Long.valueOf(sbujectMap
                                                                    .get("lessonEndDate").toString())));

                                                            sb2.append("\n" + _schoolZoneName + "  "
                                                                    + sbujectMap.get("classroomName"));
                                                            StringBuffer sb1 = new StringBuffer("");
                                                            // A teacher name that is absent, empty or the
                                                            // literal text "null" is shown as "老师:暂无".
                                                            if (null != sbujectMap.get("teacherName")
                                                                    && !"".equals("" + sbujectMap.get("teacherName"))
                                                                    && !"null".equals("" + sbujectMap.get("teacherName"))) {
                                                                sb1.append("\n老师:" + sbujectMap.get("teacherName").toString());
                                                            } else {
                                                                sb1.append("\n老师:暂无");
                                                            }
                                                            // row4 joins the class name and grade name, e.g.
                                                            // "A班--三年级" from subjectClassName "A班" and gradeName
                                                            // "三年级".
                                                            sbujectMap.put(CallInGreatChineseAdapter.ItemKey_row4, sbujectMap
                                                                    .get("subjectClassName")
                                                                    + "--" + sbujectMap.get("gradeName"));
                                                            sbujectMap.put(CallInGreatChineseAdapter.ItemKey_row1, sb1.toString());
                                                            sbujectMap.put(CallInGreatChineseAdapter.ItemKey_row2, sb2.toString());
                                                            // The literal string "null" in lectureContent is
                                                            // treated as no content; otherwise the same
                                                            // source-lesson content is placed on every row.
                                                            if (lectureContent.equals("null")) {
                                                                sbujectMap.put(CallInGreatChineseAdapter.ItemKey_row3, "");
                                                            } else {
                                                                sbujectMap.put(CallInGreatChineseAdapter.ItemKey_row3, lectureContent);

                                                            }

                                                            listmap.add(sbujectMap);

                                                        }

                                                    }

                                                }

                                                // The list becomes visible only if at least one
                                                // class was collected across all campuses. If, for
                                                // example, two campuses both lack class lists, the
                                                // empty view is shown.
                                                if (!listmap.isEmpty()) {
                                                    handler.post(runnable_listVisible);
                                                    callInGreatChineseAdapter.refreshData();
                                                } else {
                                                    handler.post(runnable_listEmpty);
                                                }

                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtil.showShort(self, "解析数据异常");
                            }
                        }
                    }

                }
            });

        }

    }

    /**
     * 加载校区的数据接口
     */
    private void loadInterfaceSpinnerData(final Bundle bundle) {
        // Offline, only a toast is shown; the lesson list is not loaded and the labels keep their
        // layout text.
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
                    String s = null;
                    s = HttpUtil.post(getInterfaceUrl(123), bundle);
                    L.i(s);
                    return s;
                }

            }, new Callback<String>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onCallback(String pCallbackValue) {
                    if (pCallbackValue != null) {
                        if ("".equals(pCallbackValue)) {
                            ToastUtil.showShort(self, "访问出错!");
                        } else if ("NETWORK_EXC".equals(pCallbackValue)) {

                            ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);

                        } else {
                            try {
                                Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                // Any unsuccessful or empty campus response shows the empty-list
                                // view, because no lesson request can follow without a campus.
                                if (!Boolean.parseBoolean(map.get("success").toString())) {
                                    handler.post(runnable_listEmpty);
                                } else {

                                    if (null == map.get("data")) {
                                        handler.post(runnable_listEmpty);
                                    } else {
                                        List<Map> listsData = (List<Map>) map.get("data");
                                        if (listsData.isEmpty()) {
                                            handler.post(runnable_listEmpty);
                                        } else {
                                            // The campus list then decides which campus the lesson
                                            // request uses.
                                            draoDataTitle(listsData);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtil.showShort(self, "解析数据异常");
                            }
                        }
                    }

                }
            });

        }

    }

    /**
     * 加载标题数据
     */
    private void draoDataTitle(List<Map> _spinnerList) {
        // childrenIndex only marks whether the first campus has been handled, and it goes from 0
        // to 1 exactly once.
        int childrenIndex = 0;
        List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
        for (Map m : _spinnerList) {

            SpinnerEntity sEntity = new SpinnerEntity("" + m.get("schoolAreaNo"), "" + m.get("schoolAreaName"));
            nameList.add(sEntity);

            // Only the first campus fills the labels, sets studentIdString and starts the lesson
            // request; later campuses are only wrapped as SpinnerEntity objects.
            if (childrenIndex == 0) {
                callin_class_select_school.setText("当前选择校区:" + m.get("schoolAreaName").toString());
                callin_class_select_address.setText(m.get("schoolAreaAddr").toString());

                studentIdString = "" + m.get("schoolAreaNo");
                childrenIndex++;
                loadInterfaceData(makeBundleParams("isDYW", "true", "schoolAreaNo", studentIdString,
                        "lessonStartDate", lessonStartDate, "subjectClassNo", subjectClassNo, "lessonNo", lessonNo));
            }

        }
    }

    /**
     * ListView加载失败(隐藏ListView,显示提示)
     */
    Runnable runnable_listEmpty = new Runnable() {
        @Override
        public void run() {
            // Posted through handler whenever a response yields no rows; it hides the list and
            // shows the failure view with the exchange-class message.
            listview.setVisibility(View.GONE);

            // 设置显示错误的的视图
            ExCallInGreatChineseActivity.this.setLoadFailVisible(true);
            ExCallInGreatChineseActivity.this.setLoadFailTextView(R.string.loadf_tv_exchangeclass_3);

        }
    };

    /**
     * ListView加载成功(显示ListView,隐藏提示)
     */
    Runnable runnable_listVisible = new Runnable() {
        @Override
        public void run() {
            // Visibility changes only when the list is GONE, and the failure view is hidden in
            // every case.
            if (listview.getVisibility() == View.GONE) {
                listview.setVisibility(View.VISIBLE);
            }

            // 隐藏错误的视图
            ExCallInGreatChineseActivity.this.setLoadFailVisible(false);

        }
    };

    /**
     * Inner listeners and callbacks use self for dialogs, toasts and finish(), because inside them
     * a plain this would refer to the anonymous class.
     */
    private Activity self = this;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; the
     * runnables and the delayed finish run there.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in initView, and used by loadInterfaceData to refresh after listmap is refilled.
     */
    private CallInGreatChineseAdapter callInGreatChineseAdapter;
}
