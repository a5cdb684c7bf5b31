/*
 * Study home screen combining a gadget banner with an expandable list of upcoming arrangements.
 * Each onResume picks a state: no network shows the fail view, a visitor sees a bundled HTML page,
 * and others get a data fetch. Until gadgets load successfully, each onResume fetches gadgets
 * first, and that success then chains to the arrangement fetch. After that, onResume only
 * refetches arrangements. Arrangement replies are applied to the views inside parseData, so
 * onExecuteSuccess ignores them. EventBus events refresh the banner badge, jump the banner to its
 * first page (type 5), or reload arrangements (type 8).
 */
package cn.com.do1.zxjy.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.Gadgets;
import cn.com.do1.zxjy.bean.NearArrangementInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.adapter.ArrInfoExListAdapter;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.Log;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.GadgetsImageBanner0;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.zy.common.BadgeCountUpdateEvent;
import com.zy.fmc.eventPost.MessageUpdateEvent;
import com.zy.fmc.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @说明: 学习界面的MainActivity
 */
public class StudyActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener {
    /**
     * Request ids that route parseData and onExecuteSuccess to the right branch.
     */
    private static final int _GADGETS = 10;
    private static final int _NEARARR = 11;
    private GadgetsImageBanner0 gadgetsImageBanner0;
    private ExpandableListView arrExListView;
    private ArrInfoExListAdapter arrInfoExListAdapter;
    private TextView tipsTxt;
    private LinearLayout loadFailView;
    private ImageView empty_head;
    private TextView failTipsTxt;
    private WebView tipsWebView;
    /**
     * Set only when gadgets parse into a non-empty list. While it is false, every onResume
     * requests gadgets again.
     */
    private boolean isSuccessFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_main);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int networkState = NetUtil.getNetworkState(this);
        // 0: no network connection
        if (networkState == 0) {
            arrExListView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.VISIBLE);
            failTipsTxt.setText("数据请求失败,请返回再次访问");
            empty_head.setBackgroundResource(R.drawable.loadfail_404_xxhdpi);
        } else {
            arrExListView.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.GONE);
            // Visitors see the bundled course page in place of the list and banner, and no request
            // is sent.
            if (Tools.isVisitor()) {
                arrExListView.setVisibility(View.GONE);
                tipsWebView.setVisibility(View.VISIBLE);
                tipsWebView.loadUrl("file:///android_asset/course_Coach.html");
                gadgetsImageBanner0.setVisibility(View.GONE);
            } else {
                arrExListView.setVisibility(View.VISIBLE);
                tipsWebView.setVisibility(View.GONE);
                gadgetsImageBanner0.setVisibility(View.VISIBLE);
                tipsTxt.setVisibility(View.VISIBLE);
                if (!isSuccessFlag) {
                    initGadgets();
                } else {
                    searchNearArrangement();
                }
            }
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        empty_head = (ImageView) findViewById(R.id.empty_head);
        gadgetsImageBanner0 = (GadgetsImageBanner0) findViewById(R.id.gadgetsView0Id);
        gadgetsImageBanner0.setSelectAnimClass(ZoomInEnter.class).setAutoScrollEnable(false);
        tipsWebView = (WebView) findViewById(R.id.tipsWebId);
        tipsWebView.getSettings().setDefaultTextEncodingName("utf-8");
        tipsWebView.setSelected(true);
        tipsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSetting = tipsWebView.getSettings();
        // JavaScript is enabled for the asset page loaded in onResume.
        webSetting.setJavaScriptEnabled(true);
        loadFailView = (LinearLayout) findViewById(R.id.loadFailViewId);
        failTipsTxt = (TextView) findViewById(R.id.failTipsTxtId);
        // Default text for loadFailView, which parseData shows when no arrangements come back.
        failTipsTxt.setText("最近您的课表都是空空的,但别忘记复习哦!");
        tipsTxt = (TextView) findViewById(R.id.studyTipsId);
        arrExListView = (ExpandableListView) findViewById(R.id.arrExlistId);
        arrExListView.setOnGroupClickListener(this);
        arrInfoExListAdapter = new ArrInfoExListAdapter(this);
        arrExListView.setAdapter(arrInfoExListAdapter);
    }


    public void onEventMainThread(BadgeCountUpdateEvent event) {
        if (gadgetsImageBanner0 != null) {
            gadgetsImageBanner0.refreshCountBadge();
        }
    }

    /**
     * Type 5 resets the banner to page 0, and type 8 refetches arrangements. Exceptions are caught
     * here so they do not propagate into EventBus delivery.
     */
    public void onEventMainThread(MessageUpdateEvent messageUpdateEvent) {
        if (messageUpdateEvent != null) {
            int eventType = messageUpdateEvent.getType();
            try {
                if (eventType == 5) {
                    if (gadgetsImageBanner0 != null) {
                        gadgetsImageBanner0.getViewPager().setCurrentItem(0);
                    }
                } else if (eventType == 8) {
                    searchNearArrangement();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * gadgets模块
     */
    private void initGadgets() {
        HttpApi.searchGadgets(_GADGETS, this);
    }

    /**
     * 搜索课表安排
     */
    private void searchNearArrangement() {
        HttpApi.searchNearArrangement(_NEARARR, this);
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch (requestId) {
            case _GADGETS:
                List<Gadgets> mGaList = ParserUtil.parseStudyGadgetsList(ro);
                if (!ListUtils.isEmpty(mGaList)) {
                    // Tools.subGadgetsPager groups gadgets into banner pages. The indicator shows
                    // only when there is more than one page, so a size of 1 hides it.
                    List<Map> tmpList = Tools.subGadgetsPager(this, mGaList);
                    int size = tmpList.size();
                    isSuccessFlag = true;
                    gadgetsImageBanner0.setIndicatorShow(size > 1).setSource(tmpList).startScroll();
                }
                // Arrangements are fetched after any successful gadget reply, even one that parsed
                // to an empty list.
                searchNearArrangement();
                break;
            case _NEARARR:
                // Nothing to do here, because parseData already updated the list and views for
                // this request.
                break;
        }
    }

    @Override
    public ResultObject parseData(int requestId, String data) {
        ResultObject ro = null;
        switch (requestId) {
            case _NEARARR:
                // Arrangement replies are handled here rather than in onExecuteSuccess, so the
                // wait dialog is hidden before the views change.
                super.hideWaitDialog();
                ro = new ResultObject();
                try {
                    JSONObject j_root = new JSONObject(data);
                    // If "success" is missing or the JSON is malformed, the catch below keeps ro
                    // without success set. A false value leaves the views untouched.
                    boolean success = j_root.getBoolean("success");
                    if (success) {
                        Log.i("studytrace", "type=8");
                        ro.setSuccess(true);
                        List<NearArrangementInfo> nearArrList = ParserUtil.parseArrangements(data);
                        // For an empty or null list, the adapter is cleared, the list and tips are
                        // hidden, and the empty-schedule view is shown. The early return skips
                        // expanding groups.
                        if (nearArrList == null || nearArrList.size() <= 0) {
                            Log.i("studytrace", "type=10");
                            arrInfoExListAdapter.updateDataList(null);
                            arrExListView.setVisibility(View.GONE);
                            tipsTxt.setVisibility(View.GONE);
                            loadFailView.setVisibility(View.VISIBLE);
                            return ro;
                        } else {
                            Log.i("studytrace", "type=9");
                            loadFailView.setVisibility(View.GONE);
                            tipsTxt.setVisibility(View.VISIBLE);
                            arrExListView.setVisibility(View.VISIBLE);
                        }
                        arrInfoExListAdapter.updateDataList(nearArrList);
                        //展开所有的组
                        int groupCount = arrInfoExListAdapter.getGroupCount();
                        // Every group is expanded after each update. This pairs with onGroupClick,
                        // which keeps groups from being collapsed by a tap.
                        for (int i = 0; i < groupCount; i++) {
                            arrExListView.expandGroup(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                // Other ids, including _GADGETS, use the base class parsing.
                ro = super.parseData(requestId, data);
                break;
        }
        return ro;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so groups stay expanded.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes to exit() without calling super, so the default finish does not run here.
        exit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
