/*
 * Hosts the chat screen as three tabs (messages, friends, groups), or a load-failure view instead
 * when the network check reports no connection. When online, onCreate registers the tabs, listens
 * for tab changes and builds two popup menus behind the header add button. onTabChanged stores the
 * current tab in mTabId, restyles the tab headers and, on the group tab, asks the server for
 * group-creation permission. onClick reads mTabId to choose which popup to open. Responses to
 * request id 1 show or hide an option in the group popup, and activity results are handed on to
 * the current tab's activity.
 */
package cn.com.do1.zxjy.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseTabActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.group.NewGroupActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.pop.FriendPopWindow;
import cn.com.do1.zxjy.widget.pop.GroupPopWindow;

import com.zy.fmc.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天主界面
 * 
 */
@SuppressLint("NewApi")
public class MyChatActivity extends BaseTabActivity {
	/**
	 * Assigned only in the online branch of onCreate; every popup click handler passes it to
	 * Tools.checkLoginAndBlack.
	 */
	private Context context;
	private ImageView headAdd;
	private View v;
	private LinearLayout mychat_linearlayout;
	private RelativeLayout loadFailViewId, mychat_head;
	private ImageView loadfail_empty_head;
	public static String TAB1_NAME = "消息";
	public static String TAB2_NAME = "好友";
	public static String TAB3_NAME = "群组";
	/**
	 * Written by onTabChanged and read by onClick; it starts at the first tab's name until a tab
	 * change arrives.
	 */
	public String mTabId = TAB1_NAME;
	private String userid;
	private TextView tabName1;
	private TextView tabName2;
	private TextView tabName3;
	/**
	 * 群组页标题弹出框
	 */
	private GroupPopWindow mPop;
	/**
     * 好友页标题弹出框
     */
    private FriendPopWindow mPop2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chat);
		mychat_linearlayout = (LinearLayout) findViewById(R.id.mychat_linearlayout);
		loadFailViewId = (RelativeLayout) findViewById(R.id.loadFailViewId);
		mychat_head = (RelativeLayout) findViewById(R.id.mychat_head);
		loadfail_empty_head = (ImageView) findViewById(R.id.loadfail_empty_head);
		// 0 表示无网络
		if (NetUtil.getNetworkState(this) == 0) {
			mychat_linearlayout.setVisibility(View.GONE);
			loadFailViewId.setVisibility(View.VISIBLE);
			loadfail_empty_head
					.setBackgroundResource(R.drawable.loadfail_404_xxhdpi);
			mychat_head.setVisibility(View.VISIBLE);
        } else {
            mychat_linearlayout.setVisibility(View.VISIBLE);
            loadFailViewId.setVisibility(View.GONE);
            mychat_head.setVisibility(View.GONE);
            context = this;
    		setupTab();
    		// Tab switches reach onTabChanged only after this registration.
    		getTabHost().setOnTabChangedListener(this);
    		// 标签标题
    		tabName1 = (TextView) getTabWidget().findViewById(R.id.tabName1);
    		tabName2 = (TextView) getTabWidget().findViewById(R.id.tabName2);
    		tabName3 = (TextView) getTabWidget().findViewById(R.id.tabName3);
    		headAdd = (ImageView) findViewById(R.id.head_add);
    		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.head_add });
            mPop = new GroupPopWindow(this);
            mPop.setButton1(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each popup action first goes through Tools.checkLoginAndBlack, and the
                    // target screen opens only when that returns true.
                    if (Tools.checkLoginAndBlack(context)) {
                        Intent intent = new Intent(MyChatActivity.this, SearchGroupActivity.class);
                        startActivity(intent);
                    }
                }
            });
            mPop.setButton2(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(Tools.checkLoginAndBlack(context)){
                        Intent intent = new Intent(MyChatActivity.this, NewGroupActivity.class);
                        // The result for request code 11 comes back through onActivityResult,
                        // which hands it to the tab activity showing at that moment.
                        startActivityForResult(intent, 11);
                    }
                }
            });
            
            mPop2 = new FriendPopWindow(this);
            mPop2.setButton1(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(Tools.checkLoginAndBlack(context)){
                        Intent intent = new Intent(MyChatActivity.this, IMFriendSearchActivity.class);
                        startActivity(intent);
                    }
                }
            });
            mPop2.setButton2(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(Tools.checkLoginAndBlack(context)){
                        Intent intent = new Intent(MyChatActivity.this, InviteGoodFriendActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
	}

	/**
	 * 初始化页卡
	 */
	private void setupTab() {
		// onTabChanged and onClick compare tab ids against these same name strings, so a renamed
		// tab needs matching names in both places.
		addTab(TAB1_NAME, R.id.tab1, new Intent(this, IMIndexActivity.class));
		addTab(TAB2_NAME, R.id.tab2, new Intent(this, MyFriendsActivity.class));
		addTab(TAB3_NAME, R.id.tab3, new Intent(this, MyGroupsActivity.class));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_add:
		    // Example: on the friends tab the friend popup opens, on the groups tab the group
		    // popup opens, and on the messages tab the button is hidden.
		    if(mTabId.equals(TAB2_NAME)){
                // The popup drops down from the add button with a vertical offset of 20.
                mPop2.showAsDropDown(v, 0, 20);
            }else if (mTabId.equals(TAB3_NAME)) {
                mPop.showAsDropDown(v, 0, 20);
            } else {
                headAdd.setVisibility(View.GONE);
            }
			break;
		}
	}

	/**
	 * 改变切换选项卡的监听方法
	 */
	@Override
	public void onTabChanged(String tabId) {
		mTabId = tabId;
		// The selected tab's title gets text size 22 and the others 17, and only its underline is
		// shown. The add button shows on the friends and groups tabs.
		if (tabId.equals(TAB1_NAME)) {
			ViewUtil.show(MyChatActivity.this, R.id.tabLine1);
			ViewUtil.hide(MyChatActivity.this, R.id.tabLine2, R.id.tabLine3,
					R.id.head_add);
			tabName1.setTextSize(22);
			tabName2.setTextSize(17);
			tabName3.setTextSize(17);
		} else if (tabId.equals(TAB2_NAME)) {
			ViewUtil.show(MyChatActivity.this, R.id.tabLine2, R.id.head_add);
			ViewUtil.hide(MyChatActivity.this, R.id.tabLine1, R.id.tabLine3);
			tabName1.setTextSize(17);
			tabName2.setTextSize(22);
			tabName3.setTextSize(17);
		} else if (tabId.equals(TAB3_NAME)) {
			ViewUtil.show(MyChatActivity.this, R.id.tabLine3, R.id.head_add);
			ViewUtil.hide(MyChatActivity.this, R.id.tabLine1, R.id.tabLine2);
			tabName1.setTextSize(17);
			tabName2.setTextSize(17);
			tabName3.setTextSize(22);
			try {
				// The request body is a single-key JSON object carrying the client type.
				String data = new JSONObject()
						.accumulate("clientType", Constants.userType).toString();
				setProgressMode(2);
				// Request id 1 links this call to case 1 in onExecuteSuccess and onExecuteFail.
				// The request is sent on every switch to the groups tab.
				doRequestBody(1, AppConfig.Method.GET_CRE_GROUP_PERMISSION, data);
			} catch (JSONException e) {
				// If the JSON cannot be built, no request is sent and the group popup keeps its
				// previous state.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject resultObject) {
		super.onExecuteSuccess(requestId, resultObject);
		switch (requestId) {
		case 1:
			// A successful permission check shows the add entry in the group popup, and a failed
			// one hides it, so the entry follows the latest response.
			mPop.setTvAddVisiblity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onExecuteFail(int requestId, ResultObject resultObject) {
		super.onExecuteFail(requestId, resultObject);
		switch (requestId) {
		case 1:
			mPop.setTvAddGone();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果转发给当前页卡的Activity，需处理结果的页卡Activity须实现OnTabActivityResultListener
		Activity subActivity = getLocalActivityManager().getCurrentActivity();
		if (subActivity instanceof OnTabActivityResultListener) {
			OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
			listener.onTabActivityResult(requestCode, resultCode, data);
		}
		// The host's own super handling runs after the result has been forwarded.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
