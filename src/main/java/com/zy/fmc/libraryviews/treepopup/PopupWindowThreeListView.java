/*
 * Builds a drop-down popup with three linked ListViews. The first level comes from the constructor
 * list, and the second and third levels come from a server response. Clicking a first-level row
 * clears the lower levels and posts a request, with the endpoint chosen by queryType and position,
 * through an AsyncTask. The task parses the reply into second-level items, each carrying its own
 * third-level list. Clicking a second-level row copies that item's list into the third view.
 * Clicking a third-level row dismisses the popup and reports ids and names from all three levels,
 * plus queryType, to the listener.
 */
package com.zy.fmc.libraryviews.treepopup;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.libraryviews.treepopup.adapter.FirstClassAdapter;
import com.zy.fmc.libraryviews.treepopup.adapter.SecondClassAdapter;
import com.zy.fmc.libraryviews.treepopup.adapter.ThreeClassAdapter;
import com.zy.fmc.libraryviews.treepopup.model.OneLvClassItem;
import com.zy.fmc.libraryviews.treepopup.model.ThreeLvClassItem;
import com.zy.fmc.libraryviews.treepopup.model.TwoLvClassItem;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.ToastUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopupWindowThreeListView {
    private PopupWindow popupWindow;
    private ListView oneLV;
    private ListView twoLV;
    private ListView thirdLV;
    private FirstClassAdapter firstAdapter;

    /**
     * The same list instance is handed to secondAdapter and is only ever cleared and refilled,
     * never reassigned, so notifyDataSetChanged shows the new contents.
     */
    private List<TwoLvClassItem> secondList;
    private SecondClassAdapter secondAdapter;

    private ThreeClassAdapter threeAdapter;
    /**
     * Shared with threeAdapter in the same way as secondList: it is mutated in place only.
     */
    private List<ThreeLvClassItem> threeList;
    private Context context;

    private List<OneLvClassItem> firstList;
    /**
     * A value of 1 selects the area and school requests, and any other value selects the grade and
     * course request. It is also passed back to the listener with the result.
     */
    private int queryType = 0;

    /**
     * firstList must be non-null, since initPopup calls isEmpty on it. The whole popup, including
     * adapters and click handlers, is built here once.
     */
    public PopupWindowThreeListView(Context _context, List<OneLvClassItem> _firstList) {
        this.context = _context;
        this.firstList = _firstList;
        initPopup();

    }

    /**
     * Toggles the popup: a call while it is showing dismisses it, otherwise it opens below
     * showView. queryType is stored in both cases, so it governs the next first-level click.
     */
    public void showPoputByView(View showView, int _queryType) {
        this.queryType = _queryType;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(showView);
            popupWindow.setAnimationStyle(-1);
        }
    }

    public void setOneTreeSelection(int index) {
        if (firstAdapter != null) {
        }
    }

    private void initPopup() {
        popupWindow = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);
        oneLV = (ListView) view.findViewById(R.id.pop_listview_one);
        twoLV = (ListView) view.findViewById(R.id.pop_listview_two);
        thirdLV = (ListView) view.findViewById(R.id.pop_listview_third);

        popupWindow.setContentView(view);

        PaintDrawable paindrawable = new PaintDrawable();

        popupWindow.setBackgroundDrawable(paindrawable);
        popupWindow.setFocusable(true);
        // Height is half the screen height in integer pixels, for example 1920 gives 960; width is
        // the full screen width.
        popupWindow.setHeight(ScreenUtils.getScreenH(context) * 2 / 4);
        popupWindow.setWidth(ScreenUtils.getScreenW(context));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // 初始化数据 这里有点技巧的就是 先把adapter new 出来但是mList 用地址保留住，用于后面进行数据刷新
        firstAdapter = new FirstClassAdapter(context, firstList);
        oneLV.setAdapter(firstAdapter);

        secondList = new ArrayList<TwoLvClassItem>();
        // Seeds the second level from the first item's own second list when there is one; an empty
        // first list or a null second list leaves it empty.
        if (!firstList.isEmpty() && firstList.get(0).getSecondList() != null) {
            secondList.addAll(firstList.get(0).getSecondList());
        }

        secondAdapter = new SecondClassAdapter(context, secondList);
        twoLV.setAdapter(secondAdapter);

        threeList = new ArrayList<ThreeLvClassItem>();
        // The first second-level item must carry a non-null third list here, because addAll is
        // given it directly.
        if (!secondList.isEmpty()) {
            threeList.addAll(secondList.get(0).getThreeList());
        }

        threeAdapter = new ThreeClassAdapter(context, threeList);
        thirdLV.setAdapter(threeAdapter);

        // 第一级列表选中事件
        oneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                // Clicking the already selected row does nothing, so no request is repeated.
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // Both lower levels are emptied before the request starts, so rows from the
                    // previous branch are not shown while the request loads.
                    updateSecondListView(new ArrayList<TwoLvClassItem>(), secondAdapter, threeAdapter);
                    Bundle b = null;
                    LoadTreeListViewAsyncTask task = null;
                    if (queryType == 1) {
                        // Position 0 is handled separately: it asks for nearby areas using the
                        // application's default area and city names and the configured default
                        // coordinates, with Y as longitude and X as latitude. Other positions send
                        // the clicked item's id as cityNo.
                        if (position != 0) {
                            b = new Bundle();
                            b.putSerializable("cityNo", firstList.get(position).getId());
                            task = new LoadTreeListViewAsyncTask(context, queryType, b, secondAdapter, threeAdapter);
                            task.execute(Config.APP_HOST + "/api/parent_app/courseOnline/getAreaAndSchoolList");
                        } else {
                            b = new Bundle();
                            b.putSerializable("areaName", ((FrameworkApplication) context.getApplicationContext())
                                    .getDEFAULT_QU_STRING());
                            b.putSerializable("cityName", ((FrameworkApplication) context.getApplicationContext())
                                    .getDEFAULT_CITY_STRING());
                            b.putSerializable("Y", Config.DEFAULT_CITY_LONGITUDE);
                            b.putSerializable("X", Config.DEFAULT_CITY_LATITUDE);
                            task = new LoadTreeListViewAsyncTask(context, queryType, b, secondAdapter, threeAdapter);
                            task.execute(Config.APP_HOST + "/api/parent_app/courseOnline/getNearSchoolArea");
                        }
                    } else {
                        b = new Bundle();
                        // For any queryType other than 1, the clicked item's id is sent as
                        // semesterNo to fetch grades and their courses.
                        b.putInt("semesterNo", firstList.get(position).getId());
                        task = new LoadTreeListViewAsyncTask(context, queryType, b, secondAdapter, threeAdapter);
                        task.execute(Config.APP_HOST + "/api/parent_app/courseOnline/getGradeAndTopcourseList");
                    }

                }
            }
        });
        // 第二级列表选中事件
        twoLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes secondList directly, which works because the adapter shows
                // that same list.
                List<ThreeLvClassItem> list = secondList.get(position).getThreeList();
                // A null or empty third list shows a toast that no campus is in range and leaves
                // the selection unchanged.
                if (list != null && list.size() != 0) {
                    SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateThreeListView(list, threeAdapter);
                    }

                } else {
                    ToastUtil.showShort(context, "亲,该范围内没有校区哦！");
                }
            }
        });
        // 第三级列表选中事件
        thirdLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first. The result is then read from both adapters' selected
                // positions, which must index firstList and secondList.
                popupWindow.dismiss();
                int firstPosition = firstAdapter.getSelectedPosition();
                int secondPosition = secondAdapter.getSelectedPosition();

                int fId = firstList.get(firstPosition).getId();
                String fname = firstList.get(firstPosition).getName();

                int sId = secondList.get(secondPosition).getId();
                String sname = secondList.get(secondPosition).getName();

                // The third item is taken from the selected second-level item's own list, which
                // holds the same entries that updateThreeListView copied into threeList.
                int tId = secondList.get(secondPosition).getThreeList().get(position).getId();
                String tname = secondList.get(secondPosition).getThreeList().get(position).getName();
                handleResult(fId, fname, sId, sname, tId, tname);

            }
        });
    }

    /**
     * Empties both lower lists and clears the first-level selection. With the selection at -1, the
     * next click on any first-level row, including the one last chosen, passes the position check
     * and triggers a load.
     */
    public void clealAllListData() {
        if (!secondList.isEmpty()) {
            secondList.clear();
        }
        if (!threeList.isEmpty()) {
            threeList.clear();
        }
        firstAdapter.setSelectedPosition(-1);
        firstAdapter.notifyDataSetChanged();

    }

    // 刷新第二级列表显示
    private void updateSecondListView(List<TwoLvClassItem> list, SecondClassAdapter secondAdapter,
            ThreeClassAdapter _threeAdapter) {

        secondList.clear();
        secondList.addAll(list);
        secondAdapter.setSelectedPosition(-1);
        secondAdapter.notifyDataSetChanged();
        threeList.clear();
        _threeAdapter.notifyDataSetChanged();

    }

    // 刷新第三级列表显示
    private void updateThreeListView(List<ThreeLvClassItem> list, ThreeClassAdapter _threeAdapter) {
        threeList.clear();
        threeList.addAll(list);
        _threeAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the bundle to the URL given as the first execute argument while a progress dialog is
     * shown. The JSON reply is parsed on the UI thread into second-level items collected in this
     * task's own twoLvItem list. As with any AsyncTask, each instance can be executed only once,
     * so every click creates a new one.
     */
    class LoadTreeListViewAsyncTask extends AsyncTask<String, Void, String> {

        private Bundle paramB;
        private int qType;
        private SecondClassAdapter secondAdapter;
        private ThreeClassAdapter threeAdapter;

        private CustomProgressDialog mProgressDialog;

        private List<TwoLvClassItem> twoLvItem = new ArrayList<TwoLvClassItem>();

        private Context context;

        public LoadTreeListViewAsyncTask() {
        }

        public LoadTreeListViewAsyncTask(Context _context, int _qType, Bundle _paramB,
                SecondClassAdapter _secondAdapter, ThreeClassAdapter _threeAdapter) {
            this.context = _context;
            this.qType = _qType;
            this.paramB = _paramB;
            this.secondAdapter = _secondAdapter;
            this.threeAdapter = _threeAdapter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressDialog(context);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // HttpUtil.post returns the response body as a string; the sentinel NETWORK_EXC is
            // checked for in onPostExecute.
            String resString = HttpUtil.post(params[0], paramB);
            L.i(resString);
            return resString;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(String pCallbackValue) {
            // The progress dialog is closed before any outcome is handled, so it also goes away on
            // errors.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // A null response shows nothing and leaves the lower levels empty, as the click left
            // them.
            if (pCallbackValue != null) {
                if ("NETWORK_EXC".equals(pCallbackValue)) {
                    ToastUtil.showShort(context, "访问网络异常" + Config.APP_HOST);
                } else {
                    Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                    // The reply must contain a success key, and a msg key when success is false.
                    // Any success value other than the text false is treated as success.
                    if ("false".equals(map.get("success").toString())) {
                        ToastUtil.showShort(context, map.get("msg").toString());
                    } else {
                        // Area replies: each data entry becomes a second-level item from areaNo
                        // and areaName. Its trainingCenterList entries become third-level items
                        // from trainingCenterID and trainingCenterName.
                        if (qType == 1) {
                            if (map.get("data") != null) {
                                List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                for (Map<String, Object> mapDTO : courseDTO) {
                                    TwoLvClassItem tci = new TwoLvClassItem();
                                    // The id's string form must be plain integer text for
                                    // parseInt, for example "12" gives 12.
                                    tci.setId(Integer.parseInt(mapDTO.get("areaNo").toString()));
                                    tci.setName(mapDTO.get("areaName").toString());

                                    ArrayList<ThreeLvClassItem> _threeLists = new ArrayList<ThreeLvClassItem>();

                                    // A missing training-center list gives an empty third list,
                                    // which later makes a click on that area show the no-campus
                                    // toast.
                                    if (mapDTO.get("trainingCenterList") != null) {
                                        List<Map<String, Object>> trainingCenterList = (List<Map<String, Object>>) mapDTO
                                                .get("trainingCenterList");
                                        for (Map<String, Object> tcl : trainingCenterList) {
                                            ThreeLvClassItem threeCI = new ThreeLvClassItem(
                                                    Integer.parseInt(tcl.get("trainingCenterID").toString()),
                                                    tcl.get("trainingCenterName").toString());
                                            _threeLists.add(threeCI);
                                        }
                                    }
                                    tci.setThreeList(_threeLists);
                                    twoLvItem.add(tci);
                                }
                                // When data is null, nothing is updated and the lower levels stay
                                // empty.
                                updateSecondListView(twoLvItem, secondAdapter, threeAdapter);
                            }
                        } else {
                            // Grade replies: each data entry becomes a second-level item from
                            // gradeCode and gradeName. Its third-level items come from the
                            // topCourseDTO list nested in the topCourseDTOList map, using
                            // topCourseNo and topCourseName.
                            if (map.get("data") != null) {
                                List<Map<String, Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
                                for (Map<String, Object> mapDTO : courseDTO) {
                                    TwoLvClassItem tci = new TwoLvClassItem();
                                    tci.setId(Integer.parseInt(mapDTO.get("gradeCode").toString()));
                                    tci.setName(mapDTO.get("gradeName").toString());

                                    ArrayList<ThreeLvClassItem> _threeLists = new ArrayList<ThreeLvClassItem>();

                                    if (mapDTO.get("topCourseDTOList") != null) {
                                        Map<String, Object> topCourseDTOList = (Map<String, Object>) mapDTO
                                                .get("topCourseDTOList");
                                        if (topCourseDTOList.get("topCourseDTO") != null) {
                                            List<Map<String, Object>> trainingCenterList = (List<Map<String, Object>>) topCourseDTOList
                                                    .get("topCourseDTO");
                                            for (Map<String, Object> tcl : trainingCenterList) {
                                                ThreeLvClassItem threeCI = new ThreeLvClassItem(
                                                        Integer.parseInt(tcl.get("topCourseNo").toString()),
                                                        tcl.get("topCourseName").toString());
                                                _threeLists.add(threeCI);
                                            }
                                        }
                                    }
                                    tci.setThreeList(_threeLists);
                                    twoLvItem.add(tci);
                                }
                                updateSecondListView(twoLvItem, secondAdapter, threeAdapter);
                            }
                        }
                    }
                }
            }
        }
    }

    // =================用于一次完成选择操作，返回数据=====================
    public interface OnClickPopupResultListener {
        public void onClickPopupResult(int fId, String fname, int sId, String sname, int tId, String tname,
                int queryType);
    }

    /**
     * Optional; when it is null, handleResult drops the selection after the popup has closed.
     */
    private OnClickPopupResultListener listener;

    private void handleResult(int fId, String fname, int sId, String sname, int tId, String tname) {
        if (listener != null) {
            listener.onClickPopupResult(fId, fname, sId, sname, tId, tname, queryType);
        }
    }

    /**
     * Replaces any earlier listener, so only one receives results.
     */
    public void setonClickPopupResultListener(OnClickPopupResultListener l) {
        listener = l;
    }

}
