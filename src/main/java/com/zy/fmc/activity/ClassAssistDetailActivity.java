/*
 * Shows one subject's lesson records with a status filter. The subject label and the POST
 * parameters both come from the launching intent's extras. loadInterfaceData fetches the records
 * asynchronously and adds display fields to each one. It files every record into exactly one
 * status bucket and shows the full list sorted by lesson number. The title-bar dropdown
 * (onItemClick) later rebuilds the shown list from those buckets, and the summary line above the
 * list always reports counts taken from the buckets.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ClassAssistAdapter;
import com.zy.fmc.adapter.ClassAssistDetailAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

//课时详情
public class ClassAssistDetailActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
    /**
     * Tapping this frame returns to the previous screen; onClick handles it alongside the dropdown
     * label.
     */
    private FrameLayout title_image_back;
    private TextView title_text;//学科
    /**
     * Shows the current filter name and opens the filter dropdown when tapped.
     */
    private TextView title_bar_spinner_tvs;
    private SpinerPopWindow spinerPopWindow;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Summary line above the list; onItemClick and runnable_title write it as HTML with the counts
     * shown in red.
     */
    private TextView class_assist_title_textView;//上课情况
    private ListView listview;

    /**
     * The list the adapter displays; it is cleared and refilled in place, so the adapter built in
     * initData keeps the same reference throughout.
     */
    private List listmap = new ArrayList();
    /**
     * Status buckets filled by loadInterfaceData, one per checkInState case, with listmap_other
     * holding attended non-transferred records and any unknown states; onItemClick combines them
     * into listmap.
     */
    private List listmap_qingjia = new ArrayList();
    private List listmap_chidao = new ArrayList();
    private List listmap_weikaishi = new ArrayList();
    private List listmap_diaochu = new ArrayList();
    private List listmap_other=new ArrayList();

    private ClassAssistDetailAdapter classAssistDetailAdapter;
    /**
     * Used to post the visibility runnables onto the main thread's queue so they run after the
     * current callback returns.
     */
    private Handler handler = new Handler();
    private Activity self = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_class_assist_detail_listview);
        Bundle _extras = getIntent().getExtras();
        initView();
        initData();
        // The extras are sent unchanged as the request parameters, so whatever keys the launcher
        // put in, including the subject label, go to the server.
        loadInterfaceData(_extras);
    }

    //初始化视图
    private void initView() {
        Bundle extras = getIntent().getExtras();
        title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
        title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
        title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
        // The subject name is read from the extras under the list adapter's row2 key, so the
        // launching screen must put it there.
        title_text.setText(extras.getCharSequence(ClassAssistAdapter.ItemKey_row2));//设置学科

        class_assist_title_textView = (TextView) findViewById(R.id.class_assist_title_textView);
        listview = (ListView) findViewById(R.id.class_assist_detail_listview);
        title_image_back.setOnClickListener(this);
        title_bar_spinner_tvs.setOnClickListener(this);
        {
            initViewLoadFail();//网络请求失败view
        }

        //状态信息
        {
            // The filter ids 1 to 4 are parsed back to int in onItemClick to pick a bucket; "迟到"
            // has no entry of its own, and late records appear only under "全部" and in its count.
            List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
            SpinnerEntity sEntity1 = new SpinnerEntity("1", "全部");
            SpinnerEntity sEntity2 = new SpinnerEntity("2", "请假");
            SpinnerEntity sEntity3 = new SpinnerEntity("3", "调出");
            SpinnerEntity sEntity4 = new SpinnerEntity("4", "未考勤");

            nameList.add(sEntity1);
            nameList.add(sEntity2);
            nameList.add(sEntity3);
            nameList.add(sEntity4);
            mSpinerPopWindow = new SpinerPopWindow(this);
            // The dropdown starts with item 0, "全部", which matches the label runnable_title sets
            // after loading.
            mSpinerPopWindow.refreshData(nameList, 0);
            mSpinerPopWindow.setItemListener(this);
        }
    }

    private void initData() {
        classAssistDetailAdapter = new ClassAssistDetailAdapter(this, listmap);
        listview.setAdapter(classAssistDetailAdapter);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs; each view id matches at most one of them.
        if (v.getId() == R.id.title_image_back_framelayout_spinner) {
            onBackPressed();
        }
        if (v.getId() == R.id.title_bar_spinner_tvs) {
            // The dropdown is made twice as wide as the label it hangs from.
            mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth() * 2);
            mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
        }
    }


    @Override
    public void onItemClick(SpinnerEntity sn, View view) {
        // The chosen filter's display text becomes the bar label before the list is rebuilt.
        title_bar_spinner_tvs.setText(sn.getItemValue());
        if (!listmap.isEmpty()) {//清单数据
            listmap.clear();
        }
        // Each branch fills listmap from the buckets and rewrites the summary for that status,
        // e.g. choosing id 2 with 4 leave records shows "请假:4次".
        if(Integer.parseInt(sn.getItemId()) == 1){//全部
            // Every loaded record sits in exactly one bucket, so concatenating all five gives the
            // same records as the full load, just grouped by status until the sort below.
            listmap.addAll(listmap_qingjia);
            listmap.addAll(listmap_chidao);
            listmap.addAll(listmap_diaochu);
            listmap.addAll(listmap_weikaishi);
            listmap.addAll(listmap_other);

            //上课情况
            class_assist_title_textView.setText(Html.fromHtml("迟到:<font color='red'>" + listmap_chidao.size() + "</font>次" + "     " + "请假:<font color='red'>" + listmap_qingjia.size() + "</font>次"));
        }else if(Integer.parseInt(sn.getItemId()) == 2){//请假
            listmap.addAll(listmap_qingjia);
            class_assist_title_textView.setText(Html.fromHtml("请假:<font color='red'>" + listmap_qingjia.size() + "</font>次"));
        }else if(Integer.parseInt(sn.getItemId()) == 3){//调出
            listmap.addAll(listmap_diaochu);
            class_assist_title_textView.setText(Html.fromHtml("调出:<font color='red'>" + listmap_diaochu.size() + "</font>次"));
        }else if(Integer.parseInt(sn.getItemId()) == 4){//未考勤
            listmap.addAll(listmap_weikaishi);
            // For the unattended filter the count is shown as remaining lessons (剩余 ... 课时).
            class_assist_title_textView.setText(Html.fromHtml("剩余:<font color='red'>" + listmap_weikaishi.size() + "</font>课时"));
        }


        //排序
        Collections.sort(listmap, new Comparator<Map>() {
            public int compare(Map object1, Map object2) {

                // Sorts ascending by lessionSequenceNO, e.g. 3 before 7. Equal numbers return 0,
                // and a missing key
                // throws.
                int a = Integer.parseInt(object1.get("lessionSequenceNO").toString());
                // Records arrive in server order and the buckets concatenate by status, so this
                // sort restores lesson order, e.g. sequence numbers 7, 3, 5 become 3, 5, 7.
                int b = Integer.parseInt(object2.get("lessionSequenceNO").toString());
                return a < b ? -1 : (a == b ? 0 : 1);
            }

        });

        // The adapter is refreshed in place because listmap is the same list it was built with.
        classAssistDetailAdapter.refreshData();
        if (listmap.isEmpty()) {
            // An empty result, such as a filter whose bucket is empty, swaps the list for the
            // failure view with its no-records text.
            handler.post(runnable_listEmpty);
        } else {
            // Only the visibility is restored here, so the label and summary set above are kept.
            setLoadFailVisible(false);
            listview.setVisibility(View.VISIBLE);
            class_assist_title_textView.setVisibility(View.VISIBLE);
        }
    }

    //根据数据处理状态
    Runnable runnable_listEmpty = new Runnable() {
        // Hides the list and the summary and shows the failure view with the no-lessons message;
        // used for an unsuccessful response and for empty results.
        public void run() {
            listview.setVisibility(View.GONE);
            class_assist_title_textView.setVisibility(View.GONE);
            setLoadFailVisible(true);
            setLoadFailTextView(R.string.loadf_tv_classassist_2);
        }
    };
    /**
     * Shown after a successful load: it restores the list, resets the label to "全部" and writes the
     * late and leave counts from the buckets.
     */
    Runnable runnable_title = new Runnable() {
        public void run() {
            setLoadFailVisible(false);
            listview.setVisibility(View.VISIBLE);
            class_assist_title_textView.setVisibility(View.VISIBLE);

            title_bar_spinner_tvs.setText("全部");

            //上课情况
            class_assist_title_textView.setText(Html.fromHtml("迟到:<font color='red'>" + listmap_chidao.size() + "</font>次" + "     " + "请假:<font color='red'>" + listmap_qingjia.size() + "</font>次"));
        }
    };

    /**
     * With no network, only the failure view is shown and no request is made; otherwise a progress
     * dialog covers the asynchronous request.
     */
    private void loadInterfaceData(final Bundle bundle) {
        if (NetUtil.getNetworkState(this) == 0) {//无网络
            setLoadFail_404_View(listview, true);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
                        @Override
                        public void onCallEarliest() throws Exception {
                        }
                    }, new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener pProgressListener) throws Exception {
                            long start = System.currentTimeMillis();
                            // The request runs in the ProgressCallable, off the UI callback; its
                            // raw string result is handed to onCallback below.
                            String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(7), bundle);
                            L.i(resString);
                            L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
                            return resString;
                        }

                    }, new Callback<String>() {
                        @Override
                        public void onCallback(String pCallbackValue) {
                            // A null result leaves the screen unchanged; an empty string or the
                            // "NETWORK_EXC" marker shows the failure view.
                            if (pCallbackValue != null) {
                                if ("".equals(pCallbackValue)) {
                                    setLoadFail_404_View(listview, true);
                                } else if ("NETWORK_EXC".equals(pCallbackValue)) {
                                    setLoadFail_404_View(listview, true);
                                } else {
                                    setLoadFail_404_View(listview, false);
                                    if (!listmap.isEmpty()) {
                                        //已存在数据
                                        listmap.clear();
                                    }
                                    try {
                                        // Any parse error or missing key in the block below is
                                        // only printed, leaving listmap cleared and the views as
                                        // they were.
                                        Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
                                        if (!Boolean.parseBoolean(mapStr.get("success").toString())) {
                                            handler.post(runnable_listEmpty);
                                        } else {
                                            // Records are read from
                                            // data.studentSubjectsClassLessionFlagModel, and each
                                            // map is mutated in place with the adapter's row keys.
                                            List<Map> listsData = (List) ((Map) mapStr.get("data")).get("studentSubjectsClassLessionFlagModel");
                                            for (Map mapData : listsData) {
                                                // Lesson label from the sequence number, e.g. 3
                                                // gives "第3讲".
                                                mapData.put(ClassAssistDetailAdapter.ItemKey_row1, "第" + mapData.get("lessionSequenceNO") + "讲");
                                                // lessionDay and endLessionTime are parsed as longs;
                                                // the row shows the month and day, then the time
                                                // range between the two.
                                                mapData.put(ClassAssistDetailAdapter.ItemKey_row2, DateUtil.one_to_one_getMouthDay(Long.parseLong(mapData.get("lessionDay").toString())) + "  " + DateUtil.one_to_one_getHourTime_From_to(Long.parseLong(mapData.get("lessionDay").toString()), Long.parseLong(mapData.get("endLessionTime").toString())));
                                                mapData.put(ClassAssistDetailAdapter.ItemKey_row3, DateUtil.one_to_one_getWeek(Long.parseLong(mapData.get("lessionDay").toString())));
                                                // Both values are parsed from strings, so a missing
                                                // key or non-numeric value throws and ends the loop
                                                // through the catch below.
                                                Integer flag = Integer.parseInt(mapData.get("flag").toString());
                                                Integer checkInState = Integer.parseInt(mapData.get("checkInState").toString());
                                                mapData.put(ClassAssistDetailAdapter.ItemKey_row4, DateUtil.checkInState(checkInState, flag,false));

                                                // Bucket choice: state 1 with flag 3 goes to 调出,
                                                // other state-1 records go to other, 0 to 未考勤, 2 to
                                                // 迟到, 3 to 请假, and any other state to other.
                                                if (checkInState == 1) {//已考勤
                                                    if (flag == 3) {//调出
                                                        listmap_diaochu.add(mapData);
                                                    }else{
                                                        listmap_other.add(mapData);
                                                    }
                                                } else if (checkInState == 0) {//未考勤
                                                    listmap_weikaishi.add(mapData);
                                                } else if (checkInState == 2) {//迟到
                                                    listmap_chidao.add(mapData);
                                                } else if (checkInState == 3) {//请假
                                                    listmap_qingjia.add(mapData);
                                                }else {
                                                    listmap_other.add(mapData);
                                                }
                                                // Every record also goes to listmap, so the first
                                                // display is the unfiltered list.
                                                listmap.add(mapData);
                                            }

                                            if (!listmap.isEmpty()) {
                                                //排序
                                                Collections.sort(listmap, new Comparator<Map>() {
                                                    public int compare(Map object1, Map object2) {
                                                        int a = Integer.parseInt(object1.get("lessionSequenceNO").toString());
                                                        int b = Integer.parseInt(object2.get("lessionSequenceNO").toString());
                                                        return a < b ? -1 : (a == b ? 0 : 1);
                                                    }

                                                });

                                                classAssistDetailAdapter.refreshData();
                                                // The label reset and summary are posted so they run
                                                // after this callback, once the adapter has the new
                                                // data.
                                                handler.post(runnable_title);
                                            } else {
                                                handler.post(runnable_listEmpty);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }

                        }
                    }

            );
        }
    }
}
