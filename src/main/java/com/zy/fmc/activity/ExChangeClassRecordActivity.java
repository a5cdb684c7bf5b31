/*
 * Lists the member's past class exchanges and opens a result or detail screen for the tapped
 * record. onCreate runs initView, which reads memberId and stmsStudentId and fires the first load.
 * It then runs initData, which builds the adapter over listmap and sets the click listener.
 * loadInterfaceData posts the member id to interface 119 through BaseActivity.doProgressAsync. Its
 * callback refills listmap in place and calls refreshData on the same adapter, so listmap is the
 * one list that both the view and the click handler read. onRestart repeats the load.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ExChangeClassRecordItemAdapter;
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

public class ExChangeClassRecordActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    private Activity self = this;
    /**
     * Both values are read in initView. menberIdString is the only request parameter, and
     * stmtStudentId is only passed on to the next screens.
     */
    private String menberIdString, stmtStudentId;
    private TextView title_text, title_bar_spinner_tvs;
    private ListView listview;
    private FrameLayout title_image_back;
    private UserConfigManager userConfigManager; // 当前对象管理类
    private ExChangeClassRecordItemAdapter exChangeClassRecordItemAdapter;
    public final static String ISVISIABLE = "ISVISIABLE";
    /**
     * Used only to post runnable_listEmpty from the load callback.
     */
    private Handler handler = new Handler();
    /**
     * 线程启动><没有数据返回的情况
     */
    Runnable runnable_listEmpty = new Runnable() {
        @Override
        public void run() {
            setHideFooterResult();
        }
    };

    /**
     * 设置显示到界面的结果 false
     */
    private void setHideFooterResult() {
        // Hides the list and shows the shared load-fail view with the empty-record message.
        listview.setVisibility(View.GONE);
        setLoadFailVisible(true);
        setLoadFailTextView(R.string.loadf_tv_exchangeclass_4);
    }

    /**
     * The adapter receives this same reference in initData. Clearing or adding rows here and then
     * calling refreshData is how the list updates.
     */
    List listmap = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_exchange_class_record_listview);
        userConfigManager = ((FrameworkApplication) getApplicationContext())
                .getUserConfigManager();
        // initView starts the load before initData creates the adapter. This works because listmap
        // is still empty at that point, so the pre-request clear never touches the null adapter.
        initView();
        initData();
    }

    /**
     * main 布局显示
     */
    private void initView() {
        /** 头部控件显示配置 */
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
        title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
        title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
        title_text.setText(R.string.callin_class_record_title);
        title_bar_spinner_tvs.setVisibility(View.GONE);
        listview = (ListView) findViewById(R.id.exchange_class_record_listview);
        initViewLoadFail();
        // 设置监听器
        title_image_back.setOnClickListener(this);
        // memberId is the key of the request, and stmsStudentId is forwarded unchanged to
        // whichever screen a tap opens.
        menberIdString = getIntent().getExtras().getString("memberId");
        stmtStudentId = getIntent().getExtras().getString("stmsStudentId");
        loadInterfaceData(makeBundleParams("memberId", menberIdString));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        exChangeClassRecordItemAdapter = new ExChangeClassRecordItemAdapter(self, listmap);
        listview.setAdapter(exChangeClassRecordItemAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map map = (Map) listmap.get(position);
                // isDYW is compared as text, so a Boolean true and the string "true" both open the
                // result screen. A missing value, or any other value, opens
                // ExChangeClassDetailActivity. Both targets get the same three parameters.
                if (map.get("isDYW") != null && "true".equals(map.get("isDYW").toString())) {
                    ExChangeClassRecordActivity.this.startActivity_ToClass(ExChangeGreatChineseResultActivity.class, makeBundleParams("stmsStudentId", stmtStudentId, "subjectClassNo", map.get("subjectsClassId").toString(), "lessonNo", map.get("sourceLesssionNO").toString()));

                } else {
                    ExChangeClassRecordActivity.this
                            .startActivity_ToClass(
                                    ExChangeClassDetailActivity.class,
                                    makeBundleParams(
                                            "stmsStudentId",
                                            stmtStudentId,
                                            "subjectClassNo",
                                            map.get("subjectsClassId").toString() , "lessonNo" , map.get("sourceLesssionNO").toString()));
                }
            }
        });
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
        // Reloads every time the activity comes back from the stopped state, using the same
        // memberId request as the first load.
        loadInterfaceData(makeBundleParams("memberId", menberIdString));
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
        // A network state of 0 skips the request and shows the 404-style fail view over the list.
        if (NetUtil.getNetworkState(self) == 0) {
            setLoadFail_404_View(listview, true);
        } else {
            // Old rows are cleared and redrawn before the request. The list is therefore empty
            // while loading and stays empty if the request fails.
            if (!listmap.isEmpty()) {
                listmap.clear();
                exChangeClassRecordItemAdapter.refreshData();
            }
            super.doProgressAsync(self, 1, "温馨提示", "正在处理中...",
                    new CallEarliest<String>() {
                        @Override
                        public void onCallEarliest() throws Exception {
                        }
                    }, new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener progressListener) throws Exception {
                            long startTime = System.currentTimeMillis();
                            String resString = HttpUtil.post(BaseActivity
                                    .getInterfaceUrl(119), bundle);
                            L.i(resString);
                            L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - startTime));
                            return resString;
                        }
                    }, new Callback<String>() {
                        @Override
                        public void onCallback(String callbackValue) {
                            // A null result changes nothing on screen. An empty string or the
                            // NETWORK_EXC marker shows the fail view.
                            if (callbackValue != null) {
                                if ("".equals(callbackValue)) {
                                    setLoadFail_404_View(listview, true);
                                } else if ("NETWORK_EXC".equals(callbackValue)) {
                                    setLoadFail_404_View(listview, true);
                                } else {
                                    setLoadFail_404_View(listview, false);
                                    try {
                                        Map<String, Object> mapStr = JsonUtil
                                                .toMap(callbackValue);
                                        // A missing success key becomes "null" and counts as
                                        // false, so the empty-state message appears.
                                        if (!Boolean.parseBoolean(""
                                                + mapStr.get("success"))) {
                                            handler.post(runnable_listEmpty);
                                        } else {
                                            // Data that is null, or whose text is "null", ends the
                                            // callback early with the empty message. Rows were
                                            // already cleared before the request.
                                            if (mapStr.get("data") == null || "null".equals("" + mapStr.get("data"))) {
                                                handler.post(runnable_listEmpty);
                                                return;
                                            }
                                            // Clearing again means a response never appends to
                                            // rows that are present when the callback runs.
                                            if (!listmap.isEmpty()) {
                                                listmap.clear();
                                            }
                                            List<Map> listsData = (List<Map>) mapStr.get("data");
                                            // row1 copies the source class name, and row2 wraps
                                            // the lesson number; for example, sourceLesssionNO 3
                                            // gives "第3讲". A missing lesson number throws, which
                                            // leaves the rows added so far in listmap without a
                                            // refreshData call.
                                            for (Map mapData : listsData) {
                                                mapData.put(
                                                        ExChangeClassRecordItemAdapter.ItemKey_row1,
                                                        mapData.get("sourceSubjectsClassName"));
                                                mapData.put(
                                                        ExChangeClassRecordItemAdapter.ItemKey_row2,
                                                        "第"
                                                                + mapData.get("sourceLesssionNO").toString()
                                                                + "讲");
                                                listmap.add(mapData);
                                            }
                                            if (!listmap.isEmpty()) {
                                                // The adapter was built over listmap, so refreshing
                                                // it is enough to show the new rows.
                                                exChangeClassRecordItemAdapter.refreshData();
                                            } else {
                                                handler.post(runnable_listEmpty);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Only a toast appears; the fail view stays hidden and
                                        // listmap keeps whatever rows were already added.
                                        ToastUtil.showShort(self, "解析数据异常");
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
