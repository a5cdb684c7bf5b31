/*
 * Lists one student's one-to-one lesson consumption history and lets the user switch between the
 * account's children. onCreate takes the student id from the intent, builds a child picker from
 * the user config, and requests interface 4 with that id; picking another child repeats the
 * request with that child's memberID. The callback writes each returned record into the adapter's
 * display keys and appends it to listmap, then shows either the list or the empty view. Tapping a
 * row opens OneToOneTranslationActivity with that record's lesson count, agreement id and grade
 * name.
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
import com.zy.fmc.adapter.OneToOneHistoryAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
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
 * 1v1历史消耗界面
 */
public class OneToOneHistoryActivity extends BaseActivity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {

    private SpinerPopWindow spinerPopWindow;
    private TextView start_date_textview;
    private TextView end_date_textview;
    private TextView title_bar_spinner_tvs;

    private FrameLayout title_image_back;
    private TextView title_text; // 课程名称
    private ListView listview;
    /**
     * Holds the response maps themselves, so row clicks read the original JSON fields from the
     * same maps the adapter displays.
     */
    private List listmap = new ArrayList();
    private static final String AGREEMENTID = "agreementId";
    private OneToOneHistoryAdapter oneHistoryAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private Activity self = this;
    private Handler handler = new Handler();
    private String studentIdString = null;
    private UserConfigManager userConfigManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_layout_one_to_one_history_listview);
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
        Bundle _bundle = getIntent().getExtras();
        // This id drives both the first request and which child's name appears in the title
        // picker.
        studentIdString = _bundle.getString("studentId");
        initView();

        initData();
        loadInterfaceData(makeBundleParams("studentId", studentIdString));

    }

    private void initView() {
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
        title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
        title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
        title_text.setText(R.string.one_to_one_history_title);
        listview = (ListView) findViewById(R.id.activity_onetoone_history_listview);
        title_image_back.setOnClickListener(this);
        title_bar_spinner_tvs.setOnClickListener(this);

        initViewLoadFail();
        List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
        // 孩子实体类
        List<Map<String, Object>> spinner_listmap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");
        // When this is null no picker window is created, so tapping the title text and onItemClick
        // both do nothing.
        if (spinner_listmap != null) {
            int index = 0;
            for (Map m : spinner_listmap) {
                // Each choice carries memberID as its item id, which onItemClick sends as
                // studentId.
                SpinnerEntity sEntity = new SpinnerEntity(m.get("memberID") + "", m.get("fullName") + "");
                nameList.add(sEntity);
                // index stops the title from changing after the first child that
                // getChildrenNameBySourceId accepts for the intent's student id; if none matches,
                // the title text keeps its layout value.
                if (index == 0 && getChildrenNameBySourceId(m, studentIdString)) {
                    title_bar_spinner_tvs.setText(m.get("fullName").toString());
                    index++;
                }
            }

            mSpinerPopWindow = new SpinerPopWindow(this);
            mSpinerPopWindow.refreshData(nameList, 0);
            mSpinerPopWindow.setItemListener(this);
        }
    }

    private void initData() {
        oneHistoryAdapter = new OneToOneHistoryAdapter(this, listmap);
        listview.setAdapter(oneHistoryAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // lessionCount, applyAgreementSummaryNid and gradeName must all be present in the
                // record, since toString on a missing value throws.
                Map map = (Map) listmap.get(position);

                // The grade name travels under the adapter's row1 key, and the agreement id under
                // the agreementId key.
                startActivity_ToClass(OneToOneTranslationActivity.class, makeBundleParams(
                
                /** 消耗课时 */
                "lessionCount", map.get("lessionCount").toString(),
                /** 协议id */
                AGREEMENTID, map.get("applyAgreementSummaryNid").toString(),
                /** 年级名称 */
                OneToOneHistoryAdapter.ItemKey_row1, map.get("gradeName").toString()));
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back_framelayout_spinner) {
            this.onBackPressed();
        }
        
        if (v.getId() == R.id.title_bar_spinner_tvs) {
            if (mSpinerPopWindow != null) {
                // The drop-down is made twice as wide as the title text it hangs from.
                mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth() * 2);
                mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
            }
        }
    }

    @Override
    public void onItemClick(SpinnerEntity sn, View view) {
        if (mSpinerPopWindow != null) {
            // The title shows the chosen child's fullName, and the reload sends that child's
            // memberID as studentId.
            title_bar_spinner_tvs.setText(sn.getItemValue());
            loadInterfaceData(makeBundleParams("studentId", sn.getItemId()));
        }
    }

    /**
     * 加载数据
     */
    private void loadInterfaceData(final Bundle bundle) {

        // A state of 0 shows the failure view and sends no request, leaving listmap as it was.
        if (NetUtil.getNetworkState(this) == 0) {
            this.setLoadFail_404_View(listview, true);
        } else {

            super.doProgressAsync(self, 1, "温馨提示", "亲,正在处理...", new CallEarliest<String>() {
                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new ProgressCallable<String>() {
                @Override
                public String call(IProgressListener pProgressListener) throws Exception {
                    long start = System.currentTimeMillis();
                    // The response body goes unchanged to onCallback, where the empty string and
                    // "NETWORK_EXC" count as failures.
                    String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(4), bundle);
                    L.i(resString);
                    L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
                    return resString;
                }
            }, new Callback<String>() {

                @SuppressWarnings("unchecked")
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
                            try {
                                Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
                                if (!Boolean.parseBoolean(mapStr.get("success").toString())) {// success=false
                                    // A false success flag keeps listmap as it is and only hides
                                    // the list behind the empty view.
                                    handler.post(runnable_listEmpty);
                                } else {
                                    // success=true
                                    if (!listmap.isEmpty()) {
                                        listmap.clear();
                                    }

                                    // Expects data.summerHistoryModel to be a list of maps; any
                                    // other shape, or a non-numeric applyDate, throws into the
                                    // catch below.
                                    List<Map> listsData = (List<Map>) (((Map) mapStr.get("data")).get("summerHistoryModel"));
                                    for (Map mapData : listsData) {
                                        mapData.put(OneToOneHistoryAdapter.ItemKey_row1, "" + mapData.get("gradeName"));
                                        // row2 formats the numeric applyDate as a date; row1 and
                                        // row3 are text forms of gradeName and lessionCount, so a
                                        // missing field shows as "null".
                                        mapData.put(OneToOneHistoryAdapter.ItemKey_row2, DateUtil.one_to_one_getYearMouthDay(Long.parseLong("" + mapData.get("applyDate"))));
                                        mapData.put(OneToOneHistoryAdapter.ItemKey_row3, "" + mapData.get("lessionCount"));
                                        listmap.add(mapData);
                                    }

                                    if (!listmap.isEmpty()) {
                                        // Visibility is reset here because an earlier empty or
                                        // failed load, such as for another child, may have left
                                        // the list hidden.
                                        oneHistoryAdapter.refreshData();
                                        setLoadFailVisible(false);
                                        listview.setVisibility(View.VISIBLE);
                                    }

                                    if (listmap.isEmpty()) {
                                        // refreshData runs before the empty view so the adapter no
                                        // longer holds the previous child's rows.
                                        oneHistoryAdapter.refreshData();
                                        handler.post(runnable_listEmpty);
                                    }

                                }
                            } catch (Exception e) {// json格式异常
                                // Any parse or cast failure ends up here, and listmap is emptied
                                // so the adapter stays aligned with it.
                                listmap.clear();
                                oneHistoryAdapter.refreshData();
                                // A short toast tells the user the data could not be parsed.
                                ToastUtil.showShort(self, "解析数据异常");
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
            // Unlike the detail screen's version, this one also sets the empty-history message on
            // the failure view.
            setLoadFailVisible(true);
            listview.setVisibility(View.GONE);
            setLoadFailTextView(R.string.loadf_tv_onetooneclass_1);
        }
    };

}
