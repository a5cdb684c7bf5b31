/*
 * Shows the signed-in parent's shopping cart as an expandable list, with one group per child
 * (student) and that child's courses beneath it, and lets the user tick courses, check out or
 * delete items. onCreate wires the views and sends the cart request. Its callback groups the
 * returned items by student, fills the index-aligned groupMaps and childItems lists, and binds the
 * adapter. Selection lives in the string "flag" entry of each group and child map. onChildClick,
 * the all-select checkbox and onRefreshTextView keep group flags, the all-select box and the
 * count/total labels in step, using isGroupCheck and isRefresh so that programmatic changes do not
 * cascade. Checkout copies the ticked courseNo/studentId pairs into the shared confirm list before
 * opening the order confirmation screen, and deletion passes through a confirm dialog and a server
 * call before local state is updated.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.ShoppingCartExpandableListAdapter;
import com.zy.fmc.eventPost.EventPostRefreshData;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.jpushmessage.BaseDBDataHelper;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.DialogUtil;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, group-click, child-click and adapter listener, so all cart state changes
 * run through the methods of this class on the UI thread.
 */
public class MyShoppingCartActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ShoppingCartExpandableListAdapter.ShoppingCartDeleteListener {
    private ShoppingCartExpandableListAdapter shoppingCartCourseItemAdapter;
    private UserConfigManager userConfigManager;
    private LinearLayout title_image_back, title_image_next;
    private TextView title_text, title_next_textview, myshopping_cart_select_course_count,
            myshopping_cart_select_pay_total;
    private Button myshopping_cart_gotopaynow_button;
    /**
     * Kept so that anonymous listeners and async callbacks can pass the activity as a Context
     * where "this" would mean the inner class.
     */
    private Activity self = this;
    private ExpandableListView expandableListView;
    private CheckBox myshopping_cart_allselect_checkBox;
    /**
     * Holds one course list per student, index-aligned with groupMaps, so that childItems.get(i)
     * is the course list of groupMaps.get(i); every add and remove must keep both lists the same
     * length.
     */
    private List<List<Map<String, Object>>> childItems = new ArrayList<List<Map<String, Object>>>();
    /**
     * Holds one header map per student, with ChildMemberID, ChildFullName and a "flag" string that
     * is "true" only when every course of that student is ticked.
     */
    private List<Map<String, Object>> groupMaps = new ArrayList<Map<String, Object>>();
    private BaseDBDataHelper dbHelper;
    /**
     * Maps the key "studentId#studentName" to that student's course list, in first-seen order; its
     * value lists are the same objects later added to childItems.
     */
    private LinkedHashMap<String, List<Map<String, Object>>> linkedHashMapCart = new LinkedHashMap<String, List<Map<String, Object>>>();
    /**
     * Set while this class itself changes flags in bulk; onRefreshTextView skips its recount while
     * it is true, because the code that set it recounts explicitly afterwards.
     */
    private boolean isRefresh = false;
    private LinearLayout myshopping_cart_bottom_linearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_layout_myshopping_cart);
        userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
        // Registers this screen with the user config manager alongside the other cart/buy screens
        // it tracks.
        userConfigManager.addShoppingCartBuyActivites(MyShoppingCartActivity.this);
        title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
        title_image_next = (LinearLayout) findViewById(R.id.title_image_next);

        title_next_textview = (TextView) findViewById(R.id.title_next_textview);
        title_next_textview.setText("编辑");
        title_next_textview.setOnClickListener(this);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.myshopping_cart_title);
        myshopping_cart_gotopaynow_button = (Button) findViewById(R.id.myshopping_cart_gotopaynow_button);
        myshopping_cart_gotopaynow_button.setOnClickListener(this);
        title_image_back.setOnClickListener(this);

        myshopping_cart_bottom_linearlayout = (LinearLayout) findViewById(R.id.myshopping_cart_bottom_linearlayout);
        myshopping_cart_select_course_count = (TextView) findViewById(R.id.myshopping_cart_select_course_count);// 选中的课程数

        myshopping_cart_select_pay_total = (TextView) findViewById(R.id.myshopping_cart_select_pay_total);// 选中课程的总价

        initViewLoadFail();
        dbHelper = new BaseDBDataHelper(this, true, false);
        // 初始化数据
        expandableListView = (ExpandableListView) findViewById(R.id.shoppingcart_expandablelist);
        myshopping_cart_allselect_checkBox = (CheckBox) findViewById(R.id.myshopping_cart_allselect_checkBox);

        // A real touch clears isGroupCheck, so that a user tap on the all-select box always
        // propagates to every item, even if an earlier programmatic sync left the flag set.
        myshopping_cart_allselect_checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isGroupCheck = false;
                return false;
            }
        });
        // 全选
        myshopping_cart_allselect_checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean checkedbool) {
                        // Skips the select-all/select-none pass when the box was unchecked
                        // programmatically because only some groups are fully ticked; otherwise
                        // unchecking it would clear every selection.
                        if (!isGroupCheck) {
                            // 全选
                            isRefresh = true;
                            if (checkedbool) {
                                for (int i = 0; i < childItems.size(); i++) {
                                    List<Map<String, Object>> listMapsChild = childItems.get(i);
                                    for (Map<String, Object> map : listMapsChild) {
                                        map.put("flag", "true");
                                    }
                                }
                                for (Map<String, Object> map : groupMaps) {
                                    map.put("flag", "true");
                                }

                            } else {
                                // 全不选
                                for (int i = 0; i < childItems.size(); i++) {
                                    List<Map<String, Object>> listMapsChild = childItems.get(i);
                                    for (Map<String, Object> map : listMapsChild) {
                                        map.put("flag", "false");
                                    }
                                }

                                for (Map<String, Object> map : groupMaps) {
                                    map.put("flag", "false");
                                }

                            }
                            // The adapter is null until the cart response arrives, so tapping the
                            // box before that only updates the maps and labels.
                            if (shoppingCartCourseItemAdapter != null) {
                                shoppingCartCourseItemAdapter.refreshData();
                            }
                            textviewTotalCount();
                            isRefresh = false;
                        }
                        // Reset after each change so that the next programmatic or user change
                        // starts from the default of propagating.
                        isGroupCheck = false;
                    }
                });

        // Loads the cart for the logged-in parent; the lists and adapter are only built once the
        // async callback runs.
        loadInterfaceGetShoppingCart(makeBundleParams("parentId", userConfigManager.getUser_NumberId()));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_back) {
            onBackPressed();
        } else if (v.getId() == R.id.myshopping_cart_gotopaynow_button) {
            // 点击立即结账
            if (!userConfigManager.getSHOPPINGCART_COMFIRM().isEmpty()) {
                userConfigManager.getSHOPPINGCART_COMFIRM().clear();
            }
            int forIndex = 0;

            // Collects the distinct studentIds with at least one ticked course, across all groups
            // scanned so far; it is not reset per group.
            Map<String, Object> csCountMap = new HashMap<String, Object>();
            for (int j = 0; j < childItems.size(); j++) {
                List<Map<String, Object>> cItems = childItems.get(j);
                for (Map<String, Object> selectID : cItems) {
                    if (selectID.get("flag") != null && "true".equals(selectID.get("flag").toString())) {
                        String studentId = selectID.get("studentId").toString();
                        csCountMap.put(studentId, selectID);
                    }
                }
                // Checked after each group is scanned; for example, with four children each having
                // one ticked course, the count reaches 4 on the fourth group and checkout stops
                // with the three-child limit message.
                if (csCountMap.size() > 3) {
                    ToastUtil.showShort(self, "最多只能选择3个孩子下单");
                    return;
                } else {
                    for (Map<String, Object> selectID : cItems) {
                        if (selectID.get("flag") != null && "true".equals(selectID.get("flag").toString())) {
                            String courseNo = selectID.get("courseNo").toString();
                            String studentId = selectID.get("studentId").toString();
                            Map<String, Object> cs = new HashMap<String, Object>();
                            cs.put("courseNo", courseNo);
                            cs.put("studentId", studentId);
                            userConfigManager.getSHOPPINGCART_COMFIRM().add(cs);
                            forIndex++;
                        }
                    }
                }
            }

            // forIndex counts the entries added to the confirm list; zero means nothing was
            // ticked, so the user is asked to tick courses instead of being sent on.
            if (forIndex != 0) {
                startActivity_ToClass(MyShoppingOrderConfirmActivity.class, null);
            } else {
                ToastUtil.showShort(this, "请勾选课程");
            }

        } else if (v.getId() == R.id.title_next_textview) {
            // Toggles between edit ("编辑") and done ("完成") mode and writes the matching
            // "true"/"false" string into every course map's DELETE entry for the adapter to read
            // on refresh.
            String deleteBoolean;
            if (title_next_textview.getText().toString().equals("编辑")) {
                title_next_textview.setText("完成");
                deleteBoolean = "true";
            } else {
                title_next_textview.setText("编辑");
                deleteBoolean = "false";
            }
            // 切换课程的删除状态
            int gpSize = groupMaps.size();
            // Iterates by group count but indexes childItems, relying on the two lists staying
            // index-aligned.
            for (int gps = 0; gps < gpSize; gps++) {

                List<Map<String, Object>> group_child = childItems.get(gps);
                for (Map<String, Object> map : group_child) {
                    map.put("DELETE", deleteBoolean);
                }

            }
            if (shoppingCartCourseItemAdapter != null) {
                shoppingCartCourseItemAdapter.refreshData();
            }
        }
    }

    /**
     * Returning true consumes group clicks, so ExpandableListView never collapses the groups that
     * initExpandListViewAdapter expanded.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // The tag is the adapter's ViewHolderItem; only rows that carry one toggle selection, but
        // the all-select sync below runs for every child click.
        if (v.getTag() != null) {
            isRefresh = true;
            Map<String, Object> childMap = childItems.get(groupPosition).get(
                    childPosition);
            ShoppingCartExpandableListAdapter.ViewHolderItem holder = (ShoppingCartExpandableListAdapter.ViewHolderItem) v.getTag();
            CheckBox checkbox = holder.shoppingcart_select_checkBox;
            checkbox.toggle(); // 反转状态
            if (checkbox.isChecked()) {
                childMap.put("flag", "true");
            } else {
                childMap.put("flag", "false");
            }
            // 点击其中其中一个孩子的以下的课程的全选框的状态
            List<Map<String, Object>> childs = childItems.get(groupPosition);
            // Counts the ticked courses of this student; the group flag becomes "true" only when
            // all are ticked, e.g. 2 of 3 ticked gives "false".
            int csIndex = 0;
            for (Map map : childs) {
                // Assumes every course map has a "flag" entry, which the load callback sets to
                // "false" for each item.
                if ("true".equals(map.get("flag").toString())) {
                    csIndex++;
                }
            }
            Map<String, Object> grMap = groupMaps.get(groupPosition);
            if (csIndex == childs.size()) {
                grMap.put("flag", "true");
            } else {
                grMap.put("flag", "false");
            }
            // 刷新数据
            shoppingCartCourseItemAdapter.refreshData();
            textviewTotalCount();
            isRefresh = false;
        }

        int grouIndex = 0;
        for (Map map : groupMaps) {
            if ("true".equals(map.get("flag").toString())) {
                grouIndex++;
            }
        }
        // Syncs the all-select box with the groups: all groups ticked means check it with
        // propagation allowed, which is harmless because every item is already ticked; otherwise
        // uncheck it with isGroupCheck set so that other ticks survive.
        if (grouIndex == groupMaps.size()) {
            isGroupCheck = false;
            if (!myshopping_cart_allselect_checkBox.isChecked()) {
                myshopping_cart_allselect_checkBox.setChecked(true);
            }
        } else {
            isGroupCheck = true;
            if (myshopping_cart_allselect_checkBox.isChecked()) {
                myshopping_cart_allselect_checkBox.setChecked(false);
            }
        }
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    @Override
    public void onShoppingCartDelete(final int groupPosition, int childPosition, View v) {
        final List<Map<String, Object>> childParent = (List<Map<String, Object>>) shoppingCartCourseItemAdapter
                .getChildParent(groupPosition);
        final Map<String, Object> childDelete = (Map<String, Object>) shoppingCartCourseItemAdapter
                .getChild(groupPosition, childPosition);
        final Dialog dialog = getMessageDialog(self, "确定将该课程从购物车中移除?", childParent, childDelete,
                groupPosition);
        dialog.show();

    }

    /**
     * Converts dp to pixels using the screen density, e.g. 10dp at density 3.0 gives 30px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    // 添加了新的布局，单独弹出自定义的Dialog
    private Dialog getMessageDialog(Activity context, String promtyMsg,
            final List<Map<String, Object>> childParent, final Map<String, Object> childDelete,
            final int groupPosition) {
        // Builds a cart-specific confirm dialog from its own layout rather than a stock
        // AlertDialog; cancel only dismisses, confirm dismisses and starts the delete request.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View view = mInflater.inflate(R.layout.common_menu_dialog_shoppingcart, null);
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        int screenW = DialogUtil.getScreenWidth(context);

        // Sets the width in the window's attribute object to the full screen width reported by
        // DialogUtil.
        lp.width = screenW;

        window.setGravity(Gravity.CENTER);
        view.findViewById(R.id.shopping_btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.shopping_btn_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Sends the course's studentId and courseNo as the delete parameters and passes
                // along the list, map and group index the success callback must update.
                loadInterfaceDeleteShoppingCart(
                        makeBundleParams("studentId", childDelete.get("studentId").toString(),
                                "courseNo", childDelete.get("courseNo").toString()), childParent,
                        childDelete, groupPosition);

            }
        });
        TextView shopping_cart_common_context = (TextView) view
                .findViewById(R.id.shopping_cart_common_context);
        shopping_cart_common_context.setText(promtyMsg);
        return dialog;
    }

    private void loadInterfaceGetShoppingCart(final Bundle bundle) {
        // A network state of 0 is treated as offline: the user gets a toast and no request is
        // made, so the cart stays empty and no empty view is shown.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在处理...",
                    new CallEarliest<String>() {
                        @Override
                        public void onCallEarliest() throws Exception {
                        }
                    }, new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener pProgressListener) throws Exception {
                            // Runs off the UI thread inside doProgressAsync; the raw response
                            // string is handed to the Callback below.
                            String resString = HttpUtil.post(
                                    getInterfaceUrl(136), bundle);
                            L.i(resString);
                            return resString;
                        }
                    }, new Callback<String>() {
                        @Override
                        public void onCallback(final String pCallbackValue) {
                            // An empty or null response ends silently; "NETWORK_EXC" is the marker
                            // string for a failed request and produces a toast naming the host.
                            if (pCallbackValue == null || "".equals(pCallbackValue)) {
                                return;
                            } else if ("NETWORK_EXC".equals(pCallbackValue)) {
                                ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                            } else {
                                Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                // success is compared as text, so both a boolean false and the
                                // string "false" count as failure and show the server's msg.
                                if ("false".equals(String.valueOf(map.get("success")))) {
                                    ToastUtil.showShort(self, map.get("msg").toString());
                                } else {
                                    if (map.get("data") == null
                                            || "null".equals(map.get("data").toString())) {

                                    } else {
                                        List<Map<String, Object>> cartItemDTOList = (List<Map<String, Object>>) ((Map) map
                                                .get("data")).get("cartItemDTOList");

                                        // Groups items by student into linkedHashMapCart; for
                                        // example, items for (101,"A"), (102,"B"), (101,"A") give
                                        // "101#A" with two courses and "102#B" with one, in that
                                        // order.
                                        for (Map<String, Object> mObject : cartItemDTOList) {
                                            String studentId = mObject.get("studentId").toString();
                                            String studentName = mObject.get("studentName")
                                                    .toString();

                                            List<Map<String, Object>> _hMapCartList;

                                            if (linkedHashMapCart.get(studentId + "#" + studentName) != null) {
                                                _hMapCartList = linkedHashMapCart.get(studentId
                                                        + "#" + studentName);
                                                _hMapCartList.add(mObject);
                                            } else {
                                                List<Map<String, Object>> hMapCartList = new ArrayList<Map<String, Object>>();
                                                hMapCartList.add(mObject);
                                                linkedHashMapCart.put(studentId + "#" + studentName,
                                                        hMapCartList);
                                            }
                                            // Fills the row_* display strings the adapter reads,
                                            // along with default flag and DELETE values of
                                            // "false"; row_4 and row_7 are only set when the start
                                            // or end date is present and non-empty.
                                            mObject.put("row_1", "" + mObject.get("courseName"));
                                            mObject.put("row_2", "" + mObject.get("price"));
                                            mObject.put("row_3",
                                                    "年级:" + mObject.get("gradeName"));
                                            if (mObject.get("startDate") != null
                                                    && !"".equals(mObject.get("startDate"))) {
                                                mObject.put("row_4", "" + mObject.get("startDate"));
                                            }
                                            if (mObject.get("endDate") != null
                                                    && !"".equals(mObject.get("endDate"))) {
                                                mObject.put("row_7", "" + mObject.get("endDate"));
                                            }

                                            mObject.put("row_5",
                                                    "上课校区:" + mObject.get("trainingCenterName"));

                                            mObject.put("flag", "false");
                                            mObject.put("DELETE", "false");
                                            mObject.put("ChildMemberID", studentId);
                                            mObject.put("ChildFullName", studentName);

                                            mObject.put("row_8", "" + mObject.get("courseNo"));
                                        }

                                        // Rebuilds each group header by splitting the key on "#",
                                        // then appends the group map and its course list together
                                        // so that groupMaps and childItems stay index-aligned.
                                        Iterator<String> iter = linkedHashMapCart.keySet()
                                                .iterator();

                                        while (iter.hasNext()) {
                                            String str = iter.next();
                                            Map<String, Object> groupM = new HashMap<String, Object>();
                                            groupM.put("ChildMemberID", str.split("#")[0]);
                                            groupM.put("ChildFullName", str.split("#")[1]);
                                            groupM.put("flag", "false");
                                            addGroupMaps(groupM);
                                            List<Map<String, Object>> mapObject = linkedHashMapCart
                                                    .get(str);
                                            addChildItems(mapObject);
                                        }
                                        initExpandListViewAdapter();
                                    }
                                    // Reached when data was null or the list held no items; the
                                    // empty-cart view replaces the list.
                                    if (linkedHashMapCart.isEmpty()) {
                                        emptyShowView();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Hides the list and the checkout bar and shows the shared load-fail view with the empty-cart
     * text and image.
     */
    private void emptyShowView() {
        expandableListView.setVisibility(View.GONE);
        myshopping_cart_bottom_linearlayout.setVisibility(View.GONE);
        // 购物车没有数据
        setLoadFailVisible(true);
        setLoadFailTextView(R.string.loadf_tv_elective_course_3);
        setLoadFailImage(R.drawable.elective_course_lf3_xxhdpi);
    }

    public void addChildItems(List<Map<String, Object>> childItem) {
        childItems.add(childItem);
    }

    public void addGroupMaps(Map<String, Object> groupMap) {
        groupMaps.add(groupMap);
    }

    /**
     * Passes the activity's own groupMaps and childItems lists, and the rest of the class changes
     * those lists and then calls refreshData to redraw.
     */
    private void initExpandListViewAdapter() {
        shoppingCartCourseItemAdapter = new ShoppingCartExpandableListAdapter(this, groupMaps,
                childItems);
        expandableListView.setAdapter(shoppingCartCourseItemAdapter);

        // Taken before any group is expanded, so the count equals the number of groups, and every
        // group starts expanded.
        int count = expandableListView.getCount();

        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        shoppingCartCourseItemAdapter.setShoppingCartDeleteListener(this);

    }

    // 统计课程的总数和价格
    private void textviewTotalCount() {
        // Resets both labels first, so that with no ticked course they show "0" rather than the
        // previous totals.
        myshopping_cart_select_pay_total.setText("0");
        myshopping_cart_select_course_count.setText("0");
        int ind = 0;
        double total = 0.0;
        for (int i = 0; i < childItems.size(); i++) {
            List<Map<String, Object>> group_child = childItems.get(i);
            for (Map<String, Object> gc : group_child) {
                // Counts every ticked course but adds only prices that are present and not the
                // text "null"; for example, ticked prices "99.5" and "100" give count 2 and total
                // 199.5.
                if ("true".equals(gc.get("flag"))) {
                    ind++;
                    if (gc.get("price") != null && !"null".equals("" + gc.get("price"))) {
                        total = total + Double.parseDouble("" + gc.get("price"));
                    }
                }
            }
        }
        if (ind != 0) {
            myshopping_cart_select_pay_total.setText("" + total);
            myshopping_cart_select_course_count.setText("" + ind);
        }
    }

    private void loadInterfaceDeleteShoppingCart(final Bundle bundle,
            final List<Map<String, Object>> childParent, final Map<String, Object> childDelete,
            final int groupPosition) {
        // Same offline check as the load request; nothing is removed locally when no network is
        // reported.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showLong(this, R.string.sys_network_error);
        } else {
            super.doProgressAsync(this, 1, "温馨提示", "正在删除...",
                    new CallEarliest<String>() {
                        @Override
                        public void onCallEarliest() throws Exception {
                        }
                    }, new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener pProgressListener) throws Exception {
                            // Posts to the delete endpoint with the studentId/courseNo bundle
                            // built by the dialog's confirm button.
                            String resString = HttpUtil.post(
                                    getInterfaceUrl(137),
                                    bundle);
                            L.i(resString);
                            return resString;
                        }
                    }, new Callback<String>() {
                        @Override
                        public void onCallback(final String pCallbackValue) {
                            if (pCallbackValue == null || "".equals(pCallbackValue)) {
                                return;
                            } else if ("NETWORK_EXC".equals(pCallbackValue)) {
                                ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
                            } else {
                                Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
                                if ("false".equals(String.valueOf(map.get("success")))) {
                                    ToastUtil.showShort(self, map.get("msg").toString());
                                } else {
                                    isRefresh = true;
                                    // Removes the course by map equality; when a student has no
                                    // courses left, their course list and their group header are
                                    // both removed, so the two lists stay aligned.
                                    childParent.remove(childDelete);
                                    if (childParent.isEmpty()) {
                                        childItems.remove(childParent);
                                        groupMaps.remove(groupPosition);
                                    }
                                    shoppingCartCourseItemAdapter.refreshData();
                                    // Decrements the stored cart count by one and deletes the
                                    // matching course/student row from the local database, so that
                                    // both agree with the server.
                                    userConfigManager
                                            .setShoppingCartCount(userConfigManager
                                                    .getShoppingCartCount() - 1);
                                    dbHelper.deleteMyshoppingCartByCourseNO(""
                                            + childDelete.get("courseNo"),
                                            "" + childDelete.get("studentId"));
                                    textviewTotalCount();
                                    isRefresh = false;
                                    // Once the last group is gone, the empty-cart view is shown
                                    // instead of an empty list.
                                    if (groupMaps.isEmpty()) {
                                        emptyShowView();
                                    }
                                    // 刷新主界面数据
                                    EventBus.getDefault().post(new EventPostRefreshData());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onRefreshTextView() {
        if (isRefresh != true) {
            textviewTotalCount();
        }
        // 点击其中其中一个孩子的以下的课程的全选框的状态
        int grouIndex = 0;
        for (Map map : groupMaps) {
            if ("true".equals(map.get("flag").toString())) {
                grouIndex++;
            }
        }
        if (grouIndex == groupMaps.size()) {
            isGroupCheck = false;
            if (!myshopping_cart_allselect_checkBox.isChecked()) {
                myshopping_cart_allselect_checkBox.setChecked(true);
            }
        } else {
            isGroupCheck = true;
            if (myshopping_cart_allselect_checkBox.isChecked()) {
                myshopping_cart_allselect_checkBox.setChecked(false);
            }
        }

    }

    /**
     * When true, the all-select checkbox listener ignores the next check change; only the touch
     * listener and the sync code reset it to false.
     */
    boolean isGroupCheck = false;

    @Override
    public void onShoppingItemClickListener(int childPosition, Map map) {

        // A null or empty map means there is no course to show, so nothing happens.
        if (map == null || map.isEmpty()) {
            return;
        }

        try {
            Intent intent = new Intent(this, ElectiveCourseItemDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("position", "" + childPosition);
            bundle.putString("courseNo", map.get("courseNo").toString());
            bundle.putString("courseName", map.get("courseName").toString());
            Long start_l = Long.parseLong(map.get("startDate").toString());
            String weekDay = DateUtil.one_to_one_getWeek(start_l);
            bundle.putString("weekDate", weekDay);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Required by the adapter listener interface; group text taps do nothing here.
     */
    @Override
    public void onShoppingGroupClikcTv(int groupPosition, TextView tv) {
    }
}
