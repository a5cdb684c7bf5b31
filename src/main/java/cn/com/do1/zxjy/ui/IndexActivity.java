/*
 * Home screen that fills three list sections (messages, information articles and column
 * recommendations), two gadget banners and an advert banner with data from HttpApi. Each request
 * carries an integer code, and the response comes back by that code through parseData (only code 3
 * is parsed here) and then onExecuteSuccess, which builds adapters and views. The codes
 * _NEW_ARTICLE, _MESSAGE_LIST and _API_HOST_ADDRESS also serve as mHandler message types. EventBus
 * events are turned into delayed handler messages that repeat the matching request. API hosts come
 * from cached preferences in onCreate and are refreshed from the server in onStart, and that
 * refresh then leads to the badge count update.
 */
package cn.com.do1.zxjy.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.MapUtil;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.autoUpdate.DownLoadService;
import cn.com.do1.zxjy.bean.Advert;
import cn.com.do1.zxjy.bean.ColumnsRecommendInfo;
import cn.com.do1.zxjy.bean.Gadgets;
import cn.com.do1.zxjy.bean.InformationInfo;
import cn.com.do1.zxjy.bean.MessageTipsInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.adapter.ColumnsRecommendAdapter;
import cn.com.do1.zxjy.ui.adapter.NewInformationAdapter;
import cn.com.do1.zxjy.ui.adapter.NewMessageTipsInfoAdapter;
import cn.com.do1.zxjy.ui.adv.Advertisement;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.SkipUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.AdvertImageBanner;
import cn.com.do1.zxjy.widget.GadgetsImageBanner0;
import cn.com.do1.zxjy.widget.GadgetsImageBanner1;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.zy.common.BadgeCountUpdateEvent;
import com.zy.fmc.eventPost.MessageUpdateEvent;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IndexActivity extends BaseActivity {
    private Intent intent;
    private TextView msgTitleTxt;
    private TextView msgTipsNoTxt;
    private TextView msgMoreTxt;
    private TextView informTitleTxt;
    private TextView informTipsNoTxt;
    private TextView informMoreTxt;
    private TextView columnTitleTxt;
    private TextView columnTipsNoTxt;
    private TextView columnMoreTxt;
    private ListView msgList;
    private ListView informList;
    private ListView columnList;
    private ScrollView index_scrollview;
    private GadgetsImageBanner0 gadgetsImageBanner0;
    private GadgetsImageBanner1 gadgetsImageBanner1;
    private AdvertImageBanner advertImageBanner;
    private BaseAdapter informAdapter;
    private NewMessageTipsInfoAdapter msgAdapter;
    private TextView showcityBtnId;

    private String userid;

    private List<Advert> advertList;


    /**
     * Used both as the HttpApi request code and as the mHandler message type, so a delayed handler
     * message and its response share one switch label; _MESSAGE_LIST and _API_HOST_ADDRESS work
     * the same way.
     */
    private static final int _NEW_ARTICLE = 4;


    private static final int _MESSAGE_LIST = 9;
    private static final int _API_HOST_ADDRESS = 10;
    /**
     * Handled in onExecuteSuccess as a version check result; its failures are silenced in
     * onExecuteFail.
     */
    private static final int _CHECK_VES = 8;


    /**
     * Becomes true after the first successful news, column or advert result; messages and gadgets
     * do not set it. While false, every onStart repeats the full load.
     */
    private boolean isSuccessFlag = false;


    /**
     * Created on the main thread, so handleMessage runs there and can touch views. Events schedule
     * delayed messages here so that bursts of events collapse into one request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case _NEW_ARTICLE:
                    initNews();
                    break;
                case _API_HOST_ADDRESS:
                    // After a city change the host address and the news list are fetched again
                    // together.
                    getApiHostAddress();
                    initNews();
                    break;
                case _MESSAGE_LIST:
                    setProgressMode(2);
                    initMessageList();
                    break;
                default:
                    break;
            }
        }
    };
    private PromptDialog mPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up views. initApiHostAddress runs in
        // onCreate, before onStart, so requests from the first onStart use the cached hosts.
        setContentView(R.layout.index1);
        initView();
        initData();
        initApiHostAddress();


    }

    /**
     * 视图初始化
     */
    private void initView() {

        mPrompt = new PromptDialog(this);

        index_scrollview = (ScrollView) findViewById(R.id.index_scrollview);
        initViewLoadFail();

        gadgetsImageBanner0 = (GadgetsImageBanner0) findViewById(R.id.gadgetsView0Id);
        gadgetsImageBanner0.setSelectAnimClass(ZoomInEnter.class).setAutoScrollEnable(false);
        gadgetsImageBanner1 = (GadgetsImageBanner1) findViewById(R.id.gadgetsView1Id);
        gadgetsImageBanner1.setSelectAnimClass(ZoomInEnter.class).setIndicatorSelectColor(Color.parseColor("#5BA2F3"))
                .setIndicatorUnselectColor(Color.parseColor("#CCCCCC")).setAutoScrollEnable(false);

        advertImageBanner = (AdvertImageBanner) findViewById(R.id.bannerAdvertViewId);

        //信息
        View msgItemView = findViewById(R.id.msgItemId);
        // All three sections include the same item layout, so each child is looked up inside its
        // own container; an activity-wide lookup of R.id.itemListId would only find one of them.
        msgList = (ListView) msgItemView.findViewById(R.id.itemListId);
        msgTipsNoTxt = (TextView) msgItemView.findViewById(R.id.itemTipsNoId);
        msgTitleTxt = (TextView) msgItemView.findViewById(R.id.itemTitleId);
        msgMoreTxt = (TextView) msgItemView.findViewById(R.id.itemMoreId);
        // The three "more" views share R.id.itemMoreId, so each gets its own id here, and the
        // single onClick switch can then tell them apart.
        msgMoreTxt.setId(R.id.msg_more_id);

        showcityBtnId = (TextView) findViewById(R.id.showcityBtnId);
        // An empty result means no city is saved; the button then keeps its layout text and
        // Config.APP_SELECT_CITY is left as it is.
        String select_city = Constants.sharedProxy.getString("select_city", "");
        if (!select_city.equals("")) {
            showcityBtnId.setText(select_city);
            Config.APP_SELECT_CITY = select_city;
        }

        //资讯
        View informItemView = findViewById(R.id.informItemId);
        informList = (ListView) informItemView.findViewById(R.id.itemListId);
        informTipsNoTxt = (TextView) informItemView.findViewById(R.id.itemTipsNoId);
        informTitleTxt = (TextView) informItemView.findViewById(R.id.itemTitleId);
        informMoreTxt = (TextView) informItemView.findViewById(R.id.itemMoreId);
        informMoreTxt.setId(R.id.inform_more_id);


        //栏目推荐
        View columnItemView = findViewById(R.id.columnItemId);
        columnList = (ListView) columnItemView.findViewById(R.id.itemListId);
        columnTipsNoTxt = (TextView) columnItemView.findViewById(R.id.itemTipsNoId);
        columnTitleTxt = (TextView) columnItemView.findViewById(R.id.itemTitleId);
        columnMoreTxt = (TextView) columnItemView.findViewById(R.id.itemMoreId);
        columnMoreTxt.setId(R.id.column_more_id);

        //设置监听事件
        ListenerHelper.bindOnCLickListener(this, R.id.msg_more_id, R.id.inform_more_id, R.id.column_more_id, R
                .id.citySelecRalativeId);

    }

    /**
     * 数据初始化
     */
    private void initData() {
        //信息
        msgTitleTxt.setText(R.string.msg_title);
        msgTipsNoTxt.setText(R.string.msg_tips_no);
        //资讯
        informTitleTxt.setText(R.string.inform_title);
        informTipsNoTxt.setText(R.string.content_tips_no);
        //栏目推荐
        columnTitleTxt.setText(R.string.column_title);
        columnTipsNoTxt.setText(R.string.content_tips_no);
        userid = super.getUserId_2();
        //注册
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Logged-in users get the second gadget banner, and gadgets are requested here only when
        // that banner is currently hidden. Visitors get it hidden, since their gadgets all go to
        // banner 0 in onExecuteSuccess.
        if (!Tools.isVisitor()) {
            if (gadgetsImageBanner1.getVisibility() == View.GONE) {
                initGadgets();
            }
            gadgetsImageBanner1.setVisibility(View.VISIBLE);
        } else {
            gadgetsImageBanner1.setVisibility(View.GONE);
        }

        if (!isSuccessFlag) {
            // A network state of 0 shows the load-fail view over the scroll view and sends no
            // request; the next onStart tries again because isSuccessFlag is still false.
            if (NetUtil.getNetworkState(this) == 0) {
                setLoadFail_404_View(index_scrollview, true);
            } else {
                setLoadFail_404_View(index_scrollview, false);

                // Shows the wait dialog and requests new hosts. The other requests below are
                // issued right after it in the same pass, not from inside its result.
                getApiHostAddress();

                initGadgets();
                initMessageList();
                initAderts();
                initNews();
                initColumns();
            }
        }
    }

    /**
     * Only sent when Tools.isFmc() is true. Code 3 is parsed in parseData, which stores
     * Constants.examCount and posts a BadgeCountUpdateEvent.
     */
    private void refreshOperationNum() {
        if (Tools.isFmc()) {
            HttpApi.searchOperationNum(3, this);
        }
    }

    /**
     * Receives the event that parseData posts for code 3 and redraws the count badges on both
     * gadget banners.
     */
    public void onEventMainThread(BadgeCountUpdateEvent badgeCountUpdateEvent) {

        if (gadgetsImageBanner0 != null) {
            gadgetsImageBanner0.refreshCountBadge();
        }
        if (gadgetsImageBanner1 != null) {
            gadgetsImageBanner1.refreshCountBadge();
        }
    }

    /**
     * 事件接收方法
     *
     * @param messageUpdateEvent
     */
    public void onEventMainThread(MessageUpdateEvent messageUpdateEvent) {

        // msgAdapter stays null until the first message list arrives, and getItem can fail on
        // out-of-range positions. Any such exception is printed and dropped, so an event that
        // comes too early does nothing.
        try {
            if (messageUpdateEvent != null) {

                int type = messageUpdateEvent.getType();
                // Type 1 marks one message row as read. The row is touched only if the event's id
                // matches the adapter item at that position and the row is on screen.
                if (type == 1) {
                    int position = messageUpdateEvent.getPosition();
                    if (position <= msgAdapter.getCount()) {
                        String messageId = messageUpdateEvent.getMessageId();
                        String messageTipsId = ((MessageTipsInfo)
                                msgAdapter.getItem(position)).getId();
                        if (messageId != null && messageId.equals(messageTipsId)) {
                            int firstVisiblePosition = msgList.getFirstVisiblePosition();
                            int lastVisiblePosition = msgList.getLastVisiblePosition();
                            //在可视范围内才更新item
                            if (position >= firstVisiblePosition && position <=
                                    lastVisiblePosition) {
                                // getChildAt counts from the first visible row. For example, with
                                // rows 5 to 9 visible, position 7 maps to child 2.
                                View view = msgList.getChildAt(position - firstVisiblePosition);
                                msgAdapter.hadReadMessage(view);
                            }
                        }
                    }
                } else if (type == 2) {
                    // Type 2 drops any pending reload and schedules a new one 1000 ms later. Three
                    // events within a second therefore cause one message-list request, one second
                    // after the last event.
                    if (mHandler.hasMessages(_MESSAGE_LIST)) {
                        mHandler.removeMessages(_MESSAGE_LIST);
                    }
                    mHandler.sendEmptyMessageDelayed(_MESSAGE_LIST, 1000);
                } else if (type == 3) {

                    // Type 3 debounces the news reload in the same way, with a 500 ms delay.
                    if (mHandler.hasMessages(_NEW_ARTICLE)) {
                        mHandler.removeMessages(_NEW_ARTICLE);
                    }
                    mHandler.sendEmptyMessageDelayed(_NEW_ARTICLE, 500);
                } else if (type == 4) {
                    // Type 4 moves both gadget banners back to their first page.
                    if (gadgetsImageBanner0 != null) {
                        gadgetsImageBanner0.getViewPager().setCurrentItem(0);
                    }
                    if (gadgetsImageBanner1 != null) {
                        gadgetsImageBanner1.getViewPager().setCurrentItem(0);
                    }
                } else if (type == 6) {
                    // Type 6 follows a city change. It updates the button text from preferences,
                    // but Config.APP_SELECT_CITY is only set in initView.
                    String select_city = Constants.sharedProxy.getString("select_city", "");
                    if (!select_city.equals("")) {
                        showcityBtnId.setText(select_city);
                    }

                    if (mHandler.hasMessages(_API_HOST_ADDRESS)) {
                        mHandler.removeMessages(_API_HOST_ADDRESS);
                    }
                    // The delayed _API_HOST_ADDRESS message re-fetches the hosts and the news.
                    mHandler.sendEmptyMessageDelayed(_API_HOST_ADDRESS, 500);
                    {
                        MessageUpdateEvent refreshEvent = new
                                MessageUpdateEvent();
                        // Type 8 goes to other subscribers. This handler has no branch for 8, so
                        // receiving its own post does nothing and causes no loop.
                        refreshEvent.setType(8);
                        EventBus.getDefault().post(refreshEvent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.msg_more_id: {

                SkipUtil.openMoreMessage(this);
            }
            break;
            case R.id.inform_more_id: {

                SkipUtil.openNewInformations(this);
            }
            break;
            case R.id.column_more_id: {

                SkipUtil.openProgarams(this);
            }
            break;

            case R.id.citySelecRalativeId: {
                SkipUtil.openCitySelect(this, 1);
            }
            break;
        }
    }

    /**
     * 获取资讯列表
     */
    private void initNews() {
        // Code _NEW_ARTICLE routes the result to the information section in onExecuteSuccess.
        HttpApi.searchNewArticleList(_NEW_ARTICLE, this, getApplicationContext());
    }

    /**
     * 栏目推荐列表
     */
    private void initColumns() {
        // Code 5 routes the result to the column recommendation case.
        HttpApi.searchColumns(5, this);
    }

    /**
     * 微应用加载
     */
    private void initGadgets() {
        // Code 7 routes the result to the gadget case, which splits pages between the two banners.
        HttpApi.searchGadgets(7, this);
    }

    /**
     * 广告图片
     */
    private void initAderts() {

        // Adverts are only for visitors. For logged-in users the banner is hidden and no request
        // is made.
        if (!Tools.isVisitor()) {
            advertImageBanner.setVisibility(View.GONE);
        } else {
            advertImageBanner.setVisibility(View.VISIBLE);
            HttpApi.searchAderts(6, this);
        }
    }

    /**
     * 消息列表
     */
    private void initMessageList() {

        // The result arrives in the _MESSAGE_LIST case, which rebuilds msgAdapter.
        HttpApi.getMessageList(_MESSAGE_LIST, this, 1,
                3);
    }

    private void initApiHostAddress() {

        String teaHostAddress = Constants.sharedProxy.getString
                ("TEA_HOST_ADDRESS", "");
        String fmcHostAddress = Constants.sharedProxy.getString
                ("FMC_HOST_ADDRESS", "");

        // The cache is applied only when both hosts are non-empty. If either is missing, both stay
        // at the Constants defaults until the server response arrives.
        if (!StringUtil.isEmpty1(teaHostAddress) && !StringUtil.isEmpty1
                (fmcHostAddress)) {
            Constants.setApiHostAddress(teaHostAddress, fmcHostAddress);
        }
    }

    private void getApiHostAddress() {
        // In this file the wait dialog is hidden only in parseData for code 3. That request is
        // sent after the host result only when Tools.isFmc() is true.
        super.showWaitDialog();
        HttpApi.getApiHostAddress(_API_HOST_ADDRESS, this);
    }


    @Override
    public ResultObject parseData(int method, String result) {

        // Only code 3 is parsed here; every other code goes to BaseActivity.parseData.
        ResultObject ro;
        switch (method) {

            case 3:
                super.hideWaitDialog();
                ro = new ResultObject();
                try {
                    JSONObject json = new JSONObject(result);
                    // A response with success false, or one that fails to parse, returns ro
                    // without setSuccess(true), and no badge event is posted.
                    if (json.getBoolean("success")) {
                        ro.setSuccess(true);
                        Constants.examCount = json.getInt("data");
                        EventBus.getDefault().post(new BadgeCountUpdateEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                ro = super.parseData(method, result);
                break;
        }

        return ro;
    }

    @Override
    public void onExecuteSuccess(final int method, final ResultObject ro) {

        switch (method) {
            // Codes 1 and 2 both show the server description as a toast and then reload the column
            // recommendations.
            case 1:
                ToastUtil.showShortMsg(IndexActivity.this, ro.getDesc());
                initColumns();
                break;
            case 2:
                ToastUtil.showShortMsg(IndexActivity.this, ro.getDesc());
                initColumns();
                break;
            case _NEW_ARTICLE: {//资讯
                // A null or empty list hides the list view and shows the "no content" tip. The
                // adapter is still set with that list.
                final List<InformationInfo> informListData = ParserUtil.parseArticleList(ro);

                if (informListData != null && informListData.size() > 0) {
                    informList.setVisibility(View.VISIBLE);
                    informTipsNoTxt.setVisibility(View.GONE);
                } else {
                    informList.setVisibility(View.GONE);
                    informTipsNoTxt.setVisibility(View.VISIBLE);
                }

                // The field is replaced on every news result, so it always holds the adapter
                // currently shown.
                informAdapter = new NewInformationAdapter(this, informListData);
                informList.setAdapter(informAdapter);
                informList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The listener keeps this response's list, so a tapped position indexes
                        // the same data the adapter draws.
                        InformationInfo info = informListData.get(position);
                        SkipUtil.openInfoDetail(getActivity(), info.getId(), info
                                .getColumnId(), info.getColumnName());
                    }
                });
                isSuccessFlag = true;
            }
            break;
            case 5: {//栏目推荐

                final List<ColumnsRecommendInfo> columnListData = ParserUtil.parseColumnList(ro);
                if (columnListData != null && columnListData.size() > 0) {
                    columnList.setVisibility(View.VISIBLE);
                    columnTipsNoTxt.setVisibility(View.GONE);
                } else {
                    columnList.setVisibility(View.GONE);
                    columnTipsNoTxt.setVisibility(View.VISIBLE);
                }

                // This local adapter hides the informAdapter field, which keeps the news adapter.
                BaseAdapter informAdapter = new ColumnsRecommendAdapter(this, columnListData);
                columnList.setAdapter(informAdapter);
                columnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ColumnsRecommendInfo info = columnListData.get(position);
                        SkipUtil.openColumnsRecommend(getActivity(), info.getId(), info
                                .getColumnName());
                    }
                });
                isSuccessFlag = true;
            }
            break;
            case 6:
                // Saved in the field; the banner's click listener uses the list passed to
                // loadAderts.
                advertList = ParserUtil.parseAdvertList(ro);
                loadAderts(advertList);
                isSuccessFlag = true;
                break;
            case 7: {
                List<Gadgets> mGaList = ParserUtil.parseFwGadgetsList(ro);
                // Runs before the empty check, so the Config gadget settings are updated from
                // every response.
                setHideOrder(mGaList);

                if (!ListUtils.isEmpty(mGaList)) {
                    // Gadgets are grouped into pages, one Map per page, and size is the number of
                    // pages. Visitors get every page on banner 0, with an indicator only when
                    // there is more than one page.
                    List<Map> tmpList = Tools.subGadgetsPager(this, mGaList);
                    final int size = tmpList.size();
                    //游客
                    if (Tools.isVisitor()) {
                        gadgetsImageBanner0.setIndicatorShow(size > 1).setSource(tmpList).startScroll();

                    } else if (size > 0) {
                        // Logged-in users get only the first page on banner 0, with no indicator.
                        // The rest go to banner 1. For example, 3 pages put page 0 on banner 0 and
                        // pages 1 to 2 on banner 1 with an indicator; a single page hides banner
                        // 1.
                        List<Map> mList = tmpList.subList(0, 1);
                        gadgetsImageBanner0.setIndicatorShow(false).setSource(mList).startScroll();

                        if (size > 1) {
                            mList = tmpList.subList(1, size);
                            gadgetsImageBanner1.setIndicatorShow(mList.size() > 1).setSource(mList).startScroll();
                        } else {
                            gadgetsImageBanner1.setVisibility(View.GONE);
                        }
                    }
                }
            }

            break;

            case _MESSAGE_LIST: {

                final List<MessageTipsInfo> msgListData = ParserUtil
                        .parseMessageTipsList(ro);
                if (msgListData != null && msgListData.size() > 0) {
                    msgList.setVisibility(View.VISIBLE);
                    msgTipsNoTxt.setVisibility(View.GONE);
                } else {
                    msgList.setVisibility(View.GONE);
                    msgTipsNoTxt.setVisibility(View.VISIBLE);
                }

                msgAdapter = new NewMessageTipsInfoAdapter(this, msgListData);
                msgList.setAdapter(msgAdapter);
                msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // The tapped row is marked as read right away, before the detail screen
                        // opens. The detail screen is opened with the application context.
                        msgAdapter.hadReadMessage(view);
                        //进入详情
                        MessageTipsInfo messageTipsInfo = msgListData
                                .get(position);
                        SkipUtil.openMessageDetail(getApplicationContext(), messageTipsInfo.getId());
                    }
                });
            }
            break;

            case _CHECK_VES: {
                // A missing isForce counts as "0". "1" starts the download service at once with
                // the received versionNo. "0" asks the user with a prompt. Any other value does
                // nothing.
                String isForce = MapUtil.getValueFromMap(ro.getDataMap(), "isForce", "0");
                String versionNo = MapUtil.getValueFromMap(ro.getDataMap(), "versionNo", "");
                if ("1".equals(isForce)) {


                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("versionNo", versionNo);
                    params.put("platformType", 1);
                    params.put("clientType", Constants.userType);

                    Intent service = new Intent(getActivity(), DownLoadService.class);
                    // DownLoadService receives the download method, the JSON body made from params
                    // and a flag to install after download.
                    service.putExtra("url", AppConfig.Method.VERSION_DOWNLOAD);
                    service.putExtra("body", JsonUtil.mapString(params));
                    service.putExtra("auto_install", true);
                    startService(service);

                } else if ("0".equals(isForce)) {

                    mPrompt.setMessage("有新版本更新！");
                    // The update button builds a request like the forced branch, but with an empty
                    // versionNo.
                    mPrompt.setButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("versionNo", "");
                            params.put("platformType", 1);
                            params.put("clientType", Constants.userType);

                            Intent service = new Intent(getActivity(), DownLoadService.class);
                            service.putExtra("url", AppConfig.Method.VERSION_DOWNLOAD);
                            service.putExtra("body", JsonUtil.mapString(params));
                            service.putExtra("auto_install", true);
                            startService(service);
                        }
                    });

                    mPrompt.setButton2("稍后更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    mPrompt.show();
                }
            }
            break;
            case _API_HOST_ADDRESS: {

                // optString returns "" for a missing "teacher" or "member" key, and that empty
                // value is stored as well.
                Map<String, Object> dataMap = ro.getDataMap();
                JSONObject urlsJson = (JSONObject) MapUtil.getValueFromMap(dataMap, "urls");
                String teaHostAddress = urlsJson.optString("teacher", "");
                String fmcHostAddress = urlsJson.optString("member", "");

                // The hosts are saved so that initApiHostAddress can apply them on the next launch
                // before any request is sent.
                Constants.sharedProxy.putString("TEA_HOST_ADDRESS", teaHostAddress).commit();
                Constants.sharedProxy.putString("FMC_HOST_ADDRESS",
                        fmcHostAddress).commit();

                Constants.setApiHostAddress(teaHostAddress, fmcHostAddress);

                // The operation count is requested only after the new hosts are set, so it goes to
                // the updated address.
                refreshOperationNum();

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onExecuteFail(final int method, final ResultObject resultObject) {
        // Failures of the version check show nothing; every other failure gets the base handling.
        if (_CHECK_VES != method) {
            super.onExecuteFail(method, resultObject);
        }
    }

    /**
     * 自建功能隐藏处理，并记录对应的跳转地址
     *
     * @param infos
     */
    private void setHideOrder(List<Gadgets> infos) {
        {
            // Starts as false on each call, so a gadget list without qualifying entries clears
            // Config.hideOrder. The stored URLs are never cleared here.
            boolean hideOrder = false;
            for (Gadgets g : infos) {
                // Gadget "29" with a non-empty SSO URL sets hideOrder and stores its URL in
                // Config.resubmitUrl; gadget "11" does the same with Config.classCenterUrl. If
                // either qualifies, hideOrder becomes true.
                if ("29".equals(g.getGadgetsId())) {
                    if (!TextUtils.isEmpty(g.getOpenUrlSso())) {
                        hideOrder = true;
                        Config.resubmitUrl = g.getOpenUrlSso();
                    }
                }
                if ("11".equals(g.getGadgetsId())) {
                    if (!TextUtils.isEmpty(g.getOpenUrlSso())) {
                        hideOrder = true;
                        Config.classCenterUrl = g.getOpenUrlSso();
                    }
                }
            }
            Config.hideOrder = hideOrder;
        }
    }

    private void loadAderts(final List<Advert> advertList) {
        // A null or empty list leaves the banner as it was.
        if (!ListUtils.isEmpty(advertList)) {
            advertImageBanner.setSelectAnimClass(ZoomInEnter.class)
                    .setSource(advertList).startScroll();
            advertImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(int position) {
                    // The position from the banner indexes the same list it was given. The chosen
                    // Advert is passed under the key "advert" to Advertisement.
                    Advert advert = advertList.get(position);
                    skip("advert", advert, Advertisement.class, false);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to BaseActivity.exit() instead of the default finish.
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initData, so the event bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
