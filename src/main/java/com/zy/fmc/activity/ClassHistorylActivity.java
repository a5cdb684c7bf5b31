/*
 * Shows a student's attended-lesson counts per grade and subject for a date range, ending with a
 * total row. onCreate reads the student id from the intent and fills the initial dates through
 * DateUtil.oneToOneHistoryBundle, then loads. The title-bar dropdown lists the account's children,
 * and picking one reloads with that child's id. Tapping either date field opens a SelectBirthday
 * picker whose onSubmitDate callback writes the date and may reload. Every load builds a new
 * adapter from the response rather than updating a shared list.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ClassHistoryAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.SelectBirthday;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//历史课时
public class ClassHistorylActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener, SelectBirthday.DateTimeSubmitListener {

    private UserConfigManager userConfigManager;
    private FrameLayout title_image_back;
    private TextView title_text;
    private TextView title_bar_spinner_tvs;
    private SpinerPopWindow spinerPopWindow;

    private TextView start_date_textview;
    private TextView end_date_textview;
    private List listmap = new ArrayList();

    private SpinerPopWindow mSpinerPopWindow;

    private ClassHistoryAdapter classHistoryAdapter;
    private ListView listview;
    private Activity self = this;
    /**
     * Current student id; starts from the intent and is replaced by the dropdown choice, so date
     * reloads query the selected child.
     */
    private String studentIdString = null;

    /**
     * Date picker shared by both date fields; initData registers this activity as its listener.
     */
    private SelectBirthday selectBirthday;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_class_history_listview);
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
        // The extras must carry "studentId"; without extras this line throws before any view is
        // set up.
        studentIdString = getIntent().getExtras().getString("studentId");


        initView();
        initData();
        Bundle bundle = makeBundleParams("studentId", studentIdString);
        // The two date views are passed along with the bundle, so the first request and the shown
        // dates both come from DateUtil.
        DateUtil.oneToOneHistoryBundle(bundle, start_date_textview, end_date_textview);
        loadInterfaceData(bundle);
    }


    //初始化视图
    private void initView() {
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);

        start_date_textview = (TextView) findViewById(R.id.start_date_textview);
        end_date_textview = (TextView) findViewById(R.id.end_date_textview);
        start_date_textview.setOnClickListener(this);
        end_date_textview.setOnClickListener(this);

        title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
        title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
        title_text.setText(R.string.class_history);

        listview = (ListView) findViewById(R.id.activity_history_listview);
        {
            initViewLoadFail();//网络请求失败view
        }
        title_image_back.setOnClickListener(this);

        title_bar_spinner_tvs.setOnClickListener(this);

        //学生
        {
            List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
            // If the account has no children map, the dropdown is never created and stays null,
            // which onClick and onItemClick check for.
            List<Map<String, Object>> spinner_listmap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");//学生
            if (spinner_listmap != null) {
                int childrenIndex = 0;
                for (Map m : spinner_listmap) {
                    SpinnerEntity sEntity = new SpinnerEntity(m.get("memberID") + "", m.get("fullName") + "");
                    // childrenIndex stops the label being set again, so only the first child whose
                    // source id matches studentIdString names the bar.
                    if (childrenIndex == 0 && getChildrenNameBySourceId(m, studentIdString)) {//首次
                        title_bar_spinner_tvs.setText(m.get("fullName").toString());
                        childrenIndex++;
                    }
                    nameList.add(sEntity);
                }
                mSpinerPopWindow = new SpinerPopWindow(this);
                mSpinerPopWindow.refreshData(nameList, 0);
                mSpinerPopWindow.setItemListener(this);
            }
        }
    }

    private void initData() {
        selectBirthday = new SelectBirthday(this);
        selectBirthday.setDateTimeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back_framelayout_spinner) {
            onBackPressed();
        } else if (v.getId() == R.id.title_bar_spinner_tvs) {

            if (mSpinerPopWindow != null) {
                mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth() * 2);
                mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
            }
        } else if (v.getId() == R.id.start_date_textview) {
            if(selectBirthday == null){
                selectBirthday = new SelectBirthday(this);
            }
            selectBirthday.setTextview(start_date_textview, true);
            selectBirthday.showAtLocation(start_date_textview, Gravity.BOTTOM, 0, 0);
        } else if (v.getId() == R.id.end_date_textview) {
            // An end date can be picked only after a start date is filled; otherwise a toast asks
            // for the start date first.
            if (TextUtils.isEmpty(start_date_textview.getText())) {
                ToastUtil.showShort(this, R.string.class_history_startdate_isnotnull);
            } else {
                if(selectBirthday == null){
                    selectBirthday = new SelectBirthday(this);
                }
                selectBirthday.setTextview(end_date_textview, true);
                selectBirthday.showAtLocation(end_date_textview, Gravity.BOTTOM, 0, 0);
            }
        }
    }


    @Override
    public void onItemClick(SpinnerEntity sn, View view) {
        if (mSpinerPopWindow != null) {
            title_bar_spinner_tvs.setText(sn.getItemValue());
            studentIdString = sn.getItemId();
            // Switching child passes null date views, so the dates DateUtil adds for that request
            // are not written to the screen.
            Bundle bundle_ = makeBundleParams("studentId", sn.getItemId());
            DateUtil.oneToOneHistoryBundle(bundle_,null,null);
            loadInterfaceData(bundle_);//加载数据
        }
    }

    @Override
    public void onSubmitDate(String datetime, TextView tv, boolean autoQuery) {
        tv.setText(datetime);
        if (autoQuery) {//查询数据
            // Both dates are read from the text views at submit time, so after picking only a
            // start date the end value is whatever that view already shows.
            Bundle _bundle = makeBundleParams("studentId", studentIdString);
            _bundle.putSerializable("startDate", start_date_textview.getText().toString());
            _bundle.putSerializable("endDate", end_date_textview.getText().toString());
            loadInterfaceData(_bundle);
        }
    }

    /**
     * Hides the list and shows the failure view with the no-history text; used for an unsuccessful
     * response or no rows.
     */
    Runnable runnable_listEmpty = new Runnable() {
        public void run() {
            setLoadFailVisible(true);
            listview.setVisibility(View.GONE);
            setLoadFailTextView(R.string.loadf_tv_onetooneclass_4);
        }
    };

    private void loadInterfaceData(final Bundle bundle) {
        // No network shows the failure view and skips the request; otherwise the request runs
        // under a progress dialog.
        if (NetUtil.getNetworkState(this) == 0) {//无网络
            setLoadFail_404_View(listview, true);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "亲,正在处理中...", new CallEarliest<String>() {
                        @Override
                        public void onCallEarliest() throws Exception {
                        }
                    },
                    new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener pProgressListener) throws Exception {
                            long start = System.currentTimeMillis();
                            // Posts the bundle to interface 3 off the UI callback; the raw string
                            // goes to onCallback, where null is ignored and "" or "NETWORK_EXC"
                            // shows the failure view.
                            String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(3), bundle);
                            L.i(resString);
                            L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
                            return resString;
                        }

                    }, new Callback<String>() {
                        @Override
                        public void onCallback(String pCallbackValue) {
                            if (pCallbackValue != null) {
                                if ("".equals(pCallbackValue)) {
                                    setLoadFail_404_View(listview, true);
                                } else if ("NETWORK_EXC".equals(pCallbackValue)) {
                                    setLoadFail_404_View(listview, true);
                                } else {
                                    setLoadFail_404_View(listview, false);

                                    try {
                                        Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
                                        // A missing "success" key throws, and the catch only
                                        // prints it, leaving the previous list on screen.
                                        if (!Boolean.parseBoolean(mapStr.get("success").toString())) {
                                            handler.post(runnable_listEmpty);
                                        } else {
                                            List<Map> listmap2 = new ArrayList<Map>();
                                            // Rows are read from data.attendedLessionCountModel;
                                            // each map gets grade, subject and count under the
                                            // adapter's row keys.
                                            List<Map> listsData = (List) ((Map) mapStr.get("data")).get("attendedLessionCountModel");
                                            // Running total of lessionCount over all rows, kept as
                                            // a Double so fractional counts add exactly as parsed.
                                            Double count = new Double(0);
                                            for (Map mapData : listsData) {
                                                mapData.put(ClassHistoryAdapter.ItemKey_row1, mapData.get("gradeName").toString());
                                                mapData.put(ClassHistoryAdapter.ItemKey_row2, mapData.get("subjectName").toString());
                                                // Each count is parsed from its string form, e.g.
                                                // "2" and "3.5" give 2.0 and 3.5.
                                                Double lessionCount = Double.parseDouble(mapData.get("lessionCount").toString());
                                                count += lessionCount;
                                                mapData.put(ClassHistoryAdapter.ItemKey_row3, lessionCount);
                                                listmap2.add(mapData);
                                            }

                                            // A total row is added only when there are data rows;
                                            // it holds the literal "count" in row1 and row2 and
                                            // the sum in row3, e.g. 2.0 plus 3.5 gives 5.5.
                                            if (!listmap2.isEmpty()) {
                                                Map map = new HashMap();
                                                map.put(ClassHistoryAdapter.ItemKey_row1, "count");
                                                map.put(ClassHistoryAdapter.ItemKey_row2, "count");
                                                map.put(ClassHistoryAdapter.ItemKey_row3, count);
                                                listmap2.add(map);
                                            }

                                            // A new adapter replaces the previous one on every
                                            // successful load, so earlier results are dropped.
                                            classHistoryAdapter = new ClassHistoryAdapter(self, listmap2);
                                            listview.setAdapter(classHistoryAdapter);

                                            // An empty response still gets an empty adapter, then
                                            // the empty runnable swaps the list for the failure
                                            // view.
                                            if (listmap2.isEmpty()) {
                                                handler.post(runnable_listEmpty);
                                            } else {
                                                setLoadFailVisible(false);
                                                listview.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }

                        }

                    });
        }

    }

}
