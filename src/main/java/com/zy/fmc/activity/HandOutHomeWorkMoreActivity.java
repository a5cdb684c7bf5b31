/*
 * Shows one course's lessons or lectures as an expandable list, filled only after a
 * HandOutTaskHomeMore event arrives through EventBus. The event handler stores the course number,
 * student id and title, then posts a query whose JSON reply is flattened into two index-aligned
 * lists: group maps and, at the same index, that group's attachment rows. A tapped row is routed
 * by its keys to an image loader, a file opener, a media player or a homework screen. After a
 * preview, download or playback, a second request reports it; its reply is only printed. Clicks
 * rely on _courseNo and studentIdString, so an event must come first.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zy.fmc.activity.wizardpager.MyHomeWorkDoingActivity;
import com.zy.fmc.adapter.CountryAdapter;
import com.zy.fmc.adapter.TaskHomeMoreExpandListAdapter;
import com.zy.fmc.eventPost.HandOutTaskHomeMore;
import com.zy.fmc.framework.widget.date.ArrayWheelAdapter;
import com.zy.fmc.framework.widget.date.OnWheelChangedListener;
import com.zy.fmc.framework.widget.date.WheelView;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.LoadFileAsyncTask;
import com.zy.fmc.util.LoadFileAsyncUilt;
import com.zy.fmc.util.LoadImageAsyncTask;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.StringUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandOutHomeWorkMoreActivity extends BaseActivity implements View.OnClickListener, TaskHomeMoreExpandListAdapter.TaskHomeMoreCaozuoListener, ExpandableListView.OnGroupClickListener {
    /**
     * Request code for the media player launch; onActivityResult reports play time only when this
     * code comes back with OPERATION_RESULT_CODE.
     */
    public final static int OPERATION_REQUEST_CODE = 130;
    public final static int OPERATION_RESULT_CODE = 131;

    private ExpandableListView taskhome_more_expandablelist;
    private TextView taskhome_more_title_tv;
    /**
     * Child rows per group; entry i belongs to groupMaps entry i, so both lists are always
     * appended in the same loop pass and cleared together.
     */
    private List<List<Map<String, Object>>> childItems = new ArrayList<List<Map<String, Object>>>();
    private List<Map<String, Object>> groupMaps = new ArrayList<Map<String, Object>>();
    private TaskHomeMoreExpandListAdapter taskHomeMoreExpandListAdapter;
    private String _courseNo;
    /**
     * Query parameters taken from the last event; the same Bundle object the event carries, not a
     * copy.
     */
    private Bundle paramBundle;
    private Activity self = this;
    private String studentIdString;
    private List<String> businessTypeId = new ArrayList<String>();
    private List<String> businessTypeName = new ArrayList<String>();
    private WheelView country;
    private WheelView city;
    private WheelView ccity;
    /**
     * Name and id tables for the second and third picker wheels, fixed at 30 entries per level, so
     * any wheel index of 30 or more throws ArrayIndexOutOfBoundsException.
     */
    private Object[][] nameList_SelectTwo_Object = new Object[30][30];
    private Object[][] idList_SelectTwo_Object = new Object[30][30];
    private Object[][][] nameList_SelectThree_Object = new Object[30][30][30];
    private Object[][][] idList_SelectThree_Object = new Object[30][30][30];
    /**
     * Sent as the appHasDownload report parameter; onOperationViewMoreCaozuo resets it before each
     * attachment tap, and openSystemFileType clears it when the file must be fetched.
     */
    boolean appHasDownload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_taskhomemore);
        // Registration is paired with the unregister in onDestroy; without it no
        // HandOutTaskHomeMore event reaches onEventMainThread and the list stays empty.
        EventBus.getDefault().register(this);
        initViewLoadFail();
        taskhome_more_expandablelist = (ExpandableListView) findViewById(R.id.taskhome_more_expandablelist);
        taskhome_more_title_tv = (TextView) findViewById(R.id.taskhome_more_title_tv);
    }

    /**
     * True shows the load-fail text and hides both the list and the parent's growth button; false
     * does the reverse. The casts require this activity to be hosted inside an
     * OperationViewMainMoreActivity, or getParent() yields something the cast cannot take.
     */
    private void setHideFooterResult(boolean isShowTure) {
        if (isShowTure == true) {
            setLoadFailTextView(R.string.loadf_tv_classroomfeed_3);
            setLoadFailVisible(true);
            ((OperationViewMainMoreActivity) getParent()).setGrowthBtnVisible(false);
            taskhome_more_expandablelist.setVisibility(View.GONE);
        } else {
            setLoadFailVisible(false);
            ((OperationViewMainMoreActivity) getParent()).setGrowthBtnVisible(true);
            taskhome_more_expandablelist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void addChildItems(List<Map<String, Object>> childItem) {
        childItems.add(childItem);
    }

    public void addGroupMaps(Map<String, Object> groupMap) {
        groupMaps.add(groupMap);
    }

    private void clearTaskHomeWorkData() {
        // Clearing rather than replacing keeps the list objects the current adapter was built on.
        if (!groupMaps.isEmpty()) {
            groupMaps.clear();
        }
        if (!childItems.isEmpty()) {
            childItems.clear();
        }
    }

    /**
     * Rebuilds the adapter over the shared lists and expands one group; -1 means expand none.
     * Right after setAdapter no group is open, so the count check stops an index past the last
     * group, e.g. defaultLecture 3 with three groups expands nothing.
     */
    private void initExpandListViewAdapter(int defaultLecture) {
        taskHomeMoreExpandListAdapter = new TaskHomeMoreExpandListAdapter(this, this.groupMaps, this.childItems, 0);
        taskhome_more_expandablelist.setAdapter(taskHomeMoreExpandListAdapter);
        taskHomeMoreExpandListAdapter.setShoppingOrderCaozuoListener(this);
        if (defaultLecture != -1 && taskhome_more_expandablelist.getCount() > defaultLecture) {
            taskhome_more_expandablelist.expandGroup(defaultLecture);
        }
        taskhome_more_expandablelist.setOnGroupClickListener(this);
    }

    private void loadInterfaceCourseCenter(final Bundle bundle, final int queryType) {
        // A state of 0 means no network: only a toast is shown and the list, footer and stored
        // data are left as they were.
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
                    String resString = null;
                    // queryType 0 posts to interface 148 and expects data.lessons; any other value
                    // posts to 146, but the callback parses data.lectures only for queryType 1.
                    if (queryType == 0) {
                        resString = HttpUtil.post(getInterfaceUrl(148), bundle);
                        L.i(resString);
                    } else {
                        resString = HttpUtil.post(getInterfaceUrl(146), bundle);
                        L.i(resString);
                    }
                    return resString;
                }
            }, new Callback<String>() {

                @SuppressWarnings("unchecked")
                @Override
                public void onCallback(String pCallbackValue) {
                    try {
                        // An empty reply returns without touching the list or footer, so the
                        // previous screen stays.
                        if (pCallbackValue == null || "".equals(pCallbackValue)) {
                            return;
                        }
                        if ("NETWORK_EXC".equals(pCallbackValue)) {
                            ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                            setHideFooterResult(true);
                            return;
                        } else {
                            Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                            // String.valueOf lets both a Boolean false and the text "false" hit
                            // the failure branch; map.get("msg") must then be present or toString
                            // throws into the catch below.
                            if ("false".equals(String.valueOf(map.get("success")))) {
                                ToastUtil.showShort(self, map.get("msg").toString());
                                setHideFooterResult(true);
                                return;
                            } else {
                                // Done before parsing so a repeated query replaces the groups
                                // instead of appending to them.
                                clearTaskHomeWorkData();
                                // A success reply with null "data" (or the string "null") clears
                                // the lists, rebinds the empty adapter and shows the empty footer.
                                if (map.get("data") == null || "null".equals(map.get("data").toString())) {
                                    initExpandListViewAdapter(-1);
                                    setHideFooterResult(true);
                                } else {
                                    Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
                                    // Index of the group to expand; stays -1 when nothing marks a
                                    // default.
                                    int isDefaultIndex = -1;
                                    if (queryType == 0) {
                                        String teacherName = "老师:" + dataMap.get("teacherName");
                                        List<Map<String, Object>> lectureData = (List<Map<String, Object>>) dataMap.get("lessons");
                                        if (lectureData == null || lectureData.isEmpty()) {
                                        } else {
                                            // For lessons the first one is always expanded when
                                            // the list is not empty.
                                            isDefaultIndex = 0;
                                            for (Map<String, Object> vipCourseMaterail : lectureData) {
                                                // e.g. lessonHour 2 gives "2课时"; a missing value
                                                // gives "null课时".
                                                vipCourseMaterail.put("GROUP_TITLE_2", vipCourseMaterail.get("lessonHour") + "课时");
                                                // Both dates must be present, as numeric text for
                                                // Long.valueOf; otherwise a single space stands in
                                                // so the title slot is not empty. A non-numeric date
                                                // throws NumberFormatException into the catch and
                                                // the whole list is dropped.
                                                if (vipCourseMaterail.get("startDate") == null || vipCourseMaterail.get("endDate") == null) {
                                                    vipCourseMaterail.put("GROUP_TITLE_1", " ");
                                                } else {
                                                    vipCourseMaterail.put("GROUP_TITLE_1", teacherName + "  "
                                                                    + DateUtil.one_to_one_getYearMouthDay(Long.valueOf(vipCourseMaterail.get("startDate").toString()))
                                                                    + "  "
                                                                    + DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(vipCourseMaterail.get("startDate").toString()),
                                                                            Long.valueOf(vipCourseMaterail.get("endDate").toString())));
                                                }
                                                addGroupMaps(vipCourseMaterail);
                                                List<Map<String, Object>> materialSubs;
                                                // A lesson with a null or empty attachment list
                                                // still gets one empty map as its only child, so
                                                // every group has at least one child row. The empty
                                                // list from the reply is filled in place.
                                                if (vipCourseMaterail.get("attachments") != null) {
                                                    materialSubs = (List<Map<String, Object>>) vipCourseMaterail.get("attachments");
                                                    if (materialSubs.isEmpty()) {
                                                        Map<String, Object> mapObj = new HashMap<String, Object>();
                                                        materialSubs.add(mapObj);
                                                    }
                                                } else {
                                                    Map<String, Object> mapObj = new HashMap<String, Object>();
                                                    materialSubs = new ArrayList<Map<String, Object>>();
                                                    materialSubs.add(mapObj);
                                                }
                                                // Added right after its group so childItems index i
                                                // stays paired with groupMaps index i.
                                                addChildItems(materialSubs);
                                            }
                                        }
                                    } else if (queryType == 1) {
                                        List<Map<String, Object>> lectureData = (List<Map<String, Object>>) dataMap.get("lectures");
                                        if (lectureData == null || lectureData.isEmpty()) {
                                        } else {
                                            for (int i = 0; i < lectureData.size(); i++) {
                                                Map<String, Object> stmsCourseMaterail = lectureData.get(i);
                                                // The loop overwrites isDefaultIndex, so when
                                                // several lectures are marked true the last one
                                                // wins; e.g. marks at 1 and 4 expand group 4.
                                                if (stmsCourseMaterail.get("isDefaultLecture") != null && "true".equals(stmsCourseMaterail.get("isDefaultLecture").toString().trim())) {
                                                    isDefaultIndex = i;
                                                }
                                                stmsCourseMaterail.put("GROUP_TITLE_2", stmsCourseMaterail.get("lectureName"));
                                                // Lectures whose name contains "共享" get an empty
                                                // first title line, so no teacher or time is shown
                                                // for them.
                                                if (stmsCourseMaterail.get("lectureName") != null && stmsCourseMaterail.get("lectureName").toString().contains("共享")) {
                                                    stmsCourseMaterail.put("GROUP_TITLE_1", "");
                                                } else {
                                                    String teacherName = "老师:" + stmsCourseMaterail.get("teacherName");
                                                    if (stmsCourseMaterail.get("startDate") == null || stmsCourseMaterail.get("endDate") == null) {
                                                        stmsCourseMaterail.put("GROUP_TITLE_1", " ");
                                                    } else {
                                                        stmsCourseMaterail.put(
                                                                "GROUP_TITLE_1",
                                                                teacherName
                                                                        + "  "
                                                                        + DateUtil.one_to_one_getYearMouthDay(Long.valueOf(stmsCourseMaterail.get("startDate").toString()))
                                                                        + "  "
                                                                        + DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(stmsCourseMaterail.get("startDate").toString()),
                                                                                Long.valueOf(stmsCourseMaterail.get("endDate").toString())));
                                                    }
                                                }

                                                addGroupMaps(stmsCourseMaterail);
                                                List<Map<String, Object>> materialSubs;
                                                if (stmsCourseMaterail.get("attachments") != null) {
                                                    materialSubs = (List<Map<String, Object>>) stmsCourseMaterail.get("attachments");
                                                    if (materialSubs.isEmpty()) {
                                                        Map<String, Object> mapObj = new HashMap<String, Object>();
                                                        materialSubs.add(mapObj);
                                                    }
                                                } else {
                                                    Map<String, Object> mapObj = new HashMap<String, Object>();
                                                    materialSubs = new ArrayList<Map<String, Object>>();
                                                    materialSubs.add(mapObj);
                                                }
                                                addChildItems(materialSubs);
                                            }
                                        }
                                    }
                                    // Empty groups can come from an empty lessons or lectures list
                                    // or from a queryType other than 0 or 1; in each case only the
                                    // fail footer is shown.
                                    if (groupMaps.isEmpty()) {
                                        setHideFooterResult(true);
                                    } else {
                                        initExpandListViewAdapter(isDefaultIndex);
                                        setHideFooterResult(false);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or cast failure, such as a non-list "lessons" value, drops all
                        // parsed rows and shows the fail footer.
                        e.printStackTrace();
                        clearTaskHomeWorkData();
                        setHideFooterResult(true);
                    }
                }
            });
        }
    }

    /**
     * Builds a three-wheel picker: the first wheel lists name, the second the row of
     * nameList_SelectTwo_Object at the first wheel's index, and the third the cell of
     * nameList_SelectThree_Object at the first and second indexes.
     */
    private View dialogm(Object name[]) {
        final Object listArray[][] = nameList_SelectTwo_Object;
        final Object cityArray[][][] = nameList_SelectThree_Object;
        View view = LayoutInflater.from(this).inflate(R.layout.wheelcity_threeselect_layout, null);
        country = (WheelView) view.findViewById(R.id.wheelcity_select_one);
        country.setVisibleItems(20);
        country.setViewAdapter(new CountryAdapter(this, name));
        // 地市
        city = (WheelView) view.findViewById(R.id.wheelcity_select_two);
        city.setVisibleItems(20);
        // 区县
        ccity = (WheelView) view.findViewById(R.id.wheelcity_select_three);
        ccity.setVisibleItems(20);
        country.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Moving the first wheel refills both lower wheels and resets the third to column
                // 0; e.g. newValue 3 shows listArray[3] and cityArray[3][0].
                updateCities(city, listArray, newValue);
                updatecCities(ccity, cityArray, newValue, 0);
            }
        });
        city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the third wheel depends on the second, indexed by the first wheel's current
                // item.
                updatecCities(ccity, cityArray, country.getCurrentItem(), newValue);
            }
        });
        ccity.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        // With a single name the first wheel starts at 0; otherwise it starts on the second entry.
        if (name.length == 1) {
            country.setCurrentItem(0);
        } else {
            country.setCurrentItem(1);
        }
        city.setCurrentItem(0);
        ccity.setCurrentItem(0);
        return view;
    }

    /**
     * Replaces the wheel's adapter with the chosen row and snaps back to item 0, since the old
     * position may not exist in the new row.
     */
    private void updateCities(WheelView city, Object cities[][], int index) {
        ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(this, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0, true);
    }

    private void updatecCities(WheelView city, Object cCities[][][], int city_index, int ccity_index) {
        ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(this, cCities[city_index][ccity_index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0, true);
    }

    @Override
    public void onOperationViewMoreCaozuo(Map<String, Object> orderItem) {
        // Only the text "false" blocks the item; a missing isPreview lets it open. The toast names
        // the openDate value.
        if (orderItem.get("isPreview") != null && "false".equals(orderItem.get("isPreview").toString())) {
            ToastUtil.showShort(self, "亲," + "作业" + orderItem.get("openDate") + "才开放哦");
        } else {
            // A missing key becomes the text "null", so the emptiness checks below see that text
            // rather than null. aName must be present on every item or toString throws.
            String topicsDocUrl = "" + orderItem.get("topicsDocUrl");
            String aName = orderItem.get("aName").toString().toLowerCase();
            // Items with topicsDocPrepareInfoId are prepared teaching documents; those with "type"
            // are homework; all others are course attachments whose use is reported back.
            if (orderItem.get("topicsDocPrepareInfoId") != null) {
                if (aName.endsWith(".jpg") || aName.endsWith(".gif") || aName.endsWith(".png")) {
                    LoadImageAsyncTask task = new LoadImageAsyncTask(this);
                    // The url value is relative and is prefixed with the second host before
                    // loading.
                    task.execute(Config.APP_HOST_2 + orderItem.get("url"));
                } else if (aName.endsWith(".doc") || aName.endsWith(".docx")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".xlsx") || aName.endsWith(".xls")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".pptx") || aName.endsWith(".ppt")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".pdf")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".txt")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".mp3") || aName.endsWith(".mp4")) {
                    // Launched for a result so onActivityResult can report play time; SHOWTYPE "0"
                    // pairs with the topicsDocPrepareInfoId extra.
                    Intent intent = new Intent(this, OperationWebViewAudio2Activity.class);
                    intent.putExtra("url", Config.APP_HOST + "/api/courseMaterial_app/toVideoAudioView?url=" + orderItem.get("url"));
                    intent.putExtra("topicsDocPrepareInfoId", "" + orderItem.get("topicsDocPrepareInfoId"));
                    intent.putExtra("SHOWTYPE", "0");
                    startActivityForResult(intent, OPERATION_REQUEST_CODE);
                } else {
                    // Unknown extensions fall back to a web view of topicsDocUrl, and only when
                    // that text is not empty.
                    if (!StringUtil.isEmpty1(topicsDocUrl)) {
                        startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams("URL", topicsDocUrl, "aName", aName, "WHAT", "DOC_URL"));
                    }
                }
            } else if (orderItem.get("type") != null) {
                // 作业
                int examType = (Integer) orderItem.get("examType");
                // examType must arrive as an Integer in the parsed map; another numeric type makes
                // the cast throw.
                switch (examType) {
                case 1:
                    // Only an explicit false finish opens the answering screen; true or a missing
                    // value shows the result page, e.g. finish "false" goes to
                    // MyHomeWorkDoingActivity and null goes to the result URL.
                    if (orderItem.get("finish") != null && !Boolean.parseBoolean(orderItem.get("finish").toString())) {// 未做完
                        startActivity_ToClass(MyHomeWorkDoingActivity.class, makeBundleParams(
                                "CHENWOYUTYPE", "CHENWOYU", "LISITYPE", "CHENWOYU", "lectureNo", orderItem.get("lectureNo").toString(), "courseNo", _courseNo, "courseName",
                                        aName, "bizMemberId", studentIdString, "examId", orderItem.get("examId").toString()));
                    } else { // 已做完
                        startActivity_ToClass(
                                HtmlWebViewButtonActivity.class,
                                makeBundleParams("courseName", aName, "bizMemberId", studentIdString, "courseNo", _courseNo, "examId", orderItem.get("examId").toString(),
                                        "lectureNo", orderItem.get("lectureNo").toString(), "WHAT", "DOHOMEWORK_RESULT", "URL", Config.APP_HOST
                                                + "/lectureTestOnline/toTestResult?bizMemberId=" + studentIdString + "&classCourseNo=" + _courseNo + "&examId=" + orderItem.get("examId")
                                                + "&lectureNo=" + orderItem.get("lectureNo") + "&fromMobile=1"));
                    }
                    break;
                // Types 2, 6 and 8 share one bundle and switch between the exercise and report
                // screens by finish, using the same rule as case 1; other types do nothing.
                case 2:
                case 6:
                case 8:
                    Bundle bundle = getBundleParams(orderItem);
                    if (orderItem.get("finish") != null && !Boolean.parseBoolean(orderItem.get("finish").toString())) {// 未做完
                        startActivity_ToClass(ExerciseMultipleActivity.class, bundle);
                    } else { // 已做完
                        startActivity_ToClass(QtReportActivity.class, bundle);
                    }
                    break;
                default:
                    break;
                }
            } else {
                // Starts as true for each tap; the image branch and a file fetch in
                // openSystemFileType set it false, so the report says whether the content was
                // already local.
                appHasDownload = true;
                if (aName.endsWith(".jpg") || aName.endsWith(".gif") || aName.endsWith(".png")) {
                    LoadImageAsyncTask task = new LoadImageAsyncTask(this);
                    task.execute(Config.APP_HOST_2 + orderItem.get("url"));
                    appHasDownload = false;
                } else if (aName.endsWith(".doc") || aName.endsWith(".docx")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".xlsx") || aName.endsWith(".xls")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".pptx") || aName.endsWith(".ppt")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".pdf")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".txt")) {
                    openSystemFileType(orderItem);
                } else if (aName.endsWith(".mp3") || aName.endsWith(".mp4")) {
                    Intent intent = new Intent(this, OperationWebViewAudio2Activity.class);
                    intent.putExtra("url", Config.APP_HOST + "/api/courseMaterial_app/toVideoAudioView?url=" + orderItem.get("url"));
                    intent.putExtra("aId", "" + orderItem.get("aId"));
                    intent.putExtra("courseNo", _courseNo);
                    // SHOWTYPE "1" pairs with the aId and courseNo extras, which onActivityResult
                    // sends back in the play-time report.
                    intent.putExtra("SHOWTYPE", "1");
                    startActivityForResult(intent, OPERATION_REQUEST_CODE);
                } else {
                    if (!StringUtil.isEmpty1(topicsDocUrl)) {
                        startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams("URL", topicsDocUrl, "aName", aName, "WHAT", "DOC_URL"));
                    }
                }
                // isDownload is required here; when it reads false the report always says true,
                // e.g. an uncached pdf with isDownload "false" still reports appHasDownload true.
                if (!Boolean.parseBoolean(orderItem.get("isDownload").toString())) {
                    appHasDownload = true;
                }
                // Only attachments without a document URL are reported, through interface type 0.
                if (StringUtil.isEmpty1(topicsDocUrl)) {
                    loadInterfacePreviewDownloadCount(
                            makeBundleParams("bizMemberId", studentIdString, "aId", orderItem.get("aId").toString(), "courseNo", _courseNo, "appHasDownload", appHasDownload), 0);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onOperationItemOnClick(View itemView) {
        // Only TextView rows are handled, and getText is cast to String, so the row text must be a
        // plain String.
        if (itemView instanceof TextView) {
            Map<String, Object> orderItem = null;
            TextView textView = (TextView) itemView;
            String text = (String) textView.getText();
            if (StringUtil.isBlank(text)) {
                return;
            }
            // The row's tag must be the item map; without it the tap does nothing.
            if (itemView.getTag() instanceof Map<?, ?>) {
                orderItem = (Map<String, Object>) itemView.getTag();
            }

            if (orderItem != null) {
                Bundle bundle = getBundleParams(orderItem);
                if (text.contains("查看报告")) {// 查看报告
                    startActivity_ToClass(QtReportActivity.class, bundle);
                } else if (text.contains("重做")) {// 从头再来
                    // Same bundle as the report path plus redo 1, which sends the exercise screen
                    // a restart request.
                    bundle.putInt("redo", 1);
                    startActivity_ToClass(ExerciseMultipleActivity.class, bundle);
                }
            }
        }
    }

    private Bundle getBundleParams(Map<String, Object> orderItem) {
        // lectureNo, aName, examType and examId must all be present or toString throws; isCorrect
        // is joined to text, so a missing value is sent as "null". courseName is the lower-cased
        // aName.
        Bundle bundle = makeBundleParams("lectureNo", orderItem.get("lectureNo").toString(), "courseNo", _courseNo, "courseName", orderItem.get("aName").toString().toLowerCase(),
                "bizMemberId", studentIdString, "examType", orderItem.get("examType").toString(), "examId", orderItem.get("examId").toString(), "isCorrect",
                "" + orderItem.get("isCorrect"));
        // The answer limit keys are added only when the item carries them, so the receiving screen
        // can tell absent from empty.
        if (orderItem.get("answerLimitMode") != null) {
            bundle.putString("answerLimitMode", orderItem.get("answerLimitMode").toString());
        }
        if (orderItem.get("answerLimitTime") != null) {
            bundle.putString("answerLimitTime", orderItem.get("answerLimitTime").toString());
        }
        return bundle;
    }

    private void openSystemFileType(final Map<String, Object> orderItem) {
        // The local path is derived from the relative url, so the same url always maps to the same
        // cached file.
        File imageFile = new File(LoadFileAsyncUilt.getImagePath("" + orderItem.get("url")));
        if (imageFile.exists() == false) {// 文件不存在
            // A missing file is fetched from the second host and marked not yet downloaded; a
            // present file is opened at once.
            appHasDownload = false;
            LoadFileAsyncTask filetask = new LoadFileAsyncTask(this);
            filetask.execute(Config.APP_HOST_2 + orderItem.get("url"));// url 为相对路径，需拼接服务器地址
        } else {
            Intent fileIntent = LoadFileAsyncUilt.openFile(imageFile.getPath()); // 打开文件
            // Opens the file only when some installed app accepts the intent; otherwise a toast
            // asks for an office app.
            if (LoadFileAsyncUilt.isIntentAvailable(self, fileIntent)) {
                self.startActivity(fileIntent);
            } else {
                ToastUtil.showShort(self, "需要下载offer软件");
            }
        }
    }

    /**
     * interfaceType=0：上报预览/下载，其他：上报播放时长
     * 
     * @param interfaceType
     */
    private void loadInterfacePreviewDownloadCount(final Bundle bundle, final int interfaceType) {
        // With no network the report is skipped without any message, unlike the course query.
        if (NetUtil.getNetworkState(this) != 0) {
            super.doAsync(this, new CallEarliest<String>() {

                @Override
                public void onCallEarliest() throws Exception {
                }
            }, new Callable<String>() {

                @Override
                public String call() throws Exception {
                    String resString = null;
                    long times = System.currentTimeMillis();
                    // interfaceType 0 posts to interface 149 for preview or download counts; any
                    // other value posts to 150 for play time. The elapsed time is logged for each
                    // post.
                    if (interfaceType == 0) {
                        resString = HttpUtil.post(getInterfaceUrl(149), bundle);
                        L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - times));
                    } else {
                        resString = HttpUtil.post(getInterfaceUrl(150), bundle);
                        L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - times));
                    }
                    return resString;
                }
            }, new Callback<String>() {

                @Override
                public void onCallback(String pCallbackValue) {
                    // The reply is only printed; a failed report leaves no trace on screen.
                    System.out.println(pCallbackValue);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the player result pair is handled; data must then be non-null and carry showType,
        // or the equals call throws.
        if (requestCode == OPERATION_REQUEST_CODE && resultCode == OPERATION_RESULT_CODE) {
            Bundle bundle = new Bundle();
            String showTime = data.getStringExtra("SHOWTIME");
            // SHOWTIME is passed on unchanged as the seconds parameter, with resType fixed to
            // video.
            bundle.putString("seconds", showTime);
            bundle.putString("bizMemberId", studentIdString);
            bundle.putString("resType", "video");
            // showType "0" reports against the prepared document id, any other value against the
            // attachment id and course, matching the two player launches.
            if (data.getStringExtra("showType").equals("0")) {
                bundle.putString("topicsDocPrepareInfoId", data.getStringExtra("topicsDocPrepareInfoId"));
            } else {
                bundle.putString("aId", data.getStringExtra("aId"));
                bundle.putString("courseNo", data.getStringExtra("courseNo"));
            }
            loadInterfacePreviewDownloadCount(bundle, 1);
        }
        // Runs for every result, handled or not, so BaseActivity still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves expand and collapse to the list's default handling.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this method on the main thread, as its name requires, so it may touch
     * views. Query types 0 and 1 are handled the same way; any other type and null are ignored.
     */
    public void onEventMainThread(HandOutTaskHomeMore handOutTaskHomeMore) {
        if (handOutTaskHomeMore != null && handOutTaskHomeMore.getQueryType() == 1) {
            queryInterfaceByEventPost(handOutTaskHomeMore);
        } else if (handOutTaskHomeMore != null && handOutTaskHomeMore.getQueryType() == 0) {
            queryInterfaceByEventPost(handOutTaskHomeMore);
        }
    }

    private void queryInterfaceByEventPost(HandOutTaskHomeMore _eventPostTaskHomeMore) {
        // The event's own bundle is used and gains resType "0", so the event object is changed
        // too.
        paramBundle = _eventPostTaskHomeMore.getParamBundle();
        paramBundle.putString("resType", "0");
        // Course number, title and student id are stored before the load so later item clicks
        // build their bundles and URLs from this event.
        _courseNo = _eventPostTaskHomeMore.getCourseNo();
        taskhome_more_title_tv.setText(_eventPostTaskHomeMore.getHomeworkTitle());
        this.studentIdString = _eventPostTaskHomeMore.getStudentIdString();
        loadInterfaceCourseCenter(paramBundle, _eventPostTaskHomeMore.getQueryType());
    }
}
