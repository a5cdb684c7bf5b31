/*
 * Shows one student's one-to-one lesson records for one grade, subject and training centre, all
 * read from the launching intent's extras. onCreate sets up the views, fills the summary label
 * from the planned and remaining lesson counts, then posts the ids with a fixed row range to
 * interface 2 through the inherited progress task. The callback turns each returned record into
 * display fields, sorts it into an attended or unattended list and totals the lesson counts of
 * each list. listmap is the list handed to the adapter, and the filter handler rebuilds it from
 * the two sorted lists without a new request.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ClassAssistAdapter;
import com.zy.fmc.adapter.OneToOneDetailAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 1v1课时明细列表
 */
public class OneToOneClassDetailActivity extends BaseActivity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Item ids for the filter choices handled in onItemClick: "1" shows both lists, "2" only
     * attended records, "3" only unattended ones.
     */
    private static final String ENTITY_ALL = "1";
    private static final String ENTITY_ATTEND = "2";
    private static final String ENTITY_NOATTEND = "3";
    private SpinerPopWindow spinerPopWindow;
    private TextView title_bar_spinner_tvs;
    private FrameLayout title_image_back;
    private TextView title_text; // 课程名称
    private ListView listview;
    private List<Map> listmap = new ArrayList<Map>();
    /**
     * Filled from the response and kept apart from listmap so a filter choice can rebuild listmap
     * without another request; noAttended works the same way.
     */
    private List<Map> Attended = new ArrayList<Map>();// 已经签到
    private List<Map> noAttended = new ArrayList<Map>();// 未签到
    private OneToOneDetailAdapter oneToOneAdapter;
    private TextView one_to_one_detail_tishi;
    private TextView one_to_one_status_isvisible;
    /**
     * Summary texts for each filter; the attend and no-attend ones stay null until a successful
     * response sets them.
     */
    private String sEntity1All;
    private String sEntity2Attend;
    private String sEntity3NoAttend;
    private Bundle extras;
    private SpinerPopWindow mSpinerPopWindow;

    private Activity self = this;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_layout_one_to_one_detail_listview);
        extras = getIntent().getExtras();
        initView();
        initData();

        // Each of these four extras must be present, since toString on a missing one throws before
        // the request is built.
        CharSequence studentId = extras.getCharSequence("studentId");
        CharSequence trainingCenterNid = extras.getCharSequence("trainingCenterNid");
        CharSequence gradeNid = extras.getCharSequence("gradeNid");
        CharSequence subjectNid = extras.getCharSequence("subjectNid");

        // The row range is fixed at 1 to 1000, and this is the only request the screen makes.
        Bundle _bundle = super.makeBundleParams("studentId", studentId.toString(), "trainingCenterId", trainingCenterNid.toString(),
                "gradeId", gradeNid.toString(), "subjectId", subjectNid.toString(), "startNo", 1, "endNo", 1000);
        loadInterfaceData(_bundle);

    }

    private void initView() {
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
        title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
        // The filter label is hidden on this screen, though onItemClick still writes the chosen
        // value into it.
        title_bar_spinner_tvs.setVisibility(View.INVISIBLE);
        title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
        title_text.setText(extras.getCharSequence(ClassAssistAdapter.ItemKey_row2));
        listview = (ListView) findViewById(R.id.one_to_one_detail_listView);
        title_image_back.setOnClickListener(this);
        title_bar_spinner_tvs.setOnClickListener(this);

        initViewLoadFail();

        one_to_one_detail_tishi = (TextView) findViewById(R.id.one_to_one_detail_tishi);
        one_to_one_status_isvisible = (TextView) findViewById(R.id.one_to_one_status_isvisible);
        // The attendance column shows only when the VISIBLE extra is exactly "TRUE"; the callback
        // later reads this visibility to decide whether unattended records enter listmap.
        if (extras.getString("VISIBLE") != null && extras.getString("VISIBLE").equals("TRUE")) {
            one_to_one_status_isvisible.setVisibility(View.VISIBLE);
            one_to_one_status_isvisible.setText("考勤");
        } else {
            one_to_one_status_isvisible.setVisibility(View.INVISIBLE);
        }

    }

    private void initData() {

        // 指定显示标签
        sEntity1All = "规划课时" + extras.getCharSequence("planLessionCount") + ",剩余"
                + extras.getCharSequence("reaminLessionCount") + "课时";
        one_to_one_detail_tishi.setText(sEntity1All);
        // The adapter flag only checks that a VISIBLE extra exists, so a value other than "TRUE"
        // sets the flag while the column stays hidden.
        oneToOneAdapter = new OneToOneDetailAdapter(this, listmap, extras.getString("VISIBLE") != null);
        listview.setAdapter(oneToOneAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back_framelayout_spinner) {
            this.onBackPressed();
        }
    }

    @Override
    public void onItemClick(SpinnerEntity sn, View view) {
        setSpinnerTextValue(sn);

        // The list is emptied and refilled in place; the rows come from Attended and noAttended,
        // which keep the full response.
        if (!listmap.isEmpty()) {
            listmap.clear();
        }

        if (sn.getItemId().equals(ENTITY_ALL)) {
            // For "1", unattended records go first, the same order the load callback uses.
            listmap.addAll(noAttended);// 未到
            listmap.addAll(Attended);// 已到
            oneToOneAdapter.refreshData();
            if (!listmap.isEmpty()) {
                one_to_one_detail_tishi.setText(sEntity1All);
            }
        } else if (sn.getItemId().equals(ENTITY_ATTEND)) {
            listmap.addAll(Attended);// 已到
            oneToOneAdapter.refreshData();
            if (!listmap.isEmpty()) {
                one_to_one_detail_tishi.setText(sEntity2Attend);
            }
        } else if (sn.getItemId().equals(ENTITY_NOATTEND)) {
            listmap.addAll(noAttended);// 未到
            oneToOneAdapter.refreshData();
            if (!listmap.isEmpty()) {
                one_to_one_detail_tishi.setText(sEntity3NoAttend);
            }
        }
        // An empty result keeps the summary blank, as setSpinnerTextValue left it, and posts the
        // empty view.
        if (listmap.isEmpty()) {
            handler.post(runnable_listEmpty);
        }
    }

    private void setSpinnerTextValue(SpinnerEntity _sn) {
        // The label is cleared first so a filter with no rows shows no stale totals.
        one_to_one_detail_tishi.setText("");
        title_bar_spinner_tvs.setText(_sn.getItemValue());
    }

    /**
     * 加载数据
     */
    private void loadInterfaceData(final Bundle bundle) {

        // A state of 0 skips the request and shows the failure view over the list.
        if (NetUtil.getNetworkState(this) == 0) {
            this.setLoadFail_404_View(listview, true);
        } else {

            super.doProgressAsync(self, 1, "温馨提示", "亲,正在处理中...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    long start = System.currentTimeMillis();
                    // The response body is returned unchanged to onCallback, where the empty
                    // string and "NETWORK_EXC" are treated as failures.
                    String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(2), bundle);
                    L.i(resString);
                    System.out.println("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
                    return resString;
                }
            }, new Callback<String>() {

                @Override
                public void onCallback(String pCallbackValue) {
                    // A null result leaves the screen unchanged.
                    if (pCallbackValue != null) {
                        if ("".equals(pCallbackValue)) {// 访问接口失败，无法获取回调数值
                            setLoadFail_404_View(listview, true);
                        } else if ("NETWORK_EXC".equals(pCallbackValue)) {// 网络异常
                            setLoadFail_404_View(listview, true);
                        } else {
                            setLoadFail_404_View(listview, false);

                            // Cleared before parsing, so after a parse failure listmap holds no
                            // old rows.
                            if (!listmap.isEmpty()) {
                                listmap.clear();
                            }

                            try {
                                Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
                                if (!Boolean.parseBoolean(mapStr.get("success").toString())) {// success=false
                                    handler.post(runnable_listEmpty);
                                } else {
                                    // success=true
                                    if (!listmap.isEmpty()) {
                                        listmap.clear();
                                    }

                                    // Expects data.arrangementHistoryDetailModel to be a list of
                                    // maps; a missing key or other shape throws into the catch
                                    // below, which only prints the stack trace.
                                    List<Map> listsData = (List<Map>) (((Map) mapStr.get("data")).get("arrangementHistoryDetailModel"));
                                    Double attendLessionCount = new Double(0);
                                    Double noattendLessionCount = new Double(0);
                                    for (Map mapData : listsData) {

                                        // An isAttended of 0 marks an unattended record; any other
                                        // value counts as attended.
                                        int isAttended = Integer.parseInt("" + mapData.get("isAttended"));
                                        // row1 is the date, two spaces, then the from-to time
                                        // range, all built from the numeric timeFrom and timeTo
                                        // values.
                                        mapData.put(OneToOneDetailAdapter.ItemKey_row1, DateUtil.one_to_one_getYearMouthDay(Long.valueOf("" + mapData.get("timeFrom")))
                                                + "  "
                                                + DateUtil.one_to_one_getHourTime_From_to(Long.valueOf("" + mapData.get("timeFrom")),
                                                        Long.valueOf("" + mapData.get("timeTo"))));
                                        mapData.put(OneToOneDetailAdapter.ItemKey_row2, DateUtil.one_to_one_getWeek(Long.valueOf("" + mapData.get("timeFrom"))));
                                        // Example: a record with lessionCount 2 and isAttended 1
                                        // adds 2.0 to attendLessionCount and lands in Attended
                                        // with status "出勤".
                                        Double lessionCount = Double.parseDouble("" + mapData.get("lessionCount"));
                                        mapData.put(OneToOneDetailAdapter.ItemKey_row3, lessionCount);

                                        if (isAttended == 0) {
                                            mapData.put(OneToOneDetailAdapter.ItemKey_row5, "待确认");
                                            noAttended.add(mapData);
                                            noattendLessionCount += lessionCount;
                                        } else {
                                            attendLessionCount += lessionCount;
                                            mapData.put(OneToOneDetailAdapter.ItemKey_row5, "出勤");
                                            Attended.add(mapData);
                                        }
                                    }

                                    // Unattended records are listed only when the attendance
                                    // column is visible, yet they are still counted in
                                    // sEntity3NoAttend.
                                    if (one_to_one_status_isvisible.getVisibility() == View.VISIBLE) {// 是否拥有考勤功能:已签到，未签到
                                        listmap.addAll(noAttended);
                                    }

                                    listmap.addAll(Attended);
                                    oneToOneAdapter.refreshData();

                                    // Example: three attended records of 2, 2 and 1.5 lessons give
                                    // "出勤次数3,消耗5.5课时"; a whole total prints with ".0" because it
                                    // is a Double.
                                    sEntity2Attend = "出勤次数" + Attended.size() + ",消耗" + attendLessionCount + "课时";
                                    sEntity3NoAttend = "未到" + noAttended.size() + ",消耗" + noattendLessionCount + "课时";

                                    if (listmap.isEmpty()) {
                                        handler.post(runnable_listEmpty);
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

    /**
     * 列表为空时的处理
     */
    Runnable runnable_listEmpty = new Runnable() {
        /**
         * 历史记录为空
         */
        @Override
        public void run() {
            // Shows the inherited failure view and removes the list from the layout; being posted
            // to handler, it runs after the current callback returns.
            setLoadFailVisible(true);
            listview.setVisibility(View.GONE);
        }
    };

}
