/*
 * Lets the user pick a city, a semester, a grade with one of its subjects, and a school area with
 * one of its training centres, then hands the chosen ids back to the calling activity. On start it
 * restores cached lists and wheel positions from UserConfigManager; if any list group is missing
 * it fetches the cities, and a city marked selected chains the semester and school-area requests,
 * while a default semester chains the grade-and-subject request. Picking a city resets and reloads
 * every lower level, and picking a semester reloads only grades and subjects. Two-wheel dialogs
 * write each choice straight into the fields and UserConfigManager as the wheels move, so submit
 * only has to read the current ids.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.CountryAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.framework.widget.date.ArrayWheelAdapter;
import com.zy.fmc.framework.widget.date.OnWheelChangedListener;
import com.zy.fmc.framework.widget.date.WheelView;
import com.zy.fmc.libraryviews.ActionSheetDialog;
import com.zy.fmc.libraryviews.MyAlertDialog;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseSelectQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so the anonymous listeners and async callbacks can pass this activity as the context
     * for toasts and the progress dialog without writing the outer class name.
     */
    private Activity selfActivity = this;

    private LinearLayout title_image_back;
    private LinearLayout title_image_next;
    private TextView title_next_textview;
    private TextView title_text;
    private TextView course_select_city;
    private TextView course_select_semester;
    private TextView course_select_subject;
    private TextView course_select_school;
    private Button course_select_submit;
    private FrameworkApplication frameApplication;
    private UserConfigManager userConfigManager;
    private ProgressDialog progressDialog;

    /**
     * The name and id lists are parallel: the name at position k is shown in a dialog and the id
     * at the same k is what gets sent or returned, so both lists must always be filled and cleared
     * together.
     */
    private List<String> nameList_City = new ArrayList<String>();//城市名称列表
    private List<String> idList_City = new ArrayList<String>();//城市ID列表
    /**
     * "-1" is the id used while nothing specific is chosen; resert writes the same value back
     * whenever a new city is picked.
     */
    private String current_city_No = "-1";

    private List<String> nameList_Semester = new ArrayList<String>();//学期名称列表
    private List<String> idList_Semester = new ArrayList<String>();//学期ID列表
    private String current_Semester_No = "-1";

    private List<String> nameList_Grade = new ArrayList<String>();//年级名称列表
    private List<String> idList_Grade = new ArrayList<String>();//年级ID列表
    //对应科目名称列表
    private Object[][] nameList_Subject_Object = new Object[30][40];
    //对应科目ID列表
    private Object[][] idList_Subject_Object = new Object[30][40];
    /**
     * Unlike the other ids these start as null, and they only get a value from the cache, a wheel
     * change or a reset.
     */
    private String current_Grade_No;
    private String current_Subject_No;

    private List<String> nameList_School = new ArrayList<String>();//校区名称列表
    private List<String> idList_School = new ArrayList<String>();//校区ID列表
    private String current_School_No = "-1";
    private String current_Class_No = "-1";
    //对应班级名称列表
    private Object[][] nameList_Class_Object = new Object[30][40];
    //对应班级ID列表
    private Object[][] idList_Class_Object = new Object[30][40];

    /**
     * Label of the current two-wheel choice, built as parent + " | " + child by the wheel
     * listeners and read by updateSelectId, so it must be assigned before updateSelectId runs.
     */
    private String cityTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_layout_course_select_msg);
        frameApplication = (FrameworkApplication) getApplicationContext();
        // All cached lists, default ids and stored wheel positions read in initView come from this
        // shared manager, so state chosen here survives into the next visit.
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
        initView();
    }


    /**
     * Binds the views, then restores the six cached data groups; if every group is cached it
     * restores the saved selection, otherwise it starts a fresh load from the city list.
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_next_textview = (TextView) findViewById(R.id.title_next_textview);
        title_next_textview.setText(R.string.personal_set_sure);
        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
        // The confirm button in the title bar is hidden; results are only returned through the
        // submit button.
        title_next_textview.setVisibility(View.INVISIBLE);
        title_image_next.setVisibility(View.INVISIBLE);
        course_select_city = (TextView) findViewById(R.id.course_select_city);
        course_select_semester = (TextView) findViewById(R.id.course_select_semester);
        course_select_subject = (TextView) findViewById(R.id.course_select_subject);
        course_select_school = (TextView) findViewById(R.id.course_select_school);
        course_select_submit = (Button) findViewById(R.id.course_select_submit);

        course_select_submit.setOnClickListener(this);

        title_text.setText(R.string.course_select_title);

        title_image_back.setOnClickListener(this);
        course_select_city.setOnClickListener(this);
        course_select_semester.setOnClickListener(this);
        course_select_subject.setOnClickListener(this);
        course_select_school.setOnClickListener(this);

        // Counts how many of the six cached groups are missing; any count above zero sends the
        // screen down the network path instead of restoring from the cache.
        int isLoadData = 0;

        if (userConfigManager.getNameList_City() != null && userConfigManager.getIdList_City() != null) {
            nameList_City = userConfigManager.getNameList_City();
            idList_City = userConfigManager.getIdList_City();
            for (int k = 0; k < nameList_City.size(); k++) {
                // The first city whose name contains the application's default city string becomes
                // the initial label and id. For example, a default of "X" matches an entry "X
                // City".
                if (nameList_City.get(k).contains(frameApplication.getDEFAULT_CITY_STRING())) {
                    course_select_city.setText(nameList_City.get(k));
                    current_city_No = idList_City.get(k).toString();
                    break;
                }
            }
        } else {
            isLoadData++;
        }

        if (userConfigManager.getNameList_Grade() != null && userConfigManager.getNameList_School() != null) {
            nameList_Grade = userConfigManager.getNameList_Grade();
            nameList_School = userConfigManager.getNameList_School();
        } else {
            isLoadData++;
        }


        if (userConfigManager.getNameList_Semester() != null && userConfigManager.getIdList_Semester() != null) {
            nameList_Semester = userConfigManager.getNameList_Semester();
            idList_Semester = userConfigManager.getIdList_Semester();
            for (int j = 0; j < idList_Semester.size(); j++) {
                // Matches the default semester id that loadInterfaceCourseSemester stores from the
                // entry flagged isDefault, so a returning user sees that semester preselected.
                if (idList_Semester.get(j).equals(userConfigManager.getDefaultSemesterNo())) {
                    course_select_semester.setText(nameList_Semester.get(j).toString());
                    current_Semester_No = idList_Semester.get(j).toString();
                    break;
                }
            }
        } else {
            isLoadData++;
        }

        // Class tables are checked separately from the school name list; a group counts as cached
        // only when both its name side and its id side are present.
        if (userConfigManager.getNameList_Class_Object() != null && userConfigManager.getIdList_Class_Object() != null) {
            nameList_Class_Object = userConfigManager.getNameList_Class_Object();
            idList_Class_Object = userConfigManager.getIdList_Class_Object();
        } else {
            isLoadData++;
        }

        if (userConfigManager.getIdList_Grade() != null && userConfigManager.getIdList_School() != null) {
            idList_Grade = userConfigManager.getIdList_Grade();
            idList_School = userConfigManager.getIdList_School();
        } else {
            isLoadData++;
        }

        if (userConfigManager.getNameList_Subject_Object() != null && userConfigManager.getIdList_Subject_Object() != null) {
            nameList_Subject_Object = userConfigManager.getNameList_Subject_Object();
            idList_Subject_Object = userConfigManager.getIdList_Subject_Object();
        } else {
            isLoadData++;
        }

        if (isLoadData != 0) {
            // Only the city list is requested here; the city callback starts the semester and
            // school requests for the city flagged selected, and the semester callback then starts
            // the grade request.
            loadInterfaceCourseCity(makeBundleParams("cityName", frameApplication.getDEFAULT_CITY_STRING()));
        } else {
            // With everything cached, the stored city index replaces the label picked by the
            // default-city match above.
            course_select_city.setText(nameList_City.get(userConfigManager.getCityWhich()));
            current_city_No = idList_City.get(userConfigManager.getCityWhich());

            // The stored semester index is applied only when the cached semester list has entries,
            // because get on an empty list would throw.
            if (!nameList_Semester.isEmpty()) {
                course_select_semester.setText(nameList_Semester.get(userConfigManager.getSemeterWhich()));
                current_Semester_No = idList_Semester.get(userConfigManager.getSemeterWhich());
            }
            if (!idList_School.isEmpty()) {
                // The school and class ids and their label come straight from the values
                // updateSelectId saved, not from the lists, so they show the previous choice
                // unchanged.
                current_School_No = userConfigManager.getCurrent_School_No();
                current_Class_No = userConfigManager.getCurrent_Class_No();
                course_select_school.setText(userConfigManager.getCurrent_Class_String());
            }
            if (!idList_Grade.isEmpty()) {
                current_Grade_No = userConfigManager.getCurrent_Grade_No();
                current_Subject_No = userConfigManager.getCurrent_Subject_No();
                course_select_subject.setText(userConfigManager.getCurrent_Subject_String());
            }

        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button, submit and the four selector labels; the view id
        // decides the branch.
        int i = v.getId();
        if (i == R.id.title_image_back) {
            onBackPressed();
        } else if (i == R.id.course_select_submit) {
            // Each of the four labels must hold text; the first empty one produces a toast and the
            // screen stays open. The placeholder "全部|全部" written by resert counts as text, so a
            // reset selection with "-1" ids can still be submitted.
            if (TextUtils.isEmpty(course_select_city.getText().toString())
                    && TextUtils.isEmpty(course_select_city.getText().toString())) {
                ToastUtil.showShort(this, "城市不能都为空");
            } else if (TextUtils.isEmpty(course_select_semester.getText().toString())
                    && TextUtils.isEmpty(course_select_semester.getText().toString())) {
                ToastUtil.showShort(this, "学期不能都为空");
            } else if (TextUtils.isEmpty(course_select_subject.getText().toString())
                    && TextUtils.isEmpty(course_select_subject.getText().toString())) {
                ToastUtil.showShort(this, "科目不能都为空");
            } else if (TextUtils.isEmpty(course_select_school.getText().toString())
                    && TextUtils.isEmpty(course_select_school.getText().toString())) {
                ToastUtil.showShort(this, "校区不能都为空");
            } else {
                // The six current ids go back under these extra keys; grade and subject ids may
                // still be null if they were never set in this session.
                Intent intent = new Intent();
                intent.putExtra("current_city_No", current_city_No);
                intent.putExtra("current_Semester_No", current_Semester_No);
                intent.putExtra("current_Grade_No", current_Grade_No);
                intent.putExtra("current_Subject_No", current_Subject_No);
                intent.putExtra("current_School_No", current_School_No);
                intent.putExtra("current_Class_No", current_Class_No);
                // The caller receives result code 121 together with the intent, and finish closes
                // this screen right after.
                setResult(121, intent);
                finish();
            }
        } else if (i == R.id.course_select_city) {
            // The dialog cannot be dismissed by Back or by touching outside it, so the user has to
            // tap an entry.
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(CourseSelectQueryActivity.this).builder()
                    .setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false);
            for (final String city : nameList_City) {
                actionSheetDialog.addSheetItem(city, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The code treats which as 1-based: tapping the first city gives
                                // which 1, so index 0 is used for the label, the id and the stored
                                // position.
                                userConfigManager.setCityWhich(which - 1);
                                course_select_city.setText(nameList_City.get(which - 1));
                                current_city_No = idList_City.get(which - 1);
                                // The progress dialog is created lazily once and then only
                                // re-shown; it is closed later by the semester callback (empty
                                // list) or the grade callback.
                                if (progressDialog == null) {
                                    progressDialog = ProgressDialog.show(selfActivity, null, "正在加载...", true, true);
                                }
                                if (progressDialog != null && !progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                // Everything below the city is cleared before the two requests,
                                // because the grade and school callbacks append to their lists and
                                // would otherwise mix in the old city's entries.
                                resert();
                                // Semesters and school areas are requested independently; the
                                // semester reply for the default semester then triggers the
                                // grade-and-subject request.
                                loadInterfaceCourseSemester(makeBundleParams("cityNo", current_city_No));
                                loadInterfaceCourseSchoolAndClass(makeBundleParams("cityNo", current_city_No));
                            }
                        });
            }
            actionSheetDialog.show();
        } else if (i == R.id.course_select_semester) {
            // With no semesters loaded there is nothing to choose, so only a toast is shown.
            if (nameList_Semester != null && !nameList_Semester.isEmpty()) {
                ActionSheetDialog actionSheetDialog_2 = new ActionSheetDialog(CourseSelectQueryActivity.this).builder()
                        .setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false);
                for (final String city : nameList_Semester) {
                    actionSheetDialog_2.addSheetItem(city, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Same 1-based which as the city sheet; the stored semester
                                    // position is what initView restores on the next visit.
                                    userConfigManager.setSemeterWhich(which - 1);
                                    course_select_semester.setText(nameList_Semester.get(which - 1));
                                    current_Semester_No = idList_Semester.get(which - 1);
                                    if (progressDialog == null) {
                                        progressDialog = ProgressDialog.show(selfActivity, null, "正在加载...", true, true);
                                    }
                                    if (progressDialog != null && !progressDialog.isShowing()) {
                                        progressDialog.show();
                                    }
                                    // Only the grade and subject level is reset here; school and
                                    // class depend on the city, not the semester, so they keep
                                    // their current choice.
                                    nameList_Grade.clear();
                                    idList_Grade.clear();
                                    nameList_Subject_Object = new Object[30][40];
                                    idList_Subject_Object = new Object[30][40];
                                    current_Grade_No = "-1";
                                    current_Subject_No = "-1";
                                    course_select_subject.setText("全部|全部");
                                    loadInterfaceCoursGradeAndSubject(makeBundleParams("semesterNo", current_Semester_No));
                                }
                            });
                }
                actionSheetDialog_2.show();
            } else {
                ToastUtil.showShort(CourseSelectQueryActivity.this, "学期列表为空");
            }

        } else if (i == R.id.course_select_subject) {
            if (!idList_Grade.isEmpty() && !nameList_Grade.isEmpty()) {
                // Mode 3 makes updateSelectId write grade and subject ids; the stored wheel
                // positions reopen the dialog on the last choice.
                View view = dialogm(nameList_Grade.toArray(), nameList_Subject_Object, 3, userConfigManager.getSubject_one_which(), userConfigManager.getSubject_two_which());
                MyAlertDialog dialog_3 = new MyAlertDialog(getApplicationContext()).builder().setTitle("请选择")
                        .setView(view).setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog_3.show();
            } else {
                ToastUtil.showShort(CourseSelectQueryActivity.this, "科目列表为空");
            }

        } else if (i == R.id.course_select_school) {
            if (!nameList_School.isEmpty() && !idList_School.isEmpty()) {
                // Mode 4 routes the wheel changes to the school and class ids, using the class
                // table row that matches each school area.
                View view = dialogm(nameList_School.toArray(), nameList_Class_Object, 4, userConfigManager.getSchool_one_which(), userConfigManager.getSchool_two_which());
                MyAlertDialog dialog_4 = new MyAlertDialog(getApplicationContext()).builder().setTitle("请选择")
                        .setView(view).setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog_4.show();
            } else {
                ToastUtil.showShort(CourseSelectQueryActivity.this, "校区列表为空");
            }
        }
    }

    /**
     * 双级联
     */

    private View dialogm(Object[] parents, Object[][] childrens, final int selectIndex, int defaultParent, int defaultChild) {
        // Builds a view with a parent wheel and a child wheel. Changing the parent reloads the
        // child wheel from that parent's row and resets it to 0; changing either wheel rebuilds
        // cityTxt and calls updateSelectId with selectIndex, so the selection is stored on every
        // move.
        View contentView = LayoutInflater.from(CourseSelectQueryActivity.this).inflate(R.layout.wheelcity_cities_layout, null);

        final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
        // Both wheels show two entries at a time.
        country.setVisibleItems(2);
        country.setViewAdapter(new CountryAdapter(this, parents));
        final Object[][] cities = childrens;
        final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(2); // Number of items
        country.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The child wheel must be refreshed first, so that city.getCurrentItem() below is
                // already 0 within the new row rather than an index from the previous parent's
                // row.
                updateCities(city, cities, newValue);
                cityTxt = parents[country.getCurrentItem()] + " | " + childrens[country.getCurrentItem()][city.getCurrentItem()];
                updateSelectId(country.getCurrentItem(), city.getCurrentItem(), selectIndex);

            }
        });

        city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Moving only the child keeps the parent, so just the label and the ids are
                // rewritten.
                cityTxt = parents[country.getCurrentItem()] + " | " + childrens[country.getCurrentItem()][city.getCurrentItem()];
                updateSelectId(country.getCurrentItem(), city.getCurrentItem(), selectIndex);

            }
        });
        // A stored parent index of 0 does not change the wheel, so no listener fires; the child
        // wheel, the label and the ids are then set directly for the first parent entry.
        country.setCurrentItem(defaultParent);
        if (defaultParent == 0) {
            updateCities(city, cities, 0);
            cityTxt = parents[0] + " | " + childrens[0][city.getCurrentItem()];
            updateSelectId(0, city.getCurrentItem(), selectIndex);
        }
        // Applied after the parent so the child index lands in the restored parent's row. Example:
        // stored positions 2 and 1 first select row 2 with child 0, then move the child to 1, and
        // the listener saves (2, 1).
        city.setCurrentItem(defaultChild);

        return contentView;
    }

    /**
     * Replaces the child wheel's adapter with row index of the table and resets the child to 0,
     * which is why callers read the child position only after this call.
     */
    private void updateCities(WheelView city, Object[][] cities, int index) {
        ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(this, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * Mode 4 stores the school and class; mode 3 stores the grade and subject. Any other mode does
     * nothing. Both branches save the ids, both wheel positions and cityTxt to UserConfigManager
     * so initView can restore the selection on the next visit.
     */
    private void updateSelectId(int parentItem, int childItem, int selectIndex) {
        if (selectIndex == 4) {
            // parentItem indexes the parent id list directly, so the wheel's parent entries must
            // be in the same order as idList_School.
            current_School_No = idList_School.get(parentItem);
            // Falls back to "-1" if the child slot is missing or was never filled, for example when
            // a school had no class list and its row was left with nulls.
            Object[] classRow = idList_Class_Object[parentItem];
            current_Class_No = classRow != null && childItem < classRow.length && classRow[childItem] != null
                    ? classRow[childItem].toString() : "-1";
            userConfigManager.setSchool_one_which(parentItem);
            userConfigManager.setSchool_two_which(childItem);
            userConfigManager.setCurrent_School_No(current_School_No);
            userConfigManager.setCurrent_Class_No(current_Class_No);
            course_select_school.setText(cityTxt);
            userConfigManager.setCurrent_Class_String(cityTxt);
        } else if (selectIndex == 3) {
            // The grade id comes from the parent position, and the subject id from the matching
            // row of the subject id table.
            current_Grade_No = idList_Grade.get(parentItem);
            Object[] subjectRow = idList_Subject_Object[parentItem];
            current_Subject_No = subjectRow != null && childItem < subjectRow.length && subjectRow[childItem] != null
                    ? subjectRow[childItem].toString() : "-1";
            userConfigManager.setSubject_one_which(parentItem);
            userConfigManager.setSubject_two_which(childItem);
            userConfigManager.setCurrent_Grade_No(current_Grade_No);
            userConfigManager.setCurrent_Subject_No(current_Subject_No);
            course_select_subject.setText(cityTxt);
            userConfigManager.setCurrent_Subject_String(cityTxt);
        }
    }


    /**
     * 获取课程城市
     *
     * @param bundle
     */
    private void loadInterfaceCourseCity(final Bundle bundle) {
        // A network state of 0 is treated as offline: a long toast is shown and no request is
        // sent.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            // The lazily created progress dialog is shared with the city and semester sheets and
            // stays open until a later callback closes it.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, null, "正在加载...", true, true);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            super.doAsync(CourseSelectQueryActivity.this, new CallEarliest<String>() {//第一次调用
                        @Override
                        public void onCallEarliest() throws Exception {

                        }

                    }, new Callable<String>() {// --doInBackground()
                        @Override
                        public String call() throws Exception {
                            // Posts the bundle parameters to the URL that getInterfaceUrl gives
                            // for this request code and returns the raw reply to the callback; the
                            // reply is also logged.
                            String resString = HttpUtil.post(getInterfaceUrl(127), bundle);
                            L.i(resString);
                            return resString;
                        }
                    }, new Callback<String>() {// --onPostExecute()

                        @Override
                        public void onCallback(String pCallbackValue) {
                            if (pCallbackValue != null) {
                                // A reply equal to "NETWORK_EXC" is reported as a network failure
                                // with the host appended; a null reply is silently ignored.
                                if ("NETWORK_EXC".equals(pCallbackValue)) {
                                    ToastUtil.showShort(selfActivity,
                                            "访问网络异常" + Config.APP_HOST);
                                } else {
                                    Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                    // String.valueOf makes a Boolean false and a string "false"
                                    // both match. A missing "success" key gives "null" and is
                                    // handled as success.
                                    if ("false".equals(String.valueOf(map.get("success")))) {
                                        // 获取数据失败
                                        ToastUtil.showShort(selfActivity, map.get("msg").toString());
                                    } else {
                                        // 获取数据成功
                                        if (map.get("data") != null) {
                                            // The city lists are cleared first, so a reload
                                            // replaces any cached entries instead of adding to
                                            // them.
                                            List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                            nameList_City.clear();
                                            idList_City.clear();
                                            for (Map<String, Object> mapDTO : courseDTO) {
                                                nameList_City.add(mapDTO.get("cityName").toString());
                                                idList_City.add(mapDTO.get("cityNo").toString());
                                                // Each entry flagged selected sets the label and id
                                                // and starts both dependent requests, so the
                                                // dependent lists depend on which city the server
                                                // marks.
                                                if (mapDTO.get("selected") != null && "true".equals(mapDTO.get("selected").toString())) {
                                                    course_select_city.setText(mapDTO.get("cityName").toString());
                                                    current_city_No = mapDTO.get("cityNo").toString();
                                                    loadInterfaceCourseSemester(makeBundleParams("cityNo", current_city_No));
                                                    loadInterfaceCourseSchoolAndClass(makeBundleParams("cityNo", current_city_No));
                                                }
                                            }
                                            // The refreshed city lists are saved so a later visit
                                            // can skip this request.
                                            userConfigManager.setNameList_City(nameList_City);
                                            userConfigManager.setIdList_City(idList_City);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }


    /**
     * 获取课程学期
     *
     * @param bundle
     */
    private void loadInterfaceCourseSemester(final Bundle bundle) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            // Unlike the city request this one opens no progress dialog; it relies on the one
            // already shown by its caller.
            super.doAsync(CourseSelectQueryActivity.this, new CallEarliest<String>() {//第一次调用
                        @Override
                        public void onCallEarliest() throws Exception {

                        }

                    }, new Callable<String>() {// --doInBackground()
                        @Override
                        public String call() throws Exception {
                            String resString = HttpUtil.post(getInterfaceUrl(129), bundle);
                            L.i(resString);
                            return resString;
                        }
                    }, new Callback<String>() {// --onPostExecute()

                        @Override
                        public void onCallback(String pCallbackValue) {
                            if (pCallbackValue != null) {
                                if ("NETWORK_EXC".equals(pCallbackValue)) {
                                    ToastUtil.showShort(selfActivity,
                                            "访问网络异常" + Config.APP_HOST);
                                } else {
                                    Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                    if ("false".equals(String.valueOf(map.get("success")))) {
                                        // 获取数据失败
                                        ToastUtil.showShort(selfActivity, map.get("msg").toString());
                                    } else {
                                        // 获取数据成功
                                        if (map.get("data") != null) {
                                            // The semester lists are cleared before filling, so
                                            // repeated replies replace rather than extend them.
                                            List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                            nameList_Semester.clear();
                                            idList_Semester.clear();
                                            // An empty semester list means no grade request will
                                            // follow to close the progress dialog, so it is closed
                                            // here.
                                            if (courseDTO.isEmpty()) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            for (Map<String, Object> mapDTO : courseDTO) {
                                                nameList_Semester.add(mapDTO.get("semesterName").toString());
                                                idList_Semester.add(mapDTO.get("semesterID").toString());
                                                // The default semester becomes the label and id, is
                                                // saved for initView's match, and starts the
                                                // grade-and-subject request for that semester.
                                                if (mapDTO.get("isDefault") != null && "true".equals(mapDTO.get("isDefault").toString())) {
                                                    course_select_semester.setText(mapDTO.get("semesterName").toString());
                                                    current_Semester_No = mapDTO.get("semesterID").toString();
                                                    userConfigManager.setDefaultSemesterNo(current_Semester_No);
                                                    loadInterfaceCoursGradeAndSubject(makeBundleParams("semesterNo", current_Semester_No));
                                                }
                                            }
                                            userConfigManager.setNameList_Semester(nameList_Semester);
                                            userConfigManager.setIdList_Semester(idList_Semester);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }


    /**
     * 获取课程年级和课程科目
     *
     * @param bundle
     */
    private void loadInterfaceCoursGradeAndSubject(final Bundle bundle) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doAsync(CourseSelectQueryActivity.this, new CallEarliest<String>() {//第一次调用
                        @Override
                        public void onCallEarliest() throws Exception {

                        }

                    }, new Callable<String>() {// --doInBackground()
                        @Override
                        public String call() throws Exception {
                            String resString = HttpUtil.post(getInterfaceUrl(130), bundle);
                            L.i(resString);
                            return resString;
                        }
                    }, new Callback<String>() {// --onPostExecute()

                        @Override
                        public void onCallback(String pCallbackValue) {
                            if (pCallbackValue != null) {
                                if ("NETWORK_EXC".equals(pCallbackValue)) {
                                    ToastUtil.showShort(selfActivity,
                                            "访问网络异常" + Config.APP_HOST);
                                } else {
                                    Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                    if ("false".equals(String.valueOf(map.get("success")))) {
                                        // 获取数据失败
                                        ToastUtil.showShort(selfActivity, map.get("msg").toString());
                                    } else {
                                        // 获取数据成功
                                        int index = 0;
                                        if (map.get("data") != null) {
                                            List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                            for (Map<String, Object> mapDTO : courseDTO) {
                                                // Grades are appended, not replaced; the semester
                                                // pick and resert clear these lists before a reload.
                                                nameList_Grade.add(mapDTO.get("gradeName").toString());
                                                idList_Grade.add(mapDTO.get("gradeID").toString());
                                                if (mapDTO.get("topCourseDTOList") != null) {
                                                    Map topCourseDTOList = (Map<String, Object>) mapDTO.get("topCourseDTOList");
                                                    if (topCourseDTOList.get("topCourseDTO") != null) {
                                                        List<Map<String, Object>> trainingCenterList = (List<Map<String, Object>>) topCourseDTOList.get("topCourseDTO");
                                                        List<String> nameList_Class = new ArrayList<String>();
                                                        List<String> idList_Class = new ArrayList<String>();
                                                        for (Map<String, Object> tcl : trainingCenterList) {
                                                            nameList_Class.add(tcl.get("topCourseName").toString());
                                                            idList_Class.add(tcl.get("topCourseNo").toString());
                                                        }
                                                        // Rows are filled by a separate counter that
                                                        // advances once per grade, so when a grade lacks
                                                        // "topCourseDTOList.topCourseDTO", its row stays
                                                        // unfilled and later rows line up with idList_Grade.
                                                        nameList_Subject_Object[index] = nameList_Class.toArray();
                                                        idList_Subject_Object[index] = idList_Class.toArray();
                                                    }
                                                }
                                                index++;
                                            }
                                            // Grade names, ids and both subject tables are saved
                                            // together so initView finds all of them cached next
                                            // time.
                                            userConfigManager.setNameList_Grade(nameList_Grade);
                                            userConfigManager.setIdList_Grade(idList_Grade);
                                            userConfigManager.setNameList_Subject_Object(nameList_Subject_Object);
                                            userConfigManager.setIdList_Subject_Object(idList_Subject_Object);
                                            // This is where the progress dialog from a city or
                                            // semester pick normally closes, once the grade data
                                            // has been stored.
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }


    /**
     * 获取课程校区和班级
     *
     * @param bundle
     */
    private void loadInterfaceCourseSchoolAndClass(final Bundle bundle) {
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doAsync(CourseSelectQueryActivity.this, new CallEarliest<String>() {//第一次调用
                        @Override
                        public void onCallEarliest() throws Exception {

                        }

                    }, new Callable<String>() {// --doInBackground()
                        @Override
                        public String call() throws Exception {
                            String resString = HttpUtil.post(getInterfaceUrl(128), bundle);
                            L.i(resString);
                            return resString;
                        }
                    }, new Callback<String>() {// --onPostExecute()

                        @Override
                        public void onCallback(String pCallbackValue) {
                            if (pCallbackValue != null) {
                                if ("NETWORK_EXC".equals(pCallbackValue)) {
                                    ToastUtil.showShort(selfActivity,
                                            "访问网络异常" + Config.APP_HOST);
                                } else {
                                    Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                    if ("false".equals(String.valueOf(map.get("success")))) {
                                        // 获取数据失败
                                        ToastUtil.showShort(selfActivity, map.get("msg").toString());
                                    } else {
                                        // 获取数据成功
                                        int index = 0;
                                        if (map.get("data") != null) {
                                            List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                            for (Map<String, Object> mapDTO : courseDTO) {
                                                // School areas are appended; resert clears these
                                                // lists before the city pick issues a new request.
                                                nameList_School.add(mapDTO.get("areaName").toString());
                                                idList_School.add(mapDTO.get("areaNo").toString());
                                                if (mapDTO.get("trainingCenterList") != null) {
                                                    List<Map<String, Object>> trainingCenterList = (List<Map<String, Object>>) mapDTO.get("trainingCenterList");
                                                    List<String> nameList_Class = new ArrayList<String>();
                                                    List<String> idList_Class = new ArrayList<String>();
                                                    for (Map<String, Object> tcl : trainingCenterList) {
                                                        nameList_Class.add(tcl.get("trainingCenterName").toString());
                                                        idList_Class.add(tcl.get("trainingCenterID").toString());
                                                    }
                                                    // Same packing as for subjects: the row index
                                                    // advances for every area, so a school without
                                                    // "trainingCenterList" keeps an unfilled row and
                                                    // later schools stay aligned.
                                                    nameList_Class_Object[index] = nameList_Class.toArray();
                                                    idList_Class_Object[index] = idList_Class.toArray();
                                                }
                                                index++;
                                            }
                                            // The school lists and class tables are saved
                                            // together; this callback does not close the progress
                                            // dialog.
                                            userConfigManager.setNameList_School(nameList_School);
                                            userConfigManager.setIdList_School(idList_School);
                                            userConfigManager.setNameList_Class_Object(nameList_Class_Object);
                                            userConfigManager.setIdList_Class_Object(idList_Class_Object);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }


    /**
     * 请求数据时，初始化学期、科目、校区为全部|全部
     */
    private void resert() {
        // Clears semesters, grades with subjects, and school areas with classes, sets every id to
        // "-1" and every label to the placeholder, and writes the same reset state to
        // UserConfigManager. Fresh 30×40 tables replace the old ones instead of clearing rows, so
        // no row from the previous city remains.
        nameList_Semester.clear();
        idList_Semester.clear();
        current_Semester_No = "-1";

        nameList_Grade.clear();
        idList_Grade.clear();
        nameList_Subject_Object = new Object[30][40];
        idList_Subject_Object = new Object[30][40];
        current_Grade_No = "-1";
        current_Subject_No = "-1";

        nameList_School.clear();
        idList_School.clear();
        nameList_Class_Object = new Object[30][40];
        idList_Class_Object = new Object[30][40];
        current_School_No = "-1";
        current_Class_No = "-1";

        course_select_semester.setText("全部|全部");
        course_select_subject.setText("全部|全部");
        course_select_school.setText("全部|全部");

        // Resetting the stored wheel positions to 0 makes the next dialog open on the first entry
        // rather than on an index from the old city's lists.
        userConfigManager.setSemeterWhich(0);
        userConfigManager.setSubject_one_which(0);
        userConfigManager.setSubject_two_which(0);
        userConfigManager.setSchool_one_which(0);
        userConfigManager.setSchool_two_which(0);
        userConfigManager.setCurrent_School_No("-1");
        userConfigManager.setCurrent_Class_No("-1");
        userConfigManager.setCurrent_Grade_No("-1");
        userConfigManager.setCurrent_Subject_No("-1");
        userConfigManager.setCurrent_Class_String("全部");
        userConfigManager.setCurrent_Subject_String("全部");


    }
}
