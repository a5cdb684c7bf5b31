/*
 * Shows the outcome screen for a WeChat payment and routes the user to the order list. onCreate
 * sets up the title bar with its back and next controls hidden, fetches the shared
 * UserConfigManager from the application, and passes the launching intent to the SDK. onNewIntent
 * stores any later intent and hands it over the same way. When a pay response arrives, onResp
 * reveals the result layout, finishes and clears every activity recorded in the shopping-cart
 * purchase list, flags the course center for refresh and opens MySelfOrderFormActivity. A response
 * of any type finishes this activity.
 */
package com.zy.fmc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.activity.MySelfOrderFormActivity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy2.fmc.R;

import java.util.List;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI					api;

    private LinearLayout			title_image_back;
    private FrameLayout				title_next_textview_framelayout;

    private LinearLayout			wxpayentry_result_linearlayout;

    private TextView				title_text;

    private Activity				selfActivity	= this;			// 当前的Activity

    // 用户信息
    private UserConfigManager		userConfigManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weixin_pay_result);

        title_image_back = (LinearLayout)findViewById(R.id.title_image_back);
        title_next_textview_framelayout = (FrameLayout)findViewById(R.id.title_next_textview_framelayout);

        // INVISIBLE rather than GONE keeps the space these controls take in the title bar.
        title_next_textview_framelayout.setVisibility(View.INVISIBLE);

        title_image_back.setVisibility(View.INVISIBLE);

        wxpayentry_result_linearlayout = (LinearLayout)findViewById(R.id.wxpayentry_result_linearlayout);

        title_text = (TextView)findViewById(R.id.title_text);
        title_text.setText("支付结果");

        // The cast requires the application object to be a FrameworkApplication; any other
        // application class throws ClassCastException here.
        userConfigManager = ((FrameworkApplication)getApplicationContext()).getUserConfigManager();

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent before the SDK handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            wxpayentry_result_linearlayout.setVisibility(View.VISIBLE);
            // Each recorded purchase screen is finished, with null entries skipped, so those
            // screens leave the back stack. The list is then cleared so the same activities are
            // not finished again on a later payment.
            if (!userConfigManager.getShoppingCartBuyActivites().isEmpty()) {
                List<Activity> buyas = userConfigManager.getShoppingCartBuyActivites();
                for (Activity by : buyas) {
                    if (by != null)
                        by.finish();
                }
                userConfigManager.clearShoppingCartBuyActivites();
            }

            userConfigManager.setRefreshCourseCenter(true);
            startActivity_ToClass(MySelfOrderFormActivity.class, null);
        }
        selfActivity.finish();
    }
}
