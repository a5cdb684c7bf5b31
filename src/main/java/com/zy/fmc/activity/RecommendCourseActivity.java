/*
 * Shows the courses recommended for one student. On creation it reads the city, grade, semester,
 * student and campus identifiers from the launching Intent and starts LoadDataTask. The task posts
 * those identifiers as a form, walks the nested JSON reply and turns each course into a display
 * row. Each row is added to courseMapList, the same list object the adapter was built with.
 * onPostExecute then shows either the refreshed list or the failure view, and tapping a row opens
 * the course detail screen with values taken from that row's map.
 */
package com.zy.fmc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Response;
import com.zy.fmc.adapter.ElectiveCourseItemAdapter;
import com.zy.fmc.calendar.widget.CustomDate;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendCourseActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener {
    private LinearLayout tipsParentView;
    private RelativeLayout loadFailView;
    private TextView titleNextTxt,titleTxt,loadfail_empty_tishi;
    private LinearLayout backBtn;
    private CustomProgressDialog dataLoadDialog;
    private ListView mListView;
    private ElectiveCourseItemAdapter courseListAdpter;//自定义适配器
    /**
     * The background task clears and refills this list in place rather than replacing it, so the
     * adapter, onPostExecute and onItemClick all keep working on the same object.
     */
    private List<Map<String,Object>> courseMapList = new ArrayList<Map<String, Object>>();

    /**
     * These identifiers start as empty strings and getString is given "" as a default, so the
     * request sends every key even when the Intent carries no value for it.
     */
    private String cityNo = "";//城市编号
    private String gradeNo = "";//年级编号
    private String semesterNo = "";//选课学期
    private String studentMemberId = ""; //学员Id
    private String trainingCenterNo = ""; //校区编号

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_course_recommend);
        // initView must run first, because initData writes to the title views and the task it
        // starts shows the dialog and updates the list views that initView looks up.
        initView();
        initData();
    }

    private void initView(){
        dataLoadDialog = new CustomProgressDialog(this);
        tipsParentView = (LinearLayout) findViewById(R.id.tipsParentId);
        loadFailView = (RelativeLayout) findViewById(R.id.loadFailViewId);


        titleNextTxt = (TextView) findViewById(R.id.title_next_textview);
        titleTxt = (TextView) findViewById(R.id.title_text);
        loadfail_empty_tishi = (TextView) findViewById(R.id.loadfail_empty_tishi);

        backBtn = (LinearLayout) findViewById(R.id.title_image_back);
        backBtn.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.courseListViewId);
        mListView.setOnItemClickListener(this);
        courseListAdpter = new ElectiveCourseItemAdapter(this, courseMapList,false);//数据源由异步任务加载
        mListView.setAdapter(courseListAdpter);//装配
    }

    private void initData() {
        titleNextTxt.setText("");
        titleTxt.setText("课程推荐");

        // getExtras returns null when the activity was started without extras; all five filters
        // then stay empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            cityNo = bundle.getString("cityNo","");
            gradeNo = bundle.getString("gradeNo","");
            semesterNo = bundle.getString("semesterNo", "");
            studentMemberId = bundle.getString("studentMemberId", "");
            trainingCenterNo = bundle.getString("trainingCenterNo", "");
        }

        //加载数据
        new LoadDataTask().execute();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_image_back){
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions inside the current list are handled; a tap at a position at or past the
        // list size is ignored.
        if(courseMapList != null && position< courseMapList.size()){
            Map map = courseMapList.get(position);
            // Only courseName and courseNo are checked. cityNo and startDate are also read below,
            // and a missing one falls back to a default instead of skipping the tap.
            if(map.get("courseName") != null && map.get("courseNo")!=null){

                Intent intent = new Intent(this,ElectiveCourseItemDetailActivity.class);
                // String.valueOf turns a missing seats value into the text "null", and position is
                // sent as text. For example, the third row sends position "2".
                intent.putExtras(makeBundleParams(
                        "seats",String.valueOf(map.get("seats")),
                        "position", position + "",
                        "cityNo",map.get("cityNo") != null ? map.get("cityNo").toString() : cityNo,
                        "courseNo",map.get("courseNo").toString(),
                        "courseName",map.get("courseName").toString(),
                        "weekDate", weekDateOf(map.get("startDate"))
                ));

                startActivity(intent);
            }
        }
    }

    /**
     * Converts startDate with String.valueOf and Long.parseLong, so a null value becomes "null"
     * and fails to parse. Any exception, including one from DateUtil, gives "", so the detail
     * screen gets an empty weekDate instead of the tap failing.
     */
    private String weekDateOf(Object startDate) {
        try {
            return DateUtil.one_to_one_getWeek(Long.parseLong(String.valueOf(startDate)));
        } catch (Exception e) {
            return "";
        }
    }

    //获取推荐课程异步任务类*******************
    private class LoadDataTask extends AsyncTask<CustomDate, Integer, Boolean> {
        /**
         * Runs on the UI thread before doInBackground and shows the loading dialog for the whole
         * request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dataLoadDialog != null) {
                 dataLoadDialog.show();
            }
        }


        /**
         * Expects the shape data → data → courseList → courseDTO (a list of course maps). Returns
         * true only when the HTTP call succeeded and the list ends up holding at least one row.
         */
        protected Boolean doInBackground(CustomDate... s) {
            try {
                String url = BaseActivity.getInterfaceUrl(217);
                Map<String, String> formMap = new HashMap<String, String>();
                formMap.put("cityNo",""+ cityNo);
                formMap.put("gradeNo", "" + gradeNo);
                formMap.put("semesterNo", "" + semesterNo);
                formMap.put("studentMemberId", "" + studentMemberId);
                formMap.put("trainingCenterNo", "" + trainingCenterNo);

                Log.i("xxa","url:"+url+" formMap:"+formMap.toString());

                Response response = OkHttpUtil.postSyncFormEncoding(url, formMap);
                // A response that is not successful skips parsing and falls through to return
                // false.
                if (response.isSuccessful()) {

                    String result = response.body().string();
                    Map<String, Object> rootMap = JsonUtil.toMap(result);
                    // Both a missing key and a value whose string form is "null" are treated as no
                    // data.
                    if(rootMap.get("data") != null && !"null".equals(rootMap.get("data").toString())){
                        Map<String,Object> map = (Map<String, Object>) rootMap.get("data");//data
                        if(map.get("data") != null && !"null".equals(map.get("data").toString())){
                            // The list is cleared only once the inner data object is present. A
                            // reply without it leaves the previous rows in place, and the check
                            // below then still counts them.
                            if (!courseMapList.isEmpty()) courseMapList.clear();
                            Map<String,Object> listsData = (Map<String, Object>) map.get("data");
                            if(listsData.get("courseList") != null){
                                Map<String,Object> courseList = (Map<String, Object>) listsData.get("courseList");
                                if(courseList.get("courseDTO") != null && !"null".equals(courseList.get("courseDTO").toString())){
                                    List<Map<String,Object>> dataList = (List<Map<String,Object>>)courseList.get("courseDTO");
                                    // Each course map is changed in place: the five display keys
                                    // read by the adapter are added beside raw fields such as
                                    // courseNo, cityNo, seats and startDate, which onItemClick
                                    // reads later.
                                    for(Map<String,Object> mapDTO: dataList){
                                        // The empty-string concatenation means a missing
                                        // courseName or price is shown as the text "null".
                                        mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row1, ""+mapDTO.get("courseName"));
                                        mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row2, "" + mapDTO.get("price"));//单价
                                        mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row3,"年级:"+mapDTO.get("gradeName")); //年级
                                        if(mapDTO.get("startDate") != null && !"null".equals(mapDTO.get("startDate").toString())){
                                            try {
                                                // If parsing or DateUtil throws, row4 is never set
                                                // for this course, unlike the null-date branch,
                                                // which at least sets the bare label.
                                                Long startDate = Long.parseLong(mapDTO.get("startDate").toString());

                                                String mouthAndDayt = DateUtil.one_to_one_getYearMouthDay(startDate);
                                                String weekDate = DateUtil.one_to_one_getWeek(startDate);
                                                mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row4,"上课时间:"+mouthAndDayt+" "+weekDate); //上课时间
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }else{
                                            mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row4,"上课时间:");
                                        }
                                        mapDTO.put(ElectiveCourseItemAdapter.ItemKey_row5, "上课校区:"+mapDTO.get("trainingCenterName"));//上课校区

                                        // The course is added even when its date could not be
                                        // formatted.
                                        courseMapList.add(mapDTO);
                                    }
                                }
                            }
                        }
                    }

                    if (courseMapList != null && courseMapList.size() > 0) {

                        return true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception lands here and gives false, whether it is a network error or a
            // ClassCastException from an unexpected JSON shape.
            return false;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if ( dataLoadDialog != null) {
                 dataLoadDialog.dismiss();
                // The view update sits inside the dialog null check; dataLoadDialog is set in
                // initView before the task starts.
                if (result) {
                    mListView.setVisibility(View.VISIBLE);
                    loadFailView.setVisibility(View.GONE);
                    // The adapter is refreshed with the same list object that doInBackground
                    // filled.
                    courseListAdpter.refreshData(courseMapList);
                } else {
                    loadFailView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    // A network failure, an error status and an empty course list all show this
                    // same message.
                    loadfail_empty_tishi.setText(R.string.loadf_tv_elective_course_2);
                }

            }

        }
    }

}
